/*
 * Abstract record of a single user visit that stores only strings: board, forum, locale, topic and
 * user IDs, the user name and an IP address. Private key constants are exposed through static
 * methods for callers building key paths. Each instance getter casts the stored value back to
 * String, and each setter stores its argument as given.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _DBUserVisit extends DatedEO {
	private static final String ENTITY_NAME = "DBUserVisit";

	// Attribute Keys
	private static final String DISCUSSION_BOARD_ID_KEY = "discussionBoardID";
	private static final String FORUM_ID_KEY = "forumID";
	private static final String IP_ADDRESS_KEY = "ipAddress";
	private static final String LOCALE_ID_KEY = "localeID";
	private static final String TOPIC_ID_KEY = "topicID";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String discussionBoardIDKey() {
		return DISCUSSION_BOARD_ID_KEY;
	}
	public static String forumIDKey() {
		return FORUM_ID_KEY;
	}
	public static String ipAddressKey() {
		return IP_ADDRESS_KEY;
	}
	public static String localeIDKey() {
		return LOCALE_ID_KEY;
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
	 * These IDs are plain strings rather than relationships, so reading one fetches no related
	 * object and nothing ties the value to an existing board.
	 */
	public String discussionBoardID() {
		return (String) storedValueForKey(DISCUSSION_BOARD_ID_KEY);
	}
	public void setDiscussionBoardID(String aValue) {
		takeStoredValueForKey (aValue, DISCUSSION_BOARD_ID_KEY);
	}
	public String forumID() {
		return (String) storedValueForKey(FORUM_ID_KEY);
	}
	public void setForumID(String aValue) {
		takeStoredValueForKey (aValue, FORUM_ID_KEY);
	}

	/**
	 * The address is held as text; nothing here parses or checks its format, so any string, IPv4
	 * or IPv6 alike, is stored unchanged.
	 */
	public String ipAddress() {
		return (String) storedValueForKey(IP_ADDRESS_KEY);
	}
	public void setIpAddress(String aValue) {
		takeStoredValueForKey (aValue, IP_ADDRESS_KEY);
	}

	public String localeID() {
		return (String) storedValueForKey(LOCALE_ID_KEY);
	}
	public void setLocaleID(String aValue) {
		takeStoredValueForKey (aValue, LOCALE_ID_KEY);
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
