package com.renrevia.model;

/**
 * @see Locale
 * @see Survey
 */
@SuppressWarnings("all")
public abstract class _SurveyResource extends AbstractLocaleResource  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveyResource";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Static so the entity name can be used before any instance exists. The string must match
        // the model's entity name exactly.
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String LOCALE_KEY = "locale";
    
    private static final String SURVEY_KEY = "survey";
    
    public static String localeKey() {
        return LOCALE_KEY;
    }
    
    public static String surveyKey() {
        return SURVEY_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String SURVEY_ID_NONCLASS_KEY = "surveyID";
    
    /**
     * surveyID is exposed only as a key name. The related Survey is read through survey().
     */
    public static String surveyIDNonClassKey() {
        return SURVEY_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveyResource() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public Survey survey() {
        return (Survey)storedValueForKey(SURVEY_KEY);
    }
    
    public void setSurvey(final Survey value) {
        takeStoredValueForKey(value, SURVEY_KEY);
    }
	
//.END 'Getters and setters'
    
}
