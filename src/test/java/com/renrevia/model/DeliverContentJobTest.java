/*
 * Tests how published content is delivered to readers. Published versions are filtered by the
 * reader's security groups, by display end date and by document or content id. Per-version checks
 * decide who may see a document through its groups and views, and a separate check filters
 * documents by category and sorts search results. Preview links are built from a URL template, and
 * viewing a document sends an access event to the collector that the static block starts.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.utilities.logs.audit.ContentAccessActivityLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 27: deliver published content to readers, honouring security.
 */
public class DeliverContentJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	@Test
	public void readersGetLiveDocumentsOfTheirGroupsAndThePublicOnes() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DR");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "GUIDES");
		Tag staff = newTag(repository, null, LookupCode.securityTagCode(ec), "STAFF");
		Tag partners = newTag(repository, null, LookupCode.securityTagCode(ec), "PARTNERS");
		// Three live versions: one open to everyone, one for staff only and one for partners only.
		ContentTextPub open = publish(channel, author, null);
		ContentTextPub forStaff = publish(channel, author, staff);
		ContentTextPub forPartners = publish(channel, author, partners);
		ContentText expired = newContent(ec, channel, author, "<doc/>");
		// An end date of yesterday makes this version expired, though it is still published below.
		expired.setDisplayEndDate(daysFromNow(-1));
		ContentTextPub expiredPub = expired.publishRecord(ec);
		ec.saveChanges();
		Locale locale = expired.locale();
		NSArray<Site> sites = new NSArray<Site>(repository);

		// A staff reader sees the open version and the staff one; the sets are compared, so order
		// is not checked.
		NSArray staffView = ContentTextPub.publishedContentWithSecurity(ec, locale, (String) null, sites, new NSArray<Tag>(staff), null);
		assertEquals(new HashSet<Object>(Arrays.asList(open, forStaff)), new HashSet<Object>(staffView));
		// With no groups at all, only the version open to everyone is returned.
		assertEquals(new NSArray<ContentTextPub>(open), ContentTextPub.publishedContentWithSecurity(ec, locale, (String) null, sites, null, null));
		// Looked up by its document id, the partners-only version is hidden from a staff reader
		// and shown to a partners reader.
		assertEquals(0, ContentTextPub.publishedContentWithSecurityAndDocumentID(ec, locale, forPartners.documentID(), sites, new NSArray<Tag>(staff), null).count());
		assertEquals(new NSArray<ContentTextPub>(forPartners), ContentTextPub.publishedContentWithSecurityAndDocumentID(ec, locale, forPartners.documentID(), sites, new NSArray<Tag>(partners), null));
		// The expired version is not returned by its content guid unless a qualifier built from
		// that very publish record is passed.
		assertEquals(0, ContentTextPub.publishedContentWithSecurity(ec, locale, expired.content().guid(), sites, null, null).count());
		assertEquals(new NSArray<ContentTextPub>(expiredPub), ContentTextPub.publishedContentWithSecurity(ec, locale, expired.content().guid(), sites, null, ContentTextPub.publishedIDQualifier(new NSArray<ContentTextPub>(expiredPub))));
		assertEquals(new NSArray<ContentTextPub>(forStaff), ContentTextPub.publishedContentWithoutSecurity(ec, locale, forStaff.content().guid(), forPartners.documentID(), sites, null));
	}

	@Test
	public void securityCategoriesAndViewsDecideWhoMaySeeAVersion() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DS");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "FAQ");
		Tag staff = newTag(repository, null, LookupCode.securityTagCode(ec), "STAFF");
		Tag partners = newTag(repository, null, LookupCode.securityTagCode(ec), "PARTNERS");
		Site view = new Site();
		ec.insertObject(view);
		view.setReferenceKey("EUROPE");
		view.addObjectToBothSidesOfRelationshipWithKey(repository, Site.parentKey());
		view.generateObjectId(ec);
		ContentText text = newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		// A new document keeps the null security tag, so a reader with no groups passes.
		assertTrue("the null security tag lets everyone in", text.checkSecurity(null));
		text.updateUserGroups(new NSArray<Tag>(new Tag[] { staff, partners }));
		assertFalse(text.checkSecurity(null));
		// After both groups are set, a reader with no groups fails, while a reader in just one of
		// them passes.
		assertTrue(text.checkSecurity(new NSArray<Tag>(partners)));

		UserInformation reader = newUser(ec, repository, "reader", "pw");
		reader.addObjectToBothSidesOfRelationshipWithKey(view, UserInformation.viewsKey());
		UserInformation outsider = newUser(ec, repository, "outsider", "pw");
		// The outsider belongs only to a view of a different repository.
		outsider.addObjectToBothSidesOfRelationshipWithKey(newRepository(ec, "DX"), UserInformation.viewsKey());
		// With an empty view list the document is visible to any user, including the outsider.
		text.updateViews(new NSArray<Site>());
		ec.saveChanges();
		assertTrue("a document without views is seen everywhere", text.userCanViewDocument(outsider));
		text.updateViews(new NSArray<Site>(view));
		ec.saveChanges();
		assertTrue(text.userCanViewDocument(reader));
		assertFalse(text.userCanViewDocument(outsider));
		assertEquals(new NSArray<ContentText>(text), ContentText.contentTextsForContentChannelAndSitesAndLocale(channel, new NSArray<Site>(repository), text.locale(), ec, false, true, null, true));

		Tag products = newTag(repository, null, LookupCode.subjectTagCode(ec), "PRODUCTS");
		Tag support = newTag(repository, null, LookupCode.subjectTagCode(ec), "SUPPORT");
		text.updateCategories(new NSArray<Tag>(new Tag[] { products, support }));
		ContentText other = newContent(ec, channel, author, "<doc/>");
		other.updateCategories(new NSArray<Tag>(products));
		ec.saveChanges();
		NSArray<ContentText> both = new NSArray<ContentText>(new ContentText[] { text, other });
		// With two tags, only the document carrying both is kept; with products alone, both
		// documents pass.
		assertEquals(new NSArray<ContentText>(text), ContentText.filterContentTextArrayByTags(ec, new NSArray<Tag>(new Tag[] { products, support }), both));
		assertEquals(both, ContentText.filterContentTextArrayByTags(ec, new NSArray<Tag>(products), both));
		text.setIndexMasterIdentifiers("B");
		other.setIndexMasterIdentifiers("A");
		NSArray<String> keys = new NSArray<String>(new String[] { text.guid(), other.guid() });
		// Sorting by master identifier puts "A" (other) ahead of "B" (text), the reverse of the
		// key order passed in.
		assertEquals(new NSArray<ContentText>(new ContentText[] { other, text }), ContentText.searchResultsForPrimaryKeysAndValues(ec, keys, null, null, LookupCode.searchResultSortMasterIdentifierLookupCode(ec), null, 0, null));
		// For most-popular sorting only the count is checked, not the order.
		assertEquals("most popular leaves the order alone", 2, ContentText.searchResultsForPrimaryKeysAndValues(ec, keys, null, null, LookupCode.searchResultSortMostPopularLookupCode(ec), null, 0, null).count());
	}

	@Test
	public void previewLinksAndAccessLogNameTheDocument() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DP");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		ContentChannel channel = newChannel(ec, repository, "PREVIEW");
		ContentText text = newContent(ec, channel, reader, "<doc/>");
		ContentPreviewUrl preview = new ContentPreviewUrl();
		ec.insertObject(preview);
		// The template holds two placeholders, <ID> and <DOCID>, which are filled in per document.
		preview.setUrl("http://h/p?id=<ID>&doc=<DOCID>");
		preview.addObjectToBothSidesOfRelationshipWithKey(channel, ContentPreviewUrl.contentChannelKey());
		ec.saveChanges();
		// For a ContentText, <ID> becomes "S:" followed by the text's guid, and <DOCID> becomes
		// its document id.
		assertEquals("http://h/p?id=S:" + text.guid() + "&doc=" + text.documentID(), preview.url(text));
		// For a Content, <ID> is the content guid with no prefix, and the current IQ session id is
		// appended as IQ_SESSION_ID.
		assertEquals("http://h/p?id=" + text.content().guid() + "&doc=" + text.documentID() + "&IQ_SESSION_ID=" + IQSession.getIQSessionID(), preview.urlPreserveIQSession(text.content()));
		assertThrows(IllegalArgumentException.class, () -> preview.url((ContentText) null));
		// Clearing first makes the view event the first one collected, at index 0.
		servers.AnalyticsCollector.clear();
		ContentAccessActivityLog.logContentView(reader, text, "VIEW");
		// The access event names the content guid, not the text guid, together with the owning
		// repository's guid.
		assertEquals(text.content().guid(), servers.AnalyticsCollector.events().get(0).get("contentId"));
		assertEquals(repository.guid(), servers.AnalyticsCollector.events().get(0).get("repositoryId"));
	}

	/**
	 * A live document for the given user group only, or for everyone when the group is null.
	 */
	private static ContentTextPub publish(ContentChannel channel, UserInformation author, Tag group) throws Exception
	{
		// The channel's own editing context is used, so the new text and the channel share it.
		EOEditingContext ec = channel.editingContext();
		ContentText text = newContent(ec, channel, author, "<doc/>");
		if (group != null)
		{
			text.updateUserGroups(new NSArray<Tag>(group));
			// The null security tag is removed after the group is set, so only members of that
			// group can read the version.
			text.removeObjectFromBothSidesOfRelationshipWithKey(Tag.nullSecurityTag(ec), ContentText.userGroupsKey());
		}
		// The text is saved before publishRecord creates its publish record.
		ec.saveChanges();
		return text.publishRecord(ec);
	}
}
