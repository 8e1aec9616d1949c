/*
 * Base class for the WorkflowConditionSites entity. It names the siteID and workflowConditionID
 * keys and the site and workflowCondition relationship keys, each returned by a static getter.
 * With no instance accessors, any values go through inherited key-based methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _WorkflowConditionSites extends ERXGenericRecord {
	
	private static final String ENTITY_NAME = "WorkflowConditionSites";
	
	//Key Constants
	
	//Nonclass Primary Keys
	private static final String SITE_ID_NONCLASS_KEY = "siteID";
	private static final String WORKFLOW_CONDITION_ID_NONCLASS_KEY = "workflowConditionID";
	//Nonclass Relationship Keys
	private static final String SITE_NONCLASS_KEY = "site";
	/**
	 * These are name strings only; this class never reads or sets the related Site or condition
	 * itself.
	 */
	private static final String WORKFLOW_CONDITION_NONCLASS_KEY = "workflowCondition";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowConditionSites.ENTITY_NAME;
    }
    
  //NONCLASS PRIMARY KEYS
    public static String siteIDNonClassKey() {
        return _WorkflowConditionSites.SITE_ID_NONCLASS_KEY;
    }
    public static String workflowConditionIDNonClassKey() {
        return _WorkflowConditionSites.WORKFLOW_CONDITION_ID_NONCLASS_KEY;
    }
    
  //NONCLASSRELATIONSHIPS
    public static String siteNonClassKey() {
        return _WorkflowConditionSites.SITE_NONCLASS_KEY;
    }
    public static String workflowConditionNonClassKey() {
        return _WorkflowConditionSites.WORKFLOW_CONDITION_NONCLASS_KEY;
    }

}
