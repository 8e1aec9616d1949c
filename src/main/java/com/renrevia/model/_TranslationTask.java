/*
 * Adds only static key names for the TranslationTask entity on top of ContentTask. It declares no
 * data accessors, so reading content, contentText or locale by these keys goes through key-value
 * coding.
 */
package com.renrevia.model;

public abstract class _TranslationTask extends ContentTask {

// Relationships
	private final static String CONTENT_KEY = "content";
	private final static String CONTENT_TEXT_KEY = "contentText";
	private final static String LOCALE_KEY = "locale";
	private final static String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	/**
	 * Static methods are hidden, not overridden: if a superclass has a key method of the same
	 * name, the class named in the call decides which one runs, not the runtime object.
	 */
	private final static String TASK_STATUS_KEY = "taskStatus";

	private static final String ENTITY_NAME = "TranslationTask";
	/**
	 * Returns the name of the EOF Entity for this class.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Relationships Key Accessor	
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
