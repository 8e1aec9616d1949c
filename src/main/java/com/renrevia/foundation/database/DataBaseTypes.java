package com.renrevia.foundation.database;

import com.webobjects.foundation.NSTimestamp;

import er.extensions.foundation.ERXProperties;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The SQL dialect of the configured database, told from its JDBC URL (setting dbConnectURLGLOBAL):
 * Oracle for jdbc:oracle: and for H2 in MODE=Oracle, MS SQL Server for jdbc:sqlserver:, jTDS
 * and H2 in MODE=MSSQLServer. Any other database gets the ANSI forms.
 */
public final class DataBaseTypes
{
	private DataBaseTypes()
	{
	}

	public static boolean isOracle()
	{
		String url = configuredURL();
		return url.startsWith("jdbc:oracle:") || (url.startsWith("jdbc:h2:") && url.contains(";mode=oracle"));
	}

	public static boolean isMsSqlServer()
	{
		String url = configuredURL();
		return url.startsWith("jdbc:sqlserver:") || url.startsWith("jdbc:jtds:sqlserver:") || (url.startsWith("jdbc:h2:") && url.contains(";mode=mssqlserver"));
	}

	/**
	 * The string concatenation operator: "+" on MS SQL Server, "||" otherwise.
	 */
	public static String concatenationCharacter()
	{
		return isMsSqlServer() ? "+" : "||";
	}

	/**
	 * The length of a string expression: LEN(x) on MS SQL Server, LENGTH(x) otherwise.
	 */
	public static String strLengthFunction(String expression)
	{
		return (isMsSqlServer() ? "LEN(" : "LENGTH(") + expression + ")";
	}

	/**
	 * The database's current date and time: SYSDATE on Oracle, GETDATE() on MS SQL Server,
	 * CURRENT_TIMESTAMP otherwise.
	 */
	public static String sqlDate()
	{
		if (isOracle())
		{
			return "SYSDATE";
		}
		return isMsSqlServer() ? "GETDATE()" : "CURRENT_TIMESTAMP";
	}

	/**
	 * The stored display start date that means "no start": 1 January 1900, 00:00.
	 */
	public static NSTimestamp defaultStartDateTimestamp()
	{
		return midnight(1900, Calendar.JANUARY, 1);
	}

	/**
	 * The stored display end date that means "no end": 31 December 2999, 00:00 (within the range
	 * of Oracle DATE and of SQL Server datetime).
	 */
	public static NSTimestamp defaultEndDateTimestamp()
	{
		return midnight(2999, Calendar.DECEMBER, 31);
	}

	private static NSTimestamp midnight(int year, int month, int day)
	{
		return new NSTimestamp(new Date(new GregorianCalendar(year, month, day).getTimeInMillis()));
	}

	private static String configuredURL()
	{
		String url = ERXProperties.stringForKey(IMConnectionPool.URL_SETTING);
		return url == null ? "" : url.trim().toLowerCase(Locale.ENGLISH);
	}
}
