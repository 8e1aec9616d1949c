package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public class SubscriptionTask extends _SubscriptionTask
{

	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_SUBSCRIPTION";

	public static final String FORUM_RESOURCE_SELECTOR = "TASKRESOURCE_FORUMSUBSCRIPTION";

	/**
	 * Returns the type of task this task
	 * is (or derived from)
	 * @return The Task Type of this task
	 */
	@Override
	public int taskTypeToUse()
	{
		return 13;
	}

	/**
	 * Whether the given user can perform this task
	 * @return always <code>false</code> for subscription tasks
	 */
	@Override
	public boolean canUserPerformTask( UserInformation user )
	{
		// No user can perform a subscription task, whatever user is passed.
		return false;
	}
	/**
	 * Retrieves an array of UserInformation's that can be assigned the
	 * task; always null for subscription tasks
	 */
	@Override
	public NSArray usersForTask( boolean skillsAreTurnedOn )
	{
		// Always null, whatever the flag, so callers must handle a null array.
		NSArray users = null;


		return users;
	}


}
