/*
 * Checks that surveys built by the three static helpers at the bottom can be found again by site,
 * view, locale, type, reference key and name. It also checks that their questions and answers come
 * back by sort order, not by the order they were created in. The first test builds a user form and
 * a five-star poll in a new repository with one view, then checks the lookups, the type predicates
 * and how a null survey is rejected. The second test checks that modify rights on a survey stay
 * open until a SurveyPrivilege ties MODIFY to a role. The helpers only insert objects and set
 * their values; each test calls saveChanges itself before it queries.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 50: define surveys, forms, polls and rating scales.
 */
public class SurveyDefinitionJobTest extends ProgramTestCase
{
	@Test
	public void formWithOrderedQuestionsAndAnswersIsFoundInItsSiteAndViews() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SD1");
		ec.saveChanges();
		Site view = newView(repository, "SD1V");
		Locale en = Locale.defaultLocale(ec);
		Survey form = newSurvey(ec, repository, "CONTACT", "Contact us", LookupCode.userFormCode(ec));
		Survey poll = newSurvey(ec, repository, "POLL", "A poll", LookupCode.ratingCode(ec));
		poll.setRatingType(Survey.RATING_TYPE_FIVE_STARS);
		// Only the form is assigned to the repository; the poll is owned by it but not assigned,
		// so the assigned-sites lookups below find only the form.
		form.addObjectToBothSidesOfRelationshipWithKey(repository, Survey.assignedSitesKey());
		// Questions are created with sort order 2 before 1, so sortedQuestions has to reorder them
		// to topic then comment.
		SurveyQuestion comment = newQuestion(ec, form, "COMMENT", LookupCode.textFieldCodeForSurvey(ec), 2);
		SurveyQuestion topic = newQuestion(ec, form, "TOPIC", LookupCode.radioButtonCodeForSurvey(ec), 1);
		// Answers are also created out of order (OTHER is 2, SALES is 1), so the sorted lookups
		// must put SALES first.
		SurveyAnswer other = newAnswer(ec, topic, "OTHER", 2);
		SurveyAnswer sales = newAnswer(ec, topic, "SALES", 1);
		sales.setIsDefaultAnswer(true);
		ec.saveChanges();

		// Both surveys are owned by the repository, so both are listed; only the poll has the
		// rating type code, so the ratings lookup returns just the poll.
		assertEquals(new NSArray(new Object[] {poll, form}), Survey.surveysForSiteInLocale(ec, en, repository));
		assertEquals(new NSArray(poll), Survey.ratingsForSiteInLocale(ec, en, repository));
		assertEquals(new NSArray(form), Survey.surveysAssignedToSitesInLocaleAndType(ec, en, new NSArray(repository), LookupCode.userFormCode(ec)));
		// The view has no assignment of its own, so the four-argument lookup finds nothing, while
		// the same call with a trailing true returns the form for that view.
		assertEquals(0, Survey.surveysAssignedToSitesInLocaleAndType(ec, en, new NSArray(view), LookupCode.userFormCode(ec)).count());
		assertEquals(new NSArray(form), Survey.surveysAssignedToSitesInLocaleAndType(ec, en, new NSArray(view), LookupCode.userFormCode(ec), true));
		// Lookups by reference key and by default-locale name on the view still reach the form
		// owned by the repository.
		assertEquals(form, Survey.surveyForRefKey(ec, view, "CONTACT"));
		assertEquals(form, Survey.surveyForName(ec, view, "Contact us"));
		assertEquals(new NSArray(new Object[] {topic, comment}), form.sortedQuestions());
		assertEquals(topic, SurveyQuestion.questionForReferenceKeyAndSurvey(ec, form, "TOPIC"));
		assertTrue(topic.isRadioButton());
		assertTrue(comment.isTextField() && comment.isTextBased());
		assertFalse(topic.isTextBased());
		assertEquals(new NSArray(new Object[] {sales, other}), topic.sortedAnswers());
		// The question-level and survey-wide answer lookups both give sort order 1 (SALES) before
		// 2 (OTHER); the text-field question has no answers to add.
		assertEquals(new NSArray(new Object[] {sales, other}), SurveyAnswer.sortedAnswersForSurvey(ec, form));
		assertEquals(sales, SurveyAnswer.answerForReferenceKeyAndQuestion(ec, topic, "SALES"));
		// Answer lookup is scoped to the question, so the text-field question has no SALES answer
		// and null comes back.
		assertNull(SurveyAnswer.answerForReferenceKeyAndQuestion(ec, comment, "SALES"));
		assertTrue(sales.isDefaultAnswer());
		assertTrue(poll.isRating() && poll.isFiveStarRating());
		assertTrue(form.isCustomRating());
		assertFalse(form.isRating() || form.isNewsLetterForm());
		// A null survey comes back as a CVDatabaseException rather than a bare
		// IllegalArgumentException; originalThrownCondition exposes the wrapped cause.
		try
		{
			SurveyQuestion.questionForReferenceKeyAndSurvey(ec, null, "TOPIC");
			fail("a null survey");
		}
		catch (CVDatabaseException expected)
		{
			assertTrue(expected.originalThrownCondition() instanceof IllegalArgumentException);
		}
	}

	@Test
	public void onlyRolesHoldingTheSurveysModifyPrivilegeMayModifyIt() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SD3");
		UserInformation editor = newUser(ec, repository, "editor", "pw");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		Survey form = newSurvey(ec, repository, "FORM", "Form", LookupCode.userFormCode(ec));
		ec.saveChanges();
		// Before any SurveyPrivilege exists for the form, even a user with no role may modify it.
		assertTrue(form.userCanModify(reader));

		// The SurveyPrivilege links the form to the system MODIFY privilege, and the roles
		// attached to it are the ones that keep that right.
		SurveyPrivilege modify = new SurveyPrivilege();
		ec.insertObject(modify);
		modify.addObjectToBothSidesOfRelationshipWithKey(form, SurveyPrivilege.surveyKey());
		modify.addObjectToBothSidesOfRelationshipWithKey(Privilege.privilegeForSystemValue(ec, "MODIFY"), SurveyPrivilege.privilegeKey());
		SecurityRole editors = new SecurityRole();
		ec.insertObject(editors);
		editors.setReferenceKey("EDITORS");
		editors.setOwnerSite(repository);
		modify.addObjectToBothSidesOfRelationshipWithKey(editors, SurveyPrivilege.securityRolesKey());
		editor.addSecurityRole(editors);
		ec.saveChanges();

		// Once the privilege exists, only the editor's role passes; the reader keeps view rights,
		// because only modify was restricted, and a null user is still allowed to modify.
		assertTrue(form.userCanModify(editor));
		assertFalse(form.userCanModify(reader));
		assertTrue(form.userCanView(reader));
		assertTrue(form.userCanModify(null));
	}

	/**
	 * Inserts a survey owned by the given site, with the given type code and a default-locale
	 * name; nothing is saved and no site is assigned, so callers do both when they need to.
	 */
	static Survey newSurvey(EOEditingContext ec, Site repository, String key, String name, LookupCode type) throws Exception
	{
		Survey survey = new Survey();
		ec.insertObject(survey);
		survey.setReferenceKey(key);
		survey.setOwnerSite(repository);
		survey.setSurveyType(type);
		survey.setName(Locale.defaultLocale(ec), name);
		return survey;
	}

	/**
	 * Every question is made required and named with its lowercased key; the survey link is set on
	 * both sides, so surveyQuestionList sees the question before any save.
	 */
	static SurveyQuestion newQuestion(EOEditingContext ec, Survey survey, String key, LookupCode type, int sortOrder) throws Exception
	{
		SurveyQuestion question = new SurveyQuestion();
		ec.insertObject(question);
		question.setReferenceKey(key);
		question.setQuestionType(type);
		// The boxed sort order is what sortedQuestions orders by in the tests above, so duplicate
		// values would leave the expected order unpinned.
		question.setSortOrder(new Integer(sortOrder));
		question.setIsRequired(true);
		question.addObjectToBothSidesOfRelationshipWithKey(survey, SurveyQuestion.surveyKey());
		question.setName(Locale.defaultLocale(ec), key.toLowerCase());
		return question;
	}

	/**
	 * Every answer starts as not the default; callers switch isDefaultAnswer on where they need
	 * one, as with SALES.
	 */
	static SurveyAnswer newAnswer(EOEditingContext ec, SurveyQuestion question, String key, int sortOrder) throws Exception
	{
		SurveyAnswer answer = new SurveyAnswer();
		ec.insertObject(answer);
		answer.setReferenceKey(key);
		answer.setSortOrder(new Integer(sortOrder));
		answer.setIsDefaultAnswer(false);
		answer.addObjectToBothSidesOfRelationshipWithKey(question, SurveyAnswer.surveyQuestionKey());
		answer.setName(Locale.defaultLocale(ec), key.toLowerCase());
		return answer;
	}
}
