package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

/**
 * This class represents a resource that belongs to a Workflow. 
 * All resources belong to some owner.
 */
public class WorkflowResource extends _WorkflowResource {
	
	/* (non-Javadoc)
	 * @see com.renrevia.model._WorkflowResource#prepareForDeletion()
     * clean up the cache entry
     */
    @Override
    public void prepareForDeletion() throws CVException {
        // Drops the cached entry keyed by the workflow guid, an underscore and the locale value,
        // e.g. A1 and en give A1_en. A set workflow requires a non-null locale.
        if (workflow() != null) {
            CacheLoader.removeValueForKey(7,
            		workflow().guid()  + "_" + locale().localeValue());
        }
    }
    
    /**
     * Override for abstract method adds extra functionality not required by member of this class.
     * @return String the String that represents the extra attribute.
     */
    @Override
    public String extraAttribute() {
        // Returns an empty string rather than null.
        return "";
    }

    /**
     * Known no extra data as per description above.
     * @return false
     */
    @Override
    public boolean hasExtraAttribute() {
        return false;
    }

    /**
     * This class has no extra Attribute and this method has no functionality.
     * @param newValue value not used.
     */
    @Override
    public void setExtraAttribute(String newValue) {}

    /**
     * Over ride for the toString method.
     * @return String The display text value of this object.
     */
    @Override
    public String toString() {
        return name();
    }

    /**
     * Returns a WorkflowResource from an NSArray based on a Locale's value.
     * @param workflowResourceList is the NSArray of potential WorkflowResources.
     * @param locale is the Locale we match the resource on.
     * @return WorkflowResource that matches Locale or null.
     */
    public static WorkflowResource forLocale(NSArray workflowResourceList, Locale locale) {
        WorkflowResource retValue = null;

        // A null list or locale returns null without scanning.
        if (workflowResourceList == null || locale == null) {
            retValue = null;
        } else {
            int count = workflowResourceList.count();

            for (int i=0;i<count;i++) {
                // Compares with ==, so only the identical Locale object matches; an equal Locale
                // from another editing context does not.
                if (locale == ((WorkflowResource)workflowResourceList.objectAtIndex(i)).locale()) {
                    retValue = (WorkflowResource) workflowResourceList.objectAtIndex(i);
                    // The first match wins.
                    break;
                }
            }
        }

        return retValue;
    }     

    /**
	 * Fetches a resource for a specified workflow in a given locale.
	 * @param ec the EditingContext.
	 * @param aWorkflowValue the Workflow.
	 * @param aLocale the Locale.
	 * @return null if no object found, or WorkflowResource object if found.
     * @throws CVDatabaseException on EO exception.
	 */
    public static WorkflowResource fetchResourceForWorkflowInLocale(
                                             EOEditingContext ec, 
                                             Workflow aWorkflowValue, 
                                             Locale aLocale)
        throws CVDatabaseException {
	    
	    // Matches both workflow and locale; if several rows match, the first one is returned.
	    NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), 
                                              workflowKey(), aWorkflowValue,
                                              localeKey(), aLocale);	    
		if (result != null && result.count() > 0) {
            return (WorkflowResource) result.objectAtIndex(0);
        } else {
			return null;
		}
	}

/* (non-Javadoc)
	 * @see com.renrevia.model.AbstractResource#linkOwnerAndLocale(com.renrevia.model.AbstractResourceOwner, com.renrevia.model.Locale)
	 */
	@Override
	public void linkOwnerAndLocale(AbstractResourceOwner owner, Locale locale) {
		// An owner that is not a Workflow is ignored without error, while a non-null locale is
		// still linked.
		if (owner!=null && owner instanceof Workflow) {
			addObjectToBothSidesOfRelationshipWithKey((Workflow)owner,workflowKey());
		}
		if (locale!=null)
			addObjectToBothSidesOfRelationshipWithKey(locale,localeKey());
	}
	
	/**
	 * Exports the Workflow resources for the given site ID
	 * @param siteid
	 * @param conn
	 * @param status
	 * @param esh
	 * @return
	 */
	
	public static long exportData(String siteid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {
		long x = 0;
		if (siteid != null) {
			// Exports resources of every workflow owned by the site; a null siteid writes nothing
			// and returns 0.
			x = SQLGenerator.generateXMLForResultSet(
					"SELECT * FROM WORKFLOWRESOURCE "
							+ "WHERE WORKFLOWID IN (SELECT RECORDID FROM WORKFLOW "
							+ "WHERE OWNERSITEID LIKE '" + siteid.trim().replace("'", "''")
							+ "')", conn, status, esh);

		}

		return x;

	}

	/**
	 * Exports the Workflow Resources Associated with the Workflow.
	 * @param recordid
	 * @param conn
	 * @param status
	 * @param esh
	 * @return
	 */
	public static long exportWorkflowData(String recordid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {
		long x = 0;
		if (recordid != null) {
			// Exports resources of one workflow; the ID is trimmed and quote-doubled, and a null
			// ID returns 0.
			x = SQLGenerator.generateXMLForResultSet(
					"SELECT * FROM WORKFLOWRESOURCE WHERE WORKFLOWID ='"
							+ recordid.trim().replace("'", "''") + "'", conn, status, esh);
		}
		return x;
	}
	
	@Override
	public AbstractResourceOwner resourceOwner() {
		// The owner is always the workflow, even when that is null.
		return workflow();
	}
}
