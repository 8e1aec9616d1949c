package com.renrevia.model;

/**
 * @see Locale
 * @see SurveyQuestion
 */
@SuppressWarnings("all")
public abstract class _SurveyQuestionResource extends AbstractLocaleResource  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveyQuestionResource";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Static so the entity name is available without an instance. The string must match the
        // entity name in the model exactly.
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String LOCALE_KEY = "locale";
    
    private static final String SURVEY_QUESTION_KEY = "surveyQuestion";
    
    public static String localeKey() {
        return LOCALE_KEY;
    }
    
    public static String surveyQuestionKey() {
        return SURVEY_QUESTION_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String SURVEY_QUESTION_ID_NONCLASS_KEY = "surveyQuestionID";
    
    /**
     * surveyQuestionID has no accessor in this class. The question itself is read through
     * surveyQuestion().
     */
    public static String surveyQuestionIDNonClassKey() {
        return SURVEY_QUESTION_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveyQuestionResource() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public SurveyQuestion surveyQuestion() {
        return (SurveyQuestion)storedValueForKey(SURVEY_QUESTION_KEY);
    }
    
    public void setSurveyQuestion(final SurveyQuestion value) {
        takeStoredValueForKey(value, SURVEY_QUESTION_KEY);
    }
	
//.END 'Getters and setters'
    
}
