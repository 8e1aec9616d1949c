package com.renrevia.model.utilities.cache;

import com.renrevia.foundation.database.IMConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

/**
 * TagCache.java
 * <p>
 * This class contains two ConcurrentMaps (RefKey and RecordID), each with TagVO values. If a value is not found when attempting to
 * perform a get from the cache, the missed items are reloaded from the DB, put into the cache, and then put back into the list
 * that is returned from findByReferenceKeys() and findByRecordIDs().
 * 
 */
public class TagCache {
	public static Logger logger = Logger.getLogger(TagCache.class);

	// Column Names
	private static final String RECORDID = "RECORDID";
	private static final String REFERENCEKEY = "REFERENCEKEY";
	private static final String OBJECTID = "OBJECTID";
	private static final String DATEMODIFIED = "DATEMODIFIED";
	private static final String PARENTID = "PARENTID";

	/**
	 * Bound as lookup code first, then site ID. The count queries below take the site ID first and
	 * the lookup code second.
	 */
	private static final String fetchAllSql = "SELECT RECORDID, REFERENCEKEY, OBJECTID, PARENTID, DATEMODIFIED "
			+ "FROM TAG WHERE LOOKUPCODEID=(SELECT RECORDID FROM LOOKUPCODE WHERE SYSTEMVALUE=?) AND OWNERSITEID=?";
	private static final String fetchRecentlyModifiedSql = "SELECT RECORDID, REFERENCEKEY, OBJECTID, PARENTID, DATEMODIFIED "
			+ "FROM TAG WHERE LOOKUPCODEID=(SELECT RECORDID FROM LOOKUPCODE WHERE SYSTEMVALUE=?) AND OWNERSITEID=? AND DATEMODIFIED > ?";
	private static final String getTotalCountSql = "SELECT COUNT(*) FROM TAG WHERE OWNERSITEID = ? AND LOOKUPCODEID=(SELECT RECORDID FROM LOOKUPCODE WHERE SYSTEMVALUE=?)";
	private static final String getRecentlyModifiedCountSql = "SELECT COUNT(*) FROM TAG WHERE OWNERSITEID = ? AND LOOKUPCODEID=(SELECT RECORDID FROM LOOKUPCODE WHERE SYSTEMVALUE=?) AND DATEMODIFIED > ?";

	private String ownerSiteID = null;
	private String tagTypeLookupCode = null;

	// Used for tracking recently updated Tags when calling loadDeltas() and reloadAll().
	private Timestamp latestTagDateModified;
	/**
	 * Guards latestTagDateModified, the highest DATEMODIFIED any fetch has seen. It is null until
	 * a fetch returns a row with a date, and fetchDeltas does a full fetch while it is null.
	 */
	private final Object dateModifiedLock = new Object();

	// Used for keeping track of when Misses Were Last Handled. This is used to prevent calling multiple DB fetches concurrently.
	private long lastTimeMissesHandled = 0;
	/**
	 * A value of 0 means misses have never been handled, so the first miss always reaches the
	 * database.
	 */
	private final Object missesHandledLock = new Object();

	/**
	 * Both maps hold the same TagVO instances. reloadAll may replace both references, so readers
	 * take a reference under synchronized(this).
	 */
	private ConcurrentMap<String, TagVO> refKeyCache = null;
	private ConcurrentMap<String, TagVO> recordIDCache = null;

	private static TagCache userGroupCacheInstance = null;
	private static TagCache categoryCacheInstance = null;

	/**
	 * Construction queries the database: every tag of this type for the site is loaded before the
	 * instance is returned.
	 */
	private TagCache(String ownerSiteID, String tagTypeLookupCode) {
		this.ownerSiteID = ownerSiteID;
		this.tagTypeLookupCode = tagTypeLookupCode;

		refKeyCache = new ConcurrentHashMap<String, TagVO>();
		recordIDCache = new ConcurrentHashMap<String, TagVO>();

		loadAll();
	}

	/**
	 * Each instance is created only while its field is null. Later calls keep the existing caches
	 * even when the key resolves to another site, but they still return the newly fetched site ID.
	 */
	public static String initializeInstances(String repositoryRefKey) {
		String ownerSiteID = fetchSiteIDForRefKey(repositoryRefKey);
		if (userGroupCacheInstance == null)
			userGroupCacheInstance = new TagCache(ownerSiteID, "SECURITYTAG");
		if (categoryCacheInstance == null)
			categoryCacheInstance = new TagCache(ownerSiteID, "subjecttag");
		return ownerSiteID;
	}

	public static TagCache getUserGroupInstance() {
		return userGroupCacheInstance;
	}

	public static TagCache getCategoryInstance() {
		return categoryCacheInstance;
	}

	/**
	 * Used only in log text. The match ignores case, and an unknown code gives "".
	 */
	private String getCacheType() {
		if (this.tagTypeLookupCode.equalsIgnoreCase("SECURITYTAG")) {
			return "User Groups";
		} else if (this.tagTypeLookupCode.equalsIgnoreCase("subjecttag")) {
			return "Categories";
		}
		return "";
	}

	/**
	 * @return the ownerSiteID of this TagCache
	 */
	public String getOwnerSiteID() {
		return ownerSiteID;
	}

	/**
	 * ConcurrentHashMap rejects null keys, so a tag with a null reference key or record ID throws
	 * NullPointerException here. A tag sharing a key with an existing entry replaces it.
	 */
	private void put(TagVO tag) {
		if (tag != null) {
			refKeyCache.put(tag.getReferenceKey(), tag);
			recordIDCache.put(tag.getRecordID(), tag);
			if (logger.isDebugEnabled())
				logger.debug("Adding Tag to " + getCacheType() + " cache: [" + tag + "]");
		}
	}

	private void putAll(List<TagVO> tags) {
		if (tags != null) {
			for (TagVO tag : tags) {
				put(tag);
			}
		}
	}

	/**
	 * This does not modify the list passed in. A new list is returned containing the results. If any of the reference keys are
	 * not found, handleMisses() will be called and the newly found misses will be added to the list that is returned.
	 * 
	 * @param referenceKeys - Potentially null list containing reference key strings that should be Finalized before they are
	 *            passed into this method.
	 * @return A new list containing the TagVOs that were found.
	 */
	public List<TagVO> findByReferenceKeys(List<String> referenceKeys) {
		List<TagVO> tags = new ArrayList<TagVO>();

		if (referenceKeys != null && !referenceKeys.isEmpty()) {

			Map<String, TagVO> localCache = null;

			// Read the RefKeyCache object to prevent leaving the cache in an inconsistent state.
			synchronized (this) {
				// Taking one map reference for the whole loop means a concurrent swap by reloadAll
				// cannot mix old and new maps within a single call.
				localCache = refKeyCache;
			}

			// Get the found elements and put them in the list to return.
			// If the element does not exist in the cache, add them to the list to handle
			List<String> missedRefKeys = new ArrayList<String>();
			for (String referenceKey : referenceKeys) {
				TagVO tag = localCache.get(referenceKey);
				if (tag == null)
					missedRefKeys.add(referenceKey);
				else
					tags.add(tag);
			}

			// If there were missed objects, handle them.
			// Add all handle-able misses to the list that is returned.
			if (!missedRefKeys.isEmpty()) {
				tags.addAll(handleMissesByReferenceKeys(missedRefKeys));
			}
		}

		return tags;
	}

	/**
	 * This does not modify the list passed in. A new list is returned containing the results. If any of the recordIDs are not
	 * found, handleMisses() will be called and the newly found misses will be added to the list that is returned.
	 * 
	 * @param recordIDs - Potentially null list containing recordID strings.
	 * @return A new list containing the TagVOs that were found.
	 */
	public List<TagVO> findByRecordIDs(List<String> recordIDs) {
		List<TagVO> tags = new ArrayList<TagVO>();

		if (recordIDs != null && !recordIDs.isEmpty()) {

			Map<String, TagVO> localCache = null;

			// Read the RecordIDCache object to prevent leaving the cache in an inconsistent state.
			synchronized (this) {
				localCache = recordIDCache;
			}

			// Get the found elements and put them in the list to return
			// If the element does not exist in the cache, add them to the list to handle
			List<String> missedRecordIDs = new ArrayList<String>();
			for (String recordID : recordIDs) {
				TagVO tag = localCache.get(recordID);
				if (tag == null)
					missedRecordIDs.add(recordID);
				else
					tags.add(tag);
			}

			// If there were missed objects, handle them.
			// Add all handle-able misses to the list that is returned.
			if (!missedRecordIDs.isEmpty()) {
				tags.addAll(handleMissesByRecordIDs(missedRecordIDs));
			}
		}

		return tags;
	}

	/**
	 * This method fetches the latest changes from the DB and checks if any of the missed objects were found and will return these
	 * objects in a new list. Found keys are removed from the list passed in.
	 * 
	 * @param referenceKeys - A subset of the keys passed in from the findByReferenceKeys method.
	 * @return The list of TagVOs that were missed and were found in the DB.
	 */
	private List<TagVO> handleMissesByReferenceKeys(List<String> referenceKeys) {
		List<TagVO> foundMisses = new ArrayList<TagVO>();

		if (referenceKeys != null && !referenceKeys.isEmpty()) {
			// If a fetchDeltas was called in the last 30 seconds, then don't bother and batch all of the misses.
			synchronized (missesHandledLock) {
				// The timestamp is set before the fetch, so concurrent callers inside the window
				// also get nothing. For example, a miss at 0 s fetches, one at 10 s returns empty,
				// and one at 31 s fetches again.
				if (lastTimeMissesHandled != 0 && (System.currentTimeMillis() - lastTimeMissesHandled < 30000))
					return foundMisses;
				else
					lastTimeMissesHandled = System.currentTimeMillis();
			}

			// Every delta goes into the cache, including tags nobody asked for.
			List<TagVO> deltasFromDB = fetchDeltas();

			for (TagVO tag : deltasFromDB) {
				// Add the newly found Tag from the DB to the cache
				put(tag);
				// If this new tag was even on the misses list, then add it to the list to return.
				if (referenceKeys.remove(tag.getReferenceKey())) {
					foundMisses.add(tag);
				}
			}

			if (logger.isDebugEnabled()) {
				// Check the latest TagDateModified value.
				Timestamp localTagDateModified = null;
				synchronized (dateModifiedLock) {
					localTagDateModified = this.latestTagDateModified;
				}

				logger.debug("Handling " + this.getCacheType() + " Miss: loaded " + deltasFromDB.size()
						+ " deltas from the DB, latestTagDateModified = "
						+ (localTagDateModified == null ? null : localTagDateModified.getTime()));
			}

			// If there were still misses afterwards, then display an error.
			if (!referenceKeys.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String refKey : referenceKeys) {
					sb.append(refKey);
					sb.append(", ");
				}
				// Remove the last ", "
				sb.setLength(sb.length() - 2);
				logger.error("Handling " + this.getCacheType()
						+ " Miss: the following reference keys were not found: [" + sb.toString() + "]");
			}
		}

		return foundMisses;
	}

	/**
	 * This method fetches the latest changes from the DB and checks if any of the missed objects were found and will return these
	 * objects in a new list. Found IDs are removed from the list passed in.
	 * 
	 * @param recordIDs - A subset of the keys passed in from the findByRecordIDs method.
	 * @return The list of TagVOs that were missed and were found in the DB.
	 */
	private List<TagVO> handleMissesByRecordIDs(List<String> recordIDs) {
		List<TagVO> foundMisses = new ArrayList<TagVO>();

		if (recordIDs != null && !recordIDs.isEmpty()) {
			// If a fetchDeltas was called in the last 30 seconds, then don't bother and batch all of the misses.
			synchronized (missesHandledLock) {
				if (lastTimeMissesHandled != 0 && (System.currentTimeMillis() - lastTimeMissesHandled < 30000))
					return foundMisses;
				else
					lastTimeMissesHandled = System.currentTimeMillis();
			}

			List<TagVO> deltasFromDB = fetchDeltas();

			for (TagVO tag : deltasFromDB) {
				// Add the newly found Tag from the DB to the cache
				put(tag);
				// If this new tag was even on the misses list, then add it to the list to return.
				if (recordIDs.remove(tag.getRecordID())) {
					foundMisses.add(tag);
				}
			}

			if (logger.isDebugEnabled()) {
				// Check the latest TagDateModified value.
				Timestamp localTagDateModified = null;
				synchronized (dateModifiedLock) {
					localTagDateModified = this.latestTagDateModified;
				}

				logger.debug("Handling " + this.getCacheType() + " Miss: loaded " + deltasFromDB.size()
						+ " deltas from the DB, latestTagDateModified = "
						+ (localTagDateModified == null ? null : localTagDateModified.getTime()));
			}

			// If there were still misses afterwards, then display an error.
			if (!recordIDs.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String recordID : recordIDs) {
					sb.append(recordID);
					sb.append(", ");
				}
				// Remove the last ", "
				sb.setLength(sb.length() - 2);
				// Same wording as the reference-key variant, naming record IDs instead.
				logger.error("Handling " + this.getCacheType() + " Miss: the following recordIDs were not found: ["
						+ sb.toString() + "]");
			}
		}

		return foundMisses;
	}

	/**
	 * This method loads all tags from the DB
	 */
	public void loadAll() {
		List<TagVO> allTags = fetchAll();
		putAll(allTags);
		if (logger.isDebugEnabled()) {
			// Check the latest TagDateModified value.
			Timestamp localTagDateModified = null;
			synchronized (dateModifiedLock) {
				localTagDateModified = this.latestTagDateModified;
			}

			logger.debug("Load All: Loaded " + allTags.size() + " " + this.getCacheType()
					+ " from the DB, latestTagDateModified = "
					+ (localTagDateModified == null ? null : localTagDateModified.getTime()));
		}
	}

	/**
	 * This method loads the Tags that changed from the DB since the last time fetchDeltas was called.
	 */
	public void loadDeltas() {
		List<TagVO> deltas = fetchDeltas();
		putAll(deltas);
		if (logger.isDebugEnabled()) {
			// Check the latest TagDateModified value.
			Timestamp localTagDateModified = null;
			synchronized (dateModifiedLock) {
				localTagDateModified = this.latestTagDateModified;
			}

			logger.debug("Load Deltas: Loaded " + deltas.size() + " " + this.getCacheType()
					+ " from the DB, latestTagDateModified = "
					+ (localTagDateModified == null ? null : localTagDateModified.getTime()));
		}

	}

	/**
	 * This is used to reload the cache atomically rather than clearing and adding to the cache
	 * 
	 * This is based on 3 cases • Case 1: The number of records in the DB is less than the number in the cache • Case 2: The number
	 * of records in the DB is equal to the number in the cache and there are updates • Case 3: The number of tags in the DB is
	 * more than the number in the cache
	 */
	public void reloadAll() {
		ConcurrentMap<String, TagVO> localRefKeyCache = new ConcurrentHashMap<String, TagVO>();
		ConcurrentMap<String, TagVO> localRecordIDCache = new ConcurrentHashMap<String, TagVO>();

		Timestamp localLatestTagDateModified = null;

		int totalCount = 0;
		int totalModifiedCount = 0;

		Connection connection = null;
		PreparedStatement statementTotalCount = null;
		PreparedStatement statementModifiedCount = null;

		ResultSet rs = null;

		// Check the latest TagDateModified value.
		synchronized (dateModifiedLock) {
			localLatestTagDateModified = latestTagDateModified;
		}

		try {
			connection = IMConnectionPool.getConnection();
			connection.setAutoCommit(false);

			statementTotalCount = connection.prepareStatement(getTotalCountSql);
			statementTotalCount.setString(1, this.ownerSiteID);
			statementTotalCount.setString(2, this.tagTypeLookupCode);

			rs = statementTotalCount.executeQuery();

			if (rs.next()) {
				totalCount = rs.getInt(1);
			}

			// The finally block closes these again, which JDBC treats as a no-op on an already
			// closed object.
			closeResources(rs, statementTotalCount, null);
			// Reset the ResultSet for reuse only

			statementModifiedCount = connection.prepareStatement(getRecentlyModifiedCountSql);
			statementModifiedCount.setString(1, this.ownerSiteID);
			statementModifiedCount.setString(2, this.tagTypeLookupCode);
			statementModifiedCount.setTimestamp(3, localLatestTagDateModified);

			rs = statementModifiedCount.executeQuery();

			if (rs.next()) {
				totalModifiedCount = rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error(e, e);
		} finally {
			// Release the result set and statementTotalCount
			closeResources(rs, statementTotalCount, null);
			// Release the other result set and the statementModifedCount
			closeResources(null, statementModifiedCount, connection);
		}

		boolean ripAndReplace = false;

		List<TagVO> tagsToAdd = null;

		/*
		 * Case 1: The number of records in the DB is less than the one in the cache Calculate the difference between the counts If the difference is less than
		 * 0, then do a complete reload which requires a rip and replace
		 */
		int difference = totalCount - refKeyCache.size();
		if (difference < 0) {
			ripAndReplace = true;
			tagsToAdd = fetchAll();
		}

		/*
		 * Case 2: The number of records in the DB is equal to the number in the cache. Check the number of records that have been updated and if that's
		 * greater than 0, then do a complete reload with a rip and replace.
		 */
		else if ((difference == 0) && (totalModifiedCount > 0)) {
			ripAndReplace = true;
			tagsToAdd = fetchAll();
		}

		/*
		 * Case 3: The number of tags in the DB is more than the number in the cache
		 */
		else if (difference > 0) {
			// Case 3a: If the difference is equal to the totalModifiedCount, then do a RefreshDeltas()
			if (difference == totalModifiedCount) {
				tagsToAdd = fetchDeltas();
			} else {
				// Case 3b: If the totalModifiedCount differs from the difference then we need to do a complete reload
				ripAndReplace = true;
				tagsToAdd = fetchAll();
			}
		}

		// An empty fetch result changes nothing, so a failed or empty query never replaces the
		// cached maps.
		if (tagsToAdd != null && !tagsToAdd.isEmpty()) {
			for (TagVO tag : tagsToAdd) {
				localRefKeyCache.put(tag.getReferenceKey(), tag);
				localRecordIDCache.put(tag.getRecordID(), tag);
			}

			if (ripAndReplace) {
				if (logger.isDebugEnabled())
					logger.debug("Reload All " + this.getCacheType() + ": Ripping and Replacing cache.");
				// Replace the cache elements with the new cache
				synchronized (this) {
					this.refKeyCache = localRefKeyCache;
					this.recordIDCache = localRecordIDCache;
				}
			} else {
				if (logger.isDebugEnabled())
					logger.debug("Reload All " + this.getCacheType() + ": Not Ripping and Replacing cache.");
				// Do not do a RnR - just add the recently added/updated elements to the cache.
				this.refKeyCache.putAll(localRefKeyCache);
				this.recordIDCache.putAll(localRecordIDCache);
			}

			if (logger.isDebugEnabled()) {
				// Check the latest TagDateModified value.
				Timestamp localTagDateModified = null;
				synchronized (dateModifiedLock) {
					localTagDateModified = this.latestTagDateModified;
				}

				logger.debug("Reload All " + this.getCacheType() + ": Loaded " + tagsToAdd.size() + " "
						+ this.getCacheType() + " from the DB, latestTagDateModified = "
						+ (localTagDateModified == null ? null : localTagDateModified.getTime()));
			}
		}
	}

	/**
	 * @return a list of all TagVOs loaded from the TAG table in the DB
	 */
	private List<TagVO> fetchAll() {
		List<Object> bindings = new ArrayList<Object>();
		bindings.add(this.tagTypeLookupCode);
		bindings.add(this.ownerSiteID);
		List<TagVO> allTags = fetchTagsAndSetLatestDateModified(fetchAllSql, bindings);

		return allTags;
	}

	/**
	 * @return a list of all TagVOs loaded from the TAG table in the DB that were modified since the last call to fetchDeltas
	 */
	private List<TagVO> fetchDeltas() {
		// Check the latest Date modified data and retrieve those values
		Timestamp localLatestTagDateModified = null;
		synchronized (dateModifiedLock) {
			localLatestTagDateModified = this.latestTagDateModified;
		}

		List<Object> bindings = new ArrayList<Object>();
		bindings.add(this.tagTypeLookupCode);
		bindings.add(this.ownerSiteID);

		List<TagVO> modifiedTags = null;
		// If there were no previous calls to this method, just go and re-Fetch Everything
		if (localLatestTagDateModified != null) {
			bindings.add(localLatestTagDateModified);
			modifiedTags = fetchTagsAndSetLatestDateModified(fetchRecentlyModifiedSql, bindings);
		} else {
			modifiedTags = fetchTagsAndSetLatestDateModified(fetchAllSql, bindings);
		}

		return modifiedTags;
	}

	/**
	 * This executes the statement and returns a populated list of Tag Value objects.
	 * 
	 * @param sql the query to execute
	 * @param bindings the String and Timestamp values bound to the query parameters in order
	 * @return the TagVOs that were fetched
	 */
	private List<TagVO> fetchTagsAndSetLatestDateModified(String sql, List<Object> bindings) {
		Timestamp localLatestTagDateModifiedOrig = null;
		Timestamp localLatestTagDateModifiedCurrent = null;

		// Read the dateModified in case it changed somewhere along the line
		synchronized (dateModifiedLock) {
			localLatestTagDateModifiedOrig = latestTagDateModified;
		}

		localLatestTagDateModifiedCurrent = localLatestTagDateModifiedOrig;

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		List<TagVO> tagsFetched = new ArrayList<TagVO>();

		try {
			connection = IMConnectionPool.getConnection();
			connection.setAutoCommit(false);
			statement = connection.prepareStatement(sql);

			// JDBC parameters start at 1. Only String and Timestamp values are bound, and any
			// other type leaves its parameter unset.
			if (bindings != null && !bindings.isEmpty()) {
				for (int i = 0; i < bindings.size(); i++) {
					Object binding = bindings.get(i);
					if (binding instanceof String)
						statement.setString(i + 1, (String) binding);
					else if (binding instanceof Timestamp)
						statement.setTimestamp(i + 1, (Timestamp) binding);
				}
			}

			rs = statement.executeQuery();

			while (rs.next()) {
				Timestamp candidate = rs.getTimestamp(DATEMODIFIED);

				// Read the candidate and see if you can capture the return value from this fetch
				if (localLatestTagDateModifiedCurrent == null
						|| (candidate != null && candidate.after(localLatestTagDateModifiedCurrent))) {
					localLatestTagDateModifiedCurrent = candidate;
				}
				tagsFetched.add(new TagVO(rs.getString(RECORDID), rs.getString(REFERENCEKEY), rs
						.getString(OBJECTID), rs.getString(PARENTID), candidate));
			}
		} catch (SQLException e) {
			logger.error(e, e);
			tagsFetched.clear();
			localLatestTagDateModifiedCurrent = localLatestTagDateModifiedOrig;
		} finally {
			closeResources(rs, statement, connection);
		}

		// Set the latest Timestamp for Fetching Deltas next Use the scratch value
		// Update the global value
		synchronized (dateModifiedLock) {
			// The shared mark is written only if it is unset, still the same object read at the
			// start, or earlier than this result. This keeps a slower concurrent fetch from moving
			// it backwards.
			if (this.latestTagDateModified == null
					|| localLatestTagDateModifiedOrig == this.latestTagDateModified
					|| (localLatestTagDateModifiedCurrent != null
							&& localLatestTagDateModifiedCurrent.after(this.latestTagDateModified))) {
				this.latestTagDateModified = localLatestTagDateModifiedCurrent;
			}
		}

		return tagsFetched;
	}

	/**
	 * Gets the Owner Site ID for the Repository Ref Key that is passed in
	 * 
	 * @param referenceKey the reference key of the repository
	 * @return the site record ID, or null if none was found
	 */
	public static String fetchSiteIDForRefKey(String referenceKey) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		String siteID = null;
		try {
			connection = IMConnectionPool.getConnection();
			connection.setAutoCommit(false);

			StringBuilder sb = new StringBuilder("SELECT " + RECORDID + " FROM SITE ");
			sb.append("WHERE PARENTID IS NULL AND REFERENCEKEY=?");
			statement = connection.prepareStatement(sb.toString());
			statement.setString(1, referenceKey);

			rs = statement.executeQuery();

			if (rs.next()) {
				siteID = rs.getString(RECORDID);
			}
		} catch (SQLException e) {
			logger.error(e, e);
			throw new IllegalStateException("Unable to fetch the site for reference key " + referenceKey, e);
		} finally {
			closeResources(rs, statement, connection);
		}
		return siteID;
	}

	/**
	 * Helper Function to close the resource sets and connections; null arguments are skipped
	 */
	public static void closeResources(ResultSet rs, Statement statement, Connection connection) {
		// Closes in result set, statement, connection order. Each failure is logged and does not
		// stop the remaining closes.
		if (rs != null)
			try {
				rs.close();
			} catch (SQLException e) {
				logger.error(e, e);
			}
		if (statement != null)
			try {
				statement.close();
			} catch (SQLException e) {
				logger.error(e, e);
			}
		if (connection != null)
			try {
				connection.close();
			} catch (SQLException e) {
				logger.error(e, e);
			}
	}
}
