/*
 * Maps the ContentValue entity, one value with its xpath and two ordering numbers, onto typed
 * accessors that read and write stored values by key. A value can point at a Content, a
 * ContentTextPub and a Locale through three independent to-one relationships. ContentTextPub holds
 * the inverse side as its contentValues list, but setting contentTextPub here is a separate write.
 * The three foreign-key names are exposed only as strings.
 */
package com.renrevia.model;

public abstract class _ContentValue extends DatedEO {

	private static final String ENTITY_NAME = "ContentValue";

	// Attribute Keys
	private static final String NODE_SEQUENCE_KEY = "nodeSequence";
	/**
	 * nodeSequence and sequence are stored as two separate numbers, and this class does not relate
	 * one to the other.
	 */
	private static final String SEQUENCE_KEY = "sequence";
	private static final String VALUE_KEY = "value";
	private static final String XPATH_KEY = "xpath";
	// Relationship Keys
	private static final String CONTENT_KEY = "content";
	/**
	 * Each relationship key is written on its own, so a value can be attached to a Content, a
	 * ContentTextPub, a Locale, or any mix of them.
	 */
	private static final String CONTENT_TEXT_PUB_KEY = "contentTextPub";
	private static final String LOCALE_KEY = "locale";
	// Non Class Relationship Keys
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	private static final String CONTENT_TEXT_PUB_ID_NONCLASS_KEY = "contentTextPubID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String nodeSequenceKey() {
		return NODE_SEQUENCE_KEY;
	}
	public static String sequenceKey() {
		return SEQUENCE_KEY;
	}
	public static String valueKey() {
		return VALUE_KEY;
	}
	public static String xpathKey() {
		return XPATH_KEY;
	}
	public static String contentKey() {
		return CONTENT_KEY;
	}
	public static String contentTextPubKey() {
		return CONTENT_TEXT_PUB_KEY;
	}
	public static String localeKey() {
		return LOCALE_KEY;
	}
	public static String localeIDNonClassKey() {
		return LOCALE_ID_NONCLASS_KEY;
	}
	public static String contentIDNonClassKey() {
		return CONTENT_ID_NONCLASS_KEY;
	}
	public static String contentTextPubIDNonClassKey() {
		return CONTENT_TEXT_PUB_ID_NONCLASS_KEY;
	}

	//Attributes
	public Number nodeSequence() {
		// The Number type leaves the concrete class to the model, so callers should use intValue()
		// or longValue() rather than casting to Integer.
		return (Number) storedValueForKey(NODE_SEQUENCE_KEY);
	}

	public void setNodeSequence(Number aValue) {
		takeStoredValueForKey(aValue, NODE_SEQUENCE_KEY);
	}
	public Number sequence() {
		return (Number) storedValueForKey(SEQUENCE_KEY);
	}

	public void setSequence(Number aValue) {
		takeStoredValueForKey(aValue, SEQUENCE_KEY);
	}
	public String value() {
		return (String) storedValueForKey(VALUE_KEY);
	}

	public void setValue(String aValue) {
		takeStoredValueForKey(aValue, VALUE_KEY);
	}
	/**
	 * xpath is stored as a plain string and is not parsed or checked in this class.
	 */
	public String xpath() {
		return (String) storedValueForKey(XPATH_KEY);
	}

	public void setXpath(String aValue) {
		takeStoredValueForKey(aValue, XPATH_KEY);
	}

	//Relationships
	public Content content() {
		return (Content) storedValueForKey(CONTENT_KEY);
	}

	public void setContent(Content value) {
		takeStoredValueForKey(value, CONTENT_KEY);
	}
	public ContentTextPub contentTextPub() {
		return (ContentTextPub) storedValueForKey(CONTENT_TEXT_PUB_KEY);
	}

	public void setContentTextPub(ContentTextPub value) {
		takeStoredValueForKey(value, CONTENT_TEXT_PUB_KEY);
	}
	public Locale locale() {
		return (Locale) storedValueForKey(LOCALE_KEY);
	}

	public void setLocale(Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}

}
