/*
 * Holds the fields of one discussion board change for the collector, set after canLogEvent lets
 * its Actions.Action through.
 */
package com.renrevia.analytics.messages;

/**
 * A discussion board added, updated or deleted.
 */
public class DiscussionBoardEvent extends AnalyticsEvent
{
	public DiscussionBoardEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * The setting is read again on every call, so a changed setting applies to the next check.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(DiscussionBoardEvent.class, action);
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
}
