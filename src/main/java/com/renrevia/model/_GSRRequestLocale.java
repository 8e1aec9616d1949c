/*
 * Abstract record pairing a GSR request with a locale, mirroring the channel pairing. The locale
 * is read and set through stored-value access; the request and ID names come back only as strings.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _GSRRequestLocale extends ERXGenericRecord {

    private static final String ENTITY_NAME = "GSRRequestLocale";
    private static final String LOCALE_KEY = "locale";
    private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
    private static final String REQUEST_ID_NONCLASS_KEY = "requestID";
    /**
     * There is no getter for request; requestNonClassKey lets fetch or qualifier code name it
     * without a literal string.
     */
    private static final String REQUEST_NONCLASS_KEY = "request";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String localeKey() {
         return LOCALE_KEY;
    }

    public static String localeIDNonClassKey() {
         return LOCALE_ID_NONCLASS_KEY;
    }

    public static String requestIDNonClassKey() {
         return REQUEST_ID_NONCLASS_KEY;
    }

    public static String requestNonClassKey() {
         return REQUEST_NONCLASS_KEY;
    }

    /**
     * Reads the locale through stored-value access; a stored value that is not a Locale throws
     * ClassCastException here.
     */
    public Locale locale() {
        return (Locale)storedValueForKey(LOCALE_KEY);
    }
	
    public void setLocale(Locale aValue) {
        takeStoredValueForKey(aValue, LOCALE_KEY);
    }


}
