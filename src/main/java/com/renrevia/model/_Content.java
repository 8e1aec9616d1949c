/*
 * Maps the Content entity's attributes and relationships onto typed Java accessors over the
 * key-value storage this class inherits through DatedEO. Every getter passes one of the private
 * key strings to storedValueForKey and casts the result, and every setter passes its value to
 * takeStoredValueForKey. Each to-many relationship also gets addTo and removeFrom methods built on
 * includeObjectIntoPropertyWithKey and excludeObjectFromPropertyWithKey. The static key methods
 * return the same strings, so callers can build key paths, qualifiers or sort orderings without
 * repeating literals.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Abstract, so only a subclass can be instantiated. Its only fields are static key strings; all
 * per-object state lives in the inherited storage that storedValueForKey and takeStoredValueForKey
 * read and write.
 */
public abstract class _Content extends DatedEO {

	// Static Keys
	private static final String ENTITY_NAME = "Content";

	/**
	 * Each constant is the property name that one group of accessors below uses, and its static
	 * method returns the same string. Because both go through the same constant, editing a literal
	 * changes what the accessors touch and what callers receive together, and the two never drift
	 * apart.
	 */
	private static final String CHANGES_PENDING_KEY = "changesPending";
	private static final String DISPLAY_END_DATE_KEY = "displayEndDate";
	private static final String DISPLAY_START_DATE_KEY = "displayStartDate";
	private static final String DOCUMENT_ID_KEY = "documentID";
	private static final String EVENT_END_DATE_KEY = "eventEndDate";
	private static final String EVENT_START_DATE_KEY = "eventStartDate";
	private static final String MODERATED_KEY = "moderated";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";
	private static final String ALIAS_KEY = "alias";
	private static final String CASE_LINK_CONTENTS_KEY = "caseLinkContents";
	private static final String CHILD_LIST_KEY = "childList";
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String CONTENT_HISTORY_KEY = "contentHistory";
	private static final String CONTENT_LOCALE_REQUESTS_KEY = "contentLocaleRequests";
	private static final String CONTENT_META_DATA_LIST_KEY = "contentMetaDataList";
  private static final String CONTENT_METRICS_KEY = "contentMetrics";
	private static final String CONTENT_TEXT_LIST_KEY = "contentTextList";
	private static final String CONTENT_TEXT_PUBS_KEY = "contentTextPubs";
	private static final String CONTENT_VALUES_KEY = "contentValues";
	private static final String LOCALE_KEY = "locale";
	private static final String MASTER_CONTENT_LIST_KEY = "masterContentList";
	private static final String MASTER_CONTENTS_KEY = "masterContents";
	private static final String OWNER_SITE_KEY = "ownerSite";
	private static final String PARENT_KEY = "parent";
	private static final String QUERY_KEY = "query";
	private static final String RELATED_CONTENT_LIST_KEY = "relatedContentList";
	private static final String RELATED_CONTENTS_KEY = "relatedContents";
	private static final String SURVEY_RESULTS_LIST_KEY = "surveyResultsList";
	
	/**
	 * No getter or setter in this class uses these keys. They are returned only as strings by
	 * their static methods, so reading or writing these values means key-value coding with the
	 * returned string.
	 */
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
	private static final String QUERY_ID_NONCLASS_KEY = "queryID";
	private static final String ROOT_SITE_ID_NONCLASS_KEY = "rootSiteID";
	private static final String PARENT_CONTENT_ID_NONCLASS_KEY = "parentContentID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String ALIAS_ID_NONCLASS_KEY= "aliasID";

	
	/*************************************/
	/* Static methods for to Access Keys */
	/*************************************/
	public static String eoEntityName() {
		// Returns the entity name rather than a property key, for calls that need to name the
		// entity itself instead of one of its properties.
		return ENTITY_NAME;
	}

	public static String changesPendingKey() {
		return CHANGES_PENDING_KEY;
	}

	public static String displayEndDateKey() {
		return DISPLAY_END_DATE_KEY;
	}

	public static String displayStartDateKey() {
		return DISPLAY_START_DATE_KEY;
	}

	public static String documentIDKey() {
		return DOCUMENT_ID_KEY;
	}

	public static String eventEndDateKey() {
		return EVENT_END_DATE_KEY;
	}

	public static String eventStartDateKey() {
		return EVENT_START_DATE_KEY;
	}

	public static String moderatedKey() {
		return MODERATED_KEY;
	}

	public static String userIDKey() {
		return USER_ID_KEY;
	}

	public static String userNameKey() {
		return USER_NAME_KEY;
	}
	
	public static String aliasKey(){
		return ALIAS_KEY;
	}
	
	public static String caseLinkContentsKey(){
		return CASE_LINK_CONTENTS_KEY;
	}
	
	public static String childListKey(){
		return CHILD_LIST_KEY;
	}
	
	public static String contentChannelKey(){
		return CONTENT_CHANNEL_KEY;
	}
	
	public static String contentHistoryKey(){
		return CONTENT_HISTORY_KEY;
	}
	
	public static String contentLocaleRequestsKey(){
		return CONTENT_LOCALE_REQUESTS_KEY;
	}
	
	public static String contentMetaDataListKey(){
		return CONTENT_META_DATA_LIST_KEY;
	}
	
  public static String contentMetricsKey(){
    return CONTENT_METRICS_KEY;
  }
	
	public static String contentTextListKey(){
		return CONTENT_TEXT_LIST_KEY;
	}
	
	public static String contentTextPubsKey(){
		return CONTENT_TEXT_PUBS_KEY;
	}
	
	public static String contentValuesKey(){
		return CONTENT_VALUES_KEY;
	}
	
	public static String localeKey(){
		return LOCALE_KEY;
	}
	
	public static String masterContentListKey(){
		return MASTER_CONTENT_LIST_KEY;
	}
	
	public static String masterContentsKey(){
		return MASTER_CONTENTS_KEY;
	}
	
	public static String ownerSiteKey(){
		return OWNER_SITE_KEY;
	}
	
	public static String parentKey(){
		return PARENT_KEY;
	}
	
	public static String queryKey(){
		return QUERY_KEY;
	}
	
	public static String relatedContentListKey(){
		return RELATED_CONTENT_LIST_KEY;
	}
	
	public static String relatedContentsKey(){
		return RELATED_CONTENTS_KEY;
	}
	
	public static String surveyResultsListKey(){
		return SURVEY_RESULTS_LIST_KEY;
	}
	
	public static String contentChannelIDNonClassKey(){
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}
	
	public static String queryIDNonClassKey(){
		return QUERY_ID_NONCLASS_KEY;
	}
	
	public static String rootSiteIDNonClassKey(){
		return ROOT_SITE_ID_NONCLASS_KEY;
	}
	
	public static String parentContentIDNonClassKey(){
		return PARENT_CONTENT_ID_NONCLASS_KEY;
	}
	
	public static String localeIDNonClassKey(){
		return LOCALE_ID_NONCLASS_KEY;
	}
	
	public static String aliasIDNonClassKey(){
		return ALIAS_ID_NONCLASS_KEY;
	}
	
	/********************************/
	/* Class Attribute Encapsulation */
	/********************************/
	public String changesPending() {
		// Reads the stored value directly rather than calling a public accessor, so a subclass
		// override of changesPending() is not re-entered here. The cast throws ClassCastException
		// if a non-null value of another type was stored under this key; a null passes through as
		// null.
		return (String) storedValueForKey(CHANGES_PENDING_KEY);
	}
	
	public void setChangesPending(String aValue) {
		// This setter does no validation, trimming or null check; whatever String is passed,
		// including null, is stored as given.
		takeStoredValueForKey(aValue, CHANGES_PENDING_KEY);
	}

	public NSTimestamp displayEndDate() {
		// The display dates and the event dates are two separate pairs of timestamps. Nothing in
		// this class compares a start with its end, so an end earlier than its start is stored
		// without complaint.
		return (NSTimestamp) storedValueForKey(DISPLAY_END_DATE_KEY);
	}

	public void setDisplayEndDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_END_DATE_KEY);
	}

	public NSTimestamp displayStartDate() {
		return (NSTimestamp) storedValueForKey(DISPLAY_START_DATE_KEY);
	}

	public void setDisplayStartDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_START_DATE_KEY);
	}

	public String documentID() {
		return (String) storedValueForKey(DOCUMENT_ID_KEY);
	}

	public void setDocumentID(String aValue) {
		takeStoredValueForKey(aValue, DOCUMENT_ID_KEY);
	}

	public NSTimestamp eventEndDate() {
		return (NSTimestamp) storedValueForKey(EVENT_END_DATE_KEY);
	}

	public void setEventEndDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, EVENT_END_DATE_KEY);
	}

	public NSTimestamp eventStartDate() {
		return (NSTimestamp) storedValueForKey(EVENT_START_DATE_KEY);
	}

	public void setEventStartDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, EVENT_START_DATE_KEY);
	}

	public String moderated() {
		// Held as a String rather than a boolean, so callers compare the returned text. As with
		// every getter here, a stored value of another type fails the cast.
		return (String) storedValueForKey(MODERATED_KEY);
	}

	public void setModerated(String aValue) {
		takeStoredValueForKey(aValue, MODERATED_KEY);
	}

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
	
	public Content alias(){
		// alias and parent are to-one relationships that point back to Content, so one content can
		// reference another of the same entity. The getter returns only the directly referenced
		// object, or null when none is set, and follows no further links.
		return (Content) storedValueForKey(ALIAS_KEY);
	}
	
	public void setAlias(Content value){
		takeStoredValueForKey(value, ALIAS_KEY);
	}

	public ContentChannel contentChannel() {
		return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}
	
	public void setContentChannel(ContentChannel value) {
		takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
	}
	
	public Locale locale() {
		return (Locale) storedValueForKey(LOCALE_KEY);
	}
	
	public void setLocale(Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}
	
	public Site ownerSite() {
		return (Site) storedValueForKey(OWNER_SITE_KEY);
	}
	
	public void setOwnerSite(Site value) {
		takeStoredValueForKey(value, OWNER_SITE_KEY);
	}
	
	public Content parent(){
		// The parent relationship is the to-one counterpart of childList, but the two accessors
		// are separate: setting a parent here calls nothing on the childList key.
		return (Content) storedValueForKey(PARENT_KEY);
	}
	
	public void setParent(Content value) {
		takeStoredValueForKey(value, PARENT_KEY);
	}
	
	public Query query() {
		return (Query) storedValueForKey(QUERY_KEY);
	}
	
	public void setQuery(Query value) {
		takeStoredValueForKey(value, QUERY_KEY);
	}

	
	/**
	 * To-many getters return a raw NSArray, so callers cast each element. The element type, here
	 * CaseLinkContent, is stated only by the parameter of the matching addTo and removeFrom
	 * methods.
	 */
	public NSArray caseLinkContents(){
		return (NSArray) storedValueForKey(CASE_LINK_CONTENTS_KEY);
	}
	
	public void setCaseLinkContents(NSArray aValue) {
		// Replaces the whole relationship array in one step, unlike addTo and removeFrom, which
		// change a single member. No element type check is made on the array passed in.
		takeStoredValueForKey(aValue, CASE_LINK_CONTENTS_KEY);
	}
	
	public void addToCaseLinkContents(CaseLinkContent object) {
		// Adds one object under this key through includeObjectIntoPropertyWithKey. The typed
		// parameter is the only compile-time check on what ends up in the array.
		includeObjectIntoPropertyWithKey(object, CASE_LINK_CONTENTS_KEY);
	}
	
	public void removeFromCaseLinkContents(CaseLinkContent object) {
		// Uses the same key as the add method, so an object added with addToCaseLinkContents is
		// removed from the same array.
		excludeObjectFromPropertyWithKey(object, CASE_LINK_CONTENTS_KEY);
	}
	
	public NSArray childList(){
		return (NSArray) storedValueForKey(CHILD_LIST_KEY);
	}
	
	public void setChildList(NSArray aValue) {
		takeStoredValueForKey(aValue, CHILD_LIST_KEY);
	}
	
	public void addToChildList(Content object) {
		// Passes only the childList key on this object; the method makes no call to setParent on
		// the added content.
		includeObjectIntoPropertyWithKey(object, CHILD_LIST_KEY);
	}
	
	public void removeFromChildList(Content object) {
		// Likewise, removing a child does not clear that child's parent reference in this method.
		excludeObjectFromPropertyWithKey(object, CHILD_LIST_KEY);
	}
	
	public NSArray contentHistory(){
		return (NSArray) storedValueForKey(CONTENT_HISTORY_KEY);
	}
	
	public void setContentHistory(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_HISTORY_KEY);
	}
	
	public void addToContentHistory(ContentHistory object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_HISTORY_KEY);
	}
	
	public void removeFromContentHistory(ContentHistory object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_HISTORY_KEY);
	}
	
	public NSArray contentLocaleRequests(){
		return (NSArray) storedValueForKey(CONTENT_LOCALE_REQUESTS_KEY);
	}
	
	public void setContentLocaleRequests(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_LOCALE_REQUESTS_KEY);
	}
	
	public void addToContentLocaleRequests(ContentLocaleRequest object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_LOCALE_REQUESTS_KEY);
	}
	
	public void removeFromContentLocaleRequests(ContentLocaleRequest object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_LOCALE_REQUESTS_KEY);
	}
	
	public NSArray contentMetaDataList(){
		return (NSArray) storedValueForKey(CONTENT_META_DATA_LIST_KEY);
	}
	
	public void setContentMetaDataList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_META_DATA_LIST_KEY);
	}
	
	public void addToContentMetaDataList(ContentMetaData object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_META_DATA_LIST_KEY);
	}
	
	public void removeFromContentMetaDataList(ContentMetaData object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_META_DATA_LIST_KEY);
	}

  public NSArray contentMetrics() {
    // Follows the same four-method pattern as the other to-many keys, with ContentMetrics as the
    // element type taken by add and remove.
    return (NSArray) storedValueForKey(CONTENT_METRICS_KEY);
  }
  
  public void setContentMetrics(NSArray aValue) {
    takeStoredValueForKey(aValue, CONTENT_METRICS_KEY);
  }
  
  public void addToContentMetrics(ContentMetrics object) {
    includeObjectIntoPropertyWithKey(object, CONTENT_METRICS_KEY);
  }
  
  public void removeFromContentMetrics(ContentMetrics object) {
    excludeObjectFromPropertyWithKey(object, CONTENT_METRICS_KEY);
  }
	
	public NSArray contentTextList(){
		return (NSArray) storedValueForKey(CONTENT_TEXT_LIST_KEY);
	}
	
	public void setContentTextList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_TEXT_LIST_KEY);
	}
	
	public void addToContentTextList(ContentText object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_LIST_KEY);
	}
	
	public void removeFromContentTextList(ContentText object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_LIST_KEY);
	}
	
	public NSArray contentTextPubs(){
		return (NSArray) storedValueForKey(CONTENT_TEXT_PUBS_KEY);
	}
	
	public void setContentTextPubs(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_TEXT_PUBS_KEY);
	}
	
	public void addToContentTextPubs(ContentTextPub object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_PUBS_KEY);
	}
	
	public void removeFromContentTextPubs(ContentTextPub object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_PUBS_KEY);
	}
	
	public NSArray contentValues(){
		return (NSArray) storedValueForKey(CONTENT_VALUES_KEY);
	}
	
	public void setContentValues(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_VALUES_KEY);
	}
	
	public void addToContentValues(ContentValue object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_VALUES_KEY);
	}
	
	public void removeFromContentValues(ContentValue object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_VALUES_KEY);
	}
	
	public NSArray masterContentList(){
		// Holds ContentAssociation records, whose masterContent and relatedContent each point at a
		// Content, whereas masterContents holds Content objects directly. Adding to one key here
		// never adds to the other, so the two are kept in line only by separate calls.
		return (NSArray) storedValueForKey(MASTER_CONTENT_LIST_KEY);
	}
	
	public void setMasterContentList(NSArray aValue) {
		takeStoredValueForKey(aValue, MASTER_CONTENT_LIST_KEY);
	}
	
	public void addToMasterContentList(ContentAssociation object) {
		includeObjectIntoPropertyWithKey(object, MASTER_CONTENT_LIST_KEY);
	}
	
	public void removeFromMasterContentList(ContentAssociation object) {
		excludeObjectFromPropertyWithKey(object, MASTER_CONTENT_LIST_KEY);
	}
	
	public NSArray masterContents(){
		return (NSArray) storedValueForKey(MASTER_CONTENTS_KEY);
	}
	
	public void setMasterContents(NSArray aValue) {
		takeStoredValueForKey(aValue, MASTER_CONTENTS_KEY);
	}
	
	public void addToMasterContents(Content object) {
		// Passes only the masterContents key; no ContentAssociation is created or changed, so
		// masterContentList does not gain a matching record from this call.
		includeObjectIntoPropertyWithKey(object, MASTER_CONTENTS_KEY);
	}
	
	public void removeFromMasterContents(Content object) {
		excludeObjectFromPropertyWithKey(object, MASTER_CONTENTS_KEY);
	}
	
	public NSArray relatedContentList(){
		// Pairs with relatedContents in the same way as masterContentList pairs with
		// masterContents: association records here, Content objects there, each changed only
		// through its own methods.
		return (NSArray) storedValueForKey(RELATED_CONTENT_LIST_KEY);
	}
	
	public void setRelatedContentList(NSArray aValue) {
		takeStoredValueForKey(aValue, RELATED_CONTENT_LIST_KEY);
	}
	
	public void addToRelatedContentList(ContentAssociation object) {
		includeObjectIntoPropertyWithKey(object, RELATED_CONTENT_LIST_KEY);
	}
	
	public void removeFromRelatedContentList(ContentAssociation object) {
		excludeObjectFromPropertyWithKey(object, RELATED_CONTENT_LIST_KEY);
	}
	
	public NSArray relatedContents(){
		return (NSArray) storedValueForKey(RELATED_CONTENTS_KEY);
	}
	
	public void setRelatedContents(NSArray aValue) {
		takeStoredValueForKey(aValue, RELATED_CONTENTS_KEY);
	}
	
	public void addToRelatedContents(Content object) {
		// Passes only the relatedContents key, so relatedContentList and any other content's
		// arrays are unchanged by this call.
		includeObjectIntoPropertyWithKey(object, RELATED_CONTENTS_KEY);
	}
	
	public void removeFromRelatedContents(Content object) {
		excludeObjectFromPropertyWithKey(object, RELATED_CONTENTS_KEY);
	}
	
	public NSArray surveyResultsList(){
		// Like every other to-many group in this class, this one has a getter, a setter that
		// replaces the whole array, and single-object add and remove methods.
		return (NSArray) storedValueForKey(SURVEY_RESULTS_LIST_KEY);
	}
	
	public void setSurveyResultsList(NSArray aValue) {
		takeStoredValueForKey(aValue, SURVEY_RESULTS_LIST_KEY);
	}
	
	public void addToSurveyResultsList(SurveyResults object) {
		includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_LIST_KEY);
	}
	
	public void removeFromSurveyResultsList(SurveyResults object) {
		excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_LIST_KEY);
	}
	
	

	

}
