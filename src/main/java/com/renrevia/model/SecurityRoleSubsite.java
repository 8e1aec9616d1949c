package com.renrevia.model;

public class SecurityRoleSubsite extends _SecurityRoleSubsite
{	
	/**
	 * Default constructor for this class
	 */
	public SecurityRoleSubsite() 
	{
		// Only calls super. All behavior comes from _SecurityRoleSubsite.
		super();
	}
}
