/*
 * Adds a key for schemaForXMLContent and a typed site getter and setter, read and written by key,
 * to an XMLProperty record.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _SiteProperty extends XMLProperty {
  private static final String ENTITY_NAME = "SiteProperty";

  // Attribute Keys
  private static final String SCHEMA_FOR_XML_CONTENT_KEY = "schemaForXMLContent";
  // Relationship Keys
  private static final String SITE_KEY = "site";
  // Non-Class Property Keys 
  private static final String SITE_ID_NONCLASS_KEY = "siteID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  /**
   * Only the name is offered. No accessor for schemaForXMLContent is declared in this class.
   */
  public static String schemaForXMLContentKey() {
    return SCHEMA_FOR_XML_CONTENT_KEY;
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
    // A null value passes through the cast, and a stored non-Site makes the cast throw
    // ClassCastException.
    return (Site)storedValueForKey(SITE_KEY);
  }
  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }
}
