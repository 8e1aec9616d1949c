/*
 * Task entity for changed workflows whose queries all delegate to ContentTask, passing this
 * entity's name so only tasks of this kind are returned. The two UserInformation overloads pull
 * the user's channel privileges, assigned categories and, in one case, the user's own views, then
 * call the full overload. taskTypeToUse gives this task kind a constant type value.
 */
package com.renrevia.model;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class WorkflowChangedTask extends _WorkflowChangedTask
{
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_WORKFLOWCHANGED_TASK";


	public WorkflowChangedTask()
	{
		super();
	}

	public int taskTypeToUse() {return 4;}


	/**
	* Returns open tasks relative to the user context. i.e return open tasks that require the
	* users attention.
	*/
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, NSArray views, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView,Locale selectedLocale, ContentChannel selectedChannel)
	{

		// Uses the views passed by the caller instead of the user's own views.
		return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), views, user.assignedCategories(), isSuperUser, skillsAreTurnedOn, selectedView,selectedLocale, selectedChannel);
	}

	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView,Locale selectedLocale, ContentChannel selectedChannel)
	{
		// Takes the views from the user, unlike the overload above.
		return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale,selectedChannel);
	}

	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
	{
		return ContentTask.openTasksForUsersWithModifyPrivilege(WorkflowChangedTask.eoEntityName(),
				ec,
				repository, 
				channelPrivileges, 
				views, 
				categories, 
				isSuperUser, 
				skillsAreTurnedOn, 
				selectedView, 
				selectedLocale,
				selectedChannel);


	}

	public static NSArray openTaskForRecord(ContentText ct)
	{
		// Looks up the open task of this entity type for the given content record through
		// ContentTask.
		return ContentTask.openTaskForRecord(WorkflowChangedTask.eoEntityName(), ct);
	}
}
