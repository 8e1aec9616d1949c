/*
 * Base class for the WorkflowExpirationTask entity and a subclass of ContentTask. It names six
 * relationship keys and one ID key through static getters, but it gives typed instance access only
 * to workflowStep, which reads and writes through storedValueForKey and takeStoredValueForKey.
 */
package com.renrevia.model;

public abstract class _WorkflowExpirationTask extends ContentTask {
	
	private static final String ENTITY_NAME = "WorkflowExpirationTask";
	
	//Key Constants
	
	//Relationships
	private static final String CONTENT_KEY = "content";
	/**
	 * content, contentText, locale, taskParameterList and taskStatus have only key getters here;
	 * no accessor in this class returns their values.
	 */
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String LOCALE_KEY = "locale";
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";
	private static final String WORKFLOW_STEP_KEY = "workflowStep";
	
	//Nonclass Primary Keys
	private static final String WORKFLOW_STEP_ID_NONCLASS_KEY = "workflowStepID";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowExpirationTask.ENTITY_NAME;
    }
    
    //Relationships
    public static String contentKey() {
	   return _WorkflowExpirationTask.CONTENT_KEY;
	}
    public static String contentTextKey() {
       return _WorkflowExpirationTask.CONTENT_TEXT_KEY;
    }
    public static String localeKey() {
       return _WorkflowExpirationTask.LOCALE_KEY;
    }
    public static String taskParameterListKey() {
       return _WorkflowExpirationTask.TASK_PARAMETER_LIST_KEY;
    }
    public static String taskStatusKey() {
       return _WorkflowExpirationTask.TASK_STATUS_KEY;
    }
    public static String workflowStepKey() {
       return _WorkflowExpirationTask.WORKFLOW_STEP_KEY;
    }
    
  //NONCLASS PRIMARY KEYS
    public static String workflowStepIDNonClassKey() {
        return _WorkflowExpirationTask.WORKFLOW_STEP_ID_NONCLASS_KEY;
    }
    
    
	// Value Object methods -------------------------------------------------------------
	
	public WorkflowStep workflowStep() {
		// The cast requires the stored value to be a WorkflowStep or null; any other type under
		// this key throws ClassCastException.
		return (WorkflowStep) storedValueForKey(WORKFLOW_STEP_KEY);
	}
	public void setWorkflowStep(WorkflowStep value) {
		takeStoredValueForKey(value,WORKFLOW_STEP_KEY);
	}
  
}
