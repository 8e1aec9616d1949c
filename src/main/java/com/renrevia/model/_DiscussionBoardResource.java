package com.renrevia.model;

/**
 * Generated superclass for "com.renrevia.model.DiscussionBoardResource"
 */
public abstract class _DiscussionBoardResource extends com.renrevia.model.AbstractLocaleResource {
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

   

  // Class name
  private static final String ENTITY_NAME = "DiscussionBoardResource";

  private static final String DISCUSSION_BOARD_KEY = "discussionBoard";

  private static final String LOCALE_KEY = "locale";

  /**
   * Uses the same "discussionID" name as DiscussionBoardLocale. There is no accessor for it here.
   */
  private static final String DISCUSSION_ID_NONCLASS_KEY = "discussionID";

  
  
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
    // Sets this side only. The board's discussionBoardResources array is not updated by this call.
    takeStoredValueForKey(value, "discussionBoard");
  }
  

}
