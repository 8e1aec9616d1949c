package com.renrevia.model.utilities;

import com.webobjects.foundation.NSSelector;

/**
 * An interface used as a device to associate a case and it's
 * comparison selectors.
 */
public interface ISortBy {
    /**
     * CASE_MATTERS and CASE_SENSITIVE are both true, and the other pair is both false. Each pair
     * holds the same value under two names.
     */
    public final static boolean CASE_MATTERS = true;
    public final static boolean CASE_DOES_NOT_MATTER = false;

    public final static boolean CASE_SENSITIVE = true;
    public final static boolean CASE_INSENSITIVE = false;
    
    /**
     * Whether or not the derived ISortBy is considered <q>case-sensitive</q>
     * or not.
     * 
     * @return Whether or not the derived ISortBy is considered <q>case-sensitive</q>
     * or not.
     */
    public boolean isCaseSensitive();

    /**
     * Whether or not the case of the comparison is made matters or not.
     * 
     * @return Whether or not the case of the comparison is made matters or not.
     */
    public boolean doesCaseMatter();

    /**
     * @return Whether the comparison is made case-insensitively.
     */
    public boolean compareCaseInSensitive();

    /**
     * The NSSelector to use in ascending order mode.
     * 
     * @return NSSelector to use in ascending order mode.
     */
    public NSSelector compareAscending();

    /**
     * The NSSelector to use in descending order mode.
     * 
     * @return NSSelector to use in descending order mode.
     */
    public NSSelector compareDescending();
}
