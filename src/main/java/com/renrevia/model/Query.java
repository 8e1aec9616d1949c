package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

/**
 * 
 * <code>Query</code> is the base Query class which holds the Querys that make
 * up a content lookup selection list. Each query belongs to a 
 * <code>ContentChannel</code> and has a list of QueryResources associated with it.<br>
 * 
 * This class subclasses the <code>_Query</code> wohich is generated
 * by EOModeler.
 *
 */
public class Query extends _Query implements IReferenceKey<Query>
{

	
    private static final String 			CONTENTCHANNEL_SITE_KEYPATH = dotSeperatedKeys(contentChannelKey(), ContentChannel.siteKey());

    /**
     * 
     * Returns a String consisting of the keypath traversal of the
     * Site. 
     * 
     * @return A String consisting of the keypath traversal of the
     * Site associated with the Query
     */
    public static final String		contentChannelSiteKeypath(){
        return CONTENTCHANNEL_SITE_KEYPATH;
    }


    /**
     * Returns an <code>EOKeyValueQualifier</code> to find Querys whose
     * ContentChannel belongs to the given <code>Site</code>.
     * 
     * @param aSite The Site
     * @return The resulting qualifier
     */
    public static EOKeyValueQualifier siteQualifier(Site aSite){
        return new EOKeyValueQualifier(contentChannelSiteKeypath(), EOKeyValueQualifier.QualifierOperatorEqual, aSite);        
    }    

    /**
     * Fetches the Querys associated with the given <code>Site</code>.
     * 
     * @param ec The EOEditingContext to perform the fetch in
     * @param aSite The Site
     * @return A <code>NSArray</code> of Querys
     * @throws CVDatabaseException Database error during the fetch
     */
    public static NSArray queriesForSite(EOEditingContext ec, Site aSite) throws CVDatabaseException {
					        	 
        return fetchWithQualifier(ec, eoEntityName(), siteQualifier(aSite));
    }   		    

    public static Query queryForGUID(EOEditingContext ec, String aGuid) {
        return (Query) EOUtilities.objectWithPrimaryKeyValue(ec, Query.eoEntityName(), aGuid);        
    }
    
    /**
     * 
     * Fetches the Query with the given search values for the given
     * Locale
     * 
     * 
     * @param aName The name as defined in the Query
     * @param aLocale The Locale
     * @param ec The EOEditingContext to perform the fetch in
     *  
     * @return The Query, or <code>null</code> if not found.
     * @throws CVDatabaseException A database error occurred while performing the fetch.
     */
    public static Query queryForNameAndLocale(String aName, Locale aLocale, EOEditingContext ec) throws CVDatabaseException
    {
        Query returnedQuery = null;
        QueryResource aResource = QueryResource.queryResourceForNameAndLocale(ec, aName, aLocale);
        
        if (aResource != null)
        {
            returnedQuery = aResource.query();    
        }

        return returnedQuery;
    }


    /**
     * Cleans up before a delete is performed.
     * 
     * @throws CVDatabaseException
     */
    @Override
    public void prepareForDeletion() throws CVDatabaseException
    {
        QueryResource nextResource = null;
        int i;

        EOEditingContext editingContext = super.editingContext();
        
        NSArray resourceList = queryResources();
        
        if (resourceList != null)
        {
            try
            {
                // delete QueryResources
                i = resourceList.count();
                while (i > 0)
                {
                    i--;
                    nextResource = (QueryResource) resourceList.objectAtIndex(i);
                    nextResource.removeObjectFromBothSidesOfRelationshipWithKey(this, QueryResource.queryKey());
                    editingContext.deleteObject(nextResource);
                }

                // disassociate from Content!
                NSArray<Content> contentList = contentList();
                if (contentList != null)
                {
                    int 	j;
                    int 	contentListCount = contentList.count();
                    
                    for (j = contentListCount; j > 0; j--)
                    {
                        Content content = contentList.objectAtIndex(j - 1);
                        this.removeObjectFromBothSidesOfRelationshipWithKey(content, contentListKey());
                    }
                }
            }
            catch (Throwable thrownCondition)
            {
                CVDatabaseException dbException = new CVDatabaseException(thrownCondition);
                dbException.appendLogInfo("Query.prepareForDeletion(). Delete preparation failed for Query: "
                        + this);
                throw dbException;
            }
        }
    }


    
    @Override
    public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
    {
        QueryResource cResource = null;
        QueryResource localizedResource = null;
        
        NSArray cResources = queryResources();
        if(cResources != null) {
          for(int i = 0; i < cResources.count(); i++) {
          	cResource = (QueryResource)cResources.objectAtIndex(i); 
            if(cResource.locale() == locale) {
              localizedResource = (QueryResource)cResources.objectAtIndex(i);
              break;
            }
          }
        }
        if (localizedResource == null) {
          localizedResource = new QueryResource();
     	}
        
        return localizedResource;
    }

	///
	/// Locale specific attributes
	///
	
	/**
	 * 
	 * Returns the name of the query in the given locale
	 * .
	 * @param aLocale The Locale.
	 * @return The name of the query for that Locale
	 */
	@Override
	public String name(Locale aLocale) 
	{	
		EOEditingContext ec = super.editingContext();
		QueryResource aResource = null;

		//
		// Fetch the QueryResource for a this, in the given Locale
		//
		try
		{
			aResource = QueryResource.queryResourceForLocale(ec, this, aLocale);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("Query.name(). Failed to fetch the query resource for values: "
					+ "Query: " + this
					+ "; Locale: " + aLocale);
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(ec);
		}
		return ((aResource == null) ? this.referenceKey() :	aResource.name());
	}
	
	/**
	 * 
	 * Sets the name for the query in the given locale. It creates
	 * the QueryResource for the locale if it does not exist.
	 * 
	 * @param aLocale The Locale
	 * @param aName The name
	 * @throws CVDatabaseException A database error occurred while attempting the update.
	 */
    public void setName(Locale aLocale, String aName) throws CVDatabaseException {

        try	{
            EOEditingContext ec;
            QueryResource aResource;

            ec = super.editingContext();
        
            // Get the QueryResource
            aResource = QueryResource.queryResourceForLocale(ec, this, aLocale);
            
            // If it doesnt exist, create it
            if (aResource == null) {
                aResource = new QueryResource();
                ec.insertObject(aResource);
                aResource.addObjectToBothSidesOfRelationshipWithKey(aLocale, AbstractLocaleResource.localeKey());
                this.addObjectToBothSidesOfRelationshipWithKey(aResource, queryResourcesKey());
            }
            
            // Set the name
            aResource.setName(aName);
            
        }
	    catch (CVDatabaseException dbException)
	    {
	    	dbException.appendLogInfo("Query.setName(). Failed to fetch "
	    			+ "the QueryResource to set the name of the query. Values: "
	    			+ "Locale: " + aLocale 
	    			+ "; Name: " + aName);
	      throw dbException;
	    }
        catch (Throwable thrownCondition)
        {
        	CVDatabaseException exception = new CVDatabaseException(thrownCondition);
        	exception.appendLogInfo("Query.setName(). Failed to create "
        			+ "a QueryResource to set the name of the query. Values: "
        			+ "Locale: " + aLocale 
        			+ "; Name: " + aName);
            throw exception;
        }

		
	}
	/**
	 * 
	 * Returns the search string for the query in the given locale.
	 * 
	 * @param queryLocale The Locale
	 * @return The search string.
	 */
	public String searchString(Locale queryLocale)	{	
		EOEditingContext editingContext = super.editingContext();
		QueryResource localizedQuery = null;

		//
		// Fetch the QueryResource for a this, in the given Locale
		//
		try
		{
			localizedQuery = QueryResource.queryResourceForLocale(editingContext, this, queryLocale);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("Query.searchString(). Failed to fetch the query resource for values: "
					+ "Query: " + this
					+ "; Locale: " + queryLocale);
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(editingContext);
		}
		return ((localizedQuery == null) ? "" : localizedQuery.searchString());
	}
	

	/**
	 * 
	 * Sets the search string for the query and locale.
	 * If the QueryResource does not exist for the
	 * query and locale, it will be created.
	 * 
	 * 
	 * @param queryLocale The Locale
	 * @param searchString The new search string
	 * @throws CVDatabaseException A database error occurred while attempting the update.
	 */
	public void setSearchString(Locale queryLocale, String searchString) throws CVDatabaseException
	{
		EOEditingContext editingContext;
		QueryResource localizedQuery;

		
		editingContext = super.editingContext();
	
		try
		{
		    // Get the QueryResource
		    localizedQuery = QueryResource.queryResourceForLocale(editingContext, this, queryLocale);
	
		    // If it doesnt exist, create it
		    if (localizedQuery == null) {
		        localizedQuery = new QueryResource();
		        editingContext.insertObject(localizedQuery);
		        localizedQuery.addObjectToBothSidesOfRelationshipWithKey(queryLocale, AbstractLocaleResource.localeKey());
		        this.addObjectToBothSidesOfRelationshipWithKey(localizedQuery, queryResourcesKey());
		    }
	
		    // Set the SearchString
		    localizedQuery.setSearchString(searchString);
			
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("Query.setSearchString(). Failed to fetch "
					+ "the QueryResource to set the search string for the query. Values: "
					+ "Locale: " + queryLocale 
					+ "; Search string: " + searchString);
		  throw dbException;
		}
        catch (Throwable thrownCondition)
        {
        	CVDatabaseException exception = new CVDatabaseException(thrownCondition);
        	exception.appendLogInfo("Query.setSearchString(). Failed to create "
        			+ "a QueryResource to set the search string for the query. Values: "
        			+ "Locale: " + queryLocale 
        			+ "; Search string: " + searchString);
            throw exception;
        }

	}
	
	
    /**
     * Sets both the name and the search string for the query. If the QueryResource
     * does not exist for the given locale, it will be created in that locale.
     * This method is preferred over the individual setter methods for performance reasons.
     * 
     * @param queryLocale The Locale for the name/search string
     * @param name The name
     * @param searchString The search string
     * @throws CVDatabaseException A database error occurred while updating the QueryResource
     */
    public void setQueryValues(Locale queryLocale, String name, String searchString) throws CVDatabaseException
	{
		
		EOEditingContext editingContext = super.editingContext();
		QueryResource localizedQuery = null;

		
		try
		{ 
			// Get the localized query
			localizedQuery = QueryResource.queryResourceForLocale(editingContext, this, queryLocale);
	
		    // If it doesnt exist, create it
		    if (localizedQuery == null)
		    {
		        
		    	localizedQuery = new QueryResource();
		        editingContext.insertObject(localizedQuery);		    	
		        localizedQuery.addObjectToBothSidesOfRelationshipWithKey(queryLocale, AbstractLocaleResource.localeKey());
		        this.addObjectToBothSidesOfRelationshipWithKey(localizedQuery, queryResourcesKey());
		    }

  		// Set the name and search string
		    localizedQuery.setName(name);
		    localizedQuery.setSearchString(searchString);
		    
		}
        catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("Query.setQueryValues(). Failed to get "
            		+ "the localized QueryResource for query:");
            dbException.appendLogInfo(toString());
            dbException.appendLogInfo("; Locale: "); 
            dbException.appendLogInfo(queryLocale.toString());
            throw dbException;
        }
        catch (Throwable thrownCondition)
        {
        	CVDatabaseException exception = new CVDatabaseException(thrownCondition);
        	exception.appendLogInfo("Query.setQueryValues(). Failed to create "
        			+ "a QueryResource. QueryResource: ");
            exception.appendLogInfo(String.valueOf(localizedQuery));
            exception.appendLogInfo("; Locale: "); 
            exception.appendLogInfo(queryLocale.toString());
            throw exception;
        }
			
	}

	public static NSArray valuesForContentChannelInLocale(EOEditingContext editingContext, Site siteOwner, Locale localeForQueries, ContentChannel queryOwner, LookupCode queryType) throws CVDatabaseException
	{
		NSArray                       results = null;
		NSMutableArray		          args  = new NSMutableArray();
		
		  try {	  	
		  	args.addObject(equalsQualifier(ownerSiteKey(), siteOwner));
		  	args.addObject(equalsQualifier(contentChannelKey(), queryOwner));
		  	args.addObject(equalsQualifier(queryTypeKey(), queryType));

		  	EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
		  	results = fetchWithQualifierAndComparator(editingContext, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(localeForQueries));		
		  	
		  }
		  catch(Exception ex) {
		    CVDatabaseException e = new CVDatabaseException(ex);
		    e.appendLogInfo("Query.valuesForContentChannelInLocale()" +
		                                 " site=" + siteOwner +
		                                 "; locale=" + localeForQueries +
		                                 "; contentChannel=" + queryOwner +
		                                 "; queryType=" + queryType);
		    throw e;
		  }
		  
		  return results;
	}

	public static NSArray valuesForContentChannelAndSiteInLocale(EOEditingContext editingContext, Site siteOwner, Locale localeForQueries, ContentChannel queryOwner) throws CVDatabaseException
	{
		NSArray                       results = null;
		NSMutableArray		          args  = new NSMutableArray();
		
		  try {	  	
		  	args.addObject(equalsQualifier(ownerSiteKey(), siteOwner));
		  	args.addObject(equalsQualifier(contentChannelKey(), queryOwner));

		  	EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
		  	results = fetchWithQualifierAndComparator(editingContext, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(localeForQueries));		
		  	
		  }
		  catch(Exception ex) {
		    CVDatabaseException e = new CVDatabaseException(ex);
		    e.appendLogInfo("Query.valuesForContentChannelAndSiteInLocale()" +
		                                 " site=" + siteOwner +
		                                 "; locale=" + localeForQueries +
		                                 "; contentChannel=" + queryOwner);
		    throw e;
		  }
		  
		  return results;
	}

    /**
    * Find an object by reference key.        
    * @exception CVDatabaseException
    */
    public static Query queryForRefKey(EOEditingContext editingContext, Site site, String referenceKey) throws CVDatabaseException {
    	
    	Query searchResult = null;
    	NSArray foundQueries = null;
    	
    	try {
    		
			NSMutableArray siteArgs = new NSMutableArray();
			siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site.rootParent()));

			EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);
			
			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
			fetchArgs.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), referenceKey));
			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			
    		foundQueries = fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);
    		if (foundQueries != null && foundQueries.count() > 0) {
    			searchResult = (Query) foundQueries.objectAtIndex(0);
    		} 			
    	}
    	catch (Exception ex)   	{
    		CVDatabaseException e = new CVDatabaseException(ex);
    		e.appendLogInfo("Query.queryForRefKey()" +
    				" site=" + site +
    				"; referenceKey=" + referenceKey);
    		throw e;
    	}
    	
    	return searchResult;
    }

	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 */
	static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Export the queries of a content channel, and their resources
	 * 
	 * @param contentchannelid The content channel id
	 * @param conn The database connection
	 * @param status The progress status
	 * @param esh The export stream handler
	 * @return The number of exported query rows
	 */
	public static long exportData(String contentchannelid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {

		long x = 0;

		if (contentchannelid != null) {
			x = SQLGenerator
					.generateXMLForResultSet(
							"select * from QUERY"
									+ " where CONTENTCHANNELID ='"
									+ escapeSqlLiteral(contentchannelid.trim()) + "'", conn,
							status, esh);

			if (x > 0) {
				QueryResource.exportData(contentchannelid, conn, status,
						esh);
			}
		}

		return x;
	}

	/**
	 * Export the queries, and their resources, which are assigned to content
	 * objects of the given content channel and root site
	 * 
	 * @param contentchannelid The content channel id
	 * @param rootSiteId The root site id
	 * @param conn The database connection
	 * @param status The progress status
	 * @param esh The export stream handler
	 * @return The number of exported query rows
	 */
	public static long exportDataForContent(String contentchannelid,
			String rootSiteId, Connection conn, IProgressStatus status,
			ExportStreamHandler esh) {

		long x = 0;

		if (contentchannelid != null) {

			x = SQLGenerator
					.generateXMLForResultSet(
							"select * from QUERY"
									+ " where RECORDID"
									+ " in (select QUERYID"
									+ " from CONTENT"
									+ " where CONTENTCHANNELID"
									+ "='" + escapeSqlLiteral(contentchannelid.trim()) + "' and "
									+ "ROOTSITEID"
									+ "='" + escapeSqlLiteral(rootSiteId) + "')", conn, status,
							esh);

			if (x > 0) {
				QueryResource.exportDataForContent(contentchannelid,
						rootSiteId, conn, status, esh);
			}
		}

		return x;
	}

	/**
     * Find an object by reference key.        
     * @exception CVDatabaseException
     */
    @Override
    public Query objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return Query.queryForRefKey(ec, site, referenceKey );
	}

}
