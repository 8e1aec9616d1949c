package com.renrevia.foundation.data;

import er.extensions.foundation.ERXProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The system's own jobs, which users cannot change and site exports leave out (BatchJob.exportData).
 * Their names are the comma-separated list of the setting
 * com.renrevia.foundation.data.JobItemFactory.immutableJobs; without it there are none.
 */
public final class JobItemFactory
{
	private static final String IMMUTABLE_JOBS_SETTING = "com.renrevia.foundation.data.JobItemFactory.immutableJobs";

	private JobItemFactory()
	{
	}

	public static List<JobItem> getImmutableJobs()
	{
		List<JobItem> jobs = new ArrayList<JobItem>();
		String names = ERXProperties.stringForKey(IMMUTABLE_JOBS_SETTING);
		if (names != null)
		{
			for (String name : names.split(","))
			{
				if (name.trim().length() > 0)
				{
					jobs.add(new JobItem(name.trim()));
				}
			}
		}
		return Collections.unmodifiableList(jobs);
	}
}
