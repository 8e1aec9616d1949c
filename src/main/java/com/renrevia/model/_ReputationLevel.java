/*
 * Defines the ReputationLevel record: a numeric level and maximum value with a reference key, a
 * to-one link to its ReputationConfig, and a to-many list of ReputationLevelResource entries.
 * ReputationConfig's reputationLevels list holds these records, and ReputationLevelResource's
 * reputationLevel key points back here. Accessors go through stored values by key, so the key
 * texts must match the model.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _ReputationLevel extends AbstractResourceOwner {
  private static final String ENTITY_NAME = "ReputationLevel";

  private static final String MAX_VAL_KEY = "maxVal";
  private static final String REFERENCE_KEY_KEY = "referenceKey";
  private static final String REPUTATION_LEVEL_KEY = "reputationLevel";
  private static final String REPUTATION_CONFIG_KEY = "reputationConfig";
  private static final String REPUTATION_LEVEL_RESOURCES_KEY = "reputationLevelResources";

  /**
   * Has no accessor here; the name is published only through reputationIDNonClassKey.
   */
  private static final String REPUTATION_ID_NONCLASS_KEY = "reputationID";

  public _ReputationLevel() {
  }

  public static String eoEntityName() {
    return "ReputationLevel";
  }

  public static String maxValKey() {
    return MAX_VAL_KEY;
  }

  public static String referenceKeyKey() {
    return REFERENCE_KEY_KEY;
  }

  public static String reputationLevelKey() {
    return REPUTATION_LEVEL_KEY;
  }

  public static String reputationConfigKey() {
    return REPUTATION_CONFIG_KEY;
  }

  public static String reputationLevelResourcesKey() {
    return REPUTATION_LEVEL_RESOURCES_KEY;
  }

  public static String reputationIDNonClassKey() {
    return REPUTATION_ID_NONCLASS_KEY;
  }

  // Attributes
  public Number maxVal() {
    return (Number) storedValueForKey(MAX_VAL_KEY);
  }

  /**
   * Accepts any Number subclass and stores it as given, with no range check against
   * reputationLevel or against other levels.
   */
  public void setMaxVal(Number aValue) {
    takeStoredValueForKey(aValue, MAX_VAL_KEY);
  }

  public String referenceKey() {
    return (String) storedValueForKey(REFERENCE_KEY_KEY);
  }

  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
  }

  /**
   * This is a numeric level number. It differs from the reputationLevel relationship in
   * ReputationLevelResource, which holds a ReputationLevel object under the same key text.
   */
  public Number reputationLevel() {
    return (Number) storedValueForKey(REPUTATION_LEVEL_KEY);
  }

  public void setReputationLevel(Number aValue) {
    takeStoredValueForKey(aValue, REPUTATION_LEVEL_KEY);
  }

  public ReputationConfig reputationConfig() {
    return (ReputationConfig) storedValueForKey(REPUTATION_CONFIG_KEY);
  }

  public void setReputationConfig(ReputationConfig value) {
    takeStoredValueForKey(value, REPUTATION_CONFIG_KEY);
  }

  public NSArray reputationLevelResources() {
    return (NSArray) storedValueForKey(REPUTATION_LEVEL_RESOURCES_KEY);
  }

  public void setReputationLevelResources(NSArray aValue) {
    takeStoredValueForKey(aValue, REPUTATION_LEVEL_RESOURCES_KEY);
  }

  public void addToReputationLevelResources(ReputationLevelResource object) {
    includeObjectIntoPropertyWithKey(object, REPUTATION_LEVEL_RESOURCES_KEY);
  }

  public void removeFromReputationLevelResources(ReputationLevelResource object) {
    excludeObjectFromPropertyWithKey(object, REPUTATION_LEVEL_RESOURCES_KEY);
  }

}
