package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * @see Tag
 * @see UserInformation
 */
@SuppressWarnings("all")
public abstract class _TagUser extends ERXGenericRecord  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "TagUser";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Join record linking one Tag to one UserInformation, with no attributes of its own.
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String TAG_KEY = "tag";
    
    /**
     * The key is all lower case, "userinformation", unlike the UserInformation type. The accessors
     * follow this spelling, so the getter is userinformation(), not userInformation().
     */
    private static final String USERINFORMATION_KEY = "userinformation";
    
    public static String tagKey() {
        return TAG_KEY;
    }
    
    public static String userinformationKey() {
        return USERINFORMATION_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String TAG_ID_NONCLASS_KEY = "tagID";
    
    /**
     * The id key is userID, which does not follow the relationship key name.
     */
    private static final String USER_ID_NONCLASS_KEY = "userID";
    
    public static String tagIDNonClassKey() {
        return TAG_ID_NONCLASS_KEY;
    }
    
    public static String userIDNonClassKey() {
        return USER_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _TagUser() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public Tag tag() {
        return (Tag)storedValueForKey(TAG_KEY);
    }
    
    public void setTag(final Tag value) {
        takeStoredValueForKey(value, TAG_KEY);
    }
	
	public UserInformation userinformation() {
        return (UserInformation)storedValueForKey(USERINFORMATION_KEY);
    }
    
    public void setUserinformation(final UserInformation value) {
        takeStoredValueForKey(value, USERINFORMATION_KEY);
    }
	
//.END 'Getters and setters'
    
}
