/*
 * Holds XMLSchema records in one to-many array under the xmlSchemas key, with set, add and remove
 * helpers that go through inherited key-value storage.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _XMLSchemaOwner extends AbstractResourceOwner {
	private static final String ENTITY_NAME = "XMLSchemaOwner";

	public static String eoEntityName() {
		return _XMLSchemaOwner.ENTITY_NAME;
	}

	private static final String XML_SCHEMAS_KEY = "xmlSchemas";

	public static String xmlSchemasKey() {
		return _XMLSchemaOwner.XML_SCHEMAS_KEY;
	}

	public NSArray xmlSchemas() {
		return (NSArray) storedValueForKey(_XMLSchemaOwner.XML_SCHEMAS_KEY);
	}

	public void setXmlSchemas(NSArray aValue) {
		takeStoredValueForKey(aValue, _XMLSchemaOwner.XML_SCHEMAS_KEY);
	}

	/**
	 * Adds to this owner's array only; the schema's side of the link is not set here.
	 */
	public void addToXmlSchemas(XMLSchema object) {
		includeObjectIntoPropertyWithKey(object, _XMLSchemaOwner.XML_SCHEMAS_KEY);
	}

	public void removeFromXmlSchemas(XMLSchema object) {
		excludeObjectFromPropertyWithKey(object, _XMLSchemaOwner.XML_SCHEMAS_KEY);
	}
}
