/*
 * Event entity with per-locale resources. Deletion removes and deletes its resources and detaches
 * the event from its site, while name and resourceInstanceForLocale find localized data. Two
 * static finders fetch events by lookup code, and exportData writes a site's events, their
 * resources and lookup codes as XML. Failed lookups log and fall back to empty values, while the
 * finders and deletion wrap failures in CVDatabaseException.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

public class Event extends _Event {

	public Event() {
		super();
	}
	
	public void prepareForDeletion() throws CVDatabaseException {
		// The resources are deleted in this event's own editing context.
		EOEditingContext editingContext = super.editingContext();

		try {
			NSArray<EventResource> eventResources = eventResources();

			if (eventResources != null) {
				EventResource nextResource = null;
				int eventResourcesCount = eventResources.count();

				// Walks from the last index to the first, so if removing a resource shortens the
				// array, entries not yet visited keep their positions. With 3 resources, the
				// indexes read are 2, 1 and 0.
				for (int i = eventResourcesCount; i > 0; i--) {
					nextResource = (EventResource) eventResources.objectAtIndex(i - 1);
					// Each resource is detached from both sides of the relationship before it is
					// deleted from the context.
					nextResource.removeObjectFromBothSidesOfRelationshipWithKey(this, EventResource.eventKey());
					editingContext.deleteObject(nextResource);
				}
			}

			// The site link is broken last, after every resource has been handled.
			removeObjectFromBothSidesOfRelationshipWithKey(site(), siteKey());
		}
		catch (Throwable thrownCondition) {
			// Any Throwable, runtime errors included, is rethrown as a CVDatabaseException that
			// keeps the original as its cause.
			CVDatabaseException dbException = new CVDatabaseException(thrownCondition);
			dbException.appendLogInfo("ContentChannel.prepareForDeletion(). Failed to delete objects while preparing the ContentChannel for deletion");
			throw dbException;
		}
	}

	

	public String name(Locale aLocale) {
		EOEditingContext ec = super.editingContext();
		EventResource aResource = null;
		try {
			// A fetch failure is logged, not thrown, and the method then returns an empty string,
			// just as it does when no resource exists for the locale.
			aResource = EventResource.fetchResourceForEventInLocale(ec, this, aLocale);
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Event.name(). Failed to fetch the Event resource for values: Event: " + this + "; Locale: " + aLocale);
			
			ExceptionHandler exceptionHandler = new ExceptionHandler(dbException);
			exceptionHandler.logException(ec);
		}

		return (aResource == null) ? "" : aResource.name();
	}

public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
	EventResource localizedResource=null;
	NSArray cResources = eventResources();
	if (cResources != null) {
		for (int i = 0; i < cResources.count(); i++) {
			// Locales are compared by reference, so only the same Locale instance matches, not an
			// equal one.
			if (((EventResource)cResources.objectAtIndex(i)).locale() == locale) {
				localizedResource = (EventResource)cResources.objectAtIndex(i);
				break;
			}
		}
	}
    if (localizedResource == null)
		localizedResource = new EventResource();
	return localizedResource;
}

public static NSArray allEventsForLookupCode(EOEditingContext editingContext, LookupCode code) throws CVDatabaseException {
	NSArray results = null;

	try {
		// Matches on event type only, across all sites.
		results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), AbstractEO.equalsQualifier(eventTypeKey(), code));
	}
	catch (CVDatabaseException dbException) {
		// Database errors are rethrown with added context; any other Throwable is wrapped in a new
		// CVDatabaseException.
		dbException.appendLogInfo("Event.allEventsForLookupCode( EOEditingContext, LookupCode ). Failed to fetch the list of all events.");
		throw dbException;
	} catch (Throwable throwCondition) {
		CVDatabaseException exception = new CVDatabaseException(throwCondition);
		exception.appendLogInfo("Event.allEventsForLookupCode( EOEditingContext,LookupCode ). Failed to order the list of events.");
		throw exception;
	}

	return results;
}

   // Fetches the event with the given lookup code within the given site; returns null unless exactly one matches.
    public static Event eventWithLookupCode(EOEditingContext editingContext, LookupCode code, Site site)
    throws CVDatabaseException {

        NSArray results = null;
        Event event = null;

        try { 
            NSMutableArray args = new NSMutableArray();
            args.addObject(AbstractEO.equalsQualifier(eventTypeKey(), code));
            args.addObject(AbstractEO.equalsQualifier(siteKey(), site));
            
            
            // Both the lookup code and the site must match.
            EOAndQualifier qualifierForSearch = new EOAndQualifier( args );            
            results = AbstractEO.fetchWithQualifier( editingContext, eoEntityName(), qualifierForSearch );

            if ( results != null && results.count()==1 ) {
                event = (Event)results.objectAtIndex(0);
            }
        }

        catch (CVDatabaseException dbException) {
            dbException.appendLogInfo("Event.eventWithLookupCode( EOEditingContext, LookupCode ). Failed to fetch event with lookupCode: " + code + " \n in site: " + site);
            throw dbException;
        }
        catch (Throwable thrownCondition) {
            CVDatabaseException exception = new CVDatabaseException(thrownCondition);
            exception.appendLogInfo("Event.eventWithLookupCode(EOEditingContext, LookupCode) Failed to fetch event with lookupCode: " + code + " \n in site: " + site);
            throw exception;
        }
        return event;
    }
    
    public static long exportData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh)
    {
      long x=0;
      if(siteid != null)
      {
        // The same trimmed, quote-doubled site id is built for all three queries.
        x = SQLGenerator.generateXMLForResultSet("SELECT * FROM EVENT WHERE SITEID='" +siteid.trim().replace("'", "''") + "'", conn, status, esh );
        // The resource and lookup-code queries run only when the EVENT query returns a positive
        // value, and their results are not added to the returned value.
        if(x > 0)
        {
          SQLGenerator.generateXMLForResultSet("SELECT * FROM EVENTRESOURCE WHERE EVENTID IN (SELECT RECORDID FROM EVENT WHERE SITEID='" +siteid.trim().replace("'", "''") + "')", conn, status, esh );
          
          // Exports each lookup code that the site's events reference through their LOOKUPCODEID
          // column.
          SQLGenerator.generateXMLForResultSet("SELECT * FROM LOOKUPCODE WHERE RECORDID IN (SELECT LOOKUPCODEID FROM EVENT WHERE SITEID ='" +siteid.trim().replace("'", "''") +"')", conn, status, esh);
          
        }
      }
      return x;
    }
    

}
