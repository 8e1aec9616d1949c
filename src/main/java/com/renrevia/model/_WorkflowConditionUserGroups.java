/*
 * Base class for the WorkflowConditionUserGroups entity. It names two ID keys and the tag and
 * workflowCondition relationship keys, each returned by a static getter. It declares no instance
 * accessors, so stored values are reached by key through the inherited ERXGenericRecord methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _WorkflowConditionUserGroups extends ERXGenericRecord {
	
	private static final String ENTITY_NAME = "WorkflowConditionUserGroups";
	
	//Key Constants
	
	//Nonclass Primary Keys
	private static final String WORKFLOW_CONDITION_ID_NONCLASS_KEY = "workflowConditionID";
	private static final String TAG_ID_NONCLASS_KEY = "tagID";
	
	//Nonclass Relationship Keys
	private static final String TAG_NONCLASS_KEY = "tag";
	/**
	 * tag and workflowCondition are key strings only; no accessor in this class returns the
	 * related Tag or condition.
	 */
	private static final String WORKFLOW_CONDITION_NONCLASS_KEY = "workflowCondition";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowConditionUserGroups.ENTITY_NAME;
    }
    
    //NONCLASS PRIMARY KEYS
    public static String workflowConditionIDNonClassKey() {
        return _WorkflowConditionUserGroups.WORKFLOW_CONDITION_ID_NONCLASS_KEY;
    }
    public static String tagIDNonClassKey() {
        return _WorkflowConditionUserGroups.TAG_ID_NONCLASS_KEY;
    }
    
    //NONCLASSRELATIONSHIPS
    public static String tagNonClassKey() {
          return _WorkflowConditionUserGroups.TAG_NONCLASS_KEY;
    }
    public static String workflowConditionNonClassKey() {
        return _WorkflowConditionUserGroups.WORKFLOW_CONDITION_NONCLASS_KEY;
    }

}
