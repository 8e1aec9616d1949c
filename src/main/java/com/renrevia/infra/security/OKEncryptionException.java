/*
 * Checked exception holding a message and, optionally, the cause of a failed password hash.
 */
package com.renrevia.infra.security;

/**
 * A password could not be hashed.
 */
public class OKEncryptionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public OKEncryptionException(String message)
	{
		super(message);
	}

	public OKEncryptionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
