package com.renrevia.foundation.exceptions;

/**
 * Failures reading or writing the database (SQL, the EOF adaptor, validation, the scheduler).
 */
public class CVDatabaseException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVDatabaseException()
	{
		super();
	}

	public CVDatabaseException(String message)
	{
		super(message);
	}

	public CVDatabaseException(Throwable cause)
	{
		super(cause);
	}
}
