// Part of the stand-in for WebObjects' EOControl: key-value coding over enterprise objects, dictionaries and plain
// objects (model keys first, then public methods key(), getKey(), isKey()), and the value comparisons that
// qualifiers and sort orderings use.
package com.webobjects.eocontrol;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;

final class _EOKeyValue
{
	private static final Map<String, Object> methods = new ConcurrentHashMap<String, Object>();
	private static final Object NO_METHOD = new Object();
	private static final Map<String, Pattern> patterns = new ConcurrentHashMap<String, Pattern>();

	private _EOKeyValue()
	{
	}

	static Object normalize(Object value)
	{
		return value == NSKeyValueCoding.NullValue ? null : value;
	}

	static Object valueForKey(Object target, String key)
	{
		if (target == null)
		{
			return null;
		}
		if (target instanceof EOCustomObject)
		{
			EOCustomObject eo = (EOCustomObject) target;
			EOClassDescription cd = eo._classDescription();
			if (cd != null && cd._hasKey(key))
			{
				return eo.storedValueForKey(key);
			}
		}
		else if (target instanceof NSDictionary)
		{
			return normalize(((NSDictionary<?, ?>) target).objectForKey(key));
		}
		else if (target instanceof Map)
		{
			return normalize(((Map<?, ?>) target).get(key));
		}
		Method method = accessor(target.getClass(), key);
		if (method == null)
		{
			throw new IllegalArgumentException("No key '" + key + "' on " + target.getClass().getName());
		}
		try
		{
			return normalize(method.invoke(target));
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException("Key '" + key + "': " + cause, cause);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException("Key '" + key + "': " + e, e);
		}
	}

	private static Method accessor(Class<?> c, String key)
	{
		String cacheKey = c.getName() + "#" + key;
		Object cached = methods.get(cacheKey);
		if (cached == null)
		{
			cached = NO_METHOD;
			String capitalized = key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
			for (String name : new String[] { key, "get" + capitalized, "is" + capitalized })
			{
				try
				{
					Method m = c.getMethod(name);
					if (m.getReturnType() != void.class)
					{
						m.setAccessible(true);
						cached = m;
						break;
					}
				}
				catch (NoSuchMethodException e)
				{
					// try the next form
				}
				catch (RuntimeException e)
				{
					// inaccessible: try the next form
				}
			}
			methods.put(cacheKey, cached);
		}
		return cached == NO_METHOD ? null : (Method) cached;
	}

	/**
	 * Every value the key path leads to: paths through to-many relationships (arrays) give one value per element;
	 * a null before the last key gives none; an array at the end gives its elements.
	 */
	@SuppressWarnings("unchecked")
	static List<Object> valuesForKeyPath(Object target, String keyPath)
	{
		List<Object> result = new ArrayList<Object>();
		Object[] bound = BOUND.get();
		collect(target, keyPath.split("\\."), 0, result, bound != null && bound[0] == target ? (Map<String, Object>) bound[1] : null);
		return result;
	}

	private static void collect(Object target, String[] keys, int index, List<Object> result, Map<String, Object> bindings)
	{
		if (target instanceof Collection && !(target instanceof Map))
		{
			for (Object element : new ArrayList<Object>((Collection<?>) target))
			{
				collect(element, keys, index, result, bindings);
			}
			return;
		}
		if (index == keys.length)
		{
			result.add(normalize(target));
			return;
		}
		if (target == null)
		{
			return;
		}
		if (index == keys.length - 1 && target instanceof EOCustomObject)
		{
			// a path ending in a to-one compares its foreign key, as the database would (no fetch needed)
			EOCustomObject eo = (EOCustomObject) target;
			EOClassDescription cd = eo._classDescription();
			EOClassDescription.Relationship relationship = cd == null ? null : cd.relationships.get(keys[index]);
			if (relationship != null && relationship.kind == EOClassDescription.TO_ONE)
			{
				result.add(eo._toOneKeyValue(relationship));
				return;
			}
		}
		Object value = valueForKey(target, keys[index]);
		if (value == null && index < keys.length - 1)
		{
			return;
		}
		Object element = bindings == null || !(value instanceof Collection) ? null : bindings.get(join(keys, index + 1));
		if (element != null)
		{
			// a to-many path bound by an AND qualifier: only its bound element (none when the relationship is empty)
			if (!((Collection<?>) value).contains(element))
			{
				return;
			}
			value = element;
		}
		collect(value, keys, index + 1, result, bindings);
	}

	/** while an AND qualifier is evaluated: {the object, to-many path -> its bound element} */
	private static final ThreadLocal<Object[]> BOUND = new ThreadLocal<Object[]>();
	private static final Object NO_ELEMENT = new Object();

	/**
	 * Whether every term holds for one choice of an element of each to-many path that two or more terms reach
	 * through: EOF joins a relationship path once per fetch (one table alias per path), so such terms speak of the
	 * same row. Other paths keep "any element" (a NOT keeps its own reading).
	 */
	@SuppressWarnings("unchecked")
	static boolean evaluateJoined(Object object, List<EOQualifier> terms)
	{
		Object[] outer = BOUND.get();
		Map<String, Object> bindings = new HashMap<String, Object>();
		if (outer != null && outer[0] == object)
		{
			bindings.putAll((Map<String, Object>) outer[1]);
		}
		List<String> paths = sharedToManyPaths(object, terms);
		paths.removeAll(bindings.keySet());
		BOUND.set(new Object[] { object, bindings });
		try
		{
			return bind(object, paths, 0, bindings, terms);
		}
		finally
		{
			BOUND.set(outer);
		}
	}

	private static boolean bind(Object object, List<String> paths, int index, Map<String, Object> bindings, List<EOQualifier> terms)
	{
		if (index == paths.size())
		{
			for (EOQualifier q : terms)
			{
				if (!q._evaluate(object))
				{
					return false;
				}
			}
			return true;
		}
		String path = paths.get(index);
		Set<Object> elements = new LinkedHashSet<Object>(valuesForKeyPath(object, path));
		if (elements.isEmpty())
		{
			elements.add(NO_ELEMENT);
		}
		try
		{
			for (Object element : elements)
			{
				bindings.put(path, element);
				if (bind(object, paths, index + 1, bindings, terms))
				{
					return true;
				}
			}
			return false;
		}
		finally
		{
			bindings.remove(path);
		}
	}

	/** the to-many paths (by the model) that two or more of the terms reach through, shorter ones first */
	private static List<String> sharedToManyPaths(Object object, List<EOQualifier> terms)
	{
		List<String> shared = new ArrayList<String>();
		EOClassDescription root = object instanceof EOCustomObject ? ((EOCustomObject) object)._classDescription() : null;
		Set<String> seen = new HashSet<String>();
		for (EOQualifier term : terms)
		{
			Set<String> paths = new HashSet<String>();
			for (String keyPath : keyPaths(term, new ArrayList<String>()))
			{
				String[] keys = keyPath.split("\\.");
				EOClassDescription cd = root;
				for (int i = 0; cd != null && i < keys.length; i++)
				{
					EOClassDescription.Relationship relationship = cd.relationships.get(keys[i]);
					if (relationship != null && relationship.isToMany())
					{
						paths.add(join(keys, i + 1));
					}
					cd = relationship == null ? null : relationship.destination();
				}
			}
			for (String path : paths)
			{
				if (!seen.add(path) && !shared.contains(path))
				{
					shared.add(path);
				}
			}
		}
		Collections.sort(shared, (a, b) -> a.split("\\.").length - b.split("\\.").length);
		return shared;
	}

	private static List<String> keyPaths(EOQualifier q, List<String> into)
	{
		if (q instanceof EOKeyValueQualifier)
		{
			into.add(((EOKeyValueQualifier) q).key);
		}
		else if (q instanceof EOKeyComparisonQualifier)
		{
			into.add(((EOKeyComparisonQualifier) q).leftKey);
			into.add(((EOKeyComparisonQualifier) q).rightKey);
		}
		else if (q instanceof EOAndQualifier || q instanceof EOOrQualifier)
		{
			for (EOQualifier term : q instanceof EOAndQualifier ? ((EOAndQualifier) q).qualifiers : ((EOOrQualifier) q).qualifiers)
			{
				keyPaths(term, into);
			}
		}
		return into;
	}

	private static String join(String[] keys, int count)
	{
		return String.join(".", java.util.Arrays.copyOf(keys, count));
	}

	/** the value a key path leads to: the first one when it goes through a to-many relationship */
	static Object valueForKeyPath(Object target, String keyPath)
	{
		List<Object> values = valuesForKeyPath(target, keyPath);
		for (Object value : values)
		{
			if (value != null)
			{
				return value;
			}
		}
		return null;
	}

	static EOGlobalID globalID(EOCustomObject eo)
	{
		return eo._globalID();
	}

	static BigDecimal number(Object o)
	{
		if (o instanceof BigDecimal)
		{
			return (BigDecimal) o;
		}
		if (o instanceof Number)
		{
			if (o instanceof Double || o instanceof Float)
			{
				double d = ((Number) o).doubleValue();
				if (Double.isNaN(d) || Double.isInfinite(d))
				{
					return null;
				}
				return BigDecimal.valueOf(d);
			}
			return new BigDecimal(o.toString());
		}
		if (o instanceof String)
		{
			try
			{
				return new BigDecimal(((String) o).trim());
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		if (o instanceof Boolean)
		{
			return ((Boolean) o).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		return null;
	}

	/** equality as the database would see it: EOs by global ID, numbers numerically, dates by time */
	static boolean equalValues(Object a, Object b)
	{
		a = normalize(a);
		b = normalize(b);
		if (a == b)
		{
			return true;
		}
		if (a == null || b == null)
		{
			return false;
		}
		if (a instanceof EOCustomObject || b instanceof EOCustomObject)
		{
			if (a instanceof EOCustomObject && b instanceof EOCustomObject)
			{
				EOGlobalID ga = globalID((EOCustomObject) a);
				EOGlobalID gb = globalID((EOCustomObject) b);
				return ga != null && ga.equals(gb);
			}
			EOCustomObject eo = (EOCustomObject) (a instanceof EOCustomObject ? a : b);
			Object other = a instanceof EOCustomObject ? b : a;
			Object key = eo._primaryKeyValue();
			return key != null && equalValues(key, other);
		}
		if (a instanceof Number || b instanceof Number)
		{
			BigDecimal na = number(a);
			BigDecimal nb = number(b);
			return na != null && nb != null && na.compareTo(nb) == 0;
		}
		if (a instanceof java.util.Date && b instanceof java.util.Date)
		{
			return compareDates((java.util.Date) a, (java.util.Date) b) == 0;
		}
		return a.equals(b);
	}

	private static int compareDates(java.util.Date a, java.util.Date b)
	{
		java.sql.Timestamp ta = a instanceof java.sql.Timestamp ? (java.sql.Timestamp) a : new java.sql.Timestamp(a.getTime());
		java.sql.Timestamp tb = b instanceof java.sql.Timestamp ? (java.sql.Timestamp) b : new java.sql.Timestamp(b.getTime());
		return ta.compareTo(tb);
	}

	/** ordering of two non-null values; numbers numerically, strings case-sensitively, dates by time */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static int compareValues(Object a, Object b)
	{
		if (a instanceof Number || b instanceof Number)
		{
			BigDecimal na = number(a);
			BigDecimal nb = number(b);
			if (na != null && nb != null)
			{
				return na.compareTo(nb);
			}
		}
		if (a instanceof java.util.Date && b instanceof java.util.Date)
		{
			return compareDates((java.util.Date) a, (java.util.Date) b);
		}
		if (a instanceof EOCustomObject && b instanceof EOCustomObject)
		{
			return String.valueOf(((EOCustomObject) a)._primaryKeyValue()).compareTo(String.valueOf(((EOCustomObject) b)._primaryKeyValue()));
		}
		if (a instanceof Comparable && a.getClass().isInstance(b))
		{
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}

	/** LIKE with * (any characters) and ? (one character) as wildcards */
	static boolean like(Object value, Object pattern, boolean caseInsensitive)
	{
		if (value == null || pattern == null)
		{
			return false;
		}
		String p = pattern.toString();
		String cacheKey = (caseInsensitive ? "i:" : "s:") + p;
		Pattern compiled = patterns.get(cacheKey);
		if (compiled == null)
		{
			StringBuilder regex = new StringBuilder();
			StringBuilder literal = new StringBuilder();
			for (int i = 0; i < p.length(); i++)
			{
				char c = p.charAt(i);
				if (c == '*' || c == '?')
				{
					if (literal.length() > 0)
					{
						regex.append(Pattern.quote(literal.toString()));
						literal.setLength(0);
					}
					regex.append(c == '*' ? ".*" : ".");
				}
				else
				{
					literal.append(c);
				}
			}
			if (literal.length() > 0)
			{
				regex.append(Pattern.quote(literal.toString()));
			}
			int flags = Pattern.DOTALL | (caseInsensitive ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
			compiled = Pattern.compile(regex.toString(), flags);
			if (patterns.size() > 10000)
			{
				patterns.clear();
			}
			patterns.put(cacheKey, compiled);
		}
		return compiled.matcher(value.toString()).matches();
	}

	static List<Object> emptyList()
	{
		return Collections.emptyList();
	}
}
