/*
 * Serves as the base for persistent objects that own one resource record per locale, and finds the
 * owners of a given kind that still need translating. ownerObjectsFor sends a case-insensitive
 * entity name to one helper per kind. Most helpers pick a site scope from the user's super roles
 * and call getResourcesWithSiteOwner, which fetches owners with a source-locale resource and can
 * then drop those already holding a destination-locale resource. Sites and XML schemas are instead
 * found by walking relationships in memory. Subclasses supply resourceInstanceForLocale and
 * name(Locale), which the delete message and the translation filter depend on.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

/**
 * Concrete owners must return their own per-locale resource from resourceInstanceForLocale;
 * getResourcesWithSiteOwner casts every fetched object to this class to call it.
 */
public abstract class AbstractResourceOwner extends _AbstractResourceOwner implements IDeleteConfirmation
{

	/**
	 * Each keypath joins an owner's to-many resources relationship with the resource's locale key,
	 * so an equals qualifier on it matches owners that have at least one resource in that locale.
	 */
	private static final String CONTENTCHANNELRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(ContentChannel.contentChannelResourcesKey(), ContentChannelResource.localeKey());
	private static final String LOOKUPCATEGORYRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(LookupCategory.lookupCategoryResourcesKey(), LookupCategoryResource.localeKey());
	private static final String LOOKUPCODERESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(LookupCode.lookupCodeResourcesKey(), LookupCodeResource.localeKey());
	private static final String PRIVILEGERESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(Privilege.privilegeResourcesKey(), PrivilegeResource.localeKey());
	private static final String QUERYRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(Query.queryResourcesKey(), QueryResource.localeKey());
	private static final String SECUREDACTIVITYRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(SecuredActivity.securedActivityResourcesKey(), SecuredActivityResource.localeKey());
	private static final String SECURITYROLERESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(SecurityRole.securityRoleResourcesKey(), SecurityRoleResource.localeKey());
	private static final String SITERESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(Site.siteResourcesKey(), SiteResource.localeKey());
	private static final String STYLESHEETRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(Stylesheet.stylesheetResourcesKey(), StylesheetResource.localeKey());
	private static final String TAGRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(Tag.tagResourcesKey(), TagResource.localeKey());
	/**
	 * Leads from a workflow step through its workflow to that workflow's site;
	 * workflowStepResources uses it as the site key path.
	 */
	private static final String WORKFLOW_SITE_KEYPATH = AbstractEO.dotSeperatedKeys(WorkflowStep.workflowKey(), Workflow.siteKey());
	private static final String WORKFLOWSTEPRESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(WorkflowStep.workflowStepResourcesKey(), WorkflowStepResource.localeKey());
	/**
	 * Leads from a schema attribute through its schema to the schema's owner;
	 * schemaAttributeResources compares that owner against Site objects.
	 */
	private static final String SCHEMA_OWNER_KEYPATH = AbstractEO.dotSeperatedKeys(XMLSchemaAttribute.schemaKey(), XMLSchema.ownerKey());
	private static final String SCHEMAATTRIBUTERESOURCES_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys(XMLSchemaAttribute.schemaAttributeResourcesKey(), XMLSchemaAttributeResource.localeKey());

  public AbstractResourceOwner() { super(); }

	public static final String contentChannelResourcesLocaleKeypath() {
		return CONTENTCHANNELRESOURCES_LOCALE_KEYPATH;
	}

	public static final String lookupCategoryResourcesLocaleKeypath() {
		return LOOKUPCATEGORYRESOURCES_LOCALE_KEYPATH;
	}

	public static final String lookupCodeResourcesLocaleKeypath() {
		return LOOKUPCODERESOURCES_LOCALE_KEYPATH;
	}

	/**
	 * The accessor name is spelled as it stands and is what privilegeResources calls.
	 */
	public static final String privilegeResourcsLocaleKeypath() {
		return PRIVILEGERESOURCES_LOCALE_KEYPATH;
	}

	public static final String queryResourcesLocaleKeypath() {
		return QUERYRESOURCES_LOCALE_KEYPATH;
	}

	public static final String securedActivityResourcesLocaleKeypath() {
		return SECUREDACTIVITYRESOURCES_LOCALE_KEYPATH;
	}

	public static final String securityRoleResourcesLocaleKeypath() {
		return SECURITYROLERESOURCES_LOCALE_KEYPATH;
	}

	public static final String siteResourcesLocaleKeypath() {
		return SITERESOURCES_LOCALE_KEYPATH;
	}

	public static final String stylesheetResourcesLocaleKeypath() {
		return STYLESHEETRESOURCES_LOCALE_KEYPATH;
	}

	public static final String tagResourcesLocaleKeypath() {
		return TAGRESOURCES_LOCALE_KEYPATH;
	}

  public static final String workflowSiteKeypath() {
    return WORKFLOW_SITE_KEYPATH; }


	public static final String workflowStepResourcesLocaleKeypath() {
		return WORKFLOWSTEPRESOURCES_LOCALE_KEYPATH;
	}

  public static final String schemaOwnerKeypath() {
    return SCHEMA_OWNER_KEYPATH; }


	public static final String schemaAttributeResourcesLocaleKeypath() {
		return SCHEMAATTRIBUTERESOURCES_LOCALE_KEYPATH;
	}


  /**
   * Builds the confirmation text from the name of this owner's resource in the given locale;
   * yields an empty string when there is no such resource or its name is null.
   */
  public String deleteConfirmationMessage(Locale locale)
  {
    StringBuffer sb = new StringBuffer();

    AbstractLocaleResource alr = resourceInstanceForLocale(locale);
    if (alr != null && alr.name() != null)
      sb.append(alr.name());

    return sb.toString();
	}

  /**
   * The result may be null; getResourcesWithSiteOwner also treats a resource whose locale differs
   * from the one asked for as missing.
   */
  public abstract AbstractLocaleResource resourceInstanceForLocale(Locale locale);
	

	/**
	 * Returns null when either locale is null, when entityName is null or blank, or when it
	 * matches none of the thirteen names below. Those are the same names isValidResource accepts.
	 * The same entityName string is later used as the entity to fetch, so its spelling matters
	 * beyond the case-insensitive test here.
	 */
	public static com.webobjects.foundation.NSArray ownerObjectsFor(
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale, 
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
    throws CVDatabaseException
	  {
		NSArray foundOwners = null;
	  try
	  {
	    // trim() makes a name of only spaces count as blank, so "  " returns null without a fetch.
	    if ((sourceLocale != null) && (destinationLocale != null) && (entityName != null) && (entityName.trim().length() != 0))
	    {
	      if (entityName.equalsIgnoreCase("SITE"))
	      {
	        foundOwners = siteResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("CONTENTCHANNEL"))
	      {
	        foundOwners = contentChannelResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("LOOKUPCATEGORY"))
	      {
	        foundOwners = lookupCategoryResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("LOOKUPCODE"))
	      {
	        foundOwners = lookupCodeResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("PRIVILEGE"))
	      {
	        foundOwners = privilegeResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("QUERY"))
	      {
	        foundOwners = queryResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("SCHEMAATTRIBUTE"))
	      {
	        foundOwners = schemaAttributeResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("SECUREDACTIVITY"))
	      {
	        foundOwners = securedActivityResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("SECURITYROLE"))
	      {
	        foundOwners = securityRoleResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("STYLESHEET"))
	      {
	        foundOwners = stylesheetResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("TAG"))
	      {
	        foundOwners = tagResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("WORKFLOWSTEP"))
	      {
	        foundOwners = workflowStepResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	      else if (entityName.equalsIgnoreCase("XMLSCHEMA"))
	      {
	        foundOwners = xmlSchemaResources(ec, site, user, sourceLocale, destinationLocale, entityName, onlyNotTranslated);
	      }
	    }
	  }
	  catch (CVDatabaseException dbException)
	  {
	    // Database errors from a helper keep their type; this call adds the search parameters to
	    // their log info before they are rethrown.
	    dbException.appendLogInfo("AbstractResourceOwner.ownerObjectsFor() site=" + site + "; srcLocale=" + sourceLocale + "; destLocale=" + destinationLocale + "; entityName=" + entityName + "; onlyNotTranslated=" + onlyNotTranslated);
	    throw dbException;
	  }
	  catch(Throwable ex)
	  {
	    // Any other throwable is wrapped in a CVDatabaseException carrying the same log info. This
	    // includes the RuntimeException xmlSchemaResources wraps around a database error, and a
	    // NullPointerException from a null user or site.
	    CVDatabaseException e = new CVDatabaseException(ex);
	    e.appendLogInfo("AbstractResourceOwner.ownerObjectsFor() site=" + site + "; srcLocale=" + sourceLocale + "; destLocale=" + destinationLocale + "; entityName=" + entityName + "; onlyNotTranslated=" + onlyNotTranslated);
	    throw e;
	  }

	  return foundOwners;
	}



	/**
	 * Fetches rows of resourceEntityName whose resourceTypeKey equals aResourceType and whose
	 * locale equals aLocale, then returns the first row or null. No sort is given, so if several
	 * rows match, the one returned depends on the fetch order.
	 */
	public static AbstractLocaleResource fetchResourceForLocale(EOEditingContext ec, String resourceEntityName, String resourceTypeKey, Object aResourceType, Locale aLocale) throws CVDatabaseException
	{
		NSArray result = fetchWithKeyAndValue(ec, resourceEntityName, resourceTypeKey, aResourceType, AbstractLocaleResource.localeKey(), aLocale);
		if (result != null && result.count() > 0) {
    	return (AbstractLocaleResource)result.objectAtIndex(0);
		}
		return null;
	}
	
	
	
/**
 * site_resources only exist for a specific site.
 * site_resoruce will be included or excluded based on whether or not it has a sourceLocale and not
 * a destinatin locale OPTIONALLY.
 * @param ec
 * @param site
 * @param sourceLocale
 * @param destinationLocale
 */
private static com.webobjects.foundation.NSArray siteResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  // Both branches feed a list of sites to siteResourcesForSites. The null passed for the site key
  // path is never read there.
  NSArray returnArray = null;
  NSArray inSiteArray = null;
  
  // Users with any of the three super roles see every site. Others see only the sites in their own
  // site's family. Both user and, on the second branch, site must be non-null.
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  inSiteArray = Site.allSites(ec);
	  returnArray = siteResourcesForSites(ec, inSiteArray, user, sourceLocale, destinationLocale, entityName, null, siteResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
  	inSiteArray = site.allSitesInFamily();
	  returnArray = siteResourcesForSites(ec, inSiteArray, user, sourceLocale, destinationLocale, entityName, null, siteResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * The null user check that guards every helper also dereferences user, so a null user fails in
 * each of them.
 */
private static com.webobjects.foundation.NSArray contentChannelResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;

  // For super roles, a null site list means getResourcesWithSiteOwner adds no site term. Every
  // content channel with a source-locale resource is then returned.
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, null, contentChannelResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  // Other users get only channels whose site is exactly the given site, not its whole family
	  // as in siteResources.
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, ContentChannel.siteKey(), contentChannelResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * Returns null for users without a super role, and ownerObjectsFor passes that null on to its
 * caller.
 */
private static com.webobjects.foundation.NSArray lookupCategoryResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;
  
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, null, lookupCategoryResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * Like lookupCategoryResources: a super role is required, otherwise the result is null.
 */
private static com.webobjects.foundation.NSArray lookupCodeResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;
  
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, null, lookupCodeResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * Like lookupCategoryResources: a super role is required, otherwise the result is null.
 */
private static com.webobjects.foundation.NSArray privilegeResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;
  
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, null, privilegeResourcsLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * In the super-role branch the owner site key is passed but unused, because the site list is null.
 */
private static com.webobjects.foundation.NSArray queryResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
   NSArray returnArray = null;

  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, Query.ownerSiteKey(), queryResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, Query.ownerSiteKey(), queryResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * Filters schema attributes by comparing the owner of each attribute's schema with the site. For
 * super roles there is no site filter.
 */
private static com.webobjects.foundation.NSArray schemaAttributeResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;

  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, schemaOwnerKeypath(), schemaAttributeResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, schemaOwnerKeypath(), schemaAttributeResourcesLocaleKeypath(), onlyNotTranslated);
  }

	return returnArray;
}



/**
 * A super role is required; other users get null.
 */
private static com.webobjects.foundation.NSArray securedActivityResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;
  
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, null, securedActivityResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
}



/**
 * The owner site key restricts other users to roles owned by the given site. For super roles it
 * goes unused.
 */
private static com.webobjects.foundation.NSArray securityRoleResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;

  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, SecurityRole.ownerSiteKey(), securityRoleResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, SecurityRole.ownerSiteKey(), securityRoleResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
  
}



/**
 * Stylesheets are matched on their site key. For super roles there is no site restriction.
 */
private static com.webobjects.foundation.NSArray stylesheetResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;

  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, Stylesheet.siteKey(), stylesheetResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, Stylesheet.siteKey(), stylesheetResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
  
}



/**
 * Tags are restricted by comparing Tag.siteTagListKey() with the given site. For super roles that
 * key goes unused.
 */
private static com.webobjects.foundation.NSArray tagResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;

  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, Tag.siteTagListKey(), tagResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, Tag.siteTagListKey(), tagResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
  
}



/**
 * Workflow steps are matched through the workflow-to-site keypath built above.
 */
private static com.webobjects.foundation.NSArray workflowStepResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSArray returnArray = null;
  
  if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
  {
	  returnArray = getResourcesWithSiteOwner(ec, null, user, sourceLocale, destinationLocale, entityName, workflowSiteKeypath(), workflowStepResourcesLocaleKeypath(), onlyNotTranslated);
  }
  else
  {
	  returnArray = getResourcesWithSiteOwner(ec, new NSArray(site), user, sourceLocale, destinationLocale, entityName, workflowSiteKeypath(), workflowStepResourcesLocaleKeypath(), onlyNotTranslated);
  }
	
	return returnArray;
  
}



/**
 * Collects schemas reachable from content channels, either all channels or those of the given
 * site. The result is never null: an empty array stands for no match. A schema listed under more
 * than one channel is added once per channel, since no duplicate check is made.
 */
private static com.webobjects.foundation.NSArray xmlSchemaResources(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  Site site,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  boolean onlyNotTranslated)
{
	
	NSMutableArray tempOwnerArray = new NSMutableArray();
	try
	{
    NSArray foundContentChannels = null;
  
    if ((user.isSuperUser()) || (user.isSuperAdmin()) || (user.isSuperSupport()))
    {
	    // A null qualifier is passed here for super roles, where the other branch filters channels
	    // on their site.
	    foundContentChannels = AbstractEO.fetchRecords(ec, ContentChannel.eoEntityName(), null);
    } 
    else
    {
	    foundContentChannels = fetchWithQualifier(ec, ContentChannel.eoEntityName(), equalsQualifier(ContentChannel.siteKey(), site));
    }
    
    if (foundContentChannels != null)
    {
	    for (int iCT = 0; iCT < foundContentChannels.count(); iCT++)
	    {
		    ContentChannel currentContentChannel = (ContentChannel)foundContentChannels.objectAtIndex(iCT);
		    NSArray xmlSchemasArray = currentContentChannel.xmlSchemas();
		
		    if (xmlSchemasArray != null)
		    {
			    for (int iXS = 0; iXS < xmlSchemasArray.count(); iXS++)
			    {
				    // Both flags start false for each schema so that one schema's resources never
				    // decide the next one's.
				    boolean sourceLocaleFound = false;
				    boolean destinationLocaleFound = false;
				    XMLSchema currentXMLSchema = (XMLSchema)xmlSchemasArray.objectAtIndex(iXS);
				    NSArray xmlSchemasResourceArray = currentXMLSchema.xmlSchemaResources();
				    
				    if (xmlSchemasResourceArray != null)
				    {
					    for (int iXSR = 0; iXSR < xmlSchemasResourceArray.count(); iXSR++)
					    {
						    XMLSchemaResource currentXMLSchemaResource = (XMLSchemaResource)xmlSchemasResourceArray.objectAtIndex(iXSR);
						    
						    // The == comparison is by reference, so a match needs the same locale
						    // instance the relationship returns. Once a flag is set, the test for
						    // it is skipped.
						    if ((!sourceLocaleFound) && (currentXMLSchemaResource.locale() == sourceLocale))
						    {
							    sourceLocaleFound = true;
						    }
						    
						    if ((!destinationLocaleFound) && (currentXMLSchemaResource.locale() == destinationLocale))
						    {
							    destinationLocaleFound = true;
						    }
					    } // for each xmlSchemaLanguage
					    
					    if ((sourceLocaleFound))
					    {
						    // The condition reduces to "not onlyNotTranslated, or no destination
						    // resource." Example: a schema with en and fr resources, source en and
						    // destination fr, is added when onlyNotTranslated is false and left
						    // out when it is true.
						    if ((!(onlyNotTranslated)) || ((onlyNotTranslated) && (!destinationLocaleFound)))
						    {
					        tempOwnerArray.addObject(currentXMLSchema);
						    }
					    }
				    }
			    } // for each schema owned by the content Type
		    } // if there are array owned by content Type
	    }  // for each content type
    }
	}
  catch (CVDatabaseException e)
  {
    // This method declares no checked exception, so a fetch failure leaves as a RuntimeException;
    // ownerObjectsFor wraps it again as a CVDatabaseException.
    throw new RuntimeException(e);
  }

	return tempOwnerArray;
}



/**
 * Builds a single AND qualifier for entityName: the owner has a resource in the source locale, its
 * site is one of the given sites. If asked, owners with a resource in the destination locale are
 * then dropped.
 */
private static com.webobjects.foundation.NSArray getResourcesWithSiteOwner(
		com.webobjects.eocontrol.EOEditingContext ec,
	  NSArray sites,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  String siteKeyPath,
	  String localeKeyPath,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
	// Collects the AND terms. The source-locale term is always the first one.
	NSMutableArray filter = new NSMutableArray();
	NSArray foundOwners = null;
	
	filter.addObject(equalsQualifier(localeKeyPath, sourceLocale));
  // A null or empty site list adds no site term, so the search spans all sites.
  if ((sites != null) && (sites.count() > 0))
  {
		NSMutableArray siteQualifiers = new NSMutableArray();
		
		for (int i = 0; i < sites.count(); i++)
		{
			// Adds one equals term per site, all OR'd together. With sites A and B this gives
			// siteKeyPath = A OR siteKeyPath = B.
			siteQualifiers.addObject(equalsQualifier(siteKeyPath, (Site)sites.objectAtIndex(i)));
		}
		
		filter.addObject(new EOOrQualifier(siteQualifiers));
  }
  
	EOAndQualifier qualifierForSearch = new EOAndQualifier(filter);
	// The ordering list is passed empty; no sort key is added to it.
	NSMutableArray nameOrdering = new NSMutableArray();
	foundOwners = fetchWithQualifierAndSortOrdering(ec, entityName, qualifierForSearch, nameOrdering);
	
	// Keeps only owners that have no resource in the destination locale. This is tested in memory,
	// since every term on the resources path would read the same row as the source locale test.
	if (onlyNotTranslated)
	{
		NSMutableArray notTranslated = new NSMutableArray();
		for (int i = 0; i < foundOwners.count(); i++)
		{
			// A missing resource comes back as null or as a new one without a locale.
			AbstractLocaleResource destinationResource = ((AbstractResourceOwner)foundOwners.objectAtIndex(i)).resourceInstanceForLocale(destinationLocale);
			// The != test is by reference, so a resource for any other locale counts as missing.
			// Example: with destination fr, an owner whose lookup returns an en resource is kept.
			if ((destinationResource == null) || (destinationResource.locale() != destinationLocale))
			{
				notTranslated.addObject(foundOwners.objectAtIndex(i));
			}
		}
		foundOwners = notTranslated;
	}
	
	return foundOwners;
}



/**
 * Decides in memory from each site's siteResources list. The entityName, siteKeyPath,
 * localeKeyPath and user parameters are not read, and sites must be non-null.
 */
private static com.webobjects.foundation.NSArray siteResourcesForSites(	
		com.webobjects.eocontrol.EOEditingContext ec,
	  NSArray sites,
	  UserInformation user,
	  Locale sourceLocale,
	  Locale destinationLocale,
	  String entityName,
	  String siteKeyPath,
	  String localeKeyPath,
	  boolean onlyNotTranslated)
  throws CVDatabaseException
{
  NSMutableArray results = new NSMutableArray();
  Site currentSite = null;
  NSArray siteResourceList = null;
  boolean sourceLocaleFound = false;
  boolean destinationLocaleFound = false;

	for (int i = 0; i < sites.count(); i++)
	{
    currentSite = (Site)sites.objectAtIndex(i);
    siteResourceList = currentSite.siteResources();
    
    // Sites with no resources are skipped, since they cannot have a source-locale resource.
    if ((siteResourceList != null) && (siteResourceList.count() > 0))
    {
	    // The flags are declared outside the loop, so they must be reset here. Without the reset,
	    // a source locale found on one site would also admit the following sites.
	    sourceLocaleFound = false;
	    destinationLocaleFound = false;
	    
	    for (int r = 0; r < siteResourceList.count(); r++)
	    {
	    	// Unlike the schema loop, this loop keeps scanning every resource after a match.
	    	// Locales are again compared by reference.
	    	if (((SiteResource)siteResourceList.objectAtIndex(r)).locale() == sourceLocale)
	    	{
	    		sourceLocaleFound = true;
	    	}
	    	
	    	if (((SiteResource)siteResourceList.objectAtIndex(r)).locale() == destinationLocale)
	    	{
	    		destinationLocaleFound = true;
	    	}
	    }
	    
	    // The same rule as for schemas. Example: a site with resources in source and destination
	    // is returned only when onlyNotTranslated is false.
	    if ((sourceLocaleFound) && ((!(onlyNotTranslated)) || ((onlyNotTranslated) && (!(destinationLocaleFound)))))
	    {
	    	results.addObject(currentSite);
	    }
    }
	}
	
	return results;
}



/**
 * Checks the value case-insensitively against the same thirteen names ownerObjectsFor dispatches
 * on, so both lists must change together. An empty string returns false. A null value throws
 * NullPointerException at the equalsIgnoreCase call.
 */
public static boolean isValidResource(String value)
{
	boolean result = false;
	String[] localizableResources = {"SITE",
			"CONTENTCHANNEL",
			"LOOKUPCATEGORY",
			"LOOKUPCODE",
			"PRIVILEGE",
			"QUERY",
			"SCHEMAATTRIBUTE",
			"SECUREDACTIVITY",
			"SECURITYROLE",
			"STYLESHEET",
			"TAG",
			"WORKFLOWSTEP",
			"XMLSCHEMA"
	};
	
	NSArray resourceArray = new NSArray(localizableResources);
	
	for (int i = 0; i < resourceArray.count(); i++)
	{
		if (value.equalsIgnoreCase((String)resourceArray.objectAtIndex(i)))
		{
			result = true;
			break;
		}
	}
	
	return result;
	
}
	
	  /**
	   * Each subclass must supply a locale-specific name.
	   */
	  public abstract String name(Locale locale);

}
