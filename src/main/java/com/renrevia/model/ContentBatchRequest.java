package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

/**
 * A batch of content work for one repository; deleting it also deletes its documents and locale
 * owners.
 */
public class ContentBatchRequest extends _ContentBatchRequest
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Status codes compared against statusKey(); exportedBatchForID finds a batch only when its
	 * status equals BATCH_WAS_EXPORTED.
	 */
	public static final String BATCH_IS_DONE = "D";
	public static final String BATCH_WAS_EXPORTED = "E";
	public static final String BATCH_WAS_CANCELED = "C";
	/**
	 * "P" is also the value of PUBLISH_RECORDS, so a stored "P" can only be read by knowing which
	 * field it came from.
	 */
	public static final String BATCH_IS_IN_PROCESS = "P";

	/**
	 * Constant for overwrite if a record is found that exists for both the locale and the requested version.
	 */
	public static final String OVERWRITE_IF_EXISTS_FOR_REQUESTED_VERSION = "R";
	
	/**
	 * Constant for overwrite if a record is found that exists for the 
	 * locale and either the requested version or a newer version.
	 */
	public static final String OVERWRITE_IF_EXISTS_FOR_NEWER_VERSION = "N";
	
	public static final String OVERWRITE_IF_EXISTS_FOR_BOTH = "B";
	
	/**
	 * Constant for put content into next approval step.
	 */
	public static final String PUT_INTO_WORKFLOW = "W";
	
	/**
	 * Constant for approve all records the user has approval over.
	 */
	public static final String APPROVE_RECORDS = "A";
	
	/**
	 * Constant for publish all records that the user has publish privilege over.
	 */
	public static final String PUBLISH_RECORDS = "P";
	
	/**
	 * override prepareForDeletion to cascade delete to dependent entities.
	 */
	@Override
	public void prepareForDeletion() throws CVException
	{
		try 
		{
			NSArray<ContentBatchDocument> batchDocuments = this.batchDocuments();
			if ( batchDocuments != null )
			{ 
				int batchDocumentsCount = batchDocuments.count();
				// Walks from the end so that, if unlinking a document shrinks this same array, the
				// indices still to visit do not shift.
				for ( int i = batchDocumentsCount; i > 0; )
				{
					i--;
					ContentBatchDocument document = (ContentBatchDocument) batchDocuments.objectAtIndex(i);
					// Each document is unlinked, then given its own prepareForDeletion, then
					// deleted; a failure at any step skips the rest.
					removeObjectFromBothSidesOfRelationshipWithKey( document, batchDocumentsKey() );
					document.prepareForDeletion();
					editingContext().deleteObject(document);
				}
			}
			// Clean up the locales
			NSArray<ContentBatchLocaleOwner> batchLocaleOwners = this.batchLocaleOwners();
			if ( batchLocaleOwners != null )
			{ 
				int batchLocaleOwnersCount = batchLocaleOwners.count();
				for ( int i = batchLocaleOwnersCount; i > 0; )
				{
					i--;
					ContentBatchLocaleOwner localeOwner = (ContentBatchLocaleOwner) batchLocaleOwners.objectAtIndex(i);
					removeObjectFromBothSidesOfRelationshipWithKey( localeOwner, batchLocaleOwnersKey() );
					localeOwner.prepareForDeletion();
					editingContext().deleteObject(localeOwner);
				}
			}
		}
		catch (Throwable thrownCondition) 
		{
			// Any Throwable, Errors included, is logged and rethrown wrapped as
			// CVDatabaseException, so callers see one exception type.
			ContentBatchRequest.logger.error( thrownCondition, thrownCondition );
			CVDatabaseException dbException = new CVDatabaseException(thrownCondition);
			dbException.appendLogInfo( "ContentBatchRequest.prepareForDeletion(). Failed to delete objects while preparing a ContentBatchRequest for deletion" );
			throw dbException;
		}
	}
	
	/**
	 * Convenience method for creating content batch document.
	 * @param ct
	 * @param destinationLocale
	 * @return
	 */
	public ContentBatchDocument createContentBatchDocument( ContentText ct, Locale destinationLocale )
	{
		ContentBatchDocument batchDocument = new ContentBatchDocument();
		
		this.editingContext().insertObject(batchDocument);
		batchDocument.addObjectToBothSidesOfRelationshipWithKey(this, ContentBatchDocument.batchRequestKey() );
		batchDocument.setContent(ct.content());
		batchDocument.setContentText(ct);
		batchDocument.setLocale(destinationLocale);
		batchDocument.setCompleted( AbstractEO.no());
		return batchDocument;
	}
	
	/**
	 * Return an array of Batches for this repository.
	 * @param ec
	 * @param repository
	 * @return
	 */
	public static NSArray<ContentBatchRequest> batchesForRepository( EOEditingContext ec, Site repository )
	{
		// Stays null when the fetch fails; exceptions are logged here, not thrown.
		NSArray<ContentBatchRequest> batches = null;
		
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		try 
		{
			//This is the site that is based on what the user has picked..the repository..
			args.addObject( AbstractEO.equalsQualifier( siteIDNonClassKey(), repository.guid() ) );
			// An AND over a single qualifier, so this filters by site alone.
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			batches = fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
			
			//sort array by name
			if (batches != null){
				// Sorted by name ignoring case, e.g. "alpha" comes before "Beta".
				Object[] orderings = { EOSortOrdering.sortOrderingWithKey(nameKey(), EOSortOrdering.CompareCaseInsensitiveAscending) };
				batches = (NSArray<ContentBatchRequest>) EOSortOrdering.sortedArrayUsingKeyOrderArray(batches, new NSArray(orderings));
				
			}
		} catch (Exception e) {
			ContentBatchRequest.logger.error( e, e);
		}
		return batches;
	}
	
	/**
	 * This method will return a batch marked as exported for the given ID. The ID must match the GUID, not the batch name.
	 * @param ec
	 * @param recordID
	 * @return
	 */
	public static ContentBatchRequest exportedBatchForID( EOEditingContext ec, String recordID )
	{
		// Stays null unless a batch matches both the exported status and the GUID; if several
		// match, the first row wins.
		NSArray<ContentBatchRequest> batches = null;
		ContentBatchRequest batch = null;
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		try 
		{
			args.addObject( AbstractEO.equalsQualifier( statusKey(), BATCH_WAS_EXPORTED ) );
			args.addObject( AbstractEO.equalsQualifier( AbstractEO.guidKey(), recordID ) );
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			batches = fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
			if ( batches != null && batches.count() > 0 )
			{
				batch = batches.objectAtIndex(0);
			}
			
		} catch (Exception e) {
			ContentBatchRequest.logger.error( e, e);
		}
		return batch;
	}
	
	/**
	 * Return the number of batches that exist with the given name.
	 * @param ec
	 * @param activeSite
	 * @param name
	 * @return
	 */
	public static int countBatchesWithName( EOEditingContext ec, Site activeSite, String name )
	{	
		int count = 0;
		// A null or blank name yields 0 without a query; a failed query, including a null
		// activeSite, also yields 0 after logging.
		if ( name != null && name.trim().length() > 0 )
		{
			try
			{
				// Quotes in the name are doubled so it stays inside the SQL string literal
				String sql = "SELECT COUNT(*) AS COUNT FROM CONTENTBATCHREQUEST CBR WHERE " +
					"CBR.siteID = '" + activeSite.guid() + "' and LOWER(CBR.NAME) = '" + name.toLowerCase().replace("'", "''") + "'";
				// The name was lowercased to match LOWER(CBR.NAME), so the count ignores case;
				// e.g. "O'Brien" is sent as 'o''brien'.
				NSArray<NSDictionary> rawRows = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql, null);
				if ( rawRows !=  null && rawRows.count() > 0 )
				{
					NSDictionary dict = rawRows.objectAtIndex(0);
					// Read by the COUNT alias and through Number, so any numeric type the query
					// returns converts with intValue().
					Number resultNumber = (Number) dict.objectForKey("COUNT");
					if ( resultNumber != null )
					{
						count = resultNumber.intValue();
					}
				}
			} 
			catch ( Exception e )
			{
				logger.error(e,e);
			}
		}
		return count;
	}
	
	/**
	 * Accessor for all the contentTexts for this batch request. 
	 * This is here so we can serve up content for the report without duplicates.
	 * @return
	 */
	public NSArray<ContentText> contentTexts()
	{
		// Never null: an empty array when there are no documents. Duplicates are dropped by
		// equals, keeping first-seen order.
		NSMutableArray<ContentText> contentTexts = new NSMutableArray<ContentText>();
		if ( this.batchDocuments() != null && this.batchDocuments().count() > 0 )
		{
			for ( int i=0; i < this.batchDocuments().count();i++ )
			{
				ContentBatchDocument document = (ContentBatchDocument) this.batchDocuments().objectAtIndex( i );
				if ( !contentTexts.containsObject( document.contentText() ) )
				{
					contentTexts.add( document.contentText() );
				}
			}
		}
		return contentTexts;
	}
	
	/**
	 * Accessor for all the locales for this batch request. 
	 * This is here so we can serve up content for the report without duplicates.
	 * @return
	 */
	public NSArray<Locale> locales()
	{
		// Same rule as contentTexts: never null, one entry per distinct locale, in the owners'
		// order.
		NSMutableArray<Locale> locales = new NSMutableArray<Locale>();
		if ( this.batchLocaleOwners() != null && this.batchLocaleOwners().count() > 0 )
		{
			for ( int i=0; i < this.batchLocaleOwners().count();i++ )
			{
				ContentBatchLocaleOwner localeOwner = (ContentBatchLocaleOwner) this.batchLocaleOwners().objectAtIndex( i );
				if ( !locales.containsObject( localeOwner.locale() ) )
				{
					locales.add( localeOwner.locale() );
				}
			}
		}
		return locales;
	}
}
