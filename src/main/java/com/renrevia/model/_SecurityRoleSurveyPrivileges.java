/*
 * Records one pairing of a SecurityRole with a SurveyPrivilege. The role is held two ways: as a
 * relationship, and as the plain String attribute securityRoleID. Each way has its own getter and
 * setter that read and write by key.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SecurityRoleSurveyPrivileges extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SecurityRoleSurveyPrivileges";

  // Attribute Keys
  private static final String SECURITY_ROLE_ID_KEY = "securityRoleID";
  // Relationship Keys
  private static final String SECURITY_ROLE_KEY = "securityRole";
  /**
   * The survey privilege is kept only as a relationship. Its ID, surveyPrivilegeID, is offered
   * only as a name.
   */
  private static final String SURVEY_PRIVILEGE_KEY = "surveyPrivilege";
  // Non-Class Property Keys 
  private static final String SURVEY_PRIVILEGE_ID_NONCLASS_KEY = "surveyPrivilegeID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String securityRoleIDKey() {
    return SECURITY_ROLE_ID_KEY;
  }

  public static String securityRoleKey() {
    return SECURITY_ROLE_KEY;
  }

  public static String surveyPrivilegeKey() {
    return SURVEY_PRIVILEGE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String surveyPrivilegeIDNonClassKey() {
    return SURVEY_PRIVILEGE_ID_NONCLASS_KEY;
  }


  public String securityRoleID() {
    // A String attribute read under its own key. It is separate from the securityRole
    // relationship, and no method here derives one from the other.
    return (String)storedValueForKey(SECURITY_ROLE_ID_KEY);
  }
  public void setSecurityRoleID(String aValue) {
    // Writes only the String attribute. The securityRole relationship stays as it was, so setting
    // one without the other can leave them disagreeing.
    takeStoredValueForKey(aValue, SECURITY_ROLE_ID_KEY);
  }
  public SecurityRole securityRole() {
    return (SecurityRole)storedValueForKey(SECURITY_ROLE_KEY);
  }
  public void setSecurityRole(SecurityRole value) {
    takeStoredValueForKey(value, SECURITY_ROLE_KEY);
  }
  public SurveyPrivilege surveyPrivilege() {
    // A null value passes through the cast, and a stored non-SurveyPrivilege makes the cast throw
    // ClassCastException.
    return (SurveyPrivilege)storedValueForKey(SURVEY_PRIVILEGE_KEY);
  }
  public void setSurveyPrivilege(SurveyPrivilege value) {
    takeStoredValueForKey(value, SURVEY_PRIVILEGE_KEY);
  }
}
