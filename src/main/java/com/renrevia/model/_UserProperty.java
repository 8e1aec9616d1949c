/*
 * Abstract base for the UserProperty entity, an XMLProperty tied to one UserInformation through
 * the to-one user relationship.
 */
package com.renrevia.model;

public abstract class _UserProperty extends  XMLProperty
{
	private static final String ENTITY_NAME = "UserProperty";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Attributes keys

	public static String schemaForXMLContentKey()
	{
		// This key has no accessor in this class; only its name is exposed here.
		return "schemaForXMLContent";
	}

	//Relations keys

	public static String userKey()
	{
		return "user";
	}

	//Non-Class Properties

	public static String userIDNonClassKey()
	{
		return "userID";
	}
	//Relations methods

	public UserInformation user()
	{
		return (UserInformation)storedValueForKey("user");
	}

	public void setUser(UserInformation value)
	{
		takeStoredValueForKey(value, "user");
	}
}
