/*
 * Records one pairing of a SecurityRole with a Site. It has a to-one getter and setter for each
 * side, read and written by key through ERXGenericRecord.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SecurityRoleSubsite extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SecurityRoleSubsite";

  // Relationship Keys
  private static final String SECURITYROLE_KEY = "securityrole";
  private static final String SITE_KEY = "site";
  // Non-Class Property Keys 
  private static final String SITE_ID_NONCLASS_KEY = "siteID";
  /**
   * siteID and roleID are offered only as names, with no accessor for either.
   */
  private static final String ROLE_ID_NONCLASS_KEY = "roleID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String securityroleKey() {
    // The returned key is all lower case, securityrole, unlike securityRole in the sibling link
    // classes. Key paths through this entity must use this spelling.
    return SECURITYROLE_KEY;
  }

  public static String siteKey() {
    return SITE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String siteIDNonClassKey() {
    return SITE_ID_NONCLASS_KEY;
  }

  public static String roleIDNonClassKey() {
    return ROLE_ID_NONCLASS_KEY;
  }


  public SecurityRole securityrole() {
    // The method names follow the same lower-case spelling, so this is securityrole() and not
    // securityRole().
    return (SecurityRole)storedValueForKey(SECURITYROLE_KEY);
  }
  public void setSecurityrole(SecurityRole value) {
    takeStoredValueForKey(value, SECURITYROLE_KEY);
  }
  public Site site() {
    // A null value passes through the cast, and a stored non-Site makes the cast throw.
    return (Site)storedValueForKey(SITE_KEY);
  }
  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }
}
