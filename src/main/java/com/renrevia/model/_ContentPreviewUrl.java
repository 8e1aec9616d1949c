package com.renrevia.model;

	/**
	 * Abstract base for ContentPreviewUrl: a named URL string tied to one ContentChannel.
	 */
	public abstract class _ContentPreviewUrl
	extends DatedEO
{
	
	private static final String ENTITY_NAME = "ContentPreviewUrl";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String NAME_KEY = "name";
	private static final String URL_KEY = "url";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String nameKey()
	{
	    return NAME_KEY;
	}

	public static String urlKey()
	{
	    return URL_KEY;
	}

	public static String contentChannelKey()
	{
	    return CONTENT_CHANNEL_KEY;
	}

	public static String contentChannelIDNonClassKey()
	{
	    return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	/**
	 * Accessor for the name field
	 */
	public String name() {
	    return (String)storedValueForKey(NAME_KEY);
	}

	/**
	 * Setter for the name field
	 */
	public void setName(String aValue) {
	    takeStoredValueForKey(aValue,NAME_KEY);
	}
	 		
	/**
	 * Accessor for the url field
	 */
	public String url() {
	    // The URL is a plain String. Nothing here validates or encodes it.
	    return (String)storedValueForKey(URL_KEY);
	}

	/**
	 * Setter for the url field
	 */
	public void setUrl(String aValue) {
	    takeStoredValueForKey(aValue,URL_KEY);
	}	 	
	
	/**
	 * Accessor for the contentChannel field
	 */
	public ContentChannel contentChannel() {
	    return (ContentChannel)storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	/**
	 * Setter for the contentChannel field
	 */
	public void setContentChannel(ContentChannel value) {
	    // Passing null clears the channel. Only this object's side of the relationship is set.
	    takeStoredValueForKey(value,CONTENT_CHANNEL_KEY);
	}	 	
}
