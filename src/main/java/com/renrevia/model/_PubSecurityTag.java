/*
 * Typed access for the PubSecurityTag entity: a record linking one ContentTextPub to one Tag
 * through two to-one relationships. Both are read and written by key-value coding, and static
 * methods return the keys plus two attribute names that have no accessors.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * Model Object Super Class for PubSecurityTag entity.
 */
public abstract class _PubSecurityTag extends ERXGenericRecord {

   private static final String ENTITY_NAME = "PubSecurityTag";
   /**
    * The key is all lower case, "contenttextpub", and the accessors are named the same way, so key
    * paths must match this spelling.
    */
   private static final String CONTENTTEXTPUB_KEY = "contenttextpub";
   private static final String TAG_KEY = "tag";

   /**
    * Only these names are exposed; neither attribute is read or written by this class.
    */
   private static final String PUB_ID_NONCLASS_KEY = "pubID";
   private static final String TAG_ID_NONCLASS_KEY = "tagID";

   public static String eoEntityName() {
      return ENTITY_NAME;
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
      return (ContentTextPub)storedValueForKey(CONTENTTEXTPUB_KEY);
   }

   /**
    * Sets only this record's reference; nothing in this method updates the ContentTextPub side.
    */
   public void setContenttextpub(ContentTextPub value) {
      takeStoredValueForKey(value, CONTENTTEXTPUB_KEY);
   }

   public Tag tag() {
      return (Tag)storedValueForKey(TAG_KEY);
   }

   public void setTag(Tag value) {
      takeStoredValueForKey(value, TAG_KEY);
   }


}
