/*
 * Persists one bulk update request: its lifecycle state, the site, channel and requestor it
 * belongs to, its timestamps, and a status summary stored as XML. The state is stored as the
 * RequestState ordinal in requestStateNum, and every is* predicate decodes that number through
 * requestState(). The static fetchers query by state and site, by site id, or by channel id, and
 * log rather than throw on fetch failure. BulkUpdateSummary holds the run counters;
 * persistBulkUpdateStatus writes it into statusXML and getBulkUpdateSummary reads it back, so a
 * caller changes counters by reading, editing and persisting the summary again.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.DateTimeUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.ArrayList;
import java.util.Map;

import javax.xml.datatype.Duration;

import org.apache.log4j.Logger;

public class BulkUpdateRequest extends _BulkUpdateRequest {

    /**
     * Shared by the static fetchers and by the nested BulkUpdateSummary, whose hasErrors logs
     * through it.
     */
    private static Logger logger = Logger.getLogger(BulkUpdateRequest.class);

    /**
     * The stored requestStateNum is this enum's ordinal, so reordering or inserting constants
     * would change the meaning of every row already saved; both getEnum and requestState() depend
     * on the order QUEUED=0, RUNNING=1, COMPLETED=2, CANCELLED=3.
     */
    public enum RequestState {
        QUEUED, RUNNING, COMPLETED, CANCELLED;

        /**
         * Maps 0 to 3 onto the constants and returns null for any other number, whereas
         * requestState() throws for an out-of-range value.
         */
        public static RequestState getEnum(int ord) {
            switch (ord) {
                case 0:
                    return QUEUED;
                case 1:
                    return RUNNING;
                case 2:
                    return COMPLETED;
                case 3:
                    return CANCELLED;
                default:
                    return null;
            }
        }

        /**
         * Because toString returns the constant name, RUNNING yields
         * "BULKUPDATE_REQUEST_STATE_RUNNING".
         */
        public String getLocalizedResourceKey() {
            return "BULKUPDATE_REQUEST_STATE_" + this.toString();
        }
    }

    @Override
    public void prepareForDeletion() throws CVException {
        EOEditingContext ec = this.editingContext();

        removeObjectFromBothSidesOfRelationshipWithKey(site(), siteKey());
        removeObjectFromBothSidesOfRelationshipWithKey(lastModifiedBy(),
                lastModifiedByKey());
        removeObjectFromBothSidesOfRelationshipWithKey(requestor(),
                requestorKey());
        removeObjectFromBothSidesOfRelationshipWithKey(contentChannel(),
                contentChannelKey());

        NSArray<BulkUpdateDocDetail> docList = docDetails();
        if (docList != null) {
            // Walks from the last index down to 0, so if a deletion removes a detail from the
            // array, the lower indices still to be visited keep pointing at the same objects.
            int j = docList.count();
            while (j > 0) {
                j--;
                BulkUpdateDocDetail docDetail = (BulkUpdateDocDetail) docList
                        .objectAtIndex(j);
                docDetail.prepareForDeletion();
                ec.deleteObject(docDetail);
            }
        }
    }

    /**
     * Indexes values() with the stored number: a null requestStateNum throws NullPointerException
     * and a value outside 0 to 3 throws ArrayIndexOutOfBoundsException, and every predicate below
     * inherits those cases.
     */
    public RequestState requestState() {
        return RequestState.values()[requestStateNum().intValue()];
    }

    public void setRequestState(RequestState requestState) {
        setRequestStateNum(requestState.ordinal());
    }

    /**
     * Deletable in any state except RUNNING.
     */
    public boolean isDeletable() {
        RequestState status = requestState();
        return (status == RequestState.QUEUED
                || status == RequestState.COMPLETED ||
        status == RequestState.CANCELLED);
    }

    public boolean isStartable() {
        return requestState() == RequestState.QUEUED;
    }

    /**
     * Reads the state twice; true only while the request has not yet finished, that is QUEUED or
     * RUNNING.
     */
    public boolean isCancelable() {
        return requestState() == RequestState.RUNNING
                || requestState() == RequestState.QUEUED;
    }

    public boolean isCancelled() {
        return requestState() == RequestState.CANCELLED;
    }

    public boolean isQueued() {
        return requestState() == RequestState.QUEUED;
    }

    public boolean isRunning() {
        return requestState() == RequestState.RUNNING;
    }

    public boolean isCompleted() {
        return requestState() == RequestState.COMPLETED;
    }

    /**
     * ANDs state RUNNING with the given site; if the fetch throws, the error is logged and an
     * empty list is returned, so callers cannot tell a failure from no running requests.
     */
    public static ArrayList<BulkUpdateRequest> runningRequests(
            EOEditingContext ec, Site repository) {

        if (ec == null) {
            throw new IllegalArgumentException("ec cannot be null");
        }

        if (repository == null) {
            throw new IllegalArgumentException("repository cannot be null");
        }

        ArrayList<BulkUpdateRequest> requests = new ArrayList<BulkUpdateRequest>();

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        try {

            args.add(AbstractEO.equalsQualifier(requestStateNumKey(),
                    RequestState.RUNNING.ordinal()));

            args.add(AbstractEO.equalsQualifier(siteKey(), repository));
            EOAndQualifier qualifierToUse = new EOAndQualifier(args);

            requests.addAll(AbstractEO.fetchWithQualifier(ec, eoEntityName(),
                    qualifierToUse));
        } catch (Exception e) {
            logger.error(
                    "Unable to retrieve all runnning BulkUpdate Requests for Repository: "
                            + repository.referenceKey(), e);
        }

        return requests;
    }

    public static NSArray<BulkUpdateRequest> queuedRequests(
            EOEditingContext editingContext, Site repository) {

        if (editingContext == null) {
            throw new IllegalArgumentException("editingContext cannot be null");
        }

        if (repository == null) {
            throw new IllegalArgumentException("repository cannot be null");
        }

        // Stays null if the fetch throws, so unlike runningRequests the caller must handle null as
        // well as an empty array.
        NSArray<BulkUpdateRequest> results = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        // Ascending dateAdded puts the oldest queued request first, so index 0 is the one waiting
        // longest.
        EOSortOrdering[] orderings = new EOSortOrdering[] { EOSortOrdering
                .sortOrderingWithKey(dateAddedKey(),
                        EOSortOrdering.CompareAscending) };

        try {

            args.add(AbstractEO.equalsQualifier(requestStateNumKey(),
                    RequestState.QUEUED.ordinal()));

            args.add(AbstractEO.equalsQualifier(siteKey(), repository));
            EOAndQualifier qualifierToUse = new EOAndQualifier(args);

            results = AbstractEO.fetchWithQualifierAndSortOrdering(
                    editingContext, eoEntityName(), qualifierToUse,
                    new NSArray(orderings));
        } catch (Exception e) {
            logger.error(
                    "Unable to retrieve all runnning BulkUpdate Requests in Repository: "
                            + repository.referenceKey(), e);
        }

        return results;
    }

    public static NSArray<BulkUpdateRequest> requestsForSite(
            EOEditingContext editingContext, Site site) {

        if (editingContext == null) {
            throw new IllegalArgumentException("editingContext cannot be null");
        }

        if (site == null) {
            throw new IllegalArgumentException("Site cannot be null");
        }

        NSArray<BulkUpdateRequest> requests = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

        try {

            // Matches on the site's guid through the plain id attribute rather than the
            // relationship object, as a single-element AND.
            args.addObject(AbstractEO.equalsQualifier(siteIDNonClassKey(),
                    site.guid()));

            EOAndQualifier qualifierToUse = new EOAndQualifier(args);

            NSMutableArray<EOSortOrdering> sortOrderings = new NSMutableArray<EOSortOrdering>();
            // Newest dateAdded first; the result is null if the fetch throws.
            sortOrderings.add(EOSortOrdering.sortOrderingWithKey(
                    dateAddedKey(),
                    EOSortOrdering.CompareCaseInsensitiveDescending));

            requests = AbstractEO.fetchWithQualifierAndSortOrdering(
                    editingContext, eoEntityName(), qualifierToUse,
                    sortOrderings);

        } catch (Exception e) {
            // Logs the exception text inline as well as passing it for the stack trace.
            logger.error("Unable to retrieve BulkUpdate Requests for site : "
                    + site.referenceKey() + "\n" + e, e);
        }

        return requests;
    }

    public static NSArray<BulkUpdateRequest> requestsForChannel(
            EOEditingContext editingContext, ContentChannel channel) {

        if (editingContext == null) {
            throw new IllegalArgumentException("editingContext cannot be null");
        }

        if (channel == null) {
            throw new IllegalArgumentException("Channel cannot be null");
        }

        NSArray<BulkUpdateRequest> requests = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

        try {

            // Same as requestsForSite, but keyed by the channel's guid on the channel id
            // attribute.
            args.addObject(AbstractEO.equalsQualifier(
                    contentChannelIDNonClassKey(), channel.guid()));

            EOAndQualifier qualifierToUse = new EOAndQualifier(args);

            NSMutableArray<EOSortOrdering> sortOrderings = new NSMutableArray<EOSortOrdering>();
            sortOrderings.add(EOSortOrdering.sortOrderingWithKey(
                    dateAddedKey(),
                    EOSortOrdering.CompareCaseInsensitiveDescending));

            requests = AbstractEO.fetchWithQualifierAndSortOrdering(
                    editingContext, eoEntityName(), qualifierToUse,
                    sortOrderings);

        } catch (Exception e) {
            logger.error("Unable to retrieve BulkUpdate Requests for channel : "
                    + channel.referenceKey() + "\n" + e, e);
        }

        return requests;
    }

    /**
     * Delegates to the static form with this request.
     */
    public String calculateTotalTime() {
        return BulkUpdateRequest.calculateTotalTime(this);

    }

    /**
     * Returns null when the request has no dateCompleted or when toDuration gives null; otherwise
     * the span from dateAdded to dateCompleted, which requires dateAdded to be set.
     */
    public static String calculateTotalTime(BulkUpdateRequest r) {

        String rv = null;

        if (r.dateCompleted() != null) {
            long duration = r.dateCompleted().getTime()
                    - r.dateAdded().getTime();
            Duration d = DateTimeUtils.toDuration(duration);

            if (d != null) {
                // Days are approximated with 365-day years and 30-day months, e.g. a Duration of 1
                // month, 2 days, 3h 4m 5s gives totalDays 32.
                int totalDays = d.getYears() * 365 + d.getMonths() * 30
                        + d.getDays();

                if (totalDays > 0) {
                    // That example formats as "32 days, 03:04:05"; each time field is zero-padded
                    // to two digits.
                    rv = String.format("%d days, %02d:%02d:%02d", totalDays,
                            d.getHours(), d.getMinutes(), d.getSeconds());
                } else {
                    // Under one day the day part is dropped, e.g. "03:04:05".
                    rv = String.format("%02d:%02d:%02d", d.getHours(),
                            d.getMinutes(), d.getSeconds());
                }
            }
        }

        return rv;
    }


    /**
     * Counters for one bulk update run, stored as XML in statusXML; the alias annotations take
     * effect only where processAnnotations is called, as in persistBulkUpdateStatus and
     * bulkUpdateSummaryFromStatusXML. All Integer counters start at 0 and the three collection
     * fields start at null.
     */
    @XStreamAlias("BulkUpdateSummary")
    public static class BulkUpdateSummary {
        @XStreamAlias("numSelected")
        private Integer numSelected = new Integer(0);
        @XStreamAlias("numUpdated")
        private Integer numUpdated = new Integer(0);
        @XStreamAlias("numPublishedLive")
        private Integer numPublishedLive = new Integer(0);
        @XStreamAlias("numPublishedPending")
        private Integer numPublishedPending = new Integer(0);
        @XStreamAlias("numPublishedExpired")
        private Integer numPublishedExpired = new Integer(0);
        @XStreamAlias("numProcessed")
        private Integer numProcessed = new Integer(0);
        @XStreamAlias("numErrors")
        private Integer numErrors = new Integer(0);
        @XStreamAlias("numSkips")
        private Integer numSkips = new Integer(0);
        @XStreamAlias("localeCounters")
        private Integer[][] localeCounters = null;
        @XStreamAlias("deletedContentTextIDs")
        private NSArray<String> deletedContentTextIDs = null;
        /**
         * Null until set; each key maps to a mutable list of strings.
         */
        @XStreamAlias("missingDocsInLocale")
        private Map<String, NSMutableArray<String>> missingDocsInLocale = null;
        
        
        public Integer[][] getLocaleCounters() {
            return localeCounters;
        }

        public void setLocaleCounters(Integer[][] localeCounters) {
            this.localeCounters = localeCounters;
        }

        public NSArray<String> getDeletedContentTextIDs() {
            return deletedContentTextIDs;
        }

        public void setDeletedContentTextIDs(NSArray<String> recordIDs) {
            this.deletedContentTextIDs = recordIDs;
        }

        public BulkUpdateSummary() {
        }

        public void setMissingDocsInLocale(Map<String, NSMutableArray<String>> missingDocsInLocale) {
            this.missingDocsInLocale = missingDocsInLocale;
        }
        
        public Map<String, NSMutableArray<String>> getMissingDocsInLocale() {
            return missingDocsInLocale;
        }
        
        /**
         * True only when numErrors is greater than 0; if numErrors has been set to null the
         * NullPointerException is caught and logged and the result is false.
         */
        public boolean hasErrors() {
            boolean _hasErrors = false; 
            try {
                int i = this.numErrors.intValue();
                if (i > 0)
                    _hasErrors = true;
            } catch (Exception e) {
                logger.error(e,e);
            }
            return _hasErrors;
        }

        public Integer getNumSelected() {
            return this.numSelected;
        }

        public void setNumSelected(Integer numSelected) {
            this.numSelected = numSelected;
        }

        public void setNumUpdated(Integer numUpdated) {
            this.numUpdated = numUpdated;
        }

        public Integer getNumUpdated() {
            return numUpdated;
        }

        public Integer getNumPublishedLive() {
            return this.numPublishedLive;
        }

        public void setNumPublishedLive(Integer numPublished) {
            this.numPublishedLive = numPublished;
        }

        public Integer getNumPublishedPending() {
            return this.numPublishedPending;
        }

        public void setNumPublishedPending(Integer numPublishedPending) {
            this.numPublishedPending = numPublishedPending;
        }

        public Integer getNumPublishedExpired() {
            return this.numPublishedExpired;
        }

        public void setNumPublishedExpired(Integer numPublishedExpired) {
            this.numPublishedExpired = numPublishedExpired;
        }

        public void setNumProcessed(Integer numProcessed) {
            this.numProcessed = numProcessed;
        }

        public Integer getNumProcessed() {
            return this.numProcessed;
        }

        public void setNumSkips(Integer numSkips) {
            this.numSkips = numSkips;
        }

        public Integer getNumSkips() {
            return this.numSkips;
        }

        public Integer getNumErrors() {
            return this.numErrors;
        }

        public void setNumErrors(Integer numErrors) {
            this.numErrors = numErrors;
        }

        /**
         * Unlike persistBulkUpdateStatus, this XStream instance has no processAnnotations call, so
         * the alias annotations are not registered for this output.
         */
        public String toXML() {
            XStream xStream = new XStream();
            String xml = xStream.toXML(this);
            return xml;
        }

    }

    /**
     * Returns a new zeroed summary when no status has been stored, otherwise a freshly parsed
     * copy; edits to the result are not kept until passed to persistBulkUpdateStatus.
     */
    public BulkUpdateSummary getBulkUpdateSummary() {
        BulkUpdateSummary result = null;
        if (statusXML() == null) {
            result = new BulkUpdateSummary();
        } else {
            result = BulkUpdateRequest.bulkUpdateSummaryFromStatusXML(statusXML());
        }

        return result;
    }

    /**
     * Registering the annotations lets the "BulkUpdateSummary" root element map back to this
     * class; XML holding any other type fails the cast with ClassCastException.
     */
    public static BulkUpdateSummary bulkUpdateSummaryFromStatusXML(String xml) {
        XStream xStream = new XStream();
        xStream.processAnnotations(BulkUpdateSummary.class);
        Object object = xStream.fromXML(xml);
        return (BulkUpdateSummary) object;
    }

    /**
     * Uses the same annotation setup as bulkUpdateSummaryFromStatusXML, so what it writes can be
     * read back; it only sets the attribute, and saving the editing context is left to the caller.
     */
    public void persistBulkUpdateStatus(BulkUpdateSummary bulkUpdateSummary) {
        XStream xStream = new XStream();
        xStream.processAnnotations(BulkUpdateSummary.class);

        String xml = xStream.toXML(bulkUpdateSummary);
        setStatusXML(xml);
    }

    /**
     * A null GUID is rejected before the lookup reaches the database.
     */
    public static BulkUpdateRequest forGUID(EOEditingContext ec,
            String bulkUpdateRequestGUID) throws CVDatabaseException {
        if (bulkUpdateRequestGUID == null)
            throw new IllegalArgumentException(
                    "ERROR: bulkUpdateRequestGUID cannot be null!");


        return (BulkUpdateRequest) AbstractEO.objectForID(ec, eoEntityName(),
                bulkUpdateRequestGUID);
    }

    /**
     * Null when no requestor is set, rather than throwing.
     */
    public String requestorFullName() {
        return (requestor() != null ? requestor().fullName() : null);
    }

}
