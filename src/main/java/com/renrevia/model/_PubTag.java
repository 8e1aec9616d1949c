/*
 * Maps the PubTag entity as an enterprise record that links one ContentTextPub to one Tag.
 * Accessors read and write stored values by key, so each key constant must keep the same text as
 * the matching model attribute or relationship.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _PubTag extends ERXGenericRecord {
  private static final String ENTITY_NAME = "PubTag";

  private static final String CONTENTTEXTPUB_KEY = "contenttextpub";
  private static final String TAG_KEY = "tag";

  /**
   * These names have no accessor here. Code that needs them gets the text from the static getters.
   */
  private static final String PUB_ID_NONCLASS_KEY = "pubID";
  private static final String TAG_ID_NONCLASS_KEY = "tagID";

  public _PubTag() {
  }

  public static String eoEntityName() {
    return "PubTag";
  }

  public static String contenttextpubKey() {
    return CONTENTTEXTPUB_KEY;
  }

  public static String tagKey() {
    return TAG_KEY;
  }

  public static String pubIDNonClassKey() {
    return PUB_ID_NONCLASS_KEY;
  }

  public static String tagIDNonClassKey() {
    return TAG_ID_NONCLASS_KEY;
  }

  public ContentTextPub contenttextpub() {
    return (ContentTextPub) storedValueForKey(CONTENTTEXTPUB_KEY);
  }

  public void setContenttextpub(ContentTextPub value) {
    takeStoredValueForKey(value, CONTENTTEXTPUB_KEY);
  }

  public Tag tag() {
    return (Tag) storedValueForKey(TAG_KEY);
  }

  public void setTag(Tag value) {
    takeStoredValueForKey(value, TAG_KEY);
  }

}
