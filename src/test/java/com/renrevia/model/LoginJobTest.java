/*
 * Checks how users are found at login: case-insensitive login names, passwords, account state,
 * guest and seeded system accounts. Also checks the authentication events recorded for logins,
 * denials, logouts and timeouts. Each database test builds its users in a new action editing
 * context and saves before any lookup runs. The two event tests clear the collector started in the
 * static block, then read back only their own events by index.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.renrevia.infra.ArchExecution;
import com.renrevia.model.utilities.logs.audit.UserAuthenticationActivityLog;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 12: log a user in to a site (including the guest).
 */
public class LoginJobTest extends ProgramTestCase
{
	static
	{
		// Runs once when the class loads, ahead of every test; the last two tests read their
		// events back from servers.AnalyticsCollector.
		startCollector();
	}

	@Test
	public void userLogsInWithLoginInAnyCaseAndRightPassword() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "R");
		UserInformation admin = newUser(ec, repository, "admin", "s3cret");
		ec.saveChanges();
		// The login is matched regardless of case, so "Admin" finds the account saved as "admin";
		// a wrong password or a blank login gives null.
		assertEquals(admin, UserInformation.userWithIDAndPasswordInSite(ec, repository, "Admin", "s3cret"));
		assertNull(UserInformation.userWithIDAndPasswordInSite(ec, repository, "admin", "wrong"));
		assertNull(UserInformation.userWithIDAndPasswordInSite(ec, repository, "  ", "s3cret"));
		// The login-name lookup is expected to agree with the ID lookup, here with the login in
		// capitals.
		assertEquals(admin, UserInformation.userWithLoginNameAndPassword(ec, repository, "ADMIN", "s3cret"));
	}

	@Test
	public void onlyTheOneActiveAccountWithAStoredPasswordLogsIn() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "L");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		// Every account below has the password "pw" but must fail: locked, inactive, imported, no
		// stored password, and two accounts sharing the login "twin", so a login matching more
		// than one account finds none.
		newUser(ec, repository, "locked", "pw").lockAccount();
		newUser(ec, repository, "inactive", "pw").inActivate();
		newUser(ec, repository, "imported", "pw").setActive(UserInformation.ACCOUNT_IMPORTED);
		newUser(ec, repository, "nopassword", null);
		newUser(ec, repository, "twin", "pw");
		newUser(ec, repository, "twin", "pw");
		ec.saveChanges();

		for (String login : new String[] { "locked", "inactive", "imported", "nopassword", "twin" })
		{
			assertNull(login, UserInformation.userWithIDAndPasswordInSite(ec, repository, login, "pw"));
			assertNull(login, UserInformation.userWithLoginNameAndPassword(ec, repository, login, "pw"));
		}
		// The right login and password give null in the system site, so the lookup stays within
		// the site it is handed.
		assertNull("another repository's account", UserInformation.userWithIDAndPasswordInSite(ec, Site.systemSite(ec), "bob", "pw"));
		// With the trailing true the argument is compared with the stored password as given, so
		// bob.password() succeeds while the plain "pw" on the next line does not.
		assertSame(bob, UserInformation.userWithIDAndPasswordInSite(ec, repository, "bob", bob.password(), true));
		assertNull("an encrypted login compares the stored hash", UserInformation.userWithIDAndPasswordInSite(ec, repository, "bob", "pw", true));
	}

	@Test
	public void guestAndSeededUsersAreFound() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "G");
		ec.saveChanges();
		// A view is a site whose parent is the repository; it is built after the repository has
		// been saved.
		Site view = new Site();
		ec.insertObject(view);
		view.setReferenceKey("GV");
		view.setParent(repository);
		view.generateObjectId(ec);
		UserInformation guest = newUser(ec, repository, UserInformation.guestUserID(), UserInformation.guestUserPassword());
		ec.saveChanges();

		// guestUser() on the view returns the repository's guest, but the direct lookup in the
		// view gives null, since the guest was created in the repository only.
		assertSame(guest, repository.guestUser());
		assertSame("a view's guest is its repository's", guest, view.guestUser());
		assertSame(guest, UserInformation.guestUserWithIDInSite(ec, repository));
		assertNull(UserInformation.guestUserWithIDInSite(ec, view));
		Site system = Site.systemSite(ec);
		// The seeded super and support accounts log in to the system site; "Super" again shows the
		// case-insensitive login.
		assertSame(UserInformation.getSuperUser(ec), UserInformation.userWithLoginNameAndPassword(ec, system, "Super", "super"));
		assertSame(UserInformation.getSupportUser(ec), UserInformation.userWithIDAndPasswordInSite(ec, system, "support", "support"));
	}

	@Test
	public void authenticationEventsNameTheUserAndLogoutEndsTheSession() throws Exception
	{
		// Cleared first so the four events below sit at indices 0 to 3.
		servers.AnalyticsCollector.clear();
		UserAuthenticationActivityLog.logUserLogin("u1");
		UserAuthenticationActivityLog.logUserLoginDenied("u2");
		UserAuthenticationActivityLog.logUserLogout("u1");
		UserAuthenticationActivityLog.logApplicationTimeout("u3");

		List<Map<String, String>> events = servers.AnalyticsCollector.events();
		assertEquals(4, events.size());
		String[][] expected = { { "LOGIN", "u1" }, { "LOGIN_DENIED", "u2" }, { "LOGOUT", "u1" }, { "TIMEDOUT", "u3" } };
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals("AuthenticationEvent", events.get(i).get("event"));
			assertEquals(expected[i][0], events.get(i).get("action"));
			assertEquals(expected[i][1], events.get(i).get("userId"));
		}
		// The login and logout of u1 must report the same sessionId, and the timeout of u3 a
		// different one.
		assertEquals(events.get(0).get("sessionId"), events.get(2).get("sessionId"));
		assertNotEquals(events.get(2).get("sessionId"), events.get(3).get("sessionId"));
	}

	@Test
	public void eachRequestLogsUnderTheSessionItsHostHandsIn() throws Exception
	{
		servers.AnalyticsCollector.clear();
		// A host sets the session id on the thread's execution context, and events logged while it
		// is held carry "WEB-1".
		ArchExecution.assureContext().setSessionID("WEB-1");
		UserAuthenticationActivityLog.logUserLogin("u1");
		// After releaseContext the next event on the same thread must not reuse "WEB-1", so a
		// released context leaves no session behind.
		ArchExecution.releaseContext();
		UserAuthenticationActivityLog.logUserLogin("u2");

		List<Map<String, String>> events = servers.AnalyticsCollector.events();
		assertEquals("WEB-1", events.get(0).get("sessionId"));
		assertNotEquals("the next request on the thread is another user's", "WEB-1", events.get(1).get("sessionId"));
	}
}
