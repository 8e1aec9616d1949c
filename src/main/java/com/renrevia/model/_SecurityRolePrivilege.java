/*
 * Records one pairing of a ContentChannelPrivilege with a SecurityRole. It exposes a typed to-one
 * getter and setter for each side, and both use the key constants declared here with
 * ERXGenericRecord's stored-value methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SecurityRolePrivilege extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SecurityRolePrivilege";

  // Relationship Keys
  private static final String CONTENT_CHANNEL_PRIVILEGE_KEY = "contentChannelPrivilege";
  private static final String SECURITY_ROLE_KEY = "securityRole";
  // Non-Class Property Keys 
  private static final String CONTENT_CHANNEL_PRIVILEGE_ID_NONCLASS_KEY = "contentChannelPrivilegeID";
  /**
   * The two ID names are offered only as names. No accessor in this class reads or writes a value
   * under contentChannelPrivilegeID or securityRoleID.
   */
  private static final String SECURITY_ROLE_ID_NONCLASS_KEY = "securityRoleID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String contentChannelPrivilegeKey() {
    return CONTENT_CHANNEL_PRIVILEGE_KEY;
  }

  public static String securityRoleKey() {
    return SECURITY_ROLE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String contentChannelPrivilegeIDNonClassKey() {
    return CONTENT_CHANNEL_PRIVILEGE_ID_NONCLASS_KEY;
  }

  public static String securityRoleIDNonClassKey() {
    return SECURITY_ROLE_ID_NONCLASS_KEY;
  }


  public ContentChannelPrivilege contentChannelPrivilege() {
    // A null value passes through the cast. Any stored value that is not a ContentChannelPrivilege
    // makes the cast throw ClassCastException.
    return (ContentChannelPrivilege)storedValueForKey(CONTENT_CHANNEL_PRIVILEGE_KEY);
  }
  public void setContentChannelPrivilege(ContentChannelPrivilege value) {
    takeStoredValueForKey(value, CONTENT_CHANNEL_PRIVILEGE_KEY);
  }
  public SecurityRole securityRole() {
    return (SecurityRole)storedValueForKey(SECURITY_ROLE_KEY);
  }
  public void setSecurityRole(SecurityRole value) {
    // Sets only the securityRole key. The contentChannelPrivilege side is changed separately,
    // through setContentChannelPrivilege.
    takeStoredValueForKey(value, SECURITY_ROLE_KEY);
  }
}
