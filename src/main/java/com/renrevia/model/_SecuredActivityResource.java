/*
 * Declares the abstract base for SecuredActivityResource, a locale resource. It reads and writes a
 * descValue string through key-value coding and refers to one SecuredActivity through a to-one
 * relationship.
 */
package com.renrevia.model;

public abstract class _SecuredActivityResource extends AbstractLocaleResource {

	private static final String ENTITY_NAME = "SecuredActivityResource";

	//Attribute Keys
	private static final String DESC_VALUE_KEY = "descValue";
	private static final String LOCALE_KEY = "locale";
	//Relationship Keys
	private static final String SECURED_ACTIVITY_KEY = "securedActivity";

	//Non Class Properties
	private static final String SECURED_ACTIVITY_ID_NONCLASS_KEY = "securedActivityID";

	
	
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String descValueKey() {
		return DESC_VALUE_KEY;
	}

	public static String localeKey() {
		return LOCALE_KEY;
	}

	public static String securedActivityKey() {
		return SECURED_ACTIVITY_KEY;
	}

	
	public static String securedActivityIDNonClassKey() {
		return SECURED_ACTIVITY_ID_NONCLASS_KEY;
	}

	public String descValue() {
		return (String)storedValueForKey(DESC_VALUE_KEY);
	}

	public void setDescValue(String aValue) {
		takeStoredValueForKey(aValue, DESC_VALUE_KEY);
   }


	// Relationships

	public SecuredActivity securedActivity() {
		// Returns null when no activity is stored for this resource.
		return (SecuredActivity)storedValueForKey(SECURED_ACTIVITY_KEY);
	}

	/**
	 * Links to SecuredActivity's securedActivityResources only by key name; nothing in this setter
	 * updates that array.
	 */
	public void setSecuredActivity(SecuredActivity value) {
		takeStoredValueForKey(value, SECURED_ACTIVITY_KEY);
	}


}
