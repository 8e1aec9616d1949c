package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * @see SecurityRole
 * @see Tag
 */
@SuppressWarnings("all")
public abstract class _TagRole extends ERXGenericRecord  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "TagRole";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Join record linking one Tag to one SecurityRole, with no attributes of its own.
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String SECURITY_ROLE_KEY = "securityRole";
    
    private static final String TAG_KEY = "tag";
    
    public static String securityRoleKey() {
        return SECURITY_ROLE_KEY;
    }
    
    public static String tagKey() {
        return TAG_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String TAG_ID_NONCLASS_KEY = "tagID";
    
    /**
     * The id key is roleID, not securityRoleID, so it does not follow the relationship key name.
     * Use it exactly as written.
     */
    private static final String ROLE_ID_NONCLASS_KEY = "roleID";
    
    public static String tagIDNonClassKey() {
        return TAG_ID_NONCLASS_KEY;
    }
    
    public static String roleIDNonClassKey() {
        return ROLE_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _TagRole() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public SecurityRole securityRole() {
        // Null when no role is stored. The cast fails if another type sits under this key.
        return (SecurityRole)storedValueForKey(SECURITY_ROLE_KEY);
    }
    
    public void setSecurityRole(final SecurityRole value) {
        takeStoredValueForKey(value, SECURITY_ROLE_KEY);
    }
	
	public Tag tag() {
        return (Tag)storedValueForKey(TAG_KEY);
    }
    
    public void setTag(final Tag value) {
        takeStoredValueForKey(value, TAG_KEY);
    }
	
//.END 'Getters and setters'
    
}
