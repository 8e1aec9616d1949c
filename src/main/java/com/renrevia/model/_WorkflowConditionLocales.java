/*
 * Base class for the WorkflowConditionLocales entity. It names two ID keys and two relationship
 * keys and returns each from a static getter. It declares no instance accessors, so values are
 * reached by key through the inherited ERXGenericRecord methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _WorkflowConditionLocales extends ERXGenericRecord {
	
	private static final String ENTITY_NAME = "WorkflowConditionLocales";
	
	//Key Constants
	
	//Nonclass Primary Keys
	private static final String WORKFLOW_CONDITION_ID_NONCLASS_KEY = "workflowConditionID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	
	//Nonclass Relationship Keys
	private static final String WORKFLOW_CONDITION_NONCLASS_KEY = "workflowCondition";
	/**
	 * locale and workflowCondition are relationship key names only; no typed accessor here returns
	 * the related objects.
	 */
	private static final String LOCALE_NONCLASS_KEY = "locale";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowConditionLocales.ENTITY_NAME;
    }
    
  //NONCLASS PRIMARY KEYS
    public static String workflowConditionIDNonClassKey() {
        return _WorkflowConditionLocales.WORKFLOW_CONDITION_ID_NONCLASS_KEY;
    }
    public static String localeIDNonClassKey() {
        return _WorkflowConditionLocales.LOCALE_ID_NONCLASS_KEY;
    }
    
    //NONCLASSRELATIONSHIPS
    public static String workflowConditionNonClassKey() {
        return _WorkflowConditionLocales.WORKFLOW_CONDITION_NONCLASS_KEY;
    }
    public static String localeNonClassKey() {
        return _WorkflowConditionLocales.LOCALE_NONCLASS_KEY;
    }
}
