package com.renrevia.model;

/**
 * Generated superclass for "com.renrevia.model.DataListItemResource"
 */
public abstract class _DataListItemResource extends com.renrevia.model.AbstractLocaleResource {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

  /**
   * value key
   */
  public static String valueKey() { return VALUE_KEY; };

    // Relationship keys
  /**
   * data list item key
   */
  public static String dataListItemKey() { return DATA_LIST_ITEM_KEY; };

  /**
   * locale key
   */
  public static String localeKey() { return LOCALE_KEY; };

    // Non class property keys
  /**
   * data list item id non class key
   */
  public static String dataListItemIDNonClassKey() { return DATA_LIST_ITEM_ID_NONCLASS_KEY; };

  // Attributes
  /**
   * value property.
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
  private static final String ENTITY_NAME = "DataListItemResource";

  // Class attributes
  // value
  private static final String VALUE_KEY = "value";

  private static final String DATA_LIST_ITEM_KEY = "dataListItem";

  private static final String LOCALE_KEY = "locale";

  /**
   * Has no accessor here; it is kept only as the key name of a model attribute that is not a class
   * property.
   */
  private static final String DATA_LIST_ITEM_ID_NONCLASS_KEY = "dataListItemID";

  
  
  // Relationships
  /**
   * data list item property.
   * @return DataListItem
   */
  public DataListItem dataListItem()  {
    return (DataListItem)storedValueForKey("dataListItem");
  }
  
  /**
   * data list item property.
   * @param value  the value to set
   */
  public void setDataListItem(DataListItem value)  {
    // Sets this side only. The item's dataListItemResources array is not updated by this call, so
    // add the resource there as well.
    takeStoredValueForKey(value, "dataListItem");
  }
  

}
