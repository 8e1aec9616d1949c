/*
 * Holds a named numeric value for one Content: an attribute name, a Number and a to-one link to
 * the content. Each is read and written through the key-value storage inherited via DatedEO.
 */
package com.renrevia.model;

public abstract class _ContentAttributeSummary extends DatedEO {

	// Static Keys
	private static final String ENTITY_NAME = "ContentAttributeSummary";
	
	private static final String ATTRIBUTE_NAME_KEY = "attributeName";
	private static final String VALUE_KEY = "value";
	private static final String CONTENT_KEY = "content";
	
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	
	/*************************************/
	/* Static methods for to Access Keys */
	/*************************************/
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String attributeNameKey(){
		return ATTRIBUTE_NAME_KEY;
	}
	
	public static String valueKey(){
		return VALUE_KEY;
	}
	
	public static String contentKey(){
		return CONTENT_KEY;
	}
	
	public static String contentIDNonClassKey(){
		return CONTENT_ID_NONCLASS_KEY;
	}
	
	/********************************/
	/* Class Attribute Encapsulation */
	/********************************/
	public String attributeName(){
		// Nothing here limits attributeName to a fixed set or keeps names unique per content; any
		// String, including null, is stored.
		return (String) storedValueForKey(ATTRIBUTE_NAME_KEY);
	}
	
	public void setAttributeName(String aValue){
		takeStoredValueForKey(aValue, ATTRIBUTE_NAME_KEY);
	}
	
	public Number value(){
		// The cast is to Number, not a specific type, so callers get whichever numeric class was
		// stored and convert as needed, for example with intValue() or doubleValue().
		return (Number) storedValueForKey(VALUE_KEY);
	}
	
	public void setValue(Number aValue){
		takeStoredValueForKey(aValue, VALUE_KEY);
	}
	
	public Content content(){
		return (Content) storedValueForKey(CONTENT_KEY);
	}
	
	public void setContent(Content value){
		takeStoredValueForKey(value, CONTENT_KEY);
	}

}
