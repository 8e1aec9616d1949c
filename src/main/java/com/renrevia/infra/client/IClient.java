package com.renrevia.infra.client;

import java.util.Properties;

/**
 * A request/response client of the search server: set the connection properties ("url": the
 * server's endpoint, "urn": the namespace of the service), connect, then process requests.
 */
public interface IClient
{
	public void setConnectionProperties(Properties properties) throws ClientException;

	public void connect() throws ClientException;

	/**
	 * Sends one request document and returns the server's response document.
	 */
	public String process(String request) throws ClientException;
}
