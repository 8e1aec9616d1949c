/*
 * Maps the DBAbuse entity onto typed accessors that read and write stored values by key. The
 * record keeps free-text comments, a numeric type, and the user's ID and name as plain strings,
 * plus to-one links to a DBMessage and a DBTopic. The two foreign-key names are exposed only as
 * strings.
 */
package com.renrevia.model;

public abstract class _DBAbuse extends DatedEO {

	private static final String ENTITY_NAME = "DBAbuse";

	// Attribute Keys
	private static final String COMMENTS_KEY = "comments";
	/**
	 * type is stored as a Number, and this class defines no named values for it.
	 */
	private static final String TYPE_KEY = "type";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";
	// Relationship Keys
	private static final String MESSAGE_KEY = "message";
	/**
	 * message and topic are separate relationships, and the setters allow either, both or neither
	 * to be set.
	 */
	private static final String TOPIC_KEY = "topic";
	// Non Class Relationship Keys
	private static final String MESSAGE_ID_NONCLASS_KEY = "messageID";
	private static final String TOPIC_ID_NONCLASS_KEY = "topicID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String commentsKey() {
		return COMMENTS_KEY;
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
	public static String messageKey() {
		return MESSAGE_KEY;
	}
	public static String topicKey() {
		return TOPIC_KEY;
	}
	public static String messageIDNonClassKey() {
		return MESSAGE_ID_NONCLASS_KEY;
	}
	public static String topicIDNonClassKey() {
		return TOPIC_ID_NONCLASS_KEY;
	}

	//Attributes
	public String comments() {
		return (String) storedValueForKey(COMMENTS_KEY);
	}

	public void setComments(String aValue) {
		takeStoredValueForKey(aValue, COMMENTS_KEY);
	}
	public Number type() {
		// Callers should read the Number through intValue() or a similar method, since the
		// concrete numeric class comes from the model.
		return (Number) storedValueForKey(TYPE_KEY);
	}

	public void setType(Number aValue) {
		takeStoredValueForKey(aValue, TYPE_KEY);
	}
	public String userID() {
		return (String) storedValueForKey(USER_ID_KEY);
	}

	/**
	 * userID and userName are independent strings, so setting one does not change the other.
	 */
	public void setUserID(String aValue) {
		takeStoredValueForKey(aValue, USER_ID_KEY);
	}
	public String userName() {
		return (String) storedValueForKey(USER_NAME_KEY);
	}

	public void setUserName(String aValue) {
		takeStoredValueForKey(aValue, USER_NAME_KEY);
	}

	//Relationships
	public DBMessage message() {
		return (DBMessage) storedValueForKey(MESSAGE_KEY);
	}

	public void setMessage(DBMessage value) {
		takeStoredValueForKey(value, MESSAGE_KEY);
	}
	public DBTopic topic() {
		return (DBTopic) storedValueForKey(TOPIC_KEY);
	}

	public void setTopic(DBTopic value) {
		takeStoredValueForKey(value, TOPIC_KEY);
	}

}
