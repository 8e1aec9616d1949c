/*
 * Holds the fields of one reputation change. It has no action, so the posted body carries no
 * "action" entry.
 */
package com.renrevia.analytics.messages;

/**
 * A change in a user's reputation points.
 */
public class UserReputationEvent extends AnalyticsEvent
{
	public UserReputationEvent()
	{
		super(null);
	}

	/**
	 * Only a bare "UserReputationEvent" entry in the disabled-events setting turns these events
	 * off.
	 */
	public static boolean canLogEvent()
	{
		return canLog(UserReputationEvent.class, null);
	}

	public void setLogin(String login) { set("login", login); }
	public void setPoints(int points) { set("points", points); }
	public void setRepositoryId(String repositoryId) { set("repositoryId", repositoryId); }
	public void setRewardType(int rewardType) { set("rewardType", rewardType); }
	public void setUserId(String userId) { set("userId", userId); }
}
