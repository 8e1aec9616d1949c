/*
 * Typed access layer for the NewsLetter entity. Every attribute and relationship is read with
 * storedValueForKey and written with takeStoredValueForKey under a private key constant. Each
 * to-many relationship also gets add and remove methods built on includeObjectIntoPropertyWithKey
 * and excludeObjectFromPropertyWithKey. Static methods hand out the same key strings so other code
 * can name properties without repeating literals. The class declares no instance fields, so all
 * values live in the inherited record storage, and being abstract it is only instantiated through
 * a subclass.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Model Object Super Class for NewsLetter entity.
 */
public abstract class _NewsLetter extends AbstractResourceOwner {

   /**
    * Each key string must match a property name in the model exactly; a misspelled key compiles
    * fine and only fails when key-value coding looks it up at run time.
    */
   private static final String ENTITY_NAME = "NewsLetter";
   private static final String CHANNEL_ALERT_KEY = "channelAlert";
   private static final String DATE_LAST_SENT_KEY = "dateLastSent";
   private static final String FROM_EMAIL_KEY = "fromEmail";
   private static final String HTML_URL_KEY = "htmlUrl";
   private static final String REFERENCE_KEY_KEY = "referenceKey";
   private static final String SUBJECT_KEY = "subject";
   private static final String TEXT_URL_KEY = "textUrl";
   /**
    * From here the keys name to-many relationships, read back as NSArray; OWNER_SITE_KEY is the
    * one to-one relationship.
    */
   private static final String CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY = "contentChannelNewsLetterList";
   private static final String CONTENT_CHANNELS_KEY = "contentChannels";
   private static final String NEWS_LETTER_RESOURCES_KEY = "newsLetterResources";
   private static final String NEWS_LETTER_SITE_LIST_KEY = "newsLetterSiteList";
   private static final String NEWS_LETTER_SURVEY_LIST_KEY = "newsLetterSurveyList";
   private static final String OWNER_SITE_KEY = "ownerSite";
   private static final String SITES_ASSIGNED_KEY = "sitesAssigned";
   private static final String SURVEY_RESULTS_KEY = "surveyResults";
   /**
    * The key is spelled "Newsletter" with a lower-case l, unlike "newsLetterSiteList" and
    * "newsLetterSurveyList", so key paths built by hand must copy this spelling.
    */
   private static final String SURVEY_RESULTS_NEWSLETTER_LIST_KEY = "surveyResultsNewsletterList";
   private static final String SURVEYS_ASSIGNED_KEY = "surveysAssigned";

   /**
    * Only the name of this attribute is exposed, through ownerSiteIDNonClassKey; the class has no
    * getter or setter for it.
    */
   private static final String OWNER_SITE_ID_NONCLASS_KEY = "ownerSiteID";

   /**
    * Static, so code can get the entity name without holding an instance.
    */
   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   /**
    * Key accessors return the constants unchanged; using them keeps key paths in step with the
    * constants above.
    */
   public static String channelAlertKey() {
      return CHANNEL_ALERT_KEY;
   }
   public static String dateLastSentKey() {
      return DATE_LAST_SENT_KEY;
   }
   public static String fromEmailKey() {
      return FROM_EMAIL_KEY;
   }
   public static String htmlUrlKey() {
      return HTML_URL_KEY;
   }
   public static String referenceKeyKey() {
      return REFERENCE_KEY_KEY;
   }
   public static String subjectKey() {
      return SUBJECT_KEY;
   }
   public static String textUrlKey() {
      return TEXT_URL_KEY;
   }
   public static String contentChannelNewsLetterListKey() {
      return CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY;
   }
   public static String contentChannelsKey() {
      return CONTENT_CHANNELS_KEY;
   }
   public static String newsLetterResourcesKey() {
      return NEWS_LETTER_RESOURCES_KEY;
   }
   public static String newsLetterSiteListKey() {
      return NEWS_LETTER_SITE_LIST_KEY;
   }
   public static String newsLetterSurveyListKey() {
      return NEWS_LETTER_SURVEY_LIST_KEY;
   }
   public static String ownerSiteKey() {
      return OWNER_SITE_KEY;
   }
   public static String sitesAssignedKey() {
      return SITES_ASSIGNED_KEY;
   }
   public static String surveyResultsKey() {
      return SURVEY_RESULTS_KEY;
   }
   public static String surveyResultsNewsletterListKey() {
      return SURVEY_RESULTS_NEWSLETTER_LIST_KEY;
   }
   public static String surveysAssignedKey() {
      return SURVEYS_ASSIGNED_KEY;
   }

   /**
    * Returns the name of the attribute with no accessor, for code that must refer to it by key.
    */
   public static String ownerSiteIDNonClassKey() {
      return OWNER_SITE_ID_NONCLASS_KEY;
   }

   /**
    * Casts whatever is stored under the key: null when nothing is set, and a ClassCastException if
    * a non-String value was stored there.
    */
   public String channelAlert() {
      return (String)storedValueForKey(CHANNEL_ALERT_KEY);
   }

   /**
    * Assigns through key-value coding rather than a field; passing null clears the value.
    */
   public void setChannelAlert(String aValue) {
      takeStoredValueForKey(aValue, CHANNEL_ALERT_KEY);
   }

   /**
    * Same pattern as the String getters, but the stored value must be an NSTimestamp.
    */
   public NSTimestamp dateLastSent() {
      return (NSTimestamp)storedValueForKey(DATE_LAST_SENT_KEY);
   }

   public void setDateLastSent(NSTimestamp aValue) {
      takeStoredValueForKey(aValue, DATE_LAST_SENT_KEY);
   }

   public String fromEmail() {
      return (String)storedValueForKey(FROM_EMAIL_KEY);
   }

   public void setFromEmail(String aValue) {
      takeStoredValueForKey(aValue, FROM_EMAIL_KEY);
   }

   public String htmlUrl() {
      return (String)storedValueForKey(HTML_URL_KEY);
   }

   public void setHtmlUrl(String aValue) {
      takeStoredValueForKey(aValue, HTML_URL_KEY);
   }

   public String referenceKey() {
      return (String)storedValueForKey(REFERENCE_KEY_KEY);
   }

   public void setReferenceKey(String aValue) {
      takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
   }

   public String subject() {
      return (String)storedValueForKey(SUBJECT_KEY);
   }

   public void setSubject(String aValue) {
      takeStoredValueForKey(aValue, SUBJECT_KEY);
   }

   public String textUrl() {
      return (String)storedValueForKey(TEXT_URL_KEY);
   }

   public void setTextUrl(String aValue) {
      takeStoredValueForKey(aValue, TEXT_URL_KEY);
   }

   /**
    * To-one relationship: holds a single Site, or null when none is assigned.
    */
   public Site ownerSite() {
      return (Site)storedValueForKey(OWNER_SITE_KEY);
   }

   /**
    * Replaces the owning site; nothing in this method changes any list held by the Site side.
    */
   public void setOwnerSite(Site value) {
      takeStoredValueForKey(value, OWNER_SITE_KEY);
   }

   /**
    * NSArray is raw, so the compiler does not check element types; the parameter types of the add
    * and remove methods below are the only sign that elements are ContentChannelNewsLetter
    * records.
    */
   public NSArray contentChannelNewsLetterList() {
      return (NSArray)storedValueForKey(CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
   }

   /**
    * Replaces the whole array under the key, unlike the add and remove methods, which change one
    * element.
    */
   public void setContentChannelNewsLetterList(NSArray aValue) {
      takeStoredValueForKey(aValue, CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
   }

   /**
    * Puts one object into the array under this key; nothing in this method sets any reference on
    * the added object back to this newsletter.
    */
   public void addToContentChannelNewsLetterList(ContentChannelNewsLetter object) {
      includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
   }

   /**
    * Takes one object out of the array under this key; the object itself is not changed by this
    * method.
    */
   public void removeFromContentChannelNewsLetterList(ContentChannelNewsLetter object) {
      excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
   }

   /**
    * Holds ContentChannel objects, going by the add and remove parameter types, separate from the
    * list of ContentChannelNewsLetter records above; nothing in this class keeps the two arrays in
    * step.
    */
   public NSArray contentChannels() {
      return (NSArray)storedValueForKey(CONTENT_CHANNELS_KEY);
   }

   public void setContentChannels(NSArray aValue) {
      takeStoredValueForKey(aValue, CONTENT_CHANNELS_KEY);
   }

   public void addToContentChannels(ContentChannel object) {
      includeObjectIntoPropertyWithKey(object, CONTENT_CHANNELS_KEY);
   }

   public void removeFromContentChannels(ContentChannel object) {
      excludeObjectFromPropertyWithKey(object, CONTENT_CHANNELS_KEY);
   }

   /**
    * Elements are NewsLetterResource records, going by the add and remove methods below.
    */
   public NSArray newsLetterResources() {
      return (NSArray)storedValueForKey(NEWS_LETTER_RESOURCES_KEY);
   }

   public void setNewsLetterResources(NSArray aValue) {
      takeStoredValueForKey(aValue, NEWS_LETTER_RESOURCES_KEY);
   }

   public void addToNewsLetterResources(NewsLetterResource object) {
      includeObjectIntoPropertyWithKey(object, NEWS_LETTER_RESOURCES_KEY);
   }

   public void removeFromNewsLetterResources(NewsLetterResource object) {
      excludeObjectFromPropertyWithKey(object, NEWS_LETTER_RESOURCES_KEY);
   }

   /**
    * Elements are NewsLetterSite records; sitesAssigned further down holds Site objects under its
    * own key.
    */
   public NSArray newsLetterSiteList() {
      return (NSArray)storedValueForKey(NEWS_LETTER_SITE_LIST_KEY);
   }

   public void setNewsLetterSiteList(NSArray aValue) {
      takeStoredValueForKey(aValue, NEWS_LETTER_SITE_LIST_KEY);
   }

   public void addToNewsLetterSiteList(NewsLetterSite object) {
      includeObjectIntoPropertyWithKey(object, NEWS_LETTER_SITE_LIST_KEY);
   }

   public void removeFromNewsLetterSiteList(NewsLetterSite object) {
      excludeObjectFromPropertyWithKey(object, NEWS_LETTER_SITE_LIST_KEY);
   }

   /**
    * Elements are NewsLetterSurvey records; surveysAssigned holds Survey objects under a separate
    * key.
    */
   public NSArray newsLetterSurveyList() {
      return (NSArray)storedValueForKey(NEWS_LETTER_SURVEY_LIST_KEY);
   }

   public void setNewsLetterSurveyList(NSArray aValue) {
      takeStoredValueForKey(aValue, NEWS_LETTER_SURVEY_LIST_KEY);
   }

   public void addToNewsLetterSurveyList(NewsLetterSurvey object) {
      includeObjectIntoPropertyWithKey(object, NEWS_LETTER_SURVEY_LIST_KEY);
   }

   public void removeFromNewsLetterSurveyList(NewsLetterSurvey object) {
      excludeObjectFromPropertyWithKey(object, NEWS_LETTER_SURVEY_LIST_KEY);
   }

   /**
    * Holds Site objects, going by addToSitesAssigned; edits here leave newsLetterSiteList
    * untouched.
    */
   public NSArray sitesAssigned() {
      return (NSArray)storedValueForKey(SITES_ASSIGNED_KEY);
   }

   public void setSitesAssigned(NSArray aValue) {
      takeStoredValueForKey(aValue, SITES_ASSIGNED_KEY);
   }

   public void addToSitesAssigned(Site object) {
      includeObjectIntoPropertyWithKey(object, SITES_ASSIGNED_KEY);
   }

   public void removeFromSitesAssigned(Site object) {
      excludeObjectFromPropertyWithKey(object, SITES_ASSIGNED_KEY);
   }

   /**
    * Holds SurveyResults objects; surveyResultsNewsletterList is a separate array of
    * SurveyResultsNewsLetter records.
    */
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
    * Accessor names use the model's "Newsletter" spelling, as does the key.
    */
   public NSArray surveyResultsNewsletterList() {
      return (NSArray)storedValueForKey(SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
   }

   public void setSurveyResultsNewsletterList(NSArray aValue) {
      takeStoredValueForKey(aValue, SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
   }

   public void addToSurveyResultsNewsletterList(SurveyResultsNewsLetter object) {
      includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
   }

   public void removeFromSurveyResultsNewsletterList(SurveyResultsNewsLetter object) {
      excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
   }

   /**
    * Holds Survey objects; changes here do not touch newsLetterSurveyList.
    */
   public NSArray surveysAssigned() {
      return (NSArray)storedValueForKey(SURVEYS_ASSIGNED_KEY);
   }

   public void setSurveysAssigned(NSArray aValue) {
      takeStoredValueForKey(aValue, SURVEYS_ASSIGNED_KEY);
   }

   public void addToSurveysAssigned(Survey object) {
      includeObjectIntoPropertyWithKey(object, SURVEYS_ASSIGNED_KEY);
   }

   public void removeFromSurveysAssigned(Survey object) {
      excludeObjectFromPropertyWithKey(object, SURVEYS_ASSIGNED_KEY);
   }


}
