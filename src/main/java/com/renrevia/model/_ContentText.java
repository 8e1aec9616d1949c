/*
 * Abstract key-value layer over DatedEO for the ContentText entity, which holds dated attributes,
 * version numbers, string flags, to-one links and to-many lists. Every getter reads a stored
 * property by its key with storedValueForKey and casts it to the declared type. Every setter
 * stores its argument unchanged with takeStoredValueForKey. Add and remove methods change one
 * element of a to-many list without replacing the array. The static methods return the same key
 * strings the accessors use, so code outside can name the properties for qualifiers and key paths.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Silences compiler warnings, notably those for the raw NSArray types returned by the to-many
 * getters.
 */
@SuppressWarnings("all")
public abstract class _ContentText extends DatedEO {

	/**
	 * eoEntityName() returns this string, so callers can name the entity without repeating the
	 * literal.
	 */
	private static final String ENTITY_NAME = "ContentText";

	// Attribute Keys
	private static final String ALIAS_ID_KEY = "aliasID";
	/**
	 * answered, checkedOut, latestVersionFlag, published and requiresTranslation are typed String
	 * rather than Boolean. Tests on them must compare the stored strings, and a missing value
	 * reads as null.
	 */
	private static final String ANSWERED_KEY = "answered";
	private static final String BASED_LOCALE_ID_KEY = "basedLocaleID";
	/**
	 * The based and current version numbers are typed Number, not a specific boxed class. Callers
	 * convert with intValue() or longValue(); a stored Integer 3 gives 3 either way.
	 */
	private static final String BASED_MAJOR_VERSION_KEY = "basedMajorVersion";
	private static final String BASED_MINOR_VERSION_KEY = "basedMinorVersion";
	private static final String CHECKED_OUT_KEY = "checkedOut";
	/**
	 * checkedOutById, like ownerID and userID, is a plain String attribute. No relationship object
	 * is resolved from it in this class.
	 */
	private static final String CHECKED_OUT_BY_ID_KEY = "checkedOutById";
	private static final String CREATE_DATE_KEY = "createDate";
	private static final String DISPLAY_END_DATE_KEY = "displayEndDate";
	private static final String DISPLAY_START_DATE_KEY = "displayStartDate";
	private static final String DISPLAY_REVIEW_DATE_KEY = "displayReviewDate";
	private static final String DOCUMENT_ID_KEY = "documentID";
	private static final String EVENT_END_DATE_KEY = "eventEndDate";
	private static final String EVENT_START_DATE_KEY = "eventStartDate";
	private static final String INDEX_MASTER_IDENTIFIERS_KEY = "indexMasterIdentifiers";
	private static final String LAST_MODIFIED_DATE_KEY = "lastModifiedDate";
	private static final String LATEST_VERSION_FLAG_KEY = "latestVersionFlag";
	private static final String LOCALE_ID_KEY = "localeID";
	private static final String MAJOR_VERSION_KEY = "majorVersion";
	private static final String MINOR_VERSION_KEY = "minorVersion";
	private static final String OWNER_ID_KEY = "ownerID";
	private static final String OWNER_NAME_KEY = "ownerName";
	private static final String PENDING_STR_KEY = "pendingStr";

	private static final String PUBLISH_DATE_KEY = "publishDate";
	private static final String PUBLISHED_KEY = "published";
	private static final String REQUIRES_TRANSLATION_KEY = "requiresTranslation";
	private static final String USER_ID_KEY = "userID";
	private static final String USER_NAME_KEY = "userName";
	/**
	 * Despite its name this key holds an NSTimestamp, as its getter and setter show, not a flag.
	 */
	private static final String WF_STEP_NOTIFICATION_OVERRIDE_KEY = "wfStepNotificationOverride";

	// Relationship Keys
	private static final String BASED_LOCALE_KEY = "basedLocale";
	private static final String CATEGORIES_KEY = "categories";
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_BATCH_DOCUMENTS_KEY = "contentBatchDocuments";
	private static final String CONTENT_HISTORY_KEY = "contentHistory";
	private static final String CONTENT_OWNER_KEY = "contentOwner";	
	private static final String CONTENT_TEXT_CATEGORY_LIST_KEY = "contentTextCategoryList";
	private static final String CONTENT_TEXT_PUBS_KEY = "contentTextPubs";
	private static final String CONTENT_TEXT_USER_GROUP_LIST_KEY = "contentTextUserGroupList";
	private static final String CONTENT_TEXT_VIEW_LIST_KEY = "contentTextViewList";
	private static final String LOCALE_KEY = "locale";
	private static final String PRIORITY_KEY = "priority";
	private static final String SURVEY_RESULTS_KEY = "surveyResults";
	/**
	 * categories and userGroups both hold Tag objects but are separate properties. Adding a Tag to
	 * one list does not place it in the other.
	 */
	private static final String USER_GROUPS_KEY = "userGroups";
	private static final String VIEWS_KEY = "views";
	private static final String WORKFLOW_STEP_KEY = "workflowStep";
	private static final String XML_DATA_KEY = "xmlData";

	// Non-Class Keys
	private static final String PRIORITY_ID_NONCLASS_KEY = "priorityID";
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	private static final String WF_STEP_ID_NONCLASS_KEY = "wfStepID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	/**
	 * Each static key method returns the exact string its accessor passes to storedValueForKey.
	 * For example, aliasIDKey() gives "aliasID", the key aliasID() reads.
	 */
	public static String aliasIDKey() {
		return ALIAS_ID_KEY;
	}

	public static String answeredKey() {
		return ANSWERED_KEY;
	}

	public static String basedLocaleIDKey() {
		return BASED_LOCALE_ID_KEY;
	}

	public static String basedMajorVersionKey() {
		return BASED_MAJOR_VERSION_KEY;
	}

	public static String basedMinorVersionKey() {
		return BASED_MINOR_VERSION_KEY;
	}

	public static String checkedOutKey() {
		return CHECKED_OUT_KEY;
	}

	public static String checkedOutByIdKey() {
		return CHECKED_OUT_BY_ID_KEY;
	}

	public static String createDateKey() {
		return CREATE_DATE_KEY;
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

	public static String displayReviewDateKey() {
		return DISPLAY_REVIEW_DATE_KEY;
	}

	public static String indexMasterIdentifiersKey() {
		return INDEX_MASTER_IDENTIFIERS_KEY;
	}

	public static String lastModifiedDateKey() {
		return LAST_MODIFIED_DATE_KEY;
	}

	public static String latestVersionFlagKey() {
		return LATEST_VERSION_FLAG_KEY;
	}

	public static String localeIDKey() {
		return LOCALE_ID_KEY;
	}

	public static String majorVersionKey() {
		return MAJOR_VERSION_KEY;
	}

	public static String minorVersionKey() {
		return MINOR_VERSION_KEY;
	}

	public static String ownerIDKey() {
		return OWNER_ID_KEY;
	}

	public static String ownerNameKey() {
		return OWNER_NAME_KEY;
	}

	public static String pendingStrKey() {
		return PENDING_STR_KEY;
	}

	public static String publishDateKey() {
		return PUBLISH_DATE_KEY;
	}

	public static String publishedKey() {
		return PUBLISHED_KEY;
	}

	public static String requiresTranslationKey() {
		return REQUIRES_TRANSLATION_KEY;
	}

	public static String userIDKey() {
		return USER_ID_KEY;
	}

	public static String userNameKey() {
		return USER_NAME_KEY;
	}

	public static String wfStepNotificationOverrideKey() {
		return WF_STEP_NOTIFICATION_OVERRIDE_KEY;
	}

	public static String basedLocaleKey() {
		return BASED_LOCALE_KEY;
	}

	public static String categoriesKey() {
		return CATEGORIES_KEY;
	}

	public static String contentKey() {
		return CONTENT_KEY;
	}

	public static String contentBatchDocumentsKey() {
		return CONTENT_BATCH_DOCUMENTS_KEY;
	}

	public static String contentHistoryKey() {
		return CONTENT_HISTORY_KEY;
	}

	public static String contentOwnerKey() {
		return CONTENT_OWNER_KEY;
	}

	public static String contentTextCategoryListKey() {
		return CONTENT_TEXT_CATEGORY_LIST_KEY;
	}

	public static String contentTextPubsKey() {
		return CONTENT_TEXT_PUBS_KEY;
	}

	public static String contentTextUserGroupListKey() {
		return CONTENT_TEXT_USER_GROUP_LIST_KEY;
	}

	public static String contentTextViewListKey() {
		return CONTENT_TEXT_VIEW_LIST_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String priorityKey() {
		return PRIORITY_KEY;
	}

	public static String surveyResultsKey() {
		return SURVEY_RESULTS_KEY;
	}

	public static String userGroupsKey() {
		return USER_GROUPS_KEY;
	}

	public static String viewsKey() {
		return VIEWS_KEY;
	}

	public static String workflowStepKey() {
		return WORKFLOW_STEP_KEY;
	}

	public static String xmlDataKey() {
		return XML_DATA_KEY;
	}

	public static String priorityIDNonClassKey() {
		return PRIORITY_ID_NONCLASS_KEY;
	}

	public static String wfStepIDNonClassKey() {
		return WF_STEP_ID_NONCLASS_KEY;
	}

	public static String contentIDNonClassKey() {
		return CONTENT_ID_NONCLASS_KEY;
	}

	/**
	 * Goes through the stored-value path keyed by "aliasID". A null stays null, and a stored value
	 * that is not a String makes the cast throw ClassCastException.
	 */
	public String aliasID() {
		return (String) storedValueForKey(ALIAS_ID_KEY);
	}

	/**
	 * No check is made here; the argument, null included, is stored as given under "aliasID". The
	 * same holds for every setter in this class.
	 */
	public void setAliasID(String aValue) {
		takeStoredValueForKey(aValue, ALIAS_ID_KEY);
	}

	public String answered() {
		return (String) storedValueForKey(ANSWERED_KEY);
	}

	public void setAnswered(String aValue) {
		takeStoredValueForKey(aValue, ANSWERED_KEY);
	}

	/**
	 * basedLocaleID is a String attribute kept apart from the basedLocale relationship. Setting
	 * either one in this class does not change the other.
	 */
	public String basedLocaleID() {
		return (String) storedValueForKey(BASED_LOCALE_ID_KEY);
	}

	public void setBasedLocaleID(String aValue) {
		takeStoredValueForKey(aValue, BASED_LOCALE_ID_KEY);
	}

	/**
	 * A stored value of any Number subclass passes the cast. Callers must not assume a specific
	 * class such as Integer.
	 */
	public Number basedMajorVersion() {
		return (Number) storedValueForKey(BASED_MAJOR_VERSION_KEY);
	}

	public void setBasedMajorVersion(Number aValue) {
		takeStoredValueForKey(aValue, BASED_MAJOR_VERSION_KEY);
	}

	public Number basedMinorVersion() {
		return (Number) storedValueForKey(BASED_MINOR_VERSION_KEY);
	}

	public void setBasedMinorVersion(Number aValue) {
		takeStoredValueForKey(aValue, BASED_MINOR_VERSION_KEY);
	}

	public String checkedOut() {
		return (String) storedValueForKey(CHECKED_OUT_KEY);
	}

	public void setCheckedOut(String aValue) {
		takeStoredValueForKey(aValue, CHECKED_OUT_KEY);
	}

	public String checkedOutById() {
		return (String) storedValueForKey(CHECKED_OUT_BY_ID_KEY);
	}

	public void setCheckedOutById(String aValue) {
		takeStoredValueForKey(aValue, CHECKED_OUT_BY_ID_KEY);
	}

	/**
	 * createDate, displayStartDate, displayEndDate, displayReviewDate, eventStartDate,
	 * eventEndDate, lastModifiedDate and publishDate are independent NSTimestamp attributes. No
	 * ordering between them, such as start before end, is enforced here.
	 */
	public com.webobjects.foundation.NSTimestamp createDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(CREATE_DATE_KEY);
	}

	public void setCreateDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, CREATE_DATE_KEY);
	}

	public com.webobjects.foundation.NSTimestamp displayEndDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(DISPLAY_END_DATE_KEY);
	}

	public void setDisplayEndDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_END_DATE_KEY);
	}

	public com.webobjects.foundation.NSTimestamp displayStartDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(DISPLAY_START_DATE_KEY);
	}

	public void setDisplayStartDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_START_DATE_KEY);
	}

	public com.webobjects.foundation.NSTimestamp displayReviewDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(DISPLAY_REVIEW_DATE_KEY);
	}

	public void setDisplayReviewDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_REVIEW_DATE_KEY);
	}

	public String documentID() {
		return (String) storedValueForKey(DOCUMENT_ID_KEY);
	}

	public void setDocumentID(String aValue) {
		takeStoredValueForKey(aValue, DOCUMENT_ID_KEY);
	}

	public com.webobjects.foundation.NSTimestamp eventEndDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(EVENT_END_DATE_KEY);
	}

	public void setEventEndDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, EVENT_END_DATE_KEY);
	}

	public com.webobjects.foundation.NSTimestamp eventStartDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(EVENT_START_DATE_KEY);
	}

	public void setEventStartDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, EVENT_START_DATE_KEY);
	}

	public String indexMasterIdentifiers() {
		return (String) storedValueForKey(INDEX_MASTER_IDENTIFIERS_KEY);
	}

	public void setIndexMasterIdentifiers(String aValue) {
		takeStoredValueForKey(aValue, INDEX_MASTER_IDENTIFIERS_KEY);
	}

	public com.webobjects.foundation.NSTimestamp lastModifiedDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(LAST_MODIFIED_DATE_KEY);
	}

	public void setLastModifiedDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, LAST_MODIFIED_DATE_KEY);
	}

	public String latestVersionFlag() {
		return (String) storedValueForKey(LATEST_VERSION_FLAG_KEY);
	}

	public void setLatestVersionFlag(String aValue) {
		takeStoredValueForKey(aValue, LATEST_VERSION_FLAG_KEY);
	}

	/**
	 * localeID is a String attribute distinct from the locale relationship. Updating one through
	 * this class leaves the other as it was.
	 */
	public String localeID() {
		return (String) storedValueForKey(LOCALE_ID_KEY);
	}

	public void setLocaleID(String aValue) {
		takeStoredValueForKey(aValue, LOCALE_ID_KEY);
	}

	public Number majorVersion() {
		return (Number) storedValueForKey(MAJOR_VERSION_KEY);
	}

	public void setMajorVersion(Number aValue) {
		takeStoredValueForKey(aValue, MAJOR_VERSION_KEY);
	}

	public Number minorVersion() {
		return (Number) storedValueForKey(MINOR_VERSION_KEY);
	}

	public void setMinorVersion(Number aValue) {
		takeStoredValueForKey(aValue, MINOR_VERSION_KEY);
	}

	public String ownerID() {
		return (String) storedValueForKey(OWNER_ID_KEY);
	}

	public void setOwnerID(String aValue) {
		takeStoredValueForKey(aValue, OWNER_ID_KEY);
	}

	public String ownerName() {
		return (String) storedValueForKey(OWNER_NAME_KEY);
	}

	public void setOwnerName(String aValue) {
		takeStoredValueForKey(aValue, OWNER_NAME_KEY);
	}

	public String pendingStr() {
		return (String) storedValueForKey(PENDING_STR_KEY);
	}

	public void setPendingStr(String aValue) {
		takeStoredValueForKey(aValue, PENDING_STR_KEY);
	}

	public com.webobjects.foundation.NSTimestamp publishDate() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(PUBLISH_DATE_KEY);
	}

	public void setPublishDate(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, PUBLISH_DATE_KEY);
	}

	public String published() {
		return (String) storedValueForKey(PUBLISHED_KEY);
	}

	public void setPublished(String aValue) {
		takeStoredValueForKey(aValue, PUBLISHED_KEY);
	}

	public String requiresTranslation() {
		return (String) storedValueForKey(REQUIRES_TRANSLATION_KEY);
	}

	public void setRequiresTranslation(String aValue) {
		takeStoredValueForKey(aValue, REQUIRES_TRANSLATION_KEY);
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

	/**
	 * Returns a timestamp even though the name sounds like a switch. A null result just means no
	 * value is stored.
	 */
	public com.webobjects.foundation.NSTimestamp wfStepNotificationOverride() {
		return (com.webobjects.foundation.NSTimestamp) storedValueForKey(WF_STEP_NOTIFICATION_OVERRIDE_KEY);
	}

	public void setWfStepNotificationOverride(com.webobjects.foundation.NSTimestamp aValue) {
		takeStoredValueForKey(aValue, WF_STEP_NOTIFICATION_OVERRIDE_KEY);
	}

	/**
	 * basedLocale and locale are two separate to-one links to Locale under different keys. Setting
	 * one never alters the other.
	 */
	public com.renrevia.model.Locale basedLocale() {
		return (com.renrevia.model.Locale) storedValueForKey(BASED_LOCALE_KEY);
	}

	public void setBasedLocale(com.renrevia.model.Locale value) {
		takeStoredValueForKey(value, BASED_LOCALE_KEY);
	}

	public com.renrevia.model.Content content() {
		return (com.renrevia.model.Content) storedValueForKey(CONTENT_KEY);
	}

	public void setContent(com.renrevia.model.Content value) {
		takeStoredValueForKey(value, CONTENT_KEY);
	}

	public com.renrevia.model.UserInformation contentOwner() {
		return (com.renrevia.model.UserInformation) storedValueForKey(CONTENT_OWNER_KEY);
	}

	public void setContentOwner(com.renrevia.model.UserInformation value) {
		takeStoredValueForKey(value, CONTENT_OWNER_KEY);
	}

	public com.renrevia.model.Locale locale() {
		return (com.renrevia.model.Locale) storedValueForKey(LOCALE_KEY);
	}

	public void setLocale(com.renrevia.model.Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}

	/**
	 * The priority link points to a LookupCode object; its foreign key is exposed only as the name
	 * priorityID.
	 */
	public com.renrevia.model.LookupCode priority() {
		return (com.renrevia.model.LookupCode) storedValueForKey(PRIORITY_KEY);
	}

	public void setPriority(com.renrevia.model.LookupCode value) {
		takeStoredValueForKey(value, PRIORITY_KEY);
	}

	public com.renrevia.model.WorkflowStep workflowStep() {
		return (com.renrevia.model.WorkflowStep) storedValueForKey(WORKFLOW_STEP_KEY);
	}

	public void setWorkflowStep(com.renrevia.model.WorkflowStep value) {
		takeStoredValueForKey(value, WORKFLOW_STEP_KEY);
	}

	/**
	 * xmlData is a to-one link to a ContentData object, cast on read like the other relationships.
	 */
	public com.renrevia.model.ContentData xmlData() {
		return (com.renrevia.model.ContentData) storedValueForKey(XML_DATA_KEY);
	}
	
	public void setXmlData(com.renrevia.model.ContentData value) {
		takeStoredValueForKey(value, XML_DATA_KEY);
	}

	/**
	 * Returns the stored to-many array for "categories" as a raw NSArray. Elements must be cast by
	 * the caller, Tag being the type addToCategories accepts.
	 */
	public NSArray categories() {
		return (NSArray) storedValueForKey(CATEGORIES_KEY);
	}

	/**
	 * Replaces the whole stored array at once, whereas addToCategories and removeFromCategories
	 * change one element.
	 */
	public void setCategories(NSArray aValue) {
		takeStoredValueForKey(aValue, CATEGORIES_KEY);
	}

	/**
	 * includeObjectIntoPropertyWithKey inserts the Tag into this object's "categories" array. Only
	 * this side of the relationship is changed by this call; any inverse is not set here.
	 */
	public void addToCategories(com.renrevia.model.Tag object) {
		includeObjectIntoPropertyWithKey(object, CATEGORIES_KEY);
	}

	/**
	 * Removes the Tag from this object's "categories" array through
	 * excludeObjectFromPropertyWithKey. The object itself is not deleted, only dropped from the
	 * list.
	 */
	public void removeFromCategories(com.renrevia.model.Tag object) {
		excludeObjectFromPropertyWithKey(object, CATEGORIES_KEY);
	}

	public NSArray contentBatchDocuments() {
		return (NSArray) storedValueForKey(CONTENT_BATCH_DOCUMENTS_KEY);
	}

	public void setContentBatchDocuments(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_BATCH_DOCUMENTS_KEY);
	}

	public void addToContentBatchDocuments(com.renrevia.model.ContentBatchDocument object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_BATCH_DOCUMENTS_KEY);
	}

	public void removeFromContentBatchDocuments(com.renrevia.model.ContentBatchDocument object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_BATCH_DOCUMENTS_KEY);
	}

	public NSArray contentHistory() {
		return (NSArray) storedValueForKey(CONTENT_HISTORY_KEY);
	}

	public void setContentHistory(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_HISTORY_KEY);
	}

	public void addToContentHistory(com.renrevia.model.ContentHistory object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_HISTORY_KEY);
	}

	public void removeFromContentHistory(com.renrevia.model.ContentHistory object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_HISTORY_KEY);
	}

	/**
	 * contentTextCategoryList holds ContentTextCategory objects, a separate property from
	 * categories, which holds Tag objects directly.
	 */
	public NSArray contentTextCategoryList() {
		return (NSArray) storedValueForKey(CONTENT_TEXT_CATEGORY_LIST_KEY);
	}

	public void setContentTextCategoryList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_TEXT_CATEGORY_LIST_KEY);
	}

	public void addToContentTextCategoryList(com.renrevia.model.ContentTextCategory object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_CATEGORY_LIST_KEY);
	}

	public void removeFromContentTextCategoryList(com.renrevia.model.ContentTextCategory object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_CATEGORY_LIST_KEY);
	}

	public NSArray contentTextPubs() {
		return (NSArray) storedValueForKey(CONTENT_TEXT_PUBS_KEY);
	}

	public void setContentTextPubs(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_TEXT_PUBS_KEY);
	}

	public void addToContentTextPubs(com.renrevia.model.ContentTextPub object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_PUBS_KEY);
	}

	public void removeFromContentTextPubs(com.renrevia.model.ContentTextPub object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_PUBS_KEY);
	}

	/**
	 * contentTextUserGroupList holds ContentTextUserGroup objects and is kept apart from
	 * userGroups, which holds Tag objects.
	 */
	public NSArray contentTextUserGroupList() {
		return (NSArray) storedValueForKey(CONTENT_TEXT_USER_GROUP_LIST_KEY);
	}

	public void setContentTextUserGroupList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_TEXT_USER_GROUP_LIST_KEY);
	}

	public void addToContentTextUserGroupList(com.renrevia.model.ContentTextUserGroup object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_USER_GROUP_LIST_KEY);
	}

	public void removeFromContentTextUserGroupList(com.renrevia.model.ContentTextUserGroup object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_USER_GROUP_LIST_KEY);
	}

	public NSArray contentTextViewList() {
		return (NSArray) storedValueForKey(CONTENT_TEXT_VIEW_LIST_KEY);
	}

	public void setContentTextViewList(NSArray aValue) {
		takeStoredValueForKey(aValue, CONTENT_TEXT_VIEW_LIST_KEY);
	}

	public void addToContentTextViewList(com.renrevia.model.ContentTextView object) {
		includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_VIEW_LIST_KEY);
	}

	public void removeFromContentTextViewList(com.renrevia.model.ContentTextView object) {
		excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_VIEW_LIST_KEY);
	}

	public NSArray surveyResults() {
		return (NSArray) storedValueForKey(SURVEY_RESULTS_KEY);
	}

	public void setSurveyResults(NSArray aValue) {
		takeStoredValueForKey(aValue, SURVEY_RESULTS_KEY);
	}

	public void addToSurveyResults(com.renrevia.model.SurveyResults object) {
		includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_KEY);
	}

	public void removeFromSurveyResults(com.renrevia.model.SurveyResults object) {
		excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_KEY);
	}

	/**
	 * Returns the raw "userGroups" array; its elements are Tag objects when added through
	 * addToUserGroups.
	 */
	public NSArray userGroups() {
		return (NSArray) storedValueForKey(USER_GROUPS_KEY);
	}

	public void setUserGroups(NSArray aValue) {
		takeStoredValueForKey(aValue, USER_GROUPS_KEY);
	}

	public void addToUserGroups(com.renrevia.model.Tag object) {
		includeObjectIntoPropertyWithKey(object, USER_GROUPS_KEY);
	}

	public void removeFromUserGroups(com.renrevia.model.Tag object) {
		excludeObjectFromPropertyWithKey(object, USER_GROUPS_KEY);
	}

	public NSArray views() {
		return (NSArray) storedValueForKey(VIEWS_KEY);
	}

	public void setViews(NSArray aValue) {
		takeStoredValueForKey(aValue, VIEWS_KEY);
	}

	/**
	 * The views list takes Site objects, not view records. Those go in contentTextViewList
	 * instead.
	 */
	public void addToViews(com.renrevia.model.Site object) {
		includeObjectIntoPropertyWithKey(object, VIEWS_KEY);
	}

	/**
	 * Takes the Site out of the "views" array only; as with the other remove methods, the removed
	 * object is not deleted by this call.
	 */
	public void removeFromViews(com.renrevia.model.Site object) {
		excludeObjectFromPropertyWithKey(object, VIEWS_KEY);
	}
}
