package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.DiscussionBoardEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.DiscussionBoard;
import com.renrevia.model.Locale;

import java.util.Date;

/**
 * Discussion Board Audit Logging class
 */
public class DiscussionBoardActivityLog extends AbstractActivityLog
{

    /**
     * Logs an Add Discussion Board message
     * 
     * @param discussion -
     *            the reference to the discussion board object
     * @param defaultLocale -
     *            the default locale for the user
     */
    public static void logAddDiscussionBoard(DiscussionBoard discussion, Locale defaultLocale)
    {
        // A null board, or an ADD action that is not enabled, logs nothing. Each action is enabled
        // separately.
        if ((discussion != null) && (DiscussionBoardEvent.canLogEvent(Actions.Action.ADD)))
        {
            DiscussionBoardEvent event = new DiscussionBoardEvent(Actions.Action.ADD);
            event.setId(discussion.guid());
            // The name is resolved in the given locale and is null when no locale is passed.
            event.setName(getName(discussion, defaultLocale));
            event.setRepositoryId(getRepositoryID(discussion));
            event.setSessionId(IQSession.getIQSessionID());
            // Additions are stamped with the board's modification date, while updates and deletes
            // use the current time.
            event.setTimestamp(discussion.dateModified());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null)
            {
               AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs a Delete Discussion Board message
     * 
     * @param discussion -
     *            the reference to the discussion board object
     */
    public static void logDeleteDiscussionBoard(DiscussionBoard discussion)
    {
        if ((discussion != null) && (DiscussionBoardEvent.canLogEvent(Actions.Action.DELETE)))
        {
            DiscussionBoardEvent event = new DiscussionBoardEvent(Actions.Action.DELETE);
            // A delete sends only the id, session, timestamp and global attributes. The name and
            // repository are left unset.
            event.setId(discussion.guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null)
            {
               AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Logs an Update Discussion Board message
     * 
     * @param discussion -
     *            the reference to the discussion board object
     * @param defaultLocale -
     *            the default locale for the user
     */
    public static void logUpdateDiscussionBoard(DiscussionBoard discussion, Locale defaultLocale)
    {
        if ((discussion != null) && (DiscussionBoardEvent.canLogEvent(Actions.Action.UPDATE)))
        {
            DiscussionBoardEvent event = new DiscussionBoardEvent(Actions.Action.UPDATE);
            event.setId(discussion.guid());
            event.setName(getName(discussion, defaultLocale));
            event.setRepositoryId(getRepositoryID(discussion));
            event.setSessionId(IQSession.getIQSessionID());
            // Unlike an addition, an update is stamped with the time of logging.
            event.setTimestamp(new Date());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null)
            {
               AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Returns the discussion board name based on the specific locale
     * 
     * @param discussion -
     *            the discussion board object
     * @param defaultLocale -
     *            the default locale for the user
     * @return a String containing the name of the discussion board based on the specific
     *         locale, null if a defaultLocale is not provided (i.e. null)
     */
    private static String getName(DiscussionBoard discussion, Locale defaultLocale)
    {
        String name = null;
        // discussion.name is called only when a locale is present, otherwise null is returned.
        if (defaultLocale != null)
        {
            name = discussion.name(defaultLocale);
        }
        return name;
    }

    /**
     * Returns the repository id from the discussion board
     * 
     * @param discussion -
     *            the discussion board object
     * @return a String representing the repository ID, an empty string if no repository
     *         assigned
     */
    private static String getRepositoryID(DiscussionBoard discussion)
    {
        // With no site this returns an empty string, not null, unlike the other loggers. Consumers
        // see "" rather than a missing value.
        String repositoryID = "";
        if (discussion.site() != null)
        {
            repositoryID = discussion.site().guid();
        }
        return repositoryID;
    }

    /**
     * Sets other global attributes such as SessionUserId, SessionReportingId,
     * IPAddress, Referer and QuerySource for the log message
     * 
     * @param event -
     *            the log message that needs to have global attributes
     *            set
     *            before logging
     */
    private static void setGlobalAttributes(DiscussionBoardEvent event)
    {
        // All five values come from the inherited helpers and are read when the event is built.
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
