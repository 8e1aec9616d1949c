package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.ForumMessageEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.DBMessage;
import com.renrevia.model.UserInformation;

import java.util.Date;

/**
 * Activity log for DiscussionMessage events.
 * 
 */
public class DiscussionMessageActivityLog extends AbstractActivityLog {

    // CONCRETE METHODS
    /**
     * Logs an Add DiscussionMessage event.
     * @param message DiscussionMessage to be logged
     * @param owner owner of the message.
     */
    public static void logAddMessage(DBMessage message, UserInformation owner) {
        // A null message or a disabled ADD action skips logging before any field of the message is
        // read.
        if ((message != null) && ForumMessageEvent.canLogEvent(Actions.Action.ADD)) {
            ForumMessageEvent event = new ForumMessageEvent(Actions.Action.ADD);
            populateAndLogEvent(event, message, owner);
        }
    }

    /**
     * Logs a Delete DiscussionMessage event.
     * @param message DiscussionMessage to be logged
     */
    public static void logDeleteMessage(DBMessage message) {
        if ((message != null) && ForumMessageEvent.canLogEvent(Actions.Action.DELETE)) {
            ForumMessageEvent event = new ForumMessageEvent(Actions.Action.DELETE);
            // Delete events carry only id, session and the time of the call, with no global
            // request attributes.
            event.setId(message.guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs an Update DiscussionMessage event.
     * @param message DiscussionMessage to be logged
     * @param owner owner of the message.
     */
    public static void logUpdateMessage(DBMessage message, UserInformation owner) {
        if ((message != null) && ForumMessageEvent.canLogEvent(Actions.Action.UPDATE)) {
            ForumMessageEvent event = new ForumMessageEvent(Actions.Action.UPDATE);
            populateAndLogEvent(event, message, owner);
        }
    }

    // PRIVATE METHODS

    /**
     * Populate and log event.
     * @param event event to be logged
     * @param message message to be logged
     * @param owner owner of the message.
     */
    private static void populateAndLogEvent(ForumMessageEvent event, DBMessage message,
            UserInformation owner) {

        // The forum reference is read without a null check, so callers must pass a message that
        // belongs to a forum.
        event.setForumId(message.forum().guid());
        event.setId(message.guid());
        event.setName(message.title());
        event.setRepositoryId(getRepositoryID(message));
        event.setSessionId(IQSession.getIQSessionID());
        // A null status or type is sent as 0, so 0 downstream can also mean the value was unset.
        event.setStatus(message.status() == null ? 0 : message.status().intValue());
        // UPDATE uses the current time; ADD uses the message's stored modification date.
        event.setTimestamp(event.getAction().equals(Actions.Action.UPDATE) ? new Date() : message
                .dateModified());
        event.setTopicId(message.topic() == null ? null : message.topic().guid());
        event.setType(message.type() == null ? 0 : message.type().intValue());
        // A null owner is accepted and leaves the user id null.
        event.setUserId(owner == null ? null : owner.guid());

        setGlobalAttributes(event);

        if (AnalyticsClientManager.getInstance() != null) {
            AnalyticsClientManager.getInstance().log(event);
        }

    }

    /**
     * Extract the repository id from the message object.
     * @param message the message to extract the repository id from
     * @return the repository id or an empty string.
     */
    private static String getRepositoryID(DBMessage message) {
        // An empty string, not null, is sent when there is no board or no site.
        String repositoryID = "";
        if (message.discussionBoard() != null && message.discussionBoard().site() != null) {
            repositoryID = message.discussionBoard().site().guid();
        }
        return repositoryID;
    }

    /**
     * Set the global attributes for the event.
     * @param event the event for fill.
     */
    private static void setGlobalAttributes(ForumMessageEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }

}
