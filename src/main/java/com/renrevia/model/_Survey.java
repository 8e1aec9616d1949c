/*
 * Gives the Survey enterprise object typed access to its stored properties through WebObjects
 * key-value coding. Static key methods return the property names as strings, so other code can
 * build key paths without retyping literals. Each getter casts the result of storedValueForKey,
 * and each setter hands the value to takeStoredValueForKey under the same name. To-one
 * relationships (ownerSite, surveyType, user) get a getter and a setter. Each to-many relationship
 * gets a whole-array getter and setter, plus add and remove methods for single objects. The
 * accessors repeat every key as a literal instead of using the constant, so a renamed key must be
 * changed in both places.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Abstract, so only a subclass is ever instantiated; storedValueForKey and the other storage calls
 * are inherited through AbstractResourceOwner.
 */
public abstract class _Survey extends AbstractResourceOwner {
  /**
   * Holds the same text that eoEntityName returns as a literal.
   */
  private static final String ENTITY_NAME = "Survey";
  /**
   * Attribute keys start here; each string matches the one the matching accessor below passes to
   * the stored-value methods.
   */
  private static final String ALLOW_MULTIPLE_RETAKES_KEY = "allowMultipleRetakes";
  private static final String DISPLAY_END_DATE_KEY = "displayEndDate";
  private static final String DISPLAY_START_DATE_KEY = "displayStartDate";
  private static final String EMAIL_CONTENT_KEY = "emailContent";
  private static final String PUBLISHED_KEY = "published";
  private static final String RATING_TYPE_KEY = "ratingType";
  private static final String REFERENCE_KEY_KEY = "referenceKey";
  private static final String REVERSE_RATING_ORDER_KEY = "reverseRatingOrder";
  /**
   * Relationship keys from here down: ownerSite, surveyType and user are to-one, and the rest hold
   * arrays of related objects.
   */
  private static final String ASSIGNED_SITES_KEY = "assignedSites";
  private static final String CONTENT_CHANNEL_LIST_KEY = "contentChannelList";
  private static final String DISCUSSION_BOARD_MESSAGES_RATING_KEY = "discussionBoardMessagesRating";
  private static final String DISCUSSION_BOARD_TOPICS_RATING_KEY = "discussionBoardTopicsRating";
  private static final String NEWS_LETTERS_KEY = "newsLetters";
  private static final String NEWS_LETTER_SURVEY_LIST_KEY = "newsLetterSurveyList";
  private static final String OWNER_SITE_KEY = "ownerSite";
  private static final String SURVEY_PRIVILEGES_KEY = "surveyPrivileges";
  private static final String SURVEY_QUESTION_LIST_KEY = "surveyQuestionList";
  private static final String SURVEY_RESOURCES_KEY = "surveyResources";
  private static final String SURVEY_SITE_LIST_KEY = "surveySiteList";
  private static final String SURVEY_TYPE_KEY = "surveyType";
  private static final String USER_KEY = "user";
  private static final String USERS_FOR_EMAIL_NOTIFICATION_KEY = "usersForEmailNotification";
  private static final String USER_SURVEY_EMAILS_LIST_KEY = "userSurveyEmailsList";

  /**
   * No accessor in this class reads or writes these four names, so they are reachable only by
   * key-value coding with the string itself.
   */
  private static final String SITE_ID_NONCLASS_KEY = "siteID";
  private static final String SURVEY_TYPE_ID_NONCLASS_KEY = "surveyTypeID";
  private static final String USER_ID_NONCLASS_KEY = "userID";
  private static final String SURVEY_RESULT_LIST_NONCLASS_KEY = "surveyResultList";

  /**
   * The entity name is returned as a literal rather than through ENTITY_NAME; both hold the same
   * text.
   */
  public static String eoEntityName() {
    return "Survey";
  }

  /**
   * The static key getters let callers name a property in key paths without depending on the
   * private constants.
   */
  public static String allowMultipleRetakesKey() {
    return ALLOW_MULTIPLE_RETAKES_KEY;
  }

  public static String displayEndDateKey() {
    return DISPLAY_END_DATE_KEY;
  }

  public static String displayStartDateKey() {
    return DISPLAY_START_DATE_KEY;
  }

  public static String emailContentKey() {
    return EMAIL_CONTENT_KEY;
  }

  public static String publishedKey() {
    return PUBLISHED_KEY;
  }

  public static String ratingTypeKey() {
    return RATING_TYPE_KEY;
  }

  public static String referenceKeyKey() {
    return REFERENCE_KEY_KEY;
  }

  public static String reverseRatingOrderKey() {
    return REVERSE_RATING_ORDER_KEY;
  }

  public static String assignedSitesKey() {
    return ASSIGNED_SITES_KEY;
  }

  public static String contentChannelListKey() {
    return CONTENT_CHANNEL_LIST_KEY;
  }

  public static String discussionBoardMessagesRatingKey() {
    return DISCUSSION_BOARD_MESSAGES_RATING_KEY;
  }

  public static String discussionBoardTopicsRatingKey() {
    return DISCUSSION_BOARD_TOPICS_RATING_KEY;
  }

  public static String newsLettersKey() {
    return NEWS_LETTERS_KEY;
  }

  public static String newsLetterSurveyListKey() {
    return NEWS_LETTER_SURVEY_LIST_KEY;
  }

  public static String ownerSiteKey() {
    return OWNER_SITE_KEY;
  }

  public static String surveyPrivilegesKey() {
    return SURVEY_PRIVILEGES_KEY;
  }

  public static String surveyQuestionListKey() {
    return SURVEY_QUESTION_LIST_KEY;
  }

  public static String surveyResourcesKey() {
    return SURVEY_RESOURCES_KEY;
  }

  public static String surveySiteListKey() {
    return SURVEY_SITE_LIST_KEY;
  }

  public static String surveyTypeKey() {
    return SURVEY_TYPE_KEY;
  }

  public static String userKey() {
    return USER_KEY;
  }

  public static String usersForEmailNotificationKey() {
    return USERS_FOR_EMAIL_NOTIFICATION_KEY;
  }

  public static String userSurveyEmailsListKey() {
    return USER_SURVEY_EMAILS_LIST_KEY;
  }

  /**
   * These return the names that have no typed accessor in this class.
   */
  public static String siteIDNonClassKey() {
    return SITE_ID_NONCLASS_KEY;
  }

  public static String surveyTypeIDNonClassKey() {
    return SURVEY_TYPE_ID_NONCLASS_KEY;
  }

  public static String userIDNonClassKey() {
    return USER_ID_NONCLASS_KEY;
  }

  public static String surveyResultListNonClassKey() {
    return SURVEY_RESULT_LIST_NONCLASS_KEY;
  }

  /**
   * Returns null when nothing is stored, and throws ClassCastException if a non-String sits under
   * this key. The value is typed as text rather than boolean, so any test of it compares strings.
   */
  public String allowMultipleRetakes() {
    return (String) storedValueForKey("allowMultipleRetakes");
  }

  /**
   * Writes under the same key the getter reads, so allowMultipleRetakes returns aValue afterwards.
   */
  public void setAllowMultipleRetakes(String aValue) {
    takeStoredValueForKey(aValue, "allowMultipleRetakes");
  }

  /**
   * The start and end timestamps are stored independently; these accessors enforce no order
   * between them.
   */
  public NSTimestamp displayEndDate() {
    return (NSTimestamp) storedValueForKey("displayEndDate");
  }

  public void setDisplayEndDate(NSTimestamp aValue) {
    takeStoredValueForKey(aValue, "displayEndDate");
  }

  public NSTimestamp displayStartDate() {
    return (NSTimestamp) storedValueForKey("displayStartDate");
  }

  public void setDisplayStartDate(NSTimestamp aValue) {
    takeStoredValueForKey(aValue, "displayStartDate");
  }

  public String emailContent() {
    return (String) storedValueForKey("emailContent");
  }

  public void setEmailContent(String aValue) {
    takeStoredValueForKey(aValue, "emailContent");
  }

  /**
   * Like allowMultipleRetakes, this is held as a String, not a boolean.
   */
  public String published() {
    return (String) storedValueForKey("published");
  }

  public void setPublished(String aValue) {
    takeStoredValueForKey(aValue, "published");
  }

  /**
   * Returned as Number, so the concrete class depends on what was stored. Read it with intValue()
   * or a similar method rather than casting further.
   */
  public Number ratingType() {
    return (Number) storedValueForKey("ratingType");
  }

  public void setRatingType(Number aValue) {
    takeStoredValueForKey(aValue, "ratingType");
  }

  public String referenceKey() {
    return (String) storedValueForKey("referenceKey");
  }

  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, "referenceKey");
  }

  /**
   * Typed as Number like ratingType; the getter returns whatever numeric object is stored, or
   * null.
   */
  public Number reverseRatingOrder() {
    return (Number) storedValueForKey("reverseRatingOrder");
  }

  public void setReverseRatingOrder(Number aValue) {
    takeStoredValueForKey(aValue, "reverseRatingOrder");
  }

  /**
   * To-one getter: returns the related Site, or null when none is set.
   */
  public Site ownerSite() {
    return (Site) storedValueForKey("ownerSite");
  }

  /**
   * Replaces the reference on this object through takeStoredValueForKey; this method makes no
   * separate update to any inverse on Site.
   */
  public void setOwnerSite(Site value) {
    takeStoredValueForKey(value, "ownerSite");
  }

  /**
   * The survey type is a LookupCode object, not a raw id. The surveyTypeID name above has no
   * accessor here.
   */
  public LookupCode surveyType() {
    return (LookupCode) storedValueForKey("surveyType");
  }

  public void setSurveyType(LookupCode value) {
    takeStoredValueForKey(value, "surveyType");
  }

  /**
   * The user is a UserInformation object; the same type also fills usersForEmailNotification, and
   * the two keys are kept apart.
   */
  public UserInformation user() {
    return (UserInformation) storedValueForKey("user");
  }

  public void setUser(UserInformation value) {
    takeStoredValueForKey(value, "user");
  }

  /**
   * Returns the stored NSArray of Site objects as is. NSArray has no mutating methods, so
   * membership changes go through the setter or the add and remove methods.
   */
  public NSArray assignedSites() {
    return (NSArray) storedValueForKey("assignedSites");
  }

  /**
   * Swaps in a whole new array in one step, instead of changing membership one object at a time.
   */
  public void setAssignedSites(NSArray aValue) {
    takeStoredValueForKey(aValue, "assignedSites");
  }

  /**
   * includeObjectIntoPropertyWithKey adds the site to this object's array only. The inverse side
   * on Site is not set by this call.
   */
  public void addToAssignedSites(Site object) {
    includeObjectIntoPropertyWithKey(object, "assignedSites");
  }

  /**
   * Takes the site out of this object's array only, the mirror of addToAssignedSites.
   */
  public void removeFromAssignedSites(Site object) {
    excludeObjectFromPropertyWithKey(object, "assignedSites");
  }

  /**
   * Same getter, setter, add and remove pattern as assignedSites, here for ContentChannel objects.
   */
  public NSArray contentChannelList() {
    return (NSArray) storedValueForKey("contentChannelList");
  }

  public void setContentChannelList(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentChannelList");
  }

  public void addToContentChannelList(ContentChannel object) {
    includeObjectIntoPropertyWithKey(object, "contentChannelList");
  }

  public void removeFromContentChannelList(ContentChannel object) {
    excludeObjectFromPropertyWithKey(object, "contentChannelList");
  }

  /**
   * Holds DiscussionBoard objects. A board can appear here, in discussionBoardTopicsRating, or in
   * both, because the two keys are stored separately.
   */
  public NSArray discussionBoardMessagesRating() {
    return (NSArray) storedValueForKey("discussionBoardMessagesRating");
  }

  public void setDiscussionBoardMessagesRating(NSArray aValue) {
    takeStoredValueForKey(aValue, "discussionBoardMessagesRating");
  }

  public void addToDiscussionBoardMessagesRating(DiscussionBoard object) {
    includeObjectIntoPropertyWithKey(object, "discussionBoardMessagesRating");
  }

  public void removeFromDiscussionBoardMessagesRating(DiscussionBoard object) {
    excludeObjectFromPropertyWithKey(object, "discussionBoardMessagesRating");
  }

  /**
   * A second DiscussionBoard list under its own key; changing it leaves
   * discussionBoardMessagesRating untouched.
   */
  public NSArray discussionBoardTopicsRating() {
    return (NSArray) storedValueForKey("discussionBoardTopicsRating");
  }

  public void setDiscussionBoardTopicsRating(NSArray aValue) {
    takeStoredValueForKey(aValue, "discussionBoardTopicsRating");
  }

  public void addToDiscussionBoardTopicsRating(DiscussionBoard object) {
    includeObjectIntoPropertyWithKey(object, "discussionBoardTopicsRating");
  }

  public void removeFromDiscussionBoardTopicsRating(DiscussionBoard object) {
    excludeObjectFromPropertyWithKey(object, "discussionBoardTopicsRating");
  }

  /**
   * NewsLetter objects are held directly here, while NewsLetterSurvey objects live under
   * newsLetterSurveyList. Nothing in these accessors keeps the two in step.
   */
  public NSArray newsLetters() {
    return (NSArray) storedValueForKey("newsLetters");
  }

  public void setNewsLetters(NSArray aValue) {
    takeStoredValueForKey(aValue, "newsLetters");
  }

  public void addToNewsLetters(NewsLetter object) {
    includeObjectIntoPropertyWithKey(object, "newsLetters");
  }

  public void removeFromNewsLetters(NewsLetter object) {
    excludeObjectFromPropertyWithKey(object, "newsLetters");
  }

  /**
   * Array of NewsLetterSurvey objects, separate from the newsLetters array.
   */
  public NSArray newsLetterSurveyList() {
    return (NSArray) storedValueForKey("newsLetterSurveyList");
  }

  public void setNewsLetterSurveyList(NSArray aValue) {
    takeStoredValueForKey(aValue, "newsLetterSurveyList");
  }

  public void addToNewsLetterSurveyList(NewsLetterSurvey object) {
    includeObjectIntoPropertyWithKey(object, "newsLetterSurveyList");
  }

  public void removeFromNewsLetterSurveyList(NewsLetterSurvey object) {
    excludeObjectFromPropertyWithKey(object, "newsLetterSurveyList");
  }

  /**
   * SurveyPrivilege objects for this survey; each SurveyPrivilege has its own survey getter, which
   * these calls do not set.
   */
  public NSArray surveyPrivileges() {
    return (NSArray) storedValueForKey("surveyPrivileges");
  }

  public void setSurveyPrivileges(NSArray aValue) {
    takeStoredValueForKey(aValue, "surveyPrivileges");
  }

  public void addToSurveyPrivileges(SurveyPrivilege object) {
    includeObjectIntoPropertyWithKey(object, "surveyPrivileges");
  }

  public void removeFromSurveyPrivileges(SurveyPrivilege object) {
    excludeObjectFromPropertyWithKey(object, "surveyPrivileges");
  }

  /**
   * Array of SurveyQuestion objects. The getter returns them in the stored array's order; nothing
   * here sorts them.
   */
  public NSArray surveyQuestionList() {
    return (NSArray) storedValueForKey("surveyQuestionList");
  }

  public void setSurveyQuestionList(NSArray aValue) {
    takeStoredValueForKey(aValue, "surveyQuestionList");
  }

  public void addToSurveyQuestionList(SurveyQuestion object) {
    includeObjectIntoPropertyWithKey(object, "surveyQuestionList");
  }

  public void removeFromSurveyQuestionList(SurveyQuestion object) {
    excludeObjectFromPropertyWithKey(object, "surveyQuestionList");
  }

  /**
   * SurveyResource objects under their own key, using the same to-many pattern as the other lists.
   */
  public NSArray surveyResources() {
    return (NSArray) storedValueForKey("surveyResources");
  }

  public void setSurveyResources(NSArray aValue) {
    takeStoredValueForKey(aValue, "surveyResources");
  }

  public void addToSurveyResources(SurveyResource object) {
    includeObjectIntoPropertyWithKey(object, "surveyResources");
  }

  public void removeFromSurveyResources(SurveyResource object) {
    excludeObjectFromPropertyWithKey(object, "surveyResources");
  }

  /**
   * Array of SurveySite objects, kept apart from the Site objects in assignedSites.
   */
  public NSArray surveySiteList() {
    return (NSArray) storedValueForKey("surveySiteList");
  }

  public void setSurveySiteList(NSArray aValue) {
    takeStoredValueForKey(aValue, "surveySiteList");
  }

  public void addToSurveySiteList(SurveySite object) {
    includeObjectIntoPropertyWithKey(object, "surveySiteList");
  }

  public void removeFromSurveySiteList(SurveySite object) {
    excludeObjectFromPropertyWithKey(object, "surveySiteList");
  }

  /**
   * UserInformation objects under this key; the to-one user property is a separate key.
   */
  public NSArray usersForEmailNotification() {
    return (NSArray) storedValueForKey("usersForEmailNotification");
  }

  public void setUsersForEmailNotification(NSArray aValue) {
    takeStoredValueForKey(aValue, "usersForEmailNotification");
  }

  public void addToUsersForEmailNotification(UserInformation object) {
    includeObjectIntoPropertyWithKey(object, "usersForEmailNotification");
  }

  public void removeFromUsersForEmailNotification(UserInformation object) {
    excludeObjectFromPropertyWithKey(object, "usersForEmailNotification");
  }

  /**
   * Array of UserSurveyEmails objects, separate from the usersForEmailNotification array of
   * UserInformation.
   */
  public NSArray userSurveyEmailsList() {
    return (NSArray) storedValueForKey("userSurveyEmailsList");
  }

  public void setUserSurveyEmailsList(NSArray aValue) {
    takeStoredValueForKey(aValue, "userSurveyEmailsList");
  }

  public void addToUserSurveyEmailsList(UserSurveyEmails object) {
    includeObjectIntoPropertyWithKey(object, "userSurveyEmailsList");
  }

  /**
   * Removes the object from this array only; any reference the UserSurveyEmails object holds back
   * to the survey is not touched here.
   */
  public void removeFromUserSurveyEmailsList(UserSurveyEmails object) {
    excludeObjectFromPropertyWithKey(object, "userSurveyEmailsList");
  }
}
