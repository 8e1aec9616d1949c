/*
 * Holds the fields of one discussion message change. Status and type are plain numbers, passed
 * through unchanged.
 */
package com.renrevia.analytics.messages;

/**
 * A discussion message added, updated or deleted.
 */
public class ForumMessageEvent extends AnalyticsEvent
{
	public ForumMessageEvent(Actions.Action action)
	{
		super(action);
	}

	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(ForumMessageEvent.class, action);
	}

	/**
	 * Returns the constructor's Actions.Action, so the cast holds.
	 */
	public Actions.Action getAction()
	{
		return (Actions.Action) action();
	}

	public void setForumId(String forumId) { set("forumId", forumId); }
	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	/**
	 * Boxed to Integer, so the field is always present once set and is sent as its decimal form,
	 * with 3 sent as "3".
	 */
	public void setStatus(int status) { set("status", status); }
	public void setTopicId(String topicId) { set("topicId", topicId); }
	public void setType(int type) { set("type", type); }
	public void setUserId(String userId) { set("userId", userId); }
}
