/*
 * Adds a typed site getter and setter, read and written by key, to a locale resource record built
 * on AbstractLocaleResource.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _SiteResource extends AbstractLocaleResource {
  private static final String ENTITY_NAME = "SiteResource";

  // Relationship Keys
  private static final String LOCALE_KEY = "locale";
  private static final String SITE_KEY = "site";
  // Non-Class Property Keys 
  private static final String SITE_ID_NONCLASS_KEY = "siteID";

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


  public Site site() {
    // A null value passes through the cast, and a stored non-Site makes the cast throw. localeKey
    // has no accessor pair in this class.
    return (Site)storedValueForKey(SITE_KEY);
  }
  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }
}
