package com.renrevia.foundation.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public final class TransactionManager
{
	private static final Logger logger = Logger.getLogger(TransactionManager.class);

	private TransactionManager()
	{
	}

	/**
	 * Closes the statement, then the connection; either may be null. Called from finally blocks,
	 * so a failure to close is logged, not thrown. Work not committed by then is the driver's to
	 * roll back.
	 */
	public static void closeStatementAndConnection(Statement statement, Connection connection)
	{
		if (statement != null)
		{
			try
			{
				statement.close();
			}
			catch (SQLException e)
			{
				logger.warn("TransactionManager: failed to close the statement", e);
			}
		}
		if (connection != null)
		{
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				logger.warn("TransactionManager: failed to close the connection", e);
			}
		}
	}
}
