/*
 * Holds the fields of one work team change, including its parent, with its Actions.Action for the
 * collector.
 */
package com.renrevia.analytics.messages;

/**
 * A work team added, updated or deleted.
 */
public class WorkTeamEvent extends AnalyticsEvent
{
	public WorkTeamEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * Answers false when "WorkTeamEvent", or "WorkTeamEvent." followed by the action's name, is in
	 * the disabled-events setting.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(WorkTeamEvent.class, action);
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setParentId(String parentId) { set("parentId", parentId); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
}
