package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions.Action;
import com.renrevia.analytics.messages.WorkTeamEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.WorkTeam;

import java.util.Date;

/**
 * <code>WorkTeamActivityLog</code> propagates work team-related events to their intended destination
 */
public class WorkTeamActivityLog extends AbstractActivityLog {

	/**
	 * Logs the <code>Action.DELETE</code> event which is specific for the work team object
	 * 
	 * @param workTeam
	 *            - the work team object that was deleted
	 */
	public static void logDeleteWorkTeam(WorkTeam workTeam) {
		if (WorkTeamEvent.canLogEvent(Action.DELETE)) {
			WorkTeamEvent event = new WorkTeamEvent(Action.DELETE);
			// DELETE sends only the guid with session and global fields. A null workTeam throws
			// once the filter check passes.
			event.setId(workTeam.guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			// Without a client manager the built event is dropped silently.
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.ADD</code> event which is specific to the work team object
	 * 
	 * @param workTeam
	 *            - the work team object to be added
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logAddWorkTeam(WorkTeam workTeam, Locale defaultLocale) {
		if (WorkTeamEvent.canLogEvent(Action.ADD)) {
			WorkTeamEvent event = new WorkTeamEvent(Action.ADD);
			// Unlike user groups and views, work team events carry no object count or object ID.
			event.setId(workTeam.guid());
			event.setName(getName(workTeam, defaultLocale));
			event.setParentId(getParentID(workTeam));
			event.setRepositoryId(getRepositoryID(workTeam));
			event.setSessionId(IQSession.getIQSessionID());
			// ADD stamps the team's modification date; UPDATE and DELETE stamp the current time.
			event.setTimestamp(workTeam.dateModified());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.UPDATE</code>event which is specific to the work team object
	 * 
	 * @param workTeam
	 *            - the work team object to update
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logUpdateWorkTeam(WorkTeam workTeam, Locale defaultLocale) {
		if (WorkTeamEvent.canLogEvent(Action.UPDATE)) {
			WorkTeamEvent event = new WorkTeamEvent(Action.UPDATE);
			event.setId(workTeam.guid());
			event.setName(getName(workTeam, defaultLocale));
			event.setParentId(getParentID(workTeam));
			event.setRepositoryId(getRepositoryID(workTeam));
			event.setSessionId(IQSession.getIQSessionID());
			// UPDATE sends the same fields as ADD apart from the timestamp.
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * @param workTeam
	 *            - the work team to get the parent ID
	 * @return - the parent ID for the given work team
	 */
	private static String getParentID(WorkTeam workTeam) {
		// An empty string, not null, marks a team with no parent.
		String parentID = "";
		if (workTeam.parent() != null) {
			parentID = workTeam.parent().guid();
		}
		return parentID;
	}

	/**
	 * @param workTeam
	 *            - the work team to get the name
	 * @param locale
	 *            - the locale to get the name
	 * @return - the name for the given work team
	 */
	private static String getName(WorkTeam workTeam, Locale locale) {
		// A null locale skips the lookup and leaves the name null.
		String name = null;
		if (locale != null) {
			name = workTeam.name(locale);
		}
		return name;
	}

	/**
	 * @param workteam
	 *            - the work team to get the repository ID
	 * @return - the repository ID for the given work team
	 */
	private static String getRepositoryID(WorkTeam workteam) {
		// Falls back to an empty string when there is no owner site, unlike the user group log,
		// which sends null.
		String repositoryID = "";
		if (workteam.ownerSite() != null) {
			repositoryID = workteam.ownerSite().guid();
		}
		return repositoryID;
	}

	/**
	 * Derives and sets the global attributes for use by the
	 * <code>WorkTeamEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(WorkTeamEvent event) {
		// Taken from the current request and session through the base class.
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}
}
