/*
 * Links two Content objects as a master and a related entry through Wonder's ERXGenericRecord
 * key-value storage, with one getter and one setter per to-one key and static methods that return
 * the key strings. These records are the elements that _Content keeps in masterContentList and
 * relatedContentList.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _ContentAssociation extends ERXGenericRecord {

	// Static Keys
	private static final String ENTITY_NAME = "ContentAssociation";

	private static final String MASTER_CONTENT_KEY = "masterContent";
	private static final String RELATED_CONTENT_KEY = "relatedContent";
	
	/**
	 * These ID keys have no accessors here; they are only returned as strings by the static
	 * methods below.
	 */
	private static final String RELATED_CONTENT_ID_NONCLASS_KEY = "relatedContentID";
	private static final String MASTER_CONTENT_ID_NONCLASS_KEY = "masterContentID";

	/*************************************/
	/* Static methods for to Access Keys */
	/*************************************/
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String masterContentKey() {
		return MASTER_CONTENT_KEY;
	}

	public static String relatedContentKey() {
		return RELATED_CONTENT_KEY;
	}
	
	public static String relatedContentIDNonClassKey(){
		return RELATED_CONTENT_ID_NONCLASS_KEY;
	}
	
	public static String masterContentIDNonClassKey(){
		return MASTER_CONTENT_ID_NONCLASS_KEY;
	}

	/********************************/
	/* Class Attribute Encapsulation */
	/********************************/
	public Content masterContent() {
		return (Content) storedValueForKey(MASTER_CONTENT_KEY);
	}
	
	public void setMasterContent(Content value) {
		// Sets only the masterContent key on this record. The method makes no call to add the
		// record to that content's association lists.
		takeStoredValueForKey(value, MASTER_CONTENT_KEY);
	}
	
	public Content relatedContent() {
		return (Content) storedValueForKey(RELATED_CONTENT_KEY);
	}
	
	public void setRelatedContent(Content value) {
		takeStoredValueForKey(value, RELATED_CONTENT_KEY);
	}

}
