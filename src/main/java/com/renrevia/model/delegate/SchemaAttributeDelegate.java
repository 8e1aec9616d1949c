package com.renrevia.model.delegate;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.model.LookupCode;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSMutableDictionary;

/**
 * Maps schema attribute type codes to storage type names. Also offers fetchers and type checks
 * keyed by the LookupCodeSystemValue names.
 */
public class SchemaAttributeDelegate {
	
	/**
	 * List of LookupCode System values for Page Content Types.  It should contain ALL possible
	 * PageRegion Types
	 *
	 */
	public static enum LookupCodeSystemValue 
	{
		/**
		 * Constant names are used through toString() as LookupCode system values and as keys of
		 * standardsTypeTable. Renaming one changes what is fetched, compared and looked up.
		 */
		BOOLEAN,
		COUNTER,
		DATE,
		DATETIME,
		FILE,
		FLOAT,
		INTEGER,
		LIST,
		TEXT_AREA,
		TEXT_FIELD,
		TIME,
		WYSIWYG_EDIT			
	}
	
	// Schema Field Storage Types
	private static final String SCHEMA_FIELD_TYPE_INTEGER = "integer";    
    private static final String SCHEMA_FIELD_TYPE_FLOAT = "float";    
    private static final String SCHEMA_FIELD_TYPE_STRING = "string";    
    private static final String SCHEMA_FIELD_TYPE_DATE = "date";    
    private static final String SCHEMA_FIELD_TYPE_TIME = "time";    
    /**
     * DATETIME is stored as "timePeriod"; the storage name does not follow the type name.
     */
    private static final String SCHEMA_FIELD_TYPE_DATETIME = "timePeriod";    
    private static final String SCHEMA_FIELD_TYPE_BOOLEAN = "boolean";			
		
    // Lookup table of standard LookupCode types to data storage types
    private static final NSMutableDictionary standardsTypeTable = new NSMutableDictionary();
    
    
    /**
     * Static method for initializing look up table of standard data types to storage data types.
     * The look up table is strictly static and is not parameterized.
     */
    static
    {
    	// Add entries to hash table
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_BOOLEAN, LookupCodeSystemValue.BOOLEAN.toString());
    	// setObjectForKey takes the value first and the key second, so keys are enum names and
    	// values are storage types. Every enum constant has an entry. FILE, TEXT_AREA, TEXT_FIELD,
    	// WYSIWYG_EDIT, LIST and COUNTER all share "string". The table is filled once here and
    	// only read afterwards in this class.
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_DATE, LookupCodeSystemValue.DATE.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_STRING, LookupCodeSystemValue.FILE.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_FLOAT, LookupCodeSystemValue.FLOAT.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_INTEGER, LookupCodeSystemValue.INTEGER.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_STRING, LookupCodeSystemValue.TEXT_AREA.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_STRING, LookupCodeSystemValue.TEXT_FIELD.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_TIME, LookupCodeSystemValue.TIME.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_DATETIME, LookupCodeSystemValue.DATETIME.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_STRING, LookupCodeSystemValue.WYSIWYG_EDIT.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_STRING, LookupCodeSystemValue.LIST.toString());
    	standardsTypeTable.setObjectForKey(SCHEMA_FIELD_TYPE_STRING, LookupCodeSystemValue.COUNTER.toString());
    	    	
    }
    
	
    /**
     * Reusable method for returning the appropriate data storage type needed to be stored in the BinanyObject
     * If a standard type schema type, return the associated data storage type.  If not standard type (i.e., 
     * LOOKUP), return default of "String" type
     * @param attributeTypeCode Type of schema attribute whose data type is needed to be stored
     * @return Matching data type for storage or string if no associated type
     */
    public static String standardDataType(LookupCode attributeTypeCode)
    {
        
    	// The lookup is an exact, case-sensitive key match, unlike the is* checks below, which
    	// ignore case. A system value of "integer" gets "string" here, while isIntegerType returns
    	// true for it.
    	String dataType = null;
    	
    	// The table is keyed by the code's system value
    	if(attributeTypeCode != null && attributeTypeCode.systemValue() != null)
    		dataType = (String)standardsTypeTable.objectForKey(attributeTypeCode.systemValue());
    	
    	// A null code, a null system value or an unknown value all fall back to "string", so the
    	// method never returns null.
    	dataType = dataType == null ? SCHEMA_FIELD_TYPE_STRING : dataType;	// If null, set type to String
    	    	    	    
        return dataType;
    }
        
    
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.INTEGER value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.INTEGER
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode integerCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		// Each fetcher passes the enum name as the system value to
		// LookupCode.layoutRegionTypeCode. A database error surfaces as CVDatabaseException.
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.INTEGER.toString());
	}	
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.FLOAT value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.FLOAT
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode floatCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.FLOAT.toString());
	}		
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.FILE value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.FILE
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode fileUploadCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.FILE.toString());
	}	
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.TEXT_FIELD value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.TEXT_FIELD
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode textFieldCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.TEXT_FIELD.toString());
	}
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.TEXT_AREA value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.TEXT_AREA
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode textAreaCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.TEXT_AREA.toString());
	}		
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.WYSIWYG_EDIT value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.WYSIWYG_EDIT
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode wysiwygEditCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.WYSIWYG_EDIT.toString());
	}	
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.LIST value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.LIST
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode listCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.LIST.toString());
	}	
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.DATE value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.DATE
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode dateCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.DATE.toString());
	}	
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.TIME value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.TIME
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode timeCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.TIME.toString());
	}	
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.DATETIME value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.DATETIME
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode dateTimeCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.DATETIME.toString());
	}		
	
	
	/**
	 * Returns the LookupCode.layoutRegionTypeCode for the LookupCodeSystemValue.BOOLEAN value
	 * 
	 * @param editingContext Editing context for retrieval
	 * @return LookupCode.layoutRegionTypeCode for LookupCodeSystemValue.BOOLEAN
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode booleanCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.layoutRegionTypeCode(editingContext, LookupCodeSystemValue.BOOLEAN.toString());
	}
	
					
	/**
	 * Checks whether the argument LookupCode represents the INTEGER schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a INTEGER type
	 */
	public static boolean isIntegerType(LookupCode schemaAttributeTypeCode)
	{
		// A null code gives false. The system value is compared ignoring case, as in every is*
		// check in this class.
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.INTEGER.toString());
	}

	
	/**
	 * Checks whether the argument LookupCode represents the FLOAT schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a FLOAT type
	 */
	public static boolean isFloatType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.FLOAT.toString());
	}	
	
	
	/**
	 * Checks whether the argument LookupCode represents the FILE schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a FILE type
	 */
	public static boolean isFileType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.FILE.toString());
	}	
	
	
	/**
	 * Checks whether the argument LookupCode represents the TEXT_FIELD schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a TEXT_FIELD type
	 */
	public static boolean isTextFieldType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.TEXT_FIELD.toString());
	}		
	
	
	/**
	 * Checks whether the argument LookupCode represents the TEXT_AREA schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a TEXT_AREA type
	 */
	public static boolean isTextAreaType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.TEXT_AREA.toString());
	}	
	
	
	/**
	 * Checks whether the argument LookupCode represents the DATE schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a DATE type
	 */
	public static boolean isDateType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.DATE.toString());
	}	
	
	
	/**
	 * Checks whether the argument LookupCode represents the TIME schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a TIME type
	 */
	public static boolean isTimeType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.TIME.toString());
	}	
	
	
	/**
	 * Checks whether the argument LookupCode represents the DATETIME schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a DATETIME type
	 */
	public static boolean isDateTimeType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.DATETIME.toString());
	}			
	
	
	/**
	 * Checks whether the argument LookupCode represents the BOOLEAN schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a BOOLEAN type
	 */
	public static boolean isBooleanType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.BOOLEAN.toString());
	}
	
		
	/**
	 * Checks whether the argument LookupCode represents the WYSIWYG_EDIT schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a WYSIWYG_EDIT type
	 */
	public static boolean isWysiwygEditType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.WYSIWYG_EDIT.toString());
	}
	
	
	/**
	 * Checks whether the argument LookupCode represents the LIST schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a LIST type
	 */
	public static boolean isListType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.LIST.toString());
	}		
	
	
	/**
	 * Checks whether the argument LookupCode represents the COUNTER schema attribute type
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a COUNTER type
	 */
	public static boolean isCounterType(LookupCode schemaAttributeTypeCode)
	{
		return schemaAttributeTypeCode != null && 
			schemaAttributeTypeCode.systemValue().equalsIgnoreCase(LookupCodeSystemValue.COUNTER.toString());
	}		
	
	
	/**
	 * Checks whether the argument LookupCode represents a schema attribute type stored as a String in a 
	 * BinaryObject
	 * 
	 * @param schemaAttributeTypeCode LookupCode representing schema attribute type
	 * @return True if the argument LookupCode represents a String type
	 */
	public static boolean isStringBased(LookupCode schemaAttributeTypeCode)
	{	
		// Only these four types count as string-based, although LIST and COUNTER also map to
		// "string" in standardsTypeTable. Changing this list does not change what standardDataType
		// returns.
		return isTextFieldType(schemaAttributeTypeCode) || 
			isTextAreaType(schemaAttributeTypeCode) || 
			isFileType(schemaAttributeTypeCode) ||
			isWysiwygEditType(schemaAttributeTypeCode);
	}		
			
}
