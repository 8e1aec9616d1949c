package com.renrevia.foundation.utilities;

import com.webobjects.eocontrol.EOEditingContext;

import org.apache.log4j.Logger;

/**
 * Writes exceptions and error messages to the error log (log4j logger of this class, level ERROR).
 * Never throws: it is called from catch blocks.
 */
public final class ExceptionLogWriter
{
	private static final Logger logger = Logger.getLogger(ExceptionLogWriter.class);

	private ExceptionLogWriter()
	{
	}

	public static void logException(String message)
	{
		logger.error(message);
	}

	/**
	 * Logs the information gathered by the caller (usually CVException.loggedInfo()) with the
	 * exception's stack trace.
	 */
	public static void logException(Throwable exception, String info)
	{
		logger.error(info, exception);
	}

	/**
	 * As logException(Throwable, String), naming the editing context the failure happened in.
	 */
	public static void logException(Throwable exception, String info, EOEditingContext ec)
	{
		logger.error(info + " [editing context " + StringUtils.toId(ec) + "]", exception);
	}
}
