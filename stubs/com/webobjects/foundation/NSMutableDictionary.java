// Stand-in for WebObjects' com.webobjects.foundation.NSMutableDictionary: the mutable NSDictionary.
package com.webobjects.foundation;

/**
 * A mutable dictionary that writes into the inherited map. setObjectForKey rejects a null key or
 * value, whereas takeValueForKey removes the key when the value is null.
 */
public class NSMutableDictionary<K, V> extends NSDictionary<K, V>
{
	private static final long serialVersionUID = 1L;

	public NSMutableDictionary()
	{
		super();
	}

	public NSMutableDictionary(NSDictionary<? extends K, ? extends V> d)
	{
		super();
		if (d != null)
		{
			map.putAll(d.map);
		}
	}

	public void setObjectForKey(V o, K key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("Attempt to insert null key into an NSMutableDictionary");
		}
		if (o == null)
		{
			throw new IllegalArgumentException("Attempt to insert null value into an NSMutableDictionary (key " + key + ")");
		}
		map.put(key, o);
	}

	@SuppressWarnings("unchecked")
	public void takeValueForKey(Object value, String key)
	{
		if (value == null)
		{
			map.remove(key);
		}
		else
		{
			map.put((K) key, (V) value);
		}
	}
}
