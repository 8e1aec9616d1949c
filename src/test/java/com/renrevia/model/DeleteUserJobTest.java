/*
 * Tests user deletion by calling prepareForDeletion before deleteObject and saveChanges. The first
 * test links two users to the same role, view, skill, locale and team, and gives bob a checked-out
 * document and tasks at several statuses. It then checks that only bob's links and row disappear,
 * his checkout is released, his unfinished tasks are handed back and amy's data is untouched. The
 * second test checks that prepareForDeletion does not change objects already deleted in the same
 * editing context. The helpers build a saved, checked-out document and a task whose status is set
 * by hand.
 */
package com.renrevia.model;

import static com.renrevia.model.ContentImportJobTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 18: delete a user.
 */
public class DeleteUserJobTest extends ProgramTestCase
{
	@Test
	public void documentsAreCheckedInOpenTasksHandedBackAndSharedObjectsKept() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DELETE");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		UserInformation amy = newUser(ec, repository, "amy", "pw");
		ContentText text = newCheckedOutText(ec, repository, bob);
		Task open = newTask(ec, repository, bob, Task.STATUS_OPEN, "open");
		// Status 3 and status 4 are raw values; the test expects 3 to be handed back like an open
		// task and 4 to be left alone.
		Task three = newTask(ec, repository, bob, 3, "three");
		Task closed = newTask(ec, repository, bob, 4, "closed");
		Task amys = newTask(ec, repository, amy, Task.STATUS_OPEN, "amy's");
		SecurityRole role = UserAssignmentsJobTest.newRole(ec, repository, "EDITOR", SecurityRole.functionBasedCode(ec));
		Tag category = newTag(repository, null, LookupCode.subjectTagCode(ec), "TOPIC");
		WorkTeam team = new WorkTeam();
		ec.insertObject(team);
		team.setOwnerSite(repository);
		// Both users get identical links, so that amy's surviving rows show that only bob's own
		// links were removed.
		for (UserInformation user : new UserInformation[] {bob, amy})
		{
			user.addSecurityRole(role);
			user.addView(repository);
			user.addSkill(category);
			user.addToLocales(Locale.defaultLocale(ec));
			user.addObjectToBothSidesOfRelationshipWithKey(team, UserInformation.workTeamsKey());
		}
		ec.saveChanges();

		bob.prepareForDeletion();
		ec.deleteObject(bob);
		ec.saveChanges();

		// count runs the SQL with the guid bound to the single parameter and returns the number.
		assertEquals(0, count("SELECT COUNT(*) FROM USERINFORMATION WHERE RECORDID = ?", bob.guid()));
		EOEditingContext fresh = EOFactory.actionEditingContext();
		// A fresh context reads what was actually saved, not what remains in memory in ec.
		ContentText checkedIn = (ContentText) AbstractEO.objectForID(fresh, ContentText.eoEntityName(), text.guid());
		assertEquals("N", checkedIn.checkedOut());
		assertNull(checkedIn.checkedOutById());
		for (Task task : new Task[] {open, three})
		{
			// Both the open task and the status-3 task are expected back at status 2 with no
			// assigned user.
			assertEquals(2, status(fresh, task).status().intValue());
			assertNull(status(fresh, task).userAssignedID());
		}
		// Handing the task back keeps the status comments.
		assertEquals("three", status(fresh, three).comments());
		assertEquals(4, status(fresh, closed).status().intValue());
		assertEquals(Task.STATUS_OPEN, status(fresh, amys).status().intValue());
		// Each join table is keyed by USERID: bob must have 0 rows and amy still 1.
		for (String table : new String[] {"USERROLE", "USERSITE", "USERCATEGORY", "USERLOCALE", "TEAMUSERS"})
		{
			assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table + " WHERE USERID = ?", bob.guid()));
			assertEquals(table, 1, count("SELECT COUNT(*) FROM " + table + " WHERE USERID = ?", amy.guid()));
		}
		// The in-memory relationships of the role and the team must also have dropped bob.
		assertEquals(new NSArray(amy), role.users());
		assertEquals(new NSArray(amy), team.userInformations());
	}

	@Test
	public void objectsAlreadyDeletedInTheEditingContextAreLeftAlone() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "DELGONE");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		ContentText text = newCheckedOutText(ec, repository, bob);
		Task task = newTask(ec, repository, bob, Task.STATUS_OPEN, "open");
		ec.saveChanges();
		// The status is captured before deletion, so the test can show that prepareForDeletion
		// does not replace it.
		TaskStatus before = task.taskStatus();

		// Text and task are deleted first; the test then expects prepareForDeletion to leave the
		// text checked out ("Y") and the task's status object unchanged.
		ec.deleteObject(text);
		ec.deleteObject(task);
		bob.prepareForDeletion();
		assertEquals("Y", text.checkedOut());
		assertEquals(before, task.taskStatus());
		ec.deleteObject(bob);
		ec.saveChanges();
		assertEquals(0, count("SELECT COUNT(*) FROM CONTENTTEXT WHERE RECORDID = ?", text.guid()));
		assertEquals(0, count("SELECT COUNT(*) FROM TASKS WHERE RECORDID = ?", task.guid()));
	}

	private static TaskStatus status(EOEditingContext ec, Task task) throws Exception
	{
		// The lookup uses the LostPasswordTask entity name because newTask always creates that
		// subclass.
		return ((Task) AbstractEO.objectForID(ec, LostPasswordTask.eoEntityName(), task.guid())).taskStatus();
	}

	/** A saved document whose latest version user has checked out. */
	private static ContentText newCheckedOutText(EOEditingContext ec, Site repository, UserInformation user) throws Exception
	{
		Content content = new Content();
		ec.insertObject(content);
		content.addObjectToBothSidesOfRelationshipWithKey(repository, Content.ownerSiteKey());
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.addObjectToBothSidesOfRelationshipWithKey(content, ContentText.contentKey());
		text.setLocale(Locale.defaultLocale(ec));
		text.setLatestVersionFlag(AbstractEO.yes());
		// The document is saved before checkOutContent runs, and it is already flagged as the
		// latest version.
		ec.saveChanges();
		text.checkOutContent(user);
		return text;
	}

	/** A task of the repository assigned to user, whose current status has the given value. */
	private static Task newTask(EOEditingContext ec, Site repository, UserInformation user, int status, String comments)
	{
		LostPasswordTask task = new LostPasswordTask();
		ec.insertObject(task);
		task.setOwnerSiteID(repository.guid());
		// The created status gets its value overwritten and is then set as the task's current
		// status.
		TaskStatus taskStatus = task.createTaskStatus(ec, null, user, comments);
		taskStatus.setStatus(Integer.valueOf(status));
		task.setTaskStatus(taskStatus);
		return task;
	}
}
