/*
 * Defines the task raised for inactive accounts and the queries that find or close such tasks. The
 * general open-task queries hand this entity's name to ContentTask, which does the filtering. The
 * per-user lookup instead matches tasks whose comments field holds the user's guid and whose
 * status is 0, 1, 2 or 3. clearTasksForUser runs that lookup and closes each task it returns,
 * recording the user's guid and full name.
 */
package com.renrevia.model;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class InactiveAccountTask extends _InactiveAccountTask {

	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_INACTIVE_ACCOUNT";
	private static final String TASKSTATUS_STATUS_KEYPATH = dotSeperatedKeys(taskStatusKey(),TaskStatus.statusKey());

    @Override
     public int taskTypeToUse()
    {
        return 11;
    }
    
    public static NSArray openTasksForUser(EOEditingContext ec, Site repository, UserInformation user, boolean isSuperUser, boolean skillsAreTurnedOn)
    {
        // Expands the user into channel privileges, views and assigned categories, then delegates
        // to the overload below.
        return openTasksForUser(ec, repository, user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), isSuperUser, skillsAreTurnedOn);
    }
    
    public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, boolean isSuperUser, boolean skillsAreTurnedOn)
    {
        // Delegates with this entity's name and passes null for the last three arguments.
        return ContentTask.openTasksForUsersWithModifyPrivilege(eoEntityName(), ec, repository, channelPrivileges, views, categories, isSuperUser, skillsAreTurnedOn, null, null, null);
    }
    
    public static NSArray openTaskForRecord(ContentText ct)
    {
        return ContentTask.openTaskForRecord(eoEntityName(), ct);
    }
    
    public static NSArray openTasksForUser(EOEditingContext ec, UserInformation user)
    {    	
    	// Stays null when the user is null or the fetch throws, so callers must check for null.
    	NSArray results = null;
    	try
    	{        
    		if (user != null)
    		{
    			NSMutableArray args = new NSMutableArray();  			
    		
    			// The user's guid is kept in the task's comments field
    			args.addObject(equalsQualifier(commentsKey(), user.guid()));
    			
					NSMutableArray statusArgs = new NSMutableArray();  			
					
					// The OR matches a status of any of 0 to 3, and it is then ANDed with the
					// comments match.
					statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(), new Integer(1)));
					statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(), new Integer(0)));
					statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(), new Integer(2)));
					statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(), new Integer(3)));
					
					args.addObject(new EOOrQualifier(statusArgs));
    
    			EOAndQualifier qual = new EOAndQualifier(args);    
    			
    			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
    		}
    	}
    	catch ( Throwable e )
    	{
        logger.error("InactiveAccountTask.openTaskForRecord()", e);
    	}    						
    	
    	return results;
    }
    
    public static void clearTasksForUser(EOEditingContext ec, UserInformation user)
    {
    	if (user != null)
    	{    		 
    		// A null or empty result closes nothing.
    		NSArray openTask = openTasksForUser(ec, user);
    		 
    		if (openTask != null && openTask.count() > 0)
    		{
    			for (int i=0; i < openTask.count(); i++)
    			{
    			    InactiveAccountTask task = (InactiveAccountTask) openTask.objectAtIndex(i);
    				// Closes the task in the user's own name, passing null as the third argument.
    				task.closeTask(user.guid(), user.fullName(),null);
    			}
    		}    		
    	}
    }    
}
