package com.renrevia.foundation.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The process-wide cache of values kept outside any editing context ("NonEC"), by cache type and
 * key. The type picks a region: 1 error-message and error-page plists per locale, 4 data-list
 * values, 7 localized names, 8, 10-21 and 23 global IDs per entity. Thread-safe; a miss is null.
 * Other cluster members' changes arrive through IERJGroupsSynchronizer, which removes keys here.
 */
public final class CacheLoader
{
	private static final ConcurrentMap<Integer, ConcurrentMap<String, Object>> regions = new ConcurrentHashMap<Integer, ConcurrentMap<String, Object>>();

	private CacheLoader()
	{
	}

	/**
	 * The value cached under the key in the region, or null.
	 */
	public static Object fetchNonECValueForKey(int cacheType, String key)
	{
		ConcurrentMap<String, Object> region = regions.get(cacheType);
		return region == null || key == null ? null : region.get(key);
	}

	/**
	 * Caches the value under the key, replacing any earlier one; a null value removes the key.
	 */
	public static void mapKeyToNonECValue(int cacheType, String key, Object value)
	{
		if (key == null)
		{
			return;
		}
		if (value == null)
		{
			removeValueForKey(cacheType, key);
			return;
		}
		regions.computeIfAbsent(cacheType, type -> new ConcurrentHashMap<String, Object>()).put(key, value);
	}

	public static void removeValueForKey(int cacheType, String key)
	{
		ConcurrentMap<String, Object> region = regions.get(cacheType);
		if (region != null && key != null)
		{
			region.remove(key);
		}
	}
}
