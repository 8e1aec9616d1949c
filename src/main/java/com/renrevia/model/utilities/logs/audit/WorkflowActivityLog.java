package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions.Action;
import com.renrevia.analytics.messages.WorkflowEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.Workflow;

import java.util.Date;

/**
 * <code>WorkflowActivityLog</code> propagates workflow-related events to their intended
 * destination
 */
public class WorkflowActivityLog extends AbstractActivityLog {

	/**
	 * Logs the <code>Action.ADD</code> event which is specific to the workflow object
	 * 
	 * @param workflow
	 *            - the workflow object to be added
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logAddWorkflow(Workflow workflow, Locale defaultLocale) {
		if (WorkflowEvent.canLogEvent(Action.ADD)) {
			WorkflowEvent event = new WorkflowEvent(Action.ADD);
			// Workflow events carry no parent ID, object count or object ID.
			event.setId(workflow.guid());
			event.setName(getName(workflow, defaultLocale));
			// The repository is the workflow's site guid, or null when it has no site.
			event.setRepositoryId(workflow.site() == null ? null : workflow.site().guid());
			event.setSessionId(IQSession.getIQSessionID());
			// ADD uses the workflow's modification date; UPDATE and DELETE use the current time.
			event.setTimestamp(workflow.dateModified());
			setGlobalAttributes(event);
			// The event is dropped without error when no client manager exists.
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.DELETE</code> event which is specific for the workflow object
	 * 
	 * @param workflow
	 *            - the workflow object that was deleted
	 */
	public static void logDeleteWorkflow(Workflow workflow) {
		if (WorkflowEvent.canLogEvent(Action.DELETE)) {
			WorkflowEvent event = new WorkflowEvent(Action.DELETE);
			// DELETE sends only the guid with session and global fields. A null workflow throws
			// once the filter check passes.
			event.setId(workflow.guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.UPDATE</code>event which is specific to the workflow object
	 * 
	 * @param workflow
	 *            - the workflow object to update
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logUpdateWorkflow(Workflow workflow, Locale defaultLocale) {
		if (WorkflowEvent.canLogEvent(Action.UPDATE)) {
			WorkflowEvent event = new WorkflowEvent(Action.UPDATE);
			event.setId(workflow.guid());
			event.setName(getName(workflow, defaultLocale));
			// Same fields as ADD; only the timestamp differs.
			event.setRepositoryId(workflow.site() == null ? null : workflow.site().guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * @param workflow
	 *            - the workflow to get the name
	 * @param locale
	 *            - the locale to get the name
	 * @return - the name for the given workflow
	 */
	private static String getName(Workflow workflow, Locale locale) {
		// A null locale leaves the name null instead of choosing a fallback locale.
		String name = null;
		if (locale != null) {
			name = workflow.name(locale);
		}
		return name;
	}

	/**
	 * Derives and sets the global attributes for use by the
	 * <code>WorkflowEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(WorkflowEvent event) {
		// These reflect the current request and session, not the workflow.
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}

}
