// Stand-in for WebObjects' com.webobjects.foundation.NSSelector: here only a named token for operators and sort directions.
package com.webobjects.foundation;

public class NSSelector<T> implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;

	public NSSelector(String name)
	{
		this.name = name;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NSSelector && ((NSSelector<?>) o).name.equals(name);
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
