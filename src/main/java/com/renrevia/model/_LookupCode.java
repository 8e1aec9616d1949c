/*
 * Gives the LookupCode entity typed accessors for active, generalUseInt and systemValue, a to-one
 * link to its LookupCategory and a to-many list of LookupCodeResource records. All of these are
 * read and written through key-value coding under the key strings its static methods return. It
 * extends AbstractResourceOwner and is abstract.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _LookupCode extends AbstractResourceOwner {
	
	
	//Class Constants
	private static final String ENTITY_NAME 					= "LookupCode";
	
	//Model Keys
	private static final String ACTIVE_KEY						= "active";
	private static final String GENERAL_USE_INT_KEY				= "generalUseInt";
	private static final String SYSTEM_VALUE_KEY				= "systemValue";	
	private static final String LOOKUP_CATEGORY_KEY				= "lookupCategory";	
	private static final String LOOKUP_CODE_RESOURCES_KEY		= "lookupCodeResources";
	/**
	 * categoryID has a static key method only, and no instance accessor reads it here.
	 */
	private static final String CATEGORY_ID_NONCLASS_KEY		= "categoryID";
	
	// Plural Model Object Accessor Methods
	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String activeKey() {
		return ACTIVE_KEY;
	}
	public static String generalUseIntKey() {
		return GENERAL_USE_INT_KEY;
	}
	public static String systemValueKey() {
		return SYSTEM_VALUE_KEY;
	}
	public static String lookupCategoryKey() {
		return LOOKUP_CATEGORY_KEY;
	}
	public static String lookupCodeResourcesKey() {
		return LOOKUP_CODE_RESOURCES_KEY;
	}
	public static String categoryIDNonClassKey() {
		return CATEGORY_ID_NONCLASS_KEY;
	}	
	
	//Singular Model Object Accessor Methods
	
	public String active() {
        return (String) storedValueForKey(ACTIVE_KEY);
    }

    public void setActive(String aValue) {
        takeStoredValueForKey(aValue, ACTIVE_KEY);
    }	
	
    /**
     * generalUseInt comes back as Number, and null means the attribute is unset, so calling
     * intValue on it unchecked throws NullPointerException.
     */
    public Number generalUseInt() {
        return (Number) storedValueForKey(GENERAL_USE_INT_KEY);
    }

    public void setGeneralUseInt(Number aValue) {
        takeStoredValueForKey(aValue, GENERAL_USE_INT_KEY);
    }
    public String systemValue() {
        return (String) storedValueForKey(SYSTEM_VALUE_KEY);
    }
	
    public void setSystemValue(String aValue) {
        takeStoredValueForKey(aValue, SYSTEM_VALUE_KEY);
    }
    
    public LookupCategory lookupCategory() {
        return (LookupCategory) storedValueForKey(LOOKUP_CATEGORY_KEY);
    }

    /**
     * Passing null clears the category link.
     */
    public void setLookupCategory(LookupCategory value) {
        takeStoredValueForKey(value, LOOKUP_CATEGORY_KEY);
    }
    
    //ToMany Accessor Methods
    public NSArray lookupCodeResources() {
        return (NSArray) storedValueForKey(LOOKUP_CODE_RESOURCES_KEY);
    }

    public void setLookupCodeResources(NSArray aValue) {
        takeStoredValueForKey(aValue, LOOKUP_CODE_RESOURCES_KEY);
    }
	
	/**
	 * Adds one resource to the array stored under lookupCodeResources, while the whole-array
	 * setter above replaces the list instead.
	 */
	public void addToLookupCodeResources(LookupCodeResource object) {
        includeObjectIntoPropertyWithKey(object, LOOKUP_CODE_RESOURCES_KEY);
    }
	
	public void removeFromLookupCodeResources(LookupCodeResource object) {
        excludeObjectFromPropertyWithKey(object, LOOKUP_CODE_RESOURCES_KEY);
    }
   
    
}
