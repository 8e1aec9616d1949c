// Stand-in for WebObjects' com.webobjects.eocontrol.EOFaultHandler: relationships here resolve when read, so nothing is an unfired fault.
package com.webobjects.eocontrol;

public abstract class EOFaultHandler
{
	EOFaultHandler()
	{
	}

	public static boolean isFault(Object o)
	{
		return false;
	}
}
