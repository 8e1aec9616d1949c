/*
 * Abstract base for the WorkTeamResource entity, an AbstractLocaleResource tied to one WorkTeam
 * through the to-one workTeam relationship.
 */
package com.renrevia.model;

public abstract class _WorkTeamResource extends  AbstractLocaleResource
{
	private static final String ENTITY_NAME = "WorkTeamResource";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Relations keys

	public static String localeKey()
	{
		// The locale key is declared here, but this class declares no accessors for it.
		return "locale";
	}

	public static String workTeamKey()
	{
		return "workTeam";
	}

	//Non-Class Properties

	public static String workTeamIDNonClassKey()
	{
		return "workTeamID";
	}

	public WorkTeam workTeam()
	{
		return (WorkTeam)storedValueForKey("workTeam");
	}

	public void setWorkTeam(WorkTeam value)
	{
		takeStoredValueForKey(value, "workTeam");
	}
}
