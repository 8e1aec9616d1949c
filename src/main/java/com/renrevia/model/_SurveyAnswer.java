/*
 * Gives the SurveyAnswer enterprise object typed getters and setters over its stored values: a
 * default answer text, a numeric value, a reference key and a sort order. It also has a to-one
 * link to its SurveyQuestion and a to-many list of SurveyAnswerResource objects. Static methods
 * return each key name for building key paths. The accessors read and write through
 * storedValueForKey and takeStoredValueForKey under those same names, written out as literals.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _SurveyAnswer extends AbstractResourceOwner {
  private static final String ENTITY_NAME = "SurveyAnswer";
  private static final String DEFAULT_ANSWER_KEY = "defaultAnswer";
  private static final String NUMBER_VALUE_KEY = "numberValue";
  private static final String REFERENCE_KEY_KEY = "referenceKey";
  private static final String SORT_ORDER_KEY = "sortOrder";
  private static final String SURVEY_ANSWER_RESOURCES_KEY = "surveyAnswerResources";
  private static final String SURVEY_QUESTION_KEY = "surveyQuestion";

  /**
   * This name has no typed accessor in this class; the question is reached through surveyQuestion
   * instead.
   */
  private static final String SURVEY_QUESTION_ID_NONCLASS_KEY = "surveyQuestionID";

  public static String eoEntityName() {
    return "SurveyAnswer";
  }

  public static String defaultAnswerKey() {
    return DEFAULT_ANSWER_KEY;
  }

  public static String numberValueKey() {
    return NUMBER_VALUE_KEY;
  }

  public static String referenceKeyKey() {
    return REFERENCE_KEY_KEY;
  }

  public static String sortOrderKey() {
    return SORT_ORDER_KEY;
  }

  public static String surveyAnswerResourcesKey() {
    return SURVEY_ANSWER_RESOURCES_KEY;
  }

  public static String surveyQuestionKey() {
    return SURVEY_QUESTION_KEY;
  }

  public static String surveyQuestionIDNonClassKey() {
    return SURVEY_QUESTION_ID_NONCLASS_KEY;
  }

  public String defaultAnswer() {
    return (String) storedValueForKey("defaultAnswer");
  }

  public void setDefaultAnswer(String aValue) {
    takeStoredValueForKey(aValue, "defaultAnswer");
  }

  /**
   * Returned as Number, so read it through intValue() or a similar method; null comes back when no
   * value is stored.
   */
  public Number numberValue() {
    return (Number) storedValueForKey("numberValue");
  }

  public void setNumberValue(Number aValue) {
    takeStoredValueForKey(aValue, "numberValue");
  }

  public String referenceKey() {
    return (String) storedValueForKey("referenceKey");
  }

  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, "referenceKey");
  }

  /**
   * Typed as Number; any ordering of answers by this value is left to callers.
   */
  public Number sortOrder() {
    return (Number) storedValueForKey("sortOrder");
  }

  public void setSortOrder(Number aValue) {
    takeStoredValueForKey(aValue, "sortOrder");
  }

  /**
   * Returns the owning SurveyQuestion, or null when none is set. The setter changes only this
   * object's reference.
   */
  public SurveyQuestion surveyQuestion() {
    return (SurveyQuestion) storedValueForKey("surveyQuestion");
  }

  public void setSurveyQuestion(SurveyQuestion value) {
    takeStoredValueForKey(value, "surveyQuestion");
  }

  public NSArray surveyAnswerResources() {
    return (NSArray) storedValueForKey("surveyAnswerResources");
  }

  public void setSurveyAnswerResources(NSArray aValue) {
    takeStoredValueForKey(aValue, "surveyAnswerResources");
  }

  /**
   * Adds the resource to this answer's array only; the resource's own surveyAnswer reference is
   * set separately through its own setter.
   */
  public void addToSurveyAnswerResources(SurveyAnswerResource object) {
    includeObjectIntoPropertyWithKey(object, "surveyAnswerResources");
  }

  public void removeFromSurveyAnswerResources(SurveyAnswerResource object) {
    excludeObjectFromPropertyWithKey(object, "surveyAnswerResources");
  }
}
