/*
 * Localized name row for a survey question, one per question and locale. The static fetch returns
 * the first row matching both, or null. linkOwnerAndLocale() always links the locale but links the
 * owner only when it is a SurveyQuestion. The resource carries no extra attribute, so the
 * extra-attribute accessors return false, "" and nothing.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class SurveyQuestionResource extends _SurveyQuestionResource {
	public static SurveyQuestionResource fetchResourceForSurveyQuestionInLocale(
			EOEditingContext ec, SurveyQuestion anSurveyQuestionValue,
			Locale aLocale) throws CVDatabaseException {
		NSArray result = fetchWithKeyAndValue(ec, eoEntityName(),
				surveyQuestionKey(), anSurveyQuestionValue, localeKey(),
				aLocale);
		if (result != null && result.count() > 0) {
			return (SurveyQuestionResource) result.objectAtIndex(0);
		}
		return null;
	}

	@Override
	public void prepareForDeletion() {
	}

	@Override
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner,
			Locale locale) {
		if (resourceOwner instanceof SurveyQuestion) {
			addObjectToBothSidesOfRelationshipWithKey(
					(SurveyQuestion) resourceOwner,
					surveyQuestionKey());
		}
		addObjectToBothSidesOfRelationshipWithKey(locale, localeKey());

	}

	@Override
	public boolean hasExtraAttribute() {
		return false;
	}

	@Override
	public String extraAttribute() {
		return "";
	}

	@Override
	public void setExtraAttribute(String newValue) {

	}

	@Override
	public AbstractResourceOwner resourceOwner() {
		return surveyQuestion();
	}
}
