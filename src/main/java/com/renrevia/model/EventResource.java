package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class EventResource extends _EventResource 
{

	/**
 	* Fetches the resource of an event in a specified locale.
 	*
 	* @param ec
 	* 		EOEditingContext to use to perform the operation
 	* @param anEventValue
 	* 		Event for which to get the resource
 	* @param aLocale
 	* 		Locale for which to get the resource
 	* @return EventResource
 	*		Instance of the resource, or null if none was found.
 	* @exception CVDatabaseException
 	*		Thrown if an error occurs during the fetch
 	*/
 
	public static EventResource fetchResourceForEventInLocale(EOEditingContext ec,Event anEventValue,Locale aLocale)
		throws CVDatabaseException
	{
		// A match needs both the event and the locale.
		NSArray result = fetchWithKeyAndValue(ec,eoEntityName(),eventKey(),anEventValue,localeKey(),aLocale);
		if(result != null && result.count() > 0)
		{
			// If several rows match, only the first is returned, and this code sets no order.
			return (EventResource)result.objectAtIndex(0);
		}
		return null;
	}

	/**
	 * Nothing needs to be cleaned up before deletion.
	 */
	@Override
	public void prepareForDeletion() 
	{
		
	}
	
	/**
 	* Links this resource to its owning event (if the owner is an Event) and to the given locale.
 	*
 	* @param ownerValue
 	* 		Owner of this resource
 	* @param aLocale
 	* 		Locale of this resource
 	*/
	
	@Override
	public void linkOwnerAndLocale(AbstractResourceOwner ownerValue, Locale aLocale) 
	{
		// Owners that are not an Event are only linked to the locale.
		if (ownerValue instanceof Event) 
		{
			addObjectToBothSidesOfRelationshipWithKey((Event)ownerValue, eventKey());
		}
		addObjectToBothSidesOfRelationshipWithKey(aLocale,localeKey());
	}

	/**
	 * Event resources have no extra attribute: this always reports false, the getter returns an
	 * empty String and the setter ignores its argument.
	 */
	@Override
	public boolean hasExtraAttribute() 
	{
		return false;
	}

	@Override
	public String extraAttribute() 
	{
		return "";
	}

	@Override
	public void setExtraAttribute(String newValue) 
	{
		// Do nothing
	}

	/**
 	* Returns the event that owns this resource. 
 	*
 	* @return AbstractResourceOwner
 	* 		The owning event
 	*/
	@Override
	public AbstractResourceOwner resourceOwner() 
	{
		return event();
	}

}
