package com.renrevia.foundation.exceptions;

/**
 * A value that cannot be formatted or parsed (DateTimeUtils.formatDate).
 */
public class CVDataFormatException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVDataFormatException()
	{
		super();
	}

	public CVDataFormatException(String message)
	{
		super(message);
	}

	public CVDataFormatException(Throwable cause)
	{
		super(cause);
	}
}
