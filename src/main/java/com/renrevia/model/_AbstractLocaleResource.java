package com.renrevia.model;

/**
 * Generated base for per-locale text resources. The literal key strings in the accessors below
 * must stay equal to the key constants, or a different property is read.
 */
public abstract class _AbstractLocaleResource extends DatedEO {
	private static final String ENTITY_NAME = "AbstractLocaleResource";
	
  public static String eoEntityName () {
     return ENTITY_NAME;
  }
  
  // NonClass Key definitions for entity name
  private static final String NAME_KEY = "name";
 
  // NonClass Key accesors for entity name
  public static String nameKey() { 
    return NAME_KEY;
  }
  
  // NonClass Key definitions for entity needsTranslation
  private static final String NEEDS_TRANSLATION_KEY = "needsTranslation";
 
  // NonClass Key accesors for entity needsTranslation
  public static String needsTranslationKey() { 
    return NEEDS_TRANSLATION_KEY;
  }
  
  // NonClass Key definitions for entity searchString
  private static final String SEARCH_STRING_KEY = "searchString";
 
  // NonClass Key accesors for entity searchString
  public static String searchStringKey() { 
    return SEARCH_STRING_KEY;
  }
  
  // NonClass Key definitions for entity locale
  private static final String LOCALE_KEY = "locale";
 
  // NonClass Key accesors for entity locale
  public static String localeKey() { 
    return LOCALE_KEY;
  }
  
  // NonClass Key definitions for entity localeID
  private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
 
  // NonClass Key accesors for entity localeID
  public static String localeIDNonClassKey() { 
    // localeID is exposed only as a key name; the locale relationship below is the accessor to
    // use.
    return LOCALE_ID_NONCLASS_KEY;
  }
  
    

  // String attribute 'name' accessors
  public String name() { 
    return (String)storedValueForKey("name");
  } 
  
  public void setName(String aValue) {
    takeStoredValueForKey(aValue, "name");
  }
  
  // String attribute 'needsTranslation' accessors
  public String needsTranslation() { 
    // needsTranslation is stored as a String, not a Boolean, so callers compare its text.
    return (String)storedValueForKey("needsTranslation");
  } 
  
  public void setNeedsTranslation(String aValue) {
    takeStoredValueForKey(aValue, "needsTranslation");
  }
  
  // String attribute 'searchString' accessors
  public String searchString() { 
    return (String)storedValueForKey("searchString");
  } 
  
  public void setSearchString(String aValue) {
    takeStoredValueForKey(aValue, "searchString");
  }
  
  // Object 'locale' accessors
  public Locale locale() { 
    // Stored-value access reads and writes the property directly, without going through accessor
    // methods.
    return (Locale)storedValueForKey("locale");
  }
  
  public void setLocale(Locale value) {
		takeStoredValueForKey(value, "locale");
	}
  
}
