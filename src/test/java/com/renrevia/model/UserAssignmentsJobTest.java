/*
 * Checks assigning roles, views, skills, locales and teams to users. Add and delete calls work by
 * reference key within a repository. Results are compared as sets of guids, often on the user
 * reloaded in a fresh editing context, so only what was saved counts. Bad input must raise
 * CVValidationException with an exact message, and assertRejected checks that message. The other
 * tests cover what two users share and how teams and sub-teams are found.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVValidationException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 16: give a user roles, views, skills, locales and teams.
 */
public class UserAssignmentsJobTest extends ProgramTestCase
{
	@Test
	public void rolesViewsAndSkillsAreAddedAndRemovedByReferenceKey() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "ASSIGN");
		ec.saveChanges();
		Site east = newView(repository, "EAST");
		Site west = newView(repository, "WEST");
		SecurityRole editor = newRole(ec, repository, "EDITOR", SecurityRole.functionBasedCode(ec));
		SecurityRole author = newRole(ec, repository, "AUTHOR", SecurityRole.functionBasedCode(ec));
		Tag hardware = newTag(repository, null, LookupCode.subjectTagCode(ec), "HARDWARE");
		Tag software = newTag(repository, null, LookupCode.subjectTagCode(ec), "SOFTWARE");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		ec.saveChanges();
		// The padded " AUTHOR " still finds the AUTHOR role, so keys are trimmed before lookup.
		bob.addSecurityRolesWithReferenceKeys(new String[] {"EDITOR", " AUTHOR "}, repository);
		bob.addViews(new String[] {"EAST", "WEST"}, repository);
		bob.addSkills(new String[] {"HARDWARE", "SOFTWARE"}, repository);
		ec.saveChanges();
		// Reloading proves the links were saved, not just set in memory.
		UserInformation saved = reloaded(bob);
		assertEquals(set(editor, author), set(saved.securityRoles()));
		assertEquals(set(east, west), set(saved.views()));
		assertEquals(set(hardware, software), set(saved.assignedCategories()));

		bob.deleteSecurityRoleWithReferenceKey("EDITOR", repository);
		bob.deleteView("WEST", repository);
		bob.deleteSkills(new String[] {"HARDWARE"}, repository);
		ec.saveChanges();
		saved = reloaded(bob);
		assertEquals(set(author), set(saved.securityRoles()));
		assertEquals(set(east), set(saved.views()));
		assertEquals(set(software), set(saved.assignedCategories()));

		// EDITOR is handled before NOPE fails, so it is added again in memory and the count is 2:
		// author plus editor.
		assertRejected("Unable to resolve SecurityRole object identified by referenceKey [NOPE]", () -> bob.addSecurityRolesWithReferenceKeys(new String[] {"EDITOR", "NOPE"}, repository));
		assertEquals(2, bob.securityRoles().count());
		// A key of only spaces is treated as empty and named [empty] in the message.
		assertRejected("SecurityRole referenceKey must be a non-null/non-empty value [empty]", () -> bob.addSecurityRoleWithReferenceKey(" ", repository));
		assertRejected("Site parameter must not be null", () -> bob.addView("EAST", null));
		assertRejected("Site parameter must not be null", () -> bob.deleteSkill("SOFTWARE", null));
		// An empty array is rejected before any key is looked up.
		assertRejected("Skill referenceKey String array must not be a non-null/non-empty value [empty]", () -> bob.addSkills(new String[0], repository));
	}

	@Test
	public void intersectionsKeepTheNarrowerViewOrSkillUnlessOneSideIsElevated() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "MEET");
		ec.saveChanges();
		Site east = newView(repository, "EAST");
		Site west = newView(repository, "WEST");
		Site eastChild = newView(east, "EASTCHILD");
		Tag hardware = newTag(repository, null, LookupCode.subjectTagCode(ec), "HARDWARE");
		Tag disk = newTag(repository, hardware, LookupCode.subjectTagCode(ec), "DISK");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		UserInformation amy = newUser(ec, repository, "amy", "pw");
		UserInformation boss = newUser(ec, repository, "boss", "pw");
		// bob gets views east and west and the skill hardware; amy gets the children eastChild and
		// disk.
		bob.addViews(new NSArray<Site>(new Site[] {east, west}));
		bob.addSkill(hardware);
		bob.addToLocales(Locale.defaultLocale(ec));
		amy.addView(eastChild);
		amy.addSkill(disk);
		// boss has no views or skills, only a role of the site-admin type.
		boss.addSecurityRole(newRole(ec, repository, "ADMIN", LookupCode.siteAdminCode(ec)));
		ec.saveChanges();

		// bob's east covers amy's eastChild, so the shared part is the narrower view eastChild;
		// hardware and disk give disk in the same way.
		assertEquals(set(eastChild), set(bob.intersectionOfViews(amy, repository)));
		assertEquals(set(disk), set(bob.intersectionOfSkills(amy, repository)));
		// amy has no locales yet, so no locales are shared until she gets the default locale too.
		assertEquals(set(), set(bob.intersectionOfLocalesInRepository(amy, repository)));
		amy.addToLocales(Locale.defaultLocale(ec));
		assertEquals(set(Locale.defaultLocale(ec)), set(bob.intersectionOfLocalesInRepository(amy, repository)));
		// Against boss, bob keeps east and west and also gets eastChild, the view beneath east.
		assertEquals(set(east, west, eastChild), set(bob.intersectionOfViews(boss, repository)));
		assertEquals(set(eastChild), set(boss.intersectionOfViews(amy, repository)));
	}

	@Test
	public void teamsAreFoundByKeyAndTeammatesIncludeSubTeams() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TEAMS");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		bob.setLastName("Young");
		UserInformation amy = newUser(ec, repository, "amy", "pw");
		amy.setLastName("Adams");
		UserInformation loner = newUser(ec, repository, "loner", "pw");
		WorkTeam blue = newTeam(ec, repository, null, "BLUE", "Zulu");
		WorkTeam sub = newTeam(ec, repository, blue, "SUB", "Sub");
		WorkTeam green = newTeam(ec, repository, null, "GREEN", "Alpha");
		ec.saveChanges();
		bob.addObjectToBothSidesOfRelationshipWithKey(blue, UserInformation.workTeamsKey());
		sub.addObjectToBothSidesOfRelationshipWithKey(amy, WorkTeam.userInformationsKey());
		ec.saveChanges();

		// Only top-level teams are listed, in name order: Alpha (green) before Zulu (blue), and
		// SUB is left out.
		assertEquals(new NSArray(new Object[] {green, blue}), WorkTeam.fetchTeamsForRepository(ec, repository));
		assertEquals(blue, WorkTeam.teamForReferenceKey(ec, "BLUE", repository));
		// The count matches "blue" against the key BLUE, so this lookup ignores case.
		assertEquals(1, WorkTeam.teamCountForReferenceKey(ec, "blue", repository));
		assertEquals(new NSArray(amy), sub.teamMembers(repository));
		// bob's teammates include amy from the sub-team and bob himself, ordered by last name:
		// Adams before Young.
		assertEquals(new NSArray(new Object[] {amy, bob}), bob.allTeammates());
		// amy is only in the sub-team, so she does not see bob from the parent team.
		assertEquals(new NSArray(amy), amy.allTeammates());
		// A user with no team still gets himself back.
		assertEquals(new NSArray(loner), loner.allTeammates());
	}

	/**
	 * Lets assertRejected take lambdas that throw checked exceptions, which Runnable does not
	 * allow.
	 */
	private interface Call
	{
		void run() throws Exception;
	}

	private static void assertRejected(String message, Call call) throws Exception
	{
		try
		{
			call.run();
			// fail throws AssertionError, which the catch below does not catch, so a call that
			// succeeds fails the test.
			fail("no CVValidationException");
		}
		catch (CVValidationException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	/** The user as saved, read in a fresh editing context. */
	static UserInformation reloaded(UserInformation user) throws Exception
	{
		return (UserInformation) AbstractEO.objectForID(EOFactory.actionEditingContext(), UserInformation.eoEntityName(), user.guid());
	}

	/** The guids of the objects, so that objects of different editing contexts compare equal. */
	static HashSet<Object> set(Object... objects)
	{
		return set(Arrays.asList(objects));
	}

	static HashSet<Object> set(Iterable<?> objects)
	{
		HashSet<Object> result = new HashSet<Object>();
		for (Object o : objects)
		{
			// Each object must be an AbstractEO, or the cast throws ClassCastException.
			result.add(((AbstractEO) o).guid());
		}
		return result;
	}

	static SecurityRole newRole(EOEditingContext ec, Site repository, String referenceKey, LookupCode type)
	{
		SecurityRole role = new SecurityRole();
		ec.insertObject(role);
		role.setReferenceKey(referenceKey);
		role.setOwnerSite(repository);
		role.setRoleType(type);
		return role;
	}

	private static WorkTeam newTeam(EOEditingContext ec, Site repository, WorkTeam parent, String referenceKey, String name) throws Exception
	{
		WorkTeam team = new WorkTeam();
		ec.insertObject(team);
		team.setOwnerSite(repository);
		team.setParent(parent);
		team.setReferenceKey(referenceKey);
		// The team name is set for the default locale only.
		team.setName(Locale.defaultLocale(ec), name);
		return team;
	}
}
