package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions.Action;
import com.renrevia.analytics.messages.WorkflowStepEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.WorkflowStep;

import java.util.Date;

/**
 * <code>WorkflowStepActivityLog</code> propagates workflow step-related events to their
 * intended destination
 */
public class WorkflowStepActivityLog extends AbstractActivityLog {

	/**
	 * Logs the <code>Action.ADD</code> event which is specific to the workflow step object
	 * 
	 * @param workflowStep
	 *            - the workflow step object to be added
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logAddWorkflowStep(WorkflowStep workflowStep, Locale defaultLocale) {
		if (WorkflowStepEvent.canLogEvent(Action.ADD)) {
			WorkflowStepEvent event = new WorkflowStepEvent(Action.ADD);
			event.setId(workflowStep.guid());
			event.setName(getName(workflowStep, defaultLocale));
			event.setRepositoryId(getRepositoryID(workflowStep));
			event.setSessionId(IQSession.getIQSessionID());
			// ADD uses the step's modification date; UPDATE and DELETE use the current time.
			event.setTimestamp(workflowStep.dateModified());
			// The workflow ID is read directly from the step, so it is set even when workflow()
			// returns null and the repository ID is not.
			event.setWorkflowId(workflowStep.workflowID());
			setGlobalAttributes(event);
			// Without a client manager the event is dropped silently.
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.DELETE</code> event which is specific for the workflow step object
	 * 
	 * @param workflowStep
	 *            - the workflow step object that was deleted
	 */
	public static void logDeleteWorkflowStep(WorkflowStep workflowStep) {
		if (WorkflowStepEvent.canLogEvent(Action.DELETE)) {
			WorkflowStepEvent event = new WorkflowStepEvent(Action.DELETE);
			// DELETE sends only the guid, with no workflow ID, plus session and global fields.
			event.setId(workflowStep.guid());
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Logs the <code>Action.UPDATE</code>event which is specific to the workflow step object
	 * 
	 * @param workflowStep
	 *            - the workflow step object to update
	 * 
	 * @param defaultLocale
	 *            - the default locale, which can be null if not needed. It is needed to get the name
	 */
	public static void logUpdateWorkflowStep(WorkflowStep workflowStep, Locale defaultLocale) {
		if (WorkflowStepEvent.canLogEvent(Action.UPDATE)) {
			WorkflowStepEvent event = new WorkflowStepEvent(Action.UPDATE);
			event.setId(workflowStep.guid());
			event.setName(getName(workflowStep, defaultLocale));
			event.setRepositoryId(getRepositoryID(workflowStep));
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			// UPDATE sends the same fields as ADD apart from the timestamp.
			event.setWorkflowId(workflowStep.workflowID());
			setGlobalAttributes(event);
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * @param workflowStep
	 *            - the workflow step to get the name
	 * @param locale
	 *            - the locale to get the name
	 * @return - the name for the given workflow step
	 */
	private static String getName(WorkflowStep workflowStep, Locale locale) {
		// A null locale leaves the name null.
		String name = null;
		if (locale != null) {
			name = workflowStep.name(locale);
		}
		return name;
	}

	/**
	 * @param workflowStep
	 *            - the workflow step to get the repository ID
	 * @return the repository ID for the given workflow step
	 */
	private static String getRepositoryID(WorkflowStep workflowStep) {
		// Reaches the repository through the parent workflow's site. It is null if either the
		// workflow or its site is missing, unlike the empty-string fallback of the team and view
		// logs.
		String repositoryID = null;
		if (workflowStep.workflow() != null && workflowStep.workflow().site() != null) {
			repositoryID = workflowStep.workflow().site().guid();
		}
		return repositoryID;
	}

	/**
	 * Derives and sets the global attributes for use by the
	 * <code>WorkflowStepEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(WorkflowStepEvent event) {
		// Values come from the current request and session, not from the step.
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}
}
