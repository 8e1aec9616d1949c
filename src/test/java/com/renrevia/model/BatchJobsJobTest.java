/*
 * Tests BatchJob lookups by group, name, state and class, the merged history of runs and changes,
 * and deletion. Jobs are built by newJob, whose reference key is the name plus -key. Run history
 * uses BatchStatus rows and change history uses BatchModify rows, both linked to the job from
 * their own side. The deletion test also registers a durable Quartz job under the same name and
 * group to check that it is removed.
 */
package com.renrevia.model;

import static com.renrevia.model.WorkflowStepsJobTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;

import com.renrevia.foundation.utilities.JobScheduler;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 45: the database records of a repository's scheduled batch jobs and their run history.
 */
public class BatchJobsJobTest extends ProgramTestCase
{
	/** what the scheduler runs for the jobs here */
	public static class Idle implements Job
	{
		/**
		 * Does nothing; the scheduler only needs a real Job class to store a durable job for the
		 * deletion test.
		 */
		@Override
		public void execute(JobExecutionContext context)
		{
		}
	}

	@Test
	public void jobsOfARepositoryAreFoundByNameStateAndClass() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		BatchJob index = newJob(ec, "Index", "BJ1", "T", "jobs.Index");
		BatchJob purge = newJob(ec, "Purge", "BJ1", "F", "jobs.Purge");
		// Same name in another group, which no lookup on BJ1 may return.
		newJob(ec, "Index", "BJ1B", "T", "jobs.Index");
		ec.saveChanges();

		assertEquals(index, BatchJob.getMatchingBatchJob(ec, "Index", "BJ1"));
		assertEquals(index, BatchJob.getMatchingBatchJob(ec, "Index", "BJ1", true));
		assertNull(BatchJob.getMatchingBatchJob(ec, "Export", "BJ1"));
		// Purge-key is the reference key newJob derives from the name.
		assertEquals(purge, BatchJob.getBatchJobForReferenceKeyAndGroupName(ec, "Purge-key", "BJ1"));
		assertEquals(2, BatchJob.allBatchJobs(ec, "BJ1").count());
		assertEquals(new NSArray<Object>(index), BatchJob.activeBatchJobs(ec, "BJ1"));
		assertEquals(new NSArray<Object>(purge), BatchJob.inactiveBatchJobs(ec, "BJ1"));
		assertEquals(new NSArray<Object>(index), BatchJob.getBatchJobsByName(ec, "BJ1", "Index"));
		assertEquals(new NSArray<Object>(purge), BatchJob.getBatchJobsByClass(ec, "BJ1", "jobs.Purge"));
		assertEquals(0, BatchJob.activeBatchJobsForJobClass(ec, "BJ1", "jobs.Purge").count());

		// A second Index job in BJ1 makes the name ambiguous: both lookups then return null,
		// whatever the active flag asked for.
		newJob(ec, "Index", "BJ1", "F", "jobs.Index");
		ec.saveChanges();
		assertNull(BatchJob.getMatchingBatchJob(ec, "Index", "BJ1"));
		assertNull(BatchJob.getMatchingBatchJob(ec, "Index", "BJ1", false));
	}

	@Test
	public void historyMergesRunsAndChangesNewestFirst() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		BatchJob job = newJob(ec, "Index", "BJ2", "T", "jobs.Index");
		NSTimestamp now = new NSTimestamp();
		BatchModify[] changes = new BatchModify[8];
		BatchStatus latest = null;
		for (int i = 0; i < 8; i++)
		{
			BatchStatus run = new BatchStatus();
			ec.insertObject(run);
			run.setStatus("run" + i);
			// Runs fire 1, 3, 5 … 15 minutes ago and changes, dated below, 2, 4 … 16 minutes ago.
			// Newest first, they therefore alternate run0, change0, run1, change1 and so on.
			run.setDateFired(now.timestampByAddingGregorianUnits(0, 0, 0, 0, -(2 * i + 1), 0));
			run.addObjectToBothSidesOfRelationshipWithKey(job, BatchStatus.batchjobsKey());
			latest = i == 5 ? run : latest;
			changes[i] = new BatchModify();
			ec.insertObject(changes[i]);
			// Action codes cycle A, D, C, S and are read back as Activated, Deactivated, Created
			// and Scheduled.
			changes[i].setActionTaken(new String[] { "A", "D", "C", "S" }[i % 4]);
			changes[i].addObjectToBothSidesOfRelationshipWithKey(job, BatchModify.batchjobsKey());
		}
		ec.saveChanges();
		for (int i = 0; i < 8; i++)
		{
			changes[i].setDateAdded(now.timestampByAddingGregorianUnits(0, 0, 0, 0, -(2 * i + 2), 0));
		}
		// The pause makes run5, fired 11 minutes ago, the last one modified. getLastExecute is
		// expected to return it rather than run0, the latest fired.
		Thread.sleep(10);
		latest.setStatusOutput("rerun");
		ec.saveChanges();

		// With a limit of 10, the merged list keeps run0 to run4 and change0 to change4. For index
		// 3, for example, i/2 is 1, which gives change1 with code D, Deactivated.
		NSArray<?> history = job.getBatchStatusAndBatchModifyList(ec, 10);
		assertEquals(10, history.count());
		for (int i = 0; i < 10; i++)
		{
			Object entry = history.objectAtIndex(i);
			assertEquals(i % 2 == 0 ? "run" + i / 2 : new String[] { "Activated", "Deactivated", "Created", "Scheduled" }[i / 2 % 4],
				entry instanceof BatchStatus ? ((BatchStatus) entry).status() : ((BatchModify) entry).getAction());
		}
		assertEquals(latest, job.getLastExecute(ec));
	}

	@Test
	public void deletingAJobDeletesItsHistoryAndItsQuartzJob() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		BatchJob job = newJob(ec, "Purge", "BJ3", "T", Idle.class.getName());
		BatchStatus run = new BatchStatus();
		ec.insertObject(run);
		run.addObjectToBothSidesOfRelationshipWithKey(job, BatchStatus.batchjobsKey());
		BatchModify change = new BatchModify();
		ec.insertObject(change);
		change.addObjectToBothSidesOfRelationshipWithKey(job, BatchModify.batchjobsKey());
		ec.saveChanges();
		Scheduler scheduler = JobScheduler.getScheduler();
		scheduler.addJob(JobBuilder.newJob(Idle.class).withIdentity("Purge", "BJ3").storeDurably().build(), false);
		assertTrue(scheduler.checkExists(JobKey.jobKey("Purge", "BJ3")));

		// Deletion must remove the Quartz job keyed by the job's name and group, and all
		// BATCHSTATUS and BATCHMODIFY rows with its JOBID.
		job.prepareForDeletion();
		ec.deleteObject(job);
		ec.saveChanges();

		assertFalse(scheduler.checkExists(JobKey.jobKey("Purge", "BJ3")));
		assertEquals(0, count(ec, "SELECT COUNT(*) AS N FROM BATCHSTATUS WHERE JOBID = '" + job.guid() + "'"));
		assertEquals(0, count(ec, "SELECT COUNT(*) AS N FROM BATCHMODIFY WHERE JOBID = '" + job.guid() + "'"));
		assertEquals(0, BatchJob.allBatchJobs(ec, "BJ3").count());
	}

	private static BatchJob newJob(EOEditingContext ec, String name, String group, String active, String jobClass)
	{
		BatchJob job = new BatchJob();
		ec.insertObject(job);
		job.setJobName(name);
		job.setGroupName(group);
		job.setIsActive(active);
		job.setJobClass(jobClass);
		job.setReferenceKey(name + "-key");
		return job;
	}
}
