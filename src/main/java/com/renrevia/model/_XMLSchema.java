/*
 * Base entity class for an XML schema: it names the "XMLSchema" entity and its keys, and gives
 * typed access to the schema text, its owner and type, and several to-many arrays. The arrays hold
 * attributes, site and user properties, stylesheets, sites that use it for user registration, and
 * per-locale resources. Getters cast what the inherited storedValueForKey returns. Set methods
 * replace a whole array, while the add and remove methods change one element on this side only.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _XMLSchema extends AbstractResourceOwner {

	private static final String ENTITY_NAME = "XMLSchema";

	private final static String SCHEMA_DOCUMENT_KEY = "schemaDocument";
	private final static String OWNER_KEY = "owner";
	private final static String SCHEMA_ATTRIBUTES_KEY = "schemaAttributes";
	private final static String SCHEMA_TYPE_KEY = "schemaType";
	private final static String SITE_PROPERTIES_KEY = "siteProperties";
	private final static String STYLESHEETS_KEY = "stylesheets";
	private final static String USER_PROPERTIES_KEY = "userProperties";
	private final static String USER_REG_SCHEMA_FOR_KEY = "userRegSchemaFor";
	private final static String XML_SCHEMA_RESOURCES_KEY = "xmlSchemaResources";
	/**
	 * Neither ID key has an instance accessor here; both are exposed only as names through the
	 * static methods.
	 */
	private final static String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";
	private final static String OWNER_ID_NONCLASS_KEY = "ownerID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String schemaDocumentKey() {
		return SCHEMA_DOCUMENT_KEY;
	}

	public static String ownerKey() {
		return OWNER_KEY;
	}

	public static String schemaAttributesKey() {
		return SCHEMA_ATTRIBUTES_KEY;
	}

	public static String schemaTypeKey() {
		return SCHEMA_TYPE_KEY;
	}

	public static String sitePropertiesKey() {
		return SITE_PROPERTIES_KEY;
	}

	public static String stylesheetsKey() {
		return STYLESHEETS_KEY;
	}

	public static String userPropertiesKey() {
		return USER_PROPERTIES_KEY;
	}

	public static String userRegSchemaForKey() {
		return USER_REG_SCHEMA_FOR_KEY;
	}

	public static String xmlSchemaResourcesKey() {
		return XML_SCHEMA_RESOURCES_KEY;
	}

	public static String lookupCodeIDNonClassKey() {
		return LOOKUP_CODE_ID_NONCLASS_KEY;
	}

	public static String ownerIDNonClassKey() {
		return OWNER_ID_NONCLASS_KEY;
	}

	/**
	 * The schema document is held as a String; nothing here parses or checks it.
	 */
	public String schemaDocument() {
		return (String) storedValueForKey(SCHEMA_DOCUMENT_KEY);
	}

	public void setSchemaDocument(String aValue) {
		takeStoredValueForKey(aValue, SCHEMA_DOCUMENT_KEY);
	}

	public XMLSchemaOwner owner() {
		return (XMLSchemaOwner) storedValueForKey(OWNER_KEY);
	}

	public void setOwner(XMLSchemaOwner value) {
		takeStoredValueForKey(value, OWNER_KEY);
	}

	/**
	 * The schema type is a LookupCode relationship rather than a string.
	 */
	public LookupCode schemaType() {
		return (LookupCode) storedValueForKey(SCHEMA_TYPE_KEY);
	}

	public void setSchemaType(LookupCode value) {
		takeStoredValueForKey(value, SCHEMA_TYPE_KEY);
	}

	public NSArray schemaAttributes() {
		return (NSArray) storedValueForKey(SCHEMA_ATTRIBUTES_KEY);
	}

	/**
	 * Replaces the whole array without checking element types, unlike addToSchemaAttributes, which
	 * accepts only XMLSchemaAttribute.
	 */
	public void setSchemaAttributes(NSArray aValue) {
		takeStoredValueForKey(aValue, SCHEMA_ATTRIBUTES_KEY);
	}

	/**
	 * Changes only this schema's array; the attribute's side of the relationship is not touched by
	 * this call.
	 */
	public void addToSchemaAttributes(XMLSchemaAttribute object) {
		includeObjectIntoPropertyWithKey(object, SCHEMA_ATTRIBUTES_KEY);
	}

	public void removeFromSchemaAttributes(XMLSchemaAttribute object) {
		excludeObjectFromPropertyWithKey(object, SCHEMA_ATTRIBUTES_KEY);
	}

	public NSArray siteProperties() {
		return (NSArray) storedValueForKey(SITE_PROPERTIES_KEY);
	}

	public void setSiteProperties(NSArray aValue) {
		takeStoredValueForKey(aValue, SITE_PROPERTIES_KEY);
	}

	public void addToSiteProperties(SiteProperty object) {
		includeObjectIntoPropertyWithKey(object, SITE_PROPERTIES_KEY);
	}

	public void removeFromSiteProperties(SiteProperty object) {
		excludeObjectFromPropertyWithKey(object, SITE_PROPERTIES_KEY);
	}

	public NSArray stylesheets() {
		return (NSArray) storedValueForKey(STYLESHEETS_KEY);
	}

	public void setStylesheets(NSArray aValue) {
		takeStoredValueForKey(aValue, STYLESHEETS_KEY);
	}

	public void addToStylesheets(Stylesheet object) {
		includeObjectIntoPropertyWithKey(object, STYLESHEETS_KEY);
	}

	public void removeFromStylesheets(Stylesheet object) {
		excludeObjectFromPropertyWithKey(object, STYLESHEETS_KEY);
	}

	public NSArray userProperties() {
		return (NSArray) storedValueForKey(USER_PROPERTIES_KEY);
	}

	public void setUserProperties(NSArray aValue) {
		takeStoredValueForKey(aValue, USER_PROPERTIES_KEY);
	}

	public void addToUserProperties(UserProperty object) {
		includeObjectIntoPropertyWithKey(object, USER_PROPERTIES_KEY);
	}

	public void removeFromUserProperties(UserProperty object) {
		excludeObjectFromPropertyWithKey(object, USER_PROPERTIES_KEY);
	}

	/**
	 * Holds Site objects that refer to this schema; adding a Site here does not change the Site
	 * itself.
	 */
	public NSArray userRegSchemaFor() {
		return (NSArray) storedValueForKey(USER_REG_SCHEMA_FOR_KEY);
	}

	public void setUserRegSchemaFor(NSArray aValue) {
		takeStoredValueForKey(aValue, USER_REG_SCHEMA_FOR_KEY);
	}

	public void addToUserRegSchemaFor(Site object) {
		includeObjectIntoPropertyWithKey(object, USER_REG_SCHEMA_FOR_KEY);
	}

	public void removeFromUserRegSchemaFor(Site object) {
		excludeObjectFromPropertyWithKey(object, USER_REG_SCHEMA_FOR_KEY);
	}

	public NSArray xmlSchemaResources() {
		return (NSArray) storedValueForKey(XML_SCHEMA_RESOURCES_KEY);
	}

	public void setXmlSchemaResources(NSArray aValue) {
		takeStoredValueForKey(aValue, XML_SCHEMA_RESOURCES_KEY);
	}

	/**
	 * Adds to this side only; nothing here points the XMLSchemaResource back at this schema.
	 */
	public void addToXmlSchemaResources(XMLSchemaResource object) {
		includeObjectIntoPropertyWithKey(object, XML_SCHEMA_RESOURCES_KEY);
	}

	public void removeFromXmlSchemaResources(XMLSchemaResource object) {
		excludeObjectFromPropertyWithKey(object, XML_SCHEMA_RESOURCES_KEY);
	}

}
