package com.renrevia.model;

import com.renrevia.foundation.data.ChannelMetadataBean;
import com.renrevia.foundation.data.ContentMetadataBean;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.utilities.DatabaseContextDelegate;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps per-content numeric summaries in CONTENTATTRIBUTESUMMARY, one row per attribute name, site
 * and content. It uses plain JDBC rather than the editing context. Every method logs database
 * errors and carries on instead of throwing.
 */
public class ContentAttributeSummary extends _ContentAttributeSummary {
	private static Logger logger = Logger.getLogger(ContentAttributeSummary.class);
	

	@Override
	public void prepareForDeletion() throws CVException {
		
	}
	
	/**
	 * Increments/decrements the attribute summary value. Also sets the date modified to the current date/time.
	 */
	private static String updateValueSQL() {
		// The DATEMODIFIED match in the WHERE clause is an optimistic lock. The row changes only
		// if nobody wrote it after it was read, and the fresh DATEMODIFIED makes any concurrent
		// reader's copy stale.
		return "UPDATE CONTENTATTRIBUTESUMMARY SET" +
				"\t\tVALUE = ?, DATEMODIFIED = ? " +
				"WHERE\tATTRIBUTENAME = ? AND SITEID = ? AND CONTENTID = ? AND DATEMODIFIED = ?";
	}
	
	/**
	 * Resets the attribute summary value to 0. Also sets the date modified to the current date/time.
	 */
	private static String resetValueSQL() {
		return "UPDATE\tCONTENTATTRIBUTESUMMARY SET" +
				"\t\tVALUE = 0, DATEMODIFIED = ? " +
				"WHERE\tATTRIBUTENAME = ? AND SITEID = ? AND CONTENTID = ?";
	}
	
	/**
	 * Returns the value and date modified of the given attribute summary.
	 */
	private static String getValueSQL() {
		return "SELECT VALUE, DATEMODIFIED " +
				"FROM CONTENTATTRIBUTESUMMARY " +
				"WHERE ATTRIBUTENAME = ? AND SITEID = ? AND CONTENTID = ?";
	}
	
	private static String insertRecordSQL() {
		return "INSERT INTO CONTENTATTRIBUTESUMMARY(RECORDID, SITEID, CONTENTID, " +
				"ATTRIBUTENAME, VALUE, DATEADDED, DATEMODIFIED) VALUES (?, ?, ?, ?, ?, ?, ?)";
	}
	
	private static String deleteBySiteSQL() {
		return "DELETE FROM CONTENTATTRIBUTESUMMARY WHERE SITEID = ?";
	}
	
	/**
	 * Checks if an entry for the given attribute summary exists.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	private static boolean attributeSummaryExists(String attributeName, String contentID, String siteID) {
		// Existence is inferred from a null value. A row holding any value, zero included, counts
		// as existing, while a failed query reads as absent.
		if (fetchAttributeValue(attributeName, contentID, siteID) == null) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Fetches the current value of the given attribute summary. Note that if the attribute
	 * does not exist yet it will return null;
	 * 
	 * @param contentID
	 * @param siteID
	 */
	private static Float fetchAttributeValue(String attributeName, String contentID, String siteID) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Float value = null;
		
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(getValueSQL());
			ps.setString(1, attributeName);
			ps.setString(2, siteID);
			ps.setString(3, contentID);
			rs = ps.executeQuery();
			
			if (rs != null) {
				// If several rows match, the last one read wins.
				while(rs.next()) {
					value = rs.getFloat("VALUE");
				}
			}
		} catch (SQLException e) {
			logger.error("Unable to fetch " + attributeName + " CONTENTATTRIBUTESUMMARY value for " + contentID, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				
				TransactionManager.closeStatementAndConnection(ps, conn);
			} catch (SQLException e) {
				logger.error("Unable to close database resources when fetching " + attributeName + " CONTENTATTRIBUTESUMMARY value for " + contentID, e);
			}
		}
		
		return value;
	}
	
	/**
	 * Updates the value of the given attribute summary. Pass in a negative value to decrement.
	 * 
	 * @param incrementValue
	 * @param contentID
	 * @param siteID
	 */
	private static void updateAttributeValue(String attributeName, float incrementValue, String contentID, String siteID) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NSTimestamp lastDateModified = null;
		// These hold the values from the latest read. Each attempt overwrites them when its read
		// returns a row.
		float currentValue = 0;
		int tryCounter = 0;
		boolean updated = false;
		
		// Up to five read-then-write attempts. An attempt succeeds only when the guarded update
		// touched a row, so losing a race to another writer leads to a fresh read and another try.
		while (!updated && tryCounter < 5) {
			tryCounter++;
			
			try {
				conn = IMConnectionPool.getConnection();
				conn.setAutoCommit(false);
				
				// fetch existing value
				ps = conn.prepareStatement(getValueSQL());
				ps.setString(1, attributeName);
				ps.setString(2, siteID);
				ps.setString(3, contentID);
				rs = ps.executeQuery();
				
				if (rs != null) {
					while (rs.next()) {
						currentValue = rs.getFloat("VALUE");
						lastDateModified = new NSTimestamp(rs.getTimestamp("DATEMODIFIED"));
					}
				}
				
				// update row only if it was not modified since it was read
				ps.close();
				ps = conn.prepareStatement(updateValueSQL());
				// The new value is the value read plus the delta, e.g. 3 + (-1) writes 2.
				ps.setFloat(1, (currentValue + incrementValue));
				ps.setTimestamp(2, new NSTimestamp());
				ps.setString(3, attributeName);
				ps.setString(4, siteID);
				ps.setString(5, contentID);
				// This must be the exact timestamp just read, or the guard cannot match.
				ps.setTimestamp(6, lastDateModified);
				
				int numRowsUpdated = ps.executeUpdate();
				
				if (numRowsUpdated > 0) {
					updated = true;
				}
				
				// Commits even when no row matched, closing the transaction before the next
				// attempt opens a new connection.
				conn.commit();
			} catch (SQLException e) {
				logger.error("Unable to update " + attributeName + " CONTENTATTRIBUTESUMMARY for " + contentID, e);
				updated = false;
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
					
					TransactionManager.closeStatementAndConnection(ps, conn);
				} catch (SQLException e) {
					logger.info("Unable to close database resources ", e);
				}
			}
		}
		
		if (!updated) {
			logger.warn("Unable to update " + attributeName + " CONTENTATTRIBUTESUMMARY for " + contentID + " after " + tryCounter + " attempts");
		}
	}
	
	/**
	 * Resets the value of the given attribute summary to 0.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	private static void resetAttributeValue(String attributeName, String contentID, String siteID) {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			
			ps = conn.prepareStatement(resetValueSQL());
			// The reset also refreshes DATEMODIFIED, so a reset row passes the date filter of the
			// fetches below.
			ps.setTimestamp(1, new NSTimestamp());
			ps.setString(2, attributeName);
			ps.setString(3, siteID);
			ps.setString(4, contentID);
			
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			logger.error("Unable to update " + attributeName + " CONTENTATTRIBUTESUMMARY for " + contentID, e);
		} finally {
			TransactionManager.closeStatementAndConnection(ps, conn);
		}
	}
	
	/**
	 * Creates the attribute summary for the given content record. Sets value to 1 by default.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	private static void insertAttribute(String attributeName, String contentID, String siteID) {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(insertRecordSQL());
			
			ps.setString(1, DatabaseContextDelegate.newPrimaryKey());
			ps.setString(2, siteID);
			ps.setString(3, contentID);
			ps.setString(4, attributeName);
			// The row is created by the first increment, so it starts at 1 rather than 0.
			ps.setFloat(5, 1);
			// These are two separate clock reads, so DATEADDED and DATEMODIFIED can differ
			// slightly.
			ps.setTimestamp(6, new NSTimestamp());
			ps.setTimestamp(7, new NSTimestamp());
			
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			logger.error("Unable to insert " + attributeName + " CONTENTATTRIBUTESUMMARY for " + contentID, e);
		} catch (CVIOException e) {
			logger.error("Unable to insert " + attributeName + " CONTENTATTRIBUTESUMMARY for " + contentID, e);
		} finally {
			TransactionManager.closeStatementAndConnection(ps, conn);
		}
	}
	
	/**
	 * Deletes all CONTENTATTRIBUTESUMMARY records for the given site ID.
	 * 
	 * @param siteID
	 */
	public static void  deleteAttributesForSite(String siteID) {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(deleteBySiteSQL());
			ps.setString(1, siteID);
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			logger.error("Unable to delete CONTENTATTRIBUTESUMMARY records for " + siteID, e);
		} finally {
			TransactionManager.closeStatementAndConnection(ps, conn);
		}
	}
	
	/**
	 * Increments the caselink count of the given content record, creating the summary if it
	 * does not exist yet.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	public static void incrementCaselinkCount(String contentID, String siteID) {
		// Creating the row stands in for the first increment.
		if (attributeSummaryExists("CASELINKCOUNT", contentID, siteID)) {
			updateAttributeValue("CASELINKCOUNT", 1, contentID, siteID);
		} else {
			insertAttribute("CASELINKCOUNT", contentID, siteID);
		}
	}
	
	/**
	 * Decrements the caselink count of the given content record.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	public static void decrementCaselinkCount(String contentID, String siteID) {
		// Unlike increment, this never creates a row.
		updateAttributeValue("CASELINKCOUNT", -1, contentID, siteID);
	}
	
	/**
	 * Resets the caselink count of the given content record to 0.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	public static void resetCaselinkCount(String contentID, String siteID) {
		resetAttributeValue("CASELINKCOUNT", contentID, siteID);
	}
	
	/**
	 * Fetches the number of caselinks for the given content record.
	 * 
	 * @param contentID
	 * @param siteID
	 */
	public static int fetchCaselinkCount(String contentID, String siteID) {
		
		Float count = fetchAttributeValue("CASELINKCOUNT", contentID, siteID);
		
		// A missing summary reads as zero links.
		if (count == null) {
			count = 0f;
		}
		
		// The count is stored as a float, and intValue drops any fraction, e.g. 2.7 becomes 2.
		return count.intValue();
	}
	
	/**
	 * Returns a list of channel metadata beans for channels with content records that have
	 * a caselink count summary.
	 */
	public static List<ChannelMetadataBean> fetchChannelsWithContentMetadata(boolean omitFromDate, NSTimestamp date, String siteID) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		List<ChannelMetadataBean> contentMetadata = new ArrayList<ChannelMetadataBean>();
		
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			
			sql.append("SELECT\tcc.REFERENCEKEY, cc.RECORDID ");
			sql.append("FROM\t\tCONTENTCHANNEL cc ");
			sql.append("INNER JOIN CONTENT c ON c.CONTENTCHANNELID = cc.RECORDID ");
			// Joining on ROOTSITEID as well as CONTENTID keeps only summaries recorded under the
			// content's own root site.
			sql.append("INNER JOIN CONTENTATTRIBUTESUMMARY cas ON cas.CONTENTID = c.RECORDID AND cas.SITEID = c.ROOTSITEID ");
			sql.append("WHERE\tcas.ATTRIBUTENAME IN ('CASELINKCOUNT') ");
			sql.append("AND\t\tcas.SITEID = ? ");
			// Placeholder numbering depends on this flag. The date is parameter 2 only when the
			// clause is added, so the same test must guard the setTimestamp below.
			if (!omitFromDate) {
				sql.append("AND\tcas.DATEMODIFIED >= ? ");
			}
			// Yields one row per channel, however many of its content records have a summary.
			sql.append("GROUP BY cc.REFERENCEKEY, cc.RECORDID");
			
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, siteID);
			if (!omitFromDate) {
				ps.setTimestamp(2, date);
			}
			rs = ps.executeQuery();
			
			if (rs != null) {
				while(rs.next()) {
					String refKey = rs.getString("REFERENCEKEY");
					String recordID = rs.getString("RECORDID");
					ChannelMetadataBean channel = new ChannelMetadataBean(refKey, recordID);
					contentMetadata.add(channel);
				}
			}
		} catch (SQLException e) {
			logger.error("Unable to retrieve how many caselinks are tied to this content: ", e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				
				TransactionManager.closeStatementAndConnection(ps, conn);
			} catch (SQLException e) {
				logger.info("Unable to close database resources ", e);
			}
		}
		
		// Empty, never null, when nothing matches or the query fails.
		return contentMetadata;
	}
	
	/**
	 * Returns a list of content metadata beans for content records in the given channel that have
	 * a caselink count summary.
	 * 
	 * @param channelID
	 * @param siteID
	 */
	public static List<ContentMetadataBean> fetchContentMetadata(boolean omitFromDate, NSTimestamp date, String siteID, String channelID) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuilder sql = new StringBuilder();
		List<ContentMetadataBean> contentRecords = new ArrayList<ContentMetadataBean>();
		
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			
			sql.append("SELECT\tc.DOCUMENTID, c.RECORDID, cas.VALUE, cas.DATEMODIFIED ");
			sql.append("FROM\t\tCONTENT c ");
			sql.append("INNER JOIN CONTENTATTRIBUTESUMMARY cas ON cas.CONTENTID = c.RECORDID AND cas.SITEID = c.ROOTSITEID ");
			sql.append("WHERE\tcas.ATTRIBUTENAME = 'CASELINKCOUNT' ");
			sql.append("AND\t\tc.CONTENTCHANNELID = ? ");
			sql.append("AND\t\tcas.SITEID = ? ");
			if (!omitFromDate) {
				sql.append("AND\tcas.DATEMODIFIED >= ?");
			}
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, channelID);
			ps.setString(2, siteID);
			// The date is parameter 3 here, after channel and site, and is bound only when its
			// clause was appended.
			if (!omitFromDate) {
				ps.setTimestamp(3, date);
			}
			rs = ps.executeQuery();
			
			if (rs != null) {
				while(rs.next()) {
					// getInt truncates the stored float count.
					ContentMetadataBean content = new ContentMetadataBean(rs.getString("DOCUMENTID"), rs.getString("RECORDID"), rs.getInt("VALUE"), rs.getTimestamp("DATEMODIFIED"));
					contentRecords.add(content);
				}
			}
		} catch (SQLException e) {
			logger.error("Unable to retrieve how many caselinks are tied to this content: ", e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				
				TransactionManager.closeStatementAndConnection(ps, conn);
			} catch (SQLException e) {
				logger.info("Unable to close database resources ", e);
			}
		}
		
		return contentRecords;
	}
}
