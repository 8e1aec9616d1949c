/*
 * Abstract base for the UserSite entity, which links a UserInformation to a Site. The raw siteID
 * and userID strings are attributes, and the site and user objects are to-one relationships, all
 * read and written by key.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _UserSite extends  ERXGenericRecord
{
	private static final String ENTITY_NAME = "UserSite";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Attributes keys

	public static String siteIDKey()
	{
		return "siteID";
	}

	public static String userIDKey()
	{
		return "userID";
	}

	//Relations keys

	public static String siteKey()
	{
		return "site";
	}

	public static String userKey()
	{
		return "user";
	}


	//Attributes methods

	public String siteID()
	{
		return (String)storedValueForKey("siteID");
	}

	/**
	 * setSiteID and setSite write separate keys. Nothing in this class keeps the siteID string in
	 * step with the related Site.
	 */
	public void setSiteID(String aValue)
	{
		takeStoredValueForKey(aValue, "siteID");
	}

	public String userID()
	{
		return (String)storedValueForKey("userID");
	}

	public void setUserID(String aValue)
	{
		takeStoredValueForKey(aValue, "userID");
	}

	// Relations methods

	public Site site()
	{
		return (Site)storedValueForKey("site");
	}

	public void setSite(Site value)
	{
		takeStoredValueForKey(value, "site");
	}

	public UserInformation user()
	{
		return (UserInformation)storedValueForKey("user");
	}

	public void setUser(UserInformation value)
	{
		takeStoredValueForKey(value, "user");
	}
}
