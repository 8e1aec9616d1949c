package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVXMLException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.xml.DOMHelper;
import com.renrevia.foundation.xml.XPathHelper;
import com.renrevia.model.utilities.WorkflowConditionEngine;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSRange;

import java.sql.Connection;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A single WorkflowStep represents a workflow step.
 * <p>
 * Each step can have one or many resources (WorkflowStepResource).
 * <p>
 * Each step can have one or many conditions that decide which step we advance to.
 * If no condition is met, we advance to the next step listed in the sort ordering of the workflow
 * <p>
 * Each step can have one or many roles who have authority on this step.
 * <p>
 * Each step is associated with a workflow. The workflow defines in what order steps should be progressed through.
 * <BR>The link to the content is maintained by this WorkflowStep's guid in the ContentText.
 */
public class WorkflowStep extends _WorkflowStep implements IReferenceKey<WorkflowStep> 
{
	/**
	 * Keypaths are built from the relationship key followed by the attribute key, for qualifiers
	 * that reach through to-many resources or the owning workflow.
	 */
	private static final String WORKFLOWSTEPRESOURCE_LOCALE_KEYPATH = dotSeperatedKeys(workflowStepResourcesKey(), WorkflowStepResource.localeKey());
	private static final String WORKFLOWSTEPRESOURCE_NAME_KEYPATH = dotSeperatedKeys(workflowStepResourcesKey(), WorkflowStepResource.nameKey());
	private static final String WORKFLOW_OWNERSITEID = dotSeperatedKeys(workflowKey(), Workflow.ownerSiteIDNonClassKey());

	public final static String workflowStepResourceLocaleKeypath()
	{
		return WORKFLOWSTEPRESOURCE_LOCALE_KEYPATH;
	}

	public final static String workflowStepResourceNameKeypath()
	{
		return WORKFLOWSTEPRESOURCE_NAME_KEYPATH;
	}
	
	public static String workflowOwnerSiteIDKeyPath() 
	{
		return WORKFLOW_OWNERSITEID;
	}

	public WorkflowStep() 
	{
        super();
    }
	
	/**
	 * Unlinks this step from everything that refers to it and deletes the objects it owns. These
	 * are conditions, role-workflow links, resources and tasks. Roles, rejection steps and content
	 * are only unlinked, not deleted. Any CVException is rethrown as CVDatabaseException.
	 */
	public void prepareForDeletion() throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();
		try
		{
			NSArray<GSRDocDetail> docList  = GSRDocDetail.docDetailsForWorkflowStep(editingContext, this);
	    	if(docList != null)
	    	{
	    		for(GSRDocDetail docDetail : docList)
	    		{
	    			docDetail.setWorkflowStep(null);
	    		}
	    	}
			NSArray contentTextList = contentTextList();
			ContentText nextContentText = null;
			if (contentTextList != null)
			{
				// Each loop walks from the end. Removing from both sides can shrink the
				// relationship array being walked, and this keeps the remaining indexes valid.
				int j = contentTextList.count();
				while (j > 0)
				{
					j--;
					nextContentText = (ContentText) contentTextList.objectAtIndex(j);
					nextContentText.removeObjectFromBothSidesOfRelationshipWithKey(this,ContentText.workflowStepKey());				
				}
			}
			if (workflow() != null)
			{
				this.removeObjectFromBothSidesOfRelationshipWithKey(workflow(), WorkflowStep.workflowKey());						
			}
	    	NSArray<SecurityRole> securityRoles = securityRoles();
	    	if (securityRoles != null)
	    	{
	    		int securityRolesCount = securityRoles.count();
	    		int j = securityRolesCount;
	    		while (j > 0)
	    		{
	    			j--;
	    			this.removeObjectFromBothSidesOfRelationshipWithKey(securityRoles.objectAtIndex(j), securityRolesKey());
	    		}
	    	}
	    	NSArray<WorkflowCondition> workflowConditions = workflowConditions();
	    	if (workflowConditions != null)
	    	{
	    		int workflowConditionsCount = workflowConditions.count();
	    		int j = workflowConditionsCount;
	    		while (j > 0)
	    		{
	    			j--;
	    			WorkflowCondition wfCond = (WorkflowCondition) workflowConditions.objectAtIndex(j);
	    			// The condition clears its own links first, then it is detached from this step
	    			// and deleted.
	    			wfCond.prepareForDeletion();
	    			removeObjectFromBothSidesOfRelationshipWithKey(wfCond, WorkflowStep.workflowConditionsKey());
	    			editingContext.deleteObject(wfCond);
	    		}
	    	}
	    	// Delete the SecurityRoleWorkflow objects that are associated with this step
	    	NSArray<SecurityRoleWorkflow> securityRoleWorkflowStepList = securityRoleWorkflowStepList();
	    	if (securityRoleWorkflowStepList != null)
	    	{
	    		int secRoleWorkflowStepCount = securityRoleWorkflowStepList.count();	    		
	    		int j = secRoleWorkflowStepCount;
	    		while (j > 0)
	    		{
	    			j--;
	    			SecurityRoleWorkflow securityRoleWorkflow = (SecurityRoleWorkflow) securityRoleWorkflowStepList.objectAtIndex(j);
	    			removeObjectFromBothSidesOfRelationshipWithKey(securityRoleWorkflow, WorkflowStep.securityRoleWorkflowStepListKey());
	    			editingContext.deleteObject(securityRoleWorkflow);
	    		}
	    	}
	      	NSArray<WorkflowStep> rejectionSteps = rejectionSteps();
	    	if (rejectionSteps != null)
	    	{
	    		int rejectionStepsCount = rejectionSteps.count();	    		
	    		int j = rejectionStepsCount;
	    		while (j > 0)
	    		{
	    			j--;
	    			this.removeObjectFromBothSidesOfRelationshipWithKey(rejectionSteps.objectAtIndex(j), rejectionStepsKey());
	    		}	    		
	    	}
	      	NSArray<WorkflowStep> rejectingStepFor = rejectingStepFor();
	    	if (rejectingStepFor != null)
	    	{
	    		int rejectionStepForCount = rejectingStepFor.count();	    		
	    		int j = rejectionStepForCount;
	    		while (j > 0)
	    		{
	    			j--;
	    			this.removeObjectFromBothSidesOfRelationshipWithKey((rejectingStepFor.objectAtIndex(j)), rejectingStepForKey());
	    		}	    		
	    	}			
			NSArray resourceList = workflowStepResources();
			WorkflowStepResource nextResource = null;
			if (resourceList != null)
			{
				int i = resourceList.count();
				while (i > 0)
				{
					i--;
					nextResource = (WorkflowStepResource) resourceList.objectAtIndex(i);
					nextResource.removeObjectFromBothSidesOfRelationshipWithKey(this,WorkflowStepResource.workflowStepKey());
					editingContext.deleteObject(nextResource);
				}
			}
	     	NSArray tasks = tasks();
			if (tasks != null)
			{
				int i = tasks.count();
				while (i > 0)
				{
					i--;
					Task task = (Task) tasks.objectAtIndex(i);
					task.prepareForDeletion();
					editingContext.deleteObject(task);
				}
			}
		}
		catch(CVException e)
		{
        	// The original exception is wrapped as it is, so the cause keeps its own stack trace.
        	CVDatabaseException dbException = new CVDatabaseException(e);
        	dbException.appendLogInfo("Failed to delete objects while preparing the Workflowstep for deletion");
			throw dbException;
		}
	}	
	
	/**
	 * Never returns null. When no resource has this exact Locale instance (compared with ==), a
	 * new resource comes back that is not inserted into any editing context.
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
	{
		WorkflowStepResource localizedResource = null;
		NSArray cResources = workflowStepResources();
		if (cResources != null)
		{
			for (int i = 0; i < cResources.count(); i++)
			{
				if (((WorkflowStepResource)cResources.objectAtIndex(i)).locale() == locale)
				{
					localizedResource = (WorkflowStepResource)cResources.objectAtIndex(i);
					break;
				}
			}
		}

		if (localizedResource == null) 
		{
			localizedResource = new WorkflowStepResource();
		}
        return localizedResource;
	}
	
	/**
	 * Uses the default locale of this object's own editing context.
	 */
	public String name()
	{
		return this.name(this.editingContext(), Locale.defaultLocale(this.editingContext()));
	}
	
	/**
	 * Convenience method to get the workflow step's name in the locale.
	 * <BR>The name is also stored in the NonECCache.
	 * <BR>If it doesn't exist in the requested locale, we use the reference key, then the site's default locale.
	 * <BR>If there is none in the default locale, just grab the first one, because something is 'wrong'.
	 * @param localeForWorkflow The Locale.
	 * @return The name in the specified locale.
	 */
	public String name(Locale localeForWorkflow) 
	{
		return this.name(this.editingContext(), localeForWorkflow);
	}	
	
	/**
	 * Convenience method to get the workflow step's name in the locale.
	 * <BR>The name is also stored in the NonECCache.
	 * <BR>If it doesn't exist in the requested locale, we use the reference key, then the site's default locale.
	 * <BR>If there is none in the default locale, just grab the first one, because something is 'wrong'.
	 * @param editingContext use this editing context
	 * @param localeForWorkflow The Locale.
	 * @return The name in the specified locale.
	 */
	public String name(EOEditingContext editingContext, Locale localeForWorkflow) 
	{
		// Lookup order is cache, then resource fetch, then reference key, then the site's default
		// locale, then the first resource of any locale. Only a found resource name is cached, so
		// a missing name is fetched again on every call.
		String stepName = null;

		try
		{
			if (localeForWorkflow != null)
			{
				// The cache key is guid + "_" + locale value. setName writes the same key, so both
				// places must build it identically.
				String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, this.guid() + "_" + localeForWorkflow.localeValue());
				
				if (localizedString == null) 
				{
					WorkflowStepResource localizedResource = WorkflowStepResource.fetchResourceForStepInLocale(editingContext, this, localeForWorkflow);
					if (localizedResource != null)
					{
						stepName = localizedResource.name();
						CacheLoader.mapKeyToNonECValue(7, this.guid() + "_" + localeForWorkflow.localeValue(), stepName);
					}
				} 
				else 
				{
					stepName = localizedString;
				}
			}
		}
		catch(CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e, "Workflow.name() locale=" + localeForWorkflow);
		}
		
		if (stepName == null)
		{
			stepName = this.referenceKey();
			if (stepName == null)
			{
				// we might need to go to the default locale
				Locale defaultLocale = null;
				if ((this.workflow() != null) && (this.workflow().site() != null))
				{
					defaultLocale = this.workflow().site().defaultLocale();
					// The equals check stops the recursion. The nested call runs with the default
					// locale, so it can't recurse a second time.
					if (!defaultLocale.equals(localeForWorkflow))
					{
						stepName = this.name(editingContext, defaultLocale);
					}
				}
				if ((stepName == null) && (this.workflowStepResources() != null) && (this.workflowStepResources().count() > 0))
				{
					WorkflowStepResource localizedResource = (WorkflowStepResource)this.workflowStepResources().objectAtIndex(0);
					if (localizedResource != null)
					{
						stepName = localizedResource.name();
					}
				}
			}
		}
		
		return stepName;
	}
	
	/**
	 * Convenience method to set the workflow step's name in the locale.
	 * <BR>The name is also stored in the NonECCache.
	 * @param locale The Locale.
	 * @param theName The name in the specified locale.
	 */
	public void setName(Locale locale, String theName) throws CVDatabaseException 
	{
		this.setName(this.editingContext(), locale, theName);
	}
	
	
	public void setName(EOEditingContext editingContext, Locale localeForWorkflow, String value) throws CVDatabaseException 
	{		
		// A resource is created only when none exists and a locale is given. With a null locale
		// nothing is stored on a resource.
		WorkflowStepResource localizedResource = WorkflowStepResource.fetchResourceForStepInLocale(editingContext, this, localeForWorkflow);
		
		// if a resource has not yet been specified for the locale, create one and set the value
		if ((localizedResource == null) && (localeForWorkflow != null))
		{
			localizedResource = new WorkflowStepResource();	
			editingContext.insertObject(localizedResource);
			localizedResource.addObjectToBothSidesOfRelationshipWithKey(this,WorkflowStepResource.workflowStepKey());
			localizedResource.addObjectToBothSidesOfRelationshipWithKey(localeForWorkflow,AbstractLocaleResource.localeKey());
		}
		if (localizedResource != null)
		{
			localizedResource.setName(value);
		}
		// The cache is written only for a non-blank guid and a given locale, since both make up the key.
		if ((this.guid() != null) && (!this.guid().trim().equals("")) && (localeForWorkflow != null))
		{
			CacheLoader.mapKeyToNonECValue(7, this.guid() + "_" + localeForWorkflow.localeValue(), value);
		}
	}	
	
	/** 
	 * Function to check if this step has any content pointing to it
	 */
	public boolean hasNoContentMappedToThisStepInWorkflow()
	{
		int count = this.contentTextCountForWorkflowStep();
		return count == 0 ? true : false;
	}
	
	/**
	 * Function to check if there is any workflow conditions pointing to this step
	 */
	public NSArray hasAnotherConditionPointingToThisStep(EOEditingContext ec)
	{
		NSArray result = new NSArray();
		try
		{
			result = AbstractEO.fetchWithQualifier(ec, WorkflowCondition.eoEntityName(),
					AbstractEO.equalsQualifier(WorkflowCondition.advanceToStepIDNonClassKey(), this.guid()));
			
		} 
		catch (CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e,	"WorkflowStep.hasAnotherConditionPointingToThisStep() "+this);
		}
		return result;
	}
	
	

	/**
	 * Takes index 0 after an ascending sort on sortOrderKey. Returns null for a null workflow or
	 * one with no steps.
	 */
	public static WorkflowStep firstWorkflowStepForWorkflow(Workflow workflow) 
	{
		WorkflowStep firstStep = null;

		if ((workflow != null) && (workflow.workflowSteps() != null) && (workflow.workflowSteps().count() > 0)) 
		{
			NSArray newSortedArray = sortWorkflowArray(workflow.workflowSteps());
			if (newSortedArray != null && newSortedArray.count() > 0)
			{
				firstStep = (WorkflowStep)newSortedArray.objectAtIndex(0);
			}
		}

		return firstStep;
	}

	public boolean isFirstWorkflowStep() 
	{
		// Identity comparison, so it holds only for the instance from the same editing context as
		// the workflow's steps.
		return (this == (WorkflowStep.firstWorkflowStepForWorkflow(this.workflow())));
	}

	/**
	 * Takes index 0 after a descending sort, which is the step with the highest sort order.
	 */
	public static WorkflowStep lastWorkflowStepForWorkflow(Workflow workflow) 
	{
		WorkflowStep lastStep = null;

		if ((workflow != null) && (workflow.workflowSteps() != null) && (workflow.workflowSteps().count() > 0)) 
		{
			NSArray newSortedArray = sortWorkflowArrayDescending(workflow.workflowSteps());
			if (newSortedArray != null && newSortedArray.count() > 0)
			{
				lastStep = (WorkflowStep)newSortedArray.objectAtIndex(0);
			}
		}

		return lastStep;
	}

	public boolean isLastWorkflowStep() 
	{
		return (this == (WorkflowStep.lastWorkflowStepForWorkflow(this.workflow())));
	}
	
	
		
	/**
	 * Returns true when "any" is set and one tag matches, or when "any" is clear and every tag
	 * matches. The first deciding tag returns at once. An empty tagArray gives !any: true for
	 * "all", false for "any".
	 */
	public boolean checkConditionArray(NSArray arr,NSArray tagArray, boolean any, ContentText checkAttributeSecurity)
	{
	
	
		boolean ret = !any;
		NSMutableArray fullAttList = new NSMutableArray();
		ContentText ct = checkAttributeSecurity;
		
		if(logger.isDebugEnabled()){
			logger.debug("Checking ConditionArray ");
			logger.debug(" All = "+ret+" Any = "+any);
		}
		if(checkAttributeSecurity != null){
			try {
				Document doc = DOMHelper.stringToDocument(ct.xml(),true);
				// Every attribute value on each element that carries a SECURITY attribute is split
				// on '+' and collected once. For example SECURITY="A+B" adds A and B. A tag then
				// counts as present if it is in arr or its reference key is in this list.
				NodeList nl = XPathHelper.findNodesUsingExpression("//*[@SECURITY]",doc);
				int y = nl.getLength();
				for(int t = 0;t<y;t++){
					int u = nl.item(t).getAttributes().getLength();
					for(int p=0;p<u;p++){
						String[] secu = nl.item(t).getAttributes().item(p).getNodeValue().split("\\+");
						for(int s=0;s<secu.length;s++){	
							if(logger.isDebugEnabled()){logger.debug("The partial - "+secu[s]); }
							if(!fullAttList.containsObject(secu[s])){
								fullAttList.addObject(secu[s]);
							}
						}
					}
				}
			} catch (CVXMLException e) {
				logger.error(e,e);
				checkAttributeSecurity = null;
			}
		}
		for(int i = 0;i<tagArray.count();i++){
			Tag t = (Tag)tagArray.objectAtIndex(i);
			if(logger.isDebugEnabled()){logger.debug("Does array contain "+t); }
			if(arr.containsObject(t) || fullAttList.containsObject(t.referenceKey())){
				if(logger.isDebugEnabled()){logger.debug("Found Match"); }
				if(any){
					if(logger.isDebugEnabled()){logger.debug("We're looking for any, so return true"); }
					ret=true;
					return ret;
				}else{
					if(logger.isDebugEnabled()){logger.debug("We're looking for all, so keep going "+ret); }
				}
			}else{
				if(!any){
					if(logger.isDebugEnabled()){logger.debug("Does not. We're looking for all, so this method failed. Return false"); }
					ret = false;
					return ret;
				}else{
					if(logger.isDebugEnabled()){logger.debug("Did not match. Looking for any, so keep going. Ret = "+ret); }
				}
			}
		}
		if(logger.isDebugEnabled()){logger.debug("Method Done. Return "+ret); }
		return ret;
	}
	
		
	/**
	 * Conditions are tried in the order sortedWorkflowContitions returns, and the first one met
	 * decides. Null comes back both when a met condition jumps to publish and when no condition is
	 * met on the last step. Callers can't tell these two cases apart from the result.
	 */
	public WorkflowStep nextWorkflowStep(ContentText contentText, UserInformation activeUser, boolean checkAttributeSecurity) 
	{
		WorkflowStep ret = null;
		NSArray conditions;
		conditions = WorkflowCondition.sortedWorkflowContitions(this.editingContext(), this);
		WorkflowCondition passedCondition = null;
		if ((conditions != null) && (conditions.count() > 0)) 
		{
			for (int condIndex = 0; condIndex < conditions.count(); condIndex++) 
			{
				WorkflowCondition wc = (WorkflowCondition) conditions.objectAtIndex(condIndex);
				WorkflowConditionEngine conditionEngine = new WorkflowConditionEngine(wc, contentText, activeUser, checkAttributeSecurity);
				if (conditionEngine.conditionIsMet()) 
				{
					passedCondition = wc;
					if(logger.isDebugEnabled()){logger.debug("condition has met all checks"); }
					break;
				}
			}
		}
		// With no met condition, the step is chosen by sort order alone.
		if (passedCondition == null) 
		{	
			if(logger.isDebugEnabled()){logger.debug("The condition has failed - "); }
			ret = nextWorkflowStep();
		}
		else if (passedCondition.jumpToPublish().equals(AbstractEO.yes()))
		{
			ret = null;
		}
		else
		{
			ret = passedCondition.advanceStep();
		}
		return ret;
	}

	/**
	 * Moves one place forward in ascending sort order. Returns null at the last step.
	 */
	public WorkflowStep nextWorkflowStep() 
	{
		WorkflowStep nextStep = null;
		Workflow wf = workflow();

		if ((wf.workflowSteps() != null) && (wf.workflowSteps().count() > 0)) 
		{
			NSArray newSortedArray = sortWorkflowArray(wf.workflowSteps());
			if (newSortedArray != null && newSortedArray.count() > 0)
			{
				int indexForStep = newSortedArray.indexOfObject(this);
				if (wf.workflowSteps().count() - 1 > indexForStep)
				{
					indexForStep ++;
					nextStep = (WorkflowStep)newSortedArray.objectAtIndex(indexForStep);
				}
			}
		}

		return nextStep;
	}
	
	/**
	 * Returns any following steps in order.
	 */
	public NSArray nextSteps()
	{
		NSArray nextSteps = new NSArray();
		Workflow workflow = this.workflow();

		if ((workflow != null) && (workflow.workflowSteps() != null) && (workflow.workflowSteps().count() > 0)) 
		{
			NSArray sortedArray = WorkflowStep.sortWorkflowArray(workflow.workflowSteps());
			if (sortedArray != null && sortedArray.count() > 0)
			{
				int indexForStep = sortedArray.indexOfObject(this);
				int stepsCount = workflow.workflowSteps().count();
				if (indexForStep < (stepsCount - 1))
				{
					// The range starts just after this step and runs to the end. For example, with
					// 5 steps and this one at index 1, NSRange(2, 3) gives indexes 2, 3 and 4.
					nextSteps = sortedArray.subarrayWithRange(new NSRange(indexForStep+1, stepsCount - (indexForStep+1)));
				}
			}
		}
		
		return nextSteps;
	}

	/**
	 * Moves one place back in ascending sort order. Returns null at the first step or when there
	 * is no workflow.
	 */
	public WorkflowStep previousWorkflowStep() 
	{
		WorkflowStep previousStep = null;
		Workflow wf = workflow();

		if ((wf != null) && (wf.workflowSteps() != null) && (wf.workflowSteps().count() > 0)) 
		{
			NSArray newSortedArray = sortWorkflowArray(wf.workflowSteps());
			if (newSortedArray != null && newSortedArray.count() > 0)
			{
				int indexForStep = newSortedArray.indexOfObject(this);
				if (indexForStep > 0)
				{
					indexForStep --;
					previousStep = (WorkflowStep)newSortedArray.objectAtIndex(indexForStep);
				}
			}
		}

		return previousStep;
	}

	public static NSArray sortWorkflowArray(NSArray unorderedWorkflow) 
	{
		return sortWorkflowArray(unorderedWorkflow, true);
	}

	public static NSArray sortWorkflowArrayDescending(NSArray unorderedWorkflow) 
	{
		return sortWorkflowArray(unorderedWorkflow, false);
	}

	/**
	 * Returns null for null input. Otherwise the steps come back sorted by sortOrderKey, ascending
	 * or descending as asked.
	 */
	private static NSArray sortWorkflowArray(NSArray unorderedWorkflow, boolean ascending) 
	{        
		NSArray orderedWorkflowList = null;        
		if (unorderedWorkflow != null) 
		{            
			NSArray orderingsArray = null;            
			if (ascending) 
			{                
				Object[] orderings = { EOSortOrdering.sortOrderingWithKey(sortOrderKey(), EOSortOrdering.CompareAscending) };                
				orderingsArray = new NSArray(orderings);
			} 
			else 
			{                
				Object[] orderings = { EOSortOrdering.sortOrderingWithKey(sortOrderKey(), EOSortOrdering.CompareDescending) };                
				orderingsArray = new NSArray(orderings);
			}			
			orderedWorkflowList = EOSortOrdering.sortedArrayUsingKeyOrderArray(unorderedWorkflow, orderingsArray);
		}
		return orderedWorkflowList;
    }
	
	/**
	 * Returns the steps sorted before this one, for example indexes 0 and 1 when this step is at
	 * index 2. The first step gets an empty array. A workflow with fewer than two steps gets null.
	 */
	public NSArray lessThanWorkflowSteps() 
	{        
		NSArray result =    null;
		WorkflowStep workflowToCompare = this; 
		if (workflow().workflowSteps()!=null && workflow().workflowSteps().count()>0)
		{
			// Sort the workflowStep
			NSArray orderedWorkflowList = sortWorkflowArray(workflow().workflowSteps());
			if (orderedWorkflowList != null && orderedWorkflowList.count()>1 && workflowToCompare!=null)
			{
				// Collect the steps that come before this one
				NSMutableArray rejectionSteps = new NSMutableArray();
				int indexOfCurrent = orderedWorkflowList.indexOfObject(workflowToCompare);
				for (int i = 0; i < indexOfCurrent; i++)
				{
					rejectionSteps.addObject(orderedWorkflowList.objectAtIndex(i));
				}
				result = rejectionSteps;
			}        
		}
		return result;    
	}
	
	
	/**
	 * Exports all of the workflow steps for a particular site
	 * 
	 * @param siteid The site for which we should export workflow steps
	 * @param conn The sql connection to which we belong.  
	 * @param status allows us to communicate back to the UI how much progress this long-running task is making. 
	 * 
	 * @return The number of records exported.
	 */
	public static long exportSiteWorkflowData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		long x = 0;
		if (siteid != null)
		{
			// Single quotes in the id are doubled so the value stays inside the SQL string
			// literal.
			x = SQLGenerator.generateXMLForResultSet("SELECT * FROM WORKFLOWSTEP WHERE WORKFLOWID IN (SELECT RECORDID FROM WORKFLOW WHERE OWNERSITEID LIKE '"+siteid.trim().replace("'", "''")+"')", conn, status, esh);
			// Resources, rejection steps and conditions are exported only when at least one step
			// row was written. The returned count covers step rows only.
			if (x > 0)
			{
				WorkflowStepResource.exportWorkflowData(siteid, conn, status, esh);			
				WorkflowRejectionSteps.exportWorkflowData(siteid, conn, status, esh);
				WorkflowCondition.exportData(siteid, conn, status, esh);
			}
		}
		
		return x;
	}
	
	
	/**
	 * Exports all of the workflow steps for a particular workflow
	 * 
	 * @param recordid The workflow for which we should export workflow steps
	 * @param conn The sql connection to which we belong.  
	 * @param status allows us to communicate back to the UI how much progress this long-running task is making. 
	 * 
	 * @return The number of records exported.
	 */
	public static long exportWorkflowData(String recordid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		long x = 0;
		if (recordid != null)
		{
			// Single quotes are doubled for the same reason as in the site export.
			x = SQLGenerator.generateXMLForResultSet("SELECT * FROM WORKFLOWSTEP WHERE WORKFLOWID = '"+recordid.trim().replace("'", "''")+"'", conn, status, esh);
			if (x > 0)
			{
				WorkflowStepResource.exportSingleWorkflowData(recordid, conn, status, esh);			
				WorkflowRejectionSteps.exportSingleWorkflowData(recordid, conn, status, esh);
				WorkflowCondition.exportSingleData(recordid, conn, status, esh);
			}
		}
		
		return x;
	}
	
	/**
	 * Returns null when the fetch fails. The error is only logged.
	 */
	public NSArray contentTextList()
	{
		NSArray result = null;
		
		try
		{
			result = AbstractEO.fetchWithQualifier(this.editingContext(), ContentText.eoEntityName(),
						AbstractEO.equalsQualifier(ContentText.workflowStepKey(), this));
			
		} 
		catch (CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e,	"WorkflowStep.contentTextList()");
		}
		return result;
	}
	
	/** 
	 * Returns the number of ContentText that are mapped to a workflow step **/
	
	public int contentTextCountForWorkflowStep()
	{
		return contentTextCountForWorkflowStep(this.editingContext(), this.guid()); 
		
	}
 	        
	/**
	 * Counts ContentText by the step-id column rather than by relationship, so a null result count
	 * reads as 0.
	 */
	private int contentTextCountForWorkflowStep(EOEditingContext ec,
			String wfStepID) {
		int result = 0;
		NSMutableArray args = new NSMutableArray();
				
		args.addObject(equalsQualifier(ContentText.wfStepIDNonClassKey(), wfStepID));
						
		EOAndQualifier qualifier = new EOAndQualifier(args);
		Number numResult = countFunctionWithQualifier(ec, ContentText.eoEntityName(),qualifier);
		if (numResult != null) 
			result = numResult.intValue();
		return result;
	}
	
	/**
	 * Fetches WorkflowTask rows for this step. Returns null when the fetch fails.
	 */
	public NSArray tasks()
	{
		NSArray result = null;
		
		try
		{
			result = AbstractEO.fetchWithQualifier(this.editingContext(), WorkflowTask.eoEntityName(),
						AbstractEO.equalsQualifier(WorkflowTask.workflowStepKey(), this));
			
		} 
		catch (CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e,	"WorkflowStep.tasks()");
		}
		return result;
	}
	
	/**
	 * Matches steps whose content type id equals the channel's guid. Returns null on failure.
	 */
	public static NSArray oldWorkflowStepsForChannel(EOEditingContext ec, ContentChannel channel) {
		NSArray results=null;
		 try{
			 results= AbstractEO.fetchWithQualifier(ec, eoEntityName() ,AbstractEO.equalsQualifier(contentTypeIDNonClassKey(), channel.guid()));
		 }catch(CVDatabaseException e){
			 logger.error(e,e);
		 }
	     return results;
	}
	
	public static NSArray workflowStepsForChannel(EOEditingContext ec, String channel) {
		NSArray results=null;
		 try{
			 results= AbstractEO.fetchWithQualifier(ec, eoEntityName() ,AbstractEO.equalsQualifier(contentTypeIDNonClassKey(), channel));
		 }catch(CVDatabaseException e){
			 logger.error(e,e);
		 }
	     return results;
	}
	
	/**
	 * Fetches Content, not ContentText, records whose guid equals content. Returns null on
	 * failure.
	 */
	public static NSArray contentTextforContent(EOEditingContext ec, String content) {
		NSArray results=null;
		 try{
			 results= AbstractEO.fetchWithQualifier(ec, Content.eoEntityName() ,AbstractEO.equalsQualifier(AbstractEO.guidKey(), content));
		 }catch(CVDatabaseException e){
			 logger.error(e,e);
		 }
	     return results;
	}
	
	
	
	/**
	 * Returns a WorkflowStep instance that maps to the given name, workflow, and locale
	 * 
	 * @param ec The editing context
	 * @param locale The locale
	 * @param workflow The owning workflow
	 * @param name The workflow step name
	 * 
	 */	
	public static WorkflowStep workflowStepWithName(EOEditingContext ec, Locale locale, Workflow workflow, String name) throws CVDatabaseException
	{ 
		// All three qualifiers must hold. Locale and name are matched through the to-many
		// resources keypath, and the first fetched step is returned.
		WorkflowStep retValue = null;
		try
		{
			NSMutableArray fetchArgs = new NSMutableArray();
			fetchArgs.addObject(AbstractEO.equalsQualifier(workflowStepResourceLocaleKeypath(),locale));
			fetchArgs.addObject(AbstractEO.equalsQualifier(workflowStepResourceNameKeypath(),name));
			fetchArgs.addObject(AbstractEO.equalsQualifier(workflowKey(), workflow));
			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			NSArray foundWorkflowSteps = null;
			foundWorkflowSteps = fetchWithQualifier(ec, eoEntityName(), fetchQualifier);	
			
			if ((foundWorkflowSteps != null) && (foundWorkflowSteps.count() > 0))
			{
				retValue = (WorkflowStep)foundWorkflowSteps.objectAtIndex(0); 
			}
		}
		catch (CVDatabaseException ex)
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("WorkflowStep.workflowWithName() workflow="+workflow+"; locale="+locale+"; name="+name);
			throw e;
		}
		return retValue;
	}
	/** 
	 * Returns the number of unpublished ContentText at this workflow step. **/
	
	public int workFlowStepCount()
	{
		return workFlowStepCountForContentText(this.editingContext(), this.guid()); 
		
	}
 	        
	/**
	 * Counts only ContentText whose published flag is "no" and whose step id equals
	 * workFlowStepID.
	 */
	public int workFlowStepCountForContentText(EOEditingContext ec,
			String workFlowStepID) {
		int count = 0;
		NSMutableArray<EOQualifier> args = new NSMutableArray();
				
		args.addObject(equalsQualifier(ContentText.wfStepIDNonClassKey(), workFlowStepID));
		args.addObject(equalsQualifier(ContentText.publishedKey(), AbstractEO.no()));
						
		EOAndQualifier qualifier = new EOAndQualifier(args);
		
		Number numResult = countFunctionWithQualifier(ec, ContentText.eoEntityName(),qualifier);
		if (numResult != null) 
			count = numResult.intValue();
		return count;
	}	
	
	/**
	 * Scopes by the site's root parent, so a child site resolves the root site's steps. When
	 * several match, the first fetched wins. Any exception, not only database ones, comes back as
	 * CVDatabaseException.
	 */
	public static WorkflowStep workflowStepForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException
	{ 
		WorkflowStep workflowStep = null;
		NSArray foundWorkflowSteps = null;
		try
		{
			NSMutableArray fetchArgs = new NSMutableArray();
			fetchArgs.addObject(AbstractEO.equalsQualifier(WorkflowStep.referenceKeyKey(),referenceKey));
			fetchArgs.addObject(AbstractEO.equalsQualifier(WorkflowStep.workflowOwnerSiteIDKeyPath(),site.rootParent().guid()));
			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			foundWorkflowSteps = fetchWithQualifier(ec, eoEntityName(), fetchQualifier);	
			
			if ((foundWorkflowSteps != null) && (foundWorkflowSteps.count() > 0))
			{
				workflowStep = (WorkflowStep)foundWorkflowSteps.objectAtIndex(0); 
			}
		}
		catch (Exception ex)
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("WorkflowStep.workflowStepForReferenceKey() site id="+site.guid()+"; referenceKey="+referenceKey);
			throw e;
		}
		return workflowStep;
	}
	
	/**
	 * Same as workflowStepForReferenceKey, also restricted to the given workflow's guid.
	 */
	public static WorkflowStep workflowStepForReferenceKeyAndWorkflow(EOEditingContext ec, Site site, Workflow workflow, String referenceKey) throws CVDatabaseException
	{ 
		WorkflowStep workflowStep = null;
		NSArray foundWorkflowSteps = null;
		try
		{
			NSMutableArray fetchArgs = new NSMutableArray();
			fetchArgs.addObject(AbstractEO.equalsQualifier(WorkflowStep.referenceKeyKey(),referenceKey));
			fetchArgs.addObject(AbstractEO.equalsQualifier(WorkflowStep.workflowIDKey(),workflow.guid()));
			fetchArgs.addObject(AbstractEO.equalsQualifier(WorkflowStep.workflowOwnerSiteIDKeyPath(),site.rootParent().guid()));
			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			foundWorkflowSteps = fetchWithQualifier(ec, eoEntityName(), fetchQualifier);	
			
			if ((foundWorkflowSteps != null) && (foundWorkflowSteps.count() > 0))
			{
				workflowStep = (WorkflowStep)foundWorkflowSteps.objectAtIndex(0); 
			}
		}
		catch (Exception ex)
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("WorkflowStep.workflowStepForReferenceKeyAndWorkflow() site id ="+site.guid()+"; workflow id ="+workflow.guid() +"referenceKey="+referenceKey);
			throw e;
		}
		return workflowStep;
	}	
	
	public WorkflowStep objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException
	{
		// pass the call through to the static method 
		return workflowStepForReferenceKey(ec, site, referenceKey);
	}
	
	
	/**
	 * Superusers, admins, support and site admins pass without the membership check. Other users
	 * must have this step in their own step list. The user must not be null.
	 */
	public boolean userCanPerformStep(UserInformation user) 
	{
	   	NSArray stepsForUser = null;
	   	
	   	if (user.isSuperUserOrAdminOrSupportOrSiteAdmin()) {
	   		return true;
	   	}
	   	
	   	 stepsForUser = user.workflowStepsForUser();
	     if (stepsForUser != null && stepsForUser.containsObject(this))
	     	return true;
	     return false;
	 }
	
	
}
