package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

/**
 * Content task whose open-task lookups all delegate to ContentTask, keyed by this class's entity
 * name.
 */
public class WorkflowExpirationTask extends _WorkflowExpirationTask {

	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_EXPIRED_WORKFLOW_STEP";

	/* (non-Javadoc)
	 * @see {@link AbstractContentTask#taskTypeToUse()}
	 */
	@Override
	public int taskTypeToUse() {
		return 5;
	}

	/**
	 * Given a list of possible views for each user, fetch up a list of tasks that this
	 * user can perform.
	 *
	 * @param ec - the editing context
	 * @param repository - the current repository to be searched in.
	 * @param views -- the current list of views that a user can search in.
	 * @param isSuperUser - whether or not the user is a super user.
	 * @return an array of WorkflowExpirationTasks that this user can perform.
	 */
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user,
		                                   NSArray views, NSArray locales, boolean isSuperUser,
		                                   boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale,
		                                   ContentChannel selectedChannel) {

		// user must not be null; channel privileges, workflow steps and categories come from the
		// user, views and locales from the caller.
		return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), views,
								user.workflowStepsForUser(), user.assignedCategories(), locales, isSuperUser,
								skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
	}

	/**
	 * Given a list of possible views for each user, fetch up a list of tasks that this
	 * user can perform.
	 *
	 * @param ec - the editing context
	 * @param repository - the current repository to be searched in.
	 * @param isSuperUser - whether or not the user is a super user.
	 * @return an array of WorkflowExpirationTasks that this user can perform.
	 */
	public static NSArray openTasksForUser(EOEditingContext ec,
			                               Site repository,
		                                   UserInformation user,
		                                   boolean isSuperUser,
		                                   boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale,
		                                   ContentChannel selectedChannel) {

		// Like the overload above, but views and locales also come from the user.
		return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(),
								user.workflowStepsForUser(), user.assignedCategories(), user.locales(),
								isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
	}
	
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges,
										   NSArray views, NSArray workflowSteps, NSArray categories, NSArray locales, 
										   boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView,
										   Locale selectedLocale, ContentChannel selectedChannel) {

		// Every openTasksForUser overload ends here.
		return ContentTask.openWorkflowTasksForUser(eoEntityName(), ec, repository, channelPrivileges, views,
				                                    workflowSteps, categories, locales, isSuperUser, skillsAreTurnedOn,
				                                    selectedView, selectedLocale, selectedChannel);
	}

	public static NSArray openTaskForRecord(ContentText ct) {
		return ContentTask.openTaskForRecord(eoEntityName(), ct);
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.AbstractContentTask#internalCanUserPerformTask(com.renrevia.model.UserInformation)
	 */
	@Override
	protected boolean internalCanUserPerformTask(UserInformation user) {
		boolean canUserPerformTask = false;

		try {
			// All three must hold: modify and view privilege on the content's channel, and the
			// task's step among the user's steps. A null step list means the user cannot perform
			// the task.
			if (user.hasModifyPrivilegeForContentChannel(content().contentChannel()) &&
					user.hasViewPrivilegeForContentChannel(content().contentChannel()) &&
					user.workflowSteps() != null && user.workflowSteps().contains(workflowStep())) {
				canUserPerformTask = true;
			}
			
		}catch(CVDatabaseException cvdbe){
		  // A database error is logged and the answer stays false.
		  logger.error(cvdbe,cvdbe);
		}

		return canUserPerformTask;
	}
	
	/* (non-Javadoc)
	 * @see com.renrevia.model.AbstractContentTask#usersForTask(boolean)
	 */
	@Override
	public NSArray usersForTask(boolean skillsAreTurnedOn) {
		NSArray result=null;
		try{
			// The repository is looked up by this task's ownerSiteID.
			Site repository= (Site) AbstractEO.objectForID(editingContext(), Site.eoEntityName(), ownerSiteID());
	        ContentText latestContentText= content().latestContentTextForLocale(content().locale());
	        result=UserInformation.usersAbleToPerformWorkflowTask(editingContext(), repository, latestContentText, workflowStep(),locale(),skillsAreTurnedOn);	        
            NSArray taskCats=latestContentText.categories();
            // with category restriction on, keep only users whose assigned categories match the task's
            if (taskCats!=null && taskCats.count()>0 && 
                   skillsAreTurnedOn && repository.branchSkillTaskFiltering() &&
                   repository.restrictTaskCategories() &&
                   result!=null && result.count()>0){
            	// The filtered list keeps the order of the unfiltered one.
            	NSMutableArray newResults=new NSMutableArray();
            	Enumeration e=result.objectEnumerator();
            	while(e.hasMoreElements()){
            		UserInformation user=(UserInformation) e.nextElement();
            		if (analizeTaskcategories(taskCats,user.assignedCategories())){
            			newResults.addObject(user);
            		}
            	}
            	result=newResults;
            }
			
		}catch(CVDatabaseException e){
			// The error is only logged; the method returns whatever result held at that point,
			// which may be null.
			logger.error(e,e);
		}
		return result;
	}
	
	
	public static void clearTasksForContent(ContentText contentText){
		NSArray openTask=openTaskForRecord(contentText);
		if (openTask!=null && openTask.count()>0){
			// Closes every open task for the text in the name of the text's user, passing null as
			// the third argument.
			for(int i=0;i<openTask.count();i++){
				WorkflowExpirationTask task=(WorkflowExpirationTask)openTask.objectAtIndex(i);
				task.closeTask(contentText.userID(), contentText.userName(),null);
			}
		}
	}
}
