/*
 * Names the LookupCategoryResource entity and its keys and gives it a to-one link back to its
 * LookupCategory through key-value coding. The locale and lookupCategoryID keys appear only as
 * static key strings here.
 */
package com.renrevia.model;

public abstract class _LookupCategoryResource extends AbstractLocaleResource{
	
	//Class Constants
	private static final String ENTITY_NAME 				= "LookupCategoryResource";
	private static final String	LOCALE_KEY					= "locale";
	private static final String LOOKUP_CATEGORY_KEY			= "lookupCategory";
	private static final String LOOKUP_CATEGORY_ID_NONCLASS_KEY	= "lookupCategoryID";
	
	// Plural Model Object Accessor Methods
		public static String eoEntityName() {
			return ENTITY_NAME;
		}
		public static String localeKey() {
			return LOCALE_KEY;
		}
		public static String lookupCategoryKey() {
			return LOOKUP_CATEGORY_KEY;
		}
		public static String lookupCategoryIDNonClassKey() {
			return LOOKUP_CATEGORY_ID_NONCLASS_KEY;
		}
		
		//Singular Model Object Accessor Methods
        public LookupCategory lookupCategory() {
            // The cast yields null when no category is linked and throws ClassCastException if
            // another type is stored.
            return (LookupCategory) storedValueForKey(LOOKUP_CATEGORY_KEY );
        }
    
        public void setLookupCategory(LookupCategory value) {
            takeStoredValueForKey(value,LOOKUP_CATEGORY_KEY );
        }
}
