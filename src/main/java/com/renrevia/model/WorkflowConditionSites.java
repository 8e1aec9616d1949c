/*
 * Declares no members; all state and behaviour come from _WorkflowConditionSites.
 */
package com.renrevia.model;

public class WorkflowConditionSites extends _WorkflowConditionSites {

}
