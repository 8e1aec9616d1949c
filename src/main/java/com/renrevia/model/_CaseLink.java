/*
 * Declares the generated base for CaseLink records: three string attributes, a to-one Site and a
 * to-many list of CaseLinkContent objects, all read and written through the inherited key-value
 * store by string key. Static methods return each key, so callers build queries with the same
 * strings the accessors use. The to-many can be replaced whole with setCaseLinkContents or changed
 * one element at a time with the add and remove methods.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _CaseLink extends DatedEO {

	// Entity
	private static final String ENTITY_NAME = "CaseLink";

	// Attributes
	private static final String CASE_VALUE_KEY = "caseValue";
	private static final String DESCRIPTION_VALUE_KEY = "descriptionValue";
	private static final String TYPE_KEY = "type";

	// Relationships
	private static final String CASE_LINK_CONTENTS_KEY = "caseLinkContents";
	private static final String SITE_KEY = "site";

	// NonClass Keys
	private static final String SITE_ID_NONCLASS_KEY = "siteID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String caseValueKey() {
		return CASE_VALUE_KEY;
	}

	public static String descriptionValueKey() {
		return DESCRIPTION_VALUE_KEY;
	}

	public static String typeKey() {
		return TYPE_KEY;
	}

	public static String caseLinkContentsKey() {
		return CASE_LINK_CONTENTS_KEY;
	}

	public static String siteKey() {
		return SITE_KEY;
	}

	public static String siteIDNonClassKey() {
		return SITE_ID_NONCLASS_KEY;
	}

	// Attibutes
	public String caseValue() {
		return (String) storedValueForKey(CASE_VALUE_KEY);
	}

	public void setCaseValue(String aValue) {
		takeStoredValueForKey(aValue, CASE_VALUE_KEY);
	}

	public String descriptionValue() {
		return (String) storedValueForKey(DESCRIPTION_VALUE_KEY);
	}

	public void setDescriptionValue(String aValue) {
		takeStoredValueForKey(aValue, DESCRIPTION_VALUE_KEY);
	}

	public String type() {
		// type is stored as free text, and nothing in this class limits which strings it may hold.
		return (String) storedValueForKey(TYPE_KEY);
	}

	public void setType(String aValue) {
		takeStoredValueForKey(aValue, TYPE_KEY);
	}

	// Relationships
	public Site site() {
		return (Site) storedValueForKey(SITE_KEY);
	}

	public void setSite(Site value) {
		takeStoredValueForKey(value, SITE_KEY);
	}

	public NSArray caseLinkContents() {
		return (NSArray) storedValueForKey(CASE_LINK_CONTENTS_KEY);
	}

	public void setCaseLinkContents(NSArray aValue) {
		takeStoredValueForKey(aValue, CASE_LINK_CONTENTS_KEY);
	}

	public void addToCaseLinkContents(CaseLinkContent object) {
		// This adds one CaseLinkContent to the array under CASE_LINK_CONTENTS_KEY without
		// replacing the others; the content object's own caseLink is a separate key on that
		// object.
		includeObjectIntoPropertyWithKey(object, CASE_LINK_CONTENTS_KEY);
	}

	public void removeFromCaseLinkContents(CaseLinkContent object) {
		excludeObjectFromPropertyWithKey(object, CASE_LINK_CONTENTS_KEY);
	}
}
