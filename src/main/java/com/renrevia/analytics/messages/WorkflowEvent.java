/*
 * Holds the id, name and repository of one workflow change with its Actions.Action.
 */
package com.renrevia.analytics.messages;

/**
 * A workflow added, updated or deleted.
 */
public class WorkflowEvent extends AnalyticsEvent
{
	public WorkflowEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * An entry "WorkflowEvent" disables all three actions. It does not match WorkflowStepEvent,
	 * because entries are compared whole.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(WorkflowEvent.class, action);
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
}
