/*
 * Tests for posting topics and threaded replies. They cover dot-separated object IDs with
 * five-digit sibling numbers, message levels, thread queries, counts, last posts, body trimming
 * and subscription of the author. The static builders at the end make unsaved boards, forums,
 * topics and messages in the default locale, and the other discussion tests share them. reply
 * alone saves, after a short pause, and then generates the object ID.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 47: post a topic and reply in a forum.
 */
public class DiscussionPostingJobTest extends ProgramTestCase
{
	@Test
	public void topicAndThreadedRepliesGetSiblingNumberedIdsAndTheAuthorIsSubscribed() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DP1");
		UserInformation author = newUser(ec, repository, "author", "pw");
		// With this flag the automatic-subscription check with true passes, while the check with
		// false returns false.
		author.setSubscribeOnTopicCreation("y");
		DBForum forum = newForum(ec, repository, "FORUM");
		ec.saveChanges();
		DBTopic topic = newTopic(ec, forum, author, "Help");
		// The test expects this rating to read 0 once the replies are posted.
		topic.setActualRating(new Double(4));
		ec.saveChanges();
		if (Subscription.userEnabledAutoSubscription(ec, author, true))
		{
			Subscription.subscribeUserToTopic(ec, author, topic, 30);
		}
		DBMessage first = reply(ec, topic, null, author, "first");
		DBMessage second = reply(ec, topic, null, author, "second");
		DBMessage answer = reply(ec, topic, first, author, "answer to first");

		// Sibling numbers are five digits, and a reply adds its own after its parent's: 00001,
		// 00002, then 00001.00001 at level 1.
		assertEquals("00001", first.objectID());
		assertEquals("00002", second.objectID());
		assertEquals("00001.00001", answer.objectID());
		assertEquals(1, answer.level());
		assertEquals(new Double(0), topic.actualRating());
		// Read through a new context, so the body shown is the saved one.
		assertEquals("body of Help", DBTopic.forRecordid(EOFactory.actionEditingContext(), topic.guid()).body());
		// Listed in object ID order, which puts the answer 00001.00001 between 00001 and 00002.
		assertEquals(new NSArray(new Object[] {first, answer, second}), DBMessage.messagesForTopic(ec, topic, null));
		assertTrue(Subscription.isSubscribedForTopic(EOFactory.actionEditingContext(), author, topic.guid()));
		assertFalse(Subscription.userEnabledAutoSubscription(ec, author, false));
	}

	@Test
	public void objectIdBeforeTheFirstSaveUsesCountMinusOne() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DP2");
		UserInformation author = newUser(ec, repository, "author", "pw");
		DBTopic topic = newTopic(ec, newForum(ec, repository, "FORUM"), author, "Early");
		ec.saveChanges();
		DBMessage message = newMessage(ec, topic, null, author, "unsaved");
		// No message of the topic is saved yet, so a count of 0 minus 1 gives -1, shown five
		// characters wide as -0001.
		message.generateObjectID();

		assertEquals("-0001", message.objectID());
		// The level is the number of dots in the ID: two in a.b.c, none in a.
		assertEquals(2, DBMessage.levelForObjectID("a.b.c"));
		assertEquals(0, DBMessage.levelForObjectID("a"));
	}

	@Test
	public void threadQueriesCountsAndLastPostsFollowTheIdsAndThePublishedFlag() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DP3");
		UserInformation author = newUser(ec, repository, "author", "pw");
		DBForum forum = newForum(ec, repository, "FORUM");
		ec.saveChanges();
		DBTopic topic = newTopic(ec, forum, author, "Thread");
		ec.saveChanges();
		DBMessage root = reply(ec, topic, null, author, "root");
		DBMessage child = reply(ec, topic, root, author, "child");
		DBMessage grandchild = reply(ec, topic, child, author, "a longer reply with words");
		// The fourth message is a top-level one that is made unpublished.
		DBMessage hidden = reply(ec, topic, null, author, "hidden");
		hidden.setPublished(false);
		ec.saveChanges();
		Locale en = Locale.defaultLocale(ec);

		assertEquals("00001.00001.00001", grandchild.objectID());
		// With true the parent itself comes first; with false only its descendants are returned.
		assertEquals(new NSArray(new Object[] {root, child, grandchild}), DBMessage.allMessagesForTopicAndParent(ec, topic, root, true, null));
		assertEquals(new NSArray(new Object[] {child, grandchild}), DBMessage.allMessagesForTopicAndParent(ec, topic, root, false, null));
		// root counts child and grandchild (2) when the first argument is true, and just the child
		// (1) when it is false.
		assertEquals(2, root.messageCount(true, true));
		assertEquals(1, root.messageCount(false, true));
		// 3 published messages and 4 in all.
		assertEquals(3, topic.messageCountForTopic(true));
		assertEquals(4, topic.messageCountForTopic());
		// The latest post is the hidden one unless only published messages count; then it is the
		// grandchild, for the forum and the board as well.
		assertEquals(hidden, DBMessage.lastPostMessageForTopic(topic, false));
		assertEquals(grandchild, DBMessage.lastPostMessageForTopic(topic, true));
		assertEquals(grandchild, DBMessage.lastPostMessageForForum(forum, en, true));
		assertEquals(grandchild, DBMessage.lastPostMessageForBoard(forum.discussionBoard(), en, true));
		// 17 characters end inside the word with, so the body is cut back to a longer reply. 40
		// exceeds the 25-character body, which stays whole.
		assertEquals("a longer reply", grandchild.trimBody(17));
		assertEquals("a longer reply with words", grandchild.trimBody(40));
	}

	/**
	 * A board and its forum, both with the given reference key, in the repository and the default
	 * locale. This and the helpers below are shared by the other discussion job tests.
	 */
	static DBForum newForum(EOEditingContext ec, Site repository, String key)
	{
		// The board is tied to the repository and the default locale; nothing is saved here.
		DiscussionBoard board = new DiscussionBoard();
		ec.insertObject(board);
		board.setReferenceKey(key);
		board.addObjectToBothSidesOfRelationshipWithKey(repository, DiscussionBoard.siteKey());
		board.addObjectToBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), DiscussionBoard.localesKey());
		DBForum forum = new DBForum();
		ec.insertObject(forum);
		forum.setReferenceKey(key);
		forum.addObjectToBothSidesOfRelationshipWithKey(board, DBForum.discussionBoardKey());
		return forum;
	}

	static DBTopic newTopic(EOEditingContext ec, DBForum forum, UserInformation author, String title)
	{
		// The topic is published, not moderated and of the normal type, and its body is body of
		// plus the title; the author may be null.
		DBTopic topic = new DBTopic();
		ec.insertObject(topic);
		topic.addObjectToBothSidesOfRelationshipWithKey(forum, DBTopic.forumKey());
		topic.addObjectToBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), DBTopic.localeKey());
		topic.setTitle(title);
		topic.setUserID(author == null ? null : author.guid());
		topic.setType(DBTopic.TYPE_NORMAL);
		topic.setPublished(true);
		topic.setModerate(false);
		topic.setBody("body of " + title);
		return topic;
	}

	static DBMessage newMessage(EOEditingContext ec, DBTopic topic, DBMessage parent, UserInformation author, String body)
	{
		DBMessage message = new DBMessage();
		ec.insertObject(message);
		message.addObjectToBothSidesOfRelationshipWithKey(topic, DBMessage.topicKey());
		// Only a reply gets a parent.
		if (parent != null)
		{
			message.addObjectToBothSidesOfRelationshipWithKey(parent, DBMessage.parentKey());
		}
		message.addObjectToBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), DBMessage.localeKey());
		message.setUserID(author == null ? null : author.guid());
		message.setType(DBMessage.TYPE_NORMAL);
		message.setPublished(true);
		message.setModerate(false);
		message.setBody(body);
		return message;
	}

	static DBMessage reply(EOEditingContext ec, DBTopic topic, DBMessage parent, UserInformation author, String body) throws InterruptedException
	{
		// Replies are told apart by DATEADDED in the last-post queries.
		Thread.sleep(5);
		DBMessage message = newMessage(ec, topic, parent, author, body);
		ec.saveChanges();
		// The ID is generated only after the save; the test above shows that before it the count
		// gives -0001.
		message.generateObjectID();
		return message;
	}
}
