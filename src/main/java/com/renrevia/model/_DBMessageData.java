/*
 * Defines DBMessageData, a record extending ERXGenericRecord directly that carries a message body
 * as one string attribute. The recordID key is exposed by name only; no method here reads or
 * writes it.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _DBMessageData extends ERXGenericRecord {
	private static final String ENTITY_NAME = "DBMessageData";

	// Attribute Keys
	private static final String BODY_KEY = "body";

	// Non-Attribute Keys
	private static final String RECORD_ID_NONCLASS_KEY = "recordID";

	// Entity name
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	// Attribute accessors
	public static String bodyKey() {
		return BODY_KEY;
	}

	// Non-Attribute accessors
	public static String recordIDNonClassKey() {
		return RECORD_ID_NONCLASS_KEY;
	}

	// Attributes
	public String body() {
		// Returns null when no body is stored; the string is not trimmed or otherwise changed.
		return (String) storedValueForKey(BODY_KEY);
	}

	public void setBody(final String aValue) {
		takeStoredValueForKey(aValue, BODY_KEY);
	}

}
