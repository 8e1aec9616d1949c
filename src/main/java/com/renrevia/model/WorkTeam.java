package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.utilities.logs.audit.WorkTeamActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSNotificationCenter;

import java.sql.Connection;

public class WorkTeam extends _WorkTeam implements IParentChild, IReferenceKey<WorkTeam> {

	private static final String WORKTEAMRESOURCES_NAME_KEYPATH = AbstractEO.dotSeperatedKeys(workTeamResourcesKey(), WorkTeamResource.nameKey());
	
	private static final String WORKTEAMRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(workTeamResourcesKey(), WorkTeamResource.localeKey());
	
	public static final String workTeamResourcesNameKeypath() {
		return WORKTEAMRESOURCES_NAME_KEYPATH;
	}
	
	public static final String workTeamResourcesLocaleKeypath() {
		return WORKTEAMRESOURCES_LOCALE_KEYPATH;
	}
	
	/**
	 * Constant string used in posting notifications when a workTeam is deleted.
	 */
	public static final String WORKTEAM_DELETED_NOTIFICATION = "WORKTEAM_DELETED_NOTIFICATION";

	/**
	 *  the list of the users of this WorkTeam
	 */
	private NSArray _users;

	public AbstractLocaleResource resourceInstanceForLocale (Locale localeForResource) {
		return null;
	}

	public String name(Locale locale) {
		return displayName(locale);
	}

	public void setName(Locale locale, String value) throws CVDatabaseException {
		setDisplayName(locale, value);
	}


	/**
	 * Must be overridden so that WorkTeamResource objects can be located and deleted
	 * as necessary.      
	 */
	public void prepareForDeletion() throws CVException {
		// clear the parent and children information
		// clear the children first so we don't end up with orphans :)
		EOEditingContext ec = super.editingContext();
		NSArray children = children();
		WorkTeam child = null;
		if(children != null) {
			for(int i = children.count(); i > 0; ) {
				child = (WorkTeam)children.objectAtIndex(--i);
				WorkTeamActivityLog.logDeleteWorkTeam(child);
				removeObjectFromBothSidesOfRelationshipWithKey(child,childrenKey());
				child.prepareForDeletion();
				ec.deleteObject(child);
			}
		}
		// remove the current object from its parents children
		if (parent() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(parent(), parentKey());
		}
		// delete information in the TEAMUSERS table
		NSArray<TeamUsers> workTeamUserInformations = workTeamUserInformations();
		if(workTeamUserInformations != null) {
			int workTeamUserInfoCount = workTeamUserInformations.count();
			for(int i = workTeamUserInfoCount; i > 0;) {
				TeamUsers tu = workTeamUserInformations.objectAtIndex(--i);
				ec.deleteObject(tu);

			}
		}
		// delete the names associated with this team
		NSArray<WorkTeamResource> workTeamResources = workTeamResources();
		if ( workTeamResources != null ) {
			int workTeamResCount = workTeamResources.count();
			for(int i=workTeamResCount;i>0;) {
				workTeamResources.objectAtIndex(--i).prepareForDeletion();
			}
		}
	}

	/*******************************************************
	 * Now, implement IParentChild Interface 
	 ******************************************************/

	/**@return true if the object passed in (stranger) has the same guid as 
	 * this workTeam*/
	public boolean isEqual(IParentChild stranger) {
		boolean isEqual = false;
		if(stranger instanceof WorkTeam) {
			isEqual = stranger == this || (guid().length() > 0 && ((WorkTeam)stranger).guid().equals(guid()));
		}
		return isEqual;
	}

	/**@return true if the object passed in (stranger) has anywhere in its
	 * hierarchy, a parent with the same guid as the one this workTeam has*/
	public boolean isParent(IParentChild stranger) {
		boolean isParent = false;
		if(stranger instanceof WorkTeam) {
			WorkTeam potentialParent = (WorkTeam)stranger;
			WorkTeam parent = parent();
			while(parent != null && !isParent) {
				isParent = parent.guid().equals(potentialParent.guid());
				parent = parent.parent();
			}
		}
		return isParent;
	}

	/**@return true if the object passed in (stranger) has anywhere in its
	 * hierarchy, a child with the same guid as the one this workTeam has*/
	public boolean isChild(IParentChild stranger) {
		boolean isChild = false;
		if(stranger instanceof WorkTeam) {
			WorkTeam potentialChild = (WorkTeam)stranger;
			WorkTeam parent = potentialChild.parent();
			while(parent != null && !isChild) {
				isChild = parent.guid().equals(guid());
				parent = parent.parent();
			}
		}
		return isChild;
	}

	/**@return true if the object passed in (stranger) is
	 * has the same parent as this WorkTeam*/

	public boolean isSibling(IParentChild stranger) {
		boolean isSibling = false;
		if (stranger instanceof WorkTeam) {
			WorkTeam potentialSibling = (WorkTeam)stranger;
			isSibling = potentialSibling.parent() != null && parent() != null && potentialSibling.parent().guid().equals(parent().guid());
		}
		return isSibling;
	}

	/**@return true if the two have a direct relationship ie. parent, child, 
	 * identical */
	public boolean isRelated(IParentChild stranger) {
		// one more check: are the above quick? This one is the 'boss'
		return ( isEqual(stranger) ||
				isParent(stranger) ||
				isChild(stranger) );
	}

	/*******************************************************
	 * Now, the EOGenerator-specific methods
	 ******************************************************/

	/** Fetches the Teams of a particular repository that are children of
	 * the given parent, or the TopLevel Teams if no parent is given
	 * @param ec (EOEditingContext, a must have)
	 * @param repository (Site, a must have)
	 * @param parent (WorkTeam, may be null)
	 * @return List of the matching WorkTeams for the Site**/
	public static NSArray fetchTeamsForRepositoryParentId(EOEditingContext ec, Site repository,
			WorkTeam parent) {
		NSArray teams = null;
		NSMutableArray args = new NSMutableArray();

		try {
			args.addObject(AbstractEO.equalsQualifier(
					ownerSiteIDNonClassKey(), repository.guid()));
			if(parent != null) {
				args.addObject(AbstractEO.equalsQualifier(
						parentidNonClassKey(), parent.guid()));
			} else {
				args.addObject(AbstractEO.equalsQualifier(
						parentidNonClassKey(), NSKeyValueCoding.NullValue));
			}

			EOAndQualifier qualifierToUse = new EOAndQualifier(args);

			teams = AbstractEO.fetchWithQualifier(ec, eoEntityName(),
					qualifierToUse);
			if(teams!=null) {
				Object[] orderings = new Object[] { EOSortOrdering.sortOrderingWithKey(workTeamResourcesNameKeypath(), 
																				EOSortOrdering.CompareCaseInsensitiveAscending) };
				teams = EOSortOrdering.sortedArrayUsingKeyOrderArray(teams, new NSArray(orderings));
			}

		} catch (Exception e) {
			logger.error(e,e);
		}

		return teams;

	}

	/** Fetches all of the TopLevel (owner's) Teams for a particular 
	 * site 
	 * @param ec (EOEditingContext, a must have)
	 * @param repository (Site, a must have)
	 * @return List of all WorkTeams in the site**/
	public static NSArray fetchTeamsForRepository(EOEditingContext ec, Site repository) {
		return fetchTeamsForRepositoryParentId(ec,repository,null);
	}

	/** Fetches all of the  Teams for a particular 
	 * repository including child teams. Will NOT 'fully or 
	 * naturally' populate them so only use this to quickly 
	 * wrap them all into an NSMutableArray
	 * @param ec (EOEditingContext, a must have)
	 * @param repository (Site, a must have)
	 * @return List of all WorkTeams for the Site**/
	public static NSArray fetchAllTeamsForRepository(EOEditingContext ec, Site repository) {
		NSArray teams = null;
		NSMutableArray args = new NSMutableArray();

		try {
			args.addObject(AbstractEO.equalsQualifier(
					WorkTeam.ownerSiteIDNonClassKey(), repository.guid()));
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);

			teams = AbstractEO.fetchWithQualifier(ec, eoEntityName(),
					qualifierToUse);
			if(teams!=null) {
				Object[] orderings = new Object[] { EOSortOrdering.sortOrderingWithKey(workTeamResourcesNameKeypath(), 
						EOSortOrdering.CompareCaseInsensitiveAscending) };
				teams = EOSortOrdering.sortedArrayUsingKeyOrderArray(teams, new NSArray(orderings));
			}

		} catch (Exception e) {
			logger.error(e,e);
		}

		return teams;
	}

	// Fetch the workteams for this repository that match a given name in the appropriate locale
	// Returns: Array of objects which conform to the requested locale or null.
	public static NSArray fetchTeamsForRepositoryMatchingName(EOEditingContext ec, Site repository, String name, Locale localeForName, int limit) {
		NSArray teams = null;
		NSMutableArray args = new NSMutableArray();
		try {
			args.addObject(AbstractEO.equalsQualifier(WorkTeam.ownerSiteIDNonClassKey(), repository.guid()));
			args.addObject(AbstractEO.likeQualifier(workTeamResourcesNameKeypath(), name));
			args.addObject(AbstractEO.equalsQualifier(workTeamResourcesLocaleKeypath(), localeForName));

			EOAndQualifier qualifierToUse = new EOAndQualifier(args);

			teams = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse, limit);

			if(teams!=null) {
				Object[] orderings = new Object[] { EOSortOrdering.sortOrderingWithKey(workTeamResourcesNameKeypath(), 
				EOSortOrdering.CompareCaseInsensitiveAscending) };
				teams = EOSortOrdering.sortedArrayUsingKeyOrderArray(teams, new NSArray(orderings));
			}
		} catch (Exception e) {
			logger.error("Fetching teams",e);
		}
		return teams;
	}

	public static NSArray teamForName(EOEditingContext ec, String name, Site activeSite, Locale activeLocale) {
		NSArray teams = null;

		if(name != null && name.trim().length() > 0) {

			try {

				String sql = "SELECT * FROM WORKTEAM WT, WORKTEAMRESOURCE WTR WHERE WT.OWNERSITEID = '" + activeSite.guid() + "' " +
				" and WT.RECORDID = WTR.WORKTEAMID and WTR.LOCALEID = '" + activeLocale.guid() +
				"' and LOWER(WTR.NAME) = '" +  name.toLowerCase().replace("'", "''") + "'";

				teams = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql, null);

			} catch (Exception e) {
				logger.error(e,e);
			}
		}

		return teams;
	}
	public static int teamCountForReferenceKey(EOEditingContext ec, String referenceKey, Site activeSite) {
		NSArray teams = null;

		if(referenceKey != null && referenceKey.trim().length() > 0) {
			try {

				String sql = "SELECT * FROM WORKTEAM WT WHERE WT.OWNERSITEID = '" + activeSite.guid() + "' and " +
				"LOWER(WT.REFERENCEKEY) = '" +  referenceKey.toLowerCase().replace("'", "''") + "'";
				teams = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql, null);
			} catch (Exception e) {
				logger.error(e,e);
			}
		}

		return teams == null ? 0 : teams.size();
	}

	/**
	 * Fetch a workteam based on it's reference key value.
	 * @param ec current edit context
	 * @param referenceKey Reference key to search for.
	 * @param site Site to use as qualifier value.
	 * @return The workteam with the matching reference key, or NULL if no workteam exists.
	 */
	public static WorkTeam teamForReferenceKey(EOEditingContext ec, String referenceKey, Site site) {
		WorkTeam team = null;
		NSMutableArray args = new NSMutableArray();
		try {
			args.addObject(AbstractEO.equalsQualifier(WorkTeam.ownerSiteIDNonClassKey(), site.guid()));
			args.addObject(AbstractEO.equalsQualifier(WorkTeam.referenceKeyKey(), referenceKey));

			EOAndQualifier qualifierToUse = new EOAndQualifier(args);
			NSArray teams = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
			if(teams != null && teams.size() > 0) {
				team = (WorkTeam)teams.objectAtIndex(0);
			}
		} catch (Exception e) {
			logger.error(e,e);
		}
		return team;
	}

	/** Fetches all of the TeamMembers of this team for a particular 
	 * repository 
	 * @param repository (Site, a must have)
	 * @return List of all UserInformations in this team for the Site**/
	public NSArray teamMembers(Site repository) {
		NSArray teamMembers = null;
		NSMutableArray args = new NSMutableArray();

		try {
			args.addObject(AbstractEO.equalsQualifier(
					WorkTeam.ownerSiteIDNonClassKey(), repository.guid()));
			args.addObject(AbstractEO.equalsQualifier(
					UserInformation.workTeamsKey(), this));
			EOAndQualifier qualifierToUse = new EOAndQualifier(args);

			teamMembers = AbstractEO.fetchWithQualifier(super.editingContext(),
					UserInformation.eoEntityName(),qualifierToUse);

			if(teamMembers!=null) {
				Object[] orderings = new Object[] { EOSortOrdering.sortOrderingWithKey(UserInformation.firstNameKey(), 
						EOSortOrdering.CompareCaseInsensitiveAscending) };
				teamMembers = EOSortOrdering.sortedArrayUsingKeyOrderArray(teamMembers, new NSArray(orderings));
			}

		} catch (Exception e) {
			logger.error(e,e);
		}

		return teamMembers;
	}

	/*******************************************************
	 * Now, the AbstractEO-inherited methods
	 ******************************************************/

	/** This method relies on the business logic where one WorkTeam belongs to one 
	 * Site. Therefore it is not necessary to worry about inefficient fetches
	 * occurring to find the right team.
	 * @param locale target (Locale, a must have)
	 * @return String (May return null)**/
	public String displayName(Locale locale) {
		// pick out the name for the requested locale
		String result = null;
		try{
			if(locale != null) {
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7,guid()+"_"+locale.localeValue());
				if(localizedString==null) {
					WorkTeamResource resource = WorkTeamResource.resourceForWorkTeamWithLocale(super.editingContext() ,locale, this);
					if(resource != null) {
						result = resource.name();
						CacheLoader.mapKeyToNonECValue(7,guid()+"_"+locale.localeValue(), result);
					}
				}else {
					result = localizedString;
				}
			}
		}catch(CVDatabaseException e){
			ExceptionLogWriter.logException(e, "WorkTeam.displayName() locale = " + locale);
		}
		if(result == null) {
			// use the reference key since it is the only other REQUIRED string value...
			result = referenceKey();
		}
		return result;
	}

	/** This method relies on the business logic where one WorkTeam belongs to one 
	 * Site. Therefore it is not necessary to worry about inefficient fetches
	 * occurring to find the right team.
	 * @param locale target (Locale, a must have)
	 * @param value for the team (String)**/
	public void setDisplayName(Locale locale, String value) throws CVDatabaseException {
		// if the WorkTeamResource exists for the requested Locale, just update it,
		// otherwise, add a new WorkTeamResource and set it's attributes
		EOEditingContext editingContext = super.editingContext();
		if(locale != null) {
			WorkTeamResource resource = WorkTeamResource.resourceForWorkTeamWithLocale(editingContext, locale, this);
			if(resource == null) {
				resource = new WorkTeamResource();
				editingContext.insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(this, WorkTeamResource.workTeamKey());
				resource.addObjectToBothSidesOfRelationshipWithKey(locale,  AbstractLocaleResource.localeKey());
			}
			resource.setName(value);
			if(guid()!=null && guid().trim().length()>0)
				CacheLoader.mapKeyToNonECValue(7,guid()+"_"+locale.localeValue(), value);
		}
	}
	/**
	 * Support for import work
	 */
	public IParentChild getParent() {
		return parent();
	}

	public static long exportData(String siteid,Connection conn,IProgressStatus status, ExportStreamHandler esh) {

		String siteLiteral = siteid.trim().replace("'", "''");
		long x = SQLGenerator.generateXMLForResultSet("select * from WORKTEAM where OWNERSITEID='"+siteLiteral+"'",conn,status,esh);
		SQLGenerator.generateXMLForResultSet("select * from WORKTEAMRESOURCE where WORKTEAMID in (select RECORDID from WORKTEAM where OWNERSITEID='"+siteLiteral+"')",conn,status,esh);
		SQLGenerator.generateXMLForResultSet("select * from TEAMUSERS where TEAMID in (select RECORDID from WORKTEAM where OWNERSITEID='"+siteLiteral+"')",conn,status,esh);
		return x;
	}

	public Number objectCount() {
		return children() != null ? children().count() :0;
	}
	/* (non-Javadoc)
	 * @see com.renrevia.model.IReferenceKey#objectForReferenceKey(com.webobjects.eocontrol.EOEditingContext, com.renrevia.model.Site, java.lang.String)
	 */
	public WorkTeam objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return WorkTeam.teamForReferenceKey(ec, referenceKey, site);
	}
	/**
	 * Returns the count of WorkTeams of a certain site
	 * @param editingContext
	 * @param site
	 * @return int - The count of workteams
	 */
	public static int numberOfWorkTeams(EOEditingContext editingContext,Site site) throws CVDatabaseException
	{
		int ret=-1;
		
		String sql = "SELECT COUNT(*) AS CNT FROM WORKTEAM WHERE OWNERSITEID ='"+site.guid()+"' ";
		
		if(logger.isDebugEnabled())
			logger.debug("SQL: " +sql);
		try
		{
			ret=AbstractEO.executeIntRawRowsForSql(editingContext,sql,"CNT");
		} catch (CVDatabaseException dbException) {	dbException.appendLogInfo("WorkTeams.numberOfWorkTeams"); throw dbException;}

		return ret;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrevia.model._WorkTeam#userInformations()
	 */
	public NSArray userInformations() {
	       NSArray ret = _users;

	        /**
	         * This is added here as a hack to easily retrieve the users for the workteam so that a call chain
	         * of WEBuddy --> Webuddyparent --> Concview ---> UserInformation is not needed.
	         */
	        NSMutableArray qualifierArray = new NSMutableArray();
	        qualifierArray.addObject(AbstractEO.equalsQualifier(
	                        UserInformation.workTeamsRecordIDKeypath(), guid()));
	        try {
	                ret = AbstractEO.fetchWithQualifier(super.editingContext(),
	                                UserInformation.eoEntityName(), new EOAndQualifier(
	                                                qualifierArray), true);
	                _users = ret;
	        } catch (CVDatabaseException e) {
	                logger.error("Error fetching users for workteam " + this, e);
	        }
	        return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrevia.model._WorkTeam#setUserInformations(com.webobjects.foundation.NSArray)
	 */
	public void setUserInformations(NSArray aValue) {
		_users = aValue;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrevia.model._WorkTeam#addToUserInformations(com.renrevia.model.UserInformation)
	 */
	public void addToUserInformations(UserInformation object) {
		NSMutableArray work;

		if (_users==null)
			work= new NSMutableArray();
		else
			work = new NSMutableArray(_users);

		work.addObject(object);
		_users=work;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrevia.model._WorkTeam#removeFromUserInformations(com.renrevia.model.UserInformation)
	 */
	public void removeFromUserInformations(UserInformation object) {
		NSMutableArray work;

		if (_users==null)
			work= new NSMutableArray();
		else
			work = new NSMutableArray(_users);

		if (work.containsObject(object))
			work.removeObject(object);

		_users=work;
	}

	public void didDelete(EOEditingContext ec) {
		super.didDelete(ec);
		NSNotificationCenter.defaultCenter().postNotification(WORKTEAM_DELETED_NOTIFICATION,this);
	}
}
