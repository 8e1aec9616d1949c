package com.renrevia.analytics.log.client;

import com.renrevia.analytics.messages.AnalyticsEvent;
import er.extensions.foundation.ERXProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Ships analytics events to the analytics collector named by the setting analytics.collector.url.
 * getInstance() is null while that setting is unset or empty: analytics is off and the audit logs
 * drop their events. Each event goes as one HTTP POST whose body is the event in
 * java.util.Properties text form (UTF-8): "event" (the event class's simple name), "action" (the
 * action's name, absent for events without one) and one entry per field the audit log set.
 * Dates are ISO-8601 UTC instants, lists are comma-joined, enums are their names. log() never
 * throws: a collector that cannot be reached costs a logged error, not the caller's operation.
 */
public class AnalyticsClientManager
{
	public static final String COLLECTOR_URL_KEY = "analytics.collector.url";
	private static final int CONNECT_TIMEOUT_MILLIS = 2000;
	private static final int READ_TIMEOUT_MILLIS = 5000;

	private static Logger logger = Logger.getLogger(AnalyticsClientManager.class);
	private static AnalyticsClientManager instance;
	private static String rejectedURL;

	private final URL collectorURL;

	private AnalyticsClientManager(URL collectorURL)
	{
		this.collectorURL = collectorURL;
	}

	/**
	 * The client for the configured collector, or null when none is configured (or the configured
	 * URL is malformed, which is logged once). The setting is read on every call, so a changed
	 * setting takes effect at the next event.
	 */
	public static synchronized AnalyticsClientManager getInstance()
	{
		String url = ERXProperties.stringForKey(COLLECTOR_URL_KEY);
		url = (url == null) ? "" : url.trim();
		if (url.length() == 0)
		{
			instance = null;
		}
		else if (instance == null || !instance.collectorURL.toString().equals(url))
		{
			instance = null;
			try
			{
				instance = new AnalyticsClientManager(new URL(url));
			}
			catch (MalformedURLException e)
			{
				if (!url.equals(rejectedURL))
				{
					logger.error("Analytics is off: " + COLLECTOR_URL_KEY + " is not a URL: " + url, e);
					rejectedURL = url;
				}
			}
		}
		return instance;
	}

	/**
	 * Posts the event to the collector and waits for its answer.
	 */
	public void log(AnalyticsEvent event)
	{
		if (event == null)
		{
			return;
		}
		HttpURLConnection connection = null;
		try
		{
			byte[] body = serialize(event).getBytes(StandardCharsets.UTF_8);
			connection = (HttpURLConnection) collectorURL.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
			connection.setReadTimeout(READ_TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(body);
			}
			finally
			{
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = (status < 400) ? connection.getInputStream() : connection.getErrorStream();
			if (in != null)
			{
				in.readAllBytes();
				in.close();
			}
			if (status < 200 || status > 299)
			{
				logger.error("Analytics collector " + collectorURL + " refused " + event + ": HTTP " + status);
			}
		}
		catch (IOException e)
		{
			logger.error("Could not send " + event + " to the analytics collector " + collectorURL, e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	private static String serialize(AnalyticsEvent event) throws IOException
	{
		Properties properties = new Properties();
		properties.setProperty("event", event.eventType());
		if (event.action() != null)
		{
			properties.setProperty("action", event.action().name());
		}
		for (Map.Entry<String, Object> field : event.fields().entrySet())
		{
			properties.setProperty(field.getKey(), format(field.getValue()));
		}
		StringWriter writer = new StringWriter();
		properties.store(writer, null);
		return writer.toString();
	}

	private static String format(Object value)
	{
		if (value instanceof Date)
		{
			return Instant.ofEpochMilli(((Date) value).getTime()).toString();
		}
		if (value instanceof Enum)
		{
			return ((Enum<?>) value).name();
		}
		if (value instanceof Collection)
		{
			StringBuilder joined = new StringBuilder();
			for (Object item : (Collection<?>) value)
			{
				if (joined.length() > 0)
				{
					joined.append(',');
				}
				joined.append(item);
			}
			return joined.toString();
		}
		return String.valueOf(value);
	}
}
