/*
 * Declares the InactiveAccountTask entity name and the content, contentText, locale,
 * taskParameterList and taskStatus key strings, and returns them from static methods for use in
 * key paths and qualifiers. No instance accessors are declared here; the class is abstract and
 * extends ContentTask.
 */
package com.renrevia.model;

public abstract class _InactiveAccountTask extends ContentTask {

	//Class Constants
	private static final String ENTITY_NAME 						= "InactiveAccountTask";
	
	//Model Keys
	private static final String CONTENT_KEY							= "content";
	private static final String CONTENT_TEXT_KEY					= "contentText";
	private static final String LOCALE_KEY							= "locale";
	private static final String TASK_PARAMETER_LIST_KEY				= "taskParameterList";
	private static final String TASK_STATUS_KEY						= "taskStatus";
	
	
	// Plural Model Object Accessor Methods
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
