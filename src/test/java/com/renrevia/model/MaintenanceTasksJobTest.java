/*
 * Checks the tasks that watch content. Publishing a document closes its expiry and rating tasks,
 * and each clearTasks method closes the open tasks of one kind for a document or a user. The
 * scheduled queries must find documents due for review and tasks due in one repository. Channels,
 * documents and tasks come from helpers shared with other job tests. Documents made by
 * newAuthoredDocument carry an author whose guid and full name the closing status entries are
 * expected to record.
 */
package com.renrevia.model;

import static com.renrevia.model.CreateContentJobTest.daysFromNow;
import static com.renrevia.model.TaskLifecycleJobTest.newTask;
import static com.renrevia.model.WorkflowStepsJobTest.newChannel;
import static com.renrevia.model.WorkflowStepsJobTest.newDocument;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 44: raise and clear the scheduled content-maintenance tasks.
 */
public class MaintenanceTasksJobTest extends ProgramTestCase
{
	@Test
	public void publishingAVersionClosesItsExpiryAndRatingTasksInTheNameOfItsAuthor() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "MT1");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText text = newAuthoredDocument(repository, author);
		// Three tasks of different kinds on one document; only the expiry and rating tasks are
		// expected to close when it is published.
		ContentExpirationTask expiry = newTask(new ContentExpirationTask(), repository, text, null, Task.STATUS_OPEN);
		RatingAnalysisTask rating = newTask(new RatingAnalysisTask(), repository, text, null, Task.STATUS_UNASSIGNED);
		ReviewDateTask review = newTask(new ReviewDateTask(), repository, text, null, Task.STATUS_OPEN);
		ec.saveChanges();

		text.publishRecord(ec);
		ec.saveChanges();

		assertEquals("CLOSED", expiry.getStatusString());
		// The closing status records the author's guid as its modifier, the same value set as the
		// document's user id.
		assertEquals(author.guid(), expiry.taskStatus().userModifiedID());
		assertEquals("CLOSED", rating.getStatusString());
		assertEquals(0, RatingAnalysisTask.openTaskForRecord(text).count());
		// The review-date task is untouched and remains the only open task of its kind for the
		// document.
		assertEquals(new NSArray<Object>(review), ReviewDateTask.openTaskForRecord(text));
	}

	@Test
	public void clearingClosesEveryOpenTaskOfItsKindAndLeavesClosedOnesAlone() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "MT2");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText text = newAuthoredDocument(repository, author);
		// One task each of five kinds, in statuses NEW, OPEN, UNASSIGNED and IGNORED; all must end
		// CLOSED, so every one of these statuses is cleared.
		ContentTask[] open = { newTask(new ReviewDateTask(), repository, text, null, Task.STATUS_NEW),
			newTask(new WorkflowExpirationTask(), repository, text, null, Task.STATUS_OPEN),
			newTask(new ContentChangeTask(), repository, text, null, Task.STATUS_UNASSIGNED),
			newTask(new LostPasswordTask(), repository, text, null, Task.STATUS_IGNORED),
			newTask(new SurveyAnswerTask(), repository, text, null, Task.STATUS_OPEN) };
		// An already closed task must gain no new status entry, so its status list still holds
		// one.
		ReviewDateTask done = newTask(new ReviewDateTask(), repository, text, null, Task.STATUS_CLOSED);
		InactiveAccountTask inactive = newTask(new InactiveAccountTask(), repository, null, null, Task.STATUS_OPEN);
		// An inactive-account task is tied to its user through the comments field holding the
		// user's guid, not through a document.
		inactive.setComments(author.guid());
		ec.saveChanges();
		assertEquals(new NSArray<Object>(inactive), InactiveAccountTask.openTasksForUser(ec, author));

		ReviewDateTask.clearTasksForContent(text);
		WorkflowExpirationTask.clearTasksForContent(text);
		ContentChangeTask.clearTasksForContent(text);
		LostPasswordTask.clearTasksForContent(text);
		SurveyAnswerTask.clearTasksForContent(text);
		InactiveAccountTask.clearTasksForUser(ec, author);
		ec.saveChanges();

		for (ContentTask task : open)
		{
			assertEquals(task.getClass().getSimpleName(), Task.STATUS_CLOSED, task.taskStatus().status().intValue());
			// Each closing status names the document's author by full name.
			assertEquals(author.fullName(), task.taskStatus().userModifiedName());
		}
		assertEquals(1, done.taskStatusList().count());
		assertEquals("CLOSED", inactive.getStatusString());
		assertEquals(0, InactiveAccountTask.openTasksForUser(ec, author).count());
		assertEquals(0, ContentChangeTask.openTaskForRecord(text).count());
	}

	@Test
	public void scheduledRunsFindDueDocumentsAndTasksOfTheirRepository() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "MT3");
		Site other = newRepository(ec, "MT3B");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText due = newAuthoredDocument(repository, author);
		// due has a review date of yesterday and later one five days ahead, both in the same
		// channel.
		due.setDisplayReviewDate(daysFromNow(-1));
		ContentText later = newDocument(due.contentChannel(), "<DOC/>");
		later.setDisplayReviewDate(daysFromNow(5));
		ContentTask fresh = newTask(new ReviewDateTask(), repository, due, null, Task.STATUS_NEW);
		ContentTask open = newTask(new ContentExpirationTask(), repository, due, null, Task.STATUS_OPEN);
		newTask(new ContentChangeTask(), repository, due, null, Task.STATUS_CLOSED);
		newTask(new ContentChangeTask(), other, due, null, Task.STATUS_OPEN);
		ec.saveChanges();

		// A cutoff of today finds only due; a cutoff six days ahead finds both documents.
		assertEquals(new NSArray<Object>(due), ContentText.latestContentTextForAllLocalesWithReviewDate(ec, due.contentChannel(), daysFromNow(0)));
		assertEquals(2, ContentText.latestContentTextForAllLocalesWithReviewDate(ec, due.contentChannel(), daysFromNow(6)).count());
		// Of the four tasks, the closed one fails on status and the open one in the other
		// repository on guid, leaving fresh and open.
		NSArray<?> tasks = Task.tasksForStatusAndDateAndRepository(ec, new int[] { Task.STATUS_NEW, Task.STATUS_OPEN }, daysFromNow(0), repository.guid());
		assertEquals(2, tasks.count());
		assertEquals(true, tasks.containsObject(fresh) && tasks.containsObject(open));
		// Against yesterday's date none of the tasks counts as due.
		assertEquals(0, Task.tasksForStatusAndDateAndRepository(ec, new int[] { Task.STATUS_OPEN }, daysFromNow(-1), repository.guid()).count());
		// An empty status array gives null, not an empty array.
		assertNull(Task.tasksForStatusAndDateAndRepository(ec, new int[0], daysFromNow(0), repository.guid()));
	}

	/** a document of a new channel CH whose content and version name the author */
	private static ContentText newAuthoredDocument(Site repository, UserInformation author) throws Exception
	{
		// Nothing is saved here; callers add their tasks first and save once.
		ContentText text = newDocument(newChannel(repository, "CH"), "<DOC/>");
		text.setUserID(author.guid());
		text.setUserName(author.fullName());
		return text;
	}
}
