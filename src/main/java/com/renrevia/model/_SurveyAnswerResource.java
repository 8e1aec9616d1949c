/*
 * Ties a locale-specific resource to the SurveyAnswer it describes, through one to-one getter and
 * setter pair. Static methods return the key names. The locale key is named here but has no
 * accessor in this class.
 */
package com.renrevia.model;

public abstract class _SurveyAnswerResource extends AbstractLocaleResource {
  private static final String ENTITY_NAME = "SurveyAnswerResource";
  private static final String LOCALE_KEY = "locale";
  private static final String SURVEY_ANSWER_KEY = "surveyAnswer";

  private static final String SURVEY_ANSWER_ID_NONCLASS_KEY = "surveyAnswerID";

  public static String eoEntityName() {
    return "SurveyAnswerResource";
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String surveyAnswerKey() {
    return SURVEY_ANSWER_KEY;
  }

  public static String surveyAnswerIDNonClassKey() {
    return SURVEY_ANSWER_ID_NONCLASS_KEY;
  }

  /**
   * Returns null when no answer is linked. A ClassCastException follows if something other than a
   * SurveyAnswer is stored under this key.
   */
  public SurveyAnswer surveyAnswer() {
    return (SurveyAnswer) storedValueForKey("surveyAnswer");
  }

  public void setSurveyAnswer(SurveyAnswer value) {
    takeStoredValueForKey(value, "surveyAnswer");
  }
}
