/*
 * Abstract base for the UserKeyValues entity: a dated record that holds three string attributes,
 * keyID, userID and value, and a to-one link to UserInformation. Static methods return the key
 * strings. Instance accessors read and write the same literal keys through the key-value storage
 * inherited from DatedEO.
 */
package com.renrevia.model;

public abstract class _UserKeyValues extends  DatedEO
{
	private static final String ENTITY_NAME = "UserKeyValues";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Attributes keys

	public static String keyIDKey()
	{
		return "keyID";
	}

	public static String userIDKey()
	{
		return "userID";
	}

	public static String valueKey()
	{
		return "value";
	}

	//Relations keys

	public static String userInformationKey()
	{
		return "userInformation";
	}


	//Attributes methods

	public String keyID()
	{
		// The cast gives null when nothing is stored under this key. It throws ClassCastException
		// if a non-String value sits there.
		return (String)storedValueForKey("keyID");
	}

	public void setKeyID(String aValue)
	{
		takeStoredValueForKey(aValue, "keyID");
	}

	public String userID()
	{
		return (String)storedValueForKey("userID");
	}

	public void setUserID(String aValue)
	{
		takeStoredValueForKey(aValue, "userID");
	}

	public String value()
	{
		return (String)storedValueForKey("value");
	}

	public void setValue(String aValue)
	{
		takeStoredValueForKey(aValue, "value");
	}
	
	// Relations methods

	public UserInformation userInformation()
	{
		return (UserInformation)storedValueForKey("userInformation");
	}

	public void setUserInformation(UserInformation value)
	{
		takeStoredValueForKey(value, "userInformation");
	}
}
