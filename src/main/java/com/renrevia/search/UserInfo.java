package com.renrevia.search;

/**
 * The logged-in user of a request: the user's RECORDID and reporting group.
 */
public class UserInfo
{
	private final String id;
	private final String reportingGroup;

	public UserInfo(String id, String reportingGroup)
	{
		this.id = id;
		this.reportingGroup = reportingGroup;
	}

	public String getId()
	{
		return id;
	}

	public String getReportingGroup()
	{
		return reportingGroup;
	}
}
