package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.LocaleEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;

import java.util.Date;

/**
 * Logs locale add and update events only. The action check sits inside populateAndLog, so the
 * event object is created even when logging is off.
 */
public class LocaleActivityLog extends AbstractActivityLog {

    /**
     * Public constructor.
     */
    public LocaleActivityLog() {

    }

    // CONCRETE METHODS
    /** Log activity add a locale.
     * @param locale locale to be logged
     */
    public static void logAddLocale(Locale locale) {

        LocaleEvent event = new LocaleEvent(Actions.LocaleAction.ADD);

        populateAndLog(locale, event);
    }

    /** Log activity update a locale.
     * @param locale locale to be logged
     */
    public static void logUpdateLocale(Locale locale) {

        LocaleEvent event = new LocaleEvent(Actions.LocaleAction.UPDATE);

        populateAndLog(locale, event);

    }

    // PRIVATE METHODS
    /**
     * Populates and then logs the event, if it is allowed
     * @param locale locale to be logged
     * @param event event to be logged
     */
    private static void populateAndLog(Locale locale, LocaleEvent event) {
        // The check keys on the action the event was built with, so ADD and UPDATE can be enabled
        // separately.
        if (LocaleEvent.canLogEvent(event.getAction())) {
            event.setType(Actions.Products.IM); // hard coded

            if (locale.active() != null) {
                // Only the first character of the flag string is sent; a null flag leaves the
                // event field unset.
                event.setIsActive(locale.active().charAt(0));
            }

            if (locale.groupDefault() != null) {
                event.setIsDefault(locale.groupDefault().charAt(0));
            }

            event.setId(locale.guid());

            event.setName(locale.localeDesc());

            event.setSessionId(IQSession.getIQSessionID());
            // UPDATE uses the current time; ADD uses the locale's stored modification date.
            event.setTimestamp(event.getAction().equals(Actions.LocaleAction.UPDATE) ? new Date() : locale
                    .dateModified());
            setGlobalAttributes(event);
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Set the global attributes for the event.
     * @param event event to which the attributes will be set
     */
    private static void setGlobalAttributes(LocaleEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());

    }
}
