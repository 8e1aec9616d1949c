// Stand-in for WebObjects' com.webobjects.foundation.NSDictionary: an immutable map with insertion order kept.
package com.webobjects.foundation;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

public class NSDictionary<K, V> implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

	/**
	 * The constructor is package-private, so only NSMutableDictionary can create one, while
	 * WebObjects' NSDictionary has a public no-argument constructor.
	 */
	NSDictionary()
	{
	}

	public V objectForKey(Object key)
	{
		return key == null ? null : map.get(key);
	}

	public Object valueForKey(String key)
	{
		return objectForKey(key);
	}

	public NSArray<K> allKeys()
	{
		NSMutableArray<K> keys = new NSMutableArray<K>();
		for (K key : map.keySet())
		{
			keys.addObject(key);
		}
		return keys;
	}

	public Enumeration<K> keyEnumerator()
	{
		return Collections.enumeration(new java.util.ArrayList<K>(map.keySet()));
	}

	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}

	public V get(Object key)
	{
		return map.get(key);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NSDictionary && ((NSDictionary<?, ?>) o).map.equals(map);
	}

	@Override
	public int hashCode()
	{
		return map.hashCode();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("{");
		for (java.util.Map.Entry<K, V> e : map.entrySet())
		{
			sb.append(e.getKey()).append(" = ").append(e.getValue()).append("; ");
		}
		return sb.append('}').toString();
	}
}
