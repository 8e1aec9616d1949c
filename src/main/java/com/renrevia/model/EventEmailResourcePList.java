package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.utilities.Plist;
import com.webobjects.appserver.WOApplication;

import java.io.IOException;
import java.io.InputStream;

public class EventEmailResourcePList
	extends Plist {
	private static String EVENT_EMAIL_FILE_PREFIX = "EventEmailResource_";
	private static String PLIST_FILE_SUFFIX = ".plist";
/**
 * Constructor.
 *
 * @param localeForFile
 *	Locale whose event email resource file is opened
 * @exception CVIOException
 *	Thrown if an I/O error occurs while attempting to open this plist file
 */
	public EventEmailResourcePList(Locale localeForFile)
	throws CVIOException {
		// With a null locale nothing is opened and nothing is thrown, so the instance is built
		// without an input stream.
		if (localeForFile != null) {
			// A locale whose localeValue() is en_US opens EventEmailResource_en_US.plist.
			String errorResourceFile = EVENT_EMAIL_FILE_PREFIX + localeForFile.localeValue() + PLIST_FILE_SUFFIX;
			InputStream input = WOApplication.application().resourceManager().inputStreamForResourceNamed(errorResourceFile,null,null);
			super.setInputStream(input);
			try
			{
				super.open();
			}
			
			catch(IOException ex)
			{
				CVIOException exception = new CVIOException(ex);
		
				exception.appendLogInfo("EventEmailResourcePList(). Failed to open event email file named: '" + super.fileName() + "' ; locale=" + localeForFile);
	
				throw exception;
			}
			catch(Throwable thrownCondition)
			{
				CVIOException exception = new CVIOException(	thrownCondition);	
				exception.appendLogInfo("EventEmailResourcePList(). Failed to open event email file named: '" + super.fileName() + "' ; locale=" + localeForFile);
				throw exception;
			}
		}
	}
/**
 * Obtains a resource from this plist file, given the key to the resource in the Plist file.
 *
 * @param key
 *	 name of the key to the resource
 * @return String
 *	The specified resource, if found. An empty String if not.
 */
	
	
public String messageForKey(String key){
	String message = null;
	try
	{
		message = (String) super.objectForKey(key);
	
			
			// A missing key is logged, not thrown, and the caller gets an empty String instead of
			// null.
			if(message == null)
			{
				CVSystemException exception=  new CVSystemException();
			
	
				 exception.appendLogInfo(" The system could not find the resource for the key : "+key+" in file named : "+
	 																				super.fileName());
				ExceptionHandler exceptionHandler = new ExceptionHandler(exception);
				exceptionHandler.logException();		
				message = "";
			}	
	}
	catch(Throwable thrownCondition)
	{
		CVSystemException exception=  new CVSystemException(thrownCondition);
		 exception.appendLogInfo(" The system could not find the resource for the key : "+key+" in file named : "+
																				super.fileName());
 		ExceptionHandler exceptionHandler = new ExceptionHandler(exception);
 		exceptionHandler.logException();		
		message = "";
	}
	return message;
}	
	
}
