/*
 * Sends an analytics rating event for one survey result detail tied to published content.
 * logContentRating first decides whether the rating qualifies, then gathers the user, content,
 * channel, content-text and repository IDs, and builds an IMRatingEvent. It adds the request and
 * session attributes through the inherited helpers and hands the event to the shared
 * AnalyticsClientManager instance. A rating that fails any check is dropped silently.
 */
package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.IMRatingEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Content;
import com.renrevia.model.ContentText;
import com.renrevia.model.Locale;
import com.renrevia.model.SurveyResultsDetails;
import com.webobjects.foundation.NSTimestamp;

/**
 * Logs rating events.
 * 
 */
public class RatingActivityLog extends AbstractActivityLog {

    // CONCRETE METHODS
    /**
     * Logs a rating event.
     * @param resultDetail details to be logged
     * @param defaultLocale default locale
     */
    public static void logContentRating(SurveyResultsDetails resultDetail, Locale defaultLocale) {

        // Both arguments are required: if either is null, no event is built and nothing is logged.
        if ((resultDetail != null) && (defaultLocale != null)) {

            Content content = null;
            ContentText ct = null;
            String channelId = null;
            String contentId = null;
            String contentTextId = null;
            String repositoryID = null;
            String userID = null;
            String authorId = null;
            String ownerId = null;
            int value = 0;
            boolean logRating = false;

            // Only ratings of rating type 4 that don't use custom values
            // are logged.
            if (resultDetail.question() != null && resultDetail.question().survey() != null
                    && resultDetail.question().survey().ratingType() != null) {
                // For example, ratingType 4 with isCustomRating false sets logRating true, while
                // ratingType 5 leaves it false. The checks below can only clear this flag, never
                // set it.
                logRating = !resultDetail.question().survey().isCustomRating()
                        && (resultDetail.question().survey().ratingType().intValue() == 4);
            }

            if (resultDetail.value() != null) {
                value = resultDetail.value().intValue();
            } else {
                // A detail with no value is never logged, even when its survey qualifies.
                logRating = false;
            }

            if (resultDetail.surveyResults() != null) {
                if (resultDetail.surveyResults().user() != null) {
                    // userID stays null when the results or their user are missing; this alone
                    // does not stop logging.
                    userID = resultDetail.surveyResults().user().guid();
                }
            }

            // get the published content text in the given locale.
            content = resultDetail.surveyResults() == null ? null : resultDetail.surveyResults().content();
            if (content != null) {
                // Content text is looked up in the default locale, which is why that locale must
                // be non-null. Its ID becomes the event ID, and its author and owner become the
                // version fields.
                contentTextId = getPublishedContentTextId(content, defaultLocale);
                ct = getPublishedContentText(content, defaultLocale);
                channelId = content.contentChannel().guid();
                contentId = content.guid();
                authorId = ct.userID();
                ownerId = ct.ownerID();
                if (resultDetail.surveyResults().content().ownerSite() != null) {
                    // repositoryID stays null when the content has no owner site.
                    repositoryID = resultDetail.surveyResults().content().ownerSite().guid();
                }
            } else {
                // Without content there is nothing to identify the rating, so it is not logged.
                logRating = false;
            }

            // log rating if valid values are found
            if (AnalyticsClientManager.getInstance() != null && logRating) {
                // The event time is the detail's modification date, not the current time.
                NSTimestamp timestamp = resultDetail.dateModified();

                IMRatingEvent event = new IMRatingEvent();

                event.setChannelId(channelId);
                event.setContentId(contentId);
                event.setId(contentTextId);
                event.setRepositoryId(repositoryID);
                event.setSessionId(IQSession.getIQSessionID());
                event.setTimestamp(timestamp);
                event.setUserId(userID);
                event.setValue(value);
                event.setVersionAuthorId(authorId);
                event.setVersionOwnerId(ownerId);

                // Session-wide fields are added after the rating-specific ones.
                setGlobalAttributes(event);

                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    // PRIVATE METHODS
    /**
     * Set the global attributes for the event.
     * @param event event to be logged
     */
    private static void setGlobalAttributes(IMRatingEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());

    }

}
