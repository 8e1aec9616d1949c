/*
 * Models the DBPrivilege entity: one numeric privilege type tied to a board, a forum and a to-many
 * list of DBPrivilegeValue records. Accessors go through EOF key-value coding. To-one and scalar
 * values use storedValueForKey and takeStoredValueForKey. The to-many list also has add and remove
 * helpers built on includeObjectIntoPropertyWithKey and excludeObjectFromPropertyWithKey. Static
 * key methods return the key strings for key paths.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _DBPrivilege extends DatedEO  {
  private static final String ENTITY_NAME = "DBPrivilege";

  // Attribute Keys
  private static final String PRIVILEGE_TYPE_KEY = "privilegeType";
  // Relationship Keys
  private static final String DISCUSSION_BOARD_KEY = "discussionBoard";
  private static final String FORUM_KEY = "forum";
  private static final String PRIVILEGE_VALUES_KEY = "privilegeValues";
  /**
   * Foreign-key attribute names, exposed only as key strings. No accessor in this class reads
   * them.
   */
  private static final String DISCUSSION_BOARD_ID_NONCLASS_KEY = "discussionBoardID";
  private static final String FORUM_ID_NONCLASS_KEY = "forumID";

  //Attributes
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String privilegeTypeKey() {
    return PRIVILEGE_TYPE_KEY;
  }
  //Relationships

  public static String discussionBoardKey() {
    return DISCUSSION_BOARD_KEY;
  }

  public static String forumKey() {
    return FORUM_KEY;
  }

  public static String privilegeValuesKey() {
    return PRIVILEGE_VALUES_KEY;
  }

  public static String discussionBoardIDNonClassKey() {
    return DISCUSSION_BOARD_ID_NONCLASS_KEY;
  }

  public static String forumIDNonClassKey() {
    return FORUM_ID_NONCLASS_KEY;
  }

    public Number privilegeType() {
    return (Number) storedValueForKey(PRIVILEGE_TYPE_KEY);
  }

  
  public void setPrivilegeType(Number aValue) {
    takeStoredValueForKey(aValue, PRIVILEGE_TYPE_KEY);
  }

  //Relationships
  public DiscussionBoard discussionBoard() {
    return (DiscussionBoard)storedValueForKey(DISCUSSION_BOARD_KEY);
  }

  public void setDiscussionBoard(DiscussionBoard value) {
    takeStoredValueForKey(value, DISCUSSION_BOARD_KEY);
  }

  public DBForum forum() {
    return (DBForum)storedValueForKey(FORUM_KEY);
  }

  public void setForum(DBForum value) {
    takeStoredValueForKey(value, FORUM_KEY);
  }

  /**
   * The array is whatever EOF holds for the relationship. It is untyped, so each element must be
   * cast to DBPrivilegeValue by the caller.
   */
  public NSArray privilegeValues() {
    return (NSArray)storedValueForKey(PRIVILEGE_VALUES_KEY);
  }

  /**
   * Replaces the whole to-many array in one step, unlike the add and remove helpers, which change
   * one element each.
   */
  public void setPrivilegeValues(NSArray aValue) {
    takeStoredValueForKey(aValue, PRIVILEGE_VALUES_KEY);
  }

  /**
   * Adds the object to this record's array only. The call does not set the value's privilege
   * reference back to this record.
   */
  public void addToPrivilegeValues(DBPrivilegeValue object) {
    includeObjectIntoPropertyWithKey(object, PRIVILEGE_VALUES_KEY);
  }

  /**
   * Removes the object from this record's array only. The removed value keeps its own privilege
   * reference.
   */
  public void removeFromPrivilegeValues(DBPrivilegeValue object) {
    excludeObjectFromPropertyWithKey(object, PRIVILEGE_VALUES_KEY);
  }

  
}
