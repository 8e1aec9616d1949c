/*
 * Declares the abstract base for the SecuredActivity entity. Constants name one attribute, eight
 * relationships and three properties that are reachable only by key, and static methods return
 * those names. Instance methods read and write through key-value coding. To-one relationships hold
 * LookupCode values. To-many relationships are NSArray values with add and remove helpers that
 * include or exclude one object at a time on this object's side.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXGenericRecord;

public abstract class _SecuredActivity extends AbstractResourceOwner {

	private static final String ENTITY_NAME = "SecuredActivity";

	//Attribute Keys
	private static final String SYSTEM_VALUE_KEY = "systemValue";
	//Relationship Keys
	private static final String SECURED_ACTIVITY_RESOURCES_KEY = "securedActivityResources";
	/**
	 * Five of these keys back NSArray accessors: securedActivityResources, securedAppActivities,
	 * securedAppItem, securityRoleActivities and securityRoles. The other three, sortCategory,
	 * subCategory and usageContext, back single LookupCode references.
	 */
	private static final String SECURED_APP_ACTIVITIES_KEY = "securedAppActivities";
	private static final String SECURED_APP_ITEM_KEY = "securedAppItem";
	private static final String SECURITY_ROLE_ACTIVITIES_KEY = "securityRoleActivities";
	private static final String SECURITY_ROLES_KEY = "securityRoles";
	private static final String SORT_CATEGORY_KEY = "sortCategory";
	private static final String SUB_CATEGORY_KEY = "subCategory";
	private static final String USAGE_CONTEXT_KEY = "usageContext";

	//Non Class Properties
	private static final String SUB_CATEGORY_ID_NONCLASS_KEY = "subCategoryID";
	/**
	 * These non-class keys have no accessors in this class; only their names are exposed through
	 * the static methods below.
	 */
	private static final String CATEGORY_NONCLASS_KEY = "category";
	private static final String CONTEXT_NONCLASS_KEY = "context";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String systemValueKey() {
		return SYSTEM_VALUE_KEY;
	}

	public static String securedActivityResourcesKey() {
		return SECURED_ACTIVITY_RESOURCES_KEY;
	}

	public static String securedAppActivitiesKey() {
		return SECURED_APP_ACTIVITIES_KEY;
	}

	public static String securedAppItemKey() {
		return SECURED_APP_ITEM_KEY;
	}

	public static String securityRoleActivitiesKey() {
		return SECURITY_ROLE_ACTIVITIES_KEY;
	}

	public static String securityRolesKey() {
		return SECURITY_ROLES_KEY;
	}

	public static String sortCategoryKey() {
		return SORT_CATEGORY_KEY;
	}

	public static String subCategoryKey() {
		return SUB_CATEGORY_KEY;
	}

	public static String usageContextKey() {
		return USAGE_CONTEXT_KEY;
	}

	public static String subCategoryIDNonClassKey() {
		return SUB_CATEGORY_ID_NONCLASS_KEY;
	}

	public static String categoryNonClassKey() {
		return CATEGORY_NONCLASS_KEY;
	}

	public static String contextNonClassKey() {
		return CONTEXT_NONCLASS_KEY;
	}

	/**
	 * The only attribute accessor in the class. It returns null when nothing is stored and throws
	 * ClassCastException if a non-String value is stored.
	 */
	public String systemValue() {
		return (String)storedValueForKey(SYSTEM_VALUE_KEY);
	}

	public void setSystemValue(String aValue) {
		takeStoredValueForKey(aValue, SYSTEM_VALUE_KEY);
	}

	// Relationships

	public LookupCode sortCategory() {
		// All three to-one accessors share the LookupCode type, so a code meant for one slot
		// compiles when passed to another; only the key decides which slot changes.
		return (LookupCode)storedValueForKey(SORT_CATEGORY_KEY);
	}

	public void setSortCategory(LookupCode value) {
		takeStoredValueForKey(value, SORT_CATEGORY_KEY);
	}

	public LookupCode subCategory() {
		return (LookupCode)storedValueForKey(SUB_CATEGORY_KEY);
	}

	public void setSubCategory(LookupCode value) {
		takeStoredValueForKey(value, SUB_CATEGORY_KEY);
	}

	public LookupCode usageContext() {
		return (LookupCode)storedValueForKey(USAGE_CONTEXT_KEY);
	}

	public void setUsageContext(LookupCode value) {
		takeStoredValueForKey(value, USAGE_CONTEXT_KEY);
	}

	/**
	 * Returns the raw, untyped NSArray stored for this relationship. Its elements are
	 * SecuredActivityResource objects only as far as writers keep to the add helper's parameter
	 * type.
	 */
	public NSArray securedActivityResources() {
		return (NSArray)storedValueForKey(SECURED_ACTIVITY_RESOURCES_KEY);
	}

	/**
	 * Replaces the whole collection at once, unlike the add and remove helpers, which change one
	 * member each.
	 */
	public void setSecuredActivityResources(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURED_ACTIVITY_RESOURCES_KEY);
	}

	/**
	 * Adds one object to this side's array through includeObjectIntoPropertyWithKey; the object's
	 * own reference back to this activity is not set by this call.
	 */
	public void addToSecuredActivityResources(SecuredActivityResource object) {
		includeObjectIntoPropertyWithKey(object, SECURED_ACTIVITY_RESOURCES_KEY);
	}

	public void removeFromSecuredActivityResources(SecuredActivityResource object) {
		excludeObjectFromPropertyWithKey(object, SECURED_ACTIVITY_RESOURCES_KEY);
	}

	public NSArray securedAppActivities() {
		return (NSArray)storedValueForKey(SECURED_APP_ACTIVITIES_KEY);
	}

	public void setSecuredAppActivities(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURED_APP_ACTIVITIES_KEY);
	}

	/**
	 * Takes ERXGenericRecord rather than a specific entity class, so the compiler accepts any
	 * record type, and the stored array holds whatever is passed.
	 */
	public void addToSecuredAppActivities(ERXGenericRecord object) {
		includeObjectIntoPropertyWithKey(object, SECURED_APP_ACTIVITIES_KEY);
	}

	public void removeFromSecuredAppActivities(ERXGenericRecord object) {
		excludeObjectFromPropertyWithKey(object, SECURED_APP_ACTIVITIES_KEY);
	}

	/**
	 * Typed as a to-many NSArray despite the singular key name; use the add and remove helpers for
	 * single SecuredAppItem objects.
	 */
	public NSArray securedAppItem() {
		return (NSArray)storedValueForKey(SECURED_APP_ITEM_KEY);
	}

	public void setSecuredAppItem(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURED_APP_ITEM_KEY);
	}

	public void addToSecuredAppItem(SecuredAppItem object) {
		includeObjectIntoPropertyWithKey(object, SECURED_APP_ITEM_KEY);
	}

	public void removeFromSecuredAppItem(SecuredAppItem object) {
		excludeObjectFromPropertyWithKey(object, SECURED_APP_ITEM_KEY);
	}

	public NSArray securityRoleActivities() {
		return (NSArray)storedValueForKey(SECURITY_ROLE_ACTIVITIES_KEY);
	}

	public void setSecurityRoleActivities(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURITY_ROLE_ACTIVITIES_KEY);
	}

	public void addToSecurityRoleActivities(SecurityRoleActivity object) {
		includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_ACTIVITIES_KEY);
	}

	public void removeFromSecurityRoleActivities(SecurityRoleActivity object) {
		excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_ACTIVITIES_KEY);
	}

	public NSArray securityRoles() {
		return (NSArray)storedValueForKey(SECURITY_ROLES_KEY);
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


}
