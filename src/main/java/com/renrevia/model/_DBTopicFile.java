/*
 * Abstract record for a file attached to a topic, holding the file's name, size, MD5 hash string
 * and a to-one link to a DBTopic. Each getter reads the value stored under its key and casts it.
 * Each setter first logs the old and new values when debug logging is on, then writes through
 * takeStoredValueForKey.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

@SuppressWarnings("all")
public abstract class _DBTopicFile extends com.renrevia.model.DatedEO {
	/**
	 * Public entity name string; no method here returns it, so callers read the constant directly.
	 */
	public static final String ENTITY_NAME = "DBTopicFile";
	
	// Attribute Keys
	public static final String DATE_ADDED_KEY = "dateAdded";
	public static final String DATE_MODIFIED_KEY = "dateModified";
	public static final String FILENAME_KEY = "filename";
	public static final String FILESIZE_KEY = "filesize";
	public static final String MD5_HASH_KEY = "md5Hash";
	  // Relationship Keys
	public static final String D_B_TOPIC_KEY = "dBTopic";
	  /**
	   * One logger shared by all instances, used only for the debug traces in the setters.
	   */
	  private static Logger LOG = Logger.getLogger(_DBTopicFile.class);

  // Attributes
  public String filename() {
    // The accessors spell their keys as string literals rather than using the constants above, so
    // renaming a key means editing both places.
    return (String) storedValueForKey("filename");
  }

  public void setFilename(String value) {
    // The guard skips building the message when debug is off; inside, filename() still returns the
    // old value because the write comes after.
    if (_DBTopicFile.LOG.isDebugEnabled()) {
      _DBTopicFile.LOG.debug( "updating filename from " + filename() + " to " + value);
    }
    takeStoredValueForKey(value, "filename");
  }

  public Long filesize() {
    return (Long) storedValueForKey("filesize");
  }

  public void setFilesize(Long value) {
    if (_DBTopicFile.LOG.isDebugEnabled()) {
      _DBTopicFile.LOG.debug( "updating filesize from " + filesize() + " to " + value);
    }
    takeStoredValueForKey(value, "filesize");
  }

  public String md5Hash() {
    return (String) storedValueForKey("md5Hash");
  }

  public void setMd5Hash(String value) {
    if (_DBTopicFile.LOG.isDebugEnabled()) {
      _DBTopicFile.LOG.debug( "updating md5Hash from " + md5Hash() + " to " + value);
    }
    takeStoredValueForKey(value, "md5Hash");
  }

  // Relationships
  public com.renrevia.model.DBTopic dBTopic() {
    return (com.renrevia.model.DBTopic)storedValueForKey("dBTopic");
  }

  public void setDBTopic(com.renrevia.model.DBTopic value) {
    if (_DBTopicFile.LOG.isDebugEnabled()) {
      _DBTopicFile.LOG.debug("updating dBTopic from " + dBTopic() + " to " + value);
    }
    takeStoredValueForKey(value, "dBTopic");
  }

}
