package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.ForumEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.DBForum;
import com.renrevia.model.Locale;

import java.util.Date;

/**
 * Activity log for discussionForum events.
 * 
 */
public class DiscussionForumActivityLog extends AbstractActivityLog {

    // CONCRETE METHODS
    /**
     * Logs an Add DiscussionForum event.
     * @param forum Forum to be logged
     * @param defaultLocale default locale
     */
    public static void logAddForum(DBForum forum, Locale defaultLocale) {
        // The null check and the per-action switch come first, so a missing forum or a disabled
        // ADD builds no event at all.
        if ((forum != null) && ForumEvent.canLogEvent(Actions.Action.ADD)) {
            ForumEvent event = new ForumEvent(Actions.Action.ADD);
            populateAndLogEvent(event, forum, defaultLocale);
        }
    }

    /**
     * Logs a Delete DiscussionForum event.
     * @param forum Forum to be logged
     */
    public static void logDeleteForum(DBForum forum) {
        // Delete events carry only id, session and timestamp; unlike add and update they get no
        // global request attributes.
        if ((forum != null) && ForumEvent.canLogEvent(Actions.Action.DELETE)) {
            ForumEvent event = new ForumEvent(Actions.Action.DELETE);
            event.setId(forum.guid());
            event.setSessionId(IQSession.getIQSessionID());
            // The forum is being removed, so the time of the call is used rather than its stored
            // modification date.
            event.setTimestamp(new Date());
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs an Update DiscussionForum event.
     * @param forum Forum to be logged
     * @param defaultLocale default locale
     */
    public static void logUpdateForum(DBForum forum, Locale defaultLocale) {
        if ((forum != null) && ForumEvent.canLogEvent(Actions.Action.UPDATE)) {
            ForumEvent event = new ForumEvent(Actions.Action.UPDATE);
            populateAndLogEvent(event, forum, defaultLocale);
        }
    }

    // PRIVATE METHODS

    /**
     * Populates and then logs the event.
     * @param event event to be logged
     * @param forum Forum to be logged
     * @param defaultLocale default locale
     */
    private static void populateAndLogEvent(ForumEvent event, DBForum forum, Locale defaultLocale) {

        // categoryId, discussionBoardId, name and repositoryId are not set
        // on delete events
        if (event.getAction() != Actions.Action.DELETE) {
            // A missing category or discussion board leaves that id null rather than stopping the
            // event.
            event.setCategoryId(forum.category() == null ? null : forum.category().guid());
            event
                    .setDiscussionBoardId(forum.discussionBoard() == null ? null : forum.discussionBoard()
                            .guid());
            event.setName(getName(forum, defaultLocale));
            // The repository id falls back to an empty string, not null, when the board or its
            // site is missing.
            event.setRepositoryId(getRepositoryID(forum));
        }

        event.setId(forum.guid());
        event.setSessionId(IQSession.getIQSessionID());
        // UPDATE is stamped with the current time; ADD uses the forum's stored modification date.
        event.setTimestamp(event.getAction().equals(Actions.Action.UPDATE) ? new Date() : forum
                .dateModified());

        setGlobalAttributes(event);

        // With no analytics client the populated event is dropped without error.
        if (AnalyticsClientManager.getInstance() != null) {
            AnalyticsClientManager.getInstance().log(event);
        }

    }

    /**
     * Get the name in the default Locale and if no default locale exists then
     * return null.
     * @param forum the forum to exctract the name from
     * @param defaultLocale the Default Locale
     * @return the name of the forum in the default locale or null.
     */
    private static String getName(DBForum forum, Locale defaultLocale) {
        String name = null;
        // No default locale means no name lookup, and the event is sent with a null name.
        if (defaultLocale != null) {
            name = forum.name(defaultLocale);
        }
        return name;
    }

    /**
     * Extract the repository id from the DBForum object.
     * @param forum the forum to extract the repository id from
     * @return the repository id or an empty string.
     */
    private static String getRepositoryID(DBForum forum) {
        String repositoryID = "";
        if (forum.discussionBoard() != null && forum.discussionBoard().site() != null) {
            repositoryID = forum.discussionBoard().site().guid();
        }
        return repositoryID;
    }

    /**
     * Set the global attributes for the event.
     * @param event the event to fill.
     */
    private static void setGlobalAttributes(ForumEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }

}
