/*
 * Gives the DBMessage entity its key strings and typed accessors. They cover attributes such as
 * title, status, type and rating, to-one links to a locale, a body record, a parent message and a
 * topic, and to-many lists of abuses, attachments, child messages and survey results. Parent and
 * children are both typed DBMessage, so messages can be linked into a tree. The body text sits in
 * a separate DBMessageData record reached through messageData rather than in an attribute here.
 * Each accessor goes through the stored-value methods of key-value coding, with no validation or
 * defaulting in this class.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _DBMessage extends com.renrevia.model.DatedEO {
	private static final String ENTITY_NAME = "DBMessage";

	// Attribute Keys
	private static final String ACTUAL_RATING_KEY = "actualRating";
	/**
	 * Kept as a free-form String; nothing here checks its format.
	 */
	private static final String IP_ADDRESS_KEY = "ipAddress";
	/**
	 * moderate, published, status and type are all plain Numbers, so nothing in this class limits
	 * their values, and unboxing an unset one throws NullPointerException.
	 */
	private static final String MODERATE_KEY = "moderate";
	private static final String OBJECT_COUNT_KEY = "objectCount";
	/**
	 * objectCount and objectID are ordinary attributes; nothing here ties the count to the size of
	 * any relationship.
	 */
	private static final String OBJECT_ID_KEY = "objectID";
	private static final String PUBLISHED_KEY = "published";
	private static final String STATUS_KEY = "status";
	private static final String TITLE_KEY = "title";
	private static final String TYPE_KEY = "type";
	/**
	 * The poster's ID, name and nickname are copied strings on the message, not a relationship, so
	 * they do not follow later changes elsewhere.
	 */
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";
	private static final String USER_NICK_NAME_KEY = "userNickName";

	// Relationship Keys
	private static final String ABUSES_KEY = "abuses";
	private static final String CHILDREN_KEY = "children";
	private static final String LOCALE_KEY = "locale";
	private static final String MESSAGE_DATA_KEY = "messageData";
	private static final String PARENT_KEY = "parent";
	private static final String SURVEY_RESULTS_KEY = "surveyResults";
	private static final String TOPIC_KEY = "topic";

	// Non-Attribute Keys
	private static final String PARENT_ID_NONCLASS_KEY = "parentID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String TOPIC_ID_NONCLASS_KEY = "topicID";

	// Entity name
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Attribute accessors
	public static String actualRatingKey() {
		return ACTUAL_RATING_KEY;
	}

	public static String ipAddressKey() {
		return IP_ADDRESS_KEY;
	}

	public static String moderateKey() {
		return MODERATE_KEY;
	}

	public static String objectCountKey() {
		return OBJECT_COUNT_KEY;
	}

	public static String objectIDKey() {
		return OBJECT_ID_KEY;
	}

	public static String publishedKey() {
		return PUBLISHED_KEY;
	}

	public static String statusKey() {
		return STATUS_KEY;
	}

	public static String titleKey() {
		return TITLE_KEY;
	}

	public static String typeKey() {
		return TYPE_KEY;
	}

	public static String userIDKey() {
		return USER_ID_KEY;
	}

	public static String userNameKey() {
		return USER_NAME_KEY;
	}

	public static String userNickNameKey() {
		return USER_NICK_NAME_KEY;
	}

	// Relationship accessors
	public static String abusesKey() {
		return ABUSES_KEY;
	}

	public static String childrenKey() {
		return CHILDREN_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String messageDataKey() {
		return MESSAGE_DATA_KEY;
	}

	public static String parentKey() {
		return PARENT_KEY;
	}

	public static String surveyResultsKey() {
		return SURVEY_RESULTS_KEY;
	}

	public static String topicKey() {
		return TOPIC_KEY;
	}

	// Non-Attribute accessors
	public static String parentIDNonClassKey() {
		return PARENT_ID_NONCLASS_KEY;
	}

	public static String localeIDNonClassKey() {
		return LOCALE_ID_NONCLASS_KEY;
	}

	public static String topicIDNonClassKey() {
		return TOPIC_ID_NONCLASS_KEY;
	}

	// Attributes
	public Number actualRating() {
		return (Number) storedValueForKey(ACTUAL_RATING_KEY);
	}

	public void setActualRating(final Number aValue) {
		takeStoredValueForKey(aValue, ACTUAL_RATING_KEY);
	}

	public String ipAddress() {
		return (String) storedValueForKey(IP_ADDRESS_KEY);
	}

	public void setIpAddress(final String aValue) {
		takeStoredValueForKey(aValue, IP_ADDRESS_KEY);
	}

	public Number moderate() {
		return (Number) storedValueForKey(MODERATE_KEY);
	}

	public void setModerate(final Number aValue) {
		takeStoredValueForKey(aValue, MODERATE_KEY);
	}

	public Number objectCount() {
		return (Number) storedValueForKey(OBJECT_COUNT_KEY);
	}

	public void setObjectCount(final Number aValue) {
		takeStoredValueForKey(aValue, OBJECT_COUNT_KEY);
	}

	public String objectID() {
		return (String) storedValueForKey(OBJECT_ID_KEY);
	}

	public void setObjectID(final String aValue) {
		takeStoredValueForKey(aValue, OBJECT_ID_KEY);
	}

	public Number published() {
		return (Number) storedValueForKey(PUBLISHED_KEY);
	}

	public void setPublished(final Number aValue) {
		takeStoredValueForKey(aValue, PUBLISHED_KEY);
	}

	public Number status() {
		return (Number) storedValueForKey(STATUS_KEY);
	}

	public void setStatus(final Number aValue) {
		takeStoredValueForKey(aValue, STATUS_KEY);
	}

	public String title() {
		return (String) storedValueForKey(TITLE_KEY);
	}

	public void setTitle(final String aValue) {
		takeStoredValueForKey(aValue, TITLE_KEY);
	}

	public Number type() {
		return (Number) storedValueForKey(TYPE_KEY);
	}

	public void setType(final Number aValue) {
		takeStoredValueForKey(aValue, TYPE_KEY);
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

	public String userNickName() {
		return (String) storedValueForKey(USER_NICK_NAME_KEY);
	}

	public void setUserNickName(final String aValue) {
		takeStoredValueForKey(aValue, USER_NICK_NAME_KEY);
	}

	// Relationships
	public Locale locale() {
		// Locale is not imported, so it resolves to a type in this package, not java.util.Locale.
		return (Locale) storedValueForKey(LOCALE_KEY);
	}

	public void setLocale(final Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}

	public com.renrevia.model.DBMessageData messageData() {
		// Reading the body means following this to-one link first; it is null when no body record
		// is attached.
		return (com.renrevia.model.DBMessageData) storedValueForKey(MESSAGE_DATA_KEY);
	}

	public void setMessageData(final com.renrevia.model.DBMessageData value) {
		takeStoredValueForKey(value, MESSAGE_DATA_KEY);
	}

	public DBMessage parent() {
		// Null for a message with no parent; setParent changes only this side, so the parent's
		// children array is not updated by the call.
		return (DBMessage) storedValueForKey(PARENT_KEY);
	}

	public void setParent(final DBMessage value) {
		takeStoredValueForKey(value, PARENT_KEY);
	}

	public DBTopic topic() {
		return (DBTopic) storedValueForKey(TOPIC_KEY);
	}

	public void setTopic(final DBTopic value) {
		takeStoredValueForKey(value, TOPIC_KEY);
	}

	public NSArray abuses() {
		return (NSArray) storedValueForKey(ABUSES_KEY);
	}

	public void setAbuses(final NSArray aValue) {
		takeStoredValueForKey(aValue, ABUSES_KEY);
	}

	public void addToAbuses(final com.renrevia.model.DBAbuse object) {
		includeObjectIntoPropertyWithKey(object, ABUSES_KEY);
	}

	public void removeFromAbuses(final com.renrevia.model.DBAbuse object) {
		excludeObjectFromPropertyWithKey(object, ABUSES_KEY);
	}

	public NSArray<com.renrevia.model.DBMessageFile> attachments() {
		// The "attachments" key is written inline in all four attachment methods instead of a
		// constant and has no static key method, so renaming the relationship means editing all
		// four. The return type is generic but the cast is to a raw NSArray, so element types are
		// not checked when read.
		return (NSArray) storedValueForKey("attachments");
	}

	public void setAttachments(final NSArray<com.renrevia.model.DBMessageFile> values) {
		takeStoredValueForKey(values, "attachments");
	}

	public void addToAttachments(final com.renrevia.model.DBMessageFile object) {
		includeObjectIntoPropertyWithKey(object, "attachments");
	}

	public void removeFromAttachments(final com.renrevia.model.DBMessageFile object) {
		excludeObjectFromPropertyWithKey(object, "attachments");
	}

	public NSArray children() {
		return (NSArray) storedValueForKey(CHILDREN_KEY);
	}

	public void setChildren(final NSArray aValue) {
		takeStoredValueForKey(aValue, CHILDREN_KEY);
	}

	public void addToChildren(final com.renrevia.model.DBMessage object) {
		// Adding to children does not set the added message's parent; that takes a separate
		// setParent call.
		includeObjectIntoPropertyWithKey(object, CHILDREN_KEY);
	}

	public void removeFromChildren(final com.renrevia.model.DBMessage object) {
		excludeObjectFromPropertyWithKey(object, CHILDREN_KEY);
	}

	public NSArray surveyResults() {
		// Raw NSArray whose elements are SurveyResults objects when added through
		// addToSurveyResults.
		return (NSArray) storedValueForKey(SURVEY_RESULTS_KEY);
	}

	public void setSurveyResults(final NSArray aValue) {
		takeStoredValueForKey(aValue, SURVEY_RESULTS_KEY);
	}

	public void addToSurveyResults(final com.renrevia.model.SurveyResults object) {
		includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_KEY);
	}

	public void removeFromSurveyResults(final com.renrevia.model.SurveyResults object) {
		excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_KEY);
	}

}
