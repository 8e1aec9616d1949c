package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.UserEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.UserInformation;

import java.util.Date;

/**
 * Activity log for UserAction events.
 * 
 */

public class UserActivityLog extends AbstractActivityLog {

    /**
     * Public constructor.
     */
    public UserActivityLog() {
        super();
    }

    // CONCRETE METHODS
    /** Log activity user base.
     * @param user user base to be logged
     */
    public static void logAddUser(UserInformation user) {
        // log user record
        UserEvent event = new UserEvent(Actions.UserAction.ADD);
        populateAndLog(event, user);

    }

    /** Log activity user update.
     * @param user user base to be logged
     */
    public static void logUpdateUser(UserInformation user) {
        // log user record
        UserEvent event = new UserEvent(Actions.UserAction.UPDATE);
        populateAndLog(event, user);
    }

    // PRIVATE METHODS

    /**
     * Populates and then logs the event, if it is allowed
     * @param user user to be logged
     * @param event event to be logged
     */
    private static void populateAndLog(UserEvent event, UserInformation user) {
        // Add and update both pass this check, so each action can be switched off separately, and
        // a disabled action reads nothing from the user.
        if (UserEvent.canLogEvent(event.getAction())) {
            event.setFirstName(user.firstName());
            event.setId(user.guid());

            event.setLastName(user.lastName());

            // Each optional link (locale, reporting group, owner site, default subsite) sends null
            // when absent.
            event.setLocaleId(user.locale() == null ? null : user.locale().guid());

            event.setLogin(user.login());
            event.setReportingId(user.reportingUserGroup() == null ? null : user.reportingUserGroup().guid());

            event.setRepositoryId(user.ownerSite() == null ? null : user.ownerSite().guid());

            event.setSessionId(IQSession.getIQSessionID());
            // UPDATE uses the current time; ADD uses the user's stored modification date.
            event.setTimestamp(event.getAction().equals(Actions.UserAction.UPDATE) ? new Date() : user
                    .dateModified());
            // The view is identified by the subsite's reference key, not by a guid like the other
            // ids.
            event.setViewId(user.defaultSubsite() == null ? null : user.defaultSubsite().referenceKey());
            setGlobalAttributes(event);
            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * Set the global attributes for the event.
     * @param event event to which the attributes will be set
     */
    private static void setGlobalAttributes(UserEvent event) {
        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());

    }

}
