package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;

import java.sql.Connection;

/** Represents a field in an {@link AbstractContent AbstractContent} 
 * object that defines the values that should be included or excluded 
 * from the final list of selectable 
 * items when a {@link DataList DataList} 
 * is mappped to a {@link DataField DataField}.
 */
public class DataListFilter extends _DataListFilter {
	
	/** Handles any cleanup or dependencies for the object that need
	 * to be taken care of before the object is removed from
	 * the database. Does nothing at this time.
	 */
	@Override
	public void prepareForDeletion() throws CVException 
	{}
	
    /**
     * This exports the filters of every list owned by the site. A null id skips the query and
     * returns 0.
     */
    public static long exportData(String ownerid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
    {
		long x = 0;		
		if(ownerid != null)
		{
	        x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALISTFILTER WHERE DATALISTID IN (SELECT RECORDID FROM DATALIST WHERE OWNERSITEID='"+ownerid.trim().replace("'", "''")+"')", conn, status, esh);
		}
        return x;
    }
    
    /**
     * This exports the filters of one list, matched by its trimmed id with single quotes doubled.
     * A null id returns 0.
     */
    public static long exportDataList(String listid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
    {
		long x = 0;		
		if(listid != null)
		{
	        x = SQLGenerator.generateXMLForResultSet("SELECT * FROM DATALISTFILTER WHERE DATALISTID ='"+listid.trim().replace("'", "''")+"'", conn, status, esh);
		}
        return x;
    }    
}
