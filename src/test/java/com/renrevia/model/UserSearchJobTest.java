/*
 * Checks listing, counting and searching users of a repository, and user document figures read
 * through SQL. Each test creates its users with person or newUser, saves, and compares the logins
 * joined by spaces in the order returned. This means the checks test both which users are included
 * and how they are sorted.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import org.junit.Test;

import com.renrevia.foundation.database.IMConnectionPool;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 17: search, list and count users.
 */
public class UserSearchJobTest extends ProgramTestCase
{
	@Test
	public void userListLeavesOutLockedAccountsTheGuestAndTheSuperUser() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "LIST");
		ec.saveChanges();
		Site view = newView(repository, "LISTVIEW");
		person(ec, repository, "zed", "Zed", true);
		// abe's last name is lower case, so the list order below shows sorting ignores case: abe,
		// Gone, Zed. A case-sensitive sort would put abe last.
		person(ec, repository, "abe", "abe", false).setDefaultSubsite(view);
		// The locked account and the guest must be left out of the list, while the inactivated
		// gone still appears.
		person(ec, repository, "locked", "Locked", false).lockAccount();
		newUser(ec, repository, "guest", "guest").setAdminUser(false);
		person(ec, repository, "gone", "Gone", false).inActivate();
		ec.saveChanges();

		assertEquals("abe gone zed", logins(UserInformation.userListWithFilter(ec, repository, "")));
		// Filtering by the view keeps only abe, whose default subsite is that view.
		assertEquals("abe", logins(UserInformation.userListWithFilter(ec, repository, "", false, view)));
		assertEquals("support", logins(UserInformation.userListWithFilter(ec, Site.systemSite(ec), "")));
		// The system site lists only support unless the extra flag is true, which also includes
		// super.
		assertEquals("super support", logins(UserInformation.userListWithFilter(ec, Site.systemSite(ec), "", true)));
		// Only non-admin accounts are listed here, including the guest and the locked one; zed is
		// an admin and is left out.
		assertEquals("abe gone guest locked", logins(UserInformation.webUsersForRepository(ec, repository)));

		// zed is the only admin. Five users were made in all, and each status list narrows its
		// count.
		assertEquals(1, UserInformation.numberOfAdminUsersForDomain(ec, repository, null));
		assertEquals(3, UserInformation.numberOfWebUsersForDomain(ec, repository, null));
		assertEquals(5, UserInformation.numberOfUsersForDomain(ec, repository, null));
		assertEquals(4, UserInformation.numberOfUsersForDomain(ec, repository, new NSArray(new Object[] {"Y", "N", "M"})));
		assertEquals(1, UserInformation.numberOfWebUsersForDomain(ec, repository, new NSArray("L")));
	}

	@Test
	public void searchCombinesLoginRolesCategoriesViewsAndStatus() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SEARCH");
		ec.saveChanges();
		Site view = newView(repository, "SEARCHVIEW");
		Tag hardware = newTag(repository, null, LookupCode.subjectTagCode(ec), "HARDWARE");
		SecurityRole editor = UserAssignmentsJobTest.newRole(ec, repository, "EDITOR", SecurityRole.functionBasedCode(ec));
		SecurityRole author = UserAssignmentsJobTest.newRole(ec, repository, "AUTHOR", SecurityRole.functionBasedCode(ec));
		UserInformation walt = person(ec, repository, "walt", "Walt", false);
		walt.addSecurityRole(editor);
		walt.addSecurityRole(author);
		walt.addSkill(newTag(repository, hardware, LookupCode.subjectTagCode(ec), "DISK"));
		// wendy gets a null admin flag, yet the checks below show the editor-role search still
		// finds her.
		person(ec, repository, "wendy", "Wendy", null).addSecurityRole(editor);
		newUser(ec, repository, "guest", "guest").setAdminUser(false);
		person(ec, repository, "ann", "Ann", true).addView(view);
		person(ec, repository, "al", "Al", true).lockAccount();
		ec.saveChanges();

		// With anyRole true, holding either role is enough; with false and only AUTHOR given, just
		// walt matches.
		assertEquals("walt wendy", logins(search(repository, false, null, new NSArray(new Object[] {editor, author}), null, null, null, true)));
		assertEquals("walt", logins(search(repository, false, null, new NSArray(author), null, null, null, false)));
		// walt's skill DISK sits under HARDWARE, so searching by the parent category finds him.
		assertEquals("walt", logins(search(repository, false, null, null, new NSArray(hardware), null, null, true)));
		assertEquals("ann", logins(search(repository, true, null, null, null, new NSArray(view), null, true)));
		// Only al, whose account was locked, matches this status filter among the admins.
		assertEquals("al", logins(search(repository, true, null, null, null, null, "l", true)));
		// On the system site, a role of another repository does not narrow the result: super and
		// support still come back.
		assertEquals("super support", logins(UserInformation.usersForValues(Site.systemSite(ec), true, new NSArray(editor), null, null, null, true)));
		assertEquals("ann walt wendy", logins(UserInformation.userFetchForClientApp(ec, repository, null, null, null, null, 4, true, null, null)));
		assertEquals("wendy", logins(UserInformation.userFetchForClientApp(ec, repository, null, null, null, null, 4, false, null, 1)));
		assertEquals("walt", logins(UserInformation.usersForSecurityRole(ec, author)));
		// The pattern uses * as a wildcard after walt@.
		assertEquals("walt", logins(UserInformation.usersWithEmailInSite(ec, repository, "walt@*")));
	}

	@Test
	public void documentCountsAndOutsideUsersComeFromSql() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DOCS");
		UserInformation author = newUser(ec, repository, "author", "pw");
		UserInformation idle = newUser(ec, repository, "idle", "pw");
		UserInformation outsider = newUser(ec, newRepository(ec, "DOCSOTHER"), "outsider", "pw");
		newContent(ec, repository, author, 3);
		newContent(ec, repository, author, 4);
		SecurityRole editor = UserAssignmentsJobTest.newRole(ec, repository, "EDITOR", SecurityRole.functionBasedCode(ec));
		outsider.addSecurityRole(editor);
		outsider.addSkill(newTag(repository, null, LookupCode.subjectTagCode(ec), "TOPIC"));
		author.addSecurityRole(editor);
		ec.saveChanges();

		assertEquals("2", author.documentsAuthored(ec));
		assertEquals("2", author.documentsOwned(ec));
		// Adds the access counts of author's two documents: 3 plus 4 gives "7". idle has no
		// documents and gets "0" as text.
		assertEquals("7", author.documentsAccessCount(ec));
		assertEquals("0", idle.documentsAccessCount(ec));
		try (Connection connection = IMConnectionPool.getConnection())
		{
			// The outsider belongs to another repository but holds a role and skill here, so he is
			// reported in one XML line with his name and guid.
			assertEquals(new NSArray("<USER_NOT_INCLUDED NAME='outsider outsider (outsider)' GUID='" + outsider.guid() + "'/>\n"),
				UserInformation.outsideUsersReferencedInSite(repository.guid(), connection));
		}
	}

	private static NSArray search(Site repository, boolean admin, String login, NSArray roles, NSArray categories, NSArray views, String status,
		boolean anyRole) throws Exception
	{
		// Fills every unused filter with null, keeps the boolean options fixed, and varies only
		// admin, login, roles, categories, views, status and anyRole.
		return UserInformation.usersWithQualifier(repository.editingContext(), UserInformation.qualifierForUsers(repository, admin, login, null, null, null,
			roles, categories, views, status, null, null, null, true, anyRole, true), UserInformation.defaultSortOrder());
	}

	private static String logins(NSArray users)
	{
		StringBuilder sb = new StringBuilder();
		for (Object user : users)
		{
			// Adds a space only between logins, so there is none at the start or end.
			sb.append(sb.length() > 0 ? " " : "").append(((UserInformation) user).login());
		}
		return sb.toString();
	}

	/** A user whose last name sorts as given; admin null leaves the ADMINUSER column empty. */
	private static UserInformation person(EOEditingContext ec, Site repository, String login, String lastName, Boolean admin)
	{
		UserInformation user = newUser(ec, repository, login, "pw");
		user.setLastName(lastName);
		if (admin != null)
		{
			user.setAdminUser(admin.booleanValue());
		}
		return user;
	}

	/** A document written and owned by author (its latest version) and opened accessCount times. */
	private static void newContent(EOEditingContext ec, Site repository, UserInformation author, int accessCount) throws Exception
	{
		Content content = new Content();
		ec.insertObject(content);
		// The repository is linked on both sides, so it also knows about this content.
		content.addObjectToBothSidesOfRelationshipWithKey(repository, Content.ownerSiteKey());
		content.setUserInformation(author);
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.addObjectToBothSidesOfRelationshipWithKey(content, ContentText.contentKey());
		// Only the latest version counts, so the text is flagged latest and owned by author; the
		// checks expect two authored and two owned.
		text.setLatestVersionFlag(AbstractEO.yes());
		text.setOwnerInformation(author);
		// Records accessCount opens for the content, which documentsAccessCount adds up per user.
		ContentMetrics.updateDefaultCount(content, null, new NSTimestamp(), false, accessCount);
	}
}
