/*
 * Abstract event record, built on AbstractResourceOwner, that holds an event type code, a site and
 * a to-many list of event resources. Static methods return the entity and key names. Instance
 * methods use stored-value key-value coding. The resource list can be replaced whole with
 * setEventResources or changed one element at a time with the add and remove methods.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;

public abstract class _Event extends AbstractResourceOwner {

    private static final String ENTITY_NAME = "Event";
    private static final String EVENT_RESOURCES_KEY = "eventResources";
    private static final String EVENT_TYPE_KEY = "eventType";
    private static final String SITE_KEY = "site";
    private static final String SITE_ID_NONCLASS_KEY = "siteID";
    /**
     * The two ID names have no accessor here; they are only handed out as strings.
     */
    private static final String LOOKUP_CODE_ID_NONCLASS_KEY = "lookupCodeID";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String eventResourcesKey() {
         return EVENT_RESOURCES_KEY;
    }

    public static String eventTypeKey() {
         return EVENT_TYPE_KEY;
    }

    public static String siteKey() {
         return SITE_KEY;
    }

    public static String siteIDNonClassKey() {
         return SITE_ID_NONCLASS_KEY;
    }

    public static String lookupCodeIDNonClassKey() {
         return LOOKUP_CODE_ID_NONCLASS_KEY;
    }

    public LookupCode eventType() {
        return (LookupCode)storedValueForKey(EVENT_TYPE_KEY);
    }
	
    public void setEventType(LookupCode aValue) {
        takeStoredValueForKey(aValue, EVENT_TYPE_KEY);
    }
    public Site site() {
        return (Site)storedValueForKey(SITE_KEY);
    }
	
    public void setSite(Site aValue) {
        takeStoredValueForKey(aValue, SITE_KEY);
    }
    public NSArray eventResources() {
        return (NSArray)storedValueForKey(EVENT_RESOURCES_KEY);
    }
	
    public void setEventResources(NSArray aValue) {
        takeStoredValueForKey(aValue, EVENT_RESOURCES_KEY);
    }
	
    /**
     * Adds the resource to this event's array only; includeObjectIntoPropertyWithKey does not set
     * the resource's event, so setEvent on the resource is needed if both sides must agree.
     */
    public void addToEventResources(EventResource aValue) {
        includeObjectIntoPropertyWithKey(aValue, EVENT_RESOURCES_KEY);
    }

    /**
     * Removal is one-sided as well: the resource keeps whatever event it already references.
     */
    public void removeFromEventResources(EventResource aValue) {
        excludeObjectFromPropertyWithKey(aValue, EVENT_RESOURCES_KEY);
    }


}
