/*
 * Abstract view-count record that extends AbstractRollingMetric. It adds board, forum, locale and
 * topic ID strings plus a dateOfCount value, and declares only key names and stored-value
 * accessors.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _DBViewCount extends AbstractRollingMetric {
	private static final String ENTITY_NAME = "DBViewCount";

	// Attribute Keys
	private static final String DATE_OF_COUNT_KEY = "dateOfCount";
	private static final String DISCUSSION_BOARD_ID_KEY = "discussionBoardID";
	private static final String FORUM_ID_KEY = "forumID";
	private static final String LOCALE_ID_KEY = "localeID";
	private static final String TOPIC_ID_KEY = "topicID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String dateOfCountKey() {
		return DATE_OF_COUNT_KEY;
	}
	public static String discussionBoardIDKey() {
		return DISCUSSION_BOARD_ID_KEY;
	}
	public static String forumIDKey() {
		return FORUM_ID_KEY;
	}
	public static String localeIDKey() {
		return LOCALE_ID_KEY;
	}
	public static String topicIDKey() {
		return TOPIC_ID_KEY;
	}

	/**
	 * dateOfCount is a Number, not a timestamp, so its units depend on whoever writes it; the
	 * getter only casts the stored value.
	 */
	public Number dateOfCount() {
		return (Number) storedValueForKey(DATE_OF_COUNT_KEY);
	}
	public void setDateOfCount(Number aValue) {
		takeStoredValueForKey (aValue, DATE_OF_COUNT_KEY);
	}

	/**
	 * Each ID setter stores its string as given; none of them validates the value or looks up the
	 * matching object.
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

}
