package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Generated base for a scheduled job. Each literal key string in the accessors must stay equal to
 * its key constant, or stored-value access reaches a different property.
 */
public abstract class _BatchJob extends DatedEO {
	private static final String ENTITY_NAME = "BatchJob";

	public static String eoEntityName () {
		return ENTITY_NAME;
	}
	
	// NonClass Key definitions for entity cronString
	private static final String CRON_STRING_KEY = "cronString";

	// NonClass Key accesors for entity cronString
	public static String cronStringKey() { 
		return CRON_STRING_KEY;
	}

	// NonClass Key definitions for entity delay
	private static final String DELAY_KEY = "delay";

	// NonClass Key accesors for entity delay
	public static String delayKey() { 
		return DELAY_KEY;
	}

	// NonClass Key definitions for entity endDate
	private static final String END_DATE_KEY = "endDate";

	// NonClass Key accesors for entity endDate
	public static String endDateKey() { 
		return END_DATE_KEY;
	}

	// NonClass Key definitions for entity groupName
	private static final String GROUP_NAME_KEY = "groupName";

	// NonClass Key accesors for entity groupName
	public static String groupNameKey() { 
		return GROUP_NAME_KEY;
	}

	// NonClass Key definitions for entity isActive
	private static final String IS_ACTIVE_KEY = "isActive";

	// NonClass Key accesors for entity isActive
	public static String isActiveKey() { 
		return IS_ACTIVE_KEY;
	}

	// NonClass Key definitions for entity jobClass
	private static final String JOB_CLASS_KEY = "jobClass";

	// NonClass Key accesors for entity jobClass
	public static String jobClassKey() { 
		return JOB_CLASS_KEY;
	}

	// NonClass Key definitions for entity jobCommandLabel
	private static final String JOB_COMMAND_LABEL_KEY = "jobCommandLabel";

	// NonClass Key accesors for entity jobCommandLabel
	public static String jobCommandLabelKey() { 
		return JOB_COMMAND_LABEL_KEY;
	}

	// NonClass Key definitions for entity jobName
	private static final String JOB_NAME_KEY = "jobName";

	// NonClass Key accesors for entity jobName
	public static String jobNameKey() { 
		return JOB_NAME_KEY;
	}

	// NonClass Key definitions for entity jobParameters
	private static final String JOB_PARAMETERS_KEY = "jobParameters";

	// NonClass Key accesors for entity jobParameters
	public static String jobParametersKey() { 
		return JOB_PARAMETERS_KEY;
	}

	// NonClass Key definitions for entity nextFireTime
	private static final String NEXT_FIRE_TIME_KEY = "nextFireTime";

	// NonClass Key accesors for entity nextFireTime
	public static String nextFireTimeKey() { 
		return NEXT_FIRE_TIME_KEY;
	}

	// NonClass Key definitions for entity referenceKey
	private static final String REFERENCE_KEY_KEY = "referenceKey";

	// NonClass Key accesors for entity referenceKey
	public static String referenceKeyKey() { 
		return REFERENCE_KEY_KEY;
	}

	// NonClass Key definitions for entity repeats
	private static final String REPEATS_KEY = "repeats";

	// NonClass Key accesors for entity repeats
	public static String repeatsKey() { 
		return REPEATS_KEY;
	}

	// NonClass Key definitions for entity retention
	private static final String RETENTION_KEY = "retention";

	// NonClass Key accesors for entity retention
	public static String retentionKey() { 
		return RETENTION_KEY;
	}

	// NonClass Key definitions for entity startDate
	private static final String START_DATE_KEY = "startDate";

	// NonClass Key accesors for entity startDate
	public static String startDateKey() { 
		return START_DATE_KEY;
	}

	// NonClass Key definitions for entity triggerName
	private static final String TRIGGER_NAME_KEY = "triggerName";

	// NonClass Key accesors for entity triggerName
	public static String triggerNameKey() { 
		return TRIGGER_NAME_KEY;
	}

	// NonClass Key definitions for entity batchmodifys
	private static final String BATCHMODIFYS_KEY = "batchmodifys";

	// NonClass Key accesors for entity batchmodifys
	public static String batchmodifysKey() { 
		return BATCHMODIFYS_KEY;
	}

	// NonClass Key definitions for entity batchstatuss
	private static final String BATCHSTATUSS_KEY = "batchstatuss";

	// NonClass Key accesors for entity batchstatuss
	public static String batchstatussKey() { 
		return BATCHSTATUSS_KEY;
	}


	// String attribute 'cronString' accessors
	public String cronString() { 
		// The schedule expression is held as plain text; no parsing or validation happens in this
		// class.
		return (String)storedValueForKey("cronString");
	} 

	public void setCronString(String aValue) {
		takeStoredValueForKey(aValue, "cronString");
	}

	// Number attribute 'delay' accessors
	public Number delay() { 
		// delay, repeats and retention are held as generic Numbers, and their units are not fixed
		// by this class.
		return (Number)storedValueForKey("delay");
	} 

	public void setDelay(Number aValue) {
		takeStoredValueForKey(aValue, "delay");
	}

	// Datetime attribute 'endDate' accessors
	public NSTimestamp endDate() { 
		return (NSTimestamp)storedValueForKey("endDate");
	} 

	public void setEndDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "endDate");
	}

	// String attribute 'groupName' accessors
	public String groupName() { 
		return (String)storedValueForKey("groupName");
	} 

	public void setGroupName(String aValue) {
		takeStoredValueForKey(aValue, "groupName");
	}

	// String attribute 'isActive' accessors
	public String isActive() { 
		// isActive is a String, not a Boolean, so callers must compare its text value.
		return (String)storedValueForKey("isActive");
	} 

	public void setIsActive(String aValue) {
		takeStoredValueForKey(aValue, "isActive");
	}

	// String attribute 'jobClass' accessors
	public String jobClass() { 
		return (String)storedValueForKey("jobClass");
	} 

	public void setJobClass(String aValue) {
		takeStoredValueForKey(aValue, "jobClass");
	}

	// String attribute 'jobCommandLabel' accessors
	public String jobCommandLabel() { 
		return (String)storedValueForKey("jobCommandLabel");
	} 

	public void setJobCommandLabel(String aValue) {
		takeStoredValueForKey(aValue, "jobCommandLabel");
	}

	// String attribute 'jobName' accessors
	public String jobName() { 
		return (String)storedValueForKey("jobName");
	} 

	public void setJobName(String aValue) {
		takeStoredValueForKey(aValue, "jobName");
	}

	// String attribute 'jobParameters' accessors
	public String jobParameters() { 
		// jobParameters is a single String; any structure inside it is left to the code that runs
		// the job.
		return (String)storedValueForKey("jobParameters");
	} 

	public void setJobParameters(String aValue) {
		takeStoredValueForKey(aValue, "jobParameters");
	}

	// Datetime attribute 'nextFireTime' accessors
	public NSTimestamp nextFireTime() { 
		// nextFireTime, startDate and endDate are stored exactly as given, with no check on their
		// order.
		return (NSTimestamp)storedValueForKey("nextFireTime");
	} 

	public void setNextFireTime(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "nextFireTime");
	}

	// String attribute 'referenceKey' accessors
	public String referenceKey() { 
		return (String)storedValueForKey("referenceKey");
	} 

	public void setReferenceKey(String aValue) {
		takeStoredValueForKey(aValue, "referenceKey");
	}

	// Number attribute 'repeats' accessors
	public Number repeats() { 
		return (Number)storedValueForKey("repeats");
	} 

	public void setRepeats(Number aValue) {
		takeStoredValueForKey(aValue, "repeats");
	}

	// Number attribute 'retention' accessors
	public Number retention() { 
		return (Number)storedValueForKey("retention");
	} 

	public void setRetention(Number aValue) {
		takeStoredValueForKey(aValue, "retention");
	}

	// Datetime attribute 'startDate' accessors
	public NSTimestamp startDate() { 
		return (NSTimestamp)storedValueForKey("startDate");
	} 

	public void setStartDate(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, "startDate");
	}

	// String attribute 'triggerName' accessors
	public String triggerName() { 
		return (String)storedValueForKey("triggerName");
	} 

	public void setTriggerName(String aValue) {
		takeStoredValueForKey(aValue, "triggerName");
	}

	// To-many relationship 'batchmodifys' accessors
	public NSArray batchmodifys() { 
		// Returns the NSArray held by the record. Each BatchModify and BatchStatus points back to
		// its job through its own batchjobs key.
		return (NSArray)storedValueForKey("batchmodifys");
	}

	/**
	 * Replacing the whole array does not change the batchjobs value on any member.
	 */
	public void setBatchmodifys(NSArray aValue) {
		takeStoredValueForKey(aValue, "batchmodifys");
	}

	/**
	 * includeObjectIntoPropertyWithKey changes only this side, so setting the job on the
	 * BatchModify is a separate step.
	 */
	public void addToBatchmodifys(com.renrevia.model.BatchModify object) {
		includeObjectIntoPropertyWithKey(object, "batchmodifys");
	}

	/**
	 * Removal likewise changes only this array and leaves the BatchModify's batchjobs value
	 * unchanged.
	 */
	public void removeFromBatchmodifys(com.renrevia.model.BatchModify object) {
		excludeObjectFromPropertyWithKey(object, "batchmodifys");
	}

	// To-many relationship 'batchstatuss' accessors
	public NSArray batchstatuss() { 
		return (NSArray)storedValueForKey("batchstatuss");
	}

	public void setBatchstatuss(NSArray aValue) {
		takeStoredValueForKey(aValue, "batchstatuss");
	}

	/**
	 * This is the same one-sided update as for batchmodifys; the BatchStatus's batchjobs value is
	 * not set here.
	 */
	public void addToBatchstatuss(com.renrevia.model.BatchStatus object) {
		includeObjectIntoPropertyWithKey(object, "batchstatuss");
	}

	public void removeFromBatchstatuss(com.renrevia.model.BatchStatus object) {
		excludeObjectFromPropertyWithKey(object, "batchstatuss");
	}

}
