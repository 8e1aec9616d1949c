/*
 * Tests for document IDs and counters. A channel's counter numbers its documents with the channel
 * key as prefix, and documents are found by ID within their repository. Counter fields fill, copy
 * or blank numbered elements in XML documents. numberWhileAnotherSessionSetsFive holds an
 * uncommitted update on the counter row over its own JDBC connection while an increment runs on a
 * second thread. This shows the increment builds on the other session's committed value. The
 * fixture builders come from CreateContentJobTest.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.xml.DOMHelper;
import com.renrevia.foundation.xml.XPathHelper;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 23: allocate document IDs and auto-number fields.
 */
public class DocumentIdJobTest extends ProgramTestCase
{
	@Test
	public void channelCounterNumbersDocumentsThatAreFoundByTheirID() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DI");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "KB");
		assertNull(channel.counter());
		ContentText first = newContent(ec, channel, author, "<doc/>");
		ContentText second = newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		// Document IDs are the channel key followed by the counter, KB1 and KB2. That leaves the
		// counter at 2, so the next increment returns 3.
		assertEquals("KB1", first.documentID());
		assertEquals("KB2", second.documentID());
		assertEquals(2, channel.fetchCurrentCounter());
		assertEquals(3, channel.incrementCounter());

		assertSame(second.content(), Content.getContentForDocumentID(ec, repository, "KB2"));
		// fetchDocumentID returns the ID when a document has it and null for KB9, and the same ID
		// in another repository is not found.
		assertEquals("KB2", first.content().fetchDocumentID("KB2"));
		assertNull(first.content().fetchDocumentID("KB9"));
		assertNull(Content.getContentForDocumentID(ec, newRepository(ec, "DO"), "KB2"));
	}

	@Test
	public void counterRetriesWhenAnotherSessionTookTheNextNumber() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		ContentChannel channel = newChannel(ec, newRepository(ec, "DC"), "BUSY");
		// The other session sets 5 and commits, so the increment yields 6 and stores it.
		assertEquals(6, numberWhileAnotherSessionSetsFive("CONTENTCHANNEL", "COUNTER", channel.guid(), channel::incrementCounter));
		assertEquals(6, channel.fetchCurrentCounter());
	}

	@Test
	public void counterFieldWaitsForAnotherSessionsNumber() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		XMLSchema schema = newChannel(ec, newRepository(ec, "DA"), "ORDERS").responseSchema();
		XMLSchemaAttribute number = newAttribute(schema, XMLSchemaAttribute.rootAttributeForSchema(ec, schema), "number", "COUNTER");
		ec.saveChanges();
		// The same wait applies to a counter field of the response schema.
		assertEquals(6, numberWhileAnotherSessionSetsFive("SCHEMAATTRIBUTE", "COUNTER", number.guid(), number::incrementCounter));
		assertEquals(6, number.fetchCurrentCounter());
	}

	/** what increment returns while another session holds the row's counter at 5 until it commits */
	static int numberWhileAnotherSessionSetsFive(String table, String counterColumn, String recordID, Callable<Integer> increment) throws Exception
	{
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try (Connection other = IMConnectionPool.getConnection())
		{
			// Without auto-commit the update stays open and holds the row until the commit.
			other.setAutoCommit(false);
			PreparedStatement update = other.prepareStatement("UPDATE " + table + " SET " + counterColumn + " = 5 WHERE RECORDID = ?");
			update.setString(1, recordID);
			update.executeUpdate();
			// The increment runs on its own thread, so this thread can still commit while the
			// increment waits.
			Future<Integer> number = executor.submit(increment);
			// Gives the increment time to start and wait on the held row before the commit lets it
			// go on.
			Thread.sleep(500);
			other.commit();
			// get waits for the increment's result. The try closes the connection, and finally
			// shuts the executor down, even on failure.
			return number.get().intValue();
		}
		finally
		{
			executor.shutdown();
		}
	}

	@Test
	public void counterFieldsNumberBlankElementsOnlyAndCarryTheirSecurity() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DF");
		ContentChannel channel = newChannel(ec, repository, "TICKETS");
		XMLSchema schema = channel.responseSchema();
		XMLSchemaAttribute root = XMLSchemaAttribute.rootAttributeForSchema(ec, schema);
		XMLSchemaAttribute number = newAttribute(schema, root, "number", "COUNTER");
		// Numbers get the T- prefix. Three security groups are attached, with STAFF and PARTNERS
		// as defaults and GUESTS not.
		number.setCounterPrefix("T-");
		number.setSecured(true);
		for (String group : new String[] { "STAFF", "PARTNERS", "GUESTS" })
		{
			XMLAttributeUserGroup attributeGroup = new XMLAttributeUserGroup();
			ec.insertObject(attributeGroup);
			attributeGroup.addObjectToBothSidesOfRelationshipWithKey(newTag(repository, null, LookupCode.securityTagCode(ec), group), XMLAttributeUserGroup.tagKey());
			attributeGroup.addObjectToBothSidesOfRelationshipWithKey(number, XMLAttributeUserGroup.schemaAttributeKey());
			attributeGroup.setIsDefault(!group.equals("GUESTS"));
		}
		ec.saveChanges();
		assertEquals("//doc/number", number.xpath());

		Document blank = DOMHelper.stringToDocument("<doc><number/><title>x</title></doc>", false);
		// A blank element is filled with T-1 and a SECURITY attribute naming the two default
		// groups joined by +; other elements are untouched.
		XMLSchemaAttribute.createCounterAttributesForDocument(schema, blank);
		Element element = (Element) XPathHelper.findNodesUsingExpression("//doc/number", blank).item(0);
		assertEquals("T-1", DOMHelper.textForElement(element));
		assertEquals(2, element.getAttribute("SECURITY").split("\\+").length);
		assertEquals("x", DOMHelper.textForElement("//doc/title", blank));

		// A missing element is created and numbered T-2. An element that already has a value keeps
		// it and takes no number, so the counter stays 2.
		Document missing = DOMHelper.stringToDocument("<doc/>", false);
		XMLSchemaAttribute.createCounterAttributesForDocument(schema, missing);
		assertEquals("T-2", DOMHelper.textForElement("//doc/number", missing));
		Document numbered = DOMHelper.stringToDocument("<doc><number>T-1</number></doc>", false);
		XMLSchemaAttribute.createCounterAttributesForDocument(schema, numbered);
		assertEquals("a numbered element keeps its value", "T-1", DOMHelper.textForElement("//doc/number", numbered));
		assertEquals(2, number.fetchCurrentCounter());

		Document copy = DOMHelper.stringToDocument("<doc><number>old</number></doc>", false);
		Document twoNumbers = DOMHelper.stringToDocument("<doc><number>T-2</number><number>T-3</number></doc>", false);
		// Values are copied pairwise: two numbers in the source and one in the copy leave T-2, and
		// a source without the element blanks the copy's number.
		XMLSchemaAttribute.copyCounterAttributesFromSourceToDestinationDocument(schema, twoNumbers, copy);
		assertEquals("numbers are copied pairwise as far as both go", "T-2", DOMHelper.textForElement("//doc/number", copy));
		XMLSchemaAttribute.copyCounterAttributesFromSourceToDestinationDocument(schema, DOMHelper.stringToDocument("<doc/>", false), copy);
		assertEquals("", DOMHelper.textForElement("//doc/number", copy));
		XMLSchemaAttribute.setCounterAttributesValueToBlank(schema, numbered);
		assertEquals("", DOMHelper.textForElement("//doc/number", numbered));
	}
}
