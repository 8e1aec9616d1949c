package com.renrevia.foundation.utilities;

import java.util.UUID;

/**
 * The user session the current thread works for. The session ID goes into every analytics event,
 * security log line and preview URL. A thread opens its session the first time the ID is asked
 * for; the logout event closes it, so whatever the thread logs afterwards belongs to a new session.
 */
public final class IQSession
{
	private static final ThreadLocal<String> sessionID = new ThreadLocal<String>();

	private IQSession()
	{
	}

	public static String getIQSessionID()
	{
		String id = sessionID.get();
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			sessionID.set(id);
		}
		return id;
	}

	/**
	 * Called once the logout analytics event has been written: the session ends here.
	 */
	public static void loggedTheLogoutEvent()
	{
		sessionID.remove();
	}
}
