package com.renrevia.model;

/**
 * Generated base for metric entities; count is its only attribute here.
 */
public abstract class _AbstractRollingMetric extends DatedEO {
  private static final String ENTITY_NAME = "AbstractRollingMetric";
  
  public static String eoEntityName () {
     return ENTITY_NAME;
  }
  
  // NonClass Key definitions for entity count
  private static final String COUNT_KEY = "count";
 
  // NonClass Key accesors for entity count
  public static String countKey() { 
    return COUNT_KEY;
  }
  
    

  // Number attribute 'count' accessors
  public Number count() { 
    // count is held as a generic Number, so callers choose the numeric type when reading it.
    return (Number)storedValueForKey("count");
  } 
  
  public void setCount(Number aValue) {
    takeStoredValueForKey(aValue, "count");
  }
  
}
