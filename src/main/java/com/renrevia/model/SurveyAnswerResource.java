/*
 * Finds and links the per-locale name record of a SurveyAnswer. The static fetch matches on both
 * the answer and the locale and returns the first hit or null; linkOwnerAndLocale ties a new
 * record to its owner and locale.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class SurveyAnswerResource extends _SurveyAnswerResource {

	public static SurveyAnswerResource fetchResourceForSurveyAnswerInLocale(EOEditingContext ec, SurveyAnswer anSurveyAnswerValue, Locale aLocale)
	throws CVDatabaseException
	{
	NSArray result = fetchWithKeyAndValue(ec,
				    eoEntityName(),
				    surveyAnswerKey(),
				    anSurveyAnswerValue,
				    localeKey(),
				    aLocale);
	// A null or empty result yields null; when several rows match, the first in fetch order is
	// used.
	if (result != null && result.count() > 0)
	    return (SurveyAnswerResource) result.objectAtIndex(0);
	
	return (SurveyAnswerResource) null;
	}

	public SurveyAnswerResource() {
		super();
	}

	@Override
	public void prepareForDeletion()
	{
	}

	@Override
	public void linkOwnerAndLocale(AbstractResourceOwner resourceOwner, Locale locale)
	{
		// An owner of any other type gets no answer link, but the locale is still linked.
		if(resourceOwner instanceof SurveyAnswer)
				addObjectToBothSidesOfRelationshipWithKey((SurveyAnswer)resourceOwner, surveyAnswerKey());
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
		return surveyAnswer();
	}

}
