// Part of the stand-in for WebObjects' EOAccess: the database behind the editing contexts. It reads the rows of the
// entities' tables and writes inserts, updates and deletes over JDBC (DriverManager, settings dbConnectURLGLOBAL,
// dbConnectUserGLOBAL, dbConnectPasswordGLOBAL read through ERXProperties).
package com.webobjects.eoaccess;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import com.webobjects.eocontrol.EOObjectStore;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.foundation.ERXProperties;

final class _EODatabaseStore extends EOObjectStore
{
	private static final Logger logger = Logger.getLogger(_EODatabaseStore.class);
	static final String LOCKING_FAILURE = "Optimistic locking failure";
	private static final int IN_LIST_SIZE = 500;

	private final EOModelGroup model;
	final EODatabaseContext databaseContext = new EODatabaseContext(this);
	private final Deque<Connection> idle = new ArrayDeque<Connection>();
	private final Map<String, Set<String>> tableColumns = new HashMap<String, Set<String>>();
	private final Set<String> warned = new HashSet<String>();
	private String connectedURL;

	_EODatabaseStore(EOModelGroup model)
	{
		this.model = model;
	}

	void register()
	{
		_setDefaultStore(this);
	}

	// ---------------------------------------------------------------- connections

	Connection connection() throws SQLException
	{
		String url = ERXProperties.stringForKey("dbConnectURLGLOBAL");
		if (url == null)
		{
			throw new SQLException("No database configured (setting dbConnectURLGLOBAL)");
		}
		synchronized (idle)
		{
			if (!url.equals(connectedURL))
			{
				closeIdle();
				tableColumns.clear();
				connectedURL = url;
			}
			while (!idle.isEmpty())
			{
				Connection c = idle.pop();
				if (!c.isClosed())
				{
					return c;
				}
			}
		}
		String user = ERXProperties.stringForKey("dbConnectUserGLOBAL");
		String password = ERXProperties.stringForKey("dbConnectPasswordGLOBAL");
		return DriverManager.getConnection(url, user == null ? "" : user, password == null ? "" : password);
	}

	void release(Connection c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			if (c.isClosed())
			{
				return;
			}
			if (!c.getAutoCommit())
			{
				c.rollback();
				c.setAutoCommit(true);
			}
			synchronized (idle)
			{
				if (idle.size() < 8)
				{
					idle.push(c);
					return;
				}
			}
			c.close();
		}
		catch (SQLException e)
		{
			logger.warn("Dropping a database connection: " + e.getMessage());
		}
	}

	private void closeIdle()
	{
		for (Connection c : idle)
		{
			try
			{
				c.close();
			}
			catch (SQLException e)
			{
				// already unusable
			}
		}
		idle.clear();
	}

	// ---------------------------------------------------------------- reading

	@Override
	protected List<Map<String, Object>> _fetchRows(String entityName, boolean deep, String attributeKey, Collection<?> values)
	{
		EOEntity entity = model.entityNamed(entityName);
		if (entity == null)
		{
			throw new IllegalArgumentException("No entity named " + entityName);
		}
		List<EOEntity> wanted = deep ? entity.concreteEntities() : (entity.isAbstract ? new ArrayList<EOEntity>() : java.util.Collections.singletonList(entity));
		Map<String, List<EOEntity>> byTable = new LinkedHashMap<String, List<EOEntity>>();
		for (EOEntity e : wanted)
		{
			List<EOEntity> list = byTable.get(e.table);
			if (list == null)
			{
				list = new ArrayList<EOEntity>();
				byTable.put(e.table, list);
			}
			list.add(e);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (values != null && values.isEmpty())
		{
			return rows;
		}
		Connection c = null;
		try
		{
			c = connection();
			for (Map.Entry<String, List<EOEntity>> table : byTable.entrySet())
			{
				readTable(c, table.getKey(), table.getValue(), attributeKey, values == null ? null : new ArrayList<Object>(values), rows);
			}
			return rows;
		}
		catch (SQLException e)
		{
			throw new EOGeneralAdaptorException("Fetch of " + entityName + " failed: " + e.getMessage(), e);
		}
		finally
		{
			release(c);
		}
	}

	private void readTable(Connection c, String table, List<EOEntity> wanted, String attributeKey, List<Object> values, List<Map<String, Object>> rows)
		throws SQLException
	{
		List<EOEntity> sharing = entitiesOfTable(table);
		String whereColumn = null;
		if (attributeKey != null)
		{
			EOAttribute attribute = wanted.get(0).attributes.get(attributeKey);
			if (attribute == null)
			{
				throw new IllegalArgumentException("Entity " + wanted.get(0).name + " has no attribute " + attributeKey);
			}
			whereColumn = attribute.columnName;
		}
		int chunks = values == null ? 1 : (values.size() + IN_LIST_SIZE - 1) / IN_LIST_SIZE;
		for (int chunk = 0; chunk < chunks; chunk++)
		{
			// This reads SELECT * of the whole table, narrowed only by the IN list on one
			// attribute, whereas WebObjects builds each SELECT from the entity's own column list
			// and the fetch's qualifier.
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
			List<Object> chunkValues = null;
			if (whereColumn != null)
			{
				chunkValues = values.subList(chunk * IN_LIST_SIZE, Math.min(values.size(), (chunk + 1) * IN_LIST_SIZE));
				sql.append(" WHERE ").append(whereColumn).append(" IN (");
				for (int i = 0; i < chunkValues.size(); i++)
				{
					sql.append(i == 0 ? "?" : ", ?");
				}
				sql.append(')');
			}
			PreparedStatement statement = c.prepareStatement(sql.toString());
			try
			{
				if (chunkValues != null)
				{
					for (int i = 0; i < chunkValues.size(); i++)
					{
						statement.setObject(i + 1, chunkValues.get(i));
					}
				}
				ResultSet rs = statement.executeQuery();
				Set<String> columns = columns(table, rs.getMetaData());
				while (rs.next())
				{
					// WebObjects puts an entity's restricting qualifier into the SQL. Here every
					// row of a shared table is fetched and assigned in Java to the first entity
					// whose discriminator value matches, or else to an entity without one, and
					// rows that fit no wanted entity are dropped.
					EOEntity rowEntity = classify(rs, columns, sharing);
					if (rowEntity == null || !wanted.contains(rowEntity))
					{
						continue;
					}
					Map<String, Object> row = new HashMap<String, Object>();
					for (EOAttribute attribute : rowEntity.attributes.values())
					{
						if (columns.contains(attribute.columnName))
						{
							row.put(attribute.name, convert(rs.getObject(attribute.columnName), attribute));
						}
						else
						{
							// WebObjects selects the attribute columns by name, so a column
							// missing from the table makes its fetch fail. Here the attribute is
							// read as null, and a warning is logged once per table and column.
							warnOnce(table + "." + attribute.columnName, "Column " + attribute.columnName + " of entity " + rowEntity.name + " is not in table "
								+ table);
							row.put(attribute.name, null);
						}
					}
					row.put(ENTITY_NAME_KEY, rowEntity.name);
					rows.add(row);
				}
				rs.close();
			}
			finally
			{
				statement.close();
			}
		}
	}

	private Set<String> columns(String table, ResultSetMetaData meta) throws SQLException
	{
		synchronized (tableColumns)
		{
			Set<String> columns = tableColumns.get(table);
			if (columns == null)
			{
				columns = new HashSet<String>();
				for (int i = 1; i <= meta.getColumnCount(); i++)
				{
					columns.add(meta.getColumnLabel(i).toUpperCase());
				}
				tableColumns.put(table, columns);
			}
			return columns;
		}
	}

	private void warnOnce(String key, String message)
	{
		synchronized (warned)
		{
			if (warned.add(key))
			{
				logger.warn(message);
			}
		}
	}

	/** the concrete entities stored in a table, the ones restricted by a discriminator first */
	private List<EOEntity> entitiesOfTable(String table)
	{
		List<EOEntity> restricted = new ArrayList<EOEntity>();
		List<EOEntity> others = new ArrayList<EOEntity>();
		for (EOEntity e : model.entities.values())
		{
			if (!e.isAbstract && table.equals(e.table))
			{
				(e.restrictKey != null ? restricted : others).add(e);
			}
		}
		restricted.addAll(others);
		return restricted;
	}

	private static EOEntity classify(ResultSet rs, Set<String> columns, List<EOEntity> sharing) throws SQLException
	{
		if (sharing.size() == 1)
		{
			return sharing.get(0);
		}
		for (EOEntity e : sharing)
		{
			if (e.restrictKey == null)
			{
				return e;
			}
			EOAttribute attribute = e.attributes.get(e.restrictKey);
			if (attribute != null && columns.contains(attribute.columnName) && sameValue(rs.getObject(attribute.columnName), e.restrictValue))
			{
				return e;
			}
		}
		return null;
	}

	private static boolean sameValue(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return a == b;
		}
		if (a instanceof Number || b instanceof Number)
		{
			try
			{
				return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim())) == 0;
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
		return a.toString().equals(b.toString());
	}

	/** a column value as the attribute's Java type */
	static Object convert(Object raw, EOAttribute attribute) throws SQLException
	{
		if (raw == null)
		{
			return null;
		}
		raw = rawValue(raw);
		String type = attribute.type;
		try
		{
			if (type.equals("String") || type.equals("Clob"))
			{
				return raw.toString();
			}
			if (type.equals("Timestamp"))
			{
				return raw instanceof NSTimestamp ? raw : new NSTimestamp(java.sql.Timestamp.valueOf(raw.toString()));
			}
			BigDecimal number = raw instanceof BigDecimal ? (BigDecimal) raw : new BigDecimal(raw.toString().trim());
			if (type.equals("Integer"))
			{
				return Integer.valueOf(number.intValue());
			}
			if (type.equals("Long"))
			{
				return Long.valueOf(number.longValue());
			}
			if (type.equals("Double"))
			{
				return Double.valueOf(number.doubleValue());
			}
			return number;
		}
		catch (IllegalArgumentException e)
		{
			throw new SQLException("Value '" + raw + "' of column " + attribute.columnName + " is not a " + type, e);
		}
	}

	// ---------------------------------------------------------------- writing

	@Override
	protected List<Map<String, Object>> _commit(List<Object[]> operations)
	{
		List<Map<String, Object>> stored = new ArrayList<Map<String, Object>>();
		Connection c = null;
		try
		{
			c = connection();
			c.setAutoCommit(false);
			for (Object[] operation : operations)
			{
				stored.add(execute(c, ((Integer) operation[0]).intValue(), (String) operation[1], map(operation[2]), map(operation[3])));
			}
			c.commit();
			c.setAutoCommit(true);
			return stored;
		}
		catch (SQLException e)
		{
			rollback(c);
			throw new EOGeneralAdaptorException(e.getMessage(), e);
		}
		catch (RuntimeException e)
		{
			rollback(c);
			throw e;
		}
		finally
		{
			release(c);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o)
	{
		return (Map<String, Object>) o;
	}

	private static void rollback(Connection c)
	{
		if (c != null)
		{
			try
			{
				c.rollback();
			}
			catch (SQLException e)
			{
				logger.error("Rollback failed: " + e.getMessage());
			}
		}
	}

	private Map<String, Object> execute(Connection c, int kind, String entityName, Map<String, Object> values, Map<String, Object> where)
		throws SQLException
	{
		EOEntity entity = model.entityNamed(entityName);
		List<Object> parameters = new ArrayList<Object>();
		List<EOAttribute> parameterAttributes = new ArrayList<EOAttribute>();
		StringBuilder sql = new StringBuilder();
		if (kind == INSERT)
		{
			StringBuilder marks = new StringBuilder();
			sql.append("INSERT INTO ").append(entity.table).append(" (");
			for (Map.Entry<String, Object> value : values.entrySet())
			{
				EOAttribute attribute = attribute(entity, value.getKey());
				if (parameters.size() > 0)
				{
					sql.append(", ");
					marks.append(", ");
				}
				sql.append(attribute.columnName);
				marks.append('?');
				parameters.add(value.getValue());
				parameterAttributes.add(attribute);
			}
			sql.append(") VALUES (").append(marks).append(')');
		}
		else if (kind == UPDATE_ONE)
		{
			sql.append("UPDATE ").append(entity.table).append(" SET ");
			boolean first = true;
			for (Map.Entry<String, Object> value : values.entrySet())
			{
				EOAttribute attribute = attribute(entity, value.getKey());
				sql.append(first ? "" : ", ").append(attribute.columnName).append(" = ?");
				first = false;
				parameters.add(value.getValue());
				parameterAttributes.add(attribute);
			}
			where(sql, entity, where, parameters, parameterAttributes);
		}
		else
		{
			sql.append("DELETE FROM ").append(entity.table);
			where(sql, entity, where, parameters, parameterAttributes);
		}
		PreparedStatement statement = c.prepareStatement(sql.toString());
		int count;
		try
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				bind(statement, i + 1, parameters.get(i), parameterAttributes.get(i));
			}
			count = statement.executeUpdate();
		}
		finally
		{
			statement.close();
		}
		if (logger.isDebugEnabled())
		{
			logger.debug(sql + " " + parameters + " -> " + count);
		}
		if ((kind == UPDATE_ONE || kind == DELETE_ONE) && count != 1)
		{
			throw new EOGeneralAdaptorException(LOCKING_FAILURE + ": " + (kind == UPDATE_ONE ? "update" : "delete") + " of " + entityName + " " + where
				+ " matched " + count + " rows (the row was changed or deleted by someone else)", null);
		}
		if (kind == INSERT || kind == UPDATE_ONE)
		{
			Map<String, Object> keys = new LinkedHashMap<String, Object>();
			for (String pk : entity.primaryKeys)
			{
				keys.put(pk, values != null && values.containsKey(pk) ? values.get(pk) : where.get(pk));
			}
			// WebObjects does not query a row again after saving it. Here each insert or update is
			// followed by a SELECT on the primary key, which takes each key value from the written
			// values or else from the WHERE values, and that row is returned.
			return readBack(c, entity, keys);
		}
		return null;
	}

	private Map<String, Object> readBack(Connection c, EOEntity entity, Map<String, Object> keys) throws SQLException
	{
		if (keys.isEmpty() || keys.containsValue(null))
		{
			return null;
		}
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(entity.table);
		List<Object> parameters = new ArrayList<Object>();
		List<EOAttribute> parameterAttributes = new ArrayList<EOAttribute>();
		where(sql, entity, keys, parameters, parameterAttributes);
		PreparedStatement statement = c.prepareStatement(sql.toString());
		try
		{
			for (int i = 0; i < parameters.size(); i++)
			{
				bind(statement, i + 1, parameters.get(i), parameterAttributes.get(i));
			}
			ResultSet rs = statement.executeQuery();
			Set<String> columns = columns(entity.table, rs.getMetaData());
			Map<String, Object> row = null;
			if (rs.next())
			{
				row = new HashMap<String, Object>();
				for (EOAttribute attribute : entity.attributes.values())
				{
					row.put(attribute.name, columns.contains(attribute.columnName) ? convert(rs.getObject(attribute.columnName), attribute) : null);
				}
			}
			rs.close();
			return row;
		}
		finally
		{
			statement.close();
		}
	}

	private static EOAttribute attribute(EOEntity entity, String key)
	{
		EOAttribute attribute = entity.attributes.get(key);
		if (attribute == null)
		{
			throw new IllegalArgumentException("Entity " + entity.name + " has no attribute " + key);
		}
		return attribute;
	}

	private static void where(StringBuilder sql, EOEntity entity, Map<String, Object> where, List<Object> parameters, List<EOAttribute> parameterAttributes)
	{
		boolean first = true;
		for (Map.Entry<String, Object> condition : where.entrySet())
		{
			EOAttribute attribute = attribute(entity, condition.getKey());
			sql.append(first ? " WHERE " : " AND ").append(attribute.columnName);
			first = false;
			if (condition.getValue() == null)
			{
				sql.append(" IS NULL");
			}
			else
			{
				sql.append(" = ?");
				parameters.add(condition.getValue());
				parameterAttributes.add(attribute);
			}
		}
	}

	static void bind(PreparedStatement statement, int index, Object value, EOAttribute attribute) throws SQLException
	{
		if (value == null || value == NSKeyValueCoding.NullValue)
		{
			statement.setNull(index, attribute.sqlType());
		}
		else if (value instanceof java.sql.Timestamp)
		{
			statement.setTimestamp(index, (java.sql.Timestamp) value);
		}
		else if (value instanceof java.util.Date)
		{
			statement.setTimestamp(index, new java.sql.Timestamp(((java.util.Date) value).getTime()));
		}
		else if (value instanceof Boolean)
		{
			statement.setString(index, ((Boolean) value).booleanValue() ? "Y" : "N");
		}
		else if (attribute.sqlType() == java.sql.Types.CLOB)
		{
			statement.setString(index, value.toString());
		}
		else
		{
			statement.setObject(index, value);
		}
	}

	// ---------------------------------------------------------------- raw SQL

	/** runs any SQL; a query gives its rows keyed by the upper-case column labels (or by the keys, positionally) */
	NSArray rawRows(String sql, NSArray keys)
	{
		Connection transaction = databaseContext.adaptorContext()._transaction();
		Connection c = null;
		try
		{
			c = transaction != null ? transaction : connection();
			Statement statement = c.createStatement();
			try
			{
				NSMutableArray<Object> rows = new NSMutableArray<Object>();
				if (!statement.execute(sql))
				{
					return rows;
				}
				ResultSet rs = statement.getResultSet();
				ResultSetMetaData meta = rs.getMetaData();
				int count = meta.getColumnCount();
				String[] labels = new String[count];
				for (int i = 0; i < count; i++)
				{
					labels[i] = keys != null && i < keys.count() ? keys.objectAtIndex(i).toString() : meta.getColumnLabel(i + 1).toUpperCase();
				}
				while (rs.next())
				{
					NSMutableDictionary<String, Object> row = new NSMutableDictionary<String, Object>();
					for (int i = 0; i < count; i++)
					{
						Object value = rawValue(rs.getObject(i + 1));
						row.setObjectForKey(value == null ? NSKeyValueCoding.NullValue : value, labels[i]);
					}
					rows.add(row);
				}
				rs.close();
				return rows;
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			throw new EOGeneralAdaptorException(e.getMessage(), e);
		}
		finally
		{
			if (c != transaction)
			{
				release(c);
			}
		}
	}

	private static Object rawValue(Object value) throws SQLException
	{
		if (value instanceof Clob)
		{
			Clob clob = (Clob) value;
			return clob.getSubString(1, (int) clob.length());
		}
		if (value instanceof java.sql.Timestamp)
		{
			return new NSTimestamp((java.sql.Timestamp) value);
		}
		if (value instanceof java.util.Date)
		{
			return new NSTimestamp((java.util.Date) value);
		}
		if (value instanceof java.time.LocalDateTime)
		{
			return new NSTimestamp(java.sql.Timestamp.valueOf((java.time.LocalDateTime) value));
		}
		if (value instanceof java.time.LocalDate)
		{
			return new NSTimestamp(java.sql.Timestamp.valueOf(((java.time.LocalDate) value).atStartOfDay()));
		}
		if (value instanceof java.time.OffsetDateTime)
		{
			return new NSTimestamp(java.sql.Timestamp.from(((java.time.OffsetDateTime) value).toInstant()));
		}
		return value;
	}
}
