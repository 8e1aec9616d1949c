package com.renrevia.analytics.messages;

/**
 * The start and the end of a lookup data change.
 */
public class LookupDataEvent extends AnalyticsEvent
{
	public LookupDataEvent(Actions.LookupDataAction action)
	{
		super(action);
	}

	public static boolean canLogEvent(Actions.LookupDataAction action)
	{
		return canLog(LookupDataEvent.class, action);
	}

	public Actions.LookupDataAction getAction()
	{
		return (Actions.LookupDataAction) action();
	}

	public void setType(Actions.Products type) { set("type", type); }
}
