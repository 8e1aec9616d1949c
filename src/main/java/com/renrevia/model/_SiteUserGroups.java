/*
 * Abstract base record for the SiteUserGroups entity, joining one Site to a usergroup; both
 * relationships are read and written through the record's stored key-value access.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SiteUserGroups extends  ERXGenericRecord {
	private static final String ENTITY_NAME = "SiteUserGroups";
	private static final String SITE_KEY = "site";
	private static final String USERGROUP_KEY = "usergroup";
	/**
	 * These keys are lowercase, unlike the camel-case siteID and tagID of SiteTag, so code that
	 * builds key paths must use these exact strings.
	 */
	private static final String SITEID_NONCLASS_KEY = "siteid";
	private static final String TAGID_NONCLASS_KEY = "tagid";
	public static String eoEntityName(){return "SiteUserGroups";}
	public static String siteKey(){return "site";}
	public static String usergroupKey(){return "usergroup";}
	public static String siteidNonClassKey(){return "siteid";}
	public static String tagidNonClassKey(){return "tagid";}
	public com.renrevia.model.Site site() {return (com.renrevia.model.Site)storedValueForKey(SITE_KEY);}
	public void setSite(com.renrevia.model.Site value) {takeStoredValueForKey(value , SITE_KEY);}
	/**
	 * The usergroup relationship holds a Tag, so callers pass and receive Tag objects.
	 */
	public com.renrevia.model.Tag usergroup() {return (com.renrevia.model.Tag)storedValueForKey(USERGROUP_KEY);}
	public void setUsergroup(com.renrevia.model.Tag value) {takeStoredValueForKey(value , USERGROUP_KEY);}
	public _SiteUserGroups() {
		super();
	}
}
