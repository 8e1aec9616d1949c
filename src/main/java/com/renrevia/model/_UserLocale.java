/*
 * Abstract base for the UserLocale entity, a row that joins one UserInformation to one Locale
 * through two to-one relationships, each read and written by its key.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _UserLocale extends  ERXGenericRecord
{
	private static final String ENTITY_NAME = "UserLocale";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Relations keys

	public static String localeKey()
	{
		return "locale";
	}

	public static String userKey()
	{
		return "user";
	}

	//Non-Class Properties

	public static String userIDNonClassKey()
	{
		// userID and localeID have no getter or setter in this class; only their key strings are
		// exposed.
		return "userID";
	}

	public static String localeIDNonClassKey()
	{
		return "localeID";
	}


	//Relations methods

	public Locale locale()
	{
		return (Locale)storedValueForKey("locale");
	}

	public void setLocale(Locale value)
	{
		takeStoredValueForKey(value, "locale");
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
