/*
 * Abstract base for the UserRole entity, which pairs one SecurityRole with one UserInformation.
 * Each side is a to-one relationship that is stored and fetched by its key string.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _UserRole extends  ERXGenericRecord
{
	private static final String ENTITY_NAME = "UserRole";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Relations keys

	public static String securityRoleKey()
	{
		return "securityRole";
	}

	public static String userInformationKey()
	{
		return "userInformation";
	}

	//Non-Class Properties

	public static String roleIDNonClassKey()
	{
		// roleID and userID have key strings only and no accessors here, so code must use
		// key-value calls to reach them.
		return "roleID";
	}

	public static String userIDNonClassKey()
	{
		return "userID";
	}


	//Relations methods

	public SecurityRole securityRole()
	{
		return (SecurityRole)storedValueForKey("securityRole");
	}

	public void setSecurityRole(SecurityRole value)
	{
		takeStoredValueForKey(value, "securityRole");
	}

	public UserInformation userInformation()
	{
		return (UserInformation)storedValueForKey("userInformation");
	}

	public void setUserInformation(UserInformation value)
	{
		takeStoredValueForKey(value, "userInformation");
	}
}
