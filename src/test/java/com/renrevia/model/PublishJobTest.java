package com.renrevia.model;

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
		ContentChannel channel = CreateContentJobTest.newChannel(ec, repository, "NEWS");
		ContentText text = CreateContentJobTest.newContent(ec, channel, author, "<doc><title>Live</title></doc>");
		Tag category = CreateContentJobTest.newTag(ec, repository, "PRODUCTS", LookupCode.subjectTagCode(ec));
		text.updateCategories(new NSArray<Tag>(category));
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		text.addObjectToBothSidesOfRelationshipWithKey(step, ContentText.workflowStepKey());
		TaskLog reviewLog = new TaskLog();
		ec.insertObject(reviewLog);
		reviewLog.setObjectID(text.content().guid());
		reviewLog.setTaskType(Integer.valueOf(3));
		ContentExpirationTask expiring = new ContentExpirationTask();
		ec.insertObject(expiring);
		expiring.setContent(text.content());
		expiring.setLocale(text.locale());
		expiring.setOwnerSiteID(repository.guid());
		expiring.createTaskStatus(author, author, "expires soon", Task.STATUS_OPEN);
		ec.saveChanges();

		ContentTextPub live = text.publishRecord(ec);
		ec.saveChanges();
		assertTrue(text.isPublished());
		assertFalse(text.isPending());
		assertNull(text.workflowStep());
		assertEquals(live.publishedDate(), text.publishDate());
		assertEquals(text.documentID(), live.documentID());
		assertEquals("<doc><title>Live</title></doc>", live.xml());
		assertEquals(new NSArray<Tag>(category), live.categories());
		assertEquals(text.userGroups(), live.securityTags());
		assertEquals(text.views(), live.views());
		assertEquals(1, live.contentValues().count());
		assertEquals(0, TaskLog.findTaskLogEntriesByIDAndType(ec, text.content().guid(), 3).count());
		assertEquals(Task.CLOSEDINDEX, expiring.taskStatus().status().intValue());

		ContentText second = CreateContentJobTest.newVersion(text, 2, 0, author, "<doc/>");
		ec.saveChanges();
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
		ContentText text = CreateContentJobTest.newContent(ec, CreateContentJobTest.newChannel(ec, repository, "NEWS"), author, "<doc/>");
		text.setDisplayStartDate(CreateContentJobTest.daysFromNow(1));
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		text.addObjectToBothSidesOfRelationshipWithKey(step, ContentText.workflowStepKey());
		ec.saveChanges();
		assertNull(text.publishRecord(ec));
		ec.saveChanges();
		assertTrue(text.isPending());
		assertFalse(text.isPublished());
		assertNull(text.workflowStep());
		assertNull(text.contentTextPub());

		text.unpublishThisVersion();
		assertFalse(text.isPending());
		assertThrows("a version that is neither published nor pending cannot be unpublished", IllegalStateException.class, () -> text.unpublishThisVersion());
		assertThrows("publishRecord(false, ...) no longer unpublishes", IllegalArgumentException.class, () -> text.publishRecord(false, true));
		ContentText orphan = new ContentText();
		ec.insertObject(orphan);
		assertThrows("a version without its content cannot be published", IllegalStateException.class, () -> orphan.publishRecord(ec));
	}

	@Test
	public void channelThatRemovesVersionsMovesTheLatestFlagBackToThePublishedMajor() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PR");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = CreateContentJobTest.newChannel(ec, repository, "NEWS");
		channel.setIsRemoveVersions(true);
		ContentText major = CreateContentJobTest.newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		ContentText minor = CreateContentJobTest.newVersion(major, 1, 1, author, "<doc/>");
		ec.saveChanges();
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
		ContentChannel channel = CreateContentJobTest.newChannel(ec, repository, "NEWS");
		ContentText text = CreateContentJobTest.newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		String id = text.content().guid();
		ContentLog.createLogForIDAndAction(id, text.locale(), channel, repository, ContentLog.CONTENT_PUBLISHED);
		ContentLog.createLogsForIDArray(new NSArray<String>(new String[] { "A", "B" }), channel, repository, ContentLog.CONTENT_UNPUBLISHED);
		ContentLog.createLogsForLocalizedIDArray(new NSArray<ContentText>(text), channel, repository, ContentLog.CONTENT_PENDING_PUBLISHED);
		ContentLog.createLogForAliasedContent(ec, id, null, channel, repository, ContentLog.CONTENT_ALIASED);
		ec.saveChanges();
		ContentLog.createLogForAliasedContent(ec, id, null, channel, repository, ContentLog.CONTENT_UNALIASED);
		ec.saveChanges();
		NSArray<ContentLog> logs = ContentLog.allLogsForSite(EOFactory.actionEditingContext(), repository.guid());
		assertEquals(5, logs.count());
		int aliasLogs = 0;
		for (ContentLog log : logs)
		{
			assertEquals(channel.guid(), log.contentChannelID());
			if (log.action().intValue() >= ContentLog.CONTENT_ALIASED)
			{
				aliasLogs++;
				assertEquals(ContentLog.CONTENT_UNALIASED, log.action().intValue());
			}
			else if (log.action().intValue() != ContentLog.CONTENT_UNPUBLISHED)
			{
				assertEquals(text.locale().guid(), log.localeID());
			}
		}
		assertEquals(1, aliasLogs);
	}
}
