package com.renrevia.foundation.utilities;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The application's Quartz scheduler: one per process, jobs kept in memory (RAMJobStore). It is
 * made on first use and not started here; the program's start starts it. Its threads are daemons,
 * so they never keep the program alive.
 */
public final class JobScheduler
{
	private static final Logger logger = Logger.getLogger(JobScheduler.class);

	private static Scheduler scheduler;

	private JobScheduler()
	{
	}

	/**
	 * The scheduler, or null when Quartz could not make one (logged).
	 */
	public static synchronized Scheduler getScheduler()
	{
		if (scheduler == null)
		{
			Properties properties = new Properties();
			properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "RenreviaScheduler");
			properties.setProperty(StdSchedulerFactory.PROP_SCHED_MAKE_SCHEDULER_THREAD_DAEMON, "true");
			properties.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, "org.quartz.simpl.RAMJobStore");
			properties.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, "org.quartz.simpl.SimpleThreadPool");
			properties.setProperty("org.quartz.threadPool.threadCount", "3");
			properties.setProperty("org.quartz.threadPool.makeThreadsDaemons", "true");
			try
			{
				scheduler = new StdSchedulerFactory(properties).getScheduler();
			}
			catch (SchedulerException e)
			{
				logger.error("JobScheduler.getScheduler(): Quartz could not make the scheduler", e);
			}
		}
		return scheduler;
	}
}
