/*
 * Gives typed access to the stored properties of the DBMessageFilter entity through EOF key-value
 * coding. Each getter reads the value kept under one private key constant with storedValueForKey
 * and casts it. Each setter writes the same key with takeStoredValueForKey, so the record's own
 * stored state is the only data the methods share. The public static key methods return the same
 * strings, so callers can build key paths without repeating literals. The class is abstract, so
 * instances come from a concrete subclass.
 */
package com.renrevia.model;

public abstract class _DBMessageFilter extends DatedEO  {
  private static final String ENTITY_NAME = "DBMessageFilter";

  // Attribute Keys
  private static final String ACTIVE_KEY = "active";
  private static final String CUSTOM_FILTER_KEY = "customFilter";
  private static final String FILTER_CLASS_KEY = "filterClass";
  private static final String FILTER_NAME_KEY = "filterName";
  private static final String SORT_ORDER_KEY = "sortOrder";
  // Relationship Keys
  private static final String DISCUSSION_BOARD_KEY = "discussionBoard";
  /**
   * Names a foreign-key attribute behind the board relationship. No getter or setter uses it here;
   * it is only handed out by discussionIDNonClassKey.
   */
  private static final String DISCUSSION_ID_NONCLASS_KEY = "discussionID";

  //Attributes
  public static String eoEntityName() {
    return ENTITY_NAME;
  }

  public static String activeKey() {
    return ACTIVE_KEY;
  }

  public static String customFilterKey() {
    return CUSTOM_FILTER_KEY;
  }

  public static String filterClassKey() {
    return FILTER_CLASS_KEY;
  }

  public static String filterNameKey() {
    return FILTER_NAME_KEY;
  }

  public static String sortOrderKey() {
    return SORT_ORDER_KEY;
  }
  //Relationships

  public static String discussionBoardKey() {
    return DISCUSSION_BOARD_KEY;
  }

  public static String discussionIDNonClassKey() {
    return DISCUSSION_ID_NONCLASS_KEY;
  }

    /**
     * Returns null while the attribute is unset. A stored value that is not a Number makes the
     * cast throw ClassCastException, and the same holds for each cast getter below.
     */
    public Number active() {
    return (Number) storedValueForKey(ACTIVE_KEY);
  }

  
  public void setActive(Number aValue) {
    takeStoredValueForKey(aValue, ACTIVE_KEY);
  }
    public Number customFilter() {
    return (Number) storedValueForKey(CUSTOM_FILTER_KEY);
  }

  
  public void setCustomFilter(Number aValue) {
    takeStoredValueForKey(aValue, CUSTOM_FILTER_KEY);
  }
    public String filterClass() {
    return (String) storedValueForKey(FILTER_CLASS_KEY);
  }

  
  public void setFilterClass(String aValue) {
    takeStoredValueForKey(aValue, FILTER_CLASS_KEY);
  }
    public String filterName() {
    return (String) storedValueForKey(FILTER_NAME_KEY);
  }

  
  public void setFilterName(String aValue) {
    takeStoredValueForKey(aValue, FILTER_NAME_KEY);
  }
    public Number sortOrder() {
    return (Number) storedValueForKey(SORT_ORDER_KEY);
  }

  
  public void setSortOrder(Number aValue) {
    takeStoredValueForKey(aValue, SORT_ORDER_KEY);
  }

  //Relationships
  public DiscussionBoard discussionBoard() {
    return (DiscussionBoard)storedValueForKey(DISCUSSION_BOARD_KEY);
  }

  /**
   * Replaces the to-one reference by key. Passing null clears it.
   */
  public void setDiscussionBoard(DiscussionBoard value) {
    takeStoredValueForKey(value, DISCUSSION_BOARD_KEY);
  }


  
}
