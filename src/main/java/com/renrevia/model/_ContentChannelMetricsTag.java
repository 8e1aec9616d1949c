/*
 * Binds a record that links one content channel to one tag, exposing both ends as typed to-one
 * getters and setters over key-value coding.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _ContentChannelMetricsTag extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentChannelMetricsTag";

	/**
	 * The key is all lower case, so the accessors are spelled contentchannel(), and any code that
	 * builds the key by hand must use this exact spelling.
	 */
	private static final String CONTENTCHANNEL_KEY = "contentchannel";
	private static final String TAG_KEY = "tag";

	/**
	 * Key names only; no accessor in this class uses them.
	 */
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
	private static final String TAG_ID_NONCLASS_KEY = "tagID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentchannelKey() {
		return CONTENTCHANNEL_KEY;
	}

	public static String tagKey() {
		return TAG_KEY;
	}

	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	public static String tagIDNonClassKey() {
		return TAG_ID_NONCLASS_KEY;
	}

	public ContentChannel contentchannel() {
	    return (ContentChannel) storedValueForKey(CONTENTCHANNEL_KEY);
	}

	public void setContentchannel(ContentChannel value) {
	    takeStoredValueForKey(value, CONTENTCHANNEL_KEY);
			
	}
	public Tag tag() {
	    return (Tag) storedValueForKey(TAG_KEY);
	}

	public void setTag(Tag value) {
	    takeStoredValueForKey(value, TAG_KEY);
			
	}

}
