/*
 * Typed access for the Notification entity, built on DatedEO. Message attributes such as sender,
 * recipient address, subject, html and text bodies are Strings, and taskType is a Number. A Locale
 * and a Site are held as to-one relationships, and NotificationRecipients records as a to-many
 * relationship with add and remove methods. All reads and writes go through key-value coding under
 * the private key constants, which static methods also return.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Model Object Super Class for Notification entity.
 */
public abstract class _Notification extends DatedEO {

   /**
    * Key strings must match the model's property names exactly, or key-value coding fails at run
    * time rather than at compile time.
    */
   private static final String ENTITY_NAME = "Notification";
   private static final String FROM_EMAIL_KEY = "fromEmail";
   private static final String HTML_KEY = "html";
   /**
    * localeID and ownerSiteID are String attributes with their own accessors, stored apart from
    * the locale and site relationships below; nothing in this class keeps an ID in step with its
    * relationship.
    */
   private static final String LOCALE_ID_KEY = "localeID";
   private static final String OWNER_SITE_ID_KEY = "ownerSiteID";
   private static final String SUBJECT_KEY = "subject";
   /**
    * Read back as a Number, not a fixed numeric type; callers choose intValue, longValue and so
    * on.
    */
   private static final String TASK_TYPE_KEY = "taskType";
   private static final String TEXT_KEY = "text";
   private static final String TO_EMAIL_KEY = "toEmail";
   private static final String LOCALE_KEY = "locale";
   private static final String NOTIFICATION_RECIPIENTS_KEY = "notificationRecipients";
   private static final String SITE_KEY = "site";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String fromEmailKey() {
      return FROM_EMAIL_KEY;
   }
   public static String htmlKey() {
      return HTML_KEY;
   }
   public static String localeIDKey() {
      return LOCALE_ID_KEY;
   }
   public static String ownerSiteIDKey() {
      return OWNER_SITE_ID_KEY;
   }
   public static String subjectKey() {
      return SUBJECT_KEY;
   }
   public static String taskTypeKey() {
      return TASK_TYPE_KEY;
   }
   public static String textKey() {
      return TEXT_KEY;
   }
   public static String toEmailKey() {
      return TO_EMAIL_KEY;
   }
   public static String localeKey() {
      return LOCALE_KEY;
   }
   public static String notificationRecipientsKey() {
      return NOTIFICATION_RECIPIENTS_KEY;
   }
   public static String siteKey() {
      return SITE_KEY;
   }

   public String fromEmail() {
      return (String)storedValueForKey(FROM_EMAIL_KEY);
   }

   public void setFromEmail(String aValue) {
      takeStoredValueForKey(aValue, FROM_EMAIL_KEY);
   }

   public String html() {
      return (String)storedValueForKey(HTML_KEY);
   }

   public void setHtml(String aValue) {
      takeStoredValueForKey(aValue, HTML_KEY);
   }

   public String localeID() {
      return (String)storedValueForKey(LOCALE_ID_KEY);
   }

   public void setLocaleID(String aValue) {
      takeStoredValueForKey(aValue, LOCALE_ID_KEY);
   }

   public String ownerSiteID() {
      return (String)storedValueForKey(OWNER_SITE_ID_KEY);
   }

   public void setOwnerSiteID(String aValue) {
      takeStoredValueForKey(aValue, OWNER_SITE_ID_KEY);
   }

   public String subject() {
      return (String)storedValueForKey(SUBJECT_KEY);
   }

   public void setSubject(String aValue) {
      takeStoredValueForKey(aValue, SUBJECT_KEY);
   }

   /**
    * Any Number subclass stored under the key passes the cast; null comes back when nothing is
    * set.
    */
   public Number taskType() {
      return (Number)storedValueForKey(TASK_TYPE_KEY);
   }

   public void setTaskType(Number aValue) {
      takeStoredValueForKey(aValue, TASK_TYPE_KEY);
   }

   public String text() {
      return (String)storedValueForKey(TEXT_KEY);
   }

   public void setText(String aValue) {
      takeStoredValueForKey(aValue, TEXT_KEY);
   }

   public String toEmail() {
      return (String)storedValueForKey(TO_EMAIL_KEY);
   }

   public void setToEmail(String aValue) {
      takeStoredValueForKey(aValue, TO_EMAIL_KEY);
   }

   /**
    * Locale resolves to the Locale type in this package, not java.util.Locale, because no import
    * names another one.
    */
   public Locale locale() {
      return (Locale)storedValueForKey(LOCALE_KEY);
   }

   public void setLocale(Locale value) {
      takeStoredValueForKey(value, LOCALE_KEY);
   }

   /**
    * To-one relationship: one Site or null.
    */
   public Site site() {
      return (Site)storedValueForKey(SITE_KEY);
   }

   public void setSite(Site value) {
      takeStoredValueForKey(value, SITE_KEY);
   }

   /**
    * NSArray is raw; elements are NotificationRecipients records only by the add and remove
    * parameter types.
    */
   public NSArray notificationRecipients() {
      return (NSArray)storedValueForKey(NOTIFICATION_RECIPIENTS_KEY);
   }

   /**
    * Replaces the whole recipients array at once.
    */
   public void setNotificationRecipients(NSArray aValue) {
      takeStoredValueForKey(aValue, NOTIFICATION_RECIPIENTS_KEY);
   }

   /**
    * Adds one recipient record to this notification's array; nothing in this method sets the
    * recipient's notification reference.
    */
   public void addToNotificationRecipients(NotificationRecipients object) {
      includeObjectIntoPropertyWithKey(object, NOTIFICATION_RECIPIENTS_KEY);
   }

   /**
    * Removes one record from the array; the record itself is left unchanged by this method.
    */
   public void removeFromNotificationRecipients(NotificationRecipients object) {
      excludeObjectFromPropertyWithKey(object, NOTIFICATION_RECIPIENTS_KEY);
   }


}
