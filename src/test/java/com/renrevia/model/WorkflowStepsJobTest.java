/*
 * Checks that workflows are found by reference key and name, that their steps and conditions are
 * walked in sort order, that step permission follows security roles, and that deleting a workflow
 * clears its link tables. Each test builds its fixtures with the static builders, saves them once,
 * and then asserts. The deletion test checks the link tables with raw SQL through count, and
 * counts the step DELETE events that AnalyticsCollector holds after it is cleared. The builders
 * insert unsaved objects into the editing context of the object passed in, so the caller must call
 * saveChanges.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

import servers.AnalyticsCollector;

/**
 * Job 39: look up workflows and move between their steps. Also holds the fixtures the other workflow and task jobs
 * (40 to 44) build on.
 */
public class WorkflowStepsJobTest extends ProgramTestCase
{
	@Test
	public void stepsAreWalkedInSortOrderFromAnyViewOfTheRepository() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "WS1");
		Site view = newView(repository, "WS1V");
		Workflow workflow = newWorkflow(ec, repository, "APPROVAL", "Approval");
		// Steps are inserted out of order (3, 1, 2), so the sorted assertions below show that
		// order comes from sortOrder, not from insertion.
		WorkflowStep third = newStep(workflow, "THIRD", 3);
		WorkflowStep first = newStep(workflow, "FIRST", 1);
		WorkflowStep second = newStep(workflow, "SECOND", 2);
		// A workflow with no repository; it is later looked up from a second repository, WS1B, to
		// show that it is found outside any single site.
		newWorkflow(ec, null, "SHARED", "Shared");
		// LATE (sort order 2) is created before EARLY (1), so the sorted conditions must put EARLY
		// first even though it was inserted second.
		newCondition(first, "LATE", 2, null);
		WorkflowCondition early = newCondition(first, "EARLY", 1, null);
		ec.saveChanges();

		// The lookups go through the view, not the repository, so they expect the repository's
		// workflow to be reachable from its view.
		assertEquals(workflow, Workflow.workflowForRefKey(ec, view, "APPROVAL"));
		assertEquals(workflow, Workflow.workflowWithName(ec, view, Locale.defaultLocale(ec), "Approval"));
		assertEquals("SHARED", Workflow.workflowForRefKey(ec, newRepository(ec, "WS1B"), "SHARED").referenceKey());
		assertNull(Workflow.workflowForRefKey(ec, view, "NOPE"));
		assertEquals(new NSArray<Object>(new Object[] { first, second, third }), workflow.sortedWorkflowSteps());
		assertEquals(first, WorkflowStep.firstWorkflowStepForWorkflow(workflow));
		assertEquals(third, WorkflowStep.lastWorkflowStepForWorkflow(workflow));
		// Neighbours follow sort order: the step after the last one and the step before the first
		// one are both null.
		assertEquals(second, first.nextWorkflowStep());
		assertNull(third.nextWorkflowStep());
		assertNull(first.previousWorkflowStep());
		assertEquals(second, third.previousWorkflowStep());
		// nextSteps lists the steps after this one, and lessThanWorkflowSteps lists the steps
		// before it; neither includes the step itself.
		assertEquals(new NSArray<Object>(new Object[] { second, third }), first.nextSteps());
		assertEquals(new NSArray<Object>(new Object[] { first, second }), third.lessThanWorkflowSteps());
		assertEquals(second, WorkflowStep.workflowStepForReferenceKey(ec, view, "SECOND"));
		assertEquals(early, WorkflowCondition.sortedWorkflowContitions(ec, first).objectAtIndex(0));
		assertEquals(early, WorkflowCondition.workflowConditionWithName(ec, first, "EARLY"));
		// The workflow never sets this flag, so the assertion expects it to read as false.
		assertFalse(workflow.doNotPublishAtEnd());
	}

	@Test
	public void onlyUsersWhoseRolesHoldTheStepMayPerformIt() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "WS2");
		Workflow workflow = newWorkflow(ec, repository, "WF", "Flow");
		WorkflowStep review = newStep(workflow, "REVIEW", 1);
		WorkflowStep approve = newStep(workflow, "APPROVE", 2);
		UserInformation editor = newUser(ec, repository, "editor", "pw");
		// The editor's only role grants review alone, so approve is expected to be refused to this
		// user.
		editor.addSecurityRole(newRole(repository, "REVIEWERS", review));
		UserInformation root = newUser(ec, repository, "root", "pw");
		// The super-user role grants no step explicitly, yet root is expected to perform approve.
		root.addSecurityRole(SecurityRole.superUserRole(ec));
		ContentText text = newDocument(newChannel(repository, "CH"), "<DOC/>");
		// The document is attached to review only, which gives the expected counts of 1 for review
		// and 0 for approve.
		text.addObjectToBothSidesOfRelationshipWithKey(review, ContentText.workflowStepKey());
		ec.saveChanges();

		assertTrue(review.userCanPerformStep(editor));
		assertFalse(approve.userCanPerformStep(editor));
		assertTrue(approve.userCanPerformStep(root));
		assertEquals(1, review.contentTextCountForWorkflowStep());
		assertEquals(0, approve.contentTextCountForWorkflowStep());
	}

	@Test
	public void deletingAWorkflowRemovesItsStepsAndTheirLinksAndReportsEachStep() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "WS3");
		Site view = newView(repository, "WS3V");
		// The category and the view are linked to the condition below, so the WFCONDCATEGORIES and
		// WFCONDSITES rows exist before the deletion.
		Tag category = newTag(repository, null, LookupCode.subjectTagCode(ec), "WS3CAT");
		Workflow workflow = newWorkflow(ec, repository, "WF", "Flow");
		WorkflowStep draft = newStep(workflow, "DRAFT", 1);
		draft.setName(Locale.defaultLocale(ec), "Draft");
		WorkflowStep approve = newStep(workflow, "APPROVE", 2);
		// Putting draft among approve's rejection steps creates a WORKFLOWREJECTIONSTEPS row keyed
		// by approve's guid, which is checked after the deletion.
		approve.addObjectToBothSidesOfRelationshipWithKey(draft, WorkflowStep.rejectionStepsKey());
		WorkflowCondition condition = newCondition(draft, "C", 1, approve);
		condition.addObjectToBothSidesOfRelationshipWithKey(category, WorkflowCondition.categoriesKey());
		condition.addObjectToBothSidesOfRelationshipWithKey(view, WorkflowCondition.viewsKey());
		// The role's link to draft must be removed, but the SECURITYROLE row itself is expected to
		// survive.
		SecurityRole role = newRole(repository, "EDITORS", draft);
		ContentText text = newDocument(newChannel(repository, "CH"), "<DOC/>");
		// The document points at draft, and after the deletion its workflowStep is expected to be
		// null.
		text.addObjectToBothSidesOfRelationshipWithKey(draft, ContentText.workflowStepKey());
		ec.saveChanges();
		// the analytics client reads its collector setting at each event
		startCollector();
		// Clearing the collector here leaves only the events raised by the deletion to be counted.
		AnalyticsCollector.clear();

		workflow.prepareForDeletion();
		ec.deleteObject(workflow);
		ec.saveChanges();

		// Each entry pairs with the id at the same index in ids, so the two arrays must keep the
		// same length and order; the first entry becomes "SELECT COUNT(*) AS N FROM WORKFLOW WHERE
		// RECORDID = '<workflow guid>'".
		String[] gone = { "WORKFLOW WHERE RECORDID", "WORKFLOWSTEP WHERE WORKFLOWID", "WORKFLOWCONDITION WHERE RECORDID",
			"WFCONDCATEGORIES WHERE WORKFLOWCONDITIONID", "WFCONDSITES WHERE WORKFLOWCONDITIONID", "SECURITYROLEWORKFLOW WHERE ROLEID",
			"WORKFLOWREJECTIONSTEPS WHERE STEPID", "WORKFLOWSTEPRESOURCE WHERE WORKFLOWSTEPID" };
		String[] ids = { workflow.guid(), workflow.guid(), condition.guid(), condition.guid(), condition.guid(), role.guid(), approve.guid(),
			draft.guid() };
		for (int i = 0; i < gone.length; i++)
		{
			// The table clause is the assertion message, so a failure names the table that still
			// holds rows.
			assertEquals(gone[i], 0, count(ec, "SELECT COUNT(*) AS N FROM " + gone[i] + " = '" + ids[i] + "'"));
		}
		assertEquals(1, count(ec, "SELECT COUNT(*) AS N FROM SECURITYROLE WHERE RECORDID = '" + role.guid() + "'"));
		assertNull(text.workflowStep());
		int deleted = 0;
		for (Map<String, String> event : AnalyticsCollector.events())
		{
			// The constant strings are on the left of equals, so an event without an event or
			// action key counts as 0 instead of throwing.
			deleted += "WorkflowStepEvent".equals(event.get("event")) && "DELETE".equals(event.get("action")) ? 1 : 0;
		}
		// Two steps, draft and approve, are deleted, so one DELETE event is expected for each.
		assertEquals(2, deleted);
	}

	static int count(EOEditingContext ec, String sql)
	{
		// Runs the SQL on the Content model and reads column N of the first row, so the query must
		// alias its count as N and return at least one row; the cast to Number accepts whatever
		// numeric class the driver returns.
		return ((Number) ((NSDictionary<?, ?>) EOUtilities.rawRowsForSQL(ec, "Content", sql, null).objectAtIndex(0)).objectForKey("N")).intValue();
	}

	/** a workflow of the repository (none: a workflow every repository finds) */
	static Workflow newWorkflow(EOEditingContext ec, Site repository, String referenceKey, String name) throws Exception
	{
		Workflow workflow = new Workflow();
		ec.insertObject(workflow);
		workflow.setReferenceKey(referenceKey);
		// A null repository leaves the site unset, which produces a shared workflow like SHARED in
		// the first test.
		if (repository != null)
		{
			workflow.addObjectToBothSidesOfRelationshipWithKey(repository, Workflow.siteKey());
		}
		workflow.setName(Locale.defaultLocale(ec), name);
		return workflow;
	}

	static WorkflowStep newStep(Workflow workflow, String referenceKey, int sortOrder)
	{
		WorkflowStep step = new WorkflowStep();
		// The step joins the workflow's own editing context, so both are saved together.
		workflow.editingContext().insertObject(step);
		step.setReferenceKey(referenceKey);
		step.setSortOrder(sortOrder);
		step.addObjectToBothSidesOfRelationshipWithKey(workflow, WorkflowStep.workflowKey());
		return step;
	}

	/** a condition "contains, any" that advances to the given step (none: it is not set) */
	static WorkflowCondition newCondition(WorkflowStep step, String name, int sortOrder, WorkflowStep advanceTo)
	{
		WorkflowCondition condition = new WorkflowCondition();
		step.editingContext().insertObject(condition);
		condition.setConditionName(name);
		condition.setSortOrder(sortOrder);
		condition.setEvaluateAll(AbstractEO.no());
		condition.setConditionContains(AbstractEO.yes());
		condition.setJumpToPublish(AbstractEO.no());
		condition.addObjectToBothSidesOfRelationshipWithKey(step, WorkflowCondition.workflowStepKey());
		// Without advanceTo the condition has no advance step.
		if (advanceTo != null)
		{
			condition.addObjectToBothSidesOfRelationshipWithKey(advanceTo, WorkflowCondition.advanceStepKey());
		}
		return condition;
	}

	/** a channel with its response schema and one ContentChannelPrivilege per privilege system value */
	static ContentChannel newChannel(Site repository, String referenceKey, String... privileges) throws Exception
	{
		EOEditingContext ec = repository.editingContext();
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setReferenceKey(referenceKey);
		channel.addObjectToBothSidesOfRelationshipWithKey(repository, ContentChannel.siteKey());
		XMLSchema schema = new XMLSchema();
		ec.insertObject(schema);
		// Every channel gets a schema whose type is the RESPONSE value of CONTENT_CHANNEL_SCHEMA,
		// owned by the channel.
		schema.setSchemaType(LookupCode.lookupCodeForSystemValue(ec, "CONTENT_CHANNEL_SCHEMA", "RESPONSE"));
		schema.addObjectToBothSidesOfRelationshipWithKey(channel, XMLSchema.ownerKey());
		// With no privileges the channel gets no grants; a name given twice creates two grants for
		// the same privilege.
		for (String privilege : privileges)
		{
			ContentChannelPrivilege grant = new ContentChannelPrivilege();
			ec.insertObject(grant);
			grant.addObjectToBothSidesOfRelationshipWithKey(channel, ContentChannelPrivilege.contentChannelKey());
			grant.addObjectToBothSidesOfRelationshipWithKey(Privilege.privilegeForSystemValue(ec, privilege), ContentChannelPrivilege.privilegeKey());
		}
		return channel;
	}

	/** the channel's privilege with the given system value */
	static ContentChannelPrivilege grant(ContentChannel channel, String privilege) throws Exception
	{
		return channel.contentChannelPrivilegeForPrivilege(Privilege.privilegeForSystemValue(channel.editingContext(), privilege));
	}

	/** a role of the repository holding the given workflow steps and channel privileges */
	static SecurityRole newRole(Site repository, String referenceKey, Object... stepsAndGrants)
	{
		SecurityRole role = new SecurityRole();
		repository.editingContext().insertObject(role);
		role.setReferenceKey(referenceKey);
		role.addObjectToBothSidesOfRelationshipWithKey(repository, SecurityRole.ownerSiteKey());
		for (Object granted : stepsAndGrants)
		{
			// Any argument that is not a WorkflowStep is linked as a channel privilege, and each
			// argument is cast to AbstractEO; for example, newRole(repository, "EDITORS", draft)
			// puts draft under the role's workflow steps.
			role.addObjectToBothSidesOfRelationshipWithKey((AbstractEO) granted, granted instanceof WorkflowStep
				? SecurityRole.workflowStepsKey() : SecurityRole.contentChannelPrivilegesKey());
		}
		return role;
	}

	/** a document of the channel in the default locale: its Content and a latest version 1.0 */
	static ContentText newDocument(ContentChannel channel, String xml) throws Exception
	{
		EOEditingContext ec = channel.editingContext();
		Content content = new Content();
		ec.insertObject(content);
		// The content's owner site is the channel's site, and the text copies the content's locale
		// below.
		content.setOwnerSite(channel.site());
		content.setLocale(Locale.defaultLocale(ec));
		content.setContentChannel(channel);
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.addObjectToBothSidesOfRelationshipWithKey(content, ContentText.contentKey());
		text.setLocale(content.locale());
		text.setLatestVersionFlag(AbstractEO.yes());
		text.setPublished(AbstractEO.no());
		text.setMajorVersion(1);
		text.setMinorVersion(0);
		text.setXml(xml);
		return text;
	}
}
