/*
 * Tests site deletion by calling prepareForDeletion, then deleteObject, then saveChanges on a
 * repository or on one of its views. Each test builds the same fixture with newRepositoryWithView
 * and clears the analytics collector just before deleting. It then checks the result two ways:
 * left re-reads every fixture object from the database to see which rows survive, and events lists
 * the delete events the collector received. The static block starts the collector before any test
 * runs, so the delete events have somewhere to go.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;

import com.renrevia.foundation.utilities.JobScheduler;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 11: delete a repository or a view with everything it owns.
 */
public class DeleteSiteJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	/** The batch jobs' Quartz job class. */
	public static class NoJob implements Job
	{
		/**
		 * Empty on purpose: the job is stored without a trigger, so it never fires, and only
		 * whether its key still exists is checked.
		 */
		public void execute(JobExecutionContext context)
		{
		}
	}

	@Test
	public void deletingRepositoryDeletesItsViewsObjectsAndQuartzJobs() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		List<AbstractEO> owned = newRepositoryWithView(ec, "WHOLE");
		Site repository = (Site) owned.get(0);
		// The Quartz key ("nightly", "WHOLE") matches the name and group that the fixture puts on
		// its BatchJob. storeDurably is needed because Quartz refuses a job added without a
		// trigger unless it is durable.
		JobScheduler.getScheduler().addJob(JobBuilder.newJob(NoJob.class).withIdentity("nightly", "WHOLE").storeDurably().build(), false);

		// Clearing here drops the events raised while the fixture was built, so events() sees only
		// what the deletion emits.
		servers.AnalyticsCollector.clear();
		repository.prepareForDeletion();
		ec.deleteObject(repository);
		ec.saveChanges();

		// An empty list means no object in the fixture, of any type, still has a row once the
		// repository is gone.
		assertEquals("rows left", new ArrayList<String>(), left(owned));
		assertFalse(JobScheduler.getScheduler().checkExists(JobKey.jobKey("nightly", "WHOLE")));
		// containsAll ignores order and any extra events. View and category events carry their
		// reference keys, such as "CategoryEvent US.CA".
		assertTrue(events().containsAll(Arrays.asList("ViewEvent VIEW", "ViewEvent SUBVIEW", "ChannelEvent", "WorkflowEvent", "DiscussionBoardEvent", "WorkTeamEvent", "CategoryEvent US", "CategoryEvent US.CA")));
	}

	@Test
	public void deletingViewKeepsTheRepositoryWideObjects() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		List<AbstractEO> owned = newRepositoryWithView(ec, "PART");
		// Index 1 of the fixture list is the view VIEW, and index 0 is the repository.
		Site view = (Site) owned.get(1);

		servers.AnalyticsCollector.clear();
		view.prepareForDeletion();
		ec.deleteObject(view);
		ec.saveChanges();

		List<String> left = left(owned);
		// The list follows the fixture's order, so this exact list means the repository and its
		// repository-wide objects survive (the two Tags are US and US.CA). The view, its sub-view
		// and every view-owned object from WorkTeam onward lose their rows.
		assertEquals(Arrays.asList("Site PART", "UserInformation", "Tag", "Tag", "BatchJob", "ContentChannel", "Content", "ContentText", "Workflow", "DiscussionBoard", "ContentBatchRequest", "InactiveAccountTask"), left);
		EOEditingContext fresh = EOFactory.actionEditingContext();
		// The text and the user survive, but their link rows to the deleted view must be gone.
		assertEquals(0, EOUtilities.objectsMatchingKeyAndValue(fresh, "ContentTextView", "siteID", view.guid()).count());
		assertEquals(0, EOUtilities.objectsMatchingKeyAndValue(fresh, "UserSite", "siteID", view.guid()).count());
		// Exact equality: only these two delete events, in this order, are expected from deleting
		// the view.
		assertEquals(Arrays.asList("ViewEvent SUBVIEW", "WorkTeamEvent"), events());
	}

	/**
	 * A repository (first), its view VIEW (second) with a sub-view, and objects of each section the deletion runs
	 * through: repository-wide ones (user, categories, batch job, channel and document, workflow, board, request, task)
	 * before view-owned ones.
	 */
	private static List<AbstractEO> newRepositoryWithView(EOEditingContext ec, String key) throws Exception
	{
		Locale english = Locale.defaultLocale(ec);
		Site repository = newRepository(ec, key);
		// The repository is saved on its own before any view is created under it.
		ec.saveChanges();
		Site view = newView(repository, "VIEW");
		Site subView = newView(view, "SUBVIEW");
		// Tests rely on the positions fixed here: repository 0, view 1, sub-view 2.
		List<AbstractEO> owned = new ArrayList<AbstractEO>(Arrays.asList(repository, view, subView));

		UserInformation user = newUser(ec, repository, "owner", "pw");
		user.addView(view);
		Tag us = newTag(repository, null, LookupCode.subjectTagCode(ec), "US");
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setReferenceKey(key + "NEWS");
		channel.addObjectToBothSidesOfRelationshipWithKey(repository, ContentChannel.siteKey());
		channel.setLookupCode(LookupCode.applicationSiteCode(ec));
		channel.setName(english, "News");
		Content content = new Content();
		ec.insertObject(content);
		content.addObjectToBothSidesOfRelationshipWithKey(channel, Content.contentChannelKey());
		content.addObjectToBothSidesOfRelationshipWithKey(repository, Content.ownerSiteKey());
		content.setLocale(english);
		content.setUserInformation(user);
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.addObjectToBothSidesOfRelationshipWithKey(content, ContentText.contentKey());
		text.setLocale(english);
		text.setUserInformation(user);
		text.updateViews(new NSArray<Site>(view));
		// Appending these seven continues the indexes: user 3, US 4, US.CA 5, BatchJob 6, channel
		// 7, content 8, text 9.
		owned.addAll(Arrays.asList(user, us, newTag(repository, us, LookupCode.subjectTagCode(ec), "US.CA"), inserted(new BatchJob(), ec, null), channel, content, text));
		// Index 6 is the BatchJob inserted just above; its name and group are set to match the
		// Quartz job that the first test stores.
		BatchJob job = (BatchJob) owned.get(6);
		job.setJobName("nightly");
		job.setGroupName(key);
		owned.add(inserted(new Workflow(), ec, repository));
		owned.add(inserted(new DiscussionBoard(), ec, repository));
		ContentBatchRequest batch = inserted(new ContentBatchRequest(), ec, null);
		batch.setSite(repository);
		InactiveAccountTask task = inserted(new InactiveAccountTask(), ec, null);
		// The task is tied to the repository only through its guid, not through a relationship.
		task.setOwnerSiteID(repository.guid());
		task.createTaskStatus(null, user, "open", 1);
		owned.addAll(Arrays.asList(batch, task));

		// From here on, objects are attached to the view rather than the repository.
		owned.add(inserted(new WorkTeam(), ec, view));
		owned.add(inserted(new Survey(), ec, view));
		owned.add(inserted(new SecurityRole(), ec, view));
		owned.add(inserted(new NewsLetter(), ec, view));
		owned.add(inserted(new DataList(), ec, view));
		owned.add(inserted(new Event(), ec, view));
		owned.add(inserted(new Stylesheet(), ec, view));
		owned.add(inserted(new SiteProperty(), ec, view));
		owned.add(inserted(new ReplacementTokens(), ec, view));
		// XMLSchema and CaseLink are inserted without a site and then linked through their own
		// keys, because inserted's key chain has no entry for them.
		XMLSchema schema = inserted(new XMLSchema(), ec, null);
		schema.addObjectToBothSidesOfRelationshipWithKey(view, XMLSchema.ownerKey());
		CaseLink caseLink = inserted(new CaseLink(), ec, null);
		caseLink.setSite(view);
		owned.addAll(Arrays.asList(schema, caseLink));
		ec.saveChanges();
		return owned;
	}

	/** Inserts eo and gives it to site (when given) through the site's own relationship. */
	private static <T extends AbstractEO> T inserted(T eo, EOEditingContext ec, Site site)
	{
		ec.insertObject(eo);
		if (site != null)
		{
			// The chain picks the relationship key on the Site side from the object's class. Any
			// class not listed falls through to tokensKey, so a site may only be passed with the
			// listed types or ReplacementTokens.
			String inverse = eo instanceof Workflow ? Site.workflowsKey() : eo instanceof DiscussionBoard ? Site.discussionBoardsKey() : eo instanceof WorkTeam ? Site.workTeamsKey()
				: eo instanceof Survey ? Site.surveyListKey() : eo instanceof SecurityRole ? Site.securityRolesKey() : eo instanceof NewsLetter ? Site.ownedNewsLettersKey()
				: eo instanceof DataList ? Site.dataListListKey() : eo instanceof Event ? Site.eventsKey() : eo instanceof Stylesheet ? Site.stylesheetListKey()
				: eo instanceof SiteProperty ? Site.sitePropertyListKey() : Site.tokensKey();
			site.addObjectToBothSidesOfRelationshipWithKey(eo, inverse);
		}
		return eo;
	}

	/** The entity names (and a site's reference key) of the objects that still have a row. */
	private static List<String> left(List<AbstractEO> objects)
	{
		// A new editing context reads from the database, so objects still registered in the
		// context that did the deletion do not count.
		EOEditingContext fresh = EOFactory.actionEditingContext();
		List<String> left = new ArrayList<String>();
		for (AbstractEO eo : objects)
		{
			// A row survives when its recordID still matches the object's guid.
			if (EOUtilities.objectsMatchingKeyAndValue(fresh, eo.entityName(), "recordID", eo.guid()).count() > 0)
			{
				// Sites are reported with their reference key, such as "Site PART", so the
				// repository can be told apart from the views.
				left.add(eo instanceof Site ? "Site " + ((Site) eo).referenceKey() : eo.entityName());
			}
		}
		return left;
	}

	/** The delete events received, as "Event" or "Event id" when the id is a reference key. */
	private static List<String> events()
	{
		List<String> events = new ArrayList<String>();
		for (Map<String, String> event : servers.AnalyticsCollector.events())
		{
			// Every collected event must be a DELETE; any other action fails the test right here.
			assertEquals("DELETE", event.get("action"));
			String name = event.get("event");
			// For example, a ViewEvent with id SUBVIEW becomes "ViewEvent SUBVIEW", while a
			// WorkflowEvent stays "WorkflowEvent".
			events.add(name.equals("ViewEvent") || name.equals("CategoryEvent") ? name + " " + event.get("id") : name);
		}
		return events;
	}
}
