/*
 * Tests the password side of users. Setting a password stores a hash and its change time. Expiry
 * compares that time with a number of days, and reset tokens are checked against their hash and
 * expiry date. The last test shows that clearing inactive-account tasks closes only the given
 * user's tasks, and that reset events reach both the analytics collector and the security audit
 * log. The collector is started once for the class, because the analytics events must have
 * somewhere to go.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.Test;

import com.renrevia.foundation.utilities.CVEncryption;
import com.renrevia.infra.security.OKPasswordEncryption;
import com.renrevia.model.utilities.logs.audit.UserAuthenticationActivityLog;
import com.renrevia.model.utilities.logs.security.SecurityAuditLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 13: set, expire and reset passwords.
 */
public class PasswordJobTest extends ProgramTestCase
{
	static
	{
		// Runs when the class loads, so the collector URL is set before any test logs an analytics
		// event.
		startCollector();
	}

	/**
	 * One day in milliseconds, computed in long: 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void newPasswordIsStoredHashedWithItsChangeTime() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PW");
		UserInformation user = newUser(ec, repository, "pat", "old");
		ec.saveChanges();
		// Back-dates the change time ten days, so the next set must move it forward.
		user.setLastchangedPassword(at(-10 * DAY));
		long before = System.currentTimeMillis();
		// A non-ASCII password, to check that hashing and lookup work with it.
		user.setPassword("n\u00e9w");
		ec.saveChanges();

		// Looked up from a new editing context by the plain password, so the match is made against
		// the saved hash.
		String stored = UserInformation.userWithIDAndPasswordInSite(EOFactory.actionEditingContext(), repository, "pat", "n\u00e9w").password();
		assertNotEquals("n\u00e9w", stored);
		assertTrue(CVEncryption.validatePassword("n\u00e9w", stored));
		assertFalse(CVEncryption.validatePassword("old", stored));
		// One second of slack, for a stored timestamp coarser than the clock reading taken before.
		assertTrue(user.lastchangedPassword().getTime() >= before - 1000);
		NSTimestamp changed = user.lastchangedPassword();
		// A null password changes neither the hash nor the change time.
		user.setPassword(null);
		assertEquals("a null password is ignored", stored, user.password());
		assertEquals(changed, user.lastchangedPassword());
	}

	@Test
	public void passwordExpiresOnceTheDaysHavePassed() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		UserInformation user = newUser(ec, newRepository(ec, "EXP"), "eve", "pw");
		ec.saveChanges();
		// A user just created is not expired.
		assertFalse(user.isUserPasswordExpired(30));
		user.setLastchangedPassword(at(-29 * DAY));
		assertFalse(user.isUserPasswordExpired(30));
		// Thirty days and one minute ago is past a 30-day limit but within 31, so expiry starts
		// only once the full number of days has passed.
		user.setLastchangedPassword(at(-30 * DAY - 60000));
		assertTrue(user.isUserPasswordExpired(30));
		assertFalse(user.isUserPasswordExpired(31));
		// The seeded super user's change time lies more than 90 days back.
		assertTrue("the seeded password is old", UserInformation.getSuperUser(ec).isUserPasswordExpired(90));
	}

	@Test
	public void strengthAndResetTokensAreChecked() throws Exception
	{
		// An empty password fails the strength check, while a single space passes.
		assertFalse(UserInformation.validatePasswordStrength(""));
		assertTrue(UserInformation.validatePasswordStrength(" "));

		EOEditingContext ec = EOFactory.actionEditingContext();
		UserInformation user = newUser(ec, newRepository(ec, "TOKEN"), "tom", "pw");
		// isUrlTokenValid takes the hash of the token and compares it with the stored plain token;
		// "t0kem" differs in one character and is rejected.
		String hashedToken = OKPasswordEncryption.encryptPassword("t0ken".getBytes("UTF-8"));
		assertFalse("no token was issued", user.isUrlTokenValid(hashedToken));
		// With no expiration date set, the token does not count as expired.
		assertFalse(user.isUrlTokenExpired());
		user.setUrlToken("t0ken");
		user.setUrlTokenExpiration(at(DAY));
		assertTrue(user.isUrlTokenValid(hashedToken));
		assertFalse(user.isUrlTokenValid(OKPasswordEncryption.encryptPassword("t0kem".getBytes("UTF-8"))));
		assertFalse(user.isUrlTokenExpired());
		user.setUrlTokenExpiration(at(-60000));
		assertTrue(user.isUrlTokenExpired());

		// Stores the plain value directly, bypassing setPassword and its hashing, so
		// encryptPassword has plain text to hash.
		user.takeStoredValueForKey("plain", UserInformation.passwordKey());
		user.encryptPassword();
		assertTrue(CVEncryption.validatePassword("plain", user.password()));
	}

	@Test
	public void resetClosesTheUsersOpenTasksAndIsLogged() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "RESET");
		UserInformation user = newUser(ec, repository, "rita", "pw");
		UserInformation other = newUser(ec, repository, "otto", "pw");
		InactiveAccountTask mine = newInactiveAccountTask(repository, user);
		InactiveAccountTask theirs = newInactiveAccountTask(repository, other);
		LostPasswordTask lost = new LostPasswordTask();
		ec.insertObject(lost);
		lost.setOwnerSiteID(repository.guid());
		ec.saveChanges();
		// The lost-password task's type is 10 once the task is saved.
		assertEquals(10, lost.taskType().intValue());

		// Only rita's task is closed, with her recorded as modifier; otto's task in the same
		// repository stays open.
		InactiveAccountTask.clearTasksForUser(ec, user);
		ec.saveChanges();
		assertEquals(Task.CLOSEDINDEX, mine.taskStatus().status().intValue());
		assertEquals(user.guid(), mine.taskStatus().userModifiedID());
		assertEquals(Task.STATUS_OPEN, theirs.taskStatus().status().intValue());

		// Clears earlier events so that indexes 0 and 1 are the two events logged below, in call
		// order.
		servers.AnalyticsCollector.clear();
		UserAuthenticationActivityLog.logRequestToResetPassword(user.guid());
		UserAuthenticationActivityLog.logPasswordChanged(user.guid());
		List<Map<String, String>> events = servers.AnalyticsCollector.events();
		assertEquals("PASSWORD_RESET_REQUESTED", events.get(0).get("action"));
		assertEquals("PASSWORD_CHANGED", events.get(1).get("action"));
		assertEquals(user.guid(), events.get(1).get("userId"));

		// Captures the security logger only from here, so the single line is the one audit entry
		// written next.
		List<String> lines = captureMessages(Logger.getLogger("security." + SecurityAuditLog.class.getName()));
		SecurityAuditLog.info(SecurityAuditLog.SecurityAction.LOST_PASSWORD, Locale.defaultLocale(ec), repository, user, "mailed", "127.0.0.1");
		assertEquals(1, lines.size());
		// The line carries the action, login, user and repository ids, the repository's reference
		// key "RESET", the message and the address.
		for (String field : new String[] { "LOST_PASSWORD", "rita", user.guid(), repository.guid(), "RESET", "mailed", "127.0.0.1" })
		{
			assertTrue(field, lines.get(0).contains(field));
		}
	}

	/**
	 * The task's only link to the user is its comments field holding the user's guid;
	 * clearTasksForUser tells rita's task from otto's through it.
	 */
	private static InactiveAccountTask newInactiveAccountTask(Site repository, UserInformation user)
	{
		InactiveAccountTask task = new InactiveAccountTask();
		repository.editingContext().insertObject(task);
		task.setOwnerSiteID(repository.guid());
		task.setComments(user.guid());
		task.createTaskStatus(null, null, "inactive", Task.STATUS_OPEN);
		return task;
	}

	/**
	 * A timestamp fromNow milliseconds from the current time; negative values lie in the past.
	 */
	private static NSTimestamp at(long fromNow)
	{
		return new NSTimestamp(new Date(System.currentTimeMillis() + fromNow));
	}
}
