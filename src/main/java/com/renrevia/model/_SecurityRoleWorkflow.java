/*
 * Records one pairing of a SecurityRole with a WorkflowStep. It exposes a typed to-one getter and
 * setter for each side, stored and read by key through ERXGenericRecord.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SecurityRoleWorkflow extends ERXGenericRecord {
  private static final String ENTITY_NAME = "SecurityRoleWorkflow";

  // Relationship Keys
  private static final String SECURITY_ROLE_KEY = "securityRole";
  private static final String WORKFLOW_STEP_KEY = "workflowStep";
  // Non-Class Property Keys 
  private static final String WORKFLOW_STEP_ID_NONCLASS_KEY = "workflowStepID";
  /**
   * workflowStepID and roleID are offered only as names. The instance methods reach the linked
   * objects through the two relationships.
   */
  private static final String ROLE_ID_NONCLASS_KEY = "roleID";

  // Accessors
  ////////////////////////////////////////////////////////////////////////////////
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String securityRoleKey() {
    return SECURITY_ROLE_KEY;
  }

  public static String workflowStepKey() {
    return WORKFLOW_STEP_KEY;
  }

  // Non-Class Property Keys
  ////////////////////////////////////////////////////////////////////////////////
  public static String workflowStepIDNonClassKey() {
    return WORKFLOW_STEP_ID_NONCLASS_KEY;
  }

  public static String roleIDNonClassKey() {
    return ROLE_ID_NONCLASS_KEY;
  }


  public SecurityRole securityRole() {
    return (SecurityRole)storedValueForKey(SECURITY_ROLE_KEY);
  }
  public void setSecurityRole(SecurityRole value) {
    takeStoredValueForKey(value, SECURITY_ROLE_KEY);
  }
  public WorkflowStep workflowStep() {
    // A null value passes through the cast, and a stored non-WorkflowStep makes the cast throw
    // ClassCastException.
    return (WorkflowStep)storedValueForKey(WORKFLOW_STEP_KEY);
  }
  public void setWorkflowStep(WorkflowStep value) {
    // Sets only the workflowStep key, with no check on value.
    takeStoredValueForKey(value, WORKFLOW_STEP_KEY);
  }
}
