package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

	/**
	 * Abstract base for queued metric rows. It extends MetricQueue rather than DatedEO. It keeps
	 * contentID and typeID as String attributes in addition to the content relationship.
	 */
	public abstract class _ContentMetricsQueue
	extends MetricQueue
{
	
	private static final String ENTITY_NAME = "ContentMetricsQueue";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String CONTENT_ID_KEY = "contentID";
	private static final String COUNT_KEY = "count";
	private static final String IS_DEFAULT_KEY = "isDefault";
	private static final String LAST_ACCESSED_KEY = "lastAccessed";
	private static final String OPTIMISTIC_FAILURE_COUNT_KEY = "optimisticFailureCount";
	private static final String OTHER_FAILURE_COUNT_KEY = "otherFailureCount";
	private static final String TYPE_ID_KEY = "typeID";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String CONTENT_KEY = "content";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String contentIDKey()
	{
	    return CONTENT_ID_KEY;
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

	public static String optimisticFailureCountKey()
	{
	    return OPTIMISTIC_FAILURE_COUNT_KEY;
	}

	public static String otherFailureCountKey()
	{
	    return OTHER_FAILURE_COUNT_KEY;
	}

	public static String typeIDKey()
	{
	    return TYPE_ID_KEY;
	}

	public static String contentKey()
	{
	    return CONTENT_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	/**
	 * Accessor for the contentID field
	 */
	public String contentID() {
	    // contentID is a String attribute separate from the content relationship. Setting one does
	    // not update the other in this class.
	    return (String)storedValueForKey(CONTENT_ID_KEY);
	}

	/**
	 * Setter for the contentID field
	 */
	public void setContentID(String aValue) {
	    takeStoredValueForKey(aValue,CONTENT_ID_KEY);
	}
	 		
	/**
	 * Accessor for the count field
	 */
	public Number count() {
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
	 * Accessor for the optimisticFailureCount field
	 */
	@Override
	public Number optimisticFailureCount() {
	    // Returns null until a value is stored. Code that increments the counter must handle null
	    // before adding one.
	    return (Number)storedValueForKey(OPTIMISTIC_FAILURE_COUNT_KEY);
	}

	/**
	 * Setter for the optimisticFailureCount field
	 */
	@Override
	public void setOptimisticFailureCount(Number aValue) {
	    takeStoredValueForKey(aValue,OPTIMISTIC_FAILURE_COUNT_KEY);
	}
	 	
	
	/**
	 * Accessor for the otherFailureCount field
	 */
	@Override
	public Number otherFailureCount() {
	    return (Number)storedValueForKey(OTHER_FAILURE_COUNT_KEY);
	}

	/**
	 * Setter for the otherFailureCount field
	 */
	@Override
	public void setOtherFailureCount(Number aValue) {
	    takeStoredValueForKey(aValue,OTHER_FAILURE_COUNT_KEY);
	}
	 		
	/**
	 * Accessor for the typeID field
	 */
	public String typeID() {
	    return (String)storedValueForKey(TYPE_ID_KEY);
	}

	/**
	 * Setter for the typeID field
	 */
	public void setTypeID(String aValue) {
	    takeStoredValueForKey(aValue,TYPE_ID_KEY);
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
}
