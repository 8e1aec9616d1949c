package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

/**
 * Generated base linked to one BatchJob through batchjobs. jobID exists only as a key name with no
 * accessor.
 */
public abstract class _BatchStatus extends DatedEO {
	private static final String ENTITY_NAME = "BatchStatus";

	public static String eoEntityName () {
		return ENTITY_NAME;
	}
	
	// NonClass Key definitions for entity dateFired
	private static final String DATE_FIRED_KEY = "dateFired";

	// NonClass Key accesors for entity dateFired
	public static String dateFiredKey() { 
		return DATE_FIRED_KEY;
	}

	// NonClass Key definitions for entity status
	private static final String STATUS_KEY = "status";

	// NonClass Key accesors for entity status
	public static String statusKey() { 
		return STATUS_KEY;
	}

	// NonClass Key definitions for entity statusOutput
	private static final String STATUS_OUTPUT_KEY = "statusOutput";

	// NonClass Key accesors for entity statusOutput
	public static String statusOutputKey() { 
		return STATUS_OUTPUT_KEY;
	}

	// NonClass Key definitions for entity batchjobs
	private static final String BATCHJOBS_KEY = "batchjobs";

	// NonClass Key accesors for entity batchjobs
	public static String batchjobsKey() { 
		return BATCHJOBS_KEY;
	}

	// NonClass Key definitions for entity jobID
	private static final String JOB_ID_NONCLASS_KEY = "jobID";

	// NonClass Key accesors for entity jobID
	public static String jobIDNonClassKey() { 
		return JOB_ID_NONCLASS_KEY;
	}


	// Datetime attribute 'dateFired' accessors
	public NSTimestamp dateFired() { 
		return (NSTimestamp)storedValueForKey("dateFired");
	} 

	public void setDateFired(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "dateFired");
	}

	// String attribute 'status' accessors
	public String status() { 
		// status is free text, and its allowed values are not checked in this class.
		return (String)storedValueForKey("status");
	} 

	public void setStatus(String aValue) {
		takeStoredValueForKey(aValue, "status");
	}

	// String attribute 'statusOutput' accessors
	public String statusOutput() { 
		return (String)storedValueForKey("statusOutput");
	} 

	public void setStatusOutput(String aValue) {
		takeStoredValueForKey(aValue, "statusOutput");
	}

	// Object 'batchjobs' accessors
	public com.renrevia.model.BatchJob batchjobs() { 
		// Despite its plural name, this is a to-one relationship that returns a single BatchJob.
		return (com.renrevia.model.BatchJob)storedValueForKey("batchjobs");
	}

	/**
	 * Setting the job does not update the job's batchstatuss array; that side must be set
	 * separately.
	 */
	public void setBatchjobs(com.renrevia.model.BatchJob value) {
		takeStoredValueForKey(value, "batchjobs");
	}

}
