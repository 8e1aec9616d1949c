package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.RecommendationEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.ContentRecommendation;

/**
 * Content Recommendation Audit Logger class. Contains methods to log various types
 * of Content Recommendation log messages. {@link RecommendationEvent#canLogEvent}
 * determines if logging should occur.
 */
public class ContentRecommendActivityLog extends AbstractActivityLog
{
	/**
	 * Submit Recommendation Event. Logs an {@link RecommendationEvent} event
	 * with an action of {@link Actions.RecommendationAction#SUBMITTED}.
	 * 
	 * @param contentRecommendation
	 *            -
	 *            the {@link ContentRecommendation} object to log
	 */
	public static void logSubmitRecommendation(ContentRecommendation contentRecommendation)
	{
		// Logging is enabled per action, so SUBMITTED can be switched off separately from APPROVED
		// and REJECTED. A null recommendation logs nothing.
		if ((contentRecommendation != null)
				&& (RecommendationEvent.canLogEvent(Actions.RecommendationAction.SUBMITTED)))
		{
			RecommendationEvent event = new RecommendationEvent(Actions.RecommendationAction.SUBMITTED);

			event.setCaseNo(contentRecommendation.caseNumber());
			event.setChannelId(contentRecommendation.contentChannelID());
			event.setComments(contentRecommendation.comments());
			event.setContentId(getContentID(contentRecommendation));
			// The content and locale may each be null here, because the other accessors null-check
			// them.
			event.setContentTextId(getPublishedContentTextId(contentRecommendation.content(),
					contentRecommendation.locale()));
			event.setDocumentId(getDocumentID(contentRecommendation));
			event.setLocaleId(contentRecommendation.locale() == null ? null : contentRecommendation
					.locale().guid());
			event.setId(contentRecommendation.guid());
			// This is -1 when the recommendation has no priority.
			event.setPriority(getPriority(contentRecommendation));
			event.setRepositoryId(contentRecommendation.ownerSite() == null ? null
					: contentRecommendation.ownerSite().guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setSubmittedUserId(contentRecommendation.requestUserID());
			// The timestamp is the recommendation's modification date, not the time of logging.
			event.setTimestamp(contentRecommendation.dateModified());

			// When the title is null, the name is left unset rather than set to null.
			if (contentRecommendation.title() != null)
			{
				event.setName(contentRecommendation.title());
			}

			setGlobalAttributes(event);

			if (AnalyticsClientManager.getInstance() != null)
			{
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Approve Recommendation Event. Logs an {@link RecommendationEvent} event
	 * with an action of {@link Actions.RecommendationAction#APPROVED}.
	 * 
	 * @param contentRecommendation
	 *            -
	 *            the {@link ContentRecommendation} object to log
	 */
	public static void logApproveRecommendation(ContentRecommendation contentRecommendation)
	{
		if ((contentRecommendation != null)
				&& (RecommendationEvent.canLogEvent(Actions.RecommendationAction.APPROVED)))
		{
			RecommendationEvent event = new RecommendationEvent(Actions.RecommendationAction.APPROVED);

			// Approval adds the status comments as the action reason and also the completing user.
			// Unlike submission, it does not set the submitting user.
			event.setActionReason(contentRecommendation.statusComments());
			event.setCaseNo(contentRecommendation.caseNumber());
			event.setChannelId(contentRecommendation.contentChannelID());
			event.setComments(contentRecommendation.comments());
			event.setCompletedUserId(contentRecommendation.completedUserID());
			event.setContentId(getContentID(contentRecommendation));
			event.setContentTextId(getPublishedContentTextId(contentRecommendation.content(),
					contentRecommendation.locale()));
			event.setDocumentId(getDocumentID(contentRecommendation));
			event.setLocaleId(contentRecommendation.locale() == null ? null : contentRecommendation
					.locale().guid());
			event.setId(contentRecommendation.guid());
			event.setPriority(getPriority(contentRecommendation));
			event.setRepositoryId(contentRecommendation.ownerSite() == null ? null
					: contentRecommendation.ownerSite().guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(contentRecommendation.dateModified());

			if (contentRecommendation.title() != null)
			{
				event.setName(contentRecommendation.title());
			}

			setGlobalAttributes(event);

			if (AnalyticsClientManager.getInstance() != null)
			{
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Reject Recommendation Event. Logs an {@link RecommendationEvent} event
	 * with an action of {@link Actions.RecommendationAction#REJECTED}.
	 * 
	 * @param contentRecommendation
	 *            -
	 *            the {@link ContentRecommendation} object to log
	 */
	public static void logRejectRecommendation(ContentRecommendation contentRecommendation)
	{
		if ((contentRecommendation != null)
				&& (RecommendationEvent.canLogEvent(Actions.RecommendationAction.REJECTED)))
		{
			RecommendationEvent event = new RecommendationEvent(Actions.RecommendationAction.REJECTED);

			// A rejection carries fewer fields than submit or approve. Case number, channel,
			// comments, content, document, locale and priority are not sent.
			event.setActionReason(contentRecommendation.statusComments());
			event.setCompletedUserId(contentRecommendation.completedUserID());
			event.setId(contentRecommendation.guid());
			event.setRepositoryId(contentRecommendation.ownerSite() == null ? null
					: contentRecommendation.ownerSite().guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(contentRecommendation.dateModified());

			if (contentRecommendation.title() != null)
			{
				event.setName(contentRecommendation.title());
			}

			setGlobalAttributes(event);

			if (AnalyticsClientManager.getInstance() != null)
			{
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Obtains the document ID from the Content attribute in the
	 * ContentRecommendation object
	 * 
	 * @param contentRecommendation
	 *            -
	 *            the {@link ContentRecommendation} object
	 * @return a String containing the document ID in the Content object. If the
	 *         Content object is null, then null is returned.
	 */
	private static String getDocumentID(ContentRecommendation contentRecommendation)
	{
		String documentID = null;
		if (contentRecommendation.content() != null)
		{
			documentID = contentRecommendation.content().documentID();
		}
		return documentID;
	}

	/**
	 * Obtains the content ID from the Content attribute in the
	 * ContentRecommendation object
	 * 
	 * @param contentRecommendation
	 *            -
	 *            the {@link ContentRecommendation} object
	 * @return a String containing the content ID in the Content object. If the
	 *         Content object is null, then null is returned.
	 */
	private static String getContentID(ContentRecommendation contentRecommendation)
	{
		// This returns the content's guid, not its documentID, despite the local variable name.
		String documentID = null;
		if (contentRecommendation.content() != null)
		{
			documentID = contentRecommendation.content().guid();
		}
		return documentID;
	}

	/**
	 * Obtains the priority from the ContentRecommendation object
	 * 
	 * @param contentRecommendation
	 *            -
	 *            the {@link ContentRecommendation} object
	 * @return a int containing the priority of the recommendation. If the
	 *         priority object is null, then -1 is returned.
	 */
	private static int getPriority(ContentRecommendation contentRecommendation)
	{
		// -1 stands for a missing priority because the return type is a primitive int and cannot
		// hold null.
		int priority = -1;
		if (contentRecommendation.priority() != null)
		{
			priority = contentRecommendation.priority().intValue();
		}
		return priority;
	}

	/**
	 * Sets other global attributes such as SessionUserId, SessionReportingId,
	 * IPAddress, Referer and QuerySource
	 * 
	 * @param event
	 *            -
	 *            the log message that needs to have global attributes
	 *            set
	 *            before logging
	 */
	private static void setGlobalAttributes(RecommendationEvent event)
	{
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}
}
