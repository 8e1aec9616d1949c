package com.renrevia.model.utilities.logs.audit;

import com.renrevia.model.SurveyResultsDetails;

/**
 * Activity log for SurveyResult Events.
 * 
 */
public class SurveyResultActivityLog extends AbstractActivityLog {

    // CONCRETE METHODS
    /** Log activity rating.
     * @param resultDetail details to be logged
     */
    public static void logRating(SurveyResultsDetails resultDetail) {
        // Not Implemented
    }

}
