/*
 * Localized text rows for a data list. The code fetches the row for a list and locale, links a new
 * row to its list and locale, and exports a site's rows as XML. The extra-attribute methods are
 * stubs that report no attribute.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

public class DataListResource extends _DataListResource {

  public DataListResource() {
  }
  
  public static DataListResource fetchResourceForDataListInLocale(EOEditingContext ec, DataList dataListValue, Locale locale) throws CVDatabaseException {
    // The first match wins when several rows share the same list and locale; the result is null
    // when none match.
    NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), dataListKey(), dataListValue, localeKey(), locale);

    if ( result != null && result.count()>0 ) {
      return (DataListResource)result.objectAtIndex( 0 );
    }

    return null;

  }

  public void prepareForDeletion() {
  }

  public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale)
  {
    if ( resourceOwner instanceof DataList ) {
      addObjectToBothSidesOfRelationshipWithKey( (DataList)resourceOwner, dataListKey() );
    }
    
    addObjectToBothSidesOfRelationshipWithKey( locale, _DataListResource.localeKey() );
  }
  
  public boolean hasExtraAttribute()
  {
    return false;
  }
  
  public String extraAttribute()
  {
    return "";
  }
  
  public void setExtraAttribute(String newValue)
  {
  }
  
  public static long exportData(String ownerid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
  {
    long x=0;
    if(ownerid != null)
    {
      // The site id is trimmed before its single quotes are doubled, so a padded id such as " s1 "
      // is matched as s1. A null id returns 0 without running the query.
      x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALISTRESOURCE WHERE DATALISTID IN (SELECT RECORDID FROM DATALIST WHERE OWNERSITEID='" +ownerid.trim().replace("'", "''") +"')", conn, status, esh);
    }
    return x;
  }
  
  public AbstractResourceOwner resourceOwner()
  {
    return dataList();
  }
  
}
