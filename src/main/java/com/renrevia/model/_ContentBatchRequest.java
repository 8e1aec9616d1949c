/*
 * Maps a content batch request record onto typed Java accessors. Each getter reads the stored
 * value under a fixed key string and casts it to the declared type, and each setter writes through
 * the same key, so the string constants are the only link between these methods and the entity's
 * attributes. Static key methods return those same strings for code that refers to attributes by
 * name. To-many relationships come back as plain NSArray values, with add and remove helpers that
 * change one element at a time.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Abstract, so instances come from a concrete subclass; this layer adds only key-bound accessors
 * on top of DatedEO.
 */
@SuppressWarnings("all")
public abstract class _ContentBatchRequest extends DatedEO {

	/**
	 * Returned by eoEntityName(); any lookup by this name fails if it differs from the entity's
	 * name in the model.
	 */
	private static final String ENTITY_NAME = "ContentBatchRequest";

	private static final String DATE_COMPLETED_KEY = "dateCompleted";
	private static final String DATE_EXPORTED_KEY = "dateExported";
	private static final String DESCRIPTION_KEY = "description";
	private static final String NAME_KEY = "name";
	private static final String OVERWRITE_TYPE_KEY = "overwriteType";
	private static final String STATUS_KEY = "status";
	private static final String WORKFLOW_RESOLUTION_KEY = "workflowResolution";
	private static final String BATCH_DOCUMENTS_KEY = "batchDocuments";
	private static final String BATCH_LOCALE_OWNERS_KEY = "batchLocaleOwners";
	private static final String BATCH_OWNER_KEY = "batchOwner";
	private static final String CHANNEL_KEY = "channel";
	private static final String SITE_KEY = "site";

	/**
	 * Returned only by the NonClass key methods; no getter or setter in this class reads or writes
	 * these keys.
	 */
	private static final String CHANNEL_ID_NONCLASS_KEY = "channelID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";
	private static final String OWNER_ID_NONCLASS_KEY = "ownerID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String dateCompletedKey() {
		return DATE_COMPLETED_KEY;
	}

	public static String dateExportedKey() {
		return DATE_EXPORTED_KEY;
	}

	public static String descriptionKey() {
		return DESCRIPTION_KEY;
	}

	public static String nameKey() {
		return NAME_KEY;
	}

	public static String overwriteTypeKey() {
		return OVERWRITE_TYPE_KEY;
	}

	public static String statusKey() {
		return STATUS_KEY;
	}

	public static String workflowResolutionKey() {
		return WORKFLOW_RESOLUTION_KEY;
	}

	public static String batchDocumentsKey() {
		return BATCH_DOCUMENTS_KEY;
	}

	public static String batchLocaleOwnersKey() {
		return BATCH_LOCALE_OWNERS_KEY;
	}

	public static String batchOwnerKey() {
		return BATCH_OWNER_KEY;
	}

	public static String channelKey() {
		return CHANNEL_KEY;
	}

	public static String siteKey() {
		return SITE_KEY;
	}

	public static String channelIDNonClassKey() {
		return CHANNEL_ID_NONCLASS_KEY;
	}

	public static String siteIDNonClassKey() {
		return SITE_ID_NONCLASS_KEY;
	}

	public static String ownerIDNonClassKey() {
		return OWNER_ID_NONCLASS_KEY;
	}

	/**
	 * Returns null when no completion date is stored; the cast throws ClassCastException if the
	 * stored value is not an NSTimestamp.
	 */
	public NSTimestamp dateCompleted() {
	    return (NSTimestamp) storedValueForKey(DATE_COMPLETED_KEY);
	}

	/**
	 * Writes under the same key that dateCompleted() reads back, so passing null clears the value.
	 */
	public void setDateCompleted(NSTimestamp aValue) {
	    takeStoredValueForKey(aValue, DATE_COMPLETED_KEY);
			
	}
	public NSTimestamp dateExported() {
	    return (NSTimestamp) storedValueForKey(DATE_EXPORTED_KEY);
	}

	public void setDateExported(NSTimestamp aValue) {
	    takeStoredValueForKey(aValue, DATE_EXPORTED_KEY);
			
	}
	public String description() {
	    return (String) storedValueForKey(DESCRIPTION_KEY);
	}

	public void setDescription(String aValue) {
	    takeStoredValueForKey(aValue, DESCRIPTION_KEY);
			
	}
	public String name() {
	    return (String) storedValueForKey(NAME_KEY);
	}

	public void setName(String aValue) {
	    takeStoredValueForKey(aValue, NAME_KEY);
			
	}
	/**
	 * overwriteType, status and workflowResolution are plain strings with no allowed-value check,
	 * so any string, null included, is stored exactly as given.
	 */
	public String overwriteType() {
	    return (String) storedValueForKey(OVERWRITE_TYPE_KEY);
	}

	public void setOverwriteType(String aValue) {
	    takeStoredValueForKey(aValue, OVERWRITE_TYPE_KEY);
			
	}
	public String status() {
	    return (String) storedValueForKey(STATUS_KEY);
	}

	public void setStatus(String aValue) {
	    takeStoredValueForKey(aValue, STATUS_KEY);
			
	}
	public String workflowResolution() {
	    return (String) storedValueForKey(WORKFLOW_RESOLUTION_KEY);
	}

	public void setWorkflowResolution(String aValue) {
	    takeStoredValueForKey(aValue, WORKFLOW_RESOLUTION_KEY);
			
	}
	/**
	 * To-one relationship: returns the linked UserInformation record, or null when none is set.
	 */
	public UserInformation batchOwner() {
	    return (UserInformation) storedValueForKey(BATCH_OWNER_KEY);
	}

	public void setBatchOwner(UserInformation value) {
	    takeStoredValueForKey(value, BATCH_OWNER_KEY);
			
	}
	public ContentChannel channel() {
	    return (ContentChannel) storedValueForKey(CHANNEL_KEY);
	}

	public void setChannel(ContentChannel value) {
	    takeStoredValueForKey(value, CHANNEL_KEY);
			
	}
	public Site site() {
	    return (Site) storedValueForKey(SITE_KEY);
	}

	public void setSite(Site value) {
	    takeStoredValueForKey(value, SITE_KEY);
			
	}

	/**
	 * Untyped NSArray of ContentBatchDocument records; the element type is enforced only by the
	 * add and remove helpers, not by this getter or the setter.
	 */
	@SuppressWarnings("unchecked")
	public NSArray batchDocuments() {
	    return (NSArray) storedValueForKey(BATCH_DOCUMENTS_KEY);
	}

	/**
	 * Replaces the whole to-many array in one call, and unlike addToBatchDocuments it accepts an
	 * array holding any element type.
	 */
	public void setBatchDocuments(NSArray aValue) {
	    takeStoredValueForKey(aValue, BATCH_DOCUMENTS_KEY);
			
	}

	/**
	 * Adds the document to this record's array through includeObjectIntoPropertyWithKey, which
	 * updates this side only; the document's own link back to the request is not set by this call.
	 */
	public void addToBatchDocuments(ContentBatchDocument object) {
	    includeObjectIntoPropertyWithKey(object, BATCH_DOCUMENTS_KEY);
	}
	
	/**
	 * Removes the document from this record's array only, mirroring addToBatchDocuments.
	 */
	public void removeFromBatchDocuments(ContentBatchDocument object) {
	    excludeObjectFromPropertyWithKey(object, BATCH_DOCUMENTS_KEY);
	}
	/**
	 * Same pattern as batchDocuments, but the elements are ContentBatchLocaleOwner records.
	 */
	@SuppressWarnings("unchecked")
	public NSArray batchLocaleOwners() {
	    return (NSArray) storedValueForKey(BATCH_LOCALE_OWNERS_KEY);
	}

	public void setBatchLocaleOwners(NSArray aValue) {
	    takeStoredValueForKey(aValue, BATCH_LOCALE_OWNERS_KEY);
			
	}

	/**
	 * Adds to this side only, like addToBatchDocuments, so any inverse link must be set
	 * separately.
	 */
	public void addToBatchLocaleOwners(ContentBatchLocaleOwner object) {
	    includeObjectIntoPropertyWithKey(object, BATCH_LOCALE_OWNERS_KEY);
	}
	
	public void removeFromBatchLocaleOwners(ContentBatchLocaleOwner object) {
	    excludeObjectFromPropertyWithKey(object, BATCH_LOCALE_OWNERS_KEY);
	}

}
