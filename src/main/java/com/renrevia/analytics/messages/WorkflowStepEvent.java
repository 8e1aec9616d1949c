/*
 * Holds the fields of one workflow step change, including the workflow it belongs to, with its
 * Actions.Action.
 */
package com.renrevia.analytics.messages;

/**
 * A workflow step added, updated or deleted.
 */
public class WorkflowStepEvent extends AnalyticsEvent
{
	public WorkflowStepEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * Matches only the entries "WorkflowStepEvent" or "WorkflowStepEvent." followed by the
	 * action's name, compared after trimming.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(WorkflowStepEvent.class, action);
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setWorkflowId(String workflowId) { set("workflowId", workflowId); }
}
