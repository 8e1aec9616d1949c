package com.renrevia.foundation.exceptions;

/**
 * XML that cannot be parsed, or an XPath that cannot be evaluated.
 */
public class CVXMLException extends CVException
{
	private static final long serialVersionUID = 1L;

	public CVXMLException()
	{
		super();
	}

	public CVXMLException(String message)
	{
		super(message);
	}

	public CVXMLException(Throwable cause)
	{
		super(cause);
	}
}
