package com.renrevia.infra.client;

/**
 * The search server could not be reached, or refused or failed a request.
 */
public class ClientException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ClientException(String message)
	{
		super(message);
	}

	public ClientException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
