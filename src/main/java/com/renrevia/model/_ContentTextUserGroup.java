/*
 * Maps the ContentTextUserGroup entity, which holds two to-one relationships, one to a ContentText
 * and one to a Tag, onto typed accessors that read and write stored values by key. The two
 * foreign-key names are exposed only as strings and have no accessor.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _ContentTextUserGroup extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentTextUserGroup";

	// Relationship Keys
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String TAG_KEY = "tag";
	// Non Class Relationship Keys
	private static final String TAG_ID_NONCLASS_KEY = "tagID";
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}
	public static String tagKey() {
		return TAG_KEY;
	}
	public static String tagIDNonClassKey() {
		return TAG_ID_NONCLASS_KEY;
	}
	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}

	//Relationships
	public ContentText contentText() {
		// The cast expects the model to map this relationship to ContentText; null comes back
		// while it is unset.
		return (ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}

	public void setContentText(ContentText value) {
		takeStoredValueForKey(value, CONTENT_TEXT_KEY);
	}
	public Tag tag() {
		return (Tag) storedValueForKey(TAG_KEY);
	}

	public void setTag(Tag value) {
		takeStoredValueForKey(value, TAG_KEY);
	}

}
