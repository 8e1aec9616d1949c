/*
 * Abstract base for the Workflow entity, a resource owner attached to one Site. It holds arrays of
 * content channels, workflow resources and workflow steps, plus two string attributes,
 * doNotPublish and referenceKey. Each accessor reads or writes its key in the inherited record
 * storage. Each array key also gets addTo and removeFrom methods that change one element.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _Workflow extends  AbstractResourceOwner
{
	private static final String ENTITY_NAME = "Workflow";

	public static String eoEntityName()
	{
		return ENTITY_NAME;
	}


	//Attributes keys

	public static String doNotPublishKey()
	{
		return "doNotPublish";
	}

	public static String referenceKeyKey()
	{
		return "referenceKey";
	}

	//Relations keys

	public static String contentchannelsKey()
	{
		return "contentchannels";
	}

	public static String siteKey()
	{
		return "site";
	}

	public static String workflowResourceKey()
	{
		return "workflowResource";
	}

	public static String workflowStepsKey()
	{
		return "workflowSteps";
	}

	//Non-Class Properties

	public static String ownerSiteIDNonClassKey()
	{
		// ownerSiteID has no accessor here. The relationship below is read under the key site, not
		// ownerSite as in WorkTeam.
		return "ownerSiteID";
	}


	//Attributes methods

	public String doNotPublish()
	{
		// doNotPublish is stored and returned as a String, not a boolean, so callers must
		// interpret its text themselves.
		return (String)storedValueForKey("doNotPublish");
	}

	public void setDoNotPublish(String aValue)
	{
		takeStoredValueForKey(aValue, "doNotPublish");
	}

	public String referenceKey()
	{
		return (String)storedValueForKey("referenceKey");
	}

	public void setReferenceKey(String aValue)
	{
		takeStoredValueForKey(aValue, "referenceKey");
	}
	
	//Relations methods

	public Site site()
	{
		return (Site)storedValueForKey("site");
	}

	public void setSite(Site value)
	{
		takeStoredValueForKey(value, "site");
	}

	public NSArray contentchannels()
	{
		return (NSArray)storedValueForKey("contentchannels");
	}

	public void setContentchannels(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "contentchannels");
	}

	public void addToContentchannels(ContentChannel object)
	{
		includeObjectIntoPropertyWithKey(object, "contentchannels");
	}

	public void removeFromContentchannels(ContentChannel object)
	{
		excludeObjectFromPropertyWithKey(object, "contentchannels");
	}

	/**
	 * Although the name is singular, this is a to-many key that returns an NSArray of
	 * WorkflowResource objects.
	 */
	public NSArray workflowResource()
	{
		return (NSArray)storedValueForKey("workflowResource");
	}

	public void setWorkflowResource(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "workflowResource");
	}

	public void addToWorkflowResource(WorkflowResource object)
	{
		includeObjectIntoPropertyWithKey(object, "workflowResource");
	}

	public void removeFromWorkflowResource(WorkflowResource object)
	{
		excludeObjectFromPropertyWithKey(object, "workflowResource");
	}

	public NSArray workflowSteps()
	{
		return (NSArray)storedValueForKey("workflowSteps");
	}

	public void setWorkflowSteps(NSArray aValue)
	{
		takeStoredValueForKey(aValue, "workflowSteps");
	}

	/**
	 * Adds one step to this workflow's array only. This method makes no call on the step's side of
	 * the relationship.
	 */
	public void addToWorkflowSteps(WorkflowStep object)
	{
		includeObjectIntoPropertyWithKey(object, "workflowSteps");
	}

	public void removeFromWorkflowSteps(WorkflowStep object)
	{
		excludeObjectFromPropertyWithKey(object, "workflowSteps");
	}
}
