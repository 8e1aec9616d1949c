/*
 * Creates documents, versions and the channels they live in, then checks what is saved with them:
 * version numbers, XML, views, history, checkout, categories and the audit event. newChannel
 * builds a channel with an XML schema and saves it, newContent adds a Content record with its
 * first ContentText, and newVersion adds a further ContentText to the same Content. The other
 * content tests import these static helpers, and newContent and newVersion leave saving to the
 * caller. Tests clear the collector just before logging, so the first recorded event is the one
 * under test.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.model.utilities.logs.audit.ContentActivityLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 22: create a content record and a new version. The static helpers build the channels,
 * documents and versions the other content jobs start from, the way the web application does.
 */
public class CreateContentJobTest extends ProgramTestCase
{
	/**
	 * Runs once when the class is loaded, before any test, so the tests can read logged events
	 * from servers.AnalyticsCollector.
	 */
	static
	{
		startCollector();
	}

	@Test
	public void newDocumentIsSavedWithVersionDataHistoryAndEvent() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CC");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText text = newContent(ec, newChannel(ec, repository, "NEWS"), author, "<doc><title>Hello</title></doc>");
		// Saved first, so the log call and the reload below see stored records.
		ec.saveChanges();
		// Clearing after the save leaves only the add event, which is read as event 0 below.
		servers.AnalyticsCollector.clear();
		ContentActivityLog.logAddContent(text);

		// A new editing context reads the text back by guid, so the asserts check stored values
		// and not the objects in ec.
		ContentText saved = ContentText.contentTextForGuid(EOFactory.actionEditingContext(), text.guid());
		assertTrue(saved.isBaseLocale());
		assertEquals("1.0", saved.prettyPrintVersion());
		assertEquals("<doc><title>Hello</title></doc>", saved.xml());
		// The last view is the channel's repository, set by newContent through updateViews.
		assertEquals(repository.guid(), ((Site) saved.views().lastObject()).guid());
		assertEquals(author.guid(), ((ContentHistory) saved.contentHistory().lastObject()).userInformationID());
		Map<String, String> event = servers.AnalyticsCollector.events().get(0);
		assertEquals("ADDED", event.get("action"));
		// The event id is the guid of the Content record, not of the ContentText.
		assertEquals(text.content().guid(), event.get("id"));
		assertEquals("MASTER", event.get("contentType"));
	}

	@Test
	public void newVersionTakesOverDataCheckoutAndRelations() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CV");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText first = newContent(ec, newChannel(ec, repository, "FAQ"), author, "<doc/>");
		ec.saveChanges();
		// The checkout is taken before the new version is made, so rollCheckOutContentFromPrevious
		// has one to pass on.
		first.checkOutContent(author);
		ContentText second = newVersion(first, 1, 1, author, "<doc/>");
		ec.saveChanges();
		assertEquals("1.1", second.prettyPrintVersion());
		assertEquals(first.documentID(), second.documentID());
		assertEquals(first.userGroups(), second.userGroups());
		// The new version is checked out by the author, and the previous one is no longer marked
		// checked out.
		assertEquals(author.guid(), second.checkedOutById());
		assertFalse(AbstractEO.yes().equals(first.checkedOut()));
		// Another user now holds the checkout, so when the author makes version 2.0 the checkout
		// stays behind.
		second.checkOutContent(newUser(ec, repository, "other", "pw"));
		ContentText third = newVersion(second, 2, 0, author, "<doc/>");
		assertFalse("another user's checkout is not taken over", AbstractEO.yes().equals(third.checkedOut()));
		// newVersion has already copied from second, so a second copy is refused with
		// IllegalArgumentException.
		assertThrows("views are copied only once", IllegalArgumentException.class, () -> third.copyViewsCategoriesUserGroupsFrom(second));
		ContentText foreign = newContent(ec, first.contentChannel(), author, "<doc/>");
		// foreign belongs to another Content record, so copying from first is refused.
		assertThrows("views of another document are refused", IllegalArgumentException.class, () -> foreign.copyViewsCategoriesUserGroupsFrom(first));

		Tag news = newTag(repository, null, LookupCode.subjectTagCode(ec), "NEWS");
		Tag sport = newTag(repository, null, LookupCode.subjectTagCode(ec), "SPORT");
		// updateCategories replaces the whole set: after NEWS and then SPORT only SPORT remains,
		// and null clears it.
		third.updateCategories(new NSArray<Tag>(news));
		third.updateCategories(new NSArray<Tag>(sport));
		ec.saveChanges();
		assertEquals(new NSArray<Tag>(sport), third.categories());
		third.updateCategories(null);
		assertEquals(0, third.categories().count());
	}

	@Test
	public void historyTakesWorkflowNamesFromDefaultLocaleWhenMissing() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		Site repository = newRepository(ec, "CH");
		// The repository's default locale is English, the only locale the workflow and its step
		// have names in.
		repository.setDefaultLocale(english);
		UserInformation author = newUser(ec, repository, "author", "pw");
		Workflow workflow = new Workflow();
		ec.insertObject(workflow);
		workflow.setName(english, "Review flow");
		WorkflowStep step = new WorkflowStep();
		ec.insertObject(step);
		step.addObjectToBothSidesOfRelationshipWithKey(workflow, WorkflowStep.workflowKey());
		step.setName(english, "Draft");
		// French has no names for the workflow or the step, so the history of a French translation
		// must take the default-locale names.
		Locale french = new Locale();
		ec.insertObject(french);
		french.setLocaleCode("fr_FR");
		french.setLocaleValue(Integer.valueOf(1036));
		ContentText text = newContent(ec, newChannel(ec, repository, "DOCS"), author, "<doc/>");
		ContentText translation = newVersion(text, 1, 0, author, "<doc/>");
		translation.setLocale(french);
		translation.addObjectToBothSidesOfRelationshipWithKey(step, ContentText.workflowStepKey());
		// The based-on locale and version 1.0 are the data copyLocalizedData carries over to the
		// next version.
		translation.setBasedLocaleID(english.guid());
		translation.setBasedMajorVersion(Integer.valueOf(1));
		translation.setBasedMinorVersion(Integer.valueOf(0));
		// "PREVIOUS" is stored as the previous step ID exactly as given.
		ContentHistory history = ContentHistory.createdAndInitializeHistoryRecord(ec, translation, author, "PREVIOUS");
		ec.saveChanges();
		assertEquals("Review flow", history.workflowName());
		assertEquals("Draft", history.workflowStepName());
		assertEquals("PREVIOUS", history.previousWorkflowStepID());
		ContentText nextTranslation = newVersion(translation, 1, 1, author, "<doc/>");
		// nextTranslation took over based version 1.0; a version of the untranslated master has no
		// based data and prints as an empty string.
		assertEquals("1.0", nextTranslation.prettyPrintTranslationBasedVersion());
		assertEquals("", newVersion(text, 1, 2, author, "<doc/>").prettyPrintTranslationBasedVersion());
	}

	/**
	 * Builds and saves a repository channel whose reference key is also its counter prefix and
	 * name, with a response schema made of a doc root and title and body fields.
	 */
	static ContentChannel newChannel(EOEditingContext ec, Site repository, String referenceKey) throws Exception
	{
		Locale locale = Locale.defaultLocale(ec);
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setReferenceKey(referenceKey);
		// Using the reference key as the prefix makes document IDs start with the key, for example
		// NEWS followed by the counter value.
		channel.setCounterPrefix(referenceKey);
		channel.addObjectToBothSidesOfRelationshipWithKey(repository, ContentChannel.siteKey());
		channel.setLookupCode(LookupCode.applicationSiteCode(ec));
		channel.setName(locale, referenceKey);
		XMLSchema schema = new XMLSchema();
		ec.insertObject(schema);
		schema.setSchemaType(LookupCode.responseSchemaCode(ec));
		schema.addObjectToBothSidesOfRelationshipWithKey(channel, XMLSchema.ownerKey());
		schema.setName(locale, referenceKey);
		// The root has no parent, so newAttribute gives it no xpath.
		XMLSchemaAttribute root = newAttribute(schema, null, "doc", "TEXT_FIELD");
		newAttribute(schema, root, "title", "TEXT_FIELD");
		newAttribute(schema, root, "body", "TEXT_AREA");
		// Called after title and body are attached to the root, with //doc as the root path.
		root.makeRollingXPathUpdateOnRoot(locale, "//doc");
		// The channel is saved before it is returned, unlike the texts from newContent and
		// newVersion.
		ec.saveChanges();
		return channel;
	}

	/**
	 * A field of the schema; its type is the system value of one of the schema field type codes
	 * (LookupCode.schemaFieldTypeCodes), e.g. TEXT_FIELD.
	 */
	static XMLSchemaAttribute newAttribute(XMLSchema schema, XMLSchemaAttribute parent, String systemValue, String type) throws Exception
	{
		EOEditingContext ec = schema.editingContext();
		XMLSchemaAttribute attribute = new XMLSchemaAttribute();
		ec.insertObject(attribute);
		attribute.setSystemValue(systemValue);
		attribute.setLookupCode(LookupCode.lookupCodeForSystemValue(ec, LookupCode.SCHEMA_CATEGORY, type));
		// Sort order is the attribute count before this attribute joins the schema, so doc, title
		// and body get 0, 1 and 2.
		attribute.setSortOrder(Integer.valueOf(schema.schemaAttributes().count()));
		attribute.addObjectToBothSidesOfRelationshipWithKey(schema, XMLSchemaAttribute.schemaKey());
		if (parent != null)
		{
			attribute.addObjectToBothSidesOfRelationshipWithKey(parent, XMLSchemaAttribute.parentKey());
			// A child's path is its parent's path followed by a slash and the system value, such
			// as /title.
			attribute.setXpath(parent.xpath() + "/" + systemValue);
		}
		attribute.setName(Locale.defaultLocale(ec), systemValue);
		return attribute;
	}

	/**
	 * A new document in the channel: version 1.0 in the default locale, live since yesterday with
	 * no end, seen in the channel's repository by everyone (the null security tag).
	 */
	static ContentText newContent(EOEditingContext ec, ContentChannel channel, UserInformation user, String xml) throws Exception
	{
		Content content = new Content();
		ec.insertObject(content);
		content.addObjectToBothSidesOfRelationshipWithKey(channel, Content.contentChannelKey());
		content.addObjectToBothSidesOfRelationshipWithKey(channel.site(), Content.ownerSiteKey());
		content.setLocale(Locale.defaultLocale(ec));
		content.setUserInformation(user);
		// Each call increments the channel counter, so the documents of a channel get distinct IDs
		// with the channel's prefix.
		content.setDocumentID(channel.counterPrefix() + channel.incrementCounter());
		content.setDisplayStartDate(daysFromNow(-1));
		content.setDisplayEndDate(DataBaseTypes.defaultEndDateTimestamp());
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.addObjectToBothSidesOfRelationshipWithKey(content, ContentText.contentKey());
		// copyDatafromContentRecord runs after the content's locale and dates are set, so it has
		// them to copy.
		text.setLocale(content.locale());
		text.setMajorVersion(Integer.valueOf(1));
		text.setMinorVersion(Integer.valueOf(0));
		// The first text carries the latest-version flag; newVersion moves the flag on.
		text.setLatestVersionFlag(AbstractEO.yes());
		text.copyDatafromContentRecord(content);
		text.setOwnerInformation(user);
		text.setUserInformation(user);
		text.setXml(xml);
		text.updateViews(new NSArray<Site>(channel.site()));
		// The null security tag is the only user group.
		text.updateUserGroups(new NSArray<Tag>(Tag.nullSecurityTag(ec)));
		// No previous workflow step for a first version.
		ContentHistory.createdAndInitializeHistoryRecord(ec, text, user, null);
		return text;
	}

	/**
	 * The next version of a document, made by user: it takes over the dates, the translation
	 * data, the user's checkout, the views, categories and user groups, and the latest flag.
	 */
	static ContentText newVersion(ContentText previous, int major, int minor, UserInformation user, String xml) throws Exception
	{
		EOEditingContext ec = previous.editingContext();
		ContentText text = new ContentText();
		ec.insertObject(text);
		// The text is attached to the previous text's Content, so both share the document ID and
		// the content guid.
		text.addObjectToBothSidesOfRelationshipWithKey(previous.content(), ContentText.contentKey());
		text.setLocale(previous.locale());
		text.setMajorVersion(Integer.valueOf(major));
		text.setMinorVersion(Integer.valueOf(minor));
		// Dates come from the Content record, and localized data such as the based locale and
		// version come from the previous text.
		text.copyDatafromContentRecord(previous.content());
		text.copyLocalizedData(previous);
		// The previous checkout is taken over only when user holds it; another user's checkout
		// stays with the previous text.
		text.rollCheckOutContentFromPrevious(previous, user);
		text.copyViewsCategoriesUserGroupsFrom(previous);
		text.setOwnerInformation(user);
		text.setUserInformation(user);
		text.setXml(xml);
		// Clearing the previous text first means that of the two, only the new text is flagged
		// latest.
		previous.setLatestVersionFlag(AbstractEO.no());
		text.setLatestVersionFlag(AbstractEO.yes());
		ContentHistory.createdAndInitializeHistoryRecord(ec, text, user, null);
		return text;
	}

	/**
	 * Returns the current time moved by whole days; negative values give past times, for example
	 * -1 for yesterday.
	 */
	static NSTimestamp daysFromNow(int days)
	{
		return new NSTimestamp().timestampByAddingGregorianUnits(0, 0, days, 0, 0, 0);
	}
}
