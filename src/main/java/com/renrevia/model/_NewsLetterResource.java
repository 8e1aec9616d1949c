/*
 * Typed access for the NewsLetterResource entity, which inherits its locale handling and adds a
 * to-one link to its NewsLetter, read and written through key-value coding under fixed keys.
 */
package com.renrevia.model;

/**
 * Model Object Super Class for NewsLetterResource entity.
 */
public abstract class _NewsLetterResource extends AbstractLocaleResource {

   private static final String ENTITY_NAME = "NewsLetterResource";
   private static final String LOCALE_KEY = "locale";
   private static final String NEWS_LETTER_KEY = "newsLetter";

   /**
    * Only the name of this attribute is exposed; no accessor for it is defined here.
    */
   private static final String NEWS_LETTER_ID_NONCLASS_KEY = "newsLetterID";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String localeKey() {
      return LOCALE_KEY;
   }
   public static String newsLetterKey() {
      return NEWS_LETTER_KEY;
   }

   public static String newsLetterIDNonClassKey() {
      return NEWS_LETTER_ID_NONCLASS_KEY;
   }

   /**
    * Returns null when no newsletter is set, and throws ClassCastException if another type is
    * stored.
    */
   public NewsLetter newsLetter() {
      return (NewsLetter)storedValueForKey(NEWS_LETTER_KEY);
   }

   public void setNewsLetter(NewsLetter value) {
      takeStoredValueForKey(value, NEWS_LETTER_KEY);
   }


}
