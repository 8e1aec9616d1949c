/*
 * Tests account states on UserInformation: locking and unlocking, the ACTIVE column codes, and
 * timed or open-ended bans. Each test makes its own repository and users in a fresh editing
 * context, changes their state and saves. Where the stored value matters, it checks a reloaded
 * copy rather than the object in memory.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 15: change an account's state (activate, deactivate, lock, ban).
 */
public class AccountStateJobTest extends ProgramTestCase
{
	@Test
	public void lockedAccountsAreListedPerSiteAndCannotLogInUntilUnlocked() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "LOCKS");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		bob.setLastName("Young");
		UserInformation amy = newUser(ec, repository, "amy", "pw");
		amy.setLastName("Adams");
		newUser(ec, repository, "carl", "pw");
		// A locked user in a second repository checks that the locked list covers only the site
		// asked for; carl, never locked, checks that only locked users appear.
		UserInformation stranger = newUser(ec, newRepository(ec, "OTHERLOCKS"), "stranger", "pw");
		ec.saveChanges();
		bob.lockAccount();
		amy.lockAccount();
		stranger.lockAccount();
		ec.saveChanges();

		// Amy comes first although bob was locked first, so the list is not in locking order.
		assertEquals(new NSArray(new Object[] {amy, bob}), UserInformation.usersWithLockedAccounts(ec, repository));
		assertEquals("L", UserAssignmentsJobTest.reloaded(bob).active());
		// While the account is locked, the right id and password still give no user.
		assertNull(UserInformation.userWithIDAndPasswordInSite(ec, repository, "bob", "pw"));
		bob.unlockAccount();
		ec.saveChanges();
		assertEquals(new NSArray(amy), UserInformation.usersWithLockedAccounts(ec, repository));
		assertEquals(bob, UserInformation.userWithIDAndPasswordInSite(ec, repository, "bob", "pw"));
	}

	@Test
	public void activeColumnMovesBetweenActiveInactiveAndLocked() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		UserInformation user = newUser(ec, newRepository(ec, "STATES"), "dora", "pw");
		user.inActivate();
		ec.saveChanges();
		assertEquals("N", UserAssignmentsJobTest.reloaded(user).active());
		assertTrue(user.isAccountInactive() && !user.isActive() && !user.isAccountLocked());
		user.toggleActive();
		assertEquals("Y", user.active());
		user.toggleActive();
		assertEquals("N", user.active());
		user.lockAccount();
		assertTrue(user.isAccountLocked());
		// From locked, toggling gives Y, not N, so a toggle also clears a lock.
		user.toggleActive();
		assertEquals("Y", user.active());
		// An imported account counts as neither active nor inactive.
		user.setActive(UserInformation.ACCOUNT_IMPORTED);
		assertTrue(user.isAccountImported() && !user.isAccountInactive() && !user.isActive());
	}

	@Test
	public void banRunsForTheGivenDaysOrWithoutEndAndNeverHitsTheGuest() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "BANS");
		UserInformation user = newUser(ec, repository, "eve", "pw");
		UserInformation guest = newUser(ec, repository, "guest", "guest");
		long week = 7L * 24 * 3600 * 1000;
		long before = System.currentTimeMillis();
		user.banUserForDays(7);
		guest.banUserForDays(7);
		ec.saveChanges();
		UserInformation saved = UserAssignmentsJobTest.reloaded(user);
		assertTrue(saved.isBanned());
		long until = saved.banUntilDate().getTime();
		// The ban end must lie within a second either side of a week after the call, which allows
		// for the time spent between the two clock readings.
		assertTrue(until >= before + week - 1000 && until <= System.currentTimeMillis() + week + 1000);
		assertFalse(guest.isBanned());

		// Zero days bans with no end date: the user is still banned, but banUntilDate is null.
		user.banUserForDays(0);
		ec.saveChanges();
		assertTrue(UserAssignmentsJobTest.reloaded(user).isBanned());
		assertNull(UserAssignmentsJobTest.reloaded(user).banUntilDate());
		user.removeBan();
		ec.saveChanges();
		assertEquals(0, UserAssignmentsJobTest.reloaded(user).banUser().intValue());
		assertFalse(UserAssignmentsJobTest.reloaded(user).isBanned());
	}
}
