package com.renrevia.foundation.exceptions;

/**
 * An optimistic-locking conflict that retries could not resolve: it wraps the adaptor exception of
 * the last failed save (OptimisticLockingExecutor).
 */
public class EOOptimisticLockingException extends CVException
{
	private static final long serialVersionUID = 1L;

	public EOOptimisticLockingException(Throwable cause)
	{
		super(cause);
	}
}
