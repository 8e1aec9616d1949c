package com.renrevia.model;

	/**
	 * Abstract base for ContentMetaData: one XML string tied to a Content and an XMLSchema through
	 * two to-one relationships. Key strings must match the model names.
	 */
	public abstract class _ContentMetaData
	extends DatedEO
{
	
	private static final String ENTITY_NAME = "ContentMetaData";
	
	/**
	 * Attribute Keys 
	 */		
	private static final String XML_KEY = "xml";
	 		
	/**
	 * To One Relationship Keys
	 */		
	private static final String CONTENT_KEY = "content";
	private static final String SCHEMA_KEY = "schema";
	
	// ===========================================================================
	// Non-class Property Keys
	// ---------------------------------------------------------------------------
	private static final String SCHEMA_ID_NONCLASS_KEY = "schemaID";
	/**
	 * schemaID and contentID are only published as key names. This class reads the linked records
	 * through the relationships instead.
	 */
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";

	// ---------------------------------------------------------------------------
	// Miscellaneous methods
	// ---------------------------------------------------------------------------
	
	public static String eoEntityName()
	{
	    return ENTITY_NAME;
	}

	public static String xmlKey()
	{
	    return XML_KEY;
	}

	public static String contentKey()
	{
	    return CONTENT_KEY;
	}

	public static String schemaKey()
	{
	    return SCHEMA_KEY;
	}

	public static String schemaIDNonClassKey()
	{
	    return SCHEMA_ID_NONCLASS_KEY;
	}

	public static String contentIDNonClassKey()
	{
	    return CONTENT_ID_NONCLASS_KEY;
	}

	// ===========================================================================
	// The following getters and setters use the getters and setters provided by
	// the parent object to work with a stored value for the specific key.
	// ---------------------------------------------------------------------------
	
	/**
	 * Accessor for the xml field
	 */
	public String xml() {
	    // The XML is kept as a raw String. Nothing here parses it or checks it against schema().
	    return (String)storedValueForKey(XML_KEY);
	}

	/**
	 * Setter for the xml field
	 */
	public void setXml(String aValue) {
	    takeStoredValueForKey(aValue,XML_KEY);
	}	 	
	
	/**
	 * Accessor for the content field
	 */
	public Content content() {
	    return (Content)storedValueForKey(CONTENT_KEY);
	}

	/**
	 * Setter for the content field
	 */
	public void setContent(Content value) {
	    takeStoredValueForKey(value,CONTENT_KEY);
	}	 	
	
	/**
	 * Accessor for the schema field
	 */
	public XMLSchema schema() {
	    return (XMLSchema)storedValueForKey(SCHEMA_KEY);
	}

	/**
	 * Setter for the schema field
	 */
	public void setSchema(XMLSchema value) {
	    takeStoredValueForKey(value,SCHEMA_KEY);
	}	 	
}
