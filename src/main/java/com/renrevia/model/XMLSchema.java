/*
 * Localized naming, deletion cascade, lookups and export for XML schemas. Each locale's name lives
 * in an XMLSchemaResource row. name reads it through cache slot 7, keyed by guid, underscore and
 * locale value; setName creates the row when it is missing and writes the same key back.
 * prepareForDeletion unlinks the owner and deletes resources, properties, the root attribute and
 * stylesheets. The static methods fetch schemas by owner, locale and type, flatten the attribute
 * tree in two different orders, and stream rows as XML for export.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

import java.sql.Connection;

public class XMLSchema extends _XMLSchema
{
	public String name(EOEditingContext editingContext,Locale localeForXMLSchema)
	{
		// This empty string is returned when the locale is null, no resource exists or the fetch
		// fails.
		String typeDisplayName = "";
		String localizedString = null;
		
		try
		{
			if (localeForXMLSchema != null)
			{
				// The key has the same shape setName writes, guid then underscore then locale
				// value, so a cache hit skips the fetch entirely.
				localizedString = (String)CacheLoader.fetchNonECValueForKey(7,
		 					 										 	    this.guid() + "_" + localeForXMLSchema.localeValue());
				if (localizedString == null)
				{
					XMLSchemaResource resource = XMLSchemaResource.fetchResourceForXMLSchemaInLocale(editingContext,
														   			                         			 localeForXMLSchema,
														   			                         			 this);
					// Only a found name is cached, so a missing resource is fetched again on every
					// call.
					if (resource != null)
					{
						typeDisplayName = resource.name();
						CacheLoader.mapKeyToNonECValue(7,
								   		 			   this.guid() + "_" + localeForXMLSchema.localeValue(),
								   		 			   typeDisplayName);
					}
				}
				else
				{
					typeDisplayName = localizedString;
				}
			}
		}
		catch (CVDatabaseException e)
		{
			// Database errors are logged and swallowed, and the empty name is returned.
			ExceptionLogWriter.logException(e,"XMLSchema.name() locale=" + localeForXMLSchema);
		}
		
		return typeDisplayName;
	}
	
	public void setName(Locale localeForXMLSchema,String value) 
		throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();
		
		XMLSchemaResource resource = XMLSchemaResource.fetchResourceForXMLSchemaInLocale(editingContext,
		   									                         						 localeForXMLSchema,
		   									                         						 this);
		// A missing resource is created and inserted into this schema's editing context before its
		// links to this schema and the locale are set.
		if (resource == null)
		{
			resource = new XMLSchemaResource();
			editingContext.insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(this,XMLSchemaResource.xmlSchemaKey());
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForXMLSchema,AbstractLocaleResource.localeKey());
		}
		
		resource.setName(value);
		
		// The cache is written only for a non-blank guid. A schema without one still gets its
		// resource name, but nothing is cached.
		if ((this.guid() != null) && (!this.guid().trim().equals("")))
			CacheLoader.mapKeyToNonECValue(7,
										   this.guid() + "_" + localeForXMLSchema.localeValue(),
				   					 	   value);
	}
	
	public void prepareForDeletion()
		throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();
		
		try
		{
			// The owner is unlinked first, then dependents are removed in a fixed order:
			// resources, user properties, site properties, registration sites, the root attribute,
			// stylesheets.
			removeObjectFromBothSidesOfRelationshipWithKey(owner(),_XMLSchema.ownerKey());
			
			NSArray resourceList = xmlSchemaResources();
			XMLSchemaResource nextResource = null;
			
			if (resourceList != null)
			{
				int i = resourceList.count();
			
				// Walking from the end keeps each remaining index valid if removing an object
				// shrinks the array being read. The loops below use the same pattern.
				while (i > 0)
				{
					i--;
					nextResource = (XMLSchemaResource)resourceList.objectAtIndex(i);
					nextResource.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(nextResource,xmlSchemaResourcesKey());
					editingContext.deleteObject(nextResource);
				}
			}
			
			NSArray<UserProperty> userProperties = this.userProperties();
			
			if (userProperties != null)
			{
				int userPropertiesCount = userProperties.count();
				
				while (userPropertiesCount > 0)
				{
					userPropertiesCount--;
					UserProperty property = userProperties.objectAtIndex(userPropertiesCount);
					property.prepareForDeletion();
					this.removeObjectFromBothSidesOfRelationshipWithKey(property,userPropertiesKey());
					editingContext.deleteObject(property);
				}
			}
			
			NSArray<SiteProperty> siteProperties = this.siteProperties();
			
			if (siteProperties != null)
			{
				int sitePropertiesCount = siteProperties.count();
				
				while (sitePropertiesCount > 0)
				{
					sitePropertiesCount--;
					SiteProperty property = siteProperties.objectAtIndex(sitePropertiesCount);
					property.prepareForDeletion();
					this.removeObjectFromBothSidesOfRelationshipWithKey(property,sitePropertiesKey());
					editingContext.deleteObject(property);
				}
			}
			
			NSArray<Site> userRegSchemaFor = this.userRegSchemaFor();
			
			if (userRegSchemaFor != null)
			{
				int userRegSchemaForCount = userRegSchemaFor.count();
				
				// Sites that use this schema for user registration are only unlinked, not deleted.
				while (userRegSchemaForCount > 0)
				{
					userRegSchemaForCount--;
					Site site = userRegSchemaFor.objectAtIndex(userRegSchemaForCount);
					this.removeObjectFromBothSidesOfRelationshipWithKey(site,userRegSchemaForKey());
				}
			}
			
			//clean out the attributes, starting from the "root" attribute
			XMLSchemaAttribute rootAttribute = XMLSchemaAttribute.rootAttributeForSchema(editingContext,this);
			// Only the root attribute is removed and deleted directly by this method.
			if (rootAttribute != null)
			{
				rootAttribute.prepareForDeletion();
				removeObjectFromBothSidesOfRelationshipWithKey(rootAttribute,schemaAttributesKey());
				editingContext.deleteObject(rootAttribute);
			}
		
			//lastly get and delete related stylesheets
			NSArray stylesheetList = stylesheets();
			Stylesheet nextStylesheet = null;
			int i = stylesheetList.count();
			
			while (i > 0)
			{
				i--;
				nextStylesheet = (Stylesheet)stylesheetList.objectAtIndex(i);
				nextStylesheet.prepareForDeletion();
				removeObjectFromBothSidesOfRelationshipWithKey(nextStylesheet,stylesheetsKey());
				editingContext.deleteObject(nextStylesheet);
			}
		}
		catch(CVDatabaseException thrownCondition)
		{
			// Any CVDatabaseException is wrapped, tagged with this method's name in its log info
			// and rethrown.
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("XMLSchema.prepareForDeletion");
			throw exception;
		}
	}
	
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale)
	{
		XMLSchemaResource localizedResource = null;
		XMLSchemaResource cResource = null;
		NSArray cResources = xmlSchemaResources();
		
		if (cResources != null)
		{
			for (int i = 0; i < cResources.count(); i++)
			{
				cResource = (XMLSchemaResource)cResources.objectAtIndex(i);
				// Matching is by object identity, so the locale must be the same instance this
				// schema's resources point to. With no match, a new resource that is not inserted
				// into any editing context is returned.
				if (cResource.locale() == locale)
				{
					localizedResource = (XMLSchemaResource)cResources.objectAtIndex(i);
					break;
				}
			}
		}
		
		if (localizedResource == null)
			localizedResource = new XMLSchemaResource();
		
		return localizedResource;
	}
	
	/**
	 * Returns the schemas of an XMLSchemaOwner that have a resource in the given locale,
	 * sorted case-insensitively by resource name.
	 * 
	 * @param editingContext
	 * @param localeForSchema
	 * @param schemaOwner
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray schemasForOwnerInLocale(EOEditingContext editingContext,
		   	                                        Locale localeForSchema,
		   	                                        XMLSchemaOwner schemaOwner)
		throws CVDatabaseException
	{
		NSMutableArray fetchArguments = new NSMutableArray();
		NSArray results = null;
		
		try
		{
			// The arguments bind to the %@ placeholders in order: owner first, then locale.
			fetchArguments.addObject(schemaOwner);
			fetchArguments.addObject(localeForSchema);
			
			results = AbstractEO.fetchRecords(editingContext,
											    eoEntityName(),
											    "(owner = %@) AND (xmlSchemaResources.locale = %@)",
											    fetchArguments,
											    "xmlSchemaResources.name",
											    EOSortOrdering.CompareCaseInsensitiveAscending,
											    0);
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("XMLSchema.schemasForOwnerInLocale() locale=" + localeForSchema + "; schemaOwner=" + schemaOwner);
			throw e;
		}
		return results;
	}
	
	/**
	 * Returns the first schema of the given type for the owner; the result is cached per type and owner.
	 * 
	 * @param editingContext
	 * @param schemaType
	 * @param schemaOwner
	 * @return
	 * @throws CVDatabaseException
	 */
	public static XMLSchema schemaWithTypeAndOwner(EOEditingContext editingContext,
			   	 									 LookupCode schemaType,
			   	 									 XMLSchemaOwner schemaOwner)
		throws CVDatabaseException
	{
		XMLSchema schemaForTypeAndOwner = null;
		
		try
		{
			if ((schemaType != null) && (schemaOwner != null))
			{
				// The key joins the type and owner guids with no separator, e.g. "T1" and "O9"
				// give "T1O9".
				String cacheKey = schemaType.guid() + schemaOwner.guid();
				
				schemaForTypeAndOwner = (XMLSchema)objectInECForKey(editingContext,
                        					  						cacheKey,
                        					  						24);
				// On a miss, the first fetched match is used and cached. Nothing is cached when no
				// schema matches, so later calls fetch again.
				if (schemaForTypeAndOwner == null)
				{
					NSMutableArray<AbstractEO> fetchArguments = new NSMutableArray();
					NSArray results;
					
					fetchArguments.addObject(schemaType);
					fetchArguments.addObject(schemaOwner);
					
					results = AbstractEO.fetchRecords(editingContext,
					   		 				    	    eoEntityName(),
					   		 				    	    "(schemaType = %@) AND (owner = %@)",
					   		 				    		fetchArguments);
					if ((results != null) && (results.count() > 0))
					{
						schemaForTypeAndOwner = (XMLSchema)results.objectAtIndex(0);
						addGlobalIDToCache(editingContext,
								cacheKey,
								schemaForTypeAndOwner,
					    		24);
					}
				}
			}
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("XMLSchema.schemaWithTypeAndOwner() schemaType=" + schemaType + "; schemaOwner=" + schemaOwner);
			throw e;
		}
		return schemaForTypeAndOwner;
	}
	
	/**
	 * Returns all schemas of the given type for the owner.
	 * 
	 * @param editingContext
	 * @param schemaType
	 * @param schemaOwner
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray schemasWithTypeAndOwner(EOEditingContext editingContext,
						 	 								LookupCode schemaType,
						 	 								XMLSchemaOwner schemaOwner)
		throws CVDatabaseException
	{
		NSMutableArray fetchArguments = new NSMutableArray();
		NSArray results = null;
		
		try
		{
			// Unlike schemaWithTypeAndOwner, there is no null guard and no cache here.
			fetchArguments.addObject(schemaType);
			fetchArguments.addObject(schemaOwner);
			
			results = AbstractEO.fetchRecords(editingContext,
											    eoEntityName(),
											    "(schemaType = %@) AND (owner = %@)",
											    fetchArguments);
		}
		catch (CVDatabaseException t)
		{
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("XMLSchema.schemasWithTypeAndOwner() schemaType=" + schemaType + "; schemaOwner=" + schemaOwner);
			throw e;
		}
		return results;
	}
	
	public static NSArray hierarchicallyOrderedSchemaAttributesForSchemaOwnerAndSchemaType(EOEditingContext ec,XMLSchemaOwner owner,String type)
		throws CVDatabaseException
	{
		return hierarchicallyOrderedSchemaAttributesForSchemaOwnerAndSchemaType(ec,owner,type,false);
	}
	
	/**
	 * Returns the attributes below the root attribute of the owner's schema of the given type,
	 * each followed by its descendants; null if there is no root attribute.
	 * 
	 * @param ec
	 * @param owner
	 * @param type
	 * @param sortChildren
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray hierarchicallyOrderedSchemaAttributesForSchemaOwnerAndSchemaType(EOEditingContext ec,
														      					 XMLSchemaOwner owner,
														      					 String type,
														      					 boolean sortChildren)
		throws CVDatabaseException
	{
		NSMutableArray orderedList = null;
		
		// Returns null rather than an empty array when the owner has no root attribute of this
		// type.
		XMLSchemaAttribute rootSA = XMLSchemaAttribute.rootAttributeForSchemaTypeAndOwner(ec,type,owner);
		if (rootSA != null)
		{
			orderedList = new NSMutableArray();
			buildOrderedSchemaAttributeList(rootSA,orderedList,sortChildren);
		}
		
		return orderedList;
	}
	
	private static void buildOrderedSchemaAttributeList(XMLSchemaAttribute parent,NSMutableArray listToFill,boolean sortChildren)
	{
		NSArray childList = null;
		
		if (sortChildren)
			childList = parent.sortedChildren();
		else
			childList = parent.children();
		
		XMLSchemaAttribute nextChild = null;
		if (childList != null)
		{
			// Children are visited from last to first, each followed at once by its own subtree,
			// and the root itself is never added. For example, root children [A, B] with A having
			// child A1 give [B, A, A1].
			int i = childList.count();
			
			while (i > 0)
			{
				i--;
				nextChild = (XMLSchemaAttribute)childList.objectAtIndex(i);
				listToFill.addObject(nextChild);
				buildOrderedSchemaAttributeList(nextChild,listToFill,sortChildren);
			}
		}
	}
	
	public static NSArray flattenedAttributeList(EOEditingContext ec,XMLSchemaOwner owner,String type)
		throws CVDatabaseException
	{
		NSMutableArray results = null;
		
		XMLSchemaAttribute rootSA = XMLSchemaAttribute.rootAttributeForSchemaTypeAndOwner(ec,type,owner);
		if (rootSA != null)
		{
			results = new NSMutableArray();
			// The root is the first entry, unlike the hierarchical list, which leaves it out.
			results.addObject(rootSA);
			fillFlattenedList(results,rootSA);
		}
		
		return results;
	}
	
	private static void fillFlattenedList(NSMutableArray results,XMLSchemaAttribute parent)
	{
		if (parent != null)
		{
			// This always uses sorted children in their own order. For example, root children [A,
			// B] with A having child A1 give [root, A, A1, B].
			NSArray childList = parent.sortedChildren();
			XMLSchemaAttribute nextChild = null;
			if (childList != null)
			{
				for (int i = 0; i < childList.count(); i++)
				{
					nextChild = (XMLSchemaAttribute)childList.objectAtIndex(i);
					results.addObject(nextChild);
					if ((nextChild.children() != null) && (nextChild.children().count() > 0))
						fillFlattenedList(results,nextChild);
				}
			}
		}
	}
	
	public boolean hasWYSIWYGComponent()
	{
		boolean found = false;
		
		// Stops at the first attribute whose lookup code has system value WYSIWYG_EDIT;
		// schemaAttributes() is read again on each pass.
		for (int i = 0;i < this.schemaAttributes().count();i++)
		{
			XMLSchemaAttribute att = (XMLSchemaAttribute)this.schemaAttributes().objectAtIndex(i);
			
			if ((att.lookupCode() != null) && att.lookupCode().systemValue().equals("WYSIWYG_EDIT"))
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	public boolean isMetaDataSchema()
	{
		return ((this.schemaType() != null) && this.schemaType().systemValue().equals("METADATA_SCHEMA"));
	}
	
	public boolean hasNonFileSearchAttributes()
	{
		// Returns true at the first attribute that reports itself as a non-file search attribute,
		// false when none does.
		for (int i = 0;i < this.schemaAttributes().count();i++)
		{
			XMLSchemaAttribute attrb = (XMLSchemaAttribute)this.schemaAttributes().objectAtIndex(i);
			if (attrb.isNonFileSearchAttribute())
				return true;
		}
		return false;
	}
	
	public static long exportData(String ownerid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
	{
		
		long x =0;
		if (ownerid != null)
		{
		 // Schema rows are matched by exact owner id, trimmed, with single quotes doubled.
		 x = SQLGenerator.generateXMLForResultSet("select * from XMLSCHEMA where OWNERID" + 
		 " ='" + ownerid.trim().replace("'", "''") + "'",conn,status,esh);
		 
		 // Resources, attributes and stylesheets for the owner are exported only when the schema
		 // export returned more than zero. Their counts are not added to the returned value.
		 if (x > 0) {
			 XMLSchemaResource.exportData(ownerid, conn, status, esh);
			 XMLSchemaAttribute.exportData(ownerid, conn, status, esh);
			 Stylesheet.exportData(ownerid, conn, status, esh);
		 }
		}
		return x;
	}
	
	public NSArray<String> nonFileSearchableXpaths()
	{
		NSMutableArray<String> results = new NSMutableArray<String>();
		
		NSArray attribs = this.schemaAttributes();
		
		if (attribs != null)
		{
			// Null entries are skipped, and an empty array, never null, comes back when nothing
			// matches.
			for (int i = 0;i < attribs.count();i++)
			{
				XMLSchemaAttribute attrib = (XMLSchemaAttribute)attribs.objectAtIndex(i);
				
				if (attrib != null)
				{
					if (attrib.isNonFileSearchAttribute())
						results.addObject(attrib.xpath());
				}
			}
		}
		
		return results;
	}
	
	public String name(Locale locale)
	{
		// Any fetch uses this schema's own editing context.
		return this.name(this.editingContext(),locale);
	}
		
	public NSArray<XMLSchemaAttribute> sortedSchemaAttributes(){

		NSArray<XMLSchemaAttribute> schemaAttributes = this.schemaAttributes();

		if (schemaAttributes != null) {
			// Sorts ascending by sort order into a new array and leaves the relationship
			// unchanged; a null relationship is returned as null.
			NSSelector selector = EOSortOrdering.CompareAscending;
			Object[] orderings = { 
					EOSortOrdering.sortOrderingWithKey(XMLSchemaAttribute.sortOrderKey(), selector), 
			};
			schemaAttributes = EOSortOrdering.sortedArrayUsingKeyOrderArray(
					schemaAttributes, new NSArray(orderings));
		}
		return schemaAttributes;
	}
}
