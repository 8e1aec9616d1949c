/*
 * Abstract base for the WorkTeam entity, a resource owner arranged as a tree. Each team has an
 * optional parent WorkTeam and a children array, belongs to an owner Site, and holds arrays of
 * users, workflow conditions, localized resources and TeamUsers rows. Instance methods read a key,
 * replace the whole array under it, or add or remove one element through the inherited include and
 * exclude calls.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _WorkTeam extends  AbstractResourceOwner
{
	private static final String ENTITY_NAME = "WorkTeam";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Attributes keys

	public static String referenceKeyKey()
	{
		return "referenceKey";
	}

	//Relations keys

	public static String childrenKey()
	{
		return "children";
	}

	public static String ownerSiteKey()
	{
		return "ownerSite";
	}

	public static String parentKey()
	{
		return "parent";
	}

	public static String userInformationsKey()
	{
		return "userInformations";
	}

	public static String workflowConditionsKey()
	{
		return "workflowConditions";
	}

	public static String workTeamResourcesKey()
	{
		return "workTeamResources";
	}

	public static String workTeamUserInformationsKey()
	{
		return "workTeamUserInformations";
	}

	//Non-Class Properties

	public static String ownerSiteIDNonClassKey()
	{
		return "ownerSiteID";
	}

	/**
	 * These keys have no accessor in this class. parentid is spelled with a lower-case id, unlike
	 * ownerSiteID.
	 */
	public static String parentidNonClassKey()
	{
		return "parentid";
	}
	/**
	 * This is a key string only. The workflowConditions accessors below use a different key.
	 */
	public static String workTeamWorkflowConditionsNonClassKey(){
		return "workTeamWorkflowConditions";
	}

	//Attributes methods

	public String referenceKey()
	{
		return (String)storedValueForKey("referenceKey");
	}

	public void setReferenceKey(String aValue)
	{
		takeStoredValueForKey(aValue, "referenceKey");
	}
	
	//Relations methods

	public Site ownerSite()
	{
		return (Site)storedValueForKey("ownerSite");
	}

	public void setOwnerSite(Site value)
	{
		takeStoredValueForKey(value, "ownerSite");
	}

	/**
	 * Returns null when no parent is stored under this key.
	 */
	public WorkTeam parent()
	{
		return (WorkTeam)storedValueForKey("parent");
	}

	public void setParent(WorkTeam value)
	{
		takeStoredValueForKey(value, "parent");
	}

	public NSArray children()
	{
		return (NSArray)storedValueForKey("children");
	}

	/**
	 * Replaces the whole children array at once. To change a single member, use addToChildren or
	 * removeFromChildren.
	 */
	public void setChildren(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "children");
	}

	/**
	 * Adds one team to this object's children array only. This method makes no call that sets the
	 * added team's parent, so setParent must be called on it separately when both sides are
	 * wanted.
	 */
	public void addToChildren(WorkTeam object)
	{
		includeObjectIntoPropertyWithKey(object, "children");
	}

	public void removeFromChildren(WorkTeam object)
	{
		excludeObjectFromPropertyWithKey(object, "children");
	}

	public NSArray userInformations()
	{
		return (NSArray)storedValueForKey("userInformations");
	}

	public void setUserInformations(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "userInformations");
	}


	/**
	 * Like the other addTo methods, this edits only this team's userInformations array and makes
	 * no call on the UserInformation side.
	 */
	public void addToUserInformations(UserInformation object)
	{
		includeObjectIntoPropertyWithKey(object, "userInformations");
	}

	public void removeFromUserInformations(UserInformation object)
	{
		excludeObjectFromPropertyWithKey(object, "userInformations");
	}

	public NSArray workflowConditions()
	{
		return (NSArray)storedValueForKey("workflowConditions");
	}

	public void setWorkflowConditions(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "workflowConditions");
	}

	public void addToWorkflowConditions(WorkflowCondition object)
	{
		includeObjectIntoPropertyWithKey(object, "workflowConditions");
	}

	public void removeFromWorkflowConditions(WorkflowCondition object)
	{
		excludeObjectFromPropertyWithKey(object, "workflowConditions");
	}

	public NSArray workTeamResources()
	{
		return (NSArray)storedValueForKey("workTeamResources");
	}

	public void setWorkTeamResources(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "workTeamResources");
	}

	public void addToWorkTeamResources(WorkTeamResource object)
	{
		includeObjectIntoPropertyWithKey(object, "workTeamResources");
	}

	public void removeFromWorkTeamResources(WorkTeamResource object)
	{
		excludeObjectFromPropertyWithKey(object, "workTeamResources");
	}

	public NSArray workTeamUserInformations()
	{
		return (NSArray)storedValueForKey("workTeamUserInformations");
	}

	public void setWorkTeamUserInformations(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "workTeamUserInformations");
	}

	/**
	 * workTeamUserInformations holds TeamUsers objects, not UserInformation objects, so it is a
	 * separate list from userInformations above.
	 */
	public void addToWorkTeamUserInformations(TeamUsers object)
	{
		includeObjectIntoPropertyWithKey(object, "workTeamUserInformations");
	}

	public void removeFromWorkTeamUserInformations(TeamUsers object)
	{
		excludeObjectFromPropertyWithKey(object, "workTeamUserInformations");
	}


}
