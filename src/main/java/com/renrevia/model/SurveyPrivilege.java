/*
 * Before a survey privilege is deleted, unlinks it from its survey, privilege and security roles,
 * and deletes its role-privilege link records from the editing context.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class SurveyPrivilege extends _SurveyPrivilege {

	public SurveyPrivilege() {
		super();
	}

	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext();
		if(survey()!=null)
			removeObjectFromBothSidesOfRelationshipWithKey(survey(), surveyKey());
		if(privilege()!=null)
			removeObjectFromBothSidesOfRelationshipWithKey(privilege(), privilegeKey());		
		NSArray<SecurityRole> securityRoles = securityRoles();
		if(securityRoles != null) {
			int securityRolesCount = securityRoles.count();
			// Walking from the last index down means a removal that shrinks the list cannot shift
			// entries still to be visited.
			int j = securityRolesCount;
			while (j > 0) {
				j--;
				removeObjectFromBothSidesOfRelationshipWithKey(securityRoles.objectAtIndex(j), securityRolesKey()); 
			}
		}
		if(securityRoleSurveyPrivileges()!=null)
		{
			int count = securityRoleSurveyPrivileges().count();
			int j = count;
			while(j>0)
			{
				// The relationship is re-read on each pass, and the pre-decrement takes the last
				// index still present.
				SecurityRoleSurveyPrivileges securityRoleSurveyPrivilege = (SecurityRoleSurveyPrivileges)securityRoleSurveyPrivileges().objectAtIndex(--j);
				removeObjectFromBothSidesOfRelationshipWithKey(securityRoleSurveyPrivilege, securityRoleSurveyPrivilegesKey());
				// Unlike the security roles, which are only unlinked, these link records are
				// deleted outright.
				editingContext.deleteObject(securityRoleSurveyPrivilege);
			}
		}
	}
}
