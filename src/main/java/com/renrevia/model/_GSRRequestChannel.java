/*
 * Abstract record pairing a GSR request with a content channel. Only the channel has a typed
 * accessor; the request and both ID names are exposed only as key strings.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _GSRRequestChannel extends ERXGenericRecord {

    private static final String ENTITY_NAME = "GSRRequestChannel";
    private static final String CHANNEL_KEY = "channel";
    private static final String REQUEST_ID_NONCLASS_KEY = "requestID";
    private static final String CHANNEL_ID_NONCLASS_KEY = "channelID";
    /**
     * request is a relationship name with no accessor in this class, so code reading it must use
     * valueForKey with this string.
     */
    private static final String REQUEST_NONCLASS_KEY = "request";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String channelKey() {
         return CHANNEL_KEY;
    }

    public static String requestIDNonClassKey() {
         return REQUEST_ID_NONCLASS_KEY;
    }

    public static String channelIDNonClassKey() {
         return CHANNEL_ID_NONCLASS_KEY;
    }

    public static String requestNonClassKey() {
         return REQUEST_NONCLASS_KEY;
    }

    /**
     * Reads the channel through stored-value access; a stored value that is not a ContentChannel
     * throws ClassCastException here.
     */
    public ContentChannel channel() {
        return (ContentChannel)storedValueForKey(CHANNEL_KEY);
    }
	
    public void setChannel(ContentChannel aValue) {
        takeStoredValueForKey(aValue, CHANNEL_KEY);
    }


}
