package com.renrevia.model;

/**
 *  Class which represents the workflow conditions for user groups.
 *
 */
public class WorkflowConditionUserGroups extends _WorkflowConditionUserGroups {

}
