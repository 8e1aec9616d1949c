/*
 * Keeps a per-instance, per-session table of search hits, one row per content text record, and
 * offers static helpers to fill it, enrich it, flag rows as selected and read it back.
 * insertContentFindHits adds the rows in batches, and updateTableWithSortFields then copies
 * document, locale, version, workflow and channel values from the joined tables onto each row.
 * After both have run, fetchContentTextIDList can sort on plain columns. The selection methods
 * write and read a Y/N flag, and the two delete methods clear rows. Each method parses the
 * instance string to an int, takes its own pooled connection, wraps SQLException in
 * CVDatabaseException and closes the statement and connection in finally.
 */
package com.renrevia.model;

import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.Order;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.DatabaseContextDelegate;

import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Every member here is static, so callers never need an instance; the class adds no per-object
 * state to _GSRSearchResult.
 */
public class GSRSearchResult extends _GSRSearchResult {

    private static Logger logger = Logger.getLogger(GSRSearchResult.class);
    
    /**
     * Binds instance, session ID, content text ID and a flag value; isSelected always passes "Y",
     * so the count is the number of matching rows flagged as selected.
     */
    private static final String SQL_IS_SELECTED = "SELECT COUNT(*) AS CNT FROM GSRSEARCHRESULT t0 " + 
        "WHERE (T0.INSTANCE = ? AND t0.SESSIONID = ? AND T0.CONTENTTEXTID = ? AND T0.SELECTED = ? )";
    
    /**
     * Same filter as SQL_IS_SELECTED without the content text ID, so it counts every row flagged
     * "Y" in one instance and session.
     */
    private static final String SQL_SELECTION_COUNT = "SELECT COUNT(*) AS CNT FROM GSRSEARCHRESULT t0 " + 
            "WHERE (T0.INSTANCE = ? AND t0.SESSIONID = ? AND T0.SELECTED = ? )";
    
    /**
     * The INSERT takes its rows from a SELECT on CONTENTTEXT, so an ID with no CONTENTTEXT record
     * inserts nothing instead of failing. SELECTED is not set here, which is why the DESELECTED
     * filter also matches NULL.
     */
    private static final String SQL_INSERT =
            "INSERT INTO GSRSEARCHRESULT(SESSIONID, INSTANCE, CONTENTTEXTID, GSRDOCDETAILGUID) " +
                    "SELECT ? AS SESSIONID, ? AS INSTANCE, CT.RECORDID, ? AS GSRDOCDETAILGUID FROM CONTENTTEXT CT WHERE CT.RECORDID = ?";
    
    /**
     * Oracle form: a correlated subquery sets nine columns of each row in the instance and session
     * at once. The localized channel and workflow names come from the resource tables for the
     * bound locale and fall back to the reference key through NVL. The version is major, a dot,
     * then minor, so 3 and 1 give "3.1". Placeholders are the locale twice, then instance, then
     * session.
     */
    private static final String SQL_UPDATE_SORT_FIELDS_ORACLE =
            "UPDATE GSRSEARCHRESULT t0 SET " +
                "(DOCUMENTID, LOCALECODE, LOCALEDESC, VERSION, WORKFLOWSTEPID, WORKFLOWSTEPNAME, " +
                "CONTENTCHANNELID, CHANNELNAME, INDEXMASTERIDENTIFIERS) = (" +
                "SELECT DISTINCT CONTENTTEXT.DOCUMENTID, LOCALE.RECORDID, LOCALE.LOCALEDESC, (CONCAT(CONCAT(CONTENTTEXT.MAJORVERSION, '.'), CONTENTTEXT.MINORVERSION)), WORKFLOWSTEP.RECORDID, NVL(WORKFLOWSTEPRESOURCE.NAME, WORKFLOWSTEP.REFERENCEKEY), CONTENTCHANNEL.RECORDID, NVL(CONTENTCHANNELRESOURCE.NAME, CONTENTCHANNEL.REFERENCEKEY), CONTENTTEXT.INDEXMASTERIDENTIFIERS " + 
                "FROM CONTENTTEXT " +
                "JOIN GSRSEARCHRESULT ON CONTENTTEXT.RECORDID = GSRSEARCHRESULT.CONTENTTEXTID " +
                "JOIN LOCALE ON CONTENTTEXT.LOCALEID = LOCALE.RECORDID " +
                "JOIN CONTENT ON CONTENTTEXT.CONTENTID = CONTENT.RECORDID " +                
                "JOIN CONTENTCHANNEL ON CONTENT.CONTENTCHANNELID = CONTENTCHANNEL.RECORDID " +
                "LEFT OUTER JOIN CONTENTCHANNELRESOURCE ON (CONTENTCHANNELRESOURCE.LOCALEID = ? AND CONTENTCHANNEL.RECORDID = CONTENTCHANNELRESOURCE.CONTENTCHANNELID) " +
                "LEFT JOIN WORKFLOWSTEP ON CONTENTTEXT.WFSTEPID=WORKFLOWSTEP.RECORDID " +
                "LEFT OUTER JOIN WORKFLOWSTEPRESOURCE ON (WORKFLOWSTEPRESOURCE.LOCALEID = ? AND WORKFLOWSTEP.RECORDID = WORKFLOWSTEPRESOURCE.WORKFLOWSTEPID) " +                
                "WHERE ( t0.SESSIONID = GSRSEARCHRESULT.SESSIONID AND t0.INSTANCE = GSRSEARCHRESULT.INSTANCE AND t0.CONTENTTEXTID = GSRSEARCHRESULT.CONTENTTEXTID ) " +
                ") WHERE T0.INSTANCE = ? AND t0.SESSIONID = ?";
    
    /**
     * SQL Server form of the Oracle statement: the derived table t1 computes the same nine values
     * plus the three key columns (J, K, L) and is joined back to t0 on them. Concatenation needs
     * CAST and +, and ISNULL replaces NVL. The placeholder order matches the Oracle text, so one
     * set of bindings serves both.
     */
    private static final String SQL_UPDATE_SORT_FIELDS_MSSQL = 
            "UPDATE t0 SET " +
                "DOCUMENTID = t1.A, " +
                "LOCALECODE = t1.B, " +
                "LOCALEDESC = t1.C, " +
                "VERSION = t1.D, " +
                "WORKFLOWSTEPID = t1.E, " +
                "WORKFLOWSTEPNAME = t1.F, " +
                "CONTENTCHANNELID = t1.G, " +
                "CHANNELNAME = t1.H, " +
                "INDEXMASTERIDENTIFIERS = t1.I " +
            "FROM GSRSEARCHRESULT t0 " +
            "JOIN ( " +
                "SELECT DISTINCT " + 
                    "CTT.DOCUMENTID AS A, " + 
                    "LOCALE.RECORDID AS B, " + 
                    "LOCALE.LOCALEDESC AS C, " + 
                    "(CAST(CTT.MAJORVERSION AS VARCHAR) + '.' + CAST(CTT.MINORVERSION AS VARCHAR)) AS D, " + 
                    "WORKFLOWSTEP.RECORDID AS E, " + 
                    "ISNULL(WORKFLOWSTEPRESOURCE.NAME, WORKFLOWSTEP.REFERENCEKEY) AS F, " + 
                    "CONTENTCHANNEL.RECORDID AS G, " + 
                    "ISNULL(CONTENTCHANNELRESOURCE.NAME, CONTENTCHANNEL.REFERENCEKEY) AS H, " + 
                    "CTT.INDEXMASTERIDENTIFIERS AS I, " + 
                    "GSRSEARCHRESULT.SESSIONID AS J, " + 
                    "GSRSEARCHRESULT.INSTANCE AS K, " + 
                    "GSRSEARCHRESULT.CONTENTTEXTID AS L " + 
                "FROM CONTENTTEXT CTT " + 
                "JOIN GSRSEARCHRESULT ON CTT.RECORDID = GSRSEARCHRESULT.CONTENTTEXTID " + 
                "JOIN LOCALE ON CTT.LOCALEID = LOCALE.RECORDID " + 
                "JOIN CONTENT ON CTT.CONTENTID = CONTENT.RECORDID " + 
                "JOIN CONTENTCHANNEL ON CONTENT.CONTENTCHANNELID = CONTENTCHANNEL.RECORDID " + 
                "LEFT OUTER JOIN CONTENTCHANNELRESOURCE ON (CONTENTCHANNELRESOURCE.LOCALEID = ? AND CONTENTCHANNEL.RECORDID = CONTENTCHANNELRESOURCE.CONTENTCHANNELID) " + 
                "LEFT JOIN WORKFLOWSTEP ON CTT.WFSTEPID=WORKFLOWSTEP.RECORDID " + 
                "LEFT OUTER JOIN WORKFLOWSTEPRESOURCE ON (WORKFLOWSTEPRESOURCE.LOCALEID = ? AND WORKFLOWSTEP.RECORDID = WORKFLOWSTEPRESOURCE.WORKFLOWSTEPID) " + 
            ") t1 ON (t0.SESSIONID = t1.J AND t0.INSTANCE = t1.K AND t0.CONTENTTEXTID = t1.L) " + 
            "WHERE t0.INSTANCE = ? AND t0.SESSIONID = ? ";
    
    /**
     * Flag value, content text ID, instance and session, in that order; a row that does not match
     * is left unchanged and no error is raised.
     */
    private static final String SQL_UPDATE_SELECTION_STATE =
            "UPDATE GSRSEARCHRESULT SET SELECTED = ? WHERE CONTENTTEXTID = ? AND INSTANCE = ? AND SESSIONID = ?";
    
    /**
     * Sets the flag on every row of one instance and session in a single statement.
     */
    private static final String SQL_UPDATE_ALL_SELECTION_STATE =
            "UPDATE GSRSEARCHRESULT SET SELECTED = ? WHERE INSTANCE = ? AND SESSIONID = ?";
    
    /**
     * Filters on instance only, so rows of every session in that instance are removed.
     */
    private static final String SQL_DELETE_FOR_INSTANCE =
            "DELETE FROM GSRSEARCHRESULT WHERE INSTANCE = ?";
    
    private static final String SQL_DELETE_FOR_INSTANCE_AND_SESSIONID =
            "DELETE FROM GSRSEARCHRESULT WHERE INSTANCE = ? AND SESSIONID = ?";
    
    /**
     * Rejects a null or blank instance before taking a connection, then deletes all rows for that
     * instance and commits explicitly.
     */
    public static void deleteForInstance(String instance) throws CVDatabaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0 ) {
            throw new InvalidParameterException("instance must not be null or empty");
        }
        // Integer.valueOf does not trim, so " 5" passes the blank check above but then fails here
        // and surfaces as IllegalArgumentException.
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            conn = IMConnectionPool.getConnection();
            // Auto-commit is off, so the delete becomes visible only through the commit that
            // follows; if executeUpdate throws, that commit is skipped.
            conn.setAutoCommit(false);
            pstmt = conn.prepareStatement(SQL_DELETE_FOR_INSTANCE);
            pstmt.setInt(1, iInstance);
            pstmt.executeUpdate();            
            conn.commit();
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
    }
    
    /**
     * Removes the rows of a single session within an instance. Both arguments must be non-blank,
     * and the instance must parse as an int.
     */
    public static void deleteForIntanceAndSession(String instance, String sessionID) throws CVDatabaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0 
                || sessionID == null || sessionID.trim().length() == 0) {
            throw new IllegalArgumentException("instance and sessionid must not be null or empty");
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            conn = IMConnectionPool.getConnection();
            // Unlike the other writers, this one leaves auto-commit on, so executeUpdate commits
            // by itself and there is no commit call.
            conn.setAutoCommit(true);
            pstmt = conn.prepareStatement(SQL_DELETE_FOR_INSTANCE_AND_SESSIONID);
            pstmt.setInt(1, iInstance);
            pstmt.setString(2, sessionID);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
    }

    /**
     * Returns the content text IDs of one instance and session, filtered by selection state and
     * ordered by the chosen sort column. The sort columns are filled by updateTableWithSortFields,
     * so that should run first for the order to mean anything. If no rows match, the list is
     * empty, never null.
     */
    public static List<String> fetchContentTextIDList(String instance, 
            String sessionID, IContentText.SortBy sortBy, Order sortOrder, SelectFilters selectFilter) throws CVDatabaseException {
        List<String> resultList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0 
                || sessionID == null || sessionID.trim().length() == 0) {
            throw new IllegalArgumentException("instance and sessionid must not be null or empty");
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            // The SQL is built before a connection is taken, so a null sort argument fails without
            // using the pool.
            String sql = selectSQL(sortBy, sortOrder, selectFilter);
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setInt(1, iInstance);
            pstmt.setString(2, sessionID);           
            ResultSet rs = pstmt.executeQuery();
            
            String recordID = null;
            if (rs != null) {                
                // IDs are added in result-set order, so the list keeps the ORDER BY that selectSQL
                // produced.
                while (rs.next()) {                    
                    recordID = rs.getString("CONTENTTEXTID");
                    resultList.add(recordID);
                }
            }
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
        return resultList;
    }
    
    /**
     * Builds the SELECT text for fetchContentTextIDList with two placeholders, instance then
     * session. Only the filter and the ORDER BY part vary, both taken from enum values, never from
     * caller strings.
     */
    private static String selectSQL(IContentText.SortBy sortBy, Order sortOrder, SelectFilters selectFilter) {
        if (sortBy == null || sortOrder == null) {
            throw new IllegalArgumentException("SortBy and Order must not be null");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT t0.CONTENTTEXTID ");
        sb.append("FROM GSRSEARCHRESULT t0 ");
        sb.append("WHERE INSTANCE = ? ");
        sb.append("AND SESSIONID = ? ");
        
        // selectFilter must be non-null, because switching on a null enum throws
        // NullPointerException. ALL matches no case and adds no condition.
        switch (selectFilter) {
            case SELECTED :
                sb.append("AND SELECTED = 'Y' ");
                break;
            case DESELECTED :
                // Rows whose flag was never set hold NULL, so they count as deselected along with
                // explicit "N".
                sb.append("AND (SELECTED = 'N' OR SELECTED IS NULL) ");
                break;
        }
        
        // Each SortBy value maps to one of the columns copied in by updateTableWithSortFields. A
        // SortBy value not listed here would leave "ORDER BY" with no column.
        sb.append("ORDER BY ");
        switch (sortBy) {
            case DOCUMENTID :
                sb.append("t0.DOCUMENTID ");               
                break;
            case LOCALE :
                sb.append("t0.LOCALEDESC ");
                break;                
            case WORKFLOW :
                sb.append("t0.WORKFLOWSTEPNAME ");                
                break;
            case CHANNEL :
                sb.append("t0.CHANNELNAME ");
                break;            
        }
        
        // The direction text comes from Order.getSQL() and follows the column, for example "ORDER
        // BY t0.CHANNELNAME " plus that text.
        sb.append(sortOrder.getSQL());
        
        return sb.toString();        
    }
    
    /**
     * Inserts one row per content text ID in the list, flushing and committing every hundred rows
     * and reporting percent done to status after each flush.
     */
    public static void insertContentFindHits(
            IProgressStatus status, String instance, String sessionID, List<String> contentTextRecordIDList) 
                    throws CVDatabaseException, CVIOException {
        int SQL_BATCH_SIZE = 100;
        Connection conn = null;
        PreparedStatement pstmt = null;
                
        int iInstance = 0;
        // There is no blank check here; a null instance makes Integer.valueOf throw
        // NumberFormatException, which is rethrown as IllegalArgumentException.
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}        
        
        try {
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            pstmt = conn.prepareStatement(SQL_INSERT);
            
            // An empty list never enters the loop, so nothing runs, no progress is reported and
            // the division below never sees a zero total.
            int totalRecords = contentTextRecordIDList.size();
            // The index is 1-based, so the modulo test fires after the 100th, 200th and later
            // rows, not after the first.
            int batchItemIndex = 1;           
            Iterator<String> guidIter = contentTextRecordIDList.iterator();
            while (guidIter.hasNext()) {
                pstmt.setString(1, sessionID);
                pstmt.setInt(2, iInstance);
                // Each row gets a freshly generated primary key for GSRDOCDETAILGUID; only the
                // fourth parameter comes from the list.
                pstmt.setString(3, DatabaseContextDelegate.newPrimaryKey());
                pstmt.setString(4, guidIter.next());                
                pstmt.addBatch();
                
                // flush a full batch or the remainder, then report percent done
                if (batchItemIndex%SQL_BATCH_SIZE == 0 || ! guidIter.hasNext()) {
                    pstmt.executeBatch();
                    // Committing per batch means rows from earlier batches stay stored if a later
                    // batch throws.
                    conn.commit();       
                    // With 250 IDs, flushes happen at rows 100, 200 and 250, reporting 100*100/250
                    // = 40, then 80, then 100; integer division truncates any fraction.
                    status.setCurrentProgress(Integer.toString((batchItemIndex*100)/totalRecords));
                }
                batchItemIndex++;
            }
        } catch (SQLException e) {            
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);            
        }
    }
    
    /**
     * Copies sort and display values from CONTENTTEXT and its related tables onto each row of one
     * instance and session. Localized workflow and channel names come from activeLocaleID, which
     * must be non-blank along with the other two arguments.
     */
    public static void updateTableWithSortFields(String instance, String sessionID, String activeLocaleID) throws CVDatabaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0
                ||  sessionID == null || sessionID.trim().length() == 0
                || activeLocaleID == null || activeLocaleID.trim().length() == 0) {
            throw new InvalidParameterException("instance, sessionid, and activeLocaleID must not be null or empty");
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            String sql = null;
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            
            // The dialect picks the statement text: Oracle uses a correlated multi-column SET, SQL
            // Server an UPDATE ... FROM with a join.
            if (DataBaseTypes.isOracle()) {
                sql = SQL_UPDATE_SORT_FIELDS_ORACLE;
            } else if (DataBaseTypes.isMsSqlServer()) {
                sql = SQL_UPDATE_SORT_FIELDS_MSSQL;
            }

            pstmt = conn.prepareStatement(sql);
            // Parameters 1 and 2 are the locale for the channel and workflow resource joins, 3 is
            // the instance and 4 is the session, the same positions in both statements.
            pstmt.setString(1, activeLocaleID);
            pstmt.setString(2, activeLocaleID);
            pstmt.setInt(3, iInstance);
            pstmt.setString(4, sessionID);
            pstmt.executeUpdate();            
            conn.commit();
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
    }
    
    /**
     * Marks one hit as selected by writing "Y" to its flag.
     */
    public static void persistSelection(String instance, String sessionID, String contentTextID) throws CVDatabaseException {
        updateSelectionState(instance, sessionID, contentTextID, true);
    }
    
    /**
     * Marks one hit as not selected by writing "N"; this is an explicit value, unlike the NULL of
     * a row never touched.
     */
    public static void unpersistSelection(String instance, String sessionID, String contentTextID) throws CVDatabaseException {
        updateSelectionState(instance, sessionID, contentTextID, false);
    }
    
    /**
     * Shared body of persistSelection and unpersistSelection. It validates all three arguments,
     * updates the single matching row and commits. If no row matches, the update succeeds and
     * changes nothing.
     */
    private static void updateSelectionState(String instance, String sessionID, String contentTextID, boolean selected) throws CVDatabaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0
                ||  sessionID == null || sessionID.trim().length() == 0
                || contentTextID == null || contentTextID.trim().length() == 0) {
            throw new InvalidParameterException("instance, sessionID and contentTextID must not be null or empty");            
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            String sql = null;
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            
            sql = SQL_UPDATE_SELECTION_STATE;
            
            pstmt = conn.prepareStatement(sql);
            // The flag is stored as "Y" or "N", the values that selectSQL, isSelected and
            // selectionCount test against.
            pstmt.setString(1, (selected ? "Y" : "N"));            
            pstmt.setString(2, contentTextID);
            pstmt.setInt(3, iInstance);
            pstmt.setString(4, sessionID);            
            pstmt.executeUpdate();
            conn.commit();
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
    }
    
    /**
     * Flags every hit of the instance and session as selected.
     */
    public static void persistAllForInstanceAndSession(String instance, String sessionID) throws CVDatabaseException {
        updateAllSelectionState(instance, sessionID, true);
    }
    
    /**
     * Flags every hit of the instance and session as not selected.
     */
    public static void unpersistAllForInstanceAndSession(String instance, String sessionID) throws CVDatabaseException {
        updateAllSelectionState(instance, sessionID, false);
    }
    
    /**
     * Same flow as updateSelectionState, but without the content text ID filter, so one statement
     * sets the flag on every row of the session.
     */
    private static void updateAllSelectionState(String instance, String sessionID, boolean selected) throws CVDatabaseException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0
                ||  sessionID == null || sessionID.trim().length() == 0) {
            throw new InvalidParameterException("instance and sessionID must not be null or empty");
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            String sql = null;
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            
            sql = SQL_UPDATE_ALL_SELECTION_STATE;
            
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, (selected ? "Y" : "N"));
            pstmt.setInt(2, iInstance);
            pstmt.setString(3, sessionID);            
            pstmt.executeUpdate();
            conn.commit();
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
    }
    
    /**
     * Returns true only when a row for this instance, session and content text ID has the flag
     * "Y". A missing row, "N" or NULL all give false.
     */
    public static boolean isSelected(String instance, String sessionID, String contentTextID) throws CVDatabaseException {
        boolean result = false;
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0
                ||  sessionID == null || sessionID.trim().length() == 0
                || contentTextID == null || contentTextID.trim().length() == 0) {
            throw new InvalidParameterException("instance, sessionID and contentTextID must not be null or empty");            
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            String sql = SQL_IS_SELECTED;
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setInt(1, iInstance);
            pstmt.setString(2, sessionID);
            pstmt.setString(3, contentTextID);
            pstmt.setString(4, "Y");
            ResultSet rs = pstmt.executeQuery();
            
            int count = 0;
            if (rs != null) {                
                // COUNT(*) yields exactly one row, so the loop runs once; the result is true when
                // that count is above zero.
                while (rs.next()) {                    
                    count = rs.getInt("CNT");
                    if (count > 0) {
                        result = true;
                    }
                }
            }
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
        return result;
    }
    
    /**
     * Returns the number of rows flagged "Y" in the instance and session, or 0 when there are
     * none.
     */
    public static int selectionCount(String instance, String sessionID) throws CVDatabaseException {
        int result = 0;
        Connection conn = null;
        PreparedStatement pstmt = null;
        
        int iInstance = 0;
        if (instance == null || instance.trim().length() == 0
                ||  sessionID == null || sessionID.trim().length() == 0) {
            throw new InvalidParameterException("instance and sessionID must not be null or empty");            
        }
        try { iInstance = Integer.valueOf(instance); } 
        catch (NumberFormatException nfe) {throw new IllegalArgumentException("unable to extract an integer from instance string", nfe);}
        
        try {
            String sql = SQL_SELECTION_COUNT;
            conn = IMConnectionPool.getConnection();
            conn.setAutoCommit(false);
            
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setInt(1, iInstance);
            pstmt.setString(2, sessionID);            
            pstmt.setString(3, "Y");
            ResultSet rs = pstmt.executeQuery();
            
            if (rs != null) {
                while (rs.next()) {                    
                    result = rs.getInt("CNT");
                }
            }
        } catch (SQLException e) {
            logger.error(e, e);
            throw new CVDatabaseException(e);
        } finally {
            TransactionManager.closeStatementAndConnection(pstmt, conn);
        }
        return result;
    }
    
    /**
     * Selection filter for fetchContentTextIDList: ALL adds no condition, SELECTED keeps rows
     * flagged "Y", and DESELECTED keeps rows flagged "N" or never set.
     */
    public enum SelectFilters {
        ALL,
        SELECTED,
        DESELECTED
    }   
}
