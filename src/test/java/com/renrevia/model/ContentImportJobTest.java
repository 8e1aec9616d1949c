/*
 * Checks the JDBC import path: newWrapper fills a ContentImportWrapper for one record, runImport
 * hands it with a pooled connection to Content.importData and closes statements and connection
 * afterwards, and count runs SQL checks against the tables written. The static block points
 * logsDirectory at a fresh temporary directory before any test runs, so the import log files
 * written in the first test can be found under it by site and batch. Results are read back in a
 * fresh editing context or over JDBC.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.ImportLogBean;
import com.renrevia.model.utilities.ImportLogger;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 34: import one record of a batch file straight into the content tables over JDBC, and write
 * the import log of the site.
 */
public class ContentImportJobTest extends ProgramTestCase
{
	/**
	 * nanoTime gives each run its own directory, so the count of log files starts from zero.
	 */
	private static final File LOGS = new File(System.getProperty("java.io.tmpdir"), "import-job-test-" + System.nanoTime());

	/**
	 * Set in a static initializer so the property exists before the first test writes a log.
	 */
	static
	{
		System.setProperty("logsDirectory", LOGS.getPath());
	}

	@Test
	public void publishedRecordIsWrittenToEveryContentTableAndLogged() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "IMP1");
		UserInformation user = newUser(ec, repository, "importer", "pw");
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "IMPCH");
		XMLSchema metadata = new XMLSchema();
		ec.insertObject(metadata);
		// The channel gets a schema of the metadata type; the CONTENTMETADATA row checked below is
		// expected alongside it.
		metadata.setSchemaType((LookupCode) EOUtilities.objectWithPrimaryKeyValue(ec, LookupCode.eoEntityName(), "LC-CONTENT_CHANNEL_SCHEMA-METADATA_SCHEMA"));
		metadata.addObjectToBothSidesOfRelationshipWithKey(channel, XMLSchema.ownerKey());
		Tag category = newTag(repository, null, LookupCode.subjectTagCode(ec), "PRODUCTS");

		StringBuilder body = new StringBuilder();
		// A body of 1300 characters, the alphabet repeated, is expected to be stored as three
		// CONTENTVALUE rows for its xpath.
		for (int i = 0; i < 1300; i++)
		{
			body.append((char) ('a' + i % 26));
		}
		ContentImportWrapper wrapper = newWrapper(ec, channel, user, "//doc/title", "Hello");
		((NSMutableDictionary) wrapper.getRawRecord()).setObjectForKey(body.toString(), "//doc/body");
		wrapper.setXml("<doc><title>Hello</title></doc>");
		wrapper.setMetaXml("<meta>m</meta>");
		wrapper.setSelectedContentTags(new NSArray(category));
		wrapper.setSelectedSites(new NSArray(repository));
		wrapper.setPublish(true);
		runImport(wrapper);

		EOEditingContext read = EOFactory.actionEditingContext();
		Content content = (Content) AbstractEO.objectForID(read, Content.eoEntityName(), wrapper.getContentID());
		// Read back in a new editing context, so the values come from the database rather than
		// from ec.
		ContentText text = content.latestContentTextForLocale(Locale.defaultLocale(read));
		assertEquals(wrapper.getContentTextID(), text.guid());
		assertEquals("<doc><title>Hello</title></doc>", text.xml());
		assertEquals("Hello", text.indexMasterIdentifiers());
		assertEquals("Y", text.published());
		assertEquals("PRODUCTS", ((Tag) text.categories().objectAtIndex(0)).referenceKey());
		assertEquals(repository.guid(), ((Site) text.views().objectAtIndex(0)).guid());
		// Publishing writes one row each to the publication tables, with a security tag row for
		// the publication.
		assertEquals(1, count("SELECT COUNT(*) FROM CONTENTTEXTPUB WHERE CONTENTTEXTID = ?", text.guid()));
		assertEquals(1, count("SELECT COUNT(*) FROM PUBSITE WHERE PUBID = ?", wrapper.getContentTextPubID()));
		assertEquals(1, count("SELECT COUNT(*) FROM PUBSECURITYTAG WHERE PUBID = ? AND TAGID = '-5'", wrapper.getContentTextPubID()));
		assertEquals(3, count("SELECT COUNT(*) FROM CONTENTVALUE WHERE CONTENTID = ? AND XPATH = '//doc/body'", content.guid()));
		// A metrics row starting at count 0 and a history entry marked IMPORTED DATA are created
		// as well.
		assertEquals(1, count("SELECT COUNT(*) FROM CONTENTMETRICS WHERE CONTENTID = ? AND COUNT = 0", content.guid()));
		assertEquals(1, count("SELECT COUNT(*) FROM CONTENTHISTORY WHERE CONTENTTEXTID = ? AND COMMENTS = 'IMPORTED DATA'", text.guid()));
		assertEquals(1, count("SELECT COUNT(*) FROM CONTENTMETADATA WHERE CONTENTID = ? AND XML LIKE '<meta>m</meta>'", content.guid()));

		ImportLogBean bean = new ImportLogBean();
		bean.setDataGuid(content.guid());
		bean.setSuccessfulRows(1);
		// Passed as lower-case imp1, the entry is expected under the IMP1 directory in an
		// import/batch1 folder.
		ImportLogger.writeLogEntry(bean, "batch1", "imp1");
		File[] logs = new File(LOGS, "IMP1/import/batch1").listFiles();
		assertEquals(1, logs.length);
		// The file name is import_, three two-digit groups joined by dashes, an underscore and
		// four digits, then .log.
		assertTrue(logs[0].getName().matches("import_\\d\\d-\\d\\d-\\d\\d_\\d{4}\\.log"));
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("Import Sent at") && log.contains(content.guid()));
		// The list form with two entries and a user name writes a USER line and the content id
		// twice.
		ImportLogger.writeLogEntry(new ArrayList(Arrays.asList(bean, bean)), "batch2", "imp1", "importer");
		log = new String(Files.readAllBytes(new File(LOGS, "IMP1/import/batch2").listFiles()[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("USER: importer") && log.indexOf(content.guid()) < log.lastIndexOf(content.guid()));
	}

	@Test
	public void recordStartingTomorrowIsPendingAndLongIdentifiersAreCut() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "IMP2");
		UserInformation user = newUser(ec, repository, "importer2", "pw");
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "IMPCH2");
		ec.saveChanges();
		StringBuilder title = new StringBuilder();
		// 4200 digit characters, longer than the 3999 characters the identifier is expected to be
		// cut to.
		while (title.length() < 4200)
		{
			title.append("0123456789");
		}
		ContentImportWrapper wrapper = newWrapper(ec, channel, user, "//doc/title", title.toString());
		wrapper.setPublish(true);
		// Display start one day ahead, so the published record is stored as pending rather than
		// published and no CONTENTTEXTPUB row is written, while user group and view rows are still
		// written.
		wrapper.setDisplayStartDate(new NSTimestamp().timestampByAddingGregorianUnits(0, 0, 1, 0, 0, 0));
		runImport(wrapper);

		ContentText text = (ContentText) AbstractEO.objectForID(EOFactory.actionEditingContext(), ContentText.eoEntityName(), wrapper.getContentTextID());
		assertEquals("N", text.published());
		assertEquals("Y", text.pendingStr());
		assertEquals(3999, text.indexMasterIdentifiers().length());
		assertEquals(0, count("SELECT COUNT(*) FROM CONTENTTEXTPUB WHERE CONTENTTEXTID = ?", text.guid()));
		assertEquals(1, count("SELECT COUNT(*) FROM CONTENTTEXTUSERGROUP WHERE CONTENTTEXTID = ? AND TAGID = '-5'", text.guid()));
		assertEquals(1, count("SELECT COUNT(*) FROM CONTENTTEXTVIEW WHERE CONTENTTEXTID = ? AND SITEID = ?", text.guid(), repository.guid()));
	}

	@Test
	public void recordWithoutSitesNeedsTheChannelRepository() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		ContentChannel channel = TranslationJobTest.newChannel(ec, newRepository(ec, "IMP3"), "IMPCH3");
		ec.saveChanges();
		// The channel is set through the field with an empty record and no repository id, and
		// importData is expected to throw IllegalArgumentException naming channelRepositoryID.
		ContentImportWrapper bare = new ContentImportWrapper();
		bare.contentChannel = channel;
		bare.setRawRecord(new NSMutableDictionary());
		try
		{
			runImport(bare);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
			assertTrue(expected.getMessage().contains("channelRepositoryID"));
		}
	}

	/**
	 * Builds a wrapper for one record whose identifier value sits under xpath; an
	 * XMLSchemaAttribute with that xpath is the master identifier, so the value becomes the text's
	 * indexMasterIdentifiers. The attribute is only inserted into ec, not saved.
	 */
	private static ContentImportWrapper newWrapper(EOEditingContext ec, ContentChannel channel, UserInformation user, String xpath, String identifier) throws Exception
	{
		XMLSchemaAttribute title = new XMLSchemaAttribute();
		ec.insertObject(title);
		title.setXpath(xpath);
		ContentImportWrapper wrapper = new ContentImportWrapper();
		wrapper.setContentChannel(channel);
		wrapper.setLocaleID(Locale.defaultLocale(ec).guid());
		wrapper.setRepositoryID(channel.site().guid());
		wrapper.setUserID(user.guid());
		wrapper.setUserName(user.fullName());
		wrapper.setOwner(user);
		NSMutableDictionary record = new NSMutableDictionary();
		record.setObjectForKey(identifier, xpath);
		wrapper.setRawRecord(record);
		wrapper.setMasterIdentifierAtts(new NSArray(title));
		return wrapper;
	}

	/**
	 * Statements are closed before the connection in finally, whether importData returns or
	 * throws.
	 */
	private static void runImport(ContentImportWrapper wrapper) throws Exception
	{
		Connection connection = IMConnectionPool.getConnection();
		PreparedStatementHelper helper = new PreparedStatementHelper(connection);
		try
		{
			Content.importData(wrapper, helper);
		}
		finally
		{
			helper.closeAllStatements();
			connection.close();
		}
	}

	/**
	 * Binds each parameter as a string in order, starting at index 1, and reads the first column
	 * of the first row; meant for COUNT(*) queries, which return one row, and also used by
	 * ContentHitsJobTest.
	 */
	static int count(String sql, String... parameters) throws Exception
	{
		Connection connection = IMConnectionPool.getConnection();
		try
		{
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < parameters.length; i++)
			{
				statement.setString(i + 1, parameters[i]);
			}
			ResultSet rows = statement.executeQuery();
			rows.next();
			return rows.getInt(1);
		}
		finally
		{
			connection.close();
		}
	}
}
