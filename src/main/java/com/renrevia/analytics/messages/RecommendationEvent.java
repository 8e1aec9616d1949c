/*
 * Holds the fields of one recommendation step, whether submitted, approved or rejected, with the
 * users and reason involved. The setters fill it after canLogEvent passes the action.
 */
package com.renrevia.analytics.messages;

/**
 * A content recommendation submitted, approved or rejected.
 */
public class RecommendationEvent extends AnalyticsEvent
{
	public RecommendationEvent(Actions.RecommendationAction action)
	{
		super(action);
	}

	/**
	 * Entries such as "RecommendationEvent" or "RecommendationEvent.REJECTED" in the
	 * disabled-events setting make this false.
	 */
	public static boolean canLogEvent(Actions.RecommendationAction action)
	{
		return canLog(RecommendationEvent.class, action);
	}

	public void setActionReason(String actionReason) { set("actionReason", actionReason); }
	public void setCaseNo(String caseNo) { set("caseNo", caseNo); }
	public void setChannelId(String channelId) { set("channelId", channelId); }
	/**
	 * Free text goes through Properties escaping in the posted body, so line breaks arrive as
	 * escapes.
	 */
	public void setComments(String comments) { set("comments", comments); }
	public void setCompletedUserId(String completedUserId) { set("completedUserId", completedUserId); }
	public void setContentId(String contentId) { set("contentId", contentId); }
	/**
	 * Sent under the key "contentTextId" with a capital T, unlike "contenttextId" in ContentEvent.
	 */
	public void setContentTextId(String contentTextId) { set("contentTextId", contentTextId); }
	public void setDocumentId(String documentId) { set("documentId", documentId); }
	public void setId(String id) { set("id", id); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	public void setName(String name) { set("name", name); }
	public void setPriority(int priority) { set("priority", priority); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setSubmittedUserId(String submittedUserId) { set("submittedUserId", submittedUserId); }
}
