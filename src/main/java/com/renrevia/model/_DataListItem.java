package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Generated superclass for "com.renrevia.model.DataListItem"
 */
public abstract class _DataListItem extends com.renrevia.model.AbstractResourceOwner {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

  /**
   * default value key
   */
  public static String defaultValueKey() { return DEFAULT_VALUE_KEY; };

  /**
   * sort order key
   */
  public static String sortOrderKey() { return SORT_ORDER_KEY; };

    // Relationship keys
  /**
   * data list key
   */
  public static String dataListKey() { return DATA_LIST_KEY; };

  /**
   * data list item resources key
   */
  public static String dataListItemResourcesKey() { return DATA_LIST_ITEM_RESOURCES_KEY; };

    // Non class property keys
  /**
   * data list id non class key
   */
  public static String dataListIDNonClassKey() { return DATA_LIST_ID_NONCLASS_KEY; };

  // Attributes
  /**
   * default value property.
   * @return String
   */
  public String defaultValue()  {
    return (String) storedValueForKey("defaultValue");
  }

  /**
   * default value property
   * @param aValue  the value to set
   */
  public void setDefaultValue(String aValue)  {
    takeStoredValueForKey(aValue, "defaultValue");
  }
   
  /**
   * sort order property.
   * @return Number
   */
  public Number sortOrder()  {
    // Declared as Number because the concrete wrapper class comes from the model. Callers should
    // read it with intValue() or similar, not cast it to one wrapper type.
    return (Number) storedValueForKey("sortOrder");
  }

  /**
   * sort order property
   * @param aValue  the value to set
   */
  public void setSortOrder(Number aValue)  {
    takeStoredValueForKey(aValue, "sortOrder");
  }
   


  // Class name
  private static final String ENTITY_NAME = "DataListItem";

  // Class attributes
  // default value
  private static final String DEFAULT_VALUE_KEY = "defaultValue";
  // sort order
  private static final String SORT_ORDER_KEY = "sortOrder";

  private static final String DATA_LIST_KEY = "dataList";

  private static final String DATA_LIST_ITEM_RESOURCES_KEY = "dataListItemResources";

  /**
   * Names a model attribute that is not a class property, so this class has no accessor for it; it
   * exists only as a key name.
   */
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
    takeStoredValueForKey(value, "dataList");
  }
  
  /**
   * data list item resources property.
   * @return NSArray<DataListItemResource>
   */
  public NSArray dataListItemResources()  {
        // The element type in the tag above is not enforced. The array is raw, and whatever is
        // stored under this key is returned.
        return (NSArray) storedValueForKey("dataListItemResources");
  }

  /**
   * data list item resources property
   * @param aValue  the value to set
   */
  public void setDataListItemResources(NSArray aValue)  {
    takeStoredValueForKey(aValue, "dataListItemResources");
  }

  /**
   * data list item resources property
   * @param object  the addition to dataListItemResources
   */
  public void addToDataListItemResources(DataListItemResource object)  {
    // Updates this side only. The resource's dataListItem is not set by this call, so set that
    // side too to keep both ends consistent.
    includeObjectIntoPropertyWithKey(object, "dataListItemResources");
  }

  /**
   * data list item resources property
   * @param object  the removal from  dataListItemResources
   */
  public void removeFromDataListItemResources(DataListItemResource object)  {
    // Removes from this side only. The resource still points at this item until its dataListItem
    // is cleared separately.
    excludeObjectFromPropertyWithKey(object, "dataListItemResources");
  }

  

}
