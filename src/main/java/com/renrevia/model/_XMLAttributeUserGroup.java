/*
 * Base entity class that ties a numeric default value to a schema attribute and a tag. It names
 * the "XMLAttributeUserGroup" entity and its keys, and each getter and setter reads or writes one
 * key through the inherited key-value calls.
 */
package com.renrevia.model;

public abstract class _XMLAttributeUserGroup extends DatedEO {

	private static final String ENTITY_NAME = "XMLAttributeUserGroup";

	private final static String DEFAULT_VALUE_KEY = "defaultValue";
	private final static String SCHEMA_ATTRIBUTE_KEY = "schemaAttribute";
	private final static String TAG_KEY = "tag";
	private final static String TAG_ID_NONCLASS_KEY = "tagID";
	/**
	 * The tag and attribute ID keys have no instance accessors here; they are exposed only as
	 * names through the static methods.
	 */
	private final static String ATTRIBUTE_ID_NONCLASS_KEY = "attributeID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String defaultValueKey() {
		return DEFAULT_VALUE_KEY;
	}

	public static String schemaAttributeKey() {
		return SCHEMA_ATTRIBUTE_KEY;
	}

	public static String tagKey() {
		return TAG_KEY;
	}

	public static String tagIDNonClassKey() {
		return TAG_ID_NONCLASS_KEY;
	}

	public static String attributeIDNonClassKey() {
		return ATTRIBUTE_ID_NONCLASS_KEY;
	}

	/**
	 * Boxed Number, so an unset default comes back as null and calling a primitive unboxing method
	 * on it throws NullPointerException.
	 */
	public Number defaultValue() {
		return (Number) storedValueForKey(DEFAULT_VALUE_KEY);
	}

	public void setDefaultValue(Number aValue) {
		takeStoredValueForKey(aValue, DEFAULT_VALUE_KEY);
	}

	public XMLSchemaAttribute schemaAttribute() {
		return (XMLSchemaAttribute) storedValueForKey(SCHEMA_ATTRIBUTE_KEY);
	}

	/**
	 * Writes only this object's schemaAttribute key; nothing here updates the attribute side.
	 */
	public void setSchemaAttribute(XMLSchemaAttribute value) {
		takeStoredValueForKey(value, SCHEMA_ATTRIBUTE_KEY);
	}

	public Tag tag() {
		return (Tag) storedValueForKey(TAG_KEY);
	}

	public void setTag(Tag value) {
		takeStoredValueForKey(value, TAG_KEY);
	}

}
