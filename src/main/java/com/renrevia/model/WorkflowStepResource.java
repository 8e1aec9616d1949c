/*
 * Per-locale resource row tied to a workflow step, with lookup, cache eviction and XML export
 * helpers. fetchResourceForStepInLocale finds the row for a step and locale pair, and
 * linkOwnerAndLocale wires a new row to both. prepareForDeletion drops the cached value keyed by
 * the step and locale. The static exports stream matching rows through SQLGenerator and return 0
 * for a null id.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

public class WorkflowStepResource extends _WorkflowStepResource 
{
	public void prepareForDeletion()
	{
		// The key is the step guid, an underscore and the locale value, e.g. guid "ab12" in locale
		// "en" gives "ab12_en" in slot 7; with no step there is nothing to evict.
		if (this.workflowStep() != null)
			CacheLoader.removeValueForKey(7,this.workflowStep().guid() + "_" + this.locale().localeValue());
	}
	
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner,Locale locale)
	{
		// Owners of any other type are not linked, so the row gets a locale but no owner.
		if (resourceOwner instanceof WorkflowStep)
			this.addObjectToBothSidesOfRelationshipWithKey((WorkflowStep)resourceOwner,workflowStepKey());
		this.addObjectToBothSidesOfRelationshipWithKey(locale,localeKey());
	}
	
	// Following methods implement AbstractLocaleResource abstract methods...
	public boolean hasExtraAttribute()
	{
		// This resource type carries no extra attribute: the getter returns an empty string and
		// the setter ignores its argument.
		return false;
	}
	
	public String extraAttribute()
	{
		return "";
	}
	
	public void setExtraAttribute(String newValue)
	{
	}
	
	public static WorkflowStepResource fetchResourceForStepInLocale(EOEditingContext editingContext,
														            WorkflowStep step,Locale localeForWorkflow)
		throws CVDatabaseException
	{
		WorkflowStepResource resource = null;
		NSArray result = null;
		
		result = AbstractEO.fetchWithKeyAndValue(editingContext,
		   		 				 				 		 eoEntityName(),
		   		 				 				 		 workflowStepKey(),
		   		 				 				 		 step,
		   		 				 				 		 AbstractLocaleResource.localeKey(),
		   		 				 				 		 localeForWorkflow);
		// Only the first match is used; a null or empty fetch result yields null.
		if ((result != null) && (result.count() > 0))
			resource = (WorkflowStepResource)result.objectAtIndex(0);
		
		return resource;
	}
	
	public static long exportWorkflowData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		long x = 0;
		if( siteid != null )
		{
			// Selects site, then workflows, then steps, then resources through nested subqueries;
			// single quotes in the id are doubled to keep it one SQL literal.
			x = SQLGenerator.generateXMLForResultSet("SELECT * FROM WORKFLOWSTEPRESOURCE WHERE WORKFLOWSTEPID IN (SELECT RECORDID FROM WORKFLOWSTEP " +
	  				"WHERE WORKFLOWID IN (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '" +  siteid.replace("'", "''") + "' ))",conn,status,esh);
		}
		return x;
	}	
	
	public static long exportSingleWorkflowData(String recordid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		long x = 0;
		if( recordid != null )
		{
			x = SQLGenerator.generateXMLForResultSet("SELECT * FROM WORKFLOWSTEPRESOURCE WHERE WORKFLOWSTEPID IN (SELECT RECORDID FROM WORKFLOWSTEP " +
	  				"WHERE WORKFLOWID = '" +  recordid.replace("'", "''") + "' )",conn,status,esh);
		}
			
		return x;
	}
	
	public AbstractResourceOwner resourceOwner()
	{
		return this.workflowStep();
	}
}
