// Stand-in for WebObjects' com.webobjects.appserver.WOApplication: the running application, its name, host and resources.
package com.webobjects.appserver;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class WOApplication
{
	private static final Logger logger = Logger.getLogger(WOApplication.class);
	private static volatile WOApplication application;

	private final WOResourceManager resourceManager = new WOResourceManager();

	protected WOApplication()
	{
		application = this;
	}

	public static WOApplication application()
	{
		return application;
	}

	/**
	 * Gives the class's simple name here; WebObjects returns the application's own name.
	 */
	public String name()
	{
		return getClass().getSimpleName();
	}

	public InetAddress hostAddress()
	{
		try
		{
			return InetAddress.getLocalHost();
		}
		catch (UnknownHostException e)
		{
			logger.warn("local host address unknown, using the loopback address: " + e.getMessage());
			return InetAddress.getLoopbackAddress();
		}
	}

	public WOResourceManager resourceManager()
	{
		return resourceManager;
	}
}
