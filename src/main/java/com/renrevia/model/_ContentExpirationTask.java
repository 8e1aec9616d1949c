/*
 * Names the keys of the expiration-task entity for code that works by string; no accessors are
 * declared, so all access goes through key-value coding with these constants.
 */
package com.renrevia.model;

/**
 * Its key set matches the change-task class exactly; only the entity name differs.
 */
@SuppressWarnings("all")
public abstract class _ContentExpirationTask extends com.renrevia.model.ContentTask {

	private static final String ENTITY_NAME = "ContentExpirationTask";

	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String LOCALE_KEY = "locale";
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";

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
