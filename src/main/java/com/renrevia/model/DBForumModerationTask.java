/*
 * Models a moderation task tied to a forum topic or message, and provides static lookups that
 * build EOF qualifiers and fetch matching tasks or users. Lookups by topic or message filter on
 * the task's status number, and clearTasksForIMessage reuses the open-task lookups to close each
 * result on behalf of a user. canUserPerformTask and usersForTask decide who may work a task:
 * active users of the task's owner site who match its locale and hold the MODERATE_MESSAGES
 * secured activity, optionally narrowed by forum category. openTasksForUsers builds a site's queue
 * of unassigned tasks, adding locale, view and category limits for users who are not super users.
 * The static fetches catch Throwable, log it and return null, so callers must handle a null
 * result.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

import org.apache.log4j.Logger;

public class DBForumModerationTask extends _DBForumModerationTask {
    
    public static Logger logger = Logger.getLogger(DBForumModerationTask.class);
    
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_FORUMMODERATION_TASK";
	
	/**
	 * Key path from a user through its security roles and their secured activities to each
	 * activity's system value; usersForTask compares it with "MODERATE_MESSAGES" to find users who
	 * hold moderation rights through a role.
	 */
	private static final String SECURITYROLES_SECUREDACTIVITIES_SYSTEMVALUE_KEYPATH = 
		dotSeperatedKeys(UserInformation.securityRolesKey(),
				SecurityRole.securedActivitiesKey(),
				SecuredActivity.systemValueKey());

	/**
	 * Key path from a task through its forum and the forum's category to the category's objectID,
	 * used in openTasksForUsers to match tasks whose forum is in one of the given categories.
	 */
	private static final String FORUM_CATEGORY_OBJECTID_KEYPATH = 
		dotSeperatedKeys(DBForumModerationTask.forumKey(),
				DBForum.categoryKey(),
				Tag.objectIDKey());

	/**
	 * Key path to the forum's category itself, compared with NullValue so tasks whose forum has no
	 * category can still be matched.
	 */
	private static final String FORUM_CATEGORY_KEYPATH = 
		dotSeperatedKeys(DBForumModerationTask.forumKey(),
				DBForum.categoryKey());
	
	/**
	 * Each accessor returns a key path joined once when the class is loaded.
	 */
	public static final String securityRolesSecuredActivitiesSystemValueKeypath() {
		return SECURITYROLES_SECUREDACTIVITIES_SYSTEMVALUE_KEYPATH;
	}

	public static final String forumCategoryObjectIDKeypath() {
		return FORUM_CATEGORY_OBJECTID_KEYPATH;
	}

	public static final String forumCategoryKeypath() {
		return FORUM_CATEGORY_KEYPATH;
	}


	/**
	 * Overrides the parent's task type hook with one fixed value for every instance of this class.
	 */
	@Override
	public int taskTypeToUse() {
		return 15;
	}
	
    /**
     * Detaches the topic and message from this task before it is deleted.
     */
    @Override
    public void prepareForDeletion() throws CVException {
		// Each relationship is optional, so it is unlinked only when set; unlinking on both sides
		// removes this task from the topic's or message's inverse relationship before deletion.
		if (topic() != null) {
			this.removeObjectFromBothSidesOfRelationshipWithKey(topic(),
					DBForumModerationTask.topicKey());
		}
		if (message() != null) {
			this.removeObjectFromBothSidesOfRelationshipWithKey(message(),
					DBForumModerationTask.messageKey());
		}
        // Runs the parent's deletion steps only after both links are cleared.
        super.prepareForDeletion();
    }

    @Override
    public NSArray usersForTask(boolean skillsAreTurnedOn) {
        // Delegates to the static version, passing this task.
        return usersForTask(this, skillsAreTurnedOn);
    }	

	/**
	 * Returns tasks for the topic whose task status is 0, 1, 2 or 3, fetched in the topic's own
	 * editing context; returns null for a null topic or when the fetch throws, and may return an
	 * empty array.
	 */
	public static NSArray openTaskForTopic(DBTopic topic) {
		NSArray results = null;
		try {
			if (topic != null) {

				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(topicKey(), topic));

				// An OR of four equality tests: a task whose status is 4 fails every branch and is
				// left out, while a status of 2 passes the third.
				NSMutableArray statusArgs = new NSMutableArray();
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(1)));
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(0)));
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(2)));
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(3)));
				args.addObject(new EOOrQualifier(statusArgs));

				// Both the topic match and the status OR must hold.
				EOAndQualifier qual = new EOAndQualifier(args);

				results = fetchWithQualifier(topic.editingContext(),
						DBForumModerationTask.eoEntityName(), qual);
			}
		} catch (Throwable e) {
			logger.error("DBForumModerationTask.openTaskForTopic()", e);
		}
		return results;
	}

	/**
	 * Same query as openTaskForTopic, keyed on the message relationship instead of the topic.
	 */
	public static NSArray openTaskForMessage(DBMessage message) {
		NSArray results = null;
		try {
			if (message != null) {

				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(messageKey(), message));

				NSMutableArray statusArgs = new NSMutableArray();
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(1)));
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(0)));
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(2)));
				statusArgs.addObject(equalsQualifier(taskStatusStatusKeypath(),
						new Integer(3)));
				args.addObject(new EOOrQualifier(statusArgs));

				EOAndQualifier qual = new EOAndQualifier(args);

				results = fetchWithQualifier(message.editingContext(),
						DBForumModerationTask.eoEntityName(), qual);

			}
		} catch (Throwable e) {
			logger.error("DBForumModerationTask.openTaskForMessage()", e);
		}
		return results;
	}
	
	/**
	 * Returns the first task for the message whose status is anything but 4, or null; no sort
	 * ordering is passed, so when several tasks match, the one chosen depends on fetch order.
	 */
	public static DBForumModerationTask taskAssignedToMessage(
			DBMessage message) {
		DBForumModerationTask taskAssigned = null;
		if (message != null) {
			try {
				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(messageKey(), message));
				args.addObject(notEqualsQualifier(taskStatusStatusKeypath(),
						new Integer(4)));
				EOAndQualifier qual = new EOAndQualifier(args);
				NSArray results = fetchWithQualifier(message.editingContext(),
						DBForumModerationTask.eoEntityName(), qual);
				if (results != null && !results.isEmpty()) {
					taskAssigned = (DBForumModerationTask) results
							.objectAtIndex(0);
				}
			} catch (Throwable e) {
				logger.error("DBForumModerationTask.openTaskForMessage()", e);
			}
		}
		return taskAssigned;
	}	

	/**
	 * Same lookup as taskAssignedToMessage, keyed on the topic relationship.
	 */
	public static DBForumModerationTask taskAssignedToTopic(
			DBTopic topic) {
		DBForumModerationTask taskAssigned = null;
		if (topic != null) {
			try {
				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(topicKey(), topic));
				args.addObject(notEqualsQualifier(taskStatusStatusKeypath(),
						new Integer(4)));
				EOAndQualifier qual = new EOAndQualifier(args);
				NSArray results = fetchWithQualifier(topic.editingContext(),
						DBForumModerationTask.eoEntityName(), qual);
				if (results != null && !results.isEmpty()) {
					taskAssigned = (DBForumModerationTask) results
							.objectAtIndex(0);
				}
			} catch (Throwable e) {
				logger.error("DBForumModerationTask.openTaskForMessage()", e);
			}
		}
		return taskAssigned;
	}
	
	/**
	 * Returns every task for the topic whatever its status; the AND wraps a single qualifier.
	 */
	public static NSArray allTaskForTopic(DBTopic topic) {
		NSArray results = null;
		try {
			if (topic != null) {

				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(topicKey(), topic));

				EOAndQualifier qual = new EOAndQualifier(args);

				results = fetchWithQualifier(topic.editingContext(),
						DBForumModerationTask.eoEntityName(), qual);

			}
		} catch (Throwable e) {
			logger.error("DBForumModerationTask.allTaskForTopic()", e);
		}
		return results;
	}

	/**
	 * Returns every task for the message whatever its status, or null for a null message or a
	 * failed fetch.
	 */
	public static NSArray allTaskForMessage(DBMessage message) {
		NSArray results = null;
		try {
			if (message != null) {

				NSMutableArray args = new NSMutableArray();
				args.addObject(equalsQualifier(messageKey(), message));

				EOAndQualifier qual = new EOAndQualifier(args);

				results = fetchWithQualifier(message.editingContext(),
						DBForumModerationTask.eoEntityName(), qual);

			}
		} catch (Throwable e) {
			logger.error("DBForumModerationTask.allTaskForMessage()", e);
		}
		return results;
	}	
	
	/**
	 * Picks the lookup from the runtime type; any other IMessage type, or a failed lookup, leaves
	 * openTask null and nothing is closed.
	 */
	public static void clearTasksForIMessage(IMessage message, UserInformation user) {
		NSArray openTask = null;
		if (message instanceof DBTopic) {
			openTask = openTaskForTopic((DBTopic)message);
		} else if (message instanceof DBMessage) {
			openTask = openTaskForMessage((DBMessage)message);				
		}

		if (openTask != null && openTask.count() > 0) {
			for (int i = 0; i < openTask.count(); i++) {
				DBForumModerationTask task = (DBForumModerationTask) openTask
						.objectAtIndex(i);
				// Each open task is closed under the user's guid and full name with a null third
				// argument, so user must be non-null whenever there is at least one open task.
				task.closeTask(user.guid(),
						user.fullName(),
						null);
			}
		}
	}
	
    @Override
    public boolean canUserPerformTask(UserInformation user) {

        boolean canUserPerformTask = false;

        // Super users, admins, support and site admins may always perform the task; no other
        // checks apply to them.
        if (user.isSuperUserOrAdminOrSupportOrSiteAdmin()) {
            canUserPerformTask = true;
        } else {
        	
            // Check that user language requirements are met
        	NSArray<Locale> userLocales = user.locales();        	
            // The user must be active and list the task's locale among their locales; a null
            // locale list denies access.
            if (user.isActive()
            		&& userLocales != null
            		&& userLocales.contains(locale())) {
                
                // Check that this is the owner site.
                Site repository;
                try {
                    // Loads the owner site from the task's ownerSiteID; a database error is logged
                    // and leaves the result false.
                    repository = (Site) objectForID(editingContext(), Site.eoEntityName(), ownerSiteID());
                    if (user.ownerSite().equals(repository)) {
                        // Even on the right site, the answer depends on the MODERATE_MESSAGES
                        // secured activity.
                        canUserPerformTask = user.hasSecuredActivity("MODERATE_MESSAGES");
                    }
                } catch (CVDatabaseException cvdbe) {
                    logger.error(cvdbe, cvdbe);
                }

            }
        }
        return canUserPerformTask;
    }
    
    /**
     * Fetches users who could work the task; every qualifier added to args is ANDed, so each user
     * must meet every condition.
     */
    public static NSArray usersForTask(DBForumModerationTask task, boolean skillsAreTurnedOn) {
        NSArray results = null;
        try {
        	// -- Get the repository for the task
        	Site repository = (Site)objectForID(task.editingContext(), Site.eoEntityName(),task.ownerSiteID());

        	// -- get the active users of the repository
        	NSMutableArray args = new NSMutableArray();        	
        	// The active and receivePerform flags are stored as the string "Y".
        	args.addObject(equalsQualifier(UserInformation.activeKey(), "Y"));
            args.addObject(equalsQualifier(UserInformation.receivePerformKey(), "Y"));
            args.addObject(equalsQualifier(UserInformation.ownerSiteKey(), repository));
        	// Matches users whose locales include the task's locale.
        	args.addObject(equalsQualifier(UserInformation.localesKey(), task.locale()));

        	args.addObject(equalsQualifier(securityRolesSecuredActivitiesSystemValueKeypath(), "MODERATE_MESSAGES"));
        	
        	// Category narrowing applies only when the site restricts task categories and skills
        	// are on. The forum comes from the topic, or else from the message's topic; if neither
        	// yields a forum with a category, no category qualifier is added and all otherwise
        	// matching users are returned.
        	if (repository.restrictTaskCategories() && skillsAreTurnedOn) {
        		NSMutableArray categories = null;
        		
        		DBForum forumToUse = null;
        		
        		if (task.topic() != null) {
        			forumToUse = task.topic().forum();
        		} else if (task.message() != null) {
        			forumToUse = task.message().topic().forum();
        		}
        		if (forumToUse != null && forumToUse.category() != null) {
    				// A one-element array holding the forum's category.
    				categories = new NSMutableArray(forumToUse.category());
        		}
        	
        		if (categories != null) {
					// Compares that category with each user's category list through
					// QualifierDelegate.
					args.addObject(QualifierDelegate.reverseTagQualifier(categories,
						UserInformation.userCategoryListCategoryObjectIDKeypath()));
        		}        		
        	}

            EOAndQualifier finalQualifier = new EOAndQualifier(args); 
            results = fetchWithQualifier(task.editingContext(), UserInformation.eoEntityName(), finalQualifier, true);
        } catch (CVDatabaseException dbException) {
            logger.error("DBForumModerationTask.usersForTask() problem fetching users for  DBForumModerationTask", dbException);
        } catch (Throwable t) {
            logger.error("DBForumModerationTask.usersForTask() problem fetching users for DBForumModerationTask", t);
        }
        
        return results;
    }    
    
    /**
     * Takes views and locales from the caller, but categories always come from the user's assigned
     * categories.
     */
    public static NSArray openTasksForUser(
    		EOEditingContext ec, 
    		com.renrevia.model.Site repository,
    		UserInformation user, 
    		NSArray views,     		
    		NSArray locales,     		
    		boolean isSuperUser,
    		boolean skillsAreTurnedOn, 
    		Site selectedView, 
    		Locale selectedLocale) {
    	
    	return openTasksForUsers(ec, repository, views, user.assignedCategories(), isSuperUser, skillsAreTurnedOn, locales, selectedView, selectedLocale);
    }

    /**
     * Takes views, categories and locales all from the user.
     */
    public static NSArray openTasksForUser(
    		EOEditingContext ec, 
    		com.renrevia.model.Site repository,
    		UserInformation user, 
    		boolean isSuperUser,
    		boolean skillsAreTurnedOn,     		
    		Site selectedView, 
    		Locale selectedLocale) {    	
    	
    	return openTasksForUsers(ec, repository, user.views(), user.assignedCategories(), isSuperUser, skillsAreTurnedOn, user.locales(), selectedView, selectedLocale);
    }
    
    public static NSArray openTasksForUsers(
    		EOEditingContext ec, 
    		com.renrevia.model.Site repository,
    		NSArray views, 
    		NSArray categories, 
    		boolean isSuperUser, 
    		boolean skillsAreTurnedOn,     		
    		NSArray locales, 
    		Site selectedView, 
    		Locale selectedLocale) {

        NSArray results = null;
        try {
        	
        	// Cleared when a non-super user has no locales or a null views array; no fetch then
        	// runs and null is returned.
        	boolean process = true;
        	
            NSMutableArray args = new NSMutableArray();
            NSMutableArray statusArgs = new NSMutableArray();
            // Only statuses 0, 1 and 2 are kept in this queue.
            statusArgs.addObject(equalsQualifier(statusKey(), new Integer(1)));
            statusArgs.addObject(equalsQualifier(statusKey(), new Integer(0)));
            statusArgs.addObject(equalsQualifier(statusKey(), new Integer(2)));
            args.addObject(new EOOrQualifier(statusArgs));
            
			// A selected locale narrows results by locale guid, for super users too.
			if (selectedLocale != null) {
				args.addObject(equalsQualifier(localeIDNonClassKey(),
						selectedLocale.guid()));
			}
			
            // A selected view limits tasks to forums whose discussion board site list contains
            // that site.
            if (selectedView != null) {
            	args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), forumDiscussionBoardDiscussionBoardSiteListSiteObjectIDKeypath()));
            }        	
            
            // Only tasks with no assigned user and owned by this repository appear.
            args.addObject(equalsQualifier(userAssignedIDKey(), NSKeyValueCoding.NullValue));
            args.addObject(equalsQualifier(ownerSiteIDKey(), repository.guid()));

            NSMutableArray orderings = new NSMutableArray();
            NSSelector direction = EOSortOrdering.CompareDescending;
            // Newest tasks first, by dateAdded.
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), direction));

            if (!isSuperUser) {
            	// Without a selected locale, the user's locales are ORed: locales [en, fr] give
            	// (locale = en OR locale = fr); null or empty locales stop the fetch.
            	if (selectedLocale == null) {
                if (process) {
                	if (locales == null || locales.count() <= 0) {
                		process = false;
                	} else {
                		// -- any of the user's locales may match, so the qualifiers are ORed
                    	NSMutableArray tmpArgs = new NSMutableArray();
				    	for (int i = 0; i < locales.count(); i++) {
                    		tmpArgs.addObject(equalsQualifier(localeKey(), locales.objectAtIndex(i)));
				    	}
				    	args.addObject(new EOOrQualifier(tmpArgs));                    	
                	}
				}
                }
                
                // Without a selected view, the user's views limit the forum sites; a null views
                // array stops the fetch, but an empty one is still passed on.
                if (selectedView == null) {
                if (process) {
                	if (views == null) {
                		process = false;
                	} else {
                        args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, "forum.discussionBoard.discussionBoardSiteList.site.objectID"));
                	}
                }
                }
 
            	if (repository.restrictTaskCategories() && skillsAreTurnedOn) {
                    if (process) {
                    	// With no categories, only tasks whose forum has no category are shown;
                    	// otherwise tasks in any of the categories or with no category qualify.
                    	if (categories == null || categories.count() <= 0) {
                            args.addObject(equalsQualifier(DBForumModerationTask.forumCategoryKeypath(), NSKeyValueCoding.NullValue));
                    	} else {
                            NSMutableArray catArgs = new NSMutableArray();
                    		catArgs.addObject(QualifierDelegate.tagObjectIDQualifier(categories, DBForumModerationTask.forumCategoryObjectIDKeypath()));
                    		catArgs.addObject(equalsQualifier(DBForumModerationTask.forumCategoryKeypath(), NSKeyValueCoding.NullValue));
                    		args.addObject(new EOOrQualifier(catArgs));
                    	}
            		} else {
        	    		args.addObject(equalsQualifier(DBForumModerationTask.forumCategoryKeypath(), NSKeyValueCoding.NullValue));
                	}
            	}

                // Fetch for non-super users only if none of the locale or view checks cleared
                // process.
                if (process) {
                    EOAndQualifier qual = new EOAndQualifier(args);
                    results = fetchWithQualifierAndSortOrdering(ec, DBForumModerationTask.eoEntityName(), qual,
                            orderings, true);
                }
            } else {
                // Super users get every status-matching, unassigned task of the site, narrowed
                // only by a selected locale or view.
                EOAndQualifier qual = new EOAndQualifier(args);
                results = fetchWithQualifierAndSortOrdering(ec, DBForumModerationTask.eoEntityName(), qual, orderings);
            }
        } catch (Throwable e) {
            logger.error("ContentExpirationTask.openTasksForUser()", e);
        }
        return results;
    }

}
