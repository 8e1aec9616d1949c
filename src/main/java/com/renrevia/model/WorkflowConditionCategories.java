/*
 * Declares no members; all state and behaviour come from _WorkflowConditionCategories.
 */
package com.renrevia.model;

public class WorkflowConditionCategories extends _WorkflowConditionCategories {
}
