/*
 * Abstract per-topic metrics record holding helpful, message, solved and view counters, a
 * last-modified timestamp, details of the latest post and a to-one DBTopic. Private key names are
 * exposed through static methods. The instance accessors cast stored values on read and store
 * arguments unchanged on write, with no arithmetic or validation of their own.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

@SuppressWarnings("all")
public abstract class _DBTopicMetrics extends DatedEO {
	private static final String ENTITY_NAME = "DBTopicMetrics";

	// Attribute Keys
	private static final String HELPFUL_COUNT_KEY = "helpfulCount";
	private static final String LAST_MODIFIED_DATE_KEY = "lastModifiedDate";
	private static final String LAST_POST_DATE_KEY = "lastPostDate";
	/**
	 * Each lastPost setter writes only its own key. Nothing here keeps the post date, message ID,
	 * user ID and user name in step, so a caller changing one is responsible for the others.
	 */
	private static final String LAST_POST_MESSAGE_ID_KEY = "lastPostMessageID";
	private static final String LAST_POST_USER_ID_KEY = "lastPostUserID";
	private static final String LAST_POST_USER_NAME_KEY = "lastPostUserName";
	private static final String MESSAGE_COUNT_KEY = "messageCount";
	private static final String SOLVED_COUNT_KEY = "solvedCount";
	private static final String VIEW_COUNT_KEY = "viewCount";
	//Relationships
	private static final String TOPIC_KEY = "topic";

	// Non-Class Keys
	private static final String TOPIC_ID_NONCLASS_KEY = "topicID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String helpfulCountKey() {
		return HELPFUL_COUNT_KEY;
	}
	public static String lastModifiedDateKey() {
		return LAST_MODIFIED_DATE_KEY;
	}
	public static String lastPostDateKey() {
		return LAST_POST_DATE_KEY;
	}
	public static String lastPostMessageIDKey() {
		return LAST_POST_MESSAGE_ID_KEY;
	}
	public static String lastPostUserIDKey() {
		return LAST_POST_USER_ID_KEY;
	}
	public static String lastPostUserNameKey() {
		return LAST_POST_USER_NAME_KEY;
	}
	public static String messageCountKey() {
		return MESSAGE_COUNT_KEY;
	}
	public static String solvedCountKey() {
		return SOLVED_COUNT_KEY;
	}
	public static String viewCountKey() {
		return VIEW_COUNT_KEY;
	}
	public static String topicKey() {
		return TOPIC_KEY;
	}
	/**
	 * topicID has a name constant but no getter or setter in this class. The instance accessors
	 * expose the topic only through the DBTopic relationship below.
	 */
	public static String topicIDNonClassKey() {
		return TOPIC_ID_NONCLASS_KEY;
	}

	/**
	 * Counters are Number objects and can be null before they are first set. Callers doing
	 * arithmetic must handle null and choose a primitive via intValue() or longValue().
	 */
	public Number helpfulCount() {
		return (Number) storedValueForKey(HELPFUL_COUNT_KEY);
	}
	public void setHelpfulCount(Number aValue) {
		takeStoredValueForKey (aValue, HELPFUL_COUNT_KEY);
	}

	/**
	 * Both dates are NSTimestamp values cast straight from storage; nothing here compares or
	 * updates them automatically when counters change.
	 */
	public NSTimestamp lastModifiedDate() {
		return (NSTimestamp) storedValueForKey(LAST_MODIFIED_DATE_KEY);
	}
	public void setLastModifiedDate(NSTimestamp aValue) {
		takeStoredValueForKey (aValue, LAST_MODIFIED_DATE_KEY);
	}

	public NSTimestamp lastPostDate() {
		return (NSTimestamp) storedValueForKey(LAST_POST_DATE_KEY);
	}
	public void setLastPostDate(NSTimestamp aValue) {
		takeStoredValueForKey (aValue, LAST_POST_DATE_KEY);
	}

	public String lastPostMessageID() {
		return (String) storedValueForKey(LAST_POST_MESSAGE_ID_KEY);
	}
	public void setLastPostMessageID(String aValue) {
		takeStoredValueForKey (aValue, LAST_POST_MESSAGE_ID_KEY);
	}

	public String lastPostUserID() {
		return (String) storedValueForKey(LAST_POST_USER_ID_KEY);
	}
	public void setLastPostUserID(String aValue) {
		takeStoredValueForKey (aValue, LAST_POST_USER_ID_KEY);
	}

	public String lastPostUserName() {
		return (String) storedValueForKey(LAST_POST_USER_NAME_KEY);
	}
	public void setLastPostUserName(String aValue) {
		takeStoredValueForKey (aValue, LAST_POST_USER_NAME_KEY);
	}

	public Number messageCount() {
		return (Number) storedValueForKey(MESSAGE_COUNT_KEY);
	}
	public void setMessageCount(Number aValue) {
		takeStoredValueForKey (aValue, MESSAGE_COUNT_KEY);
	}

	public Number solvedCount() {
		return (Number) storedValueForKey(SOLVED_COUNT_KEY);
	}
	public void setSolvedCount(Number aValue) {
		takeStoredValueForKey (aValue, SOLVED_COUNT_KEY);
	}

	public Number viewCount() {
		return (Number) storedValueForKey(VIEW_COUNT_KEY);
	}
	public void setViewCount(Number aValue) {
		takeStoredValueForKey (aValue, VIEW_COUNT_KEY);
	}

	//Relationships
	public DBTopic topic() {
		// Returns the related DBTopic, or null when none is stored; setTopic writes only this
		// record's own value.
		return (DBTopic) storedValueForKey(TOPIC_KEY);
	}
	public void setTopic(DBTopic value) {
		takeStoredValueForKey (value, TOPIC_KEY);
	}

}
