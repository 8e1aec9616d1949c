/*
 * Gives typed access to the attributes and relationships of the Tag entity through WebObjects
 * key-value coding, holding no value in a Java field of its own. Each getter reads through
 * storedValueForKey and casts the result, and each setter writes through takeStoredValueForKey.
 * Each to-many relationship also gets add and remove methods built on
 * includeObjectIntoPropertyWithKey and excludeObjectFromPropertyWithKey, which are inherited
 * through AbstractResourceOwner. The static key methods hand out the property names as strings, so
 * callers can build qualifiers, orderings or key paths without spelling the names by hand. The
 * class is abstract, so instances come from a subclass, and the hierarchy links are typed as Tag.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Silences the warnings that the raw NSArray types and the unchecked casts in the accessors below
 * would otherwise raise.
 */
@SuppressWarnings("all")
public abstract class _Tag extends AbstractResourceOwner {

	/**
	 * Must match the entity name in the model exactly, because key-value lookups by entity use
	 * this string and a mismatch finds no entity.
	 */
	private static final String ENTITY_NAME = "Tag";

  /**
   * Static, so callers can get the entity name without an instance, for example when building a
   * fetch.
   */
  public static String eoEntityName() {
		return ENTITY_NAME;
	}

  //Attributes
  
  private static final String OBJECT_COUNT_KEY = "objectCount";
  /**
   * Each key method returns the same literal that the matching getter and setter pass to key-value
   * coding, but those accessors repeat the literal instead of using the constant. Renaming a
   * property therefore means changing the constant and every accessor that spells the name.
   */
  public static String objectCountKey() { return OBJECT_COUNT_KEY; } 
  
  private static final String OBJECT_ID_KEY = "objectID";
  /**
   * Typed as a String attribute in the accessors below. Unlike the to-one relationships, it is a
   * plain value and not a model object.
   */
  public static String objectIDKey() { return OBJECT_ID_KEY; } 
  
  private static final String PARENT_OBJECT_ID_KEY = "parentObjectID";
  /**
   * A numeric attribute kept apart from the parent relationship; the parent methods do not read or
   * write it.
   */
  public static String parentObjectIDKey() { return PARENT_OBJECT_ID_KEY; } 
  
  private static final String REFERENCE_KEY_KEY = "referenceKey";
  /**
   * The attribute is named referenceKey, so its key method ends up as referenceKeyKey. Callers
   * must use the doubled name.
   */
  public static String referenceKeyKey() { return REFERENCE_KEY_KEY; } 
  
  private static final String SORT_ORDER_KEY = "sortOrder";
  /**
   * Stored as a Number. An ordering built on this key therefore compares numerically, as long as
   * every row holds a value of one numeric class.
   */
  public static String sortOrderKey() { return SORT_ORDER_KEY; } 
  
  //Relationships
  
  private static final String CHANNEL_USER_GROUP_LIST_KEY = "channelUserGroupList";
  /**
   * The relationship keys below name properties whose values are model objects or NSArrays of
   * them, not plain attributes. Using one in a qualifier compares against those objects.
   */
  public static String channelUserGroupListKey() { return CHANNEL_USER_GROUP_LIST_KEY; } 
  private static final String CHILDREN_KEY = "children";
  /**
   * Holds Tag objects, as addToChildren shows. Together with parent, also typed Tag, it lets tags
   * form a hierarchy.
   */
  public static String childrenKey() { return CHILDREN_KEY; } 
  private static final String CONTENT_CHANNEL_METRICS_TAG_LIST_KEY = "contentChannelMetricsTagList";
  public static String contentChannelMetricsTagListKey() { return CONTENT_CHANNEL_METRICS_TAG_LIST_KEY; } 
  private static final String CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY = "contentChannelRequiredTagList";
  public static String contentChannelRequiredTagListKey() { return CONTENT_CHANNEL_REQUIRED_TAG_LIST_KEY; } 
  private static final String CONTENT_CHANNELS_KEY = "contentChannels";
  /**
   * One of four keys whose add methods take ContentChannel, the others being metricChannels,
   * requiringContentChannel and userGroupChannels. Each is a separate relationship, so adding a
   * channel under the wrong key links it in the wrong role.
   */
  public static String contentChannelsKey() { return CONTENT_CHANNELS_KEY; } 
  private static final String CONTENT_CHANNEL_TAG_LIST_KEY = "contentChannelTagList";
  public static String contentChannelTagListKey() { return CONTENT_CHANNEL_TAG_LIST_KEY; } 
  private static final String CONTENT_METRICS_KEY = "contentMetrics";
  public static String contentMetricsKey() { return CONTENT_METRICS_KEY; } 
  private static final String CONTENT_TEXT_CATEGORY_LIST_KEY = "contentTextCategoryList";
  public static String contentTextCategoryListKey() { return CONTENT_TEXT_CATEGORY_LIST_KEY; } 
  private static final String CONTENT_TEXT_USER_GROUP_LIST_KEY = "contentTextUserGroupList";
  public static String contentTextUserGroupListKey() { return CONTENT_TEXT_USER_GROUP_LIST_KEY; } 
  private static final String DB_PRIVILEGE_VALUES_KEY = "dbPrivilegeValues";
  public static String dbPrivilegeValuesKey() { return DB_PRIVILEGE_VALUES_KEY; } 
  private static final String DB_PRIVILEGE_VALUE_USER_GROUP_LIST_KEY = "dbPrivilegeValueUserGroupList";
  public static String dbPrivilegeValueUserGroupListKey() { return DB_PRIVILEGE_VALUE_USER_GROUP_LIST_KEY; } 
  private static final String DB_USER_GROUPS_KEY = "dbUserGroups";
  public static String dbUserGroupsKey() { return DB_USER_GROUPS_KEY; } 
  private static final String DISCUSSION_BOARDS_KEY = "discussionBoards";
  public static String discussionBoardsKey() { return DISCUSSION_BOARDS_KEY; } 
  private static final String DISCUSSION_BOARD_TAG_LIST_KEY = "discussionBoardTagList";
  public static String discussionBoardTagListKey() { return DISCUSSION_BOARD_TAG_LIST_KEY; } 
  private static final String LOOKUP_CODE_KEY = "lookupCode";
  public static String lookupCodeKey() { return LOOKUP_CODE_KEY; } 
  private static final String METRIC_CHANNELS_KEY = "metricChannels";
  /**
   * Shares the ContentChannel destination type with contentChannels. The arrays are stored under
   * different keys and are not kept in step with each other.
   */
  public static String metricChannelsKey() { return METRIC_CHANNELS_KEY; } 
  private static final String OWNER_SITE_KEY = "ownerSite";
  public static String ownerSiteKey() { return OWNER_SITE_KEY; } 
  private static final String PARENT_KEY = "parent";
  public static String parentKey() { return PARENT_KEY; } 
  private static final String PUB_SECURITY_TAG_LIST_KEY = "pubSecurityTagList";
  public static String pubSecurityTagListKey() { return PUB_SECURITY_TAG_LIST_KEY; } 
  private static final String PUB_TAG_LIST_KEY = "pubTagList";
  public static String pubTagListKey() { return PUB_TAG_LIST_KEY; } 
  private static final String REQUIRING_CONTENT_CHANNEL_KEY = "requiringContentChannel";
  /**
   * Singular in name, yet the accessors treat it as a to-many relationship returning an NSArray.
   */
  public static String requiringContentChannelKey() { return REQUIRING_CONTENT_CHANNEL_KEY; } 
  private static final String SECURITY_ROLES_KEY = "securityRoles";
  public static String securityRolesKey() { return SECURITY_ROLES_KEY; } 
  private static final String SITE_TAG_LIST_KEY = "siteTagList";
  public static String siteTagListKey() { return SITE_TAG_LIST_KEY; } 
  private static final String SITE_USER_GROUPS_KEY = "siteUserGroups";
  public static String siteUserGroupsKey() { return SITE_USER_GROUPS_KEY; } 
  private static final String SUBSCRIPTIONS_KEY = "subscriptions";
  public static String subscriptionsKey() { return SUBSCRIPTIONS_KEY; } 
  private static final String SUBSCRIPTION_TAGS_KEY = "subscriptionTags";
  public static String subscriptionTagsKey() { return SUBSCRIPTION_TAGS_KEY; } 
  private static final String TAG_RESOURCES_KEY = "tagResources";
  public static String tagResourcesKey() { return TAG_RESOURCES_KEY; } 
  private static final String TAG_ROLE_LIST_KEY = "tagRoleList";
  public static String tagRoleListKey() { return TAG_ROLE_LIST_KEY; } 
  private static final String TAG_USER_LIST_KEY = "tagUserList";
  public static String tagUserListKey() { return TAG_USER_LIST_KEY; } 
  private static final String USER_GROUP_CHANNELS_KEY = "userGroupChannels";
  /**
   * The fourth ContentChannel relationship; it is stored and changed independently of the other
   * three.
   */
  public static String userGroupChannelsKey() { return USER_GROUP_CHANNELS_KEY; } 
  private static final String USERS_KEY = "users";
  public static String usersKey() { return USERS_KEY; } 
  private static final String VIEWS_ASSIGNED_TO_TAG_KEY = "viewsAssignedToTag";
  /**
   * Both this key and viewsAssignedToUserGroups hold Site objects. Adding a Site to one does not
   * add it to the other.
   */
  public static String viewsAssignedToTagKey() { return VIEWS_ASSIGNED_TO_TAG_KEY; } 
  private static final String VIEWS_ASSIGNED_TO_USER_GROUPS_KEY = "viewsAssignedToUserGroups";
  public static String viewsAssignedToUserGroupsKey() { return VIEWS_ASSIGNED_TO_USER_GROUPS_KEY; } 
  private static final String WORKFLOW_CONDITION_CATEGORY_KEY = "workflowConditionCategory";
  /**
   * Singular in name, yet to-many. It shares the WorkflowCondition type with
   * workflowConditionUserGroups, and the two lists are independent.
   */
  public static String workflowConditionCategoryKey() { return WORKFLOW_CONDITION_CATEGORY_KEY; } 
  private static final String WORKFLOW_CONDITION_USER_GROUPS_KEY = "workflowConditionUserGroups";
  public static String workflowConditionUserGroupsKey() { return WORKFLOW_CONDITION_USER_GROUPS_KEY; } 
  private static final String XML_ATTRIBUTE_USER_GROUP_LIST_KEY = "xmlAttributeUserGroupList";
  public static String xmlAttributeUserGroupListKey() { return XML_ATTRIBUTE_USER_GROUP_LIST_KEY; } 
  private static final String PARENTID_NONCLASS_KEY = "parentid";
  /**
   * The keys marked NonClass name properties that no typed method in this class reads or writes.
   * Their values are reached only through key-value coding with these names. This one is lowercase
   * and is distinct from parentObjectID.
   */
  public static String parentidNonClassKey() { return PARENTID_NONCLASS_KEY; } 
  private static final String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";
  /**
   * Distinct from lookupCode. That key yields a LookupCode object, while this one names a separate
   * property with no accessor here.
   */
  public static String lookupCodeIDNonClassKey() { return LOOKUP_CODE_ID_NONCLASS_KEY; } 
  private static final String OWNER_SITE_ID_NONCLASS_KEY = "ownerSiteID";
  public static String ownerSiteIDNonClassKey() { return OWNER_SITE_ID_NONCLASS_KEY; } 
  private static final String TAG_WORKFLOW_CONDITIONS_NONCLASS_KEY = "tagWorkflowConditions";
  /**
   * Two separate keys differ only by a trailing 1. Callers must pick the exact string, since
   * key-value coding treats them as unrelated properties.
   */
  public static String tagWorkflowConditionsNonClassKey() { return TAG_WORKFLOW_CONDITIONS_NONCLASS_KEY; } 
  private static final String TAG_WORKFLOW_CONDITIONS1_NONCLASS_KEY = "tagWorkflowConditions1";
  public static String tagWorkflowConditions1NonClassKey() { return TAG_WORKFLOW_CONDITIONS1_NONCLASS_KEY; } 

  /**
   * Returns null when no value is stored. The cast to Number accepts any numeric class, so callers
   * should read it through intValue or longValue rather than casting to a specific wrapper.
   */
  public Number objectCount() {
    return (Number) storedValueForKey("objectCount");
  }

  /**
   * Accepts null, which clears the stored count, and any Number subclass. Nothing here checks the
   * sign or the range.
   */
  public void setObjectCount(Number aValue) {
    takeStoredValueForKey(aValue, "objectCount");
  }
  /**
   * The cast throws ClassCastException if the stored value is not a String, so the model's value
   * type for objectID must stay String.
   */
  public String objectID() {
    return (String) storedValueForKey("objectID");
  }

  public void setObjectID(String aValue) {
    takeStoredValueForKey(aValue, "objectID");
  }
  /**
   * Reads only the numeric attribute. Calling setParent does not change it, so the two can
   * disagree until the object is saved or refetched.
   */
  public Number parentObjectID() {
    return (Number) storedValueForKey("parentObjectID");
  }

  /**
   * Writes the number directly without touching the parent relationship. A caller who sets both
   * must keep them consistent.
   */
  public void setParentObjectID(Number aValue) {
    takeStoredValueForKey(aValue, "parentObjectID");
  }
  /**
   * Returns null when unset. No trimming or case folding is applied on the way out.
   */
  public String referenceKey() {
    return (String) storedValueForKey("referenceKey");
  }

  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, "referenceKey");
  }
  /**
   * Returns null for tags without an order, and a sort on this key has to decide where nulls fall.
   */
  public Number sortOrder() {
    return (Number) storedValueForKey("sortOrder");
  }

  /**
   * Nothing here renumbers sibling tags. Two tags can end up with the same sort order, and then
   * their relative order is undefined.
   */
  public void setSortOrder(Number aValue) {
    takeStoredValueForKey(aValue, "sortOrder");
  }

  /**
   * To-one relationship. It returns null when no LookupCode is linked, and otherwise returns the
   * object the key names.
   */
  public com.renrevia.model.LookupCode lookupCode() {
    return (com.renrevia.model.LookupCode)storedValueForKey("lookupCode");
  }

  /**
   * takeStoredValueForKey sets only this side. If LookupCode keeps an inverse list, it is not
   * updated here, and addObjectToBothSidesOfRelationshipWithKey is the inherited method that
   * maintains both sides.
   */
  public void setLookupCode(com.renrevia.model.LookupCode value) {
    takeStoredValueForKey(value, "lookupCode");
  }
  /**
   * Returns the Site recorded as owner, or null if none is linked.
   */
  public com.renrevia.model.Site ownerSite() {
    return (com.renrevia.model.Site)storedValueForKey("ownerSite");
  }

  /**
   * Passing null unlinks the owner site. Like the other setters, this does not update any list
   * held on the Site side.
   */
  public void setOwnerSite(com.renrevia.model.Site value) {
    takeStoredValueForKey(value, "ownerSite");
  }
  /**
   * Returns null for a tag with no parent. A walk up the hierarchy stops when this is null.
   */
  public com.renrevia.model.Tag parent() {
    return (com.renrevia.model.Tag)storedValueForKey("parent");
  }

  /**
   * Sets only this tag's parent, so the new parent's children array does not gain this tag from
   * this call. No comparison with this tag or its descendants is made, which leaves the caller
   * responsible for keeping the hierarchy free of loops.
   */
  public void setParent(com.renrevia.model.Tag value) {
    takeStoredValueForKey(value, "parent");
  }
  /**
   * To-many getter. The NSArray it returns is immutable, so callers change membership with the add
   * and remove methods or by replacing the whole array through the setter.
   */
  public NSArray channelUserGroupList() {
    return (NSArray) storedValueForKey("channelUserGroupList");
  }
  
  /**
   * Replaces the entire list in one step, and objects missing from the new array drop out of the
   * relationship.
   */
  public void setChannelUserGroupList(NSArray aValue) {
    takeStoredValueForKey(aValue, "channelUserGroupList");
  }
  
  /**
   * includeObjectIntoPropertyWithKey adds the object to this side only. The ChannelUserGroups
   * object's own link back to this tag is left as it was.
   */
  public void addToChannelUserGroupList(com.renrevia.model.ChannelUserGroups object) {
    includeObjectIntoPropertyWithKey(object, "channelUserGroupList");
  }

  /**
   * Removes the object from this relationship only. It stays in the editing context and is not
   * deleted by this call.
   */
  public void removeFromChannelUserGroupList(com.renrevia.model.ChannelUserGroups object) {
    excludeObjectFromPropertyWithKey(object, "channelUserGroupList");
  }
  /**
   * Direct children only. Reaching deeper descendants means calling children on each returned Tag
   * in turn.
   */
  public NSArray children() {
    return (NSArray) storedValueForKey("children");
  }
  
  public void setChildren(NSArray aValue) {
    takeStoredValueForKey(aValue, "children");
  }
  
  /**
   * Adds the child to this list without setting the child's parent. Code that relies on parent()
   * must also call setParent, or use a both-sides method, to keep the hierarchy consistent.
   */
  public void addToChildren(com.renrevia.model.Tag object) {
    includeObjectIntoPropertyWithKey(object, "children");
  }

  /**
   * The removed child keeps whatever parent it had, so it may still point back at this tag after
   * leaving the list.
   */
  public void removeFromChildren(com.renrevia.model.Tag object) {
    excludeObjectFromPropertyWithKey(object, "children");
  }
  public NSArray contentChannelMetricsTagList() {
    return (NSArray) storedValueForKey("contentChannelMetricsTagList");
  }
  
  public void setContentChannelMetricsTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentChannelMetricsTagList");
  }
  
  /**
   * Links one ContentChannelMetricsTag object into this tag's list. Any change to that object's
   * own fields is left to its class.
   */
  public void addToContentChannelMetricsTagList(com.renrevia.model.ContentChannelMetricsTag object) {
    includeObjectIntoPropertyWithKey(object, "contentChannelMetricsTagList");
  }

  public void removeFromContentChannelMetricsTagList(com.renrevia.model.ContentChannelMetricsTag object) {
    excludeObjectFromPropertyWithKey(object, "contentChannelMetricsTagList");
  }
  public NSArray contentChannelRequiredTagList() {
    return (NSArray) storedValueForKey("contentChannelRequiredTagList");
  }
  
  public void setContentChannelRequiredTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentChannelRequiredTagList");
  }
  
  /**
   * Adds a ContentChannelRequiredTag to this side. The ContentChannel objects in
   * requiringContentChannel are not touched.
   */
  public void addToContentChannelRequiredTagList(com.renrevia.model.ContentChannelRequiredTag object) {
    includeObjectIntoPropertyWithKey(object, "contentChannelRequiredTagList");
  }

  public void removeFromContentChannelRequiredTagList(com.renrevia.model.ContentChannelRequiredTag object) {
    excludeObjectFromPropertyWithKey(object, "contentChannelRequiredTagList");
  }
  public NSArray contentChannels() {
    return (NSArray) storedValueForKey("contentChannels");
  }
  
  public void setContentChannels(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentChannels");
  }
  
  /**
   * Adds the channel to contentChannels only. metricChannels, requiringContentChannel and
   * userGroupChannels stay as they were even when they hold the same channel.
   */
  public void addToContentChannels(com.renrevia.model.ContentChannel object) {
    includeObjectIntoPropertyWithKey(object, "contentChannels");
  }

  public void removeFromContentChannels(com.renrevia.model.ContentChannel object) {
    excludeObjectFromPropertyWithKey(object, "contentChannels");
  }
  public NSArray contentChannelTagList() {
    return (NSArray) storedValueForKey("contentChannelTagList");
  }
  
  public void setContentChannelTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentChannelTagList");
  }
  
  public void addToContentChannelTagList(com.renrevia.model.ContentChannelTag object) {
    includeObjectIntoPropertyWithKey(object, "contentChannelTagList");
  }

  public void removeFromContentChannelTagList(com.renrevia.model.ContentChannelTag object) {
    excludeObjectFromPropertyWithKey(object, "contentChannelTagList");
  }
  /**
   * Returns the ContentMetrics objects stored under this key. Its values are ContentMetrics
   * objects, unlike the ContentChannelMetricsTag objects under contentChannelMetricsTagList.
   */
  public NSArray contentMetrics() {
    return (NSArray) storedValueForKey("contentMetrics");
  }
  
  public void setContentMetrics(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentMetrics");
  }
  
  public void addToContentMetrics(com.renrevia.model.ContentMetrics object) {
    includeObjectIntoPropertyWithKey(object, "contentMetrics");
  }

  public void removeFromContentMetrics(com.renrevia.model.ContentMetrics object) {
    excludeObjectFromPropertyWithKey(object, "contentMetrics");
  }
  public NSArray contentTextCategoryList() {
    return (NSArray) storedValueForKey("contentTextCategoryList");
  }
  
  public void setContentTextCategoryList(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentTextCategoryList");
  }
  
  public void addToContentTextCategoryList(com.renrevia.model.ContentTextCategory object) {
    includeObjectIntoPropertyWithKey(object, "contentTextCategoryList");
  }

  public void removeFromContentTextCategoryList(com.renrevia.model.ContentTextCategory object) {
    excludeObjectFromPropertyWithKey(object, "contentTextCategoryList");
  }
  public NSArray contentTextUserGroupList() {
    return (NSArray) storedValueForKey("contentTextUserGroupList");
  }
  
  public void setContentTextUserGroupList(NSArray aValue) {
    takeStoredValueForKey(aValue, "contentTextUserGroupList");
  }
  
  public void addToContentTextUserGroupList(com.renrevia.model.ContentTextUserGroup object) {
    includeObjectIntoPropertyWithKey(object, "contentTextUserGroupList");
  }

  public void removeFromContentTextUserGroupList(com.renrevia.model.ContentTextUserGroup object) {
    excludeObjectFromPropertyWithKey(object, "contentTextUserGroupList");
  }
  /**
   * Returns the DBPrivilegeValue objects linked to this tag. Its values differ from those under
   * dbPrivilegeValueUserGroupList, which holds DBPrivilegeValueUserGroups objects.
   */
  public NSArray dbPrivilegeValues() {
    return (NSArray) storedValueForKey("dbPrivilegeValues");
  }
  
  public void setDbPrivilegeValues(NSArray aValue) {
    takeStoredValueForKey(aValue, "dbPrivilegeValues");
  }
  
  public void addToDbPrivilegeValues(com.renrevia.model.DBPrivilegeValue object) {
    includeObjectIntoPropertyWithKey(object, "dbPrivilegeValues");
  }

  public void removeFromDbPrivilegeValues(com.renrevia.model.DBPrivilegeValue object) {
    excludeObjectFromPropertyWithKey(object, "dbPrivilegeValues");
  }
  public NSArray dbPrivilegeValueUserGroupList() {
    return (NSArray) storedValueForKey("dbPrivilegeValueUserGroupList");
  }
  
  public void setDbPrivilegeValueUserGroupList(NSArray aValue) {
    takeStoredValueForKey(aValue, "dbPrivilegeValueUserGroupList");
  }
  
  public void addToDbPrivilegeValueUserGroupList(com.renrevia.model.DBPrivilegeValueUserGroups object) {
    includeObjectIntoPropertyWithKey(object, "dbPrivilegeValueUserGroupList");
  }

  public void removeFromDbPrivilegeValueUserGroupList(com.renrevia.model.DBPrivilegeValueUserGroups object) {
    excludeObjectFromPropertyWithKey(object, "dbPrivilegeValueUserGroupList");
  }
  /**
   * Returns the DBUserGroups objects stored directly under this key. Its values differ from those
   * under siteUserGroups.
   */
  public NSArray dbUserGroups() {
    return (NSArray) storedValueForKey("dbUserGroups");
  }
  
  public void setDbUserGroups(NSArray aValue) {
    takeStoredValueForKey(aValue, "dbUserGroups");
  }
  
  public void addToDbUserGroups(com.renrevia.model.DBUserGroups object) {
    includeObjectIntoPropertyWithKey(object, "dbUserGroups");
  }

  public void removeFromDbUserGroups(com.renrevia.model.DBUserGroups object) {
    excludeObjectFromPropertyWithKey(object, "dbUserGroups");
  }
  /**
   * Its values are DiscussionBoard objects. discussionBoardTagList, by contrast, holds
   * DiscussionBoardTag objects.
   */
  public NSArray discussionBoards() {
    return (NSArray) storedValueForKey("discussionBoards");
  }
  
  public void setDiscussionBoards(NSArray aValue) {
    takeStoredValueForKey(aValue, "discussionBoards");
  }
  
  public void addToDiscussionBoards(com.renrevia.model.DiscussionBoard object) {
    includeObjectIntoPropertyWithKey(object, "discussionBoards");
  }

  public void removeFromDiscussionBoards(com.renrevia.model.DiscussionBoard object) {
    excludeObjectFromPropertyWithKey(object, "discussionBoards");
  }
  public NSArray discussionBoardTagList() {
    return (NSArray) storedValueForKey("discussionBoardTagList");
  }
  
  public void setDiscussionBoardTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "discussionBoardTagList");
  }
  
  public void addToDiscussionBoardTagList(com.renrevia.model.DiscussionBoardTag object) {
    includeObjectIntoPropertyWithKey(object, "discussionBoardTagList");
  }

  public void removeFromDiscussionBoardTagList(com.renrevia.model.DiscussionBoardTag object) {
    excludeObjectFromPropertyWithKey(object, "discussionBoardTagList");
  }
  public NSArray metricChannels() {
    return (NSArray) storedValueForKey("metricChannels");
  }
  
  public void setMetricChannels(NSArray aValue) {
    takeStoredValueForKey(aValue, "metricChannels");
  }
  
  /**
   * Takes a ContentChannel, the same type the other three channel lists take. Passing a channel
   * here records it under metricChannels only.
   */
  public void addToMetricChannels(com.renrevia.model.ContentChannel object) {
    includeObjectIntoPropertyWithKey(object, "metricChannels");
  }

  public void removeFromMetricChannels(com.renrevia.model.ContentChannel object) {
    excludeObjectFromPropertyWithKey(object, "metricChannels");
  }
  public NSArray pubSecurityTagList() {
    return (NSArray) storedValueForKey("pubSecurityTagList");
  }
  
  public void setPubSecurityTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "pubSecurityTagList");
  }
  
  public void addToPubSecurityTagList(com.renrevia.model.PubSecurityTag object) {
    includeObjectIntoPropertyWithKey(object, "pubSecurityTagList");
  }

  public void removeFromPubSecurityTagList(com.renrevia.model.PubSecurityTag object) {
    excludeObjectFromPropertyWithKey(object, "pubSecurityTagList");
  }
  public NSArray pubTagList() {
    return (NSArray) storedValueForKey("pubTagList");
  }
  
  public void setPubTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "pubTagList");
  }
  
  public void addToPubTagList(com.renrevia.model.PubTag object) {
    includeObjectIntoPropertyWithKey(object, "pubTagList");
  }

  public void removeFromPubTagList(com.renrevia.model.PubTag object) {
    excludeObjectFromPropertyWithKey(object, "pubTagList");
  }
  /**
   * Returns an NSArray despite the singular name. Callers expecting one ContentChannel must pick
   * an element themselves and handle an empty array.
   */
  public NSArray requiringContentChannel() {
    return (NSArray) storedValueForKey("requiringContentChannel");
  }
  
  public void setRequiringContentChannel(NSArray aValue) {
    takeStoredValueForKey(aValue, "requiringContentChannel");
  }
  
  /**
   * Adds the channel to requiringContentChannel alone. contentChannelRequiredTagList on this tag
   * is left unchanged.
   */
  public void addToRequiringContentChannel(com.renrevia.model.ContentChannel object) {
    includeObjectIntoPropertyWithKey(object, "requiringContentChannel");
  }

  public void removeFromRequiringContentChannel(com.renrevia.model.ContentChannel object) {
    excludeObjectFromPropertyWithKey(object, "requiringContentChannel");
  }
  /**
   * Returns the SecurityRole objects stored under this key. tagRoleList on the same tag holds
   * TagRole objects and is not changed by the securityRoles methods.
   */
  public NSArray securityRoles() {
    return (NSArray) storedValueForKey("securityRoles");
  }
  
  public void setSecurityRoles(NSArray aValue) {
    takeStoredValueForKey(aValue, "securityRoles");
  }
  
  public void addToSecurityRoles(com.renrevia.model.SecurityRole object) {
    includeObjectIntoPropertyWithKey(object, "securityRoles");
  }

  public void removeFromSecurityRoles(com.renrevia.model.SecurityRole object) {
    excludeObjectFromPropertyWithKey(object, "securityRoles");
  }
  public NSArray siteTagList() {
    return (NSArray) storedValueForKey("siteTagList");
  }
  
  public void setSiteTagList(NSArray aValue) {
    takeStoredValueForKey(aValue, "siteTagList");
  }
  
  public void addToSiteTagList(com.renrevia.model.SiteTag object) {
    includeObjectIntoPropertyWithKey(object, "siteTagList");
  }

  public void removeFromSiteTagList(com.renrevia.model.SiteTag object) {
    excludeObjectFromPropertyWithKey(object, "siteTagList");
  }
  public NSArray siteUserGroups() {
    return (NSArray) storedValueForKey("siteUserGroups");
  }
  
  public void setSiteUserGroups(NSArray aValue) {
    takeStoredValueForKey(aValue, "siteUserGroups");
  }
  
  public void addToSiteUserGroups(com.renrevia.model.SiteUserGroups object) {
    includeObjectIntoPropertyWithKey(object, "siteUserGroups");
  }

  public void removeFromSiteUserGroups(com.renrevia.model.SiteUserGroups object) {
    excludeObjectFromPropertyWithKey(object, "siteUserGroups");
  }
  /**
   * Returns the Subscription objects under this key. subscriptionTags, by contrast, holds
   * SubscriptionTag objects, and neither list's methods change the other.
   */
  public NSArray subscriptions() {
    return (NSArray) storedValueForKey("subscriptions");
  }
  
  public void setSubscriptions(NSArray aValue) {
    takeStoredValueForKey(aValue, "subscriptions");
  }
  
  public void addToSubscriptions(com.renrevia.model.Subscription object) {
    includeObjectIntoPropertyWithKey(object, "subscriptions");
  }

  public void removeFromSubscriptions(com.renrevia.model.Subscription object) {
    excludeObjectFromPropertyWithKey(object, "subscriptions");
  }
  public NSArray subscriptionTags() {
    return (NSArray) storedValueForKey("subscriptionTags");
  }
  
  public void setSubscriptionTags(NSArray aValue) {
    takeStoredValueForKey(aValue, "subscriptionTags");
  }
  
  public void addToSubscriptionTags(com.renrevia.model.SubscriptionTag object) {
    includeObjectIntoPropertyWithKey(object, "subscriptionTags");
  }

  public void removeFromSubscriptionTags(com.renrevia.model.SubscriptionTag object) {
    excludeObjectFromPropertyWithKey(object, "subscriptionTags");
  }
  /**
   * Returns the TagResource objects for this tag, as stored under the tagResources key.
   */
  public NSArray tagResources() {
    return (NSArray) storedValueForKey("tagResources");
  }
  
  public void setTagResources(NSArray aValue) {
    takeStoredValueForKey(aValue, "tagResources");
  }
  
  public void addToTagResources(com.renrevia.model.TagResource object) {
    includeObjectIntoPropertyWithKey(object, "tagResources");
  }

  public void removeFromTagResources(com.renrevia.model.TagResource object) {
    excludeObjectFromPropertyWithKey(object, "tagResources");
  }
  public NSArray tagRoleList() {
    return (NSArray) storedValueForKey("tagRoleList");
  }
  
  public void setTagRoleList(NSArray aValue) {
    takeStoredValueForKey(aValue, "tagRoleList");
  }
  
  public void addToTagRoleList(com.renrevia.model.TagRole object) {
    includeObjectIntoPropertyWithKey(object, "tagRoleList");
  }

  public void removeFromTagRoleList(com.renrevia.model.TagRole object) {
    excludeObjectFromPropertyWithKey(object, "tagRoleList");
  }
  /**
   * Returns TagUser objects. The users key, by contrast, holds UserInformation objects directly,
   * and the two are not synchronised here.
   */
  public NSArray tagUserList() {
    return (NSArray) storedValueForKey("tagUserList");
  }
  
  public void setTagUserList(NSArray aValue) {
    takeStoredValueForKey(aValue, "tagUserList");
  }
  
  public void addToTagUserList(com.renrevia.model.TagUser object) {
    includeObjectIntoPropertyWithKey(object, "tagUserList");
  }

  public void removeFromTagUserList(com.renrevia.model.TagUser object) {
    excludeObjectFromPropertyWithKey(object, "tagUserList");
  }
  public NSArray userGroupChannels() {
    return (NSArray) storedValueForKey("userGroupChannels");
  }
  
  public void setUserGroupChannels(NSArray aValue) {
    takeStoredValueForKey(aValue, "userGroupChannels");
  }
  
  public void addToUserGroupChannels(com.renrevia.model.ContentChannel object) {
    includeObjectIntoPropertyWithKey(object, "userGroupChannels");
  }

  public void removeFromUserGroupChannels(com.renrevia.model.ContentChannel object) {
    excludeObjectFromPropertyWithKey(object, "userGroupChannels");
  }
  /**
   * Returns UserInformation objects stored directly against the tag. Adding one does not create a
   * TagUser entry in tagUserList.
   */
  public NSArray users() {
    return (NSArray) storedValueForKey("users");
  }
  
  public void setUsers(NSArray aValue) {
    takeStoredValueForKey(aValue, "users");
  }
  
  public void addToUsers(com.renrevia.model.UserInformation object) {
    includeObjectIntoPropertyWithKey(object, "users");
  }

  public void removeFromUsers(com.renrevia.model.UserInformation object) {
    excludeObjectFromPropertyWithKey(object, "users");
  }
  /**
   * Returns Site objects under this key. ownerSite is a separate to-one link and may or may not
   * appear in this array.
   */
  public NSArray viewsAssignedToTag() {
    return (NSArray) storedValueForKey("viewsAssignedToTag");
  }
  
  public void setViewsAssignedToTag(NSArray aValue) {
    takeStoredValueForKey(aValue, "viewsAssignedToTag");
  }
  
  /**
   * Adds the Site to viewsAssignedToTag only. The same Site can also appear in
   * viewsAssignedToUserGroups, and removal from one leaves the other intact.
   */
  public void addToViewsAssignedToTag(com.renrevia.model.Site object) {
    includeObjectIntoPropertyWithKey(object, "viewsAssignedToTag");
  }

  public void removeFromViewsAssignedToTag(com.renrevia.model.Site object) {
    excludeObjectFromPropertyWithKey(object, "viewsAssignedToTag");
  }
  public NSArray viewsAssignedToUserGroups() {
    return (NSArray) storedValueForKey("viewsAssignedToUserGroups");
  }
  
  public void setViewsAssignedToUserGroups(NSArray aValue) {
    takeStoredValueForKey(aValue, "viewsAssignedToUserGroups");
  }
  
  /**
   * Stores the Site under viewsAssignedToUserGroups, which is a separate list from
   * viewsAssignedToTag.
   */
  public void addToViewsAssignedToUserGroups(com.renrevia.model.Site object) {
    includeObjectIntoPropertyWithKey(object, "viewsAssignedToUserGroups");
  }

  public void removeFromViewsAssignedToUserGroups(com.renrevia.model.Site object) {
    excludeObjectFromPropertyWithKey(object, "viewsAssignedToUserGroups");
  }
  public NSArray workflowConditionCategory() {
    return (NSArray) storedValueForKey("workflowConditionCategory");
  }
  
  public void setWorkflowConditionCategory(NSArray aValue) {
    takeStoredValueForKey(aValue, "workflowConditionCategory");
  }
  
  /**
   * Adds the condition under workflowConditionCategory. Adding the same WorkflowCondition to
   * workflowConditionUserGroups requires a separate call.
   */
  public void addToWorkflowConditionCategory(com.renrevia.model.WorkflowCondition object) {
    includeObjectIntoPropertyWithKey(object, "workflowConditionCategory");
  }

  public void removeFromWorkflowConditionCategory(com.renrevia.model.WorkflowCondition object) {
    excludeObjectFromPropertyWithKey(object, "workflowConditionCategory");
  }
  public NSArray workflowConditionUserGroups() {
    return (NSArray) storedValueForKey("workflowConditionUserGroups");
  }
  
  public void setWorkflowConditionUserGroups(NSArray aValue) {
    takeStoredValueForKey(aValue, "workflowConditionUserGroups");
  }
  
  /**
   * Takes the same WorkflowCondition type as the category list, so the chosen method alone decides
   * which relationship records the link.
   */
  public void addToWorkflowConditionUserGroups(com.renrevia.model.WorkflowCondition object) {
    includeObjectIntoPropertyWithKey(object, "workflowConditionUserGroups");
  }

  public void removeFromWorkflowConditionUserGroups(com.renrevia.model.WorkflowCondition object) {
    excludeObjectFromPropertyWithKey(object, "workflowConditionUserGroups");
  }
  /**
   * Returns XMLAttributeUserGroup objects, and is empty or unset when no such links exist.
   */
  public NSArray xmlAttributeUserGroupList() {
    return (NSArray) storedValueForKey("xmlAttributeUserGroupList");
  }
  
  public void setXmlAttributeUserGroupList(NSArray aValue) {
    takeStoredValueForKey(aValue, "xmlAttributeUserGroupList");
  }
  
  public void addToXmlAttributeUserGroupList(com.renrevia.model.XMLAttributeUserGroup object) {
    includeObjectIntoPropertyWithKey(object, "xmlAttributeUserGroupList");
  }

  /**
   * Takes the object out of this list only, like the other remove methods. The
   * XMLAttributeUserGroup remains in its editing context, and any reference it holds to this tag
   * is untouched.
   */
  public void removeFromXmlAttributeUserGroupList(com.renrevia.model.XMLAttributeUserGroup object) {
    excludeObjectFromPropertyWithKey(object, "xmlAttributeUserGroupList");
  }

} // _Tag
