/*
 * Abstract base for the WorkflowChangedTask entity, a ContentTask that adds one to-one link to a
 * WorkflowStep. That link is read and written by key like the other generated accessors.
 */
package com.renrevia.model;

public abstract class _WorkflowChangedTask extends  ContentTask
{
	private static final String ENTITY_NAME = "WorkflowChangedTask";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Relations keys

	public static String contentKey()
	{
		// content, contentText, locale, taskParameterList and taskStatus have key strings here but
		// no accessors in this class.
		return "content";
	}

	public static String contentTextKey()
	{
		return "contentText";
	}

	public static String localeKey()
	{
		return "locale";
	}

	public static String taskParameterListKey()
	{
		return "taskParameterList";
	}

	public static String taskStatusKey()
	{
		return "taskStatus";
	}

	public static String workflowStepKey()
	{
		return "workflowStep";
	}

	//Non-Class Properties

	public static String workflowStepIDNonClassKey()
	{
		return "workflowStepID";
	}

	public WorkflowStep workflowStep()
	{
		return (WorkflowStep)storedValueForKey("workflowStep");
	}

	public void setWorkflowStep(WorkflowStep value)
	{
		takeStoredValueForKey(value, "workflowStep");
	}
}
