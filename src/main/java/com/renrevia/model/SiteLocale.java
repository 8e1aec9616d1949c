package com.renrevia.model;

public class SiteLocale extends _SiteLocale
{
	/**
	 * Default constructor for this class
	 */
	public SiteLocale()
	{
		// Only calls super. All behavior comes from _SiteLocale.
		super();
	}

}
