/*
 * Stores a pending reputation point change for one user id. Each entry holds either a reward
 * description (reward type, times rewarded, points per reward and multiplier type) or a point
 * total that is already calculated, plus an add-or-deduct flag. The two factory methods insert a
 * new entry into the given editing context and fill it, but do not save it. Static fetches return
 * one user's entries, or a limited batch for one site older than the given added and modified
 * cutoffs, newest dateAdded first.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import org.apache.log4j.Logger;

/**
 * A queue of points that should be added to or deducted from a user's reputation.
 */
public class ReputationPointsQueue extends _ReputationPointsQueue
{

    private static Logger logger = Logger.getLogger(ReputationPointsQueue.class);

    @Override
    public void prepareForDeletion() throws CVException
    {
        // intentionally blank
    }

    /**
     * Points may be added or they may be deducted. This method indicates which operation should
     * occur.
     * 
     * @return True if points are being added, false if points are being deducted
     */
    public boolean shouldAddPoints()
    {
        // Any value other than no(), including a null flag, means points are added.
        return !AbstractEO.no().equals(add());
    }

    /**
     * Points may be added or they may be deducted. This method sets which operation should
     * occur.
     * 
     * @param shouldAddPoints True if points are being added, false if points are being deducted
     */
    public void setShouldAddPoints(boolean shouldAddPoints)
    {
        setAdd(shouldAddPoints ? AbstractEO.yes() : AbstractEO.no());
    }

    public ReputationReward.ReputationRewardMultiplierType reputationRewardMultiplierType()
    {
        ReputationReward.ReputationRewardMultiplierType rv = null;
        Number rewardMultiplierType = rewardMultiplierType();
        if (rewardMultiplierType != null) {
            // The stored number indexes the enum constants in declaration order. Reordering the
            // constants changes what saved entries mean, and a number outside the range throws
            // ArrayIndexOutOfBoundsException.
            rv = ReputationReward.ReputationRewardMultiplierType.values()[rewardMultiplierType.intValue()];
        }
        return rv;
    }

    public void setReputationRewardMultiplierType(ReputationReward.ReputationRewardMultiplierType reputationRewardMultiplierType)
    {
        if (reputationRewardMultiplierType != null) {
            // Stores the constant's ordinal, the inverse of the index lookup above. Null clears
            // the stored value.
            setRewardMultiplierType(reputationRewardMultiplierType.ordinal());
        } else {
            setRewardMultiplierType(null);
        }

    }

    /**
     * Fetches every entry whose userID equals the argument. A database error is logged and null is
     * returned, so callers must handle null as well as an empty array.
     */
    public static NSArray<ReputationPointsQueue> objectsForUser(EOEditingContext ec, String userID)
    {
        NSArray<ReputationPointsQueue> results = null;
        try 
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(equalsQualifier("userID", userID));
                      
            EOQualifier qualifier = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(ec, "ReputationPointsQueue", qualifier);
        } 
        catch (CVDatabaseException e)
        {
            logger.error("ERROR: While fetching ReputationPointsQueue for userID:" + userID, e);
        }
        return results;
    }

    /**
     * Path from an entry through its user and that user's owning site to the site's reference key,
     * used to filter the batch by site.
     */
    public static final String USERINFORMATION_SITE_REFKEY_KEY_KEYPATH = AbstractEO.dotSeperatedKeys("user", UserInformation.ownerSiteKey(), Site.referenceKeyKey());

    /**
     * Both date cutoffs are inclusive, and all three conditions must hold. At most fetchLimit
     * entries come back, newest dateAdded first. On a database error the error is logged and null
     * is returned.
     */
    public static NSArray<ReputationPointsQueue> fetchObjectsBeforeDateAddedSorted(EOEditingContext ec, int fetchLimit, NSTimestamp dateAddedBefore, NSTimestamp dateModifiedBefore, String siteReferenceKey)
    {
        NSArray<ReputationPointsQueue> results = null;
        EOSortOrdering[] orderings = { EOSortOrdering.sortOrderingWithKey("dateAdded", EOSortOrdering.CompareCaseInsensitiveDescending) };
        NSArray<EOSortOrdering> orderingsToUse = new NSArray<EOSortOrdering>(orderings);

        try
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(AbstractEO.lessOrEqualQualifier("dateAdded", dateAddedBefore));
            args.addObject(AbstractEO.lessOrEqualQualifier("dateModified", dateModifiedBefore));
            args.addObject(AbstractEO.equalsQualifier(USERINFORMATION_SITE_REFKEY_KEY_KEYPATH, siteReferenceKey));
           
            EOQualifier qualifier = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, "ReputationPointsQueue", qualifier, orderingsToUse, false, fetchLimit);
        }
        catch (CVDatabaseException e)
        {
            logger.error("ERROR: While fetching ReputationPointsQueue with dateAddedBefore:" + dateAddedBefore + " with fetchLimit:" + fetchLimit, e);
        }
        return results;
    }

    public static ReputationPointsQueue createReputationPointsQueue(EOEditingContext ec, String userID, ReputationReward.ReputationRewardMultiplierType rewardMultiplierType,
        int rewardType, int timesRewarded, int pointsPerReward, boolean add)
    {
        // These checks run only with assertions enabled. rewardType and timesRewarded must be
        // positive, while pointsPerReward and the multiplier type are not checked.
        assert(userID != null);
        assert(rewardType > 0);
        assert(timesRewarded > 0);
        ReputationPointsQueue queue = new ReputationPointsQueue();
        // The entry is inserted into the editing context first and filled afterwards; saving is
        // left to the caller.
        ec.insertObject(queue);

        queue.setUserID(userID);
        queue.setReputationRewardMultiplierType(rewardMultiplierType);
        queue.setRewardType(rewardType);
        queue.setTimesRewarded(timesRewarded);
        queue.setPointsPerReward(pointsPerReward);
        queue.setShouldAddPoints(add);
        return queue;
    }

    public static ReputationPointsQueue createReputationPointsQueue(EOEditingContext ec, String userID, int calculatedPoints, boolean add)
    {
        assert(userID != null);
        // Zero is rejected with an exception even when assertions are off, unlike the userID
        // check. Negative values pass, and add sets the direction separately.
        if (calculatedPoints == 0) {
            throw new IllegalArgumentException("ERROR: Cannot enqueue 0 calculatedPoints for userID:" + userID + ", add:" + add);
        }

        ReputationPointsQueue queue = new ReputationPointsQueue();
        ec.insertObject(queue);

        queue.setUserID(userID);
        queue.setCalculatedPoints(calculatedPoints);
        queue.setShouldAddPoints(add);
        return queue;
    }
    
}
