/*
 * Checks how ExceptionHandler turns a CVException into text for a locale: database and validation
 * failures become messages, page and email texts are looked up by key, and the lists it reads are
 * left in CacheLoader's non-EC cache. A missing locale, key or error file gives empty text and a
 * log entry. logException writes the exception's log info, with the caller's prefix and editing
 * context only when both are given.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVValidationException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 6: turn an exception into a localized user message.
 */
public class ExceptionMessageJobTest extends ProgramTestCase
{
	@Test
	public void databaseFailureBecomesTheLocalizedMessage() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		// The 'en_US' row already exists, so this insert fails on its key, and the handler maps
		// that failure to the duplicate-item message.
		CVException duplicate = failingSql("INSERT INTO LOCALE (RECORDID) VALUES ('en_US')");
		assertEquals("Database", duplicate.subsystem());
		assertEquals("An item with this name or key already exists.", new ExceptionHandler(duplicate).userMessage(english));
		// The message lookup leaves an ErrorMessagePList in the cache, so later lookups can reuse
		// it.
		assertTrue(CacheLoader.fetchNonECValueForKey(1, "1033") instanceof ErrorMessagePList);
		// An unknown column is a database error with no message of its own, so the text is empty
		// rather than a generic one.
		assertEquals("", new ExceptionHandler(failingSql("SELECT NOPE FROM LOCALE")).userMessage(english));
		assertEquals("Some of the values entered are not valid.", new ExceptionHandler(new CVValidationException("bad")).userMessage(english));
		assertEquals("Error", new ExceptionHandler(duplicate).resourceForKey("pageTitle", english));
		assertTrue(CacheLoader.fetchNonECValueForKey(1, "ErrorPageResourcePList_" + english) instanceof ErrorPageResourcePList);
		assertEquals("Your password", new EventEmailResourcePList(english).messageForKey("LOST_PASSWORD"));
	}

	@Test
	public void missingLocaleKeyOrFileGivesEmptyTextAndIsLogged() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		Locale german = new Locale();
		ec.insertObject(german);
		german.setLocaleCode("de_DE");
		german.setLocaleValue(1031);
		List<String> log = captureMessages(Logger.getLogger(ExceptionLogWriter.class));
		ExceptionHandler handler = new ExceptionHandler(new CVValidationException("bad"));
		// A null locale gives empty text for both messages and resources instead of throwing.
		assertEquals("", handler.userMessage(null));
		assertEquals("", handler.resourceForKey("pageTitle", null));
		assertEquals("", handler.resourceForKey("noSuchKey", english));
		assertEquals("", handler.userMessage(german));
		assertEquals("", new ErrorMessagePList(english).messageForSubsystemAndErrorNumber("Validation", 7));
		// Five lookups return empty text, but only four messages are logged: the third names the
		// unknown key and the fourth is an error file that could not be opened.
		assertEquals(4, log.size());
		assertTrue(log.get(2).contains("could not find the resource for the key : noSuchKey"));
		assertTrue(log.get(3).startsWith("ErrorMessagePList(). Failed to open error file"));
	}

	@Test
	public void exceptionsAreWrittenToTheLogWithTheirInfo() throws Exception
	{
		CVDatabaseException exception = new CVDatabaseException(new IllegalStateException("cause"));
		exception.appendLogInfo("Site.save() failed");
		List<String> log = captureMessages(Logger.getLogger(ExceptionLogWriter.class));
		// Only this form adds a prefix and the editing context; the static form logs the bare info
		// and a handler with no exception logs nothing, which gives two entries.
		new ExceptionHandler(exception).logException(EOFactory.actionEditingContext(), "While saving");
		ExceptionHandler.logException(exception);
		new ExceptionHandler(null).logException();
		assertEquals(2, log.size());
		assertTrue(log.get(0).startsWith("While saving: Site.save() failed [editing context "));
		assertEquals("Site.save() failed", log.get(1));
	}

	/**
	 * Runs SQL that must fail and wraps the SQLException as a CVDatabaseException carrying the SQL
	 * as log info; if the statement succeeds, the AssertionError from fail() is not caught here
	 * and ends the test.
	 */
	private static CVException failingSql(String sql) throws Exception
	{
		try (Connection connection = IMConnectionPool.getConnection())
		{
			connection.createStatement().execute(sql);
			fail();
			// Never reached because fail() throws; the compiler still needs a return.
			return null;
		}
		catch (SQLException e)
		{
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo(sql);
			return exception;
		}
	}
}
