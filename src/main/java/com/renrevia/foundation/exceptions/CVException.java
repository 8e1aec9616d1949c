package com.renrevia.foundation.exceptions;

import java.sql.SQLException;

/**
 * Root of the product's checked exceptions. It carries the "log info" that the code appends as the
 * exception travels up (appendLogInfo), the original condition that is logged, and the subsystem
 * and error number under which ErrorMessagePList looks up the message shown to the user.
 * <p>
 * Wrapping another CVException keeps its log info and its original condition, so the context
 * gathered below is not lost when a caller re-wraps (new CVDatabaseException(cvException)).
 */
public class CVException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final StringBuilder logInfo = new StringBuilder();
	private final Throwable original;

	public CVException()
	{
		super();
		original = null;
	}

	/**
	 * The message is the exception's message only; callers append it to the log info themselves
	 * when they want it logged (new CVValidationException(m) followed by appendLogInfo(m)).
	 */
	public CVException(String message)
	{
		super(message);
		original = null;
	}

	public CVException(Throwable cause)
	{
		super(cause);
		if (cause instanceof CVException)
		{
			CVException wrapped = (CVException) cause;
			logInfo.append(wrapped.loggedInfo());
			original = wrapped.originalThrownCondition();
		}
		else
		{
			original = cause;
		}
	}

	/**
	 * Appends the text as it is; callers put their own separators ("\nLocale:\n").
	 */
	public void appendLogInfo(String info)
	{
		logInfo.append(info);
	}

	public String loggedInfo()
	{
		return logInfo.toString();
	}

	/**
	 * The condition to log: the first non-CV cause wrapped, or this exception when it wraps none.
	 */
	public Throwable originalThrownCondition()
	{
		return original != null ? original : this;
	}

	/**
	 * The section of ErrorMessages_&lt;locale&gt;.plist: the exception's kind, e.g. "Database" for
	 * CVDatabaseException, "IO" for CVIOException and "General" for a plain CVException.
	 */
	public String subsystem()
	{
		String name = getClass().getSimpleName();
		if (name.startsWith("CV"))
		{
			name = name.substring(2);
		}
		if (name.endsWith("Exception"))
		{
			name = name.substring(0, name.length() - "Exception".length());
		}
		return name.length() > 0 ? name : "General";
	}

	/**
	 * The key within the subsystem's section: the database's own error code when the original
	 * condition is an SQLException, otherwise 0 (the subsystem's general message).
	 */
	public int errorNumber()
	{
		Throwable condition = originalThrownCondition();
		return condition instanceof SQLException ? ((SQLException) condition).getErrorCode() : 0;
	}
}
