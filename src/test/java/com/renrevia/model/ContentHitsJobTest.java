/*
 * Checks hit counting: queued hits are fetched newest first for one site and applied to the
 * content's default metric, tag metrics count separately, and user visits are stored as rows and
 * looked up per user and locale. The second test checks that counts and dates do not go back and
 * that invalid arguments raise IllegalArgumentException.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.model.utilities.ContentUserVisitBean;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 36: count content hits through the metrics queue and record who viewed what.
 */
public class ContentHitsJobTest extends ProgramTestCase
{
	@Test
	public void queuedHitsAreDrainedIntoTheContentCountersAndVisitsAreKeptPerUserAndLocale() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "HIT1");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		UserInformation other = newUser(ec, repository, "other", "pw");
		Locale english = Locale.defaultLocale(ec);
		Locale french = TranslationJobTest.newLocale(ec, "fr_FR", 1036);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "HITCH");
		Content content = TranslationJobTest.newContent(ec, channel, english);
		TranslationJobTest.newText(ec, content, english, 1, 0);
		TranslationJobTest.newText(ec, content, french, 1, 0);
		Tag faq = newTag(repository, null, LookupCode.subjectTagCode(ec), "FAQ");

		// One day back, since the third Gregorian unit counts days, so this entry sorts after the
		// one queued now.
		NSTimestamp first = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, -1, 0, 0, 0);
		ContentMetricsQueue older = ContentMetricsQueue.createDefaultContentMetricsQueue(ec, content.guid(), first);
		ec.saveChanges();
		ContentMetricsQueue newer = ContentMetricsQueue.createDefaultContentMetricsQueue(ec, content.guid(), new NSTimestamp());
		ec.saveChanges();
		NSTimestamp now = new NSTimestamp();
		// Limit of 10, both dates set to now, and the site reference key; HIT1 finds both entries,
		// newest first, while OTHER finds none.
		NSArray<ContentMetricsQueue> queued = ContentMetricsQueue.fetchObjectsBeforeDateAddedSorted(ec, 10, now, now, "HIT1");
		assertEquals(new NSArray(new Object[] { newer, older }), queued);
		assertEquals(0, ContentMetricsQueue.fetchObjectsBeforeDateAddedSorted(ec, 10, now, now, "OTHER").count());
		for (ContentMetricsQueue hit : queued)
		{
			// Each queued hit's count and last access date is applied to the default metric.
			ContentMetrics.updateDefaultCount(content, ContentMetrics.getDefaultMetric(content.contentMetrics()), hit.lastAccessed(), false, hit.count().intValue());
		}
		ContentMetrics.updateCustomCount(content, faq, null, first, false, 1);
		ec.saveChanges();
		// A null metric with the older date and true still adds one hit, for an expected total of
		// 3, while the last access stays at newer's date.
		ContentMetrics.updateDefaultCount(content, null, first, true, 1);
		ec.saveChanges();
		ContentMetrics metric = ContentMetrics.getDefaultMetric(content.contentMetrics());
		assertEquals(3, metric.countAsInt());
		assertEquals(newer.lastAccessed(), metric.lastAccessed());
		assertEquals(1, ContentMetrics.metricForTagID(faq.guid(), content.contentMetrics()).countAsInt());

		ContentUserVisit.addUserVisit(content, english, reader, "10.0.0.1", false);
		ContentUserVisit.addUserVisit(content, english, reader, "10.0.0.2", false);
		// other visits in English with true, and that visit is then found under French as well,
		// whereas reader has no French visit.
		ContentUserVisit.addUserVisit(content, english, other, "10.0.0.3", true);
		ContentUserVisitBean visit = ContentUserVisit.jdbcVisitForContentAndLocaleAndUser(content.guid(), english, reader);
		assertEquals("10.0.0.2", visit.getIpAddress());
		assertNull(ContentUserVisit.jdbcVisitForContentAndLocaleAndUser(content.guid(), french, reader));
		assertEquals("10.0.0.3", ContentUserVisit.jdbcVisitForContentAndLocaleAndUser(content.guid(), french, other).getIpAddress());
		// All three calls leave a row, the second reader visit included, and the lookup for reader
		// returns the later address.
		assertEquals(3, ContentImportJobTest.count("SELECT COUNT(*) FROM CONTENTUSERVISIT WHERE CONTENTID = ?", content.guid()));
	}

	@Test
	public void countsNeverGoBackAndBadArgumentsAreRefused() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		ContentMetrics metric = new ContentMetrics();
		ec.insertObject(metric);
		metric.setCount(4);
		// Adding -1 leaves the count unchanged, so 4 + 3 = 7 is expected.
		metric.updateCount(3);
		metric.updateCount(-1);
		assertEquals(7, metric.countAsInt());
		NSTimestamp now = new NSTimestamp();
		assertTrue(metric.updateLastAccessed(now));
		// An earlier timestamp returns false and leaves lastAccessed at now.
		assertFalse(metric.updateLastAccessed(now.timestampByAddingGregorianUnits(0, 0, -1, 0, 0, 0)));
		assertEquals(now, metric.lastAccessed());

		ContentMetricsQueue queued = ContentMetricsQueue.createDefaultContentMetricsQueue(ec, "C1", now);
		// Optimistic failures add up on a fresh entry: 3, then 3 + 2 = 5.
		assertEquals(3, queued.addOptimisticFailureCount(3).intValue());
		assertEquals(5, queued.addOptimisticFailureCount(2).intValue());
		// null and -1 are both refused, and the other-failure count stays null afterwards.
		for (Integer bad : new Integer[] { null, -1 })
		{
			try
			{
				queued.addOtherFailureCount(bad);
				fail();
			}
			catch (IllegalArgumentException expected)
			{
			}
		}
		assertNull(queued.otherFailureCount());
		try
		{
			// A visit with a null user is refused.
			ContentUserVisit.addUserVisit(new Content(), Locale.defaultLocale(ec), null, "10.0.0.1", false);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
		// revert discards the unsaved metric and queue entry, so nothing from this test is saved.
		ec.revert();
	}
}
