package com.renrevia.model;

public class SecurityRoleWorkflow extends _SecurityRoleWorkflow
{	
	/**
	 * Default constructor for this class
	 */
	public SecurityRoleWorkflow() 
	{
		// Only calls super. All behavior comes from _SecurityRoleWorkflow.
		super();
	}

}
