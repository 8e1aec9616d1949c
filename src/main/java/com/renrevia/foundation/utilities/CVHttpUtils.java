/*
 * Fetches the body of a URL as a string in one blocking call. It opens the connection with connect
 * and read timeouts, refuses any HTTP status outside 200 to 299, reads all bytes into memory and
 * decodes them with the charset that charsetOf parses from the Content-Type header. IOExceptions
 * are wrapped in CVSystemException with the URL in the log info, and an HTTP connection is
 * disconnected on every exit path.
 */
package com.renrevia.foundation.utilities;

import com.renrevia.foundation.exceptions.CVSystemException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CVHttpUtils
{
	private static final int TIMEOUT_MILLIS = 30000;
	private static final Pattern CHARSET = Pattern.compile("(?i)charset\\s*=\\s*\"?([^\\s;\"]+)");

	private CVHttpUtils()
	{
	}

	/**
	 * GETs the URL and returns the body as text, decoded with the charset the server names
	 * (UTF-8 when it names none).
	 *
	 * @throws CVSystemException
	 *         for a malformed URL, a failed connection or a status other than 2xx
	 */
	public static String resolveTextForUrl(String url) throws CVSystemException
	{
		HttpURLConnection http = null;
		try
		{
			URLConnection connection = new URL(url).openConnection();
			// Both limits are 30 seconds; the URLConnection default of 0 would wait forever on a
			// silent server.
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			// Non-HTTP URLs, such as file: ones, skip the status check and the disconnect.
			if (connection instanceof HttpURLConnection)
			{
				http = (HttpURLConnection) connection;
				int status = http.getResponseCode();
				if (status < 200 || status > 299)
				{
					CVSystemException exception = new CVSystemException("HTTP " + status + " for " + url);
					exception.appendLogInfo("CVHttpUtils.resolveTextForUrl() got HTTP status " + status + " for " + url);
					throw exception;
				}
			}
			Charset charset = charsetOf(connection.getContentType());
			try (InputStream in = connection.getInputStream())
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
				{
					body.write(buffer, 0, n);
				}
				return new String(body.toByteArray(), charset);
			}
		}
		catch (IOException e)
		{
			CVSystemException exception = new CVSystemException(e);
			exception.appendLogInfo("CVHttpUtils.resolveTextForUrl() failed to read " + url);
			throw exception;
		}
		finally
		{
			if (http != null)
			{
				http.disconnect();
			}
		}
	}

	private static Charset charsetOf(String contentType)
	{
		// For text/html; Charset = "ISO-8859-1" the group is ISO-8859-1, because the capture stops
		// at white space, a semicolon or a quote.
		Matcher matcher = contentType == null ? null : CHARSET.matcher(contentType);
		try
		{
			// A legal but unsupported name makes isSupported return false and falls through to
			// UTF-8; an illegal name throws IllegalCharsetNameException, an
			// IllegalArgumentException, which is caught below.
			if (matcher != null && matcher.find() && Charset.isSupported(matcher.group(1)))
			{
				return Charset.forName(matcher.group(1));
			}
		}
		catch (IllegalArgumentException e)
		{
			// an illegal charset name: read as UTF-8
		}
		return StandardCharsets.UTF_8;
	}
}
