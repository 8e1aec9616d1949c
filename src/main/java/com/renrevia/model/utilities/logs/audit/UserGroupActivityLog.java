package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions.Action;
import com.renrevia.analytics.messages.UserGroupEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.Tag;

import java.util.Date;

/**
 * <code>UserGroupActivityLog</code> propagates user group-related events to their intended
 * destination
 */
public class UserGroupActivityLog extends AbstractActivityLog {

	/**
	 * Logs the <code>Action.DELETE</code> event which is specific for the user group object
	 * 
	 * @param userGroup
	 *            - the user group object that was deleted
	 */
	public static void logDeleteUserGroup(Tag userGroup) {
		if (UserGroupEvent.canLogEvent(Action.DELETE)) {
			UserGroupEvent event = new UserGroupEvent(Action.DELETE);
			// DELETE carries only the ID plus session and global fields. A null userGroup throws
			// here, after the filter check has passed.
			event.setId(userGroup.guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.ADD</code> event which is specific to the user group object
	 * 
	 * @param userGroup
	 *            - the user group object to be added
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logAddUserGroup(Tag userGroup, Locale defaultLocale) {
		if (UserGroupEvent.canLogEvent(Action.ADD)) {
			String parentID = setParentID(userGroup);
			String name = setName(userGroup, defaultLocale);
			UserGroupEvent event = new UserGroupEvent(Action.ADD);
			event.setId(userGroup.guid());
			event.setName(name);
			// A null object count is logged as 0 rather than left unset.
			event.setObjectCount(userGroup.objectCount() == null ? 0 : userGroup.objectCount().intValue());
			event.setObjectId(userGroup.objectID());
			event.setParentId(parentID);
			// No owner site gives a null repository ID, unlike the parent ID, which falls back to
			// an empty string.
			event.setRepositoryId(userGroup.ownerSite() == null ? null : userGroup.ownerSite().guid());
			event.setSessionId(IQSession.getIQSessionID());
			// ADD stamps the group's own modification date, while UPDATE and DELETE stamp the
			// current time. A null dateModified is passed through as is.
			event.setTimestamp(userGroup.dateModified());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.UPDATE</code>event which is specific to the user group object
	 * 
	 * @param userGroup
	 *            - the user group object to update
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logUpdateUserGroup(Tag userGroup, Locale defaultLocale) {
		if (UserGroupEvent.canLogEvent(Action.UPDATE)) {
			// Same fields as ADD; only the timestamp differs.
			String parentID = setParentID(userGroup);
			String name = setName(userGroup, defaultLocale);
			UserGroupEvent event = new UserGroupEvent(Action.UPDATE);
			event.setId(userGroup.guid());
			event.setName(name);
			event.setObjectCount(userGroup.objectCount() == null ? 0 : userGroup.objectCount().intValue());
			event.setObjectId(userGroup.objectID());
			event.setParentId(parentID);
			event.setRepositoryId(userGroup.ownerSite() == null ? null : userGroup.ownerSite().guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * @param userGroup
	 *            - the user group object to get the parent ID
	 * @return - the parent ID for the given user group object
	 */
	private static String setParentID(Tag userGroup) {
		// An empty string, not null, marks a group with no parent.
		String parentID = "";
		if (userGroup.parent() != null) {
			parentID = userGroup.parent().guid();
		}
		return parentID;
	}

	/**
	 * @param userGroup
	 *            - the user group object to get the name
	 * @param locale
	 *            - the locale to get the name
	 * @return - the name for the given user group object
	 */
	private static String setName(Tag userGroup, Locale locale) {
		// Without a locale no name is looked up and the event carries a null name.
		String name = null;
		if (locale != null) {
			name = userGroup.name(locale);
		}
		return name;
	}

	/**
	 * Derives and sets the global attributes for use by the
	 * <code>UserGroupEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(UserGroupEvent event) {
		// Values come from the current request and session, not from the group being logged.
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}
}
