/*
 * Sends analytics events when a content channel is added, updated or deleted. Each method checks
 * ChannelEvent.canLogEvent for its action and fills a ChannelEvent from the channel. It appends
 * request-wide fields via setGlobalAttributes and passes the event to the AnalyticsClientManager
 * singleton if one exists. Delete carries only the channel guid, session and time.
 */
package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.ChannelEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.ContentChannel;
import com.renrevia.model.Locale;

import java.util.Date;

public class ChannelActivityLog extends AbstractActivityLog {

    public static void logAddChannel(ContentChannel channel, Locale defaultLocale) {

        if (ChannelEvent.canLogEvent(Actions.Action.ADD)) {
            // Add and update also record the channel's name in the given locale, its site as
            // repository and its workflow id.
            String name = setName(channel, defaultLocale);
            ChannelEvent event = new ChannelEvent(Actions.Action.ADD);
            event.setId(channel.guid());
            event.setName(name);
            event.setRepositoryId(channel.site().guid());
            event.setSessionId(IQSession.getIQSessionID());
            // Add is stamped with the channel's modification date; update and delete use the
            // current time.
            event.setTimestamp(channel.dateModified());
            event.setWorkflowId(channel.workFlowID());
            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Takes only the channel, so no name, site or workflow is read for deletion.
     */
    public static void logDeleteChannel(ContentChannel channel) {

        if (ChannelEvent.canLogEvent(Actions.Action.DELETE)) {
            ChannelEvent event = new ChannelEvent(Actions.Action.DELETE);
            event.setId(channel.guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    public static void logUpdateChannel(ContentChannel channel, Locale defaultLocale) {

        if (ChannelEvent.canLogEvent(Actions.Action.UPDATE)) {
            String name = setName(channel, defaultLocale);
            ChannelEvent event = new ChannelEvent(Actions.Action.UPDATE);
            event.setId(channel.guid());
            event.setName(name);
            event.setRepositoryId(channel.site().guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());
            event.setWorkflowId(channel.workFlowID());
            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * A null locale yields a null name instead of a lookup.
     */
    private static String setName(ContentChannel channel, Locale locale) {

        String name = null;
        if (locale != null) {
            name = channel.name(locale);
        }
        return name;
    }

    /**
     * Same request-derived fields as the other activity logs; values are null when the request
     * lacks them.
     */
    private static void setGlobalAttributes(ChannelEvent event) {

        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
