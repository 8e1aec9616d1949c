// Stand-in for WebObjects' com.webobjects.eoaccess.EOAttribute: an attribute of an entity and the column it is stored in.
package com.webobjects.eoaccess;

/**
 * Attributes here are fixed once built, with no public constructor or setters, unlike WebObjects,
 * where name, column name and width can be set.
 */
public class EOAttribute
{
	final String name;
	final String columnName;
	final String type;
	final int width;
	final boolean classProperty;
	final boolean lock;

	EOAttribute(String name, String columnName, String type, int width, boolean classProperty, boolean lock)
	{
		this.name = name;
		this.columnName = columnName;
		this.type = type;
		this.width = width;
		this.classProperty = classProperty;
		this.lock = lock;
	}

	public String name()
	{
		return name;
	}

	/** the VARCHAR2 width, 0 when the model gives none */
	public int width()
	{
		return width;
	}

	Class<?> valueClass()
	{
		if (type.equals("Integer"))
		{
			return Integer.class;
		}
		if (type.equals("Long"))
		{
			return Long.class;
		}
		if (type.equals("Double"))
		{
			return Double.class;
		}
		if (type.equals("BigDecimal"))
		{
			return java.math.BigDecimal.class;
		}
		if (type.equals("Timestamp"))
		{
			return com.webobjects.foundation.NSTimestamp.class;
		}
		return String.class;
	}

	int sqlType()
	{
		if (type.equals("Integer"))
		{
			return java.sql.Types.INTEGER;
		}
		if (type.equals("Long"))
		{
			return java.sql.Types.BIGINT;
		}
		if (type.equals("Double"))
		{
			return java.sql.Types.DOUBLE;
		}
		if (type.equals("BigDecimal"))
		{
			return java.sql.Types.DECIMAL;
		}
		if (type.equals("Timestamp"))
		{
			return java.sql.Types.TIMESTAMP;
		}
		if (type.equals("Clob"))
		{
			return java.sql.Types.CLOB;
		}
		return java.sql.Types.VARCHAR;
	}

	@Override
	public String toString()
	{
		return "<EOAttribute " + name + " " + columnName + " " + type + ">";
	}
}
