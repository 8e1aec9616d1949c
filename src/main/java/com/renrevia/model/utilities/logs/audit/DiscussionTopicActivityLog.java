package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.ForumTopicEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.DBTopic;
import com.renrevia.model.UserInformation;

import java.util.Date;

/**
 * Activity log for DiscussionTopic events.
 */
public class DiscussionTopicActivityLog extends AbstractActivityLog {

    // CONCRETE METHODS

    /**
     * Logs an Add DiscussionTopic event.
     * @param topic topic to be logged
     * @param owner owner of the topic .
     */
    public static void logAddTopic(DBTopic topic, UserInformation owner) {
        // A null topic or a disabled ADD action skips logging before any field of the topic is
        // read.
        if ((topic != null) && ForumTopicEvent.canLogEvent(Actions.Action.ADD)) {
            ForumTopicEvent event = new ForumTopicEvent(Actions.Action.ADD);
            populateAndLogEvent(event, topic, owner);
        }
    }

    /**
     * Logs a Delete DiscussionTopic event.
     * @param topic topic to be logged
     */
    public static void logDeleteTopic(DBTopic topic) {
        if ((topic != null) && ForumTopicEvent.canLogEvent(Actions.Action.DELETE)) {
            ForumTopicEvent event = new ForumTopicEvent(Actions.Action.DELETE);
            // Delete events carry only id, session and the time of the call, with no global
            // request attributes.
            event.setId(topic.guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs an Update DiscussionTopic event.
     * @param topic topic to be logged
     * @param owner owner of the topic .
     */
    public static void logUpdateTopic(DBTopic topic, UserInformation owner) {
        if ((topic != null) && ForumTopicEvent.canLogEvent(Actions.Action.UPDATE)) {
            ForumTopicEvent event = new ForumTopicEvent(Actions.Action.UPDATE);
            populateAndLogEvent(event, topic, owner);
        }
    }

    // PRIVATE METHODS

    /**
     * Populate and log event.
     * @param event the event to log.
     * @param topic topic to be logged
     * @param owner the owner of the topic.
     */
    private static void populateAndLogEvent(ForumTopicEvent event, DBTopic topic, UserInformation owner) {

        // The forum reference is read without a null check, so the topic must belong to a forum.
        event.setForumId(topic.forum().guid());
        // Locale is optional and sends a null id when absent.
        event.setLocaleId(topic.locale() == null ? null : topic.locale().guid());
        event.setName(topic.title());
        event.setRepositoryId(getRepositoryID(topic));
        // A null status or type is sent as 0.
        event.setStatus(topic.status() == null ? 0 : topic.status().intValue());
        event.setType(topic.type() == null ? 0 : topic.type().intValue());

        event.setId(topic.guid());
        event.setSessionId(IQSession.getIQSessionID());
        // UPDATE uses the current time; ADD uses the topic's stored modification date.
        event.setTimestamp(event.getAction().equals(Actions.Action.UPDATE) ? new Date() : topic
                .dateModified());
        event.setUserId(owner == null ? null : owner.guid());

        // set global attributes
        setGlobalAttributes(event);

        if (AnalyticsClientManager.getInstance() != null) {
            AnalyticsClientManager.getInstance().log(event);
        }

    }

    /**
     * Extract the repository id from the topic object.
     * @param topic the topic to extract the repository id from
     * @return the repository id or an empty string.
     */
    private static String getRepositoryID(DBTopic topic) {
        // An empty string, not null, is returned when the board or its site is missing.
        String repositoryID = "";
        if (topic.discussionBoard() != null && topic.discussionBoard().site() != null) {
            repositoryID = topic.discussionBoard().site().guid();
        }
        return repositoryID;
    }

    /**
     * Set the global attributes for the event.
     * @param event the event to fill.
     */
    private static void setGlobalAttributes(ForumTopicEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }

}
