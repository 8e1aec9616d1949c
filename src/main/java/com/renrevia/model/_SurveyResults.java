/*
 * Ties one submitted set of survey results to the records it concerns: survey, user, site, locale,
 * content, a message and a topic. It also holds three to-many arrays: per-question details,
 * newsletters, and newsletter link records. Every accessor reads or writes through the inherited
 * stored-value key-value methods under a private key constant. The static key methods expose those
 * same strings for building key paths. The newsLetters array and the surveyResultsNewsletterList
 * array are separate properties, and no method here keeps them in step.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * @see Content
 * @see DBMessage
 * @see DBTopic
 * @see Locale
 * @see Site
 * @see Survey
 * @see UserInformation
 * @see NewsLetter
 * @see SurveyResultsDetails
 * @see SurveyResultsNewsLetter
 */
@SuppressWarnings("all")
public abstract class _SurveyResults extends DatedEO  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveyResults";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String CONTENT_KEY = "content";
    
    private static final String DB_MESSAGE_KEY = "dbMessage";
    
    private static final String DB_TOPIC_KEY = "dbTopic";
    
    private static final String LOCALE_KEY = "locale";
    
    /**
     * This key holds NewsLetter records directly, while the key two below holds
     * SurveyResultsNewsLetter link records. They are distinct properties, so a change to one does
     * not appear in the other.
     */
    private static final String NEWS_LETTERS_KEY = "newsLetters";
    
    private static final String SITE_KEY = "site";
    
    private static final String SURVEY_KEY = "survey";
    
    private static final String SURVEY_RESULTS_DETAILS_KEY = "surveyResultsDetails";
    
    private static final String SURVEY_RESULTS_NEWSLETTER_LIST_KEY = "surveyResultsNewsletterList";
    
    /**
     * The key string is "user" while the accessor type is UserInformation, so key paths must use
     * "user", not the class name.
     */
    private static final String USER_KEY = "user";
    
    public static String contentKey() {
        return CONTENT_KEY;
    }
    
    public static String dbMessageKey() {
        return DB_MESSAGE_KEY;
    }
    
    public static String dbTopicKey() {
        return DB_TOPIC_KEY;
    }
    
    public static String localeKey() {
        return LOCALE_KEY;
    }
    
    public static String newsLettersKey() {
        return NEWS_LETTERS_KEY;
    }
    
    public static String siteKey() {
        return SITE_KEY;
    }
    
    public static String surveyKey() {
        return SURVEY_KEY;
    }
    
    public static String surveyResultsDetailsKey() {
        return SURVEY_RESULTS_DETAILS_KEY;
    }
    
    public static String surveyResultsNewsletterListKey() {
        return SURVEY_RESULTS_NEWSLETTER_LIST_KEY;
    }
    
    public static String userKey() {
        return USER_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String MESSAGE_ID_NONCLASS_KEY = "messageID";
    
    /**
     * These ID keys have no accessor here. viewID also has no matching relationship key in this
     * class, so it is reachable only by its string.
     */
    private static final String TOPIC_ID_NONCLASS_KEY = "topicID";
    
    private static final String USER_ID_NONCLASS_KEY = "userID";
    
    private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
    
    private static final String SURVEY_ID_NONCLASS_KEY = "surveyID";
    
    private static final String VIEW_ID_NONCLASS_KEY = "viewID";
    
    private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
    
    public static String messageIDNonClassKey() {
        return MESSAGE_ID_NONCLASS_KEY;
    }
    
    public static String topicIDNonClassKey() {
        return TOPIC_ID_NONCLASS_KEY;
    }
    
    public static String userIDNonClassKey() {
        return USER_ID_NONCLASS_KEY;
    }
    
    public static String localeIDNonClassKey() {
        return LOCALE_ID_NONCLASS_KEY;
    }
    
    public static String surveyIDNonClassKey() {
        return SURVEY_ID_NONCLASS_KEY;
    }
    
    public static String viewIDNonClassKey() {
        return VIEW_ID_NONCLASS_KEY;
    }
    
    public static String contentIDNonClassKey() {
        return CONTENT_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveyResults() {
		// No properties are given values here, so every to-one getter returns null until a value
		// is stored under its key.
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public Content content() {
        // Each to-one getter casts the stored object. A value of another class stored under the
        // same key would fail with a ClassCastException at this cast.
        return (Content)storedValueForKey(CONTENT_KEY);
    }
    
    public void setContent(final Content value) {
        takeStoredValueForKey(value, CONTENT_KEY);
    }
	
	public DBMessage dbMessage() {
        return (DBMessage)storedValueForKey(DB_MESSAGE_KEY);
    }
    
    public void setDbMessage(final DBMessage value) {
        takeStoredValueForKey(value, DB_MESSAGE_KEY);
    }
	
	public DBTopic dbTopic() {
        return (DBTopic)storedValueForKey(DB_TOPIC_KEY);
    }
    
    public void setDbTopic(final DBTopic value) {
        takeStoredValueForKey(value, DB_TOPIC_KEY);
    }
	
	public Locale locale() {
        return (Locale)storedValueForKey(LOCALE_KEY);
    }
    
    public void setLocale(final Locale value) {
        takeStoredValueForKey(value, LOCALE_KEY);
    }
	
	public Site site() {
        return (Site)storedValueForKey(SITE_KEY);
    }
    
    public void setSite(final Site value) {
        takeStoredValueForKey(value, SITE_KEY);
    }
	
	public Survey survey() {
        return (Survey)storedValueForKey(SURVEY_KEY);
    }
    
    public void setSurvey(final Survey value) {
        takeStoredValueForKey(value, SURVEY_KEY);
    }
	
	public UserInformation user() {
        return (UserInformation)storedValueForKey(USER_KEY);
    }
    
    public void setUser(final UserInformation value) {
        takeStoredValueForKey(value, USER_KEY);
    }
	
	/**
	 * Returns the array stored for the to-many "newsLetters" relationship, untyped; its elements
	 * are NewsLetter objects when added through addToNewsLetters.
	 */
	public NSArray newsLetters() {
        return (NSArray)storedValueForKey(NEWS_LETTERS_KEY);
    }
    
    /**
     * Replacing the array swaps the whole list at once. Use addToNewsLetters or
     * removeFromNewsLetters to change a single element.
     */
    public void setNewsLetters(final NSArray aValue) {
        takeStoredValueForKey(aValue, NEWS_LETTERS_KEY);
    }
    
    /**
     * Adds only to this record's newsLetters array. It creates no SurveyResultsNewsLetter link
     * record, and it leaves surveyResultsNewsletterList unchanged.
     */
    public void addToNewsLetters(final NewsLetter object) {
        includeObjectIntoPropertyWithKey(object, NEWS_LETTERS_KEY);
    }

    public void removeFromNewsLetters(final NewsLetter object) {
        excludeObjectFromPropertyWithKey(object, NEWS_LETTERS_KEY);
    }
	
	public NSArray surveyResultsDetails() {
        return (NSArray)storedValueForKey(SURVEY_RESULTS_DETAILS_KEY);
    }
    
    public void setSurveyResultsDetails(final NSArray aValue) {
        takeStoredValueForKey(aValue, SURVEY_RESULTS_DETAILS_KEY);
    }
    
    /**
     * Only this side is updated; the detail's own surveyResults link is not set by
     * includeObjectIntoPropertyWithKey and must be set separately if needed.
     */
    public void addToSurveyResultsDetails(final SurveyResultsDetails object) {
        includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_DETAILS_KEY);
    }

    public void removeFromSurveyResultsDetails(final SurveyResultsDetails object) {
        excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_DETAILS_KEY);
    }
	
	public NSArray surveyResultsNewsletterList() {
        return (NSArray)storedValueForKey(SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
    }
    
    public void setSurveyResultsNewsletterList(final NSArray aValue) {
        takeStoredValueForKey(aValue, SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
    }
    
    /**
     * Adds a link record to surveyResultsNewsletterList without touching newsLetters, so code that
     * reads both must update both itself.
     */
    public void addToSurveyResultsNewsletterList(final SurveyResultsNewsLetter object) {
        includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
    }

    public void removeFromSurveyResultsNewsletterList(final SurveyResultsNewsLetter object) {
        excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_NEWSLETTER_LIST_KEY);
    }
	
//.END 'Getters and setters'
    
}
