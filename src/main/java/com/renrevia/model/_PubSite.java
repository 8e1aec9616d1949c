/*
 * Maps the PubSite entity as an enterprise record that joins one ContentTextPub to one Site. Each
 * accessor reads or writes through the record's stored values under a fixed key string. The key
 * constants, the static key getters and the accessors must therefore all use the same text.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _PubSite extends ERXGenericRecord {
  private static final String ENTITY_NAME = "PubSite";

  private static final String CONTENTTEXTPUB_KEY = "contenttextpub";
  private static final String SITE_KEY = "site";

  /**
   * These names have no accessor in this class. Only their text is exposed, through the static
   * getters below.
   */
  private static final String PUB_ID_NONCLASS_KEY = "pubID";
  private static final String SITE_ID_NONCLASS_KEY = "siteID";

  public _PubSite() {
  }

  public static String eoEntityName() {
    return "PubSite";
  }

  public static String contenttextpubKey() {
    return CONTENTTEXTPUB_KEY;
  }

  public static String siteKey() {
    return SITE_KEY;
  }

  public static String pubIDNonClassKey() {
    return PUB_ID_NONCLASS_KEY;
  }

  public static String siteIDNonClassKey() {
    return SITE_ID_NONCLASS_KEY;
  }

  public ContentTextPub contenttextpub() {
    return (ContentTextPub) storedValueForKey(CONTENTTEXTPUB_KEY);
  }

  public void setContenttextpub(ContentTextPub value) {
    takeStoredValueForKey(value, CONTENTTEXTPUB_KEY);
  }

  public Site site() {
    return (Site) storedValueForKey(SITE_KEY);
  }

  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }

}
