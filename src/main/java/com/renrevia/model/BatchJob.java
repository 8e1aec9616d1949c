package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.JobItem;
import com.renrevia.foundation.data.JobItemFactory;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.JobScheduler;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSRange;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.util.List;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

public class BatchJob extends _BatchJob
{
	/**
	 * Retention limits come in default and maximum pairs, and each default stays within its
	 * maximum: 3 of 5, 7 of 30, 30 of 90.
	 */
	public static final int MINUTELY_HOURLY_DEFAULT_RETENTION = 3;

	public static final int DAILY_WEEKLY_ONDEMAND_DEFAULT_RETENTION = 7;

	public static final int MONTHLY_DEFAULT_RETENTION = 30;

	public static final int MINUTELY_HOURLY_MAX_RETENTION = 5;

	public static final int DAILY_WEEKLY_ONDEMAND_MAX_RETENTION = 30;

	public static final int MONTHLY_MAX_RETENTION = 90;

	/**
	 * We need to delete the BatchStatus and BachModify objects tied to this
	 * BatchJob. Then delete the Quartz Job object.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		// Children are removed before the Quartz job, so a scheduler failure leaves them already
		// marked deleted in this editing context.
		EOEditingContext editingContext = super.editingContext();
		try
		{
			NSArray<BatchModify> batchModifys = batchmodifys();

			if (batchModifys != null)
			{
				int batchModifyCOunt = batchModifys.count();

				// Walks from the last index down to 0, so the loop stays correct even if deleting
				// shrinks the relationship array.
				for (int y = batchModifyCOunt; y > 0;)
				{
					y--;

					BatchModify bbm = batchModifys.objectAtIndex(y);

					if (logger.isDebugEnabled())
					{
						logger.debug("deleting " + bbm);
					}

					// Each child runs its own cleanup before it is marked deleted.
					bbm.prepareForDeletion();
					editingContext.deleteObject(bbm);
				}
			}

			NSArray<BatchStatus> batchStatus = batchstatuss();

			if (batchStatus != null)
			{
				int batchStatusCount = batchStatus.count();

				for (int y = batchStatusCount; y > 0;)
				{
					y--;

					BatchStatus bbm = batchStatus.objectAtIndex(y);

					if (logger.isDebugEnabled())
					{
						logger.debug("deleting status" + bbm);
					}

					bbm.prepareForDeletion();
					editingContext.deleteObject(bbm);
				}
			}

			// removing the Quartz record
			Scheduler scheduler = JobScheduler.getScheduler();
			// Without a scheduler only the database rows go, and the Quartz job, keyed by job and
			// group name, is left alone.
			if (scheduler != null)
			{
				scheduler.deleteJob(JobKey.jobKey(this.jobName(), this.groupName()));
			}
		}
		catch (SchedulerException se)
		{
			// Only scheduler failures are caught and wrapped here; any other exception passes
			// through unchanged.
			logger.error(se, se);
			CVDatabaseException exception = new CVDatabaseException(se);
			exception.appendLogInfo("BatchJob.prepareForDeletion() method failed! " + this);
			throw exception;
		}
	}

	/**
	 * Gets the one and only object from the database if there's one matching...
	 */
	public static BatchJob getMatchingBatchJob(EOEditingContext ec, String jobName, String groupName) throws CVDatabaseException
	{
		// Returns null both when nothing matches and when duplicates exist; duplicates are only
		// logged.
		BatchJob bj = null;

		NSMutableDictionary nsd = new NSMutableDictionary();
		nsd.takeValueForKey(jobName, jobNameKey());
		nsd.takeValueForKey(groupName, groupNameKey());

		try
		{
			// Only runtime exceptions from the fetch are wrapped with the job and group names.
			NSArray nsa = EOUtilities.objectsMatchingValues(ec, eoEntityName(), nsd);

			if (nsa.count() > 1)
			{
				// this is bad.... log it with major noise...
				logger.error("Danger! More than one Batch job with one name???");
			}
			else if (nsa.count() == 1)
			{
				// the one and only....
				bj = (BatchJob) nsa.objectAtIndex(0);
			}
			// what if the nsa is zero, simply leave bj null...

			return bj;
		}
		catch (RuntimeException e)
		{
			CVDatabaseException cve = new CVDatabaseException(e);
			cve.appendLogInfo("BatchJob.getMatchingBatchJob jobName=" + jobName + " groupName=" + groupName);

			throw cve;
		}
	}

	/**
	 * Gets the one and only object from the database if there's one matching...
	 */
	public static BatchJob getMatchingBatchJob(EOEditingContext ec, String jobName, String groupName, boolean refreshRefetched) throws CVDatabaseException
	{
		// Gives the same null result for no match or for duplicates, and also when the fetch
		// itself returns null.
		BatchJob bj = null;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(jobNameKey(), jobName));
		args.addObject(equalsQualifier(groupNameKey(), groupName));
		EOAndQualifier qualifier = new EOAndQualifier(args);

		NSArray<?> results = null;

		if (refreshRefetched)
		{
			results = refetchWithQualifier(ec, eoEntityName(), qualifier);
		}
		else
		{
			results = fetchWithQualifier(ec, eoEntityName(), qualifier);
		}

		if (results != null)
		{
			if (results.count() > 1)
			{
				// this is bad.... log it with major noise...
				logger.error("Danger! More than one Batch job with one name???");
			}
			else if (results.count() == 1)
			{
				// the one and only....
				bj = (BatchJob) results.objectAtIndex(0);
			}
			// what if the nsa is zero, simply leave bj null...
		}
		return bj;
	}

	/**
	 * Gets the jobs in the JCM for the client ref key with the given active state.
	 * 
	 * @param ec The EO Edit Context used for retrieval.
	 * @param groupName The JCM client ref key (also know as the group name)
	 * @param isActive The active flag to match
	 * @return A NSArray of BatchJob objects
	 */
	@SuppressWarnings("unchecked")
	public static NSArray getBatchJobsByState(EOEditingContext ec, String groupName, String isActive) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableDictionary nsd = new NSMutableDictionary();
			// The active flag is stored as text, "T" or "F", as activeBatchJobs and
			// inactiveBatchJobs pass it.
			nsd.takeValueForKey(isActive, isActiveKey());
			nsd.takeValueForKey(groupName, groupNameKey());
			results = EOUtilities.objectsMatchingValues(ec, eoEntityName(), nsd);
		}
		catch (Exception e)
		{
			CVDatabaseException cve = new CVDatabaseException(e);
			cve.appendLogInfo("BatchJob.getBatchJobsByState isActive=" + isActive + " groupName=" + groupName);
			throw cve;
		}
		return results;
	}

	public static NSArray getBatchJobsByName(EOEditingContext ec, String groupName, String name) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableDictionary nsd = new NSMutableDictionary();
			nsd.takeValueForKey(name, jobNameKey());
			nsd.takeValueForKey(groupName, groupNameKey());
			results = EOUtilities.objectsMatchingValues(ec, eoEntityName(), nsd);

		}
		catch (Exception e)
		{
			CVDatabaseException cve = new CVDatabaseException(e);
			cve.appendLogInfo("BatchJob.getBatchJobsByName jobName=" + name + " groupName=" + groupName);
			throw cve;
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	public static NSArray getBatchJobsByClass(EOEditingContext ec, String groupName, String className) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableDictionary nsd = new NSMutableDictionary();
			nsd.takeValueForKey(className, jobClassKey());
			nsd.takeValueForKey(groupName, groupNameKey());
			results = EOUtilities.objectsMatchingValues(ec, eoEntityName(), nsd);
		}
		catch (Exception e)
		{
			CVDatabaseException cve = new CVDatabaseException(e);
			cve.appendLogInfo("BatchJob.getBatchJobsByClass className=" + className + " groupName=" + groupName);
			throw cve;
		}
		return results;
	}

	/**
	 * @param ec The EO Edit Context. An assumption is made that the Edit Context is thread safe.
	 * @param className The fully qualified class name of the job.
	 * @param groupName The client reference key for the search. groupName should be treated as
	 *            non-null.
	 * @return A NSArray of BatchJob objects that match the supplied qualifiers
	 * @throws Exception
	 */
	public static NSArray allJobsForJobClassAndGroupName(EOEditingContext ec, String className, String groupName) throws Exception
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(jobClassKey(), className));
			args.addObject(AbstractEO.equalsQualifier(groupNameKey(), groupName));
			EOAndQualifier qualifier = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
		}
		catch (Exception e)
		{
			// TODO Need to add error handling
			throw e;
		}
		return results;
	}

	/**
	 * Gets the active jobs in the JCM for the client ref key and job class.
	 * 
	 * @param ec The EO Edit Context used for retrieval.
	 * @param groupName The JCM client ref key (also know as the group name)
	 * @return A NSArray of BatchJob objects
	 */
	@SuppressWarnings("unchecked")
	public static NSArray activeBatchJobsForJobClass(EOEditingContext ec, String groupName, String className) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableDictionary nsd = new NSMutableDictionary();
			// Only jobs flagged "T" are returned.
			nsd.takeValueForKey("T", isActiveKey());
			nsd.takeValueForKey(groupName, groupNameKey());
			nsd.takeValueForKey(className, jobClassKey());
			results = EOUtilities.objectsMatchingValues(ec, eoEntityName(), nsd);
		}
		catch (Exception e)
		{
			CVDatabaseException cve = new CVDatabaseException(e);
			cve.appendLogInfo("BatchJob.getBatchJobsByState isActive=T groupName=" + groupName);
			throw cve;
		}
		return results;
	}

	/**
	 * Gets the active jobs in the JCM for the client ref key.
	 * 
	 * @param ec The EO Edit Context used for retrieval.
	 * @param groupName The JCM client ref key (also know as the group name)
	 * @return A NSArray of BatchJob objects
	 */
	public static NSArray activeBatchJobs(EOEditingContext ec, String groupName) throws CVDatabaseException
	{
		return getBatchJobsByState(ec, groupName, "T");
	}

	/**
	 * Gets the inactive jobs in the JCM for the client ref key.
	 * 
	 * @param ec The EO Edit Context used for retrieval.
	 * @param groupName The JCM client ref key (also know as the group name)
	 * @return A NSArray of BatchJob objects
	 */
	public static NSArray inactiveBatchJobs(EOEditingContext ec, String groupName) throws CVDatabaseException
	{
		return getBatchJobsByState(ec, groupName, "F");
	}

	/**
	 * Gets all the jobs in the JCM for the client ref key.
	 * 
	 * @param ec The EO Edit Context used for retrieval.
	 * @param groupName The JCM client ref key (also know as the group name)
	 * @return A NSArray of BatchJob objects
	 */
	public static NSArray<BatchJob> allBatchJobs(EOEditingContext ec, String groupName) throws CVDatabaseException
	{
		NSArray<BatchJob> results = null;
		try
		{
			results = EOUtilities.objectsMatchingKeyAndValue(ec, eoEntityName(), groupNameKey(), groupName);
		}
		catch (Exception e)
		{
			CVDatabaseException cve = new CVDatabaseException(e);
			cve.appendLogInfo("BatchJob.allBatchJobs  groupName=" + groupName);
			throw cve;
		}
		return results;
	}

	/**
	 * Gets the last execution data of this job.
	 * 
	 */
	public BatchStatus getLastExecute(EOEditingContext ec)
	{
		BatchStatus ret = null;

		try
		{
			ret = BatchStatus.getLatestBatchStatusForBatchJobGUID(ec, this.guid());
		}
		catch (Exception ee)
		{
			logger.error("No lastExecute in BatchJob", ee);
		}
		return ret;
	}

	/**
	 * Returns the last number of records for this BatchJob - truncated from the total number Find
	 * All BatchStatus with this BatchJob pointer and return the sorted arrraay of BatchStatus and
	 * BatchModify objects.
	 * 
	 * @param ec The EditingContect to get the DB info from
	 * @param maxRecords The upper limit of records to return
	 * @return The sorted and truncated list of BatchStatus and BatchModify records.
	 */
	public NSArray getBatchStatusAndBatchModifyList(EOEditingContext ec, int maxRecords)
	{
		// Each fetch is capped at maxRecords, so the merged list can hold twice that before
		// trimming. With maxRecords 10, up to 20 rows are merged and sorted, and the newest 10 are
		// kept. A failed fetch is logged and that type is left out. If sorting fails, the empty
		// array is returned.
		NSMutableArray nsm = new NSMutableArray(); 
		NSArray ret = new NSArray(); 
		NSArray arr = null;
		NSMutableArray orderings = new NSMutableArray(); 
		
		// Newest first, so the limit on each fetch keeps the latest rows of each type.
		orderings.addObject(EOSortOrdering.sortOrderingWithKey(BatchStatus.dateAddedKey(), EOSortOrdering.CompareDescending));

		try
		{
			NSMutableArray args = new NSMutableArray(); 
			args.addObject(AbstractEO.equalsQualifier(BatchStatus.jobIDNonClassKey(), guid()));   
			
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);   
			arr = (NSArray)AbstractEO.fetchWithQualifierAndSortOrdering(ec, BatchStatus.eoEntityName(), qualifierForSearch, orderings, false, maxRecords);  
			if (arr != null)
			{
				nsm.addObjectsFromArray(arr); 
			}
		}
		catch (Exception e)
		{
			logger.error(e, e);
		}
		
		try
		{
			NSMutableArray args = new NSMutableArray(); 
			args.addObject(AbstractEO.equalsQualifier(BatchModify.jobIDNonClassKey(), guid()));   
			
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);   
			arr = (NSArray)AbstractEO.fetchWithQualifierAndSortOrdering(ec, BatchModify.eoEntityName(), qualifierForSearch, orderings, false, maxRecords);  
			if (arr != null)
			{
				nsm.addObjectsFromArray(arr); 
			}
		}
		catch (Exception e)
		{
			logger.error(e, e);
		}
		
		// here we'll have to sort what we gooot 
		try
		{
			// Merges the two types by their own dates, newest first.
			ret = nsm.sortedArrayUsingComparator(new DateCompareBatchStatus()); 
		}
		catch (Exception e)
		{
			logger.error(e, e);
		}
		
		// Eliminate any possibility of surplus records...
		if ( (ret != null) && (ret.count() > maxRecords))
		{
			ret = ret.subarrayWithRange(new NSRange(0, maxRecords)); 
		}
		return ret;
	}

	/*
	 * Please remember that I want a DESCENDING order, so return appropriate 1 / -1 numbers
	 */
	public DateCompareBatchStatus getComparator()
	{
	    return new DateCompareBatchStatus(); 
	}

	/**
	 * Orders BatchStatus by dateFired and BatchModify by dateAdded, newest first. A first argument
	 * with no date sorts after the second. Any exception is logged and the pair is treated as
	 * equal.
	 */
	class DateCompareBatchStatus extends NSComparator
	{
	    public int compare(Object o1, Object o2) 
	    {
			int ret = 0; 
			
			try
			{
				NSTimestamp t1 = null;
				NSTimestamp t2 = null;
				
				// Objects of any other type get no date.
				if (o1 != null && o1 instanceof BatchStatus)
				{
					t1 = ((BatchStatus)o1).dateFired();
				}
				else if (o1 != null && o1 instanceof BatchModify)
				{
				    t1 = ((BatchModify)o1).dateAdded();
				}
				if (o2 != null && o2 instanceof BatchStatus)
				{
					t2 = ((BatchStatus)o2).dateFired();
				}
				else if (o2 != null && o2 instanceof BatchModify)
				{
				    t2 = ((BatchModify)o2).dateAdded();
				}
				
				// Here we want a descending order
				if (t1 == null ? t2 != null : (t2 != null && t1.getTime() < t2.getTime()))
				{
				    ret = 1;
				}
				else if (t2 == null ? t1 != null : t1.getTime() > t2.getTime())
				{
				    ret = -1;
				}
				else
				{
					if (o1 instanceof BatchModify)
					{
						if (o2 instanceof BatchStatus)
						{
							ret = -1; 
						}
						else
						{
							ret = 0;
						}					
					}
					else if (o2 instanceof BatchModify)
					{
						// We know that o1 is not BatchModify -
						// so it must be BatchStatus... 
						if (o1 instanceof BatchStatus)
						{
							ret = 1;
						}
						else
						{
							ret = 0;
						}
					}
					else
					{
						ret = 0;
					}
				}
			}
			catch (Exception e)
			{
				logger.error("Exception - " + e.getMessage());
			}
			
			return ret; 
	    }
	}
	
	/**
	 * Generates and XML <b>JOBS</b>
	 * 
	 * <pre>
	 *     &lt;JOBS&gt;
	 *       &lt;BATCHJOBS&gt;
	 *         &lt;BATCHJOBS_RECORD&gt;
	 *           &lt;guid&gt;10000000000-1000000000000-0001&lt;/guid&gt;
	 *           &lt;jobName&gt;Generate solr index&lt;/jobName&gt;
	 *           &lt;groupName&gt;AD&lt;/groupName&gt;
	 *           &lt;jobClass&gt;SampleJobClass&lt;/jobClass&gt;
	 *         &lt;/BATCHJOBS_RECORD&gt;
	 *       &lt;/BATCHJOBS&gt;
	 *       &lt;BATCHMODIFY&gt;
	 *          &lt;BATCHMODIFY_RECORD&gt;
	 *            &lt;guid&gt;10000000000-1000000000000-0002&lt;/guid&gt;
	 *            &lt;jobName&gt;Generate solr index&lt;/jobName&gt;
	 *            &lt;jobID&gt;10000000000-1000000000000-0001&lt;/jobID&gt;
	 *            &lt;actionTaken&gt;T&lt;/actionTaken&gt;
	 *          &lt;/BATCHMODIFY_RECORD&gt;
	 *       &lt;/BATCHMODIFY&gt;
	 *     &lt;/JOBS&gt;
	 * </pre>
	 * 
	 * @param referencekey
	 * @param conn
	 * @param status
	 * @param esh
	 * @return the number of exported BATCHJOBS records
	 */

	public static long exportData(String referencekey, Connection conn, IProgressStatus status, ExportStreamHandler esh) {

		String jobNamesToSkipWhereClause = "";

		// Immutable jobs are excluded from both exports. The same clause inside the BATCHMODIFY
		// subquery drops their modify rows too.
		List<JobItem> immutableJobs = JobItemFactory.getImmutableJobs();
		for ( JobItem job : immutableJobs) {
			// skip immutable jobs
			jobNamesToSkipWhereClause += " AND JOBNAME <> '" + escapeSqlLiteral(job.getJobName())+"'";
		}

		// referencekey must not be null. Values are embedded as SQL literals, so quotes are
		// doubled first: it's becomes it''s.
		String safeReferenceKey = escapeSqlLiteral(referencekey.trim());

		String batchJobsSql = "SELECT * FROM BATCHJOBS WHERE GROUPNAME='" + safeReferenceKey + "' " + jobNamesToSkipWhereClause;
		// Only the BATCHJOBS count is returned and added to the summary, and only when it is above
		// zero.
		long x = SQLGenerator.generateXMLForResultSet(batchJobsSql, conn, status, esh);
		if (x > 0) {
			status.addToSummary("BATCHJOBS", String.valueOf(x));
		}

		String batchModifySql = "SELECT * FROM BATCHMODIFY WHERE JOBID IN (SELECT RECORDID FROM BATCHJOBS WHERE GROUPNAME = '" + safeReferenceKey + "'" + jobNamesToSkipWhereClause + ")";
		SQLGenerator.generateXMLForResultSet(batchModifySql, conn, status, esh);

		return x;
	}

	// doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Assumes at most one BatchJob for groupName/referenceKey
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static BatchJob getBatchJobForReferenceKeyAndGroupName(EOEditingContext ec, String referenceKey, String groupName) throws CVDatabaseException {
		// Unlike getMatchingBatchJob, several matches give the first in fetch order with no
		// warning; none gives null.
		BatchJob bj = null;
		NSMutableArray args = new NSMutableArray();
		args.add(equalsQualifier(referenceKeyKey(), referenceKey));
		args.add(equalsQualifier(groupNameKey(), groupName));
		NSArray<BatchJob> result = AbstractEO.fetchWithQualifier(ec, BatchJob.eoEntityName(), new EOAndQualifier(args));
		if ((result != null) && (!result.isEmpty())) {
			bj = (BatchJob) result.objectAtIndex(0);
		}
		return bj;
	}

}
