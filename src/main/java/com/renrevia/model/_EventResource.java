/*
 * Abstract per-locale resource for an event, extending AbstractLocaleResource with an XML string
 * and a to-one link back to its event. The locale key name is listed here, but no locale accessor
 * is declared in this class.
 */
package com.renrevia.model;

public abstract class _EventResource extends AbstractLocaleResource {

    private static final String ENTITY_NAME = "EventResource";
    private static final String XML_KEY = "xml";
    private static final String EVENT_KEY = "event";
    private static final String LOCALE_KEY = "locale";
    private static final String EVENT_ID_NONCLASS_KEY = "eventID";

    public static String eoEntityName() {
        return ENTITY_NAME;
    }

    public static String xmlKey() {
         return XML_KEY;
    }

    public static String eventKey() {
         return EVENT_KEY;
    }

    public static String localeKey() {
         return LOCALE_KEY;
    }

    public static String eventIDNonClassKey() {
         return EVENT_ID_NONCLASS_KEY;
    }


    /**
     * Stored and returned as a plain String; nothing here parses or checks it as XML.
     */
    public String xml() {
        return (String)storedValueForKey(XML_KEY);
    }
	
    public void setXml(String aValue) {
        takeStoredValueForKey(aValue, XML_KEY);
    }
    public Event event() {
        return (Event)storedValueForKey(EVENT_KEY);
    }
	
    public void setEvent(Event aValue) {
        takeStoredValueForKey(aValue, EVENT_KEY);
    }


}
