package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 12: log a user in to a site.
 */
public class LoginJobTest extends ProgramTestCase
{
	@Test
	public void userLogsInWithLoginInAnyCaseAndRightPassword() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "R");
		UserInformation admin = newUser(ec, repository, "admin", "s3cret");
		ec.saveChanges();
		assertEquals(admin, UserInformation.userWithIDAndPasswordInSite(ec, repository, "Admin", "s3cret"));
		assertNull(UserInformation.userWithIDAndPasswordInSite(ec, repository, "admin", "wrong"));
		assertNull(UserInformation.userWithIDAndPasswordInSite(ec, repository, "  ", "s3cret"));
	}

	@Test
	public void lockedAccountCannotLogIn() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "L");
		UserInformation user = newUser(ec, repository, "bob", "pw");
		ec.saveChanges();
		user.lockAccount();
		ec.saveChanges();
		assertNull(UserInformation.userWithIDAndPasswordInSite(ec, repository, "bob", "pw"));
	}
}
