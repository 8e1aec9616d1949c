/*
 * Defines the ReputationModel record, a dated record tied to one Site. It stores a level number
 * and title, an external class name, and three numeric totals: document access count, documents
 * authored and document values. Every accessor casts the value stored under its key constant and
 * every setter stores under that key, with no arithmetic or checks, so the totals are whatever
 * callers set. The static getters publish the key names for building key paths.
 */
package com.renrevia.model;

public abstract class _ReputationModel extends DatedEO {
  private static final String ENTITY_NAME = "ReputationModel";

  private static final String EXTERNAL_CLASS_NAME_KEY = "externalClassName";
  private static final String LEVEL_NUMBER_KEY = "levelNumber";
  private static final String LEVEL_TITLE_KEY = "levelTitle";
  private static final String TOTAL_DOCUMENT_ACCESS_COUNT_KEY = "totalDocumentAccessCount";
  private static final String TOTAL_DOCUMENTS_AUTHORED_KEY = "totalDocumentsAuthored";
  private static final String TOTAL_DOCUMENT_VALUES_KEY = "totalDocumentValues";
  private static final String SITE_KEY = "site";

  /**
   * Has no accessor in this class; its name is published only through ownerSiteNonClassKey.
   */
  private static final String OWNER_SITE_NONCLASS_KEY = "ownerSite";

  public _ReputationModel() {
  }

  public static String eoEntityName() {
    return "ReputationModel";
  }

  public static String externalClassNameKey() {
    return EXTERNAL_CLASS_NAME_KEY;
  }

  public static String levelNumberKey() {
    return LEVEL_NUMBER_KEY;
  }

  public static String levelTitleKey() {
    return LEVEL_TITLE_KEY;
  }

  public static String totalDocumentAccessCountKey() {
    return TOTAL_DOCUMENT_ACCESS_COUNT_KEY;
  }

  public static String totalDocumentsAuthoredKey() {
    return TOTAL_DOCUMENTS_AUTHORED_KEY;
  }

  public static String totalDocumentValuesKey() {
    return TOTAL_DOCUMENT_VALUES_KEY;
  }

  public static String siteKey() {
    return SITE_KEY;
  }

  public static String ownerSiteNonClassKey() {
    return OWNER_SITE_NONCLASS_KEY;
  }

  // Attributes
  public String externalClassName() {
    return (String) storedValueForKey(EXTERNAL_CLASS_NAME_KEY);
  }

  /**
   * Stores the class name as plain text; nothing here loads or checks that class.
   */
  public void setExternalClassName(String aValue) {
    takeStoredValueForKey(aValue, EXTERNAL_CLASS_NAME_KEY);
  }

  public Number levelNumber() {
    return (Number) storedValueForKey(LEVEL_NUMBER_KEY);
  }

  public void setLevelNumber(Number aValue) {
    takeStoredValueForKey(aValue, LEVEL_NUMBER_KEY);
  }

  public String levelTitle() {
    return (String) storedValueForKey(LEVEL_TITLE_KEY);
  }

  public void setLevelTitle(String aValue) {
    takeStoredValueForKey(aValue, LEVEL_TITLE_KEY);
  }

  /**
   * Totals are held as Number, and the cast passes a null stored value through as null. Callers
   * doing arithmetic on a total must handle that case.
   */
  public Number totalDocumentAccessCount() {
    return (Number) storedValueForKey(TOTAL_DOCUMENT_ACCESS_COUNT_KEY);
  }

  public void setTotalDocumentAccessCount(Number aValue) {
    takeStoredValueForKey(aValue, TOTAL_DOCUMENT_ACCESS_COUNT_KEY);
  }

  public Number totalDocumentsAuthored() {
    return (Number) storedValueForKey(TOTAL_DOCUMENTS_AUTHORED_KEY);
  }

  public void setTotalDocumentsAuthored(Number aValue) {
    takeStoredValueForKey(aValue, TOTAL_DOCUMENTS_AUTHORED_KEY);
  }

  public Number totalDocumentValues() {
    return (Number) storedValueForKey(TOTAL_DOCUMENT_VALUES_KEY);
  }

  public void setTotalDocumentValues(Number aValue) {
    takeStoredValueForKey(aValue, TOTAL_DOCUMENT_VALUES_KEY);
  }

  public Site site() {
    return (Site) storedValueForKey(SITE_KEY);
  }

  public void setSite(Site value) {
    takeStoredValueForKey(value, SITE_KEY);
  }

}
