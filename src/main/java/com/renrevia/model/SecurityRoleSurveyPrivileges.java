package com.renrevia.model;

public class SecurityRoleSurveyPrivileges extends _SecurityRoleSurveyPrivileges
{
    /**
     * Default constructor for this class
     */
    public SecurityRoleSurveyPrivileges()
    {
    	// Only calls super. All behavior comes from _SecurityRoleSurveyPrivileges.
    	super();
    }
}
