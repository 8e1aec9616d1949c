/*
 * Typed key-value access for one attribute record of the XMLSchemaAttribute entity. Each getter
 * and setter goes through the inherited storedValueForKey or takeStoredValueForKey, using a string
 * key held in a private constant. A public static method hands out each key, so callers can build
 * qualifiers and key paths without retyping literals. The record points up to an XMLSchema and to
 * an optional parent of its own type. Its children, locale resources and user group list are
 * to-many arrays. Flag-like fields are typed String and counts are typed Number, so conversion is
 * left to callers.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _XMLSchemaAttribute extends AbstractResourceOwner {
	/**
	 * Entity name for this record; eoEntityName returns it so callers never repeat the literal.
	 */
	private static final String ENTITY_NAME = "XMLSchemaAttribute";

	public static String eoEntityName() {
		return _XMLSchemaAttribute.ENTITY_NAME;
	}

	/**
	 * Attribute keys; each string must match the attribute name in the model exactly, since a
	 * mismatch surfaces only at run time when a key lookup fails, not at compile time.
	 */
	private static final String AFFECTS_WORKFLOW_KEY = "affectsWorkflow";
	private static final String ATTRIBUTE_TYPE_KEY = "attributeType";
	private static final String CHANGE_SECURITY_KEY = "changeSecurity";
	private static final String COUNTER_KEY = "counter";
	private static final String COUNTER_PREFIX_KEY = "counterPrefix";
	private static final String DISPLAY_ON_FORM_KEY = "displayOnForm";
	private static final String INDEXABLE_KEY = "indexable";
	private static final String MASTER_IDENTIFIER_KEY = "masterIdentifier";
	private static final String MAX_OCCURS_KEY = "maxOccurs";
	private static final String MIN_OCCURS_KEY = "minOccurs";
	private static final String READ_ONLY_KEY = "readOnly";
	private static final String SEARCHABLE_KEY = "searchable";
	private static final String SECURED_KEY = "secured";
	private static final String SECURED_FILE_RESOURCE_KEY = "securedFileResource";
	private static final String SECURITY_REQUIRED_KEY = "securityRequired";
	private static final String SORT_ORDER_KEY = "sortOrder";
	private static final String SYSTEM_VALUE_KEY = "systemValue";
	private static final String TEXT_HEIGHT_KEY = "textHeight";
	private static final String TEXT_WIDTH_KEY = "textWidth";
	private static final String XPATH_KEY = "xpath";

	/**
	 * Each static key method returns its constant unchanged, so a renamed key needs one edit here
	 * and every caller picks it up.
	 */
	public static String affectsWorkflowKey() {
		return _XMLSchemaAttribute.AFFECTS_WORKFLOW_KEY;
	}

	public static String attributeTypeKey() {
		return _XMLSchemaAttribute.ATTRIBUTE_TYPE_KEY;
	}

	public static String changeSecurityKey() {
		return _XMLSchemaAttribute.CHANGE_SECURITY_KEY;
	}

	public static String counterKey() {
		return _XMLSchemaAttribute.COUNTER_KEY;
	}

	public static String counterPrefixKey() {
		return _XMLSchemaAttribute.COUNTER_PREFIX_KEY;
	}

	public static String displayOnFormKey() {
		return _XMLSchemaAttribute.DISPLAY_ON_FORM_KEY;
	}

	public static String indexableKey() {
		return _XMLSchemaAttribute.INDEXABLE_KEY;
	}

	public static String masterIdentifierKey() {
		return _XMLSchemaAttribute.MASTER_IDENTIFIER_KEY;
	}

	public static String maxOccursKey() {
		return _XMLSchemaAttribute.MAX_OCCURS_KEY;
	}

	public static String minOccursKey() {
		return _XMLSchemaAttribute.MIN_OCCURS_KEY;
	}

	public static String readOnlyKey() {
		return _XMLSchemaAttribute.READ_ONLY_KEY;
	}

	public static String searchableKey() {
		return _XMLSchemaAttribute.SEARCHABLE_KEY;
	}

	public static String securedKey() {
		return _XMLSchemaAttribute.SECURED_KEY;
	}

	public static String securedFileResourceKey() {
		return _XMLSchemaAttribute.SECURED_FILE_RESOURCE_KEY;
	}

	public static String securityRequiredKey() {
		return _XMLSchemaAttribute.SECURITY_REQUIRED_KEY;
	}

	/**
	 * SECURITY_REGEX_KEY is declared further down beside its accessors; a static final String is a
	 * compile-time constant, so referring to it before its declaration is legal Java.
	 */
	public static String securityRegexKey() {
		return _XMLSchemaAttribute.SECURITY_REGEX_KEY;
	}

	public static String sortOrderKey() {
		return _XMLSchemaAttribute.SORT_ORDER_KEY;
	}

	public static String systemValueKey() {
		return _XMLSchemaAttribute.SYSTEM_VALUE_KEY;
	}

	public static String textHeightKey() {
		return _XMLSchemaAttribute.TEXT_HEIGHT_KEY;
	}

	public static String textWidthKey() {
		return _XMLSchemaAttribute.TEXT_WIDTH_KEY;
	}

	public static String xpathKey() {
		return _XMLSchemaAttribute.XPATH_KEY;
	}

	/**
	 * Getters cast whatever is stored: an unset value comes back as null, while a stored value of
	 * another type throws ClassCastException at this cast rather than where it was set.
	 */
	public String affectsWorkflow() {
		return (String) storedValueForKey(_XMLSchemaAttribute.AFFECTS_WORKFLOW_KEY);
	}

	/**
	 * Setters store the value as given, with no validation, so null and any string are accepted.
	 */
	public void setAffectsWorkflow(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.AFFECTS_WORKFLOW_KEY);
	}

	public String attributeType() {
		return (String) storedValueForKey(_XMLSchemaAttribute.ATTRIBUTE_TYPE_KEY);
	}

	public void setAttributeType(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.ATTRIBUTE_TYPE_KEY);
	}

	public String changeSecurity() {
		return (String) storedValueForKey(_XMLSchemaAttribute.CHANGE_SECURITY_KEY);
	}

	public void setChangeSecurity(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.CHANGE_SECURITY_KEY);
	}

	/**
	 * Held as a Number, not an int; a caller needing a primitive must check for null before
	 * calling intValue, e.g. a stored Integer 7 gives 7, while null throws NullPointerException.
	 */
	public java.lang.Number counter() {
		return (java.lang.Number) storedValueForKey(_XMLSchemaAttribute.COUNTER_KEY);
	}

	public void setCounter(java.lang.Number aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.COUNTER_KEY);
	}

	/**
	 * Kept apart from counter; nothing in this class joins the prefix and the number into one
	 * string.
	 */
	public String counterPrefix() {
		return (String) storedValueForKey(_XMLSchemaAttribute.COUNTER_PREFIX_KEY);
	}

	public void setCounterPrefix(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.COUNTER_PREFIX_KEY);
	}

	public String displayOnForm() {
		return (String) storedValueForKey(_XMLSchemaAttribute.DISPLAY_ON_FORM_KEY);
	}

	public void setDisplayOnForm(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.DISPLAY_ON_FORM_KEY);
	}

	/**
	 * Like readOnly, searchable and secured, this is typed String rather than Boolean, so any test
	 * on it must compare strings.
	 */
	public String indexable() {
		return (String) storedValueForKey(_XMLSchemaAttribute.INDEXABLE_KEY);
	}

	public void setIndexable(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.INDEXABLE_KEY);
	}

	public String masterIdentifier() {
		return (String) storedValueForKey(_XMLSchemaAttribute.MASTER_IDENTIFIER_KEY);
	}

	public void setMasterIdentifier(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.MASTER_IDENTIFIER_KEY);
	}

	/**
	 * Nothing here checks maxOccurs against minOccurs, so minOccurs 2 with maxOccurs 1 is stored
	 * exactly as given.
	 */
	public java.lang.Number maxOccurs() {
		return (java.lang.Number) storedValueForKey(_XMLSchemaAttribute.MAX_OCCURS_KEY);
	}

	public void setMaxOccurs(java.lang.Number aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.MAX_OCCURS_KEY);
	}

	public java.lang.Number minOccurs() {
		return (java.lang.Number) storedValueForKey(_XMLSchemaAttribute.MIN_OCCURS_KEY);
	}

	public void setMinOccurs(java.lang.Number aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.MIN_OCCURS_KEY);
	}

	public String readOnly() {
		return (String) storedValueForKey(_XMLSchemaAttribute.READ_ONLY_KEY);
	}

	public void setReadOnly(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.READ_ONLY_KEY);
	}

	public String searchable() {
		return (String) storedValueForKey(_XMLSchemaAttribute.SEARCHABLE_KEY);
	}

	public void setSearchable(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SEARCHABLE_KEY);
	}

	public String secured() {
		return (String) storedValueForKey(_XMLSchemaAttribute.SECURED_KEY);
	}

	public void setSecured(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SECURED_KEY);
	}

	/**
	 * A plain String; no file or resource is looked up or loaded by this accessor.
	 */
	public String securedFileResource() {
		return (String) storedValueForKey(_XMLSchemaAttribute.SECURED_FILE_RESOURCE_KEY);
	}

	public void setSecuredFileResource(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SECURED_FILE_RESOURCE_KEY);
	}

	public String securityRequired() {
		return (String) storedValueForKey(_XMLSchemaAttribute.SECURITY_REQUIRED_KEY);
	}

	public void setSecurityRequired(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SECURITY_REQUIRED_KEY);
	}

	private static final String SECURITY_REGEX_KEY = "securityRegex";

	/**
	 * Returned as stored text; this class never compiles it as a pattern, so an invalid expression
	 * surfaces only where a caller compiles it.
	 */
	public String securityRegex() {
		return (String) storedValueForKey(_XMLSchemaAttribute.SECURITY_REGEX_KEY);
	}

	public void setSecurityRegex(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SECURITY_REGEX_KEY);
	}

	/**
	 * A Number with no ordering applied here; sorting by it is up to callers.
	 */
	public java.lang.Number sortOrder() {
		return (java.lang.Number) storedValueForKey(_XMLSchemaAttribute.SORT_ORDER_KEY);
	}

	public void setSortOrder(java.lang.Number aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SORT_ORDER_KEY);
	}

	public String systemValue() {
		return (String) storedValueForKey(_XMLSchemaAttribute.SYSTEM_VALUE_KEY);
	}

	public void setSystemValue(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SYSTEM_VALUE_KEY);
	}

	/**
	 * Held as String, unlike the Number fields above; a caller wanting a size must parse it, e.g.
	 * Integer.parseInt("4") gives 4, while a non-numeric value throws NumberFormatException.
	 */
	public String textHeight() {
		return (String) storedValueForKey(_XMLSchemaAttribute.TEXT_HEIGHT_KEY);
	}

	public void setTextHeight(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.TEXT_HEIGHT_KEY);
	}

	public String textWidth() {
		return (String) storedValueForKey(_XMLSchemaAttribute.TEXT_WIDTH_KEY);
	}

	public void setTextWidth(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.TEXT_WIDTH_KEY);
	}

	/**
	 * Stored as plain text; nothing here parses or checks it as an XPath expression.
	 */
	public String xpath() {
		return (String) storedValueForKey(_XMLSchemaAttribute.XPATH_KEY);
	}

	public void setXpath(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.XPATH_KEY);
	}

	/**
	 * Relationship keys, which must match the relationship names in the model just as the
	 * attribute keys do.
	 */
	private static final String CHILDREN_KEY = "children";
	private static final String DATA_LIST_KEY = "dataList";
	private static final String FORM_LOOKUP_CODE_KEY = "formLookupCode";
	private static final String LOOKUP_CODE_KEY = "lookupCode";
	private static final String PARENT_KEY = "parent";
	private static final String SCHEMA_KEY = "schema";
	private static final String SCHEMA_ATTRIBUTE_RESOURCES_KEY = "schemaAttributeResources";
	private static final String SUB_TYPE_KEY = "subType";
	private static final String XML_ATTRIBUTE_USER_GROUP_LIST_KEY = "xmlAttributeUserGroupList";

	public static String childrenKey() {
		return _XMLSchemaAttribute.CHILDREN_KEY;
	}

	public static String dataListKey() {
		return _XMLSchemaAttribute.DATA_LIST_KEY;
	}

	public static String formLookupCodeKey() {
		return _XMLSchemaAttribute.FORM_LOOKUP_CODE_KEY;
	}

	public static String lookupCodeKey() {
		return _XMLSchemaAttribute.LOOKUP_CODE_KEY;
	}

	public static String parentKey() {
		return _XMLSchemaAttribute.PARENT_KEY;
	}

	public static String schemaKey() {
		return _XMLSchemaAttribute.SCHEMA_KEY;
	}

	public static String schemaAttributeResourcesKey() {
		return _XMLSchemaAttribute.SCHEMA_ATTRIBUTE_RESOURCES_KEY;
	}

	public static String subTypeKey() {
		return _XMLSchemaAttribute.SUB_TYPE_KEY;
	}

	public static String xmlAttributeUserGroupListKey() {
		return _XMLSchemaAttribute.XML_ATTRIBUTE_USER_GROUP_LIST_KEY;
	}

	/**
	 * To-one getters return the related record, or null while the link is unset.
	 */
	public DataList dataList() {
		return (DataList) storedValueForKey(_XMLSchemaAttribute.DATA_LIST_KEY);
	}

	public void setDataList(DataList value) {
		takeStoredValueForKey(value, _XMLSchemaAttribute.DATA_LIST_KEY);
	}

	/**
	 * formLookupCode, lookupCode and subType are separate links that all point to LookupCode
	 * records, so setting one leaves the other two unchanged.
	 */
	public LookupCode formLookupCode() {
		return (LookupCode) storedValueForKey(_XMLSchemaAttribute.FORM_LOOKUP_CODE_KEY);
	}

	public void setFormLookupCode(LookupCode value) {
		takeStoredValueForKey(value, _XMLSchemaAttribute.FORM_LOOKUP_CODE_KEY);
	}

	public LookupCode lookupCode() {
		return (LookupCode) storedValueForKey(_XMLSchemaAttribute.LOOKUP_CODE_KEY);
	}

	public void setLookupCode(LookupCode value) {
		takeStoredValueForKey(value, _XMLSchemaAttribute.LOOKUP_CODE_KEY);
	}

	/**
	 * Parent of the same type, null for an attribute at the top level; together with children this
	 * lets attributes nest.
	 */
	public XMLSchemaAttribute parent() {
		return (XMLSchemaAttribute) storedValueForKey(_XMLSchemaAttribute.PARENT_KEY);
	}

	public void setParent(XMLSchemaAttribute value) {
		takeStoredValueForKey(value, _XMLSchemaAttribute.PARENT_KEY);
	}

	public XMLSchema schema() {
		return (XMLSchema) storedValueForKey(_XMLSchemaAttribute.SCHEMA_KEY);
	}

	public void setSchema(XMLSchema value) {
		takeStoredValueForKey(value, _XMLSchemaAttribute.SCHEMA_KEY);
	}

	public LookupCode subType() {
		return (LookupCode) storedValueForKey(_XMLSchemaAttribute.SUB_TYPE_KEY);
	}

	public void setSubType(LookupCode value) {
		takeStoredValueForKey(value, _XMLSchemaAttribute.SUB_TYPE_KEY);
	}

	/**
	 * Raw NSArray of the attributes beneath this one; setChildren replaces the whole array and
	 * does not check element types.
	 */
	public NSArray children() {
		return (NSArray) storedValueForKey(_XMLSchemaAttribute.CHILDREN_KEY);
	}

	public void setChildren(NSArray aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.CHILDREN_KEY);
	}

	/**
	 * Adds to this record's children array only; the child's parent link is not set by this call
	 * and needs its own setParent.
	 */
	public void addToChildren(XMLSchemaAttribute object) {
		includeObjectIntoPropertyWithKey(object, _XMLSchemaAttribute.CHILDREN_KEY);
	}

	/**
	 * Removes from this record's array only; the child's parent link is left as it was.
	 */
	public void removeFromChildren(XMLSchemaAttribute object) {
		excludeObjectFromPropertyWithKey(object, _XMLSchemaAttribute.CHILDREN_KEY);
	}

	/**
	 * Locale resources for this attribute, each an XMLSchemaAttributeResource, whose
	 * schemaAttribute link is typed to this class.
	 */
	public NSArray schemaAttributeResources() {
		return (NSArray) storedValueForKey(_XMLSchemaAttribute.SCHEMA_ATTRIBUTE_RESOURCES_KEY);
	}

	public void setSchemaAttributeResources(NSArray aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.SCHEMA_ATTRIBUTE_RESOURCES_KEY);
	}

	/**
	 * Like addToChildren, this updates only this side; the resource's schemaAttribute must be set
	 * separately.
	 */
	public void addToSchemaAttributeResources(XMLSchemaAttributeResource object) {
		includeObjectIntoPropertyWithKey(object, _XMLSchemaAttribute.SCHEMA_ATTRIBUTE_RESOURCES_KEY);
	}

	public void removeFromSchemaAttributeResources(XMLSchemaAttributeResource object) {
		excludeObjectFromPropertyWithKey(object, _XMLSchemaAttribute.SCHEMA_ATTRIBUTE_RESOURCES_KEY);
	}

	/**
	 * User group entries for this attribute, held as a raw NSArray that
	 * setXmlAttributeUserGroupList replaces wholesale.
	 */
	public NSArray xmlAttributeUserGroupList() {
		return (NSArray) storedValueForKey(_XMLSchemaAttribute.XML_ATTRIBUTE_USER_GROUP_LIST_KEY);
	}

	public void setXmlAttributeUserGroupList(NSArray aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttribute.XML_ATTRIBUTE_USER_GROUP_LIST_KEY);
	}

	public void addToXmlAttributeUserGroupList(XMLAttributeUserGroup object) {
		includeObjectIntoPropertyWithKey(object, _XMLSchemaAttribute.XML_ATTRIBUTE_USER_GROUP_LIST_KEY);
	}

	public void removeFromXmlAttributeUserGroupList(XMLAttributeUserGroup object) {
		excludeObjectFromPropertyWithKey(object, _XMLSchemaAttribute.XML_ATTRIBUTE_USER_GROUP_LIST_KEY);
	}

	/**
	 * Keys for ID columns that have no typed getter or setter here; the static methods below only
	 * hand out the names. Spellings differ from the relationship keys, e.g. xmlLookupCodeID and
	 * subTypeId with a lowercase d, and key lookups are case-sensitive, so use these methods
	 * rather than retyping the strings.
	 */
	private static final String FORM_LOOKUP_CODE_ID_NONCLASS_KEY = "formLookupCodeID";
	private static final String XML_LOOKUP_CODE_ID_NONCLASS_KEY = "xmlLookupCodeID";
	private static final String PARENT_ID_NONCLASS_KEY = "parentID";
	private static final String SUB_TYPE_ID_NONCLASS_KEY = "subTypeId";
	private static final String SCHEMA_ID_NONCLASS_KEY = "schemaID";
	private static final String DATA_LIST_ID_NONCLASS_KEY = "dataListID";

	public static String formLookupCodeIDNonClassKey() {
		return _XMLSchemaAttribute.FORM_LOOKUP_CODE_ID_NONCLASS_KEY;
	}

	public static String xmlLookupCodeIDNonClassKey() {
		return _XMLSchemaAttribute.XML_LOOKUP_CODE_ID_NONCLASS_KEY;
	}

	public static String parentIDNonClassKey() {
		return _XMLSchemaAttribute.PARENT_ID_NONCLASS_KEY;
	}

	public static String subTypeIdNonClassKey() {
		return _XMLSchemaAttribute.SUB_TYPE_ID_NONCLASS_KEY;
	}

	public static String schemaIDNonClassKey() {
		return _XMLSchemaAttribute.SCHEMA_ID_NONCLASS_KEY;
	}

	public static String dataListIDNonClassKey() {
		return _XMLSchemaAttribute.DATA_LIST_ID_NONCLASS_KEY;
	}
}
