package com.renrevia.model;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Review-date task. Every query passes this entity name to ContentTask, so only review-date tasks
 * come back.
 */
public class ReviewDateTask extends _ReviewDateTask
{
	/**
	 * Static final variable to hold the key to get the resource for a review date task
	 */
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_REVIEW_DATE";
	
	/**
	 * Constructor for this class that inits it self
	 */
	public ReviewDateTask(){
		super();
	}

	/**
	 * Returns the task type used for review date tasks.
	 * 
	 * @return the review date task type
	 */
	public int taskTypeToUse()
	{
		// Constant for every instance, whatever the record holds.
		return 6;
	}
	
	/**
	 * Java friendly method to get open tasks for a user.
	 * The method loads the channel privileges and user assigned categories for the user.
	 * 
	 * @param ec The EOEditingContext used for fetching the emtities
	 * @param repository The site on which to search for entities
	 * @param user The user to get the tasks for
	 * @param views NSArray of views to use.
	 * @param locales NSArray of locales to use.
	 * @param isSuperUser Flag to determine if this user is a super user
	 * @param skillsAreTurnedOn  determines if skills are enabled for this site.
	 * @param selectedView the current Content View.
	 * @param selectedLocale the current locale.
	 * @param selectedChannel the current content channel.
	 * @return NSArray of open tasks
	 */
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, NSArray views, NSArray locales, 
			boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
	{
		// Views and locales come from the caller, while privileges and categories are loaded from
		// the user. The user must be non-null.
		return ReviewDateTask.openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), views, 
			user.assignedCategories(), locales, isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
	}
	
	/**
	 * Java friendly method to get open tasks for a user based only on the UserInformation instance.
	 * The method loads the channel privileges, user assigned categories, user locales, and views for the user.
	 * 
	 * @param ec The EOEditingContext used for fetching the emtities
	 * @param repository The site on which to search for entities
	 * @param user The user to get the tasks for
	 * @param isSuperUser Flag to determine if this user is a super user
	 * @param skillsAreTurnedOn  determines if skills are enabled for this site.
	 * @param selectedView the current Content View.
	 * @param selectedLocale the current locale.
	 * @param selectedChannel the current content channel.
	 * @return NSArray of open tasks
	 */
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, 
			boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
	{
		// Privileges, views, categories and locales are all loaded from the user, which must be
		// non-null.
		return ReviewDateTask.openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(), 
				user.assignedCategories(), user.locales(), isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
	}
	
	/**
	 * Method that gives the list of tasks open for the user
	 * @param ec The EOEditingContext used for fetching the emtities
	 * @param repository The site on which to search for entities
	 * @param channelPrivileges NSArray of the user's content channel privileges
	 * @param views NSArray of views to use.
	 * @param categories NSArray of categories to use.
	 * @param locales NSArray of locales to use.
	 * @param isSuperUser Flag to determine if this user is a super user
	 * @param skillsAreTurnedOn  determines if skills are enabled for this site.
	 * @param selectedView the current Content View.
	 * @param selectedLocale the current locale.
	 * @param selectedChannel the current content channel.
	 * @return NSArray of open tasks
	 */
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, NSArray locales, 
			boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel)
	{
		// All overloads end here. Locales go after skillsAreTurnedOn, so the order differs from
		// this method's parameters.
		return ContentTask.openTasksForUsersWithContentReviewPrivilegeAndLocale(ReviewDateTask.eoEntityName(), ec, 
				repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, true, selectedView, selectedLocale, selectedChannel);
	}
	
	/**
	 * Method that gives the list of open review date tasks for a content record
	 * @param ct The content text to get the open tasks for
	 * @return NSArray Tasks for the content record.
	 */
	public static NSArray openTaskForRecord(ContentText ct)
	{
		return ContentTask.openTaskForRecord(ReviewDateTask.eoEntityName(), ct);
	}
	
	/**
	 * Method that closes the open tasks for the passed in content text
	 * @param ContentText to get open tasks
	 */
	public static void clearTasksForContent(ContentText contentText)
	{
		// A null or empty list closes nothing.
		NSArray openTask = ReviewDateTask.openTaskForRecord(contentText);
		if(openTask != null && openTask.count() > 0)
		{
			for(int i=0; i < openTask.count(); i++)
			{
				ReviewDateTask task = (ReviewDateTask)openTask.objectAtIndex(i);
				// Each task is closed under the content text's user ID and user name.
				task.closeTask(contentText.userID(), contentText.userName(), null);
			}
		}
	}
}
