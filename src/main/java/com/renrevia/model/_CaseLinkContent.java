/*
 * Declares the generated base for CaseLinkContent records, each tying one Content to one CaseLink
 * together with an incident number. Accessors cast whatever is stored under their key string, and
 * the static methods return those strings for queries.
 */
package com.renrevia.model;

public abstract class _CaseLinkContent extends DatedEO {

	// Entity
	private static final String ENTITY_NAME = "CaseLinkContent";

	// Attributes
	private static final String INCIDENT_NUMBER_KEY = "incidentNumber";

	// Relationships
	private static final String CASE_LINK_KEY = "caseLink";
	private static final String CONTENT_KEY = "content";

	// NonClass Keys
	private static final String CONTENT_ID_NONCLASS_KEY = "contentID";
	private static final String CASE_LINK_ID_NONCLASS_KEY = "caseLinkID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String incidentNumberKey() {
		return INCIDENT_NUMBER_KEY;
	}

	public static String caseLinkKey() {
		return CASE_LINK_KEY;
	}

	public static String contentKey() {
		return CONTENT_KEY;
	}

	public static String contentIDNonClassKey() {
		return CONTENT_ID_NONCLASS_KEY;
	}

	public static String caseLinkIDNonClassKey() {
		return CASE_LINK_ID_NONCLASS_KEY;
	}

	// Attibutes
	public Number incidentNumber() {
		// The value comes back as a Number, so a caller converting it, for example with
		// longValue(), must check for null first or get a NullPointerException.
		return (Number) storedValueForKey(INCIDENT_NUMBER_KEY);
	}

	public void setIncidentNumber(Number aValue) {
		takeStoredValueForKey(aValue, INCIDENT_NUMBER_KEY);
	}

	// Relationships
	public CaseLink caseLink() {
		return (CaseLink) storedValueForKey(CASE_LINK_KEY);
	}

	public void setCaseLink(CaseLink value) {
		// This sets only this record's caseLink; the CaseLink's caseLinkContents list is a
		// separate key, changed through addToCaseLinkContents.
		takeStoredValueForKey(value, CASE_LINK_KEY);
	}

	public Content content() {
		return (Content) storedValueForKey(CONTENT_KEY);
	}

	public void setContent(Content value) {
		takeStoredValueForKey(value, CONTENT_KEY);
	}
}
