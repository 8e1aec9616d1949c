/*
 * Declares the abstract base for SecuredAppItem. It stores a className and classMethod string pair
 * and a to-many set of SecuredActivity objects, all read and written through key-value coding
 * keyed by the class constants. The static key methods let callers name these properties without
 * hard-coding the strings.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _SecuredAppItem extends DatedEO {

	private static final String ENTITY_NAME = "SecuredAppItem";

	//Attribute Keys
	private static final String CLASS_METHOD_KEY = "classMethod";
	private static final String CLASS_NAME_KEY = "className";
	//Relationship Keys
	private static final String SECURED_ACTIVITIES_KEY = "securedActivities";

	//Non Class Properties
	private static final String SECURED_APP_ACTIVITY_NONCLASS_KEY = "securedAppActivity";

	
	
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String classMethodKey() {
		return CLASS_METHOD_KEY;
	}

	public static String classNameKey() {
		return CLASS_NAME_KEY;
	}

	public static String securedActivitiesKey() {
		return SECURED_ACTIVITIES_KEY;
	}

	
	/**
	 * Exposed only as a key string; no accessor in this class reads this property.
	 */
	public static String securedAppActivityNonClassKey() {
		return SECURED_APP_ACTIVITY_NONCLASS_KEY;
	}

	/**
	 * Both strings are stored as given; nothing here checks that they name a real class or method.
	 */
	public String classMethod() {
		return (String)storedValueForKey(CLASS_METHOD_KEY);
	}

	public void setClassMethod(String aValue) {
		takeStoredValueForKey(aValue, CLASS_METHOD_KEY);
   }

	public String className() {
		return (String)storedValueForKey(CLASS_NAME_KEY);
	}

	public void setClassName(String aValue) {
		takeStoredValueForKey(aValue, CLASS_NAME_KEY);
   }


	// Relationships

	public NSArray securedActivities() {
		// Returns the stored NSArray. The add and remove helpers change one member on this side
		// only, while setSecuredActivities replaces the whole array.
		return (NSArray)storedValueForKey(SECURED_ACTIVITIES_KEY);
	}

	public void setSecuredActivities(NSArray aValue) {
		takeStoredValueForKey(aValue, SECURED_ACTIVITIES_KEY);
	}

	public void addToSecuredActivities(SecuredActivity object) {
		includeObjectIntoPropertyWithKey(object, SECURED_ACTIVITIES_KEY);
	}

	public void removeFromSecuredActivities(SecuredActivity object) {
		excludeObjectFromPropertyWithKey(object, SECURED_ACTIVITIES_KEY);
	}


}
