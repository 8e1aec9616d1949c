package com.renrevia.analytics.messages;

/**
 * A rating given to a content text. Its audit log checks only for an analytics client.
 */
public class IMRatingEvent extends AnalyticsEvent
{
	public IMRatingEvent()
	{
		super(null);
	}

	public void setChannelId(String channelId) { set("channelId", channelId); }
	public void setContentId(String contentId) { set("contentId", contentId); }
	public void setId(String id) { set("id", id); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setUserId(String userId) { set("userId", userId); }
	public void setValue(int value) { set("value", value); }
	public void setVersionAuthorId(String versionAuthorId) { set("versionAuthorId", versionAuthorId); }
	public void setVersionOwnerId(String versionOwnerId) { set("versionOwnerId", versionOwnerId); }
}
