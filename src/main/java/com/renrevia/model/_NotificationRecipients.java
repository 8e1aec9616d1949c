/*
 * Typed access for the NotificationRecipients entity, built on AbstractEO. It keeps three String
 * attributes and a to-one link to its Notification, all read and written by key-value coding under
 * fixed keys that static methods also return.
 */
package com.renrevia.model;

/**
 * Model Object Super Class for NotificationRecipients entity.
 */
public abstract class _NotificationRecipients extends AbstractEO {

   private static final String ENTITY_NAME = "NotificationRecipients";
   /**
    * notificationID is a plain String attribute, separate from the notification relationship key
    * below.
    */
   private static final String NOTIFICATION_ID_KEY = "notificationID";
   private static final String RESOURCE_STRING_KEY = "resourceString";
   private static final String VALUE_KEY = "value";
   private static final String NOTIFICATION_KEY = "notification";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String notificationIDKey() {
      return NOTIFICATION_ID_KEY;
   }
   public static String resourceStringKey() {
      return RESOURCE_STRING_KEY;
   }
   public static String valueKey() {
      return VALUE_KEY;
   }
   public static String notificationKey() {
      return NOTIFICATION_KEY;
   }

   /**
    * Returns the stored String; it is not derived from notification(), and setting one does not
    * change the other.
    */
   public String notificationID() {
      return (String)storedValueForKey(NOTIFICATION_ID_KEY);
   }

   public void setNotificationID(String aValue) {
      takeStoredValueForKey(aValue, NOTIFICATION_ID_KEY);
   }

   public String resourceString() {
      return (String)storedValueForKey(RESOURCE_STRING_KEY);
   }

   public void setResourceString(String aValue) {
      takeStoredValueForKey(aValue, RESOURCE_STRING_KEY);
   }

   /**
    * Casts the stored value to String, so a value of another type stored under "value" causes a
    * ClassCastException here.
    */
   public String value() {
      return (String)storedValueForKey(VALUE_KEY);
   }

   public void setValue(String aValue) {
      takeStoredValueForKey(aValue, VALUE_KEY);
   }

   /**
    * Returns null when no notification is linked.
    */
   public Notification notification() {
      return (Notification)storedValueForKey(NOTIFICATION_KEY);
   }

   /**
    * Sets only this side; the notification's recipients array is not changed here.
    */
   public void setNotification(Notification value) {
      takeStoredValueForKey(value, NOTIFICATION_KEY);
   }


}
