package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

	/**
	 * Abstract base for the record that pairs one ContentRecommendation with one Tag. It extends
	 * ERXGenericRecord directly, not DatedEO like the other records here.
	 */
	public abstract class _ContentRecommendationTag
	extends ERXGenericRecord
{
	
	private static final String ENTITY_NAME = "ContentRecommendationTag";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String RECOMMENDATION_KEY = "recommendation";
	private static final String TAG_KEY = "tag";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String TAG_ID_NONCLASS_KEY = "tagID";
	/**
	 * tagID and recommendationID exist only as key names. This class reaches the pair through the
	 * two relationships.
	 */
	private static final String RECOMMENDATION_ID_NONCLASS_KEY = "recommendationID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String recommendationKey()
	{
	    return RECOMMENDATION_KEY;
	}

	public static String tagKey()
	{
	    return TAG_KEY;
	}

	public static String tagIDNonClassKey()
	{
	    return TAG_ID_NONCLASS_KEY;
	}

	public static String recommendationIDNonClassKey()
	{
	    return RECOMMENDATION_ID_NONCLASS_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	 	
	
	/**
	 * Accessor for the recommendation field
	 */
	public ContentRecommendation recommendation() {
	    return (ContentRecommendation)storedValueForKey(RECOMMENDATION_KEY);
	}

	/**
	 * Setter for the recommendation field
	 */
	public void setRecommendation(ContentRecommendation value) {
	    // Sets only this side of the link. The recommendation's contentRecommendationTagList is
	    // not updated by this call.
	    takeStoredValueForKey(value,RECOMMENDATION_KEY);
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
