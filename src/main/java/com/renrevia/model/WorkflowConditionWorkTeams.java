/*
 * Declares no members; all state and behaviour come from _WorkflowConditionWorkTeams.
 */
package com.renrevia.model;

public class WorkflowConditionWorkTeams extends _WorkflowConditionWorkTeams {
}
