package com.renrevia.foundation.database;

import er.extensions.foundation.ERXProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC connections to the configured database, the one the Enterprise Objects stand-in uses: the
 * settings dbConnectURLGLOBAL, dbConnectUserGLOBAL and dbConnectPasswordGLOBAL. Each call opens a
 * connection of its own (any pooling is the driver's); the caller closes it, usually through
 * TransactionManager.closeStatementAndConnection.
 */
public final class IMConnectionPool
{
	static final String URL_SETTING = "dbConnectURLGLOBAL";
	private static final String USER_SETTING = "dbConnectUserGLOBAL";
	private static final String PASSWORD_SETTING = "dbConnectPasswordGLOBAL";

	private IMConnectionPool()
	{
	}

	public static Connection getConnection() throws SQLException
	{
		String url = ERXProperties.stringForKey(URL_SETTING);
		if (url == null || url.trim().length() == 0)
		{
			throw new SQLException("IMConnectionPool: the setting " + URL_SETTING + " is not set");
		}
		String user = ERXProperties.stringForKey(USER_SETTING);
		String password = ERXProperties.stringForKey(PASSWORD_SETTING);
		return DriverManager.getConnection(url.trim(), user == null ? "" : user, password == null ? "" : password);
	}
}
