/*
 * Exercises content channels against a live editing context: each test builds its own repository,
 * channels and content, saves, and then checks key lookups, the packed property flags, whether a
 * workflow is in use, and what deleting a channel removes. Building blocks such as newRepository
 * and newChannel come from the static import of CreateContentJobTest. Every test saves before its
 * assertions, so that checks made through a second, fresh editing context see the same data as ec.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

import com.renrevia.model.delegate.ChannelPropertiesDelegate;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 20: configure and look up content channels.
 */
public class ChannelJobTest extends ProgramTestCase
{
	/**
	 * Two repositories each hold channels, so the lookups can show they stay within the repository
	 * they are given; the OTHER channel of the second repository must not be found from the first.
	 */
	@Test
	public void channelsAreFoundByKeyIdPrefixAndSite() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CR");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel news = newChannel(ec, repository, "NEWS");
		news.setName(english, "Zeta news");
		ContentChannel faq = newChannel(ec, repository, "FAQS");
		faq.setName(english, "Alpha questions");
		// Only the news response schema gets a FILE attribute under its root attribute, so the
		// transfer-object map below must report files for news and not for faq.
		XMLSchema newsSchema = news.responseSchema();
		newAttribute(newsSchema, XMLSchemaAttribute.rootAttributeForSchema(ec, newsSchema), "attachment", "FILE");
		Site otherRepository = newRepository(ec, "CO");
		newChannel(ec, otherRepository, "OTHER");
		ec.saveChanges();

		assertSame(news, ContentChannel.forReferenceKey(ec, "NEWS", repository));
		EOEditingContext other = EOFactory.actionEditingContext();
		// The same key is looked up again through a second editing context, and the channel
		// returned must belong to that context and not to ec, even though ec already resolved it
		// once.
		assertEquals("the cached id is resolved in each editing context", other, ContentChannel.forReferenceKey(other, "NEWS", Site.forGUID(other, repository.guid())).editingContext());
		assertNull(ContentChannel.forReferenceKey(ec, "NEWS", otherRepository));
		assertSame(faq, ContentChannel.contentChannelForRefKey(ec, repository, "FAQS"));
		assertNull(ContentChannel.contentChannelForRefKey(ec, repository, "OTHER"));
		// FAQ is no key in this repository, yet the system faq channel is expected back, while
		// OTHER, which lives in another repository, gives null on the line above.
		assertSame(ContentChannel.faq(ec), ContentChannel.contentChannelForRefKey(ec, repository, "FAQ"));
		assertSame(faq, ContentChannel.forPrefix(ec, "FAQS", repository));
		// Expected order is faq then news, the reverse of creation order, which matches sorting by
		// the English names Alpha and Zeta.
		assertEquals(new NSArray<ContentChannel>(new ContentChannel[] { faq, news }), ContentChannel.allForSiteInLocale(ec, english, repository));
		ContentChannel[] system = { ContentChannel.discussion(ec), ContentChannel.email(ec), ContentChannel.talkback(ec), ContentChannel.survey(ec),
			ContentChannel.poll(ec), ContentChannel.faq(ec), ContentChannel.faqTopic(ec), ContentChannel.err(ec), ContentChannel.batchNavigation(ec) };
		// Compared as sets because only membership of the nine system channels is checked, not
		// their order.
		assertEquals(new HashSet<ContentChannel>(Arrays.asList(system)), new HashSet<ContentChannel>(ContentChannel.systemChannels(ec)));
		// The map is keyed by channel guid and holds one ChannelTO per channel of the given
		// repository.
		Map<String, ContentChannel.ChannelTO> map = ContentChannel.getContentChannelTOMap(ec, repository.guid());
		assertEquals("NEWS", map.get(news.guid()).getReferenceKey());
		assertTrue(map.get(news.guid()).isSchemaHasFiles());
		assertFalse(map.get(faq.guid()).isSchemaHasFiles());
	}

	@Test
	public void settingsArePackedIntoPropertyBits() throws Exception
	{
		// With the first and fifth flags set the static packing is expected to give 33; property 1
		// then tests as set and property 3 as not set.
		assertEquals(33, ChannelPropertiesDelegate.createLongRepresentation(true, false, false, false, true, false, false, false, false));
		assertTrue(ChannelPropertiesDelegate.testForProperty(33, 1));
		assertFalse(ChannelPropertiesDelegate.testForProperty(33, 3));
		ChannelPropertiesDelegate workflowSettings = new ChannelPropertiesDelegate();
		// A new delegate packs to 5015 before any setter runs; the two setters below change it
		// before the value is stored on the channel.
		assertEquals(5015, workflowSettings.createLongRepresentation());
		workflowSettings.setWorkflowViews(false);
		workflowSettings.setRequireCategories(true);

		EOEditingContext ec = EOFactory.actionEditingContext();
		ContentChannel channel = newChannel(ec, newRepository(ec, "CP"), "FLAGS");
		// A fresh channel has no stored properties, so the display value starts at 0.
		assertEquals(0, channel.propertiesToDisplayValue());
		// The packed long is narrowed to int for storage, so this relies on the value fitting in
		// an int.
		channel.setPropertiesToDisplay(Integer.valueOf((int) workflowSettings.createLongRepresentation()));
		// The moderated value is given with surrounding spaces and in lower case, and isModerated
		// is still expected to be true.
		channel.setModerated(" y ");
		channel.setIsRemoveVersions(true);
		channel.setChannelAllowsCheckOut(false);
		ec.saveChanges();
		// The predicates are split into those expected true and those expected false after views
		// were turned off and required categories on.
		assertTrue(channel.categoriesAffectsWorkflow() && channel.userGroupsAffectsWorkflow() && channel.displayDatesAffectsWorkflow());
		assertTrue(channel.eventDatesAffectsWorkflow() && channel.restrictEditingToCurrentStepHolders() && channel.requiredCategoriesInProperties());
		assertFalse(channel.viewsAffectsWorkflow() || channel.requiredUserGroupsInProperties() || channel.restrictUserGroupsSelection());
		assertTrue(channel.isModerated() && channel.isRemoveVersions());
		assertFalse(channel.channelAllowsCheckOut());
	}

	@Test
	public void workflowIsInUseWhileAnUnpublishedVersionSitsOnItsSteps() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CW");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "FLOW");
		Workflow workflow = new Workflow();
		ec.insertObject(workflow);
		channel.setWorkflow(workflow);
		ec.saveChanges();
		// A workflow without steps does not count as used, and a null workflow gives false rather
		// than an exception.
		assertFalse("a workflow without steps is not in use", channel.contentChannelUsingWorkflow(ec, workflow));
		assertFalse(channel.contentChannelUsingWorkflow(ec, null));
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		step.addObjectToBothSidesOfRelationshipWithKey(workflow, WorkflowStep.workflowKey());
		ContentText text = newContent(ec, channel, author, "<doc/>");
		// Tying an unpublished version to a step of the workflow is what makes the workflow count
		// as in use.
		text.addObjectToBothSidesOfRelationshipWithKey(step, ContentText.workflowStepKey());
		ec.saveChanges();
		assertTrue(channel.contentChannelUsingWorkflow(ec, workflow));
		// Once the only version is published the workflow is expected to count as unused again.
		text.publishRecord(ec);
		ec.saveChanges();
		assertFalse(channel.contentChannelUsingWorkflow(ec, workflow));
	}

	@Test
	public void deletingAChannelTakesItsDocumentsSchemasAndQueriesAlong() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CD");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "GONE");
		ContentText text = newContent(ec, channel, author, "<doc><title>x</title></doc>");
		Query query = new Query();
		ec.insertObject(query);
		query.addObjectToBothSidesOfRelationshipWithKey(channel, Query.contentChannelKey());
		query.setQueryValues(text.locale(), "All", "*");
		ec.saveChanges();
		text.publishRecord(ec);
		ec.saveChanges();
		// Ids are kept as strings so that the checks after deletion can run in a fresh editing
		// context.
		String channelID = channel.guid();
		String contentID = text.content().guid();

		// prepareForDeletion runs before deleteObject; afterwards the channel, its content, its
		// schemas and its queries are expected gone, with exactly one content-deleted log entry
		// for the content.
		channel.prepareForDeletion();
		ec.deleteObject(channel);
		ec.saveChanges();
		EOEditingContext fresh = EOFactory.actionEditingContext();
		assertNull(ContentChannel.contentChannelForRefKey(fresh, repository, "GONE"));
		assertNull(Content.getContentForContentID(fresh, Site.forGUID(fresh, repository.guid()), contentID));
		// Schemas are found through owner.recordID and queries through contentChannelID, each
		// compared with the deleted channel's id.
		assertEquals(0, AbstractEO.fetchWithKeyAndValue(fresh, XMLSchema.eoEntityName(), "owner.recordID", channelID).count());
		assertEquals(0, AbstractEO.fetchWithKeyAndValue(fresh, Query.eoEntityName(), "contentChannelID", channelID).count());
		NSArray<ContentLog> logs = ContentLog.allLogsForSite(fresh, repository.guid());
		assertEquals(1, logs.count());
		assertEquals(contentID, logs.objectAtIndex(0).contentID());
		assertEquals(ContentLog.CONTENT_DELETED, logs.objectAtIndex(0).action().intValue());
	}
}
