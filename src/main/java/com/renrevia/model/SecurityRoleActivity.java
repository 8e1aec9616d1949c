package com.renrevia.model;

/**
 * Join between security role and secured activities.
 */
public class SecurityRoleActivity extends _SecurityRoleActivity
{	
	
	/**
	 * Default constructor for this class
	 */
	public SecurityRoleActivity() 
	{
		// Only calls super. All behavior comes from _SecurityRoleActivity.
		super();
	}
	
	
}
