/*
 * Records a single visit as flat string attributes. Content, channel, locale and user are stored
 * as ID strings rather than as relationships, so reading a visit fetches no related object, and
 * nothing here checks that an ID refers to an existing row. Each getter and setter reads or writes
 * one stored value by its key constant.
 */
package com.renrevia.model;

public abstract class _ContentUserVisit extends DatedEO {

	private static final String ENTITY_NAME = "ContentUserVisit";

	// Attribute Keys
	private static final String CONTENT_CHANNEL_ID_KEY = "contentChannelID";
	private static final String CONTENT_ID_KEY = "contentID";
	/**
	 * ipAddress is kept as plain text, and this class does no format check on it.
	 */
	private static final String IP_ADDRESS_KEY = "ipAddress";
	private static final String LOCALE_ID_KEY = "localeID";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String contentChannelIDKey() {
		return CONTENT_CHANNEL_ID_KEY;
	}
	public static String contentIDKey() {
		return CONTENT_ID_KEY;
	}
	public static String ipAddressKey() {
		return IP_ADDRESS_KEY;
	}
	public static String localeIDKey() {
		return LOCALE_ID_KEY;
	}
	public static String userIDKey() {
		return USER_ID_KEY;
	}
	public static String userNameKey() {
		return USER_NAME_KEY;
	}

	//Attributes
	public String contentChannelID() {
		// Every getter casts to String, so a property that the model maps to a different type
		// fails here with ClassCastException.
		return (String) storedValueForKey(CONTENT_CHANNEL_ID_KEY);
	}

	public void setContentChannelID(String aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_ID_KEY);
	}
	public String contentID() {
		return (String) storedValueForKey(CONTENT_ID_KEY);
	}

	public void setContentID(String aValue) {
		takeStoredValueForKey(aValue, CONTENT_ID_KEY);
	}
	public String ipAddress() {
		return (String) storedValueForKey(IP_ADDRESS_KEY);
	}

	public void setIpAddress(String aValue) {
		takeStoredValueForKey(aValue, IP_ADDRESS_KEY);
	}
	public String localeID() {
		return (String) storedValueForKey(LOCALE_ID_KEY);
	}

	public void setLocaleID(String aValue) {
		takeStoredValueForKey(aValue, LOCALE_ID_KEY);
	}
	public String userID() {
		return (String) storedValueForKey(USER_ID_KEY);
	}

	public void setUserID(String aValue) {
		takeStoredValueForKey(aValue, USER_ID_KEY);
	}
	public String userName() {
		return (String) storedValueForKey(USER_NAME_KEY);
	}

	public void setUserName(String aValue) {
		takeStoredValueForKey(aValue, USER_NAME_KEY);
	}

}
