/*
 * Abstract record linking one discussion board to one site. Static methods return the entity name
 * and key names for building fetches or qualifiers. The instance accessors read and write the two
 * to-one relationships through storedValueForKey and takeStoredValueForKey.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _DiscussionBoardSite extends ERXGenericRecord {

    private static final String ENTITY_NAME = "DiscussionBoardSite";
    private static final String DISCUSSION_BOARD_KEY = "discussionBoard";
    private static final String SITE_KEY = "site";
    /**
     * siteID and discussionID have no typed accessor in this class; code that needs them must use
     * the strings returned below.
     */
    private static final String SITE_ID_NONCLASS_KEY = "siteID";
    private static final String DISCUSSION_ID_NONCLASS_KEY = "discussionID";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String discussionBoardKey() {
         return DISCUSSION_BOARD_KEY;
    }

    public static String siteKey() {
         return SITE_KEY;
    }

    public static String siteIDNonClassKey() {
         return SITE_ID_NONCLASS_KEY;
    }

    public static String discussionIDNonClassKey() {
         return DISCUSSION_ID_NONCLASS_KEY;
    }

    public DiscussionBoard discussionBoard() {
        // The cast turns a stored value of any other type into a ClassCastException at this
        // getter.
        return (DiscussionBoard)storedValueForKey(DISCUSSION_BOARD_KEY);
    }
	
    public void setDiscussionBoard(DiscussionBoard aValue) {
        takeStoredValueForKey(aValue, DISCUSSION_BOARD_KEY);
    }
    public Site site() {
        return (Site)storedValueForKey(SITE_KEY);
    }
	
    public void setSite(Site aValue) {
        takeStoredValueForKey(aValue, SITE_KEY);
    }


}
