package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.SortUtils;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.logs.audit.CategoryActivityLog;
import com.renrevia.model.utilities.logs.audit.UserGroupActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EONotQualifier;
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
import com.webobjects.foundation.NSNotificationCenter;
import com.webobjects.foundation.NSSelector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class Tag extends _Tag implements IParentChild, IReferenceKey<Tag>
{

	private static final long serialVersionUID = 5742780602769207070L;
	
	/** Logger for this class. */
	private static Logger logger = Logger.getLogger(Tag.class);
	
	private static final String LOOKUPCODE_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys(_Tag.lookupCodeKey(), LookupCode.systemValueKey());
	private static final String LOOKUPCODE_LOOKUPCATEGORY_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys (_Tag.lookupCodeKey(), LookupCode.lookupCategoryKey(), LookupCategory.systemValueKey());
	
	private static final String CATEGORY_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(DBForum.categoryKey(), objectIDKey());
	private static final String TOPIC_PUBLISHED_KEYPATH = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.publishedKey());
	
	private static final String TAGROLELIST_SECURITYROLE_USERROLES_USERINFORMATION_KEYPATH = AbstractEO.dotSeperatedKeys (_Tag.tagRoleListKey(), TagRole.securityRoleKey(), SecurityRole.userRolesKey(), UserRole.userInformationKey());

	private static final String VIEWS_ASSIGNED_TO_TAG_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys (_Tag.viewsAssignedToTagKey(), Site.objectIDKey());
	private static final String VIEWS_ASSIGNED_TO_USERGROUPS_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys (_Tag.viewsAssignedToUserGroupsKey(), Site.objectIDKey());

	private static final String TAGRESOURCES_NAME = AbstractEO.dotSeperatedKeys (_Tag.tagResourcesKey(), TagResource.nameKey());

	public static final String	TAG_DELETED_NOTIFICATION	= "TAG_DELETED_NOTIFICATION";
	
	public static final String 	TAG_CACHE_CATEGORY_CHANGED_NOTIFICATION = "TAG_CACHE_CATEGORY_CHANGED_NOTIFICATION";
	public static final String 	TAG_CACHE_USERGROUP_CHANGED_NOTIFICATION = "TAG_CACHE_USERGROUP_CHANGED_NOTIFICATION";
	public static final String 	TAG_CACHE_TAG_DELETED_NOTIFICATION = "TAG_CACHE_TAG_DELETED_NOTIFICATION";

	/** Static keypaths */
	public static final String lookupCodeSystemValueKeypath()
	{
		return LOOKUPCODE_SYSTEMVALUE_KEYPATH;
	}
	
	public static final String lookupCodeLookupCategorySystemValueKeypath()
	{
		return LOOKUPCODE_LOOKUPCATEGORY_SYSTEMVALUE_KEYPATH;
	}

	public static final String categoryObjectIDKeypath()
	{
		return CATEGORY_OBJECTID_KEYPATH;
	}
	public static final String topicPublishedKeypath()
	{
		return TOPIC_PUBLISHED_KEYPATH;
	}
	public static final String tagRoleListSecurityRoleUserRolesUserInformationKeypath()
	{
		return TAGROLELIST_SECURITYROLE_USERROLES_USERINFORMATION_KEYPATH;
	}
	public static final String viewsAssignedToTagObjectIDKeyPath()
	{
		return VIEWS_ASSIGNED_TO_TAG_OBJECTID_KEYPATH;
	}
	public static final String viewsAssignedToUserGroupsObjectIDKeyPath ()
	{
		return VIEWS_ASSIGNED_TO_USERGROUPS_OBJECTID_KEYPATH;
	}
	public static final String tagResourcesNameKeypath()
	{
		return TAGRESOURCES_NAME;
	}
	
	public static EOKeyValueQualifier userQualifier(UserInformation aUser) {
    	return new EOKeyValueQualifier(Tag.tagRoleListSecurityRoleUserRolesUserInformationKeypath(), EOQualifier.QualifierOperatorEqual, aUser);
    }
	
	public static EOKeyValueQualifier lookupCodeQualifier(String codeValue) {
		return new EOKeyValueQualifier(Tag.lookupCodeKey(), EOQualifier.QualifierOperatorEqual, codeValue);
    }
	
	private String description = "";
	private boolean descriptionSet = false;
	private boolean isUserGroup = false; ;
	private String ownerSiteIDOfDeletedTag = null;
	
	public static final String NULL_ID = "-5";
	
	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		EOEditingContext ec = super.editingContext();
		try 
		{
			if (this.lookupCode().systemValue().equalsIgnoreCase("SECURITYTAG"))
				isUserGroup = true;
			
			ec.refreshObject(this);
			
			NSArray tagList = children();
			Tag nextTag = null;
			if (tagList != null)
			{
				int i = tagList.count();
				while (i > 0)
				{
					i--;
					nextTag = (Tag)tagList.objectAtIndex(i);
					deleteTagActivityLog(nextTag);
					this.removeObjectFromBothSidesOfRelationshipWithKey(nextTag, _Tag.childrenKey());
					nextTag.prepareForDeletion();
					ec.deleteObject(nextTag);
				}
			}
			
			if (this.parent() != null)
			{
				final Tag parent = this.parent();
				this.removeObjectFromBothSidesOfRelationshipWithKey(parent(), _Tag.parentKey());
				if (parent.children() == null || parent.children().count() == 0)
				{
					parent.setObjectCount(new Integer(0));
				}
			}
			this.removeObjectFromBothSidesOfRelationshipWithKey(lookupCode(), _Tag.lookupCodeKey());

			
			NSArray<Site> viewsAssignedToTag =  this.viewsAssignedToTag();
			
			if(viewsAssignedToTag != null)
			{
				final int viewsAssignedTotagCount = viewsAssignedToTag.count();
				for(int i = viewsAssignedTotagCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(viewsAssignedToTag.objectAtIndex(--i), _Tag.viewsAssignedToTagKey());
			}
			if (ownerSite() != null)
		   	{   	    
		   	    this.ownerSiteIDOfDeletedTag = ownerSite().guid();
		   	    this.removeObjectFromBothSidesOfRelationshipWithKey(ownerSite(), _Tag.ownerSiteKey());
		   	}
			
			NSArray<ContentTextCategory> contentTextsCategories = this.contentTextCategoryList();
			
			if(contentTextsCategories != null)
			{
				for (int i = contentTextsCategories.count(); i > 0;)
				{	
					ContentTextCategory contentTextCategory = contentTextsCategories.objectAtIndex(--i);
					contentTextCategory.prepareForDeletion();
					ec.deleteObject(contentTextCategory);
				}
			}
			
			NSArray<ContentTextUserGroup> contentTextUserGroups = this.contentTextUserGroupList();
			
			if(contentTextUserGroups != null)
			{
				for (int i = contentTextUserGroups.count(); i > 0;)
				{	
					ContentTextUserGroup contentTextUserGroup = contentTextUserGroups.objectAtIndex(--i);
					contentTextUserGroup.prepareForDeletion();
					ec.deleteObject(contentTextUserGroup);
				}
			}

			NSArray<SecurityRole> securityRoles = this.securityRoles();
			
			if(securityRoles != null)
			{
				final int securityRolesCount = securityRoles.count();
				for(int i = securityRolesCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(securityRoles.objectAtIndex(--i), _Tag.securityRolesKey());
			}
			
			NSArray<TagRole> tagRoleList = this.tagRoleList();
			
			if(tagRoleList != null)
			{
				final int tagRoleListCount = tagRoleList.count();
				for (int i = tagRoleListCount; i > 0;)
				{	
					TagRole tagRole = (TagRole) tagRoleList.objectAtIndex(--i);
					this.removeObjectFromBothSidesOfRelationshipWithKey(tagRole, _Tag.tagRoleListKey());
					ec.deleteObject(tagRole);
				}
			}
			
			NSArray<TagResource> tagResources = this.tagResources();

			if(tagResources != null)
			{
				final int tagResourcesCount = tagResources.count();
				for (int i = tagResourcesCount; i > 0;)
					((TagResource) tagResources.objectAtIndex(--i)).prepareForDeletion();
			}
			
			NSArray<ContentChannel> contentChannels = this.contentChannels();
			
			if(contentChannels != null)
			{
				final int contentChanelCount = contentChannels.count();
				for (int i = contentChanelCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(contentChannels.objectAtIndex(--i), _Tag.contentChannelsKey());
			}
			
			NSArray<ContentChannelTag> contentChannelTagList = this.contentChannelTagList();
			
			if(contentChannelTagList != null)
			{
				final int contentChannelTagListCount = contentChannelTagList.count();
				for (int i = contentChannelTagListCount; i > 0;)
				{	
					ContentChannelTag channelTag = (ContentChannelTag) contentChannelTagList.objectAtIndex(--i);
					this.removeObjectFromBothSidesOfRelationshipWithKey(channelTag, _Tag.contentChannelTagListKey());
					ec.deleteObject(channelTag);
				}
			}
			
			NSArray<UserInformation> users = this.users();

			if(users != null)
			{
				final int usersCount = users.count();
				for (int i = usersCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(users.objectAtIndex(--i), _Tag.usersKey());
			}
			
			NSArray<TagUser> tagUserList = this.tagUserList();
			
			if(tagUserList != null)
			{
				final int tagUserListCount = tagUserList.count();
				for (int i = tagUserListCount; i > 0;)
				{	
					TagUser tagUser = (TagUser) tagUserList.objectAtIndex(--i);
					this.removeObjectFromBothSidesOfRelationshipWithKey(tagUser, _Tag.tagUserListKey());
					ec.deleteObject(tagUser);
				}
			}
			
			NSArray<ContentMetrics> contentMetrics = this.contentMetrics();

			if(contentMetrics != null)
			{
				final int contentMetricsCount = contentMetrics.count();
				for (int i = contentMetricsCount; i > 0;)
				{
					ContentMetrics metric = (ContentMetrics) contentMetrics.objectAtIndex(--i); 
					metric.prepareForDeletion();
					ec.deleteObject(metric);
				}
			}
			
			NSArray<ContentChannel> metricChannels = this.metricChannels();
			
			if(metricChannels != null)
			{
				final int metricChannelCount = metricChannels.count();
				for (int i = metricChannelCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(metricChannels.objectAtIndex(--i), _Tag.metricChannelsKey());
			}

			NSArray<ContentChannel> userGroupChannels = this.userGroupChannels();

			if(userGroupChannels != null)
			{
				final int userGroupChannelsCount = userGroupChannels.count();
				for (int i = userGroupChannelsCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(userGroupChannels.objectAtIndex(--i), _Tag.userGroupChannelsKey());
			}
			
			NSArray<XMLAttributeUserGroup> xmlAttributeUserGroupList = this.xmlAttributeUserGroupList();

			if(xmlAttributeUserGroupList != null)
			{
				final int xmlAttrUserGrpCount = xmlAttributeUserGroupList.count();
				for (int i = xmlAttrUserGrpCount; i > 0;)
				{	
					XMLAttributeUserGroup att = (XMLAttributeUserGroup) xmlAttributeUserGroupList.objectAtIndex(--i);
					att.prepareForDeletion();
					ec.deleteObject(att);
				}
			}

			NSArray<UserInformation> usersAssignedTo =  this.usersAssignedTo();
			if(usersAssignedTo != null)
			{
				final int usersAssignedToCount = usersAssignedTo.count();
				for (int i = usersAssignedToCount; i > 0;)
				{
					UserInformation user = (UserInformation)usersAssignedTo.objectAtIndex(--i);
					user.removeObjectFromBothSidesOfRelationshipWithKey(this, UserInformation.assignedCategoriesKey());
				}
			}
			this.removeThisFromArrayFromBothSidesOfRelationshipWithKey(this.securedPubs(), ContentTextPub.securityTagsKey() );
			this.removeThisFromArrayFromBothSidesOfRelationshipWithKey(this.pubsForCategory(), ContentTextPub.categoriesKey() );

			if (super.dbPrivilegeValues() != null)
				super.removeArrayFromBothSidesOfRelationshipWithKey(super.dbPrivilegeValues(), _Tag.dbPrivilegeValuesKey());
			
			NSArray<Subscription> subscriptions = this.subscriptions();

			if (subscriptions != null)
			{
				final int subscriptionCount = subscriptions.count();
				for (int i = subscriptionCount; i > 0;)
					this.removeObjectFromBothSidesOfRelationshipWithKey(subscriptions.objectAtIndex(--i), _Tag.subscriptionsKey());
			}
			
			NSArray<DiscussionBoard> discussionBoards = this.discussionBoards();
			
			if (discussionBoards != null)
			{
				for (int i = discussionBoards.count(); i > 0;)
				{
					DiscussionBoard db = discussionBoards.objectAtIndex(--i);
					this.removeObjectFromBothSidesOfRelationshipWithKey(db, _Tag.discussionBoardsKey());

					NSArray<DBForum> dbForums = db.forums();
					
					if (dbForums != null)
					{
						for (int t = dbForums.count(); t > 0;)
						{
							DBForum fo = (DBForum)dbForums.objectAtIndex(--t);
														
							if (fo.category() != null && fo.category().equals(this))
								fo.setCategory(null);
						}
					}
				}
			}
			
			NSArray<DBUserGroups> dbUserGroups = this.dbUserGroups();
			
			if (dbUserGroups != null)
			{
				for (int j = dbUserGroups.count(); j > 0;)
				{
					DBUserGroups dbUserGroupTag = dbUserGroups.objectAtIndex(--j);
					ec.deleteObject(dbUserGroupTag);				
				}
			}
			
			NSArray<SiteUserGroups> siteUserGroups = this.siteUserGroups();
			
			if (siteUserGroups != null)
			{
				for (int j = siteUserGroups.count(); j > 0;)
				{
					SiteUserGroups siteUserGroupTag = siteUserGroups.objectAtIndex(--j);
					ec.deleteObject(siteUserGroupTag);				
				}
			}
		}
		catch(CVException e)
		{
			logger.error(e, e);
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException.appendLogInfo("Tag.prepareForDeletion(). Failed to delete objects while preparing the Tag for deletion");
			throw dbException;
		}
	}
	
	public static void deleteTagActivityLog(Tag nextTag) {
    	final LookupCode lookup = nextTag.lookupCode();
		if (lookup != null) {
    		if (nextTag.lookupCode().systemValue().equals("subjecttag")) {
    			CategoryActivityLog.logDeleteCategory(nextTag);
    		} else if(nextTag.lookupCode().systemValue().equals("SECURITYTAG")){
    			UserGroupActivityLog.logDeleteUserGroup(nextTag);
    		}
    	}
    }

	/**
	 * @param ec the current in use EC, this will not be null.
	 * @return The NULL tag.
	 * @throws CVDatabaseException 
	 */
	public static Tag nullSecurityTag(EOEditingContext ec) throws CVDatabaseException {
		Tag nullNamedInstance = (Tag) AbstractEO.objectForID(ec, eoEntityName(), NULL_ID);
		return nullNamedInstance;
	}
	
	/**
	 * Evaluates the given tag to see if it is the null security tag
	 * 
	 * @return true if instance is null instance
	 */
	public boolean isNullSecurityTag() {
		return guid().equals(NULL_ID);
	}
	
	public boolean isNullTag() {
		return guid().equals(NULL_ID);
	}
	
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		TagResource localizedResource = null;
		NSArray cResources = tagResources();
		
		if(cResources != null)
			for(int i = 0; i < cResources.count(); i++)
				if(((TagResource)cResources.objectAtIndex(i)).locale() == locale)
				{
					localizedResource = (TagResource)cResources.objectAtIndex(i);
					break;
				}
		if(localizedResource == null)
			localizedResource = new TagResource();
		
		return localizedResource;
	}
	
	/**
	 * Returns all the subjectTags without a parent for a Domain
	 * NOTE: Tries to return the first 'limit' number of results in the NSArray
	 * NOTE: a limit of '1' will return only the first element of the NSArray
	 * 
	 * @param editingContext - editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale - locale to order on.
	 * @param domain - Domain to use
	 * @param limit - max number of records to fetch
	 * 
	 * @return all the subjectTags without a parent for a Domain that match, or null if none match
	 * @throws CVDatabaseException  
	 */
	public static NSArray parentSubjectTagsForSite(EOEditingContext editingContext, Locale locale, Site domain, int limit) throws CVDatabaseException
	{
		return Tag.parentTagsForLocaleAndSiteAndCode(editingContext, locale, domain, LookupCode.subjectTagCode(editingContext), limit);
	}
	
	/**
	 * Returns all the subjectTags without a parent for a Domain
	 * 
	 * @param editingContext - editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale - locale to order on.
	 * @param domain - Domain to use
	 * 
	 * @return all the subjectTags without a parent for a Domain that match, or null if none match
	 * @throws CVDatabaseException 
	 */
	public static NSArray parentSubjectTagsForSite(EOEditingContext editingContext, Locale locale, Site domain) throws CVDatabaseException
	{
		return Tag.parentTagsForLocaleAndSiteAndCode(editingContext, locale, domain, LookupCode.subjectTagCode(editingContext));
	}
	
	/**
	 * Returns all the Tags without a parent for a Domain, with a certain lookup code
	 * 
	 * @param editingContext - editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale - locale to order on them.
	 * @param domain - Domain to use
	 * @param code 
	 * 
	 * @return all the Tags without a parent for a Domain with the given Type that match, or null if none match
	 * @throws CVDatabaseException  
	 */
	public static NSArray parentTagsForLocaleAndSiteAndCode (EOEditingContext editingContext, Locale locale, Site domain, LookupCode code) throws CVDatabaseException
	{
		return (Tag.parentTagsForLocaleAndSiteAndCode(editingContext, locale, domain, code, 0));
	}
	
	/**
	 * Returns all the Tags without a parent for a Domain, with a certain lookup
	 * code.
	 * NOTE: Tries to return the first 'maxrecs' number of results in the NSArray
	 * NOTE: a maxrecs of '1' will return only the first element of the NSArray
	 *
	 * @param editingContext
	 *            - editing Context to use for subsequent access for defaults and
	 *            a longer lived access for access of objects
	 * @param locale
	 *            - locale to order on them.
	 * @param domain
	 *            - Domain to use
	 * @param code
	 *            the code to filter on.
	 * @param maxrecs
	 *            the max number of records to be returned.
	 * @return all the Tags without a parent for a Domain with the given Type
	 *         that match, or null if none match
	 * @throws CVDatabaseException
	 */
	public static NSArray parentTagsForLocaleAndSiteAndCode(EOEditingContext editingContext, Locale locale, Site domain, LookupCode code, int maxrecs)
			throws CVDatabaseException {
		NSArray results = null;
		
		if (code != null) {
			try {
				NSMutableArray args = new NSMutableArray();
				
				args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
				if (domain != null) {
					args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
				}
				args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), code));
				results = AbstractEO.fetchWithQualifierAndComparator(editingContext,
						eoEntityName(), new EOAndQualifier(args), new OwnerResourceComparator(locale, true), maxrecs);
			}
			catch(CVDatabaseException exception){
				exception.appendLogInfo("unable to Fetch parent subjectTags for Domain : " + domain);
				throw exception;
			}
		}
		return results;
	}
	
	/**
	 * Returns all the Tags without a parent for a Domain, with a certain lookup
	 * code. All returned tags will not have their resources based on locale and the sorting will not be performed
	 * either.
	 *
	 * @param editingContext	editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param domain			Domain to use
	 * @param code				the code to filter on.
	 * @return all the Tags without a parent for a Domain with the given Type that match, or null if none match
	 * @throws CVDatabaseException
	 */
	public static NSArray parentTagsForSiteAndCode(EOEditingContext editingContext, Site domain, LookupCode code)
			throws CVDatabaseException {
		NSArray results = null;
		
		if (code != null) {
			try {
				NSMutableArray args = new NSMutableArray();
				
				args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
				if (domain != null) {
					args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
				}
				args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), code));
				results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
			}
			catch(CVDatabaseException exception){
				exception.appendLogInfo("unable to Fetch parent subjectTags for Domain : " + domain);
				throw exception;
			}
		}
		return results;
	}
	
	/**
	 * @param editingContext
	 * @param locale
	 * @param domain
	 * @param code
	 * @param ascending
	 * @return tags
	 * @throws CVDatabaseException 
	 */	
	public static NSArray parentTagsForLocaleAndSiteAndCode (EOEditingContext editingContext, Locale locale, Site domain, LookupCode code, boolean ascending) throws CVDatabaseException
	{	
		NSArray results = null;
		if (code != null)
		{
			try {
				NSMutableArray args = new NSMutableArray();
				
				args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
				if (domain != null) {
					args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
				}
				args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), code));
				results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(), new EOAndQualifier(
		                    args), new OwnerResourceComparator(locale, ascending));
			}
			catch(CVDatabaseException exception)
			{
				exception.appendLogInfo("Tag.parentTagsForLocaleAndSiteAndCode() unable to Fetch parent subjectTags for Domain : " + domain); 
				throw exception;
			}
		}
		return results;
	}
	
	/**
	 * @param editingContext
	 * @param domain
	 * @return tags
	 * @throws CVDatabaseException
	 */
	public static NSArray allParentTagsForRepository (EOEditingContext editingContext, Site domain) throws CVDatabaseException
	{	
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			
			args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
			if (domain != null) {
				args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
			}
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
		}
		catch(CVDatabaseException exception) {
			exception.appendLogInfo("Tag.allParentTagsForRepository() unable to Fetch parent subjectTags for Domain : " + domain); 
			throw exception;
		}
		return results;
	}
	
	/**
	 * @param editingContext
	 * @param domain
	 * @param locale
	 * @param ascending
	 * @throws CVDatabaseException 
	 */
	public static NSArray allParentTagsForRepository (EOEditingContext editingContext, Site domain, Locale locale, boolean ascending) throws CVDatabaseException
	{	
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			
			args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
			if (domain != null) {
				args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
			}
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(), new EOAndQualifier(
	                    args), new OwnerResourceComparator(locale, ascending));
		}
		catch(CVDatabaseException exception)
		{
			exception.appendLogInfo("unable to Fetch parent subjectTags for Domain : " + domain);
			throw exception;
		}
		return results;
	}
	
	/**
	 * Returns all the subjectTags without a parent for a Domain. All of these tags will
	 * not have any of their resources based on a locale.
	 * 
	 * @param editingContext 	editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param domain 			Domain to use
	 * 
	 * @return all the subjectTags without a parent for a Domain that match, or null if none match
	 * @throws CVDatabaseException  
	 */
	public static NSArray parentSubjectTagsForSite (EOEditingContext editingContext, Site domain) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
	        
			args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
			args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), LookupCode.subjectTagCode(editingContext)));
	 		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
		}
		catch (CVDatabaseException e) {
			CVDatabaseException exception = new CVDatabaseException(e);			
			exception.appendLogInfo("Tag.parentSubjectTagsForSite(EOEditingContext, Site) unable to Fetch parent subjectTags for Domain : " + domain);
			throw exception;
		}
		
		return results;
	}
	
	/**
	 * Returns all the securityTags without a parent for a Domain. All of these tags will
	 * not have any of their resources based on a locale.
	 * 
	 * @param editingContext - editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param domain 			Domain to use
	 * 
	 * @return all the securityTags without a parent for a Domain that match, or null if none match
	 * @throws CVDatabaseException  
	 */
	public static NSArray parentSecurityTagsForSite (EOEditingContext editingContext, Site domain) throws CVDatabaseException
	{
		NSArray results = null;
	 	try
		{
	 		NSMutableArray args = new NSMutableArray();
	        
			args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
			args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), LookupCode.securityTagCode(editingContext)));
	 		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
		}
	 	catch (CVDatabaseException e) {
			CVDatabaseException exception = new CVDatabaseException(e);			
			exception.appendLogInfo("Tag.parentSecurityTagsForSite(EOEditingContext, Site) unable to Fetch parent security tags for Domain : " + domain);
			throw exception;
		}
		return results;
	}
	
	// Doubles single quotes so the value can be embedded in a SQL string literal.
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	@SuppressWarnings("rawtypes")
	public static boolean isCategoryInViews(EOEditingContext ec, String referenceKey, String recordId, ArrayList<String> views){
		boolean isInViews = false;
		
		int arraySize = views.size();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(T.REFERENCEKEY) AS COUNT FROM TAG T, SITE S, SITETAG ST WHERE T.RECORDID=ST.TAGID AND S.RECORDID=ST.SITEID ");
		if(referenceKey != null && referenceKey.length() > 0){
			sql.append("AND T.REFERENCEKEY = '").append(escapeSqlLiteral(referenceKey)).append("' ");
		}else if(recordId != null && recordId.length() > 0){
			sql.append("AND T.RECORDID = '").append(escapeSqlLiteral(recordId)).append("' ");
		}
		
		sql.append("AND ( ");
		for(int i=0; i<arraySize; i++){
			if(i == 0){
				sql.append("S.OBJECTID LIKE '").append(escapeSqlLiteral(views.get(i))).append("%' ");
			}else{
				sql.append("OR S.OBJECTID LIKE '").append(escapeSqlLiteral(views.get(i))).append("%' ");
			}
		}
		sql.append(")");
		NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);
		
        if (rawResults != null) 
        {
            NSDictionary result = (NSDictionary)rawResults.objectAtIndex(0);
            if (result != null) 
            {
            	Number num = (Number)result.objectForKey("COUNT");
            	int value = num.intValue();
                if(value != 0)
                	isInViews = true;
            }
        }
		return isInViews;
	}
	
	public static NSArray subjectTagsForSiteAndChannelsAndViews (EOEditingContext ec, Site domain, NSArray channels, NSArray views) throws CVDatabaseException {
		NSArray results = null;
		
		try {
			NSMutableArray args = new NSMutableArray();	        
			args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
			args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), LookupCode.subjectTagCode(ec)));
			
			// if channels is not null, filter tags only for channels.
			if (channels != null && channels.count() > 0) {
				NSMutableArray channelArgs = new NSMutableArray();
				
				com.renrevia.model.ContentChannel channel = null;
				
				for (int i = 0; i < channels.count(); i++) {
					channel = (com.renrevia.model.ContentChannel) channels.objectAtIndex(i);
					channelArgs.addObject(AbstractEO.equalsQualifier(contentChannelsKey(), channel));
				}
				
				if (channelArgs.count() > 0) {
					EOOrQualifier channelQualifier = new EOOrQualifier(channelArgs);
					args.addObject(channelQualifier);
				}
			}
			
			// if allowed sites are not null, filter tags only for sites.
			if (views != null && views.count() > 0) {
				NSMutableArray viewArgs = new NSMutableArray();
				
				com.renrevia.model.Site view = null;
				
				for (int i = 0; i < views.count(); i++) {
					view = (com.renrevia.model.Site) views.objectAtIndex(i);
					viewArgs.addObject(AbstractEO.equalsQualifier(viewsAssignedToTagKey(), view));
				}
				
				if (viewArgs.count() > 0) {
					EOOrQualifier viewsQualifier = new EOOrQualifier(viewArgs);
					args.addObject(viewsQualifier);
				}
			}
			
			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), new EOAndQualifier(args), true);
		}
		catch(CVDatabaseException e){
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo("Tag.subjectTagsForSiteAndChannelsAndViews() unable to Fetch  subjectTags for Domain : " + domain);
			throw exception;
		}
		
		return results;
	}
	
	
	
	/**
	 * Returns all the securityTags without a parent for a Domain
	 * NOTE: Tries to return the first 'maxrecs' number of results in the NSArray
	 * NOTE: a maxrecs of '1' will return only the first element of the NSArray
	 * 
	 * @param editingContext - editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale - locale to order on.
	 * @param domain - Domain to use
	 * @param maxrecs 
	 * 
	 * @return all the securityTags without a parent for a Domain that match, or null if none match
	 * @throws CVDatabaseException  
	 */
	public static NSArray parentSecurityTagsForSite (EOEditingContext editingContext, Locale locale, Site domain, int maxrecs) throws CVDatabaseException
	{
		return Tag.parentTagsForLocaleAndSiteAndCode(editingContext, locale, domain, LookupCode.securityTagCode(editingContext), maxrecs);
	}
	
	/**
	 * Returns all the securityTags without a parent for a Domain
	 * 
	 * @param editingContext - editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale - locale to order on.
	 * @param domain - Domain to use
	 * 
	 * @return all the securityTags without a parent for a Domain that match, or null if none match
	 * @throws CVDatabaseException  
	 */
	public static NSArray parentSecurityTagsForSite (EOEditingContext editingContext, Locale locale, Site domain) throws CVDatabaseException
	{
		return Tag.parentTagsForLocaleAndSiteAndCode(editingContext, locale, domain, LookupCode.securityTagCode(editingContext));
	}
	
	/**
	 * Returns all the Tags (of the type given by the lookup code) for the site
	 * 
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param site to get the tags for.
	 * @param lCode the type of tags to use.
	 * 
	 * @return all the tags of the given type for the site
	 * @throws CVDatabaseException  
	 */
	public static NSArray allTagsOfTypeForSite(EOEditingContext editingContext, 
			Site site, LookupCode lCode) throws CVDatabaseException {
		NSMutableArray fetchArguments = new NSMutableArray();
		NSArray results = null;
		try{
			fetchArguments.addObject(site);
			fetchArguments.addObject(lCode);
			results = AbstractEO.fetchRecords(editingContext, eoEntityName(), "(ownerSite = %@) AND (lookupCode = %@)", 
					fetchArguments);
		}
		catch(CVDatabaseException t){
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("Tag.allTagsOfTypeForSite() site= " + site + "; lCode=" + lCode);
			throw e;			
		}
		return results;
	}
	
	/**
	 * Returns raw rows, each holding one tag formatted as XML in the C_FORMATED column
	 * @param locale
	 * @param site
	 * @param lCode
	 * @return raw rows of formatted tags
	 */
	public static NSArray formatedTagsOfTypeForSite(EOEditingContext editingContext, String nodeName, Locale locale, 
			Site site, LookupCode lCode) {
		NSArray results = null;
		String concat = DataBaseTypes.concatenationCharacter();
		String lengthStr = DataBaseTypes.strLengthFunction("tr.NAME");
		// tags with a resource in the locale, united with tags that have none
		String sql = "SELECT '<" + nodeName + "><DISPLAY_NAME><![CDATA['" + concat +
			"(CASE WHEN tr.NAME IS NOT NULL AND " + lengthStr + " > 0 THEN tr.NAME ELSE t.REFERENCEKEY END)" + concat +
			 "']]></DISPLAY_NAME>'" + concat +
			"'<GUID>'" + concat + "t.RECORDID" + concat + "'</GUID>'" + concat +
			"'<REF_KEY><![CDATA['" + concat + "t.REFERENCEKEY" + concat + "']]></REF_KEY>'" + concat +
			"'<OBJECT_ID>'" + concat + "t.OBJECTID" + concat + "'</OBJECT_ID></" + nodeName +
			">' as C_FORMATED FROM TAG t, TAGRESOURCE tr " +
			"WHERE t.LOOKUPCODEID = '" + lCode.guid() + "' AND t.OWNERSITEID = '" + site.guid() + "' " +
			"and tr.TAGID = t.RECORDID and tr.LOCALEID = '" + locale.guid() + "' UNION SELECT " +
			"'<" + nodeName + "><DISPLAY_NAME><![CDATA['" + concat +
			"t.REFERENCEKEY" + concat + "']]></DISPLAY_NAME>'" + concat +
			"'<GUID>'" + concat + "t.RECORDID" + concat + "'</GUID>'" + concat +
			"'<REF_KEY><![CDATA['" + concat + "t.REFERENCEKEY" + concat + "']]></REF_KEY>'" + concat +
			"'<OBJECT_ID>'" + concat + "t.OBJECTID" + concat + "'</OBJECT_ID></" + nodeName +
			">' as C_FORMATED FROM TAG t WHERE t.LOOKUPCODEID = '" + lCode.guid() + "' AND t.OWNERSITEID = '" + 
			site.guid() + "' and t.RECORDID not in (SELECT t.RECORDID FROM TAG t, TAGRESOURCE tr " +
			"WHERE t.LOOKUPCODEID = '" + lCode.guid() + "' AND t.OWNERSITEID = '" + site.guid() + "' and " +
			"tr.TAGID = t.RECORDID and tr.LOCALEID = '" + locale.guid() + "')";
		
		results = EOUtilities.rawRowsForSQL(editingContext, AbstractEO.modelName(), sql, null);

		return results;
	}
	
	/**
	 * Gets the SecurityTag for the given name in the given locale for the given domain
	 * 
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param name the name to match
	 * @param locale locale the name is valid for
	 * @param domain domain 
	 * @return The tag or null if not found
	 * @throws CVDatabaseException 
	 */
	public static Tag securityTagForNameInDomain(EOEditingContext editingContext, String name, Locale locale, Site domain)
		throws CVDatabaseException
	{
		Tag result = null;
		try
		{
			LookupCode code = LookupCode.securityTagCode(editingContext);
			if (code != null)
				result = Tag.tagForNameInDomain(editingContext, name, locale, domain, code);
			else
			{
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Unable to retrieve 'security tag' lookup code");
				throw exception;
			}
		}
		catch(CVDatabaseException dbException){
			dbException.appendLogInfo("unable to fetch security tag for name: " + name + " ; in locale " + locale + ";for domain: " + domain);
			throw dbException;
		}
		return result;
	}
	
	/**
	 * Gets the Subject Tag for the given name in the given locale for the given domain
	 * 
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param name the name to match
	 * @param locale locale the name is valid for
	 * @param domain domain 
	 * @return The tag or null if not found
	 * @throws CVDatabaseException 
	 */
	public static Tag subjectTagForNameInDomain(EOEditingContext editingContext, String name, Locale locale, Site domain)
		throws CVDatabaseException
	{
		Tag result = null;
		try
		{
			LookupCode code = LookupCode.subjectTagCode(editingContext);
			if (code != null)
				result = Tag.tagForNameInDomain(editingContext, name, locale, domain, code);
			else
			{
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Unable to retrieve 'subject tag' lookup code");
				throw exception;
			}
		}
		catch(CVDatabaseException dbException){
			dbException.appendLogInfo("unable to fetch subject tag for name: " + name + " ; in locale " + locale + ";for domain: " + domain);
			throw dbException;
		}
		return result;
	}
	
	/**
	 * Gets the Subject tag for the given reference key in the given domain
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param refKey referenceKey to use for search
	 * @param domain domain 
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static Tag subjectTagForReferenceKeyInDomain(EOEditingContext editingContext, String refKey, Site domain)
			throws CVDatabaseException {
		return tagForReferenceKeyAndTypeInDomain(editingContext, refKey, domain, "subjecttag");
	}
	
	/**
	 * Gets the Security tag for the given reference key in the given domain
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param refKey referenceKey to use for search
	 * @param domain domain 
	 * @return
	 * @throws CVDatabaseException
	 */
	public static Tag securityTagForReferenceKeyInDomain(EOEditingContext editingContext, String refKey, Site domain)
			throws CVDatabaseException {
		return tagForReferenceKeyAndTypeInDomain(editingContext, refKey, domain, "SECURITYTAG");
	}
	
	/**
	 * Gets the tag for the given reference key and type in the given domain
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param refKey referenceKey to use for search
	 * @param domain domain 
	 * @return
	 * @throws CVDatabaseException
	 */
	public static Tag tagForReferenceKeyAndTypeInDomain (EOEditingContext editingContext, String refKey, Site domain, String type) throws CVDatabaseException {
		Tag resultTag = null;
		try
		{
			String cacheKey = refKey + domain.guid() + type;
			resultTag = (Tag)objectInECForKey (editingContext, cacheKey, 9);
			if (resultTag == null)
			{
				NSMutableArray args = new NSMutableArray();
				
				args.addObject(equalsQualifier(lookupCodeSystemValueKeypath(), type));
				args.addObject(equalsQualifier(lookupCodeLookupCategorySystemValueKeypath(), "TAG"));
				args.addObject(equalsQualifier(ownerSiteKey(), domain));
				args.addObject(equalsQualifier(referenceKeyKey(), refKey));
				NSArray results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args), true);
				if(results != null && results.count() > 0)
				{
					resultTag = (Tag)results.objectAtIndex(0);
					addGlobalIDToCache (editingContext, cacheKey, resultTag, 9);
				}
			}
		}
		catch(CVDatabaseException dbException)
		{
			dbException.appendLogInfo("unable to fetch subject tag for refekey: " + refKey + ";for domain: " + domain + "; type: " + type);
			throw dbException;
		}
		return resultTag;
	}
	
	public static NSArray tagsForReferenceKeysAndTypeInDomain(EOEditingContext editingContext, String[] tagReferenceKeys,
			Site site, String type) throws CVDatabaseException {
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			
			args.addObject(equalsQualifier(lookupCodeSystemValueKeypath(), type));
			args.addObject(equalsQualifier(lookupCodeLookupCategorySystemValueKeypath(), "TAG"));
			args.addObject(equalsQualifier(ownerSiteIDNonClassKey(), site.guid()));
			
			NSMutableArray orArgs = null;
			
			if (tagReferenceKeys != null && tagReferenceKeys.length > 0)
			{
				orArgs = new NSMutableArray();
				for (String tagReferenceKey : tagReferenceKeys)
					orArgs.addObject(equalsQualifier(referenceKeyKey(), tagReferenceKey));
				
				args.add(new EOOrQualifier(orArgs));
			}

			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args), true);
		}
		catch(CVDatabaseException dbException)
		{
			throw dbException;
		}
		return results;
	}
	
	/**
	 * Gets the CategoryTags for the refKeyList and a given Repository
	 * 
	 * @param ec valid editing context
	 * @param repository 
	 * @param refKeys list of reference keys
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray<Tag> categoriesForRefKeyList (EOEditingContext ec, Site repository, String [] refKeys) throws CVDatabaseException
	{
		return tagsForReferenceKeysAndTypeInDomain(ec, refKeys, repository, "subjecttag");
	}	
		
	/**
	 * Gets the tag for the given name in the given locale for the given domain, and the given LookupCode
	 * 
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale valid locale
	 * @param domain valid domain
	 * @param code valid lookup code
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static Tag tagForNameInDomain(EOEditingContext editingContext, String tagName, Locale locale, Site domain, LookupCode code)
		throws CVDatabaseException
	{
		Tag resultTag = null;
		NSMutableArray args = new NSMutableArray();
		try
		{
			if (locale != null && domain != null && tagName != null && code != null)
			{
				NSMutableArray siteQualifierArray = new NSMutableArray(equalsQualifier(ownerSiteKey(), domain));				
				
				args.addObject(equalsQualifier(lookupCodeKey(), code));
				args.addObject(equalsQualifier(tagResourcesLocaleKeypath(), locale));
				args.addObject(new EOOrQualifier(siteQualifierArray));			
				args.addObject(equalsQualifier(tagResourcesNameKeypath(), tagName));
				
				NSArray results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
				if(results != null && results.count() > 0)
					resultTag = (Tag)results.objectAtIndex(0);
			}
			else
			{
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.tagForNameInDomain() failed because one of the values was null : domain= " + domain + "; locale=" + locale + " ;Name= " + tagName + " ;LookupCode= " + code);
				throw exception;
			}
		}
		catch(CVDatabaseException dbException){
			dbException.appendLogInfo("Tag.tagForNameInDomain() domain= " + domain + "; locale=" + locale + " ;Name" + tagName + " ;LookupCode " + code);
			throw dbException;
		}
		
		return resultTag;
	}
	
	/**
	 * Gets the tags for the given name array in the given locale for the given domain, and the given LookupCode
	 * 
	 * @param editingContext editing Context to use for subsequent access for defaults and a longer lived access for access of objects
	 * @param locale valid locale
	 * @param domain valid domain
	 * @param code valid lookup code
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray tagsForNamesInDomain(EOEditingContext editingContext, NSArray tagNames, Locale locale, Site domain, LookupCode code)
		throws CVDatabaseException
	{
		NSArray resultTags = null;
		NSMutableArray args = new NSMutableArray();
		try
		{
			if (locale != null && domain != null && tagNames != null && code != null)
			{
				NSMutableArray siteQualifierArray = new NSMutableArray(equalsQualifier(ownerSiteKey(), domain));
				
				args.addObject(equalsQualifier(lookupCodeKey(), code));
				args.addObject(equalsQualifier(tagResourcesLocaleKeypath(), locale));
				args.addObject(new EOOrQualifier(siteQualifierArray));
				
				NSMutableArray tagArgs = new NSMutableArray();
				for (int i = tagNames.count(); i > 0;)
					tagArgs.addObject(equalsQualifier(tagResourcesNameKeypath(), (String)tagNames.objectAtIndex(--i)));
				
				args.addObject(new EOOrQualifier(tagArgs));
				
				resultTags = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
			}
			else
			{
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.tagForNameInDomain() failed because one of the values was null : domain= " + domain + "; locale=" + locale + " ;Name= " + tagNames + " ;LookupCode= " + code);
				throw exception;
			}
		}
		catch(CVDatabaseException dbException){
			dbException.appendLogInfo("domain= " + domain + "; locale=" + locale + " ;Name" + tagNames + " ;LookupCode " + code);
			throw dbException;
		}
		
		return resultTags;
	}
	
	public static NSArray tagsForRefKeysInDomain(EOEditingContext editingContext, NSArray tagNames, Locale locale, Site domain, LookupCode code)
	throws CVDatabaseException
	{
		NSArray resultTags = null;
		NSMutableArray args = new NSMutableArray();
		try
		{
			if (locale != null && domain != null && tagNames != null && code != null)
			{
				NSMutableArray siteQualifierArray = new NSMutableArray(equalsQualifier(ownerSiteKey(), domain));
				
				args.addObject(equalsQualifier(lookupCodeKey(), code));
				args.addObject(equalsQualifier(tagResourcesLocaleKeypath(), locale));
				args.addObject(new EOOrQualifier(siteQualifierArray));
				
				NSMutableArray tagArgs = new NSMutableArray();
				for (int i = tagNames.count(); i > 0;)
					tagArgs.addObject(equalsQualifier(referenceKeyKey(), (String)tagNames.objectAtIndex(--i)));
				
				args.addObject(new EOOrQualifier(tagArgs));
				
				resultTags = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
			}
			else
			{
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.tagsForRefKeysInDomain() failed because one of the values was null : domain= " + domain + "; locale=" + locale + " ;Name= " + tagNames + " ;LookupCode= " + code);
				throw exception;
			}
		}
		catch(CVDatabaseException dbException){
			dbException.appendLogInfo("Tag.tagsForRefKeysInDomain() domain= " + domain + "; locale=" + locale + " ;Name" + tagNames + " ;LookupCode " + code);
			throw dbException;
		}
		
		return resultTags;
	}
	
	/**
	 * Gets the tags for the given reference keys in the given domain and LookupCode, regardless of locale.
	 * 
	 * @param editingContext
	 * @param tagNames
	 * @param domain
	 * @param code
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray tagsForRefKeysInDomainWithoutLocale(EOEditingContext editingContext, NSArray tagNames, Site domain, LookupCode code)
			throws CVDatabaseException
	{
		NSArray resultTags = null;
		NSMutableArray args = new NSMutableArray();
		try
		{
			if (domain != null && tagNames != null && code != null)
			{
				NSMutableArray siteQualifierArray = new NSMutableArray(equalsQualifier(ownerSiteKey(), domain));
				
				args.addObject(equalsQualifier(lookupCodeKey(), code));
				args.addObject(new EOOrQualifier(siteQualifierArray));
				
				NSMutableArray tagArgs = new NSMutableArray();
				for (int i = tagNames.count(); i > 0;)
					tagArgs.addObject(equalsQualifier(referenceKeyKey(), (String)tagNames.objectAtIndex(--i)));
				
				args.addObject(new EOOrQualifier(tagArgs));
				
				resultTags = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), new EOAndQualifier(args));
			}
			else
			{
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.tagsForRefKeysInDomain() failed because one of the values was null : domain= " + domain + " ;Name= " + tagNames + " ;LookupCode= " + code);
				throw exception;
			}
		}
		catch(CVDatabaseException dbException){
			dbException.appendLogInfo("Tag.tagsForRefKeysInDomain() domain= " + domain + " ;Name" + tagNames + " ;LookupCode " + code);
			throw dbException;
		}
		
		return resultTags;
	}
	
	/**
	 * Fetches the role Tags for the user entity
	 * 
	 * @param ec editing Context to use
	 * @param locale locale of the tags returned
	 * @param aUser user object to use
	 * @return
	 * @throws CVDatabaseException
	 */
	@SuppressWarnings("unchecked")
	public static NSArray fetchRoleTagsForUser(EOEditingContext ec, UserInformation aUser, Locale locale) throws CVDatabaseException {
	    NSArray results = null;
	    try {
	    	NSMutableArray args = new NSMutableArray();
	    	
	    	args.addObject(userQualifier(aUser));
			results = AbstractEO.fetchWithQualifierAndComparator(ec, eoEntityName(), new EOAndQualifier(
	                args), new OwnerResourceComparator(locale, true));
			
			if (results != null) {
				NSMutableArray orderedArray = new NSMutableArray();
				for (int i = 0; i < results.count(); i++) { 
					if(!orderedArray.containsObject((Tag)results.objectAtIndex(i))) {
						orderedArray.addObject((Tag)results.objectAtIndex(i));
					}
				}
				results = orderedArray;
			}
		 }
		 catch(CVDatabaseException t){
			 CVDatabaseException exception = new CVDatabaseException(t);
			 exception.appendLogInfo("Tag.fetchRoleTagsForUser user=" + aUser);
			 throw exception;
		 }
	    return results;
	  }

	/**
	 * Fetches an NSArray of Tags where their GUID's match the values of an array of tagIDs strings 
	 * (eliminates the need for concatenating a string of EOQualifiers for all of the IDs). 
	 * NOTE: You can also fetch a raw rows fetch specification / EOUtility style to do this, but
	 * this will bring the Tag into the cache while a fetch with 0 results only bring the id into the cache.
	 * 
	 * 
	 * @param editingContext editing Context to use
	 * @param tagIDList an array of NSStrings representing the GUID's fo the tags to be returned
	 * @return a list of Tag EO's
	 */
	public static NSArray tagsForTagIDs(EOEditingContext editingContext, NSArray tagIDList) {
		NSArray tagList = null;
		if(tagIDList != null && tagIDList.count() > 0) {
			NSMutableArray tagIDQualifierList = new NSMutableArray();
			String nextTagID = null;
			for(int i = tagIDList.count(); i > 0;) {
				nextTagID = (String)tagIDList.objectAtIndex(--i);
				tagIDQualifierList.addObject(AbstractEO.equalsQualifier(AbstractEO.guidKey(), nextTagID));
			}
			EOOrQualifier fetchQualifier = new EOOrQualifier(tagIDQualifierList);
			EOFetchSpecification tagsForIDsFetchSpec = new EOFetchSpecification(eoEntityName(), fetchQualifier, null);
			tagsForIDsFetchSpec.setUsesDistinct(true);
			tagList = editingContext.objectsWithFetchSpecification(tagsForIDsFetchSpec);
		}
		else {
			tagList = new NSArray();
		}
		return tagList;
	}
	
	/**
	 * Fetches an NSArray of Tags where their objectID's match the values of an array of objectIDs strings 
	 * (eliminates the need for concatenating a string of EOQualifiers for all of the IDs). 
	 * NOTE: You can also fetch a raw rows fetch specification / EOUtility style to do this, but
	 * this will bring the Tag into the cache while a fetch with 0 results only bring the id into the cache.
	 * 
	 * 
	 * @param editingContext editing Context to use
	 * @param tagIDList an array of NSStrings representing the OBJECTIDs fo the tags to be returned
	 * @return a list of Tag EO's
	 */
	public static NSArray tagsForObjectIDs(EOEditingContext editingContext, NSArray tagIDList) {
		NSArray tagList = null;
		if(tagIDList != null && tagIDList.count() > 0) {
			NSMutableArray tagIDQualifierList = new NSMutableArray();
			String nextTagID = null;
			for(int i = tagIDList.count(); i > 0;) {
				nextTagID = (String)tagIDList.objectAtIndex(--i);
				tagIDQualifierList.addObject(AbstractEO.equalsQualifier(objectIDKey(), nextTagID));
			}
			EOOrQualifier fetchQualifier = new EOOrQualifier(tagIDQualifierList);
			EOFetchSpecification tagsForIDsFetchSpec = new EOFetchSpecification(eoEntityName(), fetchQualifier, null);
			tagsForIDsFetchSpec.setUsesDistinct(true);
			tagList = editingContext.objectsWithFetchSpecification(tagsForIDsFetchSpec);
		}
		else {
			tagList = new NSArray();
		}
		return tagList;
	}
	
	/**
	 * Fetches an NSArray of tags of lookupCode subjectTag Type owned by the given domain.
	 * 
	 * Use wildcard * or other search and replace characters to fetch specific 
	 * tags from the tag repository.
	 * 
	 * The array returned is sorted by the Tag Resource Name matching the locale passed in.
	 * 
	 * @param editingContext
	 * @param localeForTagName
	 * @param domain
	 * @param nameToMatch
	 */
	public static NSArray contentTagsMatchingName (EOEditingContext editingContext, Locale localeForTagName, Site domain, String nameToMatch) {
		NSArray tagList = null;
		
		EOAndQualifier qualifierForSearch = null;
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.likeQualifier(tagResourcesNameKeypath(), nameToMatch));
			args.addObject(AbstractEO.equalsQualifier(tagResourcesLocaleKeypath(), localeForTagName));
			args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), LookupCode.subjectTagCode(editingContext)));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), domain));
			qualifierForSearch = new EOAndQualifier(args);

			EOSortOrdering nameOrdering = EOSortOrdering.sortOrderingWithKey(tagResourcesNameKeypath(),EOSortOrdering.CompareCaseInsensitiveAscending);
			tagList = AbstractEO.fetchWithQualifierAndSortOrdering(
					editingContext, 
					eoEntityName(), 
					qualifierForSearch,
					new NSArray(nameOrdering));
		}
		catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("Tag.tagsMatchingName(). Failed to fetch tags from Tag entity using a search string: '"+nameToMatch+"' and values: Qualifier: " + qualifierForSearch + "; Locale: " + localeForTagName);
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(editingContext);
		}
		
		return tagList;
	}
	
	public static NSArray allChildrenTagsForArrayOfTags(EOEditingContext editingContext, NSArray tags) throws CVDatabaseException{
	    return allChildrenTagsForArrayOfTags(editingContext, tags, 0);
	}	
	
	/**
	 *  
	 * @param editingContext
	 * @param tags
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allChildrenTagsForArrayOfTags (EOEditingContext editingContext, NSArray tags, int fetchLimit) throws CVDatabaseException {
		NSArray tagList = null;
		EOOrQualifier qualifierForSearch = null;
		
		if(tags != null && tags.count() > 0) {
			try {
				NSMutableArray args = new NSMutableArray();
				for(int i=0; i<tags.count(); i++) {
					String  objectID = ((Tag)tags.objectAtIndex(i)).objectID() + "*";
					args.addObject(AbstractEO.likeQualifier(objectIDKey(), objectID)); 
				}
				qualifierForSearch = new EOOrQualifier(args);
				
				tagList = AbstractEO.fetchWithQualifier( editingContext, eoEntityName(), qualifierForSearch, fetchLimit );
			}
			catch(CVDatabaseException dbException) {
				dbException.appendLogInfo("Tag.allChildrenTagsForArrayOfTags(). Failed to fetch Children tags ");
				throw dbException;
			}
		}
		
		return tagList;
	}
	
	/**
	 * @return The name/display value of the given category for the locale, defaults back to reference key.
	 */
	@Override
	public String displayName(Locale localeForTag)
	{
		String result = null;
		try {
			if (localeForTag!=null) {
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid() + "_" + localeForTag.localeValue());
		        if (localizedString==null) {
		        	TagResource resource = TagResource.resourceForSpecificTagWithLocale(super.editingContext(),localeForTag, this);
		        	if (resource!=null)
		        		result = resource.name();
		        	else {
		        		Site repository = ownerSite();
		        		Locale repoLocale = repository.defaultLocale();
		        		TagResource res = null;
		        		if(repoLocale != null)
		        			res = TagResource.resourceForSpecificTagWithLocale(super.editingContext(), repoLocale, this);
		        		
		        		if(res != null && res.name() != null && res.name().length() > 0)
		        			result = res.name();
		        		else
		        			result = referenceKey();
		        	}
		        	CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForTag.localeValue(), result);
		        }
		        else {
		        	result = localizedString;
		        }
			}
		}	
		catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "Tag.displayName() localeForTag=" + localeForTag);
		}
		if(result == null)
			result = referenceKey();
		
		return result;
	}
	
	public String description(Locale localeForTag)
	{
		String result = "";
		try {
			if (localeForTag!=null) {
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid() + "_DESC_" + localeForTag.localeValue());
		        if (localizedString==null) {
		        	TagResource resource = TagResource.resourceForSpecificTagWithLocale(super.editingContext(),localeForTag, this);
		        	if (resource!=null) {
		        		result = (String)resource.tagDescription();
		        		if (result == null)
		        			result = "";
		        		
		        		CacheLoader.mapKeyToNonECValue(7, guid() + "_DESC_" + localeForTag.localeValue(), result);
		        	}
		        }
		        else {
		        	result = localizedString;
		        }
			}
		}	
		catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "Tag.description() localeForTag=" + localeForTag);
		}
		
		return result;
	}
	
	/**
	 * Set the name/display value of the tag to the specific value given for the specific locale given
	 * 
	 * @param localeForTag
	 * @param value
	 * @throws CVDatabaseException 
	 */
	public void setDisplayName (Locale localeForTag, String value) throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();

		if (localeForTag!=null) 
		{
			TagResource resource = TagResource.resourceForSpecificTagWithLocale(editingContext, localeForTag, this);
			if (resource == null)
			{
				resource = new TagResource();
				editingContext.insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(this, TagResource.tagKey());
				resource.addObjectToBothSidesOfRelationshipWithKey(localeForTag, AbstractLocaleResource.localeKey());
			}
			resource.setName(value);

			if (guid() != null && !guid().trim().equals(""))
				CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForTag.localeValue(), value);
			
			if (this.descriptionSet)
				saveDescription(localeForTag, resource, this.getDescription());
		}
	}
	
	public void saveDescription(Locale localeForTag, TagResource resource, String value)
	{
		if (localeForTag != null && resource != null) {
			resource.setTagDescription(value);

			if (this.guid() != null && !this.guid().trim().equals(""))
				CacheLoader.mapKeyToNonECValue(7, this.guid() + "_DESC_" + localeForTag.localeValue(), value);
		}
	}
	
	public void setDescription(String desc) {
		this.description = desc;
		this.descriptionSet = true;
	}
	
	public void setDescription(Locale locale, String desc) {
		this.description = desc;
		this.descriptionSet = true;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public boolean isSecurityTag() throws CVDatabaseException
	{
		return ((this.lookupCode() != null) && (this.lookupCode().equals(LookupCode.securityTagCode(super.editingContext()))));
	}
	
	public boolean isSubjectTag() throws CVDatabaseException
	{
		return ((this.lookupCode() != null) && (this.lookupCode().equals(LookupCode.subjectTagCode(super.editingContext()))));
	}
	
	public boolean isSiteTag() throws CVDatabaseException
	{
		return ((this.lookupCode() != null) && (this.lookupCode().equals(LookupCode.siteTagCode(super.editingContext()))));
	}
	
	/**
	 * Updates the objectCount for parent. The value inside an objectCount field is the last segment of objectID
	 * on a tag. Not to be confused with the number of child tags.
	 * 
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public int updateParentObjectCount(EOEditingContext ec) throws CVDatabaseException {
		int value = -1;
		try {
			Tag parent = parent();
			if ((parent == null) || (parent.objectCount() == null)) {
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.updateParentObjectCount() parent is null or parentObjectCount is null for tag: " 
						+ this);
				throw exception;
			}
	
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT OBJECTCOUNT FROM TAG WHERE RECORDID = '").append(parent.guid());
			sql.append("'");
			NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);
			if (rawResults == null || rawResults.count() == 0) {
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.updateParentObjectCount() RawRowsForSql returned no data for parent: " 
						+ parent);
				throw exception;
			}
			else {
				NSDictionary val = (NSDictionary)rawResults.objectAtIndex(0);
					if (val != null) {
						Number count = (Number)val.objectForKey("OBJECTCOUNT");
						if (count != null) {
						  	value = Math.max(count.intValue(), parent.objectCount().intValue());
						  	parent.setObjectCount(new Integer(++value));
						}
					}
			}
		}
		catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("Tag.updateParentObjectCount() unable to update ParentObjectCountD for tag");
			ExceptionLogWriter.logException(dbException, dbException.loggedInfo());
			throw dbException;
		}
		
		return value;
	}
	
	/**
	 * 
	 * @param ec
	 * @param objectID
	 * @return
	 * @throws CVDatabaseException
	 */
	public static int getObjectCount(EOEditingContext ec, String objectID) throws CVDatabaseException {
		int value = -1;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select objectcount from tag where recordid ='").append(escapeSqlLiteral(objectID)).append("'");
			NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);
			if (rawResults == null || rawResults.count() == 0) {
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Tag.getObjectCount() RawRowsForSql returned no data for ObjectID: " 
						+ objectID);
				throw exception;
			}
			else {
				NSDictionary val = (NSDictionary)rawResults.objectAtIndex(0);
					if (val != null) {
						Number count = (Number)val.objectForKey("OBJECTCOUNT");
						if (count != null) {
						  	value = count.intValue();
						}
					}
			}
		}
		catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("Tag.getObjectCount() unable to get objectcount for tag " + objectID);
			ExceptionLogWriter.logException(dbException, dbException.loggedInfo());
			throw dbException;
		}
		
		return value;
	}
	
	/**
	 * Returns the given number formatted as an objectID segment
	 * 
	 * @param intValue
	 * @return String formattedValue
	 * @throws CVSystemException 
	 */
	public static String formattedObjectID(int intValue) throws CVSystemException
	{
		return StringUtils.formattedObjectID(intValue);
	}
	
	/**
	 * Generates an object ID for a tag based on either its parent or its parentID number.
	 * 
	 * @param ec
	 * @throws CVDatabaseException
	 */
	public void generateObjectId(EOEditingContext ec) throws CVDatabaseException {
		try {
			Tag parent = parent();
			StringBuffer sb = new StringBuffer();
			if (parent != null) {
				sb.append(parent.objectID()).append(".").append(Tag.formattedObjectID(updateParentObjectCount(ec)));
			}
			else {
				int count = Math.max(parentNumber(ec), maxPendingRootNumber(ec, this));
				sb.append(Tag.formattedObjectID(count + 1));
				this.setParentObjectID(new Integer(count +1));
			}
			this.setObjectCount(new Integer(0));
			this.setObjectID(sb.toString());
		}
		catch(CVSystemException sysException) {
			CVDatabaseException dbException = new CVDatabaseException(sysException);
			dbException.appendLogInfo("unable to generate objectID for tag. There was a problem trying to format the objectID.");
			throw dbException;
		}
		catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("unable to generate objectID for tag");
			throw dbException;
		}
	}
    
	public static int parentNumber(EOEditingContext ec) {
		Number parentID = null;
		String sql = "SELECT MAX(t.PARENTOBJECTID) AS MAXVALUE FROM TAG t WHERE t.PARENTID IS NULL";
		NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql, null);
		if (rawResults != null) {
			NSDictionary val = (NSDictionary)rawResults.objectAtIndex(0);
				if (val != null)
					parentID = (Number)val.objectForKey("MAXVALUE");
		}
		if (parentID != null)
			return parentID.intValue();
		else
			return 0;
	}
	
	private static int maxPendingRootNumber(EOEditingContext ec, Tag exclude) {
		int max = 0;
		for (Object o : ec.insertedObjects()) {
			if (o instanceof Tag && o != exclude && ((Tag)o).parent() == null && ((Tag)o).parentObjectID() != null)
				max = Math.max(max, ((Tag)o).parentObjectID().intValue());
		}
		return max;
	}
	
	
	
	/**
	 * This method accepts a List of Tags and returns a List of Tags that includes the root/parent tag/s.
	 * Here: parent and root is used interchangeable. This is based on the assumption that the ObjectID can 
	 * only be split into fixed ObjectID lengths by separators. Tags that are children of another tag in the
	 * list are dropped, only the top level parents are kept.
	 * @param tags
	 * @return tags
	 */
    public static NSArray parentTagsForAllowedTags(NSArray<Tag> tags)
    {
        NSMutableSet<Tag> parentObjects = new NSMutableSet();
        tags = sortListByObjectID(tags, true);
        if(tags != null)
        {
            Tag parent = null;
            for(Tag next : tags)
            {
                if (parent != null && parent.isChild(next))
                    continue;
				
                parent = next;
                parentObjects.add(parent); 
            }
        }
        
        //all parents found... let's wrk the tags back into a linear array
        return parentObjects.allObjects();
    }
		    
    /*
     * This method accepts a List of Tags and returns a List of Tags that includes the root/parent tag/s.
     * Here: parent and root is used interchangeable. This is based on the assumption that the ObjectID can 
     * only be split into fixed ObjectID lengths by separators. Tags that are children of another tag in the
     * list are dropped, only the top level parents are kept.
     */
	public static NSArray parentTagsForAllowedTagsOld (NSArray tags) {
		// A list to store allowed tags
		NSMutableArray tagResultArray = new NSMutableArray();
		// A list to store tag objectIDs and check allowed parent tags
		NSMutableArray objectIDArray = new NSMutableArray();
		// A dictionary of <objectID, tag> pairs for building the final list of parent tags from the objectID's allowed
		NSMutableDictionary objectDictionary = new NSMutableDictionary();

		if ( tags != null ) {
			String tagObjectID = null;
			boolean found = false;
			
			for (int i = tags.count(); i > 0;) { //Iterate through the list of tags.
				tagObjectID = ((Tag)tags.objectAtIndex(--i)).objectID();
				objectDictionary.setObjectForKey((Tag)tags.objectAtIndex(i), tagObjectID);
				found = false;
				
				//Verification to see if we can add this new tag to the table of allowed tags
				if ( objectIDArray != null && objectIDArray.count() > 0 ) {
					for ( int j = objectIDArray.count(); j > 0;) { //if objectIDArray count > 0, then lets go through the alowed tags & check for parent tags
						String candidate = (String)objectIDArray.objectAtIndex(--j);
						
						//Is the tagObjectID a child of the current candidate tag?
						if ( tagObjectID.startsWith(candidate) ) {
							found = true; //Parent already present
						}
						else if ( candidate.startsWith(tagObjectID) ) { //It is a parent of an allowed tag?
							objectIDArray.removeObject(candidate); //If yes, remove the current candidate
							//but before that..let's check whether the ObjectID is already inside tagObjectID
							if ( !objectIDArray.containsObject(tagObjectID) ) // If not, add it.
								objectIDArray.addObject(tagObjectID);
							found = true;
						}
					}
					
					//If I can not find an extra tag or parent for this obejctID...lets add it
					if ( !found && !objectIDArray.containsObject(tagObjectID) ) {
						objectIDArray.addObject(tagObjectID);
					}
				}
				else { //if objectIDArray count is 0, just add the first objectID 
					if ( !objectIDArray.containsObject(tagObjectID) ) {
						objectIDArray.addObject(tagObjectID);
					}
				}
			}
			
			//Now let's put back all the tag objects, from the objectID's in the new filtered list...
			if (objectIDArray != null) {
				for (int i = objectIDArray.count(); i > 0;) {
					tagResultArray.addObject((Tag) objectDictionary.objectForKey((String)objectIDArray.objectAtIndex(--i)));
				}
			}
		}
		return tagResultArray;
	}	
	
	/**
	 * Sorts list of Tags by objectID in ascending or descending order
	 * 
	 * @param listToBeSorted list of objects
	 * @param ascending
	 * @return
	 */
	public static NSArray<Tag> sortListByObjectID (NSArray<Tag> listToBeSorted, boolean ascending) {
		NSArray<Tag> result = null;
		if (listToBeSorted != null) {
			NSSelector direction = EOSortOrdering.CompareCaseInsensitiveDescending;
			
			if (ascending)
				direction = EOSortOrdering.CompareCaseInsensitiveAscending;
			// Set the sort ordering key and direction
			NSMutableArray orderings = new NSMutableArray();
			orderings.add(EOSortOrdering.sortOrderingWithKey(objectIDKey(), direction));
			result = EOSortOrdering.sortedArrayUsingKeyOrderArray(listToBeSorted, new NSArray(orderings));
		}
		return result;
	}
	
	public static NSMutableDictionary tagsByParentsForArray(NSArray tags)
	{
		NSMutableDictionary dict = null;
		if(tags != null && tags.count() > 0) {
			for(Enumeration e = tags.objectEnumerator(); e.hasMoreElements();) {
				Tag tag = (Tag)e.nextElement();
				String keyToUse = null;
				int indexOfDot = tag.objectID().indexOf(".");
				if(indexOfDot > 0)
					keyToUse = tag.objectID().substring(0, indexOfDot);
				else
					keyToUse = tag.objectID();
				
				if(dict == null)
					dict = new NSMutableDictionary();
				
				NSMutableArray vals = (NSMutableArray)dict.objectForKey(keyToUse);
				if(vals == null) {
					vals = new NSMutableArray();
					dict.setObjectForKey(vals, keyToUse);
				}
				vals.addObject(tag);
			}
		}
		
		return dict;
	}

	/**
	 * Soerts tags based on the display name of the tag
	 * 
	 * @param editingContext valid editing context
	 * @return
	 * @throws CVDatabaseException 
	 */
	public NSArray sortedChildren (EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			
			args.addObject(AbstractEO.equalsQualifier(parentKey(), this));
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(), new EOAndQualifier(
	                args), new OwnerResourceComparator(locale, true));
		}
		 catch(CVDatabaseException e){
			 CVDatabaseException exception = new CVDatabaseException(e);
			 exception.appendLogInfo("Tag.sortedChildren() unable to Fetch sorted tags for parent : " + this);
			 throw exception;
		 }
		return results;
	}
	
	/**
	 * Sorts list of Tags by Tag's resource name based
	 * on the locale given. The given locales are case insensitivity and in ascending order.
	 * 
	 * @param ec
	 * @param tags
	 * @param locale
	 * @return NSArray sortedTags
	 * @throws CVDatabaseException
	 */
	public static NSArray sortTagsByLocale(EOEditingContext ec, NSArray tags, Locale locale ) throws CVDatabaseException{
		NSArray result = null;
		try{
			result = sortListByName(tags,locale);
		} catch(NSComparator.ComparisonException e){
			CVDatabaseException cvde = new CVDatabaseException(e);
			cvde.appendLogInfo("Problem fetching the resources for a tagArray");
			throw cvde;
		}
		
		return result;
	}

	/**
	 * Sorts list of Tags by Tag's resource name based on the locale given. The
	 * given locales are case insensitivity and in ascending order.
	 * 
	 * Tags sharing the same display name are all kept.
	 * 
	 * @param listToBeSorted
	 * @param locale
	 * @return NSArray resultTags
	 * @throws NSComparator.ComparisonException  
	 */
	@SuppressWarnings("unchecked")
	public static NSArray sortListByName ( NSArray listToBeSorted, Locale locale ) throws NSComparator.ComparisonException {
		int count = listToBeSorted.count();
		NSMutableDictionary<String, List<Tag>> keyDictionary = new NSMutableDictionary<String, List<Tag>>();
		
		// Put all the tagResourceNames with the locale (given by locale variable)
		// into a dictionary along with its respective category.
		// Following for loop takes care of dupicate Tags.
		for(int i = 0; i < count; i++) {
			Tag item = (Tag)listToBeSorted.objectAtIndex(i);
			String key = item.displayName(locale);
			if(key != null) {
				List<Tag> list = new ArrayList<Tag>();
				if (keyDictionary.containsKey(key)) {
					list = keyDictionary.get(key);
				}
				list.add(item);
				keyDictionary.setObjectForKey(list, key);
			}
		}
		// List of tag resourceNames sorted case insensitive in ascending order.

		NSArray sortedKeyArray = keyDictionary.allKeys().sortedArrayUsingComparator(NSComparator.AscendingCaseInsensitiveStringComparator);
		NSMutableArray sortedArray = new NSMutableArray();
		for ( int i = 0, noOfKeys = sortedKeyArray.count(); i < noOfKeys; i++) {
			sortedArray.addAll((Collection)keyDictionary.objectForKey(sortedKeyArray.objectAtIndex(i)));
		}
		return sortedArray;
	}
	
	public static NSArray sortListByName ( NSArray listToBeSorted, Locale locale, boolean ascending ) throws NSComparator.ComparisonException {
		int count = listToBeSorted.count();
		NSMutableDictionary keyDictionary = new NSMutableDictionary();
		// Put all the tagResourceNames with the locale (given by locale variable) into a dictionary along with its respective category.
		for( int i = 0; i < count; i++){
			Tag item = (Tag)listToBeSorted.objectAtIndex(i);
			String key = item.displayName(locale);
			if (key!=null)
				keyDictionary.setObjectForKey(item, key);
		}
		
		if ( ascending )
			return SortUtils.sortAscendingDictionaryKeyObjects(keyDictionary);
		else 
			return SortUtils.sortDescendingDictionaryKeyObjects(keyDictionary);
	}
	
	/**
	 * Sorts list of Tags by reference Key in ascending or descending order
	 * 
	 * @param listToBeSorted
	 * @param ascending
	 * @return
	 */
	public static NSArray sortListByReferenceKey (NSArray listToBeSorted, boolean ascending) {
		NSArray result = null;
		if (listToBeSorted != null) {
			NSSelector direction = EOSortOrdering.CompareCaseInsensitiveDescending;
			
			if (ascending)
				direction = EOSortOrdering.CompareCaseInsensitiveAscending;
			// Set the sort ordering key and direction
			Object[] orderings = {EOSortOrdering.sortOrderingWithKey(referenceKeyKey(), direction)};
			result = EOSortOrdering.sortedArrayUsingKeyOrderArray(listToBeSorted, new NSArray(orderings));
		}
		return result;
	}
	
	/**
	 * Sorts list of Tags by sort order in ascending or descending order
	 * 
	 * @param listToBeSorted
	 * @param ascending
	 * @return NSArray resultTags
	 */
	public static NSArray sortListBySortOrder ( NSArray listToBeSorted, boolean ascending) {
		NSArray result = null;
		if (listToBeSorted != null) {

			NSSelector direction = EOSortOrdering.CompareCaseInsensitiveDescending;
			
			if (ascending)
				direction = EOSortOrdering.CompareCaseInsensitiveAscending;

			Object[] orderings = {EOSortOrdering.sortOrderingWithKey(sortOrderKey(), direction)};
			result = EOSortOrdering.sortedArrayUsingKeyOrderArray(listToBeSorted, new NSArray(orderings));
		}
		return result;
	}
	
	/**
	 * Obtains the current max sort order for all tags in the branch within the particular domain.
	 * 
	 * @param tag
	 * @return max sort order
	 */
	public static int currentMaxSortOrderInLevel(EOEditingContext ec, Tag tag, Site activeSite) {
		Number parentID = null;
		String sql = "SELECT MAX(SORTORDER) AS MAXVALUE FROM TAG WHERE OWNERSITEID = '" +
			activeSite.guid() + "' AND ";
		if (tag.parent()!=null) {
			sql += "PARENTID = '" + tag.parent().guid() + "'";
		}
		else {
			sql += "PARENTID IS NULL";
		}
		NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql, null);
		if (rawResults!=null) {
			NSDictionary val = (NSDictionary)rawResults.objectAtIndex(0);
				if ((val != null) && (val.objectForKey("MAXVALUE")!=NSKeyValueCoding.NullValue)) {
					parentID = (Number)val.objectForKey("MAXVALUE");
				}	
		}
		if (parentID!=null)
			return parentID.intValue();
		else 
			return 0;
	}
	
	/**
	 * 
	 * @param allowedTags list of all the allowed tags for a given channel (Repository Tree View)
	 * @param requiredBranch the one Branch required for Session Tree View
	 * @return List of Tags that are required for the full Session Tree View.
	 */
	public static NSArray filterAllowedTagsForRequiredCategory(NSArray<Tag> allowedTags, Tag requiredBranch) {
		NSMutableArray<Tag> requiredTags = new NSMutableArray<Tag>();
		
		if (allowedTags!=null && requiredBranch!=null) {
			for (Tag allowedTag: allowedTags) {
				if (requiredBranch.isRelated(allowedTag)) {
					requiredTags.add(allowedTag);
				}
			}
		}
		return requiredTags;
	}
	
	/**
	 * Fetches a list of client tags. 
	 * 
	 * @param allowedViews list of allowed views to use.
	 * @return list of tags
	 * @throws CVDatabaseException 
	 */		
	public static NSArray clientTagsForChannelsAndAllowedViews (EOEditingContext ec, NSArray channels, NSArray allowedViews) throws CVDatabaseException
	{
		NSArray _allowedTags = null;
		try {
			boolean hasChannel = false;
			NSMutableArray finalTags = new NSMutableArray();
			
			NSMutableSet channelTagSet = null;
			if (channels != null && channels.count() > 0) {
				for (int i = 0; i < channels.count(); i++) {
					ContentChannel channel = (ContentChannel) channels.objectAtIndex(i);
					
					if (channel.tags() != null) {
						if (channelTagSet == null) {
							channelTagSet = new NSMutableSet();					
						}
						channelTagSet.addObjectsFromArray(channel.tags());
					}
				}
			}
			
			NSArray channelTags = null;
			if (channelTagSet != null) {
				NSArray tmpChannelTags = Tag.parentTagsForAllowedTags(channelTagSet.allObjects());
				channelTags = Tag.allChildrenTagsForArrayOfTags(ec,tmpChannelTags);
				hasChannel = true;
			}

			NSMutableSet siteCatsSet = new NSMutableSet();
			if (allowedViews != null) {
				for (int i = 0; i < allowedViews.count(); i++) {
					Site site = (Site) allowedViews.objectAtIndex(i);
					siteCatsSet.addObjectsFromArray(site.tagsAssignedToView());
				}
			}
			
			if (hasChannel) {
				if (siteCatsSet.count()>0 && channelTags!=null && channelTags.count()>0)
				{
					NSArray tmpSiteTags = Tag.parentTagsForAllowedTags(siteCatsSet.allObjects());
					NSArray siteTags = allChildrenTagsForArrayOfTags(ec, tmpSiteTags);
		
					for (int i = 0; i < siteTags.count(); i++) {
						Tag tag = (Tag) siteTags.objectAtIndex(i);
						
						if (channelTags.containsObject(tag)) {
							finalTags.addObject(tag);					
						}
					}		
				}
			}
			_allowedTags = finalTags;
		}
		catch (CVDatabaseException e) {
			e.appendLogInfo("Tags.allowedTagsForAllowedViews(). Failed to fetch allowed Tags");
			throw e;
		}

		return _allowedTags;
	}
	
	/**
	 * Get the root parent of a Tag (shouldn't be more than one)
	 * 
	 * @param tag
	 * @return
	 */
	public static Tag rootParentForTag(Tag tag) {
		Tag parent = tag;
		while(parent.parent() != null)
			parent = parent.parent();
		
		return parent;
	}
	
	/**
	 * @param siteid - Site identifier
	 * @param type - Lookup type
	 * @param conn - Connection
	 * @return - size of dataset  
	 */
	private static long exportDataForType(String siteid, String type, Connection conn, IProgressStatus status, ExportStreamHandler esh) 
	{
		long x = SQLGenerator.generateXMLForResultSet("select * from TAG where OWNERSITEID='" + siteid.trim() + "' and LOOKUPCODEID in (select RECORDID from LOOKUPCODE where SYSTEMVALUE='" + type +"') order by OBJECTID", conn, status, esh);
		x += SQLGenerator.generateXMLForResultSet("select * from TAGRESOURCE where TAGID in (select RECORDID from TAG where OWNERSITEID='" + siteid.trim() + "' and LOOKUPCODEID in (select RECORDID from LOOKUPCODE where SYSTEMVALUE='" + type +"'))", conn, status, esh);
		return x;
	}
	
	/**
	 * @param siteid - identifier of site
	 * @param conn - jdbc connection
	 * @param status - Progress current status
	 * @param wrapper - export configuration
	 * @return
	 */
	public static long exportData(String siteid, Connection conn, IProgressStatus status, ExportDataWrapper wrapper, ExportStreamHandler esh) 
	{
		if(wrapper.getExportRepository()) {
			SQLGenerator.generateXMLForResultSet("select * from TAG where OWNERSITEID='" + siteid.trim() + "' order by OBJECTID", conn, status, esh);
			long l = SQLGenerator.generateXMLForResultSet("select * from TAGRESOURCE where TAGID in (select RECORDID from TAG where OWNERSITEID='" + siteid.trim() + "')", conn, status, esh);
			status.addToSummary("CATEGORIES", String.valueOf(l));
			SQLGenerator.generateXMLForResultSet("select * from TAGROLE where TAGID in (select RECORDID from TAG where OWNERSITEID='" + siteid.trim() + "')", conn, status, esh);
			SQLGenerator.generateXMLForResultSet("select * from SITETAG where TAGID in (select RECORDID from TAG where OWNERSITEID='" + siteid.trim() + "')", conn, status, esh);
			SQLGenerator.generateXMLForResultSet("select * from SITEUSERGROUPS where TAGID in (select RECORDID from TAG where OWNERSITEID='" + siteid.trim() + "')", conn, status, esh);
		} else {
			if(wrapper.getExportCategories()) {
				long x = exportDataForType(siteid, "subjecttag", conn, status, esh);
				status.addToSummary("CATEGORIES", String.valueOf(x));
			}
			if(wrapper.getExportUserGroups()) {
				long x = exportDataForType(siteid, "SECURITYTAG", conn, status, esh);
				status.addToSummary("USERGROUPS", String.valueOf(x));
			}
		}
		
		return 0;
	}
	
	@Override
	public IParentChild getParent() {
		return parent();
	}
	
	/**
	 * @return the users that have this tag among their assigned categories
	 */
	public NSArray usersAssignedTo()
	{
		NSArray result = null;
		try
		{
			result = AbstractEO.fetchWithQualifier(super.editingContext(), UserInformation.eoEntityName(), equalsQualifier(UserInformation.assignedCategoriesKey(), this));
		}
		catch (CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e, "Tag.usersAssignedTo()");
		}
		return result;
	}
	
	/**
	 * @return the publications secured by this tag
	 */
	public NSArray securedPubs()
	{
		NSArray result = null;
		try
		{
			result = AbstractEO.fetchWithQualifier(super.editingContext(), ContentTextPub.eoEntityName(), equalsQualifier(ContentTextPub.securityTagsKey(), this));
		}
		catch (CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e, "Tag.securedPubs()");
		}
		return result;
	}
	
	/**
	 * @return the publications that have this tag as a category
	 */
	public NSArray pubsForCategory()
	{
		NSArray result = null;
		try
		{
			result = AbstractEO.fetchWithQualifier(super.editingContext(), ContentTextPub.eoEntityName(), equalsQualifier(ContentTextPub.categoriesKey(), this));
		}
		catch (CVDatabaseException e)
		{
			ExceptionLogWriter.logException(e, "Tag.pubsForCategory()");
		}
		return result;
	}
	
	public String name()
	{
		return this.displayName(Locale.defaultLocale(super.editingContext()));
	}
	
	@Override
	public String name(Locale locale)
	{
		return this.displayName(locale);
	}
	
	public String name(String localeCodeForTag) {
		String result = null;
		Locale localeForContentChannel = null;
		try {
			localeForContentChannel = Locale.determineLocaleForCode(super.editingContext(), localeCodeForTag);
		} catch (CVDatabaseException e) {
			logger.error("Failed to fetch locale for localeCode:  " + localeCodeForTag, e);
		}
		result = this.name(localeForContentChannel);
		return result;
	}
	public void setName(Locale locale, String theName) throws CVDatabaseException
	{
		this.setDisplayName(locale, theName);
	}
		
	/**
	 * Needs a discussion board. It is not a site level event, NOT Global, returns 0 if no forums
	 */
	public int forumCountForCategory (DiscussionBoard board, boolean hierarchical) {
		if(board == null) 
			throw new IllegalArgumentException("DiscussionBoard can not be null");
		
		return forumCountForCategory(board.guid(), this.guid(), this.objectID(), hierarchical);
	}
	
	private int forumCountForCategory(String boardID, String tagID, String objectID, boolean hierarchical) {
		int result = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		args.addObject(equalsQualifier(DBForum.discussionBoardIDNonClassKey(), boardID));
		
		if(hierarchical)
			args.addObject(likeQualifier(categoryObjectIDKeypath(), objectID+"*"));
		else {
			args.addObject(equalsQualifier(DBForum.categoryIDNonClassKey(), tagID));
		}
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
	
		Number numResult = countFunctionWithQualifier(editingContext(), DBForum.eoEntityName(), qualifier);
		
		if(numResult != null)
			result = numResult.intValue();
		
		return result;
	}

	/**
	 * Needs a discussion board. It is not a site level event, NOT Global, returns 0 if no messages
	 */
	public int messageCountForCategory (DiscussionBoard board, boolean hierarchical, Locale locale, boolean publishedOnly) {
		if(board == null) 
			throw new IllegalArgumentException("DiscussionBoard can not be null");
		if(locale == null)
			throw new IllegalArgumentException("Locale can not be null");
		
		return messageCountForCategory(board.guid(), this.guid(), this.objectID(), hierarchical, locale.guid(), publishedOnly);
	}
	
	private int messageCountForCategory(String boardID, String tagID, String objectID, boolean hierarchical, String localeID, boolean publishedOnly) {
		int result = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		args.addObject(equalsQualifier(DBMessage.topicForumDiscussionBoardIDKeypath(), boardID));
		args.addObject(equalsQualifier(DBMessage.localeIDNonClassKey(), localeID));
		
		if(hierarchical)
			args.addObject(likeQualifier(DBMessage.topicForumCategoryObjectIDKeypath(), objectID+"*"));
		else {
			args.addObject(equalsQualifier(DBMessage.topicForumCategoryIDKeypath(), tagID));
		}
		
		if(publishedOnly) {
			args.addObject(equalsQualifier(DBMessage.publishedKey(), new Integer(1)));
			args.addObject(equalsQualifier(topicPublishedKeypath(), new Integer(1)));
		}
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
	
		Number numResult = countFunctionWithQualifier(editingContext(), DBMessage.eoEntityName(), qualifier);
		
		if(numResult != null)
			result = numResult.intValue();
		
		return result;
	}
	
	/**
	 * Needs a discussion board. It is not a site level event, NOT Global, returns 0 if no messages
	 */
	public int topicCountForCategory (DiscussionBoard board, boolean hierarchical, Locale locale) {
		if(board == null) 
			throw new IllegalArgumentException("DiscussionBoard can not be null");
		if(locale == null)
			throw new IllegalArgumentException("Locale can not be null");
		
		return topicCountForCategory(board.guid(), this.guid(), this.objectID(), hierarchical, locale.guid());
	}
	
	private int topicCountForCategory(String boardID, String tagID, String objectID, boolean hierarchical, String localeID) {
		int result = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		args.addObject(equalsQualifier(DBTopic.forumDiscussionBoardIDKeypath(), boardID));
		args.addObject(equalsQualifier(DBTopic.localeIDNonClassKey(), localeID));
		args.addObject(equalsQualifier(DBTopic.publishedKey(), new Integer(1)));
		
		if(hierarchical)
			args.addObject(likeQualifier(DBTopic.forumCategoryObjectIDKeypath(), objectID+"*"));
		else {
			args.addObject(equalsQualifier(DBTopic.forumCategoryIDKeypath(), tagID));
		}
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
	
		Number numResult = countFunctionWithQualifier(editingContext(), DBTopic.eoEntityName(), qualifier);
		
		if(numResult != null)
			result = numResult.intValue();
		
		return result;
	}
	
	public String completePath() {
		String ret = referenceKey();
		Tag parent = parent();
		while(parent != null && parent.referenceKey() != null && !parent.referenceKey().equals("")) {
			ret = parent.referenceKey() + "." + ret;
			parent = parent.parent();
		}
		return ret;
	}
	
	@Override
	public boolean isEqual(IParentChild stranger) {
		boolean isEqual = false;
		if(stranger instanceof Tag){
			isEqual = stranger == this || (this.guid().length() > 0 && ((Tag)stranger).guid().equals(this.guid()));
		}
		return isEqual;
	}

	@Override
	public boolean isParent(IParentChild stranger) {
		boolean isParent = false;
		if(stranger instanceof Tag){
			Tag potentialParent = (Tag)stranger;
			if(!this.guid().equals(potentialParent.guid()) && this.objectID() != null && potentialParent.objectID() != null) {
				String[] thisObjectID = this.objectID().split("\\.");
				String[] potentialParentObjectID = potentialParent.objectID().split("\\.");
				if(thisObjectID.length > potentialParentObjectID.length){
					boolean objectIDChecksOut = true;
					for(int i=0; i < potentialParentObjectID.length && objectIDChecksOut; i++){
						if(!potentialParentObjectID[i].equals(thisObjectID[i])){
							objectIDChecksOut = false;
						}
					}
					isParent = objectIDChecksOut;
				}
			}
		}
		return isParent;
	}

	@Override
	public boolean isChild(IParentChild stranger) {
		boolean isChild = false;
		if(stranger instanceof Tag){
			Tag potentialChild = (Tag)stranger;
			if(!this.guid().equals(potentialChild.guid()) && this.objectID() != null && potentialChild.objectID() != null) {
				String[] thisObjectID = this.objectID().split("\\.");
				String[] potentialChildObjectID = potentialChild.objectID().split("\\.");
				if(potentialChildObjectID.length > thisObjectID.length){
					boolean objectIDChecksOut = true;
					for(int i=0; i < thisObjectID.length && objectIDChecksOut; i++){
						if(!thisObjectID[i].equals(potentialChildObjectID[i])){
							objectIDChecksOut = false;
						}
					}
					isChild = objectIDChecksOut;
				}
			}
		}
		return isChild;
	}

	@Override
	public boolean isSibling(IParentChild stranger) {
		boolean isSibling = false;
		
		if(stranger instanceof Tag){
			Tag potentialSibling = (Tag)stranger;
			Tag otherParent = potentialSibling.parent();
			Tag thisParent = this.parent();
			isSibling = otherParent != null && thisParent != null && otherParent.guid().equals(thisParent.guid());
		}
		
		return isSibling;
	}
	
	@Override
	public boolean isRelated(IParentChild stranger) {
		boolean result = false;
		
		if(stranger instanceof Tag){
			Tag potentialRelative = (Tag)stranger;
			if(this.objectID() != null && this.objectID().length() > 0 && 
					potentialRelative != null && potentialRelative.objectID() != null && potentialRelative.objectID().length() > 0) {
				boolean objectIDChecksOut = true;
				String[] thisObjectID = this.objectID().split("\\.");
				String[] potentialRelativeObjectID = potentialRelative.objectID().split("\\.");
				int shortestIDLength = 0;
				if(thisObjectID.length > potentialRelativeObjectID.length){
					shortestIDLength = potentialRelativeObjectID.length;
				} else {
					shortestIDLength = thisObjectID.length;
				}
				
				for(int i=0; i < shortestIDLength && objectIDChecksOut; i++){
					if(!potentialRelativeObjectID[i].equals(thisObjectID[i])){
						objectIDChecksOut = false;
					}
				}
				result = objectIDChecksOut;
			}
		}
		return result;
	}
	
	public static NSArray allChildrenTagsForArrayOfParentTagsMatchingName (EOEditingContext editingContext, 
			NSArray<Tag> parentTags, String nameToMatch, Locale localeForTagName, int limit) throws CVDatabaseException {
		
		NSArray tagList = null;
		EOOrQualifier qualifierForSearch = null;
		
		if(parentTags != null && parentTags.count() > 0) {
			try {
				Site tagOwnerSite = parentTags.get(0).ownerSite();
				NSMutableArray args = new NSMutableArray();
				for(Tag parent:parentTags) {
					if(parent.ownerSite().guid().equals(tagOwnerSite.guid())) {
						args.addObject(AbstractEO.equalsQualifier(objectIDKey(), parent.objectID())); 
						args.addObject(AbstractEO.likeQualifier(objectIDKey(), parent.objectID()+".*")); 
					}
				}
				qualifierForSearch = new EOOrQualifier(args);
				
				NSMutableArray ands = new NSMutableArray();
				ands.addObject(AbstractEO.likeQualifier(tagResourcesNameKeypath(), nameToMatch));
				ands.addObject(AbstractEO.equalsQualifier(tagResourcesLocaleKeypath(), localeForTagName));
				ands.addObject(AbstractEO.equalsQualifier(lookupCodeSystemValueKeypath(), "subjecttag"));
				ands.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), tagOwnerSite));
				ands.addObject(qualifierForSearch);
				EOAndQualifier andQual = new EOAndQualifier(ands);
				
				tagList = AbstractEO.fetchWithQualifier( editingContext, eoEntityName(), andQual, limit);
				
			}
			catch(CVDatabaseException dbException) {
				dbException.appendLogInfo("Tag.allChildrenTagsForArrayOfParentTagsMatchingName(). Failed to fetch Children tags ");
				throw dbException;
			}
		}
		
		return tagList;
	}
	
	/**
	 * Number of tags used for categories for the Content
	 * 
	 * @param editingContext
	 * @param site
	 * @return
	 * @throws CVDatabaseException
	 */
	public static int numberOfCategories(EOEditingContext editingContext, Site site) throws CVDatabaseException {
		int ret = -1;
		String sql = new StringBuilder().append("SELECT COUNT(*) AS CNT FROM TAG t JOIN LOOKUPCODE l ON t.LOOKUPCODEID = l.RECORDID ")
				.append("WHERE t.OWNERSITEID ='").append(site.guid()).append("' AND l.SYSTEMVALUE ='").append("subjecttag").append("'").toString();
		
		try {
			ret = executeIntRawRowsForSql(editingContext, sql, "CNT");
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Tag.numberOfCategories");
			throw dbException;
		}
		return ret;
	}
	
	/**
	 * Number of tags used for User Groups for the Users
	 * 
	 * @param editingContext
	 * @param site
	 * @return
	 * @throws CVDatabaseException
	 */
	public static int numberOfUserGroups(EOEditingContext editingContext, Site site) throws CVDatabaseException {
		int ret = -1;
		String sql = new StringBuilder().append("SELECT COUNT(*) AS CNT FROM TAG t JOIN LOOKUPCODE l ON t.LOOKUPCODEID = l.RECORDID ")
				.append("WHERE t.OWNERSITEID ='").append(site.guid()).append("' AND l.SYSTEMVALUE ='").append("SECURITYTAG").append("'").toString();
		
		try {
			ret = executeIntRawRowsForSql(editingContext, sql, "CNT");
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Tag.numberOfUserGroups ");
			throw dbException;
		}
		return ret;
	}

	/**
	 * Retrieves a count of all direct children of this tag
	 */
	public int childCount() {
		return childCount(editingContext(), this.guid());
	}
	
	private int childCount(EOEditingContext ec, String tagID) {
		int result = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		args.addObject(equalsQualifier(parentidNonClassKey(), tagID));
		
		EOAndQualifier qualifier = new EOAndQualifier(args);
	
		Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
		
		if(numResult != null)
			result = numResult.intValue();
		
		return result;
	}

	/**
	 * @param editingContext
	 * @param locale
	 * @param domain
	 * @param code
	 * @param user
	 * @param maxrecs
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray parentTagsForLocaleAndSiteAndCodeAndUser (EOEditingContext editingContext, Locale locale, 
			Site domain, LookupCode code, UserInformation user, int maxrecs) throws CVDatabaseException
	{
		NSArray results = null;
		
		if (code != null)
		{
			try 
			{
				NSMutableSet ugroups = new NSMutableSet();
				if (user != null && user.views() != null) {
					for (int i = 0 ; i < user.views().count(); i++) {
						Site site = (Site) user.views().objectAtIndex(i);
						
						if (site.userGroups() != null && site.userGroups().count() > 0) {
							ugroups.addObjectsFromArray(site.userGroups());
						}
					}
				}
				
				if (ugroups.count() > 0) {
					if (user.securityRoles() != null) {
						for (int i = 0 ; i < user.securityRoles().count(); i++) {
							SecurityRole sr = (SecurityRole) user.securityRoles().objectAtIndex(i);
							
							if (sr.tags() != null) {
								for (int y = 0 ; y < sr.tags().count(); y++) {
									Tag tt = (Tag) sr.tags().objectAtIndex(y);
									ugroups.addObject(tt);	
								}
							}
						}
					}
					
					results = ugroups.allObjects();
				} else {
					NSMutableArray args = new NSMutableArray();
					
					args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
					if (domain != null) {
						args.addObject(AbstractEO.equalsQualifier(ownerSiteIDNonClassKey(), domain.guid()));
					}
					args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), code));
			
					results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(), new EOAndQualifier(
			                    args), new OwnerResourceComparator(locale, true), maxrecs);
				}
			}
			catch(CVDatabaseException exception)
			{
				exception.appendLogInfo("Tag.parentTagsForLocaleAndSiteAndCode() unable to Fetch parent subjectTags for Domain : " + domain);
				throw exception;
			}
		}
		return results;
	}
	
	public static NSArray<Tag> userGroupsForRepository (EOEditingContext ec, Site repository) {
		NSArray<Tag> tagList = null;
		NSMutableArray args = new NSMutableArray();
		
		args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
		args.addObject(AbstractEO.equalsQualifier(lookupCodeSystemValueKeypath(), "SECURITYTAG"));
		
		EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
		
		try {
			tagList = AbstractEO.fetchWithQualifier( ec, eoEntityName(), qualifierForSearch);
		}
		catch(CVDatabaseException e) {
			logger.error(e, e);
		}
		return tagList;
	}

	/**
	 * Returns the Named/Localized User Groups of the repository site matching the given name.
	 *     
	 * @param editingContext
	 * @param repository
	 * @param nameToMatch
	 * @param localeForTagName
	 * @param limit (OPTIONAl)
	 * @return NSArray sorted by userGroup/tag Name
	 */
	public static NSArray userGroupsForSiteAndLocalizedName(EOEditingContext editingContext, Site repository, String nameToMatch,
			Locale localeForTagName, int limit)
	{
		if(repository == null) throw new IllegalArgumentException("respository is a required parameter");
		if(nameToMatch == null || nameToMatch.length() == 0) throw new IllegalArgumentException("nameToMatch is a required parameter");
		if(localeForTagName == null) throw new IllegalArgumentException("localeForTagName is a required parameter");

		return userGroupsForSiteAndChannelAndUserByLocalizedName(editingContext, repository, null, null, nameToMatch, localeForTagName, limit);
	}
	

	/**
	 * Returns the Named/Localized User Groups query for the repository site, user and name to match 
	 * based on the following parameters:
	 *     
	 *     for REPOSITORY site users: 
	 *         returns user groups for the repository modulated by the user's associated views and by user groups name 
	 * 	        
	 *     for DELEGATED users:
	 *         returns user groups for the user's associated views and by user groups name
	 *     
	 *     
	 * @param editingContext
	 * @param repository
	 * @param user
	 * @param nameToMatch
	 * @param localeForTagName
	 * @param limit (OPTIONAl)
	 * @return NSArray sorted by userGroup/tag Name
	 */
	public static NSArray userGroupsForSiteAndUserByLocalizedName(EOEditingContext editingContext, Site repository, UserInformation user, String nameToMatch,
			Locale localeForTagName, int limit)
	{
		if(repository == null) throw new IllegalArgumentException("respository is a required parameter");
		if(user == null) throw new IllegalArgumentException("user is a required parameter");
		if(nameToMatch == null || nameToMatch.length() == 0) throw new IllegalArgumentException("nameToMatch is a required parameter");
		if(localeForTagName == null) throw new IllegalArgumentException("localeForTagName is a required parameter");
		
		return userGroupsForSiteAndChannelAndUserByLocalizedName(editingContext, repository, null, user, nameToMatch, localeForTagName, limit);
	}
	
	/**
	 * Returns the Content Channel User Groups queries for the repository site, channel and user
	 * based on the following parameters:
	 *     
	 *     for REPOSITORY site users and channel: 
	 *         returns user groups for the repository modulated by the user's associated views and by channel user groups. 
	 * 	        
	 *     for DELEGATED users and channel:
	 *         returns user groups for the user's associated views and by channel user groups. 
	 *     
	 *     
	 * @param editingContext
	 * @param repository
	 * @param channel
	 * @param user
	 * @return NSArray sorted by userGroup/tag Name
	 */
	public static NSArray userGroupsForSiteAndContentChannelAndUser(EOEditingContext editingContext, Site repository, ContentChannel channel,
			UserInformation user, int limit)
	{
		if(repository == null) throw new IllegalArgumentException("respository is a required parameter");
		if(channel == null) throw new IllegalArgumentException("channel is a required parameter");
		if(user == null) throw new IllegalArgumentException("user is a required parameter");
		
		return userGroupsForSiteAndChannelAndUserByLocalizedName(editingContext, repository, channel, user, null, null, limit);
	}
	
	/**
	 * Returns the Content Channel User Groups queries for the repository site, channel and user for all user groups matching the localized name
	 * provided based on the following parameters:
	 *     
	 *     for REPOSITORY site users and channel: 
	 *         returns user groups for the repository modulated by the user's associated views and by channel user groups. 
	 * 	        
	 *     for DELEGATED users and channel:
	 *         returns user groups for the user's associated views and by channel user groups. 
	 *     
	 *     
     * @param editingContext valid editing context object.
     * @param repository valid repository site, can not be null
     * @param channel content channel object, can not be null
	 * @param user user object
	 * @param nameToMatch localized name to match
	 * @param localeForTagName the locale for the tag name to match, can not be null
	 * @param limit limits the query to return set number of entries
	 * @return NSArray sorted by userGroup/tag Name
	 */
	public static NSArray userGroupsForSiteAndContentChannelAndUserByLocalizedName(EOEditingContext editingContext, Site repository, ContentChannel channel,
			UserInformation user, String nameToMatch, Locale localeForTagName, int limit)
	{
		if(repository == null) throw new IllegalArgumentException("respository is a required parameter");
		if(channel == null) throw new IllegalArgumentException("channel is a required parameter");
		if(user == null) throw new IllegalArgumentException("user is a required parameter");
		if(nameToMatch == null || nameToMatch.length() == 0) throw new IllegalArgumentException("nameToMatch is a required parameter");
		if(localeForTagName == null) throw new IllegalArgumentException("localeForTagName is a required parameter");
		
		return userGroupsForSiteAndChannelAndUserByLocalizedName(editingContext, repository, channel, user, nameToMatch, localeForTagName, limit);
	}
	
	/**
	 * Returns the Content Channel User Groups queries for the repository site, channel, user and optional name to match 
	 * based on the following parameters:
	 *     
	 *     for REPOSITORY site users and channel: 
	 *         returns user groups for the repository modulated by the user's associated views and by channel user groups 
	 * 	        
	 *     for DELEGATED users and channel:
	 *         returns user groups for the user's associated views and by channel user groups 
	 *     
	 *     
	 * @param editingContext
	 * @param repository
	 * @param channel
	 * @param user
	 * @return NSArray sorted by userGroup/tag Name
	 */
	private static NSArray userGroupsForSiteAndChannelAndUserByLocalizedName(EOEditingContext editingContext, Site repository, ContentChannel channel,
			UserInformation user, String nameToMatch, Locale localeForTagName, int limit)
	{
		if(repository == null) throw new IllegalArgumentException("respository is a required parameter");
		
		NSArray tagList = null;
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try{
			ArrayList<Object> sqlParameters = new ArrayList<Object>();
			StringBuilder sql = new StringBuilder("SELECT DISTINCT T.RECORDID");
			StringBuilder from = new StringBuilder(" FROM TAG T");
			StringBuilder where = new StringBuilder(" WHERE T.OWNERSITEID = ? AND T.LOOKUPCODEID IN (SELECT RECORDID FROM LOOKUPCODE WHERE SYSTEMVALUE ='SECURITYTAG')");
			StringBuilder orderBy = new StringBuilder(" ORDER BY UPPER() ASC");
			sqlParameters.add(repository.guid());
			
			if(nameToMatch != null && nameToMatch.length() > 0) {
				// must join with Tag Resource to search on name
				sql.append(", UPPER(TR.NAME)");
				
				// if the locale for tag name has not been specified use the user's locale
				if(localeForTagName == null) {
					if(user == null) throw new IllegalArgumentException("localeForTagName or user can not be null when nameToMatch is specified");
					localeForTagName = user.locale();
				}
				
				from.append(" JOIN TAGRESOURCE TR ON TR.TAGID = T.RECORDID");
				where.append(" AND UPPER(TR.NAME) ");
				
				String sqlEscapedNameToMatch = nameToMatch.replaceAll("[\\*]", "%").replaceAll("[\\?]", "_");
				
				if(nameToMatch.equals(sqlEscapedNameToMatch)) {
					where.append("= ");
				}
				else {
					where.append("LIKE ");
				}
				where.append("UPPER(?)");
				
				where.append(" AND TR.LOCALEID = ?");			
				sqlParameters.add(sqlEscapedNameToMatch);
				sqlParameters.add(localeForTagName.guid());
				
				orderBy.insert(16, "TR.NAME");
			}
			else {
				sql.append(", UPPER(T.REFERENCEKEY)");
				orderBy.insert(16, "T.REFERENCEKEY");
			}
			
			// if the user is not repository based, we'll assume a delegated user
			if(user != null && !user.isSuperUserOrAdminOrSupportOrSiteAdmin() && user.views() != null) {
			
				boolean isRepositoryUser = false;
				StringBuilder inSet = new StringBuilder();
				ArrayList<String> usergroupsSeen = new ArrayList<String>();
				String usergroupID = null;
				
				for(Site view : (NSArray<Site>) user.views(true)) {
					if(view.isDomain()) {
						isRepositoryUser = true;
						break;
					}
					else if(view.userGroups() != null) {
						for(Tag usergroup : (NSArray<Tag>) view.userGroups()) {
							usergroupID = usergroup.guid();
							
							if(!usergroupsSeen.contains(usergroupID)) {
								inSet.append('?').append(',');
								usergroupsSeen.add(usergroupID);
							}
						}						
					}
				}
				
				if(!isRepositoryUser) {
					from.append(" LEFT OUTER JOIN SITEUSERGROUPS SUG ON SUG.TAGID = T.RECORDID");
					
					if(usergroupsSeen.size() > 0) {
						inSet.setLength(inSet.length()-1);
						where.append(" AND (SUG.TAGID IS NULL OR T.RECORDID IN (").append(inSet.toString()).append("))");
						sqlParameters.addAll(usergroupsSeen);
					}
					else {
						where.append(" AND SUG.TAGID IS NULL");
					}
				}
			}

			if(channel != null) {
				from.append(" JOIN CHANNELUSERGROUPS CUG ON T.RECORDID = CUG.TAGID");
				where.append(" AND CUG.CHANNELID = ?");
				sqlParameters.add(channel.guid());
			}
			
	
			conn = IMConnectionPool.getConnection();
			if(conn != null) {
				sql.append(from);
				sql.append(where);
				sql.append(orderBy);
				
				if(limit > 0) {
					if(DataBaseTypes.isOracle()) {
						sql.insert(0, "SELECT * FROM ( ");
						sql.append(" ) WHERE ROWNUM <= ?");
						sqlParameters.add(limit);
					}
					else if(DataBaseTypes.isMsSqlServer()) {
						sql.insert(15, " TOP (?)");
						sqlParameters.add(0, limit);
					}
				}
			
				stmt = conn.prepareStatement(sql.toString());
				
				int parameterIndex = 1;
				for(Object sqlParameter : sqlParameters) {
					if(sqlParameter instanceof Integer)
						stmt.setInt(parameterIndex++, ((Integer)sqlParameter));
					else
						stmt.setString(parameterIndex++, (String)sqlParameter);
				}
				
				rs = stmt.executeQuery();
				
				NSMutableArray<String> usergroupIDs = new NSMutableArray<String>();
				
			    while(rs.next()) {
					usergroupIDs.add(rs.getString(1));
				}
			    
			    if(usergroupIDs.size() > 0) {
				    tagList = AbstractEO.objectsForIDs(editingContext, eoEntityName(), usergroupIDs);
			    }
			}
		} catch(SQLException | CVDatabaseException sqle) {
			Tag.logger.error(sqle, sqle);
		}
		finally
		{
			if(rs != null) try { rs.close(); } catch(SQLException sqle) { Tag.logger.error("Exception trying to close result set: " + sqle, sqle); }
			if(stmt != null) try { stmt.close(); } catch(SQLException sqle) { Tag.logger.error("Exception trying to close statement: " + sqle, sqle); }
			if(conn != null) try { conn.close(); } catch(SQLException sqle) { Tag.logger.error("Exception trying to close connection: " + sqle, sqle); }
		}
		
		return tagList;
	}
	
	@Override
	public Tag objectForReferenceKey(EOEditingContext inputECOrNull, Site referenceKeyScope, String referenceKeyValue) throws CVDatabaseException {
		return null;
	}
	
	private String _localizedName = "TODO";
	String locale;

	public String localizedName(){
		return _localizedName;
	}
	
	public void setLocalizedName(String val){
		_localizedName = val;
	}	
	

	/**
	 *  
	 * @param editingContext
	 * @param tags
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allDirectChildrenTagsForArray (EOEditingContext editingContext, NSArray tags, int limit) throws CVDatabaseException {
		NSArray tagList = null;
		EOOrQualifier qualifierForSearch = null;
		
		if(tags != null && tags.count() > 0) {
			try {
				NSMutableArray args = new NSMutableArray();
				NSMutableArray ands = new NSMutableArray();
				for(int i=0; i<tags.count(); i++) {
					String  objectID = ((Tag)tags.objectAtIndex(i)).objectID() + ".*";
					String atLeastOnePeriod = new StringBuilder().append(objectID).append(".*").toString();
					args.addObject(new EOAndQualifier(new NSArray(new Object[] { AbstractEO.likeQualifier(objectIDKey(), objectID),
							new EONotQualifier(new EOKeyValueQualifier(objectIDKey(), EOQualifier.QualifierOperatorCaseInsensitiveLike, atLeastOnePeriod)) })));
				}
				qualifierForSearch = new EOOrQualifier(args);
				ands.addObject(AbstractEO.equalsQualifier(lookupCodeSystemValueKeypath(), "subjecttag"));
				ands.addObject(qualifierForSearch);
				EOAndQualifier andQual = new EOAndQualifier(ands);
				tagList = AbstractEO.fetchWithQualifier( editingContext, eoEntityName(), andQual, limit );
			}
			catch(CVDatabaseException dbException) {
				dbException.appendLogInfo("Tag.allChildrenTagsForArrayOfTags(). Failed to fetch Children tags ");
				throw dbException;
			}
		}
		return tagList;

	}
	
	public String locale(){
		return this.locale;
	}
	
	public void setLocale(String loc){
		this.locale = loc;
	}

	public static Tag forGUID(EOEditingContext ec, String tagID) throws CVDatabaseException{
		Tag tag = (Tag) AbstractEO.objectForID(ec, eoEntityName(), tagID);
		
		return tag;
	}
	
	public static NSArray<Tag> forGUIDs(EOEditingContext ec, NSArray<String> tagIDs) throws CVDatabaseException{
		NSArray<Tag> tags = null;
		if(tagIDs != null && !tagIDs.isEmpty()){
			tags = new NSMutableArray<Tag>();
			for(String tagID: tagIDs){
				Tag tag = Tag.forGUID(ec, tagID);
				if(tag != null){
					tags.add(tag);
				}
			}
		}
		
		return tags;
	}

	public static NSArray allowedTagsForAllowedViews(EOEditingContext ec, ContentChannel channel,
			NSArray allowedViews) throws CVDatabaseException {
		NSArray<Tag> allowedTags = new NSMutableArray<Tag>();
		NSMutableArray<Tag> tagsToUse = new NSMutableArray<Tag>();
		NSArray<Tag> channelTags = channel.tags();
		Set<String> tagIDSeenSet = new HashSet<String>();
		Site viewParent = null;
		Set<Site> viewsAndParents = new HashSet<Site>();
			
		if(channelTags != null && channelTags.size() > 0) {
			if(allowedViews != null && allowedViews.size() > 0) {

				for(Object obj : allowedViews) {
					Site allowedView = (Site)obj;
					
					if(!viewsAndParents.contains(allowedView))
						viewsAndParents.add(allowedView);
					
					viewParent = allowedView.parent();
					
					while(viewParent != null) {
						if(!viewsAndParents.contains(viewParent))
							viewsAndParents.add(viewParent);
						viewParent = viewParent.parent();
					}
				}
			
				if(viewsAndParents.size() > 0) {
					NSMutableArray siteTagQualifiers = new NSMutableArray();
					
					for(Site view: viewsAndParents) {
						siteTagQualifiers.addObject(AbstractEO.equalsQualifier(Tag.viewsAssignedToTagKey(), view));
					}
					
					if(siteTagQualifiers.count() > 0) {
						NSMutableArray siteTagQuery = new NSMutableArray();
						siteTagQuery.addObject(new EOOrQualifier(siteTagQualifiers));
						EOAndQualifier qualifierForSiteTagSearch = new EOAndQualifier(siteTagQuery);				
						NSArray<Tag> viewTags =  AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierForSiteTagSearch, true);
						
						if(viewTags.count() > 0) {
							Tag tagToUse = null;
							
							for(Tag viewTag : viewTags) {
								for(Tag channelTag : channelTags) {
									if(viewTag.isEqual(channelTag) || viewTag.isChild(channelTag)) {
										tagToUse = channelTag;
									}
									else if(viewTag.isParent(channelTag)) {
										tagToUse = viewTag;
									}
									else {
										tagToUse = null;
									}
									
									if(tagToUse != null && !tagIDSeenSet.contains(tagToUse.objectID()) 
											&& tagToUse.ownerSite().equals(channel.site())) {
										allowedTags.add(tagToUse);
										NSArray<Tag> childrenOftagToUse = tagToUse.children();
										if(childrenOftagToUse.count() > 0){
							            	allowedTags.addAll(childrenOftagToUse);
							            }
										tagIDSeenSet.add(tagToUse.objectID());
									}
								}								
							}
						}
					}
				}
			}
		}

		return allowedTags;
	}
	
	/**
	 * Utility method for formatting displayed tags with tool tip css
	 * 
	 * @param itemName
	 * @param path
	 * @return
	 */
	public static String displayNameWithToolTip(String itemName, String path) {
		StringBuilder result = new StringBuilder("<span class=\"tooltip\" title=\"" 
				+ StringEscapeUtils.escapeHtml(path) + "\" >");
		result.append(StringEscapeUtils.escapeHtml(itemName));
		result.append("</span>");
		return result.toString();
	}
	
	/**
	 * Returns the list of User Groups for the user that match the list of reference keys passed to the method.
	 * 
	 * @param editingContext - a valid EOEditingContext
	 * @param user - the DELEGATED user  
	 * @param referenceKeys - list of reference keys to use for search
	 * @return NSArray of User Groups for the user that match the search keys
	 * @throws CVDatabaseException
	 */
	public static NSArray<Tag> userGroupsForUserAndReferenceKeys(EOEditingContext editingContext, UserInformation user, NSArray<String> referenceKeys) throws CVDatabaseException{
		NSArray<Tag> userGroups = null;
		
		if(referenceKeys != null && referenceKeys.size() > 0) {
			
			EOOrQualifier referenceKeysQualifier = null;			
			EOAndQualifier userAndReferenceKeysQualifier = null;
			NSMutableArray ands = new NSMutableArray();
			NSMutableArray ors = new NSMutableArray();
			for(String referenceKey: referenceKeys){
					ors.addObject(AbstractEO.equalsQualifier(Tag.referenceKeyKey(), referenceKey));
			}
			referenceKeysQualifier = new EOOrQualifier(ors);
			ands.addObject(Tag.userQualifier(user));
			ands.addObject(AbstractEO.equalsQualifier(lookupCodeSystemValueKeypath(), "SECURITYTAG"));
			ands.addObject(referenceKeysQualifier);
			userAndReferenceKeysQualifier = new EOAndQualifier(ands);
			userGroups = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), userAndReferenceKeysQualifier);
		}
		return userGroups;
	}
	
	/**
	 * Returns the list of User Groups for the views in a sorted order.
	 * 
	 * @param ec
	 * @param maxrecs
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray<Tag> userGroupsForViews(EOEditingContext ec, Locale loc, NSArray<Site> views, int maxrecs) throws CVDatabaseException {
		NSArray<Tag> results = null;
		Site repositoryInViewsList = null;
		
		if(views == null)
			throw new IllegalArgumentException("views can not be null");
		
		NSMutableArray args = new NSMutableArray();
		
		args.addObject(AbstractEO.equalsQualifier(lookupCodeKey(), LookupCode.securityTagCode(ec)));

		NSMutableArray subArgs = new NSMutableArray();
			
		for(Site view : views) {
			if(view.isDomain()) {
				repositoryInViewsList = view;
				break;
			}
			else {
				subArgs.addObject(AbstractEO.likeQualifier(Tag.viewsAssignedToUserGroupsObjectIDKeyPath(), view.objectID()+"*"));
			}
		}
		
		if(repositoryInViewsList != null) {
			results = Tag.parentSecurityTagsForSite(ec, loc, repositoryInViewsList, maxrecs);
		}
		else {
			args.addObject(new EOOrQualifier(subArgs));
			results = AbstractEO.fetchWithQualifierAndComparator(ec, eoEntityName(), new EOAndQualifier(args), 
					new OwnerResourceComparator(loc, true), maxrecs, true);
		}
		
		return results;
	}
	
	@Override
    public void didDelete(EOEditingContext ec)
	{
		
		if (this.isUserGroup)
			// user group is deleted, notify module to clear out iauthenticator cache
			NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION",null);		
		
		NSNotificationCenter.defaultCenter().postNotification (Tag.TAG_DELETED_NOTIFICATION, this);
		NSNotificationCenter.defaultCenter().postNotification (Tag.TAG_CACHE_TAG_DELETED_NOTIFICATION, this.ownerSiteIDOfDeletedTag);

		super.didDelete(ec);
	}	

	@Override
    public void didInsert ()
	{
		if (this.lookupCode() != null && this.lookupCode().systemValue() != null && this.lookupCode().systemValue().equalsIgnoreCase("SECURITYTAG"))
		{
			// user group is changes, notify module to clear out iauthenticator cache
			NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION",null);
			
			if (this.ownerSite() != null)
		    	NSNotificationCenter.defaultCenter ().postNotification (Tag.TAG_CACHE_USERGROUP_CHANGED_NOTIFICATION, this.ownerSite().guid());
		}
		else if (this.ownerSite() != null && this.lookupCode ()!= null && this.lookupCode().systemValue() != null && this.lookupCode().systemValue().equalsIgnoreCase("subjecttag"))
			NSNotificationCenter.defaultCenter ().postNotification (Tag.TAG_CACHE_CATEGORY_CHANGED_NOTIFICATION, this.ownerSite().guid());
			
		super.didInsert();
	}	

	@Override
    public void didUpdate ()
	{
		if (this.isUserGroup || (this.lookupCode() != null && this.lookupCode().systemValue() != null && this.lookupCode().systemValue().equalsIgnoreCase("SECURITYTAG")))
		{
			// user group is changed, notify module to clear out iauthenticator cache
			NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION",null);
	    	if (this.ownerSite() != null)
	    		NSNotificationCenter.defaultCenter ().postNotification (Tag.TAG_CACHE_USERGROUP_CHANGED_NOTIFICATION, this.ownerSite().guid());
		}
		else if (this.ownerSite() != null && this.lookupCode ()!= null && this.lookupCode().systemValue() != null && this.lookupCode().systemValue().equalsIgnoreCase("subjecttag"))
			NSNotificationCenter.defaultCenter ().postNotification (Tag.TAG_CACHE_CATEGORY_CHANGED_NOTIFICATION, this.ownerSite().guid());

		super.didUpdate();
    }	
	
}
