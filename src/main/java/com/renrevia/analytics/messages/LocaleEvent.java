/*
 * Holds the fields of one locale add or update, typed by Actions.LocaleAction.
 */
package com.renrevia.analytics.messages;

/**
 * A locale added or updated.
 */
public class LocaleEvent extends AnalyticsEvent
{
	public LocaleEvent(Actions.LocaleAction action)
	{
		super(action);
	}

	public static boolean canLogEvent(Actions.LocaleAction action)
	{
		return canLog(LocaleEvent.class, action);
	}

	public Actions.LocaleAction getAction()
	{
		return (Actions.LocaleAction) action();
	}

	public void setId(String id) { set("id", id); }
	/**
	 * The char is boxed to Character and sent as that one character; it can never clear the field.
	 */
	public void setIsActive(char isActive) { set("isActive", isActive); }
	public void setIsDefault(char isDefault) { set("isDefault", isDefault); }
	public void setName(String name) { set("name", name); }
	/**
	 * Sent as the constant's name, such as "IM".
	 */
	public void setType(Actions.Products type) { set("type", type); }
}
