package com.renrevia.search;

/**
 * The client side of a request: its network address and the HTTP referrer.
 */
public class ClientInfo
{
	private final String address;
	private final String referrer;

	public ClientInfo(String address, String referrer)
	{
		this.address = address;
		this.referrer = referrer;
	}

	public String getAddress()
	{
		return address;
	}

	public String getReferrer()
	{
		return referrer;
	}
}
