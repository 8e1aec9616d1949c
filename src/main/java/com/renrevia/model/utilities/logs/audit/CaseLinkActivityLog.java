/*
 * Records the adding and removing of case links on content as analytics events. Each method first
 * checks canLogEvent for its action and fills a CaseLinkEvent from the link, its content and the
 * acting user. It then adds request-wide fields through setGlobalAttributes and hands the event to
 * the AnalyticsClientManager singleton when one exists. If the guard fails or no manager exists,
 * nothing is sent.
 */
package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.CaseLinkEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.CaseLink;
import com.renrevia.model.CaseLinkContent;
import com.renrevia.model.ContentText;
import com.renrevia.model.UserInformation;

import java.util.Date;

public class CaseLinkActivityLog extends AbstractActivityLog {

    public static void logAddCaseLink(CaseLinkContent clc, UserInformation user) {

        // Adding needs the link, its content and the user; if any is null the call does nothing.
        if (clc != null && clc.content() != null && user != null) {
            if (CaseLinkEvent.canLogEvent(Actions.CaseLinkAction.ADD)) {

                CaseLink caseLink = clc.caseLink();

                CaseLinkEvent event = new CaseLinkEvent(Actions.CaseLinkAction.ADD);
                // Published version of the text, or the latest if none is published; its author
                // and owner fill the version fields and may be null.
                ContentText ct = getPublishedContentText(clc.content(), clc.content().locale());

                event.setCaseNo(caseLink.caseValue());
                event.setCaselinkId(caseLink.guid());
                event.setChannelId(clc.content().contentChannel() == null ? null : clc.content().contentChannel().guid());
                event.setContentId(clc.content().guid());
                event.setContentTextId(getPublishedContentTextId(clc.content(), clc.content().locale()));
                event.setDocumentId(clc.content().documentID());
                event.setId(clc.guid());
                event.setLocaleId(clc.content().locale() == null ? null : clc.content().locale().guid());
                event.setPriority(clc.incidentNumber().intValue());
                event.setSessionId(IQSession.getIQSessionID());
                // The user's owner site may be missing; getRepository then yields null, as on
                // removal.
                event.setRepositoryId(getRepository(user));
                // Add events take their time from the link's modification date, whereas removal
                // uses the current time.
                event.setTimestamp(clc.dateModified());
                event.setUserId(user.guid());
                event.setVersionAuthorId(ct == null ? null : ct.userID());
                event.setVersionOwnerId(ct == null ? null : ct.ownerID());

                setGlobalAttributes(event);

                if (AnalyticsClientManager.getInstance() != null) {
                    AnalyticsClientManager.getInstance().log(event);
                }
            }
        }
    }

    public static void logRemoveCaseLink(CaseLinkContent clc, UserInformation user) {

        // Only the link is required for removal; content and user are each checked where read, so
        // an event with some fields null can still be sent.
        if (clc != null) {
            if (CaseLinkEvent.canLogEvent(Actions.CaseLinkAction.DELETE)) {

                CaseLinkEvent event = new CaseLinkEvent(Actions.CaseLinkAction.DELETE);
                // The link's content may be null here, because only the link itself was
                // checked.
                event.setContentId(clc.content() == null ? null : clc.content().guid());
                event.setDocumentId(clc.content() == null ? null : clc.content().documentID());
                event.setId(clc.guid());
                event.setRepositoryId(getRepository(user));
                event.setSessionId(IQSession.getIQSessionID());
                event.setTimestamp(new Date());
                event.setUserId(user == null ? null : user.guid());

                setGlobalAttributes(event);


                if (AnalyticsClientManager.getInstance() != null) {
                    AnalyticsClientManager.getInstance().log(event);
                }
            }
        }
    }

    /**
     * Null when there is no user or the user has no owner site.
     */
    private static String getRepository(UserInformation user) {

        String repositoryId = null;
        if ((user != null) && (user.ownerSite() != null)) {
            repositoryId = user.ownerSite().guid();
        }
        return repositoryId;
    }

    /**
     * Reads the current request context when called, so the values reflect whatever request is
     * current as the event is built.
     */
    private static void setGlobalAttributes(CaseLinkEvent event) {

        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
