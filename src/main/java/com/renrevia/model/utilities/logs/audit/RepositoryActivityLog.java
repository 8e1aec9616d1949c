package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.RepositoryEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.Site;

import java.util.Date;

/**
 * Activity log for Repository events.
 * 
 */
public class RepositoryActivityLog extends AbstractActivityLog {

    // CONCRETE METHODS

    /**
     * Logs a Delete Repository event.
     * @param repository Repository to be logged
     */
    public static void logDeleteRepository(Site repository) {
        // The repository must be non-null; only the action switch guards this method.
        if (RepositoryEvent.canLogEvent(Actions.Action.DELETE)) {
            RepositoryEvent event = new RepositoryEvent(Actions.Action.DELETE);

            event.setId(repository.guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());

            // Unlike the discussion delete logs, repository deletes also carry the global request
            // attributes.
            setGlobalAttributes(event);
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs an Add event.
     * @param repository Repository to be logged
     * @param defaultLocale default locale
     */
    public static void logAddRepository(Site repository, Locale defaultLocale) {
        if (RepositoryEvent.canLogEvent(Actions.Action.ADD)) {
            // to get the name we need the default locale.
            String name = setName(repository, defaultLocale);

            RepositoryEvent event = new RepositoryEvent(Actions.Action.ADD);

            event.setId(repository.guid());
            event.setName(name);
            event.setSessionId(IQSession.getIQSessionID());
            // ADD takes the repository's stored modification date; UPDATE below uses the time of
            // the call.
            event.setTimestamp(repository.dateModified());

            setGlobalAttributes(event);
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs an Update Repository event.
     * @param repository Repository to be logged
     * @param defaultLocale default locale
     */
    public static void logUpdateRepository(Site repository, Locale defaultLocale) {

        if (RepositoryEvent.canLogEvent(Actions.Action.UPDATE)) {
            // to get the name we need the default locale.
            String name = setName(repository, defaultLocale);

            RepositoryEvent event = new RepositoryEvent(Actions.Action.UPDATE);

            event.setId(repository.guid());
            event.setName(name);
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());

            setGlobalAttributes(event);
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    // PRIVATE METHODS

    /**
     * Get the name in the default Locale and if no default locale exists then
     * return null.
     * @param repository the repository to exctract the name from
     * @param locale the Default Locale
     * @return the name of the repository in the default locale or null.
     */
    private static String setName(Site repository, Locale locale) {
        String name = null;
        // Returns null without reading the repository when no locale is given.
        if (locale != null) {
            name = repository.name(locale);
        }
        return name;
    }

    /**
     * Sets global attributes.
     * @param event the event to fill.
     */
    private static void setGlobalAttributes(RepositoryEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }

}
