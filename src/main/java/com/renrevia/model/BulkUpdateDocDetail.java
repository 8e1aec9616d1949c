/*
 * Models the per-document outcome of a bulk update request, storing that outcome as a status
 * string and exposing it as the UpdateStatus enum. Static finders build AND qualifiers on request
 * ID, content text ID, channel ID or status string and fetch matching rows through inherited
 * helpers, logging database failures and returning null or false instead of throwing.
 * getProcessingStats turns the enum's flag methods into OR qualifiers, so each bucket follows the
 * flags rather than a fixed list of constants. All its counts go through a chain of
 * numberOfDocumentsForUpdateStatus overloads that end in one count query scoped to the request.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;

/**
 * One row per document in a bulk update request; its status column must hold the exact name of an
 * UpdateStatus constant, or updateStatus() cannot read it back.
 */
public class BulkUpdateDocDetail extends _BulkUpdateDocDetail {

	/**
	 * Shared logger; the finders report fetch failures here and return a fallback value to the
	 * caller.
	 */
	private static Logger logger = Logger.getLogger(BulkUpdateDocDetail.class);

	/**
	 * Overrides the inherited hook with an empty body and no super call, so no preparation step
	 * runs when this entity is deleted.
	 */
	@Override
	public void prepareForDeletion() throws CVException
	{
		//no-op;
	}

	/**
	 * The defaults at the bottom describe a failure: error true, updated, skipped and warning
	 * false. Each constant overrides only the flags that differ, so a constant with no body, like
	 * the four FAILED_ ones, is counted as failed by getProcessingStats.
	 */
	public enum UpdateStatus
	{
		/**
		 * Overrides only hasError, so a document still waiting to be processed is not counted as
		 * failed.
		 */
		PENDING
		{
			@Override
			public boolean hasError()
			{
				return false;
			}
		},
		/**
		 * Reports no error, update, skip or warning, so getProcessingStats puts it in no bucket.
		 */
		CANCELLED
		{
			@Override
			public boolean hasError()
			{
				return false;
			}
		},

		/**
		 * Doc updated successfully
		 */
		UPDATED
		{
			// The only constant that reports an update with no warning.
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

		/**
		 * We ignored the update request.
		 */
		SKIPPED
		{
			// Not an error and not updated; getProcessingStats counts it in its own skipped
			// bucket.
			@Override
			public boolean hasError()
			{
				return false;
			}

			@Override
			public boolean isSkipped()
			{
				return true;
			}
		},

        /**
         * Document was updated but there was a gap in time between another update and this one on the effective date timeline
         */
        GAP
            {
                // Counts as updated and as a warning but not as an error, so it adds to the
                // updated bucket and never to the failed one.
                @Override
                public boolean isUpdated()
                {
                    return true;
                }

                @Override
                public boolean hasWarning()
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
         * Document was updated but there was an overlap in time between another update and this one on the effective date timeline
         */
        OVERLAP
            {
                @Override
                public boolean isUpdated()
                {
                    return true;
                }

                @Override
                public boolean hasWarning()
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
         * Has the same flags as GAP and OVERLAP; the three differ only by name, so the counts
         * cannot tell them apart.
         */
        GAP_AND_OVERLAP
            {
                @Override
                public boolean isUpdated()
                {
                    return true;
                }

                @Override
                public boolean hasWarning()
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
		 * Could not be edited/locked for update
		 */
		FAILED_DOC_LOCKED,

		/**
		 * Takes every default, so it counts as failed along with the other FAILED_ constants.
		 */
		FAILED_SYSTEM_ERROR,

		FAILED_INVALID_ATTACHMENT,

		/**
		 * An update exists with a status of pending.
		 */
		FAILED_EXISTING_UNPROCESSED_UPDATE;

		/**
		 * Defaults used by any constant that does not override them.
		 */
		public boolean isUpdated() { return false; }

		public boolean hasError() { return true; }

		public boolean isSkipped() { return false; }

		public boolean hasWarning() { return false; }
	}

	/* Property Handlers */

	public UpdateStatus updateStatus()
	{
		// Enum.valueOf throws IllegalArgumentException for a string that names no constant and
		// NullPointerException for a null one.
		return UpdateStatus.valueOf(updateStatusStr());
	}

	public void setUpdateStatus(UpdateStatus updateStatus)
	{
		// None of the constants override toString, so it returns the constant name and valueOf
		// reads it back; a null status throws NullPointerException here.
		setUpdateStatusStr(updateStatus.toString());
	}

	/**
	 * Answers whether the content text already has a detail in PENDING status, in any request.
	 */
	public static boolean existingUnprocessedBulkUpdateDocDetailForContentText(EOEditingContext ec, String contentTextID)
	{
		NSArray<BulkUpdateDocDetail> result = null;

		// Assemble Qualifiers
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(contentTextIDNonClassKey(), contentTextID));
		args.addObject(equalsQualifier(updateStatusStrKey(), UpdateStatus.PENDING.toString()));
		EOAndQualifier qualifier = new EOAndQualifier(args);

		try
		{
			result = (NSArray<BulkUpdateDocDetail>) fetchWithQualifier(ec, eoEntityName(), qualifier);
		}
		catch (CVDatabaseException dbe)
		{
			logger.error(dbe, dbe);
		}

		// result stays null when the fetch threw, so a database failure reads as false: no pending
		// update.
		return (result != null && result.count()>0);
	}

	/**
	 * Retrieves a NSArray<BulkUpdateDocDetail> for the specified {@link BulkUpdateRequest} and {@link UpdateStatus}
	 * @param ec
	 * @param bulkUpdateRequest
	 * @param updateStatus
	 * @return
	 */
	public static NSArray<BulkUpdateDocDetail> bulkUpdateDocDetailListForBulkUpdateRequestAndUpdateStatus(EOEditingContext ec, BulkUpdateRequest bulkUpdateRequest, UpdateStatus updateStatus)
	{
	        // Returns null if the fetch fails and an array with no entries if nothing matches;
	        // callers must tell the two apart. bulkUpdateRequest and updateStatus must be
	        // non-null, because both are read before the try block.
	        NSArray<BulkUpdateDocDetail> result = null;

	        // Assemble Qualifiers
	        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
	        args.addObject(equalsQualifier(requestIDNonClassKey(), bulkUpdateRequest.guid()));
	        args.addObject(equalsQualifier(updateStatusStrKey(), updateStatus.toString()));
	        EOAndQualifier qualifier = new EOAndQualifier(args);

	        try
	        {
	            result = (NSArray<BulkUpdateDocDetail>) fetchWithQualifier(ec, eoEntityName(), qualifier);
	        }
	        catch(CVDatabaseException dbe)
	        {
	            logger.error(dbe, dbe);
	        }

    	return result;
	}


  /**
    * Get {@link BulkUpdateDocDetail} Processing {@link BulkUpdateProcessingStats}
    * @param ec
    * @param request
    * @return Stats or all zeros for 0 documents
    */
   public static BulkUpdateProcessingStats getProcessingStats(EOEditingContext ec, BulkUpdateRequest request)
   {
       if (ec == null)
       {
           throw new IllegalArgumentException("EditingContext can not be null");
       }
       if (request == null)
       {
           throw new IllegalArgumentException("BulkUpdateRequest can not be null");
       }

       BulkUpdateProcessingStats stats = new BulkUpdateProcessingStats();

       // Failed count covers every status that reports an error
       NSMutableArray<EOQualifier> failedOrQualifiers = new NSMutableArray<EOQualifier>();
       // With the current constants, this loop collects FAILED_DOC_LOCKED, FAILED_SYSTEM_ERROR,
       // FAILED_INVALID_ATTACHMENT and FAILED_EXISTING_UNPROCESSED_UPDATE.
       for (UpdateStatus updateStatus : UpdateStatus.values())
       {
           if (updateStatus.hasError())
           {
               failedOrQualifiers.add(equalsQualifier(updateStatusStrKey(), updateStatus.toString()));
           }
       }
       EOOrQualifier allFailedDocQualifier = new EOOrQualifier(failedOrQualifiers);

       // This and the updated count use the String overload, because they pass a prebuilt OR
       // qualifier rather than one status.
       stats.setDocumentsFailed(numberOfDocumentsForUpdateStatus(ec, request.guid(), allFailedDocQualifier));
       // PENDING and SKIPPED get their own counts, and the updated count covers every status whose
       // isUpdated() is true. CANCELLED falls into none of these buckets, nor into failed.
       stats.setDocumentsPending(numberOfDocumentsForUpdateStatus(ec, request, UpdateStatus.PENDING));
       NSMutableArray<EOQualifier> updatedOrQualifiers = new NSMutableArray<EOQualifier>();
       // Collects UPDATED, GAP, OVERLAP and GAP_AND_OVERLAP, so a document with a timeline warning
       // still counts as updated.
       for (UpdateStatus updateStatus : UpdateStatus.values())
       {
           if (updateStatus.isUpdated())
           {
               updatedOrQualifiers.add(equalsQualifier(updateStatusStrKey(), updateStatus.toString()));
           }
       }
       stats.setDocumentsUpdated(numberOfDocumentsForUpdateStatus(ec, request.guid(), new EOOrQualifier(updatedOrQualifiers)));
       stats.setDocumentsSkipped(numberOfDocumentsForUpdateStatus(ec, request, UpdateStatus.SKIPPED));

       // Selected comes from the request summary, not from a count of rows. For example, with 10
       // selected, 4 updated, 2 failed, 3 pending and 1 cancelled, the buckets add up to 9.
       stats.setDocumentsSelected(request.getBulkUpdateSummary().getNumSelected());

       return stats;
   }

   /**
    * Checks the arguments, then passes only the request's guid on to the next overload.
    */
   private static int numberOfDocumentsForUpdateStatus(EOEditingContext ec, BulkUpdateRequest request, UpdateStatus updateStatus)
   {
       if (ec == null)
       {
           throw new IllegalArgumentException("EditingContext can not be null");
       }
       if (request == null)
       {
           throw new IllegalArgumentException("BulkUpdateRequest can not be null");
       }
       if (updateStatus == null)
       {
           throw new IllegalArgumentException("UpdateStatus can not be null");
       }
       return numberOfDocumentsForUpdateStatus(ec, request.guid(), updateStatus);
   }

   /**
    * updateStatus must be non-null, since toString() is called on it without a check.
    */
   private static int numberOfDocumentsForUpdateStatus(EOEditingContext ec, String requestID, UpdateStatus updateStatus)
   {
       EOQualifier updateStatusQualifier = equalsQualifier(updateStatusStrKey(), updateStatus.toString());
       return numberOfDocumentsForUpdateStatus(ec, requestID, updateStatusQualifier);
   }

   /**
    * Every count ends here; the status qualifier is ANDed with the request ID, so only rows of
    * that request are counted.
    */
   private static int numberOfDocumentsForUpdateStatus(EOEditingContext ec, String requestID, EOQualifier updateStatusQualifier)
   {
       if (updateStatusQualifier == null)
       {
           throw new IllegalArgumentException("EOQualifier for UpdateStatus can not be null");
       }

       int count = 0;

       // Assemble Qualifiers
       NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
       args.addObject(equalsQualifier(requestIDNonClassKey(), requestID));
       args.addObject(updateStatusQualifier);
       EOAndQualifier qualifier = new EOAndQualifier(args);

       Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
       // A null count result is treated as zero documents.
       if (numResult != null)
       {
           count = numResult.intValue();
       }

       return count;
   }

	public boolean isCancelled() {
		// Goes through updateStatus(), so a stored string that names no constant throws instead of
		// returning false.
		return (updateStatus() == UpdateStatus.CANCELLED);
	}

	/**
	 * Retrieves all details belonging to the specified channel.
	 * @param channel
	 * @return
	 */
   public static NSArray<BulkUpdateDocDetail> docDetailsForChannel(EOEditingContext ec, ContentChannel channel)
   {
        // Only the channel is checked; ec goes to the fetch unchecked.
        if (channel == null)
        {
            throw new IllegalArgumentException("ContentChannel cannot be null");
        }

        NSArray<BulkUpdateDocDetail> details = null;
        try
        {
            // Build Qualifiers
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

            args.addObject(equalsQualifier(contentChannelIDNonClassKey(), channel.guid()));

            EOAndQualifier qualifierToUse = new EOAndQualifier(args);
            details = (NSArray<BulkUpdateDocDetail>)fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
        }
        catch (Exception e)
        {
            // Any exception is logged with the channel reference key, and null is returned rather
            // than an empty array.
            logger.error("Unable to retrieve Bulk Update Document Details for Channel : " + channel.referenceKey() + "\n" + e, e);
        }
        return details;
    }

    /**
     * Retrieves all details for the content text, across all update requests.
     * @param contentText
     * @return
     */
    public static NSArray<BulkUpdateDocDetail> docDetailsForContentText(EOEditingContext ec, ContentText contentText)
    {
        // Matches on content text ID alone, so one detail is returned for each request that
        // touched the document.
        if (contentText==null)throw new IllegalArgumentException("ContentText cannot be null");

        NSArray<BulkUpdateDocDetail> details = null;
        try
        {
            // Build Qualifiers
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

            args.addObject(equalsQualifier(contentTextIDNonClassKey(), contentText.guid()));

            EOAndQualifier qualifierToUse = new EOAndQualifier(args);
            details = (NSArray<BulkUpdateDocDetail>)fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
        }
        catch (Exception e)
        {
            // On failure, logs the document ID and returns null.
            logger.error("Unable to retrieve Bulk Update Document Details for ContentText : " + contentText.documentID() + "\n" + e, e);
        }
        return details;
    }

    /**
     * Retrieves the detail for the content text within the given request.
     * @param ec
     * @param contentText
     * @param request
     * @return
     */
    public static BulkUpdateDocDetail docDetailForContentTextAndRequest(EOEditingContext ec, ContentText contentText, BulkUpdateRequest request)
    {
        // Expects exactly one detail for the content text and request pair.
        if (contentText==null)throw new IllegalArgumentException("ContentText cannot be null");
        if (request == null)throw new IllegalArgumentException("Request cannot be null");

        NSArray<BulkUpdateDocDetail> docDetails = null;
        try
        {
            // Build Qualifiers
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

            args.addObject(equalsQualifier(contentTextIDNonClassKey(), contentText.guid()));
            args.addObject(equalsQualifier(requestIDNonClassKey(), request.guid()));

            EOAndQualifier qualifierToUse = new EOAndQualifier(args);
            docDetails = (NSArray<BulkUpdateDocDetail>)fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
            // The exception thrown here is caught just below, which only logs it. With no match
            // the method returns null; with two or more matches it logs the error and still
            // returns the first element the fetch gave back. If the fetch returns null, count()
            // throws, that is logged too, and null is returned.
            if (docDetails.count()!=1)
            {
                throw new Exception("There must be only one detail per content/request pair");
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to retrieve Bulk Update Document Detail for ContentText : " + contentText.documentID() + "\n" + eoEntityName(), e);
        }
        // The null check covers a fetch that threw before docDetails was set.
        if (docDetails == null || docDetails.count() == 0)
        {
            return null;
        }
        return docDetails.objectAtIndex(0);
    }

   /**
    * Class to handle specific Processing Stats
    */
   public static class BulkUpdateProcessingStats
   {
       /**
        * Every field starts at zero, so a request with no details yields all zeros except the
        * selected count taken from its summary.
        */
       private int documentsFailed     = 0;
       private int documentsPending    = 0;
       private int documentsSelected   = 0;
       private int documentsUpdated    = 0;
       private int documentsSkipped    = 0;

       public int getDocumentsFailed()
       {
           return documentsFailed;
       }
       public void setDocumentsFailed(int documentsFailed)
       {
           this.documentsFailed = documentsFailed;
       }
       public int getDocumentsPending()
       {
           return documentsPending;
       }
       public void setDocumentsPending(int documentsPending)
       {
           this.documentsPending = documentsPending;
       }
       public int getDocumentsSelected()
       {
           return documentsSelected;
       }
       public void setDocumentsSelected(int documentsSelected)
       {
           this.documentsSelected = documentsSelected;
       }
       public int getDocumentsUpdated()
       {
           return documentsUpdated;
       }
       public void setDocumentsUpdated(int documentsUpdated)
       {
           this.documentsUpdated = documentsUpdated;
       }
       public int getDocumentsSkipped()
       {
           return documentsSkipped;
       }
       public void setDocumentsSkipped(int documentsSkipped)
       {
           this.documentsSkipped = documentsSkipped;
       }
   }

}
