package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * @see NewsLetter
 * @see SurveyResults
 */
@SuppressWarnings("all")
public abstract class _SurveyResultsNewsLetter extends ERXGenericRecord  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveyResultsNewsLetter";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Join record pairing one NewsLetter with one SurveyResults. It has no attributes of its
        // own, only the two to-one relationships and their id keys.
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String NEWS_LETTER_KEY = "newsLetter";
    
    private static final String SURVEY_RESULTS_KEY = "surveyResults";
    
    public static String newsLetterKey() {
        return NEWS_LETTER_KEY;
    }
    
    public static String surveyResultsKey() {
        return SURVEY_RESULTS_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String SURVEY_RESULT_ID_NONCLASS_KEY = "surveyResultID";
    
    private static final String NEWS_LETTER_ID_NONCLASS_KEY = "newsLetterID";
    
    /**
     * The id key is surveyResultID, singular, while the relationship key is surveyResults. Use
     * each spelling exactly as written.
     */
    public static String surveyResultIDNonClassKey() {
        return SURVEY_RESULT_ID_NONCLASS_KEY;
    }
    
    public static String newsLetterIDNonClassKey() {
        return NEWS_LETTER_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveyResultsNewsLetter() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public NewsLetter newsLetter() {
        return (NewsLetter)storedValueForKey(NEWS_LETTER_KEY);
    }
    
    /**
     * Replaces any newsletter stored before; the record holds only one.
     */
    public void setNewsLetter(final NewsLetter value) {
        takeStoredValueForKey(value, NEWS_LETTER_KEY);
    }
	
	public SurveyResults surveyResults() {
        return (SurveyResults)storedValueForKey(SURVEY_RESULTS_KEY);
    }
    
    public void setSurveyResults(final SurveyResults value) {
        takeStoredValueForKey(value, SURVEY_RESULTS_KEY);
    }
	
//.END 'Getters and setters'
    
}
