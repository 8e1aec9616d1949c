/*
 * Sends analytics events when a category, held as a Tag, is added, updated or deleted. Each method
 * builds a CategoryEvent only when canLogEvent allows the action and fills it from the tag. It
 * then adds request-wide fields via setGlobalAttributes and logs the event through the
 * AnalyticsClientManager singleton if present. Add and update describe the tag fully; delete
 * carries only its reference key, session and time.
 */
package com.renrevia.model.utilities.logs.audit;

import com.renrevia.analytics.log.client.AnalyticsClientManager;
import com.renrevia.analytics.messages.Actions;
import com.renrevia.analytics.messages.CategoryEvent;
import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.Locale;
import com.renrevia.model.Tag;

import java.util.Date;

public class CategoryActivityLog extends AbstractActivityLog {

    public static void logDeleteCategory(Tag category) {

        if (CategoryEvent.canLogEvent(Actions.Action.DELETE)) {
            CategoryEvent event = new CategoryEvent(Actions.Action.DELETE);
            event.setId(category.referenceKey());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    public static void logAddCategory(Tag category, Locale defaultLocale) {

        if (CategoryEvent.canLogEvent(Actions.Action.ADD)) {
            // Parent and name are computed before the event so add and update share the same
            // rules: no parent gives an empty string, no locale gives a null name.
            String parentID = setParentID(category);
            String name = setName(category, defaultLocale);
            CategoryEvent event = new CategoryEvent(Actions.Action.ADD);
            event.setId(category.referenceKey());
            event.setName(name);
            // A missing object count is reported as zero.
            event.setObjectCount(category.objectCount() == null ? 0 : category.objectCount().intValue());
            event.setObjectId(category.objectID());
            event.setParentId(parentID);
            event.setRepositoryId(category.ownerSite().guid());
            event.setSessionId(IQSession.getIQSessionID());
            // Add uses the tag's modification date; update and delete stamp the current time.
            event.setTimestamp(category.dateModified());

            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    public static void logUpdateCategory(Tag category, Locale defaultLocale) {

        if (CategoryEvent.canLogEvent(Actions.Action.UPDATE)) {
            String parentID = setParentID(category);
            String name = setName(category, defaultLocale);
            CategoryEvent event = new CategoryEvent(Actions.Action.UPDATE);
            event.setId(category.referenceKey());
            event.setName(name);
            event.setObjectCount(category.objectCount() == null ? 0 : category.objectCount().intValue());
            event.setObjectId(category.objectID());
            event.setParentId(parentID);
            event.setRepositoryId(category.ownerSite().guid());
            event.setSessionId(IQSession.getIQSessionID());
            event.setTimestamp(new Date());
            setGlobalAttributes(event);

            if (AnalyticsClientManager.getInstance() != null) {
                AnalyticsClientManager.getInstance().log(event);
            }
        }
    }

    /**
     * A top-level category gets an empty parent field rather than null.
     */
    private static String setParentID(Tag category) {

        String parentID = "";
        if (category.parent() != null) {
            parentID = category.parent().referenceKey();
        }
        return parentID;
    }

    /**
     * The name is read in the given locale only; a null locale leaves the name null rather than
     * trying another.
     */
    private static String setName(Tag category, Locale locale) {

        String name = null;
        if (locale != null) {
            name = category.name(locale);
        }
        return name;
    }

    /**
     * Copies IP address, query source, referrer, reporting group and user id from the current
     * request; each may be null.
     */
    private static void setGlobalAttributes(CategoryEvent event) {

        event.setIpAddress(getIpAddress());
        event.setQuerySource(getQuerySource());
        event.setReferer(getReferrer());
        event.setSessionReportingId(getReportingGroupId());
        event.setSessionUserId(getLoggedInUserId());
    }
}
