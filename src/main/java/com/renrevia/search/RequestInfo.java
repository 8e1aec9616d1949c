package com.renrevia.search;

/**
 * What is known about the request being served. Each part may be null.
 */
public class RequestInfo
{
	private final UserInfo userInfo;
	private final ClientInfo clientInfo;
	private final SearchInfo searchInfo;

	public RequestInfo(UserInfo userInfo, ClientInfo clientInfo, SearchInfo searchInfo)
	{
		this.userInfo = userInfo;
		this.clientInfo = clientInfo;
		this.searchInfo = searchInfo;
	}

	public UserInfo getUserInfo()
	{
		return userInfo;
	}

	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	public SearchInfo getSearchInfo()
	{
		return searchInfo;
	}
}
