/*
 * Gives the LookupCategory entity a systemValue attribute and two to-many relationships, to
 * LookupCategoryResource and LookupCode records. Each relationship has a getter and setter for the
 * whole array plus add and remove methods for single members, and static methods return the entity
 * name and key strings. It extends AbstractResourceOwner and is abstract.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _LookupCategory extends AbstractResourceOwner {

	//Class Constants
	private static final String ENTITY_NAME								= "LookupCategory";
	private static final String SYSTEM_VALUE_KEY						= "systemValue";
	private static final String LOOKUP_CATEGORY_RESOURCES_KEY			= "lookupCategoryResources";				
	private static final String LOOKUP_CODES_KEY						= "lookupCodes";
	
	
	// Plural Model Object Accessor Methods
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String systemValueKey() {
		return SYSTEM_VALUE_KEY;
	}
	public static String lookupCategoryResourcesKey() {
		return LOOKUP_CATEGORY_RESOURCES_KEY;
	}
	public static String lookupCodesKey() {
		return LOOKUP_CODES_KEY;
	}
	
	//Singular Model Object Accessor Methods
	public String systemValue() {
        return (String) storedValueForKey(SYSTEM_VALUE_KEY);
    }

    public void setSystemValue(String aValue) {
        takeStoredValueForKey(aValue, SYSTEM_VALUE_KEY);
    }
   
    //ToMany Accessor Methods
    public NSArray lookupCategoryResources() {
        return (NSArray) storedValueForKey(LOOKUP_CATEGORY_RESOURCES_KEY);
    }

    public void setLookupCategoryResources(NSArray aValue) {
        takeStoredValueForKey(aValue, LOOKUP_CATEGORY_RESOURCES_KEY);
    }
	
	/**
	 * includeObjectIntoPropertyWithKey adds the object to the array stored under the key, and the
	 * removal method below takes it out again.
	 */
	public void addToLookupCategoryResources(LookupCategoryResource object) {
        includeObjectIntoPropertyWithKey(object, LOOKUP_CATEGORY_RESOURCES_KEY);
    }
	
	public void removeFromLookupCategoryResources(LookupCategoryResource object) {
        excludeObjectFromPropertyWithKey(object, LOOKUP_CATEGORY_RESOURCES_KEY);
    }
	
	//ToMany Accessor Methods
    public NSArray lookupCodes() {
        return (NSArray) storedValueForKey(LOOKUP_CODES_KEY);
    }

    /**
     * Setting the whole array replaces the stored relationship in one step, unlike the add and
     * remove methods, which change one member.
     */
    public void setLookupCodes(NSArray aValue) {
        takeStoredValueForKey(aValue, LOOKUP_CODES_KEY);
    }
	
	public void addToLookupCodes(LookupCode object) {
        includeObjectIntoPropertyWithKey(object, LOOKUP_CODES_KEY);
    }
	
	public void removeFromLookupCodes(LookupCode object) {
        excludeObjectFromPropertyWithKey(object, LOOKUP_CODES_KEY);
    }
	
	
}
