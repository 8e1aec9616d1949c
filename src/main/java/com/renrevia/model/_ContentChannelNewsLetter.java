/*
 * Binds a record that links one content channel to one newsletter, with typed to-one getters and
 * setters that read and write through the key constants.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _ContentChannelNewsLetter extends ERXGenericRecord {

	private static final String ENTITY_NAME = "ContentChannelNewsLetter";

	/**
	 * Lower-case key, as in the metrics-tag class, so the accessor is contentchannel() rather than
	 * contentChannel().
	 */
	private static final String CONTENTCHANNEL_KEY = "contentchannel";
	private static final String NEWS_LETTER_KEY = "newsLetter";

	/**
	 * Returned only by the NonClass methods; no getter or setter reads these keys.
	 */
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
	private static final String NEWS_LETTER_ID_NONCLASS_KEY = "newsLetterID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentchannelKey() {
		return CONTENTCHANNEL_KEY;
	}

	public static String newsLetterKey() {
		return NEWS_LETTER_KEY;
	}

	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	public static String newsLetterIDNonClassKey() {
		return NEWS_LETTER_ID_NONCLASS_KEY;
	}

	public ContentChannel contentchannel() {
	    return (ContentChannel) storedValueForKey(CONTENTCHANNEL_KEY);
	}

	public void setContentchannel(ContentChannel value) {
	    takeStoredValueForKey(value, CONTENTCHANNEL_KEY);
			
	}
	/**
	 * Returns null when no newsletter is linked; the cast throws if the stored object is another
	 * type.
	 */
	public NewsLetter newsLetter() {
	    return (NewsLetter) storedValueForKey(NEWS_LETTER_KEY);
	}

	public void setNewsLetter(NewsLetter value) {
	    takeStoredValueForKey(value, NEWS_LETTER_KEY);
			
	}

}
