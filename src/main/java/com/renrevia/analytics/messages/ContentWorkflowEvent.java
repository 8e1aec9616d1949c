/*
 * Holds the fields of one workflow or step transition of a content text, with its
 * Actions.WorkflowAction. The setters fill it after canLogEvent passes.
 */
package com.renrevia.analytics.messages;

/**
 * A content text entering or leaving a workflow or one of its steps.
 */
public class ContentWorkflowEvent extends AnalyticsEvent
{
	public ContentWorkflowEvent(Actions.WorkflowAction action)
	{
		super(action);
	}

	/**
	 * A "ContentWorkflowEvent" entry disables all four actions;
	 * "ContentWorkflowEvent.STEP_STARTED" disables only that one.
	 */
	public static boolean canLogEvent(Actions.WorkflowAction action)
	{
		return canLog(ContentWorkflowEvent.class, action);
	}

	public void setChannelId(String channelId) { set("channelId", channelId); }
	public void setContentId(String contentId) { set("contentId", contentId); }
	public void setContenttextId(String contenttextId) { set("contenttextId", contenttextId); }
	public void setDocumentId(String documentId) { set("documentId", documentId); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	/**
	 * As with every setter, a null id removes the field rather than sending an empty one.
	 */
	public void setStepId(String stepId) { set("stepId", stepId); }
	public void setUserId(String userId) { set("userId", userId); }
	public void setWorkflowId(String workflowId) { set("workflowId", workflowId); }
}
