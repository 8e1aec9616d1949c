/*
 * Holds the security-role entity: static finders, per-locale display names, deletion cleanup and
 * an XML export of a site's roles. The static finders build AND/OR qualifiers from role type,
 * lookup category, owner site, allowed sites, reference keys or channel privileges, and hand them
 * to AbstractEO fetch helpers, often sorted by an OwnerResourceComparator. Display names are read
 * from SecurityRoleResource rows and cached through CacheLoader under "guid_localeValue" keys,
 * which setDisplayName keeps current. Reference-key lookups go through an editing-context cache
 * before fetching. prepareForDeletion detaches every relationship before the role is deleted. The
 * insert, update and delete hooks each post the same cache-clearing notification.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.SortUtils;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSNotificationCenter;

import java.sql.Connection;
import java.util.Enumeration;

public class SecurityRole extends _SecurityRole implements IReferenceKey<SecurityRole>
{
	/**
	 * Keypaths are built once from the generated relationship keys with
	 * AbstractEO.dotSeperatedKeys. They are used by rolesWithCategory, handleSingleSiteQualifier
	 * and rolesForChannelAndPrivilegeAndViews to qualify on a related object's attribute in a
	 * single fetch.
	 */
	private static final String ROLETYPE_LOOKUPCATEGORY_KEYPATH = AbstractEO.dotSeperatedKeys(roleTypeKey(),
		LookupCode.lookupCategoryKey());
	private static final String ALLOWEDSITES_OBJETID_KEYPATH = AbstractEO.dotSeperatedKeys(allowedSitesKey(),
		Site.objectIDKey());
	private static final String CONTENTCHANNELPRIVILEGES_CONTENTCHANNEL_KEYPATH = AbstractEO.dotSeperatedKeys(
		contentChannelPrivilegesKey(), ContentChannelPrivilege.contentChannelKey());
	private static final String CONTENTCHANNELPRIVILEGES_PRIVILEGE_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys(
		contentChannelPrivilegesKey(), ContentChannelPrivilege.privilegeKey(), Privilege.systemValueKey());

	/**
	 * These public accessors let other classes build qualifiers on the same keypaths without
	 * rebuilding the strings.
	 */
	public static final String roleTypeLookupCategoryKeypath()
	{
		return ROLETYPE_LOOKUPCATEGORY_KEYPATH;
	}

	public static final String allowedSitesObjectIDKeypath()
	{
		return ALLOWEDSITES_OBJETID_KEYPATH;
	}

	public static final String contentChannelPrivilegesContentChannelKeypath()
	{
		return CONTENTCHANNELPRIVILEGES_CONTENTCHANNEL_KEYPATH;
	}

	public static final String contentChannelPrivilegesPrivilegeSystemValueKeypath()
	{
		return CONTENTCHANNELPRIVILEGES_PRIVILEGE_SYSTEMVALUE_KEYPATH;
	}

	/**
	 * Only users() reads this, as the value it returns when its fetch fails. The class never
	 * assigns it after this initializer, so that fallback is null.
	 */
	private NSArray _users = null;

	/**
	 * Every relationship of the role is detached before the role itself is deleted. Join records
	 * (activity, privilege, tag-role, subsite, resource and workflow links) are also deleted from
	 * the editing context. Shared objects (secured activities, channel privileges, tags, sites,
	 * workflow steps) are only unlinked. Any CVDatabaseException from a step is wrapped with
	 * context and rethrown, so later steps are skipped.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		/**
		 * //remove all affected references before deleting role, remove role
		 * from all users who use it
		 */
		EOEditingContext editingContext = super.editingContext();
		try
		{
			/**
			 * //remove all relationships
			 */
			NSArray<SecuredActivity> securedActivities = securedActivities();
			// Each loop counts down from count()-1 to 0. Removing an element from the relationship
			// while looping therefore does not shift the indices still to visit: with three
			// elements the indices visited are 2, 1, 0. A null relationship array skips its loop.
			if (securedActivities != null)
			{
				int j = securedActivities.count();
				while (j > 0)
				{
					j--;
					SecuredActivity securedActivity = securedActivities.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(securedActivity, securedActivitiesKey());
				}
			}
			NSArray<SecurityRoleActivity> securityRoleActivities = securityRoleActivities();
			if (securityRoleActivities != null)
			{
				int j = securityRoleActivities.count();
				while (j > 0)
				{
					j--;
					SecurityRoleActivity securityRoleActivity = securityRoleActivities.objectAtIndex(j);
					// Unlike securedActivities above, each SecurityRoleActivity is deleted as well
					// as unlinked, so the context saves no activity row pointing at the deleted
					// role.
					removeObjectFromBothSidesOfRelationshipWithKey(securityRoleActivity,
						securityRoleActivitiesKey());
					editingContext.deleteObject(securityRoleActivity);
				}
			}
			NSArray<ContentChannelPrivilege> contentChannelPrivileges = contentChannelPrivileges();
			if (contentChannelPrivileges != null)
			{
				int j = contentChannelPrivileges.count();
				while (j > 0)
				{
					j--;
					ContentChannelPrivilege contentChannelPrivilege = contentChannelPrivileges.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(contentChannelPrivilege,
						contentChannelPrivilegesKey());
				}
			}
			NSArray<SecurityRolePrivilege> securityRolePrivileges = securityRolePrivileges();
			if (securityRolePrivileges != null)
			{
				int j = securityRolePrivileges.count();
				while (j > 0)
				{
					j--;
					SecurityRolePrivilege securityRolePrivilege = securityRolePrivileges.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(securityRolePrivilege,
						securityRolePrivilegesKey());
					editingContext.deleteObject(securityRolePrivilege);
				}
			}

			NSArray<Tag> tags = tags();
			if (tags != null)
			{
				int j = tags.count();
				while (j > 0)
				{
					j--;
					Tag tag = tags.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(tag, tagsKey());
				}
			}

			NSArray<TagRole> tagRoles = tagRoleList();
			if (tagRoles != null)
			{
				int j = tagRoles.count();
				while (j > 0)
				{
					j--;
					TagRole tagRole = tagRoles.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(tagRole, tagRoleListKey());
					editingContext.deleteObject(tagRole);
				}
			}

			// Users are found by a fetch rather than through a relationship on this role. Each
			// user drops the role through its own removeFromSecurityRoles.
			NSArray<UserInformation> users = UserInformation.usersForSecurityRole(editingContext, this);
			if (users != null)
			{
				int j = users.count();
				while (j > 0)
				{
					j--;
					UserInformation user = users.objectAtIndex(j);
					user.removeFromSecurityRoles(this);
				}
			}
			NSArray<Site> allowedSites = allowedSites();
			if (allowedSites != null)
			{
				int j = allowedSites.count();
				while (j > 0)
				{
					j--;
					Site site = allowedSites.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(site, allowedSitesKey());
				}
			}

			NSArray<SecurityRoleSubsite> securityRoleSubsites = securityRoleSubsites();
			if (securityRoleSubsites != null)
			{
				int j = securityRoleSubsites.count();
				while (j > 0)
				{
					j--;
					SecurityRoleSubsite securityRolesSubsite = securityRoleSubsites.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(securityRolesSubsite,
						securityRoleSubsitesKey());
					editingContext.deleteObject(securityRolesSubsite);
				}
			}

			// The site's own removeRelationshipToDesignatedUserRoles is called before the owner
			// link is removed from both sides, so the site can still see this role while it clears
			// that relationship.
			Site ownerSite = ownerSite();
			if (ownerSite != null)
			{
				ownerSite.removeRelationshipToDesignatedUserRoles(this);
				removeObjectFromBothSidesOfRelationshipWithKey(ownerSite, ownerSiteKey());
			}

			NSArray<SecurityRoleResource> securityRoleResources = securityRoleResources();
			if (securityRoleResources != null)
			{
				int j = securityRoleResources.count();
				while (j > 0)
				{
					j--;
					SecurityRoleResource resource = securityRoleResources.objectAtIndex(j);
					// Each resource gets its own prepareForDeletion while it is still attached,
					// and only then is unlinked and deleted.
					resource.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(resource, securityRoleResourcesKey());
					editingContext.deleteObject(resource);
				}
			}
			NSArray<WorkflowStep> workflowSteps = workflowSteps();
			if (workflowSteps != null)
			{
				int j = workflowSteps.count();
				while (j > 0)
				{
					j--;
					WorkflowStep workflowStep = workflowSteps.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(workflowStep, workflowStepsKey());
				}
			}
			NSArray<SecurityRoleWorkflow> securityRoleWorkflowSteps = securityRoleWorkflowStepList();
			if (securityRoleWorkflowSteps != null)
			{
				int j = securityRoleWorkflowSteps.count();
				while (j > 0)
				{
					j--;
					SecurityRoleWorkflow securityRoleWorkflow = securityRoleWorkflowSteps.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(securityRoleWorkflow,
						securityRoleWorkflowStepListKey());
					editingContext.deleteObject(securityRoleWorkflow);
				}
			}
		}
		catch (CVDatabaseException e)
		{
			// The original exception becomes the cause, and the added log text names this method,
			// so callers see where the cleanup failed.
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException
				.appendLogInfo("SecurityRole.prepareForDeletion(). Failed to delete objects while preparing the SecurityRole for deletion");
			throw dbException;
		}
	}

	/**
	 * Scans the role's resources in order and returns the first whose locale is the same object as
	 * the argument (==, not equals). When nothing matches or the role has no resources, a new
	 * SecurityRoleResource is returned that is not inserted into any editing context, so the
	 * result is never null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
	{
		SecurityRoleResource localizedResource = null;
		NSArray cResources = this.securityRoleResources();
		if (cResources != null)
		{
			for (int i = 0; i < cResources.count(); i++)
			{
				if (((SecurityRoleResource) cResources.objectAtIndex(i)).locale() == locale)
				{
					localizedResource = (SecurityRoleResource) cResources.objectAtIndex(i);
					break;
				}
			}
		}
		if (localizedResource == null)
		{
			localizedResource = new SecurityRoleResource();
		}

		return localizedResource;
	}

	/**
	 * Display name suitable for displaying in the UI.
	 */
	public String displayName(Locale localeForSecurityRole)
	{
		// Resolution order is: cached value, then the resource in the requested locale, then the
		// resource in the owner site's default locale (only if its name is non-empty), then
		// referenceKey(). For guid "G1" and localeValue "en", the cache key is "G1_en". A null
		// locale or a logged CVDatabaseException leaves the name null, so the referenceKey
		// fallback below applies.
		String securityRoleDisplayName = null;
		try
		{
			if (localeForSecurityRole != null)
			{
				String localizedString = (String) CacheLoader.fetchNonECValueForKey(
					7, guid() + "_" + localeForSecurityRole.localeValue());
				// On a cache miss the name is resolved from the database and then stored.
				if (localizedString == null)//Then load into cache
				{
					SecurityRoleResource resource = SecurityRoleResource.fetchResourceForSecurityRoleInLocale(
						super.editingContext(), this, localeForSecurityRole);
					String result = null;
					if (resource != null)
					{
						result = resource.name();
					}
					else//use fall back
					{
						//get to main repository to get the default locale
						Site repository = ownerSite();
						// A role with no owner site, or an owner site with no default locale,
						// skips the second fetch and goes straight to the referenceKey fallback.
						Locale repoLocale = repository != null ? repository.defaultLocale() : null;
						SecurityRoleResource res = null;
						if (repoLocale != null)
						{
							res = SecurityRoleResource.fetchResourceForSecurityRoleInLocale(
								super.editingContext(), this, repoLocale);
						}
						// A fallback resource whose name is null or empty is treated like no
						// resource at all.
						if (res != null && res.name() != null && res.name().length() > 0)
						{
							//make sure this resource has a valid name
							result = res.name();
						}
						else
						{
							result = referenceKey();
						}

					}
					// The resolved value is cached even when it is the referenceKey fallback.
					// Later calls then return it without fetching until setDisplayName writes the
					// same key.
					CacheLoader.mapKeyToNonECValue(7, guid() + "_"
						+ localeForSecurityRole.localeValue(), result);
					securityRoleDisplayName = result;
				}
				else
				{
					securityRoleDisplayName = localizedString;
				}
			}
		}
		catch (CVDatabaseException e)
		{
			// Database failures are logged, not thrown, so a UI caller still gets the referenceKey
			// below.
			ExceptionLogWriter.logException(e, "SecurityRole.displayName() locale=" + localeForSecurityRole);
		}
		if (securityRoleDisplayName == null)
		{
			securityRoleDisplayName = referenceKey();
		}
		return securityRoleDisplayName;
	}

	/**
	 * Sets the display name for the locale specified. The locale should match the locale
	 * specified in the AbstractLocaleResource.
	 * @param localeForSecurityRole the locale in which the display name to be set.
	 * @param value the display name.
	 */
	public void setDisplayName(Locale localeForSecurityRole, String value) throws CVDatabaseException
	{
		// Updates the name on the existing resource for this locale. If none exists and a locale
		// is given, a new resource is created and linked to both the role and the locale. With a
		// null locale no resource is created, and a name is set only if the fetch returned a
		// resource. The cache entry is then overwritten, so displayName sees the new value
		// immediately.
		EOEditingContext editingContext = super.editingContext();
		SecurityRoleResource resource = SecurityRoleResource.fetchResourceForSecurityRoleInLocale(
			editingContext, this, localeForSecurityRole);
		if (resource == null && localeForSecurityRole != null)
		{
			resource = new SecurityRoleResource();
			// The resource is inserted into the role's editing context before its relationships
			// are set, so both ends of each link are in the same context.
			editingContext.insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(this, SecurityRoleResource.securityRoleKey());
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForSecurityRole,
				AbstractLocaleResource.localeKey());
		}
		if (resource != null)
		{
			resource.setName(value);
		}
		// The cache is written only for a role with a non-blank guid and a locale, since the key is
		// built from them.
		if (this.guid() != null && !this.guid().trim().equals("") && localeForSecurityRole != null)
		{
			//set the name for the new locale in the cache.
			CacheLoader.mapKeyToNonECValue(7, this.guid() + "_"
				+ localeForSecurityRole.localeValue(), value);
		}
	}

	/**
	 * Reads the site's securityRoles relationship rather than fetching, so the editing-context
	 * argument is not consulted. A non-empty result is sorted with OwnerResourceComparator(locale,
	 * true). A null or empty result is returned as is. A comparator failure is rethrown as
	 * CVDatabaseException.
	 */
	@SuppressWarnings("unchecked")
	public static NSArray rolesOwnedBySite(EOEditingContext ec, Locale locale, Site site)
		throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			results = site.securityRoles();
			if (results != null && results.count() > 0)
			{
				results = results.sortedArrayUsingComparator(new OwnerResourceComparator(locale, true));
			}
		}
		catch (NSComparator.ComparisonException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.rolesOwnedBySite() locale=" + locale + "; site=" + site);
			throw e;
		}
		return results;
	}

	/**
	 * Matches roles whose type is not the web-based code AND that belong to the owner site. A
	 * given site is matched on siteID equal to its guid; a null site is matched on ownerSite being
	 * null. Results are sorted by OwnerResourceComparator in the fetch.
	 */
	public static NSArray notWebRolesOwnedBySite(EOEditingContext ec, Locale locale, Site ownerSite)
		throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.notEqualsQualifier(roleTypeKey(), LookupCode.webBasedRoleCode(ec)));
			if (ownerSite != null)
			{
				args.addObject(AbstractEO.equalsQualifier(siteIDKey(), ownerSite.guid()));
			}
			else
			{
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
			}
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifierAndComparator(ec, SecurityRole.eoEntityName(),
				qualifierForSearch, new OwnerResourceComparator(locale, true));
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.notWebRolesOwnedBySite() problem fetching roles");
			throw e;
		}

		return results;
	}

	/**
	 * returns all roles found in the database
	 */
	public static NSArray securityRoles(EOEditingContext ec)
	{
		// A null qualifier and null sort orderings fetch every SecurityRole, in no defined order.
		EOFetchSpecification fetchSpec = new EOFetchSpecification(eoEntityName(), null, null);
		return ec.objectsWithFetchSpecification(fetchSpec);
	}

	/**
	 * The role type is compared through its systemValue string, so roleType() and its systemValue
	 * must be non-null.
	 */
	public boolean isDefaultAdministratorRole()
	{
		return roleType().systemValue().equals("SITE_ADMINISTRATOR");
	}

	/**
	 * Membership is tested with containsObject on the securedActivities relationship, which must
	 * be non-null.
	 */
	public boolean hasSecuredActivity(SecuredActivity activity)
	{
		boolean result = false;
		if (securedActivities().containsObject(activity))
		{
			result = true;
		}
		return result;
	}

	/**
	 * Stops at the first activity the role has. A null or empty array gives false.
	 */
	public boolean hasSecuredActivity(NSArray activities)
	{
		boolean result = false;
		if (activities != null)
		{
			for (int i = 0; i < activities.count(); i++)
			{
				if (hasSecuredActivity((SecuredActivity) activities.objectAtIndex(i)))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * getter for superUser role
	 */
	@SuppressWarnings("unchecked")
	public static SecurityRole superUserRole(EOEditingContext editingContext) throws CVDatabaseException
	{
		// Matches the super-user type with no owner site. Exactly one match is required: zero or
		// several matches return null rather than throwing.
		NSArray results = null;
		SecurityRole superUserRole = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeKey(), superUserCode(editingContext)));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (results != null && results.count() == 1)
			{
				superUserRole = (SecurityRole) results.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.superUserRole()");
			throw e;
		}
		return superUserRole;
	}

	/**
	 * getter for siteAdmin role
	 */
	@SuppressWarnings("unchecked")
	public static SecurityRole siteAdminRole(EOEditingContext editingContext, Site site)
		throws CVDatabaseException
	{
		// A given site is matched on siteID equal to its guid, and a null site on ownerSite being
		// null, as in notWebRolesOwnedBySite. Only a single match is returned; otherwise null.
		NSArray results = null;
		SecurityRole siteAdminRole = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeKey(), siteAdminCode(editingContext)));
			if (site != null)
			{
				args.addObject(AbstractEO.equalsQualifier(siteIDKey(), site.guid()));
			}
			else
			{
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
			}
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (results != null && results.count() == 1)
			{
				siteAdminRole = (SecurityRole) results.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.siteAdminRole() site=" + site);
			throw e;
		}
		return siteAdminRole;
	}

	/**
	 * getter for superAdmin role
	 */
	@SuppressWarnings("unchecked")
	public static SecurityRole superAdminRole(EOEditingContext editingContext) throws CVDatabaseException
	{
		// Same single-match rule as superUserRole, using the super-admin code and no owner site.
		NSArray results = null;
		SecurityRole superAdminRole = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeKey(), superAdminCode(editingContext)));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (results != null && results.count() == 1)
			{
				superAdminRole = (SecurityRole) results.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.superAdminRole()");
			throw e;
		}
		return superAdminRole;
	}

	/**
	 * getter for superSupportRole role
	 */
	@SuppressWarnings("unchecked")
	public static SecurityRole superSupportRole(EOEditingContext editingContext) throws CVDatabaseException
	{
		// Same single-match rule as superUserRole, using the super-support code and no owner site.
		NSArray results = null;
		SecurityRole superSupportRole = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeKey(), superSupportCode(editingContext)));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (results != null && results.count() == 1)
			{
				superSupportRole = (SecurityRole) results.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.superSupportRole()");
			throw e;
		}
		return superSupportRole;
	}

	/**
	 * getter for viewAdminRole
	 */
	@SuppressWarnings("unchecked")
	public static SecurityRole viewAdministratorRole(EOEditingContext editingContext, Site view, Site parent)
		throws CVDatabaseException
	{
		// Three conditions are ANDed: view-administrator type, owner site equal to parent, and
		// allowedSites containing view. parent is passed straight through, so a null parent gives
		// the same owner-site-null condition that superUserRole uses. Zero or several matches
		// return null.
		NSArray results = null;
		SecurityRole role = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeKey(),
				LookupCode.viewAdministratorRoleCode(editingContext)));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), parent));
			args.addObject(AbstractEO.equalsQualifier(allowedSitesKey(), view));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (results != null && results.count() == 1)
			{
				role = (SecurityRole) results.objectAtIndex(0);
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.viewAdministratorRole()");
			throw e;
		}
		return role;
	}

	/**
	 * Type equals the given code AND ownership: a given site is matched by siteID against its
	 * guid, and a null site by ownerSite null. Results come back sorted by
	 * OwnerResourceComparator.
	 */
	@SuppressWarnings("unchecked")
	public static NSArray rolesWithLookupCode(EOEditingContext editingContext, Locale locale, Site ownerSite,
		LookupCode code) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeKey(), code));
			if (ownerSite != null)
			{
				args.addObject(AbstractEO.equalsQualifier(siteIDKey(), ownerSite.guid()));
			}
			else
			{
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), null));
			}
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
				qualifierForSearch, new OwnerResourceComparator(locale, true));
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.rolesWithLookupCode() problem fetching role with lookupCode: "
				+ code + " locale: " + locale + " and site: " + ownerSite);
			throw e;
		}

		return results;
	}

	/**
	 * Builds (roleType = c1 OR roleType = c2 ...) AND ownerSite = ownerSite. For codes [c1, c2]
	 * and site S, that is two OR terms ANDed with ownerSite S. ownerSite is compared directly, not
	 * through its guid as in rolesWithLookupCode. A null or empty codes array returns null without
	 * fetching.
	 */
	@SuppressWarnings("unchecked")
	public static NSArray rolesWithLookupCodes(EOEditingContext editingContext, Locale locale, Site ownerSite,
		NSArray codes) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			if (codes != null && codes.count() > 0)
			{
				NSMutableArray codeArgs = new NSMutableArray();

				Enumeration e = codes.objectEnumerator();
				while (e.hasMoreElements())
				{
					LookupCode code = (LookupCode) e.nextElement();
					codeArgs.addObject(AbstractEO.equalsQualifier(roleTypeKey(), code));
				}
				EOOrQualifier orQual = new EOOrQualifier(codeArgs);
				args.addObject(orQual);
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), ownerSite));
				EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
				results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(locale, true));
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.rolesWithLookupCode() problem fetching role with lookupCodes");
			throw e;
		}

		return results;
	}

	/**
	 * Qualifies through the roleType.lookupCategory keypath. A null owner site is compared against
	 * NSKeyValueCoding.NullValue instead of a plain null as the other finders use.
	 */
	@SuppressWarnings("unchecked")
	public static NSArray rolesWithCategory(EOEditingContext editingContext, Locale locale, Site ownerSite,
		LookupCategory category) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(roleTypeLookupCategoryKeypath(), category));
			if (ownerSite != null)
			{
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), ownerSite));
			}
			else
			{
				args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), NSKeyValueCoding.NullValue));
			}
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
				qualifierForSearch, new OwnerResourceComparator(locale, true));
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.rolesWithCategory() problem fetching role with lookupCategory: "
				+ category + " locale: " + locale + " and site: " + ownerSite);
			throw e;
		}
		return results;
	}

	/**
	 * A failed fetch is logged and the method returns null instead of throwing.
	 */
	public static NSArray restrictedRolesInSite(EOEditingContext editingContext, Locale locale, Site ownerSite)
	{
		NSArray results = null;
		try
		{
			results = rolesWithCategory(editingContext, locale, ownerSite, restrictedCategory(editingContext));
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.restrictedRolesInSite() problem fetching the restricted category! ");
		}
		return results;
	}

	/**
	 * Fetches system-level roles (null owner site) in the unrestricted category and drops those
	 * whose type systemValue is "SUPER_USER". The fetch order is kept. The method always returns
	 * an array, which is empty when the fetch fails or finds nothing.
	 */
	@SuppressWarnings("unchecked")
	public static NSArray unrestrictedRoles(EOEditingContext editingContext, Locale locale)
	{
		NSMutableArray results = new NSMutableArray();
		try
		{
			NSArray roles = rolesWithCategory(editingContext, locale, null, unrestrictedCategory(editingContext));

			if (roles != null)
			{
				for (int i = 0; i < roles.count(); i++)
				{
					SecurityRole role = (SecurityRole) roles.objectAtIndex(i);
					if (!role.roleType().systemValue().equals("SUPER_USER"))
					{
						results.addObject(role);
					}
				}
			}
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.unrestrictedRoles() problem fetching the unrestricted category: ");
		}
		return results;
	}

	/**
	 * This and the following private code helpers each wrap one LookupCategory or LookupCode
	 * lookup. A CVDatabaseException is logged and null is returned, so callers receive null rather
	 * than an exception.
	 */
	private static LookupCategory restrictedCategory(EOEditingContext editingContext)
	{
		try
		{
			LookupCategory _restrictedCategory = LookupCategory.restrictedRole(editingContext);
			return _restrictedCategory;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter
				.logException(
					exception,
					"SecurityRole.restrictedCategory( EOEditingContext editingContext) problem fetching the restrictedCategory");
			return null;
		}
	}

	private static LookupCategory unrestrictedCategory(EOEditingContext editingContext)
	{
		try
		{
			LookupCategory _unrestrictedCategory = LookupCategory.unrestrictedRole(editingContext);
			return _unrestrictedCategory;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.unrestrictedCategory( EOEditingContext editingContext) problem fetching the unrestrictedCategory");
			return null;
		}
	}

	private static LookupCode systemBasedCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _systemBasedCode = LookupCode.systemBasedRoleCode(editingContext);
			return _systemBasedCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.systemBasedCode( EOEditingContext editingContext) problem fetching the systemBasedCode");
			return null;
		}
	}

	private static LookupCode workflowBasedCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _workflowBasedCode = LookupCode.workflowBasedRoleCode(editingContext);
			return _workflowBasedCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.workflowBasedCode( EOEditingContext editingContext) problem fetching the workflowBasedCode");
			return null;
		}
	}

	private static LookupCode viewAdministratorCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _viewAdministratorCode = LookupCode.viewAdministratorRoleCode(editingContext);
			return _viewAdministratorCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.viewAdministratorCode( EOEditingContext editingContext) problem fetching the viewAdministratorCode");
			return null;
		}
	}

	/**
	 * Unlike the other helpers it is public, but it follows the same log-and-return-null rule.
	 */
	public static LookupCode functionBasedCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _functionBasedCode = LookupCode.functionBasedRoleCode(editingContext);
			return _functionBasedCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.functionBasedCode( EOEditingContext editingContext) problem fetching the functionBasedCode");
			return null;
		}
	}

	private static LookupCode superUserCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _superUserCode = LookupCode.superUserCode(editingContext);
			return _superUserCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.superUserCode( EOEditingContext editingContext) problem fetching the superUserCode");
			return null;
		}
	}

	private static LookupCode superAdminCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _superAdminCode = LookupCode.superAdminCode(editingContext);
			return _superAdminCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.superAdminCode( EOEditingContext editingContext) problem fetching the superAdminCode");
			return null;
		}
	}

	private static LookupCode superSupportCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _superSupportCode = LookupCode.superSupportCode(editingContext);
			return _superSupportCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.superSupportCode( EOEditingContext editingContext) problem fetching the superSupportCode");
			return null;
		}
	}

	private static LookupCode siteAdminCode(EOEditingContext editingContext)
	{
		try
		{
			LookupCode _siteAdminCode = LookupCode.siteAdminCode(editingContext);
			return _siteAdminCode;
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.siteAdminCode( EOEditingContext editingContext) problem fetching the siteAdminCode");
			return null;
		}
	}

	/**
	 * Compares by identity: the role type's category must be the very object the lookup returns
	 * from this role's editing context. If the lookup fails it returns null, so the result is then
	 * true only when the role's category is also null.
	 */
	public boolean isRestricted()
	{
		return (roleType().lookupCategory() == restrictedCategory(super.editingContext()));
	}

	/**
	 * Same identity comparison against the unrestricted category.
	 */
	public boolean isUnrestricted()
	{
		return (roleType().lookupCategory() == unrestrictedCategory(super.editingContext()));
	}

	/**
	 * These type checks compare roleType() by identity with the looked-up code. A failed lookup
	 * returns null, which matches only a role with no type.
	 */
	public boolean isWorkflowBased()
	{
		return (roleType() == workflowBasedCode(super.editingContext()));
	}

	public boolean isSystemBased()
	{
		return (roleType() == systemBasedCode(super.editingContext()));
	}

	public boolean isFunctionBased()
	{
		return (roleType() == functionBasedCode(super.editingContext()));
	}

	public boolean isViewAdministrator()
	{
		return (roleType() == viewAdministratorCode(super.editingContext()));
	}

	/**
	 * This is the only type check that guards against a null roleType. It compares the systemValue
	 * string instead of a fetched code.
	 */
	public boolean isWebBased()
	{
		return (roleType() != null && roleType().systemValue().equals("WEB_BASED"));
	}

	/**
	 * The comparator order from rolesWithLookupCode is replaced by a case-insensitive ascending
	 * sort on the securityRoleResources.name keypath. A fetch failure is logged and null is
	 * returned.
	 */
	public static NSArray functionBasedRolesInSite(EOEditingContext editingContext, Locale locale, Site ownerSite)
	{
		NSArray results = null;
		try
		{
			results = rolesWithLookupCode(editingContext, locale, ownerSite, functionBasedCode(editingContext));
			NSArray orderings = new NSArray(EOSortOrdering.sortOrderingWithKey("securityRoleResources.name", EOSortOrdering.CompareCaseInsensitiveAscending));
			results = EOSortOrdering.sortedArrayUsingKeyOrderArray(results, orderings);
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.functionBasedRolesInSite() problem fetching function based lookupCode: ");
		}
		return results;

	}

	/**
	 * Like the other *RolesInSite finders, a failure is logged and null is returned instead of
	 * throwing.
	 */
	public static NSArray webBasedRolesInSite(EOEditingContext editingContext, Locale locale, Site ownerSite)
	{
		NSArray results = null;
		try
		{
			results = rolesWithLookupCode(editingContext, locale, ownerSite,
				LookupCode.webBasedRoleCode(editingContext));
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.webBasedRolesInSite() problem fetching web based lookupCode: ");
		}
		return results;
	}

	/**
	 * Uses the workflow-based code from the private helper; the result keeps the comparator order
	 * from rolesWithLookupCode.
	 */
	public static NSArray workflowBasedRolesInSite(EOEditingContext editingContext, Locale locale,
		Site ownerSite)
	{
		NSArray results = null;
		try
		{
			results = rolesWithLookupCode(editingContext, locale, ownerSite, workflowBasedCode(editingContext));
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.workflowBasedRolesInSite() problem fetching workflow based lookupCode: ");
		}
		return results;
	}

	/**
	 * Uses the system-based code from the private helper, with the same log-and-return-null
	 * handling.
	 */
	public static NSArray systemBasedRolesInSite(EOEditingContext editingContext, Locale locale, Site ownerSite)
	{
		NSArray results = null;
		try
		{
			results = rolesWithLookupCode(editingContext, locale, ownerSite, systemBasedCode(editingContext));
		}
		catch (CVDatabaseException exception)
		{
			ExceptionLogWriter.logException(exception,
				"SecurityRole.systemBasedRolesInSite() problem fetching system based lookupCode: ");
		}
		return results;
	}

	/**
	 * Returns an OR qualifier matching roles whose allowed sites have the object ID of the passed site
	 * or of any of its ancestors. For a site with object ID A.B.C the qualifier matches A.B.C OR A.B OR A.
	 */
	private static EOQualifier handleSingleSiteQualifier(Site site)
	{
		// The first pass always adds the full object ID, because the index is tested before it is
		// recomputed. Each later pass strips the last dot segment until lastIndexOf returns -1. An
		// ID with no dots yields an OR with a single condition.
		int indexOfObjectID = 0;
		String objectID = site.objectID();

		// The object ID is made of dot-separated site ids.
		NSMutableArray args = new NSMutableArray();

		while (indexOfObjectID != -1)
		{
			args.addObject(AbstractEO.equalsQualifier(allowedSitesObjectIDKeypath(), objectID));

			// Chop off the last id in each iteration.
			indexOfObjectID = objectID.lastIndexOf(".");

			if (indexOfObjectID != -1)
			{
				objectID = objectID.substring(0, indexOfObjectID);
			}
		}
		return new EOOrQualifier(args);
	}

	/**
	 * Returns an OR qualifier combining the site qualifiers of all the passed sites.
	 */
	@SuppressWarnings("unchecked")
	public static EOQualifier siteQualifierForRole(NSArray sites)
	{
		// sites must be non-null. Each site contributes its own ancestor OR, and these are
		// combined in one outer OR. An empty array yields an OR with no conditions.
		NSMutableArray args = new NSMutableArray();
		for (int i = 0; i < sites.count(); i++)
		{
			args.addObject(handleSingleSiteQualifier((Site) sites.objectAtIndex(i)));
		}
		return new EOOrQualifier(args);
	}

	/**
	 * Get all the roles - that would correspond to the passed parameters.
	 * ownerSite is the site the role belongs to.
	 * allowed sites is the NSArray of the allowed sites this role is entitled to
	 */
	@SuppressWarnings("unchecked")
	public static NSArray rolesForApprovedEmail(EOEditingContext editingContext, Site ownerSite,
		NSArray allowedSites, ContentChannelPrivilege privilege) throws CVDatabaseException
	{
		// Three conditions are ANDed: allowed sites match one of the passed sites or its
		// ancestors, the owner site equals ownerSite, and contentChannelPrivileges contains the
		// given privilege. No sort is applied.
		NSArray results = null;
		try
		{
			NSMutableArray args = new NSMutableArray();
			args.addObject(siteQualifierForRole(allowedSites));
			args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), ownerSite));
			args.addObject(AbstractEO.equalsQualifier(contentChannelPrivilegesKey(), privilege));
			EOAndQualifier roleQualifier = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), roleQualifier);
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("SecurityRole.rolesForApprovedEmail() problem fetching role with  site: "
				+ ownerSite);
			throw e;
		}
		return results;
	}

	/**
	 * Retrieves a <code>NSArray</code> of matching <code>SecurityRole</code> objects associated with a given
	 * <code>ContentChannel</code> and <code>Privilege</code>. Nothing is fetched unless views is non-empty.
	 *
	 * @param ec - EOEditingContext
	 * @param channel - ContentChannel
	 * @param privilege - string representing sysval of the privilege desired
	 * @param views - NSArray of Site views
	 * @return the NSArray of matching security roles, or null
	 * @throws CVDatabaseException
	 */
	public static NSArray rolesForChannelAndPrivilegeAndViews(EOEditingContext ec, ContentChannel channel,
		String privilege, NSArray views) throws CVDatabaseException
	{
		// A null channel, null privilege, or null or empty views returns null without fetching.
		// The qualifier is built from the channel and the privilege's system value through the two
		// keypaths.
		NSArray results = null;
		try
		{
			if (channel != null && privilege != null && views != null && views.count() > 0)
			{
				NSMutableArray args = new NSMutableArray();
				args.addObject(AbstractEO.equalsQualifier(contentChannelPrivilegesContentChannelKeypath(),
					channel));
				args.addObject(AbstractEO.equalsQualifier(contentChannelPrivilegesPrivilegeSystemValueKeypath(),
					privilege));
				EOAndQualifier qualifier = new EOAndQualifier(args);
				results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier, true);
			}
			return results;
		}
		catch (CVDatabaseException dbException)
		{
			CVDatabaseException exception = new CVDatabaseException(dbException);
			exception
				.appendLogInfo("UserInformation.rolesForChannelAndPrivilegeAndViews() Problem fetching security roles");
			throw exception;
		}
	}

	/**
	 * Builds a dictionary from display name to role, then lets SortUtils order it by key. Two
	 * roles with the same display name share one key, so only the later one survives. A role is
	 * skipped only if displayName returns null, which needs a null referenceKey.
	 */
	public static NSArray sortListByName(NSArray listToBeSorted, Locale locale) throws NSComparator.ComparisonException
	{
		int count = listToBeSorted.count();
		NSMutableDictionary keyDictionary = new NSMutableDictionary();
		for (int i = 0; i < count; i++)
		{
			SecurityRole item = (SecurityRole) listToBeSorted.objectAtIndex(i);
			String key = item.displayName(locale);
			if (key != null)
			{
				keyDictionary.setObjectForKey(item, key);
			}
		}
		return SortUtils.sortAscendingDictionaryKeyObjects(keyDictionary);
	}

	@Override
	public void setReferenceKey(String value)
	{
		// The value is normalised with StringUtils.formatReferenceKey before it is stored.
		super.setReferenceKey(StringUtils.formatReferenceKey(value));
	}

	/**
	 * Retrieves a <code>SecurityRole</code> object associated with a given <code>securityRoleRefKey</code>
	 * and <code>siteRefKey</code>.
	 *
	 * @param editingContext - EOEditingContext
	 * @param securityRoleRefKey - <code>String</code> representing the reference key of the security role
	 *            entity.
	 * @param siteRefKey - <code>String</code> representing the reference key for a <code>Site</code> object.
	 * @return the securityRole object.
	 * @throws CVDatabaseException
	 */
	public static SecurityRole forReferenceKey(EOEditingContext editingContext, String securityRoleRefKey,
		String siteRefKey) throws CVDatabaseException
	{
		// The site reference key is resolved to a Site first; the Site overload then handles the
		// cache and fetch.
		Site site = Site.parentSiteWithRefKey(editingContext, siteRefKey);
		return forReferenceKey(editingContext, securityRoleRefKey, site);
	}

	/**
	 * Retrieves a <code>SecurityRole</code> object associated with a given <code>securityRoleRefKey</code>
	 * and <code>Site</code>.
	 *
	 * @param editingContext - EOEditingContext
	 * @param securityRoleRefKey - <code>String</code> representing the reference key of the security role
	 *            entity.
	 * @param site - <code>Site</code> object associated with a <code>SecurityRole</code>.
	 * @return the securityRole object.
	 * @throws CVDatabaseException
	 */
	public static SecurityRole forReferenceKey(EOEditingContext editingContext, String securityRoleRefKey,
		Site site) throws CVDatabaseException
	{
		// The cache key is the reference key followed by the site guid, or "SYSTEM_SITE" when
		// there is no site. Key "ADMIN" with guid "G1" gives "ADMING1". The editing-context cache
		// is checked first. On a miss, the first fetched role is returned and its global ID is
		// cached. A miss that finds nothing is not cached, so every later call fetches again.
		SecurityRole securityRole = null;
		String cacheKey = null;
		if (site != null)
		{
			cacheKey = securityRoleRefKey + site.guid();
		}
		else
		{
			cacheKey = securityRoleRefKey + "SYSTEM_SITE";
		}

		securityRole = (SecurityRole) objectInECForKey(editingContext, cacheKey, 15);

		if (securityRole == null)
		{
			// With a null site, forReferenceKeys adds no owner condition, so a role with this key
			// under any site can match, and the first one in the result is taken.
			NSArray securityRoles = forReferenceKeys(editingContext, new String[] { securityRoleRefKey }, site);
			if (securityRoles != null && securityRoles.count() > 0)
			{
				securityRole = (SecurityRole) securityRoles.objectAtIndex(0);
				addGlobalIDToCache(editingContext, cacheKey, securityRole, 15);
			}
		}
		return securityRole;
	}

	/**
	 * Retrieves the <code>SecurityRole</code> objects associated with the given reference keys
	 * and <code>Site</code>.
	 *
	 * @param editingContext - EOEditingContext
	 * @param securityRoleRefKeys - Array of <code>String</code> representing the reference keys of the
	 *            security role entity.
	 * @param site - <code>Site</code> object associated with a set of <code>SecurityRole</code> objects.
	 * @return the NSArray of securityRole object.
	 * @throws CVDatabaseException
	 */
	@SuppressWarnings("unchecked")
	public static NSArray<SecurityRole> forReferenceKeys(EOEditingContext editingContext,
		String[] securityRoleRefKeys, Site site) throws CVDatabaseException
	{
		// A null or empty key array returns null without fetching. Keys ["A", "B"] with site S
		// give ownerSite = S AND (referenceKey = A OR referenceKey = B). A null site drops the
		// owner condition entirely.
		NSArray roles = null;

		if (securityRoleRefKeys != null && securityRoleRefKeys.length > 0)
		{
			EOAndQualifier qualifier = null;
			NSMutableArray qualifierArray = new NSMutableArray();

			try
			{
				if (site != null)
				{
					qualifierArray.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site));
				}
				NSMutableArray orArgs = null;
				orArgs = new NSMutableArray();

				for (String securityRoleReferenceKey : securityRoleRefKeys)
				{
					orArgs.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), securityRoleReferenceKey));
				}
				qualifierArray.add(new EOOrQualifier(orArgs));

				qualifier = new EOAndQualifier(qualifierArray);
				roles = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifier, true);
			}
			catch (CVDatabaseException t)
			{
				CVDatabaseException e = new CVDatabaseException(t);
				e.appendLogInfo("SecurityRole.forReferenceKey()");
				throw e;
			}
		}
		return roles;
	}

	/**
	 * Export the specified site security roles and associated related data into an xml file.
	 *
	 * @param siteid - String
	 *            site from which to export security roles.
	 * @param conn - Connection
	 *            connection to use.
	 * @param status - IProgressStatus
	 *            status reporter.
	 * @param esh - ExportStreamHandler
	 *            stream handler to use.
	 * @return long - number of security roles exported to XML.
	 */
	public static long exportData(String siteid, Connection conn, IProgressStatus status,
		ExportStreamHandler esh)
	{
		// The SECURITYROLE rows for the site are exported first. The six child tables are exported
		// only when at least one role row was written, each filtered by a subquery on that site's
		// role RECORDIDs. Only the role row count is returned and added to the "ROLES" summary;
		// child rows are not counted. A null siteid returns 0 with no query run.
		long x = 0;
		if (siteid != null)
		{
			// escape quotes so the id cannot break out of the SQL literal
			String safeSiteId = siteid.trim().replace("'", "''");
			x = SQLGenerator.generateXMLForResultSet("select * from SECURITYROLE where SITEID='"
				+ safeSiteId + "'", conn, status, esh);

			if (x > 0)
			{
				status.addToSummary("ROLES", String.valueOf(x));
				SQLGenerator.generateXMLForResultSet("select * from SECURITYROLEACTIVITY"
					+ " where ROLEID in (select RECORDID from SECURITYROLE where SITEID='" + safeSiteId
					+ "')", conn, status, esh);
				SQLGenerator.generateXMLForResultSet("select * from SECURITYROLEPRIVILEGE"
					+ " where SECURITYROLEID in (select RECORDID from SECURITYROLE where SITEID='"
					+ safeSiteId + "')", conn, status, esh);
				SQLGenerator.generateXMLForResultSet("select * from SECURITYROLERESOURCE"
					+ " where ROLEID in (select RECORDID from SECURITYROLE where SITEID='" + safeSiteId
					+ "')", conn, status, esh);
				SQLGenerator.generateXMLForResultSet("select * from SECURITYROLESUBSITE"
					+ " where ROLEID in (select RECORDID from SECURITYROLE where SITEID='" + safeSiteId
					+ "')", conn, status, esh);
				SQLGenerator.generateXMLForResultSet("select * from SECURITYROLESURVEYPRIVILEGES"
					+ " where SECURITYROLEID in (select RECORDID from SECURITYROLE where SITEID='"
					+ safeSiteId + "')", conn, status, esh);
				SQLGenerator.generateXMLForResultSet("select * from SECURITYROLEWORKFLOW"
					+ " where ROLEID in (select RECORDID from SECURITYROLE where SITEID='" + safeSiteId
					+ "')", conn, status, esh);
			}
		}

		return x;
	}

	/**
	 * Returns the name of the object.
	 *
	 * @return The name
	 */
	@Override
	public String name(Locale locale)
	{
		// Same fallback rules as displayName, including the referenceKey result when no localized
		// name exists.
		return displayName(locale);
	}

	/**
	 * Sets the name for a given locale.
	 *
	 * @param localeForSecurityRole
	 * @param value
	 */
	public void setName(Locale localeForSecurityRole, String value) throws CVDatabaseException
	{
		// Creates the locale's resource when needed and refreshes the cache, just as
		// setDisplayName does.
		setDisplayName(localeForSecurityRole, value);
	}

	/**
	 * Retrieves the <code>NSArray</code> of <code>UserInformation</code> objects that are associated with
	 * <code>SecurityRole</code> based on the role ID.
	 *
	 * @return the NSArray of associated userinformation objects.
	 */
	public NSArray users()
	{
		// Each call runs a new fetch of users whose role link's role ID equals this role's guid,
		// so nothing is kept between calls. A fetch failure is logged and the _users field is
		// returned instead.
		NSArray ret = _users;
		try
		{
			NSMutableArray qualifierArray = new NSMutableArray();
			qualifierArray.addObject(AbstractEO.equalsQualifier(UserInformation.userRolesRoleIDKeypath(),
				this.guid()));
			ret = AbstractEO.fetchWithQualifier(super.editingContext(), UserInformation.eoEntityName(),
				new EOAndQualifier(qualifierArray), true);
		}
		catch (CVDatabaseException e)
		{
			logger.error("Error fetching users for securityRole " + this, e);
		}

		return ret;
	}

	@Override
	public SecurityRole objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey)
		throws CVDatabaseException
	{
		// The instance is not used; the call goes straight to the static site-scoped lookup with
		// its cache.
		return SecurityRole.forReferenceKey(ec, referenceKey, site);
	}

	@Override
	public void didDelete(EOEditingContext ec)
	{
		// The notification is posted after the superclass hook, with no object. didInsert and
		// didUpdate post the same one, so every insert, update and delete of a role triggers it.
		super.didDelete(ec);
		NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION",
			null);
	}

	@Override
	public void didInsert()
	{
		super.didInsert();
		NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION",
			null);
	}

	@Override
	public void didUpdate()
	{
		super.didUpdate();
		NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION",
			null);
	}
}
