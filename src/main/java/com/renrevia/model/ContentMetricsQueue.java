package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import org.apache.log4j.Logger;

/**
 * Queued metric record holding a count, a lastAccessed time, a content ID and a default flag.
 */
public class ContentMetricsQueue extends _ContentMetricsQueue
{
  private static Logger logger = Logger.getLogger(ContentMetricsQueue.class);
  /**
   * Key path content.ownerSite.referenceKey, built once and used to keep only queue records whose
   * content belongs to the given site.
   */
  private static final String CONTENT_OWNERSITE_SITE_REFKEY_KEY_KEYPATH =
    AbstractEO.dotSeperatedKeys(contentKey(), Content.ownerSiteKey(), Site.referenceKeyKey());
  
  public ContentMetricsQueue()
  {
  }
  
  @Override
  public void prepareForDeletion() throws CVException
  {
  }
  
  /**
   * Exact match against yes(): null means false, and unlike ContentMetrics.isDefaultMetric,
   * whitespace is not trimmed.
   */
  public boolean isDefaultType()
  {
    return AbstractEO.yes().equals(isDefault());
  }
  
  public void setDefaultType(boolean defaultType)
  {
    setIsDefault(defaultType ? AbstractEO.yes() : AbstractEO.no());
  }

  /**
   * Creates and inserts a new ContentMetricsQueue instance representing
   * a default metric into the ec and returns it.  The resulting 
   * ContentMetricsQueue instance contains an initial count of 1, the
   * contentID set to the contentID provided, and the isDefault flag set to
   * AbstractEO.yes().
   * 
   * @param ec - The current EOEditingContext.
   * @param contentID - The contentID associated with this ContentMetricsQueue.
   * @param when - The initial lastAccessed date to use in the queue object.
   * @return a ContentMetricsQueue instance with the initial values set, a count
   *  of 1, and isDefault() set to AbstractEO.yes().
   */
  public static ContentMetricsQueue 
  createDefaultContentMetricsQueue(EOEditingContext ec, String contentID, 
                                   NSTimestamp when)
  {
    // Inserted into ec but not saved; the caller's saveChanges persists it.
    ContentMetricsQueue queued = new ContentMetricsQueue();
    ec.insertObject(queued);
    queued.setCount(new Integer(1));
    queued.setLastAccessed(when);
    queued.setContentID(contentID);
    queued.setIsDefault(AbstractEO.yes());
    return queued;
  }
  
  /**
   * Retrieves up to fetchLimit ContentMetricQueue records that were
   * added before dateAddedBefore.  The returned array is sorted by
   * dateAdded from newest to oldest.
   * 
   * @param ec
   * @param fetchLimit - The number of items to fetch at once.
   * @param dateAddedBefore - All returned items will have been added before
   *  or equal to this date.
   * @param dateModifiedBefore - All returned items will be modified earlier or 
   *  equal than that of the date.
   * @param siteReferenceKey - All returned items will belong to the mentioned site.
   * @return An NSArray of ContentMetricsQueue instances.  
   */
  public static NSArray<ContentMetricsQueue> 
  fetchObjectsBeforeDateAddedSorted(EOEditingContext ec, int fetchLimit,
                                    NSTimestamp dateAddedBefore,
                                    NSTimestamp dateModifiedBefore,
                                    String siteReferenceKey)
  {
    NSArray<ContentMetricsQueue> results = null;
    // Newest dateAdded first. With fetchLimit, the newest matching records are returned and older
    // ones are left for a later call.
    EOSortOrdering[] orderings =
      { EOSortOrdering.sortOrderingWithKey(dateAddedKey(),
                                           EOSortOrdering.CompareCaseInsensitiveDescending)};
    NSArray<EOSortOrdering> orderingsToUse = new NSArray<EOSortOrdering>(orderings);
    try
    {
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
      // Both date bounds are inclusive.
      args.addObject(AbstractEO.lessOrEqualQualifier(dateAddedKey(), dateAddedBefore));
      args.addObject(AbstractEO.lessOrEqualQualifier(dateModifiedKey(), dateModifiedBefore));
      args.addObject(AbstractEO.equalsQualifier(CONTENT_OWNERSITE_SITE_REFKEY_KEY_KEYPATH, siteReferenceKey));

      EOQualifier qualifier = new EOAndQualifier(args);
      results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(),
                                                             qualifier,
                                                             orderingsToUse,
                                                             false, fetchLimit);
    }
    catch (CVDatabaseException e)
    {
      logger.error("ERROR: While fetching ContentMetricsQueue with dateAddedBefore:" + dateAddedBefore + 
                   " with fetchLimit:" + fetchLimit,e);
    }
    return results;
  }
  
  /**
   * Fetches ContentMetricsQueue record(s) for the contentID provided.
   * 
   * @param ec
   * @param contentID
   * @return An NSArray of ContentMetricsQueue objects.
   */
  public static NSArray<ContentMetricsQueue> objectsForContent(EOEditingContext ec, String contentID)
  {
    // Returns every queue record for the content ID, default and custom, or null if the fetch
    // fails.
    NSArray<ContentMetricsQueue> results = null;
    try
    {
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
      args.addObject(equalsQualifier(contentIDKey(), contentID));
      EOQualifier qualifier = new EOAndQualifier(args);
      results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
    }
    catch (CVDatabaseException e)
    {
      logger.error("ERROR: While fetching ContentMetricsQueue for contentID:" + contentID,e);
    }
    return results;
  }
}
