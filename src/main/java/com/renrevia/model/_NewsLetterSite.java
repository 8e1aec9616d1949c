/*
 * Typed access for the NewsLetterSite entity: a record with two to-one relationships, one to a
 * NewsLetter and one to a Site. Both are read and written by key-value coding under the key
 * constants, with static methods returning those keys.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * Model Object Super Class for NewsLetterSite entity.
 */
public abstract class _NewsLetterSite extends ERXGenericRecord {

   private static final String ENTITY_NAME = "NewsLetterSite";
   /**
    * The key is "newsletter" in lower case, while the NewsLetterResource and NewsLetterSurvey
    * entities use "newsLetter"; key paths must use this exact spelling.
    */
   private static final String NEWSLETTER_KEY = "newsletter";
   private static final String SITE_KEY = "site";

   /**
    * Attribute names with no accessor in this class, exposed only as strings.
    */
   private static final String SITE_ID_NONCLASS_KEY = "siteID";
   private static final String NEWS_LETTER_ID_NONCLASS_KEY = "newsLetterID";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String newsletterKey() {
      return NEWSLETTER_KEY;
   }
   public static String siteKey() {
      return SITE_KEY;
   }

   public static String siteIDNonClassKey() {
      return SITE_ID_NONCLASS_KEY;
   }
   public static String newsLetterIDNonClassKey() {
      return NEWS_LETTER_ID_NONCLASS_KEY;
   }

   public NewsLetter newsletter() {
      return (NewsLetter)storedValueForKey(NEWSLETTER_KEY);
   }

   /**
    * Sets only this record's reference; nothing here adds the record to the newsletter's
    * newsLetterSiteList.
    */
   public void setNewsletter(NewsLetter value) {
      takeStoredValueForKey(value, NEWSLETTER_KEY);
   }

   public Site site() {
      return (Site)storedValueForKey(SITE_KEY);
   }

   public void setSite(Site value) {
      takeStoredValueForKey(value, SITE_KEY);
   }


}
