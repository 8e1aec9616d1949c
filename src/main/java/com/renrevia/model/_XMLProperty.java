/*
 * Base entity class that holds XML text together with the schema it belongs to. It names the
 * "XMLProperty" entity and its keys, and reads and writes the text and the schema through the
 * inherited key-value calls.
 */
package com.renrevia.model;

public abstract class _XMLProperty extends DatedEO {

	private static final String ENTITY_NAME = "XMLProperty";

	private final static String XML_CONTENT_KEY = "xmlContent";
	private final static String SCHEMA_FOR_XML_CONTENT_KEY = "schemaForXMLContent";
	/**
	 * Exposed only as a key name; this class has no accessor for the schema ID itself.
	 */
	private final static String SCHEMA_ID_NONCLASS_KEY = "schemaID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String xmlContentKey() {
		return XML_CONTENT_KEY;
	}

	public static String schemaForXMLContentKey() {
		return SCHEMA_FOR_XML_CONTENT_KEY;
	}

	public static String schemaIDNonClassKey() {
		return SCHEMA_ID_NONCLASS_KEY;
	}

	public String xmlContent() {
		return (String) storedValueForKey(XML_CONTENT_KEY);
	}

	/**
	 * Stores the XML as a plain String; nothing in this setter parses it or checks it against
	 * schemaForXMLContent.
	 */
	public void setXmlContent(String aValue) {
		takeStoredValueForKey(aValue, XML_CONTENT_KEY);
	}

	public XMLSchema schemaForXMLContent() {
		return (XMLSchema) storedValueForKey(SCHEMA_FOR_XML_CONTENT_KEY);
	}

	public void setSchemaForXMLContent(XMLSchema value) {
		takeStoredValueForKey(value, SCHEMA_FOR_XML_CONTENT_KEY);
	}

}
