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

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class ContentRecommendationTask extends _ContentRecommendationTask {

	public static Logger logger = Logger.getLogger(ContentRecommendationTask.class);

	/** Unique user selector for the resource */
	public static final String RESOURCE_SELECTOR = "TASKRESOURCE_CONTENTRECOMMENDATION_TASK";
	
	//keypaths for the fetch
	private static final String LOCALE_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(localeKey(),Locale.recordIDKey());
	private static final String RECOMMENDATION_CONENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH = AbstractEO.dotSeperatedKeys(recommendationKey(),ContentRecommendation.contentChannelKey(),ContentChannel.contentChannelPrivilegesKey());
	private static final String RECOMMENDATION_CRSITES_SITE_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(recommendationKey(),ContentRecommendation.crSitesKey(),CRSite.siteKey(),Site.objectIDKey());
	private static final String USERROLES_SECURITYROLE_CONTENTCHANNELPRIVILEGES_KEYPATH = AbstractEO.dotSeperatedKeys(UserInformation.userRolesKey(),UserRole.securityRoleKey(),SecurityRole.contentChannelPrivilegesKey());
	private static final String USERCATEGORYLIST_CATEGORY_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(UserInformation.userCategoryListKey(),UserCategory.categoryKey(),Tag.objectIDKey());
	
	public static final String localeRecordIDKeypath() {
		return LOCALE_RECORDID_KEYPATH;
	}
	
	public static final String recommendationConentChannelContentChannelPrivilegesKeypath() {
		return RECOMMENDATION_CONENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH;
	}
	
	public static final String recommendationCRSitesSiteObjectIDKeypath() {
		return RECOMMENDATION_CRSITES_SITE_OBJECTID_KEYPATH;
	}
	
	public static final String userRolesSecurityRoleContentChannelPrivilegesKeypath() {
		return USERROLES_SECURITYROLE_CONTENTCHANNELPRIVILEGES_KEYPATH;
	}
	
	public static final String userCategoryListCategoryObjectIDKeypath() {
		return USERCATEGORYLIST_CATEGORY_OBJECTID_KEYPATH;
	}
	
	/**
	 *	Sets the task type to be RECOMMENDATION
	 */
	public int taskTypeToUse() {
		return 8;
	}
	
	/**
	 *  Prepare for delete
	 */
	public void prepareForDeletion()
		throws CVException {
		
		// The recommendation is detached from both sides before the superclass deletion runs. A
		// null recommendation is skipped.
		if (recommendation() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(recommendation(),recommendationKey());
		}
		
		super.prepareForDeletion();
	}
	
	/**
	 * Get open task for a particular record
	 * @param ct ContentText record to find out if a task exsists for.
	 * @return NSArray of all Content Tasks
	 */
	public static NSArray openTaskForRecord(ContentText ct) {
		return ContentTask.openTaskForRecord(eoEntityName(),ct);
	}
	
	/**
	 * Gets all of the open Content Recommendation Tasks that a user has access to
	 * @param ec		EOEditingContext to use
	 * @param user		UserInformation for permission and category restrictions
	 * @param views		NSArray of accessable Views of the content text collection in the task
	 * @param locales	NSArray of accessable locale fo the content text collection in the task
	 * @return	NSArray of ContentTask that user has access to
	 */
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository,UserInformation user, NSArray views, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
		// Privileges and categories come from the user. Views and locales come from the caller.
		return openTasksForUser(ec, repository,user.contentChannelPrivilegesForUser(), views, user.assignedCategories(), locales, isSuperUser,skillsAreTurnedOn,selectedView,selectedLocale, selectedChannel);
	}
	
	public static NSArray openTasksForUser(EOEditingContext ec, Site repository,UserInformation user, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
		return openTasksForUser(ec, repository,user.contentChannelPrivilegesForUser(), user.views(), user.assignedCategories(), user.locales(), isSuperUser,skillsAreTurnedOn,selectedView,selectedLocale, selectedChannel);
	}
		/**
		 * Uses the skill branch fetch when skills are on and the repository
		 * filters tasks by skill branch, otherwise the regular fetch.
		 */
		public static NSArray openTasksForUser(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
			// All three conditions are needed for the skill branch fetch. A null repository or
			// skills turned off falls through to the regular fetch.
			if(skillsAreTurnedOn && repository != null && repository.branchSkillTaskFiltering()) {
				return openTasksForUserSkillBranchFetch(ec, repository,channelPrivileges, views, categories, locales,isSuperUser,skillsAreTurnedOn,selectedView,selectedLocale, selectedChannel);
			}
			else {
				return openTasksForUserRegularFetch(ec,repository,channelPrivileges,views, categories,locales,isSuperUser,skillsAreTurnedOn,selectedView,selectedLocale, selectedChannel);
			}
		}

	/**
	 * Fetch all of the Content Tasks and post filter out the
	 * ones that are not appropriate.
	 */
	private static NSArray openTasksForUserSkillBranchFetch(
			EOEditingContext ec, Site repository, NSArray channelPrivileges,
			NSArray views, NSArray categories, NSArray locales,
			boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView,
			Locale selectedLocale, ContentChannel selectedChannel) {
		// Stays null when the regular fetch returns null or nothing. Callers must handle null as
		// well as an empty array.
		NSArray results = null;
		NSArray tasks = openTasksForUserRegularFetch(ec,repository,channelPrivileges,views, categories,locales,isSuperUser,skillsAreTurnedOn,selectedView,selectedLocale, selectedChannel);
		if(tasks != null && tasks.count() > 0) {
			NSMutableArray newResult = new NSMutableArray();
			
			for(Enumeration e = tasks.objectEnumerator();e.hasMoreElements();) {
				ContentRecommendationTask task = (ContentRecommendationTask) e.nextElement();
				// Keeps only tasks whose recommendation tags pass analizeTaskcategories against
				// the user's categories.
				if(analizeTaskcategories(task.recommendation().tags(),categories)) {
					newResult.addObject(task);
				}
			}
			
			results = newResult;
		}
		return results;
	}

	/**
	 * Returns null, not an empty array, in two cases: a non-super user lacks a modify channel
	 * privilege, locales or views, or a database error occurs. repository must be non-null,
	 * because its guid is always dereferenced.
	 */
	public static NSArray openTasksForUserRegularFetch(EOEditingContext ec, Site repository, NSArray channelPrivileges, NSArray views, NSArray categories, NSArray locales, boolean isSuperUser, boolean skillsAreTurnedOn, Site selectedView, Locale selectedLocale, ContentChannel selectedChannel) {
			NSArray results =null;
			try {
			boolean process = true;
			//build qualifier using channelPrivileges and views
			NSMutableArray args = new NSMutableArray();
			
			NSMutableArray statusArgs = new NSMutableArray();
			// Only status values 0, 1 and 2 are returned. Any other status is excluded by this OR.
			statusArgs.addObject(AbstractEO.equalsQualifier(statusKey(),new Integer(1)));
			statusArgs.addObject(AbstractEO.equalsQualifier(statusKey(),new Integer(0)));
			statusArgs.addObject(AbstractEO.equalsQualifier(statusKey(),new Integer(2)));
			//add the status restriction
			args.addObject(new EOOrQualifier(statusArgs));
			
			//if a locale is selected restrict the tasks to that locale
			if(selectedLocale != null) {
				args.addObject(AbstractEO.equalsQualifier(localeRecordIDKeypath(),selectedLocale.guid()));
			}
			//if a view is selected, restrict to that as well.
			if(selectedView != null) {
				args.addObject(QualifierDelegate.sitesObjectIDQualifier(new NSArray(selectedView), ContentRecommendation.recommendationCRSitesSiteObjectIDKeypath()));
			}
			
			//if super user and if the selected channel isnt null add channel restriction
			if(isSuperUser && selectedChannel != null) {
				args.addObject(AbstractEO.equalsQualifier(recommendationContentChannelIDKeypath(),selectedChannel.guid()));
			}
			
			//only tasks not assigned to a user
			args.addObject(AbstractEO.equalsQualifier(userAssignedIDKey(),NSKeyValueCoding.NullValue));
			
			//restrict to tasks of this site
			args.addObject(AbstractEO.equalsQualifier(ownerSiteIDKey(),repository.guid()));
			
			//sort newest to the top
			NSMutableArray orderings = new NSMutableArray();
			// Descending dateAdded puts the newest tasks first.
			NSSelector direction = EOSortOrdering.CompareDescending;
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(),direction));
			
			//if not a super user then add restrictions 
			if(!isSuperUser) {
				if(channelPrivileges != null && channelPrivileges.count() > 0 ){
					NSMutableArray cpArgs = new NSMutableArray();
					for(int i = 0; i < channelPrivileges.count();i++) {
						ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
						if(ccp.isModify()) {
							// When a channel is selected, only the privilege for that channel
							// counts. Privileges without modify are ignored entirely.
							if(selectedChannel == null || ccp.contentChannel().equals(selectedChannel)) {
								cpArgs.addObject(AbstractEO.equalsQualifier(recommendationContentChannelIDKeypath(),ccp.contentChannel().guid()));
							}
						}
					}
					if(cpArgs.count() > 0) {
						args.addObject(new EOOrQualifier(cpArgs));
					}
					else {
						//if no channels set then dont execute this fetch
						process = false;
					}
				}
				else {
					//if no channel privileges are passed in do not execute this fetch.
					process = false;
				}
				
				//only check at a global level when there is not a selected locale
				if(selectedLocale == null) {
					// Locale privileges apply only when no locale was selected. An empty or null
					// locale list, or an earlier failure, leaves process false.
					if(process && locales != null && locales.count() > 0 ) {
						NSMutableArray tmpArgs = new NSMutableArray();
						for(int i = 0; i < locales.count();i++) {
							tmpArgs.addObject(AbstractEO.equalsQualifier(localeKey(),locales.objectAtIndex(i)));
						}
						args.addObject(new EOOrQualifier(tmpArgs));
					}
					else {
						//if no locale aor views privileges are passed in do not execute this fetch.
						process = false;
					}
				}
				
				//only check at the global level when there is not a selected view
				if(selectedView == null) {
					
					// A null views list stops the fetch. An empty list still passes through to
					// sitesObjectIDQualifier.
					if(process && views != null) {
						NSMutableArray viewsQualifier = new NSMutableArray();
						viewsQualifier.addObject(QualifierDelegate.sitesObjectIDQualifier(views, recommendationCRSitesSiteObjectIDKeypath()));						
						args.addObject(new EOOrQualifier(viewsQualifier));
					}
					else {
						//if no locale aor views privileges are passed in do not execute this fetch.
						process = false;
					}
				}
				if(process) {
					EOAndQualifier qual = new EOAndQualifier(args);
					
					results  = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qual,orderings,true);
					// The category post-filter runs only when the repository restricts task
					// categories and skills are on.
					if( results != null && results.count() > 0 && repository.restrictTaskCategories() && skillsAreTurnedOn==true) {
						NSMutableArray filteredArray = new NSMutableArray();
						for(int i =0;i < results.count();i++) {
							ContentRecommendationTask task = (ContentRecommendationTask) results.objectAtIndex(i);
							if(allowTaskByCategories(task,categories)) {
								filteredArray.addObject(task);
							}
						}
						//free up some temp objects
						results = filteredArray;
						filteredArray = null;
					}
				}
			}
			else {
				EOAndQualifier qual = new EOAndQualifier(args);
				results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qual,orderings);
			}
			}
			catch(CVDatabaseException e) {
				// Errors are logged, not thrown, so the caller receives null or the last assigned
				// results.
				logger.error(e,e);
			}
			
			//return the results
			return results;
	}
	/**
	 * Decides visibility by category. A task with no recommendation is refused. A recommendation
	 * without tags is allowed to everyone. Otherwise the user needs at least one category, and
	 * some recommendation tag's objectID must start with that category's objectID. Because this is
	 * a prefix match, a user tag "12" admits a recommendation tag "123".
	 */
	public static boolean allowTaskByCategories(ContentRecommendationTask task,NSArray cats) {
		
		boolean result = false;
		if(task.recommendation() != null) {
			if(task.recommendation().tags() != null && task.recommendation().tags().count() > 0 ) {
				if(cats != null && cats.count() > 0) {
					for(int i =0;i < cats.count();i++) {
						Tag userTag = (Tag) cats.objectAtIndex(i);
						String userTagObjectID = userTag.objectID();
						for(int x = 0;x < task.recommendation().tags().count();x++) {
							Tag recommendTag = (Tag) task.recommendation().tags().objectAtIndex(x);
							if(recommendTag.objectID().startsWith(userTagObjectID)) {
								result = true;
								break;
							}
						}
						if(result) {
							break;
						}
					}
				}
				else {
					result = false;
				}
			}
			else {
				result = true;
			}
		}
		
		return result;
	}
	/**
	 * User is aloowed to work on the task if they are a site admin or site owner
	 * and have the correct permissions
	 */
	public boolean canUserPerformTask(UserInformation user) {
		//default to false
		boolean canUserPerformTask = false;

		//if the user is admin site or super user get out of this method fast.
		if(user.isSuperUserOrAdminOrSupportOrSiteAdmin()) {
			// Super, admin, support and site admin users may always perform the task, whatever the
			// locale or channel.
			canUserPerformTask = true;
		} else {
			NSArray<Locale> userLocales = user.locales();

			//if they are inactive, not an admin user, 
			//or do not have permission to work in this locale - return false
			if (user.isActive() && user.isAdminUser() && userLocales != null && userLocales.contains(locale())) {
				Site repository = null;
				try {
					//get the correct repository object
					repository = (Site)AbstractEO.objectForID(editingContext(),Site.eoEntityName(),this.ownerSiteID());

					// The user's owner site must be the task's owner repository. A failed lookup
					// is logged and leaves false.
					if(user.ownerSite().equals(repository)) {
						//the user needs modify privilege on the recommendation's channel
						canUserPerformTask = user.hasModifyPrivilegeForContentChannel(this.recommendation().contentChannel());
					}
				}
				catch(CVDatabaseException cvdbe) {
					logger.error(cvdbe,cvdbe);
				}
			}
		}
		
		return canUserPerformTask;
	}
	
	/**
	 * Finds the users who could take this task. They must be active admin users of the owner site
	 * with the task's locale. They must also either see one of the recommendation's sites or be
	 * site admins of the owner site. Returns null when the recommendation has no content channel
	 * or a database error occurs.
	 */
	public NSArray usersForTask(boolean skillsAreTurnedOn) {
		NSArray results = null;
		
		try {
		Site repository = (Site) AbstractEO.objectForID(editingContext(),Site.eoEntityName(),ownerSiteID());
		//build qualifier
		NSMutableArray args = new NSMutableArray();
		args.addObject(AbstractEO.equalsQualifier(UserInformation.activeKey(),AbstractEO.yes()));
		args.addObject(AbstractEO.equalsQualifier(UserInformation.adminUserKey(),AbstractEO.yes()));
		args.addObject(AbstractEO.equalsQualifier(UserInformation.ownerSiteKey(),repository));
		
		//users must have this locale
		args.addObject(AbstractEO.equalsQualifier(UserInformation.localesKey(),locale()));
		
		//OR qualifier for sites or role
		NSMutableArray viewORRoleQualifier = new NSMutableArray();
		
		if(recommendation().sites() != null && recommendation().sites().count() > 0){
			viewORRoleQualifier.add(QualifierDelegate.reverseViewsQualifier(recommendation().sites(),UserInformation.userSiteListSiteObjectIDKeypath()));
		}
		if(repository != null) {
			NSMutableArray securityRoleQualifier = new NSMutableArray();
			securityRoleQualifier.addObject(AbstractEO.equalsQualifier(UserInformation.userRoleSecurityRoleRoleTypeKeyPath(),LookupCode.siteAdminCode(editingContext())));
			securityRoleQualifier.addObject(AbstractEO.equalsQualifier(UserInformation.userRoleSecurityRoleOwnerSiteIDKeyPath(),ownerSiteID()));
			viewORRoleQualifier.add(new EOAndQualifier(securityRoleQualifier));
		}
		args.addObject(new EOOrQualifier(viewORRoleQualifier));
		
		//OR qualifier for channels
		if(recommendation().contentChannel() != null) {
			NSArray channelPrivileges = recommendation().contentChannel().contentChannelPrivileges();
			NSMutableArray cpArgs = new NSMutableArray();
			// Only privileges with modify rights on the recommendation's channel qualify a user's
			// role.
			if(channelPrivileges != null && channelPrivileges.count() > 0 ){
				for(int i = 0; i < channelPrivileges.count();i++) {
					ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
					if(ccp.isModify()) {
						cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(),ccp));
					}
				}
				if(cpArgs.count() == 0) {
					return results;
				}
				args.addObject(new EOOrQualifier(cpArgs));
			}
			
			if(repository.restrictTaskCategories() && skillsAreTurnedOn && recommendation().tags() != null) {
				args.addObject(QualifierDelegate.reverseTagQualifier(recommendation().tags(),userCategoryListCategoryObjectIDKeypath()));
			}
			
			EOAndQualifier finalQualifier = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext(),UserInformation.eoEntityName(),finalQualifier,true);
			
			// When branch skill filtering is on, each fetched user is checked again against the
			// task's tags using their assigned categories.
			if(skillsAreTurnedOn && repository.branchSkillTaskFiltering() && repository.restrictTaskCategories() && results != null && results.count() > 0) {
				NSMutableArray newResults = new NSMutableArray();
				NSArray taskCats = recommendation().tags();
				
				for(Enumeration e = results.objectEnumerator();e.hasMoreElements();) {
					UserInformation nextUser = (UserInformation) e.nextElement();
					
					if(analizeTaskcategories(taskCats,nextUser.assignedCategories())) {
						newResults.addObject(nextUser);
					}
				}
				
				results = newResults;
			}
		}
		} catch (CVDatabaseException dbException) {
			logger.error("problem fetching users for ContentRecommendationTask " + dbException, dbException);
		}
		return results;
	}

}
