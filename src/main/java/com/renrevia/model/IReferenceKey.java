package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * T is the type that objectForReferenceKey returns. Keys are unique only within a site, so lookups
 * always take a Site.
 */
public interface IReferenceKey<T>
{
	
	/**
	 * @return referenceKey for this object
	 */
	public String referenceKey();
	
	/**
	 * Sets the referenceKey of this object
	 */
	public void setReferenceKey(String referenceKey);
	
	/** 
	 * Implementing classes should return the object based on the referenceKey and site passed in. They should provide their own custom logic
	 * based on the object's uniqueness within a site.
	 * 
	 * @param ec - EOEditingContext to be used
	 * @param site - Site for which the request is being made
	 * @param referenceKey - referenceKey of the object to fetch
	 * @return the matching object
	 * @throws CVDatabaseException 
	 */
	public T objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException;
}
