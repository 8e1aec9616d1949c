package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions.AuthenticationAction;
import com.renrevia.analytics.messages.AuthenticationEvent;
import com.renrevia.foundation.utilities.IQSession;

import java.util.Date;

/**
 * <code>UserAuthenticationActivityLog</code> propagates user-related events to a logging client
 */
public class UserAuthenticationActivityLog extends AbstractActivityLog {

	/**
	 * Logs the account locked event
	 * 
	 * @param userID
	 *            - the User ID who was locked out from the system
	 */
	public static void logAccountLocked(String userID) {
		// Each public method only picks the action. populateAndLog applies the filter and fills
		// the shared fields.
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.ACCOUNT_LOCKED);
		populateAndLog(event, userID);
	}

	/**
	 * Logs the account unlocked event
	 * 
	 * @param userID
	 *            - the User ID who was unlocked from the system
	 */
	public static void logAccountUnlocked(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.ACCOUNT_UNLOCKED);
		populateAndLog(event, userID);
	}

	/**
	 * Logs the user timeout event
	 * 
	 * @param userID
	 *            - the User ID who timed out
	 */
	public static void logApplicationTimeout(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.TIMEDOUT);
		populateAndLog(event, userID);
	}

	/**
	 * Logs the user changed their password event
	 * 
	 * @param userID
	 *            - the User ID of the user changing their password
	 */
	public static void logPasswordChanged(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.PASSWORD_CHANGED);
		populateAndLog(event, userID);
	}

	/**
	 * Logs the user request on a password reset event
	 * 
	 * @param userID
	 *            - the User ID of the user requesting a password reset
	 */
	public static void logRequestToResetPassword(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.PASSWORD_RESET_REQUESTED);
		populateAndLog(event, userID);
	}

	/**
	 * Logs a processed user request on a password reset event. This does not log a password change event,
	 * that uses {@link #logPasswordChanged(String)}.
	 * 
	 * @param userID
	 *            - the User ID of the user requesting a password reset
	 */
	public static void logRequestToResetPasswordProcessed(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.PASSWORD_RESET_PROCESSED);
		populateAndLog(event, userID);
	}

	/**
	 * Logs the user login event
	 * 
	 * @param userID
	 *            - the User ID of the user logging into the system
	 */
	public static void logUserLogin(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.LOGIN);
		populateAndLog(event, userID);
	}
	
	/**
	 * Logs when the user was denied to log into the system
	 * 
	 * @param userID
	 *            - the User ID of the user denied
	 */
	public static void logUserLoginDenied(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.LOGIN_DENIED);
		populateAndLog(event, userID);
	}

	/**
	 * Logs the user logout event
	 * 
	 * @param userID
	 *            - the User ID of the user logging out of the system
	 */
	public static void logUserLogout(String userID) {
		AuthenticationEvent event = new AuthenticationEvent(AuthenticationAction.LOGOUT);
		populateAndLog(event, userID);
		// Runs after populateAndLog whether or not the event was actually logged, since a filtered
		// action or a missing client returns silently.
		IQSession.loggedTheLogoutEvent();
	}

	/**
	 * Drives the creation of the <code>AuthenticationEvent</code> and prepares it for logging
	 * 
	 * @param event
	 * @param userID
	 */
	private static void populateAndLog(AuthenticationEvent event, String userID) {
		// Checks the action against the logging filter before anything is populated, so a disabled
		// action costs no session lookup or attribute work.
		if (AuthenticationEvent.canLogEvent(event.getAction())) {
			event.setSessionId(IQSession.getIQSessionID());
			event.setTimestamp(new Date());
			// The userId is the account the event concerns, taken from the argument. The session's
			// own user is set separately in setGlobalAttributes, so the two can differ.
			event.setUserId(userID);
			setGlobalAttributes(event);
			// With no client manager the event is built and then dropped without error.
			if (AnalyticsClientManager.getInstance() != null) {
				AnalyticsClientManager.getInstance().log(event);
			}
		}
	}

	/**
	 * Derives and sets the global attributes for use by the
	 * <code>AuthenticationEvent</code>
	 * 
	 * @param event
	 */
	private static void setGlobalAttributes(AuthenticationEvent event) {
		// All five values come from the current request and session through the base class, not
		// from the event's subject.
		event.setIpAddress(getIpAddress());
		event.setQuerySource(getQuerySource());
		event.setReferer(getReferrer());
		event.setSessionReportingId(getReportingGroupId());
		event.setSessionUserId(getLoggedInUserId());
	}
}
