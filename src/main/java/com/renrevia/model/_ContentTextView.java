/*
 * Maps the ContentTextView entity, which holds two to-one relationships, one to a ContentText and
 * one to a Site, onto typed accessors that read and write stored values by key. The two
 * foreign-key names are exposed only as strings and have no accessor.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _ContentTextView extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentTextView";

	// Relationship Keys
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String SITE_KEY = "site";
	// Non Class Relationship Keys
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}
	public static String siteKey() {
		return SITE_KEY;
	}
	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}
	public static String siteIDNonClassKey() {
		return SITE_ID_NONCLASS_KEY;
	}

	//Relationships
	public ContentText contentText() {
		// Each to-one getter casts the stored value to its related class and returns null while
		// the relationship is unset.
		return (ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}

	public void setContentText(ContentText value) {
		takeStoredValueForKey(value, CONTENT_TEXT_KEY);
	}
	public Site site() {
		return (Site) storedValueForKey(SITE_KEY);
	}

	public void setSite(Site value) {
		takeStoredValueForKey(value, SITE_KEY);
	}

}
