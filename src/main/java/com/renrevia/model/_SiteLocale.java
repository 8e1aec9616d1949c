/*
 * Records one pairing of a Locale with a Site. It exposes a typed to-one getter and setter for
 * each side, read and written by key through ERXGenericRecord.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SiteLocale extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SiteLocale";

  // Relationship Keys
  private static final String LOCALE_KEY = "locale";
  private static final String SITE_KEY = "site";
  // Non-Class Property Keys 
  private static final String SITE_ID_NONCLASS_KEY = "siteID";
  /**
   * siteID and localeID are offered only as names, without accessors.
   */
  private static final String LOCALE_ID_NONCLASS_KEY = "localeID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String siteKey() {
    return SITE_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String siteIDNonClassKey() {
    return SITE_ID_NONCLASS_KEY;
  }

  public static String localeIDNonClassKey() {
    return LOCALE_ID_NONCLASS_KEY;
  }


  public Locale locale() {
    // With no import of java.util.Locale, Locale here resolves to the class of that name in this
    // package. A stored value of another type makes the cast throw.
    return (Locale)storedValueForKey(LOCALE_KEY);
  }
  public void setLocale(Locale value) {
    takeStoredValueForKey(value, LOCALE_KEY);
  }
  public Site site() {
    return (Site)storedValueForKey(SITE_KEY);
  }
  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }
}
