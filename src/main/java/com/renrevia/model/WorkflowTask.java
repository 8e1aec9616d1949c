/*
 * Workflow task type whose user queries and permission check are built from the task's content
 * channel, workflow step and locale. The three openTasksForUser overloads funnel into one call:
 * the shorter forms pull channel privileges, workflow steps and categories, and in one form also
 * views and locales, from the user. The full form passes everything with this entity name to
 * openWorkflowTasksForUser. internalCanUserPerformTask and usersForTask both log
 * CVDatabaseException instead of throwing it.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class WorkflowTask extends _WorkflowTask
{
	public static Logger logger = Logger.getLogger(WorkflowTask.class);	
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_WORKFLOW_TASK";
	
	public WorkflowTask()
	{
		// Every new instance gets RESOURCE_SELECTOR as its task name, so all tasks of this type
		// start with the same selector.
		super();
		
		this.setTaskName(RESOURCE_SELECTOR);
	}
	
	public int taskTypeToUse()
	{
		return 1;
	}
	
	public static NSArray openTaskForRecord(ContentText ct)
	{
		return ContentTask.openTaskForRecord(eoEntityName(),ct);
	}
	
	public static NSArray openTasksForUser(EOEditingContext ec,
		  	  							   Site repository,
		  	  							   UserInformation user,
		  	  							   NSArray views,
		  	  							   NSArray locales,
	   	  								   boolean isSuperUser,
	   	  								   boolean skillsAreTurnedOn,
	   	  								   Site selectedView,
	   	  								   Locale selectedLocale,
			  	   						   ContentChannel selectedChannel)
	{
		// Views and locales come from the caller here, while privileges, workflow steps and
		// categories still come from the user.
		return openTasksForUser(ec,
		  	  					repository,
		  	  					user.contentChannelPrivilegesForUser(),
		  	  					views,
		  	  					user.workflowStepsForUser(),
		  	  					user.assignedCategories(),
		  	  					locales,
	   		  					isSuperUser,
	   		  					skillsAreTurnedOn,
	   		  					selectedView,
	   		  					selectedLocale,
	   		  					selectedChannel);
	}
	
	public static NSArray openTasksForUser(EOEditingContext ec,
				 		 						Site repository,
				 		 						UserInformation user,
				 		 						boolean isSuperUser,
				 		 						boolean skillsAreTurnedOn,
		   	   									Site selectedView,
		   	   									Locale selectedLocale,
				 		 						ContentChannel selectedChannel)
	{
		// Every per-user list, views and locales included, is taken from the user object.
		return openTasksForUser(ec,
				  	  			repository,
				  	  			user.contentChannelPrivilegesForUser(),
				  	  			user.views(),
				  	  			user.workflowStepsForUser(),
				  	  			user.assignedCategories(),
				  	  			user.locales(),
			  					isSuperUser,
			  					skillsAreTurnedOn,
			  					selectedView,
			  					selectedLocale,
			  					selectedChannel);
	}
	
	public static NSArray openTasksForUser(EOEditingContext ec,
						  				   Site repository,
						  				   NSArray channelPrivileges,
	  	 								   NSArray views,
	  	 								   NSArray workflowSteps,
	  	 								   NSArray categories,
	  	 								   NSArray locales,
	  	 								   boolean isSuperUser,
	  	 								   boolean skillsAreTurnedOn,
	  	 								   Site selectedView,
	  	 								   Locale selectedLocale,
	  	 								   ContentChannel selectedChannel)
	{
		return openWorkflowTasksForUser(eoEntityName(),
										  ec,
										  repository,
										  channelPrivileges,
										  views,
										  workflowSteps,
										  categories,
										  locales,
										  isSuperUser,
										  skillsAreTurnedOn,
										  selectedView,
										  selectedLocale,
										  selectedChannel);
	}
	
	protected boolean internalCanUserPerformTask(UserInformation user)
	{
		boolean canUserPerformTask = false;
		
		try
		{
			// All three tests must pass: modify and view privilege on the content's channel, and
			// the task's step among the user's steps. A null step list or a database error gives
			// false.
			if (user.hasModifyPrivilegeForContentChannel(this.content().contentChannel()) &&
				user.hasViewPrivilegeForContentChannel(this.content().contentChannel()) &&
				(user.workflowSteps() != null) && user.workflowSteps().contains(this.workflowStep()))
			{
				canUserPerformTask = true;
			}
		}
		catch (CVDatabaseException cvdbe)
		{
			logger.error(cvdbe,cvdbe);
		}
		
		return canUserPerformTask;
	}
	
	public NSArray usersForTask(boolean skillsAreTurnedOn) 
	{
		NSArray result = null;
		
		try
		{
			Site repository = (Site)AbstractEO.objectForID(editingContext(),
					 									   Site.eoEntityName(),
					 									   this.ownerSiteID());
									 									 
			// Candidates are judged against the newest content text in the content's own locale,
			// not in the task locale.
			ContentText latestContentText = this.content().latestContentTextForLocale(this.content().locale());
			
			result = UserInformation.usersAbleToPerformWorkflowTask(editingContext(),
		 		 									 			   repository,
		 		 									 			   latestContentText,
		 		 									 			   this.workflowStep(),
		 		 									 			   this.locale(),
		 		 									 			   skillsAreTurnedOn);
			
			// Category filtering runs only when skills are on and the repository enables both
			// branch skill filtering and category restriction. Otherwise the lookup result is
			// returned as it is.
			if (skillsAreTurnedOn && repository.branchSkillTaskFiltering() && repository.restrictTaskCategories())
			{
				NSArray taskCats = latestContentText.categories();	
				
				// When the text has no categories, or there are no candidate users, the list is
				// left unfiltered.
				if ((taskCats != null) && (taskCats.count() > 0))
				{
					if ((result != null) && (result.count() > 0))
					{
						NSMutableArray newResults = new NSMutableArray();
						Enumeration e = result.objectEnumerator();
						while (e.hasMoreElements())
						{
							UserInformation user = (UserInformation)e.nextElement();
							// A user is kept only if analizeTaskcategories accepts the text's
							// categories against the user's assigned ones; the filtered list then
							// replaces the original.
							if (this.analizeTaskcategories(taskCats,user.assignedCategories()))
							{
								newResults.addObject(user);
							}
						}
						
						result = newResults;
					}
				}
			}
		}
		catch (CVDatabaseException e)
		{
			// The error is logged, not thrown, so a failure before the lookup completes leaves the
			// result null.
			logger.error(e,e);
		}
		
		return result;
	}
}
