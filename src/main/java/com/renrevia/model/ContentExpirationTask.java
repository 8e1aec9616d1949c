package com.renrevia.model;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Task for content about to expire; every query goes through ContentTask with this entity's name.
 */
public class ContentExpirationTask extends _ContentExpirationTask
{
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_CONTENT_ABOUT_TO_EXPIRE";
		
	public ContentExpirationTask()
	{
		super();
		// Every new instance carries RESOURCE_SELECTOR as its task name.
		this.setTaskName( RESOURCE_SELECTOR );
	}
	
	@Override
	public int taskTypeToUse()
	{
		// Task type code for this subclass; ContentChangeTask reports 9.
		return 3;
	}
	
	/**
	 * This method will return all tasks that match the specified criteria from the {@link ContentTask} class
	 * @param ec
	 * @param repository
	 * @param user
	 * @param views
	 * @param locales
	 * @param isSuperUser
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
	
	public static NSArray openTasksForUser( EOEditingContext ec, Site repository, NSArray channelPrivileges, 
			 NSArray views, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel )
	{
		// Same query as ContentChangeTask, differing only in the entity name passed.
		return ContentTask.openTasksForUsersWithModifyPrivilegeAndLocale( eoEntityName(),  ec, repository, 
				channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, locales, true, selectedView, selectedLocale, selectedChannel);
	}
	
	/**
	 * This method will return the open task from the {@link ContentTask} class that is associated with the given {@link ContentText} record
	 * @param ct
	 * @return
	 */
	private static NSArray openTaskForRecord( ContentText ct )
	{
		// Private here, so outside classes clear these tasks only through clearTasksForContent.
		return ContentTask.openTaskForRecord( eoEntityName(), ct );
	}
	
	/**
	 * This method will clear all open ContentExpirationTask records that are related to the given content record.
	 * @param contentText
	 */
	public static void clearTasksForContent( ContentText contentText )
	{
		// Closes every open task for the record, attributed to the content's userID and userName;
		// with no open tasks nothing happens.
		NSArray openTask = openTaskForRecord( contentText );
		if ( openTask != null && openTask.count() > 0 )
		{
			for ( int i=0; i < openTask.count(); i++ )
			{
				ContentExpirationTask task = (ContentExpirationTask) openTask.objectAtIndex(i);
				task.closeTask( contentText.userID(), contentText.userName(), null );			
			}
		}
	} 

}
