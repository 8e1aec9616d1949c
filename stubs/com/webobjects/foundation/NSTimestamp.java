// Stand-in for WebObjects' com.webobjects.foundation.NSTimestamp: a java.sql.Timestamp with calendar arithmetic.
package com.webobjects.foundation;

import java.util.Calendar;
import java.util.Date;

/**
 * A timestamp whose Gregorian addition steps a default-zone Calendar from years down to seconds,
 * in that order, and keeps the nanoseconds.
 */
public class NSTimestamp extends java.sql.Timestamp
{
	private static final long serialVersionUID = 1L;

	public NSTimestamp()
	{
		super(System.currentTimeMillis());
	}

	public NSTimestamp(Date d)
	{
		super(d.getTime());
		if (d instanceof java.sql.Timestamp)
		{
			setNanos(((java.sql.Timestamp) d).getNanos());
		}
	}

	public NSTimestamp(java.sql.Timestamp t)
	{
		super(t.getTime());
		setNanos(t.getNanos());
	}

	public NSTimestamp timestampByAddingGregorianUnits(int years, int months, int days, int hours, int minutes, int seconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime());
		calendar.add(Calendar.YEAR, years);
		calendar.add(Calendar.MONTH, months);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		calendar.add(Calendar.MINUTE, minutes);
		calendar.add(Calendar.SECOND, seconds);
		java.sql.Timestamp result = new java.sql.Timestamp(calendar.getTimeInMillis());
		result.setNanos(getNanos());
		return new NSTimestamp(result);
	}
}
