/*
 * Holds three to-one links: a ContentBatchRequest, a Locale and a UserInformation stored under the
 * owner key. Getters cast what storedValueForKey returns, and setters pass values straight to
 * takeStoredValueForKey, inherited via DatedEO. The static methods return the property keys and
 * three ID keys that have no accessors here.
 */
package com.renrevia.model;

public abstract class _ContentBatchLocaleOwner extends DatedEO {

	// Static Keys
	private static final String ENTITY_NAME = "ContentBatchLocaleOwner";
	
	private static final String BATCH_REQUEST_KEY = "batchRequest";
	private static final String LOCALE_KEY = "locale";
	private static final String OWNER_KEY = "owner";
	
	private static final String OWNER_ID_NONCLASS_KEY = "ownerID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String REQUEST_ID_NONCLASS_KEY = "requestID";
	
	/*************************************/
	/* Static methods for to Access Keys */
	/*************************************/
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	
	public static String batchRequestKey(){
		return BATCH_REQUEST_KEY;
	}
	
	public static String localeKey(){
		return LOCALE_KEY;
	}
	
	public static String ownerKey(){
		return OWNER_KEY;
	}
	
	public static String ownerIDNonClassKey(){
		return OWNER_ID_NONCLASS_KEY;
	}
	
	public static String localeIDNonClassKey(){
		return LOCALE_ID_NONCLASS_KEY;
	}
	
	public static String requestIDNonClassKey(){
		return REQUEST_ID_NONCLASS_KEY;
	}

	/********************************/
	/* Class Attribute Encapsulation */
	/********************************/
	public ContentBatchRequest batchRequest(){
		return (ContentBatchRequest) storedValueForKey(BATCH_REQUEST_KEY);
	}
	
	public void setBatchRequest(ContentBatchRequest value){
		takeStoredValueForKey(value, BATCH_REQUEST_KEY);
	}
	
	public Locale locale(){
		return (Locale) storedValueForKey(LOCALE_KEY);
	}
	
	public void setLocale(Locale value){
		takeStoredValueForKey(value, LOCALE_KEY);
	}
	
	public UserInformation owner(){
		// The owner is typed as UserInformation, so a stored value of any other class fails this
		// cast.
		return (UserInformation) storedValueForKey(OWNER_KEY);
	}
	
	public void setOwner(UserInformation value){
		// No check here stops two records for one request and locale from naming different owners,
		// or the same owner twice.
		takeStoredValueForKey(value, OWNER_KEY);
	}
}
