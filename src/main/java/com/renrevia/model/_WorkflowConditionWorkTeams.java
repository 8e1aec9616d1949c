/*
 * Base class for the WorkflowConditionWorkTeam entity. It names the teamID and workflowConditionID
 * keys and the workTeam and workflowCondition relationship keys, each returned by a static getter.
 * It declares no instance accessors, so values are read by key through the inherited methods.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _WorkflowConditionWorkTeams extends ERXGenericRecord {
	
	/**
	 * The entity name is singular while the class name is plural; code that works by entity name
	 * must use this exact string.
	 */
	private static final String ENTITY_NAME = "WorkflowConditionWorkTeam";
	
	//Key Constants
	
	//Nonclass Primary Keys
	private static final String TEAM_ID_NONCLASS_KEY = "teamID";
	private static final String WORKFLOW_CONDITION_ID_NONCLASS_KEY = "workflowConditionID";
	
	//Nonclass Relationship Keys
	private static final String WORK_TEAM_NONCLASS_KEY = "workTeam";
	private static final String WORKFLOW_CONDITION_NONCLASS_KEY = "workflowCondition";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowConditionWorkTeams.ENTITY_NAME;
    }
    //NONCLASS PRIMARY KEYS
    public static String teamIDNonClassKey() {
        return _WorkflowConditionWorkTeams.TEAM_ID_NONCLASS_KEY;
    }
    public static String workflowConditionIDNonClassKey() {
        return _WorkflowConditionWorkTeams.WORKFLOW_CONDITION_ID_NONCLASS_KEY;
    }
    
  //NONCLASSRELATIONSHIPS
    public static String workTeamNonClassKey() {
        return _WorkflowConditionWorkTeams.WORK_TEAM_NONCLASS_KEY;
    }
    public static String workflowConditionNonClassKey() {
        return _WorkflowConditionWorkTeams.WORKFLOW_CONDITION_NONCLASS_KEY;
    }

}
