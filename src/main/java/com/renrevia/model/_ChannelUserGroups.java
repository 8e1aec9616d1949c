/*
 * Declares the generated base for ChannelUserGroups records, which pair one ContentChannel with
 * one Tag through two to-one links and hold nothing else. Like CRSite, it extends ERXGenericRecord
 * directly, and its accessors and static key methods share the same key strings.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _ChannelUserGroups extends ERXGenericRecord {

	// Entity
	private static final String ENTITY_NAME = "ChannelUserGroups";

	// Relationships
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String TAG_KEY = "tag";

	// NonClass Keys
	private static final String TAG_ID_NONCLASS_KEY = "tagID";
	private static final String CHANNEL_ID_NONCLASS_KEY = "channelID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
	}

	public static String tagKey() {
		return TAG_KEY;
	}

	public static String tagIDNonClassKey() {
		return TAG_ID_NONCLASS_KEY;
	}

	/**
	 * The ID key for the channel is named channelID, not contentChannelID, even though the
	 * relationship key is contentChannel.
	 */
	public static String channelIDNonClassKey() {
		return CHANNEL_ID_NONCLASS_KEY;
	}

	// Relationships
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
