/*
 * Adds to a Task the relationship keys and accessors that tie a moderation task to a forum, a
 * topic and a message. Only those three to-one links get getters and setters here; the locale,
 * task parameter list and task status keys are exposed as names only, with no accessor in this
 * class. Each getter casts the stored value, so an unset link reads as null.
 */
package com.renrevia.model;

public abstract class _DBForumModerationTask extends com.renrevia.model.Task {
	private static final String ENTITY_NAME = "DBForumModerationTask";

	// Relationship Keys
	private static final String FORUM_KEY = "forum";
	/**
	 * Returned by a static method below but read or written by no instance method in this class,
	 * like the parameter list and status keys.
	 */
	private static final String LOCALE_KEY = "locale";
	private static final String MESSAGE_KEY = "message";
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";
	private static final String TOPIC_KEY = "topic";

	// Non-Attribute Keys
	private static final String TOPIC_ID_NONCLASS_KEY = "topicID";
	private static final String MESSAGE_ID_NONCLASS_KEY = "messageID";
	private static final String FORUM_ID_NONCLASS_KEY = "forumID";

	// Entity name
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Relationship accessors
	public static String forumKey() {
		return FORUM_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String messageKey() {
		return MESSAGE_KEY;
	}

	public static String taskParameterListKey() {
		return TASK_PARAMETER_LIST_KEY;
	}

	public static String taskStatusKey() {
		return TASK_STATUS_KEY;
	}

	public static String topicKey() {
		return TOPIC_KEY;
	}

	// Non-Attribute accessors
	public static String topicIDNonClassKey() {
		return TOPIC_ID_NONCLASS_KEY;
	}

	public static String messageIDNonClassKey() {
		return MESSAGE_ID_NONCLASS_KEY;
	}

	public static String forumIDNonClassKey() {
		return FORUM_ID_NONCLASS_KEY;
	}

	// Relationships
	public DBForum forum() {
		return (DBForum) storedValueForKey(FORUM_KEY);
	}

	public void setForum(final DBForum value) {
		takeStoredValueForKey(value, FORUM_KEY);
	}

	public DBMessage message() {
		return (DBMessage) storedValueForKey(MESSAGE_KEY);
	}

	/**
	 * Storing a message does not set the topic or forum; all three links are independent and are
	 * set one by one.
	 */
	public void setMessage(final DBMessage value) {
		takeStoredValueForKey(value, MESSAGE_KEY);
	}

	public DBTopic topic() {
		return (DBTopic) storedValueForKey(TOPIC_KEY);
	}

	public void setTopic(final DBTopic value) {
		takeStoredValueForKey(value, TOPIC_KEY);
	}

}
