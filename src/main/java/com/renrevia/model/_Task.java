/*
 * Typed accessors for the Task entity, built on key-value coding. Each getter reads its property
 * with storedValueForKey and casts the result, and each setter writes with takeStoredValueForKey
 * under the same key. The static key methods return those same strings, so callers and accessors
 * share one spelling. Attributes and the to-one links locale and taskStatus hold one value per
 * key. The to-many taskParameterList is changed one element at a time with addTo and removeFrom,
 * or replaced whole by its setter. No accessor depends on another, so calls can come in any order.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public abstract class _Task extends DatedEO {

	// Attributes
	private final static String COMMENTS_KEY = "comments";
	/**
	 * Each key string must equal a property name in the Task entity, because storedValueForKey and
	 * takeStoredValueForKey look properties up by this text; a misspelt key would not reach the
	 * modelled property.
	 */
	private final static String MODIFIED_BY_USER_KEY = "modifiedByUser";
	/**
	 * modifiedByUserID and userModifiedID are two separate keys; writing one through its setter
	 * leaves the other unchanged, and the same holds for modifiedByUser and userModifiedName.
	 */
	private final static String MODIFIED_BY_USER_ID_KEY = "modifiedByUserID";
	private final static String OWNER_SITE_ID_KEY = "ownerSiteID";
	private final static String PRIORITY_KEY = "priority";
	private final static String RESOLUTION_KEY = "resolution";
	private final static String ROLE_ID_KEY = "roleID";
	private final static String START_DATE_KEY = "startDate";
	private final static String STATUS_KEY = "status";
	private final static String SYS_COMMENTS_KEY = "sysComments";
	private final static String TASK_ID_KEY = "taskID";
	/**
	 * taskIDNumber is held apart from the String taskID; neither setter derives or updates the
	 * other.
	 */
	private final static String TASK_ID_NUMBER_KEY = "taskIDNumber";
	private final static String TASK_NAME_KEY = "taskName";
	private final static String TASK_TYPE_KEY = "taskType";
	private final static String USER_ASSIGNED_ID_KEY = "userAssignedID";
	private final static String USER_ASSIGNED_NAME_KEY = "userAssignedName";
	private final static String USER_MODIFIED_ID_KEY = "userModifiedID";
	private final static String USER_MODIFIED_NAME_KEY = "userModifiedName";

// Relationships
	private final static String LOCALE_KEY = "locale";
	private final static String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private final static String TASK_STATUS_KEY = "taskStatus";

// Non EOF Data
	private final static String LOCALE_ID_NONCLASS_KEY = "localeID";
	/**
	 * localeID and statusID have key accessors only; no getter or setter in this class reads or
	 * writes them.
	 */
	private final static String STATUS_ID_NONCLASS_KEY = "statusID";
	private final static String ENTITY_NAME = "Task";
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

	  public static String modifiedByUserKey() {
	    return MODIFIED_BY_USER_KEY;
	  }

	  public static String modifiedByUserIDKey() {
	    return MODIFIED_BY_USER_ID_KEY;
	  }

	  public static String ownerSiteIDKey() {
	    return OWNER_SITE_ID_KEY;
	  }

	  public static String priorityKey() {
	    return PRIORITY_KEY;
	  }

	  public static String resolutionKey() {
	    return RESOLUTION_KEY;
	  }

	  public static String roleIDKey() {
	    return ROLE_ID_KEY;
	  }

	  public static String startDateKey() {
	    return START_DATE_KEY;
	  }

	  public static String statusKey() {
	    return STATUS_KEY;
	  }

	  public static String sysCommentsKey() {
	    return SYS_COMMENTS_KEY;
	  }

	  public static String taskIDKey() {
	    return TASK_ID_KEY;
	  }

	  public static String taskIDNumberKey() {
	    return TASK_ID_NUMBER_KEY;
	  }

	  public static String taskNameKey() {
	    return TASK_NAME_KEY;
	  }

	  public static String taskTypeKey() {
	    return TASK_TYPE_KEY;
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
	  public static String localeKey() {
		    return LOCALE_KEY;
		  }

		  public static String taskParameterListKey() {
		    return TASK_PARAMETER_LIST_KEY;
		  }

		  public static String taskStatusKey() {
		    return TASK_STATUS_KEY;
		  }

// Non EOF Data Key Accessor
		  public static String localeIDNonClassKey() {
			return LOCALE_ID_NONCLASS_KEY;
		}

		public static String statusIDNonClassKey() {
			return STATUS_ID_NONCLASS_KEY;
		}
	// Attributes Data Accessor	

	public  String comments() {
		// Every getter here works the same way: a null stored value passes through the cast as
		// null, and a stored object of another type throws ClassCastException.
		return (String) storedValueForKey(COMMENTS_KEY);
	}

	public void setComments(String aValue) {
		// Setters store the value under the key with no checks; null is accepted and written as
		// is.
		takeStoredValueForKey(aValue, COMMENTS_KEY);
	}

	public  String modifiedByUser() {
		return (String) storedValueForKey(MODIFIED_BY_USER_KEY);
	}

	public void setModifiedByUser(String aValue) {
		takeStoredValueForKey(aValue, MODIFIED_BY_USER_KEY);
	}

	public  String modifiedByUserID() {
		return (String) storedValueForKey(MODIFIED_BY_USER_ID_KEY);
	}

	public void setModifiedByUserID(String aValue) {
		takeStoredValueForKey(aValue, MODIFIED_BY_USER_ID_KEY);
	}

	public  String ownerSiteID() {
		return (String) storedValueForKey(OWNER_SITE_ID_KEY);
	}

	public void setOwnerSiteID(String aValue) {
		takeStoredValueForKey(aValue, OWNER_SITE_ID_KEY);
	}

	public  Number priority() {
		// priority, status and taskType come back as Number, not as a primitive, so the caller
		// picks the conversion and must handle null.
		return (Number) storedValueForKey(PRIORITY_KEY);
	}

	public void setPriority(Number aValue) {
		takeStoredValueForKey(aValue, PRIORITY_KEY);
	}

	public String resolution() {
		return (String) storedValueForKey(RESOLUTION_KEY);
	}

	public void setResolution(String aValue) {
		takeStoredValueForKey(aValue, RESOLUTION_KEY);
	}

	public  String roleID() {
		return (String) storedValueForKey(ROLE_ID_KEY);
	}

	public void setRoleID(String aValue) {
		takeStoredValueForKey(aValue, ROLE_ID_KEY);
	}

	public  NSTimestamp startDate() {
		return (NSTimestamp) storedValueForKey(START_DATE_KEY);
	}

	public void setStartDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, START_DATE_KEY);
	}

	public  Number status() {
		// status is an attribute distinct from the taskStatus relationship; setStatus changes only
		// this Number and leaves taskStatus as it was.
		return (Number) storedValueForKey(STATUS_KEY);
	}

	public void setStatus(Number aValue) {
		takeStoredValueForKey(aValue, STATUS_KEY);
	}

	public  String sysComments() {
		return (String) storedValueForKey(SYS_COMMENTS_KEY);
	}

	public void setSysComments(String aValue) {
		takeStoredValueForKey(aValue, SYS_COMMENTS_KEY);
	}

	public  String taskID() {
		return (String) storedValueForKey(TASK_ID_KEY);
	}

	public void setTaskID(String aValue) {
		takeStoredValueForKey(aValue, TASK_ID_KEY);
	}

	public  Number taskIDNumber() {
		return (Number) storedValueForKey(TASK_ID_NUMBER_KEY);
	}

	public void setTaskIDNumber(Number aValue) {
		takeStoredValueForKey(aValue, TASK_ID_NUMBER_KEY);
	}

	public  String taskName() {
		return (String) storedValueForKey(TASK_NAME_KEY);
	}

	public void setTaskName(String aValue) {
		takeStoredValueForKey(aValue, TASK_NAME_KEY);
	}

	public  Number taskType() {
		return (Number) storedValueForKey(TASK_TYPE_KEY);
	}

	public void setTaskType(Number aValue) {
		takeStoredValueForKey(aValue, TASK_TYPE_KEY);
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
	public  Locale locale() {
		// locale is a to-one relationship, read and written like an attribute; the result is the
		// stored Locale or null.
		return (Locale) storedValueForKey(LOCALE_KEY);
	}

	public void setLocale(Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}

	public  NSArray taskParameterList() {
		// NSArray is immutable, so change the list through addToTaskParameterList and
		// removeFromTaskParameterList, or replace it whole with setTaskParameterList.
		return (NSArray) storedValueForKey(TASK_PARAMETER_LIST_KEY);
	}

	public void setTaskParameterList(NSArray aValue) {
		takeStoredValueForKey(aValue, TASK_PARAMETER_LIST_KEY);
	}

	public void addToTaskParameterList(TaskParameter object) {
		// includeObjectIntoPropertyWithKey adds the parameter to this task's array only; setting
		// the parameter's own task relationship is a separate call on TaskParameter.
		includeObjectIntoPropertyWithKey(object, TASK_PARAMETER_LIST_KEY);
	}

	public void removeFromTaskParameterList(TaskParameter object) {
		// Removes the parameter from this task's array only; the parameter's task relationship is
		// left unchanged by this call.
		excludeObjectFromPropertyWithKey(object, TASK_PARAMETER_LIST_KEY);
	}

	public  TaskStatus taskStatus() {
		// Returns the linked TaskStatus or null; this reads the relationship, not the numeric
		// status attribute.
		return (TaskStatus) storedValueForKey(TASK_STATUS_KEY);
	}

	public void setTaskStatus(TaskStatus value) {
		takeStoredValueForKey(value, TASK_STATUS_KEY);
	}
}
