/*
 * Binds a link record between a parent content channel and a subordinate, with the subordinate
 * held under two separate keys, once as a channel and once as a content reference. Getters cast
 * the stored value for each key and setters write through the same key. The NonClass strings name
 * ID attributes that no accessor here reads or writes.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _ContentChannelAssociation extends DatedEO {

	private static final String ENTITY_NAME = "ContentChannelAssociation";

	private static final String PARENT_CONTENT_CHANNEL_KEY = "parentContentChannel";
	private static final String SUBORDINATE_CONTENT_CHANNEL_KEY = "subordinateContentChannel";
	/**
	 * This second subordinate key points at Content rather than ContentChannel; nothing here
	 * requires either subordinate key to be set or stops both from being set.
	 */
	private static final String SUBORDINATE_CONTENT_REFERENCE_KEY = "subordinateContentReference";

	private static final String SUBORDINATE_CONTENT_REF_ID_NONCLASS_KEY = "subordinateContentRefID";
	private static final String SUBORDINATE_ID_NONCLASS_KEY = "subordinateID";
	private static final String PARENT_ID_NONCLASS_KEY = "parentID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String parentContentChannelKey() {
		return PARENT_CONTENT_CHANNEL_KEY;
	}

	public static String subordinateContentChannelKey() {
		return SUBORDINATE_CONTENT_CHANNEL_KEY;
	}

	public static String subordinateContentReferenceKey() {
		return SUBORDINATE_CONTENT_REFERENCE_KEY;
	}

	public static String subordinateContentRefIDNonClassKey() {
		return SUBORDINATE_CONTENT_REF_ID_NONCLASS_KEY;
	}

	public static String subordinateIDNonClassKey() {
		return SUBORDINATE_ID_NONCLASS_KEY;
	}

	public static String parentIDNonClassKey() {
		return PARENT_ID_NONCLASS_KEY;
	}

	/**
	 * Returns null if no parent is linked; the cast throws ClassCastException if the stored object
	 * is not a ContentChannel.
	 */
	public ContentChannel parentContentChannel() {
	    return (ContentChannel) storedValueForKey(PARENT_CONTENT_CHANNEL_KEY);
	}

	public void setParentContentChannel(ContentChannel value) {
	    takeStoredValueForKey(value, PARENT_CONTENT_CHANNEL_KEY);
			
	}
	public ContentChannel subordinateContentChannel() {
	    return (ContentChannel) storedValueForKey(SUBORDINATE_CONTENT_CHANNEL_KEY);
	}

	/**
	 * Each key is updated on its own, so setting a subordinate channel leaves
	 * subordinateContentReference as it was.
	 */
	public void setSubordinateContentChannel(ContentChannel value) {
	    takeStoredValueForKey(value, SUBORDINATE_CONTENT_CHANNEL_KEY);
			
	}
	public Content subordinateContentReference() {
	    return (Content) storedValueForKey(SUBORDINATE_CONTENT_REFERENCE_KEY);
	}

	public void setSubordinateContentReference(Content value) {
	    takeStoredValueForKey(value, SUBORDINATE_CONTENT_REFERENCE_KEY);
			
	}

}
