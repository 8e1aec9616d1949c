package com.renrevia.model;

/**
 * Generated superclass for "com.renrevia.model.DataListResource"
 */
public abstract class _DataListResource extends com.renrevia.model.AbstractLocaleResource {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

  /**
   * desc value key
   */
  public static String descValueKey() { return DESC_VALUE_KEY; };

    // Relationship keys
  /**
   * data list key
   */
  public static String dataListKey() { return DATA_LIST_KEY; };

  /**
   * locale key
   */
  public static String localeKey() { return LOCALE_KEY; };

    // Non class property keys
  /**
   * data list id non class key
   */
  public static String dataListIDNonClassKey() { return DATA_LIST_ID_NONCLASS_KEY; };

  // Attributes
  /**
   * desc value property.
   * @return String
   */
  public String descValue()  {
    // The constant's comment says "description", but lookups use the model attribute name
    // "descValue". That name is what must stay in step with DESC_VALUE_KEY.
    return (String) storedValueForKey("descValue");
  }

  /**
   * desc value property
   * @param aValue  the value to set
   */
  public void setDescValue(String aValue)  {
    takeStoredValueForKey(aValue, "descValue");
  }
   


  // Class name
  private static final String ENTITY_NAME = "DataListResource";

  // Class attributes
  // description
  private static final String DESC_VALUE_KEY = "descValue";

  private static final String DATA_LIST_KEY = "dataList";

  private static final String LOCALE_KEY = "locale";

  private static final String DATA_LIST_ID_NONCLASS_KEY = "dataListID";

  
  
  // Relationships
  /**
   * data list property.
   * @return DataList
   */
  public DataList dataList()  {
    return (DataList)storedValueForKey("dataList");
  }
  
  /**
   * data list property.
   * @param value  the value to set
   */
  public void setDataList(DataList value)  {
    // Sets this side only. The DataList's own relationships are not changed by this call.
    takeStoredValueForKey(value, "dataList");
  }
  

}
