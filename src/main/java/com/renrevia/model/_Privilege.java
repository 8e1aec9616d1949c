/*
 * Typed access for the Privilege entity, built on AbstractResourceOwner. It holds one String
 * attribute, a to-one LookupCode, and three to-many relationships whose element types show only in
 * the add and remove methods. All access goes through key-value coding under the private key
 * constants, which static methods expose so other code can name properties without literals.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Model Object Super Class for Privilege entity.
 */
public abstract class _Privilege extends AbstractResourceOwner {

   private static final String ENTITY_NAME = "Privilege";
   private static final String SYSTEM_VALUE_KEY = "systemValue";
   private static final String CONTENT_CHANNEL_PRIVILEGES_KEY = "contentChannelPrivileges";
   private static final String LOOKUP_CODE_KEY = "lookupCode";
   private static final String PRIVILEGE_RESOURCES_KEY = "privilegeResources";
   private static final String SURVEY_PRIVILEGES_KEY = "surveyPrivileges";

   /**
    * Only the name of this attribute is exposed; the class has no getter or setter for it.
    */
   private static final String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String systemValueKey() {
      return SYSTEM_VALUE_KEY;
   }
   public static String contentChannelPrivilegesKey() {
      return CONTENT_CHANNEL_PRIVILEGES_KEY;
   }
   public static String lookupCodeKey() {
      return LOOKUP_CODE_KEY;
   }
   public static String privilegeResourcesKey() {
      return PRIVILEGE_RESOURCES_KEY;
   }
   public static String surveyPrivilegesKey() {
      return SURVEY_PRIVILEGES_KEY;
   }

   /**
    * Returns the accessor-less attribute's name for code that must address it by key.
    */
   public static String lookupCodeIDNonClassKey() {
      return LOOKUP_CODE_ID_NONCLASS_KEY;
   }

   /**
    * Returns null when unset; a non-String value stored under the key causes a ClassCastException.
    */
   public String systemValue() {
      return (String)storedValueForKey(SYSTEM_VALUE_KEY);
   }

   public void setSystemValue(String aValue) {
      takeStoredValueForKey(aValue, SYSTEM_VALUE_KEY);
   }

   /**
    * To-one relationship holding a single LookupCode or null.
    */
   public LookupCode lookupCode() {
      return (LookupCode)storedValueForKey(LOOKUP_CODE_KEY);
   }

   public void setLookupCode(LookupCode value) {
      takeStoredValueForKey(value, LOOKUP_CODE_KEY);
   }

   /**
    * NSArray is raw; ContentChannelPrivilege is the element type only by the add and remove
    * signatures.
    */
   public NSArray contentChannelPrivileges() {
      return (NSArray)storedValueForKey(CONTENT_CHANNEL_PRIVILEGES_KEY);
   }

   /**
    * Replaces the whole array; the add and remove methods below change one element at a time.
    */
   public void setContentChannelPrivileges(NSArray aValue) {
      takeStoredValueForKey(aValue, CONTENT_CHANNEL_PRIVILEGES_KEY);
   }

   /**
    * Adds to this privilege's array only; nothing here sets the added object's reference back to
    * this privilege.
    */
   public void addToContentChannelPrivileges(ContentChannelPrivilege object) {
      includeObjectIntoPropertyWithKey(object, CONTENT_CHANNEL_PRIVILEGES_KEY);
   }

   public void removeFromContentChannelPrivileges(ContentChannelPrivilege object) {
      excludeObjectFromPropertyWithKey(object, CONTENT_CHANNEL_PRIVILEGES_KEY);
   }

   /**
    * Elements are PrivilegeResource records, going by the add and remove methods.
    */
   public NSArray privilegeResources() {
      return (NSArray)storedValueForKey(PRIVILEGE_RESOURCES_KEY);
   }

   public void setPrivilegeResources(NSArray aValue) {
      takeStoredValueForKey(aValue, PRIVILEGE_RESOURCES_KEY);
   }

   public void addToPrivilegeResources(PrivilegeResource object) {
      includeObjectIntoPropertyWithKey(object, PRIVILEGE_RESOURCES_KEY);
   }

   public void removeFromPrivilegeResources(PrivilegeResource object) {
      excludeObjectFromPropertyWithKey(object, PRIVILEGE_RESOURCES_KEY);
   }

   /**
    * Elements are SurveyPrivilege records, going by the add and remove methods.
    */
   public NSArray surveyPrivileges() {
      return (NSArray)storedValueForKey(SURVEY_PRIVILEGES_KEY);
   }

   public void setSurveyPrivileges(NSArray aValue) {
      takeStoredValueForKey(aValue, SURVEY_PRIVILEGES_KEY);
   }

   public void addToSurveyPrivileges(SurveyPrivilege object) {
      includeObjectIntoPropertyWithKey(object, SURVEY_PRIVILEGES_KEY);
   }

   public void removeFromSurveyPrivileges(SurveyPrivilege object) {
      excludeObjectFromPropertyWithKey(object, SURVEY_PRIVILEGES_KEY);
   }


}
