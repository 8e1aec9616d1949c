// Stand-in for WebObjects' com.webobjects.foundation.NSValidation: holds ValidationException.
package com.webobjects.foundation;

public interface NSValidation
{
	/**
	 * Carries only a message; WebObjects' ValidationException also holds the failing object and
	 * key.
	 */
	public static class ValidationException extends RuntimeException
	{
		private static final long serialVersionUID = 1L;

		public ValidationException(String message)
		{
			super(message);
		}
	}
}
