package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;
import java.util.Vector;

/**
 * Localized resource owned by a site. It has no extra attribute.
 */
public class SiteResource extends _SiteResource
{
	/**
	 * Returns the name of this site resource for display to the end user outside of the context of a site.
	 * @return string representation of the name of this object
	 */
	public String toString()
	{
		// Shows only the name, with no site or locale.
		return this.name();
	}
	
	/**
	 * SiteResource has no extra attribute.
	 * Therefore this method returns false.
	 */
	public boolean hasExtraAttribute() 
	{
		return false;
	}

	/**
	 * SiteResource has no extra attribute.
	 * This method does nothing, but is required to meet the requirement
	 * of extending AbstractResource
	 */
	public void setExtraAttribute(String newValue) {
		// Do nothing.		
	}

	/**
	 * SiteResource has no extra attribute.
	 * Therefore this method returns an empty string.
	 */
	public String extraAttribute() 
	{		
		return "";
	}
	
	/**
	 * Helper method that returns a name qualifier
	 * @param aName the name of the resources to get
	 * @return Returns an EOKeyValueQualifier matching the given name
	 */
	public static EOKeyValueQualifier nameQualifier(String aName)
	{
		// Exact equality on the name column.
		return new EOKeyValueQualifier (_SiteResource.nameKey(), EOQualifier.QualifierOperatorEqual, aName);
	}
	
	/**
	 * Returns the site resources with the given name in the given locale
	 * @param aName the name of the resources to get
	 * @param aLocale the locale to lookup data in
	 * @return Locale-specific resources with the given name
	 */
	public static NSArray siteResourcesWithNameInLocale(EOEditingContext ec, String aName, Locale aLocale) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			NSMutableArray qualifiers = new NSMutableArray();
			// A row must match both locale and name.
			qualifiers.addObject(_SiteResource.localeQualifier(aLocale));
			qualifiers.addObject(nameQualifier(aName));
			EOAndQualifier andQualifier = new EOAndQualifier (qualifiers);
			results = SiteResource.fetchWithQualifier(ec,eoEntityName(), andQualifier);
		}
		catch(Exception ex)
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("SiteResource.siteResourcesWithName() aName=" + aName + ";locale=" + aLocale);
			throw e;
		}
		return results;
	}
	
	/**
	 * Get all the Site Resources for a give locale
	 * 
	 * @param locale
	 * @return NSArray of resources
	 */
	public static NSArray allResourcesForLocale(EOEditingContext editingContext, Locale locale) throws CVDatabaseException
	{
		NSMutableArray args = new NSMutableArray();
		NSArray results = null;
		try
		{
			// One equality condition on locale, wrapped in an AND.
			args.addObject (AbstractEO.equalsQualifier(SiteResource.localeKey(), locale));
			results = AbstractEO.fetchWithQualifier(editingContext,_SiteResource.eoEntityName(), new EOAndQualifier(args));
		}
		catch(Exception t)
		{
			CVDatabaseException exception = new CVDatabaseException (t);
			exception.appendLogInfo("SiteResource.allResourcesOfTypeForLocale() locale=" + locale);
			
			throw exception;	
		}
		
		return results;
	}	
	
	/**
	 * Convenience method to retreive a resource based on the passed site
	 * @param ec is the editing context to use when fetching the resource
	 * @param siteValue is the site to use in the fetch
	 * @param aLocale is the locale to lookup the resource in
	 * @return the localized resource or null
	 */
	public static SiteResource fetchResourceForSiteInLocale (EOEditingContext ec, Site siteValue, Locale aLocale) throws CVDatabaseException
	{
		// This runs before the try, so a null site, null locale or null guid throws
		// NullPointerException to the caller.
		StringBuffer bufferKey = new StringBuffer();
		bufferKey.append(siteValue.guid().trim());
		bufferKey.append("&");
		bufferKey.append(aLocale.guid().trim());
		
		
		SiteResource resource = null;
		try
		{	
			if (resource == null)
			{
				// Matches on site and locale together, and only the first match is kept.
				NSArray result = fetchWithKeyAndValue (ec, eoEntityName(), _SiteResource.siteKey(), siteValue, _SiteResource.localeKey(), aLocale);
				if (result != null && result.count() > 0)
				{
					resource =  (SiteResource)result.objectAtIndex(0);
				}
			}
		} 
		catch(Throwable exception)
		{
			// Any failure is wrapped and passed to the caller.
			CVDatabaseException e = new CVDatabaseException (exception);
			e.appendLogInfo("SiteResource.fetchResourceForSiteInLocale() site" + siteValue  + ";locale=" + aLocale);
			throw e;
		}
		return resource;
	}
		 
	/**
	 * Override prepare for deletion To remove from cache 
	 */
	public void prepareForDeletion ()
	{
		if (site() != null)
		{
			// The key is site guid + "_" + locale value, as in "G1_L1". locale() must be non-null
			// whenever site is set.
			CacheLoader.removeValueForKey(7, this.site().guid() + "_" + this.locale().localeValue());	//site value key
		}
	}
	
	/**
	 * Helper method to set the relationships for this instance
	 * @param resourceOwner the resource owner.
	 * @param locale the locale for this resource.
	 */
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) 
	{
		// An owner that is not a Site is not linked, but the locale is still linked.
		if(resourceOwner instanceof Site)
			addObjectToBothSidesOfRelationshipWithKey((Site)resourceOwner,_SiteResource.siteKey());
		
		addObjectToBothSidesOfRelationshipWithKey(locale,_SiteResource.localeKey());
	}
	
	 /**
	  * @return AbstractResourceOwner the parent instance that owns this resource
	  */
	 public AbstractResourceOwner resourceOwner() 
	 {
		 return this.site();
	 }
	 
	/**
	 * Exports the data for a site resource.
	 * @param objectid the object ID to query against.
	 * @param conn the callers connection
	 * @param status status to update
	 * @param esh the stream handler.
	 * @return always null; the data is written to the stream handler
	 */
	public static Vector exportData(String objectid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		Vector results = null;
		
		// A null objectid writes nothing. Otherwise LIKE matches every OBJECTID that starts with
		// the trimmed id, so "AB" matches "AB1" and "AB22". A % or _ in the id acts as a wildcard.
		if (objectid != null)
		{
			// quotes are doubled so the id stays inside the SQL string literal
			SQLGenerator.generateXMLForResultSet("SELECT * FROM SITERESOURCE WHERE SITEID IN (SELECT RECORDID FROM SITE WHERE OBJECTID LIKE '" + objectid.trim().replace("'", "''") + "%')", conn, status,esh);
		}
		
		// Always null. Rows go only to the stream handler.
		return results;	
	}
}
