/*
 * Base class for the WorkflowConditionCategories entity that only names keys: two ID keys and two
 * relationship keys, each returned by a static getter. It has no instance accessors, so values are
 * read and written by key through the inherited ERXGenericRecord methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _WorkflowConditionCategories extends ERXGenericRecord {
	
    private static final String ENTITY_NAME = "WorkflowConditionCategories";
    
    //Key Constants
    
    //Nonclass Primary Keys
    private static final String TAG_ID_NONCLASS_KEY = "tagID";
    /**
     * Both ID keys are exposed only as strings; no field or accessor in this class holds their
     * values.
     */
    private static final String WORKFLOW_CONDITION_ID_NONCLASS_KEY = "workflowConditionID";
    
    //Nonclass Relationship Keys
    private static final String WORKFLOW_CONDITION_NONCLASS_KEY = "workflowCondition";
    private static final String TAG_NONCLASS_KEY = "tag";
    
    // Attribute methods
    public static String eoEntityName() {
        return _WorkflowConditionCategories.ENTITY_NAME;
    }
    
    public static String tagIDNonClassKey() {
        return _WorkflowConditionCategories.TAG_ID_NONCLASS_KEY;
    }
    
    public static String workflowConditionIDNonClassKey() {
        return _WorkflowConditionCategories.WORKFLOW_CONDITION_ID_NONCLASS_KEY;
    }
    
    //NONCLASSRELATIONSHIPS
    public static String workflowConditionNonClassKey() {
        return _WorkflowConditionCategories.WORKFLOW_CONDITION_NONCLASS_KEY;
    }
    
    public static String tagNonClassKey() {
        return _WorkflowConditionCategories.TAG_NONCLASS_KEY;
    }
}
