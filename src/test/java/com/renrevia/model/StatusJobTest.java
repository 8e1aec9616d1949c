/*
 * Checks the status and version string that content texts report, how versions are picked by
 * flags, numbers and document ID, and how alias chains and history records are found. Fixtures
 * come from the statically imported CreateContentJobTest helpers, and changes are saved before
 * most assertions. assertStatus checks both the statusAndVersion details and the per-locale status
 * call, so the two must agree.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 26: report content status, versions and history.
 */
public class StatusJobTest extends ProgramTestCase
{
	@Test
	public void statusFollowsPublishedExpiredAndPendingVersions() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "ST");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText first = newContent(ec, newChannel(ec, repository, "NEWS"), author, "<doc/>");
		ec.saveChanges();
		// A new, unpublished first version has no version string and a "no" published flag.
		assertStatus(IContentText.Status.UNPUBLISHED, null, first);
		assertEquals(AbstractEO.no(), first.publishedStatus());

		ContentText second = newVersion(first, 2, 0, author, "<doc/>");
		second.publishRecord(ec);
		ec.saveChanges();
		// After 2.0 is published, the first text reports PUBLISHED with version "2.0", so status
		// is read across the versions of the content rather than from the row itself.
		assertStatus(IContentText.Status.PUBLISHED, "2.0", first);
		assertEquals(AbstractEO.yes(), first.publishedStatus());

		// An end date of yesterday turns the published 2.0 into EXPIRED, with the flag "E".
		second.setDisplayEndDate(daysFromNow(-1));
		ec.saveChanges();
		assertStatus(IContentText.Status.EXPIRED, "2.0", first);
		assertEquals("E", first.publishedStatus());

		// Version 2.1 is published with a start date of tomorrow, so it reports PENDING while 2.0
		// is still there; the published-and-pending list then holds 2.0 followed by 2.1.
		ContentText pending = newVersion(second, 2, 1, author, "<doc/>");
		pending.setDisplayStartDate(daysFromNow(1));
		pending.publishRecord(ec);
		ec.saveChanges();
		assertStatus(IContentText.Status.PENDING, "2.1", first);
		assertEquals(new NSArray<ContentText>(new ContentText[] { second, pending }), first.content().publishedAndNextPendingContentTextsForLocale(first.locale()));

		// Setting an alias ID, without saving, makes the text report REDIRECTED with no version.
		pending.setAliasID(first.content().guid());
		assertStatus(IContentText.Status.REDIRECTED, null, pending);
	}

	@Test
	public void versionsAreFoundByFlagNumberAndDocumentID() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SV");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText first = newContent(ec, newChannel(ec, repository, "NEWS"), author, "<doc/>");
		ec.saveChanges();
		// Only the first version is published; 2.0 and 2.1 are added after it without being
		// published.
		first.publishRecord(ec);
		ContentText second = newVersion(first, 2, 0, author, "<doc/>");
		ContentText third = newVersion(second, 2, 1, author, "<doc/>");
		ec.saveChanges();
		Content content = first.content();
		Locale locale = first.locale();

		assertEquals(third, first.latestVersionContentText());
		assertEquals(first, third.getPublishedVersion());
		assertEquals(second, third.getLatestMajorVersion());
		// The boolean chooses between the latest version (false) and the published one (true).
		assertEquals(third, content.currentDisplayContentText(locale, false));
		assertEquals(first, content.currentDisplayContentText(locale, true));
		List<ContentText> majors = content.getAllZeroMinorVersionsSortedByLocaleAndMajorVersion().get(locale);
		assertEquals(second, majors.get(0));
		// Only 2.0 is expected ready to publish; the published first version and the minor 2.1 are
		// not.
		assertEquals(new NSArray<ContentText>(second), content.readyToPublishContentTextForAllLocales());

		assertEquals(third, ContentText.latestContentTextForDocumentIDAndLocale(repository, first.documentID(), locale, ec));
		assertEquals(second, ContentText.masterContentTextForDocumentIDAndVersions(repository, first.documentID(), 2, 0, ec));
		// There is no version 3.0, so the lookup returns null instead of throwing.
		assertNull(ContentText.masterContentTextForDocumentIDAndVersions(repository, first.documentID(), 3, 0, ec));
	}

	@Test
	public void aliasChainsAndHistoryAreReported() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SA");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "ALIAS");
		ContentText master = newContent(ec, channel, author, "<doc/>");
		ContentText alias = newContent(ec, channel, author, "<doc/>");
		ContentText aliasOfAlias = newContent(ec, channel, author, "<doc/>");
		// This forms the chain aliasOfAlias to alias to master. Linking is followed through both
		// steps from the master side but not in reverse, and lastContentLinkedToAlias follows the
		// chain to master.
		alias.content().setAlias(master.content());
		aliasOfAlias.content().setAlias(alias.content());
		ec.saveChanges();
		assertTrue(master.isContentLinkedToAlias(ec, aliasOfAlias.content()));
		assertFalse(aliasOfAlias.isContentLinkedToAlias(ec, master.content()));
		assertEquals(master.content(), aliasOfAlias.lastContentLinkedToAlias());

		ContentText minor = newVersion(master, 1, 1, author, "<doc/>");
		ContentText major = newVersion(minor, 2, 0, author, "<doc/>");
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		// This adds a history record on the minor version, tied to a workflow step and marked as
		// edited; the expected count of four for the locale includes it.
		ContentHistory edited = ContentHistory.createdAndInitializeHistoryRecord(ec, minor, author, null);
		edited.setWorkflowStepID(step.guid());
		edited.setDescLookupCode(LookupCode.contentHistoryEditedCode(ec));
		ec.saveChanges();
		Locale locale = master.locale();
		NSArray<ContentHistory> history = ContentHistory.historyForContentAndLocale(ec, master.content(), locale, true);
		assertEquals(4, history.count());
		assertEquals(master, history.objectAtIndex(0).contentText());
		// Version filters: "2.0" with 1 matches three records, "1.0" with null matches one, and no
		// filter matches all four.
		assertEquals(3, ContentHistory.historyForDocumentID(ec, master.documentID(), locale, null, "2.0", Integer.valueOf(1)).count());
		assertEquals(1, ContentHistory.historyForDocumentID(ec, master.documentID(), locale, null, "1.0", null).count());
		assertEquals(4, ContentHistory.historyForDocumentID(ec, master.documentID(), locale, null, null, null).count());
		// Record IDs are the text GUID with an "S:" prefix.
		assertEquals(1, ContentHistory.historyForRecordID(ec, "S:" + major.guid(), locale, null, "2.0", Integer.valueOf(0)).count());
		// A blank document ID returns null, not an empty array.
		assertNull(ContentHistory.historyForDocumentID(ec, " ", locale, null, "2.0", null));
		// Asked through the major version, a date is found for the step recorded on the minor
		// version, but not for an unknown step ID.
		assertNotNull(ContentHistory.getMaxDateForContentTextAndWorkflowStep(major, step.guid()));
		assertNull(ContentHistory.getMaxDateForContentTextAndWorkflowStep(major, "OTHER"));
	}

	private static void assertStatus(IContentText.Status status, String version, ContentText text)
	{
		IContentText.StatusDetails details = text.statusAndVersion();
		assertEquals(status, details.getStatus());
		assertEquals(version, details.getVersion());
		assertEquals(status, text.status(text.locale()));
	}
}
