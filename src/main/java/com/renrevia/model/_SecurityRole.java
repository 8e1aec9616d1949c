/*
 * Gives the SecurityRole entity typed access to its stored attributes and relationships through
 * the inherited key-value store. Each property has a private key constant, a static method that
 * returns that key's name, and instance methods that read or write the stored value under that
 * same constant, so each name is spelled in one place. Attribute and to-one values are read with
 * storedValueForKey and cast to their type. To-many values come back as raw NSArray and can be
 * replaced whole by a setter or changed one object at a time by the add and remove methods. No
 * method checks its argument or keeps two related properties in step.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

@SuppressWarnings("all")
public abstract class _SecurityRole extends AbstractResourceOwner {
  /**
   * The entity name, read only by eoEntityName.
   */
  private static final String ENTITY_NAME = "SecurityRole";

  // Attribute Keys
  private static final String IS_DEFAULT_KEY = "isDefault";
  /**
   * Each key string is passed unchanged to storedValueForKey and takeStoredValueForKey, so editing
   * a string here changes which stored property every matching accessor touches.
   */
  private static final String REFERENCE_KEY_KEY = "referenceKey";
  /**
   * siteID is a plain String attribute that sits beside the ownerSite relationship. setSiteID and
   * setOwnerSite each write only their own key, so nothing in this class keeps the two in
   * agreement.
   */
  private static final String SITE_ID_KEY = "siteID";
  // Relationship Keys
  private static final String ALLOWED_SITES_KEY = "allowedSites";
  /**
   * Several relationships come in pairs: contentChannelPrivileges holds ContentChannelPrivilege
   * objects directly, while securityRolePrivileges holds SecurityRolePrivilege records. They are
   * separate keys, and no method here updates one when the other changes.
   */
  private static final String CONTENT_CHANNEL_PRIVILEGES_KEY = "contentChannelPrivileges";
  private static final String OWNER_SITE_KEY = "ownerSite";
  private static final String ROLE_TYPE_KEY = "roleType";
  /**
   * Paired the same way with securityRoleActivities: this key holds SecuredActivity objects, and
   * that one holds SecurityRoleActivity records.
   */
  private static final String SECURED_ACTIVITIES_KEY = "securedActivities";
  private static final String SECURITY_ROLE_ACTIVITIES_KEY = "securityRoleActivities";
  private static final String SECURITY_ROLE_PRIVILEGES_KEY = "securityRolePrivileges";
  private static final String SECURITY_ROLE_RESOURCES_KEY = "securityRoleResources";
  private static final String SECURITY_ROLE_SUBSITES_KEY = "securityRoleSubsites";
  private static final String SECURITY_ROLE_SURVEY_PRIVILEGES_KEY = "securityRoleSurveyPrivileges";
  /**
   * Holds SecurityRoleWorkflow objects, as addToSecurityRoleWorkflowStepList shows. workflowSteps
   * is the separate key that holds WorkflowStep objects directly.
   */
  private static final String SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY = "securityRoleWorkflowStepList";
  /**
   * surveyPrivileges holds SurveyPrivilege objects, while securityRoleSurveyPrivileges holds
   * SecurityRoleSurveyPrivileges records. Each key has its own accessors.
   */
  private static final String SURVEY_PRIVILEGES_KEY = "surveyPrivileges";
  /**
   * tagRoleList holds TagRole objects and tags holds Tag objects, under two separate keys.
   */
  private static final String TAG_ROLE_LIST_KEY = "tagRoleList";
  private static final String TAGS_KEY = "tags";
  private static final String USER_ROLES_KEY = "userRoles";
  private static final String WORKFLOW_STEPS_KEY = "workflowSteps";
  // Non-Class Property Keys 
  private static final String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    // Static, so the entity name can be obtained without an instance.
    return ENTITY_NAME;
  }

  public static String isDefaultKey() {
    return IS_DEFAULT_KEY;
  }

  public static String referenceKeyKey() {
    return REFERENCE_KEY_KEY;
  }

  public static String siteIDKey() {
    return SITE_ID_KEY;
  }

  public static String allowedSitesKey() {
    return ALLOWED_SITES_KEY;
  }

  public static String contentChannelPrivilegesKey() {
    return CONTENT_CHANNEL_PRIVILEGES_KEY;
  }

  public static String ownerSiteKey() {
    return OWNER_SITE_KEY;
  }

  public static String roleTypeKey() {
    return ROLE_TYPE_KEY;
  }

  public static String securedActivitiesKey() {
    return SECURED_ACTIVITIES_KEY;
  }

  public static String securityRoleActivitiesKey() {
    return SECURITY_ROLE_ACTIVITIES_KEY;
  }

  public static String securityRolePrivilegesKey() {
    return SECURITY_ROLE_PRIVILEGES_KEY;
  }

  public static String securityRoleResourcesKey() {
    return SECURITY_ROLE_RESOURCES_KEY;
  }

  public static String securityRoleSubsitesKey() {
    return SECURITY_ROLE_SUBSITES_KEY;
  }

  public static String securityRoleSurveyPrivilegesKey() {
    return SECURITY_ROLE_SURVEY_PRIVILEGES_KEY;
  }

  public static String securityRoleWorkflowStepListKey() {
    return SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY;
  }

  public static String surveyPrivilegesKey() {
    return SURVEY_PRIVILEGES_KEY;
  }

  public static String tagRoleListKey() {
    return TAG_ROLE_LIST_KEY;
  }

  public static String tagsKey() {
    return TAGS_KEY;
  }

  public static String userRolesKey() {
    return USER_ROLES_KEY;
  }

  public static String workflowStepsKey() {
    return WORKFLOW_STEPS_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String lookupCodeIDNonClassKey() {
    // Only the name lookupCodeID is offered. No instance method here reads or writes a value under
    // it.
    return LOOKUP_CODE_ID_NONCLASS_KEY;
  }


  public String isDefault() {
    // The flag is typed String, not boolean, so callers compare text. A null stored value passes
    // through the cast unchanged, and a stored non-String makes the cast throw ClassCastException.
    return (String)storedValueForKey(IS_DEFAULT_KEY);
  }
  public void setIsDefault(String aValue) {
    // Passes aValue, null included, straight to takeStoredValueForKey with no check in this
    // method.
    takeStoredValueForKey(aValue, IS_DEFAULT_KEY);
  }
  public String referenceKey() {
    // Same read pattern as isDefault: a cast of whatever is stored under referenceKey, with null
    // passed through.
    return (String)storedValueForKey(REFERENCE_KEY_KEY);
  }
  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
  }
  public String siteID() {
    return (String)storedValueForKey(SITE_ID_KEY);
  }
  public void setSiteID(String aValue) {
    takeStoredValueForKey(aValue, SITE_ID_KEY);
  }
  public Site ownerSite() {
    // Reads the to-one owner. A null value passes through the cast, and a stored object that is
    // not a Site makes the cast throw.
    return (Site)storedValueForKey(OWNER_SITE_KEY);
  }
  public void setOwnerSite(Site value) {
    // Sets only ownerSite; the siteID attribute is left as it was.
    takeStoredValueForKey(value, OWNER_SITE_KEY);
  }
  public LookupCode roleType() {
    // The role type is held as a LookupCode object reached by key, not as a plain code string.
    return (LookupCode)storedValueForKey(ROLE_TYPE_KEY);
  }
  public void setRoleType(LookupCode value) {
    takeStoredValueForKey(value, ROLE_TYPE_KEY);
  }
  public NSArray allowedSites() {
    // Returns the stored value as a raw NSArray, so callers must cast each element to Site. Only
    // the parameter type of addToAllowedSites implies that element type.
    return (NSArray)storedValueForKey(ALLOWED_SITES_KEY);
  }
  public void setAllowedSites(NSArray aValue) {
    // Replaces the whole relationship value with aValue in one step, whereas the add and remove
    // methods change one member at a time.
    takeStoredValueForKey(aValue, ALLOWED_SITES_KEY);
  }
  public void addToAllowedSites(Site object) {
    // Adds one Site through includeObjectIntoPropertyWithKey. The Site parameter is the only
    // element-type check, because the stored array itself is untyped.
    includeObjectIntoPropertyWithKey(object, ALLOWED_SITES_KEY);
  }
  public void removeFromAllowedSites(Site object) {
    // Removes one Site through excludeObjectFromPropertyWithKey, the counterpart of
    // addToAllowedSites.
    excludeObjectFromPropertyWithKey(object, ALLOWED_SITES_KEY);
  }

  public NSArray contentChannelPrivileges() {
    // Returns the ContentChannelPrivilege members directly. The separate securityRolePrivileges
    // key holds SecurityRolePrivilege records instead.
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
  public NSArray securedActivities() {
    // Returns the SecuredActivity members. SecurityRoleActivity records are reached through
    // securityRoleActivities instead.
    return (NSArray)storedValueForKey(SECURED_ACTIVITIES_KEY);
  }
  public void setSecuredActivities(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURED_ACTIVITIES_KEY);
  }
  public void addToSecuredActivities(SecuredActivity object) {
    includeObjectIntoPropertyWithKey(object, SECURED_ACTIVITIES_KEY);
  }
  public void removeFromSecuredActivities(SecuredActivity object) {
    excludeObjectFromPropertyWithKey(object, SECURED_ACTIVITIES_KEY);
  }

  public NSArray securityRoleActivities() {
    return (NSArray)storedValueForKey(SECURITY_ROLE_ACTIVITIES_KEY);
  }
  public void setSecurityRoleActivities(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURITY_ROLE_ACTIVITIES_KEY);
  }
  /**
   * Adds SecurityRoleActivity records, not SecuredActivity objects. The parameter type keeps the
   * two paired lists apart.
   */
  public void addToSecurityRoleActivities(SecurityRoleActivity object) {
    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_ACTIVITIES_KEY);
  }
  public void removeFromSecurityRoleActivities(SecurityRoleActivity object) {
    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_ACTIVITIES_KEY);
  }

  public NSArray securityRolePrivileges() {
    return (NSArray)storedValueForKey(SECURITY_ROLE_PRIVILEGES_KEY);
  }
  public void setSecurityRolePrivileges(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURITY_ROLE_PRIVILEGES_KEY);
  }
  public void addToSecurityRolePrivileges(SecurityRolePrivilege object) {
    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_PRIVILEGES_KEY);
  }
  public void removeFromSecurityRolePrivileges(SecurityRolePrivilege object) {
    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_PRIVILEGES_KEY);
  }

  public NSArray securityRoleResources() {
    return (NSArray)storedValueForKey(SECURITY_ROLE_RESOURCES_KEY);
  }
  public void setSecurityRoleResources(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURITY_ROLE_RESOURCES_KEY);
  }
  public void addToSecurityRoleResources(SecurityRoleResource object) {
    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_RESOURCES_KEY);
  }
  public void removeFromSecurityRoleResources(SecurityRoleResource object) {
    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_RESOURCES_KEY);
  }

  public NSArray securityRoleSubsites() {
    return (NSArray)storedValueForKey(SECURITY_ROLE_SUBSITES_KEY);
  }
  public void setSecurityRoleSubsites(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURITY_ROLE_SUBSITES_KEY);
  }
  public void addToSecurityRoleSubsites(SecurityRoleSubsite object) {
    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_SUBSITES_KEY);
  }
  public void removeFromSecurityRoleSubsites(SecurityRoleSubsite object) {
    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_SUBSITES_KEY);
  }

  public NSArray securityRoleSurveyPrivileges() {
    return (NSArray)storedValueForKey(SECURITY_ROLE_SURVEY_PRIVILEGES_KEY);
  }
  public void setSecurityRoleSurveyPrivileges(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURITY_ROLE_SURVEY_PRIVILEGES_KEY);
  }
  public void addToSecurityRoleSurveyPrivileges(SecurityRoleSurveyPrivileges object) {
    // The element class takes the plural name SecurityRoleSurveyPrivileges, which is the same as
    // its entity name. Each call adds one record.
    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_SURVEY_PRIVILEGES_KEY);
  }
  public void removeFromSecurityRoleSurveyPrivileges(SecurityRoleSurveyPrivileges object) {
    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_SURVEY_PRIVILEGES_KEY);
  }

  public NSArray securityRoleWorkflowStepList() {
    return (NSArray)storedValueForKey(SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
  }
  public void setSecurityRoleWorkflowStepList(NSArray aValue) {
    takeStoredValueForKey(aValue, SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
  }
  public void addToSecurityRoleWorkflowStepList(SecurityRoleWorkflow object) {
    // Elements are SecurityRoleWorkflow objects, even though the key says step list.
    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
  }
  public void removeFromSecurityRoleWorkflowStepList(SecurityRoleWorkflow object) {
    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
  }

  public NSArray surveyPrivileges() {
    return (NSArray)storedValueForKey(SURVEY_PRIVILEGES_KEY);
  }
  public void setSurveyPrivileges(NSArray aValue) {
    takeStoredValueForKey(aValue, SURVEY_PRIVILEGES_KEY);
  }
  public void addToSurveyPrivileges(SurveyPrivilege object) {
    // Adds a SurveyPrivilege directly, under a key separate from securityRoleSurveyPrivileges.
    includeObjectIntoPropertyWithKey(object, SURVEY_PRIVILEGES_KEY);
  }
  public void removeFromSurveyPrivileges(SurveyPrivilege object) {
    excludeObjectFromPropertyWithKey(object, SURVEY_PRIVILEGES_KEY);
  }

  public NSArray tagRoleList() {
    return (NSArray)storedValueForKey(TAG_ROLE_LIST_KEY);
  }
  public void setTagRoleList(NSArray aValue) {
    takeStoredValueForKey(aValue, TAG_ROLE_LIST_KEY);
  }
  public void addToTagRoleList(TagRole object) {
    includeObjectIntoPropertyWithKey(object, TAG_ROLE_LIST_KEY);
  }
  public void removeFromTagRoleList(TagRole object) {
    excludeObjectFromPropertyWithKey(object, TAG_ROLE_LIST_KEY);
  }

  public NSArray tags() {
    // Returns the Tag members, which are kept apart from the TagRole objects in tagRoleList.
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

  public NSArray userRoles() {
    return (NSArray)storedValueForKey(USER_ROLES_KEY);
  }
  public void setUserRoles(NSArray aValue) {
    takeStoredValueForKey(aValue, USER_ROLES_KEY);
  }
  public void addToUserRoles(UserRole object) {
    // Adds one UserRole through includeObjectIntoPropertyWithKey, like the other add methods.
    includeObjectIntoPropertyWithKey(object, USER_ROLES_KEY);
  }
  public void removeFromUserRoles(UserRole object) {
    excludeObjectFromPropertyWithKey(object, USER_ROLES_KEY);
  }

  public NSArray workflowSteps() {
    // Returns WorkflowStep objects directly, unlike securityRoleWorkflowStepList, which holds
    // SecurityRoleWorkflow records.
    return (NSArray)storedValueForKey(WORKFLOW_STEPS_KEY);
  }
  public void setWorkflowSteps(NSArray aValue) {
    takeStoredValueForKey(aValue, WORKFLOW_STEPS_KEY);
  }
  public void addToWorkflowSteps(WorkflowStep object) {
    includeObjectIntoPropertyWithKey(object, WORKFLOW_STEPS_KEY);
  }
  public void removeFromWorkflowSteps(WorkflowStep object) {
    // Removes one WorkflowStep through excludeObjectFromPropertyWithKey.
    excludeObjectFromPropertyWithKey(object, WORKFLOW_STEPS_KEY);
  }

}
