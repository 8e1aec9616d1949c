/*
 * Defines the ReputationConfig record, a dated configuration with a reference key, a numeric type,
 * a to-one Site, and to-many lists of ReputationLevel and ReputationReward records. Each accessor
 * reads or writes the stored value under a key constant. The two to-many properties can be
 * replaced as whole arrays or edited one element at a time through the add and remove helpers.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _ReputationConfig extends DatedEO {
  private static final String ENTITY_NAME = "ReputationConfig";

  private static final String REFERENCE_KEY_KEY = "referenceKey";
  private static final String TYPE_KEY = "type";
  private static final String REPUTATION_LEVELS_KEY = "reputationLevels";
  private static final String REPUTATION_REWARDS_KEY = "reputationRewards";
  private static final String SITE_KEY = "site";

  /**
   * Has no accessor here; the ownerSite name is published only through ownerSiteNonClassKey.
   */
  private static final String OWNER_SITE_NONCLASS_KEY = "ownerSite";

  public _ReputationConfig() {
  }

  public static String eoEntityName() {
    return "ReputationConfig";
  }

  public static String referenceKeyKey() {
    return REFERENCE_KEY_KEY;
  }

  public static String typeKey() {
    return TYPE_KEY;
  }

  public static String reputationLevelsKey() {
    return REPUTATION_LEVELS_KEY;
  }

  public static String reputationRewardsKey() {
    return REPUTATION_REWARDS_KEY;
  }

  public static String siteKey() {
    return SITE_KEY;
  }

  public static String ownerSiteNonClassKey() {
    return OWNER_SITE_NONCLASS_KEY;
  }

  // Attributes
  public String referenceKey() {
    return (String) storedValueForKey(REFERENCE_KEY_KEY);
  }

  public void setReferenceKey(String aValue) {
    takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
  }

  /**
   * Stored as a Number, so callers pick the primitive they need. The cast passes a null stored
   * value through as null rather than zero.
   */
  public Number type() {
    return (Number) storedValueForKey(TYPE_KEY);
  }

  public void setType(Number aValue) {
    takeStoredValueForKey(aValue, TYPE_KEY);
  }

  public Site site() {
    return (Site) storedValueForKey(SITE_KEY);
  }

  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }

  public NSArray reputationLevels() {
    return (NSArray) storedValueForKey(REPUTATION_LEVELS_KEY);
  }

  public void setReputationLevels(NSArray aValue) {
    takeStoredValueForKey(aValue, REPUTATION_LEVELS_KEY);
  }

  /**
   * Adds one level to the reputationLevels property by key without replacing the array;
   * removeFromReputationLevels undoes it.
   */
  public void addToReputationLevels(ReputationLevel object) {
    includeObjectIntoPropertyWithKey(object, REPUTATION_LEVELS_KEY);
  }

  public void removeFromReputationLevels(ReputationLevel object) {
    excludeObjectFromPropertyWithKey(object, REPUTATION_LEVELS_KEY);
  }

  public NSArray reputationRewards() {
    return (NSArray) storedValueForKey(REPUTATION_REWARDS_KEY);
  }

  public void setReputationRewards(NSArray aValue) {
    takeStoredValueForKey(aValue, REPUTATION_REWARDS_KEY);
  }

  public void addToReputationRewards(ReputationReward object) {
    includeObjectIntoPropertyWithKey(object, REPUTATION_REWARDS_KEY);
  }

  public void removeFromReputationRewards(ReputationReward object) {
    excludeObjectFromPropertyWithKey(object, REPUTATION_REWARDS_KEY);
  }

}
