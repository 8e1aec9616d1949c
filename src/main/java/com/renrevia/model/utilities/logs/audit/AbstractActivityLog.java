/*
 * Gives the audit event builders two kinds of shared lookup. Content helpers find the guid or
 * object of a content's text version for a locale, preferring the published version and falling
 * back to the latest; a CVDatabaseException is swallowed and the result is then null. Request
 * helpers take the current execution context from ArchExecution.assureContext() and walk
 * RequestInfo to user, client or search details, returning null when any link in that chain is
 * absent. Subclasses copy these values into events just before sending them.
 */
package com.renrevia.model.utilities.logs.audit;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.infra.ArchExecution;
import com.renrevia.model.Content;
import com.renrevia.model.ContentText;
import com.renrevia.model.Locale;
import com.renrevia.search.ClientInfo;
import com.renrevia.search.RequestInfo;
import com.renrevia.search.SearchInfo;
import com.renrevia.search.UserInfo;

public class AbstractActivityLog {

    /**
     * Uses the content's own locale; returns null for null content, a content without a locale, no
     * text version or a database failure.
     */
    protected static String getLatestContentTextId(Content content) {

        String contenttextId = null;
        if ((content != null) && (content.locale() != null)) {
            try {
                ContentText ct = content.latestContentTextForLocale(content.locale());
                if (ct != null) {
                    contenttextId = ct.guid();
                }
            }
            catch (CVDatabaseException e) {
                // ignore
            }
        }
        return contenttextId;
    }

    /**
     * Same lookup as above but for a locale the caller chooses.
     */
    protected static String getLatestContentTextId(Content content, Locale locale) {

        String contenttextId = null;
        if ((content != null) && (locale != null)) {
            try {
                ContentText ct = content.latestContentTextForLocale(locale);
                if (ct != null) {
                    contenttextId = ct.guid();
                }
            }
            catch (CVDatabaseException e) {
                // ignore
            }
        }
        return contenttextId;
    }

    /**
     * When no published version exists the latest one's guid is used instead; if the published
     * lookup itself throws, no fallback is tried and null is returned.
     */
    protected static String getPublishedContentTextId(Content content, Locale locale) {

        String contenttextId = null;
        if ((content != null) && (locale != null)) {
            try {
                ContentText ct = content.getPublishedContentTextForLocale(locale);
                if (ct != null) {
                    contenttextId = ct.guid();
                }
                else {
                    contenttextId = getLatestContentTextId(content, locale);
                }
            }
            catch (CVDatabaseException e) {
                // ignore
            }
        }
        return contenttextId;
    }

    /**
     * Returns the version object rather than its guid, with null on null input or database
     * failure.
     */
    protected static ContentText getLatestContentText(Content content, Locale locale) {

        ContentText contentText = null;
        if ((content != null) && (locale != null)) {
            try {
                contentText = content.latestContentTextForLocale(locale);
            }
            catch (CVDatabaseException e) {
                // ignore
            }
        }
        return contentText;
    }

    /**
     * Mirrors getPublishedContentTextId but returns the object; the fallback call swallows its own
     * database failure, leaving null.
     */
    protected static ContentText getPublishedContentText(Content content, Locale locale) {

        ContentText contentText = null;
        if ((content != null) && (locale != null)) {
            try {
                ContentText ct = content.getPublishedContentTextForLocale(locale);
                if (ct != null) {
                    contentText = ct;
                }
                else {
                    contentText = getLatestContentText(content, locale);
                }
            }
            catch (CVDatabaseException e) {
                // ignore
            }
        }
        return contentText;
    }

    /**
     * Each getter here reads the request attached to the current execution context, so results
     * depend on that context at call time; null means the request, its detail object or the field
     * itself is absent.
     */
    public static String getReportingGroupId() {

        String reportingGroup = null;
        ArchExecution executionContext = ArchExecution.assureContext();
        RequestInfo requestInfo = executionContext.getRequestInfo();
        if (requestInfo != null) {
            UserInfo userInfo = requestInfo.getUserInfo();
            if (userInfo != null) {
                reportingGroup = userInfo.getReportingGroup();
            }
        }
        return reportingGroup;
    }

    public static String getLoggedInUserId() {

        String userId = null;
        ArchExecution executionContext = ArchExecution.assureContext();
        RequestInfo requestInfo = executionContext.getRequestInfo();
        if (requestInfo != null) {
            UserInfo userInfo = requestInfo.getUserInfo();
            if (userInfo != null) {
                userId = userInfo.getId();
            }
        }
        return userId;
    }

    /**
     * Client address as recorded in the request's client details; null if the request or those
     * details are missing.
     */
    public static String getIpAddress() {

        String ipAddress = null;
        ArchExecution executionContext = ArchExecution.assureContext();
        RequestInfo requestInfo = executionContext.getRequestInfo();
        if (requestInfo != null) {
            ClientInfo clientInfo = requestInfo.getClientInfo();
            if (clientInfo != null) {
                ipAddress = clientInfo.getAddress();
            }
        }
        return ipAddress;
    }

    public static String getReferrer() {

        String referrer = null;
        ArchExecution executionContext = ArchExecution.assureContext();
        RequestInfo requestInfo = executionContext.getRequestInfo();
        if (requestInfo != null) {
            ClientInfo clientInfo = requestInfo.getClientInfo();
            if (clientInfo != null) {
                referrer = clientInfo.getReferrer();
            }
        }
        return referrer;
    }

    /**
     * Taken from the request's search details rather than its client details; null when no search
     * information is attached.
     */
    public static String getQuerySource() {

        String querySource = null;
        ArchExecution executionContext = ArchExecution.assureContext();
        RequestInfo requestInfo = executionContext.getRequestInfo();
        if (requestInfo != null) {
            SearchInfo searchInfo = requestInfo.getSearchInfo();
            if (searchInfo != null) {
                querySource = searchInfo.getQuerySource();
            }
        }
        return querySource;
    }

}
