/*
 * Describes a file record attached to a message: its filename, size, MD5 hash and a link to its
 * DBMessage. Unlike the other entity classes alongside it, its keys are public constants, and each
 * setter logs the old and new value at debug level before storing. The date-added and
 * date-modified keys have constants but no accessors in this class.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public abstract class _DBMessageFile extends com.renrevia.model.DatedEO {
	
	public static final String ENTITY_NAME = "DBMessageFile";
	
	// attributes
	public static final String DATE_ADDED_KEY = "dateAdded";
	public static final String DATE_MODIFIED_KEY = "dateModified";
	public static final String FILENAME_KEY = "filename";
	public static final String FILESIZE_KEY = "filesize";
	public static final String MD5_HASH_KEY = "md5Hash";
	// relationships
	public static final String D_B_MESSAGE_KEY = "dBMessage";

	/**
	 * A single static logger keyed to this class, shared by every instance and subclass.
	 */
	private static Logger LOG = Logger.getLogger(_DBMessageFile.class);

	public String filename() {
		return (String) storedValueForKey(FILENAME_KEY);
	}
	/**
	 * Sets the filename attribute value.
	 * @param value The new value for attribute 'filename'
	 */
	public void setFilename(String value) {
    	// The isDebugEnabled check skips building the message, including the extra getter call,
    	// when debug logging is off.
    	if (_DBMessageFile.LOG.isDebugEnabled()) {
    		// The getter runs before takeStoredValueForKey, so the log shows the old value, for
    		// example "updating filename from a.txt to b.txt".
    		_DBMessageFile.LOG.debug( "updating filename from " + filename() + " to " + value);
    	}
    	takeStoredValueForKey(value, _DBMessageFile.FILENAME_KEY);
	}

	public Long filesize() {
		// The cast requires the stored value to be a Long; any other Number type throws
		// ClassCastException.
		return (Long) storedValueForKey(FILESIZE_KEY);
	}
	/**
	 * Sets the filesize attribute value.
	 * @param value The new value for attribute 'filesize'
	 */
	public void setFilesize(Long value) {
    	if (_DBMessageFile.LOG.isDebugEnabled()) {
    		_DBMessageFile.LOG.debug( "updating filesize from " + filesize() + " to " + value);
    	}
    	takeStoredValueForKey(value, _DBMessageFile.FILESIZE_KEY);
	}

	public String md5Hash() {
		return (String) storedValueForKey(MD5_HASH_KEY);
	}
	/**
	 * Sets the md5Hash attribute value.
	 * @param value The new value for attribute 'md5Hash'
	 */
	public void setMd5Hash(String value) {
    	if (_DBMessageFile.LOG.isDebugEnabled()) {
    		_DBMessageFile.LOG.debug( "updating md5Hash from " + md5Hash() + " to " + value);
    	}
    	takeStoredValueForKey(value, _DBMessageFile.MD5_HASH_KEY);
	}

	public DBMessage dBMessage() {
		return (DBMessage) storedValueForKey(D_B_MESSAGE_KEY);
	}
	public void setDBMessage(DBMessage value) {
    	if (_DBMessageFile.LOG.isDebugEnabled()) {
    		// The concatenation calls toString on both the old and the new related message
    		// objects.
    		_DBMessageFile.LOG.debug( "updating dBMessage from " + dBMessage() + " to " + value);
    	}
    	takeStoredValueForKey(value, _DBMessageFile.D_B_MESSAGE_KEY);
	}
    
}
