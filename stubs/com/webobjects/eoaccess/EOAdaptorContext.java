// Stand-in for WebObjects' com.webobjects.eoaccess.EOAdaptorContext: one JDBC transaction at a time. While it is open,
// raw SQL from the thread that holds the database context's lock runs in it.
package com.webobjects.eoaccess;

import java.sql.Connection;
import java.sql.SQLException;

public class EOAdaptorContext
{
	private final _EODatabaseStore store;
	private final EODatabaseContext databaseContext;
	private Connection transaction;

	EOAdaptorContext(_EODatabaseStore store, EODatabaseContext databaseContext)
	{
		this.store = store;
		this.databaseContext = databaseContext;
	}

	public boolean hasOpenTransaction()
	{
		return transaction != null;
	}

	public void beginTransaction()
	{
		try
		{
			Connection c = store.connection();
			c.setAutoCommit(false);
			transaction = c;
		}
		catch (SQLException e)
		{
			throw new EOGeneralAdaptorException(e.getMessage(), e);
		}
	}

	public void commitTransaction()
	{
		Connection c = transaction;
		transaction = null;
		try
		{
			c.commit();
		}
		catch (SQLException e)
		{
			throw new EOGeneralAdaptorException(e.getMessage(), e);
		}
		finally
		{
			store.release(c);
		}
	}

	public void rollbackTransaction()
	{
		Connection c = transaction;
		transaction = null;
		store.release(c);
	}

	/** the open transaction, for the thread that holds the database context's lock */
	Connection _transaction()
	{
		return databaseContext._isLockedByCurrentThread() ? transaction : null;
	}
}
