/*
 * Defines the RatingAnalysisTask entity on top of ContentTask and declares no accessors of its
 * own. It only publishes the key names content, contentText, locale, taskParameterList and
 * taskStatus through static getters, so callers can build key paths.
 */
package com.renrevia.model;

public abstract class _RatingAnalysisTask extends ContentTask {
  private static final String ENTITY_NAME = "RatingAnalysisTask";

  private static final String CONTENT_KEY = "content";
  private static final String CONTENT_TEXT_KEY = "contentText";
  private static final String LOCALE_KEY = "locale";
  private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
  private static final String TASK_STATUS_KEY = "taskStatus";

  public _RatingAnalysisTask() {
  }

  /**
   * Must return the same text as ENTITY_NAME.
   */
  public static String eoEntityName() {
    return "RatingAnalysisTask";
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
