/*
 * Typed access for the TaskLog entity, with four attributes: two Numbers and two Strings. Each is
 * read with storedValueForKey plus a cast and written with takeStoredValueForKey under its key
 * constant. The static key methods return the same constants, and the class declares no
 * relationships.
 */
package com.renrevia.model;

public abstract class _TaskLog extends DatedEO {

	// Attributes
	private final static String LOG_TYPE_KEY = "logType";
	private final static String OBJECT_ID_KEY = "objectID";
	private final static String REPOSITORY_ID_KEY = "repositoryID";
	private final static String TASK_TYPE_KEY = "taskType";
	/**
	 * eoEntityName returns this name, and every key string above must be a property of this
	 * entity.
	 */
	private final static String ENTITY_NAME = "TaskLog";

	
	// Attributes Key Accessor
	  public static String logTypeKey() {
	    return LOG_TYPE_KEY;
	  }

	  public static String objectIDKey() {
	    return OBJECT_ID_KEY;
	  }

	  public static String repositoryIDKey() {
	    return REPOSITORY_ID_KEY;
	  }

	  public static String taskTypeKey() {
	    return TASK_TYPE_KEY;
	  }
	// Attributes Data Accessor	

	public  Number logType() {
		// logType and taskType come back as Number or null; a stored value of another type fails
		// the cast with ClassCastException.
		return (Number) storedValueForKey(LOG_TYPE_KEY);
	}

	public void setLogType(Number aValue) {
		takeStoredValueForKey(aValue, LOG_TYPE_KEY);
	}

	public String objectID() {
		return (String) storedValueForKey(OBJECT_ID_KEY);
	}

	public void setObjectID(String aValue) {
		takeStoredValueForKey(aValue, OBJECT_ID_KEY);
	}

	public  String repositoryID() {
		return (String) storedValueForKey(REPOSITORY_ID_KEY);
	}

	public void setRepositoryID(String aValue) {
		takeStoredValueForKey(aValue, REPOSITORY_ID_KEY);
	}

	public  Number taskType() {
		return (Number) storedValueForKey(TASK_TYPE_KEY);
	}

	public void setTaskType(Number aValue) {
		takeStoredValueForKey(aValue, TASK_TYPE_KEY);
	}

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
}
