package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.ContentAccessEvent;
import com.renrevia.analytics.messages.ContentRelatedEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Content;
import com.renrevia.model.UserInformation;

import java.util.Date;

/**
 * Related Content Audit Logger class. Contains methods to log various types
 * of Related Content log messages. {@link ContentAccessEvent#canLogEvent()}
 * determines if logging messages should occur.
 */
public class ContentRelatedActivityLog extends AbstractActivityLog
{

    /**
     * Adds Related Content Event. Logs a {@link ContentRelatedEvent} with an action
     * of
     * {@link Actions.ContentRelatedAction#ADD}
     * 
     * @param user -
     *            the {@link UserInformation} object that stores user information
     * @param content -
     *            the {@link Content} object that is related to another Content object
     * @param relatedFromContentId -
     *            the Content ID that is related to the content object
     */
    public static void logAddRelatedContent(UserInformation user, Content content, String relatedFromContentId)
    {
        // Both add and remove are gated by ContentAccessEvent.canLogEvent() with no action
        // argument, so one switch controls both. User and content must both be non-null.
        if ((user != null) && (content != null) && (ContentAccessEvent.canLogEvent()))
        {
            ContentRelatedEvent event = new ContentRelatedEvent(Actions.ContentRelatedAction.ADD);

            event.setChannelId(content.contentChannel() == null ? null : content.contentChannel().guid());
            event.setContentId(content.guid());
            event.setDocumentId(content.documentID());
            event.setLocaleId(content.locale() == null ? null : content.locale().guid());
            // relatedFromContentId is passed through as given and may be null.
            event.setRelatedFromContentId(relatedFromContentId);
            event.setRepositoryId(content.ownerSite() == null ? null : content.ownerSite().guid());
            event.setSessionId(IQSession.getIQSessionID());
            // The timestamp is the time of logging, not a date from the content.
            event.setTimestamp(new Date());
            // This is the user passed in. The session user is set separately in
            // setGlobalAttributes, and the two may differ.
            event.setUserId(user.guid());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null)
            {
               AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Deletes Related Content Event. Logs a {@link ContentRelatedEvent} with an action
     * of
     * {@link Actions.ContentRelatedAction#DELETE}
     * 
     * @param user -
     *            the {@link UserInformation} object that stores user information
     * @param content -
     *            the {@link Content} object that is related to another Content object
     * @param relatedFromContentId -
     *            the Content ID that is related to the content object
     */
    public static void logRemoveRelatedContent(UserInformation user, Content content, String relatedFromContentId)
    {
        if ((user != null) && (content != null) && (ContentAccessEvent.canLogEvent()))
        {
            ContentRelatedEvent event = new ContentRelatedEvent(Actions.ContentRelatedAction.DELETE);

            event.setChannelId(content.contentChannel() == null ? null : content.contentChannel().guid());
            event.setContentId(content.guid());
            event.setDocumentId(content.documentID());
            event.setLocaleId(content.locale() == null ? null : content.locale().guid());
            event.setRelatedFromContentId(relatedFromContentId);
            event.setRepositoryId(content.ownerSite() == null ? null : content.ownerSite().guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());
            event.setUserId(user.guid());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null)
            {
               AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Sets other global attributes such as SessionUserId, SessionReportingId,
     * IPAddress, Referer and QuerySource
     * 
     * @param event -
     *            the log message that needs to have global attributes
     *            set
     *            before logging
     */
    private static void setGlobalAttributes(ContentRelatedEvent event)
    {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
