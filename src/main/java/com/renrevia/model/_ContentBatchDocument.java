/*
 * Ties one ContentBatchRequest to a Content, a ContentText and a Locale, plus a completed flag
 * held as a String. Every accessor passes its key to storedValueForKey or takeStoredValueForKey,
 * inherited via DatedEO, and the getters cast the result. The static methods return the same keys;
 * the four ID keys have no accessors at all. Nothing in this class checks that the content text
 * belongs to the content or that the locale matches either of them.
 */
package com.renrevia.model;

public abstract class _ContentBatchDocument extends DatedEO {

	// Static Keys
	private static final String ENTITY_NAME = "ContentBatchDocument";

	private static final String COMPLETED_KEY = "completed";
	private static final String BATCH_REQUEST_KEY ="batchRequest";
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String LOCALE_KEY = "locale";
	
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	private static final String REQUEST_ID_NONCLASS_KEY = "requestID";
	
	/*************************************/
	/* Static methods for to Access Keys */
	/*************************************/
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	
	public static String completedKey(){
		return COMPLETED_KEY;
	}
	
	public static String batchRequestKey(){
		return BATCH_REQUEST_KEY;
	}
	
	public static String contentKey(){
		return CONTENT_KEY;
	}
	
	public static String contentTextKey(){
		return CONTENT_TEXT_KEY;
	}
	
	public static String localeKey(){
		return LOCALE_KEY;
	}
	
	public static String localeIDNonClassKey(){
		return LOCALE_ID_NONCLASS_KEY;
	}
	
	public static String contentTextIDNonClassKey(){
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}
	
	public static String contentIDNonClassKey(){
		return CONTENT_ID_NONCLASS_KEY;
	}
	
	public static String requestIDNonClassKey(){
		return REQUEST_ID_NONCLASS_KEY;
	}

	/********************************/
	/* Class Attribute Encapsulation */
	/********************************/
	public String completed(){
		// completed is a String rather than a boolean, and this class never sets or reads it on
		// its own, so its values come entirely from callers.
		return (String) storedValueForKey(COMPLETED_KEY);
	}
	
	public void setCompleted(String aValue){
		takeStoredValueForKey(aValue, COMPLETED_KEY);
	}
	
	public ContentBatchRequest batchRequest(){
		// Uses the same key string, batchRequest, as _ContentBatchLocaleOwner, so one key path
		// reaches the request from either entity.
		return (ContentBatchRequest) storedValueForKey(BATCH_REQUEST_KEY);
	}
	
	public void setBatchRequest(ContentBatchRequest value){
		takeStoredValueForKey(value, BATCH_REQUEST_KEY);
	}
	
	public Content content(){
		return (Content) storedValueForKey(CONTENT_KEY);
	}
	
	public void setContent(Content value){
		takeStoredValueForKey(value, CONTENT_KEY);
	}
	
	public ContentText contentText(){
		return (ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}
	
	public void setContentText(ContentText value){
		// Stores the ContentText reference as given; the method does not compare it with the
		// content or the locale set on this record.
		takeStoredValueForKey(value, CONTENT_TEXT_KEY);
	}
	
	public Locale locale(){
		return (Locale) storedValueForKey(LOCALE_KEY);
	}
	
	public void setLocale(Locale value){
		takeStoredValueForKey(value, LOCALE_KEY);
	}
}
