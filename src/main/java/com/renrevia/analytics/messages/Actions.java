package com.renrevia.analytics.messages;

/**
 * The actions that analytics events report, one enum per family of events. The audit logs pass
 * them to the event constructors and to canLogEvent; the constant's name is what the collector
 * receives as the event's "action".
 */
public final class Actions
{
	private Actions()
	{
	}

	/**
	 * Add, update and delete of the objects that have no action family of their own.
	 */
	public enum Action
	{
		ADD, DELETE, UPDATE
	}

	public enum AuthenticationAction
	{
		ACCOUNT_LOCKED, ACCOUNT_UNLOCKED, LOGIN, LOGIN_DENIED, LOGOUT, PASSWORD_CHANGED, PASSWORD_RESET_PROCESSED, PASSWORD_RESET_REQUESTED, TIMEDOUT
	}

	public enum CaseLinkAction
	{
		ADD, DELETE
	}

	public enum ContentRelatedAction
	{
		ADD, DELETE
	}

	public enum LocaleAction
	{
		ADD, UPDATE
	}

	public enum LookupDataAction
	{
		ENDED, STARTED
	}

	/**
	 * The product an event's data belongs to.
	 */
	public enum Products
	{
		IM
	}

	public enum RecommendationAction
	{
		APPROVED, REJECTED, SUBMITTED
	}

	public enum UserAction
	{
		ADD, UPDATE
	}

	public enum WorkflowAction
	{
		COMPLETED, STARTED, STEP_COMPLETED, STEP_STARTED
	}
}
