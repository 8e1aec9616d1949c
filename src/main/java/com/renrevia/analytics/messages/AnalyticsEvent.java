package com.renrevia.analytics.messages;

import er.extensions.foundation.ERXProperties;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common base of the analytics events: the action the event reports, the fields its setters
 * filled (in the order they were set; a field never set is absent, a null value removes it), and
 * the seven request and session fields that every audit log sets through setGlobalAttributes.
 * AnalyticsClientManager ships eventType(), action() and fields() to the collector.
 */
public abstract class AnalyticsEvent
{
	/**
	 * Setting: comma-separated list of disabled events, each either an event class name
	 * ("CategoryEvent": all of its actions) or a class name and an action ("CategoryEvent.DELETE").
	 * canLogEvent answers false for those. Unset or empty: every event is enabled.
	 */
	public static final String DISABLED_EVENTS_KEY = "analytics.events.disabled";

	private final Enum<?> action;
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	protected AnalyticsEvent(Enum<?> action)
	{
		this.action = action;
	}

	/**
	 * Whether events of the given class and action are enabled in the settings. The audit logs ask
	 * before they build an event, so a disabled action skips every lookup.
	 */
	protected static boolean canLog(Class<? extends AnalyticsEvent> eventClass, Enum<?> action)
	{
		String disabled = ERXProperties.stringForKey(DISABLED_EVENTS_KEY);
		if (disabled != null)
		{
			String eventName = eventClass.getSimpleName();
			for (String entry : disabled.split(","))
			{
				entry = entry.trim();
				if (entry.equals(eventName) || (action != null && entry.equals(eventName + "." + action.name())))
				{
					return false;
				}
			}
		}
		return true;
	}

	protected final void set(String fieldName, Object value)
	{
		if (value == null)
		{
			fields.remove(fieldName);
		}
		else
		{
			fields.put(fieldName, value);
		}
	}

	/**
	 * The simple class name, e.g. "CaseLinkEvent".
	 */
	public String eventType()
	{
		return getClass().getSimpleName();
	}

	/**
	 * The constructor's action, or null for the events built without one.
	 */
	public Enum<?> action()
	{
		return action;
	}

	public Map<String, Object> fields()
	{
		return Collections.unmodifiableMap(fields);
	}

	public void setIpAddress(String ipAddress) { set("ipAddress", ipAddress); }
	public void setQuerySource(String querySource) { set("querySource", querySource); }
	public void setReferer(String referer) { set("referer", referer); }
	public void setSessionId(String sessionId) { set("sessionId", sessionId); }
	public void setSessionReportingId(String sessionReportingId) { set("sessionReportingId", sessionReportingId); }
	public void setSessionUserId(String sessionUserId) { set("sessionUserId", sessionUserId); }
	public void setTimestamp(Date timestamp) { set("timestamp", timestamp); }

	public String toString()
	{
		return eventType() + (action == null ? "" : "(" + action.name() + ")") + fields;
	}
}
