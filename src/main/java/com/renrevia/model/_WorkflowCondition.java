/*
 * Base class for the WorkflowCondition entity. It keeps the entity name and all of its attribute
 * and relationship keys as private constants, and public static getters expose them so other code
 * can build key paths without retyping the strings. Instance accessors read and write through the
 * inherited storedValueForKey and takeStoredValueForKey, so each key constant is the only link
 * between a Java method and its stored property. Each to-many relationship has four operations: a
 * getter, a setter that replaces the whole array, an add for one object and a remove for one
 * object. Being abstract, the class is only instantiated through a subclass.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _WorkflowCondition extends DatedEO {
	
	/**
	 * Returned by eoEntityName() for code that works with the entity by name, so this string must
	 * match the model's entity name exactly.
	 */
	private static final String ENTITY_NAME = "WorkflowCondition";
	
	//Attribute Keys
	private static final String CONDITION_CONTAINS_KEY = "conditionContains";
	private static final String CONDITION_NAME_KEY = "conditionName";
	private static final String EVALUATE_ALL_KEY = "evaluateAll";
	private static final String IS_MASTER_DOC_KEY = "isMasterDoc";
	private static final String IS_TRANSLATION_KEY = "isTranslation";
	private static final String JUMP_TO_PUBLISH_KEY = "jumpToPublish";
	private static final String SORT_ORDER_KEY = "sortOrder";
	
	//Relationship Keys
	private static final String ADVANCE_STEP_KEY = "advanceStep";
	/**
	 * categories and userGroups both hold Tag objects, but they are separate relationships under
	 * separate keys, so passing the wrong key attaches a tag to the wrong list.
	 */
	private static final String CATEGORIES_KEY = "categories";
	private static final String LOCALES_KEY = "locales";
	private static final String USER_GROUPS_KEY = "userGroups";
	private static final String VIEWS_KEY = "views";
	private static final String WORKFLOW_CONDITIONS_LOCALES_KEY = "workflowConditionsLocales";
	private static final String WORKFLOW_STEP_KEY = "workflowStep";
	private static final String WORK_TEAMS_KEY = "workTeams";
	
	//Non-Class Primary Keys
	private static final String WORKFLOW_STEP_ID_NONCLASS_KEY = "workflowStepID";
	/**
	 * These two key names have no instance accessor in this class; only their strings are exposed,
	 * for use in key paths or qualifiers.
	 */
	private static final String ADVANCE_TO_STEP_ID_NONCLASS_KEY = "advanceToStepID";
	
	//Nonclass Relationship Keys
	private static final String WORKFLOW_CONDITIONS_CATEGORIES_NONCLASS_KEY = "workflowConditionsCategories";
	private static final String WORKFLOW_CONDITIONS_USER_GROUPS_NONCLASS_KEY = "workflowConditionsUserGroups";
	/**
	 * This key and the next start with a capital letter, unlike the other keys, and so do their
	 * getters; key lookups are case-sensitive, so the strings must be used exactly as written.
	 */
	private static final String WORKFLOW_CONDITION_WORK_TEAMS_NONCLASS_KEY = "WorkflowConditionWorkTeams";
	private static final String WORKFLOW_CONDITIONS_SITES_NONCLASS_KEY = "WorkflowConditionsSites";
	
	
	// Attribute methods
	public static String eoEntityName() {
      return _WorkflowCondition.ENTITY_NAME;
    }
	
	/**
	 * Each static getter returns its constant unchanged, which lets code outside the class reach
	 * the private key strings.
	 */
	public static String conditionContainsKey() {
	   return _WorkflowCondition.CONDITION_CONTAINS_KEY;
	}
	
	public static String conditionNameKey() {
	   return _WorkflowCondition.CONDITION_NAME_KEY;
	}
	
	public static String evaluateAllKey() {
	   return _WorkflowCondition.EVALUATE_ALL_KEY;
	}
	
	public static String isMasterDocKey() {
       return _WorkflowCondition.IS_MASTER_DOC_KEY;
	}
	
	public static String isTranslationKey() {
       return _WorkflowCondition.IS_TRANSLATION_KEY;
    }
	
	public static String jumpToPublishKey() {
	   return _WorkflowCondition.JUMP_TO_PUBLISH_KEY;
	}
	
	public static String sortOrderKey() {
       return _WorkflowCondition.SORT_ORDER_KEY;
     }
	
	
	//Relationships
	public static String advanceStepKey() {
	   return _WorkflowCondition.ADVANCE_STEP_KEY;
	}
	
	public static String categoriesKey() {
	   return _WorkflowCondition.CATEGORIES_KEY;
	}
	
	public static String localesKey() {
	   return _WorkflowCondition.LOCALES_KEY;
	}
	
	public static String userGroupsKey() {
	   return _WorkflowCondition.USER_GROUPS_KEY;
	}
	
	public static String viewsKey() {
	   return _WorkflowCondition.VIEWS_KEY;
	}
	
	public static String workflowConditionsLocalesKey() {
	   return _WorkflowCondition.WORKFLOW_CONDITIONS_LOCALES_KEY;
	}
	
	public static String workflowStepKey() {
	   return _WorkflowCondition.WORKFLOW_STEP_KEY;
	}
	
	public static String workTeamsKey() {
	   return _WorkflowCondition.WORK_TEAMS_KEY;
	}
	
	public static String workflowStepIDNonClassKey() {
	   return _WorkflowCondition.WORKFLOW_STEP_ID_NONCLASS_KEY;
	}
	
	public static String advanceToStepIDNonClassKey() {
	   return _WorkflowCondition.ADVANCE_TO_STEP_ID_NONCLASS_KEY;
	}
	
	//NONCLASS RELATIONSHIPS
	public static String workflowConditionsCategoriesNonClassKey() {
	   return _WorkflowCondition.WORKFLOW_CONDITIONS_CATEGORIES_NONCLASS_KEY;
	}
	
	public static String workflowConditionsUserGroupsNonClassKey() {
       return _WorkflowCondition.WORKFLOW_CONDITIONS_USER_GROUPS_NONCLASS_KEY;
	}
	
	public static String WorkflowConditionWorkTeamsNonClassKey() {
       return _WorkflowCondition.WORKFLOW_CONDITION_WORK_TEAMS_NONCLASS_KEY;
	}
	
	public static String WorkflowConditionsSitesNonClassKey() {
       return _WorkflowCondition.WORKFLOW_CONDITIONS_SITES_NONCLASS_KEY;
	}
	// Value Object methods -------------------------------------------------------------
    
    //Strings
	public String conditionContains() {
		// The cast assumes the stored value is a String or null; a value of another type under
		// this key would throw ClassCastException here.
		return (String) storedValueForKey(CONDITION_CONTAINS_KEY); 
	}
	public void setConditionContains(String aValue) {
		takeStoredValueForKey(aValue,CONDITION_CONTAINS_KEY);
	}
	public String conditionName() {
		return (String) storedValueForKey(CONDITION_NAME_KEY); 
	}
	public void setConditionName(String aValue) {
		takeStoredValueForKey(aValue,CONDITION_NAME_KEY);
	}
	/**
	 * evaluateAll and the three accessors after it are typed String rather than Boolean, so
	 * callers must compare text and handle a null result.
	 */
	public String evaluateAll() {
		return (String) storedValueForKey(EVALUATE_ALL_KEY); 
	}
	public void setEvaluateAll(String aValue) {
		takeStoredValueForKey(aValue,EVALUATE_ALL_KEY);
	}
	public String isMasterDoc() {
		return (String) storedValueForKey(IS_MASTER_DOC_KEY); 
	}
	public void setIsMasterDoc(String aValue) {
		takeStoredValueForKey(aValue,IS_MASTER_DOC_KEY);
	}
	public String isTranslation() {
		return (String) storedValueForKey(IS_TRANSLATION_KEY); 
	}
	public void setIsTranslation(String aValue) {
		takeStoredValueForKey(aValue,IS_TRANSLATION_KEY);
	}
	public String jumpToPublish() {
		return (String) storedValueForKey(JUMP_TO_PUBLISH_KEY); 
	}
	public void setJumpToPublish(String aValue) {
		takeStoredValueForKey(aValue,JUMP_TO_PUBLISH_KEY);
	}
	
	/**
	 * Typed as Number rather than a specific class, so a caller that needs an int calls intValue()
	 * and must check for null first.
	 */
	public Number sortOrder() {
      return (Number) storedValueForKey(SORT_ORDER_KEY); 
    }
	public void setSortOrder(Number aValue) {
      takeStoredValueForKey(aValue,SORT_ORDER_KEY);
    }
	
	
	
	// RELATIONS Value Object methods
	//One to One
	public WorkflowStep advanceStep() {
		// advanceStep and workflowStep both point to WorkflowStep but are separate to-one
		// relationships under separate keys; setting one leaves the other unchanged.
		return (WorkflowStep) storedValueForKey(ADVANCE_STEP_KEY);
	}
	public void setAdvanceStep(WorkflowStep value) {
		takeStoredValueForKey(value,ADVANCE_STEP_KEY);
	}
	
	public WorkflowStep workflowStep() {
		return (WorkflowStep) storedValueForKey(WORKFLOW_STEP_KEY);
	}
	public void setWorkflowStep(WorkflowStep value) {
		takeStoredValueForKey(value,WORKFLOW_STEP_KEY);
	}
	
	
	//One to Many
	public NSArray categories() {
		// Returns the stored NSArray, which is immutable, so membership changes go through the
		// setter or the add and remove methods below rather than by editing the array.
		return (NSArray) storedValueForKey(CATEGORIES_KEY);
	}
	/**
	 * Replaces the whole relationship array at once, unlike addToCategories, which changes a
	 * single member.
	 */
	public void setCategories(NSArray aValue) {
		takeStoredValueForKey(aValue,CATEGORIES_KEY);
	}
	public void addToCategories(Tag object) {
		// includeObjectIntoPropertyWithKey changes only this object's side of the relationship;
		// this call does not update any inverse relationship on the Tag.
		includeObjectIntoPropertyWithKey(object,CATEGORIES_KEY);
	}
	public void removeFromCategories(Tag object) {
		excludeObjectFromPropertyWithKey(object, CATEGORIES_KEY);
	}
	
	//NSArray
	public NSArray locales() {
		return (NSArray) storedValueForKey(LOCALES_KEY);
	}
	public void setLocales(NSArray aValue) {
		takeStoredValueForKey(aValue,LOCALES_KEY);
	}
	/**
	 * Locale here is the type from this package, because java.util is not imported, so
	 * java.util.Locale values cannot be passed.
	 */
	public void addToLocales(Locale object) {
		includeObjectIntoPropertyWithKey(object,LOCALES_KEY);
	}
	public void removeFromLocales(Locale object) {
		excludeObjectFromPropertyWithKey(object, LOCALES_KEY);
	}
	
	//NSArray
	public NSArray userGroups() {
		return (NSArray) storedValueForKey(USER_GROUPS_KEY);
	}
	public void setUserGroups(NSArray aValue) {
		takeStoredValueForKey(aValue,USER_GROUPS_KEY);
	}
	public void addToUserGroups(Tag object) {
		includeObjectIntoPropertyWithKey(object,USER_GROUPS_KEY);
	}
	public void removeFromUserGroups(Tag object) {
		excludeObjectFromPropertyWithKey(object, USER_GROUPS_KEY);
	}
	
	//NSArray
	public NSArray views() {
		return (NSArray) storedValueForKey(VIEWS_KEY);
	}
	public void setViews(NSArray aValue) {
		takeStoredValueForKey(aValue,VIEWS_KEY);
	}
	/**
	 * The views key holds Site objects, so add and remove take a Site.
	 */
	public void addToViews(Site object) {
		includeObjectIntoPropertyWithKey(object,VIEWS_KEY);
	}
	public void removeFromViews(Site object) {
		excludeObjectFromPropertyWithKey(object, VIEWS_KEY);
	}
	
	//NSArray
	public NSArray workflowConditionsLocales() {
		// Holds WorkflowConditionLocales rows, while locales() holds Locale objects directly; the
		// two are separate keys and each is changed only through its own methods.
		return (NSArray) storedValueForKey(WORKFLOW_CONDITIONS_LOCALES_KEY);
	}
	public void setWorkflowConditionsLocales(NSArray aValue) {
		takeStoredValueForKey(aValue,WORKFLOW_CONDITIONS_LOCALES_KEY);
	}
	public void addToWorkflowConditionsLocales(WorkflowConditionLocales object) {
		includeObjectIntoPropertyWithKey(object,WORKFLOW_CONDITIONS_LOCALES_KEY);
	}
	public void removeFromWorkflowConditionsLocales(WorkflowConditionLocales object) {
		excludeObjectFromPropertyWithKey(object, WORKFLOW_CONDITIONS_LOCALES_KEY);
	}
	
	//NSArray
	public NSArray workTeams() {
		return (NSArray) storedValueForKey(WORK_TEAMS_KEY);
	}
	public void setWorkTeams(NSArray aValue) {
		takeStoredValueForKey(aValue,WORK_TEAMS_KEY);
	}
	/**
	 * Follows the same pattern as the other to-many relationships: the compiler checks the
	 * WorkTeam type, and the key string decides which stored array changes.
	 */
	public void addToWorkTeams(WorkTeam object) {
		includeObjectIntoPropertyWithKey(object,WORK_TEAMS_KEY);
	}
	public void removeFromWorkTeams(WorkTeam object) {
		excludeObjectFromPropertyWithKey(object, WORK_TEAMS_KEY);
	}
}
