package com.renrevia.foundation.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The store of named SQL queries: the classpath resource SqlQueries.xml (java.util.Properties XML
 * form), one entry per query id. A query names its parameters as ${name}; getSql puts each
 * parameter's value in place, single quotes doubled.
 */
public final class SqlQueryManager
{
	private static final Logger logger = Logger.getLogger(SqlQueryManager.class);

	private static final String QUERY_STORE = "SqlQueries.xml";
	private static final Pattern PARAMETER = Pattern.compile("\\$\\{([^}]+)\\}");
	private static SqlQueryManager instance;

	private final Properties queries = new Properties();

	private SqlQueryManager()
	{
		try (InputStream in = SqlQueryManager.class.getClassLoader().getResourceAsStream(QUERY_STORE))
		{
			if (in == null)
			{
				logger.error("SqlQueryManager: query store " + QUERY_STORE + " not found on the classpath");
			}
			else
			{
				queries.loadFromXML(in);
			}
		}
		catch (IOException e)
		{
			logger.error("SqlQueryManager: cannot read query store " + QUERY_STORE, e);
		}
	}

	public static synchronized SqlQueryManager getInstance()
	{
		if (instance == null)
		{
			instance = new SqlQueryManager();
		}
		return instance;
	}

	/**
	 * A map for query parameters that refuses null keys and values (NullPointerException).
	 */
	public static Map<String, String> newNullFreeMap()
	{
		return new ConcurrentHashMap<String, String>();
	}

	/**
	 * The SQL of the named query with the parameters in place.
	 *
	 * @throws IllegalArgumentException
	 *         for an unknown query id or a parameter the map does not give
	 */
	public String getSql(String queryID, Map<String, String> parameters)
	{
		String template = queryID == null ? null : queries.getProperty(queryID);
		if (template == null)
		{
			throw new IllegalArgumentException("SqlQueryManager: no query named " + queryID);
		}
		Matcher matcher = PARAMETER.matcher(template);
		StringBuffer sql = new StringBuffer();
		while (matcher.find())
		{
			String value = parameters == null ? null : parameters.get(matcher.group(1));
			if (value == null)
			{
				throw new IllegalArgumentException("SqlQueryManager: query " + queryID + " needs parameter " + matcher.group(1));
			}
			matcher.appendReplacement(sql, Matcher.quoteReplacement(value.replace("'", "''")));
		}
		matcher.appendTail(sql);
		return sql.toString().trim();
	}
}
