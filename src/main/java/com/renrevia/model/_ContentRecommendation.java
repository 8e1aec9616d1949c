package com.renrevia.model;

import com.webobjects.foundation.NSArray;

	/**
	 * Abstract base for ContentRecommendation. It has to-one relationships to content, channel,
	 * locale, owner site and task, plus four to-many relationships held as NSArray. All access
	 * goes through stored values, so the key strings must match the model.
	 */
	public abstract class _ContentRecommendation
	extends DatedEO
{
	
	private static final String ENTITY_NAME = "ContentRecommendation";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String CASE_NUMBER_KEY = "caseNumber";
	private static final String COMMENTS_KEY = "comments";
	private static final String COMPLETED_USER_ID_KEY = "completedUserID";
	private static final String COMPLETED_USER_NAME_KEY = "completedUserName";
	/**
	 * contentChannelID is a String attribute separate from the contentChannel relationship. This
	 * class never keeps the two in step.
	 */
	private static final String CONTENT_CHANNEL_ID_KEY = "contentChannelID";
	/**
	 * priority and status are Number codes whose meanings are not defined in this class.
	 */
	private static final String PRIORITY_KEY = "priority";
	private static final String REQUEST_USER_ID_KEY = "requestUserID";
	private static final String REQUEST_USER_NAME_KEY = "requestUserName";
	private static final String STATUS_KEY = "status";
	private static final String STATUS_COMMENTS_KEY = "statusComments";
	private static final String TITLE_KEY = "title";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String LOCALE_KEY = "locale";
	private static final String OWNER_SITE_KEY = "ownerSite";
	private static final String TASK_KEY = "task";
	 //one to many keys
	private static final String CONTENT_RECOMMENDATION_TAG_LIST_KEY = "contentRecommendationTagList";
	private static final String CR_SITES_KEY = "crSites";
	private static final String SITES_KEY = "sites";
	private static final String TAGS_KEY = "tags";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String TASK_ID_NONCLASS_KEY = "taskID";
	/**
	 * These four non-class keys are only published as key strings. No accessor here reads or
	 * writes them.
	 */
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String caseNumberKey()
	{
	    return CASE_NUMBER_KEY;
	}

	public static String commentsKey()
	{
	    return COMMENTS_KEY;
	}

	public static String completedUserIDKey()
	{
	    return COMPLETED_USER_ID_KEY;
	}

	public static String completedUserNameKey()
	{
	    return COMPLETED_USER_NAME_KEY;
	}

	public static String contentChannelIDKey()
	{
	    return CONTENT_CHANNEL_ID_KEY;
	}

	public static String priorityKey()
	{
	    return PRIORITY_KEY;
	}

	public static String requestUserIDKey()
	{
	    return REQUEST_USER_ID_KEY;
	}

	public static String requestUserNameKey()
	{
	    return REQUEST_USER_NAME_KEY;
	}

	public static String statusKey()
	{
	    return STATUS_KEY;
	}

	public static String statusCommentsKey()
	{
	    return STATUS_COMMENTS_KEY;
	}

	public static String titleKey()
	{
	    return TITLE_KEY;
	}

	public static String contentKey()
	{
	    return CONTENT_KEY;
	}

	public static String contentChannelKey()
	{
	    return CONTENT_CHANNEL_KEY;
	}

	public static String contentRecommendationTagListKey()
	{
	    return CONTENT_RECOMMENDATION_TAG_LIST_KEY;
	}

	public static String crSitesKey()
	{
	    return CR_SITES_KEY;
	}

	public static String localeKey()
	{
	    return LOCALE_KEY;
	}

	public static String ownerSiteKey()
	{
	    return OWNER_SITE_KEY;
	}

	public static String sitesKey()
	{
	    return SITES_KEY;
	}

	public static String tagsKey()
	{
	    return TAGS_KEY;
	}

	public static String taskKey()
	{
	    return TASK_KEY;
	}

	public static String taskIDNonClassKey()
	{
	    return TASK_ID_NONCLASS_KEY;
	}

	public static String contentIDNonClassKey()
	{
	    return CONTENT_ID_NONCLASS_KEY;
	}

	public static String localeIDNonClassKey()
	{
	    return LOCALE_ID_NONCLASS_KEY;
	}

	public static String siteIDNonClassKey()
	{
	    return SITE_ID_NONCLASS_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	/**
	 * Accessor for the caseNumber field
	 */
	public String caseNumber() {
	    return (String)storedValueForKey(CASE_NUMBER_KEY);
	}

	/**
	 * Setter for the caseNumber field
	 */
	public void setCaseNumber(String aValue) {
	    takeStoredValueForKey(aValue,CASE_NUMBER_KEY);
	}
	 		
	/**
	 * Accessor for the comments field
	 */
	public String comments() {
	    return (String)storedValueForKey(COMMENTS_KEY);
	}

	/**
	 * Setter for the comments field
	 */
	public void setComments(String aValue) {
	    takeStoredValueForKey(aValue,COMMENTS_KEY);
	}
	 		
	/**
	 * Accessor for the completedUserID field
	 */
	public String completedUserID() {
	    return (String)storedValueForKey(COMPLETED_USER_ID_KEY);
	}

	/**
	 * Setter for the completedUserID field
	 */
	public void setCompletedUserID(String aValue) {
	    takeStoredValueForKey(aValue,COMPLETED_USER_ID_KEY);
	}
	 		
	/**
	 * Accessor for the completedUserName field
	 */
	public String completedUserName() {
	    return (String)storedValueForKey(COMPLETED_USER_NAME_KEY);
	}

	/**
	 * Setter for the completedUserName field
	 */
	public void setCompletedUserName(String aValue) {
	    takeStoredValueForKey(aValue,COMPLETED_USER_NAME_KEY);
	}
	 		
	/**
	 * Accessor for the contentChannelID field
	 */
	public String contentChannelID() {
	    return (String)storedValueForKey(CONTENT_CHANNEL_ID_KEY);
	}

	/**
	 * Setter for the contentChannelID field
	 */
	public void setContentChannelID(String aValue) {
	    takeStoredValueForKey(aValue,CONTENT_CHANNEL_ID_KEY);
	}
	 		
	/**
	 * Accessor for the priority field
	 */
	public Number priority() {
	    // priority may be null and may be any Number subclass.
	    return (Number)storedValueForKey(PRIORITY_KEY);
	}

	/**
	 * Setter for the priority field
	 */
	public void setPriority(Number aValue) {
	    takeStoredValueForKey(aValue,PRIORITY_KEY);
	}
	 		
	/**
	 * Accessor for the requestUserID field
	 */
	public String requestUserID() {
	    return (String)storedValueForKey(REQUEST_USER_ID_KEY);
	}

	/**
	 * Setter for the requestUserID field
	 */
	public void setRequestUserID(String aValue) {
	    takeStoredValueForKey(aValue,REQUEST_USER_ID_KEY);
	}
	 		
	/**
	 * Accessor for the requestUserName field
	 */
	public String requestUserName() {
	    return (String)storedValueForKey(REQUEST_USER_NAME_KEY);
	}

	/**
	 * Setter for the requestUserName field
	 */
	public void setRequestUserName(String aValue) {
	    takeStoredValueForKey(aValue,REQUEST_USER_NAME_KEY);
	}
	 		
	/**
	 * Accessor for the status field
	 */
	public Number status() {
	    return (Number)storedValueForKey(STATUS_KEY);
	}

	/**
	 * Setter for the status field
	 */
	public void setStatus(Number aValue) {
	    takeStoredValueForKey(aValue,STATUS_KEY);
	}
	 		
	/**
	 * Accessor for the statusComments field
	 */
	public String statusComments() {
	    return (String)storedValueForKey(STATUS_COMMENTS_KEY);
	}

	/**
	 * Setter for the statusComments field
	 */
	public void setStatusComments(String aValue) {
	    takeStoredValueForKey(aValue,STATUS_COMMENTS_KEY);
	}
	 		
	/**
	 * Accessor for the title field
	 */
	public String title() {
	    return (String)storedValueForKey(TITLE_KEY);
	}

	/**
	 * Setter for the title field
	 */
	public void setTitle(String aValue) {
	    takeStoredValueForKey(aValue,TITLE_KEY);
	}	 	
	
	/**
	 * Accessor for the content field
	 */
	public Content content() {
	    return (Content)storedValueForKey(CONTENT_KEY);
	}

	/**
	 * Setter for the content field
	 */
	public void setContent(Content value) {
	    takeStoredValueForKey(value,CONTENT_KEY);
	}	 	
	
	/**
	 * Accessor for the contentChannel field
	 */
	public ContentChannel contentChannel() {
	    return (ContentChannel)storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	/**
	 * Setter for the contentChannel field
	 */
	public void setContentChannel(ContentChannel value) {
	    takeStoredValueForKey(value,CONTENT_CHANNEL_KEY);
	}	 	
	
	/**
	 * Accessor for the locale field
	 */
	public Locale locale() {
	    return (Locale)storedValueForKey(LOCALE_KEY);
	}

	/**
	 * Setter for the locale field
	 */
	public void setLocale(Locale value) {
	    takeStoredValueForKey(value,LOCALE_KEY);
	}	 	
	
	/**
	 * Accessor for the ownerSite field
	 */
	public Site ownerSite() {
	    // ownerSite is a single to-one Site. It is distinct from the sites to-many array.
	    return (Site)storedValueForKey(OWNER_SITE_KEY);
	}

	/**
	 * Setter for the ownerSite field
	 */
	public void setOwnerSite(Site value) {
	    takeStoredValueForKey(value,OWNER_SITE_KEY);
	}	 	
	
	/**
	 * Accessor for the task field
	 */
	public ContentRecommendationTask task() {
	    return (ContentRecommendationTask)storedValueForKey(TASK_KEY);
	}

	/**
	 * Setter for the task field
	 */
	public void setTask(ContentRecommendationTask value) {
	    takeStoredValueForKey(value,TASK_KEY);
	}	 	
	
	//one to many accessors
	/**
	 * Accessor for the contentRecommendationTagList field
	 */
	@SuppressWarnings("unchecked")
	public NSArray contentRecommendationTagList() {
	    // The NSArray is untyped, hence the unchecked suppression. Only the add and remove helpers
	    // enforce ContentRecommendationTag; the setter accepts any NSArray.
	    return (NSArray)storedValueForKey(CONTENT_RECOMMENDATION_TAG_LIST_KEY);
	}

	/**
	 * Setter for the contentRecommendationTagList field
	 */
	public void setContentRecommendationTagList(NSArray aValue) {
	    // Replaces the whole array in one step rather than merging it with the current contents.
	    takeStoredValueForKey(aValue,CONTENT_RECOMMENDATION_TAG_LIST_KEY);
	}
	
	/**
	 * includeObjectIntoPropertyWithKey changes only this object's array. It does not set the tag
	 * record's recommendation.
	 */
	public void addToContentRecommendationTagList(ContentRecommendationTag object){
		includeObjectIntoPropertyWithKey(object,CONTENT_RECOMMENDATION_TAG_LIST_KEY);
	}
	/**
	 * Removes the record from this side only. The record itself is not deleted by this call.
	 */
	public void removeFromContentRecommendationTagList(ContentRecommendationTag object){
		excludeObjectFromPropertyWithKey(object,CONTENT_RECOMMENDATION_TAG_LIST_KEY);
	}	 	
	
	/**
	 * Accessor for the crSites field
	 */
	@SuppressWarnings("unchecked")
	public NSArray crSites() {
	    return (NSArray)storedValueForKey(CR_SITES_KEY);
	}

	/**
	 * Setter for the crSites field
	 */
	public void setCrSites(NSArray aValue) {
	    takeStoredValueForKey(aValue,CR_SITES_KEY);
	}
	
	/**
	 * crSites holds CRSite objects and sites holds Site objects. This class treats them as
	 * independent keys.
	 */
	public void addToCrSites(CRSite object){
		includeObjectIntoPropertyWithKey(object,CR_SITES_KEY);
	}
	public void removeFromCrSites(CRSite object){
		excludeObjectFromPropertyWithKey(object,CR_SITES_KEY);
	}	 	
	
	/**
	 * Accessor for the sites field
	 */
	@SuppressWarnings("unchecked")
	public NSArray sites() {
	    return (NSArray)storedValueForKey(SITES_KEY);
	}

	/**
	 * Setter for the sites field
	 */
	public void setSites(NSArray aValue) {
	    takeStoredValueForKey(aValue,SITES_KEY);
	}
	
	public void addToSites(Site object){
		includeObjectIntoPropertyWithKey(object,SITES_KEY);
	}
	public void removeFromSites(Site object){
		excludeObjectFromPropertyWithKey(object,SITES_KEY);
	}	 	
	
	/**
	 * Accessor for the tags field
	 */
	@SuppressWarnings("unchecked")
	public NSArray tags() {
	    return (NSArray)storedValueForKey(TAGS_KEY);
	}

	/**
	 * Setter for the tags field
	 */
	public void setTags(NSArray aValue) {
	    takeStoredValueForKey(aValue,TAGS_KEY);
	}
	
	/**
	 * Tags added here go into the tags array, separate from contentRecommendationTagList. The
	 * shown code does not keep the two in step.
	 */
	public void addToTags(Tag object){
		includeObjectIntoPropertyWithKey(object,TAGS_KEY);
	}
	public void removeFromTags(Tag object){
		excludeObjectFromPropertyWithKey(object,TAGS_KEY);
	}	 	
}
