/*
 * Holds the fields of one discussion topic change, including its locale, with the Actions.Action
 * it reports.
 */
package com.renrevia.analytics.messages;

/**
 * A discussion topic added, updated or deleted.
 */
public class ForumTopicEvent extends AnalyticsEvent
{
	public ForumTopicEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * An entry "ForumTopicEvent.DELETE" disables only deletes, while "ForumTopicEvent" disables
	 * every action.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(ForumTopicEvent.class, action);
	}

	public Actions.Action getAction()
	{
		return (Actions.Action) action();
	}

	public void setForumId(String forumId) { set("forumId", forumId); }
	public void setId(String id) { set("id", id); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	/**
	 * Sent as the int's decimal text. A value of 0 is sent too, since a primitive never clears the
	 * field.
	 */
	public void setStatus(int status) { set("status", status); }
	public void setType(int type) { set("type", type); }
	public void setUserId(String userId) { set("userId", userId); }
}
