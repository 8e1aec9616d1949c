/*
 * Holds the fields of one content access. The event has no action, so the collector gets no
 * "action" entry for it.
 */
package com.renrevia.analytics.messages;

/**
 * A user's access to a content text.
 */
public class ContentAccessEvent extends AnalyticsEvent
{
	public ContentAccessEvent()
	{
		super(null);
	}

	/**
	 * With no action passed, only a bare "ContentAccessEvent" entry in the disabled-events setting
	 * turns these events off; the setting is read again on each call.
	 */
	public static boolean canLogEvent()
	{
		return canLog(ContentAccessEvent.class, null);
	}

	public void setAccessType(String accessType) { set("accessType", accessType); }
	public void setChannelId(String channelId) { set("channelId", channelId); }
	public void setContentId(String contentId) { set("contentId", contentId); }
	/**
	 * The key is "contenttextId", all lower case after "content".
	 */
	public void setContenttextId(String contenttextId) { set("contenttextId", contenttextId); }
	public void setDocumentId(String documentId) { set("documentId", documentId); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setUserId(String userId) { set("userId", userId); }
	public void setVersionAuthorId(String versionAuthorId) { set("versionAuthorId", versionAuthorId); }
	public void setVersionOwnerId(String versionOwnerId) { set("versionOwnerId", versionOwnerId); }
}
