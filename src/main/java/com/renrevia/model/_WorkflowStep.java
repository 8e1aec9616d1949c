/*
 * Base entity class for a workflow step: it names the "WorkflowStep" entity and its property keys,
 * and gives typed access to each property through the inherited key-value calls. Each instance
 * getter fetches the value stored under one key constant and casts it. Each setter stores a value
 * under the same key. The add and remove methods change one element of a to-many array, while the
 * set methods replace the whole array. The same key constants are exposed through static methods
 * so other code can build key paths without repeating the literal strings.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _WorkflowStep extends AbstractResourceOwner {

	/**
	 * Entity name returned by eoEntityName(); it must match the entity name in the model, because
	 * a mismatch is not caught when compiling.
	 */
	private static final String ENTITY_NAME = "WorkflowStep";

	/**
	 * Each key string must match a property name in the model exactly, since every accessor below
	 * looks it up by this string; a misspelt key still compiles and only fails when the key is
	 * used at run time.
	 */
	private final static String ALLOW_DOCUMENT_EDITING_KEY = "allowDocumentEditing";
	private final static String ALLOW_PROPERTIES_EDITING_KEY = "allowPropertiesEditing";
	private final static String DEFAULT_NOTIFICATION_QUEUE_TIME_KEY = "defaultNotificationQueueTime";
	private final static String REFERENCE_KEY_KEY = "referenceKey";
	private final static String REPEAT_NOTIFICATION_INTERVAL_KEY = "repeatNotificationInterval";
	private final static String SORT_ORDER_KEY = "sortOrder";
	private final static String WORKFLOW_ID_KEY = "workflowID";
	private final static String REJECTING_STEP_FOR_KEY = "rejectingStepFor";
	private final static String REJECTING_STEP_FOR_LIST_KEY = "rejectingStepForList";
	private final static String REJECTION_STEPS_KEY = "rejectionSteps";
	private final static String REJECTION_STEPS_LIST_KEY = "rejectionStepsList";
	private final static String SECURITY_ROLES_KEY = "securityRoles";
	private final static String SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY = "securityRoleWorkflowStepList";
	private final static String WORKFLOW_KEY = "workflow";
	private final static String WORKFLOW_CONDITIONS_KEY = "workflowConditions";
	private final static String WORKFLOW_STEP_RESOURCES_KEY = "workflowStepResources";
	/**
	 * No instance accessor in this class reads or writes this key; it is reachable only as a name
	 * through contentTypeIDNonClassKey().
	 */
	private final static String CONTENT_TYPE_ID_NONCLASS_KEY = "contentTypeID";

	/**
	 * Static, so subclasses hide it rather than override it: _WorkflowStep.eoEntityName() returns
	 * "WorkflowStep" whatever object is at hand, and the entity name must be asked for through the
	 * class name.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String allowDocumentEditingKey() {
		return ALLOW_DOCUMENT_EDITING_KEY;
	}

	public static String allowPropertiesEditingKey() {
		return ALLOW_PROPERTIES_EDITING_KEY;
	}

	public static String defaultNotificationQueueTimeKey() {
		return DEFAULT_NOTIFICATION_QUEUE_TIME_KEY;
	}

	public static String referenceKeyKey() {
		return REFERENCE_KEY_KEY;
	}

	public static String repeatNotificationIntervalKey() {
		return REPEAT_NOTIFICATION_INTERVAL_KEY;
	}

	public static String sortOrderKey() {
		return SORT_ORDER_KEY;
	}

	public static String workflowIDKey() {
		return WORKFLOW_ID_KEY;
	}

	public static String rejectingStepForKey() {
		return REJECTING_STEP_FOR_KEY;
	}

	public static String rejectingStepForListKey() {
		return REJECTING_STEP_FOR_LIST_KEY;
	}

	public static String rejectionStepsKey() {
		return REJECTION_STEPS_KEY;
	}

	public static String rejectionStepsListKey() {
		return REJECTION_STEPS_LIST_KEY;
	}

	public static String securityRolesKey() {
		return SECURITY_ROLES_KEY;
	}

	public static String securityRoleWorkflowStepListKey() {
		return SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY;
	}

	public static String workflowKey() {
		return WORKFLOW_KEY;
	}

	public static String workflowConditionsKey() {
		return WORKFLOW_CONDITIONS_KEY;
	}

	public static String workflowStepResourcesKey() {
		return WORKFLOW_STEP_RESOURCES_KEY;
	}

	public static String contentTypeIDNonClassKey() {
		return CONTENT_TYPE_ID_NONCLASS_KEY;
	}

	/**
	 * The flag is held as a String, not a boolean, so callers must interpret the text themselves;
	 * the cast passes null through, and a stored value of any other type throws ClassCastException
	 * here.
	 */
	public String allowDocumentEditing() {
		return (String) storedValueForKey(ALLOW_DOCUMENT_EDITING_KEY);
	}

	public void setAllowDocumentEditing(String aValue) {
		takeStoredValueForKey(aValue, ALLOW_DOCUMENT_EDITING_KEY);
	}

	public String allowPropertiesEditing() {
		return (String) storedValueForKey(ALLOW_PROPERTIES_EDITING_KEY);
	}

	public void setAllowPropertiesEditing(String aValue) {
		takeStoredValueForKey(aValue, ALLOW_PROPERTIES_EDITING_KEY);
	}

	/**
	 * Returned as a boxed Number, so an unset value comes back as null rather than zero.
	 */
	public Number defaultNotificationQueueTime() {
		return (Number) storedValueForKey(DEFAULT_NOTIFICATION_QUEUE_TIME_KEY);
	}

	public void setDefaultNotificationQueueTime(Number aValue) {
		takeStoredValueForKey(aValue, DEFAULT_NOTIFICATION_QUEUE_TIME_KEY);
	}

	public String referenceKey() {
		return (String) storedValueForKey(REFERENCE_KEY_KEY);
	}

	public void setReferenceKey(String aValue) {
		takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
	}

	public Number repeatNotificationInterval() {
		return (Number) storedValueForKey(REPEAT_NOTIFICATION_INTERVAL_KEY);
	}

	public void setRepeatNotificationInterval(Number aValue) {
		takeStoredValueForKey(aValue, REPEAT_NOTIFICATION_INTERVAL_KEY);
	}

	/**
	 * A null sort order makes sortOrder().intValue() throw NullPointerException, so code that
	 * orders steps must check for null first.
	 */
	public Number sortOrder() {
		return (Number) storedValueForKey(SORT_ORDER_KEY);
	}

	public void setSortOrder(Number aValue) {
		takeStoredValueForKey(aValue, SORT_ORDER_KEY);
	}

	/**
	 * Held as a plain String under its own key, apart from the workflow relationship below;
	 * setting one through these accessors does not change the other.
	 */
	public String workflowID() {
		return (String) storedValueForKey(WORKFLOW_ID_KEY);
	}

	public void setWorkflowID(String aValue) {
		takeStoredValueForKey(aValue, WORKFLOW_ID_KEY);
	}

	public Workflow workflow() {
		return (Workflow) storedValueForKey(WORKFLOW_KEY);
	}

	/**
	 * Writes only the workflow key; neither workflowID nor the workflow's own list of steps is
	 * updated by this method.
	 */
	public void setWorkflow(Workflow value) {
		takeStoredValueForKey(value, WORKFLOW_KEY);
	}

	/**
	 * Holds WorkflowStep objects, while rejectingStepForList below holds WorkflowRejectionSteps
	 * objects; the two are separate keys and are kept in step only by callers.
	 */
	public NSArray rejectingStepFor() {
		return (NSArray) storedValueForKey(REJECTING_STEP_FOR_KEY);
	}

	/**
	 * Replaces the whole array, and NSArray carries no element type, so nothing here checks what
	 * the array holds; the typed add and remove methods are the narrower path.
	 */
	public void setRejectingStepFor(NSArray aValue) {
		takeStoredValueForKey(aValue, REJECTING_STEP_FOR_KEY);
	}

	/**
	 * Changes only this object's array for the key; nothing in this method touches the inverse
	 * side on the other step.
	 */
	public void addToRejectingStepFor(WorkflowStep object) {
		includeObjectIntoPropertyWithKey(object, REJECTING_STEP_FOR_KEY);
	}

	public void removeFromRejectingStepFor(WorkflowStep object) {
		excludeObjectFromPropertyWithKey(object, REJECTING_STEP_FOR_KEY);
	}

	public NSArray rejectingStepForList() {
		return (NSArray) storedValueForKey(REJECTING_STEP_FOR_LIST_KEY);
	}

	public void setRejectingStepForList(NSArray aValue) {
		takeStoredValueForKey(aValue, REJECTING_STEP_FOR_LIST_KEY);
	}

	public void addToRejectingStepForList(WorkflowRejectionSteps object) {
		includeObjectIntoPropertyWithKey(object, REJECTING_STEP_FOR_LIST_KEY);
	}

	public void removeFromRejectingStepForList(WorkflowRejectionSteps object) {
		excludeObjectFromPropertyWithKey(object, REJECTING_STEP_FOR_LIST_KEY);
	}

	/**
	 * The to-many in the other direction from rejectingStepFor: steps this step may reject to, as
	 * WorkflowStep objects, with rejectionStepsList holding the WorkflowRejectionSteps records.
	 */
	public NSArray rejectionSteps() {
		return (NSArray) storedValueForKey(REJECTION_STEPS_KEY);
	}

	public void setRejectionSteps(NSArray aValue) {
		takeStoredValueForKey(aValue, REJECTION_STEPS_KEY);
	}

	public void addToRejectionSteps(WorkflowStep object) {
		includeObjectIntoPropertyWithKey(object, REJECTION_STEPS_KEY);
	}

	public void removeFromRejectionSteps(WorkflowStep object) {
		excludeObjectFromPropertyWithKey(object, REJECTION_STEPS_KEY);
	}

	public NSArray rejectionStepsList() {
		return (NSArray) storedValueForKey(REJECTION_STEPS_LIST_KEY);
	}

	public void setRejectionStepsList(NSArray aValue) {
		takeStoredValueForKey(aValue, REJECTION_STEPS_LIST_KEY);
	}

	public void addToRejectionStepsList(WorkflowRejectionSteps object) {
		includeObjectIntoPropertyWithKey(object, REJECTION_STEPS_LIST_KEY);
	}

	public void removeFromRejectionStepsList(WorkflowRejectionSteps object) {
		excludeObjectFromPropertyWithKey(object, REJECTION_STEPS_LIST_KEY);
	}

	/**
	 * securityRoles holds SecurityRole objects, while securityRoleWorkflowStepList holds
	 * SecurityRoleWorkflow records; changing one does not change the other.
	 */
	public NSArray securityRoles() {
		return (NSArray) storedValueForKey(SECURITY_ROLES_KEY);
	}

	public void setSecurityRoles(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURITY_ROLES_KEY);
	}

	public void addToSecurityRoles(SecurityRole object) {
		includeObjectIntoPropertyWithKey(object, SECURITY_ROLES_KEY);
	}

	public void removeFromSecurityRoles(SecurityRole object) {
		excludeObjectFromPropertyWithKey(object, SECURITY_ROLES_KEY);
	}

	public NSArray securityRoleWorkflowStepList() {
		return (NSArray) storedValueForKey(SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
	}

	public void setSecurityRoleWorkflowStepList(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
	}

	public void addToSecurityRoleWorkflowStepList(SecurityRoleWorkflow object) {
		includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
	}

	public void removeFromSecurityRoleWorkflowStepList(SecurityRoleWorkflow object) {
		excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_WORKFLOW_STEP_LIST_KEY);
	}

	public NSArray workflowConditions() {
		return (NSArray) storedValueForKey(WORKFLOW_CONDITIONS_KEY);
	}

	public void setWorkflowConditions(NSArray aValue) {
		takeStoredValueForKey(aValue, WORKFLOW_CONDITIONS_KEY);
	}

	public void addToWorkflowConditions(WorkflowCondition object) {
		includeObjectIntoPropertyWithKey(object, WORKFLOW_CONDITIONS_KEY);
	}

	public void removeFromWorkflowConditions(WorkflowCondition object) {
		excludeObjectFromPropertyWithKey(object, WORKFLOW_CONDITIONS_KEY);
	}

	/**
	 * Each element is a WorkflowStepResource, whose workflowStep() points back here;
	 * addToWorkflowStepResources does not set that back pointer.
	 */
	public NSArray workflowStepResources() {
		return (NSArray) storedValueForKey(WORKFLOW_STEP_RESOURCES_KEY);
	}

	public void setWorkflowStepResources(NSArray aValue) {
		takeStoredValueForKey(aValue, WORKFLOW_STEP_RESOURCES_KEY);
	}

	public void addToWorkflowStepResources(WorkflowStepResource object) {
		includeObjectIntoPropertyWithKey(object, WORKFLOW_STEP_RESOURCES_KEY);
	}

	public void removeFromWorkflowStepResources(WorkflowStepResource object) {
		excludeObjectFromPropertyWithKey(object, WORKFLOW_STEP_RESOURCES_KEY);
	}

}
