/*
 * Holds the fields of one channel change for the collector, filled by the setters after
 * canLogEvent lets the action through.
 */
package com.renrevia.analytics.messages;

/**
 * A content channel added, updated or deleted.
 */
public class ChannelEvent extends AnalyticsEvent
{
	public ChannelEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * Entries such as "ChannelEvent" or "ChannelEvent.UPDATE" in the disabled-events setting make
	 * this false.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(ChannelEvent.class, action);
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setWorkflowId(String workflowId) { set("workflowId", workflowId); }
}
