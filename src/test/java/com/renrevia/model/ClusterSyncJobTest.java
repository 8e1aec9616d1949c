/*
 * Runs cache synchronisation across two JVMs: startProgram turns SETTINGS into system properties
 * before the program starts, java builds a command line passing the same settings to a child
 * process, and Peer is that child's entry point. The first test starts Peer, waits for it to
 * commit and exit, then polls until the local caches are cleared and checks the logged
 * notifications. The second joins an extra synchronizer member to check what it hears while joined
 * and what it still sends after leaving. DIR and SETTINGS are set once and read by both tests and
 * by java.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.utilities.Application;
import com.renrevia.model.utilities.IERJGroupsSynchronizer;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSNotificationCenter;

import er.extensions.eof.ERXDatabase;
import er.extensions.eof.ERXObjectStoreCoordinatorSynchronizer.RemoteChange;

/**
 * Job 3: keep caches in step across a JGroups cluster. This JVM and a second program started by
 * the test share one H2 database file and a JGroups group of their own on 127.0.0.1.
 */
public class ClusterSyncJobTest extends ProgramTestCase
{
	private static File DIR;
	/**
	 * Flat name and value pairs; the loops that step by two rely on its length being even.
	 */
	private static String[] SETTINGS;

	/**
	 * Takes the place of ProgramTestCase's start: both programs get their settings before they
	 * start.
	 */
	@BeforeClass
	public static void startProgram() throws Exception
	{
		DIR = Files.createTempDirectory("cluster-sync").toFile();
		// The group name carries a random UUID so that separate runs on one host form separate
		// groups, and AUTO_SERVER lets the child process open the same H2 file.
		SETTINGS = new String[] { "java.net.preferIPv4Stack", "true", "dbConnectURLGLOBAL",
			"jdbc:h2:" + DIR + "/db;MODE=Oracle;AUTO_SERVER=TRUE;NON_KEYWORDS=VALUE", "er.extensions.remoteSynchronizer.enabled", "true",
			"er.extensions.jgroupsSynchronizer.groupName", "sync-" + UUID.randomUUID() };
		for (int i = 0; i < SETTINGS.length; i += 2)
		{
			System.setProperty(SETTINGS[i], SETTINGS[i + 1]);
		}
		ProgramTestCase.startProgram();
	}

	/** The other program: renames a category, changes the site, drops a tag and adds a token. */
	public static class Peer
	{
		public static void main(String[] args) throws Exception
		{
			// Peer receives its settings as -D options built by java, so it starts the program
			// directly and works in its own editing context.
			Application.main(new String[0]);
			EOEditingContext ec = EOFactory.actionEditingContext();
			Tag category = (Tag) AbstractEO.objectForID(ec, "Tag", args[0]);
			Tag dropped = (Tag) AbstractEO.objectForID(ec, "Tag", args[1]);
			Site repository = category.ownerSite();
			category.setName(Locale.defaultLocale(ec), "New name");
			category.setSortOrder(2);
			repository.setTaskIDCounter(9);
			repository.removeObjectFromBothSidesOfRelationshipWithKey(dropped, "tagList");
			ec.deleteObject(dropped);
			ReplacementTokens token = new ReplacementTokens();
			ec.insertObject(token);
			token.setTokenName("TOKEN");
			token.setSites(repository);
			ec.saveChanges();
			// The process stays alive for a second after the save before exiting with status 0,
			// the value the test checks.
			Thread.sleep(1000);
			System.exit(0);
		}
	}

	@Test
	public void anotherProgramsCommitClearsTheCachesHere() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		Site repository = newRepository(ec, "CS1");
		Tag category = newTag(repository, null, LookupCode.subjectTagCode(ec), "CAT");
		category.setName(english, "Old name");
		Tag dropped = newTag(repository, null, LookupCode.subjectTagCode(ec), "DROP");
		// Key under which the category name is expected in cache region 7; the polling loop below
		// waits for it to be cleared.
		String key = category.guid() + "_1033";
		// A description value is put into the cache directly so that its removal can be checked as
		// well.
		CacheLoader.mapKeyToNonECValue(7, category.guid() + "_DESC_1033", "Old description");
		assertEquals(2, repository.tagList().count());
		// NSNotificationCenter logging is raised to DEBUG and kept from parent appenders, so
		// captureMessages collects the notification lines asserted at the end.
		Logger logger = Logger.getLogger(NSNotificationCenter.class);
		logger.setLevel(Level.DEBUG);
		logger.setAdditivity(false);
		List<String> notifications = captureMessages(logger);

		File log = new File(DIR, "peer.log");
		ProcessBuilder builder = new ProcessBuilder(java(Peer.class.getName(), category.guid(), dropped.guid()));
		Process peer = builder.redirectErrorStream(true).redirectOutput(log).start();
		// Waits up to 90 seconds; on a non-zero exit the peer's combined output becomes the
		// failure message.
		assertTrue("peer did not finish", peer.waitFor(90, TimeUnit.SECONDS));
		assertEquals(new String(Files.readAllBytes(log.toPath())), 0, peer.exitValue());
		// Polls up to 50 times at 100 ms, about five seconds, for the remote change to clear the
		// cached name.
		for (int i = 0; i < 50 && CacheLoader.fetchNonECValueForKey(7, key) != null; i++)
		{
			Thread.sleep(100);
		}
		assertNull(CacheLoader.fetchNonECValueForKey(7, key));
		assertNull(CacheLoader.fetchNonECValueForKey(7, category.guid() + "_DESC_1033"));
		// The repository's cached name is expected to survive even though Peer changed the
		// repository's task counter.
		assertEquals("CS1", CacheLoader.fetchNonECValueForKey(7, repository.guid() + "_1033"));
		assertEquals("New name", category.name(english));
		assertEquals(1, repository.tagList().count());
		assertEquals(9, repository.taskIDCounter().intValue());
		assertTrue(notifications.toString(), notifications.contains("notification CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION object=null"));
		assertTrue(notifications.contains("notification TAG_CACHE_CATEGORY_CHANGED_NOTIFICATION object=" + repository.guid()));
		assertTrue(notifications.contains("notification TAG_CACHE_TAG_DELETED_NOTIFICATION object=" + repository.guid()));
		assertTrue(notifications.contains("notification CLEAR_TOKEN_CACHE_NOTIFICATION object=null"));
	}

	@Test
	public void aMemberThatLeftRejoinsToSendAndHearsOnlyOthers() throws Throwable
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CS2");
		Tag category = newTag(repository, null, LookupCode.subjectTagCode(ec), "CAT2");
		category.setName(Locale.defaultLocale(ec), "Name");
		ec.saveChanges();
		final List<RemoteChange> heard = new CopyOnWriteArrayList<RemoteChange>();
		// The extra member records every change it receives in a thread-safe list, since messages
		// arrive on another thread.
		IERJGroupsSynchronizer member = new IERJGroupsSynchronizer(change -> heard.add(change));
		member.join();
		member.listen();
		try
		{
			category.setSortOrder(4);
			ec.saveChanges();
			for (int i = 0; i < 50 && heard.isEmpty(); i++)
			{
				Thread.sleep(100);
			}
			// The program's own save is heard exactly once by the joined member.
			assertEquals(1, heard.size());
			assertTrue(heard.get(0).remoteCacheChanges().objectAtIndex(0) instanceof ERXDatabase.SnapshotUpdated);

			String key = category.guid() + "_1033";
			assertEquals("Name", CacheLoader.fetchNonECValueForKey(7, key));
			member.leave();
			TagResource resource = (TagResource) category.tagResources().objectAtIndex(0);
			// Written after the member left the group; the cleared key below shows the change
			// still reached this program.
			member.writeCacheChanges(1, new NSArray(new ERXDatabase.SnapshotUpdated(ec.globalIDForObject(resource))));
			for (int i = 0; i < 50 && CacheLoader.fetchNonECValueForKey(7, key) != null; i++)
			{
				Thread.sleep(100);
			}
			assertNull(CacheLoader.fetchNonECValueForKey(7, key));
			// Still one change heard: the member does not receive the message it sent itself.
			assertEquals(1, heard.size());
		}
		finally
		{
			// Leaves again in finally so the member is out of the group whatever the outcome.
			member.leave();
		}
	}

	private static String[] java(String... mainAndArgs)
	{
		// Three fixed slots (java, -cp, class path), one -D option per settings pair, then the
		// main class and its arguments; with four pairs and three arguments that is 3 + 4 + 3 =
		// 10.
		String[] command = new String[3 + SETTINGS.length / 2 + mainAndArgs.length];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		for (int i = 0; i < SETTINGS.length; i += 2)
		{
			// The pair at index i lands in slot 3 + i / 2, so the pair at i = 2 goes to slot 4.
			command[3 + i / 2] = "-D" + SETTINGS[i] + "=" + SETTINGS[i + 1];
		}
		System.arraycopy(mainAndArgs, 0, command, 3 + SETTINGS.length / 2, mainAndArgs.length);
		return command;
	}
}
