package com.renrevia.model.utilities.logs.audit;

import com.renrevia.model.Locale;
import com.renrevia.model.SurveyAnswer;

/**
 * Activity log for SurveyAnswer Events.
 * 
 */
public class SurveyAnswerActivityLog {

    // CONCRETE METHODS
    /** Log activity add survey answer.
     * @param answer survey answer to be logged
     * @param defaultLocale default locale
     */
    public static void logAddSurveyAnswer(SurveyAnswer answer, Locale defaultLocale) {
        // Not Implemented
    }

    /** Log activity update survey answer.
     * @param answer survey answer to be logged
     * @param defaultLocale default locale
     */
    public static void logUpdateSurveyAnswer(SurveyAnswer answer, Locale defaultLocale) {
        // Not Implemented
    }

    /** Log activity delete survey answer.
     * @param answer survey answer to be logged
     */
    public static void logDeleteSurveyAnswer(SurveyAnswer answer) {
        // Not Implemented
    }

    // PRIVATE METHODS

    /** Get name of the answer.
     * @param answer survey answer
     * @param locale locale
     * @return name of the answer
     */
    private static String setName(SurveyAnswer answer, Locale locale) {
        String name = null;
        // Returns null without touching the answer when no locale is given, so a name is looked up
        // only for a known locale.
        if (locale != null) {
            name = answer.name(locale);
        }
        return name;
    }

}
