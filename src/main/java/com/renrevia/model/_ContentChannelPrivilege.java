/*
 * Binds a record that joins a content channel to a privilege and carries two to-many collections,
 * one of security-role privileges and one of security roles. To-one ends have typed getters and
 * setters. Each collection is an untyped NSArray with a whole-array setter and single-element add
 * and remove helpers, all addressed by the key constants.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

@SuppressWarnings("all")
public abstract class _ContentChannelPrivilege extends DatedEO {

	private static final String ENTITY_NAME = "ContentChannelPrivilege";

	/**
	 * Two to-one keys and two to-many keys; the to-many keys name separate arrays that are never
	 * kept in step with each other here.
	 */
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String PRIVILEGE_KEY = "privilege";
	private static final String SECURITY_ROLE_PRIVILEGES_KEY = "securityRolePrivileges";
	private static final String SECURITY_ROLES_KEY = "securityRoles";

	/**
	 * Key names only; no accessor in this class reads or writes them.
	 */
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
	private static final String PRIVILEGE_ID_NONCLASS_KEY = "privilegeID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
	}

	public static String privilegeKey() {
		return PRIVILEGE_KEY;
	}

	public static String securityRolePrivilegesKey() {
		return SECURITY_ROLE_PRIVILEGES_KEY;
	}

	public static String securityRolesKey() {
		return SECURITY_ROLES_KEY;
	}

	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	public static String privilegeIDNonClassKey() {
		return PRIVILEGE_ID_NONCLASS_KEY;
	}

	public ContentChannel contentChannel() {
	    return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	public void setContentChannel(ContentChannel value) {
	    takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
			
	}
	public Privilege privilege() {
	    return (Privilege) storedValueForKey(PRIVILEGE_KEY);
	}

	public void setPrivilege(Privilege value) {
	    takeStoredValueForKey(value, PRIVILEGE_KEY);
			
	}

	/**
	 * Untyped NSArray of SecurityRolePrivilege records; the element type is checked only by the
	 * add and remove helpers.
	 */
	@SuppressWarnings("unchecked")
	public NSArray securityRolePrivileges() {
	    return (NSArray) storedValueForKey(SECURITY_ROLE_PRIVILEGES_KEY);
	}

	public void setSecurityRolePrivileges(NSArray aValue) {
	    takeStoredValueForKey(aValue, SECURITY_ROLE_PRIVILEGES_KEY);
			
	}

	/**
	 * Adds to this record's array only through includeObjectIntoPropertyWithKey, and does not add
	 * anything to securityRoles.
	 */
	public void addToSecurityRolePrivileges(SecurityRolePrivilege object) {
	    includeObjectIntoPropertyWithKey(object, SECURITY_ROLE_PRIVILEGES_KEY);
	}
	
	public void removeFromSecurityRolePrivileges(SecurityRolePrivilege object) {
	    excludeObjectFromPropertyWithKey(object, SECURITY_ROLE_PRIVILEGES_KEY);
	}
	/**
	 * A separate collection from securityRolePrivileges; changing one leaves the other unchanged.
	 */
	@SuppressWarnings("unchecked")
	public NSArray securityRoles() {
	    return (NSArray) storedValueForKey(SECURITY_ROLES_KEY);
	}

	public void setSecurityRoles(NSArray aValue) {
	    takeStoredValueForKey(aValue, SECURITY_ROLES_KEY);
			
	}

	/**
	 * Updates this side only; the role's own link back is not set by this call.
	 */
	public void addToSecurityRoles(SecurityRole object) {
	    includeObjectIntoPropertyWithKey(object, SECURITY_ROLES_KEY);
	}
	
	public void removeFromSecurityRoles(SecurityRole object) {
	    excludeObjectFromPropertyWithKey(object, SECURITY_ROLES_KEY);
	}

}
