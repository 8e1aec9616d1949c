/*
 * Localized text rows for a single data-list item. The code fetches the row for an item and
 * locale, attaches a new row to its owner and locale, and writes the rows of a whole site or of
 * one list to an export stream as XML. The extra-attribute methods are fixed stubs: they report no
 * extra attribute, return an empty value and ignore any value set.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

public class DataListItemResource extends _DataListItemResource {

  public DataListItemResource() {
  }

  public static DataListItemResource fetchResourceForDataListItemInLocale(EOEditingContext ec, DataListItem dataListItemValue, Locale locale) throws CVDatabaseException {
    // The row must match both the item and the locale. If several rows match, the first in fetch
    // order is returned; null means no row exists.
    NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), dataListItemKey(), dataListItemValue, localeKey(), locale);

    if ( result != null && result.count()>0 ) {
      return (DataListItemResource)result.objectAtIndex( 0 );
    }

    return null;

  }

  public void prepareForDeletion() {
  }

  public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale)
  {
    // An owner of any other type is not linked, but the locale is still linked.
    if ( resourceOwner instanceof DataListItem ) {
      addObjectToBothSidesOfRelationshipWithKey( (DataListItem)resourceOwner, dataListItemKey() );
    }
    
    addObjectToBothSidesOfRelationshipWithKey( locale, localeKey() );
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
  
  
  public static long exportData(String ownerSiteId, Connection conn, IProgressStatus status, ExportStreamHandler esh)
  {
    long x=0;
    if(ownerSiteId != null)
    {
      // Two nested subqueries lead from the site to its lists and then to their items. Single
      // quotes in the id are doubled so the value stays inside the SQL literal, e.g. O'X becomes
      // O''X. A null id skips the query and returns 0.
      x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALISTITEMRESOURCE WHERE DATALISTITEMID IN (SELECT RECORDID FROM DATALISTITEM WHERE DATALISTID IN(SELECT RECORDID FROM DATALIST WHERE OWNERSITEID ='" +ownerSiteId.replace("'", "''") +"'))", conn, status, esh);

    }
    return x;
  }
  
  public static long exportDataList(String listid, Connection conn, IProgressStatus status, ExportStreamHandler esh )
  {
    long x=0;
    if(listid != null)
    {
      x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALISTITEMRESOURCE WHERE DATALISTITEMID IN (SELECT RECORDID FROM DATALISTITEM WHERE DATALISTID ='" +listid.replace("'", "''") +"')", conn, status,esh);
    }
    return x;
    
  }
  
  public AbstractResourceOwner resourceOwner()
  {
    return dataListItem();
  }
  
}
