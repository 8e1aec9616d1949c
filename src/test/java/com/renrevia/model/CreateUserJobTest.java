/*
 * Checks account creation: field validation against column widths, the login and email uniqueness
 * lookups within a repository, the defaults a saved UserInformation receives, and the audit event
 * logged for it. Width checks count UTF-8 bytes, so accented text fills a field at half the
 * character count.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.renrevia.model.utilities.EOAttributeValidator;
import com.renrevia.model.utilities.logs.audit.UserActivityLog;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 14: validate and create a user account.
 */
public class CreateUserJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	@Test
	public void validNewAccountIsSavedWithItsDefaults() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "NEW");
		ec.saveChanges();
		// Form fields as name and value pairs, each validated against the UserInformation entity.
		String[][] form = { { "login", "Carl" }, { "email", "carl@example.com" }, { "firstName", "Carl" }, { "lastName", "Jones" } };
		for (String[] field : form)
		{
			assertTrue(field[0], EOAttributeValidator.validateEOAttributeString(ec, "UserInformation", field[0], field[1]));
		}
		// Before the account exists, neither the login nor the email is in use in the repository.
		assertFalse(UserInformation.isUserIDTaken(ec, "Carl", repository, null, true));
		assertFalse(UserInformation.isEmailDuplicate(ec, "carl@example.com", repository, null, true));

		UserInformation carl = new UserInformation();
		ec.insertObject(carl);
		carl.setOwnerSite(repository);
		carl.setLogin("Carl");
		carl.setEmail("carl@example.com");
		carl.setFirstName("Carl");
		carl.setLastName("Jones");
		carl.setActive();
		ec.saveChanges();
		servers.AnalyticsCollector.clear();
		UserActivityLog.logAddUser(carl);

		// The login is stored in lower case: Carl was set and carl is read back.
		assertEquals("carl", carl.login());
		assertEquals(0, carl.reputationPoints().intValue());
		assertNotNull("a new account gets a password date", carl.lastchangedPassword());
		assertNotNull(carl.dateAdded());
		// After saving, the lower-case login is found.
		assertTrue(UserInformation.isUserIDTaken(ec, "carl", repository, null, true));
		Map<String, String> event = servers.AnalyticsCollector.events().get(0);
		// The event holds the account guid, its lower-cased login and the repository guid.
		assertEquals(Arrays.asList("UserEvent", "ADD", carl.guid(), "carl", repository.guid()),
			Arrays.asList(event.get("event"), event.get("action"), event.get("id"), event.get("login"), event.get("repositoryId")));
	}

	@Test
	public void loginsAndEmailsInUseAreRefused() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TAKEN");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		UserInformation ann = newUser(ec, repository, "ann", "pw");
		UserInformation twin = newUser(ec, repository, "twin", "pw");
		// A second twin account gets the same email as the first, so the login and the email are
		// each shared by two accounts.
		newUser(ec, repository, "twin", "pw").setEmail("twin@example.com");
		twin.setEmail("twin@example.com");
		ec.saveChanges();

		// Login comparison ignores case, and a blank login counts as taken.
		assertTrue(UserInformation.isUserIDTaken(ec, "Bob", repository, null, true));
		assertTrue(UserInformation.isUserIDTaken(ec, " ", repository, null, true));
		assertFalse("another repository", UserInformation.isUserIDTaken(ec, "bob", Site.systemSite(ec), null, true));
		// Passing bob with false leaves his own record out of the check, whatever the case of the
		// login.
		assertFalse("his own login, in any case", UserInformation.isUserIDTaken(ec, "Bob", repository, bob, false));
		assertTrue("someone else's login", UserInformation.isUserIDTaken(ec, "ann", repository, bob, false));
		// Leaving out one twin still finds the other, so a shared login is reported taken.
		assertTrue("a login two accounts share", UserInformation.isUserIDTaken(ec, "twin", repository, twin, false));

		// Email comparison also ignores case.
		assertTrue(UserInformation.isEmailDuplicate(ec, "BOB@example.com", repository, null, true));
		// The argument is used as a LIKE pattern, so a* matches a stored address.
		assertTrue("matched with LIKE", UserInformation.isEmailDuplicate(ec, "a*", repository, null, true));
		// An empty email counts as a duplicate.
		assertTrue(UserInformation.isEmailDuplicate(ec, "", repository, null, true));
		assertFalse(UserInformation.isEmailDuplicate(ec, "dan@example.com", repository, null, true));
		assertFalse("his own email", UserInformation.isEmailDuplicate(ec, "bob@example.com", repository, bob, false));
		assertTrue("someone else's email", UserInformation.isEmailDuplicate(ec, "ann@example.com", repository, bob, false));
		assertTrue("an email two accounts share", UserInformation.isEmailDuplicate(ec, "twin@example.com", repository, twin, false));
	}

	@Test
	public void fieldWidthIsCheckedInUtf8Bytes() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		// 4000 ASCII characters at one UTF-8 byte each; 2000 é at two bytes each also make 4000
		// bytes.
		String ascii = new String(new char[4000]).replace('\0', 'a');
		String accented = new String(new char[2000]).replace('\0', '\u00e9');
		// -1 means the value fits; a value over the limit returns the width instead, so 4001 bytes
		// returns 4000.
		assertEquals(-1, EOAttributeValidator.validateEOAttributeStr(ec, "UserInformation", "login", ascii));
		assertEquals(4000, EOAttributeValidator.validateEOAttributeStr(ec, "UserInformation", "login", ascii + "a"));
		assertEquals(-1, EOAttributeValidator.validateEOAttributeStr(ec, "UserInformation", "email", accented));
		// 2001 é are 4002 bytes, over the 4000-byte width although only 2001 characters long.
		assertEquals(4000, EOAttributeValidator.validateEOAttributeStr(ec, "UserInformation", "email", accented + "\u00e9"));
		// 4000 a plus one é make 4002 bytes, so the boolean form refuses the value.
		assertFalse(EOAttributeValidator.validateEOAttributeString(ec, "UserInformation", "lastName", ascii + "\u00e9"));
		// A null value and an unknown attribute both give -1, the same as a value that fits.
		assertEquals(-1, EOAttributeValidator.validateEOAttributeStr(ec, "UserInformation", "login", null));
		assertEquals(-1, EOAttributeValidator.validateEOAttributeStr(ec, "UserInformation", "noSuchField", ascii + "a"));
	}
}
