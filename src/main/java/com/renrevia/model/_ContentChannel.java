/*
 * Declares the stored properties of a content channel record. Each property has a private key
 * string, a public static method that returns that string, and typed accessors that read or write
 * the value under that key through inherited key-value calls. Plain attributes are Strings or
 * Numbers. To-one relationships return a single related object. To-many relationships return an
 * NSArray and also have add and remove methods for single members. Every accessor reads its key
 * from the same constant as its key method, so the two cannot drift apart, and the class adds no
 * logic beyond this name-to-key mapping.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Abstract, so only a subclass can be instantiated. The stored-value calls that every accessor
 * below relies on (storedValueForKey, takeStoredValueForKey, includeObjectIntoPropertyWithKey and
 * excludeObjectFromPropertyWithKey) come from XMLSchemaOwner or its ancestors.
 */
public abstract class _ContentChannel extends XMLSchemaOwner  {
	
	/**
	 * Key strings are private, so outside code obtains them only through the static methods below,
	 * which return these exact values. Editing a string here renames the property for its key
	 * method and its accessors at once, and it must keep matching what the inherited key-value
	 * calls expect for that property.
	 */
	private static final String ENTITY_NAME           					= "ContentChannel";
	/**
	 * Attribute keys run from here to WORK_FLOW_ID_KEY. Flag-like ones such as this are read and
	 * written as String rather than Boolean, so callers interpret the text themselves.
	 */
	private static final String ALLOW_CHECK_OUT_KEY         			= "allowCheckOut";
	private static final String ALLOW_RECOMMENDATIONS_KEY   			= "allowRecommendations";
	private static final String APPROVE_WORKFLOW_MAIL_KEY   			= "approveWorkflowMail";
	private static final String ASSOCIABLE_KEY              			= "associable";
	private static final String COUNTER_KEY                 			= "counter";
	private static final String COUNTER_PREFIX_KEY          			= "counterPrefix";
	private static final String HAS_PRIORITY_KEY            			= "hasPriority";
	private static final String HAS_RELATED_CONTENT_KEY     			= "hasRelatedContent";
	private static final String HAS_TALK_BACK_KEY           			= "hasTalkBack";
	private static final String IS_EVENT_KEY                			= "isEvent";
	private static final String MODERATED_KEY               			= "moderated";
	private static final String NUMBER_OF_VERSIONS_KEY      			= "numberOfVersions";
	private static final String PROPERTIES_TO_DISPLAY_KEY   			= "propertiesToDisplay";
	/**
	 * The doubled KEY suffix arises because the property itself is named referenceKey, which is
	 * why its key method is referenceKeyKey().
	 */
	private static final String REFERENCE_KEY_KEY           			= "referenceKey";
	private static final String REJECT_WORKFLOW_MAIL_KEY    			= "rejectWorkflowMail";
	private static final String REJECT_WORKFLOW_MAIL_TO_GROUP_KEY 		= "rejectWorkflowMailToGroup";
	private static final String REMOVE_VERSIONS_KEY         			= "removeVersions";
	private static final String REVIEW_DATE_KEY             			= "reviewDate";
	private static final String TRACK_USER_ACTIVITY_KEY     			= "trackUserActivity";
	private static final String VALIDATE_HTML_KEY           			= "validateHtml";
	private static final String VALID_TIME_FRAME_KEY        			= "validTimeFrame";
	private static final String WORK_FLOW_ID_KEY           				= "workFlowID";
	/**
	 * Relationship keys run from here to XML_SCHEMAS_KEY and cover both to-one properties
	 * (lookupCode, rating, site, workflow) and to-many ones. The key methods do not separate the
	 * two kinds; only the accessor return types tell them apart.
	 */
	private static final String ALLOWED_USER_GROUPS_KEY 				= "allowedUserGroups";
	private static final String CHANNEL_USER_GROUP_LIST_KEY 			= "channelUserGroupList";
	private static final String CONTENT_CHANNEL_ASSOCIATION_PARENTS_KEY 	= "contentChannelAssociationParents";
	private static final String CONTENT_CHANNEL_ASSOCIATION_SUBORDINATES_KEY = "contentChannelAssociationSubordinates";
	private static final String CONTENT_CHANNEL_METRICS_TAG_LIST_KEY 	= "contentChannelMetricsTagList";
	private static final String CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY 	= "contentChannelNewsLetterList";
	private static final String CONTENT_CHANNEL_PRIVILEGES_KEY 			= "contentChannelPrivileges";
	private static final String CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY 	= "contentChannelRequiredTagList";
	private static final String CONTENT_CHANNEL_RESOURCES_KEY 			= "contentChannelResources";
	private static final String CONTENT_CHANNEL_TAG_LIST_KEY 			= "contentChannelTagList";
	private static final String CONTENT_PREVIEW_URLS_KEY 				= "contentPreviewUrls";
	private static final String DATA_LIST_LIST_KEY 						= "dataListList";
	private static final String LOOKUP_CODE_KEY 						= "lookupCode";
	private static final String METRIC_TAGS_KEY 						= "metricTags";
	private static final String NEWS_LETTERS_KEY 						= "newsLetters";
	private static final String QUERIES_KEY 							= "queries";
	private static final String RATING_KEY 								= "rating";
	private static final String REGISTERED_TO_SITES_KEY 				= "registeredToSites";
	private static final String REQUEST_LOCALES_KEY 					= "requestLocales";
	private static final String REQUIRED_CATEGORIES_KEY 				= "requiredCategories";
	private static final String SITE_KEY 								= "site";
	private static final String SITE_REGISTERED_CHANNELS_KEY 			= "siteRegisteredChannels";
	private static final String TAGS_KEY 								= "tags";
	private static final String TRANSLATION_REQUEST_LOCALES_KEY 		= "translationRequestLocales";
	private static final String WORKFLOW_KEY 							= "workflow";
	private static final String XML_SCHEMAS_KEY 						= "xmlSchemas";
	/**
	 * These three keys have static getters, but no instance accessor in this class reads or writes
	 * values under them.
	 */
	private static final String LOOKUP_CODE_ID_NONCLASS_KEY				= "lookupCodeID";
	private static final String SURVEY_ID_NONCLASS_KEY					= "surveyID";
	private static final String SITE_ID_NONCLASS_KEY					= "siteID";

	// Entity Name
	public static String eoEntityName() {
		// Static, like every key method here, so it can be called without an instance of any
		// subclass.
		return ENTITY_NAME;
	}

	// Attribute Keys
	public static String allowCheckOutKey() {
		// Each key method returns its constant unchanged. A caller that builds a key path from
		// allowCheckOutKey() therefore names the same property that allowCheckOut() reads.
		return ALLOW_CHECK_OUT_KEY;
	}
	public static String allowRecommendationsKey() {
		return ALLOW_RECOMMENDATIONS_KEY;
	}
	public static String approveWorkflowMailKey() {
		return APPROVE_WORKFLOW_MAIL_KEY;
	}
	public static String associableKey() {
		return ASSOCIABLE_KEY;
	}
	public static String counterKey() {
		return COUNTER_KEY;
	}
	public static String counterPrefixKey() {
		return COUNTER_PREFIX_KEY;
	}
	public static String hasPriorityKey() {
		return HAS_PRIORITY_KEY;
	}
	public static String hasRelatedContentKey() {
		return HAS_RELATED_CONTENT_KEY;
	}
	public static String hasTalkBackKey() {
		return HAS_TALK_BACK_KEY;
	}
	public static String isEventKey() {
		return IS_EVENT_KEY;
	}
	public static String moderatedKey() {
		return MODERATED_KEY;
	}
	public static String numberOfVersionsKey() {
		return NUMBER_OF_VERSIONS_KEY;
	}
	public static String propertiesToDisplayKey() {
		return PROPERTIES_TO_DISPLAY_KEY;
	}
	public static String referenceKeyKey() {
		return REFERENCE_KEY_KEY;
	}
	public static String rejectWorkflowMailKey() {
		return REJECT_WORKFLOW_MAIL_KEY;
	}
	public static String rejectWorkflowMailToGroupKey() {
		return REJECT_WORKFLOW_MAIL_TO_GROUP_KEY;
	}
	public static String removeVersionsKey() {
		return REMOVE_VERSIONS_KEY;
	}
	public static String reviewDateKey() {
		return REVIEW_DATE_KEY;
	}
	public static String trackUserActivityKey() {
		return TRACK_USER_ACTIVITY_KEY;
	}
	public static String validateHtmlKey() {
		return VALIDATE_HTML_KEY;
	}
	public static String validTimeFrameKey() {
		return VALID_TIME_FRAME_KEY;
	}
	public static String workFlowIDKey() {
		// workFlowID is a String attribute under its own key, separate from the workflow to-one
		// relationship further down. Nothing in this class keeps the two in step.
		return WORK_FLOW_ID_KEY;
	}
	
	// Relationship Keys
	public static String allowedUserGroupsKey() {
		// allowedUserGroupsKey names a to-many whose members are Tag objects, as
		// addToAllowedUserGroups shows, not a user-group class. For that, see
		// channelUserGroupListKey.
		return ALLOWED_USER_GROUPS_KEY;
	}
	public static String channelUserGroupListKey() {
		return CHANNEL_USER_GROUP_LIST_KEY;
	}
	public static String contentChannelAssociationParentsKey() {
		return CONTENT_CHANNEL_ASSOCIATION_PARENTS_KEY;
	}
	public static String contentChannelAssociationSubordinatesKey() {
		return CONTENT_CHANNEL_ASSOCIATION_SUBORDINATES_KEY;
	}
	public static String contentChannelMetricsTagListKey() {
		return CONTENT_CHANNEL_METRICS_TAG_LIST_KEY;
	}
	public static String contentChannelNewsLetterListKey() {
		return CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY;
	}
	public static String contentChannelPrivilegesKey() {
		return CONTENT_CHANNEL_PRIVILEGES_KEY;
	}
	public static String contentChannelRequiredTagListKey() {
		return CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY;
	}
	public static String contentChannelResourcesKey() {
		return CONTENT_CHANNEL_RESOURCES_KEY;
	}
	public static String contentChannelTagListKey() {
		return CONTENT_CHANNEL_TAG_LIST_KEY;
	}
	public static String contentPreviewUrlsKey() {
		return CONTENT_PREVIEW_URLS_KEY;
	}
	public static String dataListListKey() {
		return DATA_LIST_LIST_KEY;
	}
	public static String lookupCodeKey() {
		// lookupCodeKey names a to-one relationship even though it sits among the to-many keys;
		// lookupCode() returns a single LookupCode.
		return LOOKUP_CODE_KEY;
	}

	public static String metricTagsKey() {
		return METRIC_TAGS_KEY;
	}
	public static String newsLettersKey() {
		return NEWS_LETTERS_KEY;
	}
	public static String queriesKey() {
		return QUERIES_KEY;
	}
	public static String ratingKey() {
		// ratingKey names the to-one relationship whose value is a Survey, as rating() shows. Go
		// by that type, not by the key name.
		return RATING_KEY;
	}
	public static String registeredToSitesKey() {
		return REGISTERED_TO_SITES_KEY;
	}
	public static String requestLocalesKey() {
		// requestLocalesKey names the to-many holding TranslationRequestLocales objects, whereas
		// translationRequestLocalesKey names the one holding Locale objects. The names alone make
		// them easy to swap.
		return REQUEST_LOCALES_KEY;
	}
	public static String requiredCategoriesKey() {
		return REQUIRED_CATEGORIES_KEY;
	}
	public static String siteKey() {
		return SITE_KEY;
	}
	public static String siteRegisteredChannelsKey() {
		return SITE_REGISTERED_CHANNELS_KEY;
	}
	public static String tagsKey() {
		return TAGS_KEY;
	}
	public static String translationRequestLocalesKey() {
		return TRANSLATION_REQUEST_LOCALES_KEY;
	}
	public static String workflowKey() {
		return WORKFLOW_KEY;
	}
	public static String xmlSchemasKey() {
		return XML_SCHEMAS_KEY;
	}

	// Non-Class Keys
	public static String lookupCodeIDNonClassKey() {
		// Only the key string is exposed here. A lookup by this key goes through the inherited
		// key-value calls, not through any accessor of this class.
		return LOOKUP_CODE_ID_NONCLASS_KEY;
	}
	public static String surveyIDNonClassKey() {
		return SURVEY_ID_NONCLASS_KEY;
	}
	public static String siteIDNonClassKey() {
		return SITE_ID_NONCLASS_KEY;
	}
	
	// Attributes
	public String allowCheckOut() {
		// Attribute getters cast whatever is stored under the key. A stored null comes back as
		// null, while a stored value of another type makes the cast throw ClassCastException here.
		return (String)storedValueForKey(ALLOW_CHECK_OUT_KEY);
	}
	public void setAllowCheckOut(String aValue) {
		// Setters pass the value through unchanged, null included. No format, length or range
		// check happens in this class.
		takeStoredValueForKey(aValue, ALLOW_CHECK_OUT_KEY);
	}
	public String allowRecommendations() {
		return (String)storedValueForKey(ALLOW_RECOMMENDATIONS_KEY);
	}
	public void setAllowRecommendations(String aValue) {
		takeStoredValueForKey(aValue, ALLOW_RECOMMENDATIONS_KEY);
	}
	public String approveWorkflowMail() {
		return (String)storedValueForKey(APPROVE_WORKFLOW_MAIL_KEY);
	}
	public void setApproveWorkflowMail(String aValue) {
		takeStoredValueForKey(aValue, APPROVE_WORKFLOW_MAIL_KEY);
	}
	public String associable() {
		return (String)storedValueForKey(ASSOCIABLE_KEY);
	}
	public void setAssociable(String aValue) {
		takeStoredValueForKey(aValue, ASSOCIABLE_KEY);
	}
	public Number counter() {
		// counter is returned as a Number with no default, so callers choose intValue() or
		// longValue() and must handle null first or get a NullPointerException.
		return (Number)storedValueForKey(COUNTER_KEY);
	}
	public void setCounter(Number aValue) {
		// Any Number subclass compiles here, so an Integer and a Long are both accepted for the
		// same key.
		takeStoredValueForKey(aValue, COUNTER_KEY);
	}
	public String counterPrefix() {
		return (String)storedValueForKey(COUNTER_PREFIX_KEY);
	}
	public void setCounterPrefix(String aValue) {
		takeStoredValueForKey(aValue, COUNTER_PREFIX_KEY);
	}
	public String hasPriority() {
		return (String)storedValueForKey(HAS_PRIORITY_KEY);
	}
	public void setHasPriority(String aValue) {
		takeStoredValueForKey(aValue, HAS_PRIORITY_KEY);
	}
	public String hasRelatedContent() {
		return (String)storedValueForKey(HAS_RELATED_CONTENT_KEY);
	}
	public void setHasRelatedContent(String aValue) {
		takeStoredValueForKey(aValue, HAS_RELATED_CONTENT_KEY);
	}
	public String hasTalkBack() {
		return (String)storedValueForKey(HAS_TALK_BACK_KEY);
	}
	public void setHasTalkBack(String aValue) {
		takeStoredValueForKey(aValue, HAS_TALK_BACK_KEY);
	}
	public String isEvent() {
		return (String)storedValueForKey(IS_EVENT_KEY);
	}
	public void setIsEvent(String aValue) {
		takeStoredValueForKey(aValue, IS_EVENT_KEY);
	}
	public String moderated() {
		return (String)storedValueForKey(MODERATED_KEY);
	}
	public void setModerated(String aValue) {
		takeStoredValueForKey(aValue, MODERATED_KEY);
	}
	public Number numberOfVersions() {
		// Same pattern as counter. The Number is returned as stored, with no default or bounds
		// applied here.
		return (Number)storedValueForKey(NUMBER_OF_VERSIONS_KEY);
	}
	public void setNumberOfVersions(Number aValue) {
		takeStoredValueForKey(aValue, NUMBER_OF_VERSIONS_KEY);
	}
	public Number propertiesToDisplay() {
		// propertiesToDisplay is numeric, not a list, despite its plural name. Callers get a
		// Number and must unbox it themselves.
		return (Number)storedValueForKey(PROPERTIES_TO_DISPLAY_KEY);
	}
	public void setPropertiesToDisplay(Number aValue) {
		takeStoredValueForKey(aValue, PROPERTIES_TO_DISPLAY_KEY);
	}
	public String referenceKey() {
		return (String)storedValueForKey(REFERENCE_KEY_KEY);
	}
	public void setReferenceKey(String aValue) {
		takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
	}
	public String rejectWorkflowMail() {
		return (String)storedValueForKey(REJECT_WORKFLOW_MAIL_KEY);
	}
	public void setRejectWorkflowMail(String aValue) {
		takeStoredValueForKey(aValue, REJECT_WORKFLOW_MAIL_KEY);
	}
	public String rejectWorkflowMailToGroup() {
		return (String)storedValueForKey(REJECT_WORKFLOW_MAIL_TO_GROUP_KEY);
	}
	public void setRejectWorkflowMailToGroup(String aValue) {
		takeStoredValueForKey(aValue, REJECT_WORKFLOW_MAIL_TO_GROUP_KEY);
	}
	public String removeVersions() {
		return (String)storedValueForKey(REMOVE_VERSIONS_KEY);
	}
	public void setRemoveVersions(String aValue) {
		takeStoredValueForKey(aValue, REMOVE_VERSIONS_KEY);
	}
	public Number reviewDate() {
		// reviewDate is typed as Number rather than a date object, so any conversion to a time
		// value is left to the caller.
		return (Number)storedValueForKey(REVIEW_DATE_KEY);
	}
	public void setReviewDate(Number aValue) {
		takeStoredValueForKey(aValue, REVIEW_DATE_KEY);
	}
	public String trackUserActivity() {
		return (String)storedValueForKey(TRACK_USER_ACTIVITY_KEY);
	}
	public void setTrackUserActivity(String aValue) {
		takeStoredValueForKey(aValue, TRACK_USER_ACTIVITY_KEY);
	}
	public String validateHtml() {
		return (String)storedValueForKey(VALIDATE_HTML_KEY);
	}
	public void setValidateHtml(String aValue) {
		takeStoredValueForKey(aValue, VALIDATE_HTML_KEY);
	}
	public Number validTimeFrame() {
		// validTimeFrame is also a raw Number. No unit or range is enforced in this class.
		return (Number)storedValueForKey(VALID_TIME_FRAME_KEY);
	}
	public void setValidTimeFrame(Number aValue) {
		takeStoredValueForKey(aValue, VALID_TIME_FRAME_KEY);
	}
	public String workFlowID() {
		return (String)storedValueForKey(WORK_FLOW_ID_KEY);
	}
	public void setWorkFlowID(String aValue) {
		takeStoredValueForKey(aValue, WORK_FLOW_ID_KEY);
	}
	
	// ToOne Relationships
	public LookupCode lookupCode() {
		// To-one getters use the same stored-value read as attributes and cast the result to the
		// related class, returning null when the stored value is null.
		return (LookupCode)storedValueForKey(LOOKUP_CODE_KEY);
	}
	public void setLookupCode(LookupCode value) {
		// Passing null stores null under the key. Passing a new LookupCode replaces the previous
		// one, since a to-one key holds a single object.
		takeStoredValueForKey(value, LOOKUP_CODE_KEY);
	}
	public Survey rating() {
		return (Survey)storedValueForKey(RATING_KEY);
	}
	public void setRating(Survey value) {
		takeStoredValueForKey(value, RATING_KEY);
	}
	public Site site() {
		// site is a single Site. It is distinct from the registeredToSites to-many of Site objects
		// and from the siteRegisteredChannels list of SiteContentChannel objects, and each is
		// stored under its own key.
		return (Site)storedValueForKey(SITE_KEY);
	}
	public void setSite(Site value) {
		takeStoredValueForKey(value, SITE_KEY);
	}
	public Workflow workflow() {
		return (Workflow)storedValueForKey(WORKFLOW_KEY);
	}
	public void setWorkflow(Workflow value) {
		takeStoredValueForKey(value, WORKFLOW_KEY);
	}
	
	// ToMany Relationships
	public NSArray allowedUserGroups() {
		// To-many getters return an untyped NSArray, so callers cast each element. The element
		// class is stated only by the parameter type of the matching add and remove methods.
		return (NSArray)storedValueForKey(ALLOWED_USER_GROUPS_KEY);
	}
	public void setAllowedUserGroups(NSArray aValue) {
		// Replaces the whole array under the key. Because the parameter is a plain NSArray, the
		// compiler does not check that its elements are Tag objects, unlike the add method below.
		takeStoredValueForKey(aValue, ALLOWED_USER_GROUPS_KEY);
	}
	public void addToAllowedUserGroups(Tag object) {
		// Adds one Tag through the inherited include call and leaves existing members in place.
		// This differs from the setter, which swaps the entire array.
		includeObjectIntoPropertyWithKey(object, ALLOWED_USER_GROUPS_KEY);
	}
	public void removeFromAllowedUserGroups(Tag object) {
		// Affects only this key. The same Tag may still sit in metricTags, requiredCategories or
		// tags, which use the same element type but separate keys.
		excludeObjectFromPropertyWithKey(object, ALLOWED_USER_GROUPS_KEY);
	}
	public NSArray channelUserGroupList() {
		// Holds ChannelUserGroups objects, a different element type from the Tag members of
		// allowedUserGroups.
		return (NSArray)storedValueForKey(CHANNEL_USER_GROUP_LIST_KEY);
	}
	public void setChannelUserGroupList(NSArray aValue) {
		takeStoredValueForKey(aValue, CHANNEL_USER_GROUP_LIST_KEY);
	}
	public void addToChannelUserGroupList(ChannelUserGroups object) {
		includeObjectIntoPropertyWithKey(object, CHANNEL_USER_GROUP_LIST_KEY);
	}
	public void removeFromChannelUserGroupList(ChannelUserGroups object) {
		excludeObjectFromPropertyWithKey(object, CHANNEL_USER_GROUP_LIST_KEY);
	}
	public NSArray contentChannelAssociationParents() {
		// Parents and subordinates both take ContentChannelAssociation objects. Which list an
		// association lands in depends solely on which add method the caller picks, so the
		// compiler cannot catch a swap.
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_ASSOCIATION_PARENTS_KEY);
	}
	public void setContentChannelAssociationParents(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_ASSOCIATION_PARENTS_KEY);
	}
	public void addToContentChannelAssociationParents(ContentChannelAssociation object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_ASSOCIATION_PARENTS_KEY);
	}
	public void removeFromContentChannelAssociationParents(ContentChannelAssociation object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_ASSOCIATION_PARENTS_KEY);
	}
	public NSArray contentChannelAssociationSubordinates() {
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_ASSOCIATION_SUBORDINATES_KEY);
	}
	public void setContentChannelAssociationSubordinates(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_ASSOCIATION_SUBORDINATES_KEY);
	}
	public void addToContentChannelAssociationSubordinates(ContentChannelAssociation object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_ASSOCIATION_SUBORDINATES_KEY);
	}
	public void removeFromContentChannelAssociationSubordinates(ContentChannelAssociation object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_ASSOCIATION_SUBORDINATES_KEY);
	}
	public NSArray contentChannelMetricsTagList() {
		// Holds ContentChannelMetricsTag objects, while metricTags further down holds plain Tag
		// objects. Both exist under separate keys.
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_METRICS_TAG_LIST_KEY);
	}
	public void setContentChannelMetricsTagList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_METRICS_TAG_LIST_KEY);
	}
	public void addToContentChannelMetricsTagList(ContentChannelMetricsTag object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_METRICS_TAG_LIST_KEY);
	}
	public void removeFromContentChannelMetricsTagList(ContentChannelMetricsTag object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_METRICS_TAG_LIST_KEY);
	}
	public NSArray contentChannelNewsLetterList() {
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
	}
	public void setContentChannelNewsLetterList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
	}
	public void addToContentChannelNewsLetterList(ContentChannelNewsLetter object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
	}
	public void removeFromContentChannelNewsLetterList(ContentChannelNewsLetter object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_NEWS_LETTER_LIST_KEY);
	}
	public NSArray contentChannelPrivileges() {
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_PRIVILEGES_KEY);
	}
	public void setContentChannelPrivileges(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_PRIVILEGES_KEY);
	}
	public void addToContentChannelPrivileges(ContentChannelPrivilege object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_PRIVILEGES_KEY);
	}
	public void removeFromContentChannelPrivileges(ContentChannelPrivilege object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_PRIVILEGES_KEY);
	}
	public NSArray contentChannelRequiredTagList() {
		// Holds ContentChannelRequiredTag objects. requiredCategories further down holds Tag
		// objects instead.
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY);
	}
	public void setContentChannelRequiredTagList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY);
	}
	public void addToContentChannelRequiredTagList(ContentChannelRequiredTag object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY);
	}
	public void removeFromContentChannelRequiredTagList(ContentChannelRequiredTag object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY);
	}
	public NSArray contentChannelResources() {
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_RESOURCES_KEY);
	}
	public void setContentChannelResources(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_RESOURCES_KEY);
	}
	public void addToContentChannelResources(ContentChannelResource object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_RESOURCES_KEY);
	}
	public void removeFromContentChannelResources(ContentChannelResource object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_RESOURCES_KEY);
	}
	public NSArray contentChannelTagList() {
		// Holds ContentChannelTag objects, separate from the tags to-many of plain Tag objects.
		return (NSArray)storedValueForKey(CONTENT_CHANNEL_TAG_LIST_KEY);
	}
	public void setContentChannelTagList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_CHANNEL_TAG_LIST_KEY);
	}
	public void addToContentChannelTagList(ContentChannelTag object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_TAG_LIST_KEY);
	}
	public void removeFromContentChannelTagList(ContentChannelTag object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_TAG_LIST_KEY);
	}
	public NSArray contentPreviewUrls() {
		// Each member is a ContentPreviewUrl. As with every list here, a null array from the store
		// reaches the caller unchanged.
		return (NSArray)storedValueForKey(CONTENT_PREVIEW_URLS_KEY);
	}
	public void setContentPreviewUrls(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_PREVIEW_URLS_KEY);
	}
	public void addToContentPreviewUrls(ContentPreviewUrl object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_PREVIEW_URLS_KEY);
	}
	public void removeFromContentPreviewUrls(ContentPreviewUrl object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_PREVIEW_URLS_KEY);
	}
	public NSArray dataListList() {
		// dataListList holds DataList objects. Its name doubles "List" because the element class
		// is itself DataList.
		return (NSArray)storedValueForKey(DATA_LIST_LIST_KEY);
	}
	public void setDataListList(NSArray aValue) {
		takeStoredValueForKey(aValue, DATA_LIST_LIST_KEY);
	}
	public void addToDataListList(DataList object) {
		includeObjectIntoPropertyWithKey(object, DATA_LIST_LIST_KEY);
	}
	public void removeFromDataListList(DataList object) {
		excludeObjectFromPropertyWithKey(object, DATA_LIST_LIST_KEY);
	}
	public NSArray metricTags() {
		return (NSArray)storedValueForKey(METRIC_TAGS_KEY);
	}
	public void setMetricTags(NSArray aValue) {
		takeStoredValueForKey(aValue, METRIC_TAGS_KEY);
	}
	public void addToMetricTags(Tag object) {
		includeObjectIntoPropertyWithKey(object, METRIC_TAGS_KEY);
	}
	public void removeFromMetricTags(Tag object) {
		excludeObjectFromPropertyWithKey(object, METRIC_TAGS_KEY);
	}
	public NSArray newsLetters() {
		// Holds NewsLetter objects, whereas contentChannelNewsLetterList holds
		// ContentChannelNewsLetter objects under its own key.
		return (NSArray)storedValueForKey(NEWS_LETTERS_KEY);
	}
	public void setNewsLetters(NSArray aValue) {
		takeStoredValueForKey(aValue, NEWS_LETTERS_KEY);
	}
	public void addToNewsLetters(NewsLetter object) {
		includeObjectIntoPropertyWithKey(object, NEWS_LETTERS_KEY);
	}
	public void removeFromNewsLetters(NewsLetter object) {
		excludeObjectFromPropertyWithKey(object, NEWS_LETTERS_KEY);
	}
	public NSArray queries() {
		// Members are Query objects. With no java imports beyond NSArray, the name resolves to the
		// class in this package.
		return (NSArray)storedValueForKey(QUERIES_KEY);
	}
	public void setQueries(NSArray aValue) {
		takeStoredValueForKey(aValue, QUERIES_KEY);
	}
	public void addToQueries(Query object) {
		includeObjectIntoPropertyWithKey(object, QUERIES_KEY);
	}
	public void removeFromQueries(Query object) {
		excludeObjectFromPropertyWithKey(object, QUERIES_KEY);
	}
	public NSArray registeredToSites() {
		// Members are Site objects. The single site() relationship is stored separately, so adding
		// a Site here does not set site().
		return (NSArray)storedValueForKey(REGISTERED_TO_SITES_KEY);
	}
	public void setRegisteredToSites(NSArray aValue) {
		takeStoredValueForKey(aValue, REGISTERED_TO_SITES_KEY);
	}
	public void addToRegisteredToSites(Site object) {
		includeObjectIntoPropertyWithKey(object, REGISTERED_TO_SITES_KEY);
	}
	public void removeFromRegisteredToSites(Site object) {
		excludeObjectFromPropertyWithKey(object, REGISTERED_TO_SITES_KEY);
	}
	public NSArray requestLocales() {
		// Despite its name, this list takes TranslationRequestLocales objects. Contrast
		// translationRequestLocales below, which takes Locale.
		return (NSArray)storedValueForKey(REQUEST_LOCALES_KEY);
	}
	public void setRequestLocales(NSArray aValue) {
		takeStoredValueForKey(aValue, REQUEST_LOCALES_KEY);
	}
	public void addToRequestLocales(TranslationRequestLocales object) {
		includeObjectIntoPropertyWithKey(object, REQUEST_LOCALES_KEY);
	}
	public void removeFromRequestLocales(TranslationRequestLocales object) {
		excludeObjectFromPropertyWithKey(object, REQUEST_LOCALES_KEY);
	}
	public NSArray requiredCategories() {
		// requiredCategories takes Tag objects, the fourth Tag-typed to-many here alongside
		// allowedUserGroups, metricTags and tags.
		return (NSArray)storedValueForKey(REQUIRED_CATEGORIES_KEY);
	}
	public void setRequiredCategories(NSArray aValue) {
		takeStoredValueForKey(aValue, REQUIRED_CATEGORIES_KEY);
	}
	public void addToRequiredCategories(Tag object) {
		includeObjectIntoPropertyWithKey(object, REQUIRED_CATEGORIES_KEY);
	}
	public void removeFromRequiredCategories(Tag object) {
		excludeObjectFromPropertyWithKey(object, REQUIRED_CATEGORIES_KEY);
	}
	public NSArray siteRegisteredChannels() {
		// Holds SiteContentChannel objects, one per registration, apart from the registeredToSites
		// list of Site objects.
		return (NSArray)storedValueForKey(SITE_REGISTERED_CHANNELS_KEY);
	}
	public void setSiteRegisteredChannels(NSArray aValue) {
		takeStoredValueForKey(aValue, SITE_REGISTERED_CHANNELS_KEY);
	}
	public void addToSiteRegisteredChannels(SiteContentChannel object) {
		includeObjectIntoPropertyWithKey(object, SITE_REGISTERED_CHANNELS_KEY);
	}
	public void removeFromSiteRegisteredChannels(SiteContentChannel object) {
		excludeObjectFromPropertyWithKey(object, SITE_REGISTERED_CHANNELS_KEY);
	}
	public NSArray tags() {
		// Holds plain Tag objects. contentChannelTagList is a separate list of ContentChannelTag
		// objects.
		return (NSArray)storedValueForKey(TAGS_KEY);
	}
	public void setTags(NSArray aValue) {
		takeStoredValueForKey(aValue, TAGS_KEY);
	}
	public void addToTags(Tag object) {
		includeObjectIntoPropertyWithKey(object, TAGS_KEY);
	}
	public void removeFromTags(Tag object) {
		excludeObjectFromPropertyWithKey(object, TAGS_KEY);
	}
	public NSArray translationRequestLocales() {
		// Members are Locale. With no import of java.util, that simple name resolves to the Locale
		// class in this package, not java.util.Locale.
		return (NSArray)storedValueForKey(TRANSLATION_REQUEST_LOCALES_KEY);
	}
	public void setTranslationRequestLocales(NSArray aValue) {
		takeStoredValueForKey(aValue, TRANSLATION_REQUEST_LOCALES_KEY);
	}
	public void addToTranslationRequestLocales(Locale object) {
		// Adding here does not touch requestLocales, which holds a different element type under a
		// different key.
		includeObjectIntoPropertyWithKey(object, TRANSLATION_REQUEST_LOCALES_KEY);
	}
	public void removeFromTranslationRequestLocales(Locale object) {
		excludeObjectFromPropertyWithKey(object, TRANSLATION_REQUEST_LOCALES_KEY);
	}
		
}
