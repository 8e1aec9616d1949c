/*
 * Builds and caches one JDBC PreparedStatement per named insert, update or delete, all prepared on
 * the single Connection given at construction. getStatement maps a case-insensitive key to fixed
 * SQL text, prepares it on the first request and returns the cached object after that, so callers
 * bind parameters by position and run it repeatedly. closeAllStatements closes every cached
 * statement and belongs after the last getStatement use, since the cache keeps the closed objects.
 */
package com.renrevia.model.utilities;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class PreparedStatementHelper
{
    private Connection                       conn       = null;
    /**
     * Cache of prepared statements keyed by the upper-cased request name, so "Content" and
     * "CONTENT" share one entry.
     */
    private Hashtable<String, PreparedStatement> statements = new Hashtable<String, PreparedStatement>();
    public static Logger                        logger     = Logger.getLogger(PreparedStatementHelper.class);

    public PreparedStatementHelper(Connection conn)
    {
	this.conn = conn;
    }

    public Connection getConnection()
    {
	return conn;
    }

    /**
     * Returns null for a null key or for a key no branch knows; an unknown key is not cached, so
     * each such call walks the whole chain again. A SQLException from preparing propagates, and
     * nothing is cached for that key.
     */
    public PreparedStatement getStatement(String className) throws SQLException
    {
	PreparedStatement stmt = null;
	if (className != null)
	{
	    stmt = statements.get(className.toUpperCase());
	    if (stmt == null)
	    {
		String sql = null;
		// Each branch only picks the SQL text; parameters bind by position in column-list order,
		// so for Content index 1 is CONTENTCHANNELID and index 8 is RECORDID.
		if (className.equalsIgnoreCase("Content"))
		{
		    sql = "INSERT INTO CONTENT(CONTENTCHANNELID,DATEADDED,DATEMODIFIED,DISPLAYENDDATE,DISPLAYSTARTDATE,LOCALEID,PARENTCONTENTID,RECORDID,ROOTSITEID,USERID,"
			    + "EVENTSTARTDATE,EVENTENDDATE,CHANGESPENDING,USERNAME,DOCUMENTID,ALIASID) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("ContentText"))
		{
		    sql = "INSERT INTO CONTENTTEXT(CONTENTID,DATEADDED,DATEMODIFIED,INDEXMASTERIDENTIFIERS,LOCALEID,MAJORVERSION,MINORVERSION,"
			    + "WFSTEPID,PRIORITYID,PUBLISHDATE,PUBLISHED,RECORDID,USERID,LATESTVERSION,USERNAME,CREATEDATE,DISPLAYENDDATE,DISPLAYSTARTDATE,"
			    + "EVENTENDDATE,EVENTSTARTDATE,DOCUMENTID,OWNERID,OWNERNAME,PENDING,DISPLAYREVIEWDATE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("ContentTextPub"))
		{
		    sql = "INSERT INTO CONTENTTEXTPUB(CONTENTID,CONTENTTEXTID,INDEXMASTERIDENTIFIERS,LOCALEID,PRIORITYID,PUBLISHEDDATE,RECORDID,"
			    + "DATEADDED,DATEMODIFIED,CREATEDATE,DISPLAYENDDATE,DISPLAYSTARTDATE,EVENTENDDATE,EVENTSTARTDATE,DOCUMENTID,OWNERID,OWNERNAME"
			    + " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("ContentHistory"))
		{
		    sql = "INSERT INTO CONTENTHISTORY (DATEADDED,DATEMODIFIED,CONTENTID,CONTENTTEXTID,DESCLOOKUPCODEID,RECORDID,USERINFORMATIONID,WORKFLOWSTEPID,COMMENTS,USERNAME) VALUES (?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("ContentValue"))
		{
		    sql = "INSERT INTO CONTENTVALUE(DATEADDED,DATEMODIFIED,NODESEQUENCE,CONTENTID,CONTENTTEXTPUBID,LOCALEID,RECORDID,SEQUENCE,"
			    + "VALUE,XPATH) VALUES (?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTCATEGORY"))
		{
		    sql = "INSERT INTO CONTENTTEXTCATEGORY (CONTENTTEXTID, TAGID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTUSERGROUP"))
		{
		    sql = "INSERT INTO CONTENTTEXTUSERGROUP (CONTENTTEXTID, TAGID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTVIEW"))
		{
		    sql = "INSERT INTO CONTENTTEXTVIEW (CONTENTTEXTID, SITEID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("UPDATECONTENTDATA"))
		{
		    // Update statements put the key last: index 1 is XML and index 2 is RECORDID, the
		    // reverse of the ContentData insert, where RECORDID is index 1.
		    sql = "UPDATE CONTENTDATA SET  XML=? WHERE RECORDID=?";
		}
		else if (className.equalsIgnoreCase("UPDATECONTENTMETADATA"))
		{
		    sql = "UPDATE CONTENTMETADATA SET  XML=? WHERE RECORDID=?";
		}
		else if (className.equalsIgnoreCase("ContentMetaData"))
		{
		    sql = "INSERT INTO CONTENTMETADATA(XML, CONTENTID, DATEADDED, DATEMODIFIED, RECORDID, SCHEMAID) VALUES(?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("UPDATECONTENTTEXTPUB"))
		{
		    // Three parameters: INDEXTEXT, then XML, then RECORDID as index 3.
		    sql = "UPDATE CONTENTTEXTPUB SET INDEXTEXT=? , XML=? WHERE RECORDID=?";
		}
		else if (className.equalsIgnoreCase("ContentData"))
		{
		    sql = "INSERT INTO CONTENTDATA (RECORDID,XML) values (?,?)";
		}
		else if (className.equalsIgnoreCase("PUBSECURITYTAG"))
		{
		    sql = "INSERT INTO PUBSECURITYTAG(PUBID,TAGID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("PUBTAG"))
		{
		    sql = "INSERT INTO PUBTAG(PUBID,TAGID) VALUES (?,?)";
		    // Logged once per helper, because later calls for this key are answered from the cache
		    // before reaching this branch.
		    if (logger.isDebugEnabled())
			logger.debug(" == PUBTAG=" + sql);
		}
		else if (className.equalsIgnoreCase("WORKFLOW"))
		{
		    sql = "INSERT INTO WORKFLOW(DATEADDED, DATEMODIFIED, OWNERSITEID, RECORDID, REFERENCEKEY) VALUES (?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("WORKFLOWSTEP"))
		{
		    sql = "INSERT INTO WORKFLOWSTEP(CONTENTCHANNELID, DATEADDED, DATEMODIFIED, RECORDID, SORTORDER, WORKFLOWID, ALLOWPROPERTIESEDITING,"
			    + " ALLOWDOCUMENTEDITING, DEFAULTNOTIFICATIONQUEUETIME, REPEATNOTIFICATIONINTERVAL) VALUES (?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("WORKFLOWSTEPRESOURCE"))
		{
		    sql = "INSERT INTO WORKFLOWSTEPRESOURCE(DATEADDED, DATEMODIFIED, LOCALEID, NAME, RECORDID, SEARCHSTRING, WORKFLOWSTEPID,"
			    + " NEEDSTRANSLATION) VALUES (?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("PUBSITE"))
		{
		    sql = "INSERT INTO PUBSITE(PUBID,SITEID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("WORKFLOWREJECTIONSTEPS"))
		{
		    sql = "INSERT INTO WORKFLOWREJECTIONSTEPS(STEPID, REJECTID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("WORKFLOWRESOURCE"))
		{
		    sql = "INSERT INTO WORKFLOWRESOURCE(DATEADDED, DATEMODIFIED, LOCALEID, NAME, RECORDID, SEARCHSTRING, WORKFLOWID) VALUES (?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("WFCONDCATEGORIES"))
		{
		    sql = "INSERT INTO WFCONDCATEGORIES(TAGID,WORKFLOWCONDITIONID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("WFCONDUSERGROUPS"))
		{
		    sql = "INSERT INTO WFCONDUSERGROUPS(TAGID,WORKFLOWCONDITIONID) VALUES (?,?)";
		}
		else if (className.equalsIgnoreCase("WORKFLOWCONDITION"))
		{
		    sql = "INSERT INTO WORKFLOWCONDITION(CONDITIONNAME, EVALUATEALL, CONDITIONCONTAINS, DATEADDED, DATEMODIFIED, RECORDID,"
			    + " WORKFLOWSTEPID, ADVANCETOSTEPID, SORTORDER, JUMPTOPUBLISH) VALUES (?,?,?,?,?,?,?,?,?,?)";
		}
		else if (className.equalsIgnoreCase("CREATECONTENTMETRICS"))
		{
		    sql = "INSERT INTO CONTENTMETRICS(CONTENTID, DATEADDED, DATEMODIFIED, ISDEFAULT, LASTACCESSED, RECORDID, COUNT) "
			    + "VALUES(?, ?, ?, ?, ?, ?, ?)";
		}
		// Statements for deleting content text and publications
		else if (className.equalsIgnoreCase("CONTENT_CLEAN_CONTENTTEX"))
		{
		    // Only the content id and locale id are bound; the 'N' and 'Y' literals are fixed, so
		    // rows already marked 'N' are left as they are.
		    sql = "UPDATE CONTENTTEXT SET LATESTVERSION='N' WHERE CONTENTID=? AND LOCALEID=? AND LATESTVERSION='Y'";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTPUB_DELETE_PUBSECURITY"))
		{
		    // These three deletes find their rows through CONTENTTEXTPUB, so they must run before
		    // CONTENTTEXTPUB_DELETE_PUB; after that delete the subquery matches nothing and the
		    // tag and site rows stay.
		    sql = "DELETE FROM PUBSECURITYTAG WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID=? AND LOCALEID=?)";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTPUB_DELETE_PUBSITE"))
		{
		    sql = "DELETE FROM PUBSITE WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID=? AND LOCALEID=?)";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTPUB_DELETE_PUBTAG"))
		{
		    sql = "DELETE FROM PUBTAG WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID=? AND LOCALEID=?)";
		}
		else if (className.equalsIgnoreCase("CONTENTTEXTPUB_DELETE_PUB"))
		{
		    sql = "DELETE FROM CONTENTTEXTPUB WHERE CONTENTID=? AND LOCALEID=?";
		}
		else if (className.equalsIgnoreCase("CONTENTVALUE_DELETE"))
		{
		    sql = "DELETE FROM CONTENTVALUE WHERE CONTENTID=? AND LOCALEID=?";
		}

		// sql stays null when no branch matched, which leaves stmt null and the cache unchanged.
		if (sql != null)
		{
		    stmt = conn.prepareStatement(sql);
		    // Stored under the same upper-cased key the lookup above uses; the statement stays
		    // tied to conn for as long as it is cached.
		    statements.put(className.toUpperCase(), stmt);
		}
	    }
	}
	return stmt;
    }

    /**
     * Closes each cached statement, logging a failure and carrying on so one bad close does not
     * stop the rest; the map is not cleared and the connection is not closed.
     */
    public void closeAllStatements()
    {
	Enumeration e = statements.elements();
	while (e.hasMoreElements())
	{
	    try
	    {
		PreparedStatement s = (PreparedStatement) e.nextElement();
		if (s != null)
		    s.close();
	    }
	    catch (Exception exception)
	    {
		logger.error(exception, exception);
	    }
	}
    }
}
