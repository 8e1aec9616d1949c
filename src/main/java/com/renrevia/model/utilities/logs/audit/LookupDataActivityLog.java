package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.LookupDataEvent;

import java.util.Date;

/**
 * This class does not extend AbstractActivityLog, so its events carry no session id or request
 * attributes, only the product type and the time of the call.
 */
public class LookupDataActivityLog {

    /**
     * Public constructor.
     */
    public LookupDataActivityLog() {

    }

    // CONCRETE METHODS
    /** Log activity lookup data started.
     */
    public static void logLookupDataStarted() {

        LookupDataEvent event = new LookupDataEvent(Actions.LookupDataAction.STARTED);

        populateAndLog(event);
    }

    /** Log activity lookup data ended.
     */
    public static void logLookupDataEnded() {

        LookupDataEvent event = new LookupDataEvent(Actions.LookupDataAction.ENDED);

        populateAndLog(event);

    }

    // PRIVATE METHODS
    /**
     * Populates and then logs the event, if it is allwed
     * @param event event to be logged
     */
    private static void populateAndLog(LookupDataEvent event) {
        if (LookupDataEvent.canLogEvent(event.getAction())) {
            event.setType(Actions.Products.IM); // hard coded
            event.setTimestamp(new Date());
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }
}
