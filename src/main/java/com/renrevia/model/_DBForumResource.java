/*
 * Extends AbstractLocaleResource with the DBForumResource entity name, a text description
 * attribute and a to-one link back to its forum. Getters read the stored value and cast it;
 * setters store what they are given without checks.
 */
package com.renrevia.model;

public abstract class _DBForumResource extends com.renrevia.model.AbstractLocaleResource {
	private static final String ENTITY_NAME = "DBForumResource";

	// Attribute Keys
	private static final String ENTITY_DESCRIPTION_KEY = "entityDescription";

	// Relationship Keys
	private static final String FORUM_KEY = "forum";
	/**
	 * The locale key is exposed by name only; this class has no locale getter or setter.
	 */
	private static final String LOCALE_KEY = "locale";

	// Non-Attribute Keys
	private static final String FORUM_ID_NONCLASS_KEY = "forumID";

	// Entity name
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Attribute accessors
	public static String entityDescriptionKey() {
		return ENTITY_DESCRIPTION_KEY;
	}

	// Relationship accessors
	public static String forumKey() {
		return FORUM_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	// Non-Attribute accessors
	public static String forumIDNonClassKey() {
		return FORUM_ID_NONCLASS_KEY;
	}

	// Attributes
	public String entityDescription() {
		return (String) storedValueForKey(ENTITY_DESCRIPTION_KEY);
	}

	public void setEntityDescription(final String aValue) {
		takeStoredValueForKey(aValue, ENTITY_DESCRIPTION_KEY);
	}

	// Relationships
	public DBForum forum() {
		return (DBForum) storedValueForKey(FORUM_KEY);
	}

	public void setForum(final DBForum value) {
		takeStoredValueForKey(value, FORUM_KEY);
	}

}
