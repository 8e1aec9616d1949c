/*
 * Represents a request to provide a content item in a particular locale, tracking the requested
 * major/minor version, whether it is active and when it was translated. Deletion unlinks it from
 * its content and locale; a static finder returns the requests for one content and locale,
 * optionally only active or untranslated ones.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;

public class ContentLocaleRequest extends _ContentLocaleRequest {
    public static Logger logger = Logger.getLogger(ContentLocaleRequest.class);

    @Override
    public void prepareForDeletion() throws CVException {
        if (content() != null) {
            this.removeObjectFromBothSidesOfRelationshipWithKey(content(), contentKey());
        }
        if(locale() != null) {
            this.removeObjectFromBothSidesOfRelationshipWithKey(locale(), localeKey());
        }
    }

    /**
     * Formats the requested version as major.minor, e.g. 2 and 1 give "2.1"; if either part is
     * missing the result is an empty string.
     */
    public String prettyPrintRequestVersion(){
    	if (this.requestMajorVersion() != null && this.requestMinorVersion() != null) {   
	    	return this.requestMajorVersion() + "." + this.requestMinorVersion();
    	} else {
    		return "";
    	}
    }
	
	/**
	 * Filters always by content and locale; activeOnly requires the yes() flag and
	 * notTranslatedOnly a null translation date; any error or Throwable is logged and null is
	 * returned.
	 */
	public static NSArray contentLocaleRequestsForContentAndLocale(EOEditingContext ec, Content content, 
			   Locale locale, boolean activeOnly, boolean notTranslatedOnly) 
	{
		NSArray results = null;
		
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(contentKey(), content));
			args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));
	
			if (activeOnly)
			{
				args.addObject(AbstractEO.equalsQualifier(activeRequestKey(), yes()));
			}
			
			if (notTranslatedOnly)
			{
				args.addObject(AbstractEO.equalsQualifier(dateTranslatedKey(), NSKeyValueCoding.NullValue));
			}
			EOAndQualifier qual = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qual);
		} catch (CVDatabaseException e)	{
			logger.error("ContentLocaleRequest.contentLocaleRequestsForContentAndLocale()",e);
		} catch (Throwable e) {
			logger.error("ContentLocaleRequest.contentLocaleRequestsForContentAndLocale()",e);
		}
		
		return results;
	}
	
	/**
	 * A null flag counts as inactive.
	 */
	public boolean isActive(){
		return (this.activeRequest()!=null && this.activeRequest().equals(yes()));
	}
}
