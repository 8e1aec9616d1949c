package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.UserReputationEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.UserInformation;

import java.util.Date;

/**
 * <code>UserReputationActivityLog</code> propagates user reputation events
 */
public class UserReputationActivityLog extends AbstractActivityLog {

	/**
	 * Logs when a user's component reputation was updated.
	 * 
	 * @param pointsDifference
	 *            - the difference in points
	 * @param rewardType
	 *            - The object to which the change was applied to
	 * @param user
	 *            - the user which have their reputation changed
	 */
	public static void logUserReputationUpdate(int pointsDifference, int rewardType, UserInformation user) {
		// & binds tighter than &&, so this reads canLogEvent() && (user != null & pointsDifference
		// != 0). A null user or a zero difference logs nothing, and both operands of & are
		// evaluated either way.
		if (UserReputationEvent.canLogEvent() && user != null & pointsDifference != 0) {
			UserReputationEvent event = new UserReputationEvent();
			event.setLogin(user.login());
			event.setPoints(pointsDifference);
			// No owner site leaves the repository ID null.
			event.setRepositoryId(user.ownerSite() == null ? null : user.ownerSite().guid());
			event.setRewardType(rewardType);
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			// userId is the affected user's guid. The acting session user is set separately below.
			event.setUserId(user.guid());

			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Derives and sets the global attributes for use by
	 * the <code>UserReputationEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(UserReputationEvent event) {
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}
}
