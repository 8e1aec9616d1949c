package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.Plist;
import com.webobjects.appserver.WOApplication;

import java.io.IOException;
import java.io.InputStream;

/** 
 * Handle .plist resource files that are locale and "subsystem" dependent. 
 *	 Reads content of the plist based on input locale and subsystem.
 *	 Returns message corresponding to a key or, an empty string if no match is found.
 * */
public class ErrorMessagePList extends Plist
{
    private static String ERROR_MSG_FILE_PREFIX = "ErrorMessages_";
    private static String PLIST_FILE_SUFFIX = ".plist";
    
    /**
     * A null locale skips loading, so no stream is set and nothing is opened.
     */
    public ErrorMessagePList(Locale localeForFile) throws CVIOException {
        if (localeForFile != null) {
            // Find the WO resource by ErrorMessages_xx.plist
            String errorMsgFile = ERROR_MSG_FILE_PREFIX + localeForFile.localeValue() + PLIST_FILE_SUFFIX;
            InputStream input = WOApplication.application().resourceManager().inputStreamForResourceNamed(errorMsgFile, null, null);
            super.setInputStream(input);
            try {
                // An IOException from open is rethrown as CVIOException naming the file.
                super.open();
            } catch (IOException ex) {
                CVIOException exception = new CVIOException();
                exception.appendLogInfo("ErrorMessagePList(). Failed to open error file named: '" + super.fileName() + "'");
                throw exception;
            }
        }
    }
          
    /**
     * The subsystem is the section and the error number, as a decimal string, is the key; e.g. 42
     * looks up "42". Never returns null.
     */
    public String messageForSubsystemAndErrorNumber(String subsystem, int errorNumber)
    {
        String message = null;
        
        try
        {
            message = (String) super.objectForSectionAndKey(subsystem, String.valueOf(errorNumber));
            // A missing entry yields "" without logging; exceptions are logged and also yield "".
            if (message == null)
                message = "";
        }
        catch(Exception ex)
        {
            ExceptionLogWriter.logException(ex,"ErrorMessagePList.messageForSubsystemAndErrorNumber() subsystem=" + subsystem + "; errorNumber=" + errorNumber);
            message = "";
        }
        return message;
    }    
}
