/*
 * Base class for the WorkflowRejectionSteps entity. It links two WorkflowStep relationships,
 * rejectionStep and workflowStep, and gives each a typed getter and setter built on
 * storedValueForKey and takeStoredValueForKey. Static getters also expose the entity name, the two
 * relationship keys and the rejectID and stepID keys.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _WorkflowRejectionSteps extends ERXGenericRecord {
	
	private static final String ENTITY_NAME = "WorkflowRejectionSteps";
	
	//Key Constants
	
	//Entity Relationships
	private static final String REJECTION_STEP_KEY = "rejectionStep";
	/**
	 * Both relationships point to WorkflowStep under different keys, so passing the wrong key or
	 * setter attaches the step to the other role without any error.
	 */
	private static final String WORKFLOW_STEP_KEY = "workflowStep";
	
	//Nonclass Primary Keys
	private static final String REJECT_ID_NONCLASS_KEY = "rejectID";
	/**
	 * rejectID and stepID have no accessors; only their key strings are exposed.
	 */
	private static final String STEP_ID_NONCLASS_KEY = "stepID";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowRejectionSteps.ENTITY_NAME;
    }
    
    public static String rejectionStepKey() {
       return _WorkflowRejectionSteps.REJECTION_STEP_KEY;
    }
    public static String workflowStepKey() {
        return _WorkflowRejectionSteps.WORKFLOW_STEP_KEY;
     }
    
    //NONCLASS PRIMARY KEYS
    public static String rejectIDNonClassKey() {
        return _WorkflowRejectionSteps.REJECT_ID_NONCLASS_KEY;
    }
    public static String stepIDNonClassKey() {
        return _WorkflowRejectionSteps.STEP_ID_NONCLASS_KEY;
    }
  
   
	// Value Object methods -------------------------------------------------------------
	
	public WorkflowStep rejectionStep() {
		return (WorkflowStep) storedValueForKey(REJECTION_STEP_KEY);
	}
	public void setRejectionStep(WorkflowStep value) {
		takeStoredValueForKey(value,REJECTION_STEP_KEY);
	}
	
	public WorkflowStep workflowStep() {
		return (WorkflowStep) storedValueForKey(WORKFLOW_STEP_KEY);
	}
	public void setWorkflowStep(WorkflowStep value) {
		takeStoredValueForKey(value,WORKFLOW_STEP_KEY);
	}

}
