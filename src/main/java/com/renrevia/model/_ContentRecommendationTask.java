package com.renrevia.model;

	/**
	 * Abstract base for the Task subtype tied to one ContentRecommendation.
	 */
	public abstract class _ContentRecommendationTask
	extends Task
{
	
	private static final String ENTITY_NAME = "ContentRecommendationTask";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String LOCALE_KEY = "locale";
	private static final String RECOMMENDATION_KEY = "recommendation";
	 //one to many keys
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String RECOMMENDATION_ID_NONCLASS_KEY = "recommendationID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String localeKey()
	{
	    return LOCALE_KEY;
	}

	public static String recommendationKey()
	{
	    return RECOMMENDATION_KEY;
	}

	public static String taskParameterListKey()
	{
	    return TASK_PARAMETER_LIST_KEY;
	}

	public static String taskStatusKey()
	{
	    return TASK_STATUS_KEY;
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
	@Override
	public ContentRecommendation recommendation() {
	    // Implements the recommendation() declared by Task or one of its supertypes, which is why
	    // it carries @Override. The setter is not an override.
	    return (ContentRecommendation)storedValueForKey(RECOMMENDATION_KEY);
	}

	/**
	 * Setter for the recommendation field
	 */
	public void setRecommendation(ContentRecommendation value) {
	    takeStoredValueForKey(value,RECOMMENDATION_KEY);
	}	 	
}
