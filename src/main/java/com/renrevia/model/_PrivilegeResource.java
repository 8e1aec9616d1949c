/*
 * Typed access for the PrivilegeResource entity, which inherits locale handling and adds a to-one
 * link to its Privilege, read and written through key-value coding.
 */
package com.renrevia.model;

/**
 * Model Object Super Class for PrivilegeResource entity.
 */
public abstract class _PrivilegeResource extends AbstractLocaleResource {

   private static final String ENTITY_NAME = "PrivilegeResource";
   private static final String LOCALE_KEY = "locale";
   private static final String PRIVILEGE_KEY = "privilege";

   /**
    * Exposed only as a name; no accessor is defined for this attribute.
    */
   private static final String PRIVILEGE_ID_NONCLASS_KEY = "privilegeID";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String localeKey() {
      return LOCALE_KEY;
   }
   public static String privilegeKey() {
      return PRIVILEGE_KEY;
   }

   public static String privilegeIDNonClassKey() {
      return PRIVILEGE_ID_NONCLASS_KEY;
   }

   /**
    * Returns null when unset, and throws ClassCastException if another type is stored.
    */
   public Privilege privilege() {
      return (Privilege)storedValueForKey(PRIVILEGE_KEY);
   }

   public void setPrivilege(Privilege value) {
      takeStoredValueForKey(value, PRIVILEGE_KEY);
   }


}
