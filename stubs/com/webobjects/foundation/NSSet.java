// Stand-in for WebObjects' com.webobjects.foundation.NSSet: an unordered collection of distinct objects, usable as a java.util.Set.
package com.webobjects.foundation;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class NSSet<E> extends AbstractSet<E> implements Set<E>, java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	final LinkedHashSet<E> set = new LinkedHashSet<E>();

	/**
	 * The constructor is package-private, while WebObjects' NSSet has a public no-argument
	 * constructor for an empty set.
	 */
	NSSet()
	{
	}

	public NSSet(NSArray<? extends E> a)
	{
		if (a != null)
		{
			set.addAll(a);
		}
	}

	public NSArray<E> allObjects()
	{
		NSMutableArray<E> result = new NSMutableArray<E>();
		for (E o : set)
		{
			result.addObject(o);
		}
		return result;
	}

	public boolean containsObject(Object o)
	{
		return o != null && set.contains(o);
	}

	public int count()
	{
		return set.size();
	}

	public Enumeration<E> objectEnumerator()
	{
		return Collections.enumeration(new java.util.ArrayList<E>(set));
	}

	@Override
	public Iterator<E> iterator()
	{
		final Iterator<E> it = set.iterator();
		final boolean mutable = this instanceof NSMutableSet;
		return new Iterator<E>()
		{
			public boolean hasNext()
			{
				return it.hasNext();
			}

			public E next()
			{
				return it.next();
			}

			public void remove()
			{
				if (!mutable)
				{
					throw new UnsupportedOperationException("NSSet is immutable");
				}
				it.remove();
			}
		};
	}

	@Override
	public int size()
	{
		return set.size();
	}

	@Override
	public boolean contains(Object o)
	{
		return set.contains(o);
	}

	@Override
	public boolean add(E e)
	{
		if (!(this instanceof NSMutableSet))
		{
			throw new UnsupportedOperationException("NSSet is immutable");
		}
		if (e == null)
		{
			throw new IllegalArgumentException("Attempt to insert null into an NSSet");
		}
		return set.add(e);
	}
}
