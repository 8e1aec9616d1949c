// Stand-in for WebObjects' com.webobjects.eocontrol.EOSharedEditingContext: one editing context for the whole process,
// used for reading; it takes the values other contexts commit.
package com.webobjects.eocontrol;

public class EOSharedEditingContext extends EOEditingContext
{
	private static EOSharedEditingContext defaultSharedEditingContext;

	private EOSharedEditingContext()
	{
		super();
	}

	public static synchronized EOSharedEditingContext defaultSharedEditingContext()
	{
		if (defaultSharedEditingContext == null)
		{
			defaultSharedEditingContext = new EOSharedEditingContext();
		}
		return defaultSharedEditingContext;
	}
}
