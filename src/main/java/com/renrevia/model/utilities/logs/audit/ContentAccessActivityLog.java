/*
 * Records a view or other access of one content text version as an analytics event. logContentView
 * checks ContentAccessEvent.canLogEvent and fills the event from the version, its parent content
 * and the viewing user. It then adds request-wide fields via setGlobalAttributes and sends the
 * event through the AnalyticsClientManager singleton when present.
 */
package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.ContentAccessEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.ContentText;
import com.renrevia.model.UserInformation;

import java.util.Date;

public class ContentAccessActivityLog extends AbstractActivityLog {

    public static void logContentView(UserInformation user, ContentText contentText, String activityType) {

        // Requires the user, the text and its content; otherwise nothing is logged.
        if (user != null && contentText != null && contentText.content() != null) {
            if (ContentAccessEvent.canLogEvent()) {

                ContentAccessEvent event = new ContentAccessEvent();
                // activityType is passed through unchanged as the access type.
                event.setAccessType(activityType);
                event.setChannelId(contentText.contentChannel() == null ? null : contentText.contentChannel().guid());
                event.setContentId(contentText.content().guid());
                event.setContenttextId(contentText.guid());
                event.setDocumentId(contentText.documentID());
                event.setLocaleId(contentText.locale() == null ? null : contentText.locale().guid());
                event.setRepositoryId(contentText.site().guid());
                event.setSessionId(IQSession.getIQSessionID());
                // Stamped with the current time, not the version's modification date; author and
                // owner come from the viewed version itself.
                event.setTimestamp(new Date());
                event.setUserId(user.guid());
                event.setVersionAuthorId(contentText.userID());
                event.setVersionOwnerId(contentText.ownerID());

                setGlobalAttributes(event);

                if (AnalyticsClientManager.getInstance() != null) {
                    AnalyticsClientManager.getInstance().log(event);
                }
            }
        }
    }

    /**
     * Values come from the request that is current when the view is logged.
     */
    private static void setGlobalAttributes(ContentAccessEvent event) {

        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }

}
