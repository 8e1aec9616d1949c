// Stand-in for WebObjects' com.webobjects.appserver.WOComponent: a page, named after its class; pageWithName makes a page by class name.
package com.webobjects.appserver;

public class WOComponent
{
	protected WOComponent()
	{
	}

	public String name()
	{
		return getClass().getName();
	}

	/**
	 * Builds the page by reflection with no context; WebObjects finds components by name and gives
	 * them the current context.
	 */
	public WOComponent pageWithName(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("pageWithName: null page name");
		}
		Class<?> pageClass = null;
		String[] candidates = { name, getClass().getPackage() == null ? name : getClass().getPackage().getName() + "." + name };
		for (String candidate : candidates)
		{
			try
			{
				pageClass = Class.forName(candidate);
				break;
			}
			catch (ClassNotFoundException e)
			{
				// try the next candidate
			}
		}
		if (pageClass == null || !WOComponent.class.isAssignableFrom(pageClass))
		{
			throw new IllegalArgumentException("pageWithName: no component named " + name);
		}
		try
		{
			java.lang.reflect.Constructor<?> constructor = pageClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			return (WOComponent) constructor.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("pageWithName: cannot create component " + name + ": " + e, e);
		}
	}
}
