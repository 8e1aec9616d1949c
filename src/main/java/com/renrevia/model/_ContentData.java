/*
 * Holds one XML payload as a string, read and written through a single key.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _ContentData extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentData";

	private static final String XML_KEY = "xml";

	private static final String RECORD_ID_NONCLASS_KEY = "recordID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String xmlKey() {
		return XML_KEY;
	}

	public static String recordIDNonClassKey() {
		return RECORD_ID_NONCLASS_KEY;
	}

	/**
	 * Returned as a raw string; nothing here parses or validates the XML.
	 */
	public String xml() {
	    return (String) storedValueForKey(XML_KEY);
	}

	public void setXml(String aValue) {
	    takeStoredValueForKey(aValue, XML_KEY);
			
	}

}
