/*
 * Typed access for the TaskStatus entity. It holds priority, status and comments, the assigned and
 * modifying user fields, a to-one task, and two to-many lists of TranslationTask and WorkflowTask
 * objects. Getters cast the results of storedValueForKey and setters write with
 * takeStoredValueForKey. Each to-many list also has add and remove methods that change one element
 * at a time. The attribute key strings match those in _Task, but each class keeps its own private
 * constants.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _TaskStatus extends DatedEO {

	// Attributes
	private final static String COMMENTS_KEY = "comments";
	private final static String PRIORITY_KEY = "priority";
	private final static String STATUS_KEY = "status";
	private final static String USER_ASSIGNED_ID_KEY = "userAssignedID";
	private final static String USER_ASSIGNED_NAME_KEY = "userAssignedName";
	private final static String USER_MODIFIED_ID_KEY = "userModifiedID";
	private final static String USER_MODIFIED_NAME_KEY = "userModifiedName";
	/**
	 * eoEntityName returns this name, and every key constant in this class must be a property of
	 * this entity.
	 */
	private static final String ENTITY_NAME = "TaskStatus";

// Relationships
	private final static String TASK_KEY = "task";
	/**
	 * The to-many keys are written all lower case after the first letter, and the accessor names
	 * follow that spelling, so the method to call is translationtasksKey, not translationTasksKey.
	 */
	private final static String TRANSLATIONTASKS_KEY = "translationtasks";
	private final static String WORKFLOWTASKS_KEY = "workflowtasks";

// Non EOF Data
	private final static String TASK_ID_NONCLASS_KEY = "taskID";
	/**
	 * Returns the name of the EOF Entity for this class.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	// Attributes Key Accessor
	  public static String commentsKey() {
	    return COMMENTS_KEY;
	  }

	  public static String priorityKey() {
	    return PRIORITY_KEY;
	  }

	  public static String statusKey() {
	    return STATUS_KEY;
	  }

	  public static String userAssignedIDKey() {
	    return USER_ASSIGNED_ID_KEY;
	  }

	  public static String userAssignedNameKey() {
	    return USER_ASSIGNED_NAME_KEY;
	  }

	  public static String userModifiedIDKey() {
	    return USER_MODIFIED_ID_KEY;
	  }

	  public static String userModifiedNameKey() {
	    return USER_MODIFIED_NAME_KEY;
	  }

// Relationships Key Accessor	
	  public static String taskKey() {
		    return TASK_KEY;
		  }

		  public static String translationtasksKey() {
		    return TRANSLATIONTASKS_KEY;
		  }

		  public static String workflowtasksKey() {
		    return WORKFLOWTASKS_KEY;
		  }

// Non EOF Data Key Accessor
public static String taskIDNonClassKey() {
	// taskID has only this key accessor; no getter or setter in this class reads or writes it.
	return TASK_ID_NONCLASS_KEY;
}
	// Attributes Data Accessor	

	public  String comments() {
		return (String) storedValueForKey(COMMENTS_KEY);
	}

	public void setComments(String aValue) {
		takeStoredValueForKey(aValue, COMMENTS_KEY);
	}

	public  Number priority() {
		return (Number) storedValueForKey(PRIORITY_KEY);
	}

	public void setPriority(Number aValue) {
		takeStoredValueForKey(aValue, PRIORITY_KEY);
	}

	public  Number status() {
		// status is a Number or null, held on this object only; writing it leaves any Task's own
		// status attribute as it was.
		return (Number) storedValueForKey(STATUS_KEY);
	}

	public void setStatus(Number aValue) {
		takeStoredValueForKey(aValue, STATUS_KEY);
	}

	public  String userAssignedID() {
		return (String) storedValueForKey(USER_ASSIGNED_ID_KEY);
	}

	public void setUserAssignedID(String aValue) {
		takeStoredValueForKey(aValue, USER_ASSIGNED_ID_KEY);
	}

	public  String userAssignedName() {
		return (String) storedValueForKey(USER_ASSIGNED_NAME_KEY);
	}

	public void setUserAssignedName(String aValue) {
		takeStoredValueForKey(aValue, USER_ASSIGNED_NAME_KEY);
	}

	public String userModifiedID() {
		return (String) storedValueForKey(USER_MODIFIED_ID_KEY);
	}

	public void setUserModifiedID(String aValue) {
		takeStoredValueForKey(aValue, USER_MODIFIED_ID_KEY);
	}

	public  String userModifiedName() {
		return (String) storedValueForKey(USER_MODIFIED_NAME_KEY);
	}

	public void setUserModifiedName(String aValue) {
		takeStoredValueForKey(aValue, USER_MODIFIED_NAME_KEY);
	}

// Relationships Data Accessor	
	public  Task task() {
		// To-one task link; setTask changes only this side and does not add this status to the
		// Task.
		return (Task) storedValueForKey(TASK_KEY);
	}

	public void setTask(Task value) {
		takeStoredValueForKey(value, TASK_KEY);
	}

	public  NSArray translationtasks() {
		// Both to-many getters return an immutable NSArray, so change membership with the addTo
		// and removeFrom methods or replace the array through the setter.
		return (NSArray) storedValueForKey(TRANSLATIONTASKS_KEY);
	}

	public void setTranslationtasks(NSArray aValue) {
		takeStoredValueForKey(aValue, TRANSLATIONTASKS_KEY);
	}

	public void addToTranslationtasks(TranslationTask object) {
		// Adds one TranslationTask to this status's array only; that task's taskStatus
		// relationship is not set by this call.
		includeObjectIntoPropertyWithKey(object, TRANSLATIONTASKS_KEY);
	}

	public void removeFromTranslationtasks(TranslationTask object) {
		excludeObjectFromPropertyWithKey(object, TRANSLATIONTASKS_KEY);
	}

	public  NSArray workflowtasks() {
		return (NSArray) storedValueForKey(WORKFLOWTASKS_KEY);
	}

	public void setWorkflowtasks(NSArray aValue) {
		takeStoredValueForKey(aValue, WORKFLOWTASKS_KEY);
	}

	public void addToWorkflowtasks(WorkflowTask object) {
		// Works like addToTranslationtasks but for the workflowtasks list: WorkflowTask objects go
		// here, TranslationTask objects into the other list.
		includeObjectIntoPropertyWithKey(object, WORKFLOWTASKS_KEY);
	}

	public void removeFromWorkflowtasks(WorkflowTask object) {
		excludeObjectFromPropertyWithKey(object, WORKFLOWTASKS_KEY);
	}

}
