package com.renrevia.foundation.data;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;

import java.io.IOException;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exports query results as XML (see ExportStreamHandler for the format).
 */
public final class SQLGenerator
{
	/** Rows between two progress reports within one table. */
	private static final int PROGRESS_INTERVAL = 1000;
	private static final Pattern FROM_TABLE = Pattern.compile("(?i)\\bfrom\\s+([A-Za-z_][A-Za-z0-9_$#]*)");

	private SQLGenerator()
	{
	}

	/**
	 * Runs the SELECT on the caller's connection and writes each row into the handler, under an
	 * element named after the table the rows come from (nothing is written when there are none).
	 * The table's name and row count go to the status as the minor status, every 1000 rows and at
	 * the end.
	 *
	 * @return the number of rows written
	 * @throws IllegalStateException
	 *         when the query or the writing fails (logged first): an export must not go on silently
	 *         without a table
	 */
	public static long generateXMLForResultSet(String sql, Connection connection, IProgressStatus status, ExportStreamHandler handler)
	{
		long rows = 0;
		String table = null;
		try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(sql))
		{
			ResultSetMetaData metaData = resultSet.getMetaData();
			table = tableName(sql, metaData);
			String[] columns = new String[metaData.getColumnCount()];
			for (int i = 0; i < columns.length; i++)
			{
				columns[i] = xmlName(metaData.getColumnLabel(i + 1));
			}
			String[] values = new String[columns.length];
			while (resultSet.next())
			{
				if (rows == 0)
				{
					handler.startTable(table);
				}
				for (int i = 0; i < columns.length; i++)
				{
					values[i] = text(resultSet, i + 1, metaData.getColumnType(i + 1));
				}
				handler.writeRecord(table, columns, values);
				if (++rows % PROGRESS_INTERVAL == 0 && status != null)
				{
					status.setMinorStatus(table + ": " + rows + " records");
				}
			}
			if (rows > 0)
			{
				handler.endTable(table);
			}
		}
		catch (SQLException | IOException e)
		{
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo("SQLGenerator.generateXMLForResultSet() failed after " + rows + " rows of " + table + "; sql=" + sql);
			ExceptionLogWriter.logException(exception.originalThrownCondition(), exception.loggedInfo());
			throw new IllegalStateException(exception.loggedInfo(), e);
		}
		if (status != null)
		{
			status.setMinorStatus(table + ": " + rows + " records");
		}
		return rows;
	}

	/** The table of the first column, else the first table after FROM, else "ROWS". */
	private static String tableName(String sql, ResultSetMetaData metaData) throws SQLException
	{
		String table = metaData.getColumnCount() > 0 ? metaData.getTableName(1) : null;
		if (table == null || table.length() == 0)
		{
			Matcher matcher = FROM_TABLE.matcher(sql);
			table = matcher.find() ? matcher.group(1) : "ROWS";
		}
		return xmlName(table.toUpperCase(Locale.ENGLISH));
	}

	/** A valid XML element name: characters other than letters, digits, '_', '-' and '.' become '_'. */
	private static String xmlName(String name)
	{
		String result = name == null ? "" : name.replaceAll("[^A-Za-z0-9_.\\-]", "_");
		return result.length() == 0 || !Character.isLetter(result.charAt(0)) && result.charAt(0) != '_' ? "_" + result : result;
	}

	/** The column's value as text: CLOBs read whole, binary data in base64, timestamps as JDBC prints them. */
	private static String text(ResultSet resultSet, int column, int type) throws SQLException, IOException
	{
		switch (type)
		{
			case Types.CLOB:
			case Types.NCLOB:
				Clob clob = resultSet.getClob(column);
				if (clob == null)
				{
					return null;
				}
				StringBuilder sb = new StringBuilder();
				try (Reader reader = clob.getCharacterStream())
				{
					char[] buffer = new char[8192];
					for (int n; (n = reader.read(buffer)) > 0;)
					{
						sb.append(buffer, 0, n);
					}
				}
				return sb.toString();
			case Types.BLOB:
				Blob blob = resultSet.getBlob(column);
				return blob == null ? null : Base64.getEncoder().encodeToString(blob.getBytes(1, (int) blob.length()));
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				byte[] bytes = resultSet.getBytes(column);
				return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
			default:
				Object value = resultSet.getObject(column);
				return value == null ? null : value.toString();
		}
	}
}
