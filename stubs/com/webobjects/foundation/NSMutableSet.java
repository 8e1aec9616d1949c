// Stand-in for WebObjects' com.webobjects.foundation.NSMutableSet: the mutable NSSet.
package com.webobjects.foundation;

/**
 * A mutable set whose add methods all go through add().
 */
public class NSMutableSet<E> extends NSSet<E>
{
	private static final long serialVersionUID = 1L;

	public NSMutableSet()
	{
		super();
	}

	public void addObject(E o)
	{
		add(o);
	}

	public void addObjectsFromArray(NSArray<? extends E> a)
	{
		if (a != null)
		{
			for (E o : a)
			{
				add(o);
			}
		}
	}

	@Override
	public boolean remove(Object o)
	{
		return set.remove(o);
	}
}
