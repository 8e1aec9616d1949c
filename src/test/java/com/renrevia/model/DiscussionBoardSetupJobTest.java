/*
 * Tests discussion privilege setup. Boards get a generated set of privileges, and forums are
 * synced from their board unless they override it. checkSecurityForForum decides access from a
 * reputation level and a list of security groups. The first test restricts board privileges to one
 * group, syncs them into the forums and checks board and forum lookups, then removes the group
 * again. The second turns on level and group audiences on a forum's privileges and checks how they
 * combine. The helpers create the board, forum and group tags and switch audiences on.
 */
package com.renrevia.model;

import static com.renrevia.model.DiscussionPostingJobTest.newTopic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 46: set up boards and forums with their privileges and filters.
 */
public class DiscussionBoardSetupJobTest extends ProgramTestCase
{
	private static final int READ = DBPrivilege.PRIVILEGE_READ_FORUM;
	private static final int POST = DBPrivilege.PRIVILEGE_POST_MESSAGE;
	private static final int TOPIC = DBPrivilege.PRIVILEGE_POST_TOPIC;

	@Test
	public void boardPrivilegeRestrictedToOneGroupIsSyncedToItsForumsUnlessOverridden() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DB1");
		Locale en = Locale.defaultLocale(ec);
		Tag g1 = newGroup(ec, repository, "G1");
		Tag g2 = newGroup(ec, repository, "G2");
		DiscussionBoard board = newBoard(ec, repository);
		DBPrivilege.generatePrivilegesForObject(ec, board, null);
		DBForum open = newForum(ec, board, "OPEN");
		DBForum own = newForum(ec, board, "OWN");
		// The overriding forum gets a single READ privilege of its own, so syncing leaves it with
		// exactly one privilege.
		own.setOverride(true);
		DBPrivilege.generatePrivilegeForObject(ec, null, own, new Integer(READ));
		// The board's TOPIC and READ privileges are restricted to g1 before the sync, so the open
		// forum inherits those restrictions.
		restrictToGroup(DBPrivilege.privilegeForBoard(board, TOPIC), g1);
		restrictToGroup(DBPrivilege.privilegeForBoard(board, READ), g1);
		DBPrivilege.syncAllForumSecurityWithBoard(ec, board);
		UserInformation author = newUser(ec, repository, "author", "pw");
		DBTopic topic = newTopic(ec, open, author, "Help");
		ec.saveChanges();

		assertEquals(new NSArray(board), DiscussionBoard.discussionBoardsForRepository(ec, repository));
		assertEquals(new NSArray(board), DiscussionBoard.discussionBoardsForRepository(ec, repository, en));
		// The reference key is looked up with surrounding spaces and still finds the board keyed
		// "HELP".
		assertEquals(board, DiscussionBoard.forReferenceKey(ec, repository, " HELP "));
		assertEquals("Help board", AbstractResourceOwner.fetchResourceForLocale(ec, DiscussionBoardResource.eoEntityName(), DiscussionBoardResource.discussionBoardKey(), board, en).name());
		assertEquals(open, DBForum.forReferenceKey(ec, repository, "OPEN"));
		// After the sync the open forum holds 12 privileges, while the overriding forum keeps its
		// 1.
		assertEquals(12, open.privileges().count());
		assertEquals(1, own.privileges().count());
		// Membership in any one allowed group is enough: g2 alone is denied, but g2 together with
		// g1 is allowed.
		assertFalse(allowed(open, null, new NSArray(g2), TOPIC));
		assertTrue(allowed(open, null, new NSArray(new Object[] {g2, g1}), TOPIC));
		// A g2 reader sees only the overriding forum, whose READ is not restricted; a g1 reader
		// sees both.
		assertEquals(new NSArray(own), DBForum.forumsForDiscussionBoardAndCategoriesAndSecurity(ec, board, null, new NSArray(g2)));
		assertEquals(new NSArray(new Object[] {open, own}), DBForum.forumsForDiscussionBoardAndCategoriesAndSecurity(ec, board, null, new NSArray(g1)));
		assertEquals(new NSArray(topic), DBTopic.topicsForCategoriesAndBoardAndLocaleAndOrderings(ec, null, null, en, null, author, null, null, new NSArray(g1), null));

		// After the group is removed, the board's READ privilege has no groups, but the open
		// forum's copy still lists one.
		DiscussionBoard.removeUserGroupFromPrivileges(ec, board.guid(), g1.guid());
		EOEditingContext fresh = EOFactory.actionEditingContext();
		assertNull(DBPrivilege.privilegeForBoard((DiscussionBoard) AbstractEO.objectForID(fresh, DiscussionBoard.eoEntityName(), board.guid()),
			READ).userGroups());
		assertEquals(1, DBForum.forRecordid(fresh, open.guid()).userGroupsForPrivilege(READ).count());
	}

	@Test
	public void levelAndGroupRestrictionsAreOredAndAMissingPrivilegeDenies() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DB2");
		Tag g1 = newGroup(ec, repository, "G1");
		NSArray inG2 = new NSArray(newGroup(ec, repository, "G2"));
		DBForum forum = newForum(ec, newBoard(ec, repository), "F");
		DBPrivilege post = DBPrivilege.generatePrivilegeForObject(ec, null, forum, new Integer(POST));
		DBPrivilege read = DBPrivilege.generatePrivilegeForObject(ec, null, forum, new Integer(READ));
		ReputationLevel novice = new ReputationLevel();
		novice.setReputationLevel(new Integer(1));
		ReputationLevel expert = new ReputationLevel();
		expert.setReputationLevel(new Integer(5));
		ec.saveChanges();

		// A freshly generated privilege with no restrictions lets anyone post.
		assertTrue(allowed(forum, null, null, POST));
		// No EDIT_MESSAGE privilege was generated for this forum, so even an expert is denied.
		assertFalse(allowed(forum, expert, inG2, DBPrivilege.PRIVILEGE_EDIT_MESSAGE));
		// With a minimum level of 3, a novice (level 1) and a reader with no level are denied,
		// while an expert (level 5) passes.
		requireLevel(post, 3);
		assertFalse(allowed(forum, novice, inG2, POST));
		assertFalse(allowed(forum, null, inG2, POST));
		assertTrue(allowed(forum, expert, inG2, POST));
		// With the group check also on, either condition is enough: a novice in g1 passes and an
		// expert in g2 passes, but a novice in g2 fails.
		restrictToGroup(post, g1);
		assertTrue(allowed(forum, novice, new NSArray(g1), POST));
		assertTrue(allowed(forum, expert, inG2, POST));
		assertFalse(allowed(forum, novice, inG2, POST));

		// With only the level set on READ, a level-1 reader with no groups is still allowed; once
		// the group restriction is also on, the same reader is denied.
		requireLevel(read, 9);
		assertTrue(allowed(forum, novice, null, READ));
		restrictToGroup(read, g1);
		assertFalse(allowed(forum, novice, null, READ));
	}

	private static DiscussionBoard newBoard(EOEditingContext ec, Site repository) throws Exception
	{
		DiscussionBoard board = new DiscussionBoard();
		ec.insertObject(board);
		board.setReferenceKey("HELP");
		board.addObjectToBothSidesOfRelationshipWithKey(repository, DiscussionBoard.siteKey());
		// The board gets a locale and a name in it, which the lookups by locale and the "Help
		// board" resource rely on.
		board.addObjectToBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), DiscussionBoard.localesKey());
		board.setName(Locale.defaultLocale(ec), "Help board");
		return board;
	}

	private static DBForum newForum(EOEditingContext ec, DiscussionBoard board, String key) throws Exception
	{
		DBForum forum = new DBForum();
		ec.insertObject(forum);
		forum.setReferenceKey(key);
		forum.addObjectToBothSidesOfRelationshipWithKey(board, DBForum.discussionBoardKey());
		return forum;
	}

	private static Tag newGroup(EOEditingContext ec, Site repository, String key) throws Exception
	{
		Tag group = new Tag();
		ec.insertObject(group);
		group.setReferenceKey(key);
		group.setOwnerSite(repository);
		group.setLookupCode(LookupCode.securityTagCode(ec));
		group.generateObjectId(ec);
		return group;
	}

	private static boolean allowed(DBForum forum, ReputationLevel level, NSArray groups, int type)
	{
		return DBPrivilege.checkSecurityForForum(forum, level, groups, type);
	}

	private static void requireLevel(DBPrivilege privilege, int level)
	{
		// Turns the level audience on and sets the minimum reputation level it requires.
		privilege.valueForAudience(DBPrivilegeValue.AUDIENCE_LEVEL).setActivityValue(new Integer(DBPrivilegeValue.VALUE_ON));
		privilege.valueForAudience(DBPrivilegeValue.AUDIENCE_LEVEL).setUserLevel(new Integer(level));
	}

	private static void restrictToGroup(DBPrivilege privilege, Tag group)
	{
		// Turns the group audience on and adds one group; calling it again adds another group
		// rather than replacing the first.
		DBPrivilegeValue value = privilege.valueForAudience(DBPrivilegeValue.AUDIENCE_USER_GROUPS);
		value.setActivityValue(new Integer(DBPrivilegeValue.VALUE_ON));
		value.addObjectToBothSidesOfRelationshipWithKey(group, DBPrivilegeValue.userGroupsKey());
	}
}
