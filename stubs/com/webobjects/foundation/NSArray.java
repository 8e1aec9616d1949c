// Stand-in for WebObjects' com.webobjects.foundation.NSArray: an immutable ordered list, usable as a java.util.List.
package com.webobjects.foundation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.RandomAccess;

/**
 * An immutable list held in a private ArrayList. Its Foundation-style methods wrap the
 * java.util.List ones, while sorting and mutableClone copy the elements into a new NSMutableArray.
 */
public class NSArray<E> extends AbstractList<E> implements List<E>, RandomAccess, java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	public static final NSArray EmptyArray = new NSArray();

	ArrayList<E> objects;

	public NSArray()
	{
		objects = new ArrayList<E>();
	}

	public NSArray(E object)
	{
		this();
		if (object == null)
		{
			throw new IllegalArgumentException("Attempt to insert null into an NSArray");
		}
		objects.add(object);
	}

	public NSArray(E[] objects)
	{
		this();
		if (objects != null)
		{
			for (E object : objects)
			{
				if (object != null)
				{
					this.objects.add(object);
				}
			}
		}
	}

	public NSArray(NSArray<? extends E> otherArray)
	{
		this();
		if (otherArray != null)
		{
			objects.addAll(otherArray.objects);
		}
	}

	NSArray(Collection<? extends E> collection, boolean dummy)
	{
		this();
		objects.addAll(collection);
	}

	public int count()
	{
		return objects.size();
	}

	public E objectAtIndex(int index)
	{
		if (index < 0 || index >= objects.size())
		{
			throw new IllegalArgumentException("Index (" + index + ") out of bounds [0, " + (objects.size() - 1) + "]");
		}
		return objects.get(index);
	}

	public boolean containsObject(Object o)
	{
		return o != null && objects.contains(o);
	}

	public int indexOfObject(Object o)
	{
		return o == null ? -1 : objects.indexOf(o);
	}

	public E lastObject()
	{
		return objects.isEmpty() ? null : objects.get(objects.size() - 1);
	}

	public Enumeration<E> objectEnumerator()
	{
		return Collections.enumeration(new ArrayList<E>(objects));
	}

	public NSArray<E> subarrayWithRange(NSRange r)
	{
		if (r == null)
		{
			return new NSArray<E>();
		}
		if (r.location < 0 || r.length < 0 || r.location + r.length > objects.size())
		{
			throw new IllegalArgumentException("Range " + r + " out of bounds [0, " + objects.size() + "]");
		}
		return new NSArray<E>(objects.subList(r.location, r.location + r.length), true);
	}

	public NSArray<E> sortedArrayUsingComparator(NSComparator c) throws NSComparator.ComparisonException
	{
		NSMutableArray<E> result = new NSMutableArray<E>(this);
		result.sortUsingComparator(c);
		return result;
	}

	public NSMutableArray<E> mutableClone()
	{
		return new NSMutableArray<E>(this);
	}

	public ArrayList<E> arrayList()
	{
		return new ArrayList<E>(objects);
	}

	@Override
	public E get(int index)
	{
		return objects.get(index);
	}

	@Override
	public int size()
	{
		return objects.size();
	}

	@Override
	public boolean contains(Object o)
	{
		return objects.contains(o);
	}

	@Override
	public int indexOf(Object o)
	{
		return objects.indexOf(o);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < objects.size(); i++)
		{
			if (i > 0)
			{
				sb.append(", ");
			}
			Object o = objects.get(i);
			if (o instanceof String)
			{
				sb.append('"').append(o).append('"');
			}
			else
			{
				sb.append(o);
			}
		}
		return sb.append(')').toString();
	}
}
