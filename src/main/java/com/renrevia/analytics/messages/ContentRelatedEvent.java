/*
 * Holds the fields of one related-content link change. It has no canLogEvent of its own, so
 * nothing in this class reads the disabled-events setting.
 */
package com.renrevia.analytics.messages;

/**
 * A related-content link added or removed. Its audit log asks ContentAccessEvent.canLogEvent().
 */
public class ContentRelatedEvent extends AnalyticsEvent
{
	public ContentRelatedEvent(Actions.ContentRelatedAction action)
	{
		super(action);
	}

	public void setChannelId(String channelId) { set("channelId", channelId); }
	public void setContentId(String contentId) { set("contentId", contentId); }
	public void setDocumentId(String documentId) { set("documentId", documentId); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	/**
	 * Sent as its own key next to contentId; setting one leaves the other untouched.
	 */
	public void setRelatedFromContentId(String relatedFromContentId) { set("relatedFromContentId", relatedFromContentId); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setUserId(String userId) { set("userId", userId); }
}
