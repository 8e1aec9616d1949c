/*
 * Checks three ways content is deleted, then counts the remaining rows over JDBC.
 * Content.jdbcDeleteContent and Content.jdbcDeleteVersion only build lists of SQL statements,
 * which run executes in list order on one connection. The third test deletes through the editing
 * context instead, with the logging and cascade steps that path takes. Documents come from the
 * CreateContentJobTest helpers and are published first, so published-record rows exist to be
 * removed.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.infra.ArchExecution;
import com.renrevia.search.RequestInfo;
import com.renrevia.search.UserInfo;
import com.renrevia.model.utilities.logs.audit.ContentActivityLog;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 29: delete content or one locale version.
 */
public class DeleteContentJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	@Test
	public void deleteListRemovesADocumentWithItsChildrenFromTheDatabase() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DL");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "DEL");
		ContentText parent = newContent(ec, channel, author, "<doc><title>P</title></doc>");
		ContentText child = newContent(ec, channel, author, "<doc/>");
		// The child hangs under the parent, so deleting the parent must remove it too.
		child.content().addObjectToBothSidesOfRelationshipWithKey(parent.content(), Content.parentKey());
		ContentText survivor = newContent(ec, channel, author, "<doc/>");
		ec.saveChanges();
		// Publishing after the first save creates the CONTENTTEXTPUB rows checked below.
		parent.publishRecord(ec);
		ec.saveChanges();

		// The list ends with the parent's CONTENT row and deletes the child's row earlier.
		List<String> statements = Content.jdbcDeleteContent(parent.content(), true);
		assertEquals("DELETE FROM CONTENT WHERE RECORDID='" + parent.content().guid() + "'", statements.get(statements.size() - 1));
		assertTrue(statements.indexOf("DELETE FROM CONTENT WHERE RECORDID='" + child.content().guid() + "'") < statements.size() - 1);
		run(statements);
		assertEquals(0, rows("CONTENT", "RECORDID", parent.content().guid()) + rows("CONTENT", "RECORDID", child.content().guid()));
		assertEquals(0, rows("CONTENTTEXTPUB", "CONTENTID", parent.content().guid()));
		assertEquals(0, rows("CONTENTDATA", "RECORDID", parent.guid()));
		// The third document in the same channel is left untouched.
		assertEquals(1, rows("CONTENTTEXT", "RECORDID", survivor.guid()));
		// A null content gives null, not an empty list.
		assertNull(Content.jdbcDeleteContent(null, true));
	}

	@Test
	public void versionDeleteListRemovesOneLocaleOnly() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DV");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText master = newContent(ec, newChannel(ec, repository, "VER"), author, "<doc/>");
		Locale german = new Locale();
		ec.insertObject(german);
		german.setLocaleCode("de_DE");
		german.setLocaleValue(Integer.valueOf(1031));
		ec.saveChanges();
		ContentText translation = newVersion(master, 1, 0, author, "<doc/>");
		translation.setLocale(german);
		// Restores the latest flag that newVersion cleared on the master.
		master.setLatestVersionFlag(AbstractEO.yes());
		ec.saveChanges();
		translation.publishRecord(ec);
		ec.saveChanges();

		// Removes only the German text and its published rows; the master's text and history stay.
		run(Content.jdbcDeleteVersion(translation));
		assertEquals(0, rows("CONTENTTEXT", "RECORDID", translation.guid()));
		assertEquals(0, rows("CONTENTTEXTPUB", "CONTENTTEXTID", translation.guid()));
		assertEquals(1, rows("CONTENTTEXT", "RECORDID", master.guid()));
		assertEquals(1, rows("CONTENTHISTORY", "CONTENTTEXTID", master.guid()));
		assertNull(Content.jdbcDeleteVersion(null));

		// Only builds statements from the two IDs, so C1 and L1 need not exist.
		List<String> localeList = ContentText.jdbcDeleteAllVersionsForLocale("C1", "L1");
		assertEquals(9, localeList.size());
		// The ninth statement deletes the texts themselves; runs of spaces are collapsed before
		// comparing.
		assertEquals("DELETE FROM CONTENTTEXT WHERE CONTENTID='C1' AND LOCALEID = 'L1'", localeList.get(8).replaceAll(" +", " "));
		for (String[] ids : new String[][] { { null, "L1" }, { "C1", null } })
		{
			assertThrows("a null id is refused", IllegalArgumentException.class, () -> ContentText.jdbcDeleteAllVersionsForLocale(ids[0], ids[1]));
		}
	}

	@Test
	public void deletingThroughTheEditingContextCascadesToAChildWithoutSiteAndDropsTheLastCaseLink() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DE");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentChannel channel = newChannel(ec, repository, "EO");
		ContentText text = newContent(ec, channel, author, "<doc><title>T</title></doc>");
		ContentText child = newContent(ec, channel, author, "<doc/>");
		child.content().addObjectToBothSidesOfRelationshipWithKey(text.content(), Content.parentKey());
		// The child no longer has an owner site, yet the cascade must still reach it.
		child.content().removeObjectFromBothSidesOfRelationshipWithKey(repository, Content.ownerSiteKey());
		ec.saveChanges();
		text.publishRecord(ec);
		ec.saveChanges();
		// A case link that must be dropped along with the content.
		CaseLink.addNewCaseLink(ec, text.content(), "CASE-1", "first case");
		Content content = text.content();
		String contentID = content.guid();
		String childID = child.content().guid();
		// The author becomes the request user, so the deletion events carry the author's ID. The
		// context is released in finally even if a step fails.
		ArchExecution.assureContext().setRequestInfo(new RequestInfo(new UserInfo(author.guid(), "support"), null, null));
		servers.AnalyticsCollector.clear();
		try
		{
			// Logged first, while the text and its content still exist.
			ContentActivityLog.logDeleteContent(text);
			// Children are handled before the content itself is prepared and deleted, and the save
			// commits everything together.
			content.traverseChildrenForDeletion(true);
			content.prepareForDeletion();
			ec.deleteObject(content);
			// The site log records the deletion by the content ID taken before deletion.
			ContentLog.createLogForDeletedContent(ec, contentID, channel, repository);
			ec.saveChanges();
		}
		finally
		{
			ArchExecution.releaseContext();
		}
		assertEquals(0, rows("CONTENTTEXT", "CONTENTID", contentID) + rows("CONTENTTEXT", "CONTENTID", childID));
		assertEquals(0, rows("CONTENTTEXTPUB", "CONTENTID", contentID));
		assertEquals(0, rows("CONTENTHISTORY", "CONTENTID", contentID));
		assertEquals(0, rows("CASELINK", "CASEVALUE", "CASE-1"));
		assertEquals(ContentLog.CONTENT_DELETED, ((ContentLog) ContentLog.allLogsForSite(ec, repository.guid()).lastObject()).action().intValue());
		// Event 0 is the DELETED event, and event 1 carries the author as user ID.
		assertEquals("DELETED", servers.AnalyticsCollector.events().get(0).get("action"));
		assertEquals(author.guid(), servers.AnalyticsCollector.events().get(1).get("userId"));
	}

	/**
	 * Executes each statement in list order on one pooled connection; a failing statement throws
	 * and the rest do not run.
	 */
	private static void run(List<String> statements) throws Exception
	{
		try (Connection connection = IMConnectionPool.getConnection(); Statement statement = connection.createStatement())
		{
			for (String sql : statements)
			{
				statement.executeUpdate(sql);
			}
		}
	}

	private static int rows(String table, String column, String value) throws Exception
	{
		// Only the value is bound as a parameter; the table and column names are joined into the
		// SQL text.
		try (Connection connection = IMConnectionPool.getConnection(); PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?"))
		{
			statement.setString(1, value);
			ResultSet count = statement.executeQuery();
			// COUNT(*) returns exactly one row, so one call to next reaches it.
			count.next();
			return count.getInt(1);
		}
	}
}
