/*
 * Records one answer within a set of survey results. It links the SurveyResults it belongs to, the
 * SurveyQuestion answered, and the chosen SurveyAnswer, and it keeps the free-text and numeric
 * parts of the reply. Each accessor reads or writes the inherited stored-value key-value store
 * under a private key constant, which the static methods also return.
 */
package com.renrevia.model;

/**
 * @see SurveyAnswer
 * @see SurveyQuestion
 * @see SurveyResults
 */
@SuppressWarnings("all")
public abstract class _SurveyResultsDetails extends DatedEO  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveyResultsDetails";

    /**
     * Short and long answer text are two independent String properties; writing one never changes
     * the other, so a reader must check whichever one the writer used.
     */
    private static final String USER_ANSWER_TEXT_KEY = "userAnswerText";

    private static final String USER_ANSWER_TEXT_LONG_KEY = "userAnswerTextLong";

    private static final String VALUE_KEY = "value";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        return ENTITY_NAME;
    }
    
    public static String userAnswerTextKey() {
        return USER_ANSWER_TEXT_KEY;
    }
    
    public static String userAnswerTextLongKey() {
        return USER_ANSWER_TEXT_LONG_KEY;
    }
    
    public static String valueKey() {
        return VALUE_KEY;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String ANSWER_KEY = "answer";
    
    /**
     * The relationship key is "question", not "surveyQuestion", so key paths from a detail to its
     * question must use this string.
     */
    private static final String QUESTION_KEY = "question";
    
    private static final String SURVEY_RESULTS_KEY = "surveyResults";
    
    public static String answerKey() {
        return ANSWER_KEY;
    }
    
    public static String questionKey() {
        return QUESTION_KEY;
    }
    
    public static String surveyResultsKey() {
        return SURVEY_RESULTS_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String ANSWER_ID_NONCLASS_KEY = "answerID";
    
    private static final String QUESTION_ID_NONCLASS_KEY = "questionID";
    
    private static final String SURVEY_RESULT_ID_NONCLASS_KEY = "surveyResultID";
    
    public static String answerIDNonClassKey() {
        return ANSWER_ID_NONCLASS_KEY;
    }
    
    public static String questionIDNonClassKey() {
        return QUESTION_ID_NONCLASS_KEY;
    }
    
    public static String surveyResultIDNonClassKey() {
        return SURVEY_RESULT_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveyResultsDetails() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'

    public  String userAnswerText() {
        return (String)storedValueForKey(USER_ANSWER_TEXT_KEY);
    }

    public  void setUserAnswerText(final String aValue) {
        takeStoredValueForKey(aValue, USER_ANSWER_TEXT_KEY);
    }

    public  String userAnswerTextLong() {
        return (String)storedValueForKey(USER_ANSWER_TEXT_LONG_KEY);
    }

    public  void setUserAnswerTextLong(final String aValue) {
        takeStoredValueForKey(aValue, USER_ANSWER_TEXT_LONG_KEY);
    }

    /**
     * The numeric reply is kept as a general Number; convert with intValue() or doubleValue()
     * rather than casting to one numeric class.
     */
    public  Number value() {
        return (Number)storedValueForKey(VALUE_KEY);
    }

    public  void setValue(final Number aValue) {
        takeStoredValueForKey(aValue, VALUE_KEY);
    }
	
	public SurveyAnswer answer() {
        return (SurveyAnswer)storedValueForKey(ANSWER_KEY);
    }
    
    public void setAnswer(final SurveyAnswer value) {
        takeStoredValueForKey(value, ANSWER_KEY);
    }
	
	public SurveyQuestion question() {
        return (SurveyQuestion)storedValueForKey(QUESTION_KEY);
    }
    
    public void setQuestion(final SurveyQuestion value) {
        takeStoredValueForKey(value, QUESTION_KEY);
    }
	
	public SurveyResults surveyResults() {
        return (SurveyResults)storedValueForKey(SURVEY_RESULTS_KEY);
    }
    
    /**
     * Sets only this side of the link; the results record's surveyResultsDetails array is not
     * updated by this call.
     */
    public void setSurveyResults(final SurveyResults value) {
        takeStoredValueForKey(value, SURVEY_RESULTS_KEY);
    }
	
//.END 'Getters and setters'
    
}
