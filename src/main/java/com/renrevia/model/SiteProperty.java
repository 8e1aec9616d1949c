package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

/**
 * Site level property record, linked to a site and an XML schema.
 */
public class SiteProperty extends _SiteProperty
{

	/**
	 * Default constructor for this class
	 */
	public SiteProperty() 
	{
		super();
	}
	
	/**
	 * Override method to cleanup anything before this object is deleted.
	 */
	public void prepareForDeletion() 
	{
		// A property with no site has no relationship to unlink.
		if(site() != null)
			removeObjectFromBothSidesOfRelationshipWithKey(site(), _SiteProperty.siteKey());
	}
		
	/**
	 * Finds a Site Property for the given XMLSchema and Site
	 * 
	 * 
	 * @param editingContext
	 * @param site
	 * @param schema
	 * @return SiteProperty
	 * @throws CVDatabaseException
	 */
	public static SiteProperty propertyForSiteWithSchema(EOEditingContext editingContext,Site site, XMLSchema schema) throws CVDatabaseException
	{
		SiteProperty property = null;
		NSMutableArray args = new NSMutableArray();
		try
		{
			// A null site or schema returns null without fetching.
			if(site != null && schema != null)
			{
				args.addObject(site);
				args.addObject(schema);
				// Site fills the first %@ and schema the second. Only the first match is kept.
				NSArray results = AbstractEO.fetchRecords(editingContext,_SiteProperty.eoEntityName(),"(site = %@) AND (schemaForXMLContent = %@)",args);
				if(results != null && results.count() > 0)
					property = (SiteProperty)results.objectAtIndex(0);
			}
		}
		catch(Exception ex)
		{
			// Any failure is wrapped in CVDatabaseException with the site and schema appended.
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("SiteProperty.propertyForSiteWithSchema() site=" + site + "; schema=" + schema);
			throw e;
		}
		return property;
	}		

	
}
