/*
 * Model class for documents placed in a content batch request, with static lookups that each
 * combine equality qualifiers on the request, the locale, the content text or the completed flag.
 * Each lookup runs its qualifier through AbstractEO.fetchWithQualifier in the caller's editing
 * context. Completion is stored as a string and compared against AbstractEO.yes() and
 * AbstractEO.no(). A failed fetch is logged and swallowed, so the array lookups return null and
 * the boolean check returns false; callers must handle a null array.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class ContentBatchDocument extends _ContentBatchDocument {
   private static final long serialVersionUID = 1L;

   /**
    * Key path from a batch document through its request's locale owners to each owner's locale,
    * built once when the class loads by joining the three keys with dots.
    */
   private static final String BATCHREQUEST_BATCHLOCALEOWNERS_LOCALE_KEYPATH = dotSeperatedKeys(batchRequestKey(), ContentBatchRequest.batchLocaleOwnersKey(),
         ContentBatchLocaleOwner.localeKey());

   public static final String batchRequestBatchLocaleOwnersLocaleKeypath() {
      return BATCHREQUEST_BATCHLOCALEOWNERS_LOCALE_KEYPATH;
   }

   @Override
   public void prepareForDeletion() throws CVException {

   }

   /**
    * Checks to see if a document is already in a batch as not complete for any of the locales of the given request.
    * 
    * @param ec
    * @param contentText
    */
   public static boolean documentAlreadyInABatch(EOEditingContext ec, ContentText contentText, ContentBatchRequest request) {
      // Stays false if the fetch throws, so a database error reads the same as "not in any batch".
      boolean result = false;
      NSArray<ContentBatchDocument> documents = null;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

      try {

         args.addObject(equalsQualifier(contentTextKey(), contentText));
         // Only unfinished documents count, so a completed document for the same text and locale
         // does not block a new batch.
         args.addObject(equalsQualifier(completedKey(), AbstractEO.no()));

         // Now focus on the BatchRequest and Locale that is targeted for translation
         NSArray<Locale> localeList = request.locales();

         NSMutableArray<EOQualifier> localeArgs = new NSMutableArray<EOQualifier>();
         // OR over the request's locales: one unfinished document whose own locale is any of
         // them is enough.
         for (Locale locale : localeList) {
            localeArgs.addObject(equalsQualifier(localeKey(), locale));
         }
         // The full condition is: content text matches AND completed is the no flag AND the locale
         // is any of the request's locales. For example, with request locales A and B, a single
         // unfinished document for this text in locale B gives true.
         args.addObject(new EOOrQualifier(localeArgs));

         EOAndQualifier qualifierToUse = new EOAndQualifier(args);

         documents = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);

         if (documents != null && documents.count() > 0) {
            result = true;
         }
      } catch (CVDatabaseException e) {
         logger.error(e, e);
      }

      return result;
   }

   /**
    * Matches on content text alone, so the result spans every batch, locale and completion state.
    */
   public static NSArray<ContentBatchDocument> batchDocumentsForContentText(EOEditingContext ec, ContentText ct) {
      NSArray<ContentBatchDocument> documents = null;

      try {
         documents = AbstractEO.fetchWithQualifier(ec, eoEntityName(), equalsQualifier(contentTextKey(), ct));
      } catch (Exception e) {
         logger.error(e, e);
      }

      return documents;
   }

   /**
    * Returns the documents of one request aimed at one destination locale, or null if the fetch
    * throws.
    */
   public static NSArray<ContentBatchDocument> batchDocumentsForBatchAndLocale(EOEditingContext ec, ContentBatchRequest request, Locale destinationLocale) {
      NSArray<ContentBatchDocument> documents = null;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

      try {
         args.addObject(equalsQualifier(batchRequestKey(), request));
         args.addObject(equalsQualifier(localeKey(), destinationLocale));

         EOAndQualifier qualifierToUse = new EOAndQualifier(args);

         documents = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
      } catch (Exception e) {
         logger.error(e, e);
      }

      return documents;
   }

   /**
    * Pending means the stored flag equals AbstractEO.no(), so a document with any other value
    * appears in neither this list nor the completed list.
    */
   public static NSArray<ContentBatchDocument> pendingDocumentsForBatch(EOEditingContext ec, ContentBatchRequest request) {
      NSArray<ContentBatchDocument> documents = null;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

      try {
         args.addObject(equalsQualifier(batchRequestKey(), request));
         args.addObject(equalsQualifier(completedKey(), AbstractEO.no()));
         EOAndQualifier qualifierToUse = new EOAndQualifier(args);
         documents = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
      } catch (Exception e) {
         logger.error(e, e);
      }

      return documents;
   }

   /**
    * Counterpart of the pending lookup, matching the AbstractEO.yes() flag for the same request.
    */
   public static NSArray<ContentBatchDocument> completedDocumentsForBatch(EOEditingContext ec, ContentBatchRequest request) {
      NSArray<ContentBatchDocument> documents = null;
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

      try {
         args.addObject(equalsQualifier(batchRequestKey(), request));
         args.addObject(equalsQualifier(completedKey(), AbstractEO.yes()));
         EOAndQualifier qualifierToUse = new EOAndQualifier(args);
         documents = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierToUse);
      } catch (Exception e) {
         logger.error(e, e);
      }

      return documents;
   }

   /**
    * Derives the completeness of this object on whether the value is YES or NO
    */
   public boolean isCompleted() {
      // Compares without regard to case, so a lowercase yes counts as complete, while null or any
      // other value counts as not complete.
      return (completed() != null && completed().equalsIgnoreCase(AbstractEO.yes()));
   }
}
