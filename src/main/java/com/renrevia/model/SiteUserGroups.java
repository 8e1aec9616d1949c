/*
 * Adds nothing to its superclass except an explicit no-argument constructor.
 */
package com.renrevia.model;

public class SiteUserGroups extends _SiteUserGroups
{
	public SiteUserGroups()
	{
		super();
	}

}
