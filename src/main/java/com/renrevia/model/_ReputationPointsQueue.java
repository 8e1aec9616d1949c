/*
 * Defines the ReputationPointsQueue record, a queued reputation award for one user, built on
 * MetricQueue. It stores points per reward, a reward type and multiplier type, the number of times
 * rewarded, the calculated points, an add value as text, and the user both as a UserInformation
 * link and as a string userID. The two failure counters override MetricQueue's accessors so they
 * read and write this entity's own attributes. Unlike the other records here, its key constants
 * are public and there are no static key getters.
 */
package com.renrevia.model;

import org.apache.log4j.Logger;

public abstract class _ReputationPointsQueue extends MetricQueue {
  // Logging class
  private static Logger logger = Logger.getLogger(_ReputationPointsQueue.class);

  // Entity Name
  public static final String ENTITY_NAME = "ReputationPointsQueue";

  // Key Values
  public static final String ADD_KEY = "add";
  /**
   * Public, so other classes can use the key texts directly. dateAdded and dateModified have
   * constants but no accessors here.
   */
  public static final String CALCULATED_POINTS_KEY = "calculatedPoints";
  public static final String DATE_ADDED_KEY = "dateAdded";
  public static final String DATE_MODIFIED_KEY = "dateModified";
  public static final String OPTIMISTIC_FAILURE_COUNT_KEY = "optimisticFailureCount";
  public static final String OTHER_FAILURE_COUNT_KEY = "otherFailureCount";
  public static final String POINTS_PER_REWARD_KEY = "pointsPerReward";
  public static final String REWARD_MULTIPLIER_TYPE_KEY = "rewardMultiplierType";
  public static final String REWARD_TYPE_KEY = "rewardType";
  public static final String TIMES_REWARDED_KEY = "timesRewarded";
  public static final String USER_ID_KEY = "userID";
  public static final String USER_KEY = "user";

  public String add() {
    return (String) storedValueForKey(ADD_KEY);
  }

  public void setAdd(String value) {
    takeStoredValueForKey(value, ADD_KEY);
  }

  public Number calculatedPoints() {
    return (Number) storedValueForKey(CALCULATED_POINTS_KEY);
  }

  public void setCalculatedPoints(Number value) {
    takeStoredValueForKey(value, CALCULATED_POINTS_KEY);
  }

  /**
   * Overrides MetricQueue's getter to read this entity's optimisticFailureCount attribute by key;
   * the setter below must use the same key.
   */
  @Override
  public Number optimisticFailureCount() {
    return (Number) storedValueForKey(OPTIMISTIC_FAILURE_COUNT_KEY);
  }
  
  @Override
  public void setOptimisticFailureCount(Number value) {
    takeStoredValueForKey(value, OPTIMISTIC_FAILURE_COUNT_KEY);
  }
  
  @Override
  public Number otherFailureCount() {
    return (Number) storedValueForKey(OTHER_FAILURE_COUNT_KEY);
  }
  
  @Override
  public void setOtherFailureCount(Number value) {
    takeStoredValueForKey(value, OTHER_FAILURE_COUNT_KEY);
  }
  
  public Number pointsPerReward() {
    return (Number) storedValueForKey(POINTS_PER_REWARD_KEY);
  }
  
  public void setPointsPerReward(Number value) {
    takeStoredValueForKey(value, POINTS_PER_REWARD_KEY);
  }
  
  public Number rewardMultiplierType() {
    return (Number) storedValueForKey(REWARD_MULTIPLIER_TYPE_KEY);
  }
  
  public void setRewardMultiplierType(Number value) {
    takeStoredValueForKey(value, REWARD_MULTIPLIER_TYPE_KEY);
  }
  
  public Number rewardType() {
    return (Number) storedValueForKey(REWARD_TYPE_KEY);
  }
  
  
  public void setRewardType(Number value) {
    takeStoredValueForKey(value, REWARD_TYPE_KEY);
  }
  
  public Number timesRewarded() {
    return (Number) storedValueForKey(TIMES_REWARDED_KEY);
  }
  
  public void setTimesRewarded(Number value) {
    takeStoredValueForKey(value, TIMES_REWARDED_KEY);
  }
  
  /**
   * Kept as a string next to the user relationship; setUserID and setUser change them
   * independently.
   */
  public String userID() {
    return (String) storedValueForKey(USER_ID_KEY);
  }
  
  public void setUserID(String value) {
    takeStoredValueForKey(value, USER_ID_KEY);
  }
  
  public UserInformation user() {
    return (UserInformation) storedValueForKey(USER_KEY);
  }
  
  public void setUser(UserInformation value) {
    takeStoredValueForKey(value, USER_KEY);
  }
}
