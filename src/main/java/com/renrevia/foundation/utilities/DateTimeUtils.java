package com.renrevia.foundation.utilities;

import com.renrevia.foundation.exceptions.CVDataFormatException;
import com.webobjects.foundation.NSTimestamp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;

import org.apache.log4j.Logger;

/**
 * Date helpers, in the JVM's time zone (the zone JDBC uses for timestamps).
 */
public final class DateTimeUtils
{
	private static final Logger logger = Logger.getLogger(DateTimeUtils.class);

	private DateTimeUtils()
	{
	}

	/**
	 * Formats the timestamp. Two pattern styles are accepted: java.text patterns
	 * ("MM-dd-yy_kkmm", CustomLogger) and the WebObjects "%" patterns of NSTimestampFormatter
	 * ("%Y-%m-%d %H:%M:%S", SurveyResults), which are translated first.
	 *
	 * @throws CVDataFormatException
	 *         for a null timestamp or pattern, or a pattern that is not valid
	 */
	public static String formatDate(NSTimestamp timestamp, String pattern) throws CVDataFormatException
	{
		if (timestamp == null || pattern == null)
		{
			CVDataFormatException exception = new CVDataFormatException("Nothing to format");
			exception.appendLogInfo("DateTimeUtils.formatDate() timestamp=" + timestamp + "; pattern=" + pattern);
			throw exception;
		}
		try
		{
			String javaPattern = pattern.indexOf('%') >= 0 ? javaPatternForPercentPattern(pattern) : pattern;
			return new SimpleDateFormat(javaPattern).format(timestamp);
		}
		catch (IllegalArgumentException e)
		{
			CVDataFormatException exception = new CVDataFormatException(e);
			exception.appendLogInfo("DateTimeUtils.formatDate() invalid pattern: " + pattern);
			throw exception;
		}
	}

	/**
	 * The day key of DBViewCount.dateOfCount: year * 1000 + day of the year (5 January 2024 gives
	 * 2024005).
	 */
	public static int dayOfTheYearWithYear(NSTimestamp timestamp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timestamp);
		return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Now plus the given number of days (minus for a negative number).
	 */
	public static NSTimestamp daysAdjustedFromNow(int days)
	{
		return new NSTimestamp().timestampByAddingGregorianUnits(0, 0, days, 0, 0, 0);
	}

	/**
	 * The first instant of the timestamp's day (00:00:00.000).
	 */
	public static NSTimestamp startOfDay(NSTimestamp timestamp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timestamp);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return new NSTimestamp(new Date(calendar.getTimeInMillis()));
	}

	/**
	 * The last millisecond of the timestamp's day (23:59:59.999).
	 */
	public static NSTimestamp endOfDay(NSTimestamp timestamp)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startOfDay(timestamp).getTime());
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return new NSTimestamp(new Date(calendar.getTimeInMillis()));
	}

	/**
	 * A length of time as days, hours, minutes and seconds (years and months stay 0, so
	 * BulkUpdateRequest's day count is exact). Null for a negative length.
	 */
	public static Duration toDuration(long milliseconds)
	{
		if (milliseconds < 0)
		{
			return null;
		}
		try
		{
			return DatatypeFactory.newInstance().newDurationDayTime(milliseconds);
		}
		catch (DatatypeConfigurationException e)
		{
			logger.error("DateTimeUtils.toDuration(): no DatatypeFactory", e);
			return null;
		}
	}

	/**
	 * Translates a "%" pattern of NSTimestampFormatter into a SimpleDateFormat pattern; the text
	 * between the conversions is quoted.
	 */
	private static String javaPatternForPercentPattern(String pattern)
	{
		StringBuilder sb = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			if (c != '%' || i + 1 == pattern.length())
			{
				literal.append(c);
				continue;
			}
			char conversion = pattern.charAt(++i);
			String field;
			switch (conversion)
			{
				case 'Y': field = "yyyy"; break;
				case 'y': field = "yy"; break;
				case 'm': field = "MM"; break;
				case 'd': field = "dd"; break;
				case 'e': field = "d"; break;
				case 'j': field = "DDD"; break;
				case 'H': field = "HH"; break;
				case 'I': field = "hh"; break;
				case 'M': field = "mm"; break;
				case 'S': field = "ss"; break;
				case 'F': field = "SSS"; break;
				case 'p': field = "a"; break;
				case 'b': field = "MMM"; break;
				case 'B': field = "MMMM"; break;
				case 'a': field = "EEE"; break;
				case 'A': field = "EEEE"; break;
				case 'Z': field = "zzz"; break;
				case 'z': field = "Z"; break;
				case '%': literal.append('%'); continue;
				default: throw new IllegalArgumentException("Unknown conversion %" + conversion);
			}
			appendQuoted(sb, literal);
			sb.append(field);
		}
		appendQuoted(sb, literal);
		return sb.toString();
	}

	private static void appendQuoted(StringBuilder sb, StringBuilder literal)
	{
		if (literal.length() > 0)
		{
			sb.append('\'').append(literal.toString().replace("'", "''")).append('\'');
			literal.setLength(0);
		}
	}
}
