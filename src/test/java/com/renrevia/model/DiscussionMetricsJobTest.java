/*
 * Tests for discussion view counts, visits and metrics against the database. View counts are
 * stored one row per topic and day and are summed for topic, forum and board, and the metrics rows
 * must hold the same totals and the question status. Save failures are checked through
 * assertUniqueFailure, which asks DBViewCount.isUniqueConstraintFailure whether they are unique
 * violations. Each test builds its own repository under its own key through newTopic, which uses
 * the shared builders of DiscussionPostingJobTest, so forum and board sums see only that test's
 * data.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.foundation.utilities.DateTimeUtils;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 49: track discussion views, visits and metrics.
 */
public class DiscussionMetricsJobTest extends ProgramTestCase
{
	@Test
	public void viewsAreCountedPerTopicAndDayAndSummedIntoTheMetrics() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		DBTopic topic = newTopic(ec, "DV1");
		DBForum forum = topic.forum();
		DBTopic other = DiscussionPostingJobTest.newTopic(ec, forum, null, "Other");
		ec.saveChanges();
		// One day before now; the six arguments are years, months, days, hours, minutes and
		// seconds.
		NSTimestamp yesterday = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, -1, 0, 0, 0);
		Locale en = Locale.defaultLocale(ec);

		// Today's 1 and 2 views for the topic add up in one row of 3, and the 4 views dated
		// yesterday get a second row. The other topic's 5 show only at forum and board level, so
		// the topic total is 3 + 4 = 7 and the forum and board total is 7 + 5 = 12.
		DBViewCount.optimisticallyUpdateTopicViewCount(ec, topic.guid(), 1, null, false);
		ec.saveChanges();
		DBViewCount.optimisticallyUpdateTopicViewCount(ec, topic.guid(), 2, null, true);
		DBViewCount.optimisticallyUpdateTopicViewCount(ec, other.guid(), 5, null, false);
		DBViewCount.optimisticallyUpdateTopicViewCount(ec, topic.guid(), 4, yesterday, false);
		ec.saveChanges();

		NSArray rows = DBViewCount.objectsForTopic(topic);
		assertEquals(2, rows.count());
		for (Object row : rows)
		{
			DBViewCount count = (DBViewCount) row;
			// dateOfCount holds the day-of-year-with-year value of the row's own dateAdded, so
			// each row is keyed by its day.
			assertEquals(DateTimeUtils.dayOfTheYearWithYear(count.dateAdded()), count.dateOfCount().intValue());
			// Rows dated before the start of today are yesterday's row with 4; the other is
			// today's row with 1 + 2 = 3.
			assertEquals(count.dateAdded().before(DateTimeUtils.startOfDay(new NSTimestamp())) ? 4 : 3, count.count().intValue());
		}
		assertEquals(7, DBViewCount.topicViewCount(ec, topic.guid()));
		assertEquals(12, DBViewCount.forumViewCount(forum, en));
		assertEquals(12, DBViewCount.boardViewCount(forum.discussionBoard(), en));
		// The stored metrics rows carry the same totals as the direct count queries above.
		assertEquals(7, topic.metricsForTopic().viewCountInt());
		assertEquals(12, forum.metricsForLocale(en).viewCountInt());
		assertEquals(12, forum.discussionBoard().metricsForBoardAndLocale(en).viewCountInt());
	}

	@Test
	public void concurrentWritersAreToldApartByTheNamedUniqueConstraints() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		DBTopic topic = newTopic(ec, "DV2");
		DBForum forum = topic.forum();
		ec.saveChanges();

		// The second context is made before ec inserts its row, so neither sees the other's
		// unsaved count for the same topic and day. ec saves first, and the second save then
		// breaks a unique constraint.
		EOEditingContext second = EOFactory.actionEditingContext();
		DBViewCount.optimisticallyUpdateTopicViewCount(second, topic.guid(), 1, null, false);
		DBViewCount.optimisticallyUpdateTopicViewCount(ec, topic.guid(), 1, null, false);
		ec.saveChanges();
		assertUniqueFailure(second, true);

		// The test expects the topic to have a metrics row by now, so a twin inserted in another
		// context also breaks a unique constraint.
		EOEditingContext third = EOFactory.actionEditingContext();
		DBTopicMetrics twin = new DBTopicMetrics();
		third.insertObject(twin);
		twin.addObjectToBothSidesOfRelationshipWithKey(DBTopic.forRecordid(third, topic.guid()), DBTopicMetrics.topicKey());
		assertUniqueFailure(third, true);

		EOEditingContext tooLong = EOFactory.actionEditingContext();
		DBViewCountQueue queued = new DBViewCountQueue();
		tooLong.insertObject(queued);
		// A topic ID twice the guid's length makes the save fail in a way that must not be classed
		// as a unique violation.
		queued.setTopicID(topic.guid() + topic.guid());
		assertUniqueFailure(tooLong, false);
	}

	@Test
	public void visitsAreAddedOnceAndUpdatedUnlessQueued() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		DBTopic topic = newTopic(ec, "DV3");
		DBForum forum = topic.forum();
		UserInformation reader = newUser(ec, forum.discussionBoard().site(), "reader", "pw");
		ec.saveChanges();
		ec.saveChanges();
		Locale en = Locale.defaultLocale(ec);

		// With 0 as the fourth argument the visit is not added and nothing is stored; with 3 it is
		// added.
		assertFalse(DBUserVisit.addUserVisit(ec, topic, new DBUserVisit.DBUserVisitTO(topic.guid(), reader.guid(), "Reader", "10.0.0.1"), 0, false));
		assertEquals(null, DBUserVisit.visitForTopicAndUser(topic, reader));
		assertTrue(DBUserVisit.addUserVisit(ec, topic, new DBUserVisit.DBUserVisitTO(topic.guid(), reader.guid(), "Reader", "10.0.0.1"), 3, false));
		// A null topic still updates the same visit and moves its address to 10.0.0.2. With the
		// last argument true the call returns false and leaves that address as is, and only one
		// visit row exists at the end.
		assertTrue(DBUserVisit.addUserVisit(ec, null, new DBUserVisit.DBUserVisitTO(topic.guid(), reader.guid(), "Reader", "10.0.0.2"), 3, false));
		assertFalse(DBUserVisit.addUserVisit(ec, topic, new DBUserVisit.DBUserVisitTO(topic.guid(), reader.guid(), "Reader", "10.0.0.3"), 3, true));

		DBUserVisit visit = DBUserVisit.visitForTopicAndUser(topic, reader);
		assertEquals("10.0.0.2", visit.ipAddress());
		// The stored visit carries the topic's forum, so it is also the last visit for that forum,
		// user and locale.
		assertEquals(forum.guid(), visit.forumID());
		assertEquals(visit, DBUserVisit.lastVisitForForumAndUserAndLocale(forum, reader, en));
		assertEquals(1, DBUserVisit.objectsForTopic(topic).count());
	}

	@Test
	public void recomputedMetricsSetTheQuestionStatusAndTheCounts() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		DBTopic question = newTopic(ec, "DV4");
		DBForum forum = question.forum();
		DBTopic helped = DiscussionPostingJobTest.newTopic(ec, forum, null, "Helped");
		question.setType(DBTopic.TYPE_QUESTION);
		helped.setType(DBTopic.TYPE_QUESTION);
		ec.saveChanges();
		// The question gets one solved and three helpful published messages plus one unpublished
		// solved one; the other topic gets one helpful published message.
		newMessage(ec, question, DBMessage.STATUS_SOLVED, true);
		for (int i = 0; i < 3; i++)
		{
			newMessage(ec, question, DBMessage.STATUS_HELPFUL, true);
		}
		newMessage(ec, question, DBMessage.STATUS_SOLVED, false);
		newMessage(ec, helped, DBMessage.STATUS_HELPFUL, true);
		DBViewCountQueue queued = new DBViewCountQueue();
		ec.insertObject(queued);
		queued.setTopicID(question.guid());
		queued.setCount(new Integer(3));
		ec.saveChanges();
		Locale en = Locale.defaultLocale(ec);

		// Metrics are computed topic first, then forum, then board, and saved together.
		DBTopicMetrics.computeMetricsForTopic(ec, question.guid(), true, false);
		DBTopicMetrics.computeMetricsForTopic(ec, helped.guid(), true, false);
		DBForumMetrics.computeMetricsForForumAndLocale(ec, forum.guid(), en.guid(), false);
		DBMetrics.computeMetricsForBoardAndLocale(ec, forum.discussionBoard().guid(), en.guid(), false);
		ec.saveChanges();

		// A published solved message makes the question solved; the other topic, with only a
		// helpful message, becomes helpful.
		assertEquals(DBTopic.STATUS_SOLVED, question.status().intValue());
		assertEquals(DBTopic.STATUS_HELPFUL, helped.status().intValue());
		DBTopicMetrics metrics = question.metricsForTopic();
		// Only published messages count: 1 solved + 3 helpful = 4 for the question, and 4 + 1 = 5
		// for the forum and the board.
		assertEquals(1, metrics.solvedCountInt());
		assertEquals(3, metrics.helpfulCountInt());
		assertEquals(4, metrics.messageCountInt());
		assertEquals(5, forum.metricsForLocale(en).messageCountInt());
		assertEquals(2, forum.metricsForLocale(en).topicCountInt());
		assertEquals(1, forum.discussionBoard().metricsForBoardAndLocale(en).forumCountInt());
		assertEquals(5, forum.discussionBoard().metricsForBoardAndLocale(en).messageCountInt());
		// One hour from now, so the queued row's date lies before both bounds. Only the queued row
		// of this test's key is returned, and the DV1 key gets none.
		NSTimestamp later = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, 0, 1, 0, 0);
		assertEquals(new NSArray(queued), DBViewCountQueue.fetchObjectsBeforeDateAddedSorted(ec, 10, later, later, "DV4"));
		assertEquals(0, DBViewCountQueue.fetchObjectsBeforeDateAddedSorted(ec, 10, later, later, "DV1").count());
	}

	/**
	 * The save must throw EOGeneralAdaptorException, and the flag says whether
	 * isUniqueConstraintFailure should call it a unique violation. If the save succeeds, the
	 * AssertionError from fail is not caught here and ends the test.
	 */
	private static void assertUniqueFailure(EOEditingContext ec, boolean unique)
	{
		try
		{
			ec.saveChanges();
			fail("the save must fail");
		}
		catch (EOGeneralAdaptorException expected)
		{
			assertEquals(unique, DBViewCount.isUniqueConstraintFailure(expected));
		}
	}

	/** A saved topic in the forum of a board of a new repository. */
	private static DBTopic newTopic(EOEditingContext ec, String key) throws Exception
	{
		// A new repository per key keeps forum and board totals to this test's topics; the forum
		// is saved before the topic is built on it.
		DBForum forum = DiscussionPostingJobTest.newForum(ec, newRepository(ec, key), key);
		ec.saveChanges();
		DBTopic topic = DiscussionPostingJobTest.newTopic(ec, forum, null, "Topic");
		ec.saveChanges();
		return topic;
	}

	/**
	 * The message is left unsaved, and the caller saves it with the rest of the fixture.
	 */
	private static void newMessage(EOEditingContext ec, DBTopic topic, int status, boolean published)
	{
		DBMessage message = DiscussionPostingJobTest.newMessage(ec, topic, null, null, "text");
		message.setStatus(new Integer(status));
		message.setPublished(published);
	}
}
