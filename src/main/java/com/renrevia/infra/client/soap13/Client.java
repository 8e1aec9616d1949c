/*
 * Sends requests to the search server over HTTP, one POST per call. setConnectionProperties keeps
 * its own copy of the properties and clears the endpoint, so connect() must run again before
 * process() works. connect() checks the URL and fixes the namespace, both kept in fields.
 * process() then opens a new connection, writes the envelope, reads the answer body and passes it
 * with the status to responseFromEnvelope, which either returns the response text or throws.
 */
package com.renrevia.infra.client.soap13;

import com.renrevia.infra.client.ClientException;
import com.renrevia.infra.client.IClient;
import com.renrevia.util.xml.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The SOAP client of the search server. Each process() call POSTs one SOAP 1.2 envelope to the
 * "url" connection property:
 *
 *   &lt;env:Envelope xmlns:env="http://www.w3.org/2003/05/soap-envelope"&gt;&lt;env:Body&gt;
 *     &lt;m:process xmlns:m="{urn}"&gt;&lt;m:request&gt;{the request XML, escaped}&lt;/m:request&gt;&lt;/m:process&gt;
 *   &lt;/env:Body&gt;&lt;/env:Envelope&gt;
 *
 * and returns the text of the answer's &lt;response&gt; element (the response XML). A SOAP Fault,
 * an HTTP error or an unreadable answer is a ClientException.
 */
public class Client implements IClient
{
	public static final String URL_PROPERTY = "url";
	public static final String URN_PROPERTY = "urn";
	public static final String SOAP_ENVELOPE_NS = "http://www.w3.org/2003/05/soap-envelope";
	private static final String DEFAULT_URN = "urn:renrevia";
	private static final int CONNECT_TIMEOUT_MILLIS = 5000;
	private static final int READ_TIMEOUT_MILLIS = 60000;

	private static Logger logger = Logger.getLogger(Client.class);

	private Properties connectionProperties = new Properties();
	private URL endpoint;
	private String urn;

	public Client()
	{
	}

	public void setConnectionProperties(Properties properties) throws ClientException
	{
		if (properties == null)
		{
			throw new ClientException("No connection properties given");
		}
		// Copying the table means later changes to the caller's Properties do not reach this
		// client; clearing endpoint makes process() refuse until connect() checks the new URL.
		connectionProperties = (Properties) properties.clone();
		endpoint = null;
	}

	/**
	 * Checks the endpoint URL. HTTP needs no standing connection: each request opens its own.
	 */
	public void connect() throws ClientException
	{
		String url = connectionProperties.getProperty(URL_PROPERTY);
		if (url == null || url.trim().length() == 0)
		{
			throw new ClientException("No search server URL: connection property \"" + URL_PROPERTY + "\" is not set");
		}
		try
		{
			endpoint = new URL(url.trim());
		}
		catch (MalformedURLException e)
		{
			throw new ClientException("Search server URL is malformed: " + url, e);
		}
		if (!"http".equals(endpoint.getProtocol()) && !"https".equals(endpoint.getProtocol()))
		{
			// Cleared so that a failed connect() leaves process() refusing, instead of sending to
			// a rejected URL.
			endpoint = null;
			throw new ClientException("Search server URL is not an http(s) URL: " + url);
		}
		// The namespace shows up in three places: the envelope, the action in Content-Type, and
		// the lookup of the answer's response element. The server must answer in the same
		// namespace.
		urn = connectionProperties.getProperty(URN_PROPERTY, DEFAULT_URN);
	}

	public String process(String request) throws ClientException
	{
		if (endpoint == null)
		{
			throw new ClientException("Not connected: call connect() first");
		}
		// The body is encoded to bytes first so that its exact byte length is known for
		// fixed-length streaming.
		byte[] body = envelope(request).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) endpoint.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
			connection.setReadTimeout(READ_TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8; action=\"" + urn + "#process\"");
			// The length must be the UTF-8 byte count, not the character count; "é" is one char
			// but two bytes.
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
			// From status 400 up the body is on the error stream, which can be null. An empty
			// answer then fails parsing and surfaces as a ClientException.
			InputStream in = (status < 400) ? connection.getInputStream() : connection.getErrorStream();
			byte[] answer = new byte[0];
			if (in != null)
			{
				try
				{
					answer = in.readAllBytes();
				}
				finally
				{
					in.close();
				}
			}
			if (logger.isDebugEnabled())
			{
				logger.debug("Search server " + endpoint + " answered HTTP " + status);
			}
			// An error status is still parsed, so that a SOAP Fault's reason reaches the message.
			return responseFromEnvelope(answer, status);
		}
		catch (IOException e)
		{
			// Connect and read timeouts (5 s and 60 s) end up here as IOExceptions.
			throw new ClientException("Could not reach the search server at " + endpoint + ": " + e, e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	private String envelope(String request)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<env:Envelope xmlns:env=\"" + SOAP_ENVELOPE_NS + "\"><env:Body>"
			+ "<m:process xmlns:m=\"" + XMLUtil.escapeXML(urn) + "\"><m:request>"
			+ (request == null ? "" : XMLUtil.escapeXML(request))
			+ "</m:request></m:process></env:Body></env:Envelope>";
	}

	private String responseFromEnvelope(byte[] answer, int status) throws ClientException
	{
		Document document;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// An answer with a DOCTYPE fails to parse and is reported as unreadable.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Replaces the parser's default error reporting; fatal errors still throw.
			builder.setErrorHandler(new DefaultHandler());
			document = builder.parse(new ByteArrayInputStream(answer));
		}
		catch (Exception e)
		{
			throw new ClientException("Search server answered HTTP " + status + " with no readable SOAP envelope", e);
		}
		NodeList faults = document.getElementsByTagNameNS(SOAP_ENVELOPE_NS, "Fault");
		if (faults.getLength() > 0)
		{
			NodeList reasons = document.getElementsByTagNameNS(SOAP_ENVELOPE_NS, "Text");
			// Takes the first env:Text in the document, or the whole Fault text when there is
			// none.
			String reason = (reasons.getLength() > 0) ? reasons.item(0).getTextContent() : faults.item(0).getTextContent();
			throw new ClientException("Search server fault (HTTP " + status + "): " + reason);
		}
		NodeList responses = document.getElementsByTagNameNS(urn, "response");
		// A Fault is handled before this check. Any status outside 200–299 fails here even when a
		// response element is present, and so does a 200 without one.
		if (status < 200 || status > 299 || responses.getLength() == 0)
		{
			throw new ClientException("Search server answered HTTP " + status + " without a response element");
		}
		return responses.item(0).getTextContent();
	}
}
