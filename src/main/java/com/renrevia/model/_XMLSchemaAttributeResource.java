/*
 * Locale-specific text for one schema attribute: a description string plus a to-one link back to
 * the XMLSchemaAttribute it describes, all read and written through inherited key-value storage.
 */
package com.renrevia.model;

public abstract class _XMLSchemaAttributeResource extends AbstractLocaleResource {
	private static final String ENTITY_NAME = "XMLSchemaAttributeResource";

	public static String eoEntityName() {
		return _XMLSchemaAttributeResource.ENTITY_NAME;
	}

	private static final String DESCRIPTION_VALUE_KEY = "descriptionValue";

	public static String descriptionValueKey() {
		return _XMLSchemaAttributeResource.DESCRIPTION_VALUE_KEY;
	}

	public String descriptionValue() {
		return (String) storedValueForKey(_XMLSchemaAttributeResource.DESCRIPTION_VALUE_KEY);
	}

	public void setDescriptionValue(String aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaAttributeResource.DESCRIPTION_VALUE_KEY);
	}

	/**
	 * Only the key name is defined here; this class has no locale getter or setter.
	 */
	private static final String LOCALE_KEY = "locale";

	public static String localeKey() {
		return _XMLSchemaAttributeResource.LOCALE_KEY;
	}

	private static final String SCHEMA_ATTRIBUTE_KEY = "schemaAttribute";

	public static String schemaAttributeKey() {
		return _XMLSchemaAttributeResource.SCHEMA_ATTRIBUTE_KEY;
	}

	/**
	 * Returns null while the link is unset.
	 */
	public XMLSchemaAttribute schemaAttribute() {
		return (XMLSchemaAttribute) storedValueForKey(_XMLSchemaAttributeResource.SCHEMA_ATTRIBUTE_KEY);
	}

	public void setSchemaAttribute(XMLSchemaAttribute value) {
		takeStoredValueForKey(value, _XMLSchemaAttributeResource.SCHEMA_ATTRIBUTE_KEY);
	}

	/**
	 * Name of the ID column for the schemaAttribute link; nothing in this class reads it.
	 */
	private static final String ATTRIBUTE_ID_NONCLASS_KEY = "attributeID";

	public static String attributeIDNonClassKey() {
		return _XMLSchemaAttributeResource.ATTRIBUTE_ID_NONCLASS_KEY;
	}
}
