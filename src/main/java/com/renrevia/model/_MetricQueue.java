package com.renrevia.model;

/**
 * No attribute keys are declared here. Only the entity name is exposed.
 */
public abstract class _MetricQueue extends DatedEO {
	//Class Constants
		private static final String ENTITY_NAME 							= "MetricQueue";
		
		
		
		// Plural Model Object Accessor Methods
		public static String eoEntityName() {
			return ENTITY_NAME;
		}
		
}
