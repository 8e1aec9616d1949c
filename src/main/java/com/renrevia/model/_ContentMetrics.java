package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

	/**
	 * Abstract base for ContentMetrics: a count, a default flag and a last-access time for a
	 * Content and a Tag. Every accessor looks values up by key, so the constants must match the
	 * model.
	 */
	public abstract class _ContentMetrics
	extends DatedEO
{
	
	private static final String ENTITY_NAME = "ContentMetrics";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String COUNT_KEY = "count";
	/**
	 * isDefault is stored as a String, not a Boolean.
	 */
	private static final String IS_DEFAULT_KEY = "isDefault";
	private static final String LAST_ACCESSED_KEY = "lastAccessed";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String CONTENT_KEY = "content";
	private static final String TAG_KEY = "tag";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String TYPE_ID_NONCLASS_KEY = "typeID";
	/**
	 * typeID and contentID have no accessor in this class. They exist only as key strings beside
	 * the tag and content relationships.
	 */
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String countKey()
	{
	    return COUNT_KEY;
	}

	public static String isDefaultKey()
	{
	    return IS_DEFAULT_KEY;
	}

	public static String lastAccessedKey()
	{
	    return LAST_ACCESSED_KEY;
	}

	public static String contentKey()
	{
	    return CONTENT_KEY;
	}

	public static String tagKey()
	{
	    return TAG_KEY;
	}

	public static String typeIDNonClassKey()
	{
	    return TYPE_ID_NONCLASS_KEY;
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
	 * Accessor for the count field
	 */
	public Number count() {
	    // count comes back as whatever Number subclass was stored, or null if unset. Unboxing it
	    // without a null check throws.
	    return (Number)storedValueForKey(COUNT_KEY);
	}

	/**
	 * Setter for the count field
	 */
	public void setCount(Number aValue) {
	    takeStoredValueForKey(aValue,COUNT_KEY);
	}
	 		
	/**
	 * Accessor for the isDefault field
	 */
	public String isDefault() {
	    return (String)storedValueForKey(IS_DEFAULT_KEY);
	}

	/**
	 * Setter for the isDefault field
	 */
	public void setIsDefault(String aValue) {
	    takeStoredValueForKey(aValue,IS_DEFAULT_KEY);
	}
	 		
	/**
	 * Accessor for the lastAccessed field
	 */
	public NSTimestamp lastAccessed() {
	    return (NSTimestamp)storedValueForKey(LAST_ACCESSED_KEY);
	}

	/**
	 * Setter for the lastAccessed field
	 */
	public void setLastAccessed(NSTimestamp aValue) {
	    takeStoredValueForKey(aValue,LAST_ACCESSED_KEY);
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
	    takeStoredValueForKey(value,CONTENT_KEY);
	}	 	
	
	/**
	 * Accessor for the tag field
	 */
	public Tag tag() {
	    return (Tag)storedValueForKey(TAG_KEY);
	}

	/**
	 * Setter for the tag field
	 */
	public void setTag(Tag value) {
	    takeStoredValueForKey(value,TAG_KEY);
	}	 	
}
