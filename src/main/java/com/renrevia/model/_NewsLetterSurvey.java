/*
 * Typed access for the NewsLetterSurvey entity: a record holding one NewsLetter and one Survey
 * through two to-one relationships. Both are read and written by key-value coding, with static
 * methods returning the key strings and two further attribute names that have no accessors.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * Model Object Super Class for NewsLetterSurvey entity.
 */
public abstract class _NewsLetterSurvey extends ERXGenericRecord {

   private static final String ENTITY_NAME = "NewsLetterSurvey";
   private static final String NEWS_LETTER_KEY = "newsLetter";
   private static final String SURVEY_KEY = "survey";

   /**
    * Only these names are exposed; the class reads and writes neither attribute.
    */
   private static final String NEWS_LETTER_ID_NONCLASS_KEY = "newsLetterID";
   private static final String SURVEY_ID_NONCLASS_KEY = "surveyID";

   public static String eoEntityName() {
      return ENTITY_NAME;
   }

   public static String newsLetterKey() {
      return NEWS_LETTER_KEY;
   }
   public static String surveyKey() {
      return SURVEY_KEY;
   }

   public static String newsLetterIDNonClassKey() {
      return NEWS_LETTER_ID_NONCLASS_KEY;
   }
   public static String surveyIDNonClassKey() {
      return SURVEY_ID_NONCLASS_KEY;
   }

   /**
    * Returns null when unset; a value of another type stored under the key causes a
    * ClassCastException here.
    */
   public NewsLetter newsLetter() {
      return (NewsLetter)storedValueForKey(NEWS_LETTER_KEY);
   }

   /**
    * Changes only this record; the newsletter's newsLetterSurveyList is not updated by this
    * method.
    */
   public void setNewsLetter(NewsLetter value) {
      takeStoredValueForKey(value, NEWS_LETTER_KEY);
   }

   public Survey survey() {
      return (Survey)storedValueForKey(SURVEY_KEY);
   }

   public void setSurvey(Survey value) {
      takeStoredValueForKey(value, SURVEY_KEY);
   }


}
