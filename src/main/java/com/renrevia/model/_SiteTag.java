/*
 * Abstract base record for the SiteTag entity, linking one Site to one Tag. Getters read the
 * stored value under a key and cast it, and setters store the value under the same key.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SiteTag extends  ERXGenericRecord {
	private static final String ENTITY_NAME = "SiteTag";
	private static final String SITE_KEY = "site";
	private static final String TAG_KEY = "tag";
	private static final String TAG_ID_NONCLASS_KEY = "tagID";
	private static final String SITE_ID_NONCLASS_KEY = "siteID";
	public static String eoEntityName(){return "SiteTag";}
	public static String siteKey(){return "site";}
	public static String tagKey(){return "tag";}
	public static String tagIDNonClassKey(){return "tagID";}
	public static String siteIDNonClassKey(){return "siteID";}
	/**
	 * The cast throws ClassCastException if anything other than a Site is stored under the key; a
	 * null passes through unchanged.
	 */
	public com.renrevia.model.Site site() {return (com.renrevia.model.Site)storedValueForKey(SITE_KEY);}
	public void setSite(com.renrevia.model.Site value) {takeStoredValueForKey(value , SITE_KEY);}
	public com.renrevia.model.Tag tag() {return (com.renrevia.model.Tag)storedValueForKey(TAG_KEY);}
	public void setTag(com.renrevia.model.Tag value) {takeStoredValueForKey(value , TAG_KEY);}
	public _SiteTag() {
		super();
	}
}
