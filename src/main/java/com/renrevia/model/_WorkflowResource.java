/*
 * Base class for the WorkflowResource entity, extending AbstractLocaleResource. It names the
 * locale and workflow relationship keys and the workflowID key, and gives typed instance access
 * only to workflow, through storedValueForKey and takeStoredValueForKey.
 */
package com.renrevia.model;

public abstract class _WorkflowResource extends AbstractLocaleResource {
	
	private static final String ENTITY_NAME = "WorkflowResource";
	
	//Key Constants
	
	//Entity Relationships
		private static final String LOCALE_KEY = "locale";
		/**
		 * LOCALE_KEY has a static getter but no instance accessor in this class.
		 */
		private static final String WORKFLOW_KEY = "workflow";
		
	//Entity Non-Class Primary Keys
	private static final String WORKFLOW_ID_NONCLASS_KEY = "workflowID";
	
	// Attribute methods
    public static String eoEntityName() {
      return _WorkflowResource.ENTITY_NAME;
    }
    
    
    public static String localeKey() {
        return _WorkflowResource.LOCALE_KEY;
      }
    public static String workflowKey() {
      return _WorkflowResource.WORKFLOW_KEY;
    }
    
    
    public static String workflowIDNonClassKey() {
      return _WorkflowResource.WORKFLOW_ID_NONCLASS_KEY;  
    }
   
   
	// Value Object methods -------------------------------------------------------------
 
    public Workflow workflow() {
		return (Workflow) storedValueForKey(WORKFLOW_KEY);
	}
	public void setWorkflow(Workflow value) {
		takeStoredValueForKey(value,WORKFLOW_KEY);
	}
  
}
