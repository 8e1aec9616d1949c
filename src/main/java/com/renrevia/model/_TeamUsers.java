/*
 * Links one UserInformation to one WorkTeam. It has no attributes, only two to-one relationships,
 * each read with storedValueForKey and a cast and set with takeStoredValueForKey. It extends
 * ERXGenericRecord directly, unlike the DatedEO classes.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _TeamUsers extends ERXGenericRecord {

// Relationships
	private final static String USER_INFORMATION_KEY = "userInformation";
	private final static String WORK_TEAM_KEY = "workTeam";

// Non EOF Data
	private final static String TEAM_ID_NONCLASS_KEY = "teamID";
	/**
	 * teamID and userID have key accessors only; the relationships below are this class's only way
	 * to read or set the linked objects.
	 */
	private final static String USER_ID_NONCLASS_KEY = "userID";
	private static final String ENTITY_NAME = "TeamUsers";
	/**
	 * Returns the name of the EOF Entity for this class.
	 */
	public static String eoEntityName() {
		return ENTITY_NAME;
	}

// Relationships Key Accessor	
	  public static String userInformationKey() {
		    return USER_INFORMATION_KEY;
		  }

		  public static String workTeamKey() {
		    return WORK_TEAM_KEY;
		  }

// Non EOF Data Key Accessor
		  public static String teamIDNonClassKey() {
			return TEAM_ID_NONCLASS_KEY;
		}

public static String userIDNonClassKey() {
	return USER_ID_NONCLASS_KEY;
}

	  // Relationships Data Accessor	
	public  UserInformation userInformation() {
		return (UserInformation) storedValueForKey(USER_INFORMATION_KEY);
	}

	public void setUserInformation(UserInformation value) {
		// Changes only this row's link; the UserInformation object is not updated by this call.
		takeStoredValueForKey(value, USER_INFORMATION_KEY);
	}

	public  WorkTeam workTeam() {
		return (WorkTeam) storedValueForKey(WORK_TEAM_KEY);
	}

	public void setWorkTeam(WorkTeam value) {
		takeStoredValueForKey(value, WORK_TEAM_KEY);
	}

}
