/*
 * Tests case links between support cases and content, the per-content case link count kept in
 * ContentAttributeSummary, removal of orphan case links, and related-content links. Each test
 * builds its content and channels with the TranslationJobTest helpers in a fresh repository. The
 * activity logs are checked through the newest event the collector received.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.renrevia.model.utilities.logs.audit.CaseLinkActivityLog;
import com.renrevia.model.utilities.logs.audit.ContentRelatedActivityLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 37: link content to support cases (with a case-link count per content) and to related
 * content.
 */
public class CaseLinkJobTest extends ProgramTestCase
{
	/**
	 * Starts the collector once when the class loads, before any log call.
	 */
	static
	{
		startCollector();
	}

	@Test
	public void caseLinkedToTwoDocumentsIsFoundFromEitherAndCounted() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CL1");
		UserInformation agent = newUser(ec, repository, "agent", "pw");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "CLCH");
		Content first = TranslationJobTest.newContent(ec, channel, english);
		Content second = TranslationJobTest.newContent(ec, channel, english);
		TranslationJobTest.newText(ec, first, english, 1, 0);
		ec.saveChanges();

		// The 3 is the link's priority for first; it appears as the priority field of the add
		// event below.
		CaseLink link = CaseLink.addNewCaseLink(ec, first, "CASE-1", "printer jams", 3);
		// The same case is joined to second with priority 2, so CASE-1 now has two contents.
		CaseLinkContent.addCaseLinkContent(ec, second, link, 2);
		// CASE-2 is given no priority here.
		CaseLink.addNewCaseLink(ec, second, "CASE-2", "paper out");
		assertEquals(link, CaseLink.getCaseLinkWithValue(ec, repository, "CASE-1"));
		assertNull(CaseLink.getCaseLinkWithValue(ec, repository, "CASE-9"));
		assertEquals(new NSArray(link), CaseLink.getCaseLinksForContent(ec, first));
		// Second holds both cases, while the site has two case links: one per case value, not one
		// per join.
		assertEquals(2, CaseLink.getCaseLinksForContent(ec, second).count());
		assertEquals(2, CaseLink.getCaseLinksForSite(ec, repository).count());
		assertEquals(2, CaseLink.caseLinksForRepository(repository).count());
		assertEquals(2, second.documentsReuseCount());
		assertEquals(3, second.documentsValue());
		// Counts the contents joined to CASE-1 in the repository, here first and second.
		assertEquals(2, CaseLinkContent.caselinkCount("CASE-1", repository.guid()));

		// First has only one join, the CASE-1 link with priority 3.
		CaseLinkContent join = (CaseLinkContent) first.caseLinkContents().objectAtIndex(0);
		CaseLinkActivityLog.logAddCaseLink(join, agent);
		Map<String, String> event = TranslationJobTest.lastEvent();
		assertEquals("ADD", event.get("action"));
		assertEquals("CASE-1", event.get("caseNo"));
		assertEquals("3", event.get("priority"));
		assertEquals(first.guid(), event.get("contentId"));
		CaseLinkActivityLog.logRemoveCaseLink(join, agent);
		assertEquals("DELETE", TranslationJobTest.lastEvent().get("action"));
	}

	@Test
	public void caseLinkCountIsKeptPerContentAndSiteAndAMissingOneReadsAsZero() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CL2");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "CLCH2");
		Content content = TranslationJobTest.newContent(ec, channel, english);
		content.setDocumentID("DOC-7");
		ec.saveChanges();
		String contentID = content.guid();
		String siteID = repository.guid();
		assertEquals(0, ContentAttributeSummary.fetchCaselinkCount(contentID, siteID));
		// A decrement with no stored count leaves the count at 0, not below it.
		ContentAttributeSummary.decrementCaselinkCount(contentID, siteID);
		assertEquals(0, ContentAttributeSummary.fetchCaselinkCount(contentID, siteID));
		ContentAttributeSummary.incrementCaselinkCount(contentID, siteID);
		ContentAttributeSummary.incrementCaselinkCount(contentID, siteID);
		ContentAttributeSummary.incrementCaselinkCount(contentID, siteID);
		ContentAttributeSummary.decrementCaselinkCount(contentID, siteID);
		// Three increments and one decrement give 2.
		assertEquals(2, ContentAttributeSummary.fetchCaselinkCount(contentID, siteID));
		// Counts are kept per site, so another site id reads 0.
		assertEquals(0, ContentAttributeSummary.fetchCaselinkCount(contentID, "OTHER"));
		NSTimestamp yesterday = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, -1, 0, 0, 0);
		NSTimestamp tomorrow = new NSTimestamp().timestampByAddingGregorianUnits(0, 0, 1, 0, 0, 0);
		// The content is found with yesterday but not with tomorrow, so the date acts as a lower
		// bound on the rows returned.
		assertEquals(1, ContentAttributeSummary.fetchChannelsWithContentMetadata(false, yesterday, siteID).size());
		assertEquals(0, ContentAttributeSummary.fetchChannelsWithContentMetadata(false, tomorrow, siteID).size());
		assertEquals(1, ContentAttributeSummary.fetchContentMetadata(true, null, siteID, channel.guid()).size());
		ContentAttributeSummary.resetCaselinkCount(contentID, siteID);
		assertEquals(0, ContentAttributeSummary.fetchCaselinkCount(contentID, siteID));
		// Deleting a site's attributes removes its metadata rows, so the channel query then finds
		// none.
		ContentAttributeSummary.deleteAttributesForSite(siteID);
		assertEquals(0, ContentAttributeSummary.fetchContentMetadata(true, null, siteID, channel.guid()).size());
	}

	@Test
	public void orphanCaseLinksAreRemovedAndRelatedContentIsLinkedBothWays() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CL3");
		UserInformation editor = newUser(ec, repository, "editor", "pw");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "CLCH3");
		Content master = TranslationJobTest.newContent(ec, channel, english);
		Content related = TranslationJobTest.newContent(ec, channel, english);
		ec.saveChanges();
		CaseLink kept = CaseLink.addNewCaseLink(ec, master, "KEEP", "kept");
		CaseLink orphan = new CaseLink();
		ec.insertObject(orphan);
		orphan.setCaseValue("ORPHAN");
		orphan.setSite(repository);
		ec.saveChanges();
		// Removes case links that have no content joined: orphan goes and kept stays.
		CaseLink.removeOrphanCaseLinks(ec);
		assertEquals(new NSArray(kept), CaseLink.getCaseLinksForSite(ec, repository));

		// The link is added from master's side. A new editing context reads it back as master in
		// related's masterContents, so it is stored both ways.
		master.addObjectToBothSidesOfRelationshipWithKey(related, Content.relatedContentsKey());
		ec.saveChanges();
		Content reread = (Content) AbstractEO.objectForID(EOFactory.actionEditingContext(), Content.eoEntityName(), related.guid());
		assertEquals(master.guid(), ((Content) reread.masterContents().objectAtIndex(0)).guid());
		// The third argument is the content the link comes from, reported as relatedFromContentId.
		ContentRelatedActivityLog.logAddRelatedContent(editor, related, master.guid());
		Map<String, String> event = TranslationJobTest.lastEvent();
		assertEquals("ADD", event.get("action"));
		assertEquals(master.guid(), event.get("relatedFromContentId"));
		assertEquals(editor.guid(), event.get("userId"));
		ContentRelatedActivityLog.logRemoveRelatedContent(editor, related, master.guid());
		assertEquals(editor.guid(), TranslationJobTest.lastEvent().get("userId"));
	}
}
