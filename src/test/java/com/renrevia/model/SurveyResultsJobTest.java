/*
 * Checks how rating results on content are counted, averaged and logged, and how discussion topics
 * and messages get weighted ratings with one vote per user. Each rating is a SurveyResults row
 * with one SurveyResultsDetails child, built by rate on the only question of a five-star survey
 * from newRating. The child's value and its answer both match the chosen star. The static block
 * starts the analytics collector once for the class, so RatingActivityLog calls can be read back
 * through AnalyticsCollector.events. Tests clear the collector before logging. Each test saves
 * before it queries counts.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.Test;

import com.renrevia.model.utilities.logs.audit.RatingActivityLog;
import com.webobjects.eocontrol.EOEditingContext;

import servers.AnalyticsCollector;

/**
 * Job 51: record and tally survey responses and ratings, for content and discussions.
 */
public class SurveyResultsJobTest extends ProgramTestCase
{
	/**
	 * The static initializer runs once when the class loads, so the collector is up before any
	 * test method runs.
	 */
	static
	{
		startCollector();
	}

	@Test
	public void contentRatingsAreCountedAveragedAndSentAsRatingEvents() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SR1");
		Locale en = Locale.defaultLocale(ec);
		UserInformation ann = newUser(ec, repository, "ann", "pw");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		Content content = newContent(ec, repository, ann);
		Survey stars = newRating(ec, repository);
		// newRating makes exactly one question, index 0 of surveyQuestionList, and it is linked on
		// both sides before any save.
		SurveyQuestion question = (SurveyQuestion) stars.surveyQuestionList().objectAtIndex(0);
		ec.saveChanges();
		// With no results yet, ann has not rated the content.
		assertFalse(SurveyResults.hasUserRatedContent(ec, content, ann));

		// Ann gives 3, bob gives 4 and an anonymous rater with a null user gives 4: three ratings,
		// two of them on answer A4, with a mean of 11/3, about 3.67, which the average check below
		// expects as 4.
		SurveyResults three = rate(ec, stars, 3, ann, content, null, null);
		SurveyResults four = rate(ec, stars, 4, bob, content, null, null);
		rate(ec, stars, 4, null, content, null, null);
		ec.saveChanges();
		SurveyAnswer fourStars = SurveyAnswer.answerForReferenceKeyAndQuestion(ec, question, "A4");

		assertTrue(SurveyResults.hasUserRatedContent(ec, content, ann));
		assertEquals(3, SurveyResults.numberOfRatingsForContentAndSurvey(ec, content, en, stars));
		assertEquals(2, SurveyResults.numberOfResultsForQuestionAndAnswer(ec, content, stars, question, fourStars));
		assertEquals(2, SurveyResults.numberOfResultsForContentAndAnswer(ec, content, en, fourStars));
		assertEquals(2, SurveyResults.getRatingForQuestionAndAnswer(ec, content, en, question, fourStars));
		assertEquals(4, SurveyResults.getAverageRatingCountForDocument(ec, content, stars, en));
		// The detail's text form holds the star value, here "3".
		assertEquals("3", detail(three).detailsText());
		// A null locale is rejected directly with an IllegalArgumentException and that exact
		// message, not wrapped.
		try
		{
			SurveyResults.numberOfRatingsForContentAndSurvey(ec, content, null, stars);
			fail("a null locale");
		}
		catch (IllegalArgumentException expected)
		{
			assertEquals("Locale can not be null", expected.getMessage());
		}

		// The same detail is logged twice, once under the five-star type and once after switching
		// the survey to three stars, and only one event is recorded in total.
		AnalyticsCollector.clear();
		RatingActivityLog.logContentRating(detail(four), en);
		stars.setRatingType(Survey.RATING_TYPE_THREE_STARS);
		RatingActivityLog.logContentRating(detail(four), en);
		assertEquals(1, AnalyticsCollector.events().size());
		// The event carries the star value, the rater's guid, the content's guid and the guid
		// stored as userID on the content's latest text, which is ann from newContent.
		Map<String, String> event = AnalyticsCollector.events().get(0);
		assertEquals("IMRatingEvent", event.get("event"));
		assertEquals("4", event.get("value"));
		assertEquals(bob.guid(), event.get("userId"));
		assertEquals(content.guid(), event.get("contentId"));
		assertEquals(ann.guid(), event.get("versionAuthorId"));
	}

	@Test
	public void topicRatingsArePulledTowardsTheScaleMidpointAndRatedOncePerUser() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SR2");
		UserInformation ann = newUser(ec, repository, "ann", "pw");
		UserInformation bob = newUser(ec, repository, "bob", "pw");
		Survey stars = newRating(ec, repository);
		DBForum forum = DiscussionPostingJobTest.newForum(ec, repository, "SR2");
		// The rating survey becomes the board's topic rating, which the topic and message rating
		// checks rely on.
		forum.discussionBoard().addObjectToBothSidesOfRelationshipWithKey(stars, DiscussionBoard.topicRatingKey());
		DBTopic topic = DiscussionPostingJobTest.newTopic(ec, forum, ann, "Rated");
		DBMessage message = DiscussionPostingJobTest.newMessage(ec, topic, null, ann, "text");
		ec.saveChanges();
		// Before any rating, ann may rate the topic.
		assertTrue(SurveyResults.userCanRateDiscussion(ec, topic, null, ann.guid()));

		// Five five-star topic ratings: the first by ann and four anonymous ones with a null user.
		for (int i = 0; i < 5; i++)
		{
			rate(ec, stars, 5, i == 0 ? ann : null, null, topic, null);
		}
		// Bob rates the message 2 and ann rates it 3, giving the 2.5 checked below.
		rate(ec, stars, 2, bob, null, null, message);
		rate(ec, stars, 3, ann, null, null, message);
		ec.saveChanges();

		// Five votes of 5 give a weighted value of 3.0, not 5.0, so a topic with few votes is
		// pulled towards the middle of the scale.
		assertEquals(3.0, topic.weightedRatingValue(), 1e-9);
		// Ann already rated the topic and bob did not; bob did rate the message, so he may not
		// rate that message again.
		assertFalse(SurveyResults.userCanRateDiscussion(ec, topic, null, ann.guid()));
		assertTrue(SurveyResults.userCanRateDiscussion(ec, topic, null, bob.guid()));
		assertFalse(SurveyResults.userCanRateDiscussion(ec, topic, message, bob.guid()));
		assertEquals(2.5, message.ratingForMessage(), 1e-9);
		// Fifteen more anonymous fives make twenty topic votes of 5.
		for (int i = 0; i < 15; i++)
		{
			rate(ec, stars, 5, null, null, topic, null);
		}
		ec.saveChanges();
		// storeRatingValues is called before the stored actual and weighted ratings are read: the
		// actual rating is the plain mean 5.0, and the weighted one rises from 3.0 at five votes
		// to 3.75 at twenty.
		topic.storeRatingValues();
		assertEquals(5.0, topic.actualRating().doubleValue(), 1e-9);
		assertEquals(3.75, topic.weightedRating().doubleValue(), 1e-9);
	}

	/**
	 * Builds content in a new channel of the repository, with one latest-version default-locale
	 * text whose userID is the author's guid; the rating event reports that guid as
	 * versionAuthorId.
	 */
	private static Content newContent(EOEditingContext ec, Site repository, UserInformation author)
	{
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setSite(repository);
		Content content = new Content();
		ec.insertObject(content);
		content.setOwnerSite(repository);
		content.setContentChannel(channel);
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.setContent(content);
		text.setLocale(Locale.defaultLocale(ec));
		text.setLatestVersionFlag(AbstractEO.yes());
		text.setUserID(author.guid());
		return content;
	}

	/** A five-star rating with one radio-button question whose answers A1 to A5 are the stars. */
	private static Survey newRating(EOEditingContext ec, Site repository) throws Exception
	{
		Survey survey = SurveyDefinitionJobTest.newSurvey(ec, repository, "STARS", "Stars", LookupCode.ratingCode(ec));
		survey.setRatingType(Survey.RATING_TYPE_FIVE_STARS);
		SurveyQuestion question = SurveyDefinitionJobTest.newQuestion(ec, survey, "Q", LookupCode.radioButtonCodeForSurvey(ec), 1);
		for (int value = 1; value <= 5; value++)
		{
			SurveyDefinitionJobTest.newAnswer(ec, question, "A" + value, value);
		}
		return survey;
	}

	/**
	 * Builds an unsaved result and its single detail; any of user, content, topic and message may
	 * be null, and a null user makes an anonymous rating.
	 */
	private static SurveyResults rate(EOEditingContext ec, Survey survey, int value, UserInformation user, Content content, DBTopic topic, DBMessage message) throws Exception
	{
		SurveyQuestion question = (SurveyQuestion) survey.surveyQuestionList().objectAtIndex(0);
		SurveyResults result = new SurveyResults();
		ec.insertObject(result);
		result.setSurvey(survey);
		result.setLocale(Locale.defaultLocale(ec));
		result.setUser(user);
		result.setContent(content);
		result.setDbTopic(topic);
		result.setDbMessage(message);
		SurveyResultsDetails detail = new SurveyResultsDetails();
		ec.insertObject(detail);
		detail.setQuestion(question);
		detail.setValue(new Integer(value));
		// The answer is found by the key "A" plus the value, so only values 1 to 5 match one of
		// the answers newRating created.
		detail.setAnswer(SurveyAnswer.answerForReferenceKeyAndQuestion(ec, question, "A" + value));
		detail.addObjectToBothSidesOfRelationshipWithKey(result, SurveyResultsDetails.surveyResultsKey());
		return result;
	}

	/**
	 * Each result built by rate has exactly one detail, at index 0.
	 */
	private static SurveyResultsDetails detail(SurveyResults result)
	{
		return (SurveyResultsDetails) result.surveyResultsDetails().objectAtIndex(0);
	}
}
