/*
 * Tests publishing of content versions, using the content helpers of the create-content tests.
 * Publishing a version builds a live record that copies the document's XML, categories, user
 * groups and values. It clears the version's workflow step, removes type-3 task logs for the
 * content, closes open expiration tasks, and unpublishes the previous live version. A version
 * whose display start lies ahead is queued as pending instead. Further tests cover version removal
 * on channels that request it and the content log entries written for publishing and aliasing.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 25: publish, unpublish or queue a content version as pending.
 */
public class PublishJobTest extends ProgramTestCase
{
	@Test
	public void publishingMakesALiveCopyAndClosesTheDocumentsTasks() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PB");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "NEWS");
		ContentText text = newContent(ec, channel, author, "<doc><title>Live</title></doc>");
		Tag category = newTag(repository, null, LookupCode.subjectTagCode(ec), "PRODUCTS");
		text.updateCategories(new NSArray<Tag>(category));
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		text.addObjectToBothSidesOfRelationshipWithKey(step, ContentText.workflowStepKey());
		TaskLog reviewLog = new TaskLog();
		ec.insertObject(reviewLog);
		reviewLog.setObjectID(text.content().guid());
		// Type 3 log keyed by the content's guid; publishing is expected to remove it.
		reviewLog.setTaskType(Integer.valueOf(3));
		ContentExpirationTask expiring = new ContentExpirationTask();
		ec.insertObject(expiring);
		expiring.setContent(text.content());
		expiring.setLocale(text.locale());
		expiring.setOwnerSiteID(repository.guid());
		// An open expiration task on the content; publishing closes it.
		expiring.createTaskStatus(author, author, "expires soon", Task.STATUS_OPEN);
		ec.saveChanges();

		ContentTextPub live = text.publishRecord(ec);
		ec.saveChanges();
		assertTrue(text.isPublished());
		assertNull(text.workflowStep());
		assertEquals(live.publishedDate(), text.publishDate());
		assertEquals(text.documentID(), live.documentID());
		assertEquals("<doc><title>Live</title></doc>", live.xml());
		assertEquals(new NSArray<Tag>(category), live.categories());
		assertEquals(text.userGroups(), live.securityTags());
		// The live record holds exactly one content value.
		assertEquals(1, live.contentValues().count());
		assertEquals(0, TaskLog.findTaskLogEntriesByIDAndType(ec, text.content().guid(), 3).count());
		assertEquals(Task.CLOSEDINDEX, expiring.taskStatus().status().intValue());

		ContentText second = newVersion(text, 2, 0, author, "<doc/>");
		ec.saveChanges();
		// Publishing the second version unpublishes the first and drops its live record, leaving
		// one published document for this site, channel and locale.
		assertNotNull(second.publishRecord(true, false));
		ec.saveChanges();
		assertFalse("the previous live version is unpublished", text.isPublished());
		assertNull(text.contentTextPub());
		assertEquals(1, ContentTextPub.publishedContentForOwnerSiteAndContentChannel(ec, text.locale(), channel, repository).count());
	}

	@Test
	public void versionStartingTomorrowIsQueuedAsPendingAndCanBeUnpublished() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PP");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText text = newContent(ec, newChannel(ec, repository, "NEWS"), author, "<doc/>");
		// A start date tomorrow makes publishRecord queue the version rather than publish it.
		text.setDisplayStartDate(daysFromNow(1));
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		text.addObjectToBothSidesOfRelationshipWithKey(step, ContentText.workflowStepKey());
		ec.saveChanges();
		// A pending publish returns no live record, yet still clears the workflow step.
		assertNull(text.publishRecord(ec));
		ec.saveChanges();
		assertTrue(text.isPending());
		assertFalse(text.isPublished());
		assertNull(text.workflowStep());
		assertNull(text.contentTextPub());

		text.unpublishThisVersion();
		assertFalse(text.isPending());
		// Unpublishing again fails, since the first call already cleared pending.
		assertThrows("neither published nor pending", IllegalStateException.class, () -> text.unpublishThisVersion());
		// The flag pair false, true is refused.
		assertThrows(IllegalArgumentException.class, () -> text.publishRecord(false, true));
		ContentText orphan = new ContentText();
		ec.insertObject(orphan);
		// A text with no content cannot be published.
		assertThrows("no content", IllegalStateException.class, () -> orphan.publishRecord(ec));
	}

	@Test
	public void channelThatRemovesVersionsMovesTheLatestFlagBackToThePublishedMajor() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PR");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "NEWS");
		channel.setIsRemoveVersions(true);
		ContentText major = newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		// Adds version 1.1 as a minor version of the major one before publishing it.
		ContentText minor = newVersion(major, 1, 1, author, "<doc/>");
		ec.saveChanges();
		// On a channel that removes versions, publishing the major moves the latest flag back to
		// it and off the minor.
		major.publishRecord(ec);
		ec.saveChanges();
		assertEquals(major, major.latestVersionContentText());
		assertEquals(AbstractEO.no(), minor.latestVersionFlag());
	}

	@Test
	public void contentLogsRecordPublishingAndAliases() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PL");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "NEWS");
		ContentText text = newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		String id = text.content().guid();
		ContentLog.createLogForIDAndAction(id, text.locale(), channel, repository, ContentLog.CONTENT_PUBLISHED);
		// Two ids make two unpublished logs. Published and pending add one each, and the unaliased
		// log replaces the aliased one, giving five.
		ContentLog.createLogsForIDArray(new NSArray<String>(new String[] { "A", "B" }), channel, repository, ContentLog.CONTENT_UNPUBLISHED);
		ContentLog.createLogsForLocalizedIDArray(new NSArray<ContentText>(text), channel, repository, ContentLog.CONTENT_PENDING_PUBLISHED);
		ContentLog.createLogForAliasedContent(ec, id, null, channel, repository, ContentLog.CONTENT_ALIASED);
		ec.saveChanges();
		ContentLog.createLogForAliasedContent(ec, id, null, channel, repository, ContentLog.CONTENT_UNALIASED);
		ec.saveChanges();
		NSArray<ContentLog> logs = ContentLog.allLogsForSite(EOFactory.actionEditingContext(), repository.guid());
		assertEquals(5, logs.count());
		// Counts logs by action value, which serves as the array index.
		int[] actions = new int[7];
		for (ContentLog log : logs)
		{
			assertEquals(channel.guid(), log.contentChannelID());
			// Only published and pending-published logs carry a locale id.
			assertEquals(log.action().intValue() == ContentLog.CONTENT_PUBLISHED || log.action().intValue() == ContentLog.CONTENT_PENDING_PUBLISHED, log.localeID() != null);
			actions[log.action().intValue()]++;
		}
		// The 2 is the unpublished action, the only one logged for two ids.
		assertEquals("the unaliased log replaced the aliased one", "[0, 0, 2, 1, 1, 0, 1]", java.util.Arrays.toString(actions));
	}
}
