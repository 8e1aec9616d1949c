/*
 * Holds the key strings and typed accessors for DBForumMetrics, a record of counts and last-post
 * details tied to one forum. Message, topic and view counts are exposed as Number, and the last
 * post's message, topic and user are kept as plain strings rather than relationships, so nothing
 * here checks that they refer to existing records. Each getter reads the stored value and casts
 * it; each setter stores the given value unchanged, with no range or null checks.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

public abstract class _DBForumMetrics extends com.renrevia.model.DatedEO {
	private static final String ENTITY_NAME = "DBForumMetrics";

	// Attribute Keys
	private static final String LAST_POST_DATE_KEY = "lastPostDate";
	/**
	 * The last-post fields are independent attributes; setting one leaves the others untouched, so
	 * code recording a new latest post has to set the date, message, topic and user fields
	 * together to keep them consistent.
	 */
	private static final String LAST_POST_MESSAGE_ID_KEY = "lastPostMessageID";
	private static final String LAST_POST_TOPIC_ID_KEY = "lastPostTopicID";
	private static final String LAST_POST_USER_ID_KEY = "lastPostUserID";
	private static final String LAST_POST_USER_NAME_KEY = "lastPostUserName";
	/**
	 * The locale is kept as a plain string attribute here, not as a relationship to a locale
	 * object.
	 */
	private static final String LOCALE_ID_KEY = "localeID";
	/**
	 * There is no increment helper for the counts; a caller reads the Number, adds one and stores
	 * it back, for example 4 read and 5 stored, and an unset count unboxes to a
	 * NullPointerException.
	 */
	private static final String MESSAGE_COUNT_KEY = "messageCount";
	private static final String TOPIC_COUNT_KEY = "topicCount";
	private static final String VIEW_COUNT_KEY = "viewCount";

	// Relationship Keys
	private static final String FORUM_KEY = "forum";

	// Non-Attribute Keys
	private static final String FORUM_ID_NONCLASS_KEY = "forumID";

	// Entity name
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Attribute accessors
	public static String lastPostDateKey() {
		return LAST_POST_DATE_KEY;
	}

	public static String lastPostMessageIDKey() {
		return LAST_POST_MESSAGE_ID_KEY;
	}

	public static String lastPostTopicIDKey() {
		return LAST_POST_TOPIC_ID_KEY;
	}

	public static String lastPostUserIDKey() {
		return LAST_POST_USER_ID_KEY;
	}

	public static String lastPostUserNameKey() {
		return LAST_POST_USER_NAME_KEY;
	}

	public static String localeIDKey() {
		return LOCALE_ID_KEY;
	}

	public static String messageCountKey() {
		return MESSAGE_COUNT_KEY;
	}

	public static String topicCountKey() {
		return TOPIC_COUNT_KEY;
	}

	public static String viewCountKey() {
		return VIEW_COUNT_KEY;
	}

	// Relationship accessors
	public static String forumKey() {
		return FORUM_KEY;
	}

	// Non-Attribute accessors
	public static String forumIDNonClassKey() {
		return FORUM_ID_NONCLASS_KEY;
	}

	// Attributes
	public NSTimestamp lastPostDate() {
		return (NSTimestamp) storedValueForKey(LAST_POST_DATE_KEY);
	}

	public void setLastPostDate(final NSTimestamp aValue) {
		takeStoredValueForKey(aValue, LAST_POST_DATE_KEY);
	}

	public String lastPostMessageID() {
		return (String) storedValueForKey(LAST_POST_MESSAGE_ID_KEY);
	}

	public void setLastPostMessageID(final String aValue) {
		takeStoredValueForKey(aValue, LAST_POST_MESSAGE_ID_KEY);
	}

	public String lastPostTopicID() {
		return (String) storedValueForKey(LAST_POST_TOPIC_ID_KEY);
	}

	public void setLastPostTopicID(final String aValue) {
		takeStoredValueForKey(aValue, LAST_POST_TOPIC_ID_KEY);
	}

	public String lastPostUserID() {
		return (String) storedValueForKey(LAST_POST_USER_ID_KEY);
	}

	public void setLastPostUserID(final String aValue) {
		takeStoredValueForKey(aValue, LAST_POST_USER_ID_KEY);
	}

	public String lastPostUserName() {
		return (String) storedValueForKey(LAST_POST_USER_NAME_KEY);
	}

	public void setLastPostUserName(final String aValue) {
		takeStoredValueForKey(aValue, LAST_POST_USER_NAME_KEY);
	}

	public String localeID() {
		return (String) storedValueForKey(LOCALE_ID_KEY);
	}

	public void setLocaleID(final String aValue) {
		takeStoredValueForKey(aValue, LOCALE_ID_KEY);
	}

	public Number messageCount() {
		return (Number) storedValueForKey(MESSAGE_COUNT_KEY);
	}

	public void setMessageCount(final Number aValue) {
		takeStoredValueForKey(aValue, MESSAGE_COUNT_KEY);
	}

	public Number topicCount() {
		return (Number) storedValueForKey(TOPIC_COUNT_KEY);
	}

	public void setTopicCount(final Number aValue) {
		takeStoredValueForKey(aValue, TOPIC_COUNT_KEY);
	}

	public Number viewCount() {
		return (Number) storedValueForKey(VIEW_COUNT_KEY);
	}

	public void setViewCount(final Number aValue) {
		takeStoredValueForKey(aValue, VIEW_COUNT_KEY);
	}

	// Relationships
	public DBForum forum() {
		// The cast yields null when no forum is set and throws ClassCastException if the stored
		// object is not a DBForum.
		return (DBForum) storedValueForKey(FORUM_KEY);
	}

	public void setForum(final DBForum value) {
		takeStoredValueForKey(value, FORUM_KEY);
	}

}
