package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

/**
 * Persistent answer entity with per-locale names held in SurveyAnswerResource rows. Lookups are
 * keyed by reference key or name within a question.
 */
public class SurveyAnswer extends _SurveyAnswer implements IReferenceKey<SurveyAnswer>{

	/**
	 * Key paths are built once so qualifiers and sort orderings share the same strings.
	 */
	private static final String SURVEYANSWERRESOURCES_NAME_KEYPATH = AbstractEO.dotSeperatedKeys(surveyAnswerResourcesKey(), SurveyAnswerResource.nameKey());
	private static final String SURVEYQUESTION_SORTORDER_KEYPATH = AbstractEO.dotSeperatedKeys(surveyQuestionKey(), SurveyQuestion.sortOrderKey());
	private static final String SURVEYQUESTION_SURVEY_KEYPATH = AbstractEO.dotSeperatedKeys(surveyQuestionKey(),SurveyQuestion.surveyKey());

	

	public static final String surveyAnswerResourcesNameKeypath () {
		return SURVEYANSWERRESOURCES_NAME_KEYPATH;
	}

	public static final String surveyQuestionSortOrderKeypath () {
		return SURVEYQUESTION_SORTORDER_KEYPATH;
	}

	public static final String surveyQuestionSurveyKeypath () {
		return SURVEYQUESTION_SURVEY_KEYPATH;
	}


	public SurveyAnswer() {
	}

	/**
	 * When the guid is non-blank, checks the shared cache under "guid_localeValue" first. On a miss it fetches the resource
	 * and caches the name. A missing resource is not cached, so later calls fetch again. The
	 * reference key is returned whenever no name is found.
	 */
	@Override
	public String name(Locale locale)
	{
		String result = null;
		String localizedString = (guid()!=null && !guid().trim().equals("")) ? (String) CacheLoader.fetchNonECValueForKey(7, guid()+"_"+locale.localeValue()) : null;
		if(localizedString==null)
		{
			SurveyAnswerResource resource = null;
			EOEditingContext ec = super.editingContext();

			try{
				resource = SurveyAnswerResource.fetchResourceForSurveyAnswerInLocale(ec, this, locale);
				if(resource!=null)
				{
					result = resource.name();
					if(guid()!=null && !guid().trim().equals(""))
						CacheLoader.mapKeyToNonECValue(7, guid()+"_"+locale.localeValue(), result);
				}
			}
			catch(CVDatabaseException dbException)
			{
				dbException.appendLogInfo("SurveyAnswer.name(). Failed to fetch the survey resource for values: SurveyAnswer: "+ this + "; Locale: "+locale);
				ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
				exceptionHandler.logException(ec);
			}
		}
		else
		{
			result = localizedString;
		}
		return (result == null) ? referenceKey() : result ;
	}

	/**
	 * Creates and links a resource for the locale when none exists, then sets its name. The cache
	 * is written only when the guid is non-blank, because the cache key is built from it. Any
	 * non-database failure is rethrown wrapped in a CVDatabaseException.
	 */
	public void setName(Locale locale, String nameValue) throws CVDatabaseException
	{
		EOEditingContext ec = super.editingContext();

		try {
			SurveyAnswerResource resource = SurveyAnswerResource.fetchResourceForSurveyAnswerInLocale(ec, this, locale);
			if (resource == null) {
				resource = new SurveyAnswerResource();
				ec.insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
				addObjectToBothSidesOfRelationshipWithKey(resource, surveyAnswerResourcesKey());
			}
			resource.setName(nameValue);
			if(guid()!=null && !guid().trim().equals(""))
				CacheLoader.mapKeyToNonECValue(7, guid()+"_"+locale.localeValue(), nameValue);
		}
		catch(CVDatabaseException dbException) {
			dbException.appendLogInfo("SurveyAnswer.setName(). Failed to fetch the SurveyAnswerResource to set the name of the SurveyAnswer. Values: Locale: "+locale+"; Name: "+nameValue);
			throw dbException;
		}
		catch (Throwable thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("SurveyAnswer.setName(). Failed to create a SurveyAnswerResource to set the name of the SurveyAnswer. Values: Locale: "+locale+"; Name: "+nameValue);
			throw exception;
		}
	}

	/**
	 * Deletes owned resources and detaches the question and result details. Result details are
	 * only unlinked, not deleted. Any exception is rethrown as a CVDatabaseException.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		EOEditingContext editingContext = super.editingContext() ;
		try {
			// Delete all Survey Answer Resources
			NSArray resourceList = surveyAnswerResources();
			if(resourceList != null)
			{
				SurveyAnswerResource nextResource = null ;
				int resourceListCount = resourceList.count();
				// Counts down so indices stay valid even if each removal shrinks the relationship
				// array.
				int i = resourceListCount;
				while(i>0) {
					i-- ;
					nextResource = (SurveyAnswerResource)resourceList.objectAtIndex(i);
					nextResource.removeObjectFromBothSidesOfRelationshipWithKey(this, SurveyAnswerResource.surveyAnswerKey()) ;					
					editingContext.deleteObject(nextResource) ;
				}
			}
			
			// Detach from the SurveyQuestion
			if(surveyQuestion() != null)
				removeObjectFromBothSidesOfRelationshipWithKey(surveyQuestion(), surveyQuestionKey());
			
			// Detach all Survey Results Details
			NSArray<SurveyResultsDetails> resultDetails = SurveyResultsDetails.detailsForAnswer(editingContext, this);
			if(resultDetails != null) {
				int resultDetailsCount = resultDetails.count();
				int j = resultDetailsCount;
				while(j>0) {
					j--;	
					resultDetails.objectAtIndex(j).removeObjectFromBothSidesOfRelationshipWithKey(this, SurveyResultsDetails.answerKey()) ;					
				}
			}
		}
		catch(Exception exception)
		{
			CVDatabaseException dbException = new CVDatabaseException(exception);
			dbException.appendLogInfo("SurveyAnswer.prepareForDeletion(). Delete preparation failed for SurveyAnswer: "+this);
			throw dbException;
		}
	}

	/**
	 * Matches the locale by reference identity, not equals. When nothing matches, the new resource
	 * returned is neither inserted into an editing context nor linked.
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		SurveyAnswerResource localizedResource = null ;
		NSArray resourceArray = surveyAnswerResources() ;        
		if (resourceArray != null) {
			for (int i = 0 ; i < resourceArray.count() ; i++) {
				//assign when we find a match, break from the loop
				if (((SurveyAnswerResource)resourceArray.objectAtIndex(i)).locale() == locale) {
					localizedResource = (SurveyAnswerResource)resourceArray.objectAtIndex(i) ;
					break ;
				}
			}
		}
		if (localizedResource == null) {
			// no existing resource in this locale, therefore create one
			localizedResource = new SurveyAnswerResource() ;
		}
		return localizedResource ;
	}
	/**
	 * Indicates if this response is the default response.
	 * 
	 * @return True if this is the default response, false otherwise.
	 */
	public boolean isDefaultAnswer()
	{
		boolean result = false;
		
		// A trimmed, case-insensitive match against yes() counts as default, so " YES " is true.
		if(defaultAnswer().trim().equalsIgnoreCase(AbstractEO.yes()))
		{
			result =  true;
		}
		return result;
	}
	/**
	  * sets the answer as the default answer for the particular question
	  * @param value boolean flag to set this answer as the default or not 
	  */
	public void setIsDefaultAnswer(boolean value)
	{
		if(value == true)
		{
			setDefaultAnswer(AbstractEO.yes());
		}
		else
		{
			setDefaultAnswer(AbstractEO.no());
		}
	}

	/**
	 * Returns the surveyResults for the survey of this answer's surveyQuestion. 
	 * @return the surveyResults for the survey of this answer's surveyQuestion
	 */
public NSArray surveyResultList()
{
	return SurveyResults.surveyResultsForSurvey(editingContext(), surveyQuestion().survey());
}

/**
 * Fetches the SurveyAnswers of a survey sorted by SurveyQuestion sort order and then
 * by SurveyAnswer sortOrder.
 * @param ec The editing context for the current user
 * @param survey The survey whose answers are fetched
 * @return An array with the sorted surveyAnswers
 * @throws CVDatabaseException 
 */
public static NSArray sortedAnswersForSurvey(EOEditingContext ec, Survey survey) throws CVDatabaseException {
	NSArray results = null;
	try {
		NSMutableArray orderArray = new NSMutableArray();
		orderArray.addObject(EOSortOrdering.sortOrderingWithKey(surveyQuestionSortOrderKeypath(),
								   EOSortOrdering.CompareAscending));
		orderArray.addObject(EOSortOrdering.sortOrderingWithKey(sortOrderKey(),
								       EOSortOrdering.CompareAscending));
		results = fetchWithQualifierAndSortOrdering(ec, eoEntityName(),
							    equalsQualifier(surveyQuestionSurveyKeypath(), survey),
							    orderArray);
						    
	}
	catch (CVDatabaseException e) {
		e.appendLogInfo("SurveyAnswers.sortedAnswersForSurvey() survey="+survey);
		throw e;
	}
	catch (Throwable t) {
		CVDatabaseException e = new CVDatabaseException(t);
		e.appendLogInfo("SurveyAnswers.sortedAnswersForSurvey() survey="+survey);
		throw e;
	}
	return results;
}
/** 
 * Fetches an answer based on the referenceKey and question.
 * @param ec The editing content for the current user
  * @param question The associated question to which the answer is referring to.
  * @param referenceKey key of the form answer required.
  * @return the requested answer, null when there is no matching answer
  */
public static SurveyAnswer answerForReferenceKeyAndQuestion (EOEditingContext ec,
			SurveyQuestion question,
			String referenceKey)
	throws CVDatabaseException
  {
	SurveyAnswer answer = null;
  	try {
		if (question == null)
			throw new IllegalArgumentException("Attempt to fetch a dataForm answer with a null question object");
		String cacheKey = referenceKey + question.guid();
		answer = (SurveyAnswer) objectInECForKey(ec, cacheKey,
						23);
		if (answer == null) {
			NSMutableArray<EOQualifier> args = new NSMutableArray();
			args.addObject(equalsQualifier(referenceKeyKey(), referenceKey));
		    args.addObject(equalsQualifier(surveyQuestionKey(), question));
		    EOAndQualifier qualifier = new EOAndQualifier(args);
		    NSArray results = fetchWithQualifier(ec, eoEntityName(), qualifier);
		    if ((results != null) && (results.count() > 0)) {
		    	answer = (SurveyAnswer)results.objectAtIndex(0);
			    	addGlobalIDToCache(ec, cacheKey, answer, 23);
			    	}
		      }
  	}
  	catch (CVDatabaseException e) {
		e.appendLogInfo("SurveyAnswer.answerForReferenceKeyAndQuestion() unable to fetch SurveyAnswer object for reference key: "+referenceKey +" \n and question: "+question);
		throw e;
	}
	catch (Throwable e) {
		CVDatabaseException dbException = new CVDatabaseException(e);
		dbException.appendLogInfo("SurveyAnswer.answerForReferenceKeyAndQuestion() unable to fetch SurveyAnswer object for reference key: "+referenceKey +" \n and question: "+question);
		throw dbException;
	}
	return answer;
}

/**
 * Matches a resource name in any locale, so the first of several matching answers wins. Returns
 * null when nothing matches.
 */
public static SurveyAnswer answerForNameAndQuestion (EOEditingContext ec, SurveyQuestion question, String name)
throws CVDatabaseException
{
	NSArray results = null;
	SurveyAnswer answer = null;
	try {
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(surveyAnswerResourcesNameKeypath(), name));
		args.addObject(equalsQualifier(surveyQuestionKey(), question));

		EOAndQualifier qualifier = new EOAndQualifier(args);
		results = fetchWithQualifier(ec, eoEntityName(), qualifier);
		if ((results != null) && (results.count() > 0))
		{
	    	answer = (SurveyAnswer)results.objectAtIndex(0);
	  	}
		}
	catch (CVDatabaseException e) {
		e.appendLogInfo("SurveyAnswer.answerForReferenceKeyAndQuestion() unable to fetch SurveyAnswer object for name: "+name +" \n and question: "+question);
		throw e;
	}
	catch (Throwable e) {
		CVDatabaseException dbException = new CVDatabaseException(e);
		dbException.appendLogInfo("SurveyAnswer.answerForReferenceKeyAndQuestion() unable to fetch SurveyAnswer object for name: "+name +" \n and question: "+question);
		throw dbException;
	}
	return answer;
}

/**
 * Always returns null; this type is looked up through answerForReferenceKeyAndQuestion instead.
 */
@Override
public SurveyAnswer objectForReferenceKey (EOEditingContext ec, Site site, String referenceKey)
throws CVDatabaseException {
	return null;
}

/**
 * Writes answers before their resources. Only the value returned for the SURVEYANSWER query is
 * passed back. A null siteid throws before any query runs.
 */
public static long exportData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh) {
	// escape quotes so the site id cannot break out of the SQL literal
	String safeSiteId = siteid.trim().replace("'", "''");
	long x = SQLGenerator.generateXMLForResultSet("select * from SURVEYANSWER where SURVEYQUESTIONID in (select A.RECORDID from SURVEYQUESTION A, SURVEY B where A.SURVEYID = B.RECORDID and B.SITEID='"+safeSiteId+"')",conn,status,esh);
	SQLGenerator.generateXMLForResultSet("select * from SURVEYANSWERRESOURCE where SURVEYANSWERID in (select A.RECORDID from SURVEYANSWER A, SURVEYQUESTION B, SURVEY C  where A.SURVEYQUESTIONID = B.RECORDID and B.SURVEYID = C.RECORDID and C.SITEID='"+safeSiteId+"')",conn,status,esh);

	return x;
}

/**
 * Fetches the <code>SurveyResultsDetails</code>s for this answer.
 * @return an array of SurveyResultsDetails for this answer object. <code>Null</code> is returned in case of an error.
 */
public NSArray surveyResultsDetails() {
	NSArray results = null;
	try {
		results = SurveyResultsDetails.detailsForAnswer(editingContext(), this);
	} catch (CVDatabaseException e) {
		ExceptionLogWriter.logException(e, "SurveyAnswer.surveyResultsDetails()");
	}
	return results;
}

}
