package com.renrevia.foundation.utilities;

import java.util.UUID;

import com.renrevia.infra.ArchExecution;

/**
 * The user session of the request the current thread serves. The session ID goes into every
 * analytics event, security log line and preview URL. It is kept in the request's execution
 * context, where the web host hands in its session's ID; a request without one opens a session the
 * first time the ID is asked for. The logout event closes it, so whatever the request logs
 * afterwards belongs to a new session.
 */
public final class IQSession
{
	private IQSession()
	{
	}

	public static String getIQSessionID()
	{
		ArchExecution context = ArchExecution.assureContext();
		String id = context.getSessionID();
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			context.setSessionID(id);
		}
		return id;
	}

	/**
	 * Called once the logout analytics event has been written: the session ends here.
	 */
	public static void loggedTheLogoutEvent()
	{
		ArchExecution.assureContext().setSessionID(null);
	}
}
