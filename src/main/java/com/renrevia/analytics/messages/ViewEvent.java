/*
 * Holds the fields of one view change with its Actions.Action; getAction returns it typed.
 */
package com.renrevia.analytics.messages;

/**
 * A view added, updated or deleted.
 */
public class ViewEvent extends AnalyticsEvent
{
	public ViewEvent(Actions.Action action)
	{
		super(action);
	}

	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(ViewEvent.class, action);
	}

	/**
	 * The constructor only takes an Actions.Action, so this cast holds.
	 */
	public Actions.Action getAction()
	{
		return (Actions.Action) action();
	}

	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	/**
	 * Boxed to Integer and sent as decimal text; the field is present once set.
	 */
	public void setObjectCount(int objectCount) { set("objectCount", objectCount); }
	public void setObjectId(String objectId) { set("objectId", objectId); }
	public void setParentId(String parentId) { set("parentId", parentId); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
}
