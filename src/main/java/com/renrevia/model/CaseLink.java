/*
 * Models a case link: a case value and description owned by a site and tied to content through
 * CaseLinkContent rows. addNewCaseLink creates the link and its join row and saves the editing
 * context at once. The fetchers find links by site, by content, or by value, and return null on
 * failure after logging. removeOrphanCaseLinks finds links with no CaseLinkContent through direct
 * SQL, then deletes them through the editing context and saves once.
 */
package com.renrevia.model;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CaseLink extends _CaseLink
{
	private static final long serialVersionUID = -6373542865871268938L;
    /**
     * Key path from a CaseLink through its caseLinkContents to their content, so a qualifier can
     * match a link by any content it is joined to.
     */
    private static final String CASELINK_CONTENTS_CONTENT_KEY_PATH =   AbstractEO.dotSeperatedKeys(caseLinkContentsKey(),CaseLinkContent.contentKey());
    public static final String CASELINK_TYPE = "1";

    /**
     * Every new instance gets type CASELINK_TYPE ("1") before any other attribute is set.
     */
    public CaseLink()
    {
        super();
        setType(CASELINK_TYPE);
    }
    
    public static String caseLinkContentsContentKeyPath(){
    	return CASELINK_CONTENTS_CONTENT_KEY_PATH;
    }
    
    public static String getCaseLinkType(){
    	return CASELINK_TYPE;
    }

    /**
     * Does no cleanup of its own before deletion.
     */
    public void prepareForDeletion() throws CVException
    {
    }
    
    
    /**
     * Uses 1 as the incident value.
     */
    public static CaseLink addNewCaseLink(EOEditingContext ec, Content con, String value, String description){
		return addNewCaseLink(ec, con, value, description, new Integer("1").intValue());
	}
    
    /**
     * Inserts the link before setting attributes, takes the site from the content's owner site,
     * adds the join row, then saves; that save commits every pending change in ec, not only this
     * link.
     */
    public static CaseLink addNewCaseLink(EOEditingContext ec, Content con, String value, String description, int incident){
		CaseLink cl = new CaseLink();
		ec.insertObject(cl);
		cl.setCaseValue(value);
		cl.setDescriptionValue(description);
		cl.setSite(con.ownerSite());

		CaseLinkContent.addCaseLinkContent(ec, con, cl, incident);

		ec.saveChanges();
		return cl;
    }
    
    /**
     * Null if the fetch throws.
     */
    public static NSArray<CaseLink> getCaseLinksForSite(EOEditingContext ec, Site site){
    	NSArray ret = null;
    	try{
    		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();	
            args.addObject(AbstractEO.equalsQualifier(siteKey(), site));
            ret = AbstractEO.fetchWithQualifier(ec,eoEntityName(),new EOAndQualifier(args));
    	} catch (Exception e){
    		logger.error("Could not retrieve caselinks For site " + site.referenceKey(), e);
    	}
    	return ret;
    }
    
    public static NSArray getCaseLinksForContent(EOEditingContext ec, Content content){
    	NSArray ret = null;
    	try{
    		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();	
            // Restricts both to the content's owner site and to links joined to this content
            // through the key path.
            args.addObject(AbstractEO.equalsQualifier(siteKey(), content.ownerSite()));
            args.addObject(AbstractEO.equalsQualifier(caseLinkContentsContentKeyPath(), content));
            ret = AbstractEO.fetchWithQualifier(ec,eoEntityName(),new EOAndQualifier(args));
    	} catch (Exception e){
    		logger.error("Could not retrieve caselinks For content " + content.documentID(), e);
    	}
    	return ret;
    }
    
    /**
     * Returns only the first match, so when several links share a value the fetch order decides
     * which one; null when none match or the fetch fails.
     */
    public static CaseLink getCaseLinkWithValue(EOEditingContext ec, Site site, String value){
    	CaseLink ret = null;
        try{
        	NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(AbstractEO.equalsQualifier(siteKey(), site));
            args.addObject(AbstractEO.equalsQualifier(caseValueKey(), value));
            NSArray<CaseLink> list =  AbstractEO.fetchWithQualifier(ec,eoEntityName(),new EOAndQualifier(args));
            if (list != null && list.count() > 0){
            	ret = list.objectAtIndex(0);
            }
        } catch (Exception e){
        	logger.error("Could not retrieve caselink with the value of "+value, e);
        }
        return ret;
    }

    public static void removeOrphanCaseLinks(EOEditingContext ec)
            throws SQLException, CVDatabaseException
    {
        ResultSet rs = null;
        Statement stmt = null;
        Connection conn = null;
        // Kept outside the loop so the CVDatabaseException handler can report which row failed.
        String recordID = null;
        try
        {
            // fetch the record ids of CaseLinks no CaseLinkContent refers to
            // and let EOF delete each of those CaseLink objects
            conn = IMConnectionPool.getConnection();
            stmt = conn.createStatement();
            rs = stmt
                    .executeQuery("SELECT RECORDID FROM CASELINK WHERE RECORDID NOT IN (SELECT CLC.CASELINKID FROM CASELINKCONTENT CLC)");
            while (rs.next())
            {
                recordID = rs.getString("RECORDID");
                CaseLink caseLinkToDelete = (CaseLink) AbstractEO.objectForID(
                        ec, "CaseLink", recordID);
                ec.deleteObject(caseLinkToDelete);
            }
            // One save after all deletions, so they commit together; if an objectForID call
            // throws, the exception is rethrown before this save and the earlier deletions stay
            // pending in ec.
            ec.saveChanges();
        }
        catch (SQLException e)
        {
            logger.error("Problem fetching and processing list of CaseLinks");
            throw e;
        }
        catch (CVDatabaseException de)
        {
            logger.error("Problem fetching CaseLink with recordID=" + recordID);
            throw de;
        }
        finally
        {
            try
            {
                if (stmt != null)
                    stmt.close();
                if (conn != null)
                    conn.close();
            }
            catch (SQLException e)
            {
                // Close failures are logged, not thrown, so they cannot replace an exception
                // already on its way out.
                logger.info("Unable to close database resources ", e);
            }
        } // end finally
    } // end removeOrphanCaseLinks

    /**
     * Return all CaseLink rows for a Repository.
     * @param repository to return CaseLink rows for.
     * @return NSArray of CaseLinks for a Repository.
     */
    public static NSArray<CaseLink> caseLinksForRepository(Site repository) {
        // Fetches through the repository's own editing context; null is returned when the fetch
        // throws CVDatabaseException.
        NSArray<CaseLink> result = null;

        try {
            result = AbstractEO.fetchWithQualifier(repository.editingContext(), eoEntityName(), 
                    AbstractEO.equalsQualifier(siteKey(), repository));

        } catch (CVDatabaseException e) {
            logger.error(e,e);
        }

        return result;
    }

}
