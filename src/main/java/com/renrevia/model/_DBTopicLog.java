/*
 * Abstract record for a topic log entry: an action number plus string IDs for forum, locale,
 * message, topic and user, a locale code and a user name. Key names are private constants exposed
 * only through static methods, so callers build key paths without hard-coding strings. Each
 * instance accessor reads or writes the stored value under the same constant, casting on read.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _DBTopicLog extends DatedEO {
	/**
	 * Private; eoEntityName() is the only way outside code reaches it.
	 */
	private static final String ENTITY_NAME = "DBTopicLog";

	// Attribute Keys
	private static final String ACTION_KEY = "action";
	private static final String FORUM_ID_KEY = "forumID";
	private static final String LOCALE_CODE_KEY = "localeCode";
	private static final String LOCALE_ID_KEY = "localeID";
	private static final String MESSAGE_ID_KEY = "messageID";
	private static final String TOPIC_ID_KEY = "topicID";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String actionKey() {
		return ACTION_KEY;
	}
	public static String forumIDKey() {
		return FORUM_ID_KEY;
	}
	public static String localeCodeKey() {
		return LOCALE_CODE_KEY;
	}
	public static String localeIDKey() {
		return LOCALE_ID_KEY;
	}
	public static String messageIDKey() {
		return MESSAGE_ID_KEY;
	}
	public static String topicIDKey() {
		return TOPIC_ID_KEY;
	}
	public static String userIDKey() {
		return USER_ID_KEY;
	}
	public static String userNameKey() {
		return USER_NAME_KEY;
	}

	/**
	 * Typed as Number, so any numeric wrapper can be stored. The cast throws ClassCastException
	 * only if a non-Number was stored under the key, and a null stored value comes back as null.
	 */
	public Number action() {
		return (Number) storedValueForKey(ACTION_KEY);
	}
	public void setAction(Number aValue) {
		takeStoredValueForKey (aValue, ACTION_KEY);
	}
	/**
	 * Every ID in this class is a String, so values compare by text with equals, not by numeric
	 * value; for example "7" and "07" differ.
	 */
	public String forumID() {
		return (String) storedValueForKey(FORUM_ID_KEY);
	}
	public void setForumID(String aValue) {
		takeStoredValueForKey (aValue, FORUM_ID_KEY);
	}

	public String localeCode() {
		return (String) storedValueForKey(LOCALE_CODE_KEY);
	}
	public void setLocaleCode(String aValue) {
		takeStoredValueForKey (aValue, LOCALE_CODE_KEY);
	}

	public String localeID() {
		return (String) storedValueForKey(LOCALE_ID_KEY);
	}
	public void setLocaleID(String aValue) {
		takeStoredValueForKey (aValue, LOCALE_ID_KEY);
	}

	public String messageID() {
		return (String) storedValueForKey(MESSAGE_ID_KEY);
	}
	public void setMessageID(String aValue) {
		takeStoredValueForKey (aValue, MESSAGE_ID_KEY);
	}

	public String topicID() {
		return (String) storedValueForKey(TOPIC_ID_KEY);
	}
	public void setTopicID(String aValue) {
		takeStoredValueForKey (aValue, TOPIC_ID_KEY);
	}

	public String userID() {
		return (String) storedValueForKey(USER_ID_KEY);
	}
	public void setUserID(String aValue) {
		takeStoredValueForKey (aValue, USER_ID_KEY);
	}

	public String userName() {
		return (String) storedValueForKey(USER_NAME_KEY);
	}
	public void setUserName(String aValue) {
		takeStoredValueForKey (aValue, USER_NAME_KEY);
	}

}
