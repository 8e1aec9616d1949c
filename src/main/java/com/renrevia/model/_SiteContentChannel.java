/*
 * Records one pairing of a ContentChannel with a Site. It has a to-one getter and setter for each
 * side, both read and written by key through ERXGenericRecord.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SiteContentChannel extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SiteContentChannel";

  // Relationship Keys
  private static final String CONTENT_CHANNEL_KEY = "contentChannel";
  private static final String SITE_KEY = "site";
  // Non-Class Property Keys 
  private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
  /**
   * contentChannelID and siteID are offered only as names, and no accessor here reads either one.
   */
  private static final String SITE_ID_NONCLASS_KEY = "siteID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String contentChannelKey() {
    return CONTENT_CHANNEL_KEY;
  }

  public static String siteKey() {
    return SITE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String contentChannelIDNonClassKey() {
    return CONTENT_CHANNEL_ID_NONCLASS_KEY;
  }

  public static String siteIDNonClassKey() {
    return SITE_ID_NONCLASS_KEY;
  }


  public ContentChannel contentChannel() {
    // A null value passes through the cast, and a stored value that is not a ContentChannel makes
    // the cast throw ClassCastException.
    return (ContentChannel)storedValueForKey(CONTENT_CHANNEL_KEY);
  }
  public void setContentChannel(ContentChannel value) {
    takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
  }
  public Site site() {
    return (Site)storedValueForKey(SITE_KEY);
  }
  public void setSite(Site value) {
    // Sets only the site key, leaving contentChannel as it was.
    takeStoredValueForKey(value, SITE_KEY);
  }
}
