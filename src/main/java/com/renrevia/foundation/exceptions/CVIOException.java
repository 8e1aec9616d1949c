package com.renrevia.foundation.exceptions;

/**
 * Input/output failures: resource files, log files, primary key generation.
 */
public class CVIOException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVIOException()
	{
		super();
	}

	public CVIOException(String message)
	{
		super(message);
	}

	public CVIOException(Throwable cause)
	{
		super(cause);
	}
}
