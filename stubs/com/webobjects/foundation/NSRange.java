// Stand-in for WebObjects' com.webobjects.foundation.NSRange: a location and a length.
package com.webobjects.foundation;

public class NSRange implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	final int location;
	final int length;

	public NSRange(int location, int length)
	{
		this.location = location;
		this.length = length;
	}

	@Override
	public String toString()
	{
		return "{" + location + ", " + length + "}";
	}
}
