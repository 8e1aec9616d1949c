package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * Generated superclass for "com.renrevia.model.DiscussionBoardLocale"
 */
public abstract class _DiscussionBoardLocale extends ERXGenericRecord {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

    // Relationship keys
  /**
   * discussion board key
   */
  public static String discussionBoardKey() { return DISCUSSION_BOARD_KEY; };

  /**
   * locale key
   */
  public static String localeKey() { return LOCALE_KEY; };

    // Non class property keys
  /**
   * discussion id non class key
   */
  public static String discussionIDNonClassKey() { return DISCUSSION_ID_NONCLASS_KEY; };

  /**
   * locale id non class key
   */
  public static String localeIDNonClassKey() { return LOCALE_ID_NONCLASS_KEY; };


  // Class name
  private static final String ENTITY_NAME = "DiscussionBoardLocale";

  /**
   * This entity extends ERXGenericRecord directly rather than AbstractEO, so nothing AbstractEO
   * adds applies to it.
   */
  private static final String DISCUSSION_BOARD_KEY = "discussionBoard";

  private static final String LOCALE_KEY = "locale";

  /**
   * The key is "discussionID", not "discussionBoardID". It must match the model attribute name
   * exactly, and this class has no accessor for it.
   */
  private static final String DISCUSSION_ID_NONCLASS_KEY = "discussionID";

  private static final String LOCALE_ID_NONCLASS_KEY = "localeID";

  
  // Relationships
  /**
   * discussion board property.
   * @return com.renrevia.model.DiscussionBoard
   */
  public com.renrevia.model.DiscussionBoard discussionBoard()  {
    return (com.renrevia.model.DiscussionBoard)storedValueForKey("discussionBoard");
  }
  
  /**
   * discussion board property.
   * @param value  the value to set
   */
  public void setDiscussionBoard(com.renrevia.model.DiscussionBoard value)  {
    // Sets this side only. The board's discussionBoardLocaleList does not gain this row through
    // this call.
    takeStoredValueForKey(value, "discussionBoard");
  }
  
  /**
   * locale property.
   * @return Locale
   */
  public Locale locale()  {
    return (Locale)storedValueForKey("locale");
  }
  
  /**
   * locale property.
   * @param value  the value to set
   */
  public void setLocale(Locale value)  {
    // Sets this side only. Any relationship on Locale back to this row is not updated.
    takeStoredValueForKey(value, "locale");
  }
  

}
