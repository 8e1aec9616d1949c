/*
 * Holds per-board counters and the details of the most recent post for the DBMetrics entity, read
 * and written through EOF key-value coding. Every getter casts whatever storedValueForKey returns
 * for its key constant. Every setter stores through takeStoredValueForKey under the same constant,
 * so getter and setter pairs stay in step only because they share one key. Static key methods
 * expose the key strings for key paths and qualifiers. No method here computes or updates a count;
 * callers set each value explicitly.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

public abstract class _DBMetrics extends DatedEO  {
  private static final String ENTITY_NAME = "DBMetrics";

  // Attribute Keys
  private static final String FORUM_COUNT_KEY = "forumCount";
  /**
   * The last-post fields are five separate attributes: one timestamp and four Strings. Nothing in
   * this class ties them together or to the counts, so setting one leaves the others unchanged.
   */
  private static final String LAST_POST_DATE_KEY = "lastPostDate";
  private static final String LAST_POST_MESSAGE_ID_KEY = "lastPostMessageID";
  private static final String LAST_POST_TOPIC_ID_KEY = "lastPostTopicID";
  private static final String LAST_POST_USER_ID_KEY = "lastPostUserID";
  private static final String LAST_POST_USER_NAME_KEY = "lastPostUserName";
  /**
   * A plain String attribute. It is not a relationship, so no Locale object is reached through
   * this key.
   */
  private static final String LOCALE_ID_KEY = "localeID";
  private static final String MESSAGE_COUNT_KEY = "messageCount";
  private static final String TOPIC_COUNT_KEY = "topicCount";
  private static final String VIEW_COUNT_KEY = "viewCount";
  // Relationship Keys
  private static final String DISCUSSION_BOARD_KEY = "discussionBoard";
  /**
   * A foreign-key attribute name for the board relationship, exposed only as a key string. No
   * accessor in this class reads it.
   */
  private static final String DISCUSSION_BOARD_ID_NONCLASS_KEY = "discussionBoardID";

  //Attributes
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String forumCountKey() {
    return FORUM_COUNT_KEY;
  }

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
  //Relationships

  public static String discussionBoardKey() {
    return DISCUSSION_BOARD_KEY;
  }

  public static String discussionBoardIDNonClassKey() {
    return DISCUSSION_BOARD_ID_NONCLASS_KEY;
  }

    /**
     * Counts are stored as Number rather than a primitive, so an unset count comes back as null,
     * not zero. Callers that do arithmetic must handle null. For example, adding 1 to an unset
     * messageCount with intValue() throws NullPointerException.
     */
    public Number forumCount() {
    return (Number) storedValueForKey(FORUM_COUNT_KEY);
  }

  
  public void setForumCount(Number aValue) {
    takeStoredValueForKey(aValue, FORUM_COUNT_KEY);
  }
    /**
     * NSTimestamp is the Foundation date type EOF maps for timestamp columns. A value of another
     * type under this key makes the cast fail.
     */
    public NSTimestamp lastPostDate() {
    return (NSTimestamp) storedValueForKey(LAST_POST_DATE_KEY);
  }

  
  public void setLastPostDate(NSTimestamp aValue) {
    takeStoredValueForKey(aValue, LAST_POST_DATE_KEY);
  }
    /**
     * The message, topic and user identifiers are stored as Strings, not as relationships. Reading
     * them never fetches the referenced objects.
     */
    public String lastPostMessageID() {
    return (String) storedValueForKey(LAST_POST_MESSAGE_ID_KEY);
  }

  
  public void setLastPostMessageID(String aValue) {
    takeStoredValueForKey(aValue, LAST_POST_MESSAGE_ID_KEY);
  }
    public String lastPostTopicID() {
    return (String) storedValueForKey(LAST_POST_TOPIC_ID_KEY);
  }

  
  public void setLastPostTopicID(String aValue) {
    takeStoredValueForKey(aValue, LAST_POST_TOPIC_ID_KEY);
  }
    public String lastPostUserID() {
    return (String) storedValueForKey(LAST_POST_USER_ID_KEY);
  }

  
  public void setLastPostUserID(String aValue) {
    takeStoredValueForKey(aValue, LAST_POST_USER_ID_KEY);
  }
    public String lastPostUserName() {
    return (String) storedValueForKey(LAST_POST_USER_NAME_KEY);
  }

  
  public void setLastPostUserName(String aValue) {
    takeStoredValueForKey(aValue, LAST_POST_USER_NAME_KEY);
  }
    public String localeID() {
    return (String) storedValueForKey(LOCALE_ID_KEY);
  }

  
  public void setLocaleID(String aValue) {
    takeStoredValueForKey(aValue, LOCALE_ID_KEY);
  }
    public Number messageCount() {
    return (Number) storedValueForKey(MESSAGE_COUNT_KEY);
  }

  
  public void setMessageCount(Number aValue) {
    takeStoredValueForKey(aValue, MESSAGE_COUNT_KEY);
  }
    public Number topicCount() {
    return (Number) storedValueForKey(TOPIC_COUNT_KEY);
  }

  
  public void setTopicCount(Number aValue) {
    takeStoredValueForKey(aValue, TOPIC_COUNT_KEY);
  }
    public Number viewCount() {
    return (Number) storedValueForKey(VIEW_COUNT_KEY);
  }

  
  public void setViewCount(Number aValue) {
    takeStoredValueForKey(aValue, VIEW_COUNT_KEY);
  }

  //Relationships
  public DiscussionBoard discussionBoard() {
    return (DiscussionBoard)storedValueForKey(DISCUSSION_BOARD_KEY);
  }

  /**
   * The only relationship accessor here. It sets just this record's side of the board reference.
   */
  public void setDiscussionBoard(DiscussionBoard value) {
    takeStoredValueForKey(value, DISCUSSION_BOARD_KEY);
  }


  
}
