/*
 * Declares the key-value coding keys and typed accessors for the DBForum entity. It covers plain
 * attributes such as the start and end dates, to-one links to a category tag and a discussion
 * board, and to-many lists of metrics, resources, privileges and topics. Every getter reads
 * through storedValueForKey and casts the result, and every setter writes through
 * takeStoredValueForKey, so the values live in the enterprise object's stored state rather than in
 * fields of this class. The static key methods let other code build key paths and qualifiers
 * without spelling the strings by hand.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public abstract class _DBForum extends com.renrevia.model.AbstractResourceOwner {
	/**
	 * Handed out by eoEntityName for callers that need the entity's name as a string.
	 */
	private static final String ENTITY_NAME = "DBForum";

	// Attribute Keys
	private static final String END_DATE_KEY = "endDate";
	/**
	 * Each key string is looked up by name at runtime, so it must match the property name exactly;
	 * a misspelling compiles and only fails when the key is used.
	 */
	private static final String OVERRIDE_KEY = "override";
	private static final String REFERENCE_KEY_KEY = "referenceKey";
	private static final String START_DATE_KEY = "startDate";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";

	// Relationship Keys
	private static final String CATEGORY_KEY = "category";
	private static final String DB_FORUM_METRICS_KEY = "dbForumMetrics";
	private static final String DISCUSSION_BOARD_KEY = "discussionBoard";
	private static final String FORUM_RESOURCES_KEY = "forumResources";
	private static final String PRIVILEGES_KEY = "privileges";
	private static final String TOPICS_KEY = "topics";

	// Non-Attribute Keys
	private static final String DISCUSSION_BOARD_ID_NONCLASS_KEY = "discussionBoardID";
	/**
	 * Like the discussion board ID key above it, this key has no instance getter or setter in this
	 * class and is only returned as a string by its static method.
	 */
	private static final String CATEGORY_ID_NONCLASS_KEY = "categoryID";

	// Entity name
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Attribute accessors
	public static String endDateKey() {
		return END_DATE_KEY;
	}

	public static String overrideKey() {
		return OVERRIDE_KEY;
	}

	public static String referenceKeyKey() {
		return REFERENCE_KEY_KEY;
	}

	public static String startDateKey() {
		return START_DATE_KEY;
	}

	public static String userIDKey() {
		return USER_ID_KEY;
	}

	public static String userNameKey() {
		return USER_NAME_KEY;
	}

	// Relationship accessors
	public static String categoryKey() {
		return CATEGORY_KEY;
	}

	public static String dbForumMetricsKey() {
		return DB_FORUM_METRICS_KEY;
	}

	public static String discussionBoardKey() {
		return DISCUSSION_BOARD_KEY;
	}

	public static String forumResourcesKey() {
		return FORUM_RESOURCES_KEY;
	}

	public static String privilegesKey() {
		return PRIVILEGES_KEY;
	}

	public static String topicsKey() {
		return TOPICS_KEY;
	}

	// Non-Attribute accessors
	public static String discussionBoardIDNonClassKey() {
		return DISCUSSION_BOARD_ID_NONCLASS_KEY;
	}

	public static String categoryIDNonClassKey() {
		return CATEGORY_ID_NONCLASS_KEY;
	}

	// Attributes
	public NSTimestamp endDate() {
		// The cast throws ClassCastException if the stored value is not an NSTimestamp; an unset
		// value comes back as null.
		return (NSTimestamp) storedValueForKey(END_DATE_KEY);
	}

	public void setEndDate(final NSTimestamp aValue) {
		takeStoredValueForKey(aValue, END_DATE_KEY);
	}

	public Number override() {
		// Returned as a Number rather than a boolean or int, so callers must handle null
		// themselves, for example override().intValue() throws NullPointerException when the value
		// was never set.
		return (Number) storedValueForKey(OVERRIDE_KEY);
	}

	public void setOverride(final Number aValue) {
		takeStoredValueForKey(aValue, OVERRIDE_KEY);
	}

	public String referenceKey() {
		return (String) storedValueForKey(REFERENCE_KEY_KEY);
	}

	public void setReferenceKey(final String aValue) {
		takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
	}

	public NSTimestamp startDate() {
		return (NSTimestamp) storedValueForKey(START_DATE_KEY);
	}

	public void setStartDate(final NSTimestamp aValue) {
		takeStoredValueForKey(aValue, START_DATE_KEY);
	}

	public String userID() {
		return (String) storedValueForKey(USER_ID_KEY);
	}

	public void setUserID(final String aValue) {
		takeStoredValueForKey(aValue, USER_ID_KEY);
	}

	public String userName() {
		return (String) storedValueForKey(USER_NAME_KEY);
	}

	public void setUserName(final String aValue) {
		takeStoredValueForKey(aValue, USER_NAME_KEY);
	}

	// Relationships
	public Tag category() {
		// Tag is named without a package or import, so it must live in com.renrevia.model.
		return (Tag) storedValueForKey(CATEGORY_KEY);
	}

	public void setCategory(final Tag value) {
		takeStoredValueForKey(value, CATEGORY_KEY);
	}

	public com.renrevia.model.DiscussionBoard discussionBoard() {
		return (com.renrevia.model.DiscussionBoard) storedValueForKey(DISCUSSION_BOARD_KEY);
	}

	public void setDiscussionBoard(final com.renrevia.model.DiscussionBoard value) {
		takeStoredValueForKey(value, DISCUSSION_BOARD_KEY);
	}

	public NSArray dbForumMetrics() {
		// The array is raw, so callers cast each element; the add and remove methods below take
		// DBForumMetrics objects.
		return (NSArray) storedValueForKey(DB_FORUM_METRICS_KEY);
	}

	public void setDbForumMetrics(final NSArray aValue) {
		// Replaces the whole to-many list in one step, where the add and remove methods change one
		// element at a time.
		takeStoredValueForKey(aValue, DB_FORUM_METRICS_KEY);
	}

	public void addToDbForumMetrics(final com.renrevia.model.DBForumMetrics object) {
		// includeObjectIntoPropertyWithKey changes only this side of the relationship; the added
		// metrics object's own forum link is not set by this call.
		includeObjectIntoPropertyWithKey(object, DB_FORUM_METRICS_KEY);
	}

	public void removeFromDbForumMetrics(final com.renrevia.model.DBForumMetrics object) {
		excludeObjectFromPropertyWithKey(object, DB_FORUM_METRICS_KEY);
	}

	public NSArray forumResources() {
		return (NSArray) storedValueForKey(FORUM_RESOURCES_KEY);
	}

	public void setForumResources(final NSArray aValue) {
		takeStoredValueForKey(aValue, FORUM_RESOURCES_KEY);
	}

	public void addToForumResources(final com.renrevia.model.DBForumResource object) {
		includeObjectIntoPropertyWithKey(object, FORUM_RESOURCES_KEY);
	}

	public void removeFromForumResources(final com.renrevia.model.DBForumResource object) {
		excludeObjectFromPropertyWithKey(object, FORUM_RESOURCES_KEY);
	}

	public NSArray privileges() {
		return (NSArray) storedValueForKey(PRIVILEGES_KEY);
	}

	public void setPrivileges(final NSArray aValue) {
		takeStoredValueForKey(aValue, PRIVILEGES_KEY);
	}

	public void addToPrivileges(final com.renrevia.model.DBPrivilege object) {
		includeObjectIntoPropertyWithKey(object, PRIVILEGES_KEY);
	}

	public void removeFromPrivileges(final com.renrevia.model.DBPrivilege object) {
		excludeObjectFromPropertyWithKey(object, PRIVILEGES_KEY);
	}

	public NSArray topics() {
		// Same pattern as the other to-many getters: a raw NSArray whose elements are DBTopic
		// objects when added through addToTopics.
		return (NSArray) storedValueForKey(TOPICS_KEY);
	}

	public void setTopics(final NSArray aValue) {
		takeStoredValueForKey(aValue, TOPICS_KEY);
	}

	public void addToTopics(final com.renrevia.model.DBTopic object) {
		// Adds to this forum's topic list only; the topic's link back to the forum must be set
		// separately if it is needed.
		includeObjectIntoPropertyWithKey(object, TOPICS_KEY);
	}

	public void removeFromTopics(final com.renrevia.model.DBTopic object) {
		excludeObjectFromPropertyWithKey(object, TOPICS_KEY);
	}

}
