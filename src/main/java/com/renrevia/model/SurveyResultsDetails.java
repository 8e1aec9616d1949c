/*
 * One answered item in a survey result, linked to its question, answer and result. detailsText()
 * picks the stored text, long text or numeric value according to the question's type. The static
 * fetches find details by answer, by question, or by email question and newsletter, and wrap any
 * failure in a CVDatabaseException with the argument appended. emailAddressesForNewsLetter()
 * reduces the matching details to a list of distinct address strings.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class SurveyResultsDetails extends _SurveyResultsDetails {
	/**
	 * Key path from a detail to its question's special type indicator.
	 */
	private static final String QUESTION_SPECIALTYPEINDICATOR_KEYPATH = AbstractEO
			.dotSeperatedKeys(questionKey(),
					SurveyQuestion.specialTypeIndicatorKey());

	/**
	 * Key path from a detail through its survey results and their newsletter list to the
	 * newsletter.
	 */
	private static final String SURVEYRESULTS_SURVEYRESULTSNEWSLETTERLIST_NEWSLETTER = AbstractEO
			.dotSeperatedKeys(surveyResultsKey(),
					SurveyResults.surveyResultsNewsletterListKey(),
					SurveyResultsNewsLetter.newsLetterKey());

	public static final String questionSpecialTypeIndicatorKeypath() {
		return QUESTION_SPECIALTYPEINDICATOR_KEYPATH;
	}

	public static final String surveyResultsSurveyResultsNewsLetterListNewsletterKeypath() {
		return SURVEYRESULTS_SURVEYRESULTSNEWSLETTERLIST_NEWSLETTER;
	}

	@Override
	public void prepareForDeletion() {
		// Only the link to the owning survey results is removed; the question and answer links are
		// left to the caller.
		if (surveyResults() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(surveyResults(),
					surveyResultsKey());
		}
	}

	public String detailsText() {
		String result = null;
		// The first branch returns the user text for text area, field and file questions. The
		// second returns the numeric value for any other type, including a file question with no
		// text; a radio answer with value 3 gives "3". The third returns the long text, and null
		// results when nothing applies.
		if (userAnswerText() != null
				&& (question().isTextArea() || question().isTextField() || question()
						.isFile())) {
			result = userAnswerText();
		} else if (value() != null
				&& !question().isTextArea() && !question().isTextField()) {
			result = String.valueOf(value().intValue());
		} else if (userAnswerTextLong() != null
				&& question().isTextAreaLong()) {
			result = userAnswerTextLong();
		}
		return result;
	}

	public static NSArray detailsForAnswer(EOEditingContext editingContext,
			SurveyAnswer answer) throws CVDatabaseException {
		NSArray results = null;
		try {
			results = fetchWithQualifier(editingContext, eoEntityName(),
					AbstractEO.equalsQualifier(_SurveyResultsDetails.answerKey(), answer));
			return results;
		} catch (CVDatabaseException dbException) {
			dbException
					.appendLogInfo("SurveyResultsDetails.detailsForAnswer() answer="
							+ answer);
			throw dbException;
		} catch (Throwable e) {
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException
					.appendLogInfo("SurveyResultsDetails.detailsForAnswer() answer="
							+ answer);
			throw dbException;
		}
	}

	public static NSArray detailsForQuestion(EOEditingContext editingContext,
			SurveyQuestion question) throws CVDatabaseException {
		NSArray results = null;
		try {
			results = fetchWithQualifier(editingContext, eoEntityName(),
					AbstractEO.equalsQualifier(
							_SurveyResultsDetails.questionKey(), question));
			return results;
		} catch (CVDatabaseException dbException) {
			dbException
					.appendLogInfo("SurveyResultsDetails.detailsForQuestion() question="
							+ question);
			throw dbException;
		} catch (Throwable e) {
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException
					.appendLogInfo("SurveyResultsDetails.detailsForQuestion() question="
							+ question);
			throw dbException;
		}
	}

	public static NSArray emailAddressesForNewsLetter(
			EOEditingContext editingContext, NewsLetter letter)
			throws CVDatabaseException {
		NSMutableArray args = new NSMutableArray();
		NSArray results = null;
		try {
			// Matches details whose question is flagged as an email address question and whose
			// results are tied to this newsletter.
			args.addObject(AbstractEO.equalsQualifier(
					questionSpecialTypeIndicatorKeypath(), new Integer(
							SurveyQuestion.emailAddressQuestion())));
			args.addObject(AbstractEO.equalsQualifier(
					surveyResultsSurveyResultsNewsLetterListNewsletterKeypath(),
					letter));

			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
			results = fetchWithQualifier(editingContext, eoEntityName(),
					qualifierForSearch);
			// Details are reduced to their text, dropping nulls and duplicates while keeping
			// first-seen order. The returned array holds address strings, not detail objects.
			// containsObject is a linear scan, so the cost grows with the square of the result
			// count.
			if (results != null) {
				NSMutableArray uniqueAddresses = new NSMutableArray();
				for (int i = 0; i < results.count(); i++) {
					String address = ((SurveyResultsDetails) results
							.objectAtIndex(i)).detailsText();
					if (address != null && !uniqueAddresses.containsObject(address)) {
						uniqueAddresses
								.addObject(address);
					}
				}
				results = uniqueAddresses;
			}
			return results;
		} catch (CVDatabaseException dbException) {
			dbException
					.appendLogInfo("SurveyResultsDetails.emailAddressesForNewsLetter() NewsLetter="
							+ letter);
			throw dbException;
		} catch (Exception ex) {
			CVDatabaseException e = new CVDatabaseException(ex);
			e
					.appendLogInfo("SurveyResultsDetails.emailAddressesForNewsLetter() NewsLetter="
							+ letter);
			throw e;
		}
	}
}
