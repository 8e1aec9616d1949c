package com.renrevia.foundation.utilities;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.model.AbstractEO;
import com.renrevia.model.EOFactory;
import com.webobjects.appserver.WOApplication;
import com.webobjects.eoaccess.EOModelGroup;

import er.extensions.foundation.ERXProperties;

/**
 * The running application and the program's start: loads the Content model, opens the configured
 * database (schema and seed rows on an empty one), initializes EOFactory, starts the scheduler and
 * what the settings switch on. Its getters come from the settings file.
 */
public class Application extends WOApplication
{
	private static final Logger logger = Logger.getLogger(Application.class);

	public String domainName = ERXProperties.stringForKey("domainName");

	public static void main(String[] args) throws SQLException, SchedulerException
	{
		new Application();
		logger.info("Model " + AbstractEO.modelName() + " loaded: " + (EOModelGroup.defaultGroup().entityNamed("Site") != null));
		openDatabase();
		EOFactory.initialize(false);
		JobScheduler.getScheduler().start();
		logger.info("Analytics client: " + AnalyticsClientManager.getInstance());
	}

	/**
	 * Runs the schema and the seed rows when the database has no SITE table yet.
	 */
	private static void openDatabase() throws SQLException
	{
		Connection connection = IMConnectionPool.getConnection();
		Statement statement = connection.createStatement();
		try
		{
			ResultSet tables = connection.getMetaData().getTables(null, null, "SITE", null);
			if (!tables.next())
			{
				statement.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
				statement.execute("RUNSCRIPT FROM 'classpath:/seed.sql'");
			}
			tables.close();
		}
		finally
		{
			TransactionManager.closeStatementAndConnection(statement, connection);
		}
	}

	public static Application appInstance()
	{
		return (Application) WOApplication.application();
	}

	public String logsDirectory()
	{
		return ERXProperties.stringForKeyWithDefault("logsDirectory", "logs");
	}

	public boolean isTagLibraryApplication()
	{
		return "true".equals(ERXProperties.stringForKey("isTagLibraryApplication"));
	}

	public String webObjectsURL()
	{
		return ERXProperties.stringForKey("webObjectsURL");
	}

	public String directConnectURL()
	{
		return ERXProperties.stringForKey("directConnectURL");
	}
}
