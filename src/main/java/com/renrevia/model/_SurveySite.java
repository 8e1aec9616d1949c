package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

/**
 * @see Site
 * @see Survey
 */
@SuppressWarnings("all")
public abstract class _SurveySite extends ERXGenericRecord  {
	
//.START 'Private'
    private static final String ENTITY_NAME = "SurveySite";

//.END 'Private'
    
//.START 'Public'
    
    public static String eoEntityName() {
        // Join record linking one Site to one Survey. It has no attributes of its own, only the
        // two to-one relationships and their id keys.
        return ENTITY_NAME;
    }
    
//.END 'Public'
    
//.START 'Relationships'
    
    private static final String SITE_KEY = "site";
    
    private static final String SURVEY_KEY = "survey";
    
    public static String siteKey() {
        return SITE_KEY;
    }
    
    public static String surveyKey() {
        return SURVEY_KEY;
    }
    
//.END 'Relationships'
    
//.START 'Hidden non-class keys'
    
    private static final String SITE_ID_NONCLASS_KEY = "siteID";
    
    private static final String SURVEY_ID_NONCLASS_KEY = "surveyID";
    
    /**
     * siteID and surveyID are exposed only as key names. The related objects are read through
     * site() and survey().
     */
    public static String siteIDNonClassKey() {
        return SITE_ID_NONCLASS_KEY;
    }
    
    public static String surveyIDNonClassKey() {
        return SURVEY_ID_NONCLASS_KEY;
    }
    
//.END 'Hidden non-class keys'
    
//.START 'Constructor'
	public _SurveySite() {
		super();
    }
//.END 'Constructor'
    
//.START 'Getters and setters'
	
	public Site site() {
        return (Site)storedValueForKey(SITE_KEY);
    }
    
    public void setSite(final Site value) {
        takeStoredValueForKey(value, SITE_KEY);
    }
	
	public Survey survey() {
        return (Survey)storedValueForKey(SURVEY_KEY);
    }
    
    public void setSurvey(final Survey value) {
        takeStoredValueForKey(value, SURVEY_KEY);
    }
	
//.END 'Getters and setters'
    
}
