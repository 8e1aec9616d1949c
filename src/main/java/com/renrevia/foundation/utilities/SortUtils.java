package com.renrevia.foundation.utilities;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the values of a dictionary keyed by display name.
 */
public final class SortUtils
{
	/** Case-insensitive, with the exact order breaking ties ("a" before "B" before "b"). */
	private static final Comparator<Object> KEY_ORDER = new Comparator<Object>()
	{
		public int compare(Object o1, Object o2)
		{
			String s1 = String.valueOf(o1);
			String s2 = String.valueOf(o2);
			int result = s1.compareToIgnoreCase(s2);
			return result != 0 ? result : s1.compareTo(s2);
		}
	};

	private SortUtils()
	{
	}

	/**
	 * The dictionary's values in ascending order of their keys.
	 */
	public static NSArray sortAscendingDictionaryKeyObjects(NSMutableDictionary dictionary)
	{
		return valuesInKeyOrder(dictionary, KEY_ORDER);
	}

	/**
	 * The dictionary's values in descending order of their keys.
	 */
	public static NSArray sortDescendingDictionaryKeyObjects(NSMutableDictionary dictionary)
	{
		return valuesInKeyOrder(dictionary, Collections.reverseOrder(KEY_ORDER));
	}

	@SuppressWarnings("unchecked")
	private static NSArray valuesInKeyOrder(NSMutableDictionary dictionary, Comparator<Object> order)
	{
		NSMutableArray values = new NSMutableArray();
		if (dictionary != null)
		{
			List<Object> keys = new ArrayList<Object>(dictionary.allKeys());
			Collections.sort(keys, order);
			for (Object key : keys)
			{
				values.addObject(dictionary.objectForKey(key));
			}
		}
		return values;
	}
}
