/*
 * Abstract join record linking one DiscussionBoard to one Tag under the keys discussion and
 * usergroup; it extends ERXGenericRecord directly. Static methods expose the entity name, the two
 * relationship keys and two lowercase non-class keys that have no accessors here.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _DBUserGroups extends ERXGenericRecord {
	private static final String ENTITY_NAME = "DBUserGroups";

	// Relationships
	private static final String DISCUSSION_KEY = "discussion";
	private static final String USERGROUP_KEY = "usergroup";

	// Non-Class Keys
	private static final String DISCUSSIONID_NONCLASS_KEY = "discussionid";
	private static final String TAGID_NONCLASS_KEY = "tagid";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String discussionKey() {
		return DISCUSSION_KEY;
	}
	public static String usergroupKey() {
		return USERGROUP_KEY;
	}
	public static String discussionidNonClassKey() {
		return DISCUSSIONID_NONCLASS_KEY;
	}
	public static String tagidNonClassKey() {
		return TAGID_NONCLASS_KEY;
	}

	//Relationships
	public DiscussionBoard discussion() {
		return (DiscussionBoard) storedValueForKey(DISCUSSION_KEY);
	}
	public void setDiscussion(DiscussionBoard value) {
		takeStoredValueForKey (value, DISCUSSION_KEY);
	}

	/**
	 * Named usergroup but typed and cast as Tag; a stored value of any other type throws
	 * ClassCastException.
	 */
	public Tag usergroup() {
		return (Tag) storedValueForKey(USERGROUP_KEY);
	}
	public void setUsergroup(Tag value) {
		takeStoredValueForKey (value, USERGROUP_KEY);
	}

}
