/*
 * Localized resource row for a survey, one per survey and locale. The static fetch returns the
 * first row matching both, or null. linkOwnerAndLocale() always links the locale but links the
 * owner only when it is a Survey. There is no extra attribute, and deletion needs no preparation.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class SurveyResource extends _SurveyResource {
	public static SurveyResource fetchResourceForSurveyInLocale(
			EOEditingContext ec, Survey anSurveyValue, Locale aLocale)
			throws CVDatabaseException {
		NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), surveyKey(),
				anSurveyValue, localeKey(), aLocale);
		if (result != null && result.count() > 0) {
			return (SurveyResource) result.objectAtIndex(0);
		}
		return null;
	}

	@Override
	public void prepareForDeletion() {
	}

	@Override
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner,
			Locale locale) {
		if (resourceOwner instanceof Survey) {
			addObjectToBothSidesOfRelationshipWithKey((Survey) resourceOwner,
					_SurveyResource.surveyKey());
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
		return survey();
	}
}
