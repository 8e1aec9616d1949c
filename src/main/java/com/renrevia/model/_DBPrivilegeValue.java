/*
 * Models the DBPrivilegeValue entity: three numeric settings, a parent DBPrivilege, and two
 * to-many relationships. One relationship goes to DBPrivilegeValueUserGroups join records, and the
 * other goes to Tag objects. All reads use storedValueForKey with a cast. All writes use
 * takeStoredValueForKey or, for the to-many sides, includeObjectIntoPropertyWithKey and
 * excludeObjectFromPropertyWithKey. Static key methods return each key string.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _DBPrivilegeValue extends DatedEO  {
  private static final String ENTITY_NAME = "DBPrivilegeValue";

  // Attribute Keys
  private static final String ACTIVITY_VALUE_KEY = "activityValue";
  private static final String AUDIENCE_KEY = "audience";
  private static final String USER_LEVEL_KEY = "userLevel";
  // Relationship Keys
  private static final String PRIVILEGE_KEY = "privilege";
  /**
   * Two relationships lead toward groups. This one holds the join records, while userGroups holds
   * Tag objects. Changing one through its helpers does not change the other.
   */
  private static final String PRIVILEGE_VALUE_USER_GROUP_LIST_KEY = "privilegeValueUserGroupList";
  private static final String USER_GROUPS_KEY = "userGroups";
  /**
   * A foreign-key attribute name for the parent privilege, exposed only as a key string.
   */
  private static final String PRIVILEGE_ID_NONCLASS_KEY = "privilegeID";

  //Attributes
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String activityValueKey() {
    return ACTIVITY_VALUE_KEY;
  }

  public static String audienceKey() {
    return AUDIENCE_KEY;
  }

  public static String userLevelKey() {
    return USER_LEVEL_KEY;
  }
  //Relationships

  public static String privilegeKey() {
    return PRIVILEGE_KEY;
  }

  public static String privilegeValueUserGroupListKey() {
    return PRIVILEGE_VALUE_USER_GROUP_LIST_KEY;
  }

  public static String userGroupsKey() {
    return USER_GROUPS_KEY;
  }

  public static String privilegeIDNonClassKey() {
    return PRIVILEGE_ID_NONCLASS_KEY;
  }

    /**
     * Like the other numeric getters, this returns null when unset and throws ClassCastException
     * for a non-Number value.
     */
    public Number activityValue() {
    return (Number) storedValueForKey(ACTIVITY_VALUE_KEY);
  }

  
  public void setActivityValue(Number aValue) {
    takeStoredValueForKey(aValue, ACTIVITY_VALUE_KEY);
  }
    public Number audience() {
    return (Number) storedValueForKey(AUDIENCE_KEY);
  }

  
  public void setAudience(Number aValue) {
    takeStoredValueForKey(aValue, AUDIENCE_KEY);
  }
    public Number userLevel() {
    return (Number) storedValueForKey(USER_LEVEL_KEY);
  }

  
  public void setUserLevel(Number aValue) {
    takeStoredValueForKey(aValue, USER_LEVEL_KEY);
  }

  //Relationships
  public DBPrivilege privilege() {
    return (DBPrivilege)storedValueForKey(PRIVILEGE_KEY);
  }

  public void setPrivilege(DBPrivilege value) {
    takeStoredValueForKey(value, PRIVILEGE_KEY);
  }

  /**
   * Returns an untyped NSArray, so each element must be cast to DBPrivilegeValueUserGroups by the
   * caller.
   */
  public NSArray privilegeValueUserGroupList() {
    return (NSArray)storedValueForKey(PRIVILEGE_VALUE_USER_GROUP_LIST_KEY);
  }

  public void setPrivilegeValueUserGroupList(NSArray aValue) {
    takeStoredValueForKey(aValue, PRIVILEGE_VALUE_USER_GROUP_LIST_KEY);
  }

  /**
   * Adds to this side of the relationship only. The join record's privilegeValue reference is not
   * set by this call.
   */
  public void addToPrivilegeValueUserGroupList(DBPrivilegeValueUserGroups object) {
    includeObjectIntoPropertyWithKey(object, PRIVILEGE_VALUE_USER_GROUP_LIST_KEY);
  }

  public void removeFromPrivilegeValueUserGroupList(DBPrivilegeValueUserGroups object) {
    excludeObjectFromPropertyWithKey(object, PRIVILEGE_VALUE_USER_GROUP_LIST_KEY);
  }

  /**
   * Returns an untyped NSArray whose add and remove helpers take Tag objects.
   */
  public NSArray userGroups() {
    return (NSArray)storedValueForKey(USER_GROUPS_KEY);
  }

  public void setUserGroups(NSArray aValue) {
    takeStoredValueForKey(aValue, USER_GROUPS_KEY);
  }

  /**
   * Adds the Tag to this array only. The matching entry in privilegeValueUserGroupList is neither
   * created nor changed.
   */
  public void addToUserGroups(Tag object) {
    includeObjectIntoPropertyWithKey(object, USER_GROUPS_KEY);
  }

  public void removeFromUserGroups(Tag object) {
    excludeObjectFromPropertyWithKey(object, USER_GROUPS_KEY);
  }

  
}
