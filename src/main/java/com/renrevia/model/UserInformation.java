package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.SQLHelper;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVSecurityException;
import com.renrevia.foundation.exceptions.CVValidationException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.CVEncryption;
import com.renrevia.foundation.utilities.DateTimeUtils;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.infra.security.OKEncryptionException;
import com.renrevia.infra.security.OKPasswordEncryption;
import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueCoding;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSSet;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.qualifiers.ERXInQualifier;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

/**
 * @see com.renrevia.model._UserInformation
 */
public class UserInformation extends _UserInformation 
{
	private static Logger     logger                         = Logger.getLogger( UserInformation.class );
    public static final String ACCOUNT_LOCKED                = "L";                                                               // for active column on userinfo table
    private static final String GUEST_USER_ID               = "guest";
    private static final String GUEST_USER_PASSWORD          = "guest";
    public static final String ACCOUNT_ACTIVE                = "Y";
    public static final String ACCOUNT_INACTIVE              = "N";

    /**
     * "M" marks an imported account in the active column. Only isAccountImported recognises it.
     */
    public static final String ACCOUNT_IMPORTED				 = "M";

    public static final String SUPPORT_USER_ID               = "1921681181f9c7a-f426766a6a-8000";
    public static final String SUPER_USER_ID                 = "1921681235663a2-ed25809901-7f5d";
    public static final int    MAX_REPUTATION_POINTS_ALLOWED = 9999999;
    public static final int    MIN_REPUTATION_POINTS_ALLOWED = -9999999;
    
    public static final String ASSIGNED_CATEGORIES_KEY = "assignedCategories";
	public static final String WORKTEAMS_KEY= "workTeams";
    
    /**
     * Key paths across relationships are joined once at class load. The accessors below hand them
     * out, so qualifiers and sort orderings share the same strings.
     */
    private static final String ASSIGNEDCATEGORIES_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys( assignedCategoriesKey(), Tag.objectIDKey() );
    private static final String DEFAULTSUBSITE_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys( defaultSubsiteKey(), Site.objectIDKey() );
    private static final String LOCALE_LOCALECODE_KEYPATH = AbstractEO.dotSeperatedKeys( localeKey(), Locale.localeCodeKey() );
    private static final String OWNERSITE_REFERENCEKEY_KEYPATH = AbstractEO.dotSeperatedKeys( ownerSiteKey(), Site.referenceKeyKey() );
    private static final String SECURITYROLES_SURVEYPRIVILEGES_PRIVILEGE_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys( securityRolesKey(), SecurityRole.surveyPrivilegesKey(), SurveyPrivilege.privilegeKey(), Privilege.systemValueKey() ); 
    private static final String SECURITYROLES_CONTENTCHANNELPRIVILEGES_CONTENTCHANNEL_KEYPATH = AbstractEO.dotSeperatedKeys( securityRolesKey(), SecurityRole.contentChannelPrivilegesKey(), ContentChannelPrivilege.contentChannelKey() ); 
    private static final String SECURITYROLES_CONTENTCHANNELPRIVILEGES_PRIVILEGE_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys( securityRolesKey(), SecurityRole.contentChannelPrivilegesKey(), ContentChannelPrivilege.privilegeKey(), Privilege.systemValueKey() ); 
    private static final String SECURITYROLES_CONTENTCHANNELPRIVILEGES_CONTENTCHANNELID_KEYPATH = AbstractEO.dotSeperatedKeys( securityRolesKey(), SecurityRole.contentChannelPrivilegesKey(), ContentChannelPrivilege.contentChannelIDNonClassKey() ); 
    private static final String SUBSCRIPTIONS_ACTIVE_KEYPATH = AbstractEO.dotSeperatedKeys( subscriptionsKey(), Subscription.activeKey() ); 
    private static final String SUBSCRIPTIONS_ENDDATE_KEYPATH = AbstractEO.dotSeperatedKeys( subscriptionsKey(), Subscription.endDateKey() ); 
    private static final String TAGUSERLIST_TAG_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys( tagUserListKey(), TagUser.tagKey(), Tag.objectIDKey() ); 
    private static final String USERCATEGORYLIST_CATEGORY_KEYPATH = AbstractEO.dotSeperatedKeys( userCategoryListKey(), UserCategory.categoryKey() );
    private static final String USERCATEGORYLIST_CATEGORY_REFERENCEKEY_KEYPATH = AbstractEO.dotSeperatedKeys( userCategoryListKey(), UserCategory.categoryKey(), Tag.referenceKeyKey() );
    private static final String USERCATEGORYLIST_CATEGORY_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys( userCategoryListKey(), UserCategory.categoryKey(), Tag.objectIDKey() );
    private static final String USERROLES_SECURITYROLE_KEYPATH =  AbstractEO.dotSeperatedKeys(userRolesKey(), UserRole.securityRoleKey());
    private static final String USERROLES_SECURITYROLE_WORKFLOWSTEPS_KEYPATH =  AbstractEO.dotSeperatedKeys(userRolesKey(), UserRole.securityRoleKey(), SecurityRole.workflowStepsKey());
    private static final String USERROLES_SECURITYROLE_CONTENTCHANNELPRIVILEGES_KEYPATH =  AbstractEO.dotSeperatedKeys(userRolesKey(), UserRole.securityRoleKey(), SecurityRole.contentChannelPrivilegesKey());
    private static final String USERSITELIST_SITE_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(userSiteListKey(), UserSite.siteKey(), Site.objectIDKey());
    private static final String USERSITELIST_SITEID_KEYPATH = AbstractEO.dotSeperatedKeys(userSiteListKey(), UserSite.siteIDKey());
    private static final String USERROLES_ROLEID_KEYPATH = AbstractEO.dotSeperatedKeys(userRolesKey(), UserRole.roleIDNonClassKey());
    private static final String WORKTEAMS_RECORDID_KEYPATH= AbstractEO.dotSeperatedKeys(workTeamsKey(), WorkTeam.recordIDNonClassKey());
    private static final String OWNERSITE_RECORDID_KEYPATH= AbstractEO.dotSeperatedKeys(ownerSiteKey(), Site.recordIDNonClassKey());
    private static final String USERROLES_SECURITYROLE_ROLETYPE_KEYPATH = AbstractEO.dotSeperatedKeys(userRolesKey(), UserRole.securityRoleKey(), SecurityRole.roleTypeKey());
    private static final String USERROLES_SECURITYROLE_OWNERSITEID_KEYPATH = AbstractEO.dotSeperatedKeys(userRolesKey(), UserRole.securityRoleKey(), SecurityRole.ownerSiteKey(), Site.recordIDNonClassKey());
    //Non-Persistent values
    private Site    _currentSite;

    public static final String assignedCategoriesObjectIDKeypath()
    {
    	return ASSIGNEDCATEGORIES_OBJECTID_KEYPATH;
    }
    
    public static final String defaultSubsiteObjectIDKeypath()
    {
    	return DEFAULTSUBSITE_OBJECTID_KEYPATH;
    }
    
    public static final String localeLocaleCodeKeypath()
    {
    	return LOCALE_LOCALECODE_KEYPATH;
    }
    
    public static final String ownerSiteReferenceKeyKeypath()
    {
    	return OWNERSITE_REFERENCEKEY_KEYPATH;
    }
    
    public static final String securityRolesSurveyPrivilegesPrivilegeSystemValueKeypath()
    {
    	return SECURITYROLES_SURVEYPRIVILEGES_PRIVILEGE_SYSTEMVALUE_KEYPATH;
    }
    
    public static final String securityRolesContentChannelPrivilegesContentChannelKeypath()
    {
    	return SECURITYROLES_CONTENTCHANNELPRIVILEGES_CONTENTCHANNEL_KEYPATH;
    }
    
    public static final String securityRolesContentChannelPrivilegesPrivilegeSystemValueKeypath()
    {
    	return SECURITYROLES_CONTENTCHANNELPRIVILEGES_PRIVILEGE_SYSTEMVALUE_KEYPATH;
    }
    
    public static final String securityRolesContentChannelPrivilegesContentChannelIDKeypath()
    {
    	return SECURITYROLES_CONTENTCHANNELPRIVILEGES_CONTENTCHANNELID_KEYPATH;
    }
    
    public static final String subscriptionsActiveKeypath()
    {
    	return SUBSCRIPTIONS_ACTIVE_KEYPATH;
    }
    
    public static final String subscriptionsEndDateKeypath()
    {
    	return SUBSCRIPTIONS_ENDDATE_KEYPATH;
    }
    
    public static final String tagUserListTagObjectIDKeypath()
    {
    	return TAGUSERLIST_TAG_OBJECTID_KEYPATH;
    }
    
    public static final String userCategoryListCategoryKeypath()
    {
    	return USERCATEGORYLIST_CATEGORY_KEYPATH;
    }
    
    public static final String userCategoryListCategoryReferenceKeyKeypath()
    {
    	return USERCATEGORYLIST_CATEGORY_REFERENCEKEY_KEYPATH;
    }
    
    public static final String userCategoryListCategoryObjectIDKeypath()
    {
    	return USERCATEGORYLIST_CATEGORY_OBJECTID_KEYPATH;
    }
    
    public static final String userRolesSecurityRoleKeypath()
    {
    	return USERROLES_SECURITYROLE_KEYPATH;
    }
    
    public static final String userRolesSecurityRoleWorkflowstepsKeypath()
    {
    	return USERROLES_SECURITYROLE_WORKFLOWSTEPS_KEYPATH;
    }
    
    public static final String userRolesSecurityRoleContentChannelPrivilegesKeypath()
    {
    	return USERROLES_SECURITYROLE_CONTENTCHANNELPRIVILEGES_KEYPATH;
    }
    
    public static final String userSiteListSiteObjectIDKeypath()
    {
    	return USERSITELIST_SITE_OBJECTID_KEYPATH;
    }
    
    public static final String userSiteListSiteIDKeypath()
    {
    	return USERSITELIST_SITEID_KEYPATH;
    }
    
    public static final String userRolesRoleIDKeypath()
    {
    	return USERROLES_ROLEID_KEYPATH;
    }
    
    public static final String workTeamsRecordIDKeypath()
    {
    	return WORKTEAMS_RECORDID_KEYPATH;
    }
    
	/**
	 * ALL adds no admin or guest filter; WEB and ADMIN are narrowed in numberOfUsersForDomain.
	 */
	private enum UserType  {ALL , ADMIN , WEB};

	public static String guestUserID()
	{
		return GUEST_USER_ID;
	}

	public static String guestUserPassword()
	{
		return GUEST_USER_PASSWORD;
	}

    
    public static final String ownerSiteRecordIDKeypath()
    {
    	return OWNERSITE_RECORDID_KEYPATH;
    }
    
    public static final String userRoleSecurityRoleRoleTypeKeyPath() {
    	return USERROLES_SECURITYROLE_ROLETYPE_KEYPATH;
    }
    
    public static final String userRoleSecurityRoleOwnerSiteIDKeyPath() {
    	return USERROLES_SECURITYROLE_OWNERSITEID_KEYPATH;
    }
    
    public static boolean validatePasswordStrength(String password)
    {
    		// The only rule checked is that the password is not empty; any non-empty string
    		// passes.
    		return !password.isEmpty();
    }

    public void validateForInsert()
    {
    	// Defaults are filled in before super.validateForInsert(), so the inherited checks see a
    	// reputation of 0 and a password change time instead of null.
    	if(this.reputationPoints() == null) {
    		this.setReputationPoints(new Integer(0));
    	}

        if(this.lastchangedPassword() == null) {
            this.setLastchangedPassword(new NSTimestamp());
        }

    	super.validateForInsert();
    }

    /**
     * Detaches the user from its relationships and deletes its dependent objects
     * before the user itself is deleted.
     * 
     * @throws CVDatabaseException
     */
    public void prepareForDeletion() throws CVDatabaseException {
		try {

			// Deletes all the team Users of this object, but before it
			// we set the inverse relationship to null.
			NSArray nsa=workTeamUserInformations();			
			if(nsa != null){
				// Walks from the last index to the first. Removals from the array being walked
				// then cannot shift entries that have not been visited yet. The same pattern is
				// used for every relationship loop in this method.
				for(int i=nsa.count(); i > 0;){
					Object o = nsa.objectAtIndex(--i);
					TeamUsers tu = (TeamUsers)o;
					// The work team link is cleared before the join row is deleted, so the team
					// side does not keep a reference to a deleted TeamUsers object.
					tu.setWorkTeam(null);
					editingContext().deleteObject(tu);
				}
			}

			NSArray<Subscription> subscriptions = subscriptions();
			if(subscriptions != null)
			{
				int subscriptionsCount = subscriptions.count();
				for(int i = subscriptionsCount; i > 0;)
				{
					--i;
					Subscription subToDelete = subscriptions.objectAtIndex(i);
					subToDelete.prepareForDeletion(editingContext());
					editingContext().deleteObject(subToDelete);
				}
			}
			
			NSArray<Survey> surveysForEmailNotification = surveysForEmailNotification();
			if(surveysForEmailNotification != null)
			{
				int surveysForEmailNotificationCount = surveysForEmailNotification.count();
				for(int i=surveysForEmailNotificationCount; i > 0;)
				{
					--i;
					// Surveys for email notification are only unlinked from this user. The Survey
					// objects themselves are not deleted.
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) surveysForEmailNotification.objectAtIndex(i), surveysForEmailNotificationKey());
				}	
			}

			
			NSArray<Survey> surveys = surveys();
			if(surveys != null)
			{
				int surveysCount = surveys.count();
				for(int i=surveysCount; i > 0;)
				{
					--i;
					// Owned surveys are likewise only unlinked here and stay in the database.
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) surveys.objectAtIndex(i), surveysKey());
				}	

			}
			
			NSArray<UserProperty> userPropertyList = userPropertyList();
			if(userPropertyList != null)
			{
				int userPropertyListCount = userPropertyList.count();
				for(int i = userPropertyListCount; i > 0;)
				{
					--i;
					UserProperty userProperty = userPropertyList.objectAtIndex(i);
					// Each property is prepared, unlinked and only then deleted, so its own
					// dependents are handled before it leaves the relationship.
					userProperty.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(userProperty, userPropertyListKey());
					editingContext().deleteObject(userProperty);
				}
			}
			
	        // Survey results are fetched by query instead of being read from a relationship, and
	        // each one is prepared and deleted.
	        NSArray<SurveyResults> surveyResults = SurveyResults.surveyResultsForUser(editingContext(), this);
	        if(surveyResults != null)
	        {
	        	int count = surveyResults.count();
	        	for(int j=count; j > 0;) {
	        		--j;
	        		SurveyResults result = surveyResults.objectAtIndex(j);
	        		result.prepareForDeletion();
	        		editingContext().deleteObject(result);
	        	}
	        }
			
			if (this.workflowSteps() != null)
			{
				// Iterates over a copy because removeObjectFromBothSidesOfRelationshipWithKey
				// edits this.workflowSteps() while the loop is running.
				NSArray sr = new NSArray(this.workflowSteps());
				for (int u = sr.count(); u > 0;)
				{
					u--;
					WorkflowStep ws = (WorkflowStep) sr.objectAtIndex(u);
					if (ws != null)
					{
						removeObjectFromBothSidesOfRelationshipWithKey(ws, workflowStepsKey());
					}
				}
			}

			// Covers every ContentText checked out by this user, in any version (see
			// allCheckedOutContentText). The result is null when the fetch failed, and then
			// nothing is checked in.
			NSArray allContentTextCheckedOut = this.allCheckedOutContentText();
			if (allContentTextCheckedOut != null)
			{
				for (int j = allContentTextCheckedOut.count(); j > 0;)
				{
					--j;
	        		ContentText result = (ContentText)allContentTextCheckedOut.objectAtIndex(j);
	        	    // A ContentText already marked for deletion in this editing context, for
	        	    // example by an earlier step, is not checked in again.
	        	    boolean hasBeenDeleted = editingContext().deletedObjects().contains(result); 
	        		if (hasBeenDeleted == false)
				{
						result.checkInThisContentText();
	        	}
				}
			}

			NSArray<TagUser> tagUserList = tagUserList();
			if (tagUserList != null)
			{
				int tagUserListCount = tagUserList.count();
				for(int j = tagUserListCount; j > 0;)
				{
					--j;
					TagUser tagUser = tagUserList.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(tagUser, tagUserListKey());
					editingContext().deleteObject(tagUser);
				}
			}
			NSArray<UserKeyValues> keyValues = keyValues();
			if(keyValues != null)
			{
				int keyValuesCount = keyValues.count();
				for(int i = keyValuesCount; i > 0;)
				{
					--i;
					UserKeyValues keyValue = keyValues.objectAtIndex(i);
					keyValue.prepareForDeletion();
					editingContext().deleteObject(keyValue);
				}
			}
			
			if(this.locales() != null)
			{
				// locales() is guarded against null here, but assignedCategories() on the next
				// line is passed without a check.
				super.removeArrayFromBothSidesOfRelationshipWithKey(this.locales(), localesKey());
			}
			super.removeArrayFromBothSidesOfRelationshipWithKey(this.assignedCategories(), assignedCategoriesKey());
			
			// Only tasks whose status value is 1 or 3 are picked up by the lookup below.
			NSMutableArray openTasksStatus= new NSMutableArray( );
			openTasksStatus.addObject( new Integer(1));
			openTasksStatus.addObject( new Integer(3));
			
			// Tasks are looked up by ownerSite() here, so this has to run before
			// setOwnerSite(null) further down. Moving the owner-site reset above this line would
			// make the lookup run with a null site.
			NSArray assignedTasks= Task.getTasksByUserId(this.editingContext(),
					this.ownerSite(), this.guid(), openTasksStatus);
			
			if (assignedTasks != null && assignedTasks.count()>0){
				
				for (int j = assignedTasks.count(); j> 0; ){
					--j;
					Task task= (Task)assignedTasks.objectAtIndex(j);
					
		            // Tasks already marked for deletion in this editing context are skipped.
		            boolean hasBeenDeleted = editingContext().deletedObjects().contains(task); 
	        		if (hasBeenDeleted == false)
					{
				        // The task is refreshed in the editing context before its status is
				        // replaced, so the replacement starts from the task's current state.
				        editingContext().refreshObject(task);
				        
				        TaskStatus prevts= task.taskStatus( );
				        // A fresh TaskStatus is created for each task instead of editing the old
				        // one. It gets status 2 and carries over the previous priority and
				        // comments when there was a previous status.
				        TaskStatus ts= task.createTaskStatus( editingContext(), null, null, "USER HAS BEEN DELETED");
				        ts.setStatus( new Integer(2));
				        if (prevts!= null){
				            ts.setPriority( prevts.priority( ));
				            ts.setComments( prevts.comments( ));
				            }
				        
				        task.setTaskStatus( ts );
	        		}
				}
			}

			// The owner site and default subsite are cleared only now, after the task lookup above
			// has used ownerSite(). The visit lookups below take the user object itself and do not
			// need the site.
			this.setOwnerSite(null);
			this.setDefaultSubsite( null );
			
			NSArray dbUserVisits = DBUserVisit.objectsForUser( this );
			if ( dbUserVisits != null && dbUserVisits.count( ) > 0 ){
				// Visit records are prepared and deleted through the shared helper. They are
				// fetched by user because they are not reached through a relationship of this
				// class.
				super.prepareForDeletionAndDeleteObjects( dbUserVisits );
			}
			
			NSArray contentUserVisits = ContentUserVisit.objectsForUser( this );
			if ( contentUserVisits != null && contentUserVisits.count( ) > 0 ){
				super.prepareForDeletionAndDeleteObjects( contentUserVisits );
			}
			
			NSArray<SecurityRole> securityRoles = securityRoles();
			if(securityRoles != null)
			{
				int securityRolesCount = securityRoles.count();
				for(int j=securityRolesCount; j > 0;)
				{
					--j;
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) securityRoles.objectAtIndex(j), securityRolesKey());
				}	

			}
			
			NSArray<Site> views = views();
			if(views != null)
			{
				int viewsCount = views.count();
				for(int j=viewsCount; j > 0;)
				{
					--j;
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) views.objectAtIndex(j), viewsKey());
				}
			}

            // Queued reputation rewards are found by this user's guid and removed last.
            NSArray<ReputationPointsQueue> queuedReputationRewards = ReputationPointsQueue.objectsForUser(editingContext(), guid());
            if (queuedReputationRewards != null && queuedReputationRewards.size() > 0) {
            	prepareForDeletionAndDeleteObjects(queuedReputationRewards);
            }
		}
		catch (CVException cve)
		{
			// Any CVException raised while preparing the deletion is logged and rethrown wrapped
			// in a CVDatabaseException, so callers only have to handle the database exception
			// type.
			logger.error("  ---- >  " + cve);
			CVDatabaseException e = new CVDatabaseException(cve);
			e.appendLogInfo("UserInformation.prepareForDeletion(). Failed to delete objects while preparing the UserInformation for deletion");
			if (cve.getCause() != null) 
			{
				logger.error(" CAUSED BY = " + cve.getCause());
				logger.error(" CAUSED BY = " + cve.getCause().getMessage());
			}

			throw e;
		}
	}
    
    public NSArray permittedSubsitesForSite(Site site, boolean isSuperUser)
    {
    	NSMutableArray retValue = new NSMutableArray();
    	// Super users get a new array of every site in the family. Other users get their views
    	// relationship array itself, not a copy.
    	if (isSuperUser)
		{
			retValue.addObjectsFromArray(site.allSitesInFamily());
			return retValue;
		}

		// else only the subsites(children) that the user is allowed to view
    	return super.views(); 
    	
	}
   
    /**
     * 
     * @return Full name - First Name appended with Last Name
     */
    public String fullName(){
        StringBuffer sb = new StringBuffer();
        sb.append(firstName());
        // The space is added only when the first name produced text. For example "Ann" and "Lee"
        // give "Ann Lee".
        if (sb.length() > 0){
            sb.append(" ");
        }
        sb.append(lastName());
        return sb.toString();
    }
    
    /**
     * 
     * @return Full name - Last Name appended with First Name
     */
    public String fullNameAsLastNameFollowedByFirstName(){
        StringBuffer sb = new StringBuffer();
        sb.append(lastName());
        if (sb.length() > 0){
            sb.append(" ");
        }
        sb.append(firstName());
        return sb.toString();
    }

    /**
     * Non Persistent Methods.
     * 
     * @param site
     */
    public void setCurrentSite(Site site)
    {
        this._currentSite = site;
    }
    
    public boolean isGuestUser()
    {
    	// The guest is recognised by its login alone.
    	return login().equals(guestUserID()); 
    }
    
    public Site currentSite()
    {
        return this._currentSite;
    }

    public static EOKeyValueQualifier ownerSiteQualifier(Site aSite)
    {
        return new EOKeyValueQualifier(ownerSiteKey(), EOQualifier.QualifierOperatorEqual, aSite);
    }
    
    public static EOKeyValueQualifier loginQualifier(String aLoginName)
    {
        return new EOKeyValueQualifier(loginKey(), EOQualifier.QualifierOperatorEqual, aLoginName);
    }

    public static NSArray userListWithFilter(EOEditingContext ec, Site site, String filter)
		throws CVDatabaseException
	{
		return userListWithFilter(ec, site, filter, false);
	}
	    
    public static NSArray userListWithFilter(EOEditingContext ec, Site site, String filter, boolean showSuperUser)
       throws CVDatabaseException
    {
        return userListWithFilter(ec, site, filter, showSuperUser, null);
    }
    
   /**
    * Returns the users of site matching filter, sorted by last name. Locked accounts and the guest
    * are left out, and the super user too unless showSuperUser is set. With defaultView set, only
    * users whose default subsite lies in that view or below it are included.
    */
   public static NSArray userListWithFilter(EOEditingContext ec, Site site, String filter, boolean showSuperUser, Site defaultView)
        throws CVDatabaseException
    {
        NSArray userList = null;
        NSMutableArray args = new NSMutableArray();

        try
        {
            StringBuffer sb = new StringBuffer();
            // The caller's filter comes first and is joined with AND. The %@ placeholders are then
            // filled in order from args, which starts with site, so the filter text itself must
            // not contain %@.
            sb.append(filter);
            if (sb.length() > 0)
            {
                sb.append(" AND ");
            }
            // Accounts whose active column is "L" (locked) are left out. Inactive and imported
            // accounts are still listed.
            sb.append("ownerSite = %@ AND active != %@");
            args.addObject(site);
            args.addObject(ACCOUNT_LOCKED);
            
            if (defaultView != null) {
				// Match on the object id so that users in any sub sites of the default view are included too
            	sb.append(" AND defaultSubsite.objectID like '" + defaultView.objectID() + "*'");
        	}
        	
        	// exclude the guest user
    		UserInformation guestUser = UserInformation.userWithLoginNameAndPassword(ec, site, guestUserID(), guestUserPassword());
    		if (guestUser != null)
    		{
                sb.append(" AND recordID != %@");
                args.addObject(guestUser.guid());
    		}
    		// don't return the super user unless requested
			if (site.isSystemSite() && showSuperUser == false)
			{
	            sb.append(" AND recordID != %@");
	            args.addObject(SUPER_USER_ID);
			}

			userList = EOUtilities.objectsWithQualifierFormat(ec, eoEntityName(), sb.toString(), args);

			// sort user by last name alphabetically
			EOSortOrdering order = EOSortOrdering.sortOrderingWithKey(lastNameKey(),EOSortOrdering.CompareCaseInsensitiveAscending);
			NSMutableArray userSortOrder = new NSMutableArray();
			userSortOrder.addObject(order);
			// Sorts the fetched array in place by last name, ignoring case.
			EOSortOrdering.sortArrayUsingKeyOrderArray((NSMutableArray) userList, userSortOrder);

		}
		catch (CVDatabaseException thrownCondition)
		{
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("UserInformation.userListWithFilter()"+ 
			"  Problem Fetching list of users in site: " + site);
			throw exception;
		}
		
		return userList;
	}
    
    /**
     * Returns the list of Admin Users for a site
     * 
     * @param ec -
     *            Editing context
     * @param site -
     *            Site
     * 
     * @return - NSArray of users
     * 
     * @exception CVDatabaseException
     */

    public static NSArray<UserInformation> adminUsersForDomain(EOEditingContext ec, Site site)
            throws CVDatabaseException
    {

        NSArray results = null;

        try
        {

            NSMutableArray args = new NSMutableArray();
            args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
            args.addObject(AbstractEO.equalsQualifier(adminUserKey(), AbstractEO.yes()));

            EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

            // Sort the Admin User List
            EOSortOrdering roleNameOrdering = EOSortOrdering.sortOrderingWithKey(lastNameKey(),
                EOSortOrdering.CompareCaseInsensitiveAscending);
            NSMutableArray nameOrdering = new NSMutableArray();
            nameOrdering.addObject(roleNameOrdering);

            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(),
                qualifierForSearch, nameOrdering);

        }
        catch (CVDatabaseException e)
        {
            e.appendLogInfo("UserInformation.adminUsersForDomain()");
            throw e;
        }

        return results;
        
    }

    public static NSArray<UserInformation> usersForRepository(EOEditingContext ec, Site repository)
    	throws CVDatabaseException
    {
    	NSArray<UserInformation> results = null;
    	EOKeyValueQualifier qualifier = equalsQualifier(ownerSiteKey(), repository);
    	// All users owned by repository, unsorted and unfiltered by status.
    	results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
    	return results;
    }
    
    public static NSArray webUsersForRepository(EOEditingContext ec, Site repository)
    	throws CVDatabaseException
    {

        NSArray results = null;

        try
        {

            NSMutableArray args = new NSMutableArray();
            args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
            // Users whose admin flag is null are not matched here. qualifierForUsers also includes
            // them as web users.
            args.addObject(AbstractEO.equalsQualifier(adminUserKey(), AbstractEO.no()));

            EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

            // Sort the web User List
            EOSortOrdering roleNameOrdering = EOSortOrdering.sortOrderingWithKey(lastNameKey(),
                EOSortOrdering.CompareCaseInsensitiveAscending);
            NSMutableArray nameOrdering = new NSMutableArray();
            nameOrdering.addObject(roleNameOrdering);

            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(),
                qualifierForSearch, nameOrdering);

        }
        catch (CVDatabaseException e)
        {
            e.appendLogInfo("UserInformation.webUsersForRepository()");
            throw e;
        }

        return results;
        
    }
    
    public static NSArray<UserInformation> activeAdminUsersForDomain(EOEditingContext ec, Site site)
	    throws CVDatabaseException
	{
	
	    NSArray results = null;
	
	    try
	    {

	        NSMutableArray args = new NSMutableArray();
	        args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
	        args.addObject(AbstractEO.equalsQualifier(adminUserKey(), AbstractEO.yes()));
			// Same as adminUsersForDomain but restricted to active accounts.
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));

	        EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
	
			// Sort the Admin User List
			EOSortOrdering roleNameOrdering = EOSortOrdering.sortOrderingWithKey(lastNameKey(),
			    EOSortOrdering.CompareCaseInsensitiveAscending);
			NSMutableArray nameOrdering = new NSMutableArray();
			nameOrdering.addObject(roleNameOrdering);
	
	        results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(),
	            qualifierForSearch, nameOrdering);
	
		}
		catch (CVDatabaseException e)
		{
		    e.appendLogInfo("UserInformation.adminUsersForDomain()");
		    throw e;
		}
	
		return results;
	}
    
    public static NSArray adminUsersWithRoles(EOEditingContext ec, Site repository, 
    		NSArray roles, boolean activeOnly) throws CVDatabaseException
    {
    	
    	NSArray results = null;
    	
    	try
    	{
    		// Null or empty roles return null without querying.
    		if (roles != null)
    		{
    			if (roles.count() > 0)
    			{
    				NSMutableArray args = new NSMutableArray();
    				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
    				args.addObject(AbstractEO.equalsQualifier(adminUserKey(), AbstractEO.yes()));
    				
    				// only active users when requested
    				if (activeOnly)
    					args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));

    				NSMutableArray roleArgs = new NSMutableArray();
    				
    				for (int i=0; i<roles.count(); ++i)
    				{
    	    			// A user matches when any one of their user roles points at one of the
    	    			// given roles.
    	    			roleArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleKeypath(),roles.objectAtIndex(i)));
    				}
    				
    				args.addObject(new EOOrQualifier(roleArgs));
    				EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
    				
    				NSMutableArray nameOrdering = new NSMutableArray();
    				// Sorted by last name, then first name, both ignoring case.
    				nameOrdering.addObject(EOSortOrdering.sortOrderingWithKey(lastNameKey(), 
    						SQLHelper.compareCaseInsensitiveAscending()));
        			nameOrdering.addObject(EOSortOrdering.sortOrderingWithKey(firstNameKey(), 
        					SQLHelper.compareCaseInsensitiveAscending()));
        			
        			results = fetchWithQualifierAndSortOrdering(ec, UserInformation.eoEntityName(), 
    						qualifierForSearch, nameOrdering, true);    			
    			}
    		}
    	}
    	catch (CVDatabaseException e)
    	{
    		e.appendLogInfo("UserInformation.userWithRoles()");
    		throw e;
    	}
    	
    	return results;
    }

    public static NSArray usersWithLockedAccounts(EOEditingContext editingContext, Site site)
		throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			// Selects the accounts whose active column holds ACCOUNT_LOCKED.
			args.addObject(AbstractEO.equalsQualifier(activeKey(), UserInformation.ACCOUNT_LOCKED));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
			
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

			// Sort the User List
			EOSortOrdering roleNameOrdering = EOSortOrdering.sortOrderingWithKey(lastNameKey(),
			    EOSortOrdering.CompareCaseInsensitiveAscending);
			NSMutableArray nameOrdering = new NSMutableArray();
			nameOrdering.addObject(roleNameOrdering);

			results = AbstractEO.fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(),
			    qualifierForSearch, nameOrdering);
		}
		catch (CVDatabaseException dbException)
		{
			CVDatabaseException exception = new CVDatabaseException(dbException);
			exception.appendLogInfo("UserInformation.usersWithLockedAccounts()"+ 
				" Probelm fetching users active column set to L (Locked)");
			throw exception;
		}
			
		return results;
	}

    /**
     * Retrieves the active user with the given login in the site, or null if
     * there is not exactly one such user or the password does not match.
     * The password is expected as plain text unless passwordEncrypted is set,
     * in which case it is compared to the stored value as is.
     * 
     * 
     * @param login
     *            login of the user
     * @param password
     *            password of the user
     */

	public static UserInformation userWithIDAndPasswordInSite(EOEditingContext ec, Site site, String login,
		String password)
	{
		return userWithIDAndPasswordInSite(ec, site, login, password, false);
	}


	/**
	 * Returns the single active user with this login in the site whose password matches, otherwise
	 * null.
	 */
	public static UserInformation userWithIDAndPasswordInSite(EOEditingContext ec, Site site, String login, 
		String password, boolean passwordEncrypted) 
	{
        NSArray userList = null;
        NSMutableArray args = new NSMutableArray();
        UserInformation result = null;
        
        // A null or blank login returns null without querying.
        if (login != null && login.trim().length() > 0) {
	        try {
				// Logins are stored lower-cased by setLogin, so the lookup lower-cases the input
				// too. With this, "Admin" and "admin" find the same user.
				args.addObject(login.toLowerCase());
				args.addObject(site);
				args.addObject(ACCOUNT_ACTIVE);
				
				// Only accounts whose active column equals ACCOUNT_ACTIVE ("Y") can log in. Locked
				// ("L"), inactive ("N") and imported ("M") accounts are never returned.
				userList = EOUtilities.objectsWithQualifierFormat(ec, eoEntityName(),
					"login = %@ AND ownerSite = %@ and active = %@", args);

				// Exactly one match is required. No match or several matches both give null
				// instead of picking one user.
				if(userList != null && userList.count() == 1){
				    // First see if passwords are the same, then if hash password passed in
				    result = (UserInformation)userList.objectAtIndex(0);;
	                String userPassword = result.password();
	                
	                // A user with no stored password can never log in.
	                if (userPassword == null){
	                    result = null;
	                }
	                else if (!passwordEncrypted && 
	                        !CVEncryption.validatePassword(password,userPassword)){
	                    result = null;
	                }
	                else if (passwordEncrypted && !userPassword.equals(password)){
	                    result = null;
	                }
				    
				} else {
				    result = null;
				}
			}
			catch(CVSecurityException e){
				logger.error(e, e);
				result = null;
			}
        }
        return result;
	}

	public static UserInformation guestUserWithIDInSite(EOEditingContext ec, Site site) {
        NSArray<UserInformation> userList = null;
        UserInformation result = null;
        String login = guestUserID();
        
        // The guest login is a non-empty constant, so this check always passes.
        if (login != null && login.trim().length() > 0) {
	        try {
				userList = userWithIDInSite(ec, site, login);

				// Exactly one guest user is required; otherwise the result is null.
				if(userList != null && userList.count() == 1){
				    result = userList.objectAtIndex(0);;
				    
				} else {
				    result = null;
				}
			}
			catch(CVDatabaseException e){
				logger.error(e, e);
				result = null;
			}
        }
        return result;
	}

	public static NSArray userWithIDInSite(EOEditingContext ec, Site site, String login)
	throws CVDatabaseException
	{
        NSArray<UserInformation> userList = null;
        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        // A null or blank login returns null, not an empty array.
        if (login != null && login.trim().length() > 0) {
	        try {
				args.addObject(AbstractEO.equalsQualifier(loginKey(), login.toLowerCase()));
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
	    
				EOAndQualifier qual = new EOAndQualifier(args);
			    
			    userList = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
				
			} catch (Throwable thrownCondition) {
				CVDatabaseException exception = new CVDatabaseException(thrownCondition);
				exception.appendLogInfo("UserInformation.userWithIDInSite()"+ 
				"  Problem Fetching user from the database with login: " + login + ". In site: " + site);
				throw exception;
			}
        }
        return userList;
	}

	public static NSArray userWithIDInSite(EOEditingContext ec, String siteId, String login)
	throws CVDatabaseException
	{
        NSArray<UserInformation> userList = null;
        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        if (login != null && login.trim().length() > 0) {
	        try {
				args.addObject(AbstractEO.equalsQualifier(loginKey(), login.toLowerCase()));
				args.addObject(AbstractEO.equalsQualifier(ownerSiteRecordIDKeypath(), siteId));
	    
				EOAndQualifier qual = new EOAndQualifier(args);
			    
			    userList = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
				
			} catch (Throwable thrownCondition) {
				CVDatabaseException exception = new CVDatabaseException(thrownCondition);
				exception.appendLogInfo("UserInformation.userWithIDInSite()"+ 
				"  Problem Fetching user from the database with login: " + login + ". In site: " + siteId);
				throw exception;
			}
        }
        return userList;
	}

	public static UserInformation userWithRecordIDInSite(EOEditingContext ec, String userRecordID)
	throws CVDatabaseException
	{
		UserInformation user = null;
        
        // A blank id returns null without a fetch. The lookup uses the record ID alone and does
        // not filter by site.
        if (userRecordID != null && userRecordID.trim().length() > 0) {
	        try {
				user = (UserInformation) objectForID(ec, eoEntityName(), userRecordID);
				
			} catch (Throwable thrownCondition) {
				CVDatabaseException exception = new CVDatabaseException(thrownCondition);
				exception.appendLogInfo("UserInformation.userWithIDInSite()"+ 
				"  Problem Fetching user from the database with RecordID: " + userRecordID + ".");
				throw exception;
			}
        }
        return user;
	}

	public static UserInformation userWithLoginInDomain(EOEditingContext ec, Site site, String login)
	throws CVDatabaseException
	{
        UserInformation user = null;
		NSArray userList = null;
        NSMutableArray args = new NSMutableArray();
        
        if (login != null && login.trim().length() > 0) {
	        try {
				args.addObject(AbstractEO.equalsQualifier(loginKey(), login.toLowerCase()));
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
				
				EOAndQualifier qual = new EOAndQualifier(args);
			    
			    userList = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
				
			    // Several users can match; the first one fetched is returned. Active state is not
			    // checked here.
			    if(userList != null && userList.count() > 0){
				    user = (UserInformation)userList.objectAtIndex(0);
				}
			} catch (CVDatabaseException thrownCondition) {
				CVDatabaseException exception = new CVDatabaseException(thrownCondition);
				exception.appendLogInfo("UserInformation.userWithLoginInDomain()"+ 
				"  Problem Fetching user from the database with login: " + login + ". In site: " + site);
				throw exception;
			}
        }
        return user;
	}

	public static NSArray usersWithEmailInSite(EOEditingContext ec, Site site, String email) 
	throws CVDatabaseException
	{
		NSArray userList = null;
		NSMutableArray args = new NSMutableArray();
		
		try {
			// Email is matched with LIKE, so wildcard characters in email widen the match. site
			// must not be null, because its guid is read here.
			args.addObject(AbstractEO.likeQualifier(emailKey(), email));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteRecordIDKeypath(), site.guid()));
			
			EOAndQualifier qual = new EOAndQualifier(args);
		    
		    userList = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
			
		}catch (CVDatabaseException t) {
			CVDatabaseException dbException = new CVDatabaseException(t);
			dbException.appendLogInfo("UserInformation.userWithEmailInSite()" + "  Problem Fetching records from the data base");
			throw dbException;
		}
		return userList;
	}

	public static NSArray usersForEmail(EOEditingContext ec, String email) {
		NSArray userList = null;
		NSMutableArray args = new NSMutableArray();
		
		try {
			args.addObject(AbstractEO.likeQualifier(emailKey(), email));
			
			EOAndQualifier qual = new EOAndQualifier(args);
		    
		    userList = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
			
		}catch (CVDatabaseException t) {
			// Searches all sites. On a database error the problem is logged and null is returned
			// instead of throwing.
			ExceptionLogWriter.logException(t,"UserInformation.usersForEmail()" + "  Problem Fetching records from the data base");
		}
		return userList;
	}

    /**
     * Retrieves the super user record 
     * 
     * @param ec EditingContext
     * @return SuperUser
     */
    public static UserInformation getSuperUser(EOEditingContext ec)
    	throws CVDatabaseException
    {
    	// The super user is a single fixed record identified by SUPER_USER_ID.
    	return (UserInformation) AbstractEO.objectForID(ec, eoEntityName(),SUPER_USER_ID);
    }
    
    
    /**
     * Retrieves the supportUser record 
     * 
     * @param ec EditingContext
     * @return SupportUser
     */
    public static UserInformation getSupportUser(EOEditingContext ec)
    	throws CVDatabaseException
    {
    	// The support user is a single fixed record identified by SUPPORT_USER_ID.
    	return (UserInformation) AbstractEO.objectForID(ec, eoEntityName(),SUPPORT_USER_ID);
    }
    
    /**
     * Convenience method to get an active user on the login name and password combination. Returns the user
     * only if exactly one user matches the login name and the password validates.
     *
     * @param ec                - ec to use.
     * @param rootSite          - the root site to use.
     * @param aLoginName        - login name to search for in the userinformation table
     * @param aPassword         - password to use 
     *
     * @throws CVDatabaseException thrown by fetch operation.
     */
    public static UserInformation userWithLoginNameAndPassword(EOEditingContext ec, Site rootSite, String aLoginName,
                                                               String aPassword)
      throws CVDatabaseException
    {        
        NSArray fetchedObjects = null;
        UserInformation aUser = null;
        UserInformation validUser = null;
        
        // A blank login returns null without querying.
        if(aLoginName != null && aLoginName.trim().length() > 0) {
	        try {
		    	NSMutableArray qualifiers = new NSMutableArray();
		    	qualifiers.addObject(ownerSiteQualifier(rootSite));
		        qualifiers.addObject(loginQualifier(aLoginName.toLowerCase()));
		        qualifiers.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
		       	EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
		        	        	
				fetchedObjects = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier);
				// As in userWithIDAndPasswordInSite, exactly one active match is required and its
				// password must validate.
				if (fetchedObjects != null && fetchedObjects.count() == 1) {
					aUser = (UserInformation) fetchedObjects.objectAtIndex(0);
					String userPassword = aUser.password();
					if ( (userPassword != null) && 
						CVEncryption.validatePassword(aPassword,userPassword)) {
						validUser = aUser;
					}
				}
			} catch (CVDatabaseException t) {
				CVDatabaseException e = new CVDatabaseException(t);
				e.appendLogInfo("UserInformation.userWithLoginNameAndPassword rootSite="+rootSite+"; aLoginName="+aLoginName);
				throw e;
			} catch (CVSecurityException e) {
				e.appendLogInfo("Unable to validate password");
				validUser = null;
			}
        }       
        return validUser;
    }

    /**
     * Get default site admin user.
     *
     * @param ec ec to use
     * @param site site to lookup 
     *
     * @return  The search default site administrator, or null if no such user is found. 
     *
     * @throws CVDatabaseException, passed through from the fetch.
     */
    public static UserInformation defaultUserInSite(EOEditingContext ec, Site site) 
        throws CVDatabaseException
    {
        NSArray results = null;
    	UserInformation siteAdministrator = null;
    	NSMutableArray args = new NSMutableArray();
    	
    	args.addObject(AbstractEO.yes());    		
    	args.addObject(site);
    	
		try 
		{
			args.addObject(AbstractEO.yes());
	        args.addObject(site);
	        		
			results = AbstractEO.fetchRecords(ec, eoEntityName(), "(isDefaultAdministrator = %@) AND (ownerSite = %@)",
					args, "", null, 0);        
	                
			// Only the first default administrator found is returned.
			if ( (results != null) && 
				(results.count() > 0)) {                
				siteAdministrator = (UserInformation) results.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException t) 
		{
			CVDatabaseException e = new CVDatabaseException (t);
			e.appendLogInfo("UserInformation.defaultUserInSite() site="+site);
			throw e;
		}
        
        return siteAdministrator;
    }
    
    /**
     * Convenience method - Sets this objects active boolean TRUE
     */
    public void setActive()
    {
        this.setActive(AbstractEO.yes());
        
    }
    
    /**
     * Helper method - Checks this objects active boolean TRUE
     */
    public boolean isActive() {    	
        // The active flag is compared ignoring case.
        return(active() != null && active().equalsIgnoreCase(AbstractEO.yes()));
    }
    
    /**
     * Helper method - Toggles this objects active boolean
     */
    public void toggleActive() {    	
        // Any value that isActive rejects, locked or imported included, is switched to yes. Only
        // an active account is switched to no.
        if (isActive()){
        	this.setActive(AbstractEO.no());
        } else {
        	this.setActive(AbstractEO.yes());        	
        }
    }
    
    /**
     * Convenience method - Sets this objects active boolean FALSE
     */
    public void inActivate()
    {
        this.setActive(AbstractEO.no());
    }
    
    /**
     * Locks an account based on the active flag.
     */
    public void lockAccount()
    {
    		// Locking reuses the active column and stores ACCOUNT_LOCKED there.
    		setActive(ACCOUNT_LOCKED);
    }

    public void unlockAccount()
    {
    	setActive(ACCOUNT_ACTIVE);
    }

    public boolean isAccountLocked()
    {
    		return (active() != null && active().equalsIgnoreCase(ACCOUNT_LOCKED));
    }

    public boolean isAccountImported(){
    		return (active() != null && active().equalsIgnoreCase(ACCOUNT_IMPORTED));
    }

    public boolean isAccountInactive(){
    	return (active() != null && active().equalsIgnoreCase(ACCOUNT_INACTIVE));
    }

    /**
     * Convenience method to check if the userInformation contains the elevated roles 
     * 
     * @return boolean whether the user is designated as one of the above mentioned roles  
     */
    public boolean isSuperUserOrAdminOrSupportOrSiteAdmin(){
    	// Any one of the four elevated roles is enough.
    	return isSuperUser()
    	|| isSuperAdmin()
    	|| hasSiteAdministratorRole()
    	|| isSuperSupport();
    }
    
    public boolean isSuperUserOrAdminOrSupport(){
    	return isSuperUser()
    	|| isSuperAdmin()
    	|| isSuperSupport();
    }
    
    /**
     * Helper method - Checks this objects isDefaultAdministrator boolean TRUE
     */
    public boolean isSiteAdministrator() 
    {
        // This checks the isDefaultAdministrator flag. Holding the site admin security role is
        // checked separately by hasSiteAdministratorRole.
        return((isDefaultAdministrator() != null) && (isDefaultAdministrator().equalsIgnoreCase(AbstractEO.yes())));
    }
    
    /**
	 * Sets this login as the default administration for whatever site the the owner site of the
	 * login is.
	 */
    public void defaultAdministrator()
    {
        this.setIsDefaultAdministrator(AbstractEO.yes());
    }
    
    /**
     * Obtains a list of user role tags in the given locale for this user.
     * @param locale for which to get tags
     * @return tag (all values returned must be in the locale specified) for the user.
     */
    public NSArray userRoleTags(Locale locale)
       throws CVDatabaseException
    {
        return Tag.fetchRoleTagsForUser(editingContext(),this,locale);
    }
    /**
     * Retrieves the list of securedActivities that will determine what
     * are accessible to the user.
     *
     * @return NSArray of SecuredActivities
     */
    public NSArray securedActivitiesForUser()
    {
        NSArray results = null;
        NSArray roles = this.securityRoles();
        if(roles != null){
            // Activities from all roles are merged in a set, so duplicates are dropped and the
            // order is not defined. With no roles relationship the result is null.
            NSMutableSet activities = new NSMutableSet();
            for(int i=0; i<roles.count(); ++i){
                SecurityRole role = (SecurityRole)roles.objectAtIndex(i);
                if(role != null){
                    activities.addObjectsFromArray(role.securedActivities());
                }
            }
            results = activities.allObjects();
        }
        return results;
    }


	/**
	 * Checked with a database query across roles, not from the loaded relationships. Errors are
	 * logged and give false.
	 */
	public boolean hasSecuredActivity(String systemValue)
	{
		boolean result = false;

		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(SecuredActivity.securityRolesUserRolesUserInformationKeypath(), this));
			args.addObject(equalsQualifier(SecuredActivity.systemValueKey(), systemValue));		
			EOQualifier qual = new EOAndQualifier(args);
			NSArray fetchArray = AbstractEO.fetchWithQualifier(editingContext(), SecuredActivity.eoEntityName(), qual);
			
			if ((fetchArray != null) && (fetchArray.count() > 0))
				result = true;
		}
		
		catch (CVDatabaseException e)
		{
			logger.error(e, e);
		}
		
		return result;
	}
    
    /**
     * Returns TRUE as user has been assigned the SUPERUSER role.
     *
     */
    public boolean isSuperUser()
    {
        boolean result = false;
        try {
        	// Database errors while resolving the role are logged, and the user is then treated as
        	// not having it.
        	if ( (this.securityRoles() != null) && 
        		this.securityRoles().containsObject(SecurityRole.superUserRole(super.editingContext()))) 
        	{
				result = true;
			}
        }
        catch (CVDatabaseException exception)
        {
            ExceptionLogWriter.logException(exception,"UserInformation.isSuperUser() Problem testing if a user is a super user");
        }
        
        return result;
    }

    /**
     * Returns TRUE as userInformation is a Superadmin.
     *
     */
	 public boolean isSuperAdmin()
    {
        boolean result = false;
        try {
        	if ( (this.securityRoles() != null) && 
        		this.securityRoles().containsObject(SecurityRole.superAdminRole(super.editingContext()))) 
        			result = true;
			}
        catch (CVDatabaseException exception)
        {
            ExceptionLogWriter.logException(exception,"UserInformation.isSuperAdmin() Problem testing if a user is a super admin");
        }
        
        return result;
    }
    
	public boolean hasSiteAdministratorRole()
    {
        boolean result = false;
        try {
        	// The site admin role is resolved for this user's own owner site.
        	if ( (this.securityRoles() != null) && 
        		this.securityRoles().containsObject(SecurityRole.siteAdminRole(super.editingContext(), this.ownerSite()))) 
        			result = true;
			}
        catch (CVDatabaseException exception)
        {
            ExceptionLogWriter.logException(exception,"UserInformation.isSuperSupport() Problem testing if a user is a super support");
        }
        
        return result;
    }
    /**

     * Returns TRUE as userInformation is a Support user.
     *
     */
    public boolean isSuperSupport()
    {
        boolean result = false;
        try {
        	if ( (this.securityRoles() != null) && 
        		this.securityRoles().containsObject(SecurityRole.superSupportRole(super.editingContext()))) 
        			result = true;
			}
        catch (CVDatabaseException exception)
        {
            ExceptionLogWriter.logException(exception,"UserInformation.isSuperSupport() Problem testing if a user is a super support");
        }
        
        return result;
    }
     
    /**
     * Returns TRUE as userInformation is an admin user.
     *
     */
    public boolean isAdminUser() 
    {
        // The admin flag is compared with equals, so unlike isActive this check is case-sensitive.
        return ( (super.adminUser() != null) && super.adminUser().equals(AbstractEO.yes()) );
    }

    /**
     * Set the admin user value for this user.  Set the value 
     * to AbstractEO.yes() if true is passed in, or AbstractEO.no()
     * for a false value.
     *
     */
    public void setAdminUser(boolean val) 
    {
        if (val) {
            super.setAdminUser(AbstractEO.yes());
        } else {
            super.setAdminUser(AbstractEO.no());
        }
    }
    
    /**
     * Retrieves the list of surveyPrivileges that will determine what
     * are accessible to the user.
     *
     * @return NSArray of SurveyPrivileges
     */
    public NSArray surveyPrivilegesForUser()
    {
        NSArray results = null;
        NSArray roles = this.securityRoles();
        if(roles != null){
            NSMutableSet privileges = new NSMutableSet();
            for(int i=0; i<roles.count(); ++i){
                SecurityRole role = (SecurityRole)roles.objectAtIndex(i);
                if(role != null){
                    privileges.addObjectsFromArray(role.surveyPrivileges());
                }
            }
            results = privileges.allObjects();
        }
        return results;
    }
    
    /**
     * Retrieves the list of contentChannelPrivileges that will determine what
     * are accessible to the user.
     *
     * @return NSArray of contentChannelPrivileges
     */
    public NSArray contentChannelPrivilegesForUser()
    {
        NSArray results = null;
        NSArray roles = this.securityRoles();
        if(roles != null){
            NSMutableSet privileges = new NSMutableSet();
            for(int i=0; i<roles.count(); ++i){
                SecurityRole role = (SecurityRole)roles.objectAtIndex(i);
                if(role != null){
                    privileges.addObjectsFromArray(role.contentChannelPrivileges());
                }
            }
            results = privileges.allObjects();
        }
        return results;
    }
    
    /**
     * Retrieves the list of tags that will determine what
     * are accessible to the user.
     *
     * @return NSArray of Tags
     */
    public NSArray contentSecurityTagsForUser()
    {
        NSArray results = null;
        NSArray roles = this.securityRoles();
        if(roles != null){
            NSMutableArray tags = new NSMutableArray();
            for(int i=0; i<roles.count(); ++i){
                SecurityRole role = (SecurityRole)roles.objectAtIndex(i);
                if(role != null){
                    tags.addObjectsFromArray(role.tags());
                }
            }
            if(tags != null) {
                // Duplicates are dropped through an NSSet, so the returned order is not defined.
                NSSet set = new NSSet(tags);
                results = set.allObjects();
            }
        }
        return results;
    }

    /**
     * Obtains a list of content related security tags not currently assigned to user.  In other words, this
     * lookup will return all of the content related security tags in a locale for a 
     * given site minus any tags that are already assigned to the user in the same locale.
     * @param locale for tags
     * @param site for lookup of tags.
     * @return list of tags not assigned.
     */
    public NSArray contentSecurityTagsNotAssignedToUser(EOEditingContext ec, Locale locale, Site site)
        throws CVDatabaseException
    {
        NSMutableArray tagList = null;
        
        try{
            tagList = new NSMutableArray(site.securityTagList(ec,locale));
            // The site's security tags in this locale, minus the role tags this user already has
            // in the same locale.
            tagList.removeObjectsInArray(this.userRoleTags(locale));
            return tagList;
        } catch(CVDatabaseException dbException){
            ExceptionLogWriter.logException(dbException,"UserInformation.contentSecurityTagsNotAssignedToUser(): user:" + this);
            throw dbException;
        }
    }
    
    /**
     * Returns an array of all the content channels assigned to website roles for this User,
     * with any matched privilege
     */
     public NSArray contentChannelsWithAnyMatchedPrivilege(  ) {
        NSMutableArray contentChannels = new NSMutableArray();
        //need to retrieve array of security roles for this user
        NSArray securityRoles = this.securityRoles( );
        if( (securityRoles != null) &&
            (securityRoles.count( ) > 0)){
            //for each security role get a list of content channels privileges, then channels
            for(int i = 0; i < securityRoles.count( ); i++){
                SecurityRole securityRole = (SecurityRole)securityRoles.objectAtIndex( i );
                NSArray contentChannelPrivileges = securityRole.contentChannelPrivileges( );
                if( (contentChannelPrivileges != null) &&
                    (contentChannelPrivileges.count( ) > 0)){
                    for(int ii = 0; ii < contentChannelPrivileges.count( ); ii++){
                        //get the content channel object
                        ContentChannel contentChannel = ((ContentChannelPrivilege)
                                                         contentChannelPrivileges.objectAtIndex( ii ))
                            .contentChannel( );
                        // Keeps the first-seen order and drops channels reached through several
                        // roles.
                        if(!contentChannels.containsObject( contentChannel )){ //don't add duplicates
                            contentChannels.addObject( contentChannel );
                        }
                    }
                }
            }
        } 
        return contentChannels;
    }
    /**
     * Returns TRUE if user's website roles contain a privilege and content channel
     * combination as specified in the object parameters.
     */
    
     public boolean hasPrivilegeForContentChannel(Privilege inputPrivilege, ContentChannel inputContentChannel) {
      
        //need to retrieve array of security roles for this user
        NSArray securityRoles = this.securityRoles( );
        if( (securityRoles != null) &&
            (securityRoles.count( ) > 0)){
            //for each security role get a list of content channels privileges, then channels
            for(int i = 0; i < securityRoles.count( ); i++){
                SecurityRole securityRole = (SecurityRole)securityRoles.objectAtIndex( i );
                NSArray contentChannelPrivileges = securityRole.contentChannelPrivileges( );
                if( (contentChannelPrivileges != null) &&
                    (contentChannelPrivileges.count( ) > 0)){
                    for(int ii = 0; ii < contentChannelPrivileges.count( ); ii++){
                        //get the content channel object
                        ContentChannel contentChannel = ((ContentChannelPrivilege)
                                                         contentChannelPrivileges.objectAtIndex( ii ))
                            .contentChannel( );
                        //get the privilege object                                  
                        Privilege privilege = ((ContentChannelPrivilege)
                                               contentChannelPrivileges.objectAtIndex( ii ))
                            .privilege( );
                        // Channel and privilege are compared by identity. They must therefore come
                        // from the same editing context as this user's roles, or no match is
                        // found.
                        if((contentChannel == inputContentChannel) &&
                           (privilege == inputPrivilege)){
                           return true;
                        }
                    }
                }
            }
        } 
        return false;
    }
   
     /**
      * Returns TRUE if user has an elevated role or the manage content batch secured activity.
      */
     public boolean hasPrivilegeForManagingContentBatch( ) {
      
         return ( this.isSuperUserOrAdminOrSupportOrSiteAdmin() || hasSecuredActivity("MANAGE_CONTENT_BATCHES"));
     }
    
     /**
      * Returns TRUE if user's website roles contain a privilege, content channel and into site
      * combination as specified in the object parameters.
      */
     
      public boolean hasPrivilegeForContentChannelAndSite(Privilege inputPrivilege, ContentChannel inputContentChannel, Site inputSite) {
       
         //need to retrieve array of security roles for this user
         NSArray securityRoles = this.securityRoles( );
         if( (securityRoles != null) &&
             (securityRoles.count( ) > 0)){
             //for each security role get a list of content channels privileges, then channels
             for(int i = 0; i < securityRoles.count( ); i++){
                 SecurityRole securityRole = (SecurityRole)securityRoles.objectAtIndex( i );
                 NSArray contentChannelPrivileges = securityRole.contentChannelPrivileges( );
                 if( (contentChannelPrivileges != null) &&
                     (contentChannelPrivileges.count( ) > 0)){
                     for(int ii = 0; ii < contentChannelPrivileges.count( ); ii++){
                         //get the content channel object
                         ContentChannel contentChannel = ((ContentChannelPrivilege)
                                                          contentChannelPrivileges.objectAtIndex( ii ))
                             .contentChannel( );
                         //get the privilege object                                  
                         Privilege privilege = ((ContentChannelPrivilege)
                                                contentChannelPrivileges.objectAtIndex( ii ))
                             .privilege( );
                         // Channel and privilege are compared by identity here as well, as in
                         // hasPrivilegeForContentChannel.
                         if((contentChannel == inputContentChannel) &&
                            (privilege == inputPrivilege)){
                             // we need to check for matched view (It is possible that a user has different roles that gives priv to a channel but with specific views)
		                      for (int k =0; k < this.views( ).count(); ++k ) {
			                      // A view matches when its objectID is a prefix of the site's
			                      // objectID. A view therefore grants access to the site itself
			                      // and to any site whose objectID extends it.
			                      if (inputSite.objectID().startsWith((	( Site )this.views( ).objectAtIndex( k ) ).objectID()))
			                      {
			                          return true;
			                      }
		                      }
                         }
                     }
                 }
             }
         } 
         return false;
     }
     
     /**
	 * Does this user have view priv?
	 */
	public boolean hasViewPrivilegeForContentChannel(ContentChannel inputContentChannel) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannel(Privilege.viewPrivilege(inputContentChannel.editingContext()), inputContentChannel ));
	}

	/**
	 * Does this user have view priv?
	 */
	public boolean hasViewPrivilegeForContentChannelAndSite(ContentChannel inputContentChannel, Site site) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannelAndSite(Privilege.viewPrivilege(inputContentChannel.editingContext()), inputContentChannel , site));
	}

	/**
	 * Does this user have modify priv?
	 */
	public boolean hasModifyPrivilegeForContentChannel(ContentChannel inputContentChannel) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannel(Privilege.modifyPrivilege(inputContentChannel.editingContext()), inputContentChannel ));
	}
	
	/**
	 * Does this user have modify priv?
	 */
	public boolean hasModifyPrivilegeForContentChannelAndSite(ContentChannel inputContentChannel, Site website) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannelAndSite(Privilege.modifyPrivilege(inputContentChannel.editingContext()), inputContentChannel , website));
	}
	
	/**
	 * Does this user have publish priv?
	 */
	public boolean hasPublishPrivilegeForContentChannel(ContentChannel inputContentChannel) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannel(Privilege.publishPrivilege(inputContentChannel.editingContext()), inputContentChannel ));
	}
	
	/**
	 * Does this user have publish priv?
	 */
	public boolean hasPublishPrivilegeForContentChannelAndSite(ContentChannel inputContentChannel, Site website) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannelAndSite(Privilege.publishPrivilege(inputContentChannel.editingContext()), inputContentChannel, website ));
	}
	
	/**
	 * DO user have delete priv?
	 */
	public boolean hasDeletePrivilegeForContentChannel(ContentChannel inputContentChannel) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannel(Privilege.deletePrivilege(inputContentChannel.editingContext()), inputContentChannel ));
	}
	
	/**
	 * Does this user have delete priv?
	 */
	public boolean hasDeletePrivilegeForContentChannelAndSite(ContentChannel inputContentChannel, Site website) throws CVDatabaseException
	{
		return( this.hasPrivilegeForContentChannelAndSite(Privilege.deletePrivilege(inputContentChannel.editingContext()), inputContentChannel, website ));
	}
	
    /**
     * Returns the views of this user, including all their children when
     * hierarchalFetch is set.
     */
     public NSArray views(boolean hierarchalFetch)
     {
         NSArray sites = new NSArray();
         if(hierarchalFetch)
         {
             NSMutableSet set = new NSMutableSet();
             NSArray subsites = this.views();
             // Each assigned view and all of its children are collected in a set, so duplicates
             // are dropped and the order is not defined.
             for(int i=0; i<subsites.count(); i++){
             	set.addObject((Site)subsites.objectAtIndex(i));
             	set.addObjectsFromArray(((Site)subsites.objectAtIndex(i)).allChildren());              
             }
             sites = set.allObjects();
         }else{
             sites = this.views();
         }
         return sites;
     }
	
	/**
	 * Obtains users to email on completion of workflow step.  That is, 
	 * get all the users to email upon completion of workflow step.
	 * 
	 * @param editingContext
	 * @param ownerSite
	 * @param step
	 * @param allowedSites
	 * @param privilege
	 * 
	 * @return Array of users to email on approved step, or null if there are no roles found for this step.
	 * 
	 * @throws CVDatabaseException
	 */
    public static NSArray userForApprovedStepEmail(EOEditingContext editingContext,
			   									   Site ownerSite,
												   WorkflowStep step, 
			   									   NSArray allowedSites,
        											 ContentChannelPrivilege privilege)
    	throws CVDatabaseException
	{
    	NSArray results = null;
    	
    	try
    	{
    		// Null or empty roles leave the result null without querying.
    		NSArray roles = SecurityRole.rolesForApprovedEmail(editingContext, ownerSite, allowedSites, privilege);
    		if ((roles != null) && (roles.count() > 0))
    		{
    			NSMutableArray roleArgs = new NSMutableArray();
    			NSMutableArray finalQualifier = new NSMutableArray();
    			
    			for (int i=0; i<roles.count(); ++i)
    			{
        			// A user matches through any one of the roles, combined with AND with the step
        			// and the owner site.
        			roleArgs.addObject(AbstractEO.equalsQualifier(securityRolesKey(), (SecurityRole)roles.objectAtIndex(i)));
    			}
    			
    			finalQualifier.addObject(new EOOrQualifier(roleArgs));
    			finalQualifier.addObject(AbstractEO.equalsQualifier(workflowStepsKey(),step));
    			finalQualifier.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), ownerSite));
    			
    			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), 
    					new EOAndQualifier(finalQualifier));
    		}
    	}
    	catch (CVDatabaseException dbException)
    	{
    		dbException.appendLogInfo("UserInformation.userForApprovedStepEmail() problem fetching users for approved email");
    		throw dbException;
    	}
    	
    	return results;
    }
    
    /**
     * Find a list of users to get workflow notifications for the designated step
     * in the designated locale.
     * 
     * @param editingContext
     * @param repository
     * @param contentText
     * @param step
     * @param locale
     * @return users with an active status, receive perform, in the designated 
     * locale and able to perform the designated workflow step.
     * 
     * @throws CVDatabaseException
     */
    public static NSArray usersForWorkflowNotification(EOEditingContext editingContext,
    		Site repository,
    		ContentText contentText,
    		WorkflowStep step,
    		Locale locale)
    	throws CVDatabaseException
    {
		NSArray results = null;
		
		try
		{
			NSMutableArray args = new NSMutableArray();
			
			//Get the status and locale
			args.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
			args.addObject(AbstractEO.equalsQualifier(receivePerformKey(), "Y"));
			args.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleWorkflowstepsKeypath(), step));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
			args.addObject(AbstractEO.equalsQualifier(localesKey(), locale));
			
			// A user qualifies through any view or modify privilege on the content text's channel.
			NSArray channelPrivileges = contentText.contentChannel().contentChannelPrivileges();
			NSMutableArray cpArgs = new NSMutableArray();
			for(int i=0; i < channelPrivileges.count(); ++i)
			{
				ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
				if((ccp.isView()) || (ccp.isModify())){ //privileges to check
					cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
				}
			}
			if (cpArgs.count() == 0)
			{
				return results;
			}
			args.addObject(new EOOrQualifier(cpArgs));
			
			//check for matched views
			args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(),userSiteListSiteObjectIDKeypath()));
			
	        // now consider the skill to support branching.
	        NSArray taskCats= contentText.categories();
	
	        // only add the filter for categories when task categories are restricted.
	        if( repository.restrictTaskCategories()){ 
	            args.addObject( 
	                  QualifierDelegate.reverseTagQualifier(
	                 taskCats, userCategoryListCategoryObjectIDKeypath()));
	            }
			
			EOAndQualifier finalQualifier = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), finalQualifier, true);
			
			// filter by the skills of each user when branch skill filtering is on.
			if( taskCats != null && taskCats.count( ) > 0  &&
			    repository.branchSkillTaskFiltering() &&
				repository.restrictTaskCategories()  &&
				results != null && results.count( ) > 0){
				
				NSMutableArray  newResults= new NSMutableArray( );
				
				for (Enumeration e=results.objectEnumerator(); e.hasMoreElements(); ){
					UserInformation user= ( UserInformation )e.nextElement( );
					if (Task.analizeTaskcategories( taskCats, user.assignedCategories( ))){
						newResults.addObject( user );
						}
					}
				results= newResults;
				}
			
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("UserInformation.usersForWorkflowNotification() problem fetching users for workflow notifications");
			throw dbException;
		}
		
		return results;
    }
    
    /**
     * Find a list of users to get translation notifications for for designated locale.
     * 
     * @param editingContext
     * @param repository
     * @param contentText
     * @param locale
     * @return users with an active status, receive perform, in the designated 
     * locale and able to translate the content.
     * 
     * @throws CVDatabaseException
     */
    public static NSArray usersForTranslationNotification(EOEditingContext editingContext,
    		Site repository,
    		ContentText contentText,
    		Locale locale)
    	throws CVDatabaseException
    {
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			
			//Get the status and locale
			args.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
			args.addObject(AbstractEO.equalsQualifier(receivePerformKey(), "Y"));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
			args.addObject(AbstractEO.equalsQualifier(localesKey(), locale));
			
			NSArray channelPrivileges = contentText.contentChannel().contentChannelPrivileges();
			NSMutableArray cpArgs = new NSMutableArray();
			for(int i=0; i < channelPrivileges.count(); ++i)
			{
				ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
					//get any privilege that lets use translate any workflow step.
				if ( (ccp.isTranslate()) ) {
					cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
				}
			}
			if (cpArgs.count() == 0)
			{
				return results;
			}
			args.addObject(new EOOrQualifier(cpArgs));
			
			args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(),userSiteListSiteObjectIDKeypath()));
			
	        NSArray taskCats= contentText.categories();
	
	        if( repository.restrictTaskCategories()){ // only add the filter for categories when task categories are restricted
	            args.addObject( 
	                  QualifierDelegate.reverseTagQualifier(
	                 taskCats, userCategoryListCategoryObjectIDKeypath()));
	            }
	
			EOAndQualifier finalQualifier = new EOAndQualifier(args);
			// The same in-memory skill filter as in usersForWorkflowNotification is applied
			// afterwards.
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), finalQualifier, true);
			
			// 		- now consider the skill to support branching.
			if( taskCats != null && taskCats.count( ) > 0  &&
			    repository.branchSkillTaskFiltering() &&
				repository.restrictTaskCategories()  &&
				results != null && results.count( ) > 0){
				
				NSMutableArray  newResults= new NSMutableArray( );
				
				for (Enumeration e=results.objectEnumerator(); e.hasMoreElements(); ){
					UserInformation user= ( UserInformation )e.nextElement( );
					if (Task.analizeTaskcategories( taskCats, user.assignedCategories( ))){
						newResults.addObject( user );
						}
					}
				results= newResults;
				}
			
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("UserInformation.usersForTranslationNotification() problem fetching users for translation notifications");
			throw dbException;
		}
		
		return results;
    }

	/**
	 * Obtains a list of users that can perform a workflow task.  That is, a user
	 * that has the ability to perform a workflow task on the given ContentText in 
	 * the requested locale and site for the given WorkflowStep.
	 * 
	 * @param editingContext
	 * @param repository
	 * @param contentText
	 * @param step
	 * @param locale
	 * @return
	 * @throws CVDatabaseException
	 */
    public static NSArray usersAbleToPerformWorkflowTask(EOEditingContext editingContext,
    		Site repository,
			ContentText contentText,
			WorkflowStep step,
			Locale locale,
			boolean skillsAreTurnedOn)
    	throws CVDatabaseException
    {
    	NSArray results = null;
    	
    	try
    	{
    		NSMutableArray args = new NSMutableArray();
    		args.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
    		args.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleWorkflowstepsKeypath(),step));
    		args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
    		args.addObject(AbstractEO.equalsQualifier(localesKey(), locale));
    		
    		NSArray channelPrivileges = contentText.contentChannel().contentChannelPrivileges();
    		NSMutableArray cpArgs = new NSMutableArray();
    		// When the channel has no privileges at all, no query runs and the result stays null.
    		if ((channelPrivileges != null) && (channelPrivileges.count() > 0))
    		{
	    		for(int i=0; i < channelPrivileges.count(); ++i)
	    		{
	    			ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
	    			if((ccp.isView()) || (ccp.isModify()))
	    			{ //privileges to check
	    				cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
	    			}
	    		}
	    		if (cpArgs.count() == 0)
	    		{
	    			return results;
	    		}
	    		args.addObject(new EOOrQualifier(cpArgs));
	    		args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(),userSiteListSiteObjectIDKeypath()));
	    		// The category filter applies only when the repository restricts task categories
	    		// and the caller reports skills as turned on.
	    		if ( repository.restrictTaskCategories() && skillsAreTurnedOn)
	    			args.addObject(
	    		    		QualifierDelegate.reverseTagQualifier(
	    		                              contentText.categories(), 
	    		                              userCategoryListCategoryObjectIDKeypath()));
	    		EOAndQualifier finalQualifier = new EOAndQualifier(args);
	    		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), finalQualifier, true);
	    	}
    	}
    	catch (CVDatabaseException dbException)
    	{
    		dbException.appendLogInfo("UserInformation.usersAbleToPerformWorkflowTask() problem fetching users for workflow tasks");
    		throw dbException;
    	}
    	
    	return results;
    }

	/**
	 * Obtains a list of users that can perform a Expiration task.  That is, a user
	 * that has the ability to Expire a content text
	 * 
	 * @param editingContext
	 * @param repository
	 * @param contentText
	 * @param skillsAreTurnedOn
	 * @return
	 * @throws CVDatabaseException
	 */
    public static NSArray usersAbleToPerformContentExpiration(EOEditingContext editingContext,
    		Site repository,
			ContentText contentText,
			boolean skillsAreTurnedOn)
    	throws CVDatabaseException
    {
    	NSArray results = null;
    	
    	try
    	{
    		NSMutableArray args = new NSMutableArray();
    		args.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
    		args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
    		// The locale is taken from the content text itself, not passed in.
    		args.addObject(AbstractEO.equalsQualifier(localesKey(), contentText.locale()));
    		
    		NSArray channelPrivileges = contentText.contentChannel().contentChannelPrivileges();
    		NSMutableArray cpArgs = new NSMutableArray();
    		if ((channelPrivileges != null) && (channelPrivileges.count() > 0))
    		{
	    		for(int i=0; i < channelPrivileges.count(); ++i)
	    		{
	    			ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
	    			// Only modify privileges qualify for expiration.
	    			if(ccp.isModify())
	    			{ //privileges to check
	    				cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
	    			}
	    		}
	    		if (cpArgs.count() == 0)
	    		{
	    			return results;
	    		}
	    		args.addObject(new EOOrQualifier(cpArgs));
	    		args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(),userSiteListSiteObjectIDKeypath()));
	    		if ( repository.restrictTaskCategories() && skillsAreTurnedOn)
	    			args.addObject(
	    		    		QualifierDelegate.reverseTagQualifier(
	    		                              contentText.categories(), 
	    		                              userCategoryListCategoryObjectIDKeypath()));
	    		EOAndQualifier finalQualifier = new EOAndQualifier(args);
	    		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), finalQualifier, true);
	    	}
    	}
    	catch (CVDatabaseException dbException)
    	{
    		dbException.appendLogInfo("UserInformation.usersAbleToPerformContentExpiration() problem fetching users for workflow tasks");
    		throw dbException;
    	}
    	
    	return results;
    }

	/**
	 * Obtains a list of users that can perform a Review task.  That is, a user
	 * that has the ability to Review a content text
	 * 
	 * @param editingContext
	 * @param repository
	 * @param contentText
	 * @param skillsAreTurnedOn
	 * @return
	 * @throws CVDatabaseException
	 */
    public static NSArray usersAbleToPerformContentReview(EOEditingContext editingContext,
    		Site repository,
			ContentText contentText,
            boolean  skillsAreTurnedOn)
    	throws CVDatabaseException
    {
    	NSArray results = null;
    	
    	try
    	{
    		NSMutableArray args = new NSMutableArray();
    		args.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
    		args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
    		args.addObject(AbstractEO.equalsQualifier(localesKey(), contentText.locale()));
    		
    		NSArray channelPrivileges = contentText.contentChannel().contentChannelPrivileges();
    		NSMutableArray cpArgs = new NSMutableArray();
    		if ((channelPrivileges != null) && (channelPrivileges.count() > 0))
    		{
	    		for(int i=0; i < channelPrivileges.count(); ++i)
	    		{
	    			ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
	    			// Only content review privileges qualify.
	    			if(ccp.isContentReview())
	    			{ //privileges to check
	    				cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
	    			}
	    		}
	    		if (cpArgs.count() == 0)
	    		{
	    			return results;
	    		}
	    		args.addObject(new EOOrQualifier(cpArgs));
	    		args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(),userSiteListSiteObjectIDKeypath()));
	    		if ( repository.restrictTaskCategories() && skillsAreTurnedOn )
	    			args.addObject(
	    		    		QualifierDelegate.reverseTagQualifier(
	    		                              contentText.categories(), 
	    		                              userCategoryListCategoryObjectIDKeypath()));
	    		EOAndQualifier finalQualifier = new EOAndQualifier(args);
	    		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), finalQualifier, true);
	    	}
    	}
    	catch (CVDatabaseException dbException)
    	{
    		dbException.appendLogInfo("UserInformation.usersAbleToPerformContentReview() problem fetching users for workflow tasks");
    		throw dbException;
    	}
    	
    	return results;
    }

	/**
	 * Obtains a list of users that can perform a Rating Analysis task.  That is, a user
	 * that has the ability to Rating Analysis a content text
	 * 
	 * @param editingContext
	 * @param repository
	 * @param contentText
	 * @param skillsAreTurnedOn
	 * @return
	 * @throws CVDatabaseException
	 */
    public static NSArray usersAbleToPerformRatingAnalysis(EOEditingContext editingContext,
    		Site repository,
			ContentText contentText,
			boolean skillsAreTurnedOn)
    	throws CVDatabaseException
    {
    	NSArray results = null;
    	
    	try
    	{
    		NSMutableArray args = new NSMutableArray();
    		args.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
    		args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
    		args.addObject(AbstractEO.equalsQualifier(localesKey(), contentText.locale()));
    		
    		NSArray channelPrivileges = contentText.contentChannel().contentChannelPrivileges();
    		NSMutableArray cpArgs = new NSMutableArray();
    		if ((channelPrivileges != null) && (channelPrivileges.count() > 0))
    		{
	    		for(int i=0; i < channelPrivileges.count(); ++i)
	    		{
	    			ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
	    			// Only rating analysis privileges qualify.
	    			if(ccp.isRatingAnalysis())
	    			{ //privileges to check
	    				cpArgs.addObject(AbstractEO.equalsQualifier(userRolesSecurityRoleContentChannelPrivilegesKeypath(), ccp));
	    			}
	    		}
	    		if (cpArgs.count() == 0)
	    		{
	    			return results;
	    		}
	    		args.addObject(new EOOrQualifier(cpArgs));
	    		args.addObject(QualifierDelegate.reverseViewsQualifier(contentText.views(),userSiteListSiteObjectIDKeypath()));
	    		if ( repository.restrictTaskCategories() && skillsAreTurnedOn )
	    			args.addObject(
	    		    		QualifierDelegate.reverseTagQualifier(
	    		                              contentText.categories(), 
	    		                              userCategoryListCategoryObjectIDKeypath()));
	    		EOAndQualifier finalQualifier = new EOAndQualifier(args);
	    		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), finalQualifier, true);
	    	}
    	}
    	catch (CVDatabaseException dbException)
    	{
    		dbException.appendLogInfo("UserInformation.usersAbleToPerformContentReview() problem fetching users for workflow tasks");
    		throw dbException;
    	}
    	
    	return results;
    }
    
	/**
	 * Finds the active users who should get survey result emails for the survey within the
	 * assigned view, or within the survey's owner site when no view is given.
	 */
	public static NSArray usersForSurveyResultEmail(EOEditingContext ec, Survey survey, Site assignedView)
		throws CVDatabaseException
	{
		NSArray results = null;
		
		try
		{
			Privilege privilege = Privilege.privilegeForSystemValue(ec, "VIEW");
			// Returns null without querying when survey is null or no VIEW privilege exists.
			if ((survey != null) && (privilege != null))
			{
				NSMutableArray userArgs = new NSMutableArray();
				
				//filter on active - we only want ACTIVE users.
				userArgs.addObject(AbstractEO.equalsQualifier(activeKey(), ACCOUNT_ACTIVE));
				//RECEIVEPERFORM field allows a user to be removed from
				//receiving email without loosing their old assignation to receive email for a particular
				//survey.
				userArgs.addObject(AbstractEO.equalsQualifier(receivePerformKey(), "Y"));
				 // Only users who asked for email on this survey and hold the VIEW survey
				 // privilege through one of their roles are picked.
				 userArgs.addObject(AbstractEO.equalsQualifier(surveysForEmailNotificationKey(), survey));
				userArgs.addObject(AbstractEO.equalsQualifier(securityRolesSurveyPrivilegesPrivilegeSystemValueKeypath(), privilege.systemValue()));
				
				String siteObjectID = null;
				// An assigned view takes precedence over the survey's owner site as the base for
				// the view match.
				if (assignedView != null)
				{
					siteObjectID = assignedView.objectID();
				}
				else
				{
					siteObjectID = survey.ownerSite().objectID();
				}
				
				//disect the object id
				NSArray ids = QualifierDelegate.disectObjectId(siteObjectID, "*");
				// A missing object id is reported by throwing here. The catch below adds the
				// survey and view to the log info and rethrows.
				if (ids == null)
				{
					CVDatabaseException exception = new CVDatabaseException();
					exception.appendLogInfo("UserInformation.usersForSurveyResultEmail() -- No object id found");
					throw exception;
				}
				else
				{
					NSMutableArray idsArgs = new NSMutableArray();
					//add ids
					for (int i=0; i<ids.count(); ++i)
					{
						// IDs ending in "*" are matched with LIKE, so they also cover sites below
						// that objectID. All other IDs must match exactly.
						String stringID = (String)ids.objectAtIndex(i);
						
						if (stringID.endsWith("*"))
							idsArgs.addObject(new EOKeyValueQualifier(userSiteListSiteObjectIDKeypath(), EOQualifier.QualifierOperatorLike, stringID));
						else
							idsArgs.addObject(AbstractEO.equalsQualifier(userSiteListSiteObjectIDKeypath(), stringID));
					}
					
					//add the or qualifier to the existing args
					EOQualifier orQualifier = new EOOrQualifier(idsArgs);
					userArgs.addObject(orQualifier);
				}
					
				results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), new EOAndQualifier(userArgs), true);
			}						
		}
		catch (CVDatabaseException e)
		{
			e.appendLogInfo("UserInformation.usersForSurveyResultEmail() problem fetching users for survey result email notification." +
					" for survey: " + survey + " and assigned view = " + assignedView);
			throw e;
		}
		
		return results;
	}

	/**
	 * Returns true when login cannot be used for this user in activeSite.
	 */
	public static boolean isUserIDTaken
	  	(EOEditingContext ec, String login, Site activeSite,
	  	   UserInformation user, boolean newUser) throws CVDatabaseException{
	  	   
		boolean loginError = false;
		// A null or blank login always counts as taken, so the caller gets an error for it.
		if (login != null && !login.trim().equals(""))
		{
			NSArray howManyUserWithThisID = userWithIDInSite(ec, activeSite, login);
			if (howManyUserWithThisID != null)
			{
				// When editing an existing user whose login is unchanged, one match is that user's
				// own record, so only a second match is an error. If the login changed, any match
				// is an error.
				if (!newUser && user != null)
				{
					if (!login.toLowerCase().equals(user.login()))
					{
						if (howManyUserWithThisID.count() > 0)
						{
							loginError = true;
						}
					}
					else if (howManyUserWithThisID.count() > 1)
					{
						loginError = true;
					}
				}
				else if (howManyUserWithThisID.count() > 0)
				{
					loginError = true;
				}
			}
		}
		else
		{
			loginError = true;
		}
		return loginError;
  	   }
	  	
	public static boolean isEmailDuplicate (EOEditingContext ec, String email, Site activeSite,
    	 UserInformation user, boolean newUser)
		throws CVDatabaseException
	{
		boolean emailError = false;
		try
		{
			// A null or blank email is reported as a duplicate, so blank emails are rejected the
			// same way as taken ones.
			if (email != null && !email.trim().equals(""))
			{
				// The email lookup uses a LIKE qualifier, so wildcard characters in email widen
				// the match.
				NSArray howManyUserWithThisEmail = usersWithEmailInSite(ec, activeSite, email);
				if (howManyUserWithThisEmail != null)
				{
					// Mirrors isUserIDTaken. An existing user keeping the same email may match
					// once (their own record), and a changed or new email must not match at all.
					if (!newUser && user != null)
					{
						if (!email.equals(user.email()))
						{
							if (howManyUserWithThisEmail.count() > 0)
							{
								emailError = true;
							}
						}
						else if (howManyUserWithThisEmail.count() > 1)
						{
							emailError = true;
						}
					}
					else if (howManyUserWithThisEmail.count() > 0)
					{
						emailError = true;
					}
				}
			}
			else
			{
				emailError = true;
			}
			return emailError;
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("UserInformation.isEmailDuplicate() problem validating email.");
			throw dbException;
		}
	}

	/**
	 * Finds users by their defaultSubsite when the defaultSubsite's ObjectId
	 * starts with the object Id of the parent
	 * @param editingContext EOEditingContext for which these records will be created.
	 * @param parentView Parent view to search for.
	 * @return List of users with their defaults subsites set to the parent view or one
	 * of it's children (at any level).
	 * @throws CVDatabaseException
	 */
	public static NSArray usersWithDefaultSubSite(EOEditingContext editingContext, Site parentView) 
		throws CVDatabaseException
	{
		NSArray results = null;
		
		try
		{				
			// LIKE on objectID plus "*" matches the parent view and every site whose objectID
			// extends it.
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), 
					new EOKeyValueQualifier(defaultSubsiteObjectIDKeypath(),EOQualifier.QualifierOperatorLike,parentView.objectID() + "*")); 
			// An empty array is returned instead of null when nothing matches.
			if (results == null)
			{
				// No results should return an empty NSArray
				results = new NSArray();
			}
		}
		catch (CVDatabaseException dbException)
		{
			CVDatabaseException exception = new CVDatabaseException(dbException);
			exception.appendLogInfo("UserInformation.usersWithDefaultSubSite()" + 
			" Problem fetching users with defaultSubsite: " + parentView);
			
			throw exception;
		}

		return results;
	}

	/**
	 * Fetches the active, non-guest users of the owner site filtered by the
	 * given categories, default views, roles, locale and qualifier, sorted as
	 * requested and limited to maxrecords when given.
	 * 
	 * @param editingContext
	 * @param ownerSite
	 * @param locale
	 * @param categories
	 * @param defaultViews
	 * @param roles
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray userFetchForClientApp(EOEditingContext editingContext, Site ownerSite, Locale locale, NSArray categories, NSArray defaultViews, NSArray roles, int sortBy, boolean ascending, EOQualifier qualifier, Integer maxrecords) throws CVDatabaseException{
		// Fetches the active, non-guest users of ownerSite. Each non-empty filter (categories,
		// default views, roles, locale, extra qualifier) narrows the result with AND.
		NSArray result = null;
		try{
			NSMutableArray args = new NSMutableArray();
			
			//AND QUALIFIER
			// FOR ROLES, CATEGORIES, DEFAULT VIEWS AND LOCALE
			if ((categories != null) && (categories.count() > 0))
			{
				args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, 
						assignedCategoriesObjectIDKeypath()));
			}
			if ((defaultViews != null) && (defaultViews.count() > 0))
			{
				args.addObject(QualifierDelegate.sitesObjectIDQualifier(defaultViews, 
						defaultSubsiteObjectIDKeypath()));
			}
			if ((roles != null) && (roles.count() > 0))
			{
				// roles is expected to hold EOQualifier objects. They are OR-ed together as given,
				// not turned into role comparisons.
				args.addObject(new EOOrQualifier(roles));
			}
			if (locale != null)
			{
				args.addObject(AbstractEO.equalsQualifier(localeKey(),locale));
			}
			
			args.addObject(ownerSiteQualifier( ownerSite ));
			// Only active users are returned, and the guest login is always excluded.
			args.addObject(equalsQualifier(activeKey(), AbstractEO.yes()));
			args.addObject(notEqualsQualifier(UserInformation.loginKey(), UserInformation.guestUserID()));

			if(qualifier != null)
			{
				args.addObject(qualifier);
			}
			NSMutableArray orderings = new NSMutableArray();
			NSSelector direction = null;
			if (ascending)
			{
				direction = SQLHelper.compareCaseInsensitiveAscending();
			}
			else
			{
				direction = SQLHelper.compareCaseInsensitiveDescending();
			}
			// sortBy picks the ordering: 1 is last then first name, 2 is first then last name, 3
			// is email, 4 is login, 5 is reputation points. Any other value falls back to case 1.
			// For example sortBy 2 with ascending false sorts first names Z to A, ties broken by
			// last name Z to A.
			switch (sortBy) 
			{
			case 1 :
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));					
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));
				break;
			case 2 :
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));					
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));	
				break;
			case 3 :
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.emailKey(), direction));
				break;
			case 4 :
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.loginKey(), direction));
				break;
			case 5 :
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.reputationPointsKey(), direction));
				break;
			default:
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));					
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));
				break;
			}
			// A null maxrecords leaves fetchLimit at 0 for the fetch helper.
			int fetchLimit = 0;
			if(maxrecords != null ){
				fetchLimit = maxrecords.intValue();
			}

			result = fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(), 
					new EOAndQualifier(args), orderings, true, fetchLimit);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("UserInformation.userFetchForClientApp() problem fetching users");
			throw dbException;
		}
		return result;
	}
	
	/**
	 * This method returns a list of users for a specific content channel and
	 * privilege.
	 * 
	 * @param editingContext
	 * @param channel
	 * @param privilege
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray usersForPrivilegeAndContentChannel(EOEditingContext editingContext, 
			   															ContentChannel channel,
			   															String privilege)
		throws CVDatabaseException
	{
		NSArray results = null;
		
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			args.addObject(AbstractEO.equalsQualifier(securityRolesContentChannelPrivilegesContentChannelKeypath(), channel));
			args.addObject(AbstractEO.equalsQualifier(securityRolesContentChannelPrivilegesPrivilegeSystemValueKeypath(), privilege));
			
			NSMutableArray orderings=new NSMutableArray();
			NSSelector direction=SQLHelper.compareCaseInsensitiveAscending();
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));
			results = fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(), 
					new EOAndQualifier(args), orderings, true);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("UserInformation.usersForPrivilegeAndContentChannel() problem fetching users");
			throw dbException;
		}
		
		return results;
	}   			
	
	public static NSArray<UserInformation> adminUsersForPrivilegesContentChannelAndLocale (EOEditingContext editingContext,	NSArray privileges, ContentChannel channel,	Locale locale)
																						  throws CVDatabaseException{
	    NSArray results = null;
		
		try
		{
			NSMutableArray args = new NSMutableArray();
			NSMutableArray privilegesQualifier = new NSMutableArray();

			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			args.addObject(AbstractEO.equalsQualifier(adminUserKey(), AbstractEO.yes()));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), channel.site()));
			args.addObject(AbstractEO.equalsQualifier(localesKey(), locale));
			args.addObject(AbstractEO.equalsQualifier(securityRolesContentChannelPrivilegesContentChannelKeypath(), channel));
			if  ((privileges != null) && (privileges.count() > 0)){
				for (int i = 0; i < privileges.count(); i++){
					privilegesQualifier.addObject(AbstractEO.equalsQualifier(securityRolesContentChannelPrivilegesPrivilegeSystemValueKeypath(), privileges.objectAtIndex(i))); 
				}
				args.addObject(new EOOrQualifier (privilegesQualifier));
			}
			
			NSMutableArray orderings = new NSMutableArray();
			NSSelector direction=SQLHelper.compareCaseInsensitiveAscending();
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));
			results = fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(),	new EOAndQualifier(args), orderings, true);
		}
		catch (CVDatabaseException dbException){
			dbException.appendLogInfo("UserInformation.usersForPrivilegeAndContentChannel() problem fetching users");
			throw dbException;
		}
		
		return results;
	}

	/**
	 * This method returns a list of users for a specific content channel and
	 * privilege.
	 * 
	 * @param editingContext
	 * @param channelID
	 * @param privilege
	 * @return
	 * @throws CVDatabaseException
	 * 
	 */
	public static NSArray usersForPrivilegeAndContentChannel(EOEditingContext editingContext, String channelID, String privilege)
		throws CVDatabaseException
	{
		NSArray results = null;
		
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			args.addObject(AbstractEO.equalsQualifier(securityRolesContentChannelPrivilegesContentChannelIDKeypath(), channelID));
			args.addObject(AbstractEO.equalsQualifier(securityRolesContentChannelPrivilegesPrivilegeSystemValueKeypath(), privilege));
			
			NSMutableArray orderings=new NSMutableArray();
			NSSelector direction=SQLHelper.compareCaseInsensitiveAscending();
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));
			results = fetchWithQualifierAndSortOrdering(editingContext, eoEntityName(), 
					new EOAndQualifier(args), orderings, true);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("UserInformation.usersForPrivilegeAndContentChannel() problem fetching users");
			throw dbException;
		}
		
		return results;
	}   			
	
	
	/**
	 * Returns the active users in locale whose roles carry privilege on channel and who are
	 * assigned to one of views, sorted by last then first name.
	 */
	public static NSArray usersForPrivilegeAndContentChannelAndLocale(EOEditingContext ec, 
															   ContentChannel channel, 
															   String privilege, 
															   NSArray views,
															   Locale locale)
		throws CVDatabaseException
	{
		NSArray results = null;


		// A null channel or privilege is rejected with an exception instead of returning null.
		if ((channel == null) || (privilege == null))
		{
			CVDatabaseException dbException = new CVDatabaseException();
			dbException.appendLogInfo("UserInformation.usersForPrivilegeAndContentChannel(). Either channel or privilege is null");
			
			throw dbException;
		}
		else
		{
			try
			{
				NSArray rolesForUser = SecurityRole.rolesForChannelAndPrivilegeAndViews(ec, channel, privilege, views);
				
				// No roles for this channel, privilege and views means no query, and the result
				// stays null.
				if ((rolesForUser != null) && (rolesForUser.count() > 0))
				{
					// now use the objects to filter the user list
					NSMutableArray args = new NSMutableArray();
					NSMutableArray roleArgs = new NSMutableArray();
					for(Enumeration e=rolesForUser.objectEnumerator();e.hasMoreElements();){
						SecurityRole role=(SecurityRole)e.nextElement();
						roleArgs.addObject(AbstractEO.equalsQualifier(securityRolesKey(), role));
					}
					args.addObject(new EOOrQualifier(roleArgs));
					args.addObject(AbstractEO.equalsQualifier(localesKey(), locale));
					args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));

					// Users are fetched only when views is non-empty. With null or empty views the
					// method returns null even when matching roles exist.
					if ((views != null) && (views.count() > 0))
					{
						args.addObject(QualifierDelegate.sitesObjectIDQualifier(views,userSiteListSiteObjectIDKeypath()));
						
						NSMutableArray orderings=new NSMutableArray();
						NSSelector direction=SQLHelper.compareCaseInsensitiveAscending();
						orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.lastNameKey(), direction));
						orderings.addObject(EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), direction));
						results = fetchWithQualifierAndSortOrdering(ec, eoEntityName(), 
								new EOAndQualifier(args), orderings, true);
					}
				}
			}
			catch (CVDatabaseException dbException)
			{
				dbException.appendLogInfo("UserInformation.usersForPrivilegeAndContentChannel() problem fetching users");
				throw dbException;
			}
		}
		
		return results;
	}	
	
	/**
	 * Writes the site's user rows and their related rows as XML through esh and returns the number
	 * of user rows.
	 */
	public static long exportData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		long x = 0;
		// A null siteid exports nothing and returns 0.
		if (siteid != null)
		{
			String id = sqlLiteral(siteid.trim());
			String query = "select * from USERINFORMATION where OWNERSITEID='" +  id + "'";
			x = SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
			
			// The tables related to users are exported only when the site has at least one user.
			// Each one is selected through the same subquery on OWNERSITEID.
			if (x > 0) //this site has users.
			{
				// The user count is added to the progress summary under "USERS". Counts for the
				// related tables are not added.
				status.addToSummary("USERS", String.valueOf(x));
				query = "select * from USERPROPERTY where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
				query = "select * from USERROLE where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
				query = "select * from USERSITE where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
				query = "select * from USERSURVEYEMAILS where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
				query = "select * from TAGUSER where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
				query = "select * from USERLOCALE where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
				query = "select * from USERCATEGORY where USERID in (select RECORDID from USERINFORMATION where OWNERSITEID='" +  id + "')";
				SQLGenerator.generateXMLForResultSet(query , conn, status, esh);
			}
		}
		return x;
	}

	/**
	 * Doubles each single quote so the value can be placed inside a quoted SQL literal. For
	 * example O'Brien becomes O''Brien. Null stays null.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

    /**
     * Retrieves the list of secured Views or subsites that will determine what
     * are accessible to the user.
     *
     * @return NSArray of Sites
     */
    public NSArray viewsForUser()
    {      
        NSMutableSet set = new NSMutableSet();

        if (this.securityRoles() != null){
	        for (int i =0; i < securityRoles().count(); i++ ) {
	            SecurityRole role = (SecurityRole)securityRoles().objectAtIndex(i);
	        	// involve all sites the role is assigned to
	            set.addObjectsFromArray(role.allowedSites());	            
	        }
        }
        return set.allObjects();
    }
    
    /**
     * Helper method - Checks this objects receiveAssigned boolean TRUE
     */
    public boolean receiveAssignedNotifications()
    {
    	return ((super.receiveAssigned() != null) && (super.receiveAssigned().equals(AbstractEO.yes())));
    }

    /**
     * Set this flag "receiveAssigned" dataabase persisted.  This indicates
     * whether or not the user is to receive notifications of accountability
     * 
     * @param val boolean to set the receiveAssigned set to TRUE or FALSE depending
     *            on the parameter.
     */
    public void setReceiveAssigned(boolean val) 
    {
        if (val) {
            super.setReceiveAssigned(AbstractEO.yes());
        } else {
            super.setReceiveAssigned(AbstractEO.no());
        }
    }
   
    /**
     * Helper method - Checks this objects receivePerform boolean TRUE
     */
    public boolean receivePerformNotifications()
    {
    	return ((super.receivePerform() != null) && (super.receivePerform().equals(AbstractEO.yes())));
    }

    /**
     * Set this flag "receivePerform" to the db.  This indicates
     * whether or not the user is to receive notifications of accountability
     * 
     * @param val boolean to set the receivePerform set to TRUE or FALSE depending
     *            on the parameter.
     */
    public void setReceivePerform(boolean val) 
    {
        if (val) 
        {
            super.setReceivePerform(AbstractEO.yes());
        }
        else 
        {
            super.setReceivePerform(AbstractEO.no());
        }
    }

    /**
     * Finds a userInformation's teamMembers.  If no team members are found, this
     * method will return a list containing only this user.
     * 
     * @return NSArray of teammembers
     */
    public NSArray allTeammates()
	{
		NSArray userList = null;

		NSMutableArray teammates = new NSMutableArray();

		// Returns null when the user has no work team relationship at all.
		if (workTeams() != null)
		{
			for (int i = 0; i < workTeams().count(); i++)
			{
				getTeamMembersRecursively(teammates, (WorkTeam) workTeams().objectAtIndex(i));
			}
		
			// When the teams yield no members, the list holds only this user. When members are
			// found, this user appears only if they belong to one of the teams.
			if (teammates.count() > 0)
			{
				userList = sortUserArray(teammates);
			}
			else
			{
				teammates.addObject(this);
				userList = teammates;
			}
		}
		
		return userList;
	}

	/**
	 * Descends into child teams before adding the team's own members and skips users already
	 * collected. The team tree must be free of cycles, or this recursion does not end.
	 */
	private void getTeamMembersRecursively(NSMutableArray teammates, WorkTeam team)
	{
		if (team.children() != null)
		{
			for (int i = 0; i < team.children().count(); i++)
			{
				getTeamMembersRecursively(teammates, (WorkTeam) team.children().objectAtIndex(i));
			}
		}
		
		NSArray teamMembers = team.userInformations();
		
		if (teamMembers != null)
		{
			for (int j = 0; j < teamMembers.count(); j++)
			{
				UserInformation user = (UserInformation) teamMembers.objectAtIndex(j);
				if (teammates.containsObject(user) == false)
				{
					teammates.addObject(user);
				}
			}
		}
	}
    
    /**
     * Returns a list of users based on a single set of values. 
     * 
     * @param ownerSite
     * @param adminUser
     * @param roles
     * @param categories
     * @param views
     * @param status
     * @return The users
     * @throws CVDatabaseException
     */
    public static NSArray usersForValues(Site ownerSite, boolean adminUser, NSArray roles, NSArray categories, NSArray views, String status, boolean sitesObjectIDQualifier) throws CVDatabaseException
    {    	
    	 // Role and topic filters are built in their "any of" form, and the result is sorted by
    	 // last then first name.
    	 EOQualifier qualifier = qualifierForUsers(ownerSite, adminUser, null, null, null, null, roles, categories, views, status, null, null, null, true, true, sitesObjectIDQualifier);
    			
    	// sort user by last/first name alphabetically
		NSMutableArray userSortOrder = new NSMutableArray();
		userSortOrder.addObject(EOSortOrdering.sortOrderingWithKey(lastNameKey(), SQLHelper.compareCaseInsensitiveAscending()));
		userSortOrder.addObject(EOSortOrdering.sortOrderingWithKey(firstNameKey(), SQLHelper.compareCaseInsensitiveAscending()));
		
		return usersWithQualifier(ownerSite.editingContext(), qualifier, userSortOrder);
    }
    
    /**
     * Returns an EOQualifier for the specified users
     * 
     * @param ownerSite
     * @param adminUser
     * @param login
     * @param firstName
     * @param lastName
     * @param email
     * @param roles
     * @param categories
     * @param views
     * @param status
     * @param selectedUserStatuses
     * @param contentLocales
     * @return qualifier
     */
    public static EOQualifier qualifierForUsers(Site ownerSite, boolean adminUser, String login, String firstName, String lastName, String email, NSArray roles, NSArray categories, NSArray views, String status, 
    			NSArray selectedUserStatuses, Locale selectedDefaultLocale, NSArray contentLocales, boolean topicOrQualifier, boolean rolesOrRoles, boolean sitesObjectIDQualifier)
	{  	
    	EOQualifier result=null;
		NSMutableArray args=null;
	
		args = new NSMutableArray();
		
		// Users are matched on the owner site's id value.
		args.addObject(equalsQualifier(ownerSiteIDNonClassKey(), ownerSite.guid()));
		boolean isSystemSite = ownerSite.isSystemSite();

		
		if (adminUser)
		{
			args.addObject(equalsQualifier(adminUserKey(), AbstractEO.yes()));
		}
		else  // Guest users should not show up in web user list
		{
			// Web users are those whose admin flag is null or no, and the guest login is always
			// excluded from them.
			NSMutableArray tmpArgs = new NSMutableArray();
			tmpArgs.addObject(equalsQualifier(adminUserKey(), EOKeyValueCoding.NullValue));
			tmpArgs.addObject(equalsQualifier(adminUserKey(), AbstractEO.no()));
			args.addObject(new EOOrQualifier(tmpArgs));
			args.addObject(notEqualsQualifier(loginKey(), UserInformation.guestUserID()));
		}

		if (login != null)
		{
			// Each text filter is a prefix match. The login is lower-cased because logins are
			// stored lower-case, while names and email are matched as given. For example login
			// "Jo" becomes the pattern "jo*".
			args.addObject(likeQualifier(loginKey(), login.toLowerCase()+"*"));
		}

		if (firstName != null)
		{
			args.addObject(likeQualifier(firstNameKey(), firstName+"*"));
		}

		if (lastName != null)
		{
			args.addObject(likeQualifier(lastNameKey(), lastName+"*"));
		}

		if (email != null)
		{
			args.addObject(likeQualifier(emailKey(), email+"*"));
		}

		// In the system site the role, category, view and locale filters are ignored entirely.
		if (!isSystemSite)
		{
			if ((roles != null) && (roles.count() > 0))
			{
				// rolesOrRoles true matches users holding any of the roles; false requires all of
				// them.
				if (rolesOrRoles)
					args.addObject(orQualifierForKeyAndArray(securityRolesKey(), roles));
				else
					args.addObject(andQualifierForKeyAndArray(securityRolesKey(), roles));
			}

			if ((categories != null) && (categories.count() > 0))
			{
				args.addObject(QualifierDelegate.tagObjectIDQualifier(categories, 
						userCategoryListCategoryObjectIDKeypath(), topicOrQualifier));
			}
			
			// View filters apply only to admin users. sitesObjectIDQualifier picks between
			// objectID matching and an IN list of view ids.
			if (adminUser && ((views != null) && (views.count() > 0)))
			{
				if(sitesObjectIDQualifier) {
					args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, userSiteListSiteObjectIDKeypath()));
				}
				else
				{
					NSArray<String> viewIDs = new NSMutableArray();
					for(Site aView : (NSArray<Site>) views)
					{
						viewIDs.add(aView.guid());
					}
					args.addObject(new ERXInQualifier(UserInformation.userSiteListSiteIDKeypath(), viewIDs));
				}
			}

			if ( selectedDefaultLocale!= null )
			{
				args.addObject(AbstractEO.equalsQualifier(localeKey(), selectedDefaultLocale));
			}
			
			if ( contentLocales != null && contentLocales.count()>0)
			{
				args.addObject(AbstractEO.orQualifierForKeyAndArray(localesKey(), contentLocales));
			}
		}

		// Explicit statuses take precedence. The single status is used only when no list is given,
		// upper-cased and matched with LIKE.
		if ((selectedUserStatuses != null) && (selectedUserStatuses.count() > 0))
		{			
			args.addObject(AbstractEO.orQualifierForKeyAndArray(activeKey(), selectedUserStatuses));
		}
		else if ((status != null) && (status.trim().length() > 0))
		{
			args.addObject(likeQualifier(activeKey(), status.toUpperCase()));
		}

		result = new EOAndQualifier(args);

		return result;
	}
	
    /**
     * Returns a list of users for the specified query
     * sql.
     *
     * @param ec EditingContext to fetch from
     * @param qualifier for query.
     * @param orderings
     * @return list of users with no paginator.
     *
     */
    public static NSArray usersWithQualifier(EOEditingContext ec, EOQualifier qualifier, NSArray orderings) throws CVDatabaseException
    {
        NSArray results = null;

        try
        {
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings, true);
        }
        catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("UserInformation.usersWithQualifier() problem fetching users");
            throw dbException;
        }

        return results;
    }

    /**
     * Returns a list of users for the specified query
     * sql.
     *
     * @param ec EditingContext to fetch from
     * @param qualifier for query.
     * @param orderings
     * @param fetchLimit
     * @return list of users with no paginator.
     *
     */
    public static NSArray usersWithQualifier(EOEditingContext ec, EOQualifier qualifier, NSArray orderings, int fetchLimit) throws CVDatabaseException
    {
        NSArray results = null;

        try
        {
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings, true, fetchLimit);
        }
        catch (CVDatabaseException dbException)
        {
            dbException.appendLogInfo("UserInformation.usersWithQualifier() problem fetching users");
            throw dbException;
        }

        return results;
    }
 
    
    /**
     * Returns the default sort order used for sorting users.  Default sort
     * order is by lastName then first name.
     * 
     * @return NSArray of default sort ordering.
     */
    public static NSArray defaultSortOrder()
    {
    	NSMutableArray userSortOrder = new NSMutableArray();
    	
    	userSortOrder.addObject(EOSortOrdering.sortOrderingWithKey(lastNameKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
    	userSortOrder.addObject(EOSortOrdering.sortOrderingWithKey(firstNameKey(), EOSortOrdering.CompareCaseInsensitiveAscending));

    	return userSortOrder;
    }
    
    /**
     * Sorts the array of users by name.
     * @param arrayToOrder   The non-null array to sort.
     * @return The sorted array.
     */
    public static NSArray sortUserArray(NSArray arrayToOrder)
	{
		// Sorts by last name, then first name, ignoring case, and returns a sorted copy.
		return EOSortOrdering.sortedArrayUsingKeyOrderArray(arrayToOrder, defaultSortOrder());
	}
    
    /**
     * Sorts the list of users based on the orderings that are passed in.
     * @param arrayToOrder to order.
     * @param orderings used to order the array, one element being the key to sort by,
     * the following being the keys to sort a tie against.
     * 
     * @return a sorted copy of arrayToOrder.
     */
	public static NSArray sortUserArray(NSArray arrayToOrder, NSArray orderings){
		return EOSortOrdering.sortedArrayUsingKeyOrderArray(arrayToOrder, orderings);
	}

    
     /**
     * Get the users password
     * 
     * @return the stored (encrypted) users password
     */
    public String password() 
    {
        return (super.password() != null) ? super.password() : null;
    }

    /**
     * Encrypts this userInformations password. This method should be called
     * from editing contexts notification hookes such as savingChanges or
     * insert/update objectHooks
     */
    public void encryptPassword() 
    {
        // Reads the raw stored value and sends it back through setPassword, which hashes it. This
        // is only correct while the stored value is still plain text; running it on an already
        // hashed value hashes the hash.
        String pass = (String)storedValueForKey(passwordKey());
        setPassword(pass);
    }

    /**
     * Sets the users password
     * 
     * @param aValue
     *            the password in plain text
     */
    public void setPassword(String aValue) 
    {
        // A null value is ignored and leaves the current password untouched.
        if (aValue != null) 
        {
            try 
            {
                // The password is hashed from its UTF-8 bytes, and the change time is stamped in
                // the same step. Only a successful hash updates lastchangedPassword.
                super.setPassword(OKPasswordEncryption.encryptPassword(aValue.getBytes("UTF-8")));
                this.setLastchangedPassword(new NSTimestamp());
            } 
            catch (UnsupportedEncodingException e) 
            {
            	// On an encoding or encryption failure the exception is built and annotated but
            	// not thrown. The stored password and lastchangedPassword stay as they were.
            	CVSecurityException se = new CVSecurityException(e);
            	se.appendLogInfo("Problem encrypting the user password");
            }
            catch (OKEncryptionException e) 
            {
            	CVSecurityException se = new CVSecurityException(e);
            	se.appendLogInfo("Problem encrypting the user password");

            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public static NSMutableArray outsideUsersReferencedInSite (String siteid, Connection conn){
        String cat=null;
    	String space=" ' ' ";
        // The string concatenation operator depends on the database: "||" on Oracle and "+" on SQL
        // Server.
        if (DataBaseTypes.isOracle()) cat=" || ";
        else if (DataBaseTypes.isMsSqlServer()) cat=" + ";
        
        Vector queries=new Vector();
        NSMutableArray results=new NSMutableArray();
        queries.add("   SELECT FIRSTNAME " + cat + space + cat + " LASTNAME " + cat + " ' (' " + cat + " LOGIN " + cat + " ')' AS NAME, RECORDID, OWNERSITEID FROM USERINFORMATION WHERE RECORDID IN(SELECT DISTINCT CHECKEDOUTBYID  FROM CONTENTTEXT WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID IN (SELECT RECORDID FROM CONTENTCHANNEL WHERE SITEID LIKE ?)) AND CHECKEDOUTBYID IS NOT NULL AND CHECKEDOUTBYID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?)) " );
        queries.add( " SELECT FIRSTNAME " + cat + space + cat + " LASTNAME " + cat + " ' (' " + cat + " LOGIN " + cat + " ')' AS NAME, RECORDID FROM USERINFORMATION WHERE RECORDID IN(SELECT DISTINCT USERID FROM SURVEY  WHERE SITEID LIKE ? AND USERID IS NOT NULL AND USERID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?))" );
        
        queries.add( " SELECT FIRSTNAME " + cat + space + cat + " LASTNAME " + cat + " ' (' " + cat + " LOGIN " + cat + " ')' AS NAME, RECORDID FROM USERINFORMATION WHERE RECORDID IN(SELECT DISTINCT USERID FROM SURVEYRESULTS  WHERE SURVEYID IN ( SELECT RECORDID FROM SURVEY WHERE SITEID LIKE ?)  AND USERID IS NOT NULL AND USERID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?) " + " )");
        queries.add( "  SELECT FIRSTNAME " + cat + space + cat + " LASTNAME " + cat + " ' (' " + cat + " LOGIN " + cat + " ')' AS NAME, RECORDID FROM USERINFORMATION WHERE RECORDID IN(  SELECT DISTINCT USERID FROM TAGUSER  WHERE TAGID IN (   SELECT RECORDID FROM TAG WHERE OWNERSITEID LIKE ?)  AND USERID IS NOT NULL AND USERID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?) " + " )");
        queries.add( "SELECT FIRSTNAME " + cat + space + cat + " LASTNAME " + cat + " ' (' " + cat + " LOGIN " + cat + " ')' AS NAME, RECORDID FROM USERINFORMATION WHERE RECORDID IN( SELECT DISTINCT USERID FROM USERCATEGORY  WHERE CATEGORYID IN (  SELECT RECORDID FROM TAG WHERE OWNERSITEID LIKE ?)  AND USERID IS NOT NULL AND USERID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?) " + ")" );
        queries.add( "SELECT FIRSTNAME " + cat + space + cat + " LASTNAME " + cat + " ' (' " + cat + " LOGIN " + cat + " ')' AS NAME, RECORDID FROM USERINFORMATION WHERE RECORDID IN( SELECT DISTINCT USERID FROM USERROLE  WHERE ROLEID IN (  SELECT RECORDID FROM SECURITYROLE WHERE OWNERSITEID LIKE ?)  AND USERID IS NOT NULL AND USERID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?) " + ")" );
        queries.add( "SELECT FIRSTNAME "+cat +space + cat + " LASTNAME " +cat +" ' (' "+cat+" login "+cat+" ')' AS NAME, RECORDID FROM USERINFORMATION WHERE RECORDID IN( SELECT DISTINCT USERID FROM USERSURVEYEMAILS  WHERE SURVEYID IN (  SELECT RECORDID FROM SURVEY WHERE OWNERSITEID LIKE ?)  AND USERID IS NOT NULL AND USERID NOT IN (SELECT RECORDID FROM USERINFORMATION WHERE OWNERSITEID LIKE ?) " + ")" );
        
        PreparedStatement stmt = null;
        ResultSet resultset = null;
        String query = "";
        String res = "";
        try {
                for(int i=0;i < queries.size();i++){
	                query = "" + queries.elementAt(i);
	                if(logger.isDebugEnabled()){                
	                    logger.debug(query);
	                }
	                // The previous result set and statement are closed before the next query is
	                // prepared, so only one pair is open at a time.
	                if (resultset != null) {
	                    resultset.close();
	                    resultset = null;
	                }
	                if (stmt != null) {
	                    stmt.close();
	                    stmt = null;
	                }
	                stmt = conn.prepareStatement(query);
	                // Both placeholders of every query receive siteid. They are used with LIKE, so
	                // siteid may be a pattern.
	                stmt.setString(1, siteid);
	                stmt.setString(2, siteid);
	                resultset = stmt.executeQuery();
	                res = "";
	                
	                while (resultset.next()){
	                    res= "<USER_NOT_INCLUDED NAME='" + StringEscapeUtils.escapeXml(resultset.getString("NAME")) + "' GUID='" + StringEscapeUtils.escapeXml(resultset.getString("RECORDID")) + "'/>\n";
	                    
	                    if(logger.isDebugEnabled()){                
	                        logger.debug(res);
	                    }
	                    // Each user line is added once, even when the user is referenced from
	                    // several tables.
	                    if (!results.containsObject(res)){
	                        results.addObject(res);
	                    }
	                }
                }
        } 
        catch (SQLException sqle) 
        {
            ExceptionLogWriter.logException(sqle, "");
            logger.error(sqle,sqle);
            
        } 
        finally {
            try {
                if (resultset != null)
                    resultset.close();
                if (stmt != null)
                    stmt.close();
            } 
            catch (SQLException sqle2) 
            {
                logger.error(sqle2,sqle2);
            }
        }
        return results;
    }

    /**
     * Gets the documents accessed count for the user
     * @param ec
     * @return
     */
    
    public String documentsAccessCount (EOEditingContext ec)
    {
        return documentsAccessCount (ec, guid());
    }

    public String documentsAccessCount (EOEditingContext ec, String guid)
    {
    	// Sums the access counts of all content whose USERID is guid.
    	String query = "SELECT SUM(COUNT) AS CT FROM CONTENTMETRICS WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE USERID = '" + sqlLiteral(guid) + "')"; 
    	String docsAccessed = getQueryCount(ec, query);
    	// getQueryCount already returns an integer string; this parses it once more and keeps the
    	// integer part, so "12" stays "12".
    	Float f = new Float( Float.parseFloat( docsAccessed ) );
		docsAccessed = "" + f.intValue( );
		return docsAccessed;
    }
    
    /**
     * Get the count of documents authored by the user
     * @return
     */
    
    public String documentsAuthored (EOEditingContext ec)
    {
    	return documentsAuthored(ec, guid());
    }

    public String documentsAuthored (EOEditingContext ec, String guid)
    {
    	String query = "SELECT COUNT(*) AS CT FROM CONTENT WHERE USERID = '" + sqlLiteral(guid) + "'"; 
    	String docsAuthored = getQueryCount(ec, query);
    	return docsAuthored;
    }
    
    /**
     * Get the count of documents owned by the User
     * @return
     */
    
    public String documentsOwned (EOEditingContext ec)
    {
    	return documentsOwned(ec, guid());
    }

    public String documentsOwned (EOEditingContext ec, String guid)
    {
    	String query = "SELECT COUNT(*) AS CT FROM CONTENTTEXT WHERE LATESTVERSION ='Y' AND OWNERID = '" + sqlLiteral(guid) + "'";
    	String docsOwned = getQueryCount(ec, query);
    	return docsOwned;
    }
    
    /**
     * Get the count of the documents re-used by the User
     * @return documentsReuse
     */
    
    public String documentsReuseCount ( )
    {
    	return documentsReuseCount(guid());
    }
    
    public String documentsReuseCount (String guid)
    {
    	String docsReuse = null;
    	int count = 0;
    	try{
    	    // A SQL failure is logged and reported as "0".
    	    count = CaseLinkContent.countForUser(guid);
    	}catch(SQLException e){
    	    logger.error("Could not get the document reuse count for user "+guid);
    	}
    	docsReuse = Integer.toString(count);
    	return docsReuse;
    }
    
    /**
     * Get the documents value count of the User
     * @return documentsValue
     */
    
    public String documentsValue ( )
    {
    	return documentsValue(guid());
    }
    
    public String documentsValue (String guid)
    {
    	String docsValue = null;
    	int sum = 0;
    	try{
    	    // Unlike documentsReuseCount, a SQL failure here leaves the result as null instead of
    	    // "0".
    	    sum = CaseLinkContent.incidentValueSumForUser(guid);
    	    docsValue = Integer.toString( sum );
    	}catch(SQLException e){
    	    logger.error("Could not get the document value for the user "+guid);
    	}
    	
    	return docsValue;
    }

    
    /** 
     * Returns a query count.   
     * 
     * @param ec
     * @param query
     * @return
     */
    
    
    public String getQueryCount (EOEditingContext ec, String query)
    {
    	// "0" is the result when the value is null or cannot be converted.
    	String ret = "0";
    	NSArray arg = new NSArray(new String[]{"CT"});
    	// The query has to return its value in a column named CT. Only the first row is read,
    	// which fits the aggregate queries used here since they always yield one row.
    	arg = EOUtilities.rawRowsForSQL(ec,AbstractEO.modelName(),query, arg);
    	NSDictionary ndi = (NSDictionary)arg.objectAtIndex(0);
    	// interpreting first column as a string only using the resultCount
    	String str =  "" + ndi.objectForKey("CT");
    	if(str == null || str.indexOf("Null")>=0) return ret; 
		try
		{
			// The value is parsed as a Double and cut to an int, so a database that returns "12.0"
			// gives "12". Text that cannot be parsed is logged and "0" is returned.
			ret = new Double("" + str).intValue() + ""; 
		} catch (NumberFormatException e)
		{
			logger.error("couldn't convert the query count to an int. result="+str);
		}

    	return ret;
    }
    
    /**
     * Retrieves a list of content text items that are checked out by a user 
     * @return NSArray list of checked out content text items
     */
    
    public NSArray checkedOutList()
    {
    	NSArray results = null;
    	try{
    		NSMutableArray args = new NSMutableArray();
    		args.addObject(AbstractEO.equalsQualifier(ContentText.checkedOutByIdKey(), guid()));
    		args.addObject(AbstractEO.equalsQualifier(ContentText.latestVersionFlagKey(), AbstractEO.yes()));
    	        
    		// Only the latest version of each checked-out content text is returned. A database
    		// error is logged and gives null.
    		results = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(), new EOAndQualifier(args));
    	}
    	catch(CVDatabaseException e)
    	{
    		logger.error(e, e);
    	}

    	return results;
    }
    
    /**
     * Retrieves a list of all content texts that are checked out by a user
     * @return NSArray list of checked out content text items
     */
    
    public NSArray allCheckedOutContentText()
    {
    	NSArray results = null;
    	try{
    		NSMutableArray args = new NSMutableArray();
    		// Every version checked out by this user is returned, not only the latest.
    		args.addObject(AbstractEO.equalsQualifier(ContentText.checkedOutByIdKey(), guid()));
    	        
    		results = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(), new EOAndQualifier(args));
    	}
    	catch(CVDatabaseException e)
    	{
    		logger.error(e, e);
    	}

    	return results;
    }
    
    
    /**
     * Indiciate whether or not this user is assigned to this locale.
     * 
     * @param locale  The intended locale.
     * @return boolean value to indicate whether user is allowed to exist in the
     * designated locale.  True if they are and false if they are not (because 
     * that local is not in their array of locales.
     */
    public boolean hasLocale(Locale locale)
    {
    	return ( (this.locales() != null) && (this.locales().containsObject(locale)));
    }
    
    
    /**
     * Method to indicate whether a user has any of the super user, super admin,
     * super support or site admin roles.
     * 
     * @return  boolean whether or not user has one of these roles.
     */
    public boolean hasSuperRole()
    {
    	// Same four roles as isSuperUserOrAdminOrSupportOrSiteAdmin, checked in a different order.
    	return this.isSuperUser() ||
    		this.isSuperAdmin() ||
    		this.isSuperSupport() ||
    		this.hasSiteAdministratorRole();
    }
    
    /**
     * Counts all messages posted by a user.  
     * @param board discussion board to filter count by.
     * @param forum forum to filter count by.
     * @param topic topic to filter count by.
     * @param status message statuses to filter by.
     * @param locale The locale to use in retrieving the messages.
     * @param publishedOnly count published messages only.
     * @return Total number of messages posted by this user.
     */
    
    public int messageCountForUser(DiscussionBoard board, DBForum forum, DBTopic topic, NSArray status, Locale locale, boolean publishedOnly)
    {
    	// The locale is required. A null locale throws IllegalArgumentException before any query.
    	if(locale==null) throw new IllegalArgumentException("Locale can not be null");
    	
    	String boardID=null;
    	if(board!=null){
    		boardID=board.guid();
    	}
    	String forumID=null;
    	if(forum!=null){
    		forumID=forum.guid();
    	}
    	String topicID=null;
    	if(topic!=null){
    		topicID=topic.guid();
    	}
    	
    	return messageCountForUser(boardID, forumID, topicID, locale.guid(), status, publishedOnly );
    }

    private int messageCountForUser(String boardID, String forumID, String topicID, String localeID, NSArray status, boolean publishedOnly )
    {
		int result = 0;
	    
	    NSMutableArray args = new NSMutableArray();
	    // The most specific filter wins: a topic id hides forum and board, and a forum id hides
	    // board. With none of them, every message of this user in the locale is counted.
	    if(topicID!=null){
	    	args.addObject(equalsQualifier(DBMessage.topicIDNonClassKey(), topicID));
	    }
	    else{
	    	if(forumID!=null){
	    		args.addObject(equalsQualifier(DBMessage.topicForumIDNonClassKeypath(), forumID));
	    		DBMessage.topicForumCategoryIDKeypath();
	    	}
	    	else{
	    		if(boardID!=null){
	    			args.addObject(equalsQualifier(DBMessage.topicForumDiscussionBoardIDKeypath(), boardID));
	    		}
	    	}
	    }
		args.addObject(AbstractEO.equalsQualifier(DBMessage.userIDKey(), this.guid()));
		args.addObject(AbstractEO.equalsQualifier(DBMessage.localeIDNonClassKey(), localeID));
		if((status != null) && (status.count() > 0))
		{
			args.addObject(orQualifierForKeyAndArray(DBMessage.statusKey(), status));
		}
		
		if(publishedOnly)
		{
			// publishedOnly counts only messages whose published value is 1.
			args.addObject(AbstractEO.equalsQualifier(DBMessage.publishedKey(), new Integer(1)));
		}
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
	
		Number numResult = AbstractEO.countFunctionWithQualifier(editingContext(), DBMessage.eoEntityName(), qualifier);

		if(numResult != null){
		    result = numResult.intValue();
		}

		return result;
    }
    
    /**
     * Gets the number of topics for a given forum created by the user in a
     * particular locale
     * @param board - the discussion board to check for topic belonging to
     * @param forum - the forum to check for topic belonging to
     * @param locale - the locale to check topics for
     * @return the number of topic a user has created for a given forum and locale
     */
    public int topicCountForUser(DiscussionBoard board, DBForum forum, Locale locale){
    	// The locale is required here too. A forum id takes precedence over the board id.
    	if(locale==null) throw new IllegalArgumentException("Locale can not be null");
    	
    	String boardID=null;
    	if(board!=null){
    		boardID=board.guid();
    	}
    	String forumID=null;
    	if(forum!=null){
    		forumID=forum.guid();
    	}

    	return topicCountForUser(boardID, forumID, locale.guid());
    }

    private int topicCountForUser(String boardID, String forumID, String localeID){
    	int result = 0;
	    
	    NSMutableArray args = new NSMutableArray();
	    if(forumID!=null){
	    	args.addObject(equalsQualifier(DBTopic.forumIDNonClassKey(), forumID));
	    }
	    else{
	    	if(boardID!=null){
	    		args.addObject(equalsQualifier(DBTopic.forumDiscussionBoardIDKeypath(), boardID));
	    	}
	    }
		args.addObject(AbstractEO.equalsQualifier(DBTopic.userIDKey(), this.guid()));
		args.addObject(AbstractEO.equalsQualifier(DBTopic.localeIDNonClassKey(), localeID));
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
	
		Number numResult = AbstractEO.countFunctionWithQualifier(editingContext(), DBTopic.eoEntityName(), qualifier);

		if(numResult != null){
		    result = numResult.intValue();
		}

		return result;
    }

    /** 
     * Helper method to determine if the firstname, lastname is set to 
     * display. NOTE: reverse applies since showName field can be null.
     */
    public boolean showNameBool()
    {
    	// A null value counts as not shown.
    	return (( super.showName() != null) && (super.showName().intValue() == 1));
    }
    
    public void setShowName(boolean val) 
    {
        if (val) {
            super.setShowName(new Integer(1));
        } else {
            super.setShowName(new Integer(0));
        }
    }

    /** 
     * Helper method to determine if the email is set to 
     * display
     */
    public boolean showEmailBool()
    {
    	return (( super.showEmail() != null) && (super.showEmail().intValue() == 1));
    }
    
    public void setShowEmail(boolean val) 
    {
        if (val) {
            super.setShowEmail(new Integer(1));
        } else {
            super.setShowEmail(new Integer(0));
        }
    }
    
    /**
     * Helper method to determine whether the user chose to subscribe
     * to any topics they create.  If not set, this method will return 
     * false.
     * 
     * @return  true (AbstractEO.yes() if the user wishes to automatically
     *           subscribe to topics they create.
     */
    public boolean subscribeOnCreate()
    {
    	return ( (super.subscribeOnTopicCreation() != null) &&
    			(super.subscribeOnTopicCreation().equals(AbstractEO.yes())));
    }
    
    /**
     * Helper method to determine whether the user chose to subscribe
     * to any topics they respond to.  If not, this method will return 
     * false by default.
     * 
     * @return  true (AbstractEO.yes() if the user wishes to automatically
     *           subscribe to topics they respond to.
     */
    public boolean subscribeOnReply()
    {
    	return ( (super.subscribeOnTopicReply() != null) &&
    			(super.subscribeOnTopicReply().equals(AbstractEO.yes())));
    }
    
    /**
     * Helper method to determine if this user is banned from posting in the
     * Q&A application or not.
     * 
     * @return  true if this user is currently banned in the Q&A application.
     */
    public boolean isBanned()
    {
    	return (super.banUser() != null && super.banUser().intValue() == 1);
    }

    /**
     * Removes any ban this user might have on them in the Q&A application.
     */
    public void removeBan()
    {
    	// Lifting a ban also clears its end date.
    	super.setBanUser(new Integer(0));
    	super.setBanUntilDate(null);
    }

	/**
	 * Bans a user from the Q&A application for a designated number of days.
	 * 
	 * Note: if days is zero (0) then the untilDate is cleared.
	 * 
	 * @param days  Number of days for the ban.
	 */
	public void banUserForDays(int days)
	{
  		// let's not ban the guest user
		if (!this.isGuestUser())
		{
			// A days value of 0 bans the user with no end date. Any other value sets the end date
			// that many days from now.
			NSTimestamp untilDate = null;
			
			// add days to this date
			if (days != 0)
				untilDate = DateTimeUtils.daysAdjustedFromNow(days);
			
			this.setBanUser(new Integer(1));
			this.setBanUntilDate(untilDate);
		}
	}
	
	/**
	 * Method to get the workflow steps for this user, collected from the
	 * workflow steps of each of the user's security roles.
	 * This is returned as a unique array.
	 * 
	 * @return  A unique array of workflow steps for this user.
	 */
	public NSArray workflowStepsForUser()
	{
		NSMutableArray result=new NSMutableArray();

		if (securityRoles( ) !=null){
			for(Enumeration e=securityRoles( ).objectEnumerator();e.hasMoreElements();){
				SecurityRole role=(SecurityRole)e.nextElement();
				if (role.workflowSteps( ) !=null){
					for(Enumeration e2=role.workflowSteps( ).objectEnumerator();e2.hasMoreElements();){
						WorkflowStep  step=(WorkflowStep)e2.nextElement();
						// Steps reached through several roles are listed once, in first-seen
						// order.
						if(! result.containsObject(step)){
							result.addObject(step);
						}
					}
				}
			}
		}
		return(result);
	}
	
	/**
	 * Set the login of the UserInformation object to lower case
	 */
	public void setLogin(String val)
	{
		if ( val != null )
		{
			// Logins are always stored lower-cased, and every login lookup in this class
			// lower-cases its input to match.
			val = val.toLowerCase();
		}
		super.setLogin(val);
	}
	
	/**
	 * Removes a survey from having an email notification set.
	 */
	public void removeFromSurveysForEmailNotification(Survey survey)
	{
		super.removeFromSurveysForEmailNotification(survey);
	}
	
	/**
	 * Gets a list of users for a given SiteReferenceKey and
	 * locale, limited by NO. of returned objects.
	 * 
	 * @param ec
	 * @param refkey
	 * @param localeCode
	 * @param limit
	 * @return
	 */
	public static NSArray usersForSiteAndLocale(EOEditingContext ec, String refkey, String localeCode, int limit)
	{
		NSArray results= null;

		NSMutableArray args= new NSMutableArray();			
		args.addObject(AbstractEO.equalsQualifier(UserInformation.localeLocaleCodeKeypath(), localeCode));
		args.addObject(AbstractEO.equalsQualifier(UserInformation.ownerSiteReferenceKeyKeypath(), refkey));
		EOAndQualifier qualifierForSearch= new EOAndQualifier(args);	
		
		// No sort ordering is given, so which users fall within the limit is not fixed.
		results= fetchWithQualifierSortOrderingsAndLimit(ec, UserInformation.eoEntityName(),  
										qualifierForSearch, null, limit);

		return results;
	}
	
	/**
	 * Gets a list of users for a given SiteReferenceKey.
	 * 
	 * @param ec
	 * @param siteRefereceKey
	 * @param limit
	 * @return
	 */
	public static NSArray usersForSite(EOEditingContext ec, String siteRefereceKey, int limit)
	{
		NSArray results= null;
		
		NSMutableArray args= new NSMutableArray();			
		args.addObject(AbstractEO.equalsQualifier(ownerSiteReferenceKeyKeypath(), siteRefereceKey));
		EOAndQualifier qualifierForSearch= new EOAndQualifier(args);	
		
		results= AbstractEO.fetchWithQualifierSortOrderingsAndLimit(ec, UserInformation.eoEntityName(),  
										qualifierForSearch, null, limit);

		
		return results;
	}

	/**
	 * Gets a list of users for a given SiteReferenceKey, categoryReferenceKey,
	 * and a locale, limited by NO. of returned objects.
	 * 
	 * @param ec
	 * @param siteRefereceKey
	 * @param category
	 * @param localeCode
	 * @param limit
	 * @return
	 */
	public static NSArray usersForSiteAndCategoryAndLocale(EOEditingContext ec, 
			String siteRefereceKey, String category, String localeCode, int limit)
	{
		NSArray results= null;

		NSMutableArray args= new NSMutableArray();			
		args.addObject(AbstractEO.equalsQualifier(UserInformation.userCategoryListCategoryReferenceKeyKeypath(), category));	
		args.addObject(AbstractEO.equalsQualifier(UserInformation.ownerSiteReferenceKeyKeypath(), siteRefereceKey));
		args.addObject(AbstractEO.equalsQualifier(UserInformation.localeLocaleCodeKeypath(), localeCode));
		EOAndQualifier qualifierForSearch= new EOAndQualifier(args);	
		
		results= AbstractEO.fetchWithQualifierSortOrderingsAndLimit(ec, UserInformation.eoEntityName(),  
										qualifierForSearch, null, limit);

		return results;
	}

	/**
	 * Gets a list of users for a given Skill
	 * 
	 * @param ec
	 * @param site
	 * @param tag
	 * @param limit
	 * @return
	 */
	public static NSArray usersForSiteAndCategory(EOEditingContext ec, 
			Site site, Tag tag, int limit)
	{
		NSArray results= null;

		NSMutableArray args= new NSMutableArray();			
		args.addObject(AbstractEO.equalsQualifier(userCategoryListCategoryKeypath(), tag));	
		args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
		EOAndQualifier qualifierForSearch= new EOAndQualifier(args);	
		
		results= AbstractEO.fetchWithQualifierSortOrderingsAndLimit(ec, UserInformation.eoEntityName(),  
										qualifierForSearch, null, limit);

		return results;
	}

	/**
	 * Gets a list of users for a given SiteReferenceKey and 
	 * CategoryReferenceKey, limited by NO. of returned objects.
	 * 
	 * @param ec
	 * @param repositoryReferenceKey
	 * @param categoryReferenceKey
	 * @param limit
	 * @return
	 */
	public static NSArray usersForSiteAndCategory(EOEditingContext ec, 
			String repositoryReferenceKey, String categoryReferenceKey, int limit)
	{
		NSArray results= null;

		NSMutableArray args= new NSMutableArray();			
		args.addObject(AbstractEO.equalsQualifier(userCategoryListCategoryReferenceKeyKeypath(), categoryReferenceKey));	
		args.addObject(AbstractEO.equalsQualifier(ownerSiteReferenceKeyKeypath(), repositoryReferenceKey));
		EOAndQualifier qualifierForSearch= new EOAndQualifier(args);	
		
		results= AbstractEO.fetchWithQualifierSortOrderingsAndLimit(ec, UserInformation.eoEntityName(),  
										qualifierForSearch, null, limit);

		return results;
	}
	
	public void addSecurityRoleWithReferenceKey(String securityRoleReferenceKey, Site site)
			throws CVValidationException, CVDatabaseException {
		SecurityRole securityRole = null;
		if(StringUtils.isNotNull(securityRoleReferenceKey) &&
				site != null) {
			// The reference key is trimmed before lookup, and a key that resolves to no role is
			// rejected.
			securityRole = SecurityRole.forReferenceKey(editingContext(), securityRoleReferenceKey.trim(), site);
			if(securityRole != null)
			{
				addSecurityRole(securityRole);
			}
			else
			{
				String message = String.format("Unable to resolve SecurityRole object identified by referenceKey [%s]", securityRoleReferenceKey);				
				CVValidationException e = new CVValidationException(message);
				e.appendLogInfo(message);
				throw e;
			}
		} else {
			// The message names every missing argument, so a null key and a null site are both
			// reported.
			StringBuffer messageBuffer = new StringBuffer();
			if(securityRoleReferenceKey == null || StringUtils.isEmpty(securityRoleReferenceKey)){ 
				messageBuffer.append(String.format("SecurityRole referenceKey must be a non-null/non-empty value [%s]", 
								securityRoleReferenceKey == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void addSecurityRolesWithReferenceKeys(String[] securityRoleReferenceKeys, Site site)
			throws CVDatabaseException, CVValidationException {
		if(securityRoleReferenceKeys != null &&
				securityRoleReferenceKeys.length > 0) {	
				
			// Keys are processed in order and processing stops at the first failure. Roles added
			// before that failure stay added.
			for(String role : securityRoleReferenceKeys) {
				addSecurityRoleWithReferenceKey(role, site);
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(securityRoleReferenceKeys == null || securityRoleReferenceKeys.length == 0) { 
				messageBuffer.append(String.format("SecurityRole referenceKey String array must not be a non-null/non-empty value [%s]", 
								securityRoleReferenceKeys == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void addSecurityRole(SecurityRole securityRole) throws CVValidationException {
		if(securityRole != null) {
			addObjectToBothSidesOfRelationshipWithKey(securityRole, securityRolesKey());
		} else {
			String message = "SecurityRole must not be null";
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteSecurityRole(SecurityRole securityRole) throws CVValidationException {
		if(securityRole != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(securityRole, securityRolesKey());
		} else {
			String message = "SecurityRole must not be null";
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteSecurityRoles(NSArray<SecurityRole> securityRoles) throws CVValidationException {
		// Each role is removed in turn. A null or empty array is rejected before any removal.
		if(securityRoles != null && securityRoles.size() > 0) {
			for(SecurityRole role : securityRoles) {
				deleteSecurityRole(role);
			}
		} else {
			String message = String.format("SecurityRole array must not be a non-null/non-empty value [%s]", 
							securityRoles == null ? "null" : "empty");				
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteSecurityRolesWithReferenceKeys(String[] securityRoleReferenceKeys, Site site)
			throws CVDatabaseException, CVValidationException {
		if(securityRoleReferenceKeys != null &&
				securityRoleReferenceKeys.length > 0) {	

			for(String role : securityRoleReferenceKeys) {
				deleteSecurityRoleWithReferenceKey(role, site);
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(securityRoleReferenceKeys == null || securityRoleReferenceKeys.length == 0) { 
				messageBuffer.append(String.format("SecurityRole referenceKey String array must not be a non-null/non-empty value [%s]", 
								securityRoleReferenceKeys == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void deleteSecurityRoleWithReferenceKey(String securityRoleReferenceKey, Site site)
			throws CVDatabaseException, CVValidationException {
		SecurityRole securityRole = null;
		if(StringUtils.isNotNull(securityRoleReferenceKey) &&
				site != null) {
			securityRole = SecurityRole.forReferenceKey(editingContext(), securityRoleReferenceKey.trim(), site);
			if(securityRole != null)
			{
				deleteSecurityRole(securityRole);
			}
			else
			{
				String message = String.format("Unable to resolve SecurityRole object identified by referenceKey [%s]", securityRoleReferenceKey);				
				CVValidationException e = new CVValidationException(message);
				e.appendLogInfo(message);
				throw e;
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(securityRoleReferenceKey == null || StringUtils.isEmpty(securityRoleReferenceKey)){ 
				messageBuffer.append(String.format("SecurityRole referenceKey must be a non-null/non-empty value [%s]", 
								securityRoleReferenceKey == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}
 
	public void addView(String viewReferenceKey, Site rootSite)
			throws CVDatabaseException, CVValidationException {

		if(StringUtils.isNotNull(viewReferenceKey) && rootSite != null) {
			Site view = Site.siteFromRefKey(editingContext(), rootSite, viewReferenceKey);
			if(view != null)
			{
				addObjectToBothSidesOfRelationshipWithKey(view, viewsKey());
			}
			else
			{
				String message = String.format("Unable to resolve View object identified by referenceKey [%s]", viewReferenceKey);				
				CVValidationException e = new CVValidationException(message);
				e.appendLogInfo(message);
				throw e;
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(viewReferenceKey == null || StringUtils.isEmpty(viewReferenceKey)){ 
				messageBuffer.append(String.format("View referenceKey must be a non-null/non-empty value [%s]", 
								viewReferenceKey == null ? "null" : "empty"));				
			}

			if(rootSite == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void addViews(String[] viewReferenceKeys, Site rootSite)
			throws CVDatabaseException, CVValidationException {
		if(viewReferenceKeys != null &&
				viewReferenceKeys.length > 0) {	
			for(String viewReferenceKey : viewReferenceKeys) {
				addView(viewReferenceKey, rootSite);
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(viewReferenceKeys == null || viewReferenceKeys.length == 0) { 
				messageBuffer.append(String.format("View referenceKey String array must not be a non-null/non-empty value [%s]", 
								viewReferenceKeys == null ? "null" : "empty"));				
			}

			if(rootSite == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void addView(Site view) throws CVValidationException {
		if(view != null) {
			addObjectToBothSidesOfRelationshipWithKey(view, viewsKey());
		} else {
			String message = "View must not be null";
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void addViews(NSArray<Site> views) throws CVValidationException {
		if(views != null && views.size() > 0) {
			for(Site view : views) {
				// Null entries are skipped, but a null or empty array is rejected.
				if(view != null) {
					addView(view);
				}
			}
		} else {
			String message = String.format("View array must not be a non-null/non-empty value [%s]", 
							views == null ? "null" : "empty");				
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteView(Site view) throws CVValidationException {
		if(view != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(view, viewsKey());
		} else {
			String message = "View must not be null";
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteView(String viewReferenceKey, Site rootSite)
			throws CVDatabaseException, CVValidationException {
		if(StringUtils.isNotNull(viewReferenceKey) && rootSite != null) {
			Site view = Site.siteFromRefKey(editingContext(), rootSite, viewReferenceKey);
			if(view != null)
			{
				deleteView(view);
			}
			else
			{
				String message = String.format("Unable to resolve View object identified by referenceKey [%s]", viewReferenceKey);				
				CVValidationException e = new CVValidationException(message);
				e.appendLogInfo(message);
				throw e;
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(viewReferenceKey == null || StringUtils.isEmpty(viewReferenceKey)){ 
				messageBuffer.append(String.format("View referenceKey must be a non-null/non-empty value [%s]", 
								viewReferenceKey == null ? "null" : "empty"));				
			}

			if(rootSite == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void deleteViews(NSArray<Site> views) throws CVValidationException {
		if(views != null && views.size() > 0) {
			for(Site view : views) {
				if(view != null) {
					deleteView(view);
				}
			}
		} else {
			String message = String.format("View array must not be a non-null/non-empty value [%s]", 
							views == null ? "null" : "empty");				
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void addSkill(String skillReferenceKey, Site site)
			throws CVDatabaseException, CVValidationException {
		if(StringUtils.isNotNull(skillReferenceKey) && site != null) {
			// A reference key that does not resolve to a subject tag in the site is rejected.
			Tag tag = Tag.subjectTagForReferenceKeyInDomain(editingContext(), skillReferenceKey, site);
			if(tag != null) {
				addSkill(tag);
			} else {
				String message = String.format("Unable to resolve Skill object identified by referenceKey [%s]", skillReferenceKey);				
				CVValidationException e = new CVValidationException(message);
				e.appendLogInfo(message);
				throw e;
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(skillReferenceKey == null || StringUtils.isEmpty(skillReferenceKey)){ 
				messageBuffer.append(String.format("Skill referenceKey must be a non-null/non-empty value [%s]", 
								skillReferenceKey == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void addSkills(String[] skillReferenceKeys, Site site)
			throws CVDatabaseException, CVValidationException {
		if(skillReferenceKeys != null &&
				skillReferenceKeys.length > 0) {	
			for(String skill : skillReferenceKeys) {
				addSkill(skill, site);
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(skillReferenceKeys == null || skillReferenceKeys.length == 0) { 
				messageBuffer.append(String.format("Skill referenceKey String array must not be a non-null/non-empty value [%s]", 
								skillReferenceKeys == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void addSkill(Tag skill) throws CVValidationException {
		if(skill != null) {
			// Skills are stored in the assignedCategories relationship.
			addObjectToBothSidesOfRelationshipWithKey(skill, assignedCategoriesKey());
		} else {
			String message = "Skill must not be null";
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void addSkills(NSArray<Tag> skills) throws CVValidationException {
		if(skills != null && skills.size() > 0) {
			for(Tag skill : skills) {
				if(skill != null) {
					addSkill(skill);
				}
			}
		} else {
			String message = String.format("Skill array must not be a non-null/non-empty value [%s]", 
							skills == null ? "null" : "empty");				
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteSkill(String skillReferenceKey, Site site)
			throws CVDatabaseException, CVValidationException {
		if(StringUtils.isNotNull(skillReferenceKey) && site != null) {
			Tag tag = Tag.subjectTagForReferenceKeyInDomain(editingContext(), skillReferenceKey, site);
			if(tag != null) {
				deleteSkill(tag);
			} else {
				String message = String.format("Unable to resolve Skill object identified by referenceKey [%s]", skillReferenceKey);				
				CVValidationException e = new CVValidationException(message);
				e.appendLogInfo(message);
				throw e;
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(skillReferenceKey == null || StringUtils.isEmpty(skillReferenceKey)){ 
				messageBuffer.append(String.format("Skill referenceKey must be a non-null/non-empty value [%s]", 
								skillReferenceKey == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}

	public void deleteSkill(Tag skill) throws CVValidationException {
		if(skill != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(skill, assignedCategoriesKey());
		} else {
			String message = "Skill must not be null";
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteSkills(NSArray<Tag> skills) throws CVValidationException {
		if(skills != null && skills.size() > 0) {
			for(Tag skill : skills) {
				if(skill != null) {
					deleteSkill(skill);
				}
			}
		} else {
			String message = String.format("Skill array must not be a non-null/non-empty value [%s]", 
							skills == null ? "null" : "empty");				
			CVValidationException e = new CVValidationException(message);
			e.appendLogInfo(message);
			throw e;
		}
	}

	public void deleteSkills(String[] skillReferenceKeys, Site site)
			throws CVDatabaseException, CVValidationException {
		if(skillReferenceKeys != null &&
				skillReferenceKeys.length > 0) {	
			for(String skillReferenceKey : skillReferenceKeys) {
				deleteSkill(skillReferenceKey, site);
			}
		} else {
			StringBuffer messageBuffer = new StringBuffer();
			if(skillReferenceKeys == null || skillReferenceKeys.length == 0) { 
				messageBuffer.append(String.format("Skill referenceKey String array must not be a non-null/non-empty value [%s]", 
								skillReferenceKeys == null ? "null" : "empty"));				
			}

			if(site == null) {
				messageBuffer.append("Site parameter must not be null");
			}

			CVValidationException e = new CVValidationException(messageBuffer.toString());
			e.appendLogInfo(messageBuffer.toString());
			throw e;
		}
	}
	
	public static UserInformation getLastUserToTranslateContentText(EOEditingContext ec, ContentText contentText, Locale locale)
	{		
		UserInformation user = null;
		NSArray history		 = null;
		NSMutableArray args  = new NSMutableArray();
			
		try
		{			
			args.addObject(AbstractEO.equalsQualifier(ContentHistory.contentIDNonClassKey(), contentText.content().guid()));
			args.addObject(AbstractEO.equalsQualifier(ContentHistory.contentTextLocaleIDKeypath(), locale.guid()));
			args.addObject(AbstractEO.equalsQualifier(ContentHistory.descLookupCodeKey(), LookupCode.contentHistoryLocalizedCode(ec)));
					
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			
			// Only history entries with the localized code, for this content and locale, are
			// considered.
			history = AbstractEO.fetchWithQualifier(ec, ContentHistory.eoEntityName(), qualifierToUse);		
						
			if(history != null && history.count() > 0){
				
				// Newest first: by major version, then minor version, then date added, all
				// descending. The first entry after sorting is the latest translator.
				Object[] orderings = { 
				        EOSortOrdering.sortOrderingWithKey(ContentHistory.contentTextMajorVersionKeypath(), EOSortOrdering.CompareCaseInsensitiveDescending),
						EOSortOrdering.sortOrderingWithKey(ContentHistory.contentTextMinorVersionKeypath(), EOSortOrdering.CompareCaseInsensitiveDescending),						
						EOSortOrdering.sortOrderingWithKey(ContentHistory.dateAddedKey(),	EOSortOrdering.CompareCaseInsensitiveDescending)};
				
				 history = EOSortOrdering.sortedArrayUsingKeyOrderArray(history,	new NSArray(orderings));
				 user = ((ContentHistory)history.objectAtIndex(0)).userInformation();
			}
						
		}
		catch (CVDatabaseException e)
		{
		  logger.error(e, e);
		}
		
		return user;
	}
    
	/**
	 * Gets a total number of admin users for a domain.
	 */
	public static int numberOfAdminUsersForDomain(EOEditingContext editingContext, Site site, NSArray status) 
	{
		// site must not be null, because its guid is read before counting.
		return numberOfUsersForDomain(editingContext, site.guid(), UserType.ADMIN, status);
	}
	
	/**
	 * Gets a total number of web users for a domain.  Excluding the guest user
	 * 
	 * @param editingContext
	 * @param site
	 * @param status
	 * @return
	 */
	public static int numberOfWebUsersForDomain(EOEditingContext editingContext, Site site, NSArray status) 
	{
		return numberOfUsersForDomain(editingContext, site.guid(), UserType.WEB, status);
	}
	
	/**
	 * Gets a total number of users for a domain.  Returns ALL users including guest
	 * users
	 * 
	 * @param editingContext
	 * @param site
	 * @param status
	 * @return
	 */
	public static int numberOfUsersForDomain(EOEditingContext editingContext, Site site, NSArray status) 
	{
		return numberOfUsersForDomain(editingContext, site.guid(), UserType.ALL, status);
	}
	
	/**
	 * Counts the users of the site with the given id, by user type and status.
	 */
	private static int numberOfUsersForDomain(EOEditingContext ec, String siteID, UserType type, NSArray status) 
	{
		int count 						= 0;
		NSMutableArray<EOQualifier> args  = new NSMutableArray<EOQualifier>();
		
		args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(),siteID));
		
		
		// WEB excludes admins and the guest login. ADMIN keeps only admins. ALL adds no filter, so
		// it counts both, the guest included.
		if (type == UserType.WEB)
		{
			args.addObject(equalsQualifier(adminUserKey(), AbstractEO.no()));
			args.addObject(notEqualsQualifier(loginKey(),UserInformation.guestUserID()));
		}
		else if (type == UserType.ADMIN)
		{
			args.addObject(equalsQualifier(adminUserKey(),AbstractEO.yes()));
		}
		else if (type == UserType.ALL)
		{
			
		}
		
		// A null status counts every status. Otherwise only "Y", "L" and "N" in the list are
		// turned into filters, and other values such as "M" are ignored.
		if (status != null)
		{
			NSMutableArray<EOQualifier> statusQualifier = new NSMutableArray<EOQualifier>();
			
			if (status.contains(UserInformation.ACCOUNT_ACTIVE))
			{
				statusQualifier.addObject(equalsQualifier(activeKey(),UserInformation.ACCOUNT_ACTIVE));
			}
			
			if (status.contains(UserInformation.ACCOUNT_LOCKED))
			{
				statusQualifier.addObject(equalsQualifier(activeKey(),UserInformation.ACCOUNT_LOCKED));
			}
			
			if (status.contains(UserInformation.ACCOUNT_INACTIVE))
			{
				statusQualifier.addObject(equalsQualifier(activeKey(),UserInformation.ACCOUNT_INACTIVE));
			}
		
			EOOrQualifier orQualifier = new EOOrQualifier(statusQualifier);
			
			args.addObject(orQualifier);
		}
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
		
		Number numResult = AbstractEO.countFunctionWithQualifier(ec, eoEntityName(), qualifier);
		if (numResult != null)
		{
			count = numResult.intValue();
		}
		
		return count;
	}
	
	/**
	 * Gets the active users of a repository with an active, not yet ended
	 * subscription and the subscription schedule that matches the delay.
	 * 
	 * Note: 
	 * Any delay < 1440 - schedule 1
	 * Any delay >= 1440 and < 2880 - schedule 2
	 * Any delay >= 2880 and < 10080 - schedule 3
	 * Any delay >= 10080 - schedule 4
	 */
	public static NSArray<UserInformation> usersWithScheduleAndSubscriptions(EOEditingContext ec, Site repository, Integer delay) 
		throws CVDatabaseException
	{
		NSArray<UserInformation> result = null;  
		
		// The delay picks the subscription schedule: below 1440 is 1, from 1440 to 2879 is 2, from
		// 2880 to 10079 is 3, and 10080 or more is 4. For example a delay of 2000 selects schedule
		// 2, and any negative delay selects 1. A null delay throws a NullPointerException.
		if(delay.intValue() < 1440){
			result = fetchUsersWithScheduleAndSubscriptions(ec, repository, 1);
		} else if(delay.intValue() < 2880 && delay.intValue() >= 1440){
			result = fetchUsersWithScheduleAndSubscriptions(ec, repository, 2);
		} else if(delay.intValue() < 10080 && delay.intValue() >= 2880){
			result = fetchUsersWithScheduleAndSubscriptions(ec, repository, 3);
		} else if( delay.intValue() >= 10080 ) {
			result = fetchUsersWithScheduleAndSubscriptions(ec, repository, 4);
		}
		
		return result;
	}
	  
	/**
	 * Active users of repository with the given subscription schedule and at least one current
	 * subscription.
	 */
	private static NSArray fetchUsersWithScheduleAndSubscriptions(EOEditingContext ec, Site repository, int subscriptionSchedule) 
		throws CVDatabaseException
	{
		NSMutableArray args = new NSMutableArray();
		
		args.addObject(equalsQualifier(ownerSiteKey(), repository));
		args.addObject(equalsQualifier(activeKey(), AbstractEO.yes()));
		args.addObject(equalsQualifier(subscriptionScheduleKey(), subscriptionSchedule));
		args.addObject(equalsQualifier(subscriptionsActiveKeypath(), AbstractEO.yes()));
		// Only subscriptions that are active and whose end date is still in the future count.
		args.addObject(greaterThanQualifier(subscriptionsEndDateKeypath(), new NSTimestamp()));
		
		return fetchWithQualifier(ec, UserInformation.eoEntityName(), new EOAndQualifier(args), true);
	}
	
	/**
	 * Returns the sites the user may work in.
	 */
	public static NSArray<Site> allowedSitesForUser(UserInformation user)
	{
		NSMutableArray<Site> allowedSites = new NSMutableArray<Site>();
		
		if(user.isSuperUserOrAdminOrSupportOrSiteAdmin())
		{
			// The NSMutableArray(Object) constructor makes a one-element array, so elevated users
			// get only their owner site. Other users get their assigned views.
			allowedSites = new NSMutableArray(user.ownerSite());
		}
		else
		{
			allowedSites.addAll(user.views());
		}
		
		return allowedSites;
	}
	
	 public void setExtendedProperties(String val){
	        // Only the first UserProperty holds the extended properties. Without one, the value is
	        // dropped silently.
	        if(userPropertyList() != null && userPropertyList().count() > 0){
	            UserProperty property = (UserProperty)userPropertyList().objectAtIndex(0);
	            property.setXmlContent(val);
	        }
	    }
	    
    public String extendedProperties(){
        String result = null;

        if(userPropertyList() != null && userPropertyList().count() > 0){
            UserProperty property = (UserProperty)userPropertyList().objectAtIndex(0);
            result = property.xmlContent();
        }
        
        return result;
    }
	    
	/**
	 * Get the list of users associated with a security role.
	 * @param ec
	 * @param role
	 */
	public static NSArray<UserInformation> usersForSecurityRole (EOEditingContext ec, SecurityRole role)
	throws CVDatabaseException {
		
		NSArray<UserInformation> results = new NSArray<UserInformation>();
		
		try {
			// A null role gives an empty array, never null.
			if (role != null){
				NSMutableArray userArgs = new NSMutableArray();
				userArgs.addObject(equalsQualifier(UserInformation.securityRolesKey(), role));
				
				results = fetchWithQualifier(ec, UserInformation.eoEntityName(), 
						new EOAndQualifier(userArgs), true);
			}
		} catch (CVDatabaseException e) {
			logger.error(e,e);
			throw e;
		}
	
		return results;
	}
	
	/**
	 * Find an intersection of views between two users.  This means that for the two
	 * users, the views of this user is what is returned.
	 * 
	 * @param otherUser   Other user object for comparing.
	 * @param repository which represents root node
	 * @return Collection of views between the two views.
	 */
	public Collection<Site> intersectionOfViews(UserInformation otherUser, Site repository)
	{
		boolean iAmAdmin	= this.isSuperUserOrAdminOrSupportOrSiteAdmin();
		Collection<Site> intersection = new ArrayList<Site>();
		// An elevated user starts from every site in the repository family. Others start from
		// their own views including children.
		NSArray<Site> myViews = ((iAmAdmin) ? repository.allSitesInFamily() :
			this.views(true));
		
		// When the other user is missing, elevated or the same user, this user's own views are
		// returned unchanged.
		if ((otherUser != null) && 
			(otherUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) &&
			(this.equals(otherUser) == false))
		{
			NSArray<Site> otherUsersViews = otherUser.views(true);
			
			if (iAmAdmin)
			{
				intersection.addAll(otherUsersViews);
			}
			else
			{
				// For each related pair the parent view is kept when it belongs to the other user;
				// otherwise this user's view is kept. Each view is added only once.
				for (Site myView : myViews)
				{
					for (Site otherUsersView : otherUsersViews)
					{
						if (myView.isRelated(otherUsersView))
						{
							Site intersectedView = null;
							
							// if the other user's view is a parent,
							// use it.  Otherwise, use the child.
							if (otherUsersView.isParent(myView))
							{
								intersectedView = otherUsersView;
							}
							else
							{
								intersectedView = myView;
							}
							
							// add it.
							if (intersection.contains(intersectedView) == false)
								intersection.add(intersectedView);
						}
					}
				}
			}
		}
		else
		{
			// other user views is either null, is an admin, or is me.
			// Therefore, use my views. 
			intersection.addAll(myViews);
		}
		
		return intersection;
	}
	
	/**
	 * Find an intersection of skills between two users.  This means that for the two
	 * users, the skills of this user is what is returned.
	 * 
	 * @param otherUser   Other user object for comparing.
	 * @return Collection of skills in common between the two views.
	 */
	public Collection<Tag> intersectionOfSkills(UserInformation otherUser, Site repository)
	{
		Collection<Tag> intersection = new ArrayList<Tag>();
		NSArray<Tag> mySkills = null;
		// Elevated users start from the repository's parent subject tags, falling back to their
		// assigned categories if that lookup fails.
		if (this.isSuperUserOrAdminOrSupportOrSiteAdmin())
		{
			try
			{
				mySkills = Tag.parentSubjectTagsForSite(this.editingContext(), repository);
			}
			catch(CVDatabaseException cvdbe)
			{
				logger.error("Unable to get skills for admin user: " + cvdbe, cvdbe);
				mySkills = this.assignedCategories();
			}
		}
		else
		{
			mySkills = this.assignedCategories();
		}
		 
		
		if ((otherUser != null) && 
			(otherUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) &&
			(this.equals(otherUser) == false))
		{
			NSArray<Tag> otherUsersSkills = otherUser.assignedCategories();
			
			if (this.isSuperUserOrAdminOrSupportOrSiteAdmin())
			{
				intersection.addAll(otherUsersSkills);
			}
			else
			{
				for (Tag mySkill : mySkills)
				{
					for (Tag otherUsersSkill : otherUsersSkills)
					{
						if (mySkill.isRelated(otherUsersSkill))
						{
							Tag intersectedSkill = null;
							
							// if the other user's skill is a parent,
							// use it.  Otherwise, use the child.
							if (otherUsersSkill.isParent(mySkill))
							{
								intersectedSkill = otherUsersSkill;
							}
							else
							{
								intersectedSkill = mySkill;
							}
							
							// add it.
							if (intersection.contains(intersectedSkill) == false)
								intersection.add(intersectedSkill);
						}
					}
				}
			}
		}
		else
		{
			// other user skills is either null, is an admin, or is me.
			// Therefore, use my skills. 
			intersection.addAll(mySkills);
		}
		
		return intersection;
	}
	
	/**
	 * Find an intersection of locales in a repository between two users.  This means that for the two
	 * users, the locales of this user is what is returned.
	 * 
	 * @param otherUser   Other user object for comparing.
	 * @param repository Repository to lookup locales on.
	 * @return Collection of Locale in common between the two views.
	 */
	public Collection<Locale> intersectionOfLocalesInRepository(UserInformation otherUser, Site repository)
	{
		boolean iAmAdmin	= this.isSuperUserOrAdminOrSupportOrSiteAdmin();
		Collection<Locale> intersection = new ArrayList<Locale>();
		NSArray myLocales   = ((iAmAdmin) ? repository.availableLocales() :
			this.locales());
		
		if ((otherUser != null) && 
			(otherUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) &&
			(this.equals(otherUser) == false))
		{
			NSArray<Locale> otherUsersLocales = otherUser.locales();
			
			if (iAmAdmin)
			{
				intersection.addAll(otherUsersLocales);
			}
			else
			{
				// Plain membership test, keeping this user's locale order.
				for (Object myLocale : myLocales)
				{
					if (otherUsersLocales.contains(myLocale))
						intersection.add((Locale)myLocale);
				}
			}
		}
		else
		{
			// other user locales is either null, is an admin, or is me.
			// Therefore, use my locales. 
			intersection.addAll(myLocales);
		}
		
		return intersection;
	}
	
	/**
	 * Find and return an intersection between the set of
	 * ContentChannelPrivileges of two users.  The users
	 * set of channel privileges will be returned.
	 * 
	 * @param otherUser   Other user object for comparing.
	 * @param repository Repository to lookup content channel privileges on.
	 * @return  Collection of privileges.
	 * @throws CVDatabaseException
	 */
	public Collection<ContentChannelPrivilege> intersectionOfChannelPrivileges(UserInformation otherUser, Site repository)
		throws CVDatabaseException
	{
		Collection<ContentChannelPrivilege> intersection = new ArrayList<ContentChannelPrivilege> ();
		NSArray<ContentChannelPrivilege> myChannelPrivileges = null;
		// Elevated users start from every channel privilege assigned in the repository.
		if (this.isSuperUserOrAdminOrSupportOrSiteAdmin()){
			myChannelPrivileges = repository.allContentChannelPrivilegesAssignedInRepository();
		} else {
			myChannelPrivileges = this.contentChannelPrivilegesForUser();
		}
		
		if ((otherUser != null) && 
			(otherUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) &&
			(this.equals(otherUser) == false))
		{
			NSArray<ContentChannelPrivilege> otherUsersChannelPrivileges = otherUser.contentChannelPrivilegesForUser();
			
			if (this.isSuperUserOrAdminOrSupportOrSiteAdmin())
			{
				intersection.addAll(otherUsersChannelPrivileges);
			}
			else if ((myChannelPrivileges != null) && (otherUsersChannelPrivileges != null) )
			{
				for (ContentChannelPrivilege myChannelPrivilege : myChannelPrivileges)
				{
					if (otherUsersChannelPrivileges.contains(myChannelPrivilege))
						intersection.add(myChannelPrivilege);
				}
			}
		}
		else
		{
			// other user ContentChannelPrivileges is either null, is an admin, or is me.
			// Therefore, use my ContentChannelPrivileges. 
			intersection.addAll(myChannelPrivileges);
		}
		
		return intersection;
	}
	
	/**
	 * Find and return an intersection between the set of
	 * WorkflowSteps of two users.  The users
	 * set of workflow steps will be returned.
	 * 
	 * @param otherUser   Other user object for comparing.
	 * @param repository Repository to lookup steps on.
	 * @return  Collection of steps.
	 * @throws CVDatabaseException
	 */
	public Collection<WorkflowStep> intersectionOfWorkflowSteps(UserInformation otherUser, Site repository)
		throws CVDatabaseException
	{
		Collection<WorkflowStep> intersection = new ArrayList<WorkflowStep> ();
		NSArray<WorkflowStep> myWorkflowSteps = null;
		// Elevated users start from every workflow step in the repository.
		if (this.isSuperUserOrAdminOrSupportOrSiteAdmin()){
			myWorkflowSteps = repository.allWorkflowStepsInRepository();
		} else {
			myWorkflowSteps = this.workflowStepsForUser();
		}
		
		if ((otherUser != null) && 
			(otherUser.isSuperUserOrAdminOrSupportOrSiteAdmin() == false) &&
			(this.equals(otherUser) == false))
		{
			NSArray<WorkflowStep> otherUsersWorkflowSteps = otherUser.workflowStepsForUser();
			
			if (this.isSuperUserOrAdminOrSupportOrSiteAdmin())
			{
				intersection.addAll(otherUsersWorkflowSteps);
			}
			else if ((myWorkflowSteps != null) && (otherUsersWorkflowSteps != null) )
			{
				for (WorkflowStep myWorkflowStep : myWorkflowSteps)
				{
					if (otherUsersWorkflowSteps.contains(myWorkflowStep))
						intersection.add(myWorkflowStep);
				}
			}
		}
		else
		{
			// other user WorkflowSteps is either null, is an admin, or is me.
			// Therefore, use my WorkflowSteps. 
			intersection.addAll(myWorkflowSteps);
		}
		return intersection;
	}
	
	/**
	 * Determines if the calling user can publish content to 
	 * the specified channel and locale.
	 * 
	 * @param channel
	 * @param locale
	 * @return
	 * @throws CVDatabaseException
	 */
	public boolean canPublishInContentChannelAndLocale(ContentChannel channel, Locale locale)
			throws CVDatabaseException {
		boolean result = false;
		
		// The locale is checked only for ordinary publishers. Elevated users and master publishers
		// may publish in any locale.
		if ((channel != null) && (locale != null) &&
			(this.isSuperUserOrAdminOrSupportOrSiteAdmin() || channel.userIsMasterPublisher(this)
			|| (channel.userCanPublish(this) && (this.hasLocale(locale)))))
		{
			result = true;
		}
		
		return result;
	}

	/**
	 * Returns the total number of allowed Views for this UserInformation object from the USERSITE join table,
	 * including all children of the assigned views.
	 * 
	 * @param ec - EOEditingContext
	 * @return total number of allowed Views.
	 */
	
	public int numberOfAllowedViews(EOEditingContext ec)
	{
		int count = 0;
		StringBuilder sb = new StringBuilder();
		
		// DISTINCT counts a site once even when several assigned views cover it. A user assigned
		// both a view and one of its child sites therefore counts that child once.
		sb.append("SELECT COUNT(DISTINCT S2.OBJECTID) as COUNT ");
		sb.append("FROM USERINFORMATION U1, USERSITE US1, SITE S1, SITE S2 ");
		sb.append("WHERE U1.RECORDID = US1.USERID ");
		sb.append("AND US1.SITEID = S1.RECORDID ");
		// Both ids go through sqlLiteral because they are placed in quoted literals.
		sb.append("AND U1.RECORDID = '" + sqlLiteral(this.guid()) + "' ");
		sb.append("AND U1.OWNERSITEID = '" + sqlLiteral(this.ownerSite().guid()) + "' ");
		// Every site whose objectID starts with an assigned view's objectID is counted, the view
		// itself included.
		sb.append("AND S2.OBJECTID LIKE S1.OBJECTID" + DataBaseTypes.concatenationCharacter() + "'%'");
				
		NSArray<NSDictionary> rawRows = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sb.toString(), null);
		
		if(rawRows != null && rawRows.count() > 0)
		{
			NSDictionary dict = rawRows.objectAtIndex(0);
			Number resultNumber = (Number) dict.objectForKey("COUNT");
			
			if(resultNumber != null)
			{
				count = resultNumber.intValue();
			}
		}
		
		if(logger.isDebugEnabled())
		{
			logger.debug("SQL Generated for Total Number of Allowed Views:  " + sb.toString());
			logger.debug("Total Number of Allowed Views for " + this.login() + ":  " + count);
		}
		
		return count;
	}
	
	public boolean isUrlTokenExpired()
	{
		// A user without a token expiration is never considered expired.
		if(urlTokenExpiration() != null)
		{
			return new NSTimestamp(new Date()).after(urlTokenExpiration());
		}
		
		return false;
	}
	
	public boolean isUrlTokenValid(String hashedToken)
	{
		if(urlToken() != null)
		{
			try {
				// The stored urlToken() is passed as the plain value and the caller's hashedToken
				// as the stored hash, which is the opposite of the password check in
				// userWithIDAndPasswordInSite. A user without a token, or a validation error,
				// gives false.
				return CVEncryption.validatePassword(urlToken(), hashedToken);
			} catch (CVSecurityException e) {
				logger.error(e, e);
			}
		}
		
		return false;
	}
	
	public boolean isUserPasswordExpired(int numberOfDaysInTheFuture)
	{
		// Expired once the current time is past lastchangedPassword plus the given days. For
		// example, a change on the 1st with 30 days is expired from just after the same time on
		// the 31st. Commons Lang rejects a null lastchangedPassword with an
		// IllegalArgumentException.
		Date datePasswordBecomesExpired = DateUtils.addDays(lastchangedPassword(), numberOfDaysInTheFuture);
		return new Date().after(datePasswordBecomesExpired);	
	}
	
	/**
	 * Looks up this user's UserKeyValues entry for key.
	 */
	public UserKeyValues fetchUserKeyValues(EOEditingContext ec, String key)
	{
		NSArray _keyValuesPair 			= null;
		NSMutableArray args 			= new NSMutableArray();
		UserKeyValues result			= null;
		
		try
		{
			args.addObject(AbstractEO.equalsQualifier(UserKeyValues.userIDKey(), guid()));
			args.addObject(AbstractEO.equalsQualifier(UserKeyValues.keyIDKey(), key));
					
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			
			_keyValuesPair = AbstractEO.fetchWithQualifier(ec, UserKeyValues.eoEntityName(), qualifierToUse);		
						
			// Only the first matching key-value pair is returned. Errors are logged and give null.
			if ( _keyValuesPair!=null && _keyValuesPair.count()>0 ){
				result = ((UserKeyValues)_keyValuesPair.objectAtIndex(0));
			}			
		}
		catch (Exception e)
		{
			logger.error(e, e);
		}
		
		return result;

	}
	
	
	
}
