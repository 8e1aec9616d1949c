/*
 * Exercises content recommendations end to end. It builds a repository with two channels, an
 * editor granted modify rights on one of them, and a reader who files three recommendations. It
 * then checks which recommendations and review tasks each user's searches return, who may act on
 * the task, and what the submit audit event records. A second test checks how status and priority
 * codes map to resource names and to display and open or closed states on an unsaved
 * recommendation. The static block starts the event collector when the class loads, so logged
 * events can be read back through TranslationJobTest.lastEvent.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.renrevia.model.ContentRecommendation.DisplayStatus;
import com.renrevia.model.utilities.logs.audit.ContentRecommendActivityLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 38: readers' content recommendations, their search, statuses and review tasks.
 */
public class RecommendationJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	@Test
	public void editorFindsTheRecommendationsOfChannelsSheMayModifyAndTheirTasks() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "REC1");
		UserInformation editor = newUser(ec, repository, "editor", "pw");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel faq = TranslationJobTest.newChannel(ec, repository, "RECFAQ");
		ContentChannel news = TranslationJobTest.newChannel(ec, repository, "RECNEWS");
		// Modify rights only on faq, which is why none of the editor's searches below returns the
		// news recommendation.
		TranslationJobTest.grant(ec, editor, faq, Privilege.MODIFY_TYPE);
		editor.addView(repository);
		// The editor's locales include English, the locale the review task below is created in.
		editor.addObjectToBothSidesOfRelationshipWithKey(english, UserInformation.localesKey());
		editor.setAdminUser("Y");
		// Created and saved on its own before the other two are inserted, so it reaches the store
		// first; the first search still lists it after the later rejected one.
		ContentRecommendation older = newRecommendation(ec, faq, reader, "C-1", ContentRecommendation.STATUS_NEW, ContentRecommendation.PRIORITY_HIGH);
		ec.saveChanges();
		ContentRecommendation rejected = newRecommendation(ec, faq, reader, "C-2", ContentRecommendation.STATUS_REJECTED_DUPLICATE, ContentRecommendation.PRIORITY_LOW);
		ContentRecommendation other = newRecommendation(ec, news, reader, "C-3", ContentRecommendation.STATUS_NEW, ContentRecommendation.PRIORITY_LOW);
		ContentRecommendationTask task = new ContentRecommendationTask();
		ec.insertObject(task);
		task.setRecommendation(older);
		task.setLocale(english);
		task.setOwnerSiteID(repository.guid());
		// The reader opens the review task; the assertions below show that this alone does not let
		// the reader perform it.
		task.createTaskStatus(null, reader, "review", Task.STATUS_OPEN);
		ec.saveChanges();

		// With no channel list and no filters, the editor sees both faq recommendations, rejected
		// first, and not the news one.
		assertEquals(new NSArray(new Object[] { rejected, older }), ContentRecommendation.findRecommendations(ec, repository, false, null, editor, null, null, null, null, null, null, false, null));
		// Narrowing to the reader as requester, with the extra filter arrays, leaves only the new
		// high-priority one; the blank search string does not exclude it.
		assertEquals(new NSArray(older), ContentRecommendation.findRecommendations(ec, repository, false, null, editor, reader, null, " ", new NSArray(2), new NSArray(1), null, true, null));
		// With the third argument true and no user, the given news channel is searched and yields
		// its single recommendation.
		assertEquals(new NSArray(other), ContentRecommendation.findRecommendations(ec, repository, true, new NSArray(news), null, null, null, null, null, null, null, true, null));
		// A channel the editor holds no privilege on gives null, not an empty array, so callers
		// must check for null.
		assertNull(ContentRecommendation.findRecommendations(ec, repository, false, new NSArray(news), editor, null, null, null, null, null, null, true, null));
		// The reader holds no channel privilege at all, so the same null comes back.
		assertNull(ContentRecommendation.findRecommendations(ec, repository, false, null, reader, null, null, null, null, null, null, true, null));
		// The site-wide count ignores channel privileges: all three recommendations are counted.
		assertEquals(3, ContentRecommendation.allRecommendationsInSite(ec, repository).count());
		// The status filter holding 1 matches two recommendations, older and other, the two
		// created as new.
		assertEquals(2, ContentRecommendation.allRecommendationsInSiteWithStatus(ec, repository, new NSArray(1), english).count());
		assertEquals(new NSArray(rejected), ContentRecommendation.recommendationsForuserInSite(ec, repository, new NSArray(2), new NSArray(repository), english));

		// The editor's open tasks include the one the reader opened.
		assertEquals(new NSArray(task), ContentRecommendationTask.openTasksForUser(ec, repository, editor, false, false, null, null, null));
		// The reader only gets the task with the first flag set and the faq channel given; with
		// the flag cleared and no channel, the result is null.
		assertEquals(new NSArray(task), ContentRecommendationTask.openTasksForUser(ec, repository, reader, true, false, null, null, faq));
		assertNull(ContentRecommendationTask.openTasksForUser(ec, repository, reader, false, false, null, null, null));
		assertTrue(task.canUserPerformTask(editor));
		assertFalse(task.canUserPerformTask(reader));
		// Only the editor is listed as able to work the task.
		assertEquals(new NSArray(editor), task.usersForTask(false));

		// Logs the submit event for older; the fields checked below come from its case number,
		// priority and requester.
		ContentRecommendActivityLog.logSubmitRecommendation(older);
		Map<String, String> event = TranslationJobTest.lastEvent();
		assertEquals("SUBMITTED", event.get("action"));
		assertEquals("C-1", event.get("caseNo"));
		// Priority is logged as its number: PRIORITY_HIGH comes out as 2, the code that
		// resourceForPriorityInt maps to the high label.
		assertEquals("2", event.get("priority"));
		assertEquals(reader.guid(), event.get("submittedUserId"));
	}

	@Test
	public void statusCodesMapToResourceNamesAndDisplayGroups() throws Exception
	{
		// Known status codes map to resource key names; 7 has none and yields null, and the
		// dictionary holds seven entries.
		assertEquals("STATUS_REJECTED_NOT_ENOUGH_INFO", ContentRecommendation.resourceForStatusInt(3));
		assertEquals("STATUS_CONTENT_MODIFIED", ContentRecommendation.resourceForStatusInt(9));
		assertNull(ContentRecommendation.resourceForStatusInt(7));
		assertEquals(7, ContentRecommendation.statusDictionary().allKeys().count());
		assertEquals("SITE_WIDE_HIGH_LABEL", ContentRecommendation.resourceForPriorityInt(2));
		assertEquals("SITEWIDE_NONE_LABEL", ContentRecommendation.resourceForPriorityInt(5));
		EOEditingContext ec = EOFactory.actionEditingContext();
		// Inserted but never saved; the revert at the end discards it.
		ContentRecommendation recommendation = new ContentRecommendation();
		ec.insertObject(recommendation);
		// Each pair is a status code and its expected display group: 6 and 9 both count as
		// completed, 4 as rejected, and 8 has no group. Only the NEW group counts as open.
		Object[][] expected = { { 1, DisplayStatus.NEW }, { 6, DisplayStatus.COMPLETED }, { 9, DisplayStatus.COMPLETED }, { 4, DisplayStatus.REJECTED }, { 8, null } };
		for (Object[] pair : expected)
		{
			recommendation.setStatus((Integer) pair[0]);
			assertEquals(pair[1], recommendation.getDisplayImageStatus());
			assertEquals(pair[1] == DisplayStatus.NEW, recommendation.isStatusOpen());
		}
		// A missing status is treated as closed.
		recommendation.setStatus(null);
		assertTrue(recommendation.isStatusClosed());
		ec.revert();
	}

	/**
	 * Builds an unsaved recommendation owned by the channel's site, in the default locale and
	 * filed by the requester, with the site also linked through the sites relationship; callers
	 * must save it themselves.
	 */
	private static ContentRecommendation newRecommendation(EOEditingContext ec, ContentChannel channel, UserInformation requester, String caseNumber, int status, int priority)
	{
		ContentRecommendation recommendation = new ContentRecommendation();
		ec.insertObject(recommendation);
		recommendation.setOwnerSite(channel.site());
		recommendation.setContentChannel(channel);
		recommendation.setLocale(Locale.defaultLocale(ec));
		recommendation.setRequestUserID(requester.guid());
		recommendation.setCaseNumber(caseNumber);
		recommendation.setTitle("Please explain " + caseNumber);
		recommendation.setStatus(status);
		recommendation.setPriority(priority);
		recommendation.addObjectToBothSidesOfRelationshipWithKey(channel.site(), ContentRecommendation.sitesKey());
		return recommendation;
	}
}
