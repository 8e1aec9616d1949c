/*
 * Tests for moderating discussions: moving a topic between forums, unpublishing and publishing
 * messages with their logs, and closing moderation tasks while counting abuse reports. A move
 * fills maps and a set owned by the caller, which record the forums, boards and topics it touched,
 * keyed per locale. The helpers here set each board's abuse switch, threshold and solved and
 * helpful quantities. They then build topics, messages, reports and tasks on the builders of
 * DiscussionPostingJobTest. Log checks go through new contexts, so only saved rows count.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableSet;

/**
 * Job 48: moderate discussions: publish, unpublish, move, report abuse.
 */
public class DiscussionModerationJobTest extends ProgramTestCase
{
	@Test
	public void movedTopicLeavesARedirectAndIsLoggedOutOfTheOldForumIntoTheNewOne() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DM1");
		UserInformation moderator = newUser(ec, repository, "moderator", "pw");
		// OLD has abuse on and quantity 3, and NEW has abuse off and quantity 1. NOLOCALE is like
		// OLD until its board loses the default locale.
		DBForum oldForum = newForum(ec, repository, "OLD", true, 3);
		DBForum newForum = newForum(ec, repository, "NEW", false, 1);
		DBForum noLocale = newForum(ec, repository, "NOLOCALE", true, 3);
		noLocale.discussionBoard().removeObjectFromBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), DiscussionBoard.localesKey());
		DBTopic topic = newTopic(ec, oldForum, moderator, DBTopic.TYPE_QUESTION);
		DBMessage first = newMessage(ec, topic, null, DBMessage.STATUS_SOLVED);
		DBMessage second = newMessage(ec, topic, null, DBMessage.STATUS_SOLVED);
		// One active abuse report is on a message and one is on the topic itself; both are
		// expected to be gone after the move.
		abuse(ec, first, null, DBAbuse.TYPE_ACTIVE);
		abuse(ec, null, topic, DBAbuse.TYPE_ACTIVE);
		ec.saveChanges();
		Map<String, DBTopic.EntityInLocale> forums = new HashMap<String, DBTopic.EntityInLocale>();
		Map<String, DBTopic.EntityInLocale> boards = new HashMap<String, DBTopic.EntityInLocale>();
		NSMutableSet<String> topics = new NSMutableSet<String>();
		// The tracking maps are keyed by the entity guid followed by a dash and the locale guid.
		String locale = "-" + Locale.defaultLocale(ec).guid();

		// Moving into a board that lacks the topic's locale throws IllegalArgumentException and
		// leaves the topic in its old forum.
		try
		{
			topic.moveTopic(ec, noLocale, moderator, true, null, forums, boards, topics, "Moved:");
			fail("a board without the topic's locale");
		}
		catch (IllegalArgumentException expected)
		{
			assertSame(oldForum, topic.forum());
		}
		// A successful move returns a redirect topic left in the old forum. Its title is the
		// prefix, a space and the old title: Moved: Help.
		DBTopic redirect = topic.moveTopic(ec, newForum, moderator, true, null, forums, boards, topics, "Moved:");
		ec.saveChanges();

		assertEquals("Moved: Help", redirect.title());
		assertSame(oldForum, redirect.forum());
		assertSame(topic, redirect.redirectedTopic());
		assertEquals(0, DBAbuse.abuseCountForTopic(topic) + DBAbuse.abuseCountForMessage(first));
		// Both solved messages are reset to status 0, so their sum is 0.
		assertEquals(0, first.status().intValue() + second.status().intValue());
		assertTrue(topics.containsObject(topic.guid()));
		// The old forum's entry is not marked for creation, while the entries for the new forum
		// and its board are.
		assertFalse(forums.get(oldForum.guid() + locale).isCreate());
		assertTrue(forums.get(newForum.guid() + locale).isCreate());
		assertTrue(boards.get(newForum.discussionBoard().guid() + locale).isCreate());
		// A new context reads only saved logs: exactly one TOPIC_DELETED log naming the old forum,
		// and one TOPIC_PUBLISHED log naming the new one.
		EOEditingContext fresh = EOFactory.actionEditingContext();
		assertEquals(oldForum.guid(), onlyLog(fresh, topic, DBTopicLog.TOPIC_DELETED).forumID());
		assertEquals(newForum.guid(), onlyLog(fresh, topic, DBTopicLog.TOPIC_PUBLISHED).forumID());
	}

	@Test
	public void unpublishingAMessageCoversItsRepliesAndLogsReplaceEachOther() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DM2");
		UserInformation moderator = newUser(ec, repository, "moderator", "pw");
		DBTopic topic = newTopic(ec, newForum(ec, repository, "B", true, 1), moderator, DBTopic.TYPE_NORMAL);
		DBMessage root = newMessage(ec, topic, null, DBMessage.STATUS_NONE);
		DBMessage reply = newMessage(ec, topic, root, DBMessage.STATUS_NONE);
		DBMessage other = newMessage(ec, topic, null, DBMessage.STATUS_NONE);
		Locale en = Locale.defaultLocale(ec);

		// Unpublishing the root also unpublishes its reply, but not the other top-level message.
		// The log is made after the save and is also found for the reply.
		root.unPublishMessage();
		ec.saveChanges();
		DBTopicLog.createLogForMessageUnpublished(root, topic, en, moderator);
		assertFalse(reply.isPublished());
		assertTrue(other.isPublished());
		assertEquals(1, logs(reply, DBTopicLog.MESSAGE_UNPUBLISHED));
		assertEquals(0, logs(other, DBTopicLog.MESSAGE_UNPUBLISHED));

		// Publishing the root again replaces the reply's unpublished log with a published one.
		root.publishMessage();
		ec.saveChanges();
		DBTopicLog.createLogForMessagePublished(root, topic, en, moderator);
		assertEquals(0, logs(reply, DBTopicLog.MESSAGE_UNPUBLISHED));
		assertEquals(1, logs(reply, DBTopicLog.MESSAGE_PUBLISHED));

		// Once the topic is unpublished, a published log for one of its messages is not kept.
		topic.unPublishTopic();
		ec.saveChanges();
		DBTopicLog.createLogForMessagePublished(other, topic, en, moderator);
		assertEquals(0, logs(other, DBTopicLog.MESSAGE_PUBLISHED));
	}

	@Test
	public void moderationTasksAreClosedByAModeratorOfTheTaskLocaleAndAbuseIsCounted() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DM3");
		UserInformation author = newUser(ec, repository, "author", "pw");
		UserInformation moderator = newUser(ec, repository, "moderator", "pw");
		DBForum forum = newForum(ec, repository, "B", true, 1);
		DBTopic topic = newTopic(ec, forum, author, DBTopic.TYPE_NORMAL);
		DBMessage message = newMessage(ec, topic, null, DBMessage.STATUS_NONE);
		DBForumModerationTask topicTask = newTask(ec, repository, forum, topic, null);
		DBForumModerationTask messageTask = newTask(ec, repository, forum, null, message);
		// A role in the repository holding the MODERATE_MESSAGES activity, given to the moderator.
		SecurityRole moderators = new SecurityRole();
		ec.insertObject(moderators);
		moderators.setOwnerSite(repository);
		moderators.addObjectToBothSidesOfRelationshipWithKey((SecuredActivity) AbstractEO.fetchWithQualifier(ec, SecuredActivity.eoEntityName(),
			AbstractEO.equalsQualifier(SecuredActivity.systemValueKey(), "MODERATE_MESSAGES")).objectAtIndex(0), SecurityRole.securedActivitiesKey());
		moderator.addSecurityRole(moderators);
		// One active and one processed report: only the active one is listed, but the count
		// includes both.
		abuse(ec, message, null, DBAbuse.TYPE_ACTIVE);
		abuse(ec, message, null, DBAbuse.TYPE_PROCESSED);
		ec.saveChanges();

		assertEquals(new NSArray(topicTask), DBForumModerationTask.openTaskForTopic(topic));
		assertEquals(new NSArray(messageTask), DBForumModerationTask.openTaskForMessage(message));
		// The role alone is not enough; the moderator must also have the task's locale, and the
		// author, who lacks the role, cannot perform the task.
		assertFalse(topicTask.canUserPerformTask(moderator));
		moderator.addObjectToBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), UserInformation.localesKey());
		ec.saveChanges();
		assertTrue(topicTask.canUserPerformTask(moderator));
		assertFalse(topicTask.canUserPerformTask(author));
		// Clearing for the topic closes only the topic task; the message task stays open.
		DBForumModerationTask.clearTasksForIMessage(topic, moderator);
		ec.saveChanges();
		assertEquals(0, DBForumModerationTask.openTaskForTopic(topic).count());
		assertEquals(Task.CLOSEDINDEX, topicTask.taskStatus().status().intValue());
		assertEquals(1, DBForumModerationTask.openTaskForMessage(message).count());

		assertEquals(1, DBAbuse.activeAbusesForMessage(ec, message, null).count());
		assertEquals(2, DBAbuse.abuseCountForMessage(message));
		// 3 is the threshold the newForum helper sets on every board.
		assertEquals(3, topic.abuseThreshold());
		try
		{
			DBAbuse.abuseCountForMessage(null);
			fail("a null message");
		}
		catch (IllegalArgumentException expected)
		{
			assertEquals("DBMessage can not be null", expected.getMessage());
		}
	}

	/**
	 * Each call uses a new context, so only saved logs are counted.
	 */
	private static int logs(DBMessage message, int action)
	{
		return DBTopicLog.logsForMessageAndStatus(EOFactory.actionEditingContext(), message, action).count();
	}

	private static DBTopicLog onlyLog(EOEditingContext ec, DBTopic topic, int action)
	{
		NSArray logs = DBTopicLog.logsForTopicAndStatus(ec, topic, action);
		assertEquals(1, logs.count());
		return (DBTopicLog) logs.objectAtIndex(0);
	}

	/**
	 * Every board gets threshold 3, while the abuse switch and the solved and helpful quantities
	 * vary per forum. Nothing is saved here.
	 */
	private static DBForum newForum(EOEditingContext ec, Site repository, String key, boolean abuse, int quantity)
	{
		DBForum forum = DiscussionPostingJobTest.newForum(ec, repository, key);
		forum.discussionBoard().setEnableAbuse(abuse);
		forum.discussionBoard().setAbuseThreshold(new Integer(3));
		forum.discussionBoard().setSolvedQuantity(new Integer(quantity));
		forum.discussionBoard().setHelpfulQuantity(new Integer(quantity));
		return forum;
	}

	private static DBTopic newTopic(EOEditingContext ec, DBForum forum, UserInformation author, int type)
	{
		DBTopic topic = DiscussionPostingJobTest.newTopic(ec, forum, author, "Help");
		topic.setType(type);
		ec.saveChanges();
		return topic;
	}

	/**
	 * reply saves the message and gives it its ID; the caller saves the status set afterwards.
	 */
	private static DBMessage newMessage(EOEditingContext ec, DBTopic topic, DBMessage parent, int status) throws Exception
	{
		DBMessage message = DiscussionPostingJobTest.reply(ec, topic, parent, null, "text");
		message.setStatus(new Integer(status));
		return message;
	}

	/**
	 * Either the message or the topic is null, so each report targets one of them.
	 */
	private static void abuse(EOEditingContext ec, DBMessage message, DBTopic topic, int type)
	{
		DBAbuse abuse = new DBAbuse();
		ec.insertObject(abuse);
		abuse.setType(new Integer(type));
		abuse.setMessage(message);
		abuse.setTopic(topic);
	}

	/**
	 * An open task with a note, in the default locale, for either a topic or a message.
	 */
	private static DBForumModerationTask newTask(EOEditingContext ec, Site repository, DBForum forum, DBTopic topic, DBMessage message)
	{
		DBForumModerationTask task = new DBForumModerationTask();
		ec.insertObject(task);
		task.setOwnerSiteID(repository.guid());
		task.setForum(forum);
		task.setTopic(topic);
		task.setMessage(message);
		task.setLocale(Locale.defaultLocale(ec));
		task.createTaskStatus(null, null, "please check", Task.STATUS_OPEN);
		return task;
	}
}
