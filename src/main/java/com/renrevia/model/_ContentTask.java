/*
 * Abstract base that layers the ContentTask entity's key-value accessors onto Task. Getters read a
 * stored property with storedValueForKey and cast it; setters write it with takeStoredValueForKey.
 * Static methods hand out the entity and property names, so callers can build key paths without
 * string literals.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _ContentTask extends com.renrevia.model.Task {

	private static final String ENTITY_NAME = "ContentTask";

	// Relationship Keys
	private static final String CONTENT_KEY = "content";

	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String LOCALE_KEY = "locale";
	/**
	 * Of these relationship keys, only content and contentText have accessors below; locale,
	 * taskParameterList and taskStatus are reachable only by name through the static key methods.
	 */
	private static final String TASK_PARAMETER_LIST_KEY = "taskParameterList";
	private static final String TASK_STATUS_KEY = "taskStatus";

	// Non-Class Keys
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";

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

	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}

	public static String contentIDNonClassKey() {
		return CONTENT_ID_NONCLASS_KEY;
	}

	/**
	 * The annotation has the compiler confirm that Task or a supertype declares content(). Here
	 * the value comes from this entity's stored content relationship, and a stored null comes back
	 * as null.
	 */
	@Override
	public Content content() {
		return (com.renrevia.model.Content) storedValueForKey(CONTENT_KEY);
	}

	public void setContent(com.renrevia.model.Content value) {
		takeStoredValueForKey(value, CONTENT_KEY);
	}

	public ContentText contentText() {
		return (ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}

	public void setContentText(ContentText value) {
		takeStoredValueForKey(value, CONTENT_TEXT_KEY);
	}  
}
