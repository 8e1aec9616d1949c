/*
 * Holds the fields of one user add or update, typed by Actions.UserAction, which has no delete.
 */
package com.renrevia.analytics.messages;

/**
 * A user added or updated.
 */
public class UserEvent extends AnalyticsEvent
{
	public UserEvent(Actions.UserAction action)
	{
		super(action);
	}

	/**
	 * Entries "UserEvent", "UserEvent.ADD" or "UserEvent.UPDATE" in the disabled-events setting
	 * make this false for the matching action.
	 */
	public static boolean canLogEvent(Actions.UserAction action)
	{
		return canLog(UserEvent.class, action);
	}

	public Actions.UserAction getAction()
	{
		return (Actions.UserAction) action();
	}

	/**
	 * Each name setter stores the value as given; a null clears a field set earlier on this event.
	 */
	public void setFirstName(String firstName) { set("firstName", firstName); }
	public void setId(String id) { set("id", id); }
	public void setLastName(String lastName) { set("lastName", lastName); }
	public void setLocaleId(String localeId) { set("localeId", localeId); }
	public void setLogin(String login) { set("login", login); }
	public void setReportingId(String reportingId) { set("reportingId", reportingId); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setViewId(String viewId) { set("viewId", viewId); }
}
