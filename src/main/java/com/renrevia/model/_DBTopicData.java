/*
 * Holds the body text of a topic in its own DBTopicData record, extending ERXGenericRecord
 * directly. The body is read and written by key through storedValueForKey and
 * takeStoredValueForKey, and the key strings are exposed through static methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _DBTopicData extends  ERXGenericRecord {
  private static final String ENTITY_NAME = "DBTopicData";

  // Attribute Keys
  private static final String BODY_KEY = "body";
  // Relationship Keys
  private static final String RECORD_ID_NONCLASS_KEY = "recordID";

  //Attributes
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String bodyKey() {
    return BODY_KEY;
  }
  //Relationships

  public static String recordIDNonClassKey() {
    // A foreign-key attribute name, exposed only as a key string. No relationship accessor exists
    // in this class.
    return RECORD_ID_NONCLASS_KEY;
  }

    public String body() {
    return (String) storedValueForKey(BODY_KEY);
  }

  
  public void setBody(String aValue) {
    takeStoredValueForKey(aValue, BODY_KEY);
  }

  
}
