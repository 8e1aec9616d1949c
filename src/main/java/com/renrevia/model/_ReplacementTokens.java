/*
 * Defines the ReplacementTokens record. It is a dated record naming one token by tokenName, with
 * who last modified it, string localeID and siteID attributes, a to-one Locale, a to-one Site
 * under the sites key, and a to-many list of LocalizedTokens. Getters cast the stored value for
 * their key and setters store under that key, so each constant must match the model. The string ID
 * attributes and the Locale and Site relationships are set through separate accessors, and nothing
 * here keeps them consistent with each other.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _ReplacementTokens extends DatedEO {
  private static final String ENTITY_NAME = "ReplacementTokens";

  private static final String LAST_MODIFIED_BY_KEY = "lastModifiedBy";
  private static final String LOCALE_ID_KEY = "localeID";
  private static final String SITE_ID_KEY = "siteID";
  private static final String TOKEN_NAME_KEY = "tokenName";

  private static final String LOCALE_KEY = "locale";
  private static final String LOCALIZED_TOKENS_KEY = "localizedTokens";
  private static final String SITES_KEY = "sites";

  public _ReplacementTokens() {
  }

  public static String eoEntityName() {
    return "ReplacementTokens";
  }

  public static String lastModifiedByKey() {
    return LAST_MODIFIED_BY_KEY;
  }

  public static String localeIDKey() {
    return LOCALE_ID_KEY;
  }

  public static String siteIDKey() {
    return SITE_ID_KEY;
  }

  public static String tokenNameKey() {
    return TOKEN_NAME_KEY;
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String localizedTokensKey() {
    return LOCALIZED_TOKENS_KEY;
  }

  public static String sitesKey() {
    return SITES_KEY;
  }

  // Attributes
  public String lastModifiedBy() {
    return (String) storedValueForKey(LAST_MODIFIED_BY_KEY);
  }

  public void setLastModifiedBy(String aValue) {
    takeStoredValueForKey(aValue, LAST_MODIFIED_BY_KEY);
  }

  public String localeID() {
    return (String) storedValueForKey(LOCALE_ID_KEY);
  }

  public void setLocaleID(String aValue) {
    takeStoredValueForKey(aValue, LOCALE_ID_KEY);
  }

  public String siteID() {
    return (String) storedValueForKey(SITE_ID_KEY);
  }

  public void setSiteID(String aValue) {
    takeStoredValueForKey(aValue, SITE_ID_KEY);
  }

  public String tokenName() {
    return (String) storedValueForKey(TOKEN_NAME_KEY);
  }

  public void setTokenName(String aValue) {
    takeStoredValueForKey(aValue, TOKEN_NAME_KEY);
  }

  public Locale locale() {
    return (Locale) storedValueForKey(LOCALE_KEY);
  }

  public void setLocale(Locale value) {
    takeStoredValueForKey(value, LOCALE_KEY);
  }

  /**
   * The sites key holds one Site, as the cast shows, not a collection.
   */
  public Site sites() {
    return (Site) storedValueForKey(SITES_KEY);
  }

  public void setSites(Site value) {
    takeStoredValueForKey(value, SITES_KEY);
  }

  /**
   * Returns the to-many LocalizedTokens relationship as an untyped NSArray. Use the add and remove
   * helpers to change one element, or setLocalizedTokens to replace the whole array.
   */
  public NSArray localizedTokens() {
    return (NSArray) storedValueForKey(LOCALIZED_TOKENS_KEY);
  }

  public void setLocalizedTokens(NSArray aValue) {
    takeStoredValueForKey(aValue, LOCALIZED_TOKENS_KEY);
  }

  public void addToLocalizedTokens(LocalizedTokens object) {
    includeObjectIntoPropertyWithKey(object, LOCALIZED_TOKENS_KEY);
  }

  public void removeFromLocalizedTokens(LocalizedTokens object) {
    excludeObjectFromPropertyWithKey(object, LOCALIZED_TOKENS_KEY);
  }

}
