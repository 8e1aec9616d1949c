/*
 * Abstract base record holding the XML text of a stylesheet resource and a to-one link to its
 * owning Stylesheet, built on AbstractLocaleResource; localeKey names a key that has no accessor
 * here.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _StylesheetResource extends  AbstractLocaleResource {
	private static final String ENTITY_NAME = "StylesheetResource";
	private static final String XML_KEY = "xml";
	private static final String LOCALE_KEY = "locale";
	private static final String OWNER_STYLESHEET_KEY = "ownerStylesheet";
	private static final String STYLESHEET_ID_NONCLASS_KEY = "stylesheetID";
	public static String eoEntityName(){return "StylesheetResource";}
	public static String xmlKey(){return "xml";}
	public static String localeKey(){return "locale";}
	public static String ownerStylesheetKey(){return "ownerStylesheet";}
	public static String stylesheetIDNonClassKey(){return "stylesheetID";}
	public String xml() {return (String)storedValueForKey(XML_KEY);}
	public void setXml(String aValue) {takeStoredValueForKey(aValue , XML_KEY);}
	public com.renrevia.model.Stylesheet ownerStylesheet() {return (com.renrevia.model.Stylesheet)storedValueForKey(OWNER_STYLESHEET_KEY);}
	/**
	 * Setting the owner through stored access does not add this record to the stylesheet's
	 * stylesheetResources array, so call addToStylesheetResources on the owner when both sides
	 * must match.
	 */
	public void setOwnerStylesheet(com.renrevia.model.Stylesheet value) {takeStoredValueForKey(value , OWNER_STYLESHEET_KEY);}
	public _StylesheetResource() {
		super();
	}
}
