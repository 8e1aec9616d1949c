package com.renrevia.model;

	/**
	 * Abstract base for ContentLog. Content, channel, locale and site are plain String IDs here
	 * rather than relationships. Nothing in this class resolves them to objects or checks that
	 * they exist.
	 */
	public abstract class _ContentLog
	extends DatedEO
{
	
	private static final String ENTITY_NAME = "ContentLog";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String ACTION_KEY = "action";
	private static final String CONTENT_CHANNEL_ID_KEY = "contentChannelID";
	private static final String CONTENT_ID_KEY = "contentID";
	private static final String LOCALE_ID_KEY = "localeID";
	private static final String SITE_ID_KEY = "siteID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String actionKey()
	{
	    return ACTION_KEY;
	}

	public static String contentChannelIDKey()
	{
	    return CONTENT_CHANNEL_ID_KEY;
	}

	public static String contentIDKey()
	{
	    return CONTENT_ID_KEY;
	}

	public static String localeIDKey()
	{
	    return LOCALE_ID_KEY;
	}

	public static String siteIDKey()
	{
	    return SITE_ID_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	/**
	 * Accessor for the action field
	 */
	public Number action() {
	    // action is a Number code whose meaning is not defined in this class. The getter returns
	    // null when unset, and throws ClassCastException if a non-Number was stored under the key.
	    return (Number)storedValueForKey(ACTION_KEY);
	}

	/**
	 * Setter for the action field
	 */
	public void setAction(Number aValue) {
	    takeStoredValueForKey(aValue,ACTION_KEY);
	}
	 		
	/**
	 * Accessor for the contentChannelID field
	 */
	public String contentChannelID() {
	    return (String)storedValueForKey(CONTENT_CHANNEL_ID_KEY);
	}

	/**
	 * Setter for the contentChannelID field
	 */
	public void setContentChannelID(String aValue) {
	    takeStoredValueForKey(aValue,CONTENT_CHANNEL_ID_KEY);
	}
	 		
	/**
	 * Accessor for the contentID field
	 */
	public String contentID() {
	    return (String)storedValueForKey(CONTENT_ID_KEY);
	}

	/**
	 * Setter for the contentID field
	 */
	public void setContentID(String aValue) {
	    takeStoredValueForKey(aValue,CONTENT_ID_KEY);
	}
	 		
	/**
	 * Accessor for the localeID field
	 */
	public String localeID() {
	    return (String)storedValueForKey(LOCALE_ID_KEY);
	}

	/**
	 * Setter for the localeID field
	 */
	public void setLocaleID(String aValue) {
	    takeStoredValueForKey(aValue,LOCALE_ID_KEY);
	}
	 		
	/**
	 * Accessor for the siteID field
	 */
	public String siteID() {
	    return (String)storedValueForKey(SITE_ID_KEY);
	}

	/**
	 * Setter for the siteID field
	 */
	public void setSiteID(String aValue) {
	    takeStoredValueForKey(aValue,SITE_ID_KEY);
	}
	 	
}
