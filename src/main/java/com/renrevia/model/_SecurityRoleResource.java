/*
 * Adds a typed securityRole getter and setter, read and written by key, to a locale resource
 * record built on AbstractLocaleResource.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _SecurityRoleResource extends AbstractLocaleResource {
  private static final String ENTITY_NAME = "SecurityRoleResource";

  // Relationship Keys
  private static final String LOCALE_KEY = "locale";
  /**
   * localeKey returns the name locale, while the accessor pair in this class covers securityRole
   * only.
   */
  private static final String SECURITY_ROLE_KEY = "securityRole";
  // Non-Class Property Keys 
  private static final String ROLE_ID_NONCLASS_KEY = "roleID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String securityRoleKey() {
    return SECURITY_ROLE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String roleIDNonClassKey() {
    return ROLE_ID_NONCLASS_KEY;
  }


  public SecurityRole securityRole() {
    // A null value passes through the cast, and a stored non-SecurityRole makes the cast throw.
    return (SecurityRole)storedValueForKey(SECURITY_ROLE_KEY);
  }
  public void setSecurityRole(SecurityRole value) {
    takeStoredValueForKey(value, SECURITY_ROLE_KEY);
  }
}
