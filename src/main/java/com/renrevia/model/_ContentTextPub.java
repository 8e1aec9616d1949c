/*
 * Maps the ContentTextPub entity onto typed Java accessors. Each getter and setter passes a key
 * constant to storedValueForKey or takeStoredValueForKey, so every value lives in the enterprise
 * object's stored state rather than in Java fields. Scalar attributes and to-one relationships are
 * cast on read. To-many relationships come back as raw NSArray values and are changed either
 * wholesale through a setter or one element at a time through the add and remove pairs. The static
 * key methods return the same constants, so callers can name these properties in key paths,
 * qualifiers and sort orderings without retyping the strings.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Abstract, so only a concrete subclass can be instantiated; every accessor here is a bare key
 * lookup with no further logic.
 */
public abstract class _ContentTextPub extends DatedEO {

	/**
	 * Lookups by entity and by property are done by string, so this name must match the entity's
	 * name in the model exactly.
	 */
	private static final String ENTITY_NAME = "ContentTextPub";

	// Attribute Keys
	private static final String ANSWERED_KEY = "answered";
	private static final String CREATE_DATE_KEY = "createDate";
	private static final String DISPLAY_END_DATE_KEY = "displayEndDate";
	private static final String DISPLAY_START_DATE_KEY = "displayStartDate";
	private static final String DOCUMENT_ID_KEY = "documentID";
	private static final String EVENT_END_DATE_KEY = "eventEndDate";
	private static final String EVENT_START_DATE_KEY = "eventStartDate";
	private static final String INDEX_MASTER_IDENTIFIERS_KEY = "indexMasterIdentifiers";
	private static final String OWNER_ID_KEY = "ownerID";
	private static final String OWNER_NAME_KEY = "ownerName";
	private static final String PUBLISHED_DATE_KEY = "publishedDate";
	private static final String REQUIRES_TRANSLATION_KEY = "requiresTranslation";
	// Relationship Keys
	private static final String CATEGORIES_KEY = "categories";
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_TEXT_KEY = "contentText";
	private static final String CONTENT_VALUES_KEY = "contentValues";
	private static final String LOCALE_KEY = "locale";
	private static final String PRIORITY_KEY = "priority";
	private static final String PUB_SECURITY_TAG_LIST_KEY = "pubSecurityTagList";
	private static final String PUB_SITE_LIST_KEY = "pubSiteList";
	private static final String PUB_TAG_LIST_KEY = "pubTagList";
	private static final String SECURITY_TAGS_KEY = "securityTags";
	private static final String VIEWS_KEY = "views";
	private static final String XML_DATA_KEY = "xmlData";
	// Non Class Relationship Keys
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	/**
	 * No getter or setter in this class reads these foreign-key names; they are only handed out as
	 * strings by the NonClassKey methods.
	 */
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String CONTENT_TEXT_ID_NONCLASS_KEY = "contentTextID";
	private static final String PRIORITY_ID_NONCLASS_KEY = "priorityID";

	/**
	 * The static key methods return the very constants the accessors use, so a qualifier built
	 * from answeredKey() and a value read through answered() always name the same property.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String answeredKey() {
		return ANSWERED_KEY;
	}
	public static String createDateKey() {
		return CREATE_DATE_KEY;
	}
	public static String displayEndDateKey() {
		return DISPLAY_END_DATE_KEY;
	}
	public static String displayStartDateKey() {
		return DISPLAY_START_DATE_KEY;
	}
	public static String documentIDKey() {
		return DOCUMENT_ID_KEY;
	}
	public static String eventEndDateKey() {
		return EVENT_END_DATE_KEY;
	}
	public static String eventStartDateKey() {
		return EVENT_START_DATE_KEY;
	}
	public static String indexMasterIdentifiersKey() {
		return INDEX_MASTER_IDENTIFIERS_KEY;
	}
	public static String ownerIDKey() {
		return OWNER_ID_KEY;
	}
	public static String ownerNameKey() {
		return OWNER_NAME_KEY;
	}
	public static String publishedDateKey() {
		return PUBLISHED_DATE_KEY;
	}
	public static String requiresTranslationKey() {
		return REQUIRES_TRANSLATION_KEY;
	}
	public static String categoriesKey() {
		return CATEGORIES_KEY;
	}
	public static String contentKey() {
		return CONTENT_KEY;
	}
	public static String contentTextKey() {
		return CONTENT_TEXT_KEY;
	}
	public static String contentValuesKey() {
		return CONTENT_VALUES_KEY;
	}
	public static String localeKey() {
		return LOCALE_KEY;
	}
	public static String priorityKey() {
		return PRIORITY_KEY;
	}
	public static String pubSecurityTagListKey() {
		return PUB_SECURITY_TAG_LIST_KEY;
	}
	public static String pubSiteListKey() {
		return PUB_SITE_LIST_KEY;
	}
	public static String pubTagListKey() {
		return PUB_TAG_LIST_KEY;
	}
	public static String securityTagsKey() {
		return SECURITY_TAGS_KEY;
	}
	public static String viewsKey() {
		return VIEWS_KEY;
	}
	public static String xmlDataKey() {
		return XML_DATA_KEY;
	}
	/**
	 * These four names have no accessor pair in this class, so the values behind them can only be
	 * reached by key, not through a typed getter.
	 */
	public static String contentIDNonClassKey() {
		return CONTENT_ID_NONCLASS_KEY;
	}
	public static String localeIDNonClassKey() {
		return LOCALE_ID_NONCLASS_KEY;
	}
	public static String contentTextIDNonClassKey() {
		return CONTENT_TEXT_ID_NONCLASS_KEY;
	}
	public static String priorityIDNonClassKey() {
		return PRIORITY_ID_NONCLASS_KEY;
	}

	//Attributes
	public String answered() {
		// The cast relies on the model mapping this property to String; any other stored type
		// makes the read throw ClassCastException. This flag and requiresTranslation are held as
		// text, so callers compare strings, not booleans.
		return (String) storedValueForKey(ANSWERED_KEY);
	}

	public void setAnswered(String aValue) {
		// Every setter writes through takeStoredValueForKey with the same constant its getter
		// reads, so a value set here is what the matching getter returns.
		takeStoredValueForKey(aValue, ANSWERED_KEY);
	}
	public NSTimestamp createDate() {
		// The date getters all cast the stored value to NSTimestamp and return null for a date
		// that has not been set.
		return (NSTimestamp) storedValueForKey(CREATE_DATE_KEY);
	}

	public void setCreateDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, CREATE_DATE_KEY);
	}
	public NSTimestamp displayEndDate() {
		return (NSTimestamp) storedValueForKey(DISPLAY_END_DATE_KEY);
	}

	/**
	 * Each date in the display and event pairs is written on its own, so a start and its end can
	 * be changed in separate calls with no check between them.
	 */
	public void setDisplayEndDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_END_DATE_KEY);
	}
	public NSTimestamp displayStartDate() {
		return (NSTimestamp) storedValueForKey(DISPLAY_START_DATE_KEY);
	}

	public void setDisplayStartDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DISPLAY_START_DATE_KEY);
	}
	public String documentID() {
		return (String) storedValueForKey(DOCUMENT_ID_KEY);
	}

	public void setDocumentID(String aValue) {
		takeStoredValueForKey(aValue, DOCUMENT_ID_KEY);
	}
	public NSTimestamp eventEndDate() {
		return (NSTimestamp) storedValueForKey(EVENT_END_DATE_KEY);
	}

	public void setEventEndDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, EVENT_END_DATE_KEY);
	}
	public NSTimestamp eventStartDate() {
		return (NSTimestamp) storedValueForKey(EVENT_START_DATE_KEY);
	}

	public void setEventStartDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, EVENT_START_DATE_KEY);
	}
	public String indexMasterIdentifiers() {
		return (String) storedValueForKey(INDEX_MASTER_IDENTIFIERS_KEY);
	}

	public void setIndexMasterIdentifiers(String aValue) {
		takeStoredValueForKey(aValue, INDEX_MASTER_IDENTIFIERS_KEY);
	}
	public String ownerID() {
		return (String) storedValueForKey(OWNER_ID_KEY);
	}

	public void setOwnerID(String aValue) {
		takeStoredValueForKey(aValue, OWNER_ID_KEY);
	}
	public String ownerName() {
		return (String) storedValueForKey(OWNER_NAME_KEY);
	}

	public void setOwnerName(String aValue) {
		takeStoredValueForKey(aValue, OWNER_NAME_KEY);
	}
	public NSTimestamp publishedDate() {
		return (NSTimestamp) storedValueForKey(PUBLISHED_DATE_KEY);
	}

	public void setPublishedDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, PUBLISHED_DATE_KEY);
	}
	public String requiresTranslation() {
		return (String) storedValueForKey(REQUIRES_TRANSLATION_KEY);
	}

	public void setRequiresTranslation(String aValue) {
		takeStoredValueForKey(aValue, REQUIRES_TRANSLATION_KEY);
	}

	//Relationships
	public Content content() {
		// To-one relationships use the same stored-value calls as the attributes, typed here to
		// the related class.
		return (Content) storedValueForKey(CONTENT_KEY);
	}

	public void setContent(Content value) {
		takeStoredValueForKey(value, CONTENT_KEY);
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
	/**
	 * priority points at a LookupCode object rather than holding a number, so its meaning comes
	 * from the referenced lookup row.
	 */
	public LookupCode priority() {
		return (LookupCode) storedValueForKey(PRIORITY_KEY);
	}

	public void setPriority(LookupCode value) {
		takeStoredValueForKey(value, PRIORITY_KEY);
	}
	/**
	 * xmlData returns a related ContentData object, not XML text.
	 */
	public ContentData xmlData() {
		return (ContentData) storedValueForKey(XML_DATA_KEY);
	}

	public void setXmlData(ContentData value) {
		takeStoredValueForKey(value, XML_DATA_KEY);
	}
	/**
	 * Returns the related objects as an untyped NSArray; callers must cast each element, which
	 * addToCategories restricts to Tag.
	 */
	public NSArray categories()
	{
		return (NSArray)storedValueForKey(CATEGORIES_KEY);
	}

	/**
	 * Replaces the whole to-many array in one write, whereas the add and remove methods change it
	 * one element at a time.
	 */
	public void setCategories(NSArray aValue)
	{
		takeStoredValueForKey(aValue, CATEGORIES_KEY);
	}

	public void addToCategories(Tag object)
	{
		// includeObjectIntoPropertyWithKey adds the Tag to this object's categories array; every
		// add method in this file uses this call, and every remove method uses
		// excludeObjectFromPropertyWithKey.
		includeObjectIntoPropertyWithKey(object, CATEGORIES_KEY);
	}

	public void removeFromCategories(Tag object)
	{
		excludeObjectFromPropertyWithKey(object, CATEGORIES_KEY);
	}
	/**
	 * The add and remove methods limit contentValues to ContentValue objects, but the getter still
	 * returns a raw NSArray.
	 */
	public NSArray contentValues()
	{
		return (NSArray)storedValueForKey(CONTENT_VALUES_KEY);
	}

	public void setContentValues(NSArray aValue)
	{
		takeStoredValueForKey(aValue, CONTENT_VALUES_KEY);
	}

	public void addToContentValues(ContentValue object)
	{
		includeObjectIntoPropertyWithKey(object, CONTENT_VALUES_KEY);
	}

	public void removeFromContentValues(ContentValue object)
	{
		excludeObjectFromPropertyWithKey(object, CONTENT_VALUES_KEY);
	}
	public NSArray pubSecurityTagList()
	{
		return (NSArray)storedValueForKey(PUB_SECURITY_TAG_LIST_KEY);
	}

	public void setPubSecurityTagList(NSArray aValue)
	{
		takeStoredValueForKey(aValue, PUB_SECURITY_TAG_LIST_KEY);
	}

	/**
	 * pubSecurityTagList holds PubSecurityTag objects, while securityTags holds Tag objects
	 * directly; they sit under separate keys, and no method in this class copies from one to the
	 * other.
	 */
	public void addToPubSecurityTagList(PubSecurityTag object)
	{
		includeObjectIntoPropertyWithKey(object, PUB_SECURITY_TAG_LIST_KEY);
	}

	public void removeFromPubSecurityTagList(PubSecurityTag object)
	{
		excludeObjectFromPropertyWithKey(object, PUB_SECURITY_TAG_LIST_KEY);
	}
	public NSArray pubSiteList()
	{
		return (NSArray)storedValueForKey(PUB_SITE_LIST_KEY);
	}

	public void setPubSiteList(NSArray aValue)
	{
		takeStoredValueForKey(aValue, PUB_SITE_LIST_KEY);
	}

	/**
	 * pubSiteList holds PubSite objects, whereas views takes Site objects directly.
	 */
	public void addToPubSiteList(PubSite object)
	{
		includeObjectIntoPropertyWithKey(object, PUB_SITE_LIST_KEY);
	}

	public void removeFromPubSiteList(PubSite object)
	{
		excludeObjectFromPropertyWithKey(object, PUB_SITE_LIST_KEY);
	}
	public NSArray pubTagList()
	{
		return (NSArray)storedValueForKey(PUB_TAG_LIST_KEY);
	}

	public void setPubTagList(NSArray aValue)
	{
		takeStoredValueForKey(aValue, PUB_TAG_LIST_KEY);
	}

	public void addToPubTagList(PubTag object)
	{
		includeObjectIntoPropertyWithKey(object, PUB_TAG_LIST_KEY);
	}

	public void removeFromPubTagList(PubTag object)
	{
		excludeObjectFromPropertyWithKey(object, PUB_TAG_LIST_KEY);
	}
	/**
	 * securityTags and categories both hold Tag objects, so only the method called decides which
	 * list a Tag joins.
	 */
	public NSArray securityTags()
	{
		return (NSArray)storedValueForKey(SECURITY_TAGS_KEY);
	}

	public void setSecurityTags(NSArray aValue)
	{
		takeStoredValueForKey(aValue, SECURITY_TAGS_KEY);
	}

	public void addToSecurityTags(Tag object)
	{
		includeObjectIntoPropertyWithKey(object, SECURITY_TAGS_KEY);
	}

	public void removeFromSecurityTags(Tag object)
	{
		excludeObjectFromPropertyWithKey(object, SECURITY_TAGS_KEY);
	}
	public NSArray views()
	{
		return (NSArray)storedValueForKey(VIEWS_KEY);
	}

	public void setViews(NSArray aValue)
	{
		takeStoredValueForKey(aValue, VIEWS_KEY);
	}

	/**
	 * The Site is passed straight to includeObjectIntoPropertyWithKey, and this class does no
	 * duplicate check before adding it.
	 */
	public void addToViews(Site object)
	{
		includeObjectIntoPropertyWithKey(object, VIEWS_KEY);
	}

	public void removeFromViews(Site object)
	{
		excludeObjectFromPropertyWithKey(object, VIEWS_KEY);
	}

}
