package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions.Action;
import com.renrevia.analytics.messages.ViewEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.Site;

import java.util.Date;

/**
 * ViewActivityLog propagates view (Site) events to the analytics client. Views are identified by
 * referenceKey rather than guid.
 */
public class ViewActivityLog extends AbstractActivityLog {

	/**
	 * Logs the <code>Action.DELETE</code> event which is specific for the view object
	 * 
	 * @param view
	 *            - the view object that was deleted
	 */
	public static void logDeleteView(Site view) {
		if (ViewEvent.canLogEvent(Action.DELETE)) {
			ViewEvent event = new ViewEvent(Action.DELETE);
			// DELETE sends only the ID with session and global fields.
			event.setId(view.referenceKey());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.ADD</code> event which is specific to the view object
	 * 
	 * @param view
	 *            - the view object to be added
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logAddView(Site view, Locale defaultLocale) {
		if (ViewEvent.canLogEvent(Action.ADD)) {
			ViewEvent event = new ViewEvent(Action.ADD);
			// The filter is checked by the caller, so populateAndLog assumes the action is
			// enabled.
			populateAndLog(view, defaultLocale, event);
		}
	}

	/**
	 * Logs the <code>Action.UPDATE</code>event which is specific to the view object
	 * 
	 * @param view
	 *            - the view object to update
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logUpdateView(Site view, Locale defaultLocale) {
		if (ViewEvent.canLogEvent(Action.UPDATE)) {
			ViewEvent event = new ViewEvent(Action.UPDATE);
			populateAndLog(view, defaultLocale, event);
		}
	}

	/**
	 * Drives the creation of the <code>ViewEvent</code> and prepares it for logging
	 * 
	 * @param view
	 * @param defaultLocale
	 * @param event
	 */
	private static void populateAndLog(Site view, Locale defaultLocale, ViewEvent event) {
		// The parent ID is resolved even when the domain check later replaces it with null.
		String parentID = setParentID(view);
		String name = setName(view, defaultLocale);
		event.setId(view.referenceKey());
		event.setName(name);
		// A null object count is logged as 0.
		event.setObjectCount(view.objectCount() == null ? 0 : view.objectCount().intValue());
		event.setObjectId(view.objectID());
		// A view directly under a domain logs a null parent. Otherwise the parent's referenceKey
		// is logged, or an empty string when there is no parent.
		event.setParentId(view.parent() != null && view.parent().isDomain() ? null : parentID);
		// The repository comes from repositorySite, not ownerSite, and is an empty string when
		// absent.
		event.setRepositoryId(getRepositoryID(view));
		event.setSessionId(IQSession.getIQSessionID());
		// UPDATE stamps the current time; ADD uses the view's own modification date.
		event.setTimestamp(event.getAction().equals(Action.UPDATE) ? new Date() : view.dateModified());
		setGlobalAttributes(event);
		if (AnalyticsClientManager.getInstance() != null) {
			AnalyticsClientManager.getInstance().log(event);
		}
	}

	/**
	 * @param view
	 *            - the view to get the parent ID
	 * @return - the parent ID for the given view
	 */
	private static String setParentID(Site view) {
		String parentID = "";
		if (view.parent() != null) {
			parentID = view.parent().referenceKey();
		}
		return parentID;
	}

	/**
	 * @param view
	 *            - the view to get the name
	 * @param locale
	 *            - the locale to get the name
	 * @return - the name for the given view
	 */
	private static String setName(Site view, Locale locale) {
		// A null locale leaves the name null.
		String name = null;
		if (locale != null) {
			name = view.name(locale);
		}
		return name;
	}

	/**
	 * @param view
	 *            - the view to get the repository ID
	 * @return - the repository ID for the given view
	 */
	private static String getRepositoryID(Site view) {
		String repositoryID = "";
		if (view.repositorySite() != null) {
			repositoryID = view.repositorySite().guid();
		}
		return repositoryID;
	}

	/**
	 * Derives and sets the global attributes for use by the
	 * <code>ViewEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(ViewEvent event) {
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}

}
