/*
 * Abstract base record for the SubscriptionTask entity, a kind of Task that adds only key names
 * for locale, taskParameterList and taskStatus, with no accessors of its own.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _SubscriptionTask extends  Task {
	private static final String ENTITY_NAME = "SubscriptionTask";
	private static final String LOCALE_KEY = "locale";
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";
	public static String eoEntityName(){return "SubscriptionTask";}
	public static String localeKey(){return "locale";}
	public static String taskParameterListKey(){return "taskParameterList";}
	public static String taskStatusKey(){return "taskStatus";}
	public _SubscriptionTask() {
		super();
	}
}
