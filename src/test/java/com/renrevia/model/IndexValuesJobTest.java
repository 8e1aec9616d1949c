/*
 * Checks that publishing a content text parses its XML into ContentValue rows, one per field,
 * keyed by channel, xpath and locale. Long field text is split into numbered chunks, which the
 * per-record lookup joins back into one string. Indexing again replaces the old rows. Metadata
 * fields are stored with no locale, and XML that does not parse fails the publish with a
 * CVDatabaseException.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

/**
 * Job 28: index published XML into searchable field values.
 */
public class IndexValuesJobTest extends ProgramTestCase
{
	@Test
	public void publishingBreaksTheSchemaFieldsIntoChunksThatAssembleAgain() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "IV");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "INDEX");
		// 1300 characters, which is more than two 600-character chunks.
		String body = "0123456789".repeat(130);
		// The entity in the title must come back decoded, and no row is expected for <extra>.
		ContentText text = newContent(ec, channel, author, "<doc><title>Hi &amp; bye</title><extra>skip</extra><body>" + body + "</body></doc>");
		ec.saveChanges();
		ContentTextPub pub = text.publishRecord(ec);
		ec.saveChanges();

		// The spaces around the xpath are ignored; the rows are sorted by sequence because no
		// fetch order is given.
		NSArray<ContentValue> chunks = sorted(ContentValue.contentValuesForChannelAndXpath(ec, channel, " //doc/body "));
		assertEquals(3, chunks.count());
		for (int i = 0; i < 3; i++)
		{
			assertEquals(i, chunks.objectAtIndex(i).sequence().intValue());
			// 1300 characters split as 600, 600 and 100, with sequences 0, 1 and 2 and all from
			// the first body node.
			assertEquals(i < 2 ? 600 : 100, chunks.objectAtIndex(i).value().length());
			assertEquals(1, chunks.objectAtIndex(i).nodeSequence().intValue());
			assertEquals(text.locale(), chunks.objectAtIndex(i).locale());
		}
		assertEquals("Hi & bye", ((ContentValue) ContentValue.contentValuesForChannelAndXpath(ec, channel, "//doc/title").lastObject()).value());
		// Four rows: three body chunks and one title.
		assertEquals(4, pub.contentValues().count());

		// Returns a map from content GUID to a map from xpath to text, limited to the allowed
		// sites, the given locale and the requested xpaths.
		NSDictionary records = ContentValue.contentValuesForChannelAndAllowedSitesAndXpathArgsAndLocale(ec, channel, text.locale(), new NSArray<Site>(repository), new NSArray<String>("//doc/body"));
		assertEquals(new NSArray<String>(text.content().guid()), records.allKeys());
		NSDictionary fields = (NSDictionary) records.objectForKey(text.content().guid());
		assertEquals(new NSArray<String>("//doc/body"), fields.allKeys());
		// The three chunks are joined back into the exact original body.
		assertEquals(body, fields.objectForKey("//doc/body"));

		ContentValue.generateContentValuesForContentTextPub(ec, pub);
		ec.saveChanges();
		// A fresh editing context reads from the database, so the count shows that the earlier
		// rows were replaced and not just added to.
		assertEquals("regenerating replaces the old rows", 3, ContentValue.contentValuesForChannelAndXpath(EOFactory.actionEditingContext(), channel, "//doc/body").count());
	}

	@Test
	public void indentedXmlStoresOnlyTheFieldsOwnText() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "II");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "INDENT");
		ContentText text = newContent(ec, channel, author, "<doc>\n  <title>Hi</title>\n</doc>");
		ec.saveChanges();
		text.publishRecord(ec);
		ec.saveChanges();
		// The newlines and indentation around the title are not stored, only the title's own text.
		assertEquals("Hi", ((ContentValue) ContentValue.contentValuesForChannelAndXpath(ec, channel, "//doc/title").lastObject()).value());
	}

	@Test
	public void metadataFieldsAreIndexedWithoutALocale() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "IM");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "META");
		XMLSchema metaSchema = new XMLSchema();
		ec.insertObject(metaSchema);
		metaSchema.setSchemaType(LookupCode.metaDataSchemaCode(ec));
		// Making the channel the schema's owner is what brings its metadata fields into indexing.
		metaSchema.addObjectToBothSidesOfRelationshipWithKey(channel, XMLSchema.ownerKey());
		XMLSchemaAttribute root = newAttribute(metaSchema, null, "meta", "TEXT_FIELD");
		// Only the root carries an xpath; the keywords row is found under "//meta/keywords",
		// beneath it.
		root.setXpath("//meta");
		newAttribute(metaSchema, root, "keywords", "TEXT_FIELD");
		ContentText text = newContent(ec, channel, author, "<doc><title>T</title></doc>");
		ContentMetaData metaData = new ContentMetaData();
		ec.insertObject(metaData);
		metaData.addObjectToBothSidesOfRelationshipWithKey(text.content(), ContentMetaData.contentKey());
		metaData.setSchema(metaSchema);
		metaData.setXml("<meta><keywords>alpha beta</keywords></meta>");
		ec.saveChanges();
		text.publishRecord(ec);
		ec.saveChanges();
		ContentValue keywords = (ContentValue) ContentValue.contentValuesForChannelAndXpath(ec, channel, "//meta/keywords").lastObject();
		assertEquals("alpha beta", keywords.value());
		// A metadata value has no locale, while the body's title keeps the text's locale.
		assertNull(keywords.locale());
		assertEquals(text.locale(), ((ContentValue) ContentValue.contentValuesForChannelAndXpath(ec, channel, "//doc/title").lastObject()).locale());
	}

	@Test
	public void unreadableXmlIsReportedAsADatabaseError() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "IE");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText text = newContent(ec, newChannel(ec, repository, "BROKEN"), author, "<doc><title>open</doc>");
		ec.saveChanges();
		// The parse failure surfaces as a CVDatabaseException and not as a parser exception.
		assertThrows("the XML does not parse", CVDatabaseException.class, () -> text.publishRecord(ec));
	}

	/**
	 * Sorts by sequence ascending so chunks can be checked by position.
	 */
	private static NSArray<ContentValue> sorted(NSArray<ContentValue> values)
	{
		return EOSortOrdering.sortedArrayUsingKeyOrderArray(values, new NSArray<EOSortOrdering>(EOSortOrdering.sortOrderingWithKey(ContentValue.sequenceKey(), EOSortOrdering.CompareAscending)));
	}
}
