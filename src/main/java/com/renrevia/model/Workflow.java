/*
 * Workflow entities with per-locale names held in WorkflowResource objects, plus deletion cascade,
 * XML export and site-scoped lookups. setName writes the resource and a cache entry whose key is
 * the guid, an underscore and the locale value; name() reads that cache first, then the resource,
 * and falls back to the reference key. prepareForDeletion detaches and deletes the resources and
 * steps so they go with the workflow. The name and reference-key lookups accept workflows whose
 * site is null or the given site's root parent, and return the first fetched match.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.logs.audit.WorkflowStepActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

public class Workflow extends _Workflow implements IReferenceKey<Workflow>
{
    /**
     * Key paths through the to-many workflowResource relationship, so workflowWithName can qualify
     * workflows by a resource's locale and name.
     */
    private static final String WORKFLOWRESOURCE_LOCALE_KEYPATH = dotSeperatedKeys(workflowResourceKey(), WorkflowResource.localeKey());
    private static final String WORKFLOWRESOURCE_NAME_KEYPATH = dotSeperatedKeys(workflowResourceKey(), WorkflowResource.nameKey());
    
    public Workflow()
    {
        super();
    }
    
    public static final String workflowResourceLocaleKeypath()
    {
        return WORKFLOWRESOURCE_LOCALE_KEYPATH;
    }
    
    public static final String workflowResourceNameKeypath()
    {
        return WORKFLOWRESOURCE_NAME_KEYPATH;
    }

    /**
     * Locales are compared with ==, so only the very same Locale object matches, not an equal
     * copy. When nothing matches, a new WorkflowResource is returned that is neither inserted into
     * an editing context nor related to this workflow.
     */
    public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
    {
        WorkflowResource localizedResource = null;
        NSArray cResources = workflowResource();
        for ( int i=0; i < cResources.count(); i++ )
        {
            if ( ((WorkflowResource)cResources.objectAtIndex(i)).locale() == locale )
            {
                localizedResource = ((WorkflowResource)cResources.objectAtIndex(i));
                break;
            }
        }
        if ( localizedResource == null ) {
            localizedResource = new WorkflowResource();
        }
        
        return localizedResource;
    }

    /**
     * Sets the name for a locale. if no resource exists for that locale,
     * it will create one.
     */
    public void setName(Locale aLocale, String aName) throws CVDatabaseException
    {
        try
        {
            EOEditingContext ec = super.editingContext();
            // A null result means no resource exists yet for this locale, so one is created and
            // linked below.
            WorkflowResource aResource = WorkflowResource.fetchResourceForWorkflowInLocale(ec, this, aLocale);
            if ( aResource == null )
            {
                //must add this resource to the Workflow.
                aResource = new WorkflowResource();
                // The new resource joins the workflow's own editing context before the locale and
                // workflow relationships are set on both sides.
                ec.insertObject(aResource);
                aResource.addObjectToBothSidesOfRelationshipWithKey(aLocale, AbstractLocaleResource.localeKey());
                addObjectToBothSidesOfRelationshipWithKey(aResource, Workflow.workflowResourceKey());
            }
            
            aResource.setName(aName);
            // The cache key is built from the guid, so the cache is only updated when the guid is
            // non-blank. For example guid "A1" and locale value "en" give key "A1_en", the same
            // key name() reads.
            if (guid() != null && !guid().trim().equals("")) {
            	CacheLoader.mapKeyToNonECValue(7, (guid()+"_"+aLocale.localeValue()), aName);
            }
        }
        catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("Workflow.setName(). Failed to fetch the WorkflowResource to set the name of the Workflow. Values: Locale: " + 
                    aLocale + "; Name: " + aName);
            throw dbException;
        }
        catch (Throwable thrownCondition)
        {
            CVDatabaseException exception = new CVDatabaseException(thrownCondition);
            exception.appendLogInfo("Workflow.setName(). Failed to create a WorkflowResource to set the name of the Workflow. Values: Locale: " + 
                    aLocale + "; Name: " + aName);
            throw exception;
        }
    }
    
    /**
     * here we delete all the steps for the workflow as well
     */
    public void prepareForDeletion() throws CVException
    {
        EOEditingContext editingContext = super.editingContext();
        try
        {
            NSArray resourceList = workflowResource();
            if ( resourceList != null )
            {
                WorkflowResource nextResource = null;
                // Walks backwards so that entries removed from the relationship during the loop do
                // not shift the indexes still to be visited.
                for( int i=resourceList.count(); i > 0; )
                {
                    i--;
                    nextResource = (WorkflowResource)resourceList.objectAtIndex(i);
                    nextResource.removeObjectFromBothSidesOfRelationshipWithKey(this, WorkflowResource.workflowKey());
                    editingContext.deleteObject(nextResource);
                }
            }
            
            NSArray stepList = workflowSteps();
            if ( stepList != null )
            {
                for( int i=stepList.count(); i > 0; )
                {
                    i--;
                    WorkflowStep nextStep = (WorkflowStep)stepList.objectAtIndex(i);
                    
                    // The deletion is logged first, while the step still holds its data and
                    // relationships.
                    WorkflowStepActivityLog.logDeleteWorkflowStep(nextStep);
                    
                    // The step clears its own dependents before it is marked for deletion in the
                    // same editing context.
                    nextStep.prepareForDeletion();
                    editingContext.deleteObject(nextStep);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including a CVException from a step, is rethrown as a
            // CVDatabaseException.
            CVDatabaseException cve = new CVDatabaseException(e);
            cve.appendLogInfo("Workflow.prepareForDeletion ");
            throw cve;
        }
    }
    

    /**
     * Writes the site's WORKFLOW rows, then its steps, then its resources. The returned value
     * comes only from the WORKFLOW query. Single quotes in the site id are doubled before it is
     * put into the SQL; a null siteid throws before any export.
     */
    public static long exportData(String siteid,Connection conn,IProgressStatus status,ExportStreamHandler esh)
    {
        long x = SQLGenerator.generateXMLForResultSet("select * from WORKFLOW where OWNERSITEID='"+siteid.trim().replace("'", "''")+"'",conn,status,esh);
        WorkflowStep.exportSiteWorkflowData(siteid, conn, status, esh);
        WorkflowResource.exportData(siteid, conn, status, esh);
        return x;
    }
    
    /**
     * Same pattern for one workflow by record id, but resources are exported before steps here.
     */
    public static long exportWorkflowData(String workflowid,Connection conn,IProgressStatus status,ExportStreamHandler esh)
    {
        long x = SQLGenerator.generateXMLForResultSet("select * from WORKFLOW where RECORDID='"+workflowid.trim().replace("'", "''")+"'",conn,status,esh);
        WorkflowResource.exportWorkflowData(workflowid, conn, status, esh);
        WorkflowStep.exportWorkflowData(workflowid, conn, status, esh);
        return x;
    }
    
    /**
     * Returns all workflows owned by the given site.
     * 
     * 
     * @param ec EOEditingContext
     * @param currentsite Current Site that the user is working out of.
     * @return NSArray containing the results of the given search
     */
    public static NSArray<Workflow> allWorkflows(EOEditingContext ec, Site currentsite)
    {
    	NSArray<Workflow> results;
    	// Matches only on the owner site id equal to the site's guid, unlike the lookups below,
    	// which use the site relationship and the root parent.
    	results = EOUtilities.objectsMatchingKeyAndValue(ec, eoEntityName(), ownerSiteIDNonClassKey(), currentsite.guid());
        return results;
    }
    
    /**
     * The AND qualifier holds a single owner-site condition; results are ordered by
     * OwnerResourceComparator for the given locale, and any failure is rethrown as a
     * CVDatabaseException.
     */
    public static NSArray sortedWorkflowForRepository(EOEditingContext ec, Site currentsite, Locale locale) throws CVDatabaseException
    {
        NSArray results = null;
        
        try
        {
            NSMutableArray args = new NSMutableArray();
            //qualifer for the given site.
            args.addObject(AbstractEO.equalsQualifier(Workflow.ownerSiteIDNonClassKey(), currentsite.guid()));
            
            EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
            
            results = AbstractEO.fetchWithQualifierAndComparator(ec, 
                    eoEntityName(), 
                    qualifierForSearch, 
                    new OwnerResourceComparator(locale));
        }
        catch (Exception e)
        {
            CVDatabaseException cve = new CVDatabaseException(e);
            cve.appendLogInfo("Workflow.sortedWorkflowForRepository ");
            throw cve;
        }    
        return results;
    }

	@Override
	public String name(Locale aLocale) {
		//falls back to the reference key when no name is found.
		String result = null;
		try {
			// On a cache miss the resource is fetched and its name cached, so later calls skip the
			// fetch; a database failure is only logged, and the caller still gets a value.
			String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, guid() + "_" + aLocale.localeValue());
			WorkflowResource resource = null;
			if (localizedString == null ) {
				resource = WorkflowResource.fetchResourceForWorkflowInLocale(super.editingContext(), this, aLocale);
				if (resource != null) {
					result = resource.name();
					CacheLoader.mapKeyToNonECValue(7, (guid()+"_"+aLocale.localeValue()), result);
				}
			} else {
				result = localizedString;
			}
		} catch (CVDatabaseException dbException){
			ExceptionLogWriter.logException(dbException, "");
		}
		// Example: no cache entry and no resource for the locale leaves result null, so
		// referenceKey() is returned.
		return result == null ? referenceKey() : result;
	}
    
    /**
     * Returns null when the relationship is null; otherwise a new array ordered by ascending sort
     * order.
     */
    public NSArray sortedWorkflowSteps()
    {
        NSArray sortedSteps = null;
        if ( workflowSteps() != null )
        {
            EOSortOrdering stepNumberOrdering = EOSortOrdering
                    .sortOrderingWithKey(WorkflowStep.sortOrderKey(),
                            EOSortOrdering.CompareAscending);
            NSMutableArray sortOrdering = new NSMutableArray();
            sortOrdering.addObject(stepNumberOrdering);
            sortedSteps = EOSortOrdering.sortedArrayUsingKeyOrderArray(
                    workflowSteps(), sortOrdering);
        }
        return sortedSteps;
    }

	public static Workflow workflowWithName(EOEditingContext ec, Site site, Locale locale, String  name) throws CVDatabaseException {
		Workflow retValue = null;
    	try {
	    	NSMutableArray siteArgs = new NSMutableArray();
	    	// Workflows with no site count as shared and match alongside those of the site's root
	    	// parent.
	    	siteArgs.addObject(AbstractEO.equalsQualifier(siteKey(),null));
	    	siteArgs.addObject(AbstractEO.equalsQualifier(siteKey(),site.rootParent()));
	    	EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);
			// The list starts with the site OR qualifier; the locale and name conditions are added
			// to it for the AND below.
			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
			
			fetchArgs.addObject(AbstractEO.equalsQualifier(workflowResourceLocaleKeypath(), locale));
			// Through the to-many key paths this matches a workflow having some resource with both
			// this locale and this name.
			fetchArgs.addObject(AbstractEO.equalsQualifier(workflowResourceNameKeypath(), name));
			
	    	EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			NSArray foundWorkflows = null;
			
			foundWorkflows = fetchWithQualifier(ec, eoEntityName(), fetchQualifier);
			
			
			if (foundWorkflows != null && foundWorkflows.count() > 0) {
				// Only the first fetched workflow is returned when several share the name.
				retValue = (Workflow) foundWorkflows.objectAtIndex(0);
			} 
    	} catch (Exception ex) {
    		CVDatabaseException e =  new CVDatabaseException(ex);
    		e.appendLogInfo("Workflow.workflowWithName() site=" + site + "; locale=" + locale + "; name=" + name);
    		throw e;
    	}

		return retValue;
	}
	

    /**
     * Returns the workflow with the given reference key that has no site or the
     * site's root parent, or null if none is found.
     */
    public static Workflow workflowForRefKey(EOEditingContext editingContext, Site site, String referenceKey) throws CVDatabaseException
    {
        Workflow searchResult = null;
        NSArray foundWorkflows = null;
        
    	try {
	    	NSMutableArray siteArgs = new NSMutableArray();
	    	siteArgs.addObject(AbstractEO.equalsQualifier(siteKey(),null));
	    	siteArgs.addObject(AbstractEO.equalsQualifier(siteKey(),site.rootParent()));
	    	EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);
	    	
			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
			fetchArgs.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), referenceKey));
			
	    	EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			
			foundWorkflows = fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);
	
			if (foundWorkflows != null && foundWorkflows.count() > 0) {
				searchResult = (Workflow) foundWorkflows.objectAtIndex(0);
			} 

    	} catch (Exception ex) {
    		CVDatabaseException e =  new CVDatabaseException(ex);
    		e.appendLogInfo("Workflow.workflowForRefKey() site=" + site + "; referenceKey=" + referenceKey);
    		throw e;
    	}

		return searchResult;
    }


	/**
	 * True only when the stored flag equals yes(); null or any other value counts as false.
	 */
	public boolean doNotPublishAtEnd() {
		return super.doNotPublish() != null && super.doNotPublish().equals(yes());
	}


	/**
	 * Always stores yes() or no(), never null.
	 */
	public void setDoNotPublishAtEnd(boolean val) {
		if (val) {
			super.setDoNotPublish(yes());
		} else {
			super.setDoNotPublish(no());
		}
	}


	/**
	 * Implements IReferenceKey by delegating to the site-scoped reference-key lookup.
	 */
	public Workflow objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return Workflow.workflowForRefKey(ec, site, referenceKey);
	}

}
