/*
 * Checks the XML schema model through channels built by CreateContentJobTest's helpers, whose
 * response schema holds a root with //doc/title and //doc/body below it. The first test finds that
 * schema by type and owner in two editing contexts, and lists its attributes flat, hierarchically
 * and as an xpath-to-type map. The second renames the root, checks that every xpath below it is
 * rewritten, and then checks the data-type helpers of SchemaAttributeDelegate. The third keeps
 * stylesheet and saved-query text per locale and checks which date fields each QueryDelegate date
 * option shows.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.renrevia.model.delegate.QueryDelegate;
import com.renrevia.model.delegate.SchemaAttributeDelegate;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 21: define schemas, stylesheets and saved queries.
 */
public class SchemaJobTest extends ProgramTestCase
{
	@Test
	public void channelSchemaIsFoundByTypeAndListsItsFields() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SC");
		ContentChannel channel = newChannel(ec, repository, "ARTICLES");
		XMLSchema schema = channel.responseSchema();
		XMLSchemaAttribute root = XMLSchemaAttribute.rootAttributeForSchema(ec, schema);
		XMLSchemaAttribute title = XMLSchemaAttribute.schemaAttributeForSchemaAndXpath(ec, schema, "//doc/title");
		XMLSchemaAttribute body = XMLSchemaAttribute.schemaAttributeForSchemaAndXpath(ec, schema, "//doc/body");

		LookupCode response = LookupCode.responseSchemaCode(ec);
		// In the same context, the lookup returns the same instance.
		assertSame(schema, XMLSchema.schemaWithTypeAndOwner(ec, response, channel));
		EOEditingContext other = EOFactory.actionEditingContext();
		// In another context it finds the same stored schema; this is compared by guid because
		// each context holds its own instances.
		assertEquals(schema.guid(), XMLSchema.schemaWithTypeAndOwner(other, LookupCode.responseSchemaCode(other), ContentChannel.contentChannelForID(other, channel.guid())).guid());
		assertEquals(new NSArray<XMLSchema>(schema), XMLSchema.schemasForOwnerInLocale(ec, Locale.defaultLocale(ec), channel));
		// The flat order is the root first, then its children in order, title before body.
		assertEquals(new NSArray<XMLSchemaAttribute>(new XMLSchemaAttribute[] { root, title, body }), XMLSchema.flattenedAttributeList(ec, channel, "RESPONSE"));
		// The hierarchical list has two entries where the flat list has three.
		assertEquals(2, XMLSchema.hierarchicallyOrderedSchemaAttributesForSchemaOwnerAndSchemaType(ec, channel, "RESPONSE").count());
		// Keyed by xpath, the map holds two entries, one for title and one for body; body's field
		// type is TEXT_AREA.
		HashMap<String, LookupCode> map = XMLSchemaAttribute.buildAttributeMap(ec, channel);
		assertEquals(2, map.size());
		assertEquals("TEXT_AREA", map.get("//doc/body").systemValue());
	}

	@Test
	public void movingTheRootRewritesEveryXpathBelowIt() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SX");
		ContentChannel channel = newChannel(ec, repository, "ROLL");
		XMLSchema schema = channel.responseSchema();
		XMLSchemaAttribute root = XMLSchemaAttribute.rootAttributeForSchema(ec, schema);
		XMLSchemaAttribute title = XMLSchemaAttribute.schemaAttributeForSchemaAndXpath(ec, schema, "//doc/title");
		// Adds a PART text field below title, so the rewrite must reach a second level.
		XMLSchemaAttribute part = newAttribute(schema, title, "PART", "TEXT_FIELD");
		// Changing title's system value before the root update makes its new xpath segment TITLE.
		title.setSystemValue("TITLE");
		// Rewrites the root xpath to /DOC and carries the change down to every attribute below it.
		root.makeRollingXPathUpdateOnRoot(Locale.defaultLocale(ec), "/DOC");
		ec.saveChanges();
		assertEquals("/DOC/TITLE", title.xpath());
		assertEquals("/DOC/TITLE/PART", part.xpath());
		// body kept its system value, so only its root prefix changes.
		assertEquals("/DOC/body", XMLSchemaAttribute.schemaAttributeForSchemaAndXpath(ec, schema, "/DOC/body").xpath());
		// The old xpath no longer finds anything.
		assertNull(XMLSchemaAttribute.schemaAttributeForSchemaAndXpath(ec, schema, "//doc/title"));

		// With no code, the type falls back to string; the date-time code maps to timePeriod.
		assertEquals("string", SchemaAttributeDelegate.standardDataType(null));
		assertEquals("timePeriod", SchemaAttributeDelegate.standardDataType(SchemaAttributeDelegate.dateTimeCode(ec)));
		// WYSIWYG edit fields count as string based; lists do not.
		assertTrue(SchemaAttributeDelegate.isStringBased(SchemaAttributeDelegate.wysiwygEditCode(ec)));
		assertFalse(SchemaAttributeDelegate.isStringBased(SchemaAttributeDelegate.listCode(ec)));
	}

	@Test
	public void stylesheetsAndQueriesKeepTextPerLocale() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SQ");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = newChannel(ec, repository, "STYLED");
		Stylesheet stylesheet = new Stylesheet();
		ec.insertObject(stylesheet);
		// Attaches the stylesheet to the channel's response schema, which is how
		// stylesheetsForChannel reaches it below.
		stylesheet.addObjectToBothSidesOfRelationshipWithKey(channel.responseSchema(), Stylesheet.xmlSchemaKey());
		stylesheet.setSite(repository);
		stylesheet.setNameAndXML(english, "Default", "<xsl:stylesheet/>");
		Query query = new Query();
		ec.insertObject(query);
		query.setReferenceKey("RECENT");
		query.addObjectToBothSidesOfRelationshipWithKey(channel, Query.contentChannelKey());
		query.addObjectToBothSidesOfRelationshipWithKey(repository, Query.ownerSiteKey());
		// Stores the query name Recent and its search string for English.
		query.setQueryValues(english, "Recent", "title:new");
		ec.saveChanges();
		assertEquals("<xsl:stylesheet/>", stylesheet.xml(english));
		assertEquals(new NSArray<Stylesheet>(stylesheet), Stylesheet.stylesheetsForChannel(ec, channel));
		assertEquals("title:new", query.searchString(english));
		// A second call replaces both values, and lookup by the new name Latest then finds the
		// same query.
		query.setQueryValues(english, "Latest", "title:newest");
		ec.saveChanges();
		assertEquals(query, Query.queryForNameAndLocale("Latest", english, ec));
		// Lookup by reference key is scoped to the owner site, so a new repository gets null.
		assertEquals(query, Query.queryForRefKey(ec, repository, "RECENT"));
		assertNull(Query.queryForRefKey(ec, newRepository(ec, "SR"), "RECENT"));

		// Each date option is a lookup code found by its system value.
		LookupCode solid = QueryDelegate.dateOptionLookupCodeForSystemValue(ec, "SOLID_RANGE");
		LookupCode olderThan = QueryDelegate.dateOptionLookupCodeForSystemValue(ec, "OLDER_THAN_X_DAYS");
		LookupCode floating = QueryDelegate.dateOptionLookupCodeForSystemValue(ec, "FLOAT_RANGE");
		// A solid range shows start and end dates, older than X days shows a range value, and a
		// float range shows its range start and end.
		assertTrue(QueryDelegate.isSolidRangeDateOption(solid) && QueryDelegate.showStartDate(solid) && QueryDelegate.showEndDate(solid));
		assertTrue(QueryDelegate.isOlderThanXDaysDateOption(olderThan) && QueryDelegate.showRangeValue(olderThan));
		assertTrue(QueryDelegate.isFloatRangeDateOption(floating) && QueryDelegate.showRangeStart(floating) && QueryDelegate.showRangeEnd(floating));
		// No option shows the fields of another, and a null option gives false for range start.
		assertFalse(QueryDelegate.showRangeValue(solid) || QueryDelegate.showStartDate(floating) || QueryDelegate.showRangeStart(null));
	}
}
