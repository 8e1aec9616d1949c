package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.ContentEvent;
import com.renrevia.analytics.messages.ContentEvent.ContentAction;
import com.renrevia.analytics.messages.ContentEvent.ContentType;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.ContentText;
import com.renrevia.model.Site;
import com.renrevia.model.Tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Content Activity Audit Logger class. Contains methods to log various types
 * of Content-related analytics log messages. {@link ContentEvent#canLogEvent()}
 * determines if logging should occur.
 */
public class ContentActivityLog extends AbstractActivityLog
{
    /**
     * Add Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#ADDED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    public static void logAddContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.ADDED);
        populateAndLog(event, contentText);
    }

    /**
     * Delete Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#DELETED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    public static void logDeleteContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.DELETED);
        populateAndLog(event, contentText);
    }

    /**
     * Modify Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#MODIFIED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    public static void logModifyContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.MODIFIED);
        populateAndLog(event, contentText);
    }

    /**
     * Publish Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#PUBLISHED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    public static void logPublishContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.PUBLISHED);
        populateAndLog(event, contentText);
    }

    /**
     * Unpublish Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#UNPUBLISHED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    public static void logUnpublishContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.UNPUBLISHED);
        populateAndLog(event, contentText);
    }

    /**
     * Translate Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#TRANSLATED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object that was translated.
     */
    public static void logTranslateContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.TRANSLATED);
        populateAndLog(event, contentText);
    }

    /**
     * Contribute Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#CONTRIBUTED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object that was contributed.
     */
    public static void logContributeContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.CONTRIBUTED);
        populateAndLog(event, contentText);
    }

    /**
     * Revert Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#REVERTED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object that was reverted.
     */
    public static void logRevertContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.REVERTED);
        populateAndLog(event, contentText);
    }

    /**
     * Publish Pending Content Event. Logs a {@link ContentEvent} with an action of
     * {@link ContentAction#PENDING_PUBLISHED}.
     * 
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    public static void logPublishPendingContent(ContentText contentText)
    {
        ContentEvent event = new ContentEvent(ContentAction.PENDING_PUBLISHED);
        populateAndLog(event, contentText);
    }

    /**
     * Helper method to populate and log the message.
     * 
     * @param event -
     *            the ContentEvent message to log
     * @param contentText -
     *            the {@link ContentText} object to log
     */
    private static void populateAndLog(ContentEvent event, ContentText contentText)
    {
        // Nothing is logged when contentText is null or ContentEvent.canLogEvent() is false, and
        // the event built by the caller is discarded. Every public method here relies on this one
        // check, so the helpers below never receive a null contentText.
        if ((contentText != null) && (ContentEvent.canLogEvent()))
        {
            // The three lists are never null. They are empty when the source list is null or
            // empty, so the event always carries a list.
            List<String> categoryList = buildCategoryList(contentText);
            List<String> userGroupList = buildUserGroupList(contentText);
            List<String> viewList = buildViewList(contentText);

            // The based versions are set only when both parts are present. If either is null, both
            // stay at the event's defaults, so a half-filled version pair is never sent.
            if ((contentText.basedMajorVersion() != null) && (contentText.basedMinorVersion() != null))
            {
                event.setBasedMajorVersion(contentText.basedMajorVersion().intValue());
                event.setBasedMinorVersion(contentText.basedMinorVersion().intValue());
            }
            event.setCategoryList(categoryList);
            event.setChannelId(getChannelID(contentText));
            event.setContenttextId(contentText.guid());
            // Base-locale text is reported as MASTER. Any other locale is reported as TRANSLATED.
            event.setContentType(contentText.isBaseLocale() ? ContentType.MASTER : ContentType.TRANSLATED);
            event.setDocumentId(contentText.documentID());
            event.setExpirationDate(contentText.displayEndDate());
            // This id is the parent content's guid, not the content text's guid (that one goes to
            // setContenttextId). It is null when no content is attached.
            event.setId(contentText.content() == null ? null : contentText.content().guid());
            event.setIndexMasterId(contentText.indexMasterIdentifiers());
            event.setLocaleId(contentText.localeID());
            // This follows the same both-or-neither rule as the based versions above.
            if ((contentText.majorVersion() != null) && (contentText.minorVersion() != null))
            {
                event.setMajorVersion(contentText.majorVersion().intValue());
                event.setMinorVersion(contentText.minorVersion().intValue());
            }
            event.setPublishedDate(contentText.contentTextPub() == null ? null : contentText.contentTextPub().publishedDate());
            event.setRepositoryId(contentText.site() == null ? null : contentText.site().guid());
            event.setSessionId(IQSession.getIQSessionID());
            // DELETED, UNPUBLISHED and PUBLISHED events are stamped with the current time. Every
            // other action uses contentText.dateModified(). For example, a MODIFIED event that is
            // logged later still carries the modification time. Adding an action to this condition
            // changes which clock its events carry.
            event.setTimestamp(event.getAction().equals(ContentAction.DELETED)
                    || event.getAction().equals(ContentAction.UNPUBLISHED)
                    || event.getAction().equals(ContentAction.PUBLISHED) ? new Date() : contentText.dateModified());
            event.setUserGroupList(userGroupList);
            event.setVersionAuthorId(contentText.userID());
            event.setVersionOwnerId(contentText.ownerID());
            event.setViewList(viewList);
            event.setWorkflowId(getWorkflowID(contentText));

            // Session-wide attributes are filled last, just before sending, from the current
            // request context.
            setGlobalAttributes(event);
            
            // When there is no analytics client instance, the fully populated event is dropped
            // without notice.
            if (AnalyticsClientManager.getInstance() != null)
            {
            	AnalyticsClientManager.getInstance().log(event);
            }
        }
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
        // This is null when either the content or its channel is missing.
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
        // This is null when either the content or its channel is missing, matching getChannelID.
        if ((contentText.content() != null) && (contentText.content().contentChannel() != null))
        {
            workflowID = contentText.content().contentChannel().workFlowID();
        }
        return workflowID;
    }

    /**
     * Builds a list of categories from the ContentText object
     * 
     * @param contentText -
     *            a reference to a {@link ContentText} object
     * @return a List of String containing all the categories
     */
    private static ArrayList<String> buildCategoryList(ContentText contentText)
    {
        ArrayList<String> categoryList = new ArrayList<String>();
        List<Tag> categories = contentText.categories();
        // Duplicates are kept, and the order follows contentText.categories(). Each entry is the
        // tag's referenceKey.
        if ((categories != null) && (categories.size() > 0))
        {
            for (Tag category : categories)
            {
                categoryList.add(category.referenceKey());
            }
        }
        return categoryList;
    }

    /**
     * Builds a list of usergroups from the ContentText object. Excludes usergroup with GUID
     * equal to -5
     * 
     * @param contentText -
     *            a reference to a {@link ContentText} object
     * @return a List of String containing all the user groups
     */
    private static ArrayList<String> buildUserGroupList(ContentText contentText)
    {
        ArrayList<String> userGroupList = new ArrayList<String>();
        List<Tag> userGroups = contentText.userGroups();
        if ((userGroups != null) && (userGroups.size() > 0))
        {
            for (Tag userGroup : userGroups)
            {
                // User groups are reported by guid, whereas categories and views are reported by
                // referenceKey. Only the exact string "-5" is left out.
                String guid = userGroup.guid();

                // Skip user group id -5
                if (!guid.equals("-5"))
                {
                    userGroupList.add(guid);
                }
            }
        }
        return userGroupList;
    }

    /**
     * Builds a list of views from the ContentText object
     * 
     * @param contentText -
     *            a reference to a {@link ContentText} object
     * @return a List of String containing all the views
     */
    private static ArrayList<String> buildViewList(ContentText contentText)
    {
        ArrayList<String> viewList = new ArrayList<String>();
        List<Site> views = contentText.views();
        if ((views != null) && (views.size() > 0))
        {
            for (Site view : views)
            {
                // Views are reported by the Site's referenceKey, in list order.
                viewList.add(view.referenceKey());
            }
        }
        return viewList;
    }

    /**
     * Sets other global attributes such as SessionUserId, SessionReportingId,
     * IPAddress, Referer and QuerySource
     * 
     * @param event -
     *            the log message that needs to have global attributes
     *            set before logging
     */
    private static void setGlobalAttributes(ContentEvent event)
    {
        // All five values come from the inherited helpers and are read at call time, not cached.
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
