/*
 * Records and reads per-user visits to content items in the CONTENTUSERVISIT table, writing
 * through plain JDBC on pooled connections. addUserVisit checks its arguments, then either loops
 * over the locales of the content's latest texts or handles a single locale. addUserVisitForLocale
 * looks up any existing row with getContentVisitBean, then inserts a new row or refreshes the old
 * one, and commits while holding a lock keyed by user, content and locale.
 * jdbcVisitForContentAndLocaleAndUser runs the same lookup on its own connection, while
 * objectsForContent and objectsForUser fetch enterprise objects through qualifiers.
 */
package com.renrevia.model;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.DatabaseContextDelegate;
import com.renrevia.model.utilities.ContentUserVisitBean;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ContentUserVisit extends _ContentUserVisit {
	/**
	 * Matches one content/locale/user triple; getContentVisitBean reads only the first row
	 * returned.
	 */
	private static final String SQL_VISIT_FOR_CONTENT_USER_AND_LOCAL = "SELECT * FROM CONTENTUSERVISIT WHERE CONTENTID=? AND LOCALEID=? AND USERID=?";
	/**
	 * The nine placeholders are filled positionally in addUserVisitForLocale, so column order here
	 * must match those setString/setTimestamp indexes.
	 */
	private static final String SQL_CREATE_VISIT = "INSERT INTO CONTENTUSERVISIT (RECORDID, DATEADDED, DATEMODIFIED, CONTENTCHANNELID, CONTENTID, IPADDRESS, LOCALEID, USERID, USERNAME ) " +
			"VALUES (?,?,?,?,?,?,?,?,?)";
	/**
	 * Only the modification date and IP address change on a repeat visit; DATEADDED keeps the time
	 * of the first visit.
	 */
	private static final String SQL_UPDATE_VISIT = "UPDATE CONTENTUSERVISIT SET DATEMODIFIED = ?, IPADDRESS = ? WHERE RECORDID = ?";
	public static Logger logger = Logger.getLogger(ContentUserVisit.class);
	/**
	 * Static and shared by every thread, so equal user/content/locale keys map to one stored
	 * string that serves as a lock.
	 */
	private static SynchronizedKeyMap _syncKeyMap = new SynchronizedKeyMap();

	/**
	 * Uses the default LinkedHashMap constructor, so entries are kept in insertion order and the
	 * oldest inserted key is evicted first, not the least recently used one.
	 */
	private static class SynchronizedKeyMap extends LinkedHashMap<String, String> {
		private static final int MAX_MAP_SIZE = 1000;

		/**
		 * LinkedHashMap calls this after each put; when the 1001st key arrives it returns true and
		 * the eldest entry is dropped, capping the map at 1000 entries.
		 */
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return (size() > MAX_MAP_SIZE);
		}

		/**
		 * Synchronized so two threads asking for the same new key cannot both insert; the first
		 * caller's string is stored and every later caller gets that same instance back.
		 */
		public synchronized String getOrCreate(String key) {
			String rv = get(key);
			if (rv == null) {
				put(key, key);
				rv = key;
			}
			return rv;
		}
	}
	
	@Override
	public void prepareForDeletion() throws CVException {
		
	}

	/**
	 * Every argument is null-checked before any database work, even locale, which the
	 * viewedAnyLocale branch ignores.
	 */
	public static void addUserVisit(Content content, Locale locale, UserInformation user, String IPAddress, boolean viewedAnyLocale) {
		if (content == null) {
			throw new IllegalArgumentException("content parameter is not allowed to be null");
		}
		if (locale == null) {
			throw new IllegalArgumentException("locale parameter is not allowed to be null");
		}
		if (user == null) {
			throw new IllegalArgumentException("user parameter is not allowed to be null");
		}
		if (IPAddress == null) {
			throw new IllegalArgumentException("IPAddress parameter is not allowed to be null");
		}

		if (viewedAnyLocale) {
			addUserVisitForAllLocale(content, user, IPAddress);
		} else {
			addUserVisitForLocale(content, locale, user, IPAddress);
		}
	}

	/**
	 * A CVDatabaseException while reading the content texts is logged and not rethrown. Each
	 * locale goes through addUserVisitForLocale with its own connection and transaction, so a
	 * failure for one locale does not undo visits already committed for earlier ones.
	 */
	public static void addUserVisitForAllLocale(Content content, UserInformation user, String IPAddress) {
		  try { 
			  NSArray contentForAllLocale = content.latestContentTextForAllLocales();			  
			  int contentCount = contentForAllLocale.count();
			  for (int i = 0; i < contentCount; i++ ) {
				  // Each element of the returned array is cast to ContentText; its locale drives
				  // one visit row.
				  Locale contentLocale = ((ContentText)contentForAllLocale.objectAtIndex(i)).locale();
				  addUserVisitForLocale(content, contentLocale, user, IPAddress);  
			  }
		  } catch (CVDatabaseException e) {
			  logger.error("Error getting content for all locales:" + e, e);
		  }
	}

	/**
	 * Upsert in one transaction: read the existing row, then insert or update, then commit. Any
	 * exception is logged and triggers a rollback rather than reaching the caller, and the
	 * statement and connection are always handed to TransactionManager in the finally block.
	 */
	public static void addUserVisitForLocale(Content content, Locale locale, UserInformation user, String IPAddress) {
		Connection conn = null;
		PreparedStatement ps = null;
		long start = System.currentTimeMillis();

		if (logger.isDebugEnabled()) {
			logger.debug("Adding User VISIT");
		}

		try {
			conn = IMConnectionPool.getConnection();
			// With autocommit off, the insert or update stays pending until the explicit commit,
			// which lets the catch block roll it back.
			conn.setAutoCommit(false);

			// Synchronize at the user/content/locale level..
			String synchronizedMapKey = _syncKeyMap.getOrCreate(user.guid() + ":" + content.guid() + ":" + locale.guid()).intern();
			// The lock spans both the lookup and the write, so two threads in this JVM with the
			// same key cannot both see no row and insert twice. Interning makes equal key strings
			// share one monitor, even after the map has evicted an entry.
			synchronized(synchronizedMapKey) {
				// The lookup runs on the same connection as the write, inside the same
				// transaction.
				ContentUserVisitBean visit = getContentVisitBean(conn, content.guid(), locale, user);
				if (visit == null) {
					if (logger.isDebugEnabled()) {
						logger.debug("User visit not found. Creating new User Visit record");
					}
					// One timestamp feeds both DATEADDED and DATEMODIFIED, so a new row starts
					// with equal dates.
					NSTimestamp today = new NSTimestamp();
					ps = conn.prepareStatement(SQL_CREATE_VISIT);
					// The record id is a freshly generated primary key, not derived from the
					// triple.
					ps.setString(1, DatabaseContextDelegate.newPrimaryKey());
					ps.setTimestamp(2, today);
					ps.setTimestamp(3, today);
					ps.setString(4, content.contentChannel().guid());
					ps.setString(5, content.guid());
					ps.setString(6, IPAddress);
					ps.setString(7, locale.guid());
					ps.setString(8, user.guid());
					ps.setString(9, user.fullName());
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("User Visit found. Updating existing User Visit record");
					}
					ps = conn.prepareStatement(SQL_UPDATE_VISIT);
					ps.setTimestamp(1, new NSTimestamp());
					ps.setString(2, IPAddress);
					ps.setString(3, visit.getRecordID());
				}
				ps.executeUpdate();
				// Committing inside the lock means a thread waiting on the same key reads the
				// committed row and takes the update branch.
				conn.commit();
			}
			
			if (logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				logger.debug("Done adding User Visit. Took: " + (end-start) + "ms");
			}
		} catch (Exception e) {
			// This also catches unchecked exceptions, such as the IllegalArgumentException from
			// getContentVisitBean.
			logger.error(e, e);
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException rollBackException) {
				logger.error("Problem rolling back transaction", rollBackException);
			}
		} finally {
			// ps is still null if the failure happened before a statement was prepared.
			TransactionManager.closeStatementAndConnection(ps, conn);
		}
	}

	private static final String DATEMODIFIED_DB_KEY = "DATEMODIFIED";
	private static final String DATEADDED_DB_KEY = "DATEADDED";
	private static final String USERNAME_DB_KEY = "USERNAME";
	private static final String USERID_DB_KEY = "USERID";
	private static final String LOCALEID_DB_KEY = "LOCALEID";
	private static final String IPADDRESS_DB_KEY = "IPADDRESS";
	private static final String CONTENTCHANNELID_DB_KEY = "CONTENTCHANNELID";
	private static final String CONTENTID_DB_KEY = "CONTENTID";
	private static final String RECORDID_DB_KEY = "RECORDID";
	/**
	 * Uses the caller's connection and closes only its own ResultSet and statement. It returns
	 * null when no row matches, and null arguments throw IllegalArgumentException before any query
	 * runs.
	 */
	private static ContentUserVisitBean getContentVisitBean(Connection conn, String contentid, Locale locale, UserInformation user) 
			throws SQLException {
		if (contentid == null) {
			throw new IllegalArgumentException("contentid parameter is not allowed to be null");
		}
		if (locale == null) {
			throw new IllegalArgumentException("locale parameter is not allowed to be null");
		}
		if (user == null) {
			throw new IllegalArgumentException("user parameter is not allowed to be null");
		}
		
		
		ContentUserVisitBean visit = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(SQL_VISIT_FOR_CONTENT_USER_AND_LOCAL);
			ps.setString(1, contentid);
			ps.setString(2, locale.guid());
			ps.setString(3, user.guid());
			rs = ps.executeQuery();
	
			// Only one row is mapped; if more match, the rest are ignored.
			if (rs != null && rs.next()) {
				visit = new ContentUserVisitBean();				
				visit.setRecordID(rs.getString(RECORDID_DB_KEY));
            	visit.setContentID(rs.getString(CONTENTID_DB_KEY));
            	visit.setContentChannelID(rs.getString(CONTENTCHANNELID_DB_KEY));
            	visit.setIpAddress(rs.getString(IPADDRESS_DB_KEY));
            	visit.setLocaleID(rs.getString(LOCALEID_DB_KEY));
            	visit.setUserID(rs.getString(USERID_DB_KEY));
            	visit.setUserName(rs.getString(USERNAME_DB_KEY));
            	visit.setDateAdded(rs.getTimestamp(DATEADDED_DB_KEY));
            	visit.setDateModified(rs.getTimestamp(DATEMODIFIED_DB_KEY));
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.error("Error closing ResultSet", e);
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					logger.error("Error closing PreparedStatement", e);
				}
			}
		}
		return visit;
	}
	
	/**
	 * Borrows a pooled connection for a single read and always closes it. An SQLException is
	 * wrapped in CVDatabaseException, so callers see only that type.
	 */
	public static ContentUserVisitBean jdbcVisitForContentAndLocaleAndUser(String contentid, Locale locale, UserInformation user) throws CVDatabaseException {
		if (logger.isDebugEnabled()) {
			logger.debug(String.format("jdbcVisitForContentAndLocaleAndUser called for contentid [%s] locale [%s] user [%s]", contentid, locale.guid(), user.login()));
		}
		
		long start = System.currentTimeMillis();
		
		ContentUserVisitBean bean = null;
		Connection connection = null;
		try {
			connection = IMConnectionPool.getConnection();
			bean = getContentVisitBean(connection, contentid, locale, user);
		} catch (SQLException e) {
			throw new CVDatabaseException(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					logger.error("Error closing Connection", e);
				}
			}
		}
		
		long end = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("jdbcVisitForContentAndLocaleAndUser took: " + (end-start) + "ms");
		}
		
		return bean;
	}
	
	/**
	 * Returns a list of ContentUserVisit objects for the specified content.
	 */
	protected static NSArray objectsForContent(Content content) {
		// Stays null if building the qualifier or fetching throws, because the exception is logged
		// instead of rethrown.
		NSArray results = null;
		try {
			NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
			args.addObject(equalsQualifier(contentIDKey(),content.guid()));
			EOQualifier qualifier = new EOAndQualifier(args);		
			// The fetch runs in the content's own editing context, so the results belong to that
			// context.
			results = fetchWithQualifier(content.editingContext(), eoEntityName(), qualifier);
		} catch (Exception e) {
			logger.error(e, e);
		}
		
		return results;
	}

	/**
	 * Returns a list of ContentUserVisit objects for the specified user.
	 */
	protected static NSArray objectsForUser(UserInformation user) {
		// Stays null on any exception, which is logged but not rethrown.
		NSArray results = null;
		try {
			NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
			args.addObject(equalsQualifier(userIDKey(),user.guid()));
			EOQualifier qualifier = new EOAndQualifier(args);		
			// Results are fetched into the user's editing context.
			results = fetchWithQualifier(user.editingContext(), eoEntityName(), qualifier);
		} catch (Exception e) {
			logger.error(e, e);
		}
		
		return results;		
	}
}
