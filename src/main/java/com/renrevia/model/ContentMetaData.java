/*
 * Manages metadata XML rows tied to a content and a schema. prepareForDeletion detaches both
 * relationships. importData writes a row through the helper's prepared "ContentMetaData" insert.
 * On Oracle the XML column is first filled with an empty CLOB. The row is then reselected, the XML
 * is written into that CLOB, and it is stored with the "UPDATECONTENTMETADATA" statement. Other
 * databases get the XML as a plain string in the insert.
 */
package com.renrevia.model;

import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.SQLHelper;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ContentMetaData
extends _ContentMetaData
{
  public ContentMetaData()
  {
  }

  public void prepareForDeletion() throws CVException
  {
    if(content()!=null)
    {
      removeObjectFromBothSidesOfRelationshipWithKey(content(), contentKey());
    }
    if(schema()!=null)
    {
      removeObjectFromBothSidesOfRelationshipWithKey(schema(), schemaKey());
    }
  }
  
  public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper) throws Exception
  {
    // Parameter order: 1 XML, 2 content id, 3 and 4 the current time, 5 metadata record id, 6 the
    // channel's metadata schema guid.
    PreparedStatement stmt = helper.getStatement("ContentMetaData");
    if (DataBaseTypes.isOracle())
    {
      stmt.setClob(1,SQLHelper.getEmptyClob());
    }
    else
    {
      stmt.setString(1, wrapper.getMetaXml());
    }
    stmt.setString(2,wrapper.getContentID());
    stmt.setTimestamp(3,new NSTimestamp());
    stmt.setTimestamp(4,new NSTimestamp());
    stmt.setString(5,wrapper.getContentMetaDataID());
    stmt.setString(6,wrapper.getContentChannel().metaDataSchema().guid());
    stmt.executeUpdate();
    // The Oracle path needs the freshly inserted row to exist, so it must run after executeUpdate.
    // The select uses the same record id as parameter 5.
    if (DataBaseTypes.isOracle())
    {
      String selectSql = "SELECT XML FROM CONTENTMETADATA WHERE RECORDID=?";
      PreparedStatement s = helper.getConnection().prepareStatement(selectSql);
      try {
      s.setString(1, wrapper.getContentMetaDataID());
      ResultSet rs = s.executeQuery();
      stmt = helper.getStatement("UPDATECONTENTMETADATA");
      while (rs.next()) 
      {
        Clob xmlClob = rs.getClob(1);
        SQLHelper.setValueToClob(xmlClob, wrapper.getMetaXml());
        stmt.setClob(1, xmlClob);
        stmt.setString(2, wrapper.getContentMetaDataID());
        stmt.executeUpdate();
      }
      } finally {
        // Closing the statement closes its result set too.
        TransactionManager.closeStatementAndConnection(s, null);
      }
    }
  }
}
