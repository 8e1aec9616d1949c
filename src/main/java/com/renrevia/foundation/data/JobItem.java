package com.renrevia.foundation.data;

/**
 * A scheduled job, by name.
 */
public class JobItem
{
	private final String jobName;

	JobItem(String jobName)
	{
		this.jobName = jobName;
	}

	public String getJobName()
	{
		return jobName;
	}
}
