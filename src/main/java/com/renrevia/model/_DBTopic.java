/*
 * Models the DBTopic entity: a topic's scalar attributes, its to-one links to forum, locale and
 * body record, and several to-many lists. Everything is read through storedValueForKey with a cast
 * and written through takeStoredValueForKey. To-many lists also have add and remove helpers built
 * on includeObjectIntoPropertyWithKey and excludeObjectFromPropertyWithKey. Most keys come from
 * private constants with matching static key methods. The attachment and redirect accessors
 * instead use inline string literals. Callers naming those keys in key paths therefore have no key
 * method to call.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public abstract class _DBTopic extends DatedEO  {
  private static final String ENTITY_NAME = "DBTopic";

  // Attribute Keys
  private static final String ACTUAL_RATING_KEY = "actualRating";
  private static final String CLOSED_KEY = "closed";
  private static final String IP_ADDRESS_KEY = "ipAddress";
  private static final String MODERATE_KEY = "moderate";
  private static final String PUBLISHED_KEY = "published";
  private static final String STATUS_KEY = "status";
  private static final String TITLE_KEY = "title";
  private static final String TYPE_KEY = "type";
  private static final String USER_ID_KEY = "userID";
  private static final String USER_NAME_KEY = "userName";
  private static final String USER_NICK_NAME_KEY = "userNickName";
  private static final String WEIGHTED_RATING_KEY = "weightedRating";
  // Relationship Keys
  private static final String ABUSES_KEY = "abuses";
  /**
   * Despite the singular-looking name, this key is a to-many relationship; dbTopicMetrics returns
   * an NSArray.
   */
  private static final String DB_TOPIC_METRICS_KEY = "dbTopicMetrics";
  private static final String FORUM_KEY = "forum";
  private static final String LOCALE_KEY = "locale";
  private static final String MESSAGES_KEY = "messages";
  private static final String SURVEY_RESULTS_KEY = "surveyResults";
  private static final String TOPIC_DATA_KEY = "topicData";
  /**
   * Foreign-key attribute names, exposed only as key strings. No accessor in this class reads
   * them.
   */
  private static final String FORUM_ID_NONCLASS_KEY = "forumID";
  private static final String LOCALE_ID_NONCLASS_KEY = "localeID";

  //Attributes
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String actualRatingKey() {
    return ACTUAL_RATING_KEY;
  }

  public static String closedKey() {
    return CLOSED_KEY;
  }

  public static String ipAddressKey() {
    return IP_ADDRESS_KEY;
  }

  public static String moderateKey() {
    return MODERATE_KEY;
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

  public static String weightedRatingKey() {
    return WEIGHTED_RATING_KEY;
  }
  //Relationships

  public static String abusesKey() {
    return ABUSES_KEY;
  }

  public static String dbTopicMetricsKey() {
    return DB_TOPIC_METRICS_KEY;
  }

  public static String forumKey() {
    return FORUM_KEY;
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String messagesKey() {
    return MESSAGES_KEY;
  }

  public static String surveyResultsKey() {
    return SURVEY_RESULTS_KEY;
  }

  public static String topicDataKey() {
    return TOPIC_DATA_KEY;
  }

  public static String forumIDNonClassKey() {
    return FORUM_ID_NONCLASS_KEY;
  }

  public static String localeIDNonClassKey() {
    return LOCALE_ID_NONCLASS_KEY;
  }

  /**
   * Each numeric getter returns null while unset. A stored value of another type makes the cast
   * throw ClassCastException.
   */
  public Number actualRating() {
    return (Number) storedValueForKey(ACTUAL_RATING_KEY);
  }

  
  public void setActualRating(Number aValue) {
    takeStoredValueForKey(aValue, ACTUAL_RATING_KEY);
  }
    public Number closed() {
    return (Number) storedValueForKey(CLOSED_KEY);
  }

  
  public void setClosed(Number aValue) {
    takeStoredValueForKey(aValue, CLOSED_KEY);
  }
    public String ipAddress() {
    return (String) storedValueForKey(IP_ADDRESS_KEY);
  }

  
  public void setIpAddress(String aValue) {
    takeStoredValueForKey(aValue, IP_ADDRESS_KEY);
  }
    public Number moderate() {
    return (Number) storedValueForKey(MODERATE_KEY);
  }

  
  public void setModerate(Number aValue) {
    takeStoredValueForKey(aValue, MODERATE_KEY);
  }
    public Number published() {
    return (Number) storedValueForKey(PUBLISHED_KEY);
  }

  
  public void setPublished(Number aValue) {
    takeStoredValueForKey(aValue, PUBLISHED_KEY);
  }
    public Number status() {
    return (Number) storedValueForKey(STATUS_KEY);
  }

  
  public void setStatus(Number aValue) {
    takeStoredValueForKey(aValue, STATUS_KEY);
  }
    public String title() {
    return (String) storedValueForKey(TITLE_KEY);
  }

  
  public void setTitle(String aValue) {
    takeStoredValueForKey(aValue, TITLE_KEY);
  }
    public Number type() {
    return (Number) storedValueForKey(TYPE_KEY);
  }

  
  public void setType(Number aValue) {
    takeStoredValueForKey(aValue, TYPE_KEY);
  }
    /**
     * User identifier, name and nickname are plain String attributes, not a relationship. Changing
     * a user elsewhere does not update these copies.
     */
    public String userID() {
    return (String) storedValueForKey(USER_ID_KEY);
  }

  
  public void setUserID(String aValue) {
    takeStoredValueForKey(aValue, USER_ID_KEY);
  }
    public String userName() {
    return (String) storedValueForKey(USER_NAME_KEY);
  }

  
  public void setUserName(String aValue) {
    takeStoredValueForKey(aValue, USER_NAME_KEY);
  }
    public String userNickName() {
    return (String) storedValueForKey(USER_NICK_NAME_KEY);
  }

  
  public void setUserNickName(String aValue) {
    takeStoredValueForKey(aValue, USER_NICK_NAME_KEY);
  }
    public Number weightedRating() {
    return (Number) storedValueForKey(WEIGHTED_RATING_KEY);
  }

  
  public void setWeightedRating(Number aValue) {
    takeStoredValueForKey(aValue, WEIGHTED_RATING_KEY);
  }

  //Relationships
  public DBForum forum() {
    return (DBForum)storedValueForKey(FORUM_KEY);
  }

  public void setForum(DBForum value) {
    takeStoredValueForKey(value, FORUM_KEY);
  }

  /**
   * Returns the model's Locale entity from this package, not java.util.Locale.
   */
  public Locale locale() {
    return (Locale)storedValueForKey(LOCALE_KEY);
  }

  public void setLocale(Locale value) {
    takeStoredValueForKey(value, LOCALE_KEY);
  }

  /**
   * The topic body is kept in a separate DBTopicData record. Reading or changing the text goes
   * through this to-one reference and that record's body accessors.
   */
  public DBTopicData topicData() {
    return (DBTopicData)storedValueForKey(TOPIC_DATA_KEY);
  }

  public void setTopicData(DBTopicData value) {
    takeStoredValueForKey(value, TOPIC_DATA_KEY);
  }

  public NSArray abuses() {
    return (NSArray)storedValueForKey(ABUSES_KEY);
  }

  public void setAbuses(NSArray aValue) {
    takeStoredValueForKey(aValue, ABUSES_KEY);
  }

  /**
   * Adds to this topic's array only. The added object's own reference back to the topic is not set
   * by this call.
   */
  public void addToAbuses(DBAbuse object) {
    includeObjectIntoPropertyWithKey(object, ABUSES_KEY);
  }

  public void removeFromAbuses(DBAbuse object) {
    excludeObjectFromPropertyWithKey(object, ABUSES_KEY);
  }

  /**
   * Uses a literal key with no constant. The generic cast is unchecked, so a wrong element type
   * surfaces only when an element is used.
   */
  public NSArray<DBTopicFile> attachments() {
    return (NSArray<DBTopicFile>)storedValueForKey("attachments");
  }

  public void setAttachments(NSArray<DBTopicFile> values) {
    takeStoredValueForKey(values, "attachments");
  }

  /**
   * Like the other add and remove helpers, this changes only the topic's side of the relationship.
   */
  public void addToAttachments(DBTopicFile object) {
    includeObjectIntoPropertyWithKey(object, "attachments");
  }

  public void removeFromAttachments(DBTopicFile object) {
    excludeObjectFromPropertyWithKey(object, "attachments");
  }

  /**
   * Returns an untyped NSArray even though the add helper takes DBTopicMetrics, so callers cast
   * each element.
   */
  public NSArray dbTopicMetrics() {
    return (NSArray)storedValueForKey(DB_TOPIC_METRICS_KEY);
  }

  public void setDbTopicMetrics(NSArray aValue) {
    takeStoredValueForKey(aValue, DB_TOPIC_METRICS_KEY);
  }

  public void addToDbTopicMetrics(DBTopicMetrics object) {
    includeObjectIntoPropertyWithKey(object, DB_TOPIC_METRICS_KEY);
  }

  public void removeFromDbTopicMetrics(DBTopicMetrics object) {
    excludeObjectFromPropertyWithKey(object, DB_TOPIC_METRICS_KEY);
  }

  public NSArray messages() {
    return (NSArray)storedValueForKey(MESSAGES_KEY);
  }

  public void setMessages(NSArray aValue) {
    takeStoredValueForKey(aValue, MESSAGES_KEY);
  }

  public void addToMessages(DBMessage object) {
    includeObjectIntoPropertyWithKey(object, MESSAGES_KEY);
  }

  public void removeFromMessages(DBMessage object) {
    excludeObjectFromPropertyWithKey(object, MESSAGES_KEY);
  }

  public NSArray surveyResults() {
    return (NSArray)storedValueForKey(SURVEY_RESULTS_KEY);
  }

  public void setSurveyResults(NSArray aValue) {
    takeStoredValueForKey(aValue, SURVEY_RESULTS_KEY);
  }

  public void addToSurveyResults(SurveyResults object) {
    includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_KEY);
  }

  public void removeFromSurveyResults(SurveyResults object) {
    excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_KEY);
  }

  /**
   * The redirect values use literal keys with no constant or static key method. Any key path
   * naming them must repeat the exact strings.
   */
  public NSTimestamp redirectExpiryDate() {
    return (NSTimestamp) storedValueForKey("redirectExpiryDate");
  }

  
  public void setRedirectExpiryDate(NSTimestamp aValue) {
    takeStoredValueForKey(aValue, "redirectExpiryDate");
  }
    /**
     * A self-reference to another DBTopic. Setting it does not change the target topic.
     */
    public DBTopic redirectedTopic() {
    return (DBTopic) storedValueForKey("redirectedTopic");
  }

  
  public void setRedirectedTopic(DBTopic aValue) {
    takeStoredValueForKey(aValue, "redirectedTopic");
  }


  
}
