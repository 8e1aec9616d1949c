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
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

/**
 * Use this class to add methods to the _XMLSchemaResource class. This class is
 * yours.
 */
public class XMLSchemaResource extends _XMLSchemaResource {
	/**
	 * Key path from this resource through its schema's type to that lookup code's system value. It
	 * is built once at class load from the generated key accessors.
	 */
	private static final String XMLSCHEMA_SCHEMATYPE_SYSTEMVALUE_KEYPATH = dotSeperatedKeys(
			xmlSchemaKey(), XMLSchema.schemaTypeKey(), LookupCode.systemValueKey());
	/**
	 * Key path from this resource to its schema's owner, used to limit fetches to one owner.
	 */
	private static final String XMLSCHEMA_OWNER_KEYPATH = dotSeperatedKeys(xmlSchemaKey(), 
		XMLSchema.ownerKey());

	public static final String xmlSchemaSchemaTypeSystemValueKeypath() {
		return XMLSCHEMA_SCHEMATYPE_SYSTEMVALUE_KEYPATH;
	}
	public static final String xmlSchemaOwnerKeypath() {
		return XMLSCHEMA_OWNER_KEYPATH;
	}
	
	/**
	 * Matches resources whose schema type has exactly this system value. aLookupCode is compared
	 * for equality, not as a pattern.
	 */
	public static EOKeyValueQualifier lookupCodeQualifier(String aLookupCode){
		return 
		new EOKeyValueQualifier(xmlSchemaSchemaTypeSystemValueKeypath(), 
						EOQualifier.QualifierOperatorEqual, 
						aLookupCode);
	}

	/**
	 * Method to get an XMLSchemaResource for a passed in XMLSchema and Locale.
	 * 
	 * @param ec
	 *          The editing context.
	 * @param aLocale
	 *          The locale for which we'd like back translated strings.
	 * @param aXMLSchemaValue
	 *          The XMLSchema that we're translating for.
	 * @return The XMLSchema Resource found or null if nothing was found.
	 */
	public static XMLSchemaResource fetchResourceForXMLSchemaInLocale(
			EOEditingContext ec, Locale aLocale,
			XMLSchema aXMLSchemaValue) throws CVDatabaseException {
		XMLSchemaResource resource = null;

		// A null schema skips the fetch and returns null, the same result as no match.
		if (aXMLSchemaValue != null) {
			// If several rows match, the first one in fetch order is returned.
			NSArray result = fetchWithKeyAndValue(ec, eoEntityName(),
					localeKey(), aLocale, xmlSchemaKey(), aXMLSchemaValue);
			if (result != null && result.count() > 0) {
				resource = (XMLSchemaResource) result.objectAtIndex(0);
			}
		}

		return resource;
	}

	/**
	 * Method for fetching schema resource with the given look up code for a
	 * given Locale and owner.
	 * 
	 * @param editingContext
	 *          The EOEditingContext to be used.
	 * @param aLookupCode
	 *          The lookup code to use to limit the search.
	 * @param aLocale
	 *          The locale to be used.
	 * @param owner
	 *          The owner of the schemas.
	 * @return Fetched schema resources.
	 * @throws CVDatabaseException
	 */
	public static NSArray schemaResourcesForLookupCodeAndLocaleInSite(
			EOEditingContext editingContext, String aLookupCode, Locale aLocale,XMLSchemaOwner owner) throws CVDatabaseException {
		// Initialize the results set.
		NSArray results = null;

		try {
			// Qualify on schema type, locale and owner
			NSMutableArray args = new NSMutableArray();
			// All three conditions must hold, so a resource whose schema belongs to another owner
			// is excluded.
			args.addObject(equalsQualifier(xmlSchemaSchemaTypeSystemValueKeypath(), aLookupCode));
			args.addObject(equalsQualifier(AbstractLocaleResource.localeKey(),aLocale));
			args.addObject(equalsQualifier(xmlSchemaOwnerKeypath(),owner));

			// Order the results.
			EOSortOrdering resourceNameOrdering = EOSortOrdering
					.sortOrderingWithKey(nameKey(), EOSortOrdering.CompareCaseInsensitiveAscending);
			// Results come back sorted by name, ignoring case.
			NSMutableArray nameOrdering = new NSMutableArray();
			nameOrdering.addObject(resourceNameOrdering);
			// Construct an AND qualifier to use for the search
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = fetchWithQualifierAndSortOrdering(editingContext,
					eoEntityName(), qualifierForSearch, nameOrdering);
		}catch (CVDatabaseException dbException) {
      // Database failures keep their type and gain the owner and lookup code in their log info
      // before being rethrown.
      dbException
          .appendLogInfo("XMLSchemaResource.schemaResourcesForLookupCodeAndLocaleInSite(). Failed to fetch XML schema resources for owner: "
              + owner + " \n with lookupCode sysValue: " + aLookupCode);
      throw dbException;
    }catch (Throwable thrownCondition) {
      // Any other Throwable, including runtime errors, is wrapped in a CVDatabaseException so
      // callers handle a single exception type.
      CVDatabaseException exception = new CVDatabaseException(
          thrownCondition);
      exception
          .appendLogInfo("XMLSchemaResource.schemaResourcesForLookupCodeAndLocaleInSite() Failed to fetch XML schema resources for owner: "
              + owner + " \n with lookupCode sysValue: " + aLookupCode);

      throw exception;
    }

		// return the results.
		return results;
	}

	/**
	 * Method for fetching schema resource with the given look up code for a
	 * given Locale.
	 * 
	 * @param ec
	 *          The EOEditingContext to be used.
	 * @param aLookupCode
	 *          The lookup code to use to limit the search.
	 * @param aLocale
	 *          The locale to be used.
	 * @return Fetched schema resources.
	 * @throws CVDatabaseException
	 */
	public static NSArray schemaResourcesForLookupCodeAndLocale(
			EOEditingContext ec, String aLookupCode, Locale aLocale) throws CVDatabaseException {
		// Uses the same filter and name ordering as the in-site variant but without the owner
		// condition, so resources of every owner are returned.
		NSMutableArray qualifiers = new NSMutableArray();
		qualifiers.addObject(lookupCodeQualifier(aLookupCode));
		qualifiers.addObject(localeQualifier(aLocale));
		EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
		EOSortOrdering[] orderings = { EOSortOrdering
				.sortOrderingWithKey(nameKey(), EOSortOrdering.CompareCaseInsensitiveAscending) };

		return fetchWithQualifierAndSortOrdering(ec, eoEntityName(),
				andQualifier, new NSArray(orderings));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renrevia.model.AbstractEO#prepareForDeletion()
	 */
	public void prepareForDeletion() {
		// Take out of the cache
		if (xmlSchema() != null) {
			// Evicts only the cached name for this schema and locale. For example, guid "G1" with
			// locale value "en_US" gives key "G1_en_US".
			CacheLoader.removeValueForKey(7,
					xmlSchema().guid() + "_" + locale().localeValue());
		}
	}

	public void linkOwnerAndLocale(AbstractResourceOwner owner, Locale locale) {
		// An owner that is not an XMLSchema is not linked, but the locale link is always made.
		if (owner instanceof XMLSchema) {
			addObjectToBothSidesOfRelationshipWithKey((XMLSchema) owner,
					xmlSchemaKey());
		}

		addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
	}

	/*
	 * (non-Javadoc)
	 * @see com.renrevia.model.AbstractLocaleResource#hasExtraAttribute()
	 */
	public boolean hasExtraAttribute() {
		// There is no extra attribute: the getter returns "" and the setter ignores its value.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.renrevia.model.AbstractLocaleResource#extraAttribute()
	 */
	public String extraAttribute() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * @see com.renrevia.model.AbstractLocaleResource#setExtraAttribute(java.lang.String)
	 */
	public void setExtraAttribute(String newValue) {
		// Nothing to do here
	}

	/**
	 * Exports the Schema Resource data as XML based on the owner ID.
	 * 
	 * @param ownerid
	 *          The owner ID
	 * @param conn
	 *          The Database Connection
	 * @param status
	 *          The progress status
	 * @param esh
	 *          The export stream handler
	 * @return The number of rows exported.
	 */
	public static long exportData(String ownerid, Connection conn,
		      IProgressStatus status,ExportStreamHandler esh) {
		    long x = 0;
		    // A null owner ID runs no query and reports 0 rows. The ID is trimmed and single
		    // quotes are doubled so they stay inside the SQL string literal.
		    if (ownerid != null) {
		    	x = SQLGenerator
						.generateXMLForResultSet("select * from XMLSCHEMARESOURCE "
								+ "\twhere XMLSCHEMAID in "
								+ "\t(select RECORDID from XMLSCHEMA"
								+ "\twhere OWNERID='" + ownerid.trim().replace("'", "''") + "')",
								conn, status,esh);
	
		    }
		    return x;
		  }

	/* (non-Javadoc)
	 * @see com.renrevia.model._XMLSchemaResource#resourceOwner()
	 */
	public AbstractResourceOwner resourceOwner() {
		return xmlSchema();
	}

}
