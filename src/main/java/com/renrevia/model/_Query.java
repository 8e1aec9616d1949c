/*
 * Defines the Query entity record: a string reference key and XML body, to-one links to a content
 * channel, an owner Site and two LookupCode values for match type and query type, plus to-many
 * lists of Content and of QueryResource entries. Each getter casts the value stored under its key
 * constant, and each setter stores under the same key. A key text that drifts from the model
 * therefore breaks reads and writes. The static key getters let other code build key paths without
 * repeating the strings.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _Query extends AbstractResourceOwner {
  private static final String ENTITY_NAME = "Query";

  private static final String REFERENCE_KEY_KEY = "referenceKey";
  private static final String XML_KEY = "xml";
  private static final String CONTENT_CHANNEL_KEY = "contentChannel";
  private static final String CONTENT_LIST_KEY = "contentList";
  private static final String MATCH_TYPE_KEY = "matchType";
  private static final String OWNER_SITE_KEY = "ownerSite";
  private static final String QUERY_RESOURCES_KEY = "queryResources";
  private static final String QUERY_TYPE_KEY = "queryType";

  /**
   * These names have no accessor in this class. They are exposed only as text, through the getters
   * below.
   */
  private static final String QUERY_TYPE_CODE_NONCLASS_KEY = "queryTypeCode";
  private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
  private static final String MATCH_TYPE_CODE_NONCLASS_KEY = "matchTypeCode";
  private static final String SITE_ID_NONCLASS_KEY = "siteID";

  public _Query() {
  }

  /**
   * Returns a literal that matches ENTITY_NAME, so both must change together if the entity is
   * renamed.
   */
  public static String eoEntityName() {
    return "Query";
  }

  public static String referenceKeyKey() {
    return REFERENCE_KEY_KEY;
  }

  public static String xmlKey() {
    return XML_KEY;
  }

  public static String contentChannelKey() {
    return CONTENT_CHANNEL_KEY;
  }

  public static String contentListKey() {
    return CONTENT_LIST_KEY;
  }

  public static String matchTypeKey() {
    return MATCH_TYPE_KEY;
  }

  public static String ownerSiteKey() {
    return OWNER_SITE_KEY;
  }

  public static String queryResourcesKey() {
    return QUERY_RESOURCES_KEY;
  }

  public static String queryTypeKey() {
    return QUERY_TYPE_KEY;
  }

  public static String queryTypeCodeNonClassKey() {
    return QUERY_TYPE_CODE_NONCLASS_KEY;
  }

  public static String contentChannelIDNonClassKey() {
    return CONTENT_CHANNEL_ID_NONCLASS_KEY;
  }

  public static String matchTypeCodeNonClassKey() {
    return MATCH_TYPE_CODE_NONCLASS_KEY;
  }

  public static String siteIDNonClassKey() {
    return SITE_ID_NONCLASS_KEY;
  }

  // Attributes
  public String referenceKey() {
    return (String) storedValueForKey(REFERENCE_KEY_KEY);
  }

  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
  }

  public String xml() {
    return (String) storedValueForKey(XML_KEY);
  }

  public void setXml(String aValue) {
    takeStoredValueForKey(aValue, XML_KEY);
  }

  public ContentChannel contentChannel() {
    return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
  }

  public void setContentChannel(ContentChannel value) {
    takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
  }

  public LookupCode matchType() {
    return (LookupCode) storedValueForKey(MATCH_TYPE_KEY);
  }

  public void setMatchType(LookupCode value) {
    takeStoredValueForKey(value, MATCH_TYPE_KEY);
  }

  public Site ownerSite() {
    return (Site) storedValueForKey(OWNER_SITE_KEY);
  }

  public void setOwnerSite(Site value) {
    takeStoredValueForKey(value, OWNER_SITE_KEY);
  }

  public LookupCode queryType() {
    return (LookupCode) storedValueForKey(QUERY_TYPE_KEY);
  }

  public void setQueryType(LookupCode value) {
    takeStoredValueForKey(value, QUERY_TYPE_KEY);
  }

  /**
   * Returns the to-many content relationship as an untyped NSArray. Callers cast each element; the
   * add and remove helpers below only accept Content.
   */
  public NSArray contentList() {
    return (NSArray) storedValueForKey(CONTENT_LIST_KEY);
  }

  public void setContentList(NSArray aValue) {
    takeStoredValueForKey(aValue, CONTENT_LIST_KEY);
  }

  /**
   * Adds one Content to the list property by key instead of replacing the whole array through
   * setContentList.
   */
  public void addToContentList(Content object) {
    includeObjectIntoPropertyWithKey(object, CONTENT_LIST_KEY);
  }

  public void removeFromContentList(Content object) {
    excludeObjectFromPropertyWithKey(object, CONTENT_LIST_KEY);
  }

  public NSArray queryResources() {
    return (NSArray) storedValueForKey(QUERY_RESOURCES_KEY);
  }

  public void setQueryResources(NSArray aValue) {
    takeStoredValueForKey(aValue, QUERY_RESOURCES_KEY);
  }

  /**
   * Like the content helpers, this edits the queryResources property one element at a time, while
   * setQueryResources replaces the whole array.
   */
  public void addToQueryResources(QueryResource object) {
    includeObjectIntoPropertyWithKey(object, QUERY_RESOURCES_KEY);
  }

  public void removeFromQueryResources(QueryResource object) {
    excludeObjectFromPropertyWithKey(object, QUERY_RESOURCES_KEY);
  }

}
