package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;

import org.apache.log4j.Logger;

public class GSRDocTranslationInfo extends _GSRDocTranslationInfo
{
	private static Logger logger = Logger.getLogger(GSRDocTranslationInfo.class); 
/** 
* Default constructor
*/
	public GSRDocTranslationInfo()
	{
		super();
		// New objects start as no, so the string column holds a value before the setter is first
		// called.
		setBasedOnVersionInRequestStr( AbstractEO.no() );
	}
	 // /////////////////////////////////////////////////////////////////////////
   // Abstract Method Implementations
   // /////////////////////////////////////////////////////////////////////////

	/** 
	 * Nothing needs to be done before deletion.
	 *
	 * @exception CVException
	 * 		A wrapper to a system exception or a CV exception that can be handled by an Exception Handler.
	 */
	@Override
	public void prepareForDeletion()
		throws CVException
	{
		// Do nothing
	}
	
	
	// /////////////////////////////////////////////////////////////////////////
   // Functional methods for String fields
   // /////////////////////////////////////////////////////////////////////////
	
	/**
  * Accessor for basedOnVersionInRequest 
  * @return boolean  
 */
	public boolean basedOnVersionInRequest()
	{
		boolean result = false;
		
		// Any stored value other than AbstractEO.yes() reads as false.
		if (basedOnVersionInRequestStr().equals( AbstractEO.yes() )){
		
			result=true;
		
		}
		return result;
	}
/**
  * Mutator for basedOnVersionInRequest. 
  * @param isBasedOnVersion the new value
  */
	public void setBasedOnVersionInRequest( boolean isBasedOnVersion )
	{
		// The boolean is stored as the yes() or no() string so that basedOnVersionInRequest() can
		// read it back.
		if (isBasedOnVersion)
		{
			setBasedOnVersionInRequestStr( AbstractEO.yes() );
		}
		else
		{
			setBasedOnVersionInRequestStr( AbstractEO.no());
		}
	}	
}
