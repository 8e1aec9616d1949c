/*
 * Defines the QueryResource record, which holds a to-one link back to its Query. This class
 * exposes the locale key only as a name, with no accessor of its own.
 */
package com.renrevia.model;

public abstract class _QueryResource extends AbstractLocaleResource {
  private static final String ENTITY_NAME = "QueryResource";

  private static final String LOCALE_KEY = "locale";
  private static final String QUERY_KEY = "query";

  /**
   * Exposed only by name, with no accessor here.
   */
  private static final String QUERY_ID_NONCLASS_KEY = "queryID";

  public _QueryResource() {
  }

  public static String eoEntityName() {
    return "QueryResource";
  }

  public static String localeKey() {
    return LOCALE_KEY;
  }

  public static String queryKey() {
    return QUERY_KEY;
  }

  public static String queryIDNonClassKey() {
    return QUERY_ID_NONCLASS_KEY;
  }

  public Query query() {
    return (Query) storedValueForKey(QUERY_KEY);
  }

  public void setQuery(Query value) {
    takeStoredValueForKey(value, QUERY_KEY);
  }

}
