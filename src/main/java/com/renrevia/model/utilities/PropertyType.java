/*
 * Sort-behaviour kinds for a property, each choosing EOSortOrdering comparison selectors from two
 * flags. Only CASE_INSENSITIVE_STRING has caseMatters true with caseSensitive false, so it alone
 * gets the case-insensitive selectors; every other constant gets the plain ascending and
 * descending ones.
 */
package com.renrevia.model.utilities;

import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSSelector;

@SuppressWarnings("rawtypes")
public enum PropertyType implements ISortBy
{
    CASE_INSENSITIVE_STRING(true, false),
    CASE_SENSITIVE_STRING(true, true),
    NUMERIC,
    DATE_ONLY,
    TIME_ONLT,
    TIMESTAMP;
    
    private boolean caseMatters = false;
    private boolean caseSensitive = true;
    /**
     * Gives caseMatters false and caseSensitive true, the same values as the field initialisers;
     * every constructor assigns both fields anyway.
     */
    private PropertyType()
    {
	this(false, true);
    }
    private PropertyType(boolean caseMatters)
    {
	this(caseMatters, true);
    }
    private PropertyType(boolean caseMatters,boolean caseSensitive)
    {
	this.caseMatters = caseMatters;
	this.caseSensitive = caseSensitive;
    }
    public boolean doesCaseMatter()
    {
	return caseMatters;
    }
    public boolean isCaseSensitive()
    {
	return caseSensitive;
    }
    public boolean compareCaseInSensitive()
    {
	// For example CASE_SENSITIVE_STRING is (true, true), which gives false here and so the plain
	// selectors.
	return (caseMatters && !caseSensitive);
    }
    public NSSelector compareAscending()
    {
	if (compareCaseInSensitive())
	    return EOSortOrdering.CompareCaseInsensitiveAscending;
	else
	    return EOSortOrdering.CompareAscending;

    }
    public NSSelector compareDescending()
    {
	if (compareCaseInSensitive())
	    return EOSortOrdering.CompareCaseInsensitiveDescending;
	else
	    return EOSortOrdering.CompareDescending;
    }

}
