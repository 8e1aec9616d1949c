// Stand-in for WebObjects' com.webobjects.foundation.NSMutableArray: the mutable NSArray.
package com.webobjects.foundation;

import java.util.Comparator;

public class NSMutableArray<E> extends NSArray<E>
{
	private static final long serialVersionUID = 1L;

	public NSMutableArray()
	{
		super();
	}

	public NSMutableArray(E object)
	{
		super(object);
	}

	public NSMutableArray(NSArray<? extends E> otherArray)
	{
		super(otherArray);
	}

	public void addObject(E o)
	{
		if (o == null)
		{
			throw new IllegalArgumentException("Attempt to insert null into an NSMutableArray");
		}
		objects.add(o);
		modCount++;
	}

	public void addObjectsFromArray(NSArray<? extends E> a)
	{
		if (a != null)
		{
			objects.addAll(a.objects);
			modCount++;
		}
	}

	public boolean removeObject(Object o)
	{
		boolean removed = false;
		while (o != null && objects.remove(o))
		{
			removed = true;
		}
		if (removed)
		{
			modCount++;
		}
		return removed;
	}

	public void removeObjectsInArray(NSArray<?> a)
	{
		if (a != null)
		{
			for (Object o : a.arrayList())
			{
				removeObject(o);
			}
		}
	}

	public void sortUsingComparator(final NSComparator c) throws NSComparator.ComparisonException
	{
		final NSComparator.ComparisonException[] failure = new NSComparator.ComparisonException[1];
		try
		{
			objects.sort(new Comparator<E>()
			{
				public int compare(E o1, E o2)
				{
					try
					{
						return c.compare(o1, o2);
					}
					catch (NSComparator.ComparisonException e)
					{
						failure[0] = e;
						throw new IllegalStateException(e);
					}
				}
			});
		}
		catch (IllegalStateException e)
		{
			if (failure[0] != null)
			{
				throw failure[0];
			}
			throw e;
		}
		modCount++;
	}

	/**
	 * This method and set take null without a check, unlike addObject; WebObjects' NSMutableArray
	 * refuses null here too.
	 */
	@Override
	public void add(int index, E element)
	{
		objects.add(index, element);
		modCount++;
	}

	@Override
	public E set(int index, E element)
	{
		return objects.set(index, element);
	}

	@Override
	public E remove(int index)
	{
		modCount++;
		return objects.remove(index);
	}

	@Override
	public void clear()
	{
		objects.clear();
		modCount++;
	}
}
