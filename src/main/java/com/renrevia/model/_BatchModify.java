package com.renrevia.model;

import com.webobjects.foundation.NSTimestamp;

/**
 * Generated base linked to one BatchJob through batchjobs. jobID exists only as a key name with no
 * accessor.
 */
public abstract class _BatchModify extends DatedEO {
	private static final String ENTITY_NAME = "BatchModify";

	public static String eoEntityName () {
		return ENTITY_NAME;
	}
	
	// NonClass Key definitions for entity actionTaken
	private static final String ACTION_TAKEN_KEY = "actionTaken";

	// NonClass Key accesors for entity actionTaken
	public static String actionTakenKey() { 
		return ACTION_TAKEN_KEY;
	}

	// NonClass Key definitions for entity ipAddress
	private static final String IP_ADDRESS_KEY = "ipAddress";

	// NonClass Key accesors for entity ipAddress
	public static String ipAddressKey() { 
		return IP_ADDRESS_KEY;
	}

	// NonClass Key definitions for entity timeStamp
	private static final String TIME_STAMP_KEY = "timeStamp";

	// NonClass Key accesors for entity timeStamp
	public static String timeStampKey() { 
		return TIME_STAMP_KEY;
	}

	// NonClass Key definitions for entity userID
	private static final String USER_ID_KEY = "userID";

	// NonClass Key accesors for entity userID
	public static String userIDKey() { 
		return USER_ID_KEY;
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


	// String attribute 'actionTaken' accessors
	public String actionTaken() { 
		return (String)storedValueForKey("actionTaken");
	} 

	public void setActionTaken(String aValue) {
		takeStoredValueForKey(aValue, "actionTaken");
	}

	// String attribute 'ipAddress' accessors
	public String ipAddress() { 
		// ipAddress and userID are plain Strings, and no format check is made on them here.
		return (String)storedValueForKey("ipAddress");
	} 

	public void setIpAddress(String aValue) {
		takeStoredValueForKey(aValue, "ipAddress");
	}

	// Datetime attribute 'timeStamp' accessors
	public NSTimestamp timeStamp() { 
		return (NSTimestamp)storedValueForKey("timeStamp");
	} 

	public void setTimeStamp(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "timeStamp");
	}

	// String attribute 'userID' accessors
	public String userID() { 
		return (String)storedValueForKey("userID");
	} 

	public void setUserID(String aValue) {
		takeStoredValueForKey(aValue, "userID");
	}

	// Object 'batchjobs' accessors
	public com.renrevia.model.BatchJob batchjobs() { 
		// Despite its plural name, this is a to-one relationship that returns a single BatchJob.
		return (com.renrevia.model.BatchJob)storedValueForKey("batchjobs");
	}

	/**
	 * Setting the job does not add this record to the job's batchmodifys array; that side must be
	 * updated separately.
	 */
	public void setBatchjobs(com.renrevia.model.BatchJob value) {
		takeStoredValueForKey(value, "batchjobs");
	}

}
