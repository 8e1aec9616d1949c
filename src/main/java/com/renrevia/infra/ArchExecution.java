package com.renrevia.infra;

import com.renrevia.search.RequestInfo;
import com.renrevia.search.UserInfo;

/**
 * The execution context of the request the current thread is serving. The web host sets the
 * request's RequestInfo and session ID when it starts serving a request and releases the context
 * when it is done;
 * code outside a request (jobs, the example, tests) sees a context without request info, whose
 * getters answer null.
 */
public class ArchExecution
{
	private static final ThreadLocal<ArchExecution> currentContext = new ThreadLocal<ArchExecution>();

	private RequestInfo requestInfo;
	private String sessionID;

	/**
	 * The current thread's context, created empty if the thread has none. Never null.
	 */
	public static ArchExecution assureContext()
	{
		ArchExecution context = currentContext.get();
		if (context == null)
		{
			context = new ArchExecution();
			currentContext.set(context);
		}
		return context;
	}

	/**
	 * Drops the current thread's context, so that a pooled thread does not carry it into its next
	 * request.
	 */
	public static void releaseContext()
	{
		currentContext.remove();
	}

	public RequestInfo getRequestInfo()
	{
		return requestInfo;
	}

	public void setRequestInfo(RequestInfo requestInfo)
	{
		this.requestInfo = requestInfo;
	}

	/**
	 * The ID of the user session the request belongs to: the web host hands in its session's ID
	 * with the request info; IQSession opens one when none was given.
	 */
	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	/**
	 * The RECORDID of the request's logged-in user, or null when there is no request or no user.
	 */
	public String getUserID()
	{
		UserInfo userInfo = (requestInfo == null) ? null : requestInfo.getUserInfo();
		return (userInfo == null) ? null : userInfo.getId();
	}
}
