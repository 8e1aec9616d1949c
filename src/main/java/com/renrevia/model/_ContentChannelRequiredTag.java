/*
 * Binds a record that links one content channel to one tag, using the same keys and accessor shape
 * as the plain channel-tag class but under its own entity name.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _ContentChannelRequiredTag extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentChannelRequiredTag";

	/**
	 * Uses camel-case contentChannel, unlike the metrics-tag class, so accessor names differ
	 * between the two.
	 */
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String TAG_KEY = "tag";

	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
	private static final String TAG_ID_NONCLASS_KEY = "tagID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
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

	/**
	 * Returns null when no channel is linked; the cast throws if the stored object is not a
	 * ContentChannel.
	 */
	public ContentChannel contentChannel() {
	    return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	public void setContentChannel(ContentChannel value) {
	    takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
			
	}
	public Tag tag() {
	    return (Tag) storedValueForKey(TAG_KEY);
	}

	public void setTag(Tag value) {
	    takeStoredValueForKey(value, TAG_KEY);
			
	}

}
