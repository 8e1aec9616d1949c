/*
 * Names the LookupCodeResource entity and its keys and links each resource to one LookupCode
 * through key-value coding. The locale and lookupCodeID keys are exposed only as static key
 * strings.
 */
package com.renrevia.model;

public abstract class _LookupCodeResource extends AbstractLocaleResource {
	
	//Class Constants
	private static final String ENTITY_NAME 					= "LookupCodeResource";
	private static final String	LOCALE_KEY						= "locale";
	private static final String LOOKUP_CODE_KEY					= "lookupCode";
	private static final String LOOKUP_CODE_ID_NONCLASS_KEY 	= "lookupCodeID";
	
	// Plural Model Object Accessor Methods
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String localeKey() {
		return LOCALE_KEY;
	}
	public static String lookupCodeKey() {
		return LOOKUP_CODE_KEY;
	}
	public static String lookupCodeIDNonClassKey() {
		return LOOKUP_CODE_ID_NONCLASS_KEY;
	}
	
	//Singular Model Object Accessor Methods
	public LookupCode lookupCode() {
        // A null result means no lookup code is linked, and any other stored type fails the cast.
        return (LookupCode) storedValueForKey(LOOKUP_CODE_KEY);
    }

    public void setLookupCode(LookupCode value) {
        takeStoredValueForKey(value,LOOKUP_CODE_KEY);
    }
	
}
