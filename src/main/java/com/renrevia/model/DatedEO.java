/*
 * Base class for entities that carry creation and modification timestamps, which are set
 * automatically during EOF validation before insert and update.
 */
package com.renrevia.model;

import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSTimestamp;

public abstract class DatedEO extends _DatedEO {

  private static final String DATE_ADDED_KEY = "dateAdded";
  private static final String DATE_MODIFIED_KEY = "dateModified";

  /**
   * Stays true until the first insert validation stamps dateAdded.
   */
  public boolean isNew() {
    return (dateAdded()==null);

  }

  public static String dateModifiedKey() {
    return DATE_MODIFIED_KEY;
  }

  public static String dateAddedKey() {
    return DATE_ADDED_KEY;
  }

  public static EOKeyValueQualifier dateModifiedQualifier(NSTimestamp value) {
    return new EOKeyValueQualifier(dateModifiedKey(), EOQualifier.QualifierOperatorEqual, value);
  }


  public void validateForInsert(){
    // The timestamps are set first, so the superclass validation runs with both dates present.
    _validateForInsert();
    super.validateForInsert();
  }

  protected void _validateForInsert( ){
    setDateAdded( new NSTimestamp() );
    setDateModified( new NSTimestamp() );
    
  }


  public void validateForUpdate() {
    // dateModified is left alone when nothing changed, so a save that changes nothing keeps the
    // old time.
    if (hasObjectChanged()) {
      setDateModified( new NSTimestamp() );
    }
    super.validateForUpdate();
  }



  public static EOKeyValueQualifier dateAddedQualifier(NSTimestamp value) {
    return new EOKeyValueQualifier(dateAddedKey(), EOQualifier.QualifierOperatorEqual, value);
  }

}
