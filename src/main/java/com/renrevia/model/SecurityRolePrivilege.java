package com.renrevia.model;

/**
 * Join between security role and privileges.
 */
public class SecurityRolePrivilege extends _SecurityRolePrivilege
{	
	
	/**
	 * Default constructor for this class
	 */
	public SecurityRolePrivilege() 
	{
		// Only calls super. All behavior comes from _SecurityRolePrivilege.
		super();
	}
	
	
}
