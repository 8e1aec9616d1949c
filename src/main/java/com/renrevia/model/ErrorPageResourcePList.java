/*
 * Loads a locale's error-page text bundle from the application's resources and returns strings by
 * key. When a key is absent or its value can't be read, it logs the problem and substitutes an
 * empty string.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.utilities.Plist;
import com.webobjects.appserver.WOApplication;

import java.io.IOException;
import java.io.InputStream;

/** 
 * Handle .plist resource files that are locale dependent. 
 *	 Reads content of the plist based on input locale.
 *	 Returns message corresponding to a key or, an empty string if no match is found.
 * */
public class ErrorPageResourcePList extends Plist
{
    private static String ERROR_MSG_FILE_PREFIX = "ErrorPageResource_";
    private static String PLIST_FILE_SUFFIX = ".plist";
    
    
    public ErrorPageResourcePList(Locale localeForFile) throws CVIOException {
        // With a null locale, no resource is opened and the constructor returns normally.
        if (localeForFile != null) {
            // For a locale whose localeValue is en, the name is ErrorPageResource_en.plist.
            String errorResourceFile = ERROR_MSG_FILE_PREFIX + localeForFile.localeValue() + PLIST_FILE_SUFFIX;
            InputStream input = WOApplication.application().resourceManager().inputStreamForResourceNamed(errorResourceFile, null, null);
            super.setInputStream(input);
            try {
                super.open();
            } catch (IOException ex) {
                // The IOException is replaced, not wrapped, so only the file name and locale reach
                // the log.
                CVIOException exception = new CVIOException();
                exception.appendLogInfo("ErrorPageResourcePList(). Failed to open error file named: '" + super.fileName() + "'; locale=" + localeForFile );
                throw exception;
            }
        }
    }


    public String messageForKey(String key) {

        String message = null;

        try {

            message = (String) super.objectForKey(key);

            // A missing key is not thrown to callers: it is logged through ExceptionHandler and an
            // empty string is returned.
            if (message == null) {
                CVSystemException exception = new CVSystemException();
                exception.appendLogInfo(" The system could not find the resource for the key : " + key  + " in file named : " + super.fileName());
                ExceptionHandler exceptionHandler = new ExceptionHandler(exception);
                exceptionHandler.logException();
                message = "";
            }
        } catch (Throwable thrownCondition) {   

            // Any failure, including a value that is not a String and so fails the cast, is
            // wrapped with its cause, logged, and turned into an empty string.
            CVSystemException exception = new CVSystemException(thrownCondition);
            exception.appendLogInfo(" The system could not find the resource for the key : " + key  + " in file named : " + super.fileName());
            ExceptionHandler exceptionHandler = new ExceptionHandler(exception);
            exceptionHandler.logException();
            message = "";
        }

        return message;
    }

}
