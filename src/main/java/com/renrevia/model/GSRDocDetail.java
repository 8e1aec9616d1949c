/*
 * GSRDocDetail rows record, for each document in a GSR request, its replace status as a string
 * column that the ReplaceStatus enum reads and writes by constant name. Rows are usually created
 * in bulk by migrateGSRSearchResults, which copies the selected search-result rows for one
 * instance and session straight into the table as PENDING. Static finders fetch details by
 * channel, content text, workflow step or recent change time. getProcessingStats runs the private
 * count overloads once per status group to summarise how far a request has progressed.
 */
package com.renrevia.model;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class GSRDocDetail extends _GSRDocDetail {

  private static Logger logger = Logger.getLogger(GSRDocDetail.class); 

  /**
   * Placeholders are bound in order as 1 DATEADDED, 2 DATEMODIFIED, 3 REQUESTID, 4 instance and 5
   * session ID. The literal 'PENDING' must stay equal to ReplaceStatus.PENDING's name, because
   * replaceStatus() converts the stored text with valueOf.
   */
  private static final String SQL_INSERT_SELECTIONS_FROM_GSRSEARCHRESULT = "INSERT INTO GSRDOCDETAIL("
  + "RECORDID, CONTENTCHANNELID, CONTENTTEXTID, DATEADDED, DATEMODIFIED, DOCUMENTID, "
  + "INDEXMASTERIDENTIFIERS, LOCALEID, REQUESTID, VERSION, WORKFLOWSTEPID, REPLACESTATUS) "
  + "SELECT GSRDOCDETAILGUID, CONTENTCHANNELID, CONTENTTEXTID, ?, ?, DOCUMENTID, INDEXMASTERIDENTIFIERS, "
  + "LOCALECODE, ?, VERSION, WORKFLOWSTEPID, 'PENDING' " + "FROM GSRSEARCHRESULT WHERE GSRSEARCHRESULT.INSTANCE = ? AND "
  + "GSRSEARCHRESULT.SESSIONID = ? AND GSRSEARCHRESULT.SELECTED = 'Y' ";


	/**
	 * The defaults at the bottom of the enum are isUpdated false, isPublished false and hasError
	 * true. Only PENDING, UPDATED and PUBLISHED override hasError, so any new constant that does
	 * not override it is counted as failed by getProcessingStats. Constant names are stored in the
	 * database, so renaming one breaks rows that already exist.
	 */
	public enum ReplaceStatus
	{
		
		PENDING {

			@Override
			public boolean hasError()
			{
				return false;
			}
		},
		UPDATED {

			@Override
			public boolean isUpdated()
			{
				return true;
			}
			@Override
			public boolean hasError()
			{
				return false;
			}	
		},
		PUBLISHED {
		
			@Override
			public boolean isUpdated()
			{
				return true;
			}
			@Override
			public boolean isPublished()
			{
				return true;
			}
			@Override
			public boolean hasError()
			{
				return false;
			}
					
		},
		/**
		 * These eight FAILED_ constants use the defaults, so each one reports hasError true.
		 */
		FAILED_ON_REFIND,
		FAILED_DOC_LOCKED,
		FAILED_DOC_NOT_LATEST,
		FAILED_DOC_NOT_EDITABLE_IN_WORKFLOW_STEP,
		FAILED_SYSTEM_ERROR,
		FAILED_USER_DOES_NOT_HAVE_PERMISSIONS,
		FAILED_INVALID_ATTACHMENT,
		FAILED_USER_CANNOT_EDIT_DOC_IN_THIS_WORKFLOW_STEP;
		
		public boolean isUpdated()
		{
			return false;
		}
		public boolean isPublished()
		{
			return false;
		}
		public boolean hasError()
		{
			return true;
		}
	}
	
	
	/** 
	 * Deletes the translation info attached to this detail, if any.
	 *
	 * @exception CVException
	 * 		A wrapper to a system exception or a CV exception that can be handled by an Exception Handler.
	 */
				
	@Override
	public void prepareForDeletion() 
		throws CVException
	{
		// The translation info is prepared first and then unlinked from this detail. Only after
		// that is it deleted from the editing context, so this detail no longer points at a
		// deleted object.
		GSRDocTranslationInfo gsrTranslationInfo = gsrDocTranslationInfo();
		
		//If there is translation info associated with this do the following else ignore
		if( gsrTranslationInfo != null )
		{
			//delete the gsrDocTranslationInfo object 		
			gsrTranslationInfo.prepareForDeletion();
			this.setGsrDocTranslationInfo( null );
			this.editingContext().deleteObject( gsrTranslationInfo );
		}
	}



	/**
	 * A null channel throws at once. Any failure during the fetch is only logged, and the method
	 * then returns null rather than an empty array.
	 */
	public static NSArray<GSRDocDetail> docDetailsForChannel(
			EOEditingContext ec, ContentChannel channel) {

		if (channel == null) {
			throw new IllegalArgumentException("ContentChannel cannot be null");
		}

		NSArray<GSRDocDetail> details = null;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		try {
			args.addObject(AbstractEO.equalsQualifier(contentChannelIDNonClassKey(), channel
					.guid()));
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			details = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);

		} catch (Exception e) {
			logger.error(
					"Unable to retrieve GSR Document Details for Channel : "
							+ channel.referenceKey() + "\n" + e, e);
		}

		return details;
	}

	/**
	 * This works like docDetailsForChannel but matches on the content text's guid. On a fetch
	 * failure it also returns null.
	 */
	public static NSArray<GSRDocDetail> docDetailsForContentText(
			EOEditingContext ec, ContentText contentText) {

		if (contentText == null) {
			throw new IllegalArgumentException("ContentText cannot be null");
		}

		NSArray<GSRDocDetail> details = null;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		try {
			args.addObject(AbstractEO.equalsQualifier(contentTextIDNonClassKey(), contentText
					.guid()));
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			details = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);

		} catch (Exception e) {
			logger.error(
					"Unable to retrieve GSR Document Details for ContentText : "
							+ contentText.documentID() + "\n" + e, e);
		}

		return details;
	}

	/**
	 * This works like docDetailsForChannel but matches on the workflow step's guid. On a fetch
	 * failure it also returns null.
	 */
	public static NSArray<GSRDocDetail> docDetailsForWorkflowStep(
			EOEditingContext ec, WorkflowStep step) {

		if (step == null) {
			throw new IllegalArgumentException("WorkflowStep cannot be null");
		}

		NSArray<GSRDocDetail> details = null;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		try {
			args.addObject(AbstractEO.equalsQualifier(workflowStepIDNonClassKey(), step
					.guid()));
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			details = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);

		} catch (Exception e) {
			logger.error(
					"Unable to retrieve GSR Document Details for WorkflowStep : "
							+ step.name() + "\n" + e, e);
		}

		return details;
	}

	/**
	 * This is the entry point of the count chain. It checks all three arguments for null, then
	 * passes the request's guid down to the string-ID overload.
	 */
	private static int numberOfDocumentsForReplaceStatus(
			EOEditingContext ec, GSRRequest request,
			ReplaceStatus replaceStatus) {

		if (ec == null) {
			throw new IllegalArgumentException(
					"EditingContext can not be null");
		}

		if (request == null) {
			throw new IllegalArgumentException("GSRRequest can not be null");
		}

		if (replaceStatus == null) {
			throw new IllegalArgumentException("ReplaceStatus can not be null");
		}

		return numberOfDocumentsForReplaceStatus(ec, request.guid(),
				replaceStatus);
	}

	/**
	 * This overload turns a single status into an equality test on the stored status string.
	 */
	private static int numberOfDocumentsForReplaceStatus(
			EOEditingContext ec, String requestID, ReplaceStatus replaceStatus) {
		
		EOQualifier replaceStatusQualifier = equalsQualifier(
				replaceStatusStrKey(), replaceStatus.toString());
		
		return numberOfDocumentsForReplaceStatus(ec, requestID, replaceStatusQualifier);
		
	}
	
	/**
	 * This overload ANDs the request ID with any status qualifier and counts the matches. That
	 * lets getProcessingStats pass an OR of several statuses and get their total in one query.
	 */
	private static int numberOfDocumentsForReplaceStatus(EOEditingContext ec,
			String requestID, EOQualifier replaceStatusQualifier) {

		if( replaceStatusQualifier == null)
		{
			throw new IllegalArgumentException("EOQualifier for ReplaceStatus can not be null");
		}
		
		int count = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(requestIDNonClassKey(),requestID));

		args.addObject(replaceStatusQualifier);

		EOAndQualifier qualifier = new EOAndQualifier(args);

		Number numResult = countFunctionWithQualifier(ec, eoEntityName(),
				qualifier);

		// If the count function returns null, the method reports 0.
		if (numResult != null) {
			count = numResult.intValue();
		}

		return count;
	}
	
	
	/**
	 * Enum.valueOf throws NullPointerException on a null column and IllegalArgumentException on
	 * text that matches no constant. Unlike docStatus, this method has no null guard.
	 */
	public ReplaceStatus replaceStatus()
	{
		return GSRDocDetail.ReplaceStatus.valueOf(replaceStatusStr());
	}
	/**
	 * The status is stored by constant name, so a null argument fails with a NullPointerException.
	 */
	public void setReplaceStatus(ReplaceStatus replaceStatus)
	{
		setReplaceStatusStr(replaceStatus.toString());
	}
	
	/**
	 * Accessor for the Documents status column.
	 * 
	 * @return An enumerated instance of {@link IContentText.Status}, or null if none is set
	 */
	public IContentText.Status docStatus() {
		String str = docStatusStr();
		return (str != null) ? IContentText.Status.valueOf(str) : null;
	}

	/**
	 * Mutator for the Documents status column.
	 * 
	 * @param value
	 *            The new status value.
	 */
	public void setDocStatus(IContentText.Status value) {
		// A null value fails with a NullPointerException before anything is written, which makes
		// this setter asymmetric with docStatus, whose getter tolerates a null column.
		setDocStatusStr(value.toString());
	}
	
	

	/**
	 * Failed documents are counted in one query over an OR of every status whose hasError is true;
	 * with the current enum that is the eight FAILED_ values. Pending, published and updated are
	 * each counted on their own. A PUBLISHED row is therefore not included in the updated count,
	 * even though its isUpdated is true.
	 */
	public static GSRProcessingStats getProcessingStats(EOEditingContext ec,
			GSRRequest request) {
		if (ec == null) {
			throw new IllegalArgumentException(
					"EditingContext can not be null");
		}

		if (request == null) {
			throw new IllegalArgumentException(
					"GSRRequest can not be null");
		}

		GSRProcessingStats stats = new GSRProcessingStats();

		NSMutableArray<EOQualifier> failedOrQualifiers = new NSMutableArray<EOQualifier>();

		for(ReplaceStatus replaceStatus : ReplaceStatus.values())
		{
			if(replaceStatus.hasError())
			{
				failedOrQualifiers.add(equalsQualifier(replaceStatusStrKey(), replaceStatus.toString()));
			}
		}
		
		EOOrQualifier allFailedDocQualifier = new EOOrQualifier(failedOrQualifiers);
		
		stats.setDocumentsFailed(numberOfDocumentsForReplaceStatus(ec, request.guid(),
				allFailedDocQualifier));

		stats.setDocumentsPending(numberOfDocumentsForReplaceStatus(ec,
				request, ReplaceStatus.PENDING));

		stats.setDocumentsPublished(numberOfDocumentsForReplaceStatus(ec,
				request, ReplaceStatus.PUBLISHED));

		stats.setDocumentsUpdated(numberOfDocumentsForReplaceStatus(ec, request,
				ReplaceStatus.UPDATED));

		// The selected total comes from the request itself rather than from a row count, so
		// numDocsSelected must be set or intValue() throws.
		stats.setDocumentsSelected(request.numDocsSelected().intValue());

		return stats;

	}

	/**
	 * This holds the counts filled in by getProcessingStats. Every count starts at 0 until its
	 * setter is called.
	 */
	public static class GSRProcessingStats {
		private int documentsFailed = 0;
		private int documentsPending = 0;
		private int documentsPublished = 0;
		private int documentsSelected = 0;
		private int documentsUpdated = 0;

		public int getDocumentsFailed() {
			return documentsFailed;
		}

		public void setDocumentsFailed(int documentsFailed) {
			this.documentsFailed = documentsFailed;
		}

		public int getDocumentsPending() {
			return documentsPending;
		}

		public void setDocumentsPending(int documentsPending) {
			this.documentsPending = documentsPending;
		}

		public int getDocumentsPublished() {
			return documentsPublished;
		}

		public void setDocumentsPublished(int documentsPublished) {
			this.documentsPublished = documentsPublished;
		}

		public int getDocumentsSelected() {
			return documentsSelected;
		}

		public void setDocumentsSelected(int documentsSelected) {
			this.documentsSelected = documentsSelected;
		}

		public int getDocumentsUpdated() {
			return documentsUpdated;
		}

		public void setDocumentsUpdated(int documentsUpdated) {
			this.documentsUpdated = documentsUpdated;
		}
	}

	public static void migrateGSRSearchResults(String instance, String sessionID,
			String requestID) throws CVDatabaseException {
		
		Connection conn = null;
		PreparedStatement pstmt = null;

		// Each of the three strings must be non-null and must still be non-empty after trimming.
		// Otherwise the call fails before any connection is taken.
		if (instance == null || instance.trim().length() == 0
				|| sessionID == null || sessionID.trim().length() == 0
				|| requestID == null || requestID.trim().length() == 0) {
			throw new InvalidParameterException(String.format(
					"instance [%s], sessionID [%s] and requestID [%s] "
							+ "must not be null or empty", instance, sessionID,
					requestID));
		}

		
		int iInstance;

		// The trim above is only used for the emptiness test, so Integer.valueOf still rejects
		// surrounding spaces. For example, "3" parses to 3, while " 3" or "3a" raise
		// IllegalArgumentException.
		try {
			iInstance = Integer.valueOf(instance);
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException(
					"unable to extract an integer from instance string",
					nfe);
		}

		// A single timestamp is bound to both placeholders, so every inserted row gets equal
		// DATEADDED and DATEMODIFIED values.
		NSTimestamp timestamp = new NSTimestamp();

		try {
			conn = IMConnectionPool.getConnection();
			// With auto-commit off, all rows copied by the one INSERT ... SELECT become visible
			// together when commit runs.
			conn.setAutoCommit(false);

			String sql = GSRDocDetail.SQL_INSERT_SELECTIONS_FROM_GSRSEARCHRESULT;
			pstmt = conn.prepareStatement(sql);

			pstmt.setTimestamp(1, timestamp);
			pstmt.setTimestamp(2, timestamp);
			pstmt.setString(3, requestID);
			pstmt.setInt(4, iInstance);
			pstmt.setString(5, sessionID);

			pstmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			// The SQLException is logged and rethrown wrapped as a CVDatabaseException. The
			// finally block closes the statement and connection on both paths.
			logger.error(e, e);
			throw new CVDatabaseException(e);
		} finally {
			TransactionManager.closeStatementAndConnection(pstmt, conn);
		}
	}

	/**
	 * This method matches rows for the content text that were added or modified at or after the
	 * given time. Unlike the other finders it starts with an empty array, so a CVDatabaseException
	 * leaves it returning empty rather than null. Other exceptions are not caught here.
	 */
	public static NSArray<GSRDocDetail> docDetailsForContentTextAfterTime(
			EOEditingContext ec, ContentText contentText, NSTimestamp time) {

		NSArray<GSRDocDetail> details = new NSArray<GSRDocDetail>();

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		try {
			NSMutableArray<EOQualifier> dateQualifier = new NSMutableArray<EOQualifier>();
			dateQualifier.addObject(AbstractEO.greaterOrEqualQualifier(dateAddedKey(), time));
			dateQualifier.addObject(AbstractEO.greaterOrEqualQualifier(dateModifiedKey(), time));
			args.addObject(new EOOrQualifier(dateQualifier));

			args.addObject(AbstractEO.equalsQualifier(contentTextIDNonClassKey(), contentText
					.guid()));
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			details = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);

		} catch (CVDatabaseException e) {
			logger.error("Unable to retrieve GSR Document Details for ContentText : "
					+ contentText.documentID(), e);
		}

		return details;
	}
}
