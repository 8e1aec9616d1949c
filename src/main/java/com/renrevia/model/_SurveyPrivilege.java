/*
 * Gives the SurveyPrivilege enterprise object typed access to its links: a Privilege and a Survey
 * as to-one references. It also holds two separate to-many arrays, one of SecurityRole objects and
 * one of SecurityRoleSurveyPrivileges objects. Static methods return the key names, and the
 * accessors read and write stored values under the same strings. The add and remove methods change
 * only this object's arrays.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _SurveyPrivilege extends DatedEO {
  private static final String ENTITY_NAME = "SurveyPrivilege";
  private static final String PRIVILEGE_KEY = "privilege";
  private static final String SECURITY_ROLES_KEY = "securityRoles";
  private static final String SECURITY_ROLE_SURVEY_PRIVILEGES_KEY = "securityRoleSurveyPrivileges";
  private static final String SURVEY_KEY = "survey";

  /**
   * These two names have no typed accessor here; privilege and survey are read through their
   * object getters.
   */
  private static final String SURVEY_ID_NONCLASS_KEY = "surveyID";
  private static final String PRIVILEGE_ID_NONCLASS_KEY = "privilegeID";

  public static String eoEntityName() {
    return "SurveyPrivilege";
  }

  public static String privilegeKey() {
    return PRIVILEGE_KEY;
  }

  public static String securityRolesKey() {
    return SECURITY_ROLES_KEY;
  }

  public static String securityRoleSurveyPrivilegesKey() {
    return SECURITY_ROLE_SURVEY_PRIVILEGES_KEY;
  }

  public static String surveyKey() {
    return SURVEY_KEY;
  }

  public static String surveyIDNonClassKey() {
    return SURVEY_ID_NONCLASS_KEY;
  }

  public static String privilegeIDNonClassKey() {
    return PRIVILEGE_ID_NONCLASS_KEY;
  }

  /**
   * Returns the linked Privilege, or null; the setter replaces only this object's reference.
   */
  public Privilege privilege() {
    return (Privilege) storedValueForKey("privilege");
  }

  public void setPrivilege(Privilege value) {
    takeStoredValueForKey(value, "privilege");
  }

  /**
   * Returns the owning Survey. The survey's own surveyPrivileges array is not updated by
   * setSurvey.
   */
  public Survey survey() {
    return (Survey) storedValueForKey("survey");
  }

  public void setSurvey(Survey value) {
    takeStoredValueForKey(value, "survey");
  }

  /**
   * SecurityRole objects held directly under this key; membership is not copied into
   * securityRoleSurveyPrivileges.
   */
  public NSArray securityRoles() {
    return (NSArray) storedValueForKey("securityRoles");
  }

  public void setSecurityRoles(NSArray aValue) {
    takeStoredValueForKey(aValue, "securityRoles");
  }

  public void addToSecurityRoles(SecurityRole object) {
    includeObjectIntoPropertyWithKey(object, "securityRoles");
  }

  public void removeFromSecurityRoles(SecurityRole object) {
    excludeObjectFromPropertyWithKey(object, "securityRoles");
  }

  /**
   * SecurityRoleSurveyPrivileges objects under their own key, managed apart from securityRoles.
   */
  public NSArray securityRoleSurveyPrivileges() {
    return (NSArray) storedValueForKey("securityRoleSurveyPrivileges");
  }

  public void setSecurityRoleSurveyPrivileges(NSArray aValue) {
    takeStoredValueForKey(aValue, "securityRoleSurveyPrivileges");
  }

  public void addToSecurityRoleSurveyPrivileges(SecurityRoleSurveyPrivileges object) {
    includeObjectIntoPropertyWithKey(object, "securityRoleSurveyPrivileges");
  }

  public void removeFromSecurityRoleSurveyPrivileges(SecurityRoleSurveyPrivileges object) {
    excludeObjectFromPropertyWithKey(object, "securityRoleSurveyPrivileges");
  }
}
