package com.renrevia.model;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Content task for survey answers, stored under its own task type and entity name.
 */
public class SurveyAnswerTask extends _SurveyAnswerTask {
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_SURVEY_ANSWER";

	public SurveyAnswerTask() {
	}

	@Override
	public int taskTypeToUse() {
		return 12 ;
	}

	/**
	 * Expands the user into channel privileges, views and assigned categories before delegating.
	 * The trailing nulls leave the remaining filters unset.
	 */
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, boolean isSuperUser, boolean skillsAreTurnedOn)
	{
		return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), isSuperUser, skillsAreTurnedOn);
	}

	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn)
	{
		return ContentTask.openTasksForUsersWithModifyPrivilege(eoEntityName(), ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, null, null, null);
	}

	/** Fetches open SurveyAnswerTasks for the given ContentText.
	 * @param ct the ContentText to search for
	 * @return NSArray of open SurveyAnswerTasks for this ContentText
	 */
	
	public static NSArray openTaskForRecord(ContentText ct)
	{
		return ContentTask.openTaskForRecord(eoEntityName(), ct);
	}
	
	/**
	  * Removes the task for the given ContentText
	  * @param contentText for which task is created
	  */
	public static void clearTasksForContent(ContentText contentText) 
	{
		NSArray openTask= openTaskForRecord(contentText);
		
		if(openTask != null  && openTask.count() >0 )
		{
			for(int i=0 ; i< openTask.count(); i++)
			{
				SurveyAnswerTask task = (SurveyAnswerTask) openTask.objectAtIndex(i);
				task.closeTask(contentText.userID(), contentText.userName(), null);
			}
		}
	}
		
}
