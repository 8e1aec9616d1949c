package com.renrevia.foundation.database;

import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.utilities.DatabaseContextDelegate;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSTimestamp;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.sql.rowset.serial.SerialClob;

import org.apache.log4j.Logger;

/**
 * SQL helpers of the content import (literals, keys, CLOBs) and the case-insensitive sort selectors.
 */
public class SQLHelper
{
	private static final Logger logger = Logger.getLogger(SQLHelper.class);

	/** Value types written as bare numbers; the other types are written as quoted strings. */
	private static final String[] NUMERIC_TYPES = { "INTEGER", "INT", "COUNTER", "FLOAT", "DOUBLE", "NUMBER", "NUMERIC", "DECIMAL", "LONG" };

	public SQLHelper()
	{
		super();
	}

	public static NSSelector compareCaseInsensitiveAscending()
	{
		return EOSortOrdering.CompareCaseInsensitiveAscending;
	}

	public static NSSelector compareCaseInsensitiveDescending()
	{
		return EOSortOrdering.CompareCaseInsensitiveDescending;
	}

	/**
	 * The timestamp as an SQL literal: TIMESTAMP '2024-01-05 14:30:15.000' (MS SQL Server:
	 * '2024-01-05 14:30:15.000'); NULL for null.
	 */
	public static String formatDate(NSTimestamp timestamp)
	{
		if (timestamp == null)
		{
			return "NULL";
		}
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timestamp);
		return DataBaseTypes.isMsSqlServer() ? "'" + text + "'" : "TIMESTAMP '" + text + "'";
	}

	/**
	 * A new, empty CLOB to insert, so that the row's locator can then be selected and written
	 * (setValueToClob): the Oracle way of storing large text.
	 */
	public static Clob getEmptyClob() throws SQLException
	{
		return new SerialClob(new char[0]);
	}

	/**
	 * Writes the text into the CLOB (from position 1, replacing what it held).
	 * <p>
	 * H2, which stands in for Oracle, hands out CLOBs that refuse writing ("Allocate a new object
	 * to set its value"); such a CLOB is reopened for writing before the text goes in, so it then
	 * carries the text the way an Oracle locator would.
	 */
	public static void setValueToClob(Clob clob, String value) throws SQLException
	{
		String text = value == null ? "" : value;
		try
		{
			if (clob.length() > text.length())
			{
				clob.truncate(text.length());
			}
			clob.setString(1, text);
		}
		catch (SQLFeatureNotSupportedException e)
		{
			reopenForWriting(clob, e);
			clob.setString(1, text);
		}
	}

	/**
	 * A value of the given type as an SQL literal: numeric types (INTEGER, COUNTER, FLOAT, ...) as
	 * the bare number, every other type as a quoted string with its quotes doubled; NULL for null
	 * data, and for blank data of a numeric type.
	 *
	 * @throws IllegalArgumentException
	 *         for data of a numeric type that is not a number
	 */
	public String formatValue(String type, String data)
	{
		if (data == null)
		{
			return "NULL";
		}
		String upperType = type == null ? "" : type.trim().toUpperCase(Locale.ENGLISH);
		for (String numericType : NUMERIC_TYPES)
		{
			if (numericType.equals(upperType))
			{
				return data.trim().length() == 0 ? "NULL" : new BigDecimal(data.trim()).toPlainString();
			}
		}
		return "'" + data.replace("'", "''") + "'";
	}

	/**
	 * A new primary key, in the format of every RECORDID.
	 */
	public String createPrimaryKey() throws CVIOException
	{
		return DatabaseContextDelegate.newPrimaryKey();
	}

	/**
	 * Puts an H2 CLOB (org.h2.jdbc.JdbcLob) back into its "new" state, the only state in which H2
	 * lets it be written.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void reopenForWriting(Clob clob, SQLFeatureNotSupportedException refusal) throws SQLException
	{
		try
		{
			for (Class<?> type = clob.getClass(); type != null; type = type.getSuperclass())
			{
				if (type.getName().equals("org.h2.jdbc.JdbcLob"))
				{
					Field state = type.getDeclaredField("state");
					state.setAccessible(true);
					state.set(clob, Enum.valueOf((Class) state.getType(), "NEW"));
					return;
				}
			}
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			logger.error("SQLHelper.setValueToClob(): cannot reopen the CLOB for writing", e);
		}
		throw refusal;
	}
}
