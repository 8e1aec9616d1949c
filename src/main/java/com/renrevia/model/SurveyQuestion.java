/*
 * Survey question entity logic. Localized names are kept as one resource row per locale, and
 * name() and setName() share a non-EC cache keyed by guid, underscore and locale value, so a name
 * set through setName() is read back by name() from that cache. prepareForDeletion() unlinks and
 * deletes a question's resources, answers and result details before the question itself goes. The
 * type checks compare the question type's system value, and two lookups find a question within a
 * survey by reference key or by localized name. exportData() writes one site's question, resource
 * and answer rows to an export stream.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.utilities.logs.audit.SurveyAnswerActivityLog;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

public class SurveyQuestion extends _SurveyQuestion implements
		IReferenceKey<SurveyQuestion>{

	/**
	 * Stored in the special type indicator; SurveyResultsDetails.emailAddressesForNewsLetter()
	 * matches on this value to find answers that hold email addresses.
	 */
	private static final int EMAIL_ADDRESS_QUESTION = 1;
	private static final int TEXT_OR_HTML_EMAIL_QUESTION = 2;

	/**
	 * Key path from a question through its resources to their name, so a qualifier on it matches a
	 * name stored in any locale.
	 */
	private static final String SURVEYQUESTIONRESOURCES_NAME_KEYPATH = AbstractEO.dotSeperatedKeys(
			_SurveyQuestion.surveyQuestionResourcesKey(), SurveyQuestionResource.nameKey());

	public static final String surveyQuestionResourcesNameKeypath() {
		return SURVEYQUESTIONRESOURCES_NAME_KEYPATH;
	}

	public static final int emailAddressQuestion() {
		return EMAIL_ADDRESS_QUESTION;
	}

	public static final int textOrHtmlEmailQuestion() {
		return TEXT_OR_HTML_EMAIL_QUESTION;
	}

	@Override
	public String name(Locale locale) {
		// Resolution order is cache, then the locale's resource row, then referenceKey(), so the
		// result is never null while a reference key is set.
		String result = null;
		// The cache is only read when the guid is non-blank. For guid G and locale value L the key
		// is "G_L".
		String localizedString = (guid() != null && !guid().trim().equals("")) ? (String) CacheLoader
				.fetchNonECValueForKey(7, guid()
						+ "_" + locale.localeValue()) : null;
		if (localizedString == null) {
			EOEditingContext ec = super.editingContext();
			SurveyQuestionResource resource = null;
			try {
				resource = SurveyQuestionResource
						.fetchResourceForSurveyQuestionInLocale(ec, this,
								locale);
				if (resource != null) {
					result = resource.name();
					// Only a name found in the database is cached. On a miss, the next call
					// queries again.
					if (guid() != null && !guid().trim().equals(""))
						CacheLoader.mapKeyToNonECValue(7, guid()
							+ "_" + locale.localeValue(), result);
				}
			} catch (CVDatabaseException dbException) {
				// A fetch failure is logged, not thrown, so the caller still gets the
				// referenceKey() fallback.
				dbException.appendLogInfo("SurveyQuestion.name(). Failed to fetch the survey resource "
						+ "for values: SurveyQuestion: " + this + "; Locale: "
						+ locale);
				ExceptionHandler exceptionHandler = new ExceptionHandler(
						dbException);
				exceptionHandler.logException(ec);
			}
		} else {
			result = localizedString;
		}
		return result == null ? referenceKey() : result;
	}

	public void setName(Locale locale, String nameValue)
			throws CVDatabaseException {
		SurveyQuestionResource resource;
		try {
			EOEditingContext ec = super.editingContext();
			resource = SurveyQuestionResource
					.fetchResourceForSurveyQuestionInLocale(ec, this, locale);
			// With no resource for this locale yet, one is created and linked to both the locale
			// and this question. It is inserted into the editing context first so all three
			// objects share that context when the relationships are set.
			if (resource == null) {
				resource = new SurveyQuestionResource();
				ec.insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(locale,
						AbstractLocaleResource.localeKey());
				this.addObjectToBothSidesOfRelationshipWithKey(resource,
						_SurveyQuestion.surveyQuestionResourcesKey());
			}
			resource.setName(nameValue);
			// Save the new name to the cache.
			if (this.guid() != null && !this.guid().trim().equals("")) {
				CacheLoader.mapKeyToNonECValue(7, this.guid()
						+ "_" + locale.localeValue(), nameValue);
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("SurveyQuestion.setName(). Failed to fetch the SurveyQuestionResource "
					+ "to set the name of the SurveyQuestion. Values: Locale: "
					+ locale + "; Name: " + nameValue);
			throw dbException;
		} catch (Throwable thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(
					thrownCondition);
			exception.appendLogInfo("SurveyQuestion.setName(). Failed to create a SurveyQuestionResource "
					+ "to set the name of the SurveyQuestion. Values: Locale: "
					+ locale + "; Name: " + nameValue);
			throw exception;
		}
	}

	@Override
	public void prepareForDeletion() throws CVDatabaseException {
		EOEditingContext editingContext = super.editingContext();
		SurveyQuestionResource nextResource = null;
		SurveyAnswer nextAnswer = null;
		try {
			NSArray resourceList = surveyQuestionResources();
			if (resourceList != null) {
				int resourceListCount = resourceList.count();
				// The loop walks from the end because each unlink removes the item from the
				// relationship array. With a count of 3, indexes 2, 1 and 0 are visited and none
				// is skipped.
				while (resourceListCount > 0) {
					nextResource = (SurveyQuestionResource) resourceList
							.objectAtIndex(--resourceListCount);
					nextResource
							.removeObjectFromBothSidesOfRelationshipWithKey(
									this, SurveyQuestionResource
											.surveyQuestionKey());
					editingContext.deleteObject(nextResource);
				}
			}

			// answers() is read again on each pass, so the index always refers to the current
			// contents. Each answer is logged while still linked to this question, has its own
			// prepareForDeletion() cascade run, and is then deleted.
			if (answers() != null) {
				int answersCount = answers().count();
				while (answersCount > 0) {
					nextAnswer = (SurveyAnswer) answers().objectAtIndex(
							--answersCount);
					SurveyAnswerActivityLog.logDeleteSurveyAnswer(nextAnswer);
					nextAnswer
							.removeObjectFromBothSidesOfRelationshipWithKey(
									this, SurveyAnswer.surveyQuestionKey());
					nextAnswer.prepareForDeletion();
					editingContext.deleteObject(nextAnswer);
				}
			}

			if (survey() != null) {
				this.removeObjectFromBothSidesOfRelationshipWithKey(survey(),
						_SurveyQuestion.surveyKey());
			}
			
			// Remove the details on the result
			NSArray resultDetails = SurveyResultsDetails.detailsForQuestion(editingContext, this);
			if(resultDetails != null) {
				int resultDetailsCount = resultDetails.count();
				SurveyResultsDetails aResult = null;
				while(resultDetailsCount > 0) {
					aResult = (SurveyResultsDetails)resultDetails.objectAtIndex(--resultDetailsCount);
					aResult.removeObjectFromBothSidesOfRelationshipWithKey(this, SurveyResultsDetails.questionKey());
					editingContext.deleteObject(aResult);
				}
			}
		} catch (Exception exception) {
			// Any failure in the cascade is wrapped in a single CVDatabaseException naming this
			// question.
			CVDatabaseException dbException = new CVDatabaseException(exception);
			dbException.appendLogInfo("SurveyQuestion.prepareForDeletion(). "
					+ "Delete preparation failed for SurveyQuestion: " + this);
			throw dbException;
		}
	}

	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		SurveyQuestionResource localizedResource = null;
		NSArray cResources = surveyQuestionResources();
		if (cResources != null) {
			for (int i = 0; i < cResources.count(); i++) {
				if (((SurveyQuestionResource) cResources.objectAtIndex(i))
						.locale() == locale) {
					localizedResource = (SurveyQuestionResource) cResources
							.objectAtIndex(i);
					break;
				}
			}
		}
		if (localizedResource == null) {
			localizedResource = new SurveyQuestionResource();
		}
		return localizedResource;
	}

	public boolean isRequired() {
		boolean result = false;
		// Compared case-insensitively after trimming, so " YES " counts as required when
		// AbstractEO.yes() is "yes".
		if (required().trim().equalsIgnoreCase(AbstractEO.yes())) {
			result = true;
		}
		return result;
	}

	public void setIsRequired(boolean value) {
		if (value) {
			setRequired(AbstractEO.yes());
		} else {
			setRequired(AbstractEO.no());
		}
	}

	/**
	 * Returns a new array sorted ascending by answer sort order; the order of answers() itself is
	 * untouched.
	 */
	public NSArray sortedAnswers() {
		NSArray arrayToOrder = answers();
		Object[] orderings = {
				EOSortOrdering.sortOrderingWithKey(SurveyAnswer.sortOrderKey(),
						EOSortOrdering.CompareAscending),
		};

		NSArray newOrderedArray = EOSortOrdering
				.sortedArrayUsingKeyOrderArray(arrayToOrder, new NSArray(
						orderings));
		return newOrderedArray;
	}

	public boolean isTextArea() {
		boolean result = false;
		// This check and the ones below match the trimmed system value exactly and
		// case-sensitively, and return false when no question type is set.
		if (questionType() != null
				&& questionType().systemValue().trim().equals("TEXT_AREA")) {
			result = true;
		}
		return result;
	}

	public boolean isTextField() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim().equals("TEXT_FIELD")) {
			result = true;
		}
		return result;
	}

	public boolean isRadioButton() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim().equals("RADIO_BUTTON")) {
			result = true;
		}
		return result;
	}

	public boolean isCheckBox() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim().equals("CHECK_BOX")) {
			result = true;
		}
		return result;
	}

	public boolean isDropDownList() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim()
						.equals("DROPDOWN_LIST")) {
			result = true;
		}
		return result;
	}

	public boolean isMultiSelectList() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim().equals(
						"MULTISELECT_LIST")) {
			result = true;
		}
		return result;
	}

	public boolean isFile() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim()
						.equals("SURVEY_FILE")) {
			result = true;
		}
		return result;
	}

	public boolean isTextAreaLong() {
		boolean result = false;
		if (questionType() != null
				&& questionType().systemValue().trim().equals(
						"SURVEY_CLOB_TEXT")) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns results for the whole survey this question belongs to, not only those that answered
	 * this question.
	 */
	public NSArray surveyResultList() {
		return SurveyResults.surveyResultsForSurvey(editingContext(), survey());
	}

	public boolean hasSpecialTypeIndicator() {
		boolean result = false;
		if (specialTypeIndicator() != null) {
			result = true;
		}
		return result;
	}

	public int specialTypeIndicatorInt() {
		// -1 stands for "no indicator", so a null indicator reads as -1.
		int result = -1;
		if (hasSpecialTypeIndicator()) {
			result = specialTypeIndicator().intValue();
		}
		return result;
	}

	public void setSpecialtypeIndicatorInt(int value) {
		// Passing -1 leaves the stored indicator unchanged instead of clearing it, which matches
		// the sentinel in specialTypeIndicatorInt().
		if (value != -1) {
			setSpecialTypeIndicator(new Integer(value));
		}
	}

	public boolean isTextBased() {
		// Counts text area, text field and file questions. Long text (SURVEY_CLOB_TEXT) is not
		// included.
		return this.isTextArea() || this.isTextField() || this.isFile();
	}

	@Override
	public SurveyQuestion objectForReferenceKey(EOEditingContext ec,
			Site site, String referenceKey) throws CVDatabaseException {
		return null;
	}

	public static SurveyQuestion questionForReferenceKeyAndSurvey(
			EOEditingContext ec, Survey survey, String referenceKey)
			throws CVDatabaseException {
		SurveyQuestion question = null;
		try {
			if (survey == null) {
				throw new IllegalArgumentException(
						"Attempt to fetch a dataForm question with a null"
								+ " survey object");
			}
			// The cache key joins the reference key and survey guid with no separator, so "Q1" and
			// guid "G" give "Q1G". A null survey has already thrown, and that error is wrapped as
			// a CVDatabaseException below.
			String cacheKey = referenceKey + survey.guid();
			question = (SurveyQuestion) AbstractEO.objectInECForKey(ec,
					cacheKey, 22);
			// On a cache miss the question is fetched by reference key and survey, and only the
			// first match is cached. A miss that finds nothing returns null and is not cached.
			if (question == null) {
				NSMutableArray<EOQualifier> args = new NSMutableArray();
				args.addObject(AbstractEO.equalsQualifier(referenceKeyKey(),
						referenceKey));
				args.addObject(AbstractEO.equalsQualifier(surveyKey(), survey));
				EOAndQualifier qualifier = new EOAndQualifier(args);
				NSArray results = AbstractEO.fetchWithQualifier(ec,
						eoEntityName(), qualifier);
				if (results != null && results.count() > 0) {
					question = (SurveyQuestion) results.objectAtIndex(0);
					AbstractEO.addGlobalIDToCache(
							ec,
							cacheKey,
							question,
							22);
				}
			}
			return question;
		} catch (CVDatabaseException e) {
			e
					.appendLogInfo("SurveyQuestion.questionForReferenceKeyAndSurvey() unable to fetch SurveyQuestion "
							+ "object fro reference key: "
							+ referenceKey
							+ " \n"
							+ " and survey: " + survey);
			throw e;
		} catch (Throwable e) {
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException
					.appendLogInfo("SurveyQuestion.questionForReferenceKeyAndSurvey() unable to fetch SurveyQuestion "
							+ "object fro reference key: "
							+ referenceKey
							+ " \n"
							+ " and survey: " + survey);
			throw dbException;
		}
	}

	// Fetch the question by its name within the survey
	public static SurveyQuestion questionForNameAndSurvey(
			EOEditingContext ec, Survey survey, String name)
			throws CVDatabaseException{
		NSArray results=null;
		SurveyQuestion question = null;
		try {
			question = null;
			NSMutableArray args = new NSMutableArray();

			// The name is matched through the resources key path, so a match in any locale
			// qualifies. Only the first result is returned, and the lookup is not cached.
			args.addObject(AbstractEO.equalsQualifier(surveyQuestionResourcesNameKeypath(),name));
			args.addObject(AbstractEO.equalsQualifier(surveyKey(), survey));

			EOAndQualifier qualifier = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(ec,eoEntityName(), qualifier);
			if (results != null && results.count() > 0) {
				question = (SurveyQuestion) results.objectAtIndex(0);
				}
			
		
				return question;
		
		} catch (CVDatabaseException e) {
		e.appendLogInfo("SurveyQuestion.questionForReferenceKeyAndSurvey() unable to fetch SurveyQuestion "
				+ "object for name: "
				+ name
				+ " \n"
				+ " and survey: " + survey);
			throw e;
		} catch (Throwable e) {
		CVDatabaseException dbException = new CVDatabaseException(e);
			dbException.appendLogInfo("SurveyQuestion.questionForReferenceKeyAndSurvey() unable to fetch SurveyQuestion "
							+ "object fro reference key: "
							+ name
							+ " \n"
							+ " and survey: " + survey);
			throw dbException;
	}
		
	}

	public boolean isMaster() {
		boolean result = false;
		// A null identifier reads as not master.
		if ((isMasterIdentifier() != null)
				&& (isMasterIdentifier().trim()
						.equalsIgnoreCase(AbstractEO.yes()))) {
			result = true;
		}

		return result;
	}

	/*
	 * Returns all the Survey Result Details for the question.
	 */
	public NSArray surveyResultsDetails() {
		NSArray results = null;
		try {
			// A fetch failure is logged and null is returned, so callers must handle a null array.
			results = SurveyResultsDetails.detailsForQuestion(editingContext(),
					this);
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e,
					"SurveyQuestion.surveyResultsDetails()");
		}
		return results;
	}

	/*
	 * Sets the value to master or not
	 */
	public void setIsMaster(boolean value) {
		if (value) {
			setIsMasterIdentifier(AbstractEO.yes());
		} else {
			setIsMasterIdentifier(AbstractEO.no());
		}
	}

	/*
	 * Supports data export.
	 */
	public static long exportData(String siteid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {
		// Single quotes in the site id are doubled so it sits inside the SQL string literal. Only
		// the SURVEYQUESTION row count is returned, though resource and answer rows are written to
		// the same stream.
		long surveyQuestionCount = SQLGenerator
				.generateXMLForResultSet(
						"select * from SURVEYQUESTION where SURVEYID in "
								+ "(select RECORDID from SURVEY where SITEID='"
								+ siteid.trim().replace("'", "''") + "')", conn, status, esh);

		@SuppressWarnings("unused")
		long surveyQuestionResourceCount = SQLGenerator
				.generateXMLForResultSet(
						"select * from SURVEYQUESTIONRESOURCE where SURVEYQUESTIONID in "
								+ "(select A.RECORDID from SURVEYQUESTION A, SURVEY B where A.SURVEYID = "
								+ "B.RECORDID and B.SITEID='" + siteid.trim().replace("'", "''")
								+ "')", conn, status, esh);

		// Answers are exported after the questions and resources, through the same connection,
		// status and stream.
		SurveyAnswer.exportData(siteid, conn, status, esh);

		return surveyQuestionCount;
	}
}
