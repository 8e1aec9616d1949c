/*
 * Holds the fields of one forum change with its Actions.Action; getAction gives that action back
 * typed.
 */
package com.renrevia.analytics.messages;

/**
 * A discussion forum added, updated or deleted.
 */
public class ForumEvent extends AnalyticsEvent
{
	public ForumEvent(Actions.Action action)
	{
		super(action);
	}

	/**
	 * Answers false when the disabled-events setting lists "ForumEvent" or "ForumEvent." followed
	 * by this action's name.
	 */
	public static boolean canLogEvent(Actions.Action action)
	{
		return canLog(ForumEvent.class, action);
	}

	/**
	 * The cast cannot fail, because the constructor only accepts an Actions.Action.
	 */
	public Actions.Action getAction()
	{
		return (Actions.Action) action();
	}

	public void setCategoryId(String categoryId) { set("categoryId", categoryId); }
	public void setDiscussionBoardId(String discussionBoardId) { set("discussionBoardId", discussionBoardId); }
	public void setId(String id) { set("id", id); }
	public void setName(String name) { set("name", name); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
}
