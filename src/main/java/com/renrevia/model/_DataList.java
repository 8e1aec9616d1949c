/*
 * Abstract data-list record on AbstractResourceOwner. It holds string settings for value, display,
 * sort and default sources, a numeric default-value operator and string-typed flags. It also has
 * to-one links to a content channel, a LookupCode type and an owner Site, plus four to-many arrays
 * of filters, items, resources and XML schema attributes. Getters read and cast stored values,
 * setters replace them whole, and the addTo and removeFrom methods change one element of a to-many
 * array.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

@SuppressWarnings("all")
public abstract class _DataList extends AbstractResourceOwner {
	private static final String ENTITY_NAME = "DataList";

	// Attribute Keys
	private static final String DEFAULT_VALUE_KEY = "defaultValue";
	private static final String DEFAULT_VALUE_OPERATOR_KEY = "defaultValueOperator";
	private static final String DEFAULT_VALUE_SOURCE_KEY = "defaultValueSource";
	private static final String DISPLAY_SOURCE_KEY = "displaySource";
	/**
	 * The constant ends in _KEY_KEY because the attribute itself is named referenceKey;
	 * referenceKeyKey() returns that name.
	 */
	private static final String REFERENCE_KEY_KEY = "referenceKey";
	private static final String SORT_VALUE_SOURCE_KEY = "sortValueSource";
	/**
	 * staticSort, useContentGuid and useOrFilter are stored as String, not Boolean, so code
	 * reading them compares text; the accessors neither convert nor check the value.
	 */
	private static final String STATIC_SORT_KEY = "staticSort";
	private static final String USE_CONTENT_GUID_KEY = "useContentGuid";
	private static final String USE_OR_FILTER_KEY = "useOrFilter";
	private static final String VALUE_SOURCE_KEY = "valueSource";
	//Relationships
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String DATA_LIST_FILTERS_KEY = "dataListFilters";
	private static final String DATA_LIST_ITEMS_KEY = "dataListItems";
	private static final String DATA_LIST_RESOURCES_KEY = "dataListResources";
	private static final String DATA_LIST_TYPE_KEY = "dataListType";
	private static final String OWNER_SITE_KEY = "ownerSite";
	private static final String XML_SCHEMA_ATTRIBUTE_LIST_KEY = "xmlSchemaAttributeList";

	// Non-Class Keys
	private static final String OWNER_SITE_ID_NONCLASS_KEY = "ownerSiteID";
	private static final String LIST_TYPE_ID_NONCLASS_KEY = "listTypeID";
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String defaultValueKey() {
		return DEFAULT_VALUE_KEY;
	}
	public static String defaultValueOperatorKey() {
		return DEFAULT_VALUE_OPERATOR_KEY;
	}
	public static String defaultValueSourceKey() {
		return DEFAULT_VALUE_SOURCE_KEY;
	}
	public static String displaySourceKey() {
		return DISPLAY_SOURCE_KEY;
	}
	public static String referenceKeyKey() {
		return REFERENCE_KEY_KEY;
	}
	public static String sortValueSourceKey() {
		return SORT_VALUE_SOURCE_KEY;
	}
	public static String staticSortKey() {
		return STATIC_SORT_KEY;
	}
	public static String useContentGuidKey() {
		return USE_CONTENT_GUID_KEY;
	}
	public static String useOrFilterKey() {
		return USE_OR_FILTER_KEY;
	}
	public static String valueSourceKey() {
		return VALUE_SOURCE_KEY;
	}
	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
	}
	public static String dataListFiltersKey() {
		return DATA_LIST_FILTERS_KEY;
	}
	public static String dataListItemsKey() {
		return DATA_LIST_ITEMS_KEY;
	}
	public static String dataListResourcesKey() {
		return DATA_LIST_RESOURCES_KEY;
	}
	public static String dataListTypeKey() {
		return DATA_LIST_TYPE_KEY;
	}
	public static String ownerSiteKey() {
		return OWNER_SITE_KEY;
	}
	public static String xmlSchemaAttributeListKey() {
		return XML_SCHEMA_ATTRIBUTE_LIST_KEY;
	}
	public static String ownerSiteIDNonClassKey() {
		return OWNER_SITE_ID_NONCLASS_KEY;
	}
	public static String listTypeIDNonClassKey() {
		return LIST_TYPE_ID_NONCLASS_KEY;
	}
	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	public String defaultValue() {
		return (String) storedValueForKey(DEFAULT_VALUE_KEY);
	}
	public void setDefaultValue(String aValue) {
		takeStoredValueForKey (aValue, DEFAULT_VALUE_KEY);
	}

	/**
	 * Stored as a Number whose meaning is left to callers; the cast fails only if a non-Number is
	 * stored.
	 */
	public Number defaultValueOperator() {
		return (Number) storedValueForKey(DEFAULT_VALUE_OPERATOR_KEY);
	}
	public void setDefaultValueOperator(Number aValue) {
		takeStoredValueForKey (aValue, DEFAULT_VALUE_OPERATOR_KEY);
	}

	public String defaultValueSource() {
		return (String) storedValueForKey(DEFAULT_VALUE_SOURCE_KEY);
	}
	public void setDefaultValueSource(String aValue) {
		takeStoredValueForKey (aValue, DEFAULT_VALUE_SOURCE_KEY);
	}

	public String displaySource() {
		return (String) storedValueForKey(DISPLAY_SOURCE_KEY);
	}
	public void setDisplaySource(String aValue) {
		takeStoredValueForKey (aValue, DISPLAY_SOURCE_KEY);
	}

	public String referenceKey() {
		return (String) storedValueForKey(REFERENCE_KEY_KEY);
	}
	public void setReferenceKey(String aValue) {
		takeStoredValueForKey (aValue, REFERENCE_KEY_KEY);
	}

	public String sortValueSource() {
		return (String) storedValueForKey(SORT_VALUE_SOURCE_KEY);
	}
	public void setSortValueSource(String aValue) {
		takeStoredValueForKey (aValue, SORT_VALUE_SOURCE_KEY);
	}

	public String staticSort() {
		return (String) storedValueForKey(STATIC_SORT_KEY);
	}
	public void setStaticSort(String aValue) {
		takeStoredValueForKey (aValue, STATIC_SORT_KEY);
	}

	public String useContentGuid() {
		return (String) storedValueForKey(USE_CONTENT_GUID_KEY);
	}
	public void setUseContentGuid(String aValue) {
		takeStoredValueForKey (aValue, USE_CONTENT_GUID_KEY);
	}

	public String useOrFilter() {
		return (String) storedValueForKey(USE_OR_FILTER_KEY);
	}
	public void setUseOrFilter(String aValue) {
		takeStoredValueForKey (aValue, USE_OR_FILTER_KEY);
	}

	public String valueSource() {
		return (String) storedValueForKey(VALUE_SOURCE_KEY);
	}
	public void setValueSource(String aValue) {
		takeStoredValueForKey (aValue, VALUE_SOURCE_KEY);
	}

	//Relationships
	public ContentChannel contentChannel() {
		// Each to-one getter returns the related object, or null when none is stored.
		return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}
	public void setContentChannel(ContentChannel value) {
		takeStoredValueForKey (value, CONTENT_CHANNEL_KEY);
	}

	public LookupCode dataListType() {
		return (LookupCode) storedValueForKey(DATA_LIST_TYPE_KEY);
	}
	public void setDataListType(LookupCode value) {
		takeStoredValueForKey (value, DATA_LIST_TYPE_KEY);
	}

	public Site ownerSite() {
		return (Site) storedValueForKey(OWNER_SITE_KEY);
	}
	/**
	 * Writes only this record's ownerSite value; nothing here updates the Site's side of the link.
	 */
	public void setOwnerSite(Site value) {
		takeStoredValueForKey (value, OWNER_SITE_KEY);
	}

	/**
	 * Returns the untyped NSArray stored for the relationship, or null if nothing is stored;
	 * callers must cast each element to DataListFilter.
	 */
	public NSArray dataListFilters() {
		return (NSArray) storedValueForKey(DATA_LIST_FILTERS_KEY);
	}
	/**
	 * Replaces the whole stored array in one write, instead of going element by element as the add
	 * and remove methods do.
	 */
	public void setDataListFilters (NSArray aValue) {
		takeStoredValueForKey(aValue, DATA_LIST_FILTERS_KEY);
	}
	/**
	 * includeObjectIntoPropertyWithKey adds the object to this record's array only; it does not
	 * set the filter's own link back to the list.
	 */
	public void addToDataListFilters(DataListFilter object) {
		includeObjectIntoPropertyWithKey (object, DATA_LIST_FILTERS_KEY);
	}
	/**
	 * excludeObjectFromPropertyWithKey takes the object out of this record's array without
	 * touching the filter itself.
	 */
	public void removeFromDataListFilters(DataListFilter object) {
		excludeObjectFromPropertyWithKey (object, DATA_LIST_FILTERS_KEY);
	}
	public NSArray dataListItems() {
		return (NSArray) storedValueForKey(DATA_LIST_ITEMS_KEY);
	}
	public void setDataListItems (NSArray aValue) {
		takeStoredValueForKey(aValue, DATA_LIST_ITEMS_KEY);
	}
	/**
	 * Same pattern as the filter methods: adds one DataListItem to the stored array without
	 * changing the item's own fields.
	 */
	public void addToDataListItems(DataListItem object) {
		includeObjectIntoPropertyWithKey (object, DATA_LIST_ITEMS_KEY);
	}
	public void removeFromDataListItems(DataListItem object) {
		excludeObjectFromPropertyWithKey (object, DATA_LIST_ITEMS_KEY);
	}
	public NSArray dataListResources() {
		return (NSArray) storedValueForKey(DATA_LIST_RESOURCES_KEY);
	}
	public void setDataListResources (NSArray aValue) {
		takeStoredValueForKey(aValue, DATA_LIST_RESOURCES_KEY);
	}
	/**
	 * Adds one DataListResource to this record's array only; the resource object is left
	 * unchanged.
	 */
	public void addToDataListResources(DataListResource object) {
		includeObjectIntoPropertyWithKey (object, DATA_LIST_RESOURCES_KEY);
	}
	public void removeFromDataListResources(DataListResource object) {
		excludeObjectFromPropertyWithKey (object, DATA_LIST_RESOURCES_KEY);
	}
	public NSArray xmlSchemaAttributeList() {
		return (NSArray) storedValueForKey(XML_SCHEMA_ATTRIBUTE_LIST_KEY);
	}
	public void setXmlSchemaAttributeList (NSArray aValue) {
		takeStoredValueForKey(aValue, XML_SCHEMA_ATTRIBUTE_LIST_KEY);
	}
	/**
	 * The XMLSchemaAttribute parameter type is enforced only on add and remove;
	 * setXmlSchemaAttributeList accepts any NSArray, whatever its elements.
	 */
	public void addToXmlSchemaAttributeList(XMLSchemaAttribute object) {
		includeObjectIntoPropertyWithKey (object, XML_SCHEMA_ATTRIBUTE_LIST_KEY);
	}
	public void removeFromXmlSchemaAttributeList(XMLSchemaAttribute object) {
		excludeObjectFromPropertyWithKey (object, XML_SCHEMA_ATTRIBUTE_LIST_KEY);
	}
}
