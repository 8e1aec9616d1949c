/*
 * Holds one site's reputation setup: the reputation levels and rewards linked to an owning site.
 * Static lookups find a site's config, first in the editing context cache and then by fetch, and a
 * repository with no config of its own falls back to the one stored under site id "-1". Instance
 * methods then search the loaded levels and rewards in memory by level number, formatted reference
 * key, point total or reward type. Deletion unlinks the site and deletes the levels and rewards.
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
import com.webobjects.foundation.NSSelector;

import org.apache.log4j.Logger;

public class ReputationConfig extends _ReputationConfig implements IReferenceKey<ReputationConfig>
{
	public static Logger logger = Logger.getLogger(ReputationConfig.class);

	public static String REP_REFRENCE_KEY= "REPUTATION_MODEL";
    /**
     * Compared with type() by isDefault, where a null type also counts as not default.
     */
    public static int TYPE_SYSTEM = 1;
    public static int TYPE_REPOSITORY = 2;
    
    /**
     * Unlinks the owning site on both sides first, then passes each level and reward collection to
     * the inherited helper that prepares and deletes those objects.
     */
    @Override
	public void prepareForDeletion() throws CVException 
	{
		if (site() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(site(), siteKey());
		}
		if (reputationLevels()!= null) {
			super.prepareForDeletionAndDeleteObjects(reputationLevels());
		}
		if (reputationRewards()!= null) {
			super.prepareForDeletionAndDeleteObjects(reputationRewards());
		}
	}
    
    
    /**
     * Returns the config whose owner-site id equals siteID, or null. The cache is checked first
     * under the bare site id. Only a successful fetch is cached, so a site without a config is
     * fetched again on every call. When several rows match, the first one returned is used.
     */
    public static ReputationConfig reputationForSite (EOEditingContext ec, String siteID) throws CVDatabaseException
    {
        ReputationConfig config = null;
        String cacheKey = siteID;

        // look in the editing context cache first, keyed by the site id
        config = (ReputationConfig)
                AbstractEO.objectInECForKey(ec, cacheKey, 19);
        if (config == null )
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(equalsQualifier(ownerSiteNonClassKey(), siteID));

            EOQualifier qualifier = new EOAndQualifier(args);
            NSArray<AbstractEO> results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
            if (results != null && results.count() > 0)
            {
                config = (ReputationConfig)results.objectAtIndex(0);
                AbstractEO.addGlobalIDToCache(ec, cacheKey, (AbstractEO)config, 19);
            }
        }
        return config;
    }
    
    /**
     * A null repository throws IllegalArgumentException before any query runs. The lookup uses the
     * repository's guid and then site id "-1", so the result is null only when neither has a
     * config.
     */
    public static ReputationConfig activeReputationConfigForRepository (EOEditingContext ec, Site repository) throws CVDatabaseException
    {
        if (repository == null)
        {
            throw new IllegalArgumentException("Repository parameter is not allowed to be null");
        }
        ReputationConfig config = ReputationConfig.reputationForSite (ec, repository.guid());
        // pin to the default
        if (config == null) {
        	config = ReputationConfig.reputationForSite (ec, "-1");        	
        }
        return config;
    }
    
    public boolean isDefault()
    {
    	return (type()!= null && type().intValue() == ReputationConfig.TYPE_SYSTEM);
    }
    
    /**
     * Returns a new array ordered by the reputationLevel key, descending unless ascending is true,
     * and leaves the relationship order as it is. Returns null rather than an empty array when
     * there is no level relationship.
     */
    public NSArray sortedLevels(boolean ascending)
    {
        NSArray result = null;
        if (reputationLevels() != null)
        {
            NSSelector direction = EOSortOrdering.CompareCaseInsensitiveDescending;
            
            if (ascending) {
                direction = EOSortOrdering.CompareCaseInsensitiveAscending;
            }
            Object [] orderings = { EOSortOrdering.sortOrderingWithKey(ReputationLevel.reputationLevelKey(), direction) };
            result = EOSortOrdering.sortedArrayUsingKeyOrderArray(reputationLevels(), new NSArray(orderings));
        }
        return result;
    }         

    /**
     * Returns the first level whose number equals level. Levels with a null number are skipped,
     * and the result is null when nothing matches.
     */
    public ReputationLevel level(int level)
    {
        ReputationLevel levelToUse = null;
        if (reputationLevels() != null)
        {
            for (int i=0; i < reputationLevels().count(); i++)
            {
                ReputationLevel nextLevel = (ReputationLevel)reputationLevels().objectAtIndex(i);
                if (nextLevel.reputationLevel() != null && nextLevel.reputationLevel().intValue() == level)
                {
                    levelToUse = nextLevel;
                    break;
                }
            }
        }
        return levelToUse;
    }
    
    public ReputationLevel levelForReferenceKey(String refKey)
    {
        if (refKey == null)
        {
            throw new IllegalArgumentException("The referencekey parameter is not allowed to be null");
        }
        // The argument is normalised with formatReferenceKey and then compared with equals. A
        // stored key matches only if it is already in that normalised form.
        refKey = StringUtils.formatReferenceKey(refKey);
        ReputationLevel levelToUse = null;
        if (reputationLevels() != null)
        {
            for (int i=0; i < reputationLevels().count(); i++)
            {
                ReputationLevel nextLevel = (ReputationLevel)reputationLevels().objectAtIndex(i);
                if (nextLevel.referenceKey() != null &&  nextLevel.referenceKey().equals(refKey))
                {
                    levelToUse = nextLevel;
                    break;
                }
            }
        }
        return levelToUse;
    }
    
    /**
     * Picks the first level, in ascending order, whose maxVal is at least points, so maxVal is an
     * inclusive upper bound. With maxVals 100, 500 and 1000, 250 points gives the 500 level and
     * 100 points gives the 100 level.
     */
    public ReputationLevel levelForPoints(int points)
    {
        ReputationLevel levelToUse = null;
        NSArray sortedLevels = sortedLevels(true);
        if (sortedLevels != null && sortedLevels.count() > 0)
        {
            for (int i=0; i < sortedLevels.count(); i++)
            {
                ReputationLevel nextLevel = (ReputationLevel)sortedLevels.objectAtIndex(i);
                if (nextLevel.maxVal() != null && nextLevel.maxVal().intValue() >= points)
                {
                    levelToUse = nextLevel;
                    break;
                }
            }
            // No bound reached points. With the bounds above, 2000 points falls to the last level
            // because 1000 <= 2000. If that level has no maxVal, the result stays null.
            if (levelToUse == null)
            {
                // check to see if the points are too large, then default to the highest one
                ReputationLevel lastLevel = (ReputationLevel)sortedLevels.lastObject();
                if (lastLevel.maxVal() != null && lastLevel.maxVal().intValue() <= points)
                {
                    levelToUse = lastLevel;
                }
            }
        }
        return levelToUse;
    }
   
    /**
     * Returns the first reward whose type number equals type, or null. Rewards with a null type
     * are skipped.
     */
    public ReputationReward reward(int type)
    {
        ReputationReward rewardToUse = null;
        if (reputationRewards() != null)
        {
            for (int i=0; i < reputationRewards().count(); i++)
            {
                ReputationReward nextReward = (ReputationReward)reputationRewards().objectAtIndex(i);
                if (nextReward.type() != null && nextReward.type().intValue() == type)
                {
                    rewardToUse = nextReward;
                    break;
                }
            }
        }
        return rewardToUse;	
    }

	@Override
	public ReputationConfig objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return null;
	}
    
}
