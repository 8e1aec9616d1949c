// Stand-in for WebObjects' com.webobjects.eocontrol.EOSortOrdering: a key path and a direction; sorts in memory with nulls
// placed as Oracle places them (last ascending, first descending).
package com.webobjects.eocontrol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

public class EOSortOrdering
{
	public static final NSSelector CompareAscending = new NSSelector("compareAscending");
	public static final NSSelector CompareDescending = new NSSelector("compareDescending");
	public static final NSSelector CompareCaseInsensitiveAscending = new NSSelector("compareCaseInsensitiveAscending");
	public static final NSSelector CompareCaseInsensitiveDescending = new NSSelector("compareCaseInsensitiveDescending");

	private final String key;
	final boolean ascending;
	final boolean caseInsensitive;

	/**
	 * The constructor is private here, so orderings come only from sortOrderingWithKey. The
	 * selector is reduced to two flags, with no selector() accessor. WebObjects' EOSortOrdering
	 * has a public constructor and keeps its selector.
	 */
	private EOSortOrdering(String key, NSSelector selector)
	{
		if (key == null || selector == null)
		{
			throw new IllegalArgumentException("EOSortOrdering needs a key and a selector");
		}
		this.key = key;
		String name = selector.toString();
		if (name.endsWith(":"))
		{
			name = name.substring(0, name.length() - 1);
		}
		if (name.equalsIgnoreCase("compareAscending"))
		{
			ascending = true;
			caseInsensitive = false;
		}
		else if (name.equalsIgnoreCase("compareDescending"))
		{
			ascending = false;
			caseInsensitive = false;
		}
		else if (name.equalsIgnoreCase("compareCaseInsensitiveAscending"))
		{
			ascending = true;
			caseInsensitive = true;
		}
		else if (name.equalsIgnoreCase("compareCaseInsensitiveDescending"))
		{
			ascending = false;
			caseInsensitive = true;
		}
		else
		{
			// Only the four compare selectors above are accepted. WebObjects sends whatever
			// selector was given to the compared values, so a custom comparison selector that
			// works there throws here.
			throw new IllegalArgumentException("Unknown sort selector " + name);
		}
	}

	public static EOSortOrdering sortOrderingWithKey(String key, NSSelector selector)
	{
		return new EOSortOrdering(key, selector);
	}

	public String key()
	{
		return key;
	}

	public static <T> NSArray<T> sortedArrayUsingKeyOrderArray(NSArray<T> array, NSArray<EOSortOrdering> sortOrderings)
	{
		NSMutableArray<T> result = new NSMutableArray<T>();
		if (array != null)
		{
			List<T> sorted = new ArrayList<T>(array);
			_sort(sorted, sortOrderings);
			for (T o : sorted)
			{
				result.addObject(o);
			}
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void sortArrayUsingKeyOrderArray(NSMutableArray<?> array, NSArray<EOSortOrdering> sortOrderings)
	{
		if (array == null)
		{
			return;
		}
		List sorted = new ArrayList(array);
		_sort(sorted, sortOrderings);
		array.clear();
		array.addAll(sorted);
	}

	/** sorts the list in place (stable) by the orderings, reading each object's values once */
	static <T> void _sort(List<T> list, List<EOSortOrdering> orderings)
	{
		if (orderings == null || orderings.isEmpty() || list.size() < 2)
		{
			return;
		}
		final List<EOSortOrdering> keys = new ArrayList<EOSortOrdering>();
		for (Object o : orderings)
		{
			if (o instanceof EOSortOrdering)
			{
				keys.add((EOSortOrdering) o);
			}
		}
		final Map<Object, Object[]> values = new IdentityHashMap<Object, Object[]>();
		for (T o : list)
		{
			Object[] v = new Object[keys.size()];
			for (int i = 0; i < v.length; i++)
			{
				v[i] = _EOKeyValue.valueForKeyPath(o, keys.get(i).key);
			}
			values.put(o, v);
		}
		list.sort(new Comparator<T>()
		{
			public int compare(T o1, T o2)
			{
				Object[] v1 = values.get(o1);
				Object[] v2 = values.get(o2);
				for (int i = 0; i < v1.length; i++)
				{
					int c = keys.get(i)._compare(v1[i], v2[i]);
					if (c != 0)
					{
						return c;
					}
				}
				return 0;
			}
		});
	}

	int _compare(Object a, Object b)
	{
		if (a == null || b == null)
		{
			if (a == b)
			{
				return 0;
			}
			// nulls are larger than any value (Oracle): last when ascending, first when descending
			int c = a == null ? 1 : -1;
			return ascending ? c : -c;
		}
		int c;
		if (caseInsensitive && a instanceof String && b instanceof String)
		{
			c = ((String) a).compareToIgnoreCase((String) b);
		}
		else
		{
			c = _EOKeyValue.compareValues(a, b);
		}
		return ascending ? c : -c;
	}

	@Override
	public String toString()
	{
		return "(" + key + ", " + (caseInsensitive ? "compareCaseInsensitive" : "compare") + (ascending ? "Ascending" : "Descending") + ")";
	}
}
