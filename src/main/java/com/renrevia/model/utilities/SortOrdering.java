/*
 * Holds one sort field plus a direction and turns them into WebObjects EOSortOrdering objects or
 * sorted arrays. The field's getSortBy() supplies the comparison selectors, so the property type
 * decides case handling while this class decides direction. getSortOrdering gives click-to-toggle
 * column sorting.
 */
package com.renrevia.model.utilities;

import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

public class SortOrdering
{

    public static final boolean SORT_ASSCENDING = true;
    public static final boolean SORT_DESCENDING = false;
    private ISortByField        sortByField;
    /**
     * true means ascending; new orderings start ascending unless the two-argument constructor sets
     * otherwise.
     */
    private boolean             sortDirection   = SORT_ASSCENDING;
    public SortOrdering(ISortByField sortByField)
    {
	if (sortByField == null)
	    throw new NullPointerException("ERROR: Cannot handle null sortByField clause!");
	this.sortByField = sortByField;
    }
    public SortOrdering(ISortByField sortByField, boolean sortDirection)
    {
	this(sortByField);
	this.sortDirection = sortDirection;
    }

    public boolean flipSortDirection()
    {
	sortDirection = !sortDirection;
	return sortDirection;
    }
    public NSSelector directionToUse()
    {
	if (sortDirection)
	    return sortByField.getSortBy().compareAscending();
	else
	    return sortByField.getSortBy().compareDescending();
    }
    public ISortByField getSortByField()
    {
	return sortByField;
    }
    /**
     * Builds a fresh one-element array on each call from the field name and the selector for the
     * current direction.
     */
    public NSMutableArray<EOSortOrdering> getAsEOSortOrdering()
    {
	NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>();
	orderings.addObject(EOSortOrdering.sortOrderingWithKey(sortByField.getName(), directionToUse()));
	return orderings;
    }
    public <T> NSArray<T> sortArray(NSArray<T> arrayToOrder)
    {
	return sortArray(arrayToOrder, getAsEOSortOrdering());
    }
    public static <T> NSArray<T> sortArray(NSArray<T> arrayToOrder, NSArray<EOSortOrdering> orderings)
    {
	return EOSortOrdering.sortedArrayUsingKeyOrderArray(arrayToOrder, orderings);
    }

    /**
     * Mutates and returns the given ordering when the field matches, otherwise returns a new
     * ascending one; e.g. null then name gives name ascending, name again flips it to descending,
     * and date then gives a new date ascending ordering.
     */
    public static SortOrdering getSortOrdering(SortOrdering sortOrdering, ISortByField sortByField)
    {
	if (sortByField == null)
	    throw new NullPointerException("ERROR: Cannot handle null sortByField!");
	if (sortOrdering == null)
	    sortOrdering = new SortOrdering(sortByField);
	else if ((sortOrdering.sortByField == sortByField) || (sortOrdering.sortByField.equals(sortByField)))
	{
	    // same sort field, invert the order
	    sortOrdering.flipSortDirection();
	}
	else
	{
	    sortOrdering = new SortOrdering(sortByField);
	}
	return sortOrdering;
    }
}
