/*
 * Checks which open tasks reach a user's inbox and who may perform them, using fixture helpers
 * from the workflow and task lifecycle tests. setUp is a plain helper, not a JUnit hook; each test
 * calls it first with its own repository key. It saves a repository with views N and S, a channel,
 * a workflow step, an EDITORS role, one editor per view, a document and a new workflow task. Its
 * instance fields are then read by the tests and by newEditor, so newEditor works only after
 * setUp.
 */
package com.renrevia.model;

import static com.renrevia.model.TaskLifecycleJobTest.newTask;
import static com.renrevia.model.WorkflowStepsJobTest.grant;
import static com.renrevia.model.WorkflowStepsJobTest.newChannel;
import static com.renrevia.model.WorkflowStepsJobTest.newDocument;
import static com.renrevia.model.WorkflowStepsJobTest.newRole;
import static com.renrevia.model.WorkflowStepsJobTest.newStep;
import static com.renrevia.model.WorkflowStepsJobTest.newWorkflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.renrevia.model.delegate.TaskSearchWrapper;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 43: a user's task inbox and who may do a task.
 */
public class TaskInboxJobTest extends ProgramTestCase
{
	private EOEditingContext ec;
	private Site repository;
	private Site viewN;
	private ContentText text;
	private WorkflowStep step;
	private SecurityRole editors;
	private UserInformation north;
	private UserInformation south;

	/**
	 * A document whose latest version is in view N and an older version in view S, an editor of each view and a
	 * new workflow task on the document.
	 */
	private WorkflowTask setUp(String key) throws Exception
	{
		ec = EOFactory.actionEditingContext();
		repository = newRepository(ec, key);
		viewN = newView(repository, key + "N");
		Site viewS = newView(repository, key + "S");
		// The role below is granted only VIEW and MODIFY on the channel, so review-date tasks stay
		// hidden until a test adds MANAGE_CONTENT_REVIEW_TASKS.
		ContentChannel channel = newChannel(repository, "CH", "VIEW", "MODIFY", "MANAGE_CONTENT_REVIEW_TASKS");
		step = newStep(newWorkflow(ec, repository, "WF", "Flow"), "S1", 1);
		editors = newRole(repository, "EDITORS", step, grant(channel, "VIEW"), grant(channel, "MODIFY"));
		north = newEditor("north", viewN);
		south = newEditor("south", viewS);
		text = newDocument(channel, "<DOC/>");
		text.addObjectToBothSidesOfRelationshipWithKey(viewN, ContentText.viewsKey());
		// The document ID "D1" and the padded identifier " X " give the task name "D1 - X"; the
		// spaces around X are trimmed.
		text.setDocumentID("D1");
		text.setIndexMasterIdentifiers(" X ");
		// An older, non-latest version of the same content is placed only in view S, so the south
		// editor sees only an old version.
		ContentText older = new ContentText();
		ec.insertObject(older);
		older.addObjectToBothSidesOfRelationshipWithKey(text.content(), ContentText.contentKey());
		older.setLocale(text.locale());
		older.setLatestVersionFlag(AbstractEO.no());
		older.addObjectToBothSidesOfRelationshipWithKey(viewS, ContentText.viewsKey());
		WorkflowTask task = newTask(new WorkflowTask(), repository, text, north, Task.STATUS_NEW);
		// The task is linked to the step that both editors are assigned to.
		task.addObjectToBothSidesOfRelationshipWithKey(step, WorkflowTask.workflowStepKey());
		ec.saveChanges();
		return task;
	}

	/**
	 * Gives the new user the role, one view, the default locale and the step; the first test
	 * removes these conditions one user at a time.
	 */
	private UserInformation newEditor(String login, Site view) throws Exception
	{
		UserInformation editor = newUser(ec, repository, login, "pw");
		editor.addSecurityRole(editors);
		editor.addView(view);
		editor.addToLocales(Locale.defaultLocale(ec));
		editor.addObjectToBothSidesOfRelationshipWithKey(step, UserInformation.workflowStepsKey());
		return editor;
	}

	@Test
	public void openTaskIsOfferedToEditorsOfAViewOfTheLatestVersionOnly() throws Exception
	{
		WorkflowTask task = setUp("TI1");
		// Root is a superuser, idle is inactivated, and foreigner loses the default locale; the
		// last two fail the task check although they edit view N.
		UserInformation root = newUser(ec, repository, "root", "pw");
		root.addSecurityRole(SecurityRole.superUserRole(ec));
		UserInformation idle = newEditor("idle", viewN);
		idle.inActivate();
		UserInformation foreigner = newEditor("foreigner", viewN);
		foreigner.removeObjectFromBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), UserInformation.localesKey());
		ec.saveChanges();

		assertEquals(new NSArray<Object>(task), WorkflowTask.openTasksForUser(ec, repository, north, false, false, null, null, null));
		// South's view holds only the older version, so his inbox is empty.
		assertEquals(0, WorkflowTask.openTasksForUser(ec, repository, south, false, false, null, null, null).count());
		// Root gets the task only through the call with the first boolean true.
		assertEquals(new NSArray<Object>(task), WorkflowTask.openTasksForUser(ec, repository, root, true, false, null, null, null));
		assertTrue(task.canUserPerformTask(north));
		assertTrue(task.canUserPerformTask(root));
		assertFalse(task.canUserPerformTask(south));
		assertFalse(task.canUserPerformTask(idle));
		assertFalse(task.canUserPerformTask(foreigner));
		assertEquals(new NSArray<Object>(north), task.usersForTask(false));

		// After the text is tagged with a category and the repository restricts task categories,
		// root still gets the task with both booleans true.
		text.addObjectToBothSidesOfRelationshipWithKey(newTag(repository, null, LookupCode.subjectTagCode(ec), "TI1C"), ContentText.categoriesKey());
		repository.setRestrictTaskCats(true);
		ec.saveChanges();
		assertEquals(new NSArray<Object>(task), WorkflowTask.openTasksForUser(ec, repository, root, true, true, null, null, null));
	}

	@Test
	public void eachKindOfTaskNeedsItsOwnChannelPrivilege() throws Exception
	{
		setUp("TI2");
		ContentExpirationTask expiry = newTask(new ContentExpirationTask(), repository, text, north, Task.STATUS_OPEN);
		ReviewDateTask review = newTask(new ReviewDateTask(), repository, text, north, Task.STATUS_OPEN);
		ec.saveChanges();

		assertEquals(new NSArray<Object>(expiry), ContentExpirationTask.openTasksForUser(ec, repository, north, false, false, null, null, null));
		// Without the review-task grant the review-date list may come back null or empty, so size
		// counts null as zero.
		assertEquals(0, size(ReviewDateTask.openTasksForUser(ec, repository, north, false, false, null, null, null)));
		editors.addObjectToBothSidesOfRelationshipWithKey(grant(text.contentChannel(), "MANAGE_CONTENT_REVIEW_TASKS"),
			SecurityRole.contentChannelPrivilegesKey());
		ec.saveChanges();
		// After the grant north sees the review task; south still does not, because his view holds
		// only the older version.
		assertEquals(new NSArray<Object>(review), ReviewDateTask.openTasksForUser(ec, repository, north, false, false, null, null, null));
		assertEquals(0, size(ReviewDateTask.openTasksForUser(ec, repository, south, false, false, null, null, null)));
	}

	@Test
	public void assignedTasksLeaveTheUnassignedListAndAreFoundByAssigneeSearchAndId() throws Exception
	{
		WorkflowTask task = setUp("TI3");
		// A new task with no assignee is listed as unassigned and is the text's latest workflow
		// task.
		assertEquals(new NSArray<Object>(task), Task.allUnasignedTasks(ec, repository));
		assertEquals(task, Task.latestWorkflowTaskForContentText(ec, text));

		// Once the status gives the task to south, it leaves the unassigned list and is found by
		// assignee, by search and by task ID.
		task.createTaskStatus(south, north, "yours", Task.STATUS_OPEN);
		ec.saveChanges();
		TaskSearchWrapper search = new TaskSearchWrapper();
		search.setOpen(true);
		search.setAssignedUser(south);

		assertEquals(0, Task.allUnasignedTasks(ec, repository).count());
		assertEquals(new NSArray<Object>(task), Task.getAssignedTasks(ec, repository, south.guid(), null));
		assertEquals(new NSArray<Object>(task), Task.getTasksFromSearch(ec, repository, search));
		assertEquals(task, Task.taskForRepositoryAndTaskID(ec, repository, task.taskID()));
		assertEquals(new NSArray<Object>(task), Task.getTasksByUserIdForFilters(ec, true, repository, south, null, null, null, null, null, null, null));
		// With false and south's own privileges, views and locales as filters, nothing is found,
		// since his view holds only the older version.
		assertEquals(0, Task.getTasksByUserIdForFilters(ec, false, repository, south, null, south.contentChannelPrivilegesForUser(),
			south.views(), south.locales(), null, null, null).count());
		assertEquals("D1 - X", ContentTask.contentTaskNameForContentText(text));
		// A blank document ID leaves only the trimmed identifier as the task name.
		text.setDocumentID(" ");
		assertEquals("X", ContentTask.contentTaskNameForContentText(text));
	}

	/**
	 * Counts null as an empty array for lookups that may return null.
	 */
	private static int size(NSArray<?> array)
	{
		return array == null ? 0 : array.count();
	}
}
