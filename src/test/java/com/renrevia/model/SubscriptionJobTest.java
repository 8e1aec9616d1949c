/*
 * Covers subscriptions to channels (optionally narrowed by category tags), documents, forums and
 * topics. Each test builds a Fixture repository and creates subscriptions with createSubscription,
 * which only builds the object, so the caller inserts it into the editing context. The tests then
 * check lookups, refusals, expiry and renewal, and which subscription a deletion resolves to. The
 * change queries compare published content and topics with each subscription's last crawl time. A
 * GSR request set to suppress subscriptions can hide content from them.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 53: subscribe users to channels, documents, forums or topics, and find what changed.
 */
public class SubscriptionJobTest extends ProgramTestCase
{
	/**
	 * Short names for the type constants; the first test also gets types from names through
	 * determineType.
	 */
	private static final int CHANNEL = Subscription.SUBSCRIPTIONTYPE_CHANNEL;
	private static final int FORUM = Subscription.SUBSCRIPTIONTYPE_FORUM;
	private static final int TOPIC = Subscription.SUBSCRIPTIONTYPE_TOPIC;

	@Test
	public void userSubscribesToEachKindOfTargetByItsKeyAndIsFoundSubscribed() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Fixture f = new Fixture(ec, "SU1");
		NSTimestamp now = new NSTimestamp();

		// The name joins the channel name with the categories title-cased, so "tech+science" gives
		// "News [ Tech Science ]".
		Subscription channel = Subscription.createSubscription(ec, f.reader, Subscription.determineType("channel"), "news", 30, f.en, "tech+science", null);
		assertEquals("News [ Tech Science ]", channel.name());
		// The end date is checked in seconds as 30 days ahead, allowing 5 seconds for the time
		// spent in between.
		assertEquals(30 * 24 * 3600, (channel.endDate().getTime() - now.getTime()) / 1000, 5);
		// createSubscription does not insert the object, so it is inserted here before saving.
		ec.insertObject(channel);
		subscribe(ec, f, Subscription.determineType("Content"), "DOC1", 10, null);
		subscribe(ec, f, Subscription.determineType("FORUM"), f.forum.guid(), 5, null);
		Subscription topic = Subscription.createSubscription(ec, f.reader, Subscription.determineType("Topic"), f.topic.guid(), 5, f.en, null, "Mine");
		ec.insertObject(topic);
		ec.saveChanges();

		// A fresh editing context makes the lookups read saved rows instead of objects still in
		// memory.
		EOEditingContext fresh = EOFactory.actionEditingContext();
		UserInformation reader = (UserInformation) AbstractEO.objectForID(fresh, UserInformation.eoEntityName(), f.reader.guid());
		Locale en = Locale.defaultLocale(fresh);
		// Channel keys match in any case; a category filter matches part of the set ("science") or
		// all of it, and fails with a category the subscription lacks ("TECH+NOPE").
		assertTrue(Subscription.isSubscribedForChannel(fresh, reader, en, "NEWS"));
		assertTrue(Subscription.isSubscribedForChannel(fresh, reader, en, "news", "science"));
		assertTrue(Subscription.isSubscribedForChannel(fresh, reader, en, "news", "tech+science"));
		assertFalse(Subscription.isSubscribedForChannel(fresh, reader, en, "NEWS", "TECH+NOPE"));
		assertTrue(Subscription.isSubscribedForContent(fresh, reader, en, "DOC1"));
		assertTrue(Subscription.isSubscribedForForum(fresh, reader, f.forum.guid()));
		assertTrue(Subscription.isSubscribedForTopic(fresh, reader, f.topic.guid()));
		// Categories come back upper-cased and joined with "+".
		assertEquals("TECH+SCIENCE", channel.getCategoriesString(en));
		assertEquals(4, Subscription.subscriptionsForUser(fresh, reader.guid(), true).count());
		assertEquals(2, Subscription.subscriptionsForChannel(fresh, f.channel).count());
	}

	@Test
	public void subscriptionsAreRefusedWithoutTargetExpireRenewAndAreResolvedForDeletion() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Fixture f = new Fixture(ec, "SU3");
		// The refused cases are an unknown channel, a topic with no locale, an unknown category
		// and the category type pointed at a tag; each gives the same CVException message.
		assertRefused(ec, f.reader, CHANNEL, "NOPE", f.en, null);
		assertRefused(ec, f.reader, TOPIC, f.topic.guid(), null, null);
		assertRefused(ec, f.reader, CHANNEL, "NEWS", f.en, "TECH+NOPE");
		assertRefused(ec, f.reader, Subscription.determineType("category"), f.tech.guid(), f.en, null);
		// %110d pads 7 to 110 characters, and the name is cut to 100 characters ending in "...".
		String name = Subscription.createSubscription(ec, f.reader, FORUM, f.forum.guid(), 5, f.en, null, String.format("%110d", 7)).name();
		assertTrue(name.length() == 100 && name.endsWith("..."));
		Subscription categorized = subscribe(ec, f, CHANNEL, "NEWS", 5, "TECH+SCIENCE");
		Subscription plain = subscribe(ec, f, CHANNEL, "NEWS", 20, null);
		// The assertions below expect the daily schedule to match 1440 minutes and not 10080.
		f.reader.setSubscriptionSchedule(new Integer(Subscription.SUBSCRIPTION_SENDDAILY));
		ec.saveChanges();

		// Within a 7-day window only the 5-day subscription is expiring, not the 20-day one.
		assertEquals(new NSArray(categorized), Subscription.fetchExpiringSubscriptions(ec, f.repository, 7));
		// Renewing for 60 days moves it out of the 7-day window, and a 61-day window then catches
		// both subscriptions.
		categorized.renew(60);
		ec.saveChanges();
		assertEquals(0, Subscription.fetchExpiringSubscriptions(ec, f.repository, 7).count());
		assertEquals(2, Subscription.fetchExpiringSubscriptions(ec, f.repository, 61).count());
		// Category order in the key does not matter: "science+tech" finds the TECH+SCIENCE
		// subscription. Null categories pick the plain one, and a null locale finds nothing.
		assertSame(categorized, Subscription.resolveSubscriptionToDelete(ec, f.reader, "news", CHANNEL, f.en, "science+tech"));
		assertSame(plain, Subscription.resolveSubscriptionToDelete(ec, f.reader, "news", CHANNEL, f.en, null));
		assertNull(Subscription.resolveSubscriptionToDelete(ec, f.reader, "news", CHANNEL, null, null));
		assertEquals(new NSArray(f.reader), UserInformation.usersWithScheduleAndSubscriptions(ec, f.repository, new Integer(1440)));
		assertEquals(0, UserInformation.usersWithScheduleAndSubscriptions(ec, f.repository, new Integer(10080)).count());
	}

	@Test
	public void changesSinceTheLastCrawlSkipContentPublishedOnlyBySuppressingReplaceRequests() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Fixture f = new Fixture(ec, "SU4");
		// The last crawl is set an hour back, so the fixture's document and topic count as changed
		// since then.
		NSTimestamp hourAgo = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, 0, -1, 0, 0);
		Subscription tech = subscribe(ec, f, CHANNEL, "NEWS", 5, "TECH");
		Subscription science = subscribe(ec, f, CHANNEL, "NEWS", 5, "SCIENCE");
		Subscription forum = subscribe(ec, f, FORUM, f.forum.guid(), 5, null);
		for (Subscription subscription : new Subscription[] {tech, science, forum})
		{
			subscription.setLastCrawl(hourAgo);
		}
		DBTopicMetrics.computeMetricsForTopic(ec, f.topic, true, false);
		ec.saveChanges();
		NSArray views = new NSArray(f.repository);

		// DOC1 is tagged TECH only, so the TECH subscription sees it and the SCIENCE one does not;
		// an empty view list gives null rather than an empty array.
		assertEquals(new NSArray(f.text), Subscription.changesForChannelSinceLastCrawl(ec, tech, f.reader, views));
		assertEquals(0, Subscription.changesForChannelSinceLastCrawl(ec, science, f.reader, views).count());
		assertNull(Subscription.changesForChannelSinceLastCrawl(ec, tech, f.reader, new NSArray()));
		assertEquals(new NSArray(f.topic), Subscription.changesForForumSinceLastCrawl(ec, forum, f.forum, f.en, views, null));

		// A request that suppresses subscriptions, linked to the text through a doc detail and a
		// GSR-published history record, hides the text from change results; clearing the flag
		// brings it back.
		GSRRequest request = new GSRRequest();
		ec.insertObject(request);
		request.setSuppressSubscriptions(true);
		GSRDocDetail detail = new GSRDocDetail();
		ec.insertObject(detail);
		detail.setContentText(f.text);
		detail.addObjectToBothSidesOfRelationshipWithKey(request, GSRDocDetail.requestKey());
		ContentHistory history = new ContentHistory();
		ec.insertObject(history);
		history.setContent(f.text.content());
		history.setContentText(f.text);
		history.setDescLookupCode(LookupCode.contentHistoryGSRPublishedCode(ec));
		ec.saveChanges();
		assertEquals(0, Subscription.changesForChannelSinceLastCrawl(ec, tech, f.reader, views).count());
		request.setSuppressSubscriptions(false);
		ec.saveChanges();
		assertEquals(new NSArray(f.text), Subscription.changesForChannelSinceLastCrawl(ec, tech, f.reader, views));
	}

	/**
	 * Creates a subscription for the fixture reader in English with no custom name, then inserts
	 * it, because createSubscription leaves that to the caller.
	 */
	private static Subscription subscribe(EOEditingContext ec, Fixture f, int type, String target, int days, String categories) throws Exception
	{
		Subscription subscription = Subscription.createSubscription(ec, f.reader, type, target, days, f.en, categories, null);
		ec.insertObject(subscription);
		return subscription;
	}

	/**
	 * Expects createSubscription to throw CVException with the fixed message it uses when it
	 * cannot resolve a target.
	 */
	private static void assertRefused(EOEditingContext ec, UserInformation user, int type, String target, Locale locale, String categories)
	{
		try
		{
			Subscription.createSubscription(ec, user, type, target, 30, locale, categories, null);
			fail("no subscription to " + target);
		}
		catch (CVException expected)
		{
			assertEquals("SubscribeTag: Could not determine object to subscribe to...", expected.getMessage());
		}
	}

	/**
	 * A repository with channel NEWS, categories TECH and SCIENCE, a published document DOC1 in
	 * TECH, and a forum with one topic.
	 */
	private static class Fixture
	{
		final Site repository;
		final Locale en;
		final UserInformation reader;
		final UserInformation author;
		final ContentChannel channel;
		final Tag tech;
		final ContentText text;
		final DBForum forum;
		final DBTopic topic;

		/**
		 * Saves after the channel so the categories and content can refer to it, and once more at
		 * the end. DOC1 is published from yesterday to a year ahead and is visible in the
		 * repository view, the null security group and the TECH category. The forum gets a read
		 * privilege and one topic by the author.
		 */
		Fixture(EOEditingContext ec, String key) throws Exception
		{
			repository = newRepository(ec, key);
			en = Locale.defaultLocale(ec);
			reader = newUser(ec, repository, "reader", "pw");
			author = newUser(ec, repository, "author", "pw");
			channel = new ContentChannel();
			ec.insertObject(channel);
			channel.setReferenceKey("NEWS");
			channel.setSite(repository);
			channel.setName(en, "News");
			ec.saveChanges();
			tech = category(ec, "TECH", "Tech");
			category(ec, "SCIENCE", "Science");
			Content content = new Content();
			ec.insertObject(content);
			content.setOwnerSite(repository);
			content.setContentChannel(channel);
			content.setLocale(en);
			content.setDocumentID("DOC1");
			text = new ContentText();
			ec.insertObject(text);
			text.setContent(content);
			text.setLocale(en);
			text.setLatestVersionFlag(AbstractEO.yes());
			text.setPublished(AbstractEO.yes());
			text.setMinorVersion(new Integer(0));
			text.setDisplayStartDate(new NSTimestamp().timestampByAddingGregorianUnits(0, 0, -1, 0, 0, 0));
			text.setDisplayEndDate(new NSTimestamp().timestampByAddingGregorianUnits(1, 0, 0, 0, 0, 0));
			text.addObjectToBothSidesOfRelationshipWithKey(repository, ContentText.viewsKey());
			text.addObjectToBothSidesOfRelationshipWithKey(Tag.nullSecurityTag(ec), ContentText.userGroupsKey());
			text.addObjectToBothSidesOfRelationshipWithKey(tech, ContentText.categoriesKey());
			forum = DiscussionPostingJobTest.newForum(ec, repository, "FORUM");
			forum.discussionBoard().addObjectToBothSidesOfRelationshipWithKey(repository, DiscussionBoard.viewsKey());
			forum.setNameAndDescription(en, "Forum", "All topics");
			DBPrivilege.generatePrivilegeForObject(ec, null, forum, new Integer(DBPrivilege.PRIVILEGE_READ_FORUM));
			topic = DiscussionPostingJobTest.newTopic(ec, forum, author, "A topic");
			ec.saveChanges();
		}

		/**
		 * Creates a subject tag under the repository, gives it an object ID and a name, and saves
		 * it straight away.
		 */
		private Tag category(EOEditingContext ec, String key, String name) throws Exception
		{
			Tag category = new Tag();
			ec.insertObject(category);
			category.setReferenceKey(key);
			category.setOwnerSite(repository);
			category.setLookupCode(LookupCode.subjectTagCode(ec));
			category.generateObjectId(ec);
			category.setName(en, name);
			ec.saveChanges();
			return category;
		}
	}
}
