/*
 * Typed access for the TaskParameter entity, extending AbstractEO rather than DatedEO. Each
 * parameter holds a String key, a numeric type and a String value, plus a to-one link to its Task.
 * Getters cast the result of storedValueForKey, and setters pass the value straight to
 * takeStoredValueForKey. Both use the same key constants that the static key methods return.
 */
package com.renrevia.model;

public abstract class _TaskParameter extends AbstractEO {

	// Attributes
	private final static String PARAMETER_KEY_KEY = "parameterKey";
	private final static String PARAMETER_TYPE_KEY = "parameterType";
	private final static String PARAMETER_VALUE_KEY = "parameterValue";
	private final static String TASK_KEY = "task";
	/**
	 * The taskID key has only a key accessor; no getter or setter here uses it, so the task
	 * relationship is this class's only way to reach the owning Task.
	 */
	private final static String TASK_ID_NONCLASS_KEY = "taskID";
	private final static String ENTITY_NAME = "TaskParameter";
	/**
	 * Returns the name of the EOF Entity for this class.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	
	
	// Attributes Key Accessor
	  public static String parameterKeyKey() {
		    return PARAMETER_KEY_KEY;
		  }

		  public static String parameterTypeKey() {
		    return PARAMETER_TYPE_KEY;
		  }

		  public static String parameterValueKey() {
		    return PARAMETER_VALUE_KEY;
		  }

// Relationships Key Accessor	
	  public static String taskKey() {
		    return TASK_KEY;
		  }

// Non EOF Data Key Accessor
public static String taskIDNonClassKey() {
	return TASK_ID_NONCLASS_KEY;
}
	// Attributes Data Accessor	

	public  String parameterKey() {
		return (String) storedValueForKey(PARAMETER_KEY_KEY);
	}

	public void setParameterKey(String aValue) {
		takeStoredValueForKey(aValue, PARAMETER_KEY_KEY);
	}

	public  Number parameterType() {
		return (Number) storedValueForKey(PARAMETER_TYPE_KEY);
	}

	public void setParameterType(Number aValue) {
		takeStoredValueForKey(aValue, PARAMETER_TYPE_KEY);
	}

	public  String parameterValue() {
		// parameterValue is returned as a String whatever parameterType holds; any conversion
		// based on the type is up to the caller.
		return (String) storedValueForKey(PARAMETER_VALUE_KEY);
	}

	public void setParameterValue(String aValue) {
		takeStoredValueForKey(aValue, PARAMETER_VALUE_KEY);
	}

// Relationships Data Accessor	
	public  Task task() {
		return (Task) storedValueForKey(TASK_KEY);
	}

	public void setTask(Task value) {
		// Sets only this side of the link; the Task's taskParameterList is not changed by this
		// call.
		takeStoredValueForKey(value, TASK_KEY);
	}

}
