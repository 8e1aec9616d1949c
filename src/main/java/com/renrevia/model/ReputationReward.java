package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;

/**
 * Reputation reward row, fetched per config and ordered by category, then type. Lookup by
 * reference key always yields null.
 */
public class ReputationReward extends _ReputationReward implements IReferenceKey<ReputationReward>
{
	/**
	 * Logger instance for this class
	 */
	public static Logger logger = Logger.getLogger(ReputationReward.class);
	
	/**
	 * Static class members which hold the Category types for this reputation type
	 */
	public static int CONTENT_CATEGORY = 10;
	public static int BOARD_CATEGORY = 20;

	/**
	 * Static type members for the type of reputation reward.
	 */
	public static final int REWARD_CONTENT_AUTHORED = 1;
	public static final int REWARD_CONTENT_VIEWS = 2;
	public static final int REWARD_CONTENT_RATED = 3;
	public static final int REWARD_CONTENT_CASE_LINK = 4;
	/**
	 * Board reward types start at 100 and content types run 1 to 4, so type order keeps each
	 * family together.
	 */
	public static final int REWARD_BOARD_SOLVED_MESSAGE = 100;
	public static final int REWARD_BOARD_HELPFUL_MESSAGE = 101;
	public static final int REWARD_BOARD_RATED = 102;
	public static final int REWARD_BOARD_CREATE_MESSAGE = 103;
	public static final int REWARD_BOARD_CREATE_TOPIC = 104;
	
	/**
	 * Enum that represents the different types of Reputation Multipliers.
	 */
	public enum ReputationRewardMultiplierType
	{
		NORMAL, FLOAT
	}
	
	/**
	 * Override method to cleanup anything before this object is deleted.
	 */
	public void prepareForDeletion() throws CVException
	{
		// A reward with no config has no relationship to unlink.
		if (reputationConfig() != null)
		{
			removeObjectFromBothSidesOfRelationshipWithKey(reputationConfig(), reputationConfigKey());
		}
	}

	/**
	 * This method will return a list of all reputation rewards points.
	 * 
	 * @param config
	 *            ReputationConfig instance that these points belong to.
	 * @return List of Reputation Rewards instances.
	 */
	public static NSArray rewardsPointsForConfig(ReputationConfig config)
	{
		// Stays null, not an empty array, when config is null or the fetch throws. The exception
		// is only logged.
		NSArray results = null;
		if (config != null)
		{
			try
			{
				EOEditingContext ec = config.editingContext();

				// form the qualifier arguments
				NSMutableArray args = new NSMutableArray();
				// Matches rewards whose reputation ID equals the config's guid. The AND wraps this
				// one condition.
				args.addObject(AbstractEO.equalsQualifier(reputationIDNonClassKey(), config.guid()));

				// form the qualifiers
				EOQualifier qualifier = new EOAndQualifier(args);

				// Orders by category first, then by type within each category.
				NSMutableArray orderingArgs = new NSMutableArray();
				orderingArgs.addObject(categoryKey());
				orderingArgs.addObject(typeKey());

				results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, ReputationReward.eoEntityName(), qualifier,
						AbstractEO.multipleOrderings(orderingArgs, true));
			}
			catch (Exception e)
			{
				logger.error(e, e);
			}
		}

		return results;
	}

	/**
	 * Returns true if the integer multiplier should be used. Returns false otherwise.
	 * 
	 * @return true if integer multiplier should beused, false otherwise.
	 */
	public boolean useIntMultiplier()
	{
		// local variable declarations
		int type = -1;
		boolean result = false;

		// A null type makes this return false.
		if (type() != null)
		{
			type = type().intValue();
			// Only the two rated types, 3 and 102, use the integer multiplier.
			switch (type)
			{
				case ReputationReward.REWARD_CONTENT_RATED:
					result = true;
					break;
				case ReputationReward.REWARD_BOARD_RATED:
					result = true;
					break;
			}
		}

		return result;
	}

	/**
	 * Returns true if the float multiplier should be used. Returns false otherwise.
	 * 
	 * @return true if float multiplier should beused, false otherwise.
	 */
	public boolean useFloatMultiplier()
	{
		// local variable declarations
		int type = -1;
		boolean result = false;

		if (type() != null)
		{
			type = type().intValue();
			// Only the case-link type uses the float multiplier, so no type makes both methods
			// true.
			switch (type)
			{
				case ReputationReward.REWARD_CONTENT_CASE_LINK:
					result = true;
					break;
			}
		}

		return result;
	}
	
	/**
	 * Copies existing points from a given Reputation Reward to the current instance.
	 * 
	 * @param reward
	 * @throws CVDatabaseException
	 */
	public void copyNecessaryDataFromReward(ReputationReward reward) throws CVDatabaseException
	{
		// Copies only multipliers and points. Type, category and config stay as they are. A null
		// reward throws NullPointerException.
		this.setAdminFloatMultiplier(reward.adminFloatMultiplier());
		this.setAdminIntMultiplier(reward.adminIntMultiplier());
		this.setAdminPoints(reward.adminPoints());
		this.setFloatMultiplier(reward.floatMultiplier());
		this.setIntMultiplier(reward.intMultiplier());
		this.setUserPoints(reward.userPoints());
	}
	

	/**
	 * Lookup by reference key is not supported for reputation rewards.
	 * 
	 * @param ec
	 * @param aSite
	 * @param guidReferenceKey
	 * @return always null.
	 * @throws CVDatabaseException
	 */
	public ReputationReward objectForReferenceKey( EOEditingContext ec, Site aSite, String guidReferenceKey )
			throws CVDatabaseException
	{
		return null;
	}

}
