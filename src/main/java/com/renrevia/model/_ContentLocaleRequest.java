package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

	/**
	 * Abstract base for the ContentLocaleRequest entity. Every accessor reads or writes through
	 * the stored-value methods, so each key string below must match the model's attribute or
	 * relationship name exactly. A mismatch is only caught at run time.
	 */
	public abstract class _ContentLocaleRequest
	extends DatedEO
{
	
	private static final String ENTITY_NAME = "ContentLocaleRequest";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String ACTIVE_REQUEST_KEY = "activeRequest";
	/**
	 * dateTranslated is held as an NSTimestamp. The getter returns null when nothing has been
	 * stored.
	 */
	private static final String DATE_TRANSLATED_KEY = "dateTranslated";
	/**
	 * Versions are split into separate major and minor numbers, for both the request and the
	 * translation. Comparing two versions needs both parts, with major compared first.
	 */
	private static final String REQUEST_MAJOR_VERSION_KEY = "requestMajorVersion";
	private static final String REQUEST_MINOR_VERSION_KEY = "requestMinorVersion";
	private static final String TRANSLATED_MAJOR_VERSION_KEY = "translatedMajorVersion";
	private static final String TRANSLATED_MINOR_VERSION_KEY = "translatedMinorVersion";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String CONTENT_KEY = "content";
	private static final String LOCALE_KEY = "locale";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	/**
	 * These non-class keys are only published as key strings. No getter or setter in this class
	 * reads or writes them.
	 */
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String activeRequestKey()
	{
	    return ACTIVE_REQUEST_KEY;
	}

	public static String dateTranslatedKey()
	{
	    return DATE_TRANSLATED_KEY;
	}

	public static String requestMajorVersionKey()
	{
	    return REQUEST_MAJOR_VERSION_KEY;
	}

	public static String requestMinorVersionKey()
	{
	    return REQUEST_MINOR_VERSION_KEY;
	}

	public static String translatedMajorVersionKey()
	{
	    return TRANSLATED_MAJOR_VERSION_KEY;
	}

	public static String translatedMinorVersionKey()
	{
	    return TRANSLATED_MINOR_VERSION_KEY;
	}

	public static String contentKey()
	{
	    return CONTENT_KEY;
	}

	public static String localeKey()
	{
	    return LOCALE_KEY;
	}

	public static String localeIDNonClassKey()
	{
	    return LOCALE_ID_NONCLASS_KEY;
	}

	public static String contentIDNonClassKey()
	{
	    return CONTENT_ID_NONCLASS_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	/**
	 * Accessor for the activeRequest field
	 */
	public String activeRequest() {
	    // activeRequest is stored as a String, not a Boolean, so callers must compare text. The
	    // getter returns null when unset.
	    return (String)storedValueForKey(ACTIVE_REQUEST_KEY);
	}

	/**
	 * Setter for the activeRequest field
	 */
	public void setActiveRequest(String aValue) {
	    takeStoredValueForKey(aValue,ACTIVE_REQUEST_KEY);
	}
	 		
	/**
	 * Accessor for the dateTranslated field
	 */
	public NSTimestamp dateTranslated() {
	    return (NSTimestamp)storedValueForKey(DATE_TRANSLATED_KEY);
	}

	/**
	 * Setter for the dateTranslated field
	 */
	public void setDateTranslated(NSTimestamp aValue) {
	    takeStoredValueForKey(aValue,DATE_TRANSLATED_KEY);
	}
	 		
	/**
	 * Accessor for the requestMajorVersion field
	 */
	public Number requestMajorVersion() {
	    // The stored value may be any Number subclass. Read it with intValue() or a similar method
	    // rather than casting to one class, and check for null first.
	    return (Number)storedValueForKey(REQUEST_MAJOR_VERSION_KEY);
	}

	/**
	 * Setter for the requestMajorVersion field
	 */
	public void setRequestMajorVersion(Number aValue) {
	    takeStoredValueForKey(aValue,REQUEST_MAJOR_VERSION_KEY);
	}
	 		
	/**
	 * Accessor for the requestMinorVersion field
	 */
	public Number requestMinorVersion() {
	    return (Number)storedValueForKey(REQUEST_MINOR_VERSION_KEY);
	}

	/**
	 * Setter for the requestMinorVersion field
	 */
	public void setRequestMinorVersion(Number aValue) {
	    takeStoredValueForKey(aValue,REQUEST_MINOR_VERSION_KEY);
	}
	 		
	/**
	 * Accessor for the translatedMajorVersion field
	 */
	public Number translatedMajorVersion() {
	    return (Number)storedValueForKey(TRANSLATED_MAJOR_VERSION_KEY);
	}

	/**
	 * Setter for the translatedMajorVersion field
	 */
	public void setTranslatedMajorVersion(Number aValue) {
	    takeStoredValueForKey(aValue,TRANSLATED_MAJOR_VERSION_KEY);
	}
	 		
	/**
	 * Accessor for the translatedMinorVersion field
	 */
	public Number translatedMinorVersion() {
	    return (Number)storedValueForKey(TRANSLATED_MINOR_VERSION_KEY);
	}

	/**
	 * Setter for the translatedMinorVersion field
	 */
	public void setTranslatedMinorVersion(Number aValue) {
	    takeStoredValueForKey(aValue,TRANSLATED_MINOR_VERSION_KEY);
	}
	 	
	
	/**
	 * Accessor for the content field
	 */
	public Content content() {
	    return (Content)storedValueForKey(CONTENT_KEY);
	}

	/**
	 * Setter for the content field
	 */
	public void setContent(Content value) {
	    // Passing null clears the relationship. This call sets only this object's side and does
	    // not update the inverse.
	    takeStoredValueForKey(value,CONTENT_KEY);
	}	 	
	
	/**
	 * Accessor for the locale field
	 */
	public Locale locale() {
	    return (Locale)storedValueForKey(LOCALE_KEY);
	}

	/**
	 * Setter for the locale field
	 */
	public void setLocale(Locale value) {
	    takeStoredValueForKey(value,LOCALE_KEY);
	}	 	
}
