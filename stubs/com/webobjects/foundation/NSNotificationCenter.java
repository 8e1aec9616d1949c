// Stand-in for WebObjects' com.webobjects.foundation.NSNotificationCenter: nothing observes, so posting only logs.
package com.webobjects.foundation;

import org.apache.log4j.Logger;

public class NSNotificationCenter
{
	private static final Logger logger = Logger.getLogger(NSNotificationCenter.class);
	private static final NSNotificationCenter defaultCenter = new NSNotificationCenter();

	private NSNotificationCenter()
	{
	}

	public static NSNotificationCenter defaultCenter()
	{
		return defaultCenter;
	}

	/**
	 * Only logs, at debug level; WebObjects' center delivers the notification to registered
	 * observers.
	 */
	public void postNotification(String name, Object object)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("notification " + name + " object=" + object);
		}
	}
}
