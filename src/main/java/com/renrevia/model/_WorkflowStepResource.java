/*
 * Base entity class for a per-locale resource of a workflow step: it names the
 * "WorkflowStepResource" entity and its keys, and reads and writes the owning step through the
 * inherited key-value calls.
 */
package com.renrevia.model;

public abstract class _WorkflowStepResource extends AbstractLocaleResource {

	private static final String ENTITY_NAME = "WorkflowStepResource";

	private final static String LOCALE_KEY = "locale";
	private final static String WORKFLOW_STEP_KEY = "workflowStep";
	/**
	 * No instance accessor here uses this key or the locale key; both are exposed only as names
	 * through the static methods.
	 */
	private final static String WORKFLOW_STEP_ID_NONCLASS_KEY = "workflowStepID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String workflowStepKey() {
		return WORKFLOW_STEP_KEY;
	}

	public static String workflowStepIDNonClassKey() {
		return WORKFLOW_STEP_ID_NONCLASS_KEY;
	}

	public WorkflowStep workflowStep() {
		return (WorkflowStep) storedValueForKey(WORKFLOW_STEP_KEY);
	}

	/**
	 * Sets only this side; the step's workflowStepResources array is not updated by this call.
	 */
	public void setWorkflowStep(WorkflowStep value) {
		takeStoredValueForKey(value, WORKFLOW_STEP_KEY);
	}

}
