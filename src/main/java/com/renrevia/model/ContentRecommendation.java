package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSTimestamp;

import java.util.Arrays;
import java.util.List;

/**
 * Recommendation entity with numeric status and priority codes, lookups from those codes to
 * resource names, and site-scoped search helpers. Status codes 7 and 8 are not defined here.
 */
public class ContentRecommendation extends _ContentRecommendation {
   /** Status From Predefined List: New */
   public static final int STATUS_NEW = 1;
   /** Status From Predefined List: Duplicate */
   public static final int STATUS_REJECTED_DUPLICATE = 2;
   /** Status From Predefined List: Not Enough Info */
   public static final int STATUS_REJECTED_NOT_ENOUGH_INFO = 3;
   /** Status From Predefined List: Unsuitable */
   public static final int STATUS_REJECTED_UNSUITABLE = 4;
   /** Status From Predefined List: Other */
   public static final int STATUS_REJECTED_OTHER = 5;
   /** Status From Predefined List: Content Doc Created */
   public static final int STATUS_CONTENT_CREATED = 6;
   /** Status From Predefined List: Content Doc Modified */
   public static final int STATUS_CONTENT_MODIFIED = 9;

   /**
    * Enum for User-friendly names of Recommendation status When any new status is added, append this enum
    */
   public static enum DisplayStatus
   {
      /**
       * NEW covers STATUS_NEW, COMPLETED covers codes 6 and 9, and REJECTED covers codes 2 to 5;
       * getDisplayImageStatus depends on this grouping.
       */
      NEW, REJECTED, COMPLETED,
   };

   /** Priority From Predefined List: Low */
   public static final int PRIORITY_LOW = 0;
   /** Priority From Predefined List: Medium */
   public static final int PRIORITY_MEDIUM = 1;
   /** Priority From Predefined List: High */
   public static final int PRIORITY_HIGH = 2;

   // -- Class constants that are relationship key paths
   private static final String CONTENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH =
      AbstractEO.dotSeperatedKeys(ContentRecommendation.contentChannelKey(),
                                  ContentChannel.contentChannelPrivilegesKey());
   // -- Class constants that are used in query qualifiers
   public static final String contentChannelContentChannelPrivilegesKeypath() {
      // Walks from the recommendation to its channel and on to that channel's privileges, for use
      // in qualifiers.
      return CONTENTCHANNEL_CONTENTCHANNELPRIVILEGES_KEYPATH;
   }
   // -- Class constants that are relationship key paths
   private static final String CRSITES_SITE_OBJECTID_KEYPATH =
      AbstractEO.dotSeperatedKeys(ContentRecommendation.crSitesKey(), CRSite.siteKey(), Site.objectIDKey());
   // -- Class constants that are used in query qualifiers
   public static final String crSitesSiteObjectIDKeypath() {
      // Walks crSites to each site's objectID; it is to-many, so one recommendation can match
      // through several sites.
      return CRSITES_SITE_OBJECTID_KEYPATH;
   }
   // -- Class constants that are relationship key paths
   private static final String RECOMMENDATION_CRSITES_SITE_OBJECTID_KEYPATH =
      AbstractEO.dotSeperatedKeys(ContentRecommendationTask.recommendationKey(), ContentRecommendation.crSitesKey(),
                                  CRSite.siteKey(), Site.objectIDKey());
   // -- Class constants that are used in query qualifiers
   public static final String recommendationCRSitesSiteObjectIDKeypath() {
      // This path starts at ContentRecommendationTask, so it only fits qualifiers fetched against
      // the task entity.
      return RECOMMENDATION_CRSITES_SITE_OBJECTID_KEYPATH;
   }

   /**
    * Both dictionaries are built on first use and then reused.
    */
   private static NSMutableDictionary _statusRejectionDictionary = null;
   private static NSMutableDictionary _statusDictionary = null;

   /**
    * Maps each rejected status code to its resource name, for example 3 to
    * "STATUS_REJECTED_NOT_ENOUGH_INFO".
    */
   public static synchronized NSDictionary statusRejectionDictionary() {
      if (_statusRejectionDictionary == null) {
         _statusRejectionDictionary = new NSMutableDictionary();
         // setObjectForKey takes the value first, so the Integer code is the key and the resource
         // name is the value.
         _statusRejectionDictionary.setObjectForKey("STATUS_REJECTED_DUPLICATE", new Integer(2));
         _statusRejectionDictionary.setObjectForKey("STATUS_REJECTED_NOT_ENOUGH_INFO", new Integer(3));
         _statusRejectionDictionary.setObjectForKey("STATUS_REJECTED_UNSUITABLE", new Integer(4));
         _statusRejectionDictionary.setObjectForKey("STATUS_REJECTED_OTHER", new Integer(5));
      }
      return _statusRejectionDictionary;
   }

   /**
    * Maps every defined status code to its resource name: the rejected codes plus 1, 6 and 9.
    */
   public static synchronized NSDictionary statusDictionary() {
      if (_statusDictionary == null) {
         // Built as a copy so that adding the open and completed codes leaves the rejection
         // dictionary holding rejections only.
         _statusDictionary = new NSMutableDictionary(ContentRecommendation.statusRejectionDictionary());
         _statusDictionary.setObjectForKey("STATUS_NEW", new Integer(1));
         _statusDictionary.setObjectForKey("STATUS_CONTENT_CREATED", new Integer(6));
         _statusDictionary.setObjectForKey("STATUS_CONTENT_MODIFIED", new Integer(9));
      }
      return _statusDictionary;
   }

   /**
    * Returns null for a null code and for any code without an entry, such as 7.
    */
   public static String resourceForStatusInt(Integer status) {
      String result = null;
      if (status != null)
      {
         result = (String)ContentRecommendation.statusDictionary().objectForKey(status);
      }
      return result;
   }

   public String resourceForStatus() {
      return ContentRecommendation.resourceForStatusInt((Integer)status());
   }

   public String resourceForPriority() {
      return ContentRecommendation.resourceForPriorityInt((Integer)priority());
   }

   /**
    * Returns an empty string, never null, when there is no linked content.
    */
   public String getDocumentID() {
      String docid = "";
      if (content() != null)
      {
         docid = content().documentID();
      }
      return docid;
   }

   /**
    * Both null and unknown priorities fall back to the none label, so the result is never null.
    */
   public static String resourceForPriorityInt(Integer priority) {
      String result = null;
      if (priority != null)
      {
         // Auto-unboxing is only reached after the null check above.
         switch (priority)
         {
            case PRIORITY_LOW:
               result = "SITE_WIDE_LOW_LABEL";
               break;
            case PRIORITY_MEDIUM:
               result = "SITE_WIDE_MEDIUM_LABEL";
               break;
            case PRIORITY_HIGH:
               result = "SITE_WIDE_HIGH_LABEL";
               break;
            default:
               result = "SITEWIDE_NONE_LABEL";
         }
      }
      else
      {
         result = "SITEWIDE_NONE_LABEL";
      }
      return result;
   }

   /**
    * Detaches tags and sites on both sides before the object goes away, so the related objects
    * keep no stale links.
    */
   @Override
   public void prepareForDeletion() throws CVException {
      if (tags() != null)
      {
         super.removeArrayFromBothSidesOfRelationshipWithKey(tags(),
                                                             ContentRecommendation.tagsKey());
      }
      if (sites() != null)
      {
         super.removeArrayFromBothSidesOfRelationshipWithKey(sites(),
                                                             ContentRecommendation.sitesKey());
      }
      if (task() != null)
      {
         // The task is prepared first so its own relationships are cleared before it is marked
         // deleted in the same editing context.
         ContentRecommendationTask task = task();
         task.prepareForDeletion();
         super.editingContext().deleteObject(task);
      }
   }

   /**
    * Gets all content recommendations for the site and status matching the conditions passed in and returns a results
    * array with the results of the query
    * 
    * @param ec
    *           the EO editing context to bind to
    * @param ownerSite
    *           the site to search under
    * @param statusArray
    *           an array of status' to restrict to
    * @param locale
    *           The current locale
    * @return the array of content recommendations from the search
    * @throws CVDatabaseException
    */
   public static NSArray allRecommendationsInSiteWithStatus(EOEditingContext ec, Site ownerSite, NSArray statusArray,
                                                            Locale locale)
           throws CVDatabaseException {

      // ownerSite must be non-null. A null statusArray means no status filter.
      NSArray results = null;
      NSMutableArray args = new NSMutableArray();

      args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.siteIDNonClassKey(), ownerSite.guid()));

      if (statusArray != null)
      {
         NSMutableArray statusArgs = new NSMutableArray();
         for (int i = 0; i < statusArray.count(); i++)
         {
            statusArgs.addObject(AbstractEO.equalsQualifier(ContentRecommendation.statusKey(),
                (Integer)statusArray.objectAtIndex(i)));
         }
         args.addObject(new EOOrQualifier(statusArgs));
      }

      // Only recommendations whose locale equals the given one match. Results are newest first.
      args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.localeKey(), locale));

      EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
      EOSortOrdering orderings =
         EOSortOrdering.sortOrderingWithKey(ContentRecommendation.dateAddedKey(),
                                            EOSortOrdering.CompareDescending);

      NSMutableArray nameOrdering = new NSMutableArray();
      nameOrdering.addObject(orderings);

      results =
         AbstractEO.fetchWithQualifierAndSortOrdering(ec,
                                                      ContentRecommendation.eoEntityName(),
                                                      qualifierForSearch, nameOrdering);

      return results;
   }

   /**
    * Gets all content recommendations for the site and returns a results array with the results of the query
    * 
    * @param ec
    *           the EO editing context to bind to
    * @param ownerSite
    *           the site to search under
    * @return the array of content recommendations from the search
    * @throws CVDatabaseException
    */
   public static NSArray allRecommendationsInSite(EOEditingContext ec, Site ownerSite) throws CVDatabaseException {

      // Site filter only, with no status or locale restriction, newest first.
      NSArray results = null;
      NSMutableArray args = new NSMutableArray();

      args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.siteIDNonClassKey(), ownerSite.guid()));

      EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
      EOSortOrdering orderings =
         EOSortOrdering.sortOrderingWithKey(ContentRecommendation.dateAddedKey(),
                                            EOSortOrdering.CompareDescending);

      NSMutableArray nameOrdering = new NSMutableArray();
      nameOrdering.addObject(orderings);

      results =
         AbstractEO.fetchWithQualifierAndSortOrdering(ec,
                                                      ContentRecommendation.eoEntityName(),
                                                      qualifierForSearch, nameOrdering);

      return results;
   }

   /**
    * Finds the Recommendations that match the given criteria
    * 
    * @param ec
    *           EditingContext
    * @param ownerSite
    *           Site
    * @param disableSecurity
    *           boolean
    * @param contentChannels
    *           NSArray
    * @param activeUser
    *           UserInformation
    * @param requestUser
    *           UserInformation
    * @param completedUser
    *           UserInformation
    * @param caseNumber
    *           String
    * @param priority
    *           NSArray
    * @param status
    *           NSArray
    * @param sortBy
    *           NSArray
    * @param ascending
    *           boolean
    * @param contentid
    *           String
    * @return NSArray
    * @throws CVDatabaseException
    */
   public static NSArray findRecommendations(EOEditingContext ec, Site ownerSite, boolean disableSecurity,
                                             NSArray contentChannels, UserInformation activeUser,
                                             UserInformation requestUser, UserInformation completedUser,
                                             String caseNumber, NSArray priority, NSArray status, NSArray sortBy,
                                             boolean ascending, String contentid)
           throws CVDatabaseException {
      // Passes null locales and dates, which the full overload treats as no restriction.
      return findRecommendations(ec, ownerSite, disableSecurity, contentChannels, activeUser, requestUser, completedUser,
                             caseNumber, priority, status, null, null, null, sortBy, ascending, contentid);
   }

   /**
    * Finds the Recommendations that match the given criteria
    * 
    * @param ec
    *           EditingContext
    * @param ownerSite
    *           Site
    * @param disableSecurity
    *           boolean
    * @param contentChannels
    *           NSArray
    * @param activeUser
    *           UserInformation
    * @param requestUser
    *           UserInformation
    * @param completedUser
    *           UserInformation
    * @param caseNumber
    *           String
    * @param priority
    *           NSArray
    * @param status
    *           NSArray
    * @param locales
    *           NSArray
    * @param createdOnOrAfterDateTime
    *           NSTimestamp
    * @param createdBeforeDateTime
    *           NSTimestamp
    * @param sortBy
    *           NSArray
    * @param ascending
    *           boolean
    * @param contentid
    *           String
    * @return NSArray
    * @throws CVDatabaseException
    */
   public static NSArray findRecommendations(EOEditingContext ec, Site ownerSite, boolean disableSecurity,
                                             NSArray contentChannels, UserInformation activeUser,
                                             UserInformation requestUser, UserInformation completedUser,
                                             String caseNumber, NSArray priority, NSArray status, NSArray locales,
                                             NSTimestamp createdOnOrAfterDateTime, NSTimestamp createdBeforeDateTime,
                                             NSArray sortBy, boolean ascending, String contentid)
           throws CVDatabaseException {
      // ownerSite must be non-null, and activeUser must be non-null unless disableSecurity is
      // true. Every non-null filter is ANDed.
      NSArray results = null;
      boolean process = true;
      NSMutableArray args = new NSMutableArray();

      args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.siteIDNonClassKey(), ownerSite.guid()));

      if (disableSecurity == false)
      {
         NSArray channelPrivileges = activeUser.contentChannelPrivilegesForUser();
         // A user with no channel privileges gets nothing fetched, and the method then returns
         // null rather than an empty array.
         if (channelPrivileges != null && channelPrivileges.count() > 0)
         {
            NSMutableArray cpArgs = new NSMutableArray();
            for (int i = 0; i < channelPrivileges.count(); i++)
            {
               ContentChannelPrivilege ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);
               // Only modify privileges count. A null or empty contentChannels allows every
               // channel the user may modify, otherwise the two sets are intersected.
               if (ccp.isModify() && (contentChannels == null || contentChannels.isEmpty() ||
                   contentChannels.contains(ccp.contentChannel())))
               {
                  cpArgs.addObject(AbstractEO.equalsQualifier(ContentRecommendation.contentChannelIDKey(),
                                                              ccp.contentChannel().guid()));
               }
            }
            if (cpArgs.count() > 0)
            {
               args.addObject(new EOOrQualifier(cpArgs));
            }
            else
            {
               // None of the requested channels is modifiable by the user, so the search is
               // skipped.
               process = false;
            }
         }
         else
         {
            process = false;
         }
      }

      // With security off, contentChannels is applied directly. Null or empty means no channel
      // restriction.
      if (disableSecurity && contentChannels != null && contentChannels.count() > 0)
      {
         NSMutableArray channelQual = new NSMutableArray();
         for (int i = 0; i < contentChannels.count(); i++)
         {
            ContentChannel channel = (ContentChannel)contentChannels.objectAtIndex(i);
            channelQual.addObject(AbstractEO.equalsQualifier(ContentRecommendation.contentChannelIDKey(),
                                                             channel.guid()));
         }
         args.addObject(new EOOrQualifier(channelQual));
      }

      if (contentid != null)
      {
         args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.contentIDNonClassKey(), contentid));
      }

      if (requestUser != null)
      {
         args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.requestUserIDKey(), requestUser.guid()));
      }
      if (completedUser != null)
      {
         args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.completedUserIDKey(), completedUser.guid()));
      }

      // Blank or whitespace-only case numbers are ignored, but a non-blank value is matched
      // untrimmed.
      if (caseNumber != null && caseNumber.trim().length() > 0)
      {
         args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.caseNumberKey(), caseNumber));
      }

      if (priority != null)
      {
         args.addObject(AbstractEO.orQualifierForKeyAndArray(ContentRecommendation.priorityKey(), priority));
      }
      if (status != null)
      {
         args.addObject(AbstractEO.orQualifierForKeyAndArray(ContentRecommendation.statusKey(), status));
      }
      // Unlike priority and status, an empty locales array adds no filter.
      if (null != locales && locales.size() > 0)
      {
         args.addObject(AbstractEO.orQualifierForKeyAndArray(ContentRecommendation.localeKey(), locales));
      }

      if (createdOnOrAfterDateTime != null)
      {
         args.addObject(AbstractEO.greaterOrEqualQualifier(ContentRecommendation.dateAddedKey(), createdOnOrAfterDateTime));
      }

      if (createdBeforeDateTime != null)
      {
         args.addObject(AbstractEO.lessThanQualifier(ContentRecommendation.dateAddedKey(), createdBeforeDateTime));
      }

      if (process)
      {
         EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

         // default sort
         NSMutableArray nameOrdering = new NSMutableArray();
         EOSortOrdering orderings = null;
         // Descending unless ascending is set. The same case-insensitive direction applies to
         // every sort key.
         NSSelector directionToUse = EOSortOrdering.CompareCaseInsensitiveDescending;

         if (ascending)
         {
            directionToUse = EOSortOrdering.CompareCaseInsensitiveAscending;
         }

         // Keys are applied in array order, so the first key is the primary sort.
         if (sortBy != null && sortBy.count() > 0)
         {
            for (int i = 0; i < sortBy.count(); i++)
            {
               orderings =
                  EOSortOrdering.sortOrderingWithKey((String)sortBy.objectAtIndex(i), directionToUse);
               nameOrdering.addObject(orderings);
            }
         }
         else
         {
            orderings =
               EOSortOrdering.sortOrderingWithKey(ContentRecommendation.dateAddedKey(), directionToUse);
            nameOrdering.addObject(orderings);
         }

         results =
            AbstractEO.fetchWithQualifierAndSortOrdering(ec,
                                                         ContentRecommendation.eoEntityName(),
                                                         qualifierForSearch, nameOrdering);
      }
      // Null when the search was skipped for lack of privileges.
      return results;
   }

   /**
    * Gets all content recommendations for the site and user based on the conditions passed in and returns a results
    * array with the results of the query
    * 
    * @param ec
    *           the EO editing context to bind to
    * @param ownerSite
    *           the site to search under
    * @param statusArray
    *           an array of status' to restrict to
    * @param sites
    *           the array of sites to get the requests for
    * @param locale
    *           Locale object for current locale
    * @return the array of content recommendations from the search
    * @throws CVDatabaseException
    */
   public static NSArray recommendationsForuserInSite(EOEditingContext ec, Site ownerSite, NSArray statusArray,
                                                      NSArray sites, Locale locale)
           throws CVDatabaseException {

      // Unlike findRecommendations, this never returns null: it returns an empty array when
      // nothing matches.
      NSArray results = null;
      NSMutableArray uniqueResults = new NSMutableArray();
      boolean process = true;
      NSMutableArray args = new NSMutableArray();

      args.addObject(AbstractEO.equalsQualifier(ContentRecommendation.siteIDNonClassKey(), ownerSite.guid()));

      args.addObject(AbstractEO.equalsQualifier(localeKey(), locale));

      // Null or empty sites leaves the site-membership filter off.
      if (sites != null && sites.count() > 0)
      {

         args.addObject(QualifierDelegate.sitesObjectIDQualifier(sites,
                                                                 ContentRecommendation.crSitesSiteObjectIDKeypath()));
      }

      // process is never cleared here, so only statusArray decides whether status is filtered.
      if (process && statusArray != null)
      {
         NSMutableArray statusArgs = new NSMutableArray();
         for (int i = 0; i < statusArray.count(); i++)
         {
            statusArgs.addObject(AbstractEO.equalsQualifier(ContentRecommendation.statusKey(),
                (Integer)statusArray.objectAtIndex(i)));
         }
         args.addObject(new EOOrQualifier(statusArgs));
      }

      if (process)
      {

         EOAndQualifier qualifierForSearch = new EOAndQualifier(args);
         EOSortOrdering orderings =
            EOSortOrdering.sortOrderingWithKey(ContentRecommendation.dateAddedKey(),
                                               EOSortOrdering.CompareDescending);

         NSMutableArray nameOrdering = new NSMutableArray();
         nameOrdering.addObject(orderings);

         results =
            AbstractEO.fetchWithQualifierAndSortOrdering(ec,
                                                         ContentRecommendation.eoEntityName(),
                                                         qualifierForSearch, nameOrdering);

         // The fetch can repeat a recommendation, so repeats are dropped while keeping the
         // newest-first order.
         if (results != null)
         {
            for (int i = 0; i < results.count(); i++)
            {
               ContentRecommendation cr = (ContentRecommendation)results.objectAtIndex(i);

               // A linear lookup per row, so the cost grows with the square of the result size.
               if (uniqueResults.containsObject(cr) == false)
               {
                  uniqueResults.addObject(cr);
               }
            }
         }
      }
      return uniqueResults;
   }

   /**
    * List of recommendation statuses that are considered rejected
    */
   private static final List<Integer> listofRejectedStatuses =
      Arrays.asList(STATUS_REJECTED_DUPLICATE, STATUS_REJECTED_NOT_ENOUGH_INFO, STATUS_REJECTED_UNSUITABLE,
                    STATUS_REJECTED_OTHER);

   /**
    * 
    * @return true if recommendation status is closed.
    */
   public boolean isStatusClosed() {
      return !isStatusOpen();
   }

   /**
    * 
    * @return true if recommendation status is open. Only value STATUS_NEW is interpreted as open.
    */
   public boolean isStatusOpen() {
      // A null status becomes -1, which matches no status constant, so it counts as not open.
      int status = null != status() ? (Integer)status() : -1;

      return STATUS_NEW == status;
   }

   /**
    * @return Returns the displayStatus.
    */
   public DisplayStatus getDisplayImageStatus() {
      // Returns null when the status is null or falls in no group, such as 7 or 8.
      DisplayStatus displayStatus = null;
      int status = null != status() ? (Integer)status() : -1;

      if (isStatusOpen())
      {
         displayStatus = DisplayStatus.NEW;
      }
      else
         if (STATUS_CONTENT_MODIFIED == status || STATUS_CONTENT_CREATED == status)
         {
            displayStatus = DisplayStatus.COMPLETED;
         }
         else
         {
            if (listofRejectedStatuses.contains(status))
            {
               displayStatus = DisplayStatus.REJECTED;
            }
         }
      return displayStatus;
   }
}
