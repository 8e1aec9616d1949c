/*
 * Abstract record joining a discussion board to a tag, built the same way as the site link.
 * Constant key names come back from static methods, and the two to-one relationships are read and
 * set through stored-value access.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _DiscussionBoardTag extends ERXGenericRecord {

    private static final String ENTITY_NAME = "DiscussionBoardTag";
    private static final String DISCUSSION_BOARD_KEY = "discussionBoard";
    private static final String TAG_KEY = "tag";
    /**
     * tagID and discussionID get no typed accessor; callers that need them must go through these
     * key strings.
     */
    private static final String TAG_ID_NONCLASS_KEY = "tagID";
    private static final String DISCUSSION_ID_NONCLASS_KEY = "discussionID";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String discussionBoardKey() {
         return DISCUSSION_BOARD_KEY;
    }

    public static String tagKey() {
         return TAG_KEY;
    }

    public static String tagIDNonClassKey() {
         return TAG_ID_NONCLASS_KEY;
    }

    public static String discussionIDNonClassKey() {
         return DISCUSSION_ID_NONCLASS_KEY;
    }

    public DiscussionBoard discussionBoard() {
        return (DiscussionBoard)storedValueForKey(DISCUSSION_BOARD_KEY);
    }
	
    public void setDiscussionBoard(DiscussionBoard aValue) {
        takeStoredValueForKey(aValue, DISCUSSION_BOARD_KEY);
    }
    public Tag tag() {
        return (Tag)storedValueForKey(TAG_KEY);
    }
	
    public void setTag(Tag aValue) {
        takeStoredValueForKey(aValue, TAG_KEY);
    }


}
