/*
 * Models the DBPrivilegeValueUserGroups join entity, which links one DBPrivilegeValue to one Tag.
 * It has no attributes of its own, only two to-one relationships read and written by key through
 * storedValueForKey and takeStoredValueForKey. Unlike most sibling records, it extends
 * ERXGenericRecord directly.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _DBPrivilegeValueUserGroups extends  ERXGenericRecord {
  private static final String ENTITY_NAME = "DBPrivilegeValueUserGroups";

  // Relationship Keys
  private static final String PRIVILEGE_VALUE_KEY = "privilegeValue";
  private static final String TAG_KEY = "tag";
  /**
   * Foreign-key attribute names for both sides of the link, exposed only as key strings.
   */
  private static final String TAG_ID_NONCLASS_KEY = "tagID";
  private static final String PRIVILEGE_VALUE_ID_NONCLASS_KEY = "privilegeValueID";

  public static String eoEntityName() {
    return ENTITY_NAME;
  }
  //Relationships

  public static String privilegeValueKey() {
    return PRIVILEGE_VALUE_KEY;
  }

  public static String tagKey() {
    return TAG_KEY;
  }

  public static String tagIDNonClassKey() {
    return TAG_ID_NONCLASS_KEY;
  }

  public static String privilegeValueIDNonClassKey() {
    return PRIVILEGE_VALUE_ID_NONCLASS_KEY;
  }

  //Relationships
  public DBPrivilegeValue privilegeValue() {
    return (DBPrivilegeValue)storedValueForKey(PRIVILEGE_VALUE_KEY);
  }

  public void setPrivilegeValue(DBPrivilegeValue value) {
    takeStoredValueForKey(value, PRIVILEGE_VALUE_KEY);
  }

  public Tag tag() {
    return (Tag)storedValueForKey(TAG_KEY);
  }

  /**
   * Sets this record's side only. The Tag gains no inverse entry from the call.
   */
  public void setTag(Tag value) {
    takeStoredValueForKey(value, TAG_KEY);
  }


  
}
