package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.ContentWorkflowEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.ContentText;
import com.renrevia.model.UserInformation;

import java.util.Date;

/**
 * Audit Logger class for Workflow-related activities. Contains methods to log various types
 * of Content workflow log messages. {@link ContentWorkflowEvent#canLogEvent}
 * determines if logging messages should occur.
 */
public class ContentWorkflowActivityLog extends AbstractActivityLog
{
    /**
     * Logs the Start Workflow message. This method is used to log the
     * event representing the first step in workflow and only logs for minor version = 1.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     * @param user -
     *            the {@link UserInformation} object containing user information
     */
    public static void logStartWorkflow(ContentText contentText, UserInformation user)
    {
        // contentText must not be null here, because minorVersion() is called before
        // populateAndLog's null check. Only minor version 1 logs STARTED. Any other version, or a
        // null one, returns silently.
        if ((ContentWorkflowEvent.canLogEvent(Actions.WorkflowAction.STARTED))
                && (contentText.minorVersion() != null) && (contentText.minorVersion().intValue() == 1))
        {
            ContentWorkflowEvent event = new ContentWorkflowEvent(Actions.WorkflowAction.STARTED);

            populateAndLog(event, contentText, user);
        }
    }

    /**
     * Logs both the Complete Step Workflow Message and Start Step Workflow message
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     * @param user -
     *            the {@link UserInformation} object containing user information
     * @param prevContentTextID -
     *            if the Content was published, this is the
     *            previous content text id that was resolved for publishing. Can be null.
     * @param prevStepID -
     *            the previous Step ID (i.e. the current step that needs to be approved or
     *            rejected) of the record that was previously resolved, but has since been
     *            published. Can be null.
     */
    public static void logApproveWorkflow(ContentText contentText, UserInformation user,
            String prevContentTextID, String prevStepID)
    {
        // Log only if both completing and starting of step are configured for logging
        if ((ContentWorkflowEvent.canLogEvent(Actions.WorkflowAction.STEP_STARTED))
                && (ContentWorkflowEvent.canLogEvent(Actions.WorkflowAction.STEP_COMPLETED)))
        {
            // The completed-step event is built and sent first, using the previous content text
            // and step ids when they are given. Then the started-step event follows with the
            // current ids. That order puts the end of the old step before the start of the new
            // one.
            ContentWorkflowEvent completedStepEvent = new ContentWorkflowEvent(
                    Actions.WorkflowAction.STEP_COMPLETED);

            populateAndLog(completedStepEvent, contentText, user, prevContentTextID, prevStepID);

            ContentWorkflowEvent startedStepEvent = new ContentWorkflowEvent(Actions.WorkflowAction.STEP_STARTED);
            // Passing no previous ids makes the content text id and step id come from contentText
            // itself.
            populateAndLog(startedStepEvent, contentText, user);
        }
    }

    /**
     * Logs both the Complete Step Workflow Message and Start Step Workflow message
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     * @param user -
     *            the {@link UserInformation} object containing user information
     * @param prevContentTextID -
     *            if the Content was published, this is the
     *            previous content text id that was resolved for publishing.
     * @param prevStepID -
     *            the previous Step ID (i.e. the current step that needs to be approved or
     *            rejected) of the record that was previously resolved, but has since been
     *            published. Can be null.
     */
    public static void logRejectWorkflow(ContentText contentText, UserInformation user,
            String prevContentTextID, String prevStepID)
    {
        // A rejection sends exactly the same STEP_COMPLETED and STEP_STARTED pair as an approval,
        // so the two cannot be told apart from the events alone.
        logApproveWorkflow(contentText, user, prevContentTextID, prevStepID);
    }

    /**
     * Logs the Complete Workflow message and also the Step Completed message
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     * @param user -
     *            the {@link UserInformation} object containing user information
     * @param prevContentTextID -
     *            if the Content was published, this is the
     *            previous content text id that was resolved for publishing. Can be null.
     * @param prevStepID -
     *            the previous Step ID (i.e. the current step that needs to be approved or
     *            rejected) of the record that was previously resolved, but has since been
     *            published. Can be null.
     */
    public static void logCompleteWorkflow(ContentText contentText, UserInformation user,
            String prevContentTextID, String prevStepID)
    {
        // Log only if both complete step and complete workflow are configured for logging
        if ((ContentWorkflowEvent.canLogEvent(Actions.WorkflowAction.COMPLETED))
                && (ContentWorkflowEvent.canLogEvent(Actions.WorkflowAction.STEP_COMPLETED)))
        {
            // Both events get the same previous ids, and COMPLETED is sent before STEP_COMPLETED.
            ContentWorkflowEvent completedEvent = new ContentWorkflowEvent(Actions.WorkflowAction.COMPLETED);
            populateAndLog(completedEvent, contentText, user, prevContentTextID, prevStepID);

            ContentWorkflowEvent completedStepEvent = new ContentWorkflowEvent(
                    Actions.WorkflowAction.STEP_COMPLETED);
            populateAndLog(completedStepEvent, contentText, user, prevContentTextID, prevStepID);
        }
    }

    /**
     * Helper method to populate and log the message
     * 
     * @param event -
     *            the {@link ContentWorkflowEvent} message to be logged
     * @param contentText -
     *            the {@link ContentText} object representing the request
     * @param user -
     *            the {@link UserInformation} object representing the user
     *            performing the action
     */
    private static void populateAndLog(ContentWorkflowEvent event, ContentText contentText,
            UserInformation user)
    {
        // This delegates with null previous ids, so the current ids from contentText are used.
        populateAndLog(event, contentText, user, null, null);
    }

    /**
     * Helper method to populate and log the message
     * 
     * @param event -
     *            the {@link ContentWorkflowEvent} message to be logged
     * @param contentText -
     *            the {@link ContentText} object representing the request
     * @param user -
     *            the {@link UserInformation} object representing the user
     *            performing the action
     * @param prevContentTextId -
     *            if the Content was published, this is the
     *            previous content text id that was resolved for publishing. Can be null.
     * @param prevStepID -
     *            the previous Step ID (i.e. the current step that needs to be approved or
     *            rejected) of the record that was previously resolved, but has since been
     *            published. Can be null.
     */
    private static void populateAndLog(ContentWorkflowEvent event, ContentText contentText,
            UserInformation user, String prevContentTextId, String prevStepID)
    {
        // Events are dropped when contentText, user or its content is missing. Each event of a
        // pair runs this check on the same inputs, so normally both are sent or neither is.
        if ((contentText != null) && (user != null) && (contentText.content() != null))
        {
            event.setChannelId(getChannelID(contentText));
            event.setContentId(getContentID(contentText));
            // A given previous id overrides the current one. For example, approving with
            // prevContentTextID "A" sends STEP_COMPLETED with contenttextId "A", then STEP_STARTED
            // with contentText.guid().
            event.setContenttextId(prevContentTextId == null ? contentText.guid() : prevContentTextId);
            // The same override applies to the step id. It falls back to the text's current
            // workflow step, or null if there is none.
            event.setStepId(prevStepID == null ? getStepID(contentText) : prevStepID);
            event.setDocumentId(contentText.documentID());
            event.setLocaleId(contentText.localeID());
            event.setRepositoryId(getRepositoryID(contentText));
            event.setSessionId(IQSession.getIQSessionID());
            // Each event takes its own new Date(), so the two events of a pair may differ by a few
            // milliseconds.
            event.setTimestamp(new Date());
            event.setUserId(user.guid());
            event.setWorkflowId(getWorkflowID(contentText));

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null)
            {
               AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Returns the Content ID from the Content object
     * 
     * @param contentText -
     *            the contenttext object
     * @return a String containing the content ID. If none is available, null is returned.
     */
    private static String getContentID(ContentText contentText)
    {
        String contentID = null;
        if (contentText.content() != null)
        {
            contentID = contentText.content().guid();
        }
        return contentID;
    }

    /**
     * Returns the ID of the current workflow step for the content (i.e. the current step that
     * needs to be approved or rejected)
     * 
     * @param contentText -
     *            the contenttext object
     * @return a String containing the step ID. If none is available, null is returned.
     */
    private static String getStepID(ContentText contentText)
    {
        String stepID = null;
        if (contentText.workflowStep() != null)
        {
            stepID = contentText.workflowStep().guid();
        }
        return stepID;
    }

    /**
     * Returns the Channel ID from the content text.
     * 
     * @param contentText -
     *            the content text
     * @return a {@link String} channel ID
     */
    private static String getChannelID(ContentText contentText)
    {
        String channelID = null;
        if ((contentText.content() != null) && (contentText.content().contentChannel() != null))
        {
            channelID = contentText.content().contentChannel().guid();
        }
        return channelID;
    }

    /**
     * Returns the Workflow ID from the ContentText object. If no content channel is
     * available, null is returned.
     * 
     * @param contentText -
     *            the content text
     * @return a {@link String} workflow ID
     */
    private static String getWorkflowID(ContentText contentText)
    {
        String workflowID = null;
        // This reads the channel from contentText directly, while the channel and repository ids
        // are reached through content().contentChannel(). The two paths can therefore point at
        // different channels.
        if (contentText.contentChannel() != null)
        {
            workflowID = contentText.contentChannel().workFlowID();
        }
        return workflowID;
    }

    /**
     * Returns the repository ID
     * 
     * @param contentText -
     *            the content text object
     * @return a {@link String} containing the guid to the repository
     *         object
     */
    private static String getRepositoryID(ContentText contentText)
    {
        String repositoryID = null;
        // The repository is the site of the content's channel. It is null as soon as any link in
        // that chain is missing.
        if ((contentText.content() != null) && (contentText.content().contentChannel() != null)
                && (contentText.content().contentChannel().site() != null))
        {
            repositoryID = contentText.content().contentChannel().site().guid();
        }
        return repositoryID;
    }

    /**
     * Sets other global attributes such as SessionUserId, SessionReportingId,
     * IPAddress, Referer and QuerySource
     * 
     * @param event -
     *            the log message that needs to have global attributes
     *            set before logging
     */
    private static void setGlobalAttributes(ContentWorkflowEvent event)
    {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
