/*
 * Abstract base record for the Stylesheet entity, built on AbstractResourceOwner. It holds a
 * reference key string, to-one links to a Site, a Locale, an XMLSchema and two LookupCodes
 * (lookupCode and superTypeCode), and a to-many list of StylesheetResource rows. Every accessor
 * goes through stored key-value calls using the private constants. The public static key methods
 * return matching literals for callers that need the key names.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

@SuppressWarnings("all")
public abstract class _Stylesheet extends  AbstractResourceOwner {
	private static final String ENTITY_NAME = "Stylesheet";
	private static final String REFERENCE_KEY_KEY = "referenceKey";
	private static final String LOCALE_KEY = "locale";
	private static final String LOOKUP_CODE_KEY = "lookupCode";
	private static final String SITE_KEY = "site";
	private static final String STYLESHEET_RESOURCES_KEY = "stylesheetResources";
	private static final String SUPER_TYPE_CODE_KEY = "superTypeCode";
	private static final String XML_SCHEMA_KEY = "xmlSchema";
	/**
	 * These are foreign-key attribute names with no accessor in this class, and each pairs by name
	 * with one of the to-one relationships.
	 */
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String SUPER_TYPE_CODE_ID_NONCLASS_KEY = "superTypeCodeID";
	private static final String XML_SCHEMA_ID_NONCLASS_KEY = "xmlSchemaID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";
	private static final String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";
	public static String eoEntityName(){return "Stylesheet";}
	public static String referenceKeyKey(){return "referenceKey";}
	public static String localeKey(){return "locale";}
	public static String lookupCodeKey(){return "lookupCode";}
	public static String siteKey(){return "site";}
	public static String stylesheetResourcesKey(){return "stylesheetResources";}
	public static String superTypeCodeKey(){return "superTypeCode";}
	public static String xmlSchemaKey(){return "xmlSchema";}
	public static String localeIDNonClassKey(){return "localeID";}
	public static String superTypeCodeIDNonClassKey(){return "superTypeCodeID";}
	public static String xmlSchemaIDNonClassKey(){return "xmlSchemaID";}
	public static String siteIDNonClassKey(){return "siteID";}
	public static String lookupCodeIDNonClassKey(){return "lookupCodeID";}
	/**
	 * referenceKey is a plain String; the cast throws ClassCastException if a non-string is stored
	 * under the key.
	 */
	public String referenceKey() {return (String)storedValueForKey(REFERENCE_KEY_KEY);}
	public void setReferenceKey(String aValue) {takeStoredValueForKey(aValue , REFERENCE_KEY_KEY);}
	public com.renrevia.model.Locale locale() {return (com.renrevia.model.Locale)storedValueForKey(LOCALE_KEY);}
	public void setLocale(com.renrevia.model.Locale value) {takeStoredValueForKey(value , LOCALE_KEY);}
	public com.renrevia.model.LookupCode lookupCode() {return (com.renrevia.model.LookupCode)storedValueForKey(LOOKUP_CODE_KEY);}
	public void setLookupCode(com.renrevia.model.LookupCode value) {takeStoredValueForKey(value , LOOKUP_CODE_KEY);}
	public com.renrevia.model.Site site() {return (com.renrevia.model.Site)storedValueForKey(SITE_KEY);}
	public void setSite(com.renrevia.model.Site value) {takeStoredValueForKey(value , SITE_KEY);}
	/**
	 * superTypeCode is a second LookupCode link kept under its own key, independent of lookupCode,
	 * so setting one never changes the other.
	 */
	public com.renrevia.model.LookupCode superTypeCode() {return (com.renrevia.model.LookupCode)storedValueForKey(SUPER_TYPE_CODE_KEY);}
	public void setSuperTypeCode(com.renrevia.model.LookupCode value) {takeStoredValueForKey(value , SUPER_TYPE_CODE_KEY);}
	public com.renrevia.model.XMLSchema xmlSchema() {return (com.renrevia.model.XMLSchema)storedValueForKey(XML_SCHEMA_KEY);}
	public void setXmlSchema(com.renrevia.model.XMLSchema value) {takeStoredValueForKey(value , XML_SCHEMA_KEY);}
	/**
	 * Gets the value for the property 'stylesheetResources'
	 * This is a 'to-many' relationship.
	 */
	public NSArray stylesheetResources() {return (NSArray)storedValueForKey(STYLESHEET_RESOURCES_KEY);}
	/**
	 * The setter replaces the whole array. addToStylesheetResources uses
	 * includeObjectIntoPropertyWithKey, which changes only this side and sets no inverse
	 * relationship on the resource, so set the resource's owner separately if both sides must
	 * agree.
	 */
	public void setStylesheetResources(NSArray aValue) {takeStoredValueForKey(aValue , STYLESHEET_RESOURCES_KEY);}	public void addToStylesheetResources(com.renrevia.model.StylesheetResource object) {   includeObjectIntoPropertyWithKey(object, STYLESHEET_RESOURCES_KEY); }
	/**
	 * Removal likewise edits only this array and leaves the removed resource's own fields as they
	 * were.
	 */
	public void removeFromStylesheetResources(com.renrevia.model.StylesheetResource object) {   excludeObjectFromPropertyWithKey(object, STYLESHEET_RESOURCES_KEY); }
	public _Stylesheet() {
		super();
	}
}
