/*
 * Maps the persistent Site entity of a WebObjects EOF model onto typed Java accessors. Each
 * attribute or relationship name is stored once, in a private string constant. A static ...Key()
 * method exposes that constant, so callers can build qualifiers, sort orderings and key paths
 * without retyping the name. Instance getters read the value stored under the same constant
 * through key-value coding and cast it, and setters write it back the same way. To-many
 * relationships also get addTo and removeFrom methods that change the relationship array one
 * element at a time. No instance state is declared here, so every read and write goes through the
 * stored-value methods this class inherits.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Declared abstract, so only a subclass can be instantiated. Its only fields are static string
 * constants, so an instance's data lives entirely in the stored values managed by the inherited
 * key-value coding methods (storedValueForKey and the rest) that every accessor below calls.
 */
public abstract class _Site extends XMLSchemaOwner
{
    /**
     * Must match the entity name in the model exactly. Callers pass eoEntityName() wherever EOF
     * asks for an entity name, such as when building a fetch specification. A mismatch shows up
     * only at run time, as a failed entity lookup.
     */
    private static final String ENTITY_NAME = "Site";

    /**
     * Static, so the name is available before any Site object exists, for example when fetching
     * the first one.
     */
    public static String eoEntityName()
    {
        return ENTITY_NAME;
    }

    /**
     * Each key constant below must match a property name in the Site entity exactly, including
     * case. The getter and setter for that property, and any key path a caller builds from it, all
     * resolve through this one string, so a typo fails at run time in key-value coding rather than
     * at compile time.
     */
    private static final String AUTO_ASSIGN_ON_APPROVE_KEY = "autoAssignOnApprove";

    /**
     * The constants are private, so outside code reaches a name only through these static methods.
     * Renaming a property therefore means editing one string literal, and every accessor and
     * caller picks up the change.
     */
    public static String autoAssignOnApproveKey()
    {
        return AUTO_ASSIGN_ON_APPROVE_KEY;
    }

    private static final String AUTO_ASSIGN_ON_INIT_KEY = "autoAssignOnInit";

    public static String autoAssignOnInitKey()
    {
        return AUTO_ASSIGN_ON_INIT_KEY;
    }

    private static final String AUTO_ASSIGN_ON_REJECT_KEY = "autoAssignOnReject";

    public static String autoAssignOnRejectKey()
    {
        return AUTO_ASSIGN_ON_REJECT_KEY;
    }

    private static final String AUTO_ASSIGN_TRANSLATION_KEY = "autoAssignTranslation";

    public static String autoAssignTranslationKey()
    {
        return AUTO_ASSIGN_TRANSLATION_KEY;
    }

    /**
     * objectCount, parentObjectID and taskIDCounter are the only attributes here read back as
     * Number; every other plain attribute in this class is read as a String.
     */
    private static final String OBJECT_COUNT_KEY = "objectCount";

    public static String objectCountKey()
    {
        return OBJECT_COUNT_KEY;
    }

    /**
     * Held as a String, unlike parentObjectID a few lines down, which is read as a Number. Values
     * of the two cannot be compared directly without a conversion.
     */
    private static final String OBJECT_ID_KEY = "objectID";

    public static String objectIDKey()
    {
        return OBJECT_ID_KEY;
    }

    /**
     * Three separate keys in this class have parent-related names: this Number attribute, the
     * parent relationship and the parentID key near the end. Each is read or written through its
     * own string, and nothing in this class keeps them in step.
     */
    private static final String PARENT_OBJECT_ID_KEY = "parentObjectID";

    public static String parentObjectIDKey()
    {
        return PARENT_OBJECT_ID_KEY;
    }

    private static final String REFERENCE_KEY_KEY = "referenceKey";

    public static String referenceKeyKey()
    {
        return REFERENCE_KEY_KEY;
    }

    private static final String REGISTERED_VIEW_KEY = "registeredView";

    public static String registeredViewKey()
    {
        return REGISTERED_VIEW_KEY;
    }

    private static final String RESTRICT_TASK_CATS_KEY = "restrictTaskCats";

    public static String restrictTaskCatsKey()
    {
        return RESTRICT_TASK_CATS_KEY;
    }

    private static final String SELF_ADMIN_CATS_KEY = "selfAdminCats";

    public static String selfAdminCatsKey()
    {
        return SELF_ADMIN_CATS_KEY;
    }

    private static final String SELF_ADMIN_LOCALES_KEY = "selfAdminLocales";

    public static String selfAdminLocalesKey()
    {
        return SELF_ADMIN_LOCALES_KEY;
    }

    private static final String SELF_ADMIN_TEAMS_KEY = "selfAdminTeams";

    public static String selfAdminTeamsKey()
    {
        return SELF_ADMIN_TEAMS_KEY;
    }

    private static final String SKILLS_BRANCH_TASK_FILTERING_KEY = "skillsBranchTaskFiltering";

    public static String skillsBranchTaskFilteringKey()
    {
        return SKILLS_BRANCH_TASK_FILTERING_KEY;
    }

    /**
     * A plain stored Number. Neither accessor for it increments anything, so any counting is done
     * by callers that read the value, change it and set it back.
     */
    private static final String TASK_ID_COUNTER_KEY = "taskIDCounter";

    public static String taskIDCounterKey()
    {
        return TASK_ID_COUNTER_KEY;
    }

    private static final String TASK_PRE_FIX_KEY = "taskPreFix";

    public static String taskPreFixKey()
    {
        return TASK_PRE_FIX_KEY;
    }

    private static final String TEMPLATE_LOCATION_KEY = "templateLocation";

    public static String templateLocationKey()
    {
        return TEMPLATE_LOCATION_KEY;
    }

    /**
     * From here on, the constants name relationships rather than attributes. Most are to-many,
     * with an NSArray getter plus addTo and removeFrom methods. defaultLocale, defaultUserRole,
     * designatedUserRegSchema, designatedUserRegStylesheet and parent are to-one and get only a
     * plain getter and setter.
     */
    private static final String ALL_CONTENT_CHANNEL_PRIVILEGES_KEY = "allContentChannelPrivileges";

    public static String allContentChannelPrivilegesKey()
    {
        return ALL_CONTENT_CHANNEL_PRIVILEGES_KEY;
    }

    private static final String ASSIGN_SURVEYS_KEY = "assignSurveys";

    public static String assignSurveysKey()
    {
        return ASSIGN_SURVEYS_KEY;
    }

    private static final String AVAILABLE_LOCALES_KEY = "availableLocales";

    public static String availableLocalesKey()
    {
        return AVAILABLE_LOCALES_KEY;
    }

    private static final String AVAILABLE_NEWS_LETTERS_KEY = "availableNewsLetters";

    public static String availableNewsLettersKey()
    {
        return AVAILABLE_NEWS_LETTERS_KEY;
    }

    /**
     * children and parent both point at Site, so sites form a tree. children is the to-many side
     * and parent the to-one side. They are stored under different keys, so each side is changed on
     * its own.
     */
    private static final String CHILDREN_KEY = "children";

    public static String childrenKey()
    {
        return CHILDREN_KEY;
    }

    private static final String CONTENT_BATCH_REQUESTS_KEY = "contentBatchRequests";

    public static String contentBatchRequestsKey()
    {
        return CONTENT_BATCH_REQUESTS_KEY;
    }

    private static final String CONTENT_CHANNEL_LIST_KEY = "contentChannelList";

    public static String contentChannelListKey()
    {
        return CONTENT_CHANNEL_LIST_KEY;
    }

    private static final String CONTENT_RECOMMENDATIONS_KEY = "contentRecommendations";

    public static String contentRecommendationsKey()
    {
        return CONTENT_RECOMMENDATIONS_KEY;
    }

    private static final String CONTENT_TEXT_VIEW_LIST_KEY = "contentTextViewList";

    public static String contentTextViewListKey()
    {
        return CONTENT_TEXT_VIEW_LIST_KEY;
    }

    private static final String DATA_LIST_LIST_KEY = "dataListList";

    public static String dataListListKey()
    {
        return DATA_LIST_LIST_KEY;
    }

    /**
     * The Locale type used for this relationship resolves to a class in this package, not
     * java.util.Locale, which is not imported.
     */
    private static final String DEFAULT_LOCALE_KEY = "defaultLocale";

    public static String defaultLocaleKey()
    {
        return DEFAULT_LOCALE_KEY;
    }

    private static final String DEFAULT_USER_ROLE_KEY = "defaultUserRole";

    public static String defaultUserRoleKey()
    {
        return DEFAULT_USER_ROLE_KEY;
    }

    private static final String DESIGNATED_USER_REG_SCHEMA_KEY = "designatedUserRegSchema";

    public static String designatedUserRegSchemaKey()
    {
        return DESIGNATED_USER_REG_SCHEMA_KEY;
    }

    private static final String DESIGNATED_USER_REG_STYLESHEET_KEY = "designatedUserRegStylesheet";

    public static String designatedUserRegStylesheetKey()
    {
        return DESIGNATED_USER_REG_STYLESHEET_KEY;
    }

    private static final String DISCUSSION_BOARDS_KEY = "discussionBoards";

    public static String discussionBoardsKey()
    {
        return DISCUSSION_BOARDS_KEY;
    }

    /**
     * discussionBoards and discussionBoardsForView hold the same element type, DiscussionBoard,
     * but under separate keys. Adding a board to one array leaves the other unchanged.
     */
    private static final String DISCUSSION_BOARDS_FOR_VIEW_KEY = "discussionBoardsForView";

    public static String discussionBoardsForViewKey()
    {
        return DISCUSSION_BOARDS_FOR_VIEW_KEY;
    }

    private static final String DISCUSSION_BOARD_SITE_LIST_KEY = "discussionBoardSiteList";

    public static String discussionBoardSiteListKey()
    {
        return DISCUSSION_BOARD_SITE_LIST_KEY;
    }

    private static final String EVENTS_KEY = "events";

    public static String eventsKey()
    {
        return EVENTS_KEY;
    }

    private static final String NEWS_LETTER_SITE_LIST_KEY = "newsLetterSiteList";

    public static String newsLetterSiteListKey()
    {
        return NEWS_LETTER_SITE_LIST_KEY;
    }

    private static final String NOTIFICATIONS_KEY = "notifications";

    public static String notificationsKey()
    {
        return NOTIFICATIONS_KEY;
    }

    private static final String OWNED_NEWS_LETTERS_KEY = "ownedNewsLetters";

    public static String ownedNewsLettersKey()
    {
        return OWNED_NEWS_LETTERS_KEY;
    }

    private static final String OWNED_QUERIES_KEY = "ownedQueries";

    public static String ownedQueriesKey()
    {
        return OWNED_QUERIES_KEY;
    }

    private static final String PARENT_KEY = "parent";

    public static String parentKey()
    {
        return PARENT_KEY;
    }

    private static final String PUB_SITE_LIST_KEY = "pubSiteList";

    public static String pubSiteListKey()
    {
        return PUB_SITE_LIST_KEY;
    }

    /**
     * registeredChannels holds ContentChannel objects, the same type as contentChannelList.
     * siteRegisteredChannels further down holds SiteContentChannel objects instead. All three are
     * independent keys.
     */
    private static final String REGISTERED_CHANNELS_KEY = "registeredChannels";

    public static String registeredChannelsKey()
    {
        return REGISTERED_CHANNELS_KEY;
    }

    private static final String REPUTATION_CONFIG_LIST_KEY = "reputationConfigList";

    public static String reputationConfigListKey()
    {
        return REPUTATION_CONFIG_LIST_KEY;
    }

    /**
     * rolesInSubsites and securityRoles both hold SecurityRole objects, and defaultUserRole is a
     * single SecurityRole as well. None of the three is derived from the others here.
     */
    private static final String ROLES_IN_SUBSITES_KEY = "rolesInSubsites";

    public static String rolesInSubsitesKey()
    {
        return ROLES_IN_SUBSITES_KEY;
    }

    private static final String SECURITY_ROLES_KEY = "securityRoles";

    public static String securityRolesKey()
    {
        return SECURITY_ROLES_KEY;
    }

    private static final String SECURITY_ROLE_SUBSITES_KEY = "securityRoleSubsites";

    public static String securityRoleSubsitesKey()
    {
        return SECURITY_ROLE_SUBSITES_KEY;
    }

    private static final String SITE_LOCALE_LIST_KEY = "siteLocaleList";

    public static String siteLocaleListKey()
    {
        return SITE_LOCALE_LIST_KEY;
    }

    private static final String SITE_PROPERTY_LIST_KEY = "sitePropertyList";

    public static String sitePropertyListKey()
    {
        return SITE_PROPERTY_LIST_KEY;
    }

    private static final String SITE_REGISTERED_CHANNELS_KEY = "siteRegisteredChannels";

    public static String siteRegisteredChannelsKey()
    {
        return SITE_REGISTERED_CHANNELS_KEY;
    }

    private static final String SITE_RESOURCES_KEY = "siteResources";

    public static String siteResourcesKey()
    {
        return SITE_RESOURCES_KEY;
    }

    private static final String SITE_TAG_LIST_KEY = "siteTagList";

    public static String siteTagListKey()
    {
        return SITE_TAG_LIST_KEY;
    }

    private static final String SITE_USER_GROUPS_KEY = "siteUserGroups";

    public static String siteUserGroupsKey()
    {
        return SITE_USER_GROUPS_KEY;
    }

    private static final String STYLESHEET_LIST_KEY = "stylesheetList";

    public static String stylesheetListKey()
    {
        return STYLESHEET_LIST_KEY;
    }

    private static final String SURVEY_LIST_KEY = "surveyList";

    public static String surveyListKey()
    {
        return SURVEY_LIST_KEY;
    }

    private static final String SURVEY_RESULTS_KEY = "surveyResults";

    public static String surveyResultsKey()
    {
        return SURVEY_RESULTS_KEY;
    }

    private static final String SURVEY_SITE_LIST_KEY = "surveySiteList";

    public static String surveySiteListKey()
    {
        return SURVEY_SITE_LIST_KEY;
    }

    private static final String TAG_LIST_KEY = "tagList";

    public static String tagListKey()
    {
        return TAG_LIST_KEY;
    }

    /**
     * tagsAssignedToView and tagList both hold Tag objects under different keys. A tag added to
     * one is not added to the other by this class.
     */
    private static final String TAGS_ASSIGNED_TO_VIEW_KEY = "tagsAssignedToView";

    public static String tagsAssignedToViewKey()
    {
        return TAGS_ASSIGNED_TO_VIEW_KEY;
    }

    private static final String TOKENS_KEY = "tokens";

    public static String tokensKey()
    {
        return TOKENS_KEY;
    }

    private static final String USER_GROUPS_KEY = "userGroups";

    public static String userGroupsKey()
    {
        return USER_GROUPS_KEY;
    }

    private static final String USER_LIST_KEY = "userList";

    public static String userListKey()
    {
        return USER_LIST_KEY;
    }

    private static final String USERS_FOR_DEFAULT_SUB_SITE_KEY = "usersForDefaultSubSite";

    public static String usersForDefaultSubSiteKey()
    {
        return USERS_FOR_DEFAULT_SUB_SITE_KEY;
    }

    private static final String WORKFLOW_CONDITIONS_KEY = "workflowConditions";

    public static String workflowConditionsKey()
    {
        return WORKFLOW_CONDITIONS_KEY;
    }

    private static final String WORKFLOWS_KEY = "workflows";

    public static String workflowsKey()
    {
        return WORKFLOWS_KEY;
    }

    private static final String WORK_TEAMS_KEY = "workTeams";

    public static String workTeamsKey()
    {
        return WORK_TEAMS_KEY;
    }

    /**
     * The only relationship key in this class with no accessor methods. Code that needs this value
     * reads it through key-value coding using this name.
     */
    private static final String XML_SCHEMAS_KEY = "xmlSchemas";

    public static String xmlSchemasKey()
    {
        return XML_SCHEMAS_KEY;
    }

    /**
     * The NonClass keys that follow have no getter or setter in this class. Their strings are only
     * handed out by their static methods, and no accessor here passes them to storedValueForKey.
     */
    private static final String LOCALE_ID_NONCLASS_KEY = "localeID";

    public static String localeIDNonClassKey()
    {
        return LOCALE_ID_NONCLASS_KEY;
    }

    private static final String USER_REG_STYLESHEET_ID_NONCLASS_KEY = "userRegStylesheetID";

    public static String userRegStylesheetIDNonClassKey()
    {
        return USER_REG_STYLESHEET_ID_NONCLASS_KEY;
    }

    private static final String ADMIN_ROLE_ID_NONCLASS_KEY = "adminRoleID";

    public static String adminRoleIDNonClassKey()
    {
        return ADMIN_ROLE_ID_NONCLASS_KEY;
    }

    /**
     * parentID is a different string from parentObjectID and parent above, so a key path built
     * with one does not reach the value behind the others.
     */
    private static final String PARENT_ID_NONCLASS_KEY = "parentID";

    public static String parentIDNonClassKey()
    {
        return PARENT_ID_NONCLASS_KEY;
    }

    private static final String USER_REG_SCHEMA_ID_NONCLASS_KEY = "userRegSchemaID";

    public static String userRegSchemaIDNonClassKey()
    {
        return USER_REG_SCHEMA_ID_NONCLASS_KEY;
    }

    private static final String USER_ROLE_ID_NONCLASS_KEY = "userRoleID";

    public static String userRoleIDNonClassKey()
    {
        return USER_ROLE_ID_NONCLASS_KEY;
    }

    private static final String CONTENT_RECOMMENDATION_SITES_NONCLASS_KEY = "contentRecommendationSites";

    public static String contentRecommendationSitesNonClassKey()
    {
        return CONTENT_RECOMMENDATION_SITES_NONCLASS_KEY;
    }

    /**
     * siteWorkflowConditions is a different string from workflowConditions, whose accessors appear
     * near the end. The two cannot be swapped in a key path.
     */
    private static final String SITE_WORKFLOW_CONDITIONS_NONCLASS_KEY = "siteWorkflowConditions";

    public static String siteWorkflowConditionsNonClassKey()
    {
        return SITE_WORKFLOW_CONDITIONS_NONCLASS_KEY;
    }


    /**
     * Getters use storedValueForKey rather than valueForKey. valueForKey may dispatch back to this
     * very method by name, while the stored form reads the held value directly, so there is no
     * recursion. A null stored value passes the cast and is returned as null.
     */
    public String autoAssignOnApprove() {
        return (String)storedValueForKey(AUTO_ASSIGN_ON_APPROVE_KEY);
    }

    /**
     * Setters mirror the getters with takeStoredValueForKey, writing the held value directly
     * instead of calling back into this setter through key-value coding. Any String, including
     * null, is accepted without checks.
     */
    public void setAutoAssignOnApprove(String aValue) {
        takeStoredValueForKey(aValue, AUTO_ASSIGN_ON_APPROVE_KEY);
    }

    /**
     * The four autoAssign attributes are all Strings. This class neither validates nor interprets
     * them; whatever was stored comes back unchanged.
     */
    public String autoAssignOnInit() {
        return (String)storedValueForKey(AUTO_ASSIGN_ON_INIT_KEY);
    }

    public void setAutoAssignOnInit(String aValue) {
        takeStoredValueForKey(aValue, AUTO_ASSIGN_ON_INIT_KEY);
    }

    public String autoAssignOnReject() {
        return (String)storedValueForKey(AUTO_ASSIGN_ON_REJECT_KEY);
    }

    public void setAutoAssignOnReject(String aValue) {
        takeStoredValueForKey(aValue, AUTO_ASSIGN_ON_REJECT_KEY);
    }

    public String autoAssignTranslation() {
        return (String)storedValueForKey(AUTO_ASSIGN_TRANSLATION_KEY);
    }

    public void setAutoAssignTranslation(String aValue) {
        takeStoredValueForKey(aValue, AUTO_ASSIGN_TRANSLATION_KEY);
    }

    /**
     * The cast is to the abstract Number, so the concrete class depends on what the persistence
     * layer stored. Callers should use intValue() or longValue() rather than casting to Integer.
     * If something other than a Number was stored under the key, this cast throws
     * ClassCastException.
     */
    public Number objectCount() {
        return (Number)storedValueForKey(OBJECT_COUNT_KEY);
    }

    public void setObjectCount(Number aValue) {
        takeStoredValueForKey(aValue, OBJECT_COUNT_KEY);
    }

    public String objectID() {
        return (String)storedValueForKey(OBJECT_ID_KEY);
    }

    public void setObjectID(String aValue) {
        takeStoredValueForKey(aValue, OBJECT_ID_KEY);
    }

    /**
     * Setting this value does not change parent() or the parentID key, because each is stored
     * under its own string.
     */
    public Number parentObjectID() {
        return (Number)storedValueForKey(PARENT_OBJECT_ID_KEY);
    }

    public void setParentObjectID(Number aValue) {
        takeStoredValueForKey(aValue, PARENT_OBJECT_ID_KEY);
    }

    public String referenceKey() {
        return (String)storedValueForKey(REFERENCE_KEY_KEY);
    }

    public void setReferenceKey(String aValue) {
        takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
    }

    public String registeredView() {
        return (String)storedValueForKey(REGISTERED_VIEW_KEY);
    }

    public void setRegisteredView(String aValue) {
        takeStoredValueForKey(aValue, REGISTERED_VIEW_KEY);
    }

    /**
     * restrictTaskCats and the three selfAdmin values below are Strings with no validation here,
     * like the autoAssign attributes.
     */
    public String restrictTaskCats() {
        return (String)storedValueForKey(RESTRICT_TASK_CATS_KEY);
    }

    public void setRestrictTaskCats(String aValue) {
        takeStoredValueForKey(aValue, RESTRICT_TASK_CATS_KEY);
    }

    public String selfAdminCats() {
        return (String)storedValueForKey(SELF_ADMIN_CATS_KEY);
    }

    public void setSelfAdminCats(String aValue) {
        takeStoredValueForKey(aValue, SELF_ADMIN_CATS_KEY);
    }

    public String selfAdminLocales() {
        return (String)storedValueForKey(SELF_ADMIN_LOCALES_KEY);
    }

    public void setSelfAdminLocales(String aValue) {
        takeStoredValueForKey(aValue, SELF_ADMIN_LOCALES_KEY);
    }

    public String selfAdminTeams() {
        return (String)storedValueForKey(SELF_ADMIN_TEAMS_KEY);
    }

    public void setSelfAdminTeams(String aValue) {
        takeStoredValueForKey(aValue, SELF_ADMIN_TEAMS_KEY);
    }

    public String skillsBranchTaskFiltering() {
        return (String)storedValueForKey(SKILLS_BRANCH_TASK_FILTERING_KEY);
    }

    public void setSkillsBranchTaskFiltering(String aValue) {
        takeStoredValueForKey(aValue, SKILLS_BRANCH_TASK_FILTERING_KEY);
    }

    /**
     * For example, after reading 41, a caller that wants the next value must call
     * setTaskIDCounter(Integer.valueOf(42)) itself. The new value is only held in this object
     * until it is saved.
     */
    public Number taskIDCounter() {
        return (Number)storedValueForKey(TASK_ID_COUNTER_KEY);
    }

    public void setTaskIDCounter(Number aValue) {
        takeStoredValueForKey(aValue, TASK_ID_COUNTER_KEY);
    }

    /**
     * A free-form String with no link in this class to taskIDCounter; combining the two into
     * anything is left to callers.
     */
    public String taskPreFix() {
        return (String)storedValueForKey(TASK_PRE_FIX_KEY);
    }

    public void setTaskPreFix(String aValue) {
        takeStoredValueForKey(aValue, TASK_PRE_FIX_KEY);
    }

    public String templateLocation() {
        return (String)storedValueForKey(TEMPLATE_LOCATION_KEY);
    }

    public void setTemplateLocation(String aValue) {
        takeStoredValueForKey(aValue, TEMPLATE_LOCATION_KEY);
    }

    /**
     * To-one getters return a single related object, or null when none is set. The cast to Locale
     * fails only if some other type was stored under the key.
     */
    public Locale defaultLocale() {
        return (Locale)storedValueForKey(DEFAULT_LOCALE_KEY);
    }

    /**
     * Replaces the reference on this side only. As EOF defines takeStoredValueForKey, it does not
     * update any inverse relationship the model may declare.
     */
    public void setDefaultLocale(Locale value) {
        takeStoredValueForKey(value, DEFAULT_LOCALE_KEY);
    }

    /**
     * A single SecurityRole, held separately from the securityRoles and rolesInSubsites arrays.
     * Nothing here requires it to appear in either of them.
     */
    public SecurityRole defaultUserRole() {
        return (SecurityRole)storedValueForKey(DEFAULT_USER_ROLE_KEY);
    }

    public void setDefaultUserRole(SecurityRole value) {
        takeStoredValueForKey(value, DEFAULT_USER_ROLE_KEY);
    }

    /**
     * Nothing here checks that the designated schema is related to this site in any other way. The
     * same holds for the designated stylesheet and stylesheetList.
     */
    public XMLSchema designatedUserRegSchema() {
        return (XMLSchema)storedValueForKey(DESIGNATED_USER_REG_SCHEMA_KEY);
    }

    public void setDesignatedUserRegSchema(XMLSchema value) {
        takeStoredValueForKey(value, DESIGNATED_USER_REG_SCHEMA_KEY);
    }

    public Stylesheet designatedUserRegStylesheet() {
        return (Stylesheet)storedValueForKey(DESIGNATED_USER_REG_STYLESHEET_KEY);
    }

    public void setDesignatedUserRegStylesheet(Stylesheet value) {
        takeStoredValueForKey(value, DESIGNATED_USER_REG_STYLESHEET_KEY);
    }

    /**
     * Returns null for a site with no parent. Following parent() repeatedly climbs the tree one
     * site at a time, and a loop doing so should stop on null.
     */
    public Site parent() {
        return (Site)storedValueForKey(PARENT_KEY);
    }

    /**
     * Calling this does not add the site to the new parent's children array or remove it from the
     * old parent's. Under EOF's stored-value semantics, keeping both sides in step is up to the
     * caller.
     */
    public void setParent(Site value) {
        takeStoredValueForKey(value, PARENT_KEY);
    }

    /**
     * To-many getters return the whole NSArray held under the key. NSArray itself offers no
     * mutators, so changes go through the setter or through the addTo and removeFrom methods that
     * follow each getter.
     */
    public NSArray allContentChannelPrivileges() {
        return (NSArray)storedValueForKey(ALL_CONTENT_CHANNEL_PRIVILEGES_KEY);
    }

    /**
     * Replaces the entire relationship array at once. Any element not in aValue drops out of this
     * side of the relationship.
     */
    public void setAllContentChannelPrivileges(NSArray aValue) {
        takeStoredValueForKey(aValue, ALL_CONTENT_CHANNEL_PRIVILEGES_KEY);
    }

    /**
     * includeObjectIntoPropertyWithKey adds one object to the array held under the key and touches
     * only this side of the relationship. For a two-way relationship, the caller also sets the
     * inverse, or uses EOF's addObjectToBothSidesOfRelationshipWithKey instead.
     */
    public void addToAllContentChannelPrivileges(ContentChannelPrivilege object) {
        includeObjectIntoPropertyWithKey(object, ALL_CONTENT_CHANNEL_PRIVILEGES_KEY);
    }

    /**
     * excludeObjectFromPropertyWithKey removes the object from the array under the key, again on
     * this side only. Any inverse reference the privilege holds back to the site is left as it
     * was.
     */
    public void removeFromAllContentChannelPrivileges(ContentChannelPrivilege object) {
        excludeObjectFromPropertyWithKey(object, ALL_CONTENT_CHANNEL_PRIVILEGES_KEY);
    }

    /**
     * assignSurveys and surveyList both hold Survey objects under different keys, so a survey
     * added to one does not appear in the other.
     */
    public NSArray assignSurveys() {
        return (NSArray)storedValueForKey(ASSIGN_SURVEYS_KEY);
    }

    public void setAssignSurveys(NSArray aValue) {
        takeStoredValueForKey(aValue, ASSIGN_SURVEYS_KEY);
    }

    public void addToAssignSurveys(Survey object) {
        includeObjectIntoPropertyWithKey(object, ASSIGN_SURVEYS_KEY);
    }

    public void removeFromAssignSurveys(Survey object) {
        excludeObjectFromPropertyWithKey(object, ASSIGN_SURVEYS_KEY);
    }

    public NSArray availableLocales() {
        return (NSArray)storedValueForKey(AVAILABLE_LOCALES_KEY);
    }

    public void setAvailableLocales(NSArray aValue) {
        takeStoredValueForKey(aValue, AVAILABLE_LOCALES_KEY);
    }

    /**
     * availableLocales holds Locale objects directly, while siteLocaleList further down holds
     * SiteLocale objects. The two arrays are kept separately, and nothing here requires
     * defaultLocale to be among them.
     */
    public void addToAvailableLocales(Locale object) {
        includeObjectIntoPropertyWithKey(object, AVAILABLE_LOCALES_KEY);
    }

    public void removeFromAvailableLocales(Locale object) {
        excludeObjectFromPropertyWithKey(object, AVAILABLE_LOCALES_KEY);
    }

    public NSArray availableNewsLetters() {
        return (NSArray)storedValueForKey(AVAILABLE_NEWS_LETTERS_KEY);
    }

    public void setAvailableNewsLetters(NSArray aValue) {
        takeStoredValueForKey(aValue, AVAILABLE_NEWS_LETTERS_KEY);
    }

    /**
     * availableNewsLetters and ownedNewsLetters both hold NewsLetter objects. Adding a newsletter
     * to this array does not make it owned, and the reverse is also true.
     */
    public void addToAvailableNewsLetters(NewsLetter object) {
        includeObjectIntoPropertyWithKey(object, AVAILABLE_NEWS_LETTERS_KEY);
    }

    public void removeFromAvailableNewsLetters(NewsLetter object) {
        excludeObjectFromPropertyWithKey(object, AVAILABLE_NEWS_LETTERS_KEY);
    }

    public NSArray children() {
        return (NSArray)storedValueForKey(CHILDREN_KEY);
    }

    public void setChildren(NSArray aValue) {
        takeStoredValueForKey(aValue, CHILDREN_KEY);
    }

    /**
     * Adds the site to children only. The added site's parent() stays as it was unless the caller
     * also calls setParent on it.
     */
    public void addToChildren(Site object) {
        includeObjectIntoPropertyWithKey(object, CHILDREN_KEY);
    }

    public void removeFromChildren(Site object) {
        excludeObjectFromPropertyWithKey(object, CHILDREN_KEY);
    }

    public NSArray contentBatchRequests() {
        return (NSArray)storedValueForKey(CONTENT_BATCH_REQUESTS_KEY);
    }

    public void setContentBatchRequests(NSArray aValue) {
        takeStoredValueForKey(aValue, CONTENT_BATCH_REQUESTS_KEY);
    }

    public void addToContentBatchRequests(ContentBatchRequest object) {
        includeObjectIntoPropertyWithKey(object, CONTENT_BATCH_REQUESTS_KEY);
    }

    public void removeFromContentBatchRequests(ContentBatchRequest object) {
        excludeObjectFromPropertyWithKey(object, CONTENT_BATCH_REQUESTS_KEY);
    }

    public NSArray contentChannelList() {
        return (NSArray)storedValueForKey(CONTENT_CHANNEL_LIST_KEY);
    }

    public void setContentChannelList(NSArray aValue) {
        takeStoredValueForKey(aValue, CONTENT_CHANNEL_LIST_KEY);
    }

    /**
     * A ContentChannel added here is not also registered through registeredChannels or
     * siteRegisteredChannels; each of those arrays changes only through its own methods.
     */
    public void addToContentChannelList(ContentChannel object) {
        includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_LIST_KEY);
    }

    public void removeFromContentChannelList(ContentChannel object) {
        excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_LIST_KEY);
    }

    public NSArray contentRecommendations() {
        return (NSArray)storedValueForKey(CONTENT_RECOMMENDATIONS_KEY);
    }

    public void setContentRecommendations(NSArray aValue) {
        takeStoredValueForKey(aValue, CONTENT_RECOMMENDATIONS_KEY);
    }

    public void addToContentRecommendations(ContentRecommendation object) {
        includeObjectIntoPropertyWithKey(object, CONTENT_RECOMMENDATIONS_KEY);
    }

    public void removeFromContentRecommendations(ContentRecommendation object) {
        excludeObjectFromPropertyWithKey(object, CONTENT_RECOMMENDATIONS_KEY);
    }

    public NSArray contentTextViewList() {
        return (NSArray)storedValueForKey(CONTENT_TEXT_VIEW_LIST_KEY);
    }

    public void setContentTextViewList(NSArray aValue) {
        takeStoredValueForKey(aValue, CONTENT_TEXT_VIEW_LIST_KEY);
    }

    public void addToContentTextViewList(ContentTextView object) {
        includeObjectIntoPropertyWithKey(object, CONTENT_TEXT_VIEW_LIST_KEY);
    }

    public void removeFromContentTextViewList(ContentTextView object) {
        excludeObjectFromPropertyWithKey(object, CONTENT_TEXT_VIEW_LIST_KEY);
    }

    public NSArray dataListList() {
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

    public NSArray discussionBoards() {
        return (NSArray)storedValueForKey(DISCUSSION_BOARDS_KEY);
    }

    public void setDiscussionBoards(NSArray aValue) {
        takeStoredValueForKey(aValue, DISCUSSION_BOARDS_KEY);
    }

    public void addToDiscussionBoards(DiscussionBoard object) {
        includeObjectIntoPropertyWithKey(object, DISCUSSION_BOARDS_KEY);
    }

    public void removeFromDiscussionBoards(DiscussionBoard object) {
        excludeObjectFromPropertyWithKey(object, DISCUSSION_BOARDS_KEY);
    }

    public NSArray discussionBoardsForView() {
        return (NSArray)storedValueForKey(DISCUSSION_BOARDS_FOR_VIEW_KEY);
    }

    public void setDiscussionBoardsForView(NSArray aValue) {
        takeStoredValueForKey(aValue, DISCUSSION_BOARDS_FOR_VIEW_KEY);
    }

    /**
     * Changes only the discussionBoardsForView array. discussionBoards keeps its contents.
     */
    public void addToDiscussionBoardsForView(DiscussionBoard object) {
        includeObjectIntoPropertyWithKey(object, DISCUSSION_BOARDS_FOR_VIEW_KEY);
    }

    public void removeFromDiscussionBoardsForView(DiscussionBoard object) {
        excludeObjectFromPropertyWithKey(object, DISCUSSION_BOARDS_FOR_VIEW_KEY);
    }

    public NSArray discussionBoardSiteList() {
        return (NSArray)storedValueForKey(DISCUSSION_BOARD_SITE_LIST_KEY);
    }

    public void setDiscussionBoardSiteList(NSArray aValue) {
        takeStoredValueForKey(aValue, DISCUSSION_BOARD_SITE_LIST_KEY);
    }

    /**
     * Elements here are DiscussionBoardSite objects, a different type from the DiscussionBoard
     * elements of the two board arrays above.
     */
    public void addToDiscussionBoardSiteList(DiscussionBoardSite object) {
        includeObjectIntoPropertyWithKey(object, DISCUSSION_BOARD_SITE_LIST_KEY);
    }

    public void removeFromDiscussionBoardSiteList(DiscussionBoardSite object) {
        excludeObjectFromPropertyWithKey(object, DISCUSSION_BOARD_SITE_LIST_KEY);
    }

    public NSArray events() {
        return (NSArray)storedValueForKey(EVENTS_KEY);
    }

    public void setEvents(NSArray aValue) {
        takeStoredValueForKey(aValue, EVENTS_KEY);
    }

    public void addToEvents(Event object) {
        includeObjectIntoPropertyWithKey(object, EVENTS_KEY);
    }

    public void removeFromEvents(Event object) {
        excludeObjectFromPropertyWithKey(object, EVENTS_KEY);
    }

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

    public NSArray notifications() {
        return (NSArray)storedValueForKey(NOTIFICATIONS_KEY);
    }

    public void setNotifications(NSArray aValue) {
        takeStoredValueForKey(aValue, NOTIFICATIONS_KEY);
    }

    public void addToNotifications(Notification object) {
        includeObjectIntoPropertyWithKey(object, NOTIFICATIONS_KEY);
    }

    public void removeFromNotifications(Notification object) {
        excludeObjectFromPropertyWithKey(object, NOTIFICATIONS_KEY);
    }

    public NSArray ownedNewsLetters() {
        return (NSArray)storedValueForKey(OWNED_NEWS_LETTERS_KEY);
    }

    public void setOwnedNewsLetters(NSArray aValue) {
        takeStoredValueForKey(aValue, OWNED_NEWS_LETTERS_KEY);
    }

    /**
     * Changes only ownedNewsLetters. availableNewsLetters is a separate key with its own add and
     * remove methods.
     */
    public void addToOwnedNewsLetters(NewsLetter object) {
        includeObjectIntoPropertyWithKey(object, OWNED_NEWS_LETTERS_KEY);
    }

    public void removeFromOwnedNewsLetters(NewsLetter object) {
        excludeObjectFromPropertyWithKey(object, OWNED_NEWS_LETTERS_KEY);
    }

    public NSArray ownedQueries() {
        return (NSArray)storedValueForKey(OWNED_QUERIES_KEY);
    }

    public void setOwnedQueries(NSArray aValue) {
        takeStoredValueForKey(aValue, OWNED_QUERIES_KEY);
    }

    public void addToOwnedQueries(Query object) {
        includeObjectIntoPropertyWithKey(object, OWNED_QUERIES_KEY);
    }

    public void removeFromOwnedQueries(Query object) {
        excludeObjectFromPropertyWithKey(object, OWNED_QUERIES_KEY);
    }

    public NSArray pubSiteList() {
        return (NSArray)storedValueForKey(PUB_SITE_LIST_KEY);
    }

    public void setPubSiteList(NSArray aValue) {
        takeStoredValueForKey(aValue, PUB_SITE_LIST_KEY);
    }

    public void addToPubSiteList(PubSite object) {
        includeObjectIntoPropertyWithKey(object, PUB_SITE_LIST_KEY);
    }

    public void removeFromPubSiteList(PubSite object) {
        excludeObjectFromPropertyWithKey(object, PUB_SITE_LIST_KEY);
    }

    public NSArray registeredChannels() {
        return (NSArray)storedValueForKey(REGISTERED_CHANNELS_KEY);
    }

    public void setRegisteredChannels(NSArray aValue) {
        takeStoredValueForKey(aValue, REGISTERED_CHANNELS_KEY);
    }

    /**
     * Takes the same ContentChannel type as addToContentChannelList but writes to a different key.
     */
    public void addToRegisteredChannels(ContentChannel object) {
        includeObjectIntoPropertyWithKey(object, REGISTERED_CHANNELS_KEY);
    }

    public void removeFromRegisteredChannels(ContentChannel object) {
        excludeObjectFromPropertyWithKey(object, REGISTERED_CHANNELS_KEY);
    }

    public NSArray reputationConfigList() {
        return (NSArray)storedValueForKey(REPUTATION_CONFIG_LIST_KEY);
    }

    public void setReputationConfigList(NSArray aValue) {
        takeStoredValueForKey(aValue, REPUTATION_CONFIG_LIST_KEY);
    }

    public void addToReputationConfigList(ReputationConfig object) {
        includeObjectIntoPropertyWithKey(object, REPUTATION_CONFIG_LIST_KEY);
    }

    public void removeFromReputationConfigList(ReputationConfig object) {
        excludeObjectFromPropertyWithKey(object, REPUTATION_CONFIG_LIST_KEY);
    }

    public NSArray rolesInSubsites() {
        return (NSArray)storedValueForKey(ROLES_IN_SUBSITES_KEY);
    }

    public void setRolesInSubsites(NSArray aValue) {
        takeStoredValueForKey(aValue, ROLES_IN_SUBSITES_KEY);
    }

    /**
     * Takes a SecurityRole, just like addToSecurityRoles, but writes only to the rolesInSubsites
     * key.
     */
    public void addToRolesInSubsites(SecurityRole object) {
        includeObjectIntoPropertyWithKey(object, ROLES_IN_SUBSITES_KEY);
    }

    public void removeFromRolesInSubsites(SecurityRole object) {
        excludeObjectFromPropertyWithKey(object, ROLES_IN_SUBSITES_KEY);
    }

    public NSArray securityRoles() {
        return (NSArray)storedValueForKey(SECURITY_ROLES_KEY);
    }

    public void setSecurityRoles(NSArray aValue) {
        takeStoredValueForKey(aValue, SECURITY_ROLES_KEY);
    }

    public void addToSecurityRoles(SecurityRole object) {
        includeObjectIntoPropertyWithKey(object, SECURITY_ROLES_KEY);
    }

    public void removeFromSecurityRoles(SecurityRole object) {
        excludeObjectFromPropertyWithKey(object, SECURITY_ROLES_KEY);
    }

    public NSArray securityRoleSubsites() {
        return (NSArray)storedValueForKey(SECURITY_ROLE_SUBSITES_KEY);
    }

    public void setSecurityRoleSubsites(NSArray aValue) {
        takeStoredValueForKey(aValue, SECURITY_ROLE_SUBSITES_KEY);
    }

    /**
     * Elements here are SecurityRoleSubsite objects, distinct from the plain SecurityRole elements
     * of rolesInSubsites and securityRoles.
     */
    public void addToSecurityRoleSubsites(SecurityRoleSubsite object) {
        includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_SUBSITES_KEY);
    }

    public void removeFromSecurityRoleSubsites(SecurityRoleSubsite object) {
        excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_SUBSITES_KEY);
    }

    public NSArray siteLocaleList() {
        return (NSArray)storedValueForKey(SITE_LOCALE_LIST_KEY);
    }

    public void setSiteLocaleList(NSArray aValue) {
        takeStoredValueForKey(aValue, SITE_LOCALE_LIST_KEY);
    }

    public void addToSiteLocaleList(SiteLocale object) {
        includeObjectIntoPropertyWithKey(object, SITE_LOCALE_LIST_KEY);
    }

    public void removeFromSiteLocaleList(SiteLocale object) {
        excludeObjectFromPropertyWithKey(object, SITE_LOCALE_LIST_KEY);
    }

    public NSArray sitePropertyList() {
        return (NSArray)storedValueForKey(SITE_PROPERTY_LIST_KEY);
    }

    public void setSitePropertyList(NSArray aValue) {
        takeStoredValueForKey(aValue, SITE_PROPERTY_LIST_KEY);
    }

    public void addToSitePropertyList(SiteProperty object) {
        includeObjectIntoPropertyWithKey(object, SITE_PROPERTY_LIST_KEY);
    }

    public void removeFromSitePropertyList(SiteProperty object) {
        excludeObjectFromPropertyWithKey(object, SITE_PROPERTY_LIST_KEY);
    }

    public NSArray siteRegisteredChannels() {
        return (NSArray)storedValueForKey(SITE_REGISTERED_CHANNELS_KEY);
    }

    public void setSiteRegisteredChannels(NSArray aValue) {
        takeStoredValueForKey(aValue, SITE_REGISTERED_CHANNELS_KEY);
    }

    /**
     * Adds a SiteContentChannel, not a ContentChannel, so the element type differs from
     * registeredChannels even though the names are alike.
     */
    public void addToSiteRegisteredChannels(SiteContentChannel object) {
        includeObjectIntoPropertyWithKey(object, SITE_REGISTERED_CHANNELS_KEY);
    }

    public void removeFromSiteRegisteredChannels(SiteContentChannel object) {
        excludeObjectFromPropertyWithKey(object, SITE_REGISTERED_CHANNELS_KEY);
    }

    public NSArray siteResources() {
        return (NSArray)storedValueForKey(SITE_RESOURCES_KEY);
    }

    public void setSiteResources(NSArray aValue) {
        takeStoredValueForKey(aValue, SITE_RESOURCES_KEY);
    }

    public void addToSiteResources(SiteResource object) {
        includeObjectIntoPropertyWithKey(object, SITE_RESOURCES_KEY);
    }

    public void removeFromSiteResources(SiteResource object) {
        excludeObjectFromPropertyWithKey(object, SITE_RESOURCES_KEY);
    }

    public NSArray siteTagList() {
        return (NSArray)storedValueForKey(SITE_TAG_LIST_KEY);
    }

    public void setSiteTagList(NSArray aValue) {
        takeStoredValueForKey(aValue, SITE_TAG_LIST_KEY);
    }

    public void addToSiteTagList(SiteTag object) {
        includeObjectIntoPropertyWithKey(object, SITE_TAG_LIST_KEY);
    }

    public void removeFromSiteTagList(SiteTag object) {
        excludeObjectFromPropertyWithKey(object, SITE_TAG_LIST_KEY);
    }

    public NSArray siteUserGroups() {
        return (NSArray)storedValueForKey(SITE_USER_GROUPS_KEY);
    }

    public void setSiteUserGroups(NSArray aValue) {
        takeStoredValueForKey(aValue, SITE_USER_GROUPS_KEY);
    }

    public void addToSiteUserGroups(SiteUserGroups object) {
        includeObjectIntoPropertyWithKey(object, SITE_USER_GROUPS_KEY);
    }

    public void removeFromSiteUserGroups(SiteUserGroups object) {
        excludeObjectFromPropertyWithKey(object, SITE_USER_GROUPS_KEY);
    }

    public NSArray stylesheetList() {
        return (NSArray)storedValueForKey(STYLESHEET_LIST_KEY);
    }

    public void setStylesheetList(NSArray aValue) {
        takeStoredValueForKey(aValue, STYLESHEET_LIST_KEY);
    }

    /**
     * Adding a stylesheet here does not make it the designatedUserRegStylesheet; that to-one
     * reference changes only through its own setter.
     */
    public void addToStylesheetList(Stylesheet object) {
        includeObjectIntoPropertyWithKey(object, STYLESHEET_LIST_KEY);
    }

    public void removeFromStylesheetList(Stylesheet object) {
        excludeObjectFromPropertyWithKey(object, STYLESHEET_LIST_KEY);
    }

    public NSArray surveyList() {
        return (NSArray)storedValueForKey(SURVEY_LIST_KEY);
    }

    public void setSurveyList(NSArray aValue) {
        takeStoredValueForKey(aValue, SURVEY_LIST_KEY);
    }

    public void addToSurveyList(Survey object) {
        includeObjectIntoPropertyWithKey(object, SURVEY_LIST_KEY);
    }

    public void removeFromSurveyList(Survey object) {
        excludeObjectFromPropertyWithKey(object, SURVEY_LIST_KEY);
    }

    public NSArray surveyResults() {
        return (NSArray)storedValueForKey(SURVEY_RESULTS_KEY);
    }

    public void setSurveyResults(NSArray aValue) {
        takeStoredValueForKey(aValue, SURVEY_RESULTS_KEY);
    }

    /**
     * surveyResults, surveyList and surveySiteList are three independent arrays with three
     * different element types.
     */
    public void addToSurveyResults(SurveyResults object) {
        includeObjectIntoPropertyWithKey(object, SURVEY_RESULTS_KEY);
    }

    public void removeFromSurveyResults(SurveyResults object) {
        excludeObjectFromPropertyWithKey(object, SURVEY_RESULTS_KEY);
    }

    public NSArray surveySiteList() {
        return (NSArray)storedValueForKey(SURVEY_SITE_LIST_KEY);
    }

    public void setSurveySiteList(NSArray aValue) {
        takeStoredValueForKey(aValue, SURVEY_SITE_LIST_KEY);
    }

    public void addToSurveySiteList(SurveySite object) {
        includeObjectIntoPropertyWithKey(object, SURVEY_SITE_LIST_KEY);
    }

    public void removeFromSurveySiteList(SurveySite object) {
        excludeObjectFromPropertyWithKey(object, SURVEY_SITE_LIST_KEY);
    }

    public NSArray tagList() {
        return (NSArray)storedValueForKey(TAG_LIST_KEY);
    }

    public void setTagList(NSArray aValue) {
        takeStoredValueForKey(aValue, TAG_LIST_KEY);
    }

    public void addToTagList(Tag object) {
        includeObjectIntoPropertyWithKey(object, TAG_LIST_KEY);
    }

    public void removeFromTagList(Tag object) {
        excludeObjectFromPropertyWithKey(object, TAG_LIST_KEY);
    }

    public NSArray tagsAssignedToView() {
        return (NSArray)storedValueForKey(TAGS_ASSIGNED_TO_VIEW_KEY);
    }

    public void setTagsAssignedToView(NSArray aValue) {
        takeStoredValueForKey(aValue, TAGS_ASSIGNED_TO_VIEW_KEY);
    }

    /**
     * Changes only tagsAssignedToView. tagList keeps its contents, and siteTagList, which holds
     * SiteTag objects, is separate again.
     */
    public void addToTagsAssignedToView(Tag object) {
        includeObjectIntoPropertyWithKey(object, TAGS_ASSIGNED_TO_VIEW_KEY);
    }

    public void removeFromTagsAssignedToView(Tag object) {
        excludeObjectFromPropertyWithKey(object, TAGS_ASSIGNED_TO_VIEW_KEY);
    }

    public NSArray tokens() {
        return (NSArray)storedValueForKey(TOKENS_KEY);
    }

    public void setTokens(NSArray aValue) {
        takeStoredValueForKey(aValue, TOKENS_KEY);
    }

    /**
     * Elements are ReplacementTokens objects, stored under the key named tokens.
     */
    public void addToTokens(ReplacementTokens object) {
        includeObjectIntoPropertyWithKey(object, TOKENS_KEY);
    }

    public void removeFromTokens(ReplacementTokens object) {
        excludeObjectFromPropertyWithKey(object, TOKENS_KEY);
    }

    public NSArray userGroups() {
        return (NSArray)storedValueForKey(USER_GROUPS_KEY);
    }

    public void setUserGroups(NSArray aValue) {
        takeStoredValueForKey(aValue, USER_GROUPS_KEY);
    }

    public void addToUserGroups(Tag object) {
        includeObjectIntoPropertyWithKey(object, USER_GROUPS_KEY);
    }

    public void removeFromUserGroups(Tag object) {
        excludeObjectFromPropertyWithKey(object, USER_GROUPS_KEY);
    }

    public NSArray userList() {
        return (NSArray)storedValueForKey(USER_LIST_KEY);
    }

    public void setUserList(NSArray aValue) {
        takeStoredValueForKey(aValue, USER_LIST_KEY);
    }

    public void addToUserList(UserInformation object) {
        includeObjectIntoPropertyWithKey(object, USER_LIST_KEY);
    }

    public void removeFromUserList(UserInformation object) {
        excludeObjectFromPropertyWithKey(object, USER_LIST_KEY);
    }

    public NSArray usersForDefaultSubSite() {
        return (NSArray)storedValueForKey(USERS_FOR_DEFAULT_SUB_SITE_KEY);
    }

    public void setUsersForDefaultSubSite(NSArray aValue) {
        takeStoredValueForKey(aValue, USERS_FOR_DEFAULT_SUB_SITE_KEY);
    }

    /**
     * Takes the same UserInformation type as addToUserList but writes to a different key, so a
     * user added here is not added to userList.
     */
    public void addToUsersForDefaultSubSite(UserInformation object) {
        includeObjectIntoPropertyWithKey(object, USERS_FOR_DEFAULT_SUB_SITE_KEY);
    }

    public void removeFromUsersForDefaultSubSite(UserInformation object) {
        excludeObjectFromPropertyWithKey(object, USERS_FOR_DEFAULT_SUB_SITE_KEY);
    }

    public NSArray workflowConditions() {
        return (NSArray)storedValueForKey(WORKFLOW_CONDITIONS_KEY);
    }

    public void setWorkflowConditions(NSArray aValue) {
        takeStoredValueForKey(aValue, WORKFLOW_CONDITIONS_KEY);
    }

    /**
     * Writes to the workflowConditions key only. The siteWorkflowConditions key declared above has
     * no accessors in this class, so this method never changes that value.
     */
    public void addToWorkflowConditions(WorkflowCondition object) {
        includeObjectIntoPropertyWithKey(object, WORKFLOW_CONDITIONS_KEY);
    }

    public void removeFromWorkflowConditions(WorkflowCondition object) {
        excludeObjectFromPropertyWithKey(object, WORKFLOW_CONDITIONS_KEY);
    }

    public NSArray workflows() {
        return (NSArray)storedValueForKey(WORKFLOWS_KEY);
    }

    public void setWorkflows(NSArray aValue) {
        takeStoredValueForKey(aValue, WORKFLOWS_KEY);
    }

    public void addToWorkflows(Workflow object) {
        includeObjectIntoPropertyWithKey(object, WORKFLOWS_KEY);
    }

    public void removeFromWorkflows(Workflow object) {
        excludeObjectFromPropertyWithKey(object, WORKFLOWS_KEY);
    }

    public NSArray workTeams() {
        return (NSArray)storedValueForKey(WORK_TEAMS_KEY);
    }

    public void setWorkTeams(NSArray aValue) {
        takeStoredValueForKey(aValue, WORK_TEAMS_KEY);
    }

    /**
     * The last accessor group in the class. xmlSchemas, whose key is declared above, has no
     * counterpart among these methods.
     */
    public void addToWorkTeams(WorkTeam object) {
        includeObjectIntoPropertyWithKey(object, WORK_TEAMS_KEY);
    }

    public void removeFromWorkTeams(WorkTeam object) {
        excludeObjectFromPropertyWithKey(object, WORK_TEAMS_KEY);
    }
}
