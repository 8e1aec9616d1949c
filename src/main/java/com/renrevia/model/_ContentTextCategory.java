/*
 * Abstract Wonder record for the ContentTextCategory entity, which links one ContentText to one
 * Tag. Two to-one accessors read and write those ends with stored key-value calls, and static
 * methods expose the entity and property names.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _ContentTextCategory extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentTextCategory";

	// Relationship Keys

	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String TAG_KEY = "tag";

	// Non-Class Keys

	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	/**
	 * contentTextID and tagID have no accessor here and are reachable only by name, for example in
	 * key-value calls or qualifiers.
	 */
	private static final String TAG_ID_NONCLASS_KEY = "tagID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}

	public static String tagKey() {
		return TAG_KEY;
	}

	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}

	public static String tagIDNonClassKey() {
		return TAG_ID_NONCLASS_KEY;
	}

	public com.renrevia.model.ContentText contentText() {
		return (com.renrevia.model.ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}
	
	public void setContentText(com.renrevia.model.ContentText value) {
		takeStoredValueForKey(value, CONTENT_TEXT_KEY);
	}

	public com.renrevia.model.Tag tag() {
		return (com.renrevia.model.Tag) storedValueForKey(TAG_KEY);
	}

	public void setTag(com.renrevia.model.Tag value) {
		takeStoredValueForKey(value, TAG_KEY);
	}  
}
