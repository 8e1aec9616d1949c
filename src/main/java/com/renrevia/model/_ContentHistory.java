/*
 * Binds a content history record with typed accessors over key-value coding. Workflow step, user
 * and comment details are stored as plain strings, while the content, content text and description
 * lookup code are to-one relationships returning typed records. Each getter casts the stored value
 * for its key and each setter writes under the same key.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _ContentHistory extends DatedEO {

	private static final String ENTITY_NAME = "ContentHistory";

	private static final String COMMENTS_KEY = "comments";
	/**
	 * The workflow step IDs and the user information ID are string attributes, not relationships,
	 * so no record is fetched or checked when they are read or set.
	 */
	private static final String PREVIOUS_WORKFLOW_STEP_ID_KEY = "previousWorkflowStepID";
	private static final String USER_INFORMATION_ID_KEY = "userInformationID";
	private static final String USER_NAME_KEY = "userName";
	private static final String WORKFLOW_NAME_KEY = "workflowName";
	private static final String WORKFLOW_STEP_ID_KEY = "workflowStepID";
	private static final String WORKFLOW_STEP_NAME_KEY = "workflowStepName";
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String DESC_LOOKUP_CODE_KEY = "descLookupCode";

	/**
	 * Returned only by the NonClass methods; no getter or setter in this class reads these ID
	 * keys.
	 */
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	private static final String DESC_LOOKUP_CODE_ID_NONCLASS_KEY = "descLookupCodeID";
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String commentsKey() {
		return COMMENTS_KEY;
	}

	public static String previousWorkflowStepIDKey() {
		return PREVIOUS_WORKFLOW_STEP_ID_KEY;
	}

	public static String userInformationIDKey() {
		return USER_INFORMATION_ID_KEY;
	}

	public static String userNameKey() {
		return USER_NAME_KEY;
	}

	public static String workflowNameKey() {
		return WORKFLOW_NAME_KEY;
	}

	public static String workflowStepIDKey() {
		return WORKFLOW_STEP_ID_KEY;
	}

	public static String workflowStepNameKey() {
		return WORKFLOW_STEP_NAME_KEY;
	}

	public static String contentKey() {
		return CONTENT_KEY;
	}

	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}

	public static String descLookupCodeKey() {
		return DESC_LOOKUP_CODE_KEY;
	}

	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}

	public static String descLookupCodeIDNonClassKey() {
		return DESC_LOOKUP_CODE_ID_NONCLASS_KEY;
	}

	public static String contentIDNonClassKey() {
		return CONTENT_ID_NONCLASS_KEY;
	}

	/**
	 * Returns null when no comment is stored; the cast throws if the stored value is not a String.
	 */
	public String comments() {
	    return (String) storedValueForKey(COMMENTS_KEY);
	}

	public void setComments(String aValue) {
	    takeStoredValueForKey(aValue, COMMENTS_KEY);
			
	}
	/**
	 * Previous and current step IDs are set independently; nothing here checks that they differ or
	 * that both are present.
	 */
	public String previousWorkflowStepID() {
	    return (String) storedValueForKey(PREVIOUS_WORKFLOW_STEP_ID_KEY);
	}

	public void setPreviousWorkflowStepID(String aValue) {
	    takeStoredValueForKey(aValue, PREVIOUS_WORKFLOW_STEP_ID_KEY);
			
	}
	/**
	 * Stored as a plain string apart from userName, so the two can disagree if only one is
	 * updated.
	 */
	public String userInformationID() {
	    return (String) storedValueForKey(USER_INFORMATION_ID_KEY);
	}

	public void setUserInformationID(String aValue) {
	    takeStoredValueForKey(aValue, USER_INFORMATION_ID_KEY);
			
	}
	public String userName() {
	    return (String) storedValueForKey(USER_NAME_KEY);
	}

	public void setUserName(String aValue) {
	    takeStoredValueForKey(aValue, USER_NAME_KEY);
			
	}
	public String workflowName() {
	    return (String) storedValueForKey(WORKFLOW_NAME_KEY);
	}

	public void setWorkflowName(String aValue) {
	    takeStoredValueForKey(aValue, WORKFLOW_NAME_KEY);
			
	}
	public String workflowStepID() {
	    return (String) storedValueForKey(WORKFLOW_STEP_ID_KEY);
	}

	public void setWorkflowStepID(String aValue) {
	    takeStoredValueForKey(aValue, WORKFLOW_STEP_ID_KEY);
			
	}
	public String workflowStepName() {
	    return (String) storedValueForKey(WORKFLOW_STEP_NAME_KEY);
	}

	public void setWorkflowStepName(String aValue) {
	    takeStoredValueForKey(aValue, WORKFLOW_STEP_NAME_KEY);
			
	}
	/**
	 * To-one relationship: returns the linked Content record, or null when none is set.
	 */
	public Content content() {
	    return (Content) storedValueForKey(CONTENT_KEY);
	}

	public void setContent(Content value) {
	    takeStoredValueForKey(value, CONTENT_KEY);
			
	}
	/**
	 * Separate from content(); each link is set and read on its own key.
	 */
	public ContentText contentText() {
	    return (ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}

	public void setContentText(ContentText value) {
	    takeStoredValueForKey(value, CONTENT_TEXT_KEY);
			
	}
	/**
	 * Returns the linked LookupCode record, or null; the cast throws if the stored object is
	 * another type.
	 */
	public LookupCode descLookupCode() {
	    return (LookupCode) storedValueForKey(DESC_LOOKUP_CODE_KEY);
	}

	public void setDescLookupCode(LookupCode value) {
	    takeStoredValueForKey(value, DESC_LOOKUP_CODE_KEY);
			
	}

}
