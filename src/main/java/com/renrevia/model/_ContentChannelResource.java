/*
 * Binds a per-channel resource record with content and meta sections stored as strings and a
 * to-one link to its channel. It extends AbstractLocaleResource and declares a locale key but no
 * locale accessor, so that value is reached only by key-value coding with the string.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _ContentChannelResource extends com.renrevia.model.AbstractLocaleResource {

	private static final String ENTITY_NAME = "ContentChannelResource";

	/**
	 * Both sections are plain strings; nothing here parses or checks their contents.
	 */
	private static final String CONTENT_SECTION_KEY = "contentSection";
	private static final String META_SECTION_KEY = "metaSection";
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	/**
	 * No accessor in this class uses this key; callers pass the string to key-value coding
	 * directly.
	 */
	private static final String LOCALE_KEY = "locale";

	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentSectionKey() {
		return CONTENT_SECTION_KEY;
	}

	public static String metaSectionKey() {
		return META_SECTION_KEY;
	}

	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	/**
	 * Returns null when no content section is stored.
	 */
	public String contentSection() {
	    return (String) storedValueForKey(CONTENT_SECTION_KEY);
	}

	public void setContentSection(String aValue) {
	    takeStoredValueForKey(aValue, CONTENT_SECTION_KEY);
			
	}
	public String metaSection() {
	    return (String) storedValueForKey(META_SECTION_KEY);
	}

	public void setMetaSection(String aValue) {
	    takeStoredValueForKey(aValue, META_SECTION_KEY);
			
	}
	public ContentChannel contentChannel() {
	    return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	public void setContentChannel(ContentChannel value) {
	    takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
			
	}

}
