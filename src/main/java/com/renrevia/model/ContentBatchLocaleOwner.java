/*
 * Model class that ties a batch request to a target locale. Its single lookup ANDs equality on the
 * request and the locale, then returns the first match or null.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;

public class ContentBatchLocaleOwner extends _ContentBatchLocaleOwner {
   public static Logger logger = Logger.getLogger(ContentBatchLocaleOwner.class);

   /**
    * Searches for a ContentBatchLocaleOwner for a given batch request and locale. Returns null if none can be found.
    * 
    * @param ec
    * @param request
    * @param locale
    */
   @SuppressWarnings("unchecked")
   public static ContentBatchLocaleOwner localeOwnerForBatchAndLocale(EOEditingContext ec, ContentBatchRequest request, Locale locale) {
      ContentBatchLocaleOwner localeOwner = null;
      NSArray localeOwners = null;
      NSMutableArray args = new NSMutableArray();
      try {
         args.addObject(equalsQualifier(batchRequestKey(), request));
         args.addObject(equalsQualifier(localeKey(), locale));
         EOAndQualifier qualifierToUse = new EOAndQualifier(args);
         localeOwners = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);

         if (localeOwners != null && localeOwners.count() > 0) {
            // When several owners match the same request and locale, only the first one in fetch
            // order is returned.
            localeOwner = (ContentBatchLocaleOwner) localeOwners.objectAtIndex(0);
         }
      } catch (Exception e) {
         // Any exception is logged and swallowed here, so a null result can mean either that no
         // owner exists or that the fetch failed.
         logger.error(e, e);
      }
      return localeOwner;
   }

   @Override
   public void prepareForDeletion() throws CVException {

   }
}
