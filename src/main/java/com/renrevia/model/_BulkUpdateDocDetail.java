/*
 * Declares the generated base for BulkUpdateDocDetail records. Each attribute and to-one
 * relationship is a string key, and every getter and setter passes that key to the inherited
 * key-value store instead of keeping its own field. The public static methods return the same
 * strings, so qualifiers and key paths built elsewhere match what the accessors read and write.
 * Four string attributes sit beside to-one links to a ContentChannel, a ContentText, a Locale and
 * a BulkUpdateRequest, whose own docDetails key lists BulkUpdateDocDetail objects.
 */
package com.renrevia.model;

public abstract class _BulkUpdateDocDetail extends DatedEO {

	// Entity
	private static final String ENTITY_NAME = "BulkUpdateDocDetail";

	// Attributes
	private static final String DOCUMENT_ID_KEY = "documentID";
	private static final String INDEX_MASTER_IDENTIFIERS_KEY = "indexMasterIdentifiers";
	private static final String UPDATE_STATUS_STR_KEY = "updateStatusStr";
	private static final String VERSION_KEY = "version";

	// Relationships
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String LOCALE_KEY = "locale";
	private static final String REQUEST_KEY = "request";

	// NonClass Keys
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String REQUEST_ID_NONCLASS_KEY = "requestID";
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String documentIDKey() {
		return DOCUMENT_ID_KEY;
	}

	public static String indexMasterIdentifiersKey() {
		return INDEX_MASTER_IDENTIFIERS_KEY;
	}

	public static String updateStatusStrKey() {
		return UPDATE_STATUS_STR_KEY;
	}

	public static String versionKey() {
		return VERSION_KEY;
	}

	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
	}

	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String requestKey() {
		return REQUEST_KEY;
	}

	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}

	public static String localeIDNonClassKey() {
		return LOCALE_ID_NONCLASS_KEY;
	}

	public static String requestIDNonClassKey() {
		return REQUEST_ID_NONCLASS_KEY;
	}

	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	// Attibutes
	public String documentID() {
		// storedValueForKey returns whatever is held under the key, and the String cast passes
		// null through but throws ClassCastException if a value of another type was stored.
		return (String) storedValueForKey(DOCUMENT_ID_KEY);
	}

	public void setDocumentID(String aValue) {
		takeStoredValueForKey(aValue, DOCUMENT_ID_KEY);
	}

	public String indexMasterIdentifiers() {
		return (String) storedValueForKey(INDEX_MASTER_IDENTIFIERS_KEY);
	}

	public void setIndexMasterIdentifiers(String aValue) {
		takeStoredValueForKey(aValue, INDEX_MASTER_IDENTIFIERS_KEY);
	}

	public String updateStatusStr() {
		return (String) storedValueForKey(UPDATE_STATUS_STR_KEY);
	}

	public void setUpdateStatusStr(String aValue) {
		takeStoredValueForKey(aValue, UPDATE_STATUS_STR_KEY);
	}

	public String version() {
		return (String) storedValueForKey(VERSION_KEY);
	}

	public void setVersion(String aValue) {
		takeStoredValueForKey(aValue, VERSION_KEY);
	}

	// Relationships
	public ContentChannel contentChannel() {
		// Relationship getters use the same stored-value path as attributes, so the result is the
		// related object itself, or null when none is set.
		return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	public void setContentChannel(ContentChannel value) {
		takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
	}

	public ContentText contentText() {
		return (ContentText) storedValueForKey(CONTENT_TEXT_KEY);
	}

	public void setContentText(ContentText value) {
		takeStoredValueForKey(value, CONTENT_TEXT_KEY);
	}

	public Locale locale() {
		return (Locale) storedValueForKey(LOCALE_KEY);
	}

	public void setLocale(Locale value) {
		takeStoredValueForKey(value, LOCALE_KEY);
	}

	public BulkUpdateRequest request() {
		return (BulkUpdateRequest) storedValueForKey(REQUEST_KEY);
	}

	public void setRequest(BulkUpdateRequest value) {
		// This replaces only this record's request reference; nothing in this class adds the
		// detail to that request's docDetails list.
		takeStoredValueForKey(value, REQUEST_KEY);
	}
}
