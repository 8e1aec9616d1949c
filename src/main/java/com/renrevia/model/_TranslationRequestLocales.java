/*
 * Pairs one ContentChannel with one Locale through two to-one relationships and no attributes,
 * extending ERXGenericRecord directly. Getters cast the stored values, and setters write through
 * takeStoredValueForKey under the same keys the static key methods return.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _TranslationRequestLocales extends ERXGenericRecord {

// Relationships
	private final static String CONTENT_CHANNEL_KEY = "contentChannel";
	private final static String LOCALE_KEY = "locale";

// Non EOF Data
	private final static String LOCALE_ID_NONCLASS_KEY = "localeID";
	/**
	 * localeID and channelID are exposed only as key names; no accessor here reads or writes them.
	 */
	private final static String CHANNEL_ID_NONCLASS_KEY = "channelID";
	private static final String ENTITY_NAME = "TranslationRequestLocales";
	/**
	 * Returns the name of the EOF Entity for this class.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

// Relationships Key Accessor	
	  public static String contentChannelKey() {
		    return CONTENT_CHANNEL_KEY;
		  }

		  public static String localeKey() {
		    return LOCALE_KEY;
		  }

// Non EOF Data Key Accessor
		  public static String localeIDNonClassKey() {
			return LOCALE_ID_NONCLASS_KEY;
		}

public static String channelIDNonClassKey() {
	return CHANNEL_ID_NONCLASS_KEY;
}
// Relationships Data Accessor	
	public  ContentChannel contentChannel() {
		return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	public void setContentChannel(ContentChannel value) {
		takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
	}

	public  Locale locale() {
		// Returns the linked Locale or null; a stored object of another type fails the cast with
		// ClassCastException.
		return (Locale) storedValueForKey(LOCALE_KEY);
	}

	public void setLocale(Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}

}
