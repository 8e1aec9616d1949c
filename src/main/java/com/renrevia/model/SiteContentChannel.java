package com.renrevia.model;

public class SiteContentChannel extends _SiteContentChannel
{		
	/**
	 * Default constructor for this class
	 */
	public SiteContentChannel()
	{
		// Only calls super. All behavior comes from _SiteContentChannel.
		super();
	}
}
