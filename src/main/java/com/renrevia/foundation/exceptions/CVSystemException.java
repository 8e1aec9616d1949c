package com.renrevia.foundation.exceptions;

/**
 * Failures of the system around the code: HTTP resources, object ID formatting, missing resources.
 */
public class CVSystemException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVSystemException()
	{
		super();
	}

	public CVSystemException(String message)
	{
		super(message);
	}

	public CVSystemException(Throwable cause)
	{
		super(cause);
	}
}
