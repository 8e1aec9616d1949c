package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * Links one UserInformation to one Tag. The key is "category" but its type is Tag. The user side's
 * key is "user", not "userInformation" as in TeamUsers, so key paths must use this spelling.
 */
public abstract class _UserCategory extends ERXGenericRecord {

	// Relationships
	private final static String CATEGORY_KEY = "category";
	private final static String USER_KEY = "user";

	// Non EOF Data
	private final static String CATEGORY_ID_NONCLASS_KEY = "categoryID";
	private final static String USER_ID_NONCLASS_KEY = "userID";
	private static final String ENTITY_NAME = "UserCategory";

	/**
	 * Returns the name of the EOF Entity for this class.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Relationships Key Accessor
	public static String categoryKey() {
		return CATEGORY_KEY;
	}

	public static String userKey() {
		return USER_KEY;
	}

	// Non EOF Data Key Accessor
	public static String categoryIDNonClassKey() {
		return CATEGORY_ID_NONCLASS_KEY;
	}

	public static String userIDNonClassKey() {
		return USER_ID_NONCLASS_KEY;
	}

	// Relationships Data Accessor
	public Tag category() {
		return (Tag) storedValueForKey(CATEGORY_KEY);
	}

	public void setCategory(Tag value) {
		takeStoredValueForKey(value, CATEGORY_KEY);
	}

	public UserInformation user() {
		return (UserInformation) storedValueForKey(USER_KEY);
	}

	public void setUser(UserInformation value) {
		takeStoredValueForKey(value, USER_KEY);
	}

}
