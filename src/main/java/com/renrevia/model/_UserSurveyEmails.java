/*
 * Abstract base for the UserSurveyEmails entity, a row that links one Survey to one
 * UserInformation through two to-one relationships, each read and written by its key.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _UserSurveyEmails extends  ERXGenericRecord
{
	private static final String ENTITY_NAME = "UserSurveyEmails";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Relations keys

	public static String surveyKey()
	{
		return "survey";
	}

	/**
	 * The key is all lower case, userinformation, unlike userInformation in UserRole and
	 * UserKeyValues, and the accessors below use the same spelling.
	 */
	public static String userinformationKey()
	{
		return "userinformation";
	}

	//Non-Class Properties

	public static String userIDNonClassKey()
	{
		return "userID";
	}

	public static String surveyIDNonClassKey()
	{
		return "surveyID";
	}
	//Relations methods

	public Survey survey()
	{
		return (Survey)storedValueForKey("survey");
	}

	public void setSurvey(Survey value)
	{
		takeStoredValueForKey(value, "survey");
	}

	public UserInformation userinformation()
	{
		return (UserInformation)storedValueForKey("userinformation");
	}

	public void setUserinformation(UserInformation value)
	{
		takeStoredValueForKey(value, "userinformation");
	}
}
