/*
 * Checks how a workflow step picks the next step through its conditions and the condition engine.
 * Conditions can match categories, views, teams, translation flags and user groups, including
 * SECURITY attributes in the document XML. The builders come from WorkflowStepsJobTest. Tests
 * change a condition and check the result again without saving, so each check sees the changes
 * made in memory just before it.
 */
package com.renrevia.model;

import static com.renrevia.model.WorkflowStepsJobTest.newChannel;
import static com.renrevia.model.WorkflowStepsJobTest.newCondition;
import static com.renrevia.model.WorkflowStepsJobTest.newDocument;
import static com.renrevia.model.WorkflowStepsJobTest.newStep;
import static com.renrevia.model.WorkflowStepsJobTest.newWorkflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.renrevia.model.utilities.WorkflowConditionEngine;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 40: the workflow condition engine picks the step a document moves to.
 */
public class WorkflowConditionJobTest extends ProgramTestCase
{
	@Test
	public void firstMetConditionDecidesElseTheNextStepInSortOrder() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "WC1");
		Tag us = newTag(repository, null, LookupCode.subjectTagCode(ec), "WC1US");
		Tag eu = newTag(repository, null, LookupCode.subjectTagCode(ec), "WC1EU");
		Tag california = newTag(repository, us, LookupCode.subjectTagCode(ec), "WC1CA");
		Workflow workflow = newWorkflow(ec, repository, "WF", "Flow");
		WorkflowStep first = newStep(workflow, "S1", 1);
		WorkflowStep second = newStep(workflow, "S2", 2);
		WorkflowStep third = newStep(workflow, "S3", 3);
		// US is given 2 and EU is given 1. When both are met below, the EU condition decides, so
		// EU is checked first.
		WorkflowCondition onUs = newCondition(first, "US", 2, third);
		onUs.addObjectToBothSidesOfRelationshipWithKey(us, WorkflowCondition.categoriesKey());
		WorkflowCondition onEurope = newCondition(first, "EU", 1, second);
		onEurope.addObjectToBothSidesOfRelationshipWithKey(eu, WorkflowCondition.categoriesKey());
		ContentText text = newDocument(newChannel(repository, "CH"), "<DOC/>");
		text.addObjectToBothSidesOfRelationshipWithKey(california, ContentText.categoriesKey());
		ec.saveChanges();

		// The document has only California, a child of US, so the US condition is met through the
		// subcategory and leads to third.
		assertEquals(third, first.nextWorkflowStep(text, null, false));
		// second has no conditions, so the next step in sort order is taken, which is third.
		assertEquals(third, second.nextWorkflowStep(text, null, false));
		// third is the last step and has no conditions, so there is no next step.
		assertNull(third.nextWorkflowStep(text, null, false));

		text.addObjectToBothSidesOfRelationshipWithKey(eu, ContentText.categoriesKey());
		assertEquals(second, first.nextWorkflowStep(text, null, false));
		// A met condition that jumps to publish gives no next step.
		onEurope.setJumpToPublish(AbstractEO.yes());
		assertNull(first.nextWorkflowStep(text, null, false));
		// With the contains test turned off, the document's EU and California tags make both
		// conditions false, so the step falls back to second.
		onEurope.setConditionContains(AbstractEO.no());
		onUs.setConditionContains(AbstractEO.no());
		assertEquals(second, first.nextWorkflowStep(text, null, false));
	}

	@Test
	public void subConditionsAreAndedOrOredAndAConditionWithoutAnyIsNeverMet() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "WC2");
		Site north = newView(repository, "WC2N");
		Site south = newView(repository, "WC2S");
		WorkTeam team = new WorkTeam();
		ec.insertObject(team);
		team.setReferenceKey("TEAM");
		team.addObjectToBothSidesOfRelationshipWithKey(repository, WorkTeam.ownerSiteKey());
		UserInformation member = newUser(ec, repository, "member", "pw");
		member.addObjectToBothSidesOfRelationshipWithKey(team, UserInformation.workTeamsKey());
		UserInformation outsider = newUser(ec, repository, "outsider", "pw");
		WorkflowStep step = newStep(newWorkflow(ec, repository, "WF", "Flow"), "S1", 1);
		WorkflowCondition condition = newCondition(step, "C", 1, null);
		ContentText text = newDocument(newChannel(repository, "CH"), "<DOC/>");
		text.addObjectToBothSidesOfRelationshipWithKey(north, ContentText.viewsKey());
		ec.saveChanges();

		// The condition has no sub-conditions yet, so it is not met for any user.
		assertFalse(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());
		condition.addObjectToBothSidesOfRelationshipWithKey(team, WorkflowCondition.workTeamsKey());
		assertTrue(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());
		assertFalse(new WorkflowConditionEngine(condition, text, outsider, false).conditionIsMet());
		// A null user is in no team, so the team sub-condition fails.
		assertFalse(new WorkflowConditionEngine(condition, text, null, false).conditionIsMet());

		condition.addObjectToBothSidesOfRelationshipWithKey(south, WorkflowCondition.viewsKey());
		// The south view does not match the document's north view, but the team still matches, so
		// the sub-conditions are ORed.
		assertTrue(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());
		condition.setEvaluateAll(AbstractEO.yes());
		// With evaluate-all set, every sub-condition must hold, and the south view now fails.
		assertFalse(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());
		condition.removeObjectFromBothSidesOfRelationshipWithKey(south, WorkflowCondition.viewsKey());
		condition.addObjectToBothSidesOfRelationshipWithKey(north, WorkflowCondition.viewsKey());
		assertTrue(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());

		// The document is checked as a master document: asking for a translated one fails, while
		// asking for a master one succeeds.
		condition.setIsTranslatedDocument(true);
		assertFalse(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());
		condition.setIsTranslatedDocument(false);
		condition.setIsMasterDocument(true);
		assertTrue(new WorkflowConditionEngine(condition, text, member, false).conditionIsMet());
	}

	@Test
	public void userGroupsAlsoMatchTheSecuredAttributesOfTheXml() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "WC3");
		Tag staff = newTag(repository, null, LookupCode.securityTagCode(ec), "STAFF");
		WorkflowStep step = newStep(newWorkflow(ec, repository, "WF", "Flow"), "S1", 1);
		WorkflowCondition condition = newCondition(step, "C", 1, null);
		condition.addObjectToBothSidesOfRelationshipWithKey(staff, WorkflowCondition.userGroupsKey());
		// The document's XML marks an element with a SECURITY value that lists STAFF among its
		// groups.
		ContentText text = newDocument(newChannel(repository, "CH"), "<DOC><NOTE SECURITY=\"PARTNER+STAFF\">x</NOTE></DOC>");
		ec.saveChanges();

		// With the last argument false the XML attribute is not checked, and the text has no user
		// groups, so the condition fails.
		assertFalse(new WorkflowConditionEngine(condition, text, null, false).conditionIsMet());
		assertTrue(new WorkflowConditionEngine(condition, text, null, true).conditionIsMet());
		// Turning off the contains test reverses the result, so a document that names STAFF now
		// fails.
		condition.setConditionContains(AbstractEO.no());
		assertFalse(new WorkflowConditionEngine(condition, text, null, true).conditionIsMet());
		// With no SECURITY attribute left, the reversed test is met.
		text.setXml("<DOC/>");
		assertTrue(new WorkflowConditionEngine(condition, text, null, true).conditionIsMet());
		// The text's own user group STAFF is matched even with XML checks off, so the reversed
		// condition fails.
		text.addObjectToBothSidesOfRelationshipWithKey(staff, ContentText.userGroupsKey());
		assertFalse(new WorkflowConditionEngine(condition, text, null, false).conditionIsMet());
	}
}
