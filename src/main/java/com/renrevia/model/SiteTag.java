package com.renrevia.model;

public class SiteTag extends _SiteTag
{	
	/**
	 * Default constructor for this class
	 */
	public SiteTag() 
	{
		// Only calls super. All behavior comes from _SiteTag.
		super();
	}
	
}
