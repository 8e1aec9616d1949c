package com.renrevia.model.utilities.logs.audit;

import com.renrevia.model.Locale;
import com.renrevia.model.Survey;

/**
 * Activity log for Survey Events.
 * 
 */
public class SurveyTemplateActivityLog {

    // CONCRETE METHODS
    /** Log activity add survey.
     * @param survey survey template to be logged
     * @param defaultLocale default locale
     */
    public static void logAddSurveyTemplate(Survey survey, Locale defaultLocale) {
        // Not Implemented
    }

    /** Log survey template update.
     * @param survey survey template to be logged
     * @param defaultLocale default locale
     */
    public static void logUpdateSurveyTemplate(Survey survey, Locale defaultLocale) {
        // Not Implemented
    }

    /** Log delete servey.
     * @param survey survey template to be logged
     */
    public static void logDeleteSurveyTemplate(Survey survey) {
        // Not Implemented
    }

    // PRIVATE METHODS

    /** Get name of the survey.
     * @param survey survey template
     * @param locale locale
     * @return name of the survey
     */
    private static String setName(Survey survey, Locale locale) {
        String name = null;
        // Returns null without touching the survey when no locale is given, so a name is looked up
        // only for a known locale.
        if (locale != null) {
            name = survey.name(locale);
        }
        return name;
    }

}
