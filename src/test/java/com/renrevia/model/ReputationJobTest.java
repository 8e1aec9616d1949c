/*
 * Covers reputation configuration and point queuing. The first test attaches a repository-type
 * config with three levels and two rewards to one repository. It reads the config back in a fresh
 * editing context to check level choice by points, level order, lookups by number and key, and
 * reward multipliers, and that a repository without a config gets a default one. The second test
 * queues two awards for a member, checks the zero-point refusal, and checks how queued entries are
 * fetched, limited and filtered by repository key. It then checks which reputation updates the
 * activity log emits to the collector started in the static block.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.renrevia.model.utilities.logs.audit.UserReputationActivityLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import servers.AnalyticsCollector;

/**
 * Job 52: award reputation points and levels.
 */
public class ReputationJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	@Test
	public void pointsMapToTheFirstLevelWhoseMaximumHoldsThemInTheRepositorysConfig() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "RP1");
		Site plain = newRepository(ec, "RP1X");
		ReputationConfig config = new ReputationConfig();
		ec.insertObject(config);
		config.setReferenceKey("RP1");
		// The config is linked to repository only, so plain has no config of its own.
		config.setType(new Integer(ReputationConfig.TYPE_REPOSITORY));
		config.addObjectToBothSidesOfRelationshipWithKey(repository, ReputationConfig.siteKey());
		// Levels are inserted out of order, with numbers 10, 2 and 3 and maxima 100, 10 and 50, so
		// the sorting below is actually exercised.
		ReputationLevel guru = newLevel(ec, config, "GURU", 10, 100);
		newLevel(ec, config, "NEWBIE", 2, 10);
		newLevel(ec, config, "REGULAR", 3, 50);
		ReputationReward rated = newReward(ec, config, ReputationReward.REWARD_BOARD_RATED, ReputationReward.BOARD_CATEGORY);
		ReputationReward caseLink = newReward(ec, config, ReputationReward.REWARD_CONTENT_CASE_LINK, ReputationReward.CONTENT_CATEGORY);
		ec.saveChanges();

		EOEditingContext fresh = EOFactory.actionEditingContext();
		// Reading in a fresh context checks the saved state, not the objects held in ec.
		ReputationConfig active = ReputationConfig.activeReputationConfigForRepository(fresh, Site.forGUID(fresh, repository.guid()));
		assertEquals("RP1", active.referenceKey());
		// A repository with no config of its own still gets one, marked as the default.
		assertTrue(ReputationConfig.activeReputationConfigForRepository(fresh, Site.forGUID(fresh, plain.guid())).isDefault());
		// 30 is over NEWBIE's maximum of 10 and within REGULAR's 50, so REGULAR is chosen.
		assertEquals("REGULAR", active.levelForPoints(30).referenceKey());
		// 150 is above every maximum, yet GURU is returned: the highest level takes any points
		// beyond its limit.
		assertEquals("GURU", active.levelForPoints(150).referenceKey());
		// Maxima are inclusive: exactly 10 still stays in NEWBIE.
		assertEquals("NEWBIE", active.levelForPoints(10).referenceKey());
		assertEquals(new NSArray(new Object[] {"NEWBIE", "REGULAR", "GURU"}), keys(active.sortedLevels(true)));
		assertEquals(new NSArray(new Object[] {"NEWBIE", "REGULAR", "GURU"}), keys(ReputationLevel.levelsForReputation(active)));
		// Looks up by level number, not by position.
		assertEquals("REGULAR", active.level(3).referenceKey());
		// Reference keys are matched after trimming and without regard to case.
		assertEquals("REGULAR", active.levelForReferenceKey(" regular ").referenceKey());
		// Both rewards are built alike apart from type and category, yet board rating uses an int
		// multiplier and the content case link a float one.
		assertTrue(active.reward(ReputationReward.REWARD_BOARD_RATED).useIntMultiplier());
		assertTrue(active.reward(ReputationReward.REWARD_CONTENT_CASE_LINK).useFloatMultiplier());
		// A reward type the config does not hold gives null.
		assertNull(active.reward(ReputationReward.REWARD_CONTENT_AUTHORED));
		// The case link comes first, not in creation order.
		assertEquals(new NSArray(new Object[] {caseLink, rated}), ReputationReward.rewardsPointsForConfig(config));
		assertEquals(guru, ReputationLevel.levelForReferenceKey(ec, repository, "GURU"));
		// The plain repository's default config has no GURU level.
		assertNull(ReputationLevel.levelForReferenceKey(ec, plain, "GURU"));

		// Renames the level after its name and description were set together; the check below
		// shows the description survives.
		guru.setName(Locale.defaultLocale(ec), "Guru");
		ec.saveChanges();
		EOEditingContext renamed = EOFactory.actionEditingContext();
		ReputationLevel saved = ReputationLevel.levelForReferenceKey(renamed, Site.forGUID(renamed, repository.guid()), "GURU");
		assertEquals("renaming keeps the description", "GURU description", ReputationLevelResource.fetchResourceForReputationLevelInLocale(renamed, saved, Locale.defaultLocale(renamed)).entityDescription());
	}

	@Test
	public void queuedAwardsKeepTheirPointsAndChangesAreSentOnlyWhenThePointsMove() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "RP2");
		UserInformation member = newUser(ec, repository, "member", "pw");
		ec.saveChanges();

		// A multiplier award: type FLOAT, rewarded 2 times at 5 points each, with the add flag
		// set.
		ReputationPointsQueue.createReputationPointsQueue(ec, member.guid(), ReputationReward.ReputationRewardMultiplierType.FLOAT,
			ReputationReward.REWARD_BOARD_CREATE_TOPIC, 2, 5, true);
		// A precomputed award of 25 points, with the add flag cleared.
		ReputationPointsQueue.createReputationPointsQueue(ec, member.guid(), 25, false);
		ec.saveChanges();
		try
		{
			// Zero points are refused with an IllegalArgumentException before anything is queued.
			ReputationPointsQueue.createReputationPointsQueue(ec, member.guid(), 0, true);
			fail("zero points");
		}
		catch (IllegalArgumentException expected)
		{
			assertTrue(expected.getMessage().startsWith("ERROR: Cannot enqueue 0 calculatedPoints"));
		}

		EOEditingContext fresh = EOFactory.actionEditingContext();
		// The arguments are years, months, days, hours, minutes and seconds, so this is one hour
		// ahead and both entries fall before the cut-off.
		NSTimestamp later = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, 0, 1, 0, 0);
		// The arguments are the limit, two cut-off dates and the repository reference key; RP2
		// matches both entries.
		NSArray<ReputationPointsQueue> queued = ReputationPointsQueue.fetchObjectsBeforeDateAddedSorted(fresh, 10, later, later, "RP2");
		assertEquals(2, queued.count());
		// The limit caps the result, so 1 gives one entry.
		assertEquals(1, ReputationPointsQueue.fetchObjectsBeforeDateAddedSorted(fresh, 1, later, later, "RP2").count());
		// The entries belong to RP2's member, so RP1 finds none.
		assertEquals(0, ReputationPointsQueue.fetchObjectsBeforeDateAddedSorted(fresh, 10, later, later, "RP1").count());
		// Each entry keeps the form it was queued in: the flagged one keeps its multiplier, count
		// and points per reward, the other its calculated total and no multiplier.
		for (ReputationPointsQueue entry : ReputationPointsQueue.objectsForUser(fresh, member.guid()))
		{
			if (entry.shouldAddPoints())
			{
				assertEquals(ReputationReward.ReputationRewardMultiplierType.FLOAT, entry.reputationRewardMultiplierType());
				assertEquals(2, entry.timesRewarded().intValue());
				assertEquals(5, entry.pointsPerReward().intValue());
			}
			else
			{
				assertEquals(25, entry.calculatedPoints().intValue());
				assertNull(entry.reputationRewardMultiplierType());
			}
		}

		// Clears earlier events so the count below covers only these three calls.
		AnalyticsCollector.clear();
		// Of the three updates, only the first is sent: zero points and a missing user produce no
		// event.
		UserReputationActivityLog.logUserReputationUpdate(15, ReputationReward.REWARD_BOARD_RATED, member);
		UserReputationActivityLog.logUserReputationUpdate(0, ReputationReward.REWARD_BOARD_RATED, member);
		UserReputationActivityLog.logUserReputationUpdate(5, ReputationReward.REWARD_BOARD_RATED, null);

		List<Map<String, String>> events = AnalyticsCollector.events();
		assertEquals(1, events.size());
		assertEquals("UserReputationEvent", events.get(0).get("event"));
		assertEquals("15", events.get(0).get("points"));
		assertEquals("member", events.get(0).get("login"));
		assertEquals(repository.guid(), events.get(0).get("repositoryId"));
	}

	/**
	 * Builds an unsaved level with a number and a maximum, linked to the config and named key name
	 * and key description in the default locale; the rename check reads that description.
	 */
	private static ReputationLevel newLevel(EOEditingContext ec, ReputationConfig config, String key, int number, int maxVal) throws Exception
	{
		ReputationLevel level = new ReputationLevel();
		ec.insertObject(level);
		level.setReferenceKey(key);
		level.setReputationLevel(new Integer(number));
		level.setMaxVal(new Integer(maxVal));
		level.addObjectToBothSidesOfRelationshipWithKey(config, ReputationLevel.reputationConfigKey());
		level.setNameAndDescription(Locale.defaultLocale(ec), key + " name", key + " description");
		return level;
	}

	/**
	 * Builds an unsaved reward of the given type and category, always worth 5 user points.
	 */
	private static ReputationReward newReward(EOEditingContext ec, ReputationConfig config, int type, int category)
	{
		ReputationReward reward = new ReputationReward();
		ec.insertObject(reward);
		reward.setType(new Integer(type));
		reward.setCategory(new Integer(category));
		reward.setUserPoints(new Integer(5));
		reward.addObjectToBothSidesOfRelationshipWithKey(config, ReputationReward.reputationConfigKey());
		return reward;
	}

	/**
	 * Maps levels to their reference keys so the order can be compared.
	 */
	private static NSArray keys(NSArray levels)
	{
		NSMutableArray keys = new NSMutableArray();
		for (Object level : levels)
		{
			keys.addObject(((ReputationLevel) level).referenceKey());
		}
		return keys;
	}
}
