/*
 * Represents password-reset tasks and hands every lookup to the shared ContentTask queries,
 * passing this entity's name. The user-based overload reads the user's channel privileges, views
 * and assigned categories and then calls the list-based overload. Clearing looks up the open tasks
 * for a content record and closes each one it finds.
 */
package com.renrevia.model;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class LostPasswordTask extends _LostPasswordTask {

	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_PASSWORD_RESET";

	public int taskTypeToUse() {
		return 10;
	}

	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, boolean isSuperUser, boolean skillsAreTurnedOn) {
		return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), isSuperUser, skillsAreTurnedOn);
	}

	public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser,
			boolean skillsAreTurnedOn) {
		// The last three ContentTask arguments are passed as null.
		return ContentTask.openTasksForUsersWithModifyPrivilege(eoEntityName(), ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn,
				null, null, null);
	}

	public static NSArray openTaskForRecord(ContentText ct) {
		return ContentTask.openTaskForRecord(eoEntityName(), ct);
	}

	/** Clears tasks that reference the given contentText, if found. */
	public static void clearTasksForContent(ContentText contentText) {
		NSArray openTask = LostPasswordTask.openTaskForRecord(contentText);

		// If the lookup returns null or an empty array, nothing is closed.
		if (openTask != null && openTask.count() > 0) {
			for (int i = 0; i < openTask.count(); i++) {
				LostPasswordTask task = (LostPasswordTask) openTask.objectAtIndex(i);
				// Each task is closed with the content record's userID and userName, and null is
				// passed as the third argument.
				task.closeTask(contentText.userID(), contentText.userName(), null);
			}
		}
	}
}
