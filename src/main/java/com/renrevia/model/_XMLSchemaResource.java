/*
 * Locale-specific record for one XMLSchema, holding its link to that schema plus the key names for
 * its locale and for the schema ID column.
 */
package com.renrevia.model;

public abstract class _XMLSchemaResource extends AbstractLocaleResource {
	private static final String ENTITY_NAME = "XMLSchemaResource";

	public static String eoEntityName() {
		return _XMLSchemaResource.ENTITY_NAME;
	}

	private static final String LOCALE_KEY = "locale";

	public static String localeKey() {
		return _XMLSchemaResource.LOCALE_KEY;
	}

	private static final String XML_SCHEMA_KEY = "xmlSchema";

	public static String xmlSchemaKey() {
		return _XMLSchemaResource.XML_SCHEMA_KEY;
	}

	/**
	 * Returns null while the link is unset; setXmlSchema stores any XMLSchema given, null
	 * included.
	 */
	public XMLSchema xmlSchema() {
		return (XMLSchema) storedValueForKey(_XMLSchemaResource.XML_SCHEMA_KEY);
	}

	public void setXmlSchema(XMLSchema value) {
		takeStoredValueForKey(value, _XMLSchemaResource.XML_SCHEMA_KEY);
	}

	private static final String XML_SCHEMA_ID_NONCLASS_KEY = "xmlSchemaID";

	public static String xmlSchemaIDNonClassKey() {
		return _XMLSchemaResource.XML_SCHEMA_ID_NONCLASS_KEY;
	}
}
