package com.renrevia.foundation.utilities;

import com.renrevia.foundation.exceptions.CVSystemException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The product's string helpers (not commons-lang's StringUtils).
 */
public final class StringUtils
{
	/** Width of one segment of a dotted object ID ("00004.00012"). */
	private static final int OBJECTID_SEGMENT_WIDTH = 5;

	private static final String YES = "Y";
	private static final String NO = "N";

	private StringUtils()
	{
	}

	/**
	 * True for a string with at least one non-blank character.
	 */
	public static boolean isNotNull(String value)
	{
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Same test as isNotNull: a blank id has no value ("If either id is blank, the result is the
	 * empty string", LookupCode.name).
	 */
	public static boolean hasValue(String value)
	{
		return isNotNull(value);
	}

	/**
	 * True for null, "" and blank strings.
	 */
	public static boolean isEmpty(String value)
	{
		return !isNotNull(value);
	}

	/**
	 * Reads a stored "Y"/"N" flag; anything but "Y" (any case) is false.
	 */
	public static boolean getBooleanValue(String flag)
	{
		return flag != null && YES.equalsIgnoreCase(flag.trim());
	}

	/**
	 * The stored flag for a boolean: "Y" or "N".
	 */
	public static String getStringValue(boolean value)
	{
		return value ? YES : NO;
	}

	/**
	 * One segment of a dotted object ID: the number zero-padded to the standard width of 5.
	 *
	 * @throws CVSystemException
	 *         for a negative number or one that does not fit in the width
	 */
	public static String formattedObjectID(int value) throws CVSystemException
	{
		if (value < 0 || String.valueOf(value).length() > OBJECTID_SEGMENT_WIDTH)
		{
			CVSystemException exception = new CVSystemException("Object ID segment out of range: " + value);
			exception.appendLogInfo("StringUtils.formattedObjectID() cannot format " + value + " in " + OBJECTID_SEGMENT_WIDTH + " digits");
			throw exception;
		}
		return formattedObjectID(value, OBJECTID_SEGMENT_WIDTH);
	}

	/**
	 * The number zero-padded to the given width; a longer number keeps all its digits, and a
	 * negative one keeps its sign (-1 with width 5 gives "-0001").
	 */
	public static String formattedObjectID(int value, int width)
	{
		return width > 0 ? String.format("%0" + width + "d", value) : String.valueOf(value);
	}

	/**
	 * The stored form of a reference key: trimmed, upper case, each run of white space made one
	 * underscore ("batch information" gives "BATCH_INFORMATION"). Null stays null.
	 */
	public static String formatReferenceKey(String referenceKey)
	{
		if (referenceKey == null)
		{
			return null;
		}
		return referenceKey.trim().replaceAll("\\s+", "_").toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Plain text of an HTML fragment: line and paragraph breaks become new lines, the other tags
	 * are dropped and entities are decoded.
	 */
	public static String htmlToText(String html)
	{
		if (html == null)
		{
			return null;
		}
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1\\s*>", "");
		text = text.replaceAll("(?i)<br\\s*/?>", "\n");
		text = text.replaceAll("(?i)</?(p|div|li|tr|h[1-6])(\\s[^>]*)?>", "\n");
		text = text.replaceAll("(?s)<!--.*?-->", "");
		text = text.replaceAll("<[^>]*>", "");
		return StringEscapeUtils.unescapeHtml(text);
	}

	/**
	 * Cuts the string so that its UTF-8 form holds at most maxBytes bytes, never splitting a
	 * character. With addEllipsis, a cut string ends in "..." within the same limit.
	 */
	public static String truncateUTF8(String value, int maxBytes, boolean addEllipsis)
	{
		if (value == null || value.getBytes(StandardCharsets.UTF_8).length <= maxBytes)
		{
			return value;
		}
		String ellipsis = addEllipsis ? "..." : "";
		int budget = Math.max(0, maxBytes - ellipsis.length());
		int bytes = 0;
		int end = 0;
		while (end < value.length())
		{
			int codePoint = value.codePointAt(end);
			int size = codePoint < 0x80 ? 1 : codePoint < 0x800 ? 2 : codePoint < 0x10000 ? 3 : 4;
			if (bytes + size > budget)
			{
				break;
			}
			bytes += size;
			end += Character.charCount(codePoint);
		}
		return value.substring(0, end) + ellipsis;
	}

	/**
	 * The readable properties of a bean, one "\n\tname: value" line each (the import log).
	 */
	public static String beanToString(Object bean) throws Exception
	{
		if (bean == null)
		{
			return "\n\tnull";
		}
		StringBuilder sb = new StringBuilder();
		BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
		for (PropertyDescriptor property : info.getPropertyDescriptors())
		{
			if (property.getReadMethod() != null)
			{
				sb.append("\n\t").append(property.getName()).append(": ").append(property.getReadMethod().invoke(bean));
			}
		}
		return sb.toString();
	}

	/**
	 * An identity for trace logs: the class name and the identity hash ("ERXEC@1b6d3586").
	 */
	public static String toId(Object object)
	{
		if (object == null)
		{
			return "null";
		}
		return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
	}

	/**
	 * A thread for trace logs: name and id.
	 */
	public static StringBuilder toSB(Thread thread)
	{
		StringBuilder sb = new StringBuilder("Thread[");
		if (thread != null)
		{
			sb.append(thread.getName()).append(", id=").append(thread.getId());
		}
		return sb.append(']');
	}
}
