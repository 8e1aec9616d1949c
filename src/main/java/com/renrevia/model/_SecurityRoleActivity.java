/*
 * Records one pairing of a SecuredActivity with a SecurityRole as its own object. It has a to-one
 * getter and setter for each side, and both read and write by key through the inherited
 * ERXGenericRecord store.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SecurityRoleActivity extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SecurityRoleActivity";

  // Relationship Keys
  private static final String SECURED_ACTIVITY_KEY = "securedActivity";
  private static final String SECURITY_ROLE_KEY = "securityRole";
  // Non-Class Property Keys 
  private static final String ACTIVITY_ID_NONCLASS_KEY = "activityID";
  /**
   * activityID and roleID are offered only as names. The instance methods reach the linked objects
   * only through the securedActivity and securityRole relationships.
   */
  private static final String ROLE_ID_NONCLASS_KEY = "roleID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String securedActivityKey() {
    return SECURED_ACTIVITY_KEY;
  }

  public static String securityRoleKey() {
    return SECURITY_ROLE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String activityIDNonClassKey() {
    return ACTIVITY_ID_NONCLASS_KEY;
  }

  public static String roleIDNonClassKey() {
    return ROLE_ID_NONCLASS_KEY;
  }


  public SecuredActivity securedActivity() {
    // A null value passes through the cast, and a stored value that is not a SecuredActivity makes
    // the cast throw ClassCastException.
    return (SecuredActivity)storedValueForKey(SECURED_ACTIVITY_KEY);
  }
  public void setSecuredActivity(SecuredActivity value) {
    takeStoredValueForKey(value, SECURED_ACTIVITY_KEY);
  }
  public SecurityRole securityRole() {
    return (SecurityRole)storedValueForKey(SECURITY_ROLE_KEY);
  }
  public void setSecurityRole(SecurityRole value) {
    // Writes only this record's securityRole key, with no check on value.
    takeStoredValueForKey(value, SECURITY_ROLE_KEY);
  }
}
