package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eocontrol.EOEditingContext;

/** 
 * Provides services to handle an exception that has been thrown. Exception 
 * handling includes actions such as constructing user friendly error messages,
 * writing exception information to a log, etc.
 *
 */

public final class ExceptionHandler
{

	/**
	 * When this is null, every logException method does nothing.
	 */
	private CVException thrownCondition = null;
	
	
	
	
/** 
 * Constructor.
 *
 * @param condition
 * 		Condition that was caught and is available for logging purposes, 
 *	and from which user messages will be extracted.
 */
public ExceptionHandler(CVException condition)
{
	thrownCondition = condition;
}
	




/** 
 * Returns the user-friendly message for the exception caught, in the given locale.
 *
 * @param localeForMessage
 * 		Locale for which to obtain message.
 * @return String
 * 		User message - in the desired locale. If the system is unable to obtain the user message
 * 	for any reason, the problem is logged and an empty String is returned.
 */
public String userMessage(Locale localeForMessage)
{
	String messageForUser = null;
	ErrorMessagePList errorMessages = null;
	
	if(localeForMessage != null)
	{
		try
		{
			// The message list is cached per locale.
			errorMessages = (ErrorMessagePList)CacheLoader.fetchNonECValueForKey(1, localeForMessage.localeValue().toString());
			if(errorMessages == null)
			{
				// The check and the put are not atomic, so concurrent callers may each build a
				// list; the later put replaces the earlier one.
				errorMessages = new ErrorMessagePList(localeForMessage);
				CacheLoader.mapKeyToNonECValue(1, localeForMessage.localeValue().toString(), errorMessages);
			}
			messageForUser = errorMessages.messageForSubsystemAndErrorNumber(thrownCondition.subsystem(), thrownCondition.errorNumber()); 
		}
		catch(CVIOException ex)
		{
			ex.appendLogInfo("ExceptionHandler.userMessage(). " + "Creation of OJErrorMessage failed for locale: " +localeForMessage);
			
			ExceptionLogWriter.logException(ex,ex.loggedInfo());
			
			messageForUser = "";
		}
	}
	else
	{
		ExceptionLogWriter.logException(	"ExceptionHandler.userMessage()." +
															" An attempt was made to fetch an error message with a <null> Locale");
		
		messageForUser = "";
	} 

	return messageForUser;
}



/** 
 * Used to obtain a resource from the error page resources Plist file, using the key to the resource
 * and the locale for which the resource is desired.
 *
 * @param key
 * 		Key to use to obtain the resource.
 * @param localeForResource
 * 		Locale for which to get the resource
 *
 * @return String
 *		The obtained resource. If the resource file cannot be opened or the locale is null, an empty String is returned.
 */
public String resourceForKey(String key,Locale localeForResource)
{
	String resource = null;
	ErrorPageResourcePList errorPageResources = null;
	// The key is built before the null check, but a null locale never reaches the cache lookup.
	StringBuffer resourcePageCacheKey = new StringBuffer();
	
	resourcePageCacheKey.append("ErrorPageResourcePList_");
	resourcePageCacheKey.append(localeForResource);
	
	if(localeForResource != null)
	{
		try
		{
			// The resource list is cached per locale.
			errorPageResources = (ErrorPageResourcePList)CacheLoader.fetchNonECValueForKey(1, resourcePageCacheKey.toString());
			if(errorPageResources == null)
			{
				errorPageResources = new ErrorPageResourcePList(localeForResource);
				CacheLoader.mapKeyToNonECValue(1, resourcePageCacheKey.toString(), errorPageResources);
			}
			resource = errorPageResources.messageForKey(key); 
		}
		catch(CVIOException ex)
		{
			ex.appendLogInfo("ExceptionHandler.resourceForKey(). " + "Creation of ErrorPageResourcePList failed for locale: " +localeForResource);
			
			ExceptionLogWriter.logException(ex,ex.loggedInfo());
			
			resource = "";
		}
	}
	else
	{
		ExceptionLogWriter.logException(	"ExceptionHandler.resourceForKey()." +
															" An attempt was made to fetch an error page resource with a <null> Locale");
		
		resource = "";
	} 

	return resource;
}


	

/**
 * Writes the information about this exception to the log file.
 * 
 */
public void logException()
{ 
	if(thrownCondition != null)
	{
  		ExceptionLogWriter.logException(thrownCondition.originalThrownCondition(),thrownCondition.loggedInfo());
  	}
}


/**
 * Writes the information about this exception to the log file, passing the given editing context along.
 */
public void logException(EOEditingContext ec)
{ 
	if(thrownCondition != null)
	{
  		ExceptionLogWriter.logException(thrownCondition.originalThrownCondition(),
  										thrownCondition.loggedInfo(),
  										ec);
  	}
}

/**
 * Writes the information of the given exception to the log file.
 * 
 */
public static void logException(CVException thrownCondition)
{ 
	if(thrownCondition != null)
	{
  		ExceptionLogWriter.logException(thrownCondition.originalThrownCondition(),thrownCondition.loggedInfo());
  	}
}


/**
 * Writes the information about this exception to the log file along with the comment given.
 * 
 */
public void logException(String str)
{ 
	// The comment is joined to the logged info with no separator, while the editing context
	// overload inserts ": ".
	if(thrownCondition != null)
	{
  		ExceptionLogWriter.logException(
  									thrownCondition.originalThrownCondition(),
  									str + thrownCondition.loggedInfo());
  	}
}


/**
 * Writes the information about this exception to the log file along with the comment given,
 * passing the given editing context along.
 */
public void logException(EOEditingContext ec, String str)
{ 
	if(thrownCondition != null)
	{
  		ExceptionLogWriter.logException(
  									thrownCondition.originalThrownCondition(),
  									str + ": " +thrownCondition.loggedInfo(), ec);
  	}
}


	
}
