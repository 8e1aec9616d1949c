package com.renrevia.model;

/**
 * Generated superclass for "com.renrevia.model.DataListFilter"
 */
public abstract class _DataListFilter extends com.renrevia.model.DatedEO {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

  /**
   * data list id key
   */
  public static String dataListIDKey() { return DATA_LIST_ID_KEY; };

  /**
   * filter key
   */
  public static String filterKey() { return FILTER_KEY; };

  /**
   * value key
   */
  public static String valueKey() { return VALUE_KEY; };

    // Relationship keys
  /**
   * datalist key
   */
  public static String datalistKey() { return DATALIST_KEY; };

   

  // Attributes
  /**
   * data list id property.
   * @return String
   */
  public String dataListID()  {
    // Reads the stored value directly and returns null when unset. The literal must equal
    // DATA_LIST_ID_KEY and the model attribute name, or the lookup fails at runtime.
    return (String) storedValueForKey("dataListID");
  }

  /**
   * data list id property
   * @param aValue  the value to set
   */
  public void setDataListID(String aValue)  {
    takeStoredValueForKey(aValue, "dataListID");
  }
   
  /**
   * filter property
   * @return String
   */
  public String filter()  {
    return (String) storedValueForKey("filter");
  }

  /**
   * filter property
   * @param aValue  the value to set
   */
  public void setFilter(String aValue)  {
    takeStoredValueForKey(aValue, "filter");
  }
   
  /**
   * value property
   * @return String
   */
  public String value()  {
    return (String) storedValueForKey("value");
  }

  /**
   * value property
   * @param aValue  the value to set
   */
  public void setValue(String aValue)  {
    takeStoredValueForKey(aValue, "value");
  }
   


  // Class name
  private static final String ENTITY_NAME = "DataListFilter";

  // Class attributes
  // data list id
  private static final String DATA_LIST_ID_KEY = "dataListID";
  // filter
  private static final String FILTER_KEY = "filter";
  // value
  private static final String VALUE_KEY = "value";

  /**
   * Lower-case "datalist" differs from the "dataList" key used by the other data list entities.
   * Keys are case-sensitive, so this must match this entity's model exactly.
   */
  private static final String DATALIST_KEY = "datalist";

  
  
  // Relationships
  /**
   * datalist property.
   * @return DataList
   */
  public DataList datalist()  {
    // Throws ClassCastException if the stored object is not a DataList.
    return (DataList)storedValueForKey("datalist");
  }
  
  /**
   * datalist property.
   * @param value  the value to set
   */
  public void setDatalist(DataList value)  {
    takeStoredValueForKey(value, "datalist");
  }
  

}
