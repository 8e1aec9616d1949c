/*
 * Stand-in for the analytics collector: the server that receives the audit events which
 * com.renrevia.analytics.log.client.AnalyticsClientManager sends to the URL in the setting
 * analytics.collector.url. The real collector can't be had here; this one listens on 127.0.0.1,
 * accepts each event (an HTTP POST whose body is the event in java.util.Properties text form) and
 * keeps it in memory, so that a test or the example can read back the events the activity logs
 * built. A GET answers with every event received so far, in Properties form, separated by blank
 * lines.
 *
 * In-process: int port = AnalyticsCollector.start(0); System.setProperty("analytics.collector.url",
 * "http://127.0.0.1:" + port + "/events"); ... AnalyticsCollector.events(); AnalyticsCollector.stop();
 * Command line: java -cp <classes> servers.AnalyticsCollector [port]  (default 7070; prints each event)
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class AnalyticsCollector
{
	public static final int DEFAULT_PORT = 7070;

	private static HttpServer server;
	private static boolean echo;
	private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	private AnalyticsCollector()
	{
	}

	/**
	 * Starts listening on 127.0.0.1 at the port (0: any free port) and returns the bound port. If
	 * the collector is already running, returns its port.
	 */
	public static synchronized int start(int port) throws IOException
	{
		if (server == null)
		{
			HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			httpServer.createContext("/", AnalyticsCollector::handle);
			httpServer.start();
			server = httpServer;
		}
		return server.getAddress().getPort();
	}

	public static synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			server = null;
		}
	}

	/**
	 * The events received so far, oldest first. Each is a map of its fields: "event" (the event
	 * class name), "action" (absent for events without one) and the fields the audit log set.
	 */
	public static List<Map<String, String>> events()
	{
		synchronized (received)
		{
			return new ArrayList<Map<String, String>>(received);
		}
	}

	public static void clear()
	{
		synchronized (received)
		{
			received.clear();
		}
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			if ("POST".equals(exchange.getRequestMethod()))
			{
				Properties properties = new Properties();
				properties.load(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
				Map<String, String> event = new TreeMap<String, String>();
				for (String name : properties.stringPropertyNames())
				{
					event.put(name, properties.getProperty(name));
				}
				if (!event.containsKey("event"))
				{
					reply(exchange, 400, "no \"event\" in the posted event\n");
					return;
				}
				synchronized (received)
				{
					received.add(Collections.unmodifiableMap(event));
				}
				if (echo)
				{
					System.out.println(event);
				}
				reply(exchange, 204, null);
			}
			else if ("GET".equals(exchange.getRequestMethod()))
			{
				StringBuilder all = new StringBuilder();
				for (Map<String, String> event : events())
				{
					Properties properties = new Properties();
					properties.putAll(event);
					StringWriter writer = new StringWriter();
					properties.store(writer, null);
					all.append(writer).append('\n');
				}
				reply(exchange, 200, all.toString());
			}
			else
			{
				reply(exchange, 405, "POST an event, or GET the events received\n");
			}
		}
		catch (IllegalArgumentException e)
		{
			reply(exchange, 400, "unreadable event: " + e.getMessage() + "\n");
		}
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException
	{
		if (text == null)
		{
			exchange.sendResponseHeaders(status, -1);
		}
		else
		{
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		echo = true;
		int bound = start(port);
		System.out.println("AnalyticsCollector listening on http://127.0.0.1:" + bound + "/ (set analytics.collector.url to it)");
	}
}
