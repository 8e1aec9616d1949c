/*
 * Declares the generated base for CRSite records, which link one ContentRecommendation to one Site
 * through two to-one relationships and carry no attributes of their own. It extends
 * ERXGenericRecord directly rather than DatedEO. Each accessor reads or writes the stored value
 * under its key string, and the static methods return those strings for building queries.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

public abstract class _CRSite extends ERXGenericRecord {

	// Entity
	private static final String ENTITY_NAME = "CRSite";

	// Relationships
	private static final String RECOMMENDATION_KEY = "recommendation";
	private static final String SITE_KEY = "site";

	// NonClass Keys
	private static final String RECOMMENDATION_ID_NONCLASS_KEY = "recommendationID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}

	public static String recommendationKey() {
		return RECOMMENDATION_KEY;
	}

	public static String siteKey() {
		return SITE_KEY;
	}

	public static String recommendationIDNonClassKey() {
		return RECOMMENDATION_ID_NONCLASS_KEY;
	}

	public static String siteIDNonClassKey() {
		return SITE_ID_NONCLASS_KEY;
	}

	// Relationships
	public ContentRecommendation recommendation() {
		return (ContentRecommendation) storedValueForKey(RECOMMENDATION_KEY);
	}

	public void setRecommendation(ContentRecommendation value) {
		takeStoredValueForKey(value, RECOMMENDATION_KEY);
	}

	public Site site() {
		return (Site) storedValueForKey(SITE_KEY);
	}

	public void setSite(Site value) {
		takeStoredValueForKey(value, SITE_KEY);
	}
}
