package com.renrevia.model;

/**
 * Use this class to add methods to the _XMLSchemaOwner
 * class.  This class is yours.
 */
public abstract class XMLSchemaOwner extends _XMLSchemaOwner {

  /**
   * 
   */
  public XMLSchemaOwner() {
    // Subclasses must supply schemaCategory(). This constructor only delegates to the generated
    // superclass.
    super();
  }

  /**
   * <p>Abstract method for getting the XMLSchemaOwner's schema category.</p>
   */
  public abstract String schemaCategory();

}
