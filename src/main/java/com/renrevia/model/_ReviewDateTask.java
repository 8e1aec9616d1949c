/*
 * Declares the abstract base for the ReviewDateTask entity. Static methods expose its entity name
 * and five attribute key strings, and the class defines no instance accessors of its own.
 */
package com.renrevia.model;

public abstract class _ReviewDateTask extends ContentTask {

	private static final String ENTITY_NAME = "ReviewDateTask";

	//Attribute Keys
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String LOCALE_KEY = "locale";
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";
	
	
	/**
	 * Static, so it is chosen by the class named at the call site, not by an object's runtime
	 * type.
	 */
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


}
