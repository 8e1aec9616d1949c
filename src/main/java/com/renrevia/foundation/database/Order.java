package com.renrevia.foundation.database;

/**
 * Sort direction of an SQL ORDER BY.
 */
public enum Order
{
	ASCENDING("ASC"), DESCENDING("DESC");

	private final String sql;

	private Order(String sql)
	{
		this.sql = sql;
	}

	/**
	 * The keyword to put after the sort column: "ASC" or "DESC".
	 */
	public String getSQL()
	{
		return sql;
	}

	/**
	 * The keyword too, as named queries take it in their _SQL_ASCDESC_ parameter.
	 */
	@Override
	public String toString()
	{
		return sql;
	}
}
