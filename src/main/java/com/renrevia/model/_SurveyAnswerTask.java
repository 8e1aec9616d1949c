/*
 * Names the SurveyAnswerTask entity and returns key strings for content, content text, locale,
 * task parameter list and task status. It adds no getters or setters of its own, so these keys
 * only give callers the property names to use with key-value coding.
 */
package com.renrevia.model;

public abstract class _SurveyAnswerTask extends ContentTask {
  private static final String ENTITY_NAME = "SurveyAnswerTask";
  private static final String CONTENT_KEY = "content";
  private static final String CONTENT_TEXT_KEY = "contentText";
  private static final String LOCALE_KEY = "locale";
  private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
  private static final String TASK_STATUS_KEY = "taskStatus";

  public static String eoEntityName() {
    return "SurveyAnswerTask";
  }

  public static String contentKey() {
    return CONTENT_KEY;
  }

  public static String contentTextKey() {
    return CONTENT_TEXT_KEY;
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String taskParameterListKey() {
    return TASK_PARAMETER_LIST_KEY;
  }

  public static String taskStatusKey() {
    return TASK_STATUS_KEY;
  }
}
