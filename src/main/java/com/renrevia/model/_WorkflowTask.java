/*
 * Base entity class for a workflow task: it names the "WorkflowTask" entity and publishes its
 * property keys through static methods. Of those keys it gives typed instance access only to the
 * step the task belongs to. Reads go through the inherited storedValueForKey and are cast to
 * WorkflowStep. Writes go through takeStoredValueForKey.
 */
package com.renrevia.model;

public abstract class _WorkflowTask extends ContentTask {

	private static final String ENTITY_NAME = "WorkflowTask";

	/**
	 * Only WORKFLOW_STEP_KEY has an instance getter and setter in this class; the content, text,
	 * locale, parameter list and status keys are exposed here only as names for key paths.
	 */
	private final static String CONTENT_KEY = "content";
	private final static String CONTENT_TEXT_KEY = "contentText";
	private final static String LOCALE_KEY = "locale";
	private final static String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private final static String TASK_STATUS_KEY = "taskStatus";
	private final static String WORKFLOW_STEP_KEY = "workflowStep";
	private final static String WORKFLOW_STEP_ID_NONCLASS_KEY = "workflowStepID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentKey() {
		return CONTENT_KEY;
	}

	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String taskParameterListKey() {
		return TASK_PARAMETER_LIST_KEY;
	}

	public static String taskStatusKey() {
		return TASK_STATUS_KEY;
	}

	public static String workflowStepKey() {
		return WORKFLOW_STEP_KEY;
	}

	public static String workflowStepIDNonClassKey() {
		return WORKFLOW_STEP_ID_NONCLASS_KEY;
	}

	/**
	 * Returns null when no step is stored; any other stored type fails the cast with
	 * ClassCastException.
	 */
	public WorkflowStep workflowStep() {
		return (WorkflowStep) storedValueForKey(WORKFLOW_STEP_KEY);
	}

	public void setWorkflowStep(WorkflowStep value) {
		takeStoredValueForKey(value, WORKFLOW_STEP_KEY);
	}

}
