package com.renrevia.foundation.exceptions;

/**
 * Password hashing and token encryption failures, and denied access.
 */
public class CVSecurityException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVSecurityException()
	{
		super();
	}

	public CVSecurityException(String message)
	{
		super(message);
	}

	public CVSecurityException(Throwable cause)
	{
		super(cause);
	}
}
