package com.renrevia.foundation.exceptions;

/**
 * Input that breaks a rule of the model (unknown reference keys and the like).
 */
public class CVValidationException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVValidationException()
	{
		super();
	}

	public CVValidationException(String message)
	{
		super(message);
	}

	public CVValidationException(Throwable cause)
	{
		super(cause);
	}
}
