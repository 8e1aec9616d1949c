/*
 * Holds a survey question's own values, its question type, the survey it belongs to, and its
 * answers and resources, all read and written by key through the inherited key-value coding store.
 * Static key methods return the same strings the accessors use, so code outside the class can
 * build key paths and qualifiers that match these properties. Getters cast whatever value is
 * stored under the key. To-many relationships can be replaced as a whole array or changed one
 * object at a time.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

/**
 * @see Survey
 */
@SuppressWarnings("all")
public abstract class _SurveyQuestion extends AbstractResourceOwner  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveyQuestion";

    private static final String IS_MASTER_IDENTIFIER_KEY = "isMasterIdentifier";

    private static final String REFERENCE_KEY_KEY = "referenceKey";

    private static final String REQUIRED_KEY = "required";

    private static final String SORT_ORDER_KEY = "sortOrder";

    private static final String SPECIAL_TYPE_INDICATOR_KEY = "specialTypeIndicator";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        return ENTITY_NAME;
    }
    
    /**
     * Each key method returns the exact string its accessor below passes to storedValueForKey, so
     * a key path built from it, for example sortOrderKey() giving "sortOrder", reaches the same
     * value.
     */
    public static String isMasterIdentifierKey() {
        return IS_MASTER_IDENTIFIER_KEY;
    }
    
    public static String referenceKeyKey() {
        return REFERENCE_KEY_KEY;
    }
    
    public static String requiredKey() {
        return REQUIRED_KEY;
    }
    
    public static String sortOrderKey() {
        return SORT_ORDER_KEY;
    }
    
    public static String specialTypeIndicatorKey() {
        return SPECIAL_TYPE_INDICATOR_KEY;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String ANSWERS_KEY = "answers";
    
    /**
     * Relationship keys name properties that hold other records (questionType, survey) or arrays
     * of them (answers, surveyQuestionResources).
     */
    private static final String QUESTION_TYPE_KEY = "questionType";
    
    private static final String SURVEY_KEY = "survey";
    
    private static final String SURVEY_QUESTION_RESOURCES_KEY = "surveyQuestionResources";
    
    public static String answersKey() {
        return ANSWERS_KEY;
    }
    
    public static String questionTypeKey() {
        return QUESTION_TYPE_KEY;
    }
    
    public static String surveyKey() {
        return SURVEY_KEY;
    }
    
    public static String surveyQuestionResourcesKey() {
        return SURVEY_QUESTION_RESOURCES_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String QUESTION_TYPE_ID_NONCLASS_KEY = "questionTypeID";
    
    /**
     * No getter or setter in this class reads or writes these two keys; the static methods below
     * are their only use here.
     */
    private static final String SURVEY_ID_NONCLASS_KEY = "surveyID";
    
    public static String questionTypeIDNonClassKey() {
        return QUESTION_TYPE_ID_NONCLASS_KEY;
    }
    
    public static String surveyIDNonClassKey() {
        return SURVEY_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveyQuestion() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
    public  String isMasterIdentifier() {
        // Both flag-like properties, isMasterIdentifier and required, are typed String, so callers
        // must compare stored text rather than test a boolean. A property that was never set casts
        // to null.
        return (String)storedValueForKey(IS_MASTER_IDENTIFIER_KEY);
    }
    
    public  void setIsMasterIdentifier(final String aValue) {
        takeStoredValueForKey(aValue, IS_MASTER_IDENTIFIER_KEY);
    }
	
    public  String referenceKey() {
        return (String)storedValueForKey(REFERENCE_KEY_KEY);
    }
    
    public  void setReferenceKey(final String aValue) {
        takeStoredValueForKey(aValue, REFERENCE_KEY_KEY);
    }
	
    public  String required() {
        return (String)storedValueForKey(REQUIRED_KEY);
    }
    
    public  void setRequired(final String aValue) {
        takeStoredValueForKey(aValue, REQUIRED_KEY);
    }
	
    /**
     * Stored as a general Number, so callers needing an int must convert with intValue() or
     * similar rather than cast to a specific numeric class.
     */
    public  Number sortOrder() {
        return (Number)storedValueForKey(SORT_ORDER_KEY);
    }
    
    public  void setSortOrder(final Number aValue) {
        takeStoredValueForKey(aValue, SORT_ORDER_KEY);
    }
	
    public  Number specialTypeIndicator() {
        return (Number)storedValueForKey(SPECIAL_TYPE_INDICATOR_KEY);
    }
    
    public  void setSpecialTypeIndicator(final Number aValue) {
        takeStoredValueForKey(aValue, SPECIAL_TYPE_INDICATOR_KEY);
    }
	
	/**
	 * The type is a LookupCode record reached through the questionType relationship, not a plain
	 * value on this row.
	 */
	public  LookupCode questionType() {
        return (LookupCode)storedValueForKey(QUESTION_TYPE_KEY);
    }
    
    public  void setQuestionType(final LookupCode value) {
        takeStoredValueForKey(value, QUESTION_TYPE_KEY);
    }
	
	public  Survey survey() {
        return (Survey)storedValueForKey(SURVEY_KEY);
    }
    
    public  void setSurvey(final Survey value) {
        takeStoredValueForKey(value, SURVEY_KEY);
    }
	
	/**
	 * The raw NSArray is untyped; elements added through addToAnswers are SurveyAnswer objects.
	 */
	public  NSArray answers() {
        return (NSArray)storedValueForKey(ANSWERS_KEY);
    }
    
    /**
     * Replaces the whole to-many array under "answers" in one step, unlike addToAnswers and
     * removeFromAnswers, which change one element.
     */
    public  void setAnswers(final NSArray aValue) {
        takeStoredValueForKey(aValue, ANSWERS_KEY);
    }
    
    /**
     * includeObjectIntoPropertyWithKey changes only this side of the relationship; the answer's
     * own link back to this question is not set by this call.
     */
    public  void addToAnswers(final SurveyAnswer object) {
        includeObjectIntoPropertyWithKey(object, ANSWERS_KEY);
    }

    public  void removeFromAnswers(final SurveyAnswer object) {
        excludeObjectFromPropertyWithKey(object, ANSWERS_KEY);
    }
	
	public  NSArray surveyQuestionResources() {
        return (NSArray)storedValueForKey(SURVEY_QUESTION_RESOURCES_KEY);
    }
    
    public  void setSurveyQuestionResources(final NSArray aValue) {
        takeStoredValueForKey(aValue, SURVEY_QUESTION_RESOURCES_KEY);
    }
    
    /**
     * Like addToAnswers, this touches only this record's array; the resource's surveyQuestion is
     * left as it was.
     */
    public  void addToSurveyQuestionResources(final SurveyQuestionResource object) {
        includeObjectIntoPropertyWithKey(object, SURVEY_QUESTION_RESOURCES_KEY);
    }

    public  void removeFromSurveyQuestionResources(final SurveyQuestionResource object) {
        excludeObjectFromPropertyWithKey(object, SURVEY_QUESTION_RESOURCES_KEY);
    }
	
//.END 'Getters and setters'
    
}
