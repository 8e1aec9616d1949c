package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
		CreateContentJobTest.startCollector();
	}

	@Test
	public void readersGetLiveDocumentsOfTheirGroupsAndThePublicOnes() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DR");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = CreateContentJobTest.newChannel(ec, repository, "GUIDES");
		Tag staff = CreateContentJobTest.newTag(ec, repository, "STAFF", LookupCode.securityTagCode(ec));
		Tag partners = CreateContentJobTest.newTag(ec, repository, "PARTNERS", LookupCode.securityTagCode(ec));
		ContentTextPub open = publish(channel, author, null);
		ContentTextPub forStaff = publish(channel, author, staff);
		ContentTextPub forPartners = publish(channel, author, partners);
		ContentText expired = CreateContentJobTest.newContent(ec, channel, author, "<doc/>");
		expired.setDisplayEndDate(CreateContentJobTest.daysFromNow(-1));
		ContentTextPub expiredPub = expired.publishRecord(ec);
		ec.saveChanges();
		Locale locale = expired.locale();
		NSArray<Site> sites = new NSArray<Site>(repository);

		NSArray staffView = ContentTextPub.publishedContentWithSecurity(ec, locale, (String) null, sites, new NSArray<Tag>(staff), null);
		assertEquals(new HashSet<Object>(Arrays.asList(open, forStaff)), new HashSet<Object>(staffView));
		assertEquals(new NSArray<ContentTextPub>(open), ContentTextPub.publishedContentWithSecurity(ec, locale, (String) null, sites, null, null));
		assertEquals(0, ContentTextPub.publishedContentWithSecurity(ec, locale, (String) null, new NSArray<Site>(newRepository(ec, "DO")), null, null).count());
		assertEquals(0, ContentTextPub.publishedContentWithSecurityAndDocumentID(ec, locale, forPartners.documentID(), sites, new NSArray<Tag>(staff), null).count());
		assertEquals(new NSArray<ContentTextPub>(forPartners), ContentTextPub.publishedContentWithSecurityAndDocumentID(ec, locale, forPartners.documentID(), sites, new NSArray<Tag>(partners), null));
		assertEquals("expired content is only found with a date qualifier of its own", 0, ContentTextPub.publishedContentWithSecurity(ec, locale, expired.content().guid(), sites, null, null).count());
		assertEquals(new NSArray<ContentTextPub>(expiredPub), ContentTextPub.publishedContentWithSecurity(ec, locale, expired.content().guid(), sites, null, ContentTextPub.publishedIDQualifier(new NSArray<ContentTextPub>(expiredPub))));
		assertEquals(new NSArray<ContentTextPub>(forStaff), ContentTextPub.publishedContentWithoutSecurity(ec, locale, forStaff.content().guid(), forPartners.documentID(), sites, null));
		assertNull(ContentTextPub.publishedContentWithoutSecurity(ec, locale, " ", null, sites, null));
		assertEquals(4, ContentTextPub.publishedContent(ec, locale, channel, sites).count());
	}

	@Test
	public void securityCategoriesAndViewsDecideWhoMaySeeAVersion() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DS");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = CreateContentJobTest.newChannel(ec, repository, "FAQ");
		Tag staff = CreateContentJobTest.newTag(ec, repository, "STAFF", LookupCode.securityTagCode(ec));
		Tag partners = CreateContentJobTest.newTag(ec, repository, "PARTNERS", LookupCode.securityTagCode(ec));
		Site view = new Site();
		ec.insertObject(view);
		view.setReferenceKey("EUROPE");
		view.addObjectToBothSidesOfRelationshipWithKey(repository, Site.parentKey());
		view.generateObjectId(ec);
		ContentText text = CreateContentJobTest.newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		assertTrue("the null security tag lets everyone in", text.checkSecurity(null));
		text.updateUserGroups(new NSArray<Tag>(new Tag[] { staff, partners }));
		assertFalse(text.checkSecurity(null));
		assertTrue(text.checkSecurity(new NSArray<Tag>(partners)));

		UserInformation reader = newUser(ec, repository, "reader", "pw");
		reader.addObjectToBothSidesOfRelationshipWithKey(view, UserInformation.viewsKey());
		UserInformation outsider = newUser(ec, repository, "outsider", "pw");
		outsider.addObjectToBothSidesOfRelationshipWithKey(newRepository(ec, "DX"), UserInformation.viewsKey());
		text.updateViews(new NSArray<Site>());
		ec.saveChanges();
		assertTrue("a document without views is seen everywhere", text.userCanViewDocument(outsider));
		text.updateViews(new NSArray<Site>(view));
		ec.saveChanges();
		assertTrue(text.userCanViewDocument(reader));
		assertFalse(text.userCanViewDocument(outsider));
		assertTrue(text.userCanViewDocument(UserInformation.getSuperUser(ec)));
		assertEquals(new NSArray<ContentText>(text), ContentText.contentTextsForContentChannelAndSitesAndLocale(channel, new NSArray<Site>(repository), text.locale(), ec, false, true, null, true));

		Tag products = CreateContentJobTest.newTag(ec, repository, "PRODUCTS", LookupCode.subjectTagCode(ec));
		Tag support = CreateContentJobTest.newTag(ec, repository, "SUPPORT", LookupCode.subjectTagCode(ec));
		text.updateCategories(new NSArray<Tag>(new Tag[] { products, support }));
		ContentText other = CreateContentJobTest.newContent(ec, channel, author, "<doc/>");
		other.updateCategories(new NSArray<Tag>(products));
		ec.saveChanges();
		NSArray<ContentText> both = new NSArray<ContentText>(new ContentText[] { text, other });
		assertEquals(new NSArray<ContentText>(text), ContentText.filterContentTextArrayByTags(ec, new NSArray<Tag>(new Tag[] { products, support }), both));
		assertEquals(both, ContentText.filterContentTextArrayByTags(ec, new NSArray<Tag>(products), both));
	}

	@Test
	public void previewLinksAndAccessLogNameTheDocument() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DP");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		ContentChannel channel = CreateContentJobTest.newChannel(ec, repository, "PREVIEW");
		ContentText text = CreateContentJobTest.newContent(ec, channel, reader, "<doc/>");
		ContentPreviewUrl preview = new ContentPreviewUrl();
		ec.insertObject(preview);
		preview.setUrl("http://h/p?id=<ID>&doc=<DOCID>");
		preview.addObjectToBothSidesOfRelationshipWithKey(channel, ContentPreviewUrl.contentChannelKey());
		ec.saveChanges();
		assertEquals("http://h/p?id=S:" + text.guid() + "&doc=" + text.documentID(), preview.url(text));
		assertEquals("http://h/p?id=" + text.content().guid() + "&doc=" + text.documentID() + "&IQ_SESSION_ID=" + IQSession.getIQSessionID(), preview.urlPreserveIQSession(text.content()));
		assertThrows(IllegalArgumentException.class, () -> preview.url((ContentText) null));
		servers.AnalyticsCollector.clear();
		ContentAccessActivityLog.logContentView(reader, text, "VIEW");
		assertEquals(text.content().guid(), servers.AnalyticsCollector.events().get(0).get("contentId"));
		assertEquals(repository.guid(), servers.AnalyticsCollector.events().get(0).get("repositoryId"));
	}

	/**
	 * A live document for the given user group only, or for everyone when the group is null.
	 */
	private static ContentTextPub publish(ContentChannel channel, UserInformation author, Tag group) throws Exception
	{
		EOEditingContext ec = channel.editingContext();
		ContentText text = CreateContentJobTest.newContent(ec, channel, author, "<doc/>");
		if (group != null)
		{
			text.updateUserGroups(new NSArray<Tag>(group));
			text.removeObjectFromBothSidesOfRelationshipWithKey(Tag.nullSecurityTag(ec), ContentText.userGroupsKey());
		}
		ec.saveChanges();
		return text.publishRecord(ec);
	}
}
