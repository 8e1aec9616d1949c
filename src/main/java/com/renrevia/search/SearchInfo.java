package com.renrevia.search;

/**
 * The search side of a request: where the query came from.
 */
public class SearchInfo
{
	private final String querySource;

	public SearchInfo(String querySource)
	{
		this.querySource = querySource;
	}

	public String getQuerySource()
	{
		return querySource;
	}
}
