package com.renrevia.model.utilities.logs.audit;

import com.renrevia.model.Locale;
import com.renrevia.model.SurveyQuestion;

/**
 * Activity log for SurveyQuestion Events.
 * 
 */
public class SurveyQuestionActivityLog {

    // CONCRETE METHODS
    /** Log activity add survey question.
     * @param question survey question to be logged
     * @param defaultLocale default locale
     */
    public static void logAddSurveyQuestion(SurveyQuestion question, Locale defaultLocale) {
        // Not Implemented
    }

    /** Log activity update survey question.
     * @param question survey question to be logged
     * @param defaultLocale default locale
     */
    public static void logUpdateSurveyQuestion(SurveyQuestion question, Locale defaultLocale) {
        // Not Implemented
    }

    /** Log activity delete survey question.
     * @param question survey question to be logged
     */
    public static void logDeleteSurveyQuestion(SurveyQuestion question) {
        // Not Implemented
    }

    // PRIVATE METHODS

    /** Get name of the question.
     * @param question  survey question
     * @param locale locale
     * @return name of the question
     */
    private static String setName(SurveyQuestion question, Locale locale) {
        String name = null;
        // Returns null without touching the question when no locale is given, so a name is looked
        // up only for a known locale.
        if (locale != null) {
            name = question.name(locale);
        }
        return name;
    }

}
