package com.renrevia.analytics.messages;

/**
 * A change in a user account's authentication state: log-in, log-out, lock-out, password changes.
 */
public class AuthenticationEvent extends AnalyticsEvent
{
	public AuthenticationEvent(Actions.AuthenticationAction action)
	{
		super(action);
	}

	public static boolean canLogEvent(Actions.AuthenticationAction action)
	{
		return canLog(AuthenticationEvent.class, action);
	}

	public Actions.AuthenticationAction getAction()
	{
		return (Actions.AuthenticationAction) action();
	}

	public void setUserId(String userId) { set("userId", userId); }
}
