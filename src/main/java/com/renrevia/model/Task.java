package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.delegate.TaskSearchWrapper;
import com.renrevia.model.utilities.TaskParameterWrapper;
import com.webobjects.eoaccess.EOAdaptorContext;
import com.webobjects.eoaccess.EODatabaseContext;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSTimestamp;
import com.webobjects.foundation.NSValidation;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class Task extends _Task {
    // Task Type
	public static final int WorkflowTaskType = 1;
    public static final int TranslationTaskType = 2;
    public static final int ContentExpirationTaskType = 3;
    public static final int WorkflowChangedTaskType = 4;
    public static final int WorkflowExpirationTaskType = 5;
    public static final int DropIntoReviewTaskType = 6;
    public static final int RatingAnalysisTaskType = 7;
    public static final int ContentRecommendationTaskType = 8;
    public static final int ContentChangeTaskType = 9;
    public static final int ResetPasswordTaskType = 10;
	// task to deal with inactive account
	public static final int InactiveAccountTaskType = 11;
	public static final int SurveyAnswerTaskType = 12;
	/**
    	Indicates the user has been sent a request to confirm a new subscription.
	*/
	public static final int SubscriptionTaskType = 13;
	/**
    	Indicates the user has been sent a request to confirm a new forum subscription.
	*/
	public static final int ForumSubscriptionTaskType = 14;
	public static final int ForumModerationTaskType = 15;
	/**
    	Indicates the user has an expiring paid subscription.
	*/
	public static final int ExpiredSubscriptionTaskType = 16;
	/**
    	Indicates a task to monitor content batches that are ready to be published.	
	*/
	public static final int ContentInLimboStateTaskType = 17;
	/**
		Indicates a task to monitor contentBatches STATUS_FAILED_TO_START
	*/
	public static final int ContentBatchMonitorTaskType = 18;
	/**
		When an error occurs in the pubilsher on move to production (while switching the start dated content. 
	*/
	public static final int StartDatePublisherErrorTaskType = 19;
	/**
		Indicates a task to notify a user of a btach failure.
	*/
	public static final int EmailFailureNotificationTaskType = 20;
	public static final int AdminUserWelcomeTaskType = 21;
	public static final int WebUserWelcomeTaskType = 22;
	public static final int RecommendationClosedTaskType = 23;
	
	
	public static final int MAX_TASK_TYPES = 3;

    public static final int PRIORITY_LOW 	= 0;
    public static final int PRIORITY_MEDIUM = 1;
    public static final int PRIORITY_HIGH 	= 2;

    // Task status
    public static final int STATUS_NEW 			= 0;
    public static final int STATUS_OPEN 		= 1;
    public static final int STATUS_UNASSIGNED 	= 2;
    public static final int STATUS_IGNORED 		= 3;
    public static final int STATUS_CLOSED 		= 4;

    public static final String[] STATUS = {
        "NEW",
        "OPEN",
        "UNASSIGNED",
        "IGNORED",
        "CLOSED"
    };

    /**
     * These derive from the STATUS array's length: 5 - 2 = 3 (IGNORED) and 5 - 1 = 4 (CLOSED).
     * They match STATUS_IGNORED and STATUS_CLOSED only while CLOSED stays last and IGNORED second
     * to last.
     */
    public static final int IGNOREDINDEX =  Task.STATUS.length-2;
    public static final int CLOSEDINDEX =  Task.STATUS.length-1;

    public static final String[] PRIORITY = {
        "LOW",
        "MEDIUM",
        "HIGH"
    };

	/**
	 * Dotted key paths through the task's current status relationship. Qualifiers built on them
	 * match the task's current status only, not older status rows.
	 */
	private static final String TASKSTATUS_STATUS_KEYPATH = dotSeperatedKeys(Task.taskStatusKey(),TaskStatus.statusKey());
	private static final String TASKSTATUS_PRIORITY_KEYPATH = dotSeperatedKeys(Task.taskStatusKey(),TaskStatus.priorityKey());
	private static final String TASKSTATUS_USERASSIGNEDID_KEYPATH = dotSeperatedKeys(Task.taskStatusKey(),TaskStatus.userAssignedIDKey());
	private static final String TASKSTATUS_DATEADDED_KEYPATH = dotSeperatedKeys(Task.taskStatusKey(),TaskStatus.dateAddedKey());

	private static final String CONTENT_CONTENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH = dotSeperatedKeys(ContentTask.contentKey(),Content.contentChannelKey(),ContentChannel.contentChannelPrivilegesKey());
	private static final String CONTENT_CONTENTCHANNEL_KEYPATH = dotSeperatedKeys(ContentTask.contentKey(),Content.contentChannelKey());
	private static final String CONTENT_CONTENTCHANNELID_KEYPATH = dotSeperatedKeys(ContentTask.contentKey(),Content.contentChannelIDNonClassKey());

	private static final String RECOMMENDATION_CONTENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH = dotSeperatedKeys(ContentRecommendationTask.recommendationKey(),ContentRecommendation.contentChannelKey(),ContentChannel.contentChannelPrivilegesKey());
	private static final String RECOMMENDATION_CONTENTCHANNELID_KEYPATH = dotSeperatedKeys(ContentRecommendationTask.recommendationKey(),ContentRecommendation.contentChannelIDKey());

	private static final String FORUM_DISCUSSIONBOARD_DISCUSSIONBOARDSITELIST_SITE_OBJECTID_KEYPATH = dotSeperatedKeys(DBForumModerationTask.forumKey(),DBForum.discussionBoardKey(),DiscussionBoard.discussionBoardSiteListKey(),DiscussionBoardSite.siteKey(),Site.objectIDKey());

	public static final String taskStatusStatusKeypath() {
		return TASKSTATUS_STATUS_KEYPATH;
	}
	public static final String taskStatusPriorityKeypath() {
		return TASKSTATUS_PRIORITY_KEYPATH;
	}
	public static final String taskStatusUserAssignedIDKeypath() {
		return TASKSTATUS_USERASSIGNEDID_KEYPATH;
	}
	public static final String taskStatusDateAddedKeypath() {
		return TASKSTATUS_DATEADDED_KEYPATH;
	}	
	public static final String contentContentChannelIDKeypath() {
		return CONTENT_CONTENTCHANNELID_KEYPATH;
	}	
	public static final String contentContentChannelContentChannelPrivilegesKeypath() {
		return CONTENT_CONTENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH;
	}	
	public static final String contentContentChannelKeypath() {
		return CONTENT_CONTENTCHANNEL_KEYPATH;
	}	
	public static final String recommendationContentChannelContentChannelPrivilegesKeypath() {
		return RECOMMENDATION_CONTENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH;
	}
	public static final String recommendationContentChannelIDKeypath() {
		return RECOMMENDATION_CONTENTCHANNELID_KEYPATH;
	}
	public static final String forumDiscussionBoardDiscussionBoardSiteListSiteObjectIDKeypath() {
		return FORUM_DISCUSSIONBOARD_DISCUSSIONBOARDSITELIST_SITE_OBJECTID_KEYPATH;
	}

	public void awakeFromInsertion(EOEditingContext ec) {
		super.awakeFromInsertion(ec);
		// Every newly inserted task records the type its concrete subclass reports, so type
		// filters such as taskTypeKey match it.
		setTaskType(new Integer(this.taskTypeToUse()));
	}

	private static NSArray subEntityArray = null;
	private static NSArray taskObjectArray = null;
	private static NSMutableDictionary taskTypeDictionary = null;
	private static NSMutableDictionary priorityDictionary = null;

	public static synchronized NSDictionary taskTypeDictionary(){
		// Built lazily on the first call. Keys are resource names and values are task type
		// numbers, so a lookup goes from resource key to type, not the reverse.
		if (taskTypeDictionary == null) {
			taskTypeDictionary = new NSMutableDictionary();
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_WORKFLOW_TASK",new Integer(Task.WorkflowTaskType));																	  
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_TRANSLATION_TASK",new Integer(Task.TranslationTaskType));																	  
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_WORKFLOWCHANGED_TASK",new Integer(Task.WorkflowChangedTaskType));																	  
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_CONTENT_ABOUT_TO_EXPIRE",new Integer(Task.ContentExpirationTaskType));																	  
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_EXPIRED_WORKFLOW_STEP",new Integer(Task.WorkflowExpirationTaskType));																	  
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_REVIEW_DATE",new Integer(Task.DropIntoReviewTaskType));																	  
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_RATING_ANALYSIS",new Integer(Task.RatingAnalysisTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_CONTENTRECOMMENDATION_TASK",new Integer(Task.ContentRecommendationTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_CONTENT_CHANGE",new Integer(Task.ContentChangeTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_PASSWORD_RESET",new Integer(Task.ResetPasswordTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_INACTIVE_ACCOUNT",new Integer(Task.InactiveAccountTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_SURVEY_ANSWER",new Integer(Task.SurveyAnswerTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_SUBSCRIPTION",new Integer(Task.SubscriptionTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_FORUMSUBSCRIPTION",new Integer(Task.ForumSubscriptionTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_FORUMMODERATION_TASK",new Integer(Task.ForumModerationTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_EXPIREDSUBSCRIPTION_TASK",new Integer(Task.ExpiredSubscriptionTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_CONTENTINLIMBO_TASK",new Integer(Task.ContentInLimboStateTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_CONTENTBATCHMONITOR_TASK",new Integer(Task.ContentBatchMonitorTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_STARTDATEPUBLISHERERROR_TASK",new Integer(Task.StartDatePublisherErrorTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_EAMILFAILURE_NOTIFICATION",new Integer(Task.EmailFailureNotificationTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_ADMINUSERWELCOME_NOTIFICATION",new Integer(Task.AdminUserWelcomeTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_WEBUSERWELCOME_NOTIFICATION",new Integer(Task.WebUserWelcomeTaskType));
			taskTypeDictionary.setObjectForKey("TASKRESOURCE_RECOMMENDATION_CLOSED_NOTIFICATION",new Integer(Task.RecommendationClosedTaskType));
		}
		return taskTypeDictionary;
	}

	public static synchronized NSDictionary priorityDictionary(){
		if (priorityDictionary == null) {
			priorityDictionary = new NSMutableDictionary();
			priorityDictionary.setObjectForKey("LOW",new Integer(Task.PRIORITY_LOW));
			priorityDictionary.setObjectForKey("MEDIUM",new Integer(Task.PRIORITY_MEDIUM));
			priorityDictionary.setObjectForKey("HIGH",new Integer(Task.PRIORITY_HIGH));			
		}
		return priorityDictionary;
	}

	public void prepareForDeletion() throws CVException{
		
		EOEditingContext editingContext = editingContext();

		// Remove the TaskParameter objects from the task being deleted
        NSArray<TaskParameter> taskParameterList = taskParameterList();
        if (taskParameterList != null) {
            int taskParameterListCount = taskParameterList.count();
            int j = taskParameterListCount;
            // Counting down from the end means that if deleting an entry shrinks this array, only
            // entries already handled shift position, and no entry is skipped.
            while (j > 0) {
                --j;
                TaskParameter param = (TaskParameter) taskParameterList.objectAtIndex(j);
                param.prepareForDeletion();
				editingContext.deleteObject(param);
            }

        }
		
		// Detach the current TaskStatus from the task being deleted
		if(super.taskStatus()!= null)
		{
			// The current status is detached before the status rows are deleted, so the task's
			// to-one status never points at a deleted object.
			this.removeObjectFromBothSidesOfRelationshipWithKey(super.taskStatus(),Task.taskStatusKey());
		}

		// Remove the TaskStatus objects from the task being deleted
		// to enforce data integrity rules and avoid orphans.
		
        NSArray<TaskStatus> taskStatusList = taskStatusList();
        // taskStatusList() is a fresh fetch and returns null after a logged database error. In
        // that case the status rows are left in place.
        if (taskStatusList != null) {
            int taskStatusListCount = taskStatusList.count();
            int j = taskStatusListCount;
            while (j > 0) {
                --j;
                TaskStatus status = (TaskStatus) taskStatusList.objectAtIndex(j);
                status.prepareForDeletion();
				editingContext.deleteObject(status);
            }

        }

	}

    /**
     * Gets the name of the task instance.
     * 
     * @return The name of the task instance.
     */
	public String getName() {
		return Task.getTaskName(taskTypeToUse() );
	}

    /**
     * Retrieves an array of all the task objects.
     * 
     * @param eoe The editing context.
     * @return An array of all the task objects, or null if not found.
     */
	public static NSArray getTaskObjectArray(EOEditingContext eoe) {
		// The prototype list is built once and shared by every later caller, whichever editing
		// context they pass. If any subclass fails to instantiate, nothing is cached, the failure
		// is logged, and null is returned. The next call tries again.
		if(Task.taskObjectArray == null ) {
			try {
				NSMutableArray tasks = new NSMutableArray();
				NSArray entities = getSubEntities(eoe);

				for (int y = 0; y < entities.count(); y++) {
					// Each sub-entity's class must have a public no-argument constructor, or the
					// whole list is abandoned.
					Class subClass = Class.forName( ((EOEntity) entities.objectAtIndex(y)).className() );				
					Task task = (Task) subClass.newInstance();
					
					tasks.addObject(task);
				}
				Task.taskObjectArray = tasks;
			} catch (Exception e) {
				logger.error(e,e);
			}
		}
		return Task.taskObjectArray;
	}
	
	/**
     * Retrieves the name of a task based on the task type.
     * 
     * @param taskNumber The task type.
     * @return The name of the task.
     */
	public static String getTaskName(int taskNumber) {
		// Only some task types have a name here. Any other type, including the subscription and
		// notification types, gives an empty string.
		String result = "";
		
		switch ( taskNumber ) {
			case Task.WorkflowTaskType:
				result = "TASK_WORKFLOW";
				break;
			case Task.TranslationTaskType:
				result = "TASK_TRANSLATION";
				break;
			case Task.ContentExpirationTaskType:
				result = "TASK_CONTENTEXPIRATION";
				break;
			case Task.WorkflowChangedTaskType:
				result = "TASK_OWNERWORKFLOW";
				break;
			case Task.WorkflowExpirationTaskType:
				result = "TASK_WORKFLOW_STEP_EXPIRATION";
				break;
			case Task.DropIntoReviewTaskType:
				result = "TASK_DROP_INTO_REVIEW";
				break;
			case Task.RatingAnalysisTaskType:
				result = "TASK_RATING_ANALYSIS";
				break;
			case Task.ContentRecommendationTaskType:
				result = "TASK_CONTENT_RECOMMENDATION";
				break;
			case Task.ContentChangeTaskType:
				result = "TASK_CONTENT_CHANGE";
				break;
			case Task.ResetPasswordTaskType:
				// This type returns its resource key rather than a TASK_ name.
				result = "TASKRESOURCE_PASSWORD_RESET";
				break;
			case Task.InactiveAccountTaskType:		    
				result = "TASK_INACTIVE_ACCOUNT";
				break;
			case Task.SurveyAnswerTaskType:		    
				result = "TASK_SURVEY_ANSWER";
				break;
			case Task.ForumModerationTaskType:
				result = "TASK_FORUM_MODERATION";
				break;
			default:
				result = "";
				break;
		}

		return result;
	}

	public abstract int taskTypeToUse();

	/**
    	Returns the Task instance subclass matching the specified task type
	*/
	public static Task getTaskObjectByType(EOEditingContext ec, int type) {
		// Returns a shared, cached prototype that is never inserted into an editing context.
		// Returns null when no subclass reports the given type.
		Task ret = null;
		NSArray subent = getTaskObjectArray(ec);
		
		for (int y = 0; y < subent.count(); y++) {
			Task tmp = (Task) subent.objectAtIndex(y);
			if (tmp.taskTypeToUse() == type) {
				ret = tmp;
				break;
			}
		}
		return ret;
	}

	/**
     * Retrieves a list of all subentities for the Task entity.
     * 
     * @param eoe The editing context.
     * @return A list of all subentities for the Task entity.
     */
	public static NSArray getSubEntities(EOEditingContext eoe) {
		// The sub-entity list is cached on the first call, and the editing context is ignored
		// after that.
		if (Task.subEntityArray == null) {
			EOEntity parent = EOUtilities.entityForClass(eoe, Task.class);
			Task.subEntityArray = parent.subEntities();
		}
		return Task.subEntityArray;
	}

	/**
     * Gets a list of TaskStatus objects.
     * 
     * @return A list of all TaskStatus objects associated with this Task instance or null if not found.
     */
	public NSArray taskStatusList() {
		NSArray result = null;
		try {
			result = AbstractEO.fetchWithQualifier(editingContext(), TaskStatus.eoEntityName(), AbstractEO.equalsQualifier(TaskStatus.taskKey(),this));
		} catch (CVDatabaseException e) {
			logger.error(e,e);
		}
		return result;
	}

    /**  
     * Retrieves the tasks for a user sorted by date added.  
     * 
     * @param ec The editing context.
     * @param site The site that owns the task.
     * @param userId The user id that is associated with the task.
     * @param statuses A list of possible statues.  Can be null.
     * @return The tasks for the site, user id, and status criteria.
     * @throws CVDatabaseException An unexpected database error occurred.
     */
    public static NSArray getTasksByUserId(EOEditingContext ec, Site site, String userId, NSArray statuses) throws CVDatabaseException {
        NSArray results = null;
        NSMutableArray args = new NSMutableArray();
        //filter by site
        args.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), site.guid()));
        //filter by status if any
        if(statuses != null && statuses.count() > 0) {       
            args.addObject(AbstractEO.orQualifierForKeyAndArray(Task.taskStatusStatusKeypath(), statuses));
        }
        //filter by user
        if(userId != null) { //include users assigned
            args.addObject(AbstractEO.equalsQualifier(Task.taskStatusUserAssignedIDKeypath(), userId));
        } else { //include tasks without users assigned
            // A null user id matches tasks whose assigned id is the empty string. Tasks whose
            // assigned id is NULL are not matched.
            args.addObject(AbstractEO.equalsQualifier(Task.taskStatusUserAssignedIDKeypath(), ""));
        }
        //filter message tasks
        args.addObject(AbstractEO.notEqualsQualifier(Task.taskTypeKey(),new Integer(Task.SurveyAnswerTaskType)));
        //define date sort
        NSMutableArray orderings = new NSMutableArray();
        NSSelector direction = EOSortOrdering.CompareDescending;
        orderings.addObject(EOSortOrdering.sortOrderingWithKey(Task.dateAddedKey(),direction));
        //make fetch
        EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
        EOFetchSpecification fetchSpec = new EOFetchSpecification(Task.eoEntityName(),qualifierForSearch,orderings);
        // No fetch limit, so all matching rows are returned. Deep fetching includes every Task
        // sub-entity, and refetched objects are refreshed with database values.
        fetchSpec.setUsesDistinct(false);
        fetchSpec.setFetchLimit(0);//will fetch all rows
        fetchSpec.setRefreshesRefetchedObjects(true);
        fetchSpec.setIsDeep(true);
        results = ec.objectsWithFetchSpecification(fetchSpec);
        return results;
    }

    /**  
     * Retrieves the tasks for a user defined by the specified filters.  
     * 
     * @param ec The editing context.
     * @param isAdmin Whether the user sees the tasks without channel and view restrictions.
     * @param site The site that owns the task.
     * @param user The user that is associated with the task.
     * @param statuses A list of possible statues.  Can be null.
     * @param channelPrivilleges The channel privileges of the user.
     * @param views All the views for the user.
     * @param locales All the locales for the user.
     * @param selectedView The selected view.
     * @param selectedLocale The selected locale.
     * @param selectedChannel The selected filter channel.
     * @return The tasks for the site, user id, and status criteria.  Otherwise an empty array.
     * @throws CVDatabaseException An unexpected database error occurred.
     */
    public static NSArray getTasksByUserIdForFilters(EOEditingContext ec, boolean isAdmin, Site site, UserInformation user, NSArray statuses, NSArray channelPrivilleges, NSArray views, NSArray locales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) throws CVDatabaseException {
        NSMutableArray results = new NSMutableArray(); //we will force result to me mutable to be able to merge
        
        // With no user, nothing is fetched and an empty mutable array is returned, never null.
        if (user != null) {
            NSMutableArray args = new NSMutableArray();
            
            //filter also out by status if you ever get there
            if(statuses != null && statuses.count() > 0) {       
                // Statuses here are matched on the task's own status key, not on the current
                // status key path used by getTasksByUserId.
                args.addObject(AbstractEO.orQualifierForKeyAndArray(Task.statusKey(), statuses));
            }
            //add locale filter
            if(selectedLocale != null) {
                args.addObject(AbstractEO.equalsQualifier(Task.localeKey(), selectedLocale));
            } else {//add all the locales
                // With neither a selected locale nor a locale list, no locale filter is applied.
                if(locales != null && locales.count() > 0) {        
                    NSMutableArray localeArgs = new NSMutableArray();    
                    for(int i=0; i<locales.count(); i++) {
                        localeArgs.addObject(AbstractEO.equalsQualifier(Task.localeKey(), locales.objectAtIndex(i)));
                    }
                    args.addObject(new EOOrQualifier(localeArgs));
                }
            }
            
            //require that mached tasks belong to current site
            args.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), site.guid()));
            args.addObject(AbstractEO.equalsQualifier(Task.userAssignedIDKey(), user.guid()));
            args.addObject(AbstractEO.notEqualsQualifier(Task.taskTypeKey(),new Integer(Task.SurveyAnswerTaskType)));
            
            //perform search for all locales over all 	
            NSArray temp = null;        
            // Each helper copies args before adding its own filters, so the same base list can be
            // reused for all three fetches. A null result means no access or a logged error, and
            // it adds nothing.
            temp = Task.allContentBasedTasksForFilters(ec, args, isAdmin, channelPrivilleges, views, selectedView, selectedChannel);
            if(temp != null) {
                results.addObjectsFromArray(temp);
            }
            temp = Task.allContentRecommendationTasksForFilters(ec, args, isAdmin, channelPrivilleges, views, selectedView, selectedChannel);
            if(temp != null) {
                results.addObjectsFromArray(temp);
            }
            // Forum moderation tasks are added only for admins or users with MODERATE_MESSAGES,
            // and never when a channel filter is selected.
            if((isAdmin||user.hasSecuredActivity("MODERATE_MESSAGES"))&&selectedChannel==null)
    			{//only append forum tasks for admins or automatically if moderator
    			temp = Task.allForumModerationTasksForFilters(ec,args,isAdmin, views, selectedView);
    			if(temp != null) 
        			results.addObjectsFromArray(temp);
    			}
            //sort the results
            if(results != null && results.count() > 0) {
                NSMutableArray orderings = new NSMutableArray();
                NSSelector direction = EOSortOrdering.CompareDescending;
                orderings.addObject(EOSortOrdering.sortOrderingWithKey(Task.dateAddedKey(),direction));
                EOSortOrdering.sortArrayUsingKeyOrderArray(results, orderings);
            }
        }
        return results;
    }

    public static NSArray getAssignedTasks(EOEditingContext ec, Site site, String userId, NSArray statuses) throws CVDatabaseException {
        return Task.getTasksByUserId(ec, site, userId,statuses);
    }

    public static NSArray getAssignedTasksForFilters(EOEditingContext ec, boolean isAdmin, Site site, UserInformation user, NSArray statuses, NSArray channelPrivilleges, NSArray views, NSArray locales, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) throws CVDatabaseException {
        return Task.getTasksByUserIdForFilters(ec, isAdmin, site, user, statuses, channelPrivilleges, views, locales, selectedView, selectedLocale, selectedChannel);
    }

	/**
    	Creates and stores the TaskStatus object associated with the task. 
	*/
	public TaskStatus createTaskStatus(EOEditingContext ec, UserInformation modUser, UserInformation assUser, String comments) {
		// Inserts a new open status with the current time and links it to this task. It does not
		// make the new status the task's current status.
		TaskStatus newStat = new TaskStatus();
		ec.insertObject(newStat);
		
		newStat.setComments(comments);
        newStat.setDateAdded(new NSTimestamp());
		newStat.addObjectToBothSidesOfRelationshipWithKey(this, TaskStatus.taskKey());
		
		if(modUser!=null) {
			newStat.setUserModifiedID(modUser.guid());
			newStat.setUserModifiedName(modUser.fullName());
		}
		
		newStat.setStatus(new Integer(Task.STATUS_OPEN));
		
		if(assUser==null) {	
			newStat.setUserAssignedID(null);
			newStat.setUserAssignedName(null);
		} else {
			newStat.setUserAssignedID(assUser.guid());
			newStat.setUserAssignedName(assUser.fullName());
		}
		
		return newStat;
	}

	/**
    	Closes the Task, storing the comments and information about the user who closed it.
	*/
	public void closeTask(UserInformation userThatClose, String comments) {
		closeTask(userThatClose.guid(),userThatClose.fullName(),comments);
    }

	/**
    	Closes the Task, storing the comments and information about the user who closed it.
	*/
	public void closeTask(String modifyUserID, String modifyUserName, String comments) {
		String userAssignedID = null;
		String userAssigndeName = null;
		// Closing keeps the current assignee on the new status, so a closed task stays attributed
		// to whoever held it.
		if(taskStatus()!=null){
			userAssignedID = taskStatus().userAssignedID();
			userAssigndeName = taskStatus().userAssignedName();
		}
		
		createTaskStatus(userAssignedID,userAssigndeName, modifyUserID, modifyUserName, comments, Task.CLOSEDINDEX);
    }
	
	/**
    	Ignores the Task, storing the comments and information about the user who ignored it.
	*/
	public void ignoreTask(UserInformation userThatIgnored, String comments) {
		String userAssignedID = null;
		String userAssigndeName = null;
		
		String modifyUserID = null;
		String modifyUserName = null;
		
		// Ignoring also keeps the current assignee. The user who ignored the task must not be
		// null.
		if(taskStatus()!=null){
			userAssignedID = taskStatus().userAssignedID();
			userAssigndeName = taskStatus().userAssignedName();
		}
		
		modifyUserID = userThatIgnored.guid();
		modifyUserName = userThatIgnored.fullName();

		createTaskStatus(userAssignedID,userAssigndeName,modifyUserID,modifyUserName, comments,Task.IGNOREDINDEX);
    }
	
	/**
    	Creates a new TaskStatus record and makes it the current status of the task.
    	@param assignedUser The user assigned to the Task (if any)
    	@param modifyUser The user that is performing the action
    	@param comments The comments associated with the status change.
    	@param status The Task status index value.
	*/
	public void createTaskStatus(UserInformation assignedUser, UserInformation modifyUser, String comments, int status) {
		
		String userAssignedID = null;
	    String userAssigndeName = null;
	    String modifyUserID = null;
	    String modifyUserName = null;
	    
	    if(assignedUser!=null){
	    	userAssignedID = assignedUser.guid();
	    	userAssigndeName = assignedUser.fullName();
	    }
	    if(modifyUser!=null){
	    	modifyUserID = modifyUser.guid();
	    	modifyUserName = modifyUser.fullName();
	    }
	    
		createTaskStatus(userAssignedID,userAssigndeName, modifyUserID, modifyUserName, comments, status);
	    
	}

	/**
    	Creates a new TaskStatus record and makes it the current status of the task.
    	@param userAssignedID The id of the user assigned to the Task (if any)
    	@param userAssigndeName The name of the user assigned to the Task (if any)
    	@param modifyUserID The id of the user that is performing the action
    	@param modifyUserName The name of the user that is performing the action
    	@param comments The comments associated with the status change.
    	@param status The Task status index value.
	*/
	public void createTaskStatus(String userAssignedID, String userAssigndeName, String modifyUserID, String modifyUserName, String comments, int status) {
		TaskStatus newStat = new TaskStatus();
		
		editingContext().insertObject(newStat);
		newStat.addObjectToBothSidesOfRelationshipWithKey(this, TaskStatus.taskKey());
		newStat.setComments(comments);
		newStat.setStatus(new Integer(status));
	    
	    newStat.setUserModifiedID(modifyUserID);
	    newStat.setUserModifiedName(modifyUserName);
	    newStat.setUserAssignedID(userAssignedID);
	    newStat.setUserAssignedName(userAssigndeName);
		
		// The new status becomes the task's current status, so it drives all the status key path
		// queries.
		setTaskStatus(newStat);
    }

	/**
    	Retrieves the human readable string that represents the task status.
	*/
	public String getStatusString() {
		String ret = "";
		
		// A task with no current status gives an empty string.
		if (taskStatus() != null) {
			ret = taskStatus().getStatusString();			
		} 
		return ret;		
	}

	public TaskStatus getLastStatus() {
		return taskStatus();
	}

	/**
    	Retrieves the human readable string that represents the task priority.
	*/
	public String getPriorityString() {
		String ret = "";
		
		Number i = priority();
		if (i != null) {
			// Priority is used directly as an index into PRIORITY, so a stored value outside 0 to
			// 2 throws instead of returning text. The value must also be an Integer for the cast
			// to succeed.
			ret = PRIORITY[((Integer) i).intValue()];			
		}	
		return ret;
	}

	/**
    	Queries the database for all tasks matching the specified qualifiers
	*/
	public static NSArray getTasksFromSearch(EOEditingContext ec, Site site, TaskSearchWrapper tsw) throws CVDatabaseException {
		NSArray nsa = new NSArray();
		// A null search wrapper returns an empty array without querying.
		if (tsw != null) {
			try {
				NSMutableArray siteArgs = new NSMutableArray();
				siteArgs.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), site.guid()));
				NSMutableArray statusArgs = new NSMutableArray();
				if (tsw.getOpen()) {
					statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_OPEN)));
				}
				
				// Each selected priority is OR-ed. With none selected, there is no priority
				// filter.
				NSMutableArray priorityArgs = new NSMutableArray();
				if(tsw.isPriorityHigh()) priorityArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusPriorityKeypath(), new Integer(Task.PRIORITY_HIGH) ));
				if(tsw.isPriorityMedium()) priorityArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusPriorityKeypath(), new Integer(Task.PRIORITY_MEDIUM) ));
				if(tsw.isPriorityLow()) priorityArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusPriorityKeypath(), new Integer(Task.PRIORITY_LOW) ));
				
				NSMutableArray userArgs = new NSMutableArray();
				if (tsw.getAssignedUser() != null) {
					userArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusUserAssignedIDKeypath(), tsw.getAssignedUser().guid()));
				}
				if (tsw.getAllAssignedUsers()) {
					
					userArgs.addObject(AbstractEO.notEqualsQualifier(Task.taskStatusUserAssignedIDKeypath(),AbstractEO.NullValue));
				}
				if (tsw.getUnassigned()) {
					userArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusUserAssignedIDKeypath(), ""));
				}
				NSMutableArray allArgs = new NSMutableArray();
				allArgs.addObject(new EOOrQualifier(siteArgs));
				if (statusArgs.count() > 0)
				{
					EOOrQualifier statusOR = new EOOrQualifier(statusArgs);
					allArgs.addObject(statusOR);
				}
				
				if(priorityArgs.count() > 0)
				{
					EOOrQualifier priorityOR = new EOOrQualifier(priorityArgs); 
					allArgs.addObject(priorityOR);
				}
				
				// Only the translation and workflow types can be filtered. With neither selected,
				// all types match.
				NSMutableArray typeArgs = new NSMutableArray();
				if(tsw.getTranslation()) typeArgs.addObject(AbstractEO.equalsQualifier(Task.taskTypeKey(), new Integer(Task.TranslationTaskType)));
				if(tsw.getWorkflow()) typeArgs.addObject(AbstractEO.equalsQualifier(Task.taskTypeKey(), new Integer(Task.WorkflowTaskType)));
				
				if(typeArgs.count() > 0) allArgs.addObject(new EOOrQualifier(typeArgs));
				
				// The user conditions are OR-ed together and AND-ed with the site, status,
				// priority and type filters.
				allArgs.addObject(new EOOrQualifier(userArgs));

				EOAndQualifier qualifierForSearch = new EOAndQualifier(allArgs);					
				
				nsa = AbstractEO.fetchWithQualifier(ec, Task.eoEntityName(), qualifierForSearch);
				
			} catch (CVDatabaseException ex) {
				logger.error("Task.getTasksFromSearch()  - Exception searching for tasks");
				logger.error(ex,ex);
                // The error is logged, then wrapped and rethrown with the site id appended.
                CVDatabaseException e = new CVDatabaseException(ex);
                e.appendLogInfo("Task.getTasksFromSearch() site "+site.guid());
                throw (e);
			}
		}
		return nsa;
		
	}

    /**
     * Returns a user filter string. 
     */
    public String getUserFilter() {		
        NSMutableArray args = new NSMutableArray();
        args.addObject("D*");
        
        // The result is the text of a fixed qualifier on firstName and does not depend on this
        // task.
        return EOQualifier.qualifierWithQualifierFormat(" firstName caseInsensitiveLike %@", args).toString();
    }

	/**
    	Returns an array of Users that can be assigned by the task.
	*/
	public abstract NSArray usersForTask(boolean includeAll);

	/**
    	Returns true if the task can be performed by the specified user
	*/
	public abstract boolean canUserPerformTask(UserInformation user);
	
	public DateCompareTaskStatus getComparator() {
		return new DateCompareTaskStatus();
	}
						
	/**
	 * Orders statuses newest first. For example, if o1 was added at 10:05 and o2 at 10:00, compare
	 * returns -1. A status with no date sorts after one with a date, and equal dates compare as 0.
	 */
	class DateCompareTaskStatus extends NSComparator {
		public int compare(Object o1, Object o2) {
			int ret = 0;
			NSTimestamp t1 = null;
			NSTimestamp t2 = null;
			
			if (o1 != null) {
				t1 = ((TaskStatus)o1).dateAdded();
			}
			if (o2 != null) {
				t2 = ((TaskStatus)o2).dateAdded();
			}
				
			if (t1 != null && (t2 == null || t1.getTime() >= t2.getTime())) {
				if (t2 != null && t1.getTime() <= t2.getTime()) {
					ret = 0;
				} else {
					ret = -1;
				}
			} else {
				ret = (t1 == null && t2 == null) ? 0 : 1;
			}
			
			return ret;
		}		
	}

	public void addParameters(Hashtable params) {
		if (params != null) {
			Enumeration e = params.keys();
			while (e.hasMoreElements()) {
				String key = (String)e.nextElement();
				TaskParameterWrapper val = (TaskParameterWrapper)params.get(key);
				TaskParameter parameter = new TaskParameter();
				editingContext().insertObject(parameter);
				addObjectToBothSidesOfRelationshipWithKey(parameter, Task.taskParameterListKey());
				parameter.setParameterKey(key);
				parameter.setParameterValue(val.getVal());
				parameter.setParameterType(val.getParamterType());
			}
		}
	}

	/**
    	Returns an NSArray containing all Task records with the array of status codes and status date on or before the Date specified
    	, for this repository
	*/
	public static NSArray tasksForStatusAndDateAndRepository(EOEditingContext ec,
            int[] statuses, NSTimestamp date, String siteGuid) throws CVDatabaseException {
		// Null is returned when no statuses are given. Database errors get the method name
		// appended and are rethrown.
		NSArray results = null;
		
		try {
		    
		    	NSMutableArray args = new NSMutableArray();

			// With null or empty statuses, nothing is queried and null is returned. The date and
			// site filters apply only inside this branch.
			if ( statuses != null && statuses.length > 0 ) {
			    
			    NSMutableArray statusesArgs = new NSMutableArray();
			    
			    for(int i=0; i < statuses.length; i++) {
			    	statusesArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(statuses[i])));		    
			    }
			    
			    args.addObject(new EOOrQualifier(statusesArgs));
			    
			    // The date compares against the current status's date added, inclusive, so
			    // statuses stamped exactly at the date are included.
			    args.addObject(AbstractEO.lessOrEqualQualifier(Task.taskStatusDateAddedKeypath(), date));
			    args.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), siteGuid));
			    
			    EOAndQualifier finalQualifier = new EOAndQualifier(args);

				results = AbstractEO.fetchWithQualifier(ec,
	                    				Task.eoEntityName(), finalQualifier);
			}
            return results;
			
		} catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("Task.tasksForStatusAndDate()");
			throw(dbException);
		}
	}

	/**
    	Returns an NSArray containing all Task records matching the specified status.
	*/
	public static NSArray tasksForStatus(EOEditingContext ec, int status) throws CVDatabaseException {
		NSArray results = null;
		
		try {
			// Matches on the current status only, with no site restriction.
			results = AbstractEO.fetchWithQualifier(ec,
	                    Task.eoEntityName(), AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(status)));
            			
            return results;
			
		} catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("Task.tasksForStatus()");
			throw(dbException);
		}
	}

	public void validateForSave() throws NSValidation.ValidationException {
		super.validateForSave();
		try {
			// The task ID is assigned during save validation, so new tasks get their number when
			// they are saved rather than when they are inserted. Any database failure here turns
			// into a validation failure, which blocks the save.
			generateAndStoreTaskID();
		} catch (CVDatabaseException e) {
			throw new NSValidation.ValidationException("Can't generate Task ID");
		}
		
		if(taskID() == null) {
			throw new NSValidation.ValidationException("Can't generate Task ID");
		}
		
	}
	
	public void setOwnerSiteID(String aValue) {
		super.setOwnerSiteID(aValue);
	}

	// Doubles single quotes so a value can be embedded in a quoted SQL literal
	private static String escapeQuotes(String value) {
		// Null passes through unchanged. For example, O'Brien becomes O''Brien, so the value
		// cannot close the surrounding quoted literal early.
		return value == null ? null : value.replace("'", "''");
	}

    /**
     * Generates a TASKID for this Task record.
     *
     * @throws CVDatabaseException An error occurred while generating the task id.
     */
	public void generateAndStoreTaskID() throws CVDatabaseException {
		
		// The owner site must be set first, because the counter lives on that site's row.
		if(this.ownerSiteID() != null) {
			// An existing non-empty task ID is kept, so saving the same task again does not use up
			// another counter value.
			if (this.taskID() == null || this.taskID().length() == 0) {
				// Get the current value of the task ID counter from the Site table and the prefix
				int newCount = 0;
				int intVal = 0;
				String prefix = null;
				
				EODatabaseContext databaseContext = EOUtilities.databaseContextForModelNamed(editingContext(), AbstractEO.modelName());
				databaseContext.lock();
				EOAdaptorContext adaptorContext = databaseContext.adaptorContext();
				boolean ownTransaction = !adaptorContext.hasOpenTransaction();
				if (ownTransaction) adaptorContext.beginTransaction();
				try {
					StringBuffer sb = new StringBuffer();
					// Reads the site's task counter and prefix, then writes the counter back
					// incremented by one in a separate statement. The site row is the single source of
					// task numbers for every task owned by that site, so the read locks the row: the read
					// and the write happen in one transaction that other sessions numbering a task wait on.
					sb.append("SELECT TASKIDCOUNTER, TASKPREFIX FROM SITE WHERE RECORDID ='");
					sb.append(escapeQuotes(this.ownerSiteID()));
					sb.append("' FOR UPDATE");
				
					String sql = sb.toString();
				 
					// Attempt to get our id from the database
					NSArray rawResults = EOUtilities.rawRowsForSQL(editingContext(),AbstractEO.modelName(),sql, null);

					// Convert our raw results into a dictionary, which we will use to setup a proper object
					if(rawResults != null && rawResults.count() > 0) {
						NSDictionary val = (NSDictionary)rawResults.objectAtIndex(0);
					
						if(val != null) {
							// Get the count
							Object count = val.objectForKey("TASKIDCOUNTER");
							if(count != null && count instanceof Number) 
								intVal = ((Number)count).intValue();
							else
								intVal = 0;
						
							// Get the prefix value to prepend
							Object prefixObj = val.objectForKey("TASKPREFIX");
							if(prefixObj != null && prefixObj instanceof String) 
								prefix = (String)prefixObj;
							else
								prefix = "";
						}
					} else {
						// With no SITE row for the owner id, the counter restarts from 0 here and the
						// UPDATE below matches no row, so nothing is stored back.
						intVal = 0; // reset the value to in case no row exists
					}
				
					// Now we have our values that were previously stored in the repository.
					// increment the value and store it.
					newCount = intVal + 1; // increment by 1 now

					sb = new StringBuffer();
					// The new counter is written as a quoted literal, so the column receives the
					// number as text, for example '42'.
					sb.append("UPDATE SITE SET TASKIDCOUNTER = '").append(newCount).append("'");
					sb.append(" WHERE RECORDID ='").append(escapeQuotes(this.ownerSiteID())).append("'");
				
					sql = sb.toString();
				
					EOUtilities.rawRowsForSQL(editingContext(),AbstractEO.modelName(),sql, null);
			
					if (ownTransaction) {
						adaptorContext.commitTransaction();
						ownTransaction = false;
					}
				} finally {
					if (ownTransaction) adaptorContext.rollbackTransaction();
					databaseContext.unlock();
				}

				// Set our new object that we just fetched.
				this.setTaskID( prefix + String.valueOf(newCount));
				// With a stored counter of 41 and prefix "KB", newCount is 42, the task ID becomes
				// "KB42" and the task ID number becomes 42.
				this.setTaskIDNumber(new Integer(newCount));
				
			}
		} else {
			throw new CVDatabaseException("Task.generateAndStoreTaskID() -- OWNERSITEID must be set before calling this method.");
		}
	}

    /**
     * Gets the site that owns the task.
     * 
     * @return The site that owns the task, or null if not found.
     */
	public Site fetchOwnerSite() {
		// Returns null when no owner id is set or when the fetch fails, and the failure is logged.
		if (ownerSiteID() != null) {
            try {
                return (Site) AbstractEO.objectForID(super.editingContext(), Site.eoEntityName(),ownerSiteID());
            } catch (CVDatabaseException e) {
                logger.error(e,e);
                return null;
            }                
		}
		return null;
	}
	
	public boolean isTaskAssigned() {
		// A missing status, null id or whitespace-only id all count as unassigned.
		return this.taskStatus()!=null&& this.taskStatus().userAssignedID()!=null&&this.taskStatus().userAssignedID().trim().length()>0;
	}
	
	public void setResolution(String aValue) {
	    try {
            if(aValue != null) {
                // A value over 500 UTF-8 bytes is cut to at most 499 bytes. For example, a
                // 600-byte value is stored as 499 bytes or fewer. Length is measured in bytes, not
                // characters, so multi-byte text is cut sooner.
                if(aValue.getBytes("UTF-8").length > 500) {
                    aValue = StringUtils.truncateUTF8(aValue, 499, false);  
                }    
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("Exception in Task.setResolution().  " + aValue + " not truncated.",e);
        }
	    
		super.setResolution(aValue);
	}

	public void setTaskName(String aValue) {
	    try {
            if(aValue != null) {
                // Same byte-based rule as for resolution, with a limit of 1000 bytes that cuts the
                // value to at most 999.
                if(aValue.getBytes("UTF-8").length > 1000) {
                    aValue = StringUtils.truncateUTF8(aValue, 999, false);  
                }    
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("Exception in Task.setTaskName().  " + aValue + " not truncated.",e);
        }
	    
		super.setTaskName(aValue);
	}
	
	
	public void setSysComments(String aValue) {
	    try {
            if(aValue != null) {
                // Same byte-based rule as for resolution: over 500 UTF-8 bytes cuts the value to
                // at most 499.
                if(aValue.getBytes("UTF-8").length > 500) {
                    aValue = StringUtils.truncateUTF8(aValue, 499, false);  
                }    
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("Exception in Task.setSysComments().  " + aValue + " not truncated.",e);
        }
	    
		super.setSysComments(aValue);
	}
    
    public static NSArray allUnasignedTasks(EOEditingContext ec, Site repository) {
        NSArray results = null;
        
        try {
            NSMutableArray args = new NSMutableArray();
            NSMutableArray statusArgs = new NSMutableArray();
            
            // Open, new and unassigned statuses all count. Ignored and closed tasks are excluded.
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_OPEN)));
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_NEW)));
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_UNASSIGNED)));
            args.addObject(new EOOrQualifier(statusArgs));
            
            // task is assigned null
            args.addObject(AbstractEO.equalsQualifier(Task.taskStatusUserAssignedIDKeypath(), NSKeyValueCoding.NullValue));
            
            // match tasks from this site
            args.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), repository.guid()));
            
            
            //filter message tasks
            args.addObject(AbstractEO.notEqualsQualifier(Task.taskTypeKey(),new Integer(Task.SurveyAnswerTaskType)));
    
            NSMutableArray orderings = new NSMutableArray();
            NSSelector direction = EOSortOrdering.CompareDescending;
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(Task.dateAddedKey(),direction));
            
            EOAndQualifier qual = new EOAndQualifier(args);
            // A database error is logged and null is returned instead of an array.
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, Task.eoEntityName(),qual,orderings);
            
        } catch (CVDatabaseException e) {
            logger.error("Task.allUnasignedTasks()",e);
        }
        
        return results;
    }
    
    public static NSArray allUnasignedTasksForFilters(EOEditingContext ec, Site repository, NSArray statuses, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
        NSMutableArray results = new NSMutableArray(); //we will force result to me mutable to be able to merge
        NSMutableArray args = new NSMutableArray();
        
        //filter also out by status if you ever get there
        if(statuses != null && statuses.count() > 0) {       
            args.addObject(AbstractEO.orQualifierForKeyAndArray(Task.statusKey(), statuses));
        }
        //add locale filter
        if(selectedLocale != null) {
            args.addObject(AbstractEO.equalsQualifier(Task.localeKey(), selectedLocale));
        } 
                    
        //require that mached tasks belong to current site
            args.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), repository.guid()));
        // Unassigned here means a NULL assigned id. An empty-string id does not match.
        args.addObject(AbstractEO.equalsQualifier(Task.userAssignedIDKey(), NSKeyValueCoding.NullValue));
        args.addObject(AbstractEO.notEqualsQualifier(Task.taskTypeKey(),new Integer(Task.SurveyAnswerTaskType)));
        
        //perform search for all locales over all 	
        NSArray temp = null;        
        // Passing true for admin skips channel privilege and view checks, so only the selected
        // view and channel limit the results.
        temp = Task.allContentBasedTasksForFilters(ec, args, true, null, null, selectedView, selectedChannel);
        if(temp != null) {
            results.addObjectsFromArray(temp);
        }
        temp = Task.allContentRecommendationTasksForFilters(ec, args, true, null, null, selectedView, selectedChannel);
        if(temp != null) {
            results.addObjectsFromArray(temp);
        }
        // Forum tasks are left out whenever a channel is selected.
        if(selectedChannel == null)
		{//only append forum tasks if channel filter is not selected
        temp = Task.allForumModerationTasksForFilters(ec,args,true, null, selectedView);
        if(temp != null) {
        	results.addObjectsFromArray(temp);
        }
		}
        if(results != null && results.count() > 0) {
            NSMutableArray orderings = new NSMutableArray();
            NSSelector direction = EOSortOrdering.CompareDescending;
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(Task.dateAddedKey(),direction));
            EOSortOrdering.sortArrayUsingKeyOrderArray(results, orderings);
        }
        
        return results;
    }
    
    public static NSArray allContentBasedTasksForFilters(EOEditingContext ec, NSMutableArray args, boolean isAdmin, NSArray channelPrivileges, NSArray views, Site selectedView, ContentChannel selectedChannel) {
    	NSArray results = null;    	
    	// Works on a copy so that the caller's args list is left unchanged.
    	NSMutableArray commonArguments = new NSMutableArray(args);
        boolean process = true;
        try {
            //add site filter
            if(selectedView != null) {
                commonArguments.addObject(ContentText.sitesObjectIDQualifier(new NSArray(selectedView)));
            }
            //add channel privileges filter
            if(!isAdmin) {
                if(channelPrivileges != null && channelPrivileges.count() > 0) {
                	NSMutableArray cpArgs = new NSMutableArray();
                    //we need unique channels
                    NSMutableSet<String> contentChannelGuids = new NSMutableSet();
                    for(int i=0; i<channelPrivileges.count(); i++) {
                        ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
                        // Only channels the user can view or modify count. When a channel is
                        // selected, only that channel counts. The set removes duplicates when
                        // several privileges name the same channel.
                        if(ccp.isView() || ccp.isModify()) {
                            //if channel filter, then check that ccp.contentChannel is selectedChannel
                            if(selectedChannel == null || ccp.contentChannel().equals(selectedChannel)) {
                            	contentChannelGuids.add(ccp.contentChannel().guid());
                            }
                        }
                    }
                    for(String guid:contentChannelGuids) {
                        cpArgs.addObject(AbstractEO.equalsQualifier(contentContentChannelIDKeypath(),guid));        
                    }      
                    
                    if(cpArgs.count() > 0) {
                        commonArguments.addObject(new EOOrQualifier(cpArgs));   
                    } else {
                        // For a non-admin with no usable channel, nothing is fetched and null is
                        // returned.
                        process = false;
                    }
                } else {
                    process = false;
                }
                
                //add allowed views filter
                if(selectedView == null) {
                    if(process) {
                        // Without a selected view, a non-admin must also have at least one view.
                        // Otherwise nothing is fetched.
                        if(views != null && views.count() > 0) {
                            commonArguments.addObject(ContentText.sitesObjectIDQualifier(views));
                        } else {
                            process = false;
                        }
                    }
                }
            } else {
                if(selectedChannel != null) {
                    commonArguments.addObject(AbstractEO.equalsQualifier(contentContentChannelIDKeypath(), selectedChannel.guid()));
                }
            }
            
            // Admins always fetch, limited only by the selected view and channel.
            if(process || isAdmin) {
                EOAndQualifier qual = new EOAndQualifier(commonArguments);
                results = AbstractEO.fetchWithQualifier(ec, ContentTask.eoEntityName(), qual, true);
            }
        } catch (CVDatabaseException e) {
            logger.error(e,e);
        }

        return results;
    }

    public static NSArray allContentRecommendationTasksForFilters(EOEditingContext ec, NSMutableArray args, boolean isAdmin, NSArray channelPrivileges, NSArray views, Site selectedView, ContentChannel selectedChannel) {
        NSArray results = null;
        // Same rules as allContentBasedTasksForFilters, applied to the recommendation's channel
        // and sites.
        NSMutableArray commonArguments = new NSMutableArray(args);
        boolean process = true;
        try {
            //add site filter
            if(selectedView != null) {
                commonArguments.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView),ContentRecommendation.recommendationCRSitesSiteObjectIDKeypath()));
            }
            //add channel privileges filter
            if(!isAdmin) {
                if(channelPrivileges != null && channelPrivileges.count() > 0) {
                	NSMutableArray cpArgs = new NSMutableArray();
                    //we need unique channels
                    NSMutableSet<String> contentChannelGuids = new NSMutableSet();
                    for(int i=0; i<channelPrivileges.count(); i++) {
                        ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
                        if(ccp.isView() || ccp.isModify()) {
                            //if channel filter, then check that ccp.contentChannel is selectedChannel
                            if(selectedChannel == null || ccp.contentChannel().equals(selectedChannel)) {
                            	contentChannelGuids.add(ccp.contentChannel().guid());
                            }
                        }
                    }
                    for(String guid:contentChannelGuids) {
                        cpArgs.addObject(AbstractEO.equalsQualifier(recommendationContentChannelIDKeypath(),guid));        
                    }      
                    
                    if(cpArgs.count() > 0) {
                        commonArguments.addObject(new EOOrQualifier(cpArgs));   
                    } else {
                        process = false;
                    }
                } else {
                    process = false;
                }
                
                //add allowed views filter
                if(selectedView == null) {
                    if(process) {
                        if(views != null && views.count() > 0) {
                            commonArguments.addObject(QualifierDelegate.sitesObjectIDQualifier(views,ContentRecommendation.recommendationCRSitesSiteObjectIDKeypath()));
                        } else {
                            process = false;
                        }
                    }
                }
            } else {
                if(selectedChannel != null) {
                    commonArguments.addObject(AbstractEO.equalsQualifier(recommendationContentChannelIDKeypath(), selectedChannel.guid()));
                }
            }            
            
            if(process || isAdmin) {
                EOAndQualifier qual = new EOAndQualifier(commonArguments);
                results = AbstractEO.fetchWithQualifier(ec, ContentRecommendationTask.eoEntityName(), qual, true);
            }
        } catch (CVDatabaseException e) {
            logger.error(e,e);
        }
        
        return results;
        
    }

    public static NSArray allForumModerationTasksForFilters(EOEditingContext ec, NSMutableArray args, boolean isAdmin, NSArray views, Site selectedView) {
        NSArray results = null;
        NSMutableArray commonArguments = new NSMutableArray(args);
        // With no selected view and no views, only admins fetch, and then across all sites. Others
        // get null.
        boolean process = true;
        try {
            //site filtering    
            if(selectedView != null) {
                commonArguments.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView),Task.forumDiscussionBoardDiscussionBoardSiteListSiteObjectIDKeypath()));
            } else if(views != null && views.count() > 0) {
                commonArguments.addObject(QualifierDelegate.sitesObjectIDQualifier(views,Task.forumDiscussionBoardDiscussionBoardSiteListSiteObjectIDKeypath()));
            } else {
                process = false;
            }
            
            if(process || isAdmin) {
                EOAndQualifier qual = new EOAndQualifier(commonArguments);
                results = AbstractEO.fetchWithQualifier(ec, DBForumModerationTask.eoEntityName(), qual, true);
            }
        } catch (CVDatabaseException e) {
            logger.error("Task.allForumModerationTasksForFilters()",e);
        }
        
        return results;
    }

    /**  
     * Retrieves the tasks based on the raw rows from the database.  
     * 
     * @param ec The editing context.
     * @param eoqualifier The qualifier to apply to the table.
     * @param sortOrderings List of sort orderings.
     * @return The tasks for the raw rows.
     */
    public static NSArray rawRowTasks(EOEditingContext ec, EOQualifier eoqualifier, NSArray sortOrderings) {
        EOFetchSpecification fs = new EOFetchSpecification(Task.eoEntityName(), eoqualifier, sortOrderings);
        
        // Returns dictionaries of column values, not Task objects.
        fs.setFetchesRawRows(true);
        
        return ec.objectsWithFetchSpecification(fs);
    }
	
	
	public boolean isTaskAlreadyAssigned(){
		
		boolean result = false;
		
		// Reads the committed database row, so unsaved changes in the editing context are not
		// seen. A whitespace-only id counts as unassigned.
		String sql = "SELECT USERASSIGNEDID FROM TASKSTATUS WHERE RECORDID = (SELECT STATUSID FROM TASKS WHERE RECORDID='" + escapeQuotes(guid())+"')";
		NSArray data = EOUtilities.rawRowsForSQL(editingContext(),AbstractEO.modelName(),sql,new NSArray("uid"));
		
		if(data!=null && data.count() > 0)
		{
			NSDictionary val = (NSDictionary) data.objectAtIndex(0);
			Object userID = val.objectForKey("uid");
			if(userID!=null && userID instanceof String && ((String) userID).trim().length()>0)
			{
				result = true;
			}
		}					
		return result;
	}
	
    /**  
     * Retrieves the tasks for a repository and a task id.  
     * 
     * @param ec The editing context.
     * @param repository The repository owns task.
     * @param taskid The task id.
     * @return The tasks for a repository and a task id,
     * or null if not found.
     */
    public static Task taskForRepositoryAndTaskID(EOEditingContext ec, Site repository, String taskid) {
        Task result = null;
        
        try {
            NSMutableArray args = new NSMutableArray();
            args.addObject(AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), repository.guid()));
            args.addObject(AbstractEO.equalsQualifier(Task.taskIDKey(),taskid));

            // match every task status
            NSMutableArray statusArgs = new NSMutableArray();
            // All five statuses are listed, so a task whose current status is missing or holds any
            // other value does not match. Only the first match is returned.
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_OPEN)));
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_NEW)));
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_UNASSIGNED)));
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_CLOSED)));
            statusArgs.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_IGNORED)));

            args.addObject(new EOOrQualifier(statusArgs));

            NSArray results = fetchWithQualifier(ec, Task.eoEntityName(), new EOAndQualifier(args));
            
            if(results != null && results.count() > 0) {
                // A database error is logged and leaves the result null.
                result = (Task) results.objectAtIndex(0);
            }
        } catch (CVDatabaseException e) {
            logger.error(e,e);
        }

        return result;
    }   

    /**
     * Retrieves the latest workflow task for a content text and locale.
     * 
     * @param ec The editing context.
     * @param ct The content text.
     * @return The latest workflow task for a content text
     * and locale, or null if not found.
     */
    public static Task latestWorkflowTaskForContentText(EOEditingContext ec, ContentText ct) {
        Task latestTask = null;
        
        NSArray results = null;
        
        try {
            NSMutableArray args = new NSMutableArray();
            //we will query for contentID, taskType, locale and unassigned
            args.addObject(AbstractEO.equalsQualifier(WorkflowTask.contentIDNonClassKey(), ct.content().guid()));  
            args.addObject(AbstractEO.equalsQualifier(Task.taskTypeKey(),new Integer(Task.WorkflowTaskType)));
            args.addObject(AbstractEO.equalsQualifier(Task.localeIDNonClassKey(),ct.locale().guid()));    
            args.addObject(AbstractEO.equalsQualifier(Task.taskStatusUserAssignedIDKeypath(), NSKeyValueCoding.NullValue));
            args.addObject(AbstractEO.equalsQualifier(Task.taskStatusStatusKeypath(), new Integer(Task.STATUS_NEW)));
            //date sort
            NSMutableArray orderings = new NSMutableArray();
            NSSelector direction = EOSortOrdering.CompareDescending;
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(Task.dateAddedKey(),direction));
            //query
            EOAndQualifier qual = new EOAndQualifier(args);
            // Only unassigned NEW workflow tasks for this content and locale are considered.
            // Sorting newest first makes index 0 the latest. The content text's content and locale
            // must not be null.
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, Task.eoEntityName(),qual,orderings);
        } catch (CVDatabaseException e) {
            logger.error(e,e);
        }
        
        if(results != null && results.count() > 0) {
            latestTask = (Task) results.objectAtIndex(0);
        }
        
        return latestTask;
    }

    /**  
     * Examines all the task categories and see if the user has permission
     * to the task categories.  If the task has no categories, then it
     * automatically passes.
     *
     * @param taskCats The task categories.
     * @param userCats The user's categories.
     * @return True if the user has permission to do the task, false otherwise.
     */
    public static boolean analizeTaskcategories(NSArray taskCats, NSArray userCats)
    {
        // Task tags are grouped by parent, and the user must match at least one tag in every
        // group. A single group with no match fails the whole check. A task with no tags always
        // passes.
        boolean result = true;
        
        if(taskCats != null && taskCats.count() > 0) {
            //get unique base categories for the taskcategories
            NSMutableDictionary tagDict = (NSMutableDictionary)Tag.tagsByParentsForArray(taskCats);
            
            //for each category bundle check if user has at least one
            for(Enumeration e = tagDict.keyEnumerator(); e.hasMoreElements();) {
                String key = (String)e.nextElement();
                NSArray cats = (NSArray)tagDict.objectForKey(key);
                
                if(!doesUserHasCategories(userCats, cats)) {
                    result = false;
                    break;
                }
            }
        } else {
            result = true; 
        }
        
        return result;
    }

    /**  
     * Examines the task categories and checks whether the user has at least
     * one of the category bundles.  If the task has no categories, then it
     * automatically passes.
     *
     * @param taskCats The task categories.
     * @param userCats The user's categories.
     * @return True if the user has permission to do the task, false otherwise.
     */
    public static boolean analizeForRestrictTaskCategories(NSArray taskCats, NSArray userCats)
    { //for each category bundle check if user has at least one
        // Unlike analizeTaskcategories, a match in any one parent group is enough here. A task
        // with no tags still passes.
        boolean result = false;
        
        if(taskCats != null && taskCats.count() > 0) {
            //get unique base categories for the taskcategories
            NSMutableDictionary tagDict = (NSMutableDictionary)Tag.tagsByParentsForArray(taskCats);
            
            //for each category bundle check if user has at least one
            for(Enumeration e = tagDict.keyEnumerator(); e.hasMoreElements();) {
                String key = (String)e.nextElement();
                NSArray cats = (NSArray)tagDict.objectForKey(key);
                
                if(doesUserHasCategories(userCats, cats)) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }
        } else {
            result = true; 
        }
        
        return result;
    }

    /**  
     * Checks to see if the user has at least one of the categories from the list.
     *
     * @param userCats The categories for the user.
     * @param branchCats The categories for part of the branch.
     * @return True if the user has at least one of the categories from the list, 
     * false otherwise
     */
    public static boolean doesUserHasCategories(NSArray userCats, NSArray branchCats) 
    {
        boolean result = false;
        
        // An empty or null branch gives false, and so does an empty or null list of user
        // categories.
        if(branchCats != null && branchCats.count() > 0) {
            for(Enumeration e = branchCats.objectEnumerator(); e.hasMoreElements();) {
                Tag cat = (Tag)e.nextElement();
                if(doesUserHasCategory(userCats, cat)) {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }

    /**  
     * Returns true if the category object belongs to the specified list of categories.
     *
     * @param userCats The categories for the user.
     * @param cat The category object.
     * @return True if the category object belongs to the specified list of categories.
     */
    public static boolean doesUserHasCategory(NSArray userCats, Tag cat) 
    {
        boolean result = false;
        
        if(userCats != null && userCats.count() > 0) {
            for(Enumeration e = userCats.objectEnumerator(); e.hasMoreElements();) {
                Tag userCat = (Tag)e.nextElement();
                String catObjectID = cat.objectID();
                String userObjectID = userCat.objectID();
                // This is a prefix match on object ids, not an equality test. A user tag with id
                // "AB" covers task tags "AB" and "ABC", but not "A".
                if(catObjectID.startsWith(userObjectID)) {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }

	/**  
     * Exports rows for the TASKS, TASKPARAMETER, TASKSTATUS, and TASKLOG tables. 
     * 
     * @param siteID The id of the site to export the data.
     * @param conn The connection to the repository database.
     * @param status The progress status for the exportData task.
     * @param esh The export stream handler that receives the result.
     * @return The number of task rows exported.  Returns 0 if the siteID is null.
     */
    public static long exportData(String siteID, Connection conn, IProgressStatus status, ExportStreamHandler esh) {
        long x = 0;
        
        if(siteID != null) {
        	String siteid = escapeQuotes(siteID); 
            String sql = null;

            status.setMinorStatus("Tasks");
            
            // Export all the data for the TASK tables where guid ...
            sql = "select * from TASKS where OWNERSITEID='" + siteid + "'";
            x = SQLGenerator.generateXMLForResultSet(sql,conn, status, esh);
            
            // The parameter, status and log tables are exported only when at least one TASKS row
            // was written. The return value counts only the TASKS rows.
            if(x > 0) {
                status.addToSummary("TASKS",String.valueOf(x));

                // Export all the task parameter information
                sql = "select * from TASKPARAMETER where TASKID in (select RECORDID from TASKS where OWNERSITEID='" + siteid + "')";
                SQLGenerator.generateXMLForResultSet(sql,conn, status, esh);

                // Export all the task statuses associated to the tasks for this site
                sql = "select * from TASKSTATUS where TASKID in (select RECORDID from TASKS where OWNERSITEID='" + siteid + "')";
                SQLGenerator.generateXMLForResultSet(sql,conn, status, esh);
                
                // Export all the task logs associated to this site
                sql = "select * from TASKLOG where REPOSITORYID ='" + siteid + "'";
                SQLGenerator.generateXMLForResultSet(sql,conn, status, esh);
            }
        }
        
        return x;
    }

	public Content content()
	{
		// A base task has no content, so callers must be ready for null.
		return null;
	}
	
	public ContentRecommendation recommendation()
	{
	    // A base task has no recommendation, so callers must be ready for null.
	    return null;
	}

}
