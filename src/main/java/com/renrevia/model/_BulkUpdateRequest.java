/*
 * Declares the generated base for BulkUpdateRequest records, mapping each property to a string key
 * handed to the inherited key-value store. Attribute and to-one getters cast whatever is stored
 * under their key. The docDetails to-many can be replaced as a whole NSArray or changed one member
 * at a time through the add and remove methods. Parameters and status are held as XML text, and
 * state and type are held as plain Numbers with no mapping of those numbers in this class. The
 * static key methods return the same strings the accessors use, so queries line up with the stored
 * properties.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public abstract class _BulkUpdateRequest extends DatedEO {

	// Entity
	private static final String ENTITY_NAME = "BulkUpdateRequest";

	// Attributes
	private static final String DATE_COMPLETED_KEY = "dateCompleted";
	private static final String PARAMETER_XML_KEY = "parameterXML";
	private static final String REQUEST_STATE_NUM_KEY = "requestStateNum";
	private static final String REQUEST_TYPE_NUM_KEY = "requestTypeNum";
	private static final String STATUS_XML_KEY = "statusXML";

	// Relationships
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String DOC_DETAILS_KEY = "docDetails";
	private static final String LAST_MODIFIED_BY_KEY = "lastModifiedBy";
	private static final String REQUESTOR_KEY = "requestor";
	private static final String SITE_KEY = "site";

	// NonClass Keys
	private static final String CONTENT_CHANNEL_ID_NONCLASS_KEY = "contentChannelID";
	private static final String LAST_MODIFIED_BY_USER_ID_NONCLASS_KEY = "lastModifiedByUserID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";
	private static final String USER_ID_NONCLASS_KEY = "userID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String dateCompletedKey() {
		return DATE_COMPLETED_KEY;
	}

	public static String parameterXMLKey() {
		return PARAMETER_XML_KEY;
	}

	public static String requestStateNumKey() {
		return REQUEST_STATE_NUM_KEY;
	}

	public static String requestTypeNumKey() {
		return REQUEST_TYPE_NUM_KEY;
	}

	public static String statusXMLKey() {
		return STATUS_XML_KEY;
	}

	public static String contentChannelKey() {
		return CONTENT_CHANNEL_KEY;
	}

	public static String docDetailsKey() {
		return DOC_DETAILS_KEY;
	}

	public static String lastModifiedByKey() {
		return LAST_MODIFIED_BY_KEY;
	}

	public static String requestorKey() {
		return REQUESTOR_KEY;
	}

	public static String siteKey() {
		return SITE_KEY;
	}

	public static String contentChannelIDNonClassKey() {
		return CONTENT_CHANNEL_ID_NONCLASS_KEY;
	}

	public static String lastModifiedByUserIDNonClassKey() {
		return LAST_MODIFIED_BY_USER_ID_NONCLASS_KEY;
	}

	public static String siteIDNonClassKey() {
		return SITE_ID_NONCLASS_KEY;
	}

	public static String userIDNonClassKey() {
		return USER_ID_NONCLASS_KEY;
	}

	// Attibutes
	public NSTimestamp dateCompleted() {
		// The getter returns null when nothing has been stored under dateCompleted.
		return (NSTimestamp) storedValueForKey(DATE_COMPLETED_KEY);
	}

	public void setDateCompleted(NSTimestamp aValue) {
		takeStoredValueForKey(aValue, DATE_COMPLETED_KEY);
	}

	public String parameterXML() {
		return (String) storedValueForKey(PARAMETER_XML_KEY);
	}

	public void setParameterXML(String aValue) {
		takeStoredValueForKey(aValue, PARAMETER_XML_KEY);
	}

	/**
	 * Because the type is Number rather than a specific numeric class, a caller converting it, for
	 * example with intValue(), must check for null first or get a NullPointerException.
	 */
	public Number requestStateNum() {
		return (Number) storedValueForKey(REQUEST_STATE_NUM_KEY);
	}

	public void setRequestStateNum(Number aValue) {
		takeStoredValueForKey(aValue, REQUEST_STATE_NUM_KEY);
	}

	public Number requestTypeNum() {
		return (Number) storedValueForKey(REQUEST_TYPE_NUM_KEY);
	}

	public void setRequestTypeNum(Number aValue) {
		takeStoredValueForKey(aValue, REQUEST_TYPE_NUM_KEY);
	}

	public String statusXML() {
		return (String) storedValueForKey(STATUS_XML_KEY);
	}

	public void setStatusXML(String aValue) {
		takeStoredValueForKey(aValue, STATUS_XML_KEY);
	}

	// Relationships
	public ContentChannel contentChannel() {
		return (ContentChannel) storedValueForKey(CONTENT_CHANNEL_KEY);
	}

	public void setContentChannel(ContentChannel value) {
		takeStoredValueForKey(value, CONTENT_CHANNEL_KEY);
	}

	/**
	 * lastModifiedBy and requestor are both UserInformation but use different keys, so setting one
	 * leaves the other unchanged.
	 */
	public UserInformation lastModifiedBy() {
		return (UserInformation) storedValueForKey(LAST_MODIFIED_BY_KEY);
	}

	public void setLastModifiedBy(UserInformation value) {
		takeStoredValueForKey(value, LAST_MODIFIED_BY_KEY);
	}

	public UserInformation requestor() {
		return (UserInformation) storedValueForKey(REQUESTOR_KEY);
	}

	public void setRequestor(UserInformation value) {
		takeStoredValueForKey(value, REQUESTOR_KEY);
	}

	public Site site() {
		return (Site) storedValueForKey(SITE_KEY);
	}

	public void setSite(Site value) {
		takeStoredValueForKey(value, SITE_KEY);
	}

	/**
	 * setDocDetails replaces the whole list stored under DOC_DETAILS_KEY, while the two methods
	 * below change one element at a time.
	 */
	public NSArray docDetails() {
		return (NSArray) storedValueForKey(DOC_DETAILS_KEY);
	}

	public void setDocDetails(NSArray aValue) {
		takeStoredValueForKey(aValue, DOC_DETAILS_KEY);
	}

	public void addToDocDetails(BulkUpdateDocDetail object) {
		// includeObjectIntoPropertyWithKey adds this one detail to the docDetails to-many and
		// leaves the other members in place.
		includeObjectIntoPropertyWithKey(object, DOC_DETAILS_KEY);
	}

	public void removeFromDocDetails(BulkUpdateDocDetail object) {
		// This removes the given detail from the same docDetails list that addToDocDetails fills.
		excludeObjectFromPropertyWithKey(object, DOC_DETAILS_KEY);
	}
}
