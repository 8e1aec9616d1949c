package com.renrevia.model;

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
		own.setOverride(true);
		DBPrivilege.generatePrivilegeForObject(ec, null, own, new Integer(DBPrivilege.PRIVILEGE_READ_FORUM));
		restrictToGroup(DBPrivilege.privilegeForBoard(board, DBPrivilege.PRIVILEGE_POST_TOPIC), g1);
		restrictToGroup(DBPrivilege.privilegeForBoard(board, DBPrivilege.PRIVILEGE_READ_FORUM), g1);
		DBPrivilege.syncAllForumSecurityWithBoard(ec, board);
		ec.saveChanges();

		assertEquals(new NSArray(board), DiscussionBoard.discussionBoardsForRepository(ec, repository));
		assertEquals(new NSArray(board), DiscussionBoard.discussionBoardsForRepository(ec, repository, en));
		assertEquals(board, DiscussionBoard.forReferenceKey(ec, repository, " HELP "));
		assertEquals("Help board", board.name(en));
		assertEquals(open, DBForum.forReferenceKey(ec, repository, "OPEN"));
		assertEquals(12, open.privileges().count());
		assertEquals(1, own.privileges().count());
		assertFalse(DBPrivilege.checkSecurityForForum(open, null, new NSArray(g2), DBPrivilege.PRIVILEGE_POST_TOPIC));
		assertTrue(DBPrivilege.checkSecurityForForum(open, null, new NSArray(new Object[] {g2, g1}), DBPrivilege.PRIVILEGE_POST_TOPIC));
		assertEquals(new NSArray(own), DBForum.forumsForDiscussionBoardAndCategoriesAndSecurity(ec, board, null, new NSArray(g2)));
		assertEquals(new NSArray(new Object[] {open, own}), DBForum.forumsForDiscussionBoardAndCategoriesAndSecurity(ec, board, null, new NSArray(g1)));

		DiscussionBoard.removeUserGroupFromPrivileges(ec, board.guid(), g1.guid());
		EOEditingContext fresh = EOFactory.actionEditingContext();
		assertNull(DBPrivilege.privilegeForBoard((DiscussionBoard) AbstractEO.objectForID(fresh, DiscussionBoard.eoEntityName(), board.guid()),
			DBPrivilege.PRIVILEGE_READ_FORUM).userGroups());
		assertEquals(1, DBForum.forRecordid(fresh, open.guid()).userGroupsForPrivilege(DBPrivilege.PRIVILEGE_READ_FORUM).count());
	}

	@Test
	public void levelAndGroupRestrictionsAreOredAndAMissingPrivilegeDenies() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DB2");
		Tag g1 = newGroup(ec, repository, "G1");
		NSArray inG2 = new NSArray(newGroup(ec, repository, "G2"));
		DBForum forum = newForum(ec, newBoard(ec, repository), "F");
		DBPrivilege post = DBPrivilege.generatePrivilegeForObject(ec, null, forum, new Integer(DBPrivilege.PRIVILEGE_POST_MESSAGE));
		DBPrivilege read = DBPrivilege.generatePrivilegeForObject(ec, null, forum, new Integer(DBPrivilege.PRIVILEGE_READ_FORUM));
		ReputationLevel novice = new ReputationLevel();
		novice.setReputationLevel(new Integer(1));
		ReputationLevel expert = new ReputationLevel();
		expert.setReputationLevel(new Integer(5));
		ec.saveChanges();

		assertTrue(DBPrivilege.checkSecurityForForum(forum, null, null, DBPrivilege.PRIVILEGE_POST_MESSAGE));
		assertFalse(DBPrivilege.checkSecurityForForum(forum, expert, inG2, DBPrivilege.PRIVILEGE_EDIT_MESSAGE));
		requireLevel(post, 3);
		assertFalse(DBPrivilege.checkSecurityForForum(forum, novice, inG2, DBPrivilege.PRIVILEGE_POST_MESSAGE));
		assertFalse(DBPrivilege.checkSecurityForForum(forum, null, inG2, DBPrivilege.PRIVILEGE_POST_MESSAGE));
		assertTrue(DBPrivilege.checkSecurityForForum(forum, expert, inG2, DBPrivilege.PRIVILEGE_POST_MESSAGE));
		restrictToGroup(post, g1);
		assertTrue(DBPrivilege.checkSecurityForForum(forum, novice, new NSArray(g1), DBPrivilege.PRIVILEGE_POST_MESSAGE));
		assertTrue(DBPrivilege.checkSecurityForForum(forum, expert, inG2, DBPrivilege.PRIVILEGE_POST_MESSAGE));
		assertFalse(DBPrivilege.checkSecurityForForum(forum, novice, inG2, DBPrivilege.PRIVILEGE_POST_MESSAGE));

		requireLevel(read, 9);
		assertTrue(DBPrivilege.checkSecurityForForum(forum, novice, null, DBPrivilege.PRIVILEGE_READ_FORUM));
		restrictToGroup(read, g1);
		assertFalse(DBPrivilege.checkSecurityForForum(forum, novice, null, DBPrivilege.PRIVILEGE_READ_FORUM));
	}

	@Test
	public void boardsAreFoundThroughTheirViewsOrTheirViewsAncestors() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DB3");
		DiscussionBoard board = newBoard(ec, repository);
		ec.saveChanges();
		Site view = newView(ec, repository, "V1");
		Site other = newView(ec, repository, "V2");
		board.addObjectToBothSidesOfRelationshipWithKey(view, DiscussionBoard.viewsKey());
		ec.saveChanges();
		Locale en = Locale.defaultLocale(ec);

		assertEquals(new NSArray(board), DiscussionBoard.discussionBoardsForViews(ec, new NSArray(view), en, false));
		assertEquals(0, DiscussionBoard.discussionBoardsForViews(ec, new NSArray(other), en, false).count());
		assertEquals(new NSArray(board), DiscussionBoard.discussionBoardsForViews(ec, new NSArray(repository), en, true));
		assertEquals(0, DiscussionBoard.discussionBoardsForViews(ec, new NSArray(other), en, true).count());
		assertNull(DiscussionBoard.discussionBoardsForViews(ec, new NSArray(), en, true));
	}

	private static DiscussionBoard newBoard(EOEditingContext ec, Site repository) throws Exception
	{
		DiscussionBoard board = new DiscussionBoard();
		ec.insertObject(board);
		board.setReferenceKey("HELP");
		board.addObjectToBothSidesOfRelationshipWithKey(repository, DiscussionBoard.siteKey());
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

	private static Site newView(EOEditingContext ec, Site repository, String key) throws Exception
	{
		Site view = new Site();
		ec.insertObject(view);
		view.setReferenceKey(key);
		view.addObjectToBothSidesOfRelationshipWithKey(repository, Site.parentKey());
		view.generateObjectId(ec);
		ec.saveChanges();
		return view;
	}

	private static void requireLevel(DBPrivilege privilege, int level)
	{
		privilege.valueForAudience(DBPrivilegeValue.AUDIENCE_LEVEL).setActivityValue(new Integer(DBPrivilegeValue.VALUE_ON));
		privilege.valueForAudience(DBPrivilegeValue.AUDIENCE_LEVEL).setUserLevel(new Integer(level));
	}

	private static void restrictToGroup(DBPrivilege privilege, Tag group)
	{
		DBPrivilegeValue value = privilege.valueForAudience(DBPrivilegeValue.AUDIENCE_USER_GROUPS);
		value.setActivityValue(new Integer(DBPrivilegeValue.VALUE_ON));
		value.addObjectToBothSidesOfRelationshipWithKey(group, DBPrivilegeValue.userGroupsKey());
	}
}
