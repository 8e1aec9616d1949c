/*
 * Persists a request to run a GSR operation on a site, and offers static fetches of such requests.
 * The request's state is stored as a RequestState ordinal and read back by indexing values(), so
 * requestsForSite and runningRequests filter on that same number. Option flags are kept as strings
 * and exposed as booleans through StringUtils conversions. Before the request is deleted,
 * prepareForDeletion deletes its doc details and detaches its locales and channels in the same
 * editing context.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.StringUtils;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * GSR Request Model
 * 
 * GSR Request represents a request for performing a GSR operation on a site.
 */
public class GSRRequest extends _GSRRequest
{
    private static Logger logger = Logger.getLogger(GSRRequest.class);
    /**
     * Row limit passed only to the state-filtered site fetch; the unfiltered overload passes none.
     */
    private static final int MAX_FETCH_LIMIT = 500;

    // GSR Request States, stored by ordinal
    public enum RequestState
    {
        /**
         * Reordering or inserting constants would change what stored numbers mean, since
         * requestState() indexes values() by the saved number; e.g. stored 2 reads as COMPLETED.
         * ALL and PENDING also act as query selectors in requestsForSite.
         */
        RUNNING, STOPPED, COMPLETED, ALL, PENDING;
    }

    /**
     * Delete all the children DocDetails object
     */
    @Override
    public void prepareForDeletion() throws CVException
    {
        // Deletes and relationship changes go through the request's own editing context, so they
        // are saved together with the request's deletion.
        EOEditingContext ec = super.editingContext();
        // Delete all the docDetail objects of this request
        NSArray<GSRDocDetail> docList = docDetails();
        if (docList != null)
        {
            // Walks from the last index down so the indexes still to visit stay valid if deleting
            // a detail shrinks the array.
            int j = docList.count();
            while (j > 0)
            {
                j--;
                GSRDocDetail docDetail = (GSRDocDetail) docList.objectAtIndex(j);
                // Each detail cleans up its own dependents before it is marked for deletion.
                docDetail.prepareForDeletion();
                ec.deleteObject(docDetail);
            }
        }
        // Delete all the relationships between Requests and Locales objects

        NSArray<Locale> locales = locales();
        // Removes locale links from the end backward for the same index reason; only the link is
        // removed, and the Locale objects are not deleted here.
        for (int i = locales.size() - 1; i >= 0; i--)
        {
            removeFromLocales((Locale) locales.get(i));
        }

        // Delete all the relationships between Requests and Channels objects
        NSArray<ContentChannel> channels = channels();
        // Channel links are removed the same way, leaving the ContentChannel objects in place.
        for (int i = channels.size() - 1; i >= 0; i--)
        {
            removeFromChannels((ContentChannel) channels.get(i));
        }

    }

    /**
     * Returns all requests for the <b>site</b> parameter.
     * 
     * @param ec          EOEditingContext to use when fetching from database.
     * @param site        Specifying the site to get requests for.
     * @return all GSRRequest objects for the site specified.
     */
    public static NSArray<GSRRequest> requestsForSite(EOEditingContext ec, Site site)
    {
        // A null site is rejected before any fetch; a failure during the fetch itself is logged
        // and yields null rather than throwing.
        if (site == null)
        {
            throw new IllegalArgumentException("Site cannot be null");
        }

        NSArray<GSRRequest> requests = null;
        NSMutableArray<EOQualifier> args = new NSMutableArray();
        EOQualifier qualifierToUse = null;

        try
        {
            args.addObject(equalsQualifier(siteIDNonClassKey(), site.guid()));

            qualifierToUse = new EOAndQualifier(args);
            NSMutableArray<EOSortOrdering> sortOrderings = new NSMutableArray();
            // Newest requests come first, ordered by date added descending.
            sortOrderings.add(EOSortOrdering.sortOrderingWithKey(dateAddedKey(),
                    EOSortOrdering.CompareCaseInsensitiveDescending));

            requests = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifierToUse, sortOrderings);

        }
        catch (Exception e)
        {
            logger.error("Unable to retrieve GSR Requests for site : " + site.referenceKey() + "\n" + e, e);
        }

        return requests;

    }

    /**
     * Returns active OR ALL the requests for the <b>site</b> parameter.
     * 
     * @param ec          EOEditingContext to use when fetching from database.
     * @param site        Specifying the site to get requests for.
     * @param state       Request State. Using RequestState with parameter of PENDING will get all NON-COMPLETED Requests.
     * @return active GSRRequest objects for the site specified.
     */
    public static NSArray<GSRRequest> requestsForSite(EOEditingContext ec, Site site, RequestState state)
    {
        if (site == null)
        {
            throw new IllegalArgumentException("Site cannot be null");
        }

        NSArray<GSRRequest> requests = null;
        NSMutableArray<EOQualifier> args = new NSMutableArray();
        EOQualifier qualifierToUse = null;

        try
        {
            args.addObject(equalsQualifier(siteIDNonClassKey(), site.guid()));

            // PENDING selects every request not in COMPLETED, so RUNNING, STOPPED and stored
            // PENDING rows all match. ALL adds no state condition. Any other value must match
            // exactly; e.g. STOPPED becomes requestStateNum == 1. A null state reaches
            // state.ordinal(), whose NullPointerException is caught below, so the method returns
            // null.
            if (state == RequestState.PENDING)
            {
                args.addObject(notEqualsQualifier(requestStateNumKey(), RequestState.COMPLETED.ordinal()));
            }
            else if (state != RequestState.ALL)
            {
                args.addObject(equalsQualifier(requestStateNumKey(), state.ordinal()));
            }

            qualifierToUse = new EOAndQualifier(args);
            NSMutableArray sortOrderings = new NSMutableArray();
            // With ALL, RUNNING (0) rows come before STOPPED (1) and COMPLETED (2), and rows are
            // newest first within each state.
            sortOrderings.add(EOSortOrdering.sortOrderingWithKey(requestStateNumKey(),
                    EOSortOrdering.CompareCaseInsensitiveAscending));
            sortOrderings.add(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareCaseInsensitiveDescending));

            // MAX_FETCH_LIMIT is passed as the fetch limit.
            requests = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifierToUse, (NSArray)sortOrderings, true, MAX_FETCH_LIMIT);

        }
        catch (Exception e)
        {
            logger.error("Unable to retrieve GSR Requests for site : " + site.referenceKey() + "\n" + e, e);
        }

        return requests;
    }

    /**
     * Returns all running requests.
     * 
     * @param ec          EOEditingContext to use when fetching from database.
     * @return all Running GSRRequest objects for all sites
     */
    public static ArrayList<GSRRequest> runningRequests(EOEditingContext ec)
    {
        // Unlike the site fetches, a failure here is logged and an empty list is returned, never
        // null.
        if (ec == null)
        {
            throw new IllegalArgumentException("ec cannot be null");
        }

        ArrayList<GSRRequest> requests = new ArrayList<GSRRequest>();
        NSMutableArray<EOQualifier> args = new NSMutableArray();
        EOQualifier qualifierToUse = null;

        try
        {
            // Matches only RUNNING (ordinal 0), across all sites.
            qualifierToUse = equalsQualifier(requestStateNumKey(), RequestState.RUNNING.ordinal());
            requests.addAll(fetchWithQualifier(ec, eoEntityName(), qualifierToUse));

        }
        catch (Exception e)
        {
            logger.error("Unable to retrieve all runnning GSR Requests: " + e, e);
        }

        return requests;
    }

    public ArrayList<String> docDetailIDs()
    {
        ArrayList<String> docDetailIDs = new ArrayList<String>();
        return docDetailIDs;
    }

    public RequestState requestState()
    {
        // A stored number outside 0 to 4 throws ArrayIndexOutOfBoundsException, and a null number
        // throws NullPointerException.
        return RequestState.values()[requestStateNum().intValue()];
    }

    public void setRequestState(RequestState requestState)
    {
        // Stores the ordinal, the inverse of requestState(); a null argument throws
        // NullPointerException.
        setRequestStateNum(requestState.ordinal());
    }

    public boolean isDeletable()
    {
        RequestState status = requestState();
        // Only STOPPED or COMPLETED requests may be deleted; RUNNING and PENDING ones may not.
        return ((status == RequestState.STOPPED) || (status == RequestState.COMPLETED));
    }

    public boolean isStartable()
    {
        // Only STOPPED can start and only RUNNING can stop, so PENDING and COMPLETED requests are
        // neither startable nor stoppable.
        return (requestState() == RequestState.STOPPED);
    }

    public boolean isStoppable()
    {
        return (requestState() == RequestState.RUNNING);
    }

    public boolean isStartableOrStoppable()
    {
        return (isStartable() || isStoppable());
    }

    public String requestorFullName()
    {
        // Returns null when no requestor is set, instead of failing on the missing relationship.
        return requestor() != null ? requestor().fullName() : null;
    }

    public String lastModifiedByFullName()
    {
        return lastModifiedBy() != null ? lastModifiedBy().fullName() : null;
    }

    public boolean bypassWorkflow()
    {
        // The flag is persisted as a string that StringUtils converts to and from a boolean; each
        // option flag below follows the same pattern.
        return StringUtils.getBooleanValue(bypassWorkflowStr());
    }

    public void setBypassWorkflow(boolean value)
    {
        setBypassWorkflowStr(StringUtils.getStringValue(value));
    }

    public boolean matchCase()
    {
        return StringUtils.getBooleanValue(matchCaseStr());
    }

    public void setMatchCase(boolean value)
    {
        setMatchCaseStr(StringUtils.getStringValue(value));
    }

    public boolean matchWholeWordsOnly()
    {
        return StringUtils.getBooleanValue(matchWholeWordsOnlyStr());
    }

    public void setMatchWholeWordsOnly(boolean value)
    {
        setMatchWholeWordsOnlyStr(StringUtils.getStringValue(value));
    }

    public boolean retainCase()
    {
        return StringUtils.getBooleanValue(retainCaseStr());
    }

    public void setRetainCase(boolean value)
    {
        setRetainCaseStr(StringUtils.getStringValue(value));
    }

    public boolean suppressNotificationToOwner()
    {
        return StringUtils.getBooleanValue(suppressNotificationToOwnerStr());
    }

    public void setSuppressNotificationToOwner(boolean value)
    {
        setSuppressNotificationToOwnerStr(StringUtils.getStringValue(value));
    }

    public boolean suppressSubscriptions()
    {
        return StringUtils.getBooleanValue(suppressSubscriptionsStr());
    }

    public void setSuppressSubscriptions(boolean value)
    {
        setSuppressSubscriptionsStr(StringUtils.getStringValue(value));
    }

    public boolean suppressTranslation()
    {
        return StringUtils.getBooleanValue(suppressTranslationStr());
    }

    public void setSuppressTranslation(boolean value)
    {
        setSuppressTranslationStr(StringUtils.getStringValue(value));
    }

    public static GSRRequest forGUID(EOEditingContext ec, String gsrRequestGUID) throws CVDatabaseException
    {
        // A null GUID is rejected before lookup; objectForID then fetches the request with that
        // GUID in the given editing context.
        if (gsrRequestGUID == null)
        {
            throw new IllegalArgumentException("ERROR: GSRRequest GUID cannot be null!");
        }

        return (GSRRequest) objectForID(ec, eoEntityName(), gsrRequestGUID);
    }
}
