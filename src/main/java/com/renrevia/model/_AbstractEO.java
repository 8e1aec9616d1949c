package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * Root generated entity. recordID exists here only as a key name, with no accessor methods.
 */
public abstract class _AbstractEO extends ERXGenericRecord {
	private static final String ENTITY_NAME = "AbstractEO";
	
  public static String eoEntityName () {
     return ENTITY_NAME;
  }
  
  // NonClass Key definitions for entity recordID
  private static final String RECORD_ID_NONCLASS_KEY = "recordID";
 
  // NonClass Key accesors for entity recordID
  public static String recordIDNonClassKey() { 
    return RECORD_ID_NONCLASS_KEY;
  }

    
}
