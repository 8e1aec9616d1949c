package com.renrevia.model;

/**
 * @see Locale
 * @see Tag
 */
@SuppressWarnings("all")
public abstract class _TagResource extends AbstractLocaleResource  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "TagResource";

    private static final String TAG_DESCRIPTION_KEY = "tagDescription";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Adds one text attribute, tagDescription, and a to-one tag link to what
        // AbstractLocaleResource provides.
        return ENTITY_NAME;
    }
    
    public static String tagDescriptionKey() {
        return TAG_DESCRIPTION_KEY;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String LOCALE_KEY = "locale";
    
    private static final String TAG_KEY = "tag";
    
    public static String localeKey() {
        return LOCALE_KEY;
    }
    
    public static String tagKey() {
        return TAG_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String TAG_ID_NONCLASS_KEY = "tagID";
    
    /**
     * tagID has no accessor in this class. The tag is read through tag().
     */
    public static String tagIDNonClassKey() {
        return TAG_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _TagResource() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'

    public  String tagDescription() {
        // Null when no description is stored. The cast throws ClassCastException if another type
        // sits under this key.
        return (String)storedValueForKey(TAG_DESCRIPTION_KEY);
    }

    public  void setTagDescription(final String aValue) {
        takeStoredValueForKey(aValue, TAG_DESCRIPTION_KEY);
    }
	
	public Tag tag() {
        return (Tag)storedValueForKey(TAG_KEY);
    }
    
    public void setTag(final Tag value) {
        takeStoredValueForKey(value, TAG_KEY);
    }
	
//.END 'Getters and setters'
    
}
