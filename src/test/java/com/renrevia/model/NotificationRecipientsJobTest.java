/*
 * Checks which users are chosen to receive workflow-step, task and survey notifications, and which
 * are able to perform each kind of task. setUp fills the fields with a shared scene. It holds a
 * repository, a view, two top-level subject tags each with a child on the document, a channel and
 * a workflow step. newMember adds users to that scene, so each test calls setUp before newMember.
 * Results are compared as sorted sets of logins, so the order of the returned arrays does not
 * matter.
 */
package com.renrevia.model;

import static com.renrevia.model.WorkflowStepsJobTest.grant;
import static com.renrevia.model.WorkflowStepsJobTest.newChannel;
import static com.renrevia.model.WorkflowStepsJobTest.newDocument;
import static com.renrevia.model.WorkflowStepsJobTest.newRole;
import static com.renrevia.model.WorkflowStepsJobTest.newStep;
import static com.renrevia.model.WorkflowStepsJobTest.newWorkflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 41: choose who gets workflow and task notifications.
 */
public class NotificationRecipientsJobTest extends ProgramTestCase
{
	/**
	 * Filled by setUp; each test passes its own key, so its repository, views and tags get
	 * distinct names.
	 */
	private EOEditingContext ec;
	private Site repository;
	private Site north;
	private Tag us;
	private Tag europe;
	private ContentChannel channel;
	private WorkflowStep step;
	private ContentText text;

	/** a document in view N, categorised US.CA and EU.FR, on a workflow step of channel CH */
	private void setUp(String key) throws Exception
	{
		ec = EOFactory.actionEditingContext();
		repository = newRepository(ec, key);
		north = newView(repository, key + "N");
		us = newTag(repository, null, LookupCode.subjectTagCode(ec), key + "US");
		europe = newTag(repository, null, LookupCode.subjectTagCode(ec), key + "EU");
		// The four privilege names given here are those the roles below grant on the channel.
		channel = newChannel(repository, "CH", "VIEW", "MODIFY", "MANAGE_CONTENT_REVIEW_TASKS", "MANAGE_RATING_ANALYSIS_TASKS");
		step = newStep(newWorkflow(ec, repository, "WF", "Flow"), "S1", 1);
		text = newDocument(channel, "<DOC/>");
		text.addObjectToBothSidesOfRelationshipWithKey(north, ContentText.viewsKey());
		// The document gets two categories, CA under US and FR under EU, so skill checks can tell
		// a match in one branch from matches in both.
		text.addObjectToBothSidesOfRelationshipWithKey(newTag(repository, us, LookupCode.subjectTagCode(ec), key + "CA"), ContentText.categoriesKey());
		text.addObjectToBothSidesOfRelationshipWithKey(newTag(repository, europe, LookupCode.subjectTagCode(ec), key + "FR"), ContentText.categoriesKey());
	}

	private UserInformation newMember(String login, Site view, SecurityRole... roles) throws Exception
	{
		UserInformation user = newUser(ec, repository, login, "pw");
		// Each member may receive step mail and belongs to one view and the default locale; tests
		// then remove one of these to see the member dropped.
		user.setReceivePerform("Y");
		user.addView(view);
		user.addToLocales(Locale.defaultLocale(ec));
		for (SecurityRole role : roles)
		{
			user.addSecurityRole(role);
		}
		return user;
	}

	@Test
	public void stepNotificationGoesToActiveEditorsOfTheDocumentsViewsAndLocale() throws Exception
	{
		setUp("NR1");
		// EDITORS is tied to the step and grants VIEW and MODIFY on the channel.
		SecurityRole editors = newRole(repository, "EDITORS", step, grant(channel, "VIEW"), grant(channel, "MODIFY"));
		newMember("near", north, editors);
		newMember("above", repository, editors);
		// away belongs to a sibling view that the document is not in.
		newMember("away", newView(repository, "NR1S"), editors);
		// split holds the step and MODIFY only through two separate roles.
		newMember("split", north, newRole(repository, "STEP", step), newRole(repository, "WRITE", grant(channel, "MODIFY")));
		newMember("mute", north, editors).setReceivePerform("N");
		newMember("idle", north, editors).inActivate();
		newMember("foreign", north, editors).removeObjectFromBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), UserInformation.localesKey());
		ec.saveChanges();

		// Notification keeps near and above (a repository member reaches a document in its view)
		// and drops away, split, mute, idle and foreign. The ability list ignores the receive
		// flag, so mute returns, while the others stay out.
		assertEquals(set("above", "near"), logins(UserInformation.usersForWorkflowNotification(ec, repository, text, step, Locale.defaultLocale(ec))));
		assertEquals(set("above", "mute", "near"),
			logins(UserInformation.usersAbleToPerformWorkflowTask(ec, repository, text, step, Locale.defaultLocale(ec), false)));
	}

	@Test
	public void restrictedTaskCategoriesNeedAMatchingSkillInEveryBranchWhenBranchFilteringIsOn() throws Exception
	{
		setUp("NR2");
		SecurityRole editors = newRole(repository, "EDITORS", step, grant(channel, "MODIFY"));
		// both has skills in US and EU, usonly only in US, and none has no skills.
		newMember("both", north, editors).addSkills(new NSArray<Tag>(new Tag[] { us, europe }));
		newMember("usonly", north, editors).addSkill(us);
		newMember("none", north, editors);
		ec.saveChanges();
		Locale locale = Locale.defaultLocale(ec);

		// Without restriction all three are notified; with restrictTaskCats on, one matching
		// branch is enough, and performers are not filtered by skill.
		assertEquals(set("both", "none", "usonly"), logins(UserInformation.usersForWorkflowNotification(ec, repository, text, step, locale)));
		repository.setRestrictTaskCats(true);
		ec.saveChanges();
		assertEquals(set("both", "usonly"), logins(UserInformation.usersForWorkflowNotification(ec, repository, text, step, locale)));
		assertEquals(set("both", "none", "usonly"), logins(UserInformation.usersAbleToPerformWorkflowTask(ec, repository, text, step, locale, false)));
		repository.setSkillsBranchTaskFiltering(true);
		ec.saveChanges();
		// With branch filtering also on, only a user with a skill in every branch of the
		// document's categories remains.
		assertEquals(set("both"), logins(UserInformation.usersForWorkflowNotification(ec, repository, text, step, locale)));
		// With categories CA and FR and only the skill US, analizeTaskcategories fails while
		// analizeForRestrictTaskCategories passes; null categories give true.
		assertFalse(Task.analizeTaskcategories(text.categories(), new NSArray<Tag>(us)));
		assertTrue(Task.analizeForRestrictTaskCategories(text.categories(), new NSArray<Tag>(us)));
		assertTrue(Task.analizeTaskcategories(null, new NSArray<Tag>(us)));
	}

	@Test
	public void eachTaskKindAndListGoesByItsOwnPrivilege() throws Exception
	{
		setUp("NR3");
		SecurityRole writers = newRole(repository, "WRITERS", step, grant(channel, "MODIFY"));
		// WRITERS is limited to the north view through its allowed sites.
		writers.addObjectToBothSidesOfRelationshipWithKey(north, SecurityRole.allowedSitesKey());
		// writer also has the step directly among its workflow steps.
		newMember("writer", north, writers).addObjectToBothSidesOfRelationshipWithKey(step, UserInformation.workflowStepsKey());
		newMember("otherwriter", repository, writers);
		newMember("reviewer", north, newRole(repository, "REVIEWERS", grant(channel, "MANAGE_CONTENT_REVIEW_TASKS")));
		newMember("outsider", newView(repository, "NR3S"), writers);
		newMember("rater", north, newRole(repository, "RATERS", grant(channel, "MANAGE_RATING_ANALYSIS_TASKS")));
		ec.saveChanges();

		// Content expiration goes to MODIFY holders within reach of the document: writer and
		// otherwriter, but not outsider in another view.
		assertEquals(set("otherwriter", "writer"), logins(UserInformation.usersAbleToPerformContentExpiration(ec, repository, text, false)));
		// Review and rating tasks follow their own privileges, each held by exactly one member.
		assertEquals(set("reviewer"), logins(UserInformation.usersAbleToPerformContentReview(ec, repository, text, false)));
		assertEquals(set("rater"), logins(UserInformation.usersAbleToPerformRatingAnalysis(ec, repository, text, false)));
		// The channel-wide query ignores views, so outsider is included; it takes either the
		// channel or its guid.
		assertEquals(set("otherwriter", "outsider", "writer"), logins(UserInformation.usersForPrivilegeAndContentChannel(ec, channel, "MODIFY")));
		assertEquals(set("reviewer"), logins(UserInformation.usersForPrivilegeAndContentChannel(ec, channel.guid(), "MANAGE_CONTENT_REVIEW_TASKS")));
		// Limited to the north view and the default locale, only writer remains, as otherwriter
		// belongs to the repository, not north.
		assertEquals(set("writer"), logins(UserInformation.usersForPrivilegeAndContentChannelAndLocale(ec, channel, "MODIFY", new NSArray<Site>(north),
			Locale.defaultLocale(ec))));
		assertEquals(set("writer"), logins(UserInformation.userForApprovedStepEmail(ec, repository, step, new NSArray<Site>(north), grant(channel, "MODIFY"))));
	}

	@Test
	public void surveyResultsAndSubscriptionDigestsGoToTheirSubscribers() throws Exception
	{
		setUp("NR4");
		Survey survey = new Survey();
		ec.insertObject(survey);
		survey.addObjectToBothSidesOfRelationshipWithKey(repository, Survey.ownerSiteKey());
		SurveyPrivilege view = new SurveyPrivilege();
		ec.insertObject(view);
		view.addObjectToBothSidesOfRelationshipWithKey(survey, SurveyPrivilege.surveyKey());
		view.addObjectToBothSidesOfRelationshipWithKey(Privilege.privilegeForSystemValue(ec, "VIEW"), SurveyPrivilege.privilegeKey());
		// ANALYSTS gets VIEW on the repository's survey through a survey privilege.
		SecurityRole analysts = newRole(repository, "ANALYSTS");
		analysts.addObjectToBothSidesOfRelationshipWithKey(view, SecurityRole.surveyPrivilegesKey());
		UserInformation near = newMember("near", north, analysts);
		UserInformation above = newMember("above", repository, analysts);
		UserInformation daily = newMember("daily", north);
		for (UserInformation user : new UserInformation[] { near, above, daily })
		{
			user.addObjectToBothSidesOfRelationshipWithKey(survey, UserInformation.surveysForEmailNotificationKey());
			// daily gets schedule 2 and the others schedule 1; above's subscription is inactive,
			// and every subscription ends one day from now.
			user.setSubscriptionSchedule(user == daily ? 2 : 1);
			Subscription subscription = new Subscription();
			ec.insertObject(subscription);
			subscription.setName("news");
			subscription.setActive(user == above ? AbstractEO.no() : AbstractEO.yes());
			subscription.setEndDate(new NSTimestamp().timestampByAddingGregorianUnits(0, 0, 1, 0, 0, 0));
			subscription.addObjectToBothSidesOfRelationshipWithKey(user, Subscription.subscriptionOwnerKey());
		}
		ec.saveChanges();

		// Survey result mail goes to members holding the survey privilege, so daily is left out;
		// passing the north view still keeps above.
		assertEquals(set("above", "near"), logins(UserInformation.usersForSurveyResultEmail(ec, survey, null)));
		assertEquals(set("above", "near"), logins(UserInformation.usersForSurveyResultEmail(ec, survey, north)));
		// near, with schedule 1 and an active subscription, is found with 10, and daily, with
		// schedule 2, with 2000. above, whose subscription is inactive, is not found, and 3000
		// finds no one.
		assertEquals(set("near"), logins(UserInformation.usersWithScheduleAndSubscriptions(ec, repository, 10)));
		assertEquals(set("daily"), logins(UserInformation.usersWithScheduleAndSubscriptions(ec, repository, 2000)));
		assertEquals(set(), logins(UserInformation.usersWithScheduleAndSubscriptions(ec, repository, 3000)));
	}

	/**
	 * Expected logins as a sorted set, so they can be listed in any order.
	 */
	private static Set<String> set(String... logins)
	{
		return new TreeSet<String>(java.util.Arrays.asList(logins));
	}

	/**
	 * Collects each user's login into a sorted set, which also merges any duplicate user in the
	 * result.
	 */
	private static Set<String> logins(NSArray<?> users)
	{
		Set<String> result = new TreeSet<String>();
		for (Object user : users)
		{
			result.add(((UserInformation) user).login());
		}
		return result;
	}
}
