package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

/**
 * Generated superclass for "com.renrevia.model.DatedEO"
 */
public abstract class _DatedEO extends com.renrevia.model.AbstractEO {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

  /**
   * date added key
   */
  public static String dateAddedKey() { return DATE_ADDED_KEY; };

  /**
   * date modified key
   */
  public static String dateModifiedKey() { return DATE_MODIFIED_KEY; };

   

  // Attributes
  /**
   * date added property.
   * @return NSTimestamp
   */
  public NSTimestamp dateAdded()  {
    return (NSTimestamp) storedValueForKey("dateAdded");
  }

  /**
   * date added property
   * @param aValue  the value to set
   */
  public void setDateAdded(NSTimestamp aValue)  {
    // Stores the value as given. Nothing in this class fills dateAdded or dateModified
    // automatically, so the caller must set both.
    takeStoredValueForKey(aValue, "dateAdded");
  }
   
  /**
   * date modified property.
   * @return NSTimestamp
   */
  public NSTimestamp dateModified()  {
    // Null until set. Callers that compare timestamps must check for null first.
    return (NSTimestamp) storedValueForKey("dateModified");
  }

  /**
   * date modified property
   * @param aValue  the value to set
   */
  public void setDateModified(NSTimestamp aValue)  {
    takeStoredValueForKey(aValue, "dateModified");
  }
   


  // Class name
  private static final String ENTITY_NAME = "DatedEO";

  // Class attributes
  // date added
  private static final String DATE_ADDED_KEY = "dateAdded";
  // date modified
  private static final String DATE_MODIFIED_KEY = "dateModified";

}
