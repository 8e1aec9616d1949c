/*
 * Drives Site.exportData against the connection pool and checks the XML it streams, the table
 * records it writes and the progress and summary callbacks it reports. The export helper opens a
 * pooled connection and an ExportStreamHandler over a byte buffer, closes both, and decodes the
 * bytes as UTF-8. A Status stub records each progress value and summary entry in the order they
 * arrive. ExportDataWrapper flags select which tables are written; the second test also covers
 * all-null arguments and a site that matches no rows.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 35: export the rows of a repository (and optionally its content) as XML.
 */
public class SiteExportJobTest extends ProgramTestCase
{
	@Test
	public void repositoryWithContentIsStreamedTableByTableWithProgress() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "EXP1");
		UserInformation author = newUser(ec, repository, "author", "pw");
		// This gives three users in total; the apostrophe in the third login checks that it
		// appears as-is inside element text.
		newUser(ec, repository, "reader", "pw");
		newUser(ec, repository, "o'neil", "pw");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "EXPCH");
		Content content = TranslationJobTest.newContent(ec, channel, english);
		ContentText text = TranslationJobTest.newText(ec, content, english, 1, 0);
		text.setXml("<doc>x</doc>");
		newTag(repository, null, LookupCode.subjectTagCode(ec), "CAT");
		TranslationJobTest.newTask(ec, content, english, author);
		// The role is owned by the repository and linked to the author, so a USERROLE record is
		// expected in the output.
		SecurityRole role = new SecurityRole();
		ec.insertObject(role);
		role.setOwnerSite(repository);
		author.addSecurityRole(role);
		ec.saveChanges();

		Status status = new Status();
		// With every flag on, the content tables are expected along with the set-up tables.
		String xml = export(repository, status, new ExportDataWrapper(true, true, true, true, true));
		assertEquals("3", status.summary.get("USERS"));
		assertEquals("1", status.summary.get("VIEWS"));
		assertEquals("1", status.summary.get("CHANNELS"));
		// Progress is expected to start at 5 and end at 100.
		assertEquals("5", status.progress.get(0));
		assertEquals("100", status.progress.get(status.progress.size() - 1));
		for (String table : new String[] { "SITE", "USERINFORMATION", "CONTENTCHANNEL", "CONTENT", "CONTENTTEXT", "CONTENTDATA", "TAG", "TASKS" })
		{
			assertTrue(table, xml.contains("<" + table + "_RECORD>"));
		}
		assertTrue(xml.contains("<LOGIN>o'neil</LOGIN>"));
		assertTrue(xml.contains("<USERROLE_RECORD>"));
		// Parsing the output proves it is well-formed XML; the first USERINFORMATION element must
		// hold all three user records.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		assertEquals(3, ((Element) root.getElementsByTagName("USERINFORMATION").item(0)).getElementsByTagName("USERINFORMATION_RECORD").getLength());
	}

	@Test
	public void withoutContentOnlyTheSetUpIsExportedAndAnUnknownSiteStopsAfterItsFirstQuery() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "EXP2");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "EXPCH2");
		TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		ec.saveChanges();
		// With only this flag set, channel rows are still written but content and text rows are
		// not.
		String xml = export(repository, new Status(), new ExportDataWrapper(false, false, false, true, false));
		assertTrue(xml.contains("<CONTENTCHANNEL_RECORD>"));
		assertTrue(!xml.contains("<CONTENT_RECORD>") && !xml.contains("<CONTENTTEXT_RECORD>"));

		Status status = new Status();
		ByteArrayOutputStream nothing = new ByteArrayOutputStream();
		// All-null arguments write nothing at all, not even the XML header, and report no
		// progress.
		Site.exportData(null, null, null, null, status, null, new ExportStreamHandler(nothing));
		assertEquals(0, nothing.size());
		assertTrue(status.progress.isEmpty());
		// The site is inserted but never saved, so its object ID and key match no stored rows; the
		// revert at the end discards it.
		Site unknown = new Site();
		ec.insertObject(unknown);
		unknown.setObjectID("99999");
		unknown.setReferenceKey("NOPE");
		xml = export(unknown, status, new ExportDataWrapper(true, true, true, true, true));
		// The status object was reused from the null call, which recorded nothing, so this list
		// holds only this export's single step.
		assertEquals(Arrays.asList("5"), status.progress);
		assertTrue(status.summary.isEmpty());
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<EXPORT>\n</EXPORT>\n", xml);
		ec.revert();
	}

	private static String export(Site repository, Status status, ExportDataWrapper wrapper) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExportStreamHandler handler = new ExportStreamHandler(out);
		Connection connection = IMConnectionPool.getConnection();
		try
		{
			// The GUID, object ID and reference key are passed separately rather than as the Site
			// itself.
			Site.exportData(repository.guid(), repository.objectID(), repository.referenceKey(), connection, status, wrapper, handler);
		}
		finally
		{
			// Both are closed even if the export throws, and the buffer is read only after the
			// handler is closed.
			connection.close();
			handler.close();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Records progress values in call order and summary entries by label; minor status text is
	 * ignored.
	 */
	private static class Status implements IProgressStatus
	{
		final List<String> progress = new ArrayList<String>();
		final Map<String, String> summary = new LinkedHashMap<String, String>();

		public void setMinorStatus(String minorStatus)
		{
		}

		public void setCurrentProgress(String percentage)
		{
			progress.add(percentage);
		}

		public void addToSummary(String label, String value)
		{
			summary.put(label, value);
		}
	}
}
