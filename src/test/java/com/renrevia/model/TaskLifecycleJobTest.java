/*
 * Checks how tasks are numbered, how their status history builds up, and how parameters, type
 * names and task logs behave. Each test makes its own repository in a new action editing context
 * and builds tasks with newTask. It saves through that context, then checks the objects and, in
 * places, the database rows through the SQL count helper from WorkflowStepsJobTest. Every task
 * gets its number when it is first saved.
 */
package com.renrevia.model;

import static com.renrevia.model.WorkflowStepsJobTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

import com.renrevia.model.utilities.TaskParameterWrapper;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSValidation;

/**
 * Job 42: create, assign, close or ignore a task.
 */
public class TaskLifecycleJobTest extends ProgramTestCase
{
	@Test
	public void savedTaskIsNumberedFromItsRepositoryCounterOnce() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TL1");
		// The counter holds the last number used: with 41 stored, the first saved task gets 42 and
		// the second gets 43.
		repository.setTaskIDCounter(41);
		repository.setTaskPreFix("KB");
		UserInformation clerk = newUser(ec, repository, "clerk", "pw");
		ec.saveChanges();

		Task first = newTask(new WorkflowTask(), repository, null, clerk, Task.STATUS_NEW);
		Task second = newTask(new ContentExpirationTask(), repository, null, clerk, Task.STATUS_NEW);
		ec.saveChanges();
		// Closing and saving the first task again must not renumber it, so it keeps KB42 and the
		// stored counter stays at 43.
		first.closeTask(clerk, "done");
		ec.saveChanges();

		// The ID is the repository prefix followed by the number: "KB" plus 42 gives "KB42".
		assertEquals("KB42", first.taskID());
		assertEquals(42, first.taskIDNumber().intValue());
		assertEquals("KB43", second.taskID());
		assertEquals(Task.ContentExpirationTaskType, second.taskType().intValue());
		// Reads the counter straight from the SITE row, so the check covers what reached the
		// database and not just the Site object held in this context.
		assertEquals(43, count(ec, "SELECT TASKIDCOUNTER AS N FROM SITE WHERE RECORDID = '" + repository.guid() + "'"));

		Task third = newTask(new WorkflowTask(), repository, null, clerk, Task.STATUS_NEW);
		// While the save runs, another session sets the stored counter to five. The task still
		// gets 6 and not 44, so the number comes from the database value at save time.
		assertEquals(6, DocumentIdJobTest.numberWhileAnotherSessionSetsFive("SITE", "TASKIDCOUNTER", repository.guid(), () -> {
			ec.saveChanges();
			return third.taskIDNumber().intValue();
		}));

		Task orphan = newTask(new WorkflowTask(), repository, null, clerk, Task.STATUS_NEW);
		// With no owner site there is no counter to number from, so the save must fail with
		// exactly this validation message.
		orphan.setOwnerSiteID(null);
		try
		{
			ec.saveChanges();
			fail("a task without owner site was saved");
		}
		catch (NSValidation.ValidationException e)
		{
			assertEquals("Can't generate Task ID", e.getMessage());
		}
	}

	@Test
	public void eachStatusChangeBecomesTheCurrentStatusAndIsKept() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TL2");
		UserInformation boss = newUser(ec, repository, "boss", "pw");
		UserInformation worker = newUser(ec, repository, "worker", "pw");
		Task task = newTask(new WorkflowTask(), repository, null, boss, Task.STATUS_NEW);
		// The first argument is the assignee and the second is the user making the change, as the
		// checks below show: worker is assigned and boss raised the task.
		task.createTaskStatus(worker, boss, "yours", Task.STATUS_OPEN);
		ec.saveChanges();

		assertEquals("OPEN", task.getStatusString());
		assertEquals(worker.guid(), task.userAssignedID());
		assertEquals(worker.fullName(), task.taskStatus().userAssignedName());

		// Closing adds a new status that keeps the earlier assignee (worker) but records boss as
		// the modifier.
		task.closeTask(boss, "done");
		ec.saveChanges();
		assertEquals("CLOSED", task.getStatusString());
		assertEquals(worker.guid(), task.taskStatus().userAssignedID());
		assertEquals(boss.fullName(), task.taskStatus().userModifiedName());

		task.ignoreTask(worker, "not mine");
		// This overload returns a new status with status OPEN, yet the task's current status
		// checked below stays IGNORED.
		TaskStatus reopened = task.createTaskStatus(ec, boss, null, "again");
		ec.saveChanges();
		assertEquals("IGNORED", task.getStatusString());
		assertEquals(worker.guid(), task.taskStatus().userModifiedID());
		assertEquals(Task.STATUS_OPEN, reopened.status().intValue());
		// Five statuses are kept: raised, open, closed, ignored and the one returned by this
		// overload.
		assertEquals(5, task.taskStatusList().count());

		// Priority is checked only in memory; no save follows.
		task.setPriority(Task.PRIORITY_HIGH);
		assertEquals("HIGH", task.getPriorityString());
	}

	@Test
	public void parametersTypesAndLogsOfTasks() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TL3");
		Task task = newTask(new WorkflowTask(), repository, null, null, Task.STATUS_NEW);
		Hashtable<String, TaskParameterWrapper> parameters = new Hashtable<String, TaskParameterWrapper>();
		for (String key : new String[] { "DOC", "STEP" })
		{
			TaskParameterWrapper parameter = new TaskParameterWrapper();
			parameter.setVal(key.toLowerCase());
			// Both parameters get type 1 and their own key in lower case as value, so the SQL
			// check below can match 'doc' and 'step'.
			parameter.setParamterType(1);
			parameters.put(key, parameter);
		}
		task.addParameters(parameters);
		TaskLog log = new TaskLog();
		ec.insertObject(log);
		log.setObjectID("TL3-DOC");
		log.setTaskType(TaskLog.CONTENTEXPIRATION_LOG_TYPE);
		ec.saveChanges();

		// Counts the stored rows directly, so both parameters must have been written against this
		// task's guid.
		assertEquals(2, count(ec, "SELECT COUNT(*) AS N FROM TASKPARAMETER WHERE TASKID = '" + task.guid() + "' AND PARAMETERVALUE IN ('doc', 'step')"));
		assertEquals("TASK_WORKFLOW", Task.getTaskName(task.taskType().intValue()));
		// A type with no entry in the name table gives an empty string, not null.
		assertEquals("", Task.getTaskName(Task.SubscriptionTaskType));
		assertEquals("TASKRESOURCE_REVIEW_DATE", Task.taskTypeDictionary().objectForKey(Task.DropIntoReviewTaskType));
		assertTrue(Task.getTaskObjectByType(ec, Task.InactiveAccountTaskType) instanceof InactiveAccountTask);
		assertNull(Task.getTaskObjectByType(ec, Task.ForumSubscriptionTaskType));

		assertEquals(log, TaskLog.findTaskLogByIDAndType(ec, "TL3-DOC", TaskLog.CONTENTEXPIRATION_LOG_TYPE));
		assertNull(TaskLog.findTaskLogByIDAndType(ec, "TL3-DOC", TaskLog.DROP_INTO_REVIEW_LOG_TYPE));
		// The delete takes effect only after saveChanges, which is why the save comes before the
		// lookup that expects null.
		TaskLog.deleteTaskLogEntriesForIDAndType(ec, "TL3-DOC", TaskLog.CONTENTEXPIRATION_LOG_TYPE);
		ec.saveChanges();
		assertNull(TaskLog.findTaskLogByIDAndType(ec, "TL3-DOC", TaskLog.CONTENTEXPIRATION_LOG_TYPE));
	}

	/** a task of the repository, about the document when one is given, with a first status set by the user */
	static <T extends Task> T newTask(T task, Site repository, ContentText text, UserInformation raisedBy, int status)
	{
		// The task goes into the repository's own editing context, so it is saved together with
		// the repository and users made there.
		repository.editingContext().insertObject(task);
		task.setOwnerSiteID(repository.guid());
		// With no text the task is tied only to the repository; with one, both the document and
		// that version are linked.
		if (text != null)
		{
			task.setLocale(text.locale());
			task.addObjectToBothSidesOfRelationshipWithKey(text.content(), ContentTask.contentKey());
			task.addObjectToBothSidesOfRelationshipWithKey(text, ContentTask.contentTextKey());
		}
		// No assignee is set; raisedBy may be null, as in the parameters test.
		task.createTaskStatus(null, raisedBy, "raised", status);
		return task;
	}
}
