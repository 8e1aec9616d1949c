// Stand-in for WebObjects' com.webobjects.appserver.WOResourceManager: resources are read from the root of the classpath.
package com.webobjects.appserver;

import java.io.InputStream;
import java.net.URL;

import com.webobjects.foundation.NSArray;

public class WOResourceManager
{
	WOResourceManager()
	{
	}

	private static ClassLoader loader()
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : WOResourceManager.class.getClassLoader();
	}

	private static String path(String name)
	{
		return name.startsWith("/") ? name.substring(1) : name;
	}

	/**
	 * Ignores the framework and languages here; WebObjects searches that framework's bundle and
	 * its localized resources.
	 */
	public InputStream inputStreamForResourceNamed(String name, String frameworkName, NSArray languages)
	{
		return name == null ? null : loader().getResourceAsStream(path(name));
	}

	public URL pathURLForResourceNamed(String name, String frameworkName, NSArray languages)
	{
		return name == null ? null : loader().getResource(path(name));
	}
}
