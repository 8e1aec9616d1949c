package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

/**
 * Use this class to add methods to the _XMLSchemaAttributeResource
 * class.  This class is yours.
 */
public class XMLSchemaAttributeResource extends _XMLSchemaAttributeResource {

  /**
   * 
   */
  public XMLSchemaAttributeResource() {
    super();
  }

  /**
   * Class method to fetch an XMLSchemaAttributeResource for a given attribute and locale.
   * @param ec EditingContext to work in.
   * @param aXMLSchemaAttribute The attribute for which we're fetching this resource.
   * @param aLocale The locale for which to fetch the resource.
   * @return The resource or possibly null is nothing was fetched.
   */
  public static XMLSchemaAttributeResource fetchResourceForAttributeInLocale(EOEditingContext ec, XMLSchemaAttribute aXMLSchemaAttribute, Locale aLocale) throws CVDatabaseException {
		// Matches on both the attribute and the locale. If several rows match, the first one in
		// fetch order is returned.
		NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), 
				                                   schemaAttributeKey(), aXMLSchemaAttribute, 
				                                   localeKey(), aLocale);
		if (result != null && result.count() > 0) {
		  return (XMLSchemaAttributeResource)result.objectAtIndex(0);
		}
	  // Returns null rather than throwing when no resource exists for this attribute and locale
	  // pair.
	  return null;
  }
  
  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractEO#prepareForDeletion()
   */
  public void prepareForDeletion() {
    // Take out of the cache
    if (schemaAttribute() != null) {
      // Evicts both cached strings for this attribute and locale. For example, guid "G1" with
      // locale value "en_US" gives keys "G1_en_US" and "G1_DESC_en_US". Eviction is skipped when
      // the attribute link is already gone.
      CacheLoader.removeValueForKey(7,schemaAttribute().guid() + "_" + locale().localeValue());
      CacheLoader.removeValueForKey(7,schemaAttribute().guid() + "_DESC_" + locale().localeValue());
    }
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractLocaleResource#linkOwnerAndLocale(com.renrevia.model.AbstractResourceOwner, com.renrevia.model.Locale)
   */
  public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale) {
    // An owner of any other type is not linked, but the locale link below is still made.
    if (resourceOwner instanceof XMLSchemaAttribute) {
      addObjectToBothSidesOfRelationshipWithKey((XMLSchemaAttribute)resourceOwner, schemaAttributeKey());
    }

    addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractLocaleResource#hasExtraAttribute()
   */
  public boolean hasExtraAttribute() {
    // There is no extra attribute: the getter returns "" and the setter ignores its value.
    return false;
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractLocaleResource#extraAttribute()
   */
  public String extraAttribute() {
    return "";
  }

  /* (non-Javadoc)
   * @see com.renrevia.model.AbstractLocaleResource#setExtraAttribute(java.lang.String)
   */
  public void setExtraAttribute(String newValue) {
    // Nothing to do here
  }
  
  /**
   * Exports the Schema Attribute Resource data as XML based on the owner ID.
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
	    // A null owner ID runs no query and reports 0 rows.
	    if (ownerid != null) {
	      StringBuffer sql = new StringBuffer();
	      	// Selects the resources of every attribute belonging to any schema owned by ownerid.
	      	sql.append("select * from SCHEMAATTRIBUTERESOURCE ");
	      	sql.append(" where ATTRIBUTEID in ");
	    		sql.append(" (select A.RECORDID from SCHEMAATTRIBUTE A, XMLSCHEMA B");
	    		// The ID is trimmed, then single quotes are doubled so an apostrophe stays inside
	    		// the SQL string literal.
	    		sql.append(" where A.SCHEMAID=B.RECORDID AND B.OWNERID='" + ownerid.trim().replace("'", "''")+"')");
	    	x = SQLGenerator.generateXMLForResultSet(sql.toString(), conn, status,esh );
	    }
	    return x;
	  }

/* (non-Javadoc)
 * @see com.renrevia.model._XMLSchemaAttributeResource#resourceOwner()
 */
public AbstractResourceOwner resourceOwner() {
	return schemaAttribute();
}

}
