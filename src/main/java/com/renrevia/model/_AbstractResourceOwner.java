/*
 * Abstract base for resource-owner entities, extending DatedEO and exposing only its entity name.
 */
package com.renrevia.model;

public abstract class _AbstractResourceOwner extends DatedEO {
  private static final String ENTITY_NAME = "AbstractResourceOwner";
  
  public static String eoEntityName () {
     return ENTITY_NAME;
  }
  
     
}
