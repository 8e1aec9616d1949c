package com.renrevia.model;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Task for content changes; every query goes through ContentTask with this entity's name.
 */
public class ContentChangeTask extends _ContentChangeTask
{
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_CONTENT_CHANGE";
	
	/**
	 * Task type code for this subclass; ContentExpirationTask reports 3.
	 */
	@Override
	public int taskTypeToUse()
	{
		return 9;
	}
	
	/**
	 * This method will return all tasks that match the specified criteria from the {@link ContentTask} class
	 * @param ec
	 * @param repository
	 * @param user
	 * @param skillsAreTurnedOn  true, when view skills are turned on for the application or false, when they are turned off.
	 * @param selectedView The selected view to get tasks for 
	 * @param selectedChannel  The selected content history content channel to get tasks for
	 * @return array of Objects for each task
	 */
	public static NSArray openTasksForUser( EOEditingContext ec, Site repository, UserInformation user, 
		NSArray views, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel )
	{
		// Views and locales come from the caller; channel privileges and categories always come
		// from user, which must not be null.
		return openTasksForUser( ec, repository, user.contentChannelPrivilegesForUser(), views, user.assignedCategories(), locales, isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
	}
	
	/**
	 * This method will return all tasks that match the specified criteria from the {@link ContentTask} class
	 * @param ec
	 * @param repository
	 * @param user
	 * @param skillsAreTurnedOn  true, when view skills are turned on for the application or false, when they are turned off.
	 * @param selectedView The selected view to get tasks for 
	 * @param selectedChannel  The selected content history content channel to get tasks for
	 * @return array of Objects for each task
	 */
	public static NSArray openTasksForUser( EOEditingContext ec, Site repository, UserInformation user, 
			 boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel )
	{
		// Every filter list comes from user; only the selections come from the caller.
		return openTasksForUser( ec, repository, user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), user.locales(),
				isSuperUser, skillsAreTurnedOn, selectedView, selectedLocale, selectedChannel);
		
	}

	/**
	 * This method will return all tasks that match the specified criteria from the {@link ContentTask} class
	 * @param ec
	 * @param repository
	 * @param channelPrivileges
	 * @param views
	 * @param categories
	 * @param isSuperUser
	 * @param skillsAreTurnedOn
	 * @param locales
	 * @param selectedView
	 * @param selectedLocale
	 * @param selectedChannel
	 * @return
	 */
	public static NSArray openTasksForUser( EOEditingContext ec, Site repository, NSArray channelPrivileges, 
			 NSArray views, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel )
	{
		// All overloads end here, so changes to the filtering belong in ContentTask.
		return ContentTask.openTasksForUsersWithModifyPrivilegeAndLocale( eoEntityName(), ec, repository, 
				channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, true, selectedView, selectedLocale, selectedChannel);
	}
	
	
	/**
	 * This method will return the open task from the {@link ContentTask} class that is associated with the given {@link ContentText} record
	 * @param ct
	 * @return
	 */
	public static NSArray openTaskForRecord( ContentText ct )
	{
		// Public here, so other classes can look up change tasks for a record directly.
		return ContentTask.openTaskForRecord( eoEntityName(), ct );
	}
	
	/**
	 * This method will clear all open ContentChangeTask records that are related to the given content record.
	 * @param contentText
	 */
	public static void clearTasksForContent( ContentText contentText )
	{
		// Every open task for the record is closed, attributed to the content's userID and
		// userName; nothing happens when there are none.
		NSArray openTask = openTaskForRecord( contentText );
		if ( openTask != null && openTask.count() > 0 )
		{
			for ( int i=0; i < openTask.count(); i++ )
			{
				ContentChangeTask task = (ContentChangeTask) openTask.objectAtIndex(i);
				task.closeTask( contentText.userID(), contentText.userName(), null );			
			}
		}
	} 
	
}
