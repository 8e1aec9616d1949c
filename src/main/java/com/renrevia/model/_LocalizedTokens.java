/*
 * Gives the LocalizedTokens entity typed accessors over key-value coding: two text attributes, a
 * tokenType string, and to-one links to a Locale and a ReplacementTokens record. Static methods
 * expose the entity name and every key string. The to-one getters cast the related object, so null
 * means no related record is set.
 */
package com.renrevia.model;

public abstract class _LocalizedTokens extends DatedEO {

	//Class Constants
	private static final String ENTITY_NAME 						= "LocalizedTokens";
	
	//Model Keys
	private static final String REPLACEMENT_TEXT_KEY				= "replacementText";
	private static final String REPLACEMENT_TEXT_NON_FORMATTED_KEY	= "replacementTextNonFormatted";
	private static final String LOCALE_KEY							= "locale";
	private static final String TOKEN_KEY							= "token";
	/**
	 * localeID and tokenID have static key methods only, with no instance accessor here, so they
	 * are reached through key-value coding under these names.
	 */
	private static final String LOCALE_ID_NONCLASS_KEY				= "localeID";
	private static final String TOKEN_ID_NONCLASS_KEY				= "tokenID";
	private static final String TOKEN_TYPE_KEY						= "tokenType";
	

	// Plural Model Object Accessor Methods
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String replacementTextKey() {
		return REPLACEMENT_TEXT_KEY;
	}
	public static String replacementTextNonFormattedKey() {
		return REPLACEMENT_TEXT_NON_FORMATTED_KEY;
	}
	public static String localeKey() {
		return LOCALE_KEY;
	}
	public static String tokenKey() {
		return TOKEN_KEY;
	}
	public static String localeIDNonClassKey() {
		return LOCALE_ID_NONCLASS_KEY;
	}
	public static String tokenIDNonClassKey() {
		return TOKEN_ID_NONCLASS_KEY;
	}
	public static String tokenTypeKey() {
		return TOKEN_TYPE_KEY;
	}
	
	//Singular Model Object Accessor Methods
    public String replacementText() {
        return (String) storedValueForKey(REPLACEMENT_TEXT_KEY);
    }

    public void setReplacementText(String aValue) {
        takeStoredValueForKey(aValue, REPLACEMENT_TEXT_KEY);
    }
    /**
     * The non-formatted text is a separate attribute, and setting replacementText leaves it
     * unchanged; code that expects the two to agree has to set both.
     */
    public String replacementTextNonFormatted() {
        return (String) storedValueForKey(REPLACEMENT_TEXT_NON_FORMATTED_KEY);
    }

    public void setReplacementTextNonFormatted(String aValue) {
        takeStoredValueForKey(aValue, REPLACEMENT_TEXT_NON_FORMATTED_KEY);
    }
    
    public Locale locale() {
        return (Locale) storedValueForKey(LOCALE_KEY);
    }

    /**
     * Passing null clears the link to the locale.
     */
    public void setLocale(Locale value) {
        takeStoredValueForKey(value, LOCALE_KEY);
    }
    public ReplacementTokens token() {
        return (ReplacementTokens) storedValueForKey(TOKEN_KEY);
    }

    public void setToken(ReplacementTokens value) {
        takeStoredValueForKey(value, TOKEN_KEY);
    }
	
    public void setTokenType(String aValue) {
        takeStoredValueForKey(aValue, TOKEN_TYPE_KEY);
    }
    public String tokenType() {
        return (String) storedValueForKey(TOKEN_TYPE_KEY);
    }
}
