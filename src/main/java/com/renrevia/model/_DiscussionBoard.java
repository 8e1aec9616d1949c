package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * Generated superclass for "com.renrevia.model.DiscussionBoard"
 */
public abstract class _DiscussionBoard extends com.renrevia.model.AbstractResourceOwner {
  // Attribute keys
  /**
   * eo entity name
   *
   * @return the name of the entity in the model
   */
  public static String eoEntityName() { return ENTITY_NAME; };

  /**
   * abuse threshold key
   */
  public static String abuseThresholdKey() { return ABUSE_THRESHOLD_KEY; };

  /**
   * ban if abuse key
   */
  public static String banIfAbuseKey() { return BAN_IF_ABUSE_KEY; };

  /**
   * ban user days key
   */
  public static String banUserDaysKey() { return BAN_USER_DAYS_KEY; };

  /**
   * enable abuse key
   */
  public static String enableAbuseKey() { return ENABLE_ABUSE_KEY; };

  /**
   * helpful points key
   */
  public static String helpfulPointsKey() { return HELPFUL_POINTS_KEY; };

  /**
   * helpful quantity key
   */
  public static String helpfulQuantityKey() { return HELPFUL_QUANTITY_KEY; };

  /**
   * moderate if abuse key
   */
  public static String moderateIfAbuseKey() { return MODERATE_IF_ABUSE_KEY; };

  /**
   * reference key key
   */
  public static String referenceKeyKey() { return REFERENCE_KEY_KEY; };

  /**
   * solved points key
   */
  public static String solvedPointsKey() { return SOLVED_POINTS_KEY; };

  /**
   * solved quantity key
   */
  public static String solvedQuantityKey() { return SOLVED_QUANTITY_KEY; };

  /**
   * unpublish if abuse key
   */
  public static String unpublishIfAbuseKey() { return UNPUBLISH_IF_ABUSE_KEY; };

  /**
   * user id key
   */
  public static String userIDKey() { return USER_ID_KEY; };

  /**
   * user name key
   */
  public static String userNameKey() { return USER_NAME_KEY; };

    // Relationship keys
  /**
   * categories key
   */
  public static String categoriesKey() { return CATEGORIES_KEY; };

  /**
   * db metrics key
   */
  public static String dbMetricsKey() { return DB_METRICS_KEY; };

  /**
   * db user groups key
   */
  public static String dbUserGroupsKey() { return DB_USER_GROUPS_KEY; };

  /**
   * discussion board locale list key
   */
  public static String discussionBoardLocaleListKey() { return DISCUSSION_BOARD_LOCALE_LIST_KEY; };

  /**
   * discussion board resources key
   */
  public static String discussionBoardResourcesKey() { return DISCUSSION_BOARD_RESOURCES_KEY; };

  /**
   * discussion board site list key
   */
  public static String discussionBoardSiteListKey() { return DISCUSSION_BOARD_SITE_LIST_KEY; };

  /**
   * discussion board tag list key
   */
  public static String discussionBoardTagListKey() { return DISCUSSION_BOARD_TAG_LIST_KEY; };

  /**
   * forums key
   */
  public static String forumsKey() { return FORUMS_KEY; };

  /**
   * locales key
   */
  public static String localesKey() { return LOCALES_KEY; };

  /**
   * message filters key
   */
  public static String messageFiltersKey() { return MESSAGE_FILTERS_KEY; };

  /**
   * message rating key
   */
  public static String messageRatingKey() { return MESSAGE_RATING_KEY; };

  /**
   * privileges key
   */
  public static String privilegesKey() { return PRIVILEGES_KEY; };

  /**
   * site key
   */
  public static String siteKey() { return SITE_KEY; };

  /**
   * topic rating key
   */
  public static String topicRatingKey() { return TOPIC_RATING_KEY; };

  /**
   * user groups key
   */
  public static String userGroupsKey() { return USER_GROUPS_KEY; };

  /**
   * views key
   */
  public static String viewsKey() { return VIEWS_KEY; };

    // Non class property keys
  /**
   * topic rating id non class key
   */
  public static String topicRatingIDNonClassKey() { return TOPIC_RATING_ID_NONCLASS_KEY; };

  /**
   * owner site id non class key
   */
  public static String ownerSiteIDNonClassKey() { return OWNER_SITE_ID_NONCLASS_KEY; };

  /**
   * message rating id non class key
   */
  public static String messageRatingIDNonClassKey() { return MESSAGE_RATING_ID_NONCLASS_KEY; };

  // Attributes
  /**
   * abuse threshold property.
   * @return Number
   */
  public Number abuseThreshold()  {
    // The concrete Number class comes from the model. Read it with intValue() or similar; a cast
    // to one specific wrapper type can fail.
    return (Number) storedValueForKey("abuseThreshold");
  }

  /**
   * abuse threshold property
   * @param aValue  the value to set
   */
  public void setAbuseThreshold(Number aValue)  {
    takeStoredValueForKey(aValue, "abuseThreshold");
  }
   
  /**
   * ban if abuse property.
   * @return Number
   */
  public Number banIfAbuse()  {
    // The ban, moderate, unpublish and enable abuse settings are Numbers, not Booleans. Compare
    // them numerically, because a cast to Boolean fails.
    return (Number) storedValueForKey("banIfAbuse");
  }

  /**
   * ban if abuse property
   * @param aValue  the value to set
   */
  public void setBanIfAbuse(Number aValue)  {
    takeStoredValueForKey(aValue, "banIfAbuse");
  }
   
  /**
   * ban user days property.
   * @return Number
   */
  public Number banUserDays()  {
    // Null when unset, and unboxing it without a check throws NullPointerException.
    return (Number) storedValueForKey("banUserDays");
  }

  /**
   * ban user days property
   * @param aValue  the value to set
   */
  public void setBanUserDays(Number aValue)  {
    takeStoredValueForKey(aValue, "banUserDays");
  }
   
  /**
   * enable abuse property.
   * @return Number
   */
  public Number enableAbuse()  {
    return (Number) storedValueForKey("enableAbuse");
  }

  /**
   * enable abuse property
   * @param aValue  the value to set
   */
  public void setEnableAbuse(Number aValue)  {
    takeStoredValueForKey(aValue, "enableAbuse");
  }
   
  /**
   * helpful points property.
   * @return Number
   */
  public Number helpfulPoints()  {
    // The points and quantity settings for helpful and solved are four independent Numbers.
    // Setting one leaves the others unchanged.
    return (Number) storedValueForKey("helpfulPoints");
  }

  /**
   * helpful points property
   * @param aValue  the value to set
   */
  public void setHelpfulPoints(Number aValue)  {
    takeStoredValueForKey(aValue, "helpfulPoints");
  }
   
  /**
   * helpful quantity property.
   * @return Number
   */
  public Number helpfulQuantity()  {
    return (Number) storedValueForKey("helpfulQuantity");
  }

  /**
   * helpful quantity property
   * @param aValue  the value to set
   */
  public void setHelpfulQuantity(Number aValue)  {
    takeStoredValueForKey(aValue, "helpfulQuantity");
  }
   
  /**
   * moderate if abuse property.
   * @return Number
   */
  public Number moderateIfAbuse()  {
    return (Number) storedValueForKey("moderateIfAbuse");
  }

  /**
   * moderate if abuse property
   * @param aValue  the value to set
   */
  public void setModerateIfAbuse(Number aValue)  {
    takeStoredValueForKey(aValue, "moderateIfAbuse");
  }
   
  /**
   * reference key property.
   * @return String
   */
  public String referenceKey()  {
    return (String) storedValueForKey("referenceKey");
  }

  /**
   * reference key property
   * @param aValue  the value to set
   */
  public void setReferenceKey(String aValue)  {
    takeStoredValueForKey(aValue, "referenceKey");
  }
   
  /**
   * solved points property.
   * @return Number
   */
  public Number solvedPoints()  {
    return (Number) storedValueForKey("solvedPoints");
  }

  /**
   * solved points property
   * @param aValue  the value to set
   */
  public void setSolvedPoints(Number aValue)  {
    takeStoredValueForKey(aValue, "solvedPoints");
  }
   
  /**
   * solved quantity property.
   * @return Number
   */
  public Number solvedQuantity()  {
    return (Number) storedValueForKey("solvedQuantity");
  }

  /**
   * solved quantity property
   * @param aValue  the value to set
   */
  public void setSolvedQuantity(Number aValue)  {
    takeStoredValueForKey(aValue, "solvedQuantity");
  }
   
  /**
   * unpublish if abuse property.
   * @return Number
   */
  public Number unpublishIfAbuse()  {
    return (Number) storedValueForKey("unpublishIfAbuse");
  }

  /**
   * unpublish if abuse property
   * @param aValue  the value to set
   */
  public void setUnpublishIfAbuse(Number aValue)  {
    takeStoredValueForKey(aValue, "unpublishIfAbuse");
  }
   
  /**
   * user id property.
   * @return String
   */
  public String userID()  {
    // userID and userName are plain stored strings. This class keeps no relationship between them
    // and no check that they agree.
    return (String) storedValueForKey("userID");
  }

  /**
   * user id property
   * @param aValue  the value to set
   */
  public void setUserID(String aValue)  {
    takeStoredValueForKey(aValue, "userID");
  }
   
  /**
   * user name property.
   * @return String
   */
  public String userName()  {
    return (String) storedValueForKey("userName");
  }

  /**
   * user name property
   * @param aValue  the value to set
   */
  public void setUserName(String aValue)  {
    takeStoredValueForKey(aValue, "userName");
  }
   


  // Class name
  private static final String ENTITY_NAME = "DiscussionBoard";

  // Class attributes
  private static final String ABUSE_THRESHOLD_KEY = "abuseThreshold";

  private static final String BAN_IF_ABUSE_KEY = "banIfAbuse";

  private static final String BAN_USER_DAYS_KEY = "banUserDays";

  private static final String ENABLE_ABUSE_KEY = "enableAbuse";

  private static final String HELPFUL_POINTS_KEY = "helpfulPoints";

  private static final String HELPFUL_QUANTITY_KEY = "helpfulQuantity";

  private static final String MODERATE_IF_ABUSE_KEY = "moderateIfAbuse";

  /**
   * The doubled "KEY_KEY" arises because the attribute itself is named referenceKey; the stored
   * key is "referenceKey".
   */
  private static final String REFERENCE_KEY_KEY = "referenceKey";

  private static final String SOLVED_POINTS_KEY = "solvedPoints";

  private static final String SOLVED_QUANTITY_KEY = "solvedQuantity";

  private static final String UNPUBLISH_IF_ABUSE_KEY = "unpublishIfAbuse";

  private static final String USER_ID_KEY = "userID";

  // user name
  private static final String USER_NAME_KEY = "userName";

  /**
   * Relationship keys follow. Each must equal the relationship name in the model, because the
   * accessors below look values up by the same literal.
   */
  private static final String CATEGORIES_KEY = "categories";

  private static final String DB_METRICS_KEY = "dbMetrics";

  private static final String DB_USER_GROUPS_KEY = "dbUserGroups";

  private static final String DISCUSSION_BOARD_LOCALE_LIST_KEY = "discussionBoardLocaleList";

  private static final String DISCUSSION_BOARD_RESOURCES_KEY = "discussionBoardResources";

  private static final String DISCUSSION_BOARD_SITE_LIST_KEY = "discussionBoardSiteList";

  private static final String DISCUSSION_BOARD_TAG_LIST_KEY = "discussionBoardTagList";

  private static final String FORUMS_KEY = "forums";

  private static final String LOCALES_KEY = "locales";

  private static final String MESSAGE_FILTERS_KEY = "messageFilters";

  // message rating
  private static final String MESSAGE_RATING_KEY = "messageRating";

  private static final String PRIVILEGES_KEY = "privileges";

  private static final String SITE_KEY = "site";

  // topic rating
  private static final String TOPIC_RATING_KEY = "topicRating";

  private static final String USER_GROUPS_KEY = "userGroups";

  private static final String VIEWS_KEY = "views";

  /**
   * These three keys name model attributes that are not class properties. This class has no
   * accessors for them.
   */
  private static final String TOPIC_RATING_ID_NONCLASS_KEY = "topicRatingID";

  private static final String OWNER_SITE_ID_NONCLASS_KEY = "ownerSiteID";

  private static final String MESSAGE_RATING_ID_NONCLASS_KEY = "messageRatingID";

  
  
  // Relationships
  /**
   * message rating property.
   * @return Survey
   */
  public Survey messageRating()  {
    // messageRating and topicRating are two separate relationships to Survey. Setting one leaves
    // the other untouched.
    return (Survey)storedValueForKey("messageRating");
  }
  
  /**
   * message rating property.
   * @param value  the value to set
   */
  public void setMessageRating(Survey value)  {
    takeStoredValueForKey(value, "messageRating");
  }
  
  /**
   * site property.
   * @return Site
   */
  public Site site()  {
    return (Site)storedValueForKey("site");
  }
  
  /**
   * site property.
   * @param value  the value to set
   */
  public void setSite(Site value)  {
    // Sets this side only. Any inverse relationship on Site is not updated by this call.
    takeStoredValueForKey(value, "site");
  }
  
  /**
   * topic rating property.
   * @return Survey
   */
  public Survey topicRating()  {
    return (Survey)storedValueForKey("topicRating");
  }
  
  /**
   * topic rating property.
   * @param value  the value to set
   */
  public void setTopicRating(Survey value)  {
    takeStoredValueForKey(value, "topicRating");
  }
  
  /**
   * categories property.
   * @return NSArray<Tag>
   */
  public NSArray categories()  {
        // categories and userGroups both hold Tag objects but are distinct relationships. A Tag
        // added to one does not appear in the other.
        return (NSArray) storedValueForKey("categories");
  }

  /**
   * categories property
   * @param aValue  the value to set
   */
  public void setCategories(NSArray aValue)  {
    takeStoredValueForKey(aValue, "categories");
  }

  /**
   * categories property
   * @param object  the addition to categories
   */
  public void addToCategories(Tag object)  {
    // Adds to this side only. Any inverse relationship on the Tag is not updated.
    includeObjectIntoPropertyWithKey(object, "categories");
  }

  /**
   * categories property
   * @param object  the removal from  categories
   */
  public void removeFromCategories(Tag object)  {
    excludeObjectFromPropertyWithKey(object, "categories");
  }

  /**
   * db metrics property.
   * @return NSArray<com.renrevia.model.DBMetrics>
   */
  public NSArray dbMetrics()  {
        return (NSArray) storedValueForKey("dbMetrics");
  }

  /**
   * db metrics property
   * @param aValue  the value to set
   */
  public void setDbMetrics(NSArray aValue)  {
    takeStoredValueForKey(aValue, "dbMetrics");
  }

  /**
   * db metrics property
   * @param object  the addition to dbMetrics
   */
  public void addToDbMetrics(com.renrevia.model.DBMetrics object)  {
    includeObjectIntoPropertyWithKey(object, "dbMetrics");
  }

  /**
   * db metrics property
   * @param object  the removal from  dbMetrics
   */
  public void removeFromDbMetrics(com.renrevia.model.DBMetrics object)  {
    excludeObjectFromPropertyWithKey(object, "dbMetrics");
  }

  /**
   * db user groups property.
   * @return NSArray<com.renrevia.model.DBUserGroups>
   */
  public NSArray dbUserGroups()  {
        // The raw NSArray does not enforce the DBUserGroups element type given in the tag above.
        // Objects of any class stored under this key are returned as-is.
        return (NSArray) storedValueForKey("dbUserGroups");
  }

  /**
   * db user groups property
   * @param aValue  the value to set
   */
  public void setDbUserGroups(NSArray aValue)  {
    takeStoredValueForKey(aValue, "dbUserGroups");
  }

  /**
   * db user groups property
   * @param object  the addition to dbUserGroups
   */
  public void addToDbUserGroups(com.renrevia.model.DBUserGroups object)  {
    includeObjectIntoPropertyWithKey(object, "dbUserGroups");
  }

  /**
   * db user groups property
   * @param object  the removal from  dbUserGroups
   */
  public void removeFromDbUserGroups(com.renrevia.model.DBUserGroups object)  {
    excludeObjectFromPropertyWithKey(object, "dbUserGroups");
  }

  /**
   * discussion board locale list property.
   * @return NSArray<com.renrevia.model.DiscussionBoardLocale>
   */
  public NSArray discussionBoardLocaleList()  {
        // Each DiscussionBoardLocale links this board to one Locale, while locales holds Locale
        // objects directly. Changing one relationship here does not change the other.
        return (NSArray) storedValueForKey("discussionBoardLocaleList");
  }

  /**
   * discussion board locale list property
   * @param aValue  the value to set
   */
  public void setDiscussionBoardLocaleList(NSArray aValue)  {
    takeStoredValueForKey(aValue, "discussionBoardLocaleList");
  }

  /**
   * discussion board locale list property
   * @param object  the addition to discussionBoardLocaleList
   */
  public void addToDiscussionBoardLocaleList(com.renrevia.model.DiscussionBoardLocale object)  {
    // Does not set the added row's discussionBoard. Set that side too, or the two ends disagree.
    includeObjectIntoPropertyWithKey(object, "discussionBoardLocaleList");
  }

  /**
   * discussion board locale list property
   * @param object  the removal from  discussionBoardLocaleList
   */
  public void removeFromDiscussionBoardLocaleList(com.renrevia.model.DiscussionBoardLocale object)  {
    excludeObjectFromPropertyWithKey(object, "discussionBoardLocaleList");
  }

  /**
   * discussion board resources property.
   * @return NSArray<com.renrevia.model.DiscussionBoardResource>
   */
  public NSArray discussionBoardResources()  {
        return (NSArray) storedValueForKey("discussionBoardResources");
  }

  /**
   * discussion board resources property
   * @param aValue  the value to set
   */
  public void setDiscussionBoardResources(NSArray aValue)  {
    takeStoredValueForKey(aValue, "discussionBoardResources");
  }

  /**
   * discussion board resources property
   * @param object  the addition to discussionBoardResources
   */
  public void addToDiscussionBoardResources(com.renrevia.model.DiscussionBoardResource object)  {
    // Adds to this side only. The resource's discussionBoard must be set separately.
    includeObjectIntoPropertyWithKey(object, "discussionBoardResources");
  }

  /**
   * discussion board resources property
   * @param object  the removal from  discussionBoardResources
   */
  public void removeFromDiscussionBoardResources(com.renrevia.model.DiscussionBoardResource object)  {
    excludeObjectFromPropertyWithKey(object, "discussionBoardResources");
  }

  /**
   * discussion board site list property.
   * @return NSArray<com.renrevia.model.DiscussionBoardSite>
   */
  public NSArray discussionBoardSiteList()  {
        return (NSArray) storedValueForKey("discussionBoardSiteList");
  }

  /**
   * discussion board site list property
   * @param aValue  the value to set
   */
  public void setDiscussionBoardSiteList(NSArray aValue)  {
    takeStoredValueForKey(aValue, "discussionBoardSiteList");
  }

  /**
   * discussion board site list property
   * @param object  the addition to discussionBoardSiteList
   */
  public void addToDiscussionBoardSiteList(com.renrevia.model.DiscussionBoardSite object)  {
    // The site list rows and the views and site relationships are maintained independently. Adding
    // here does not touch them.
    includeObjectIntoPropertyWithKey(object, "discussionBoardSiteList");
  }

  /**
   * discussion board site list property
   * @param object  the removal from  discussionBoardSiteList
   */
  public void removeFromDiscussionBoardSiteList(com.renrevia.model.DiscussionBoardSite object)  {
    excludeObjectFromPropertyWithKey(object, "discussionBoardSiteList");
  }

  /**
   * discussion board tag list property.
   * @return NSArray<com.renrevia.model.DiscussionBoardTag>
   */
  public NSArray discussionBoardTagList()  {
        return (NSArray) storedValueForKey("discussionBoardTagList");
  }

  /**
   * discussion board tag list property
   * @param aValue  the value to set
   */
  public void setDiscussionBoardTagList(NSArray aValue)  {
    takeStoredValueForKey(aValue, "discussionBoardTagList");
  }

  /**
   * discussion board tag list property
   * @param object  the addition to discussionBoardTagList
   */
  public void addToDiscussionBoardTagList(com.renrevia.model.DiscussionBoardTag object)  {
    includeObjectIntoPropertyWithKey(object, "discussionBoardTagList");
  }

  /**
   * discussion board tag list property
   * @param object  the removal from  discussionBoardTagList
   */
  public void removeFromDiscussionBoardTagList(com.renrevia.model.DiscussionBoardTag object)  {
    excludeObjectFromPropertyWithKey(object, "discussionBoardTagList");
  }

  /**
   * forums property.
   * @return NSArray<com.renrevia.model.DBForum>
   */
  public NSArray forums()  {
        // The DBForum element type is only documented, not enforced, because the array is raw.
        return (NSArray) storedValueForKey("forums");
  }

  /**
   * forums property
   * @param aValue  the value to set
   */
  public void setForums(NSArray aValue)  {
    takeStoredValueForKey(aValue, "forums");
  }

  /**
   * forums property
   * @param object  the addition to forums
   */
  public void addToForums(com.renrevia.model.DBForum object)  {
    includeObjectIntoPropertyWithKey(object, "forums");
  }

  /**
   * forums property
   * @param object  the removal from  forums
   */
  public void removeFromForums(com.renrevia.model.DBForum object)  {
    excludeObjectFromPropertyWithKey(object, "forums");
  }

  /**
   * locales property.
   * @return NSArray<Locale>
   */
  public NSArray locales()  {
        return (NSArray) storedValueForKey("locales");
  }

  /**
   * locales property
   * @param aValue  the value to set
   */
  public void setLocales(NSArray aValue)  {
    takeStoredValueForKey(aValue, "locales");
  }

  /**
   * locales property
   * @param object  the addition to locales
   */
  public void addToLocales(Locale object)  {
    // Adds to locales only. No DiscussionBoardLocale row is created by this call.
    includeObjectIntoPropertyWithKey(object, "locales");
  }

  /**
   * locales property
   * @param object  the removal from  locales
   */
  public void removeFromLocales(Locale object)  {
    excludeObjectFromPropertyWithKey(object, "locales");
  }

  /**
   * message filters property.
   * @return NSArray<com.renrevia.model.DBMessageFilter>
   */
  public NSArray messageFilters()  {
        return (NSArray) storedValueForKey("messageFilters");
  }

  /**
   * message filters property
   * @param aValue  the value to set
   */
  public void setMessageFilters(NSArray aValue)  {
    takeStoredValueForKey(aValue, "messageFilters");
  }

  /**
   * message filters property
   * @param object  the addition to messageFilters
   */
  public void addToMessageFilters(com.renrevia.model.DBMessageFilter object)  {
    includeObjectIntoPropertyWithKey(object, "messageFilters");
  }

  /**
   * message filters property
   * @param object  the removal from  messageFilters
   */
  public void removeFromMessageFilters(com.renrevia.model.DBMessageFilter object)  {
    excludeObjectFromPropertyWithKey(object, "messageFilters");
  }

  /**
   * privileges property.
   * @return NSArray<com.renrevia.model.DBPrivilege>
   */
  public NSArray privileges()  {
        return (NSArray) storedValueForKey("privileges");
  }

  /**
   * privileges property
   * @param aValue  the value to set
   */
  public void setPrivileges(NSArray aValue)  {
    takeStoredValueForKey(aValue, "privileges");
  }

  /**
   * privileges property
   * @param object  the addition to privileges
   */
  public void addToPrivileges(com.renrevia.model.DBPrivilege object)  {
    includeObjectIntoPropertyWithKey(object, "privileges");
  }

  /**
   * privileges property
   * @param object  the removal from  privileges
   */
  public void removeFromPrivileges(com.renrevia.model.DBPrivilege object)  {
    excludeObjectFromPropertyWithKey(object, "privileges");
  }

  /**
   * user groups property.
   * @return NSArray<Tag>
   */
  public NSArray userGroups()  {
        // Holds Tag objects, unlike dbUserGroups, which holds DBUserGroups. Both must be kept in
        // step by the caller if they are meant to agree.
        return (NSArray) storedValueForKey("userGroups");
  }

  /**
   * user groups property
   * @param aValue  the value to set
   */
  public void setUserGroups(NSArray aValue)  {
    takeStoredValueForKey(aValue, "userGroups");
  }

  /**
   * user groups property
   * @param object  the addition to userGroups
   */
  public void addToUserGroups(Tag object)  {
    includeObjectIntoPropertyWithKey(object, "userGroups");
  }

  /**
   * user groups property
   * @param object  the removal from  userGroups
   */
  public void removeFromUserGroups(Tag object)  {
    excludeObjectFromPropertyWithKey(object, "userGroups");
  }

  /**
   * views property.
   * @return NSArray<Site>
   */
  public NSArray views()  {
        // Holds Site objects, and is separate from the to-one site relationship above.
        return (NSArray) storedValueForKey("views");
  }

  /**
   * views property
   * @param aValue  the value to set
   */
  public void setViews(NSArray aValue)  {
    takeStoredValueForKey(aValue, "views");
  }

  /**
   * views property
   * @param object  the addition to views
   */
  public void addToViews(Site object)  {
    // Adds to this side only. Any inverse relationship on the Site is not updated.
    includeObjectIntoPropertyWithKey(object, "views");
  }

  /**
   * views property
   * @param object  the removal from  views
   */
  public void removeFromViews(Site object)  {
    excludeObjectFromPropertyWithKey(object, "views");
  }

  

}
