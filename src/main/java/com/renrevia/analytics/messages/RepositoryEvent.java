/*
 * Holds the id and name of one repository change, with its Actions.Action, for the collector.
 */
package com.renrevia.analytics.messages;

/**
 * A repository (site) added, updated or deleted.
 */
public class RepositoryEvent extends AnalyticsEvent
{
	public RepositoryEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * The settings are read again on each call.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(RepositoryEvent.class, action);
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
}
