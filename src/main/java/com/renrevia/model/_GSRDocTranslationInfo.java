/*
 * Abstract translation-info record holding the basedOnVersionInRequestStr string and a to-one
 * ContentLocaleRequest. Both are read and written through stored-value key-value coding.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public abstract class _GSRDocTranslationInfo extends AbstractEO {
	
	private static Logger logger = Logger.getLogger(_GSRDocTranslationInfo.class);

	public static final String ENTITY_NAME = "GSRDocTranslationInfo";
	
	/**
	 * Unlike the other bases, the key names here are public constants used directly, with no
	 * static getter methods.
	 */
	public static final String BASED_ON_VERSION_IN_REQUEST_STR_KEY = "basedOnVersionInRequestStr";
	public static final String CONTENT_LOCALE_REQUEST_KEY = "contentLocaleRequest";
	
	/**
	 * Returns the raw stored String; nothing here interprets it as a version.
	 */
	public String basedOnVersionInRequestStr() {
        return (String)storedValueForKey(BASED_ON_VERSION_IN_REQUEST_STR_KEY);
    }
	
    public void setBasedOnVersionInRequestStr(String value) {
        takeStoredValueForKey(value, BASED_ON_VERSION_IN_REQUEST_STR_KEY);
    }
	
	public ContentLocaleRequest contentLocaleRequest() {
        return (ContentLocaleRequest)storedValueForKey(CONTENT_LOCALE_REQUEST_KEY);
    }
	
    public void setContentLocaleRequest(ContentLocaleRequest value) {
        takeStoredValueForKey(value, CONTENT_LOCALE_REQUEST_KEY);
    }
	

}
