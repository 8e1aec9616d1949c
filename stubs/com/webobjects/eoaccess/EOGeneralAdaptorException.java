// Stand-in for WebObjects' com.webobjects.eoaccess.EOGeneralAdaptorException: a failed database operation; the message
// carries the database's own message.
package com.webobjects.eoaccess;

public class EOGeneralAdaptorException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	EOGeneralAdaptorException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
