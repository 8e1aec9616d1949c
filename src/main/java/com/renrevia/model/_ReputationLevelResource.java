/*
 * Defines the ReputationLevelResource record, which holds an entity description string and a
 * to-one link back to its ReputationLevel. The locale key is declared only as a name. Accessors
 * read and write stored values under the key constants.
 */
package com.renrevia.model;

public abstract class _ReputationLevelResource extends AbstractLocaleResource {
  private static final String ENTITY_NAME = "ReputationLevelResource";

  private static final String ENTITY_DESCRIPTION_KEY = "entityDescription";
  private static final String LOCALE_KEY = "locale";
  private static final String REPUTATION_LEVEL_KEY = "reputationLevel";

  private static final String REPUTATION_LEVEL_ID_NONCLASS_KEY = "reputationLevelID";

  public _ReputationLevelResource() {
  }

  public static String eoEntityName() {
    return "ReputationLevelResource";
  }

  public static String entityDescriptionKey() {
    return ENTITY_DESCRIPTION_KEY;
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String reputationLevelKey() {
    return REPUTATION_LEVEL_KEY;
  }

  public static String reputationLevelIDNonClassKey() {
    return REPUTATION_LEVEL_ID_NONCLASS_KEY;
  }

  // Attributes
  public String entityDescription() {
    return (String) storedValueForKey(ENTITY_DESCRIPTION_KEY);
  }

  public void setEntityDescription(String aValue) {
    takeStoredValueForKey(aValue, ENTITY_DESCRIPTION_KEY);
  }

  /**
   * Here reputationLevel is a to-one ReputationLevel object, whereas
   * ReputationLevel.reputationLevel() returns a Number stored under the same key text.
   */
  public ReputationLevel reputationLevel() {
    return (ReputationLevel) storedValueForKey(REPUTATION_LEVEL_KEY);
  }

  public void setReputationLevel(ReputationLevel value) {
    takeStoredValueForKey(value, REPUTATION_LEVEL_KEY);
  }

}
