package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.sql.PreparedStatement;
import java.util.regex.Pattern;

/**
 * Access counters for a content record: one default metric (isDefault yes, no tag) and custom
 * metrics, one per tag.
 */
public class ContentMetrics extends _ContentMetrics
{
  public static final String DEFAULT_KEY = "DEFAULT";
  /**
   * Matched case-insensitively anywhere in an adaptor exception message, so a failed insert can be
   * recognised as a unique-constraint violation.
   */
  private static final String UNIQUE_CONSTRAINT_RX_STR = "CONTENTMETRICS_TYPECONTENT_UQ";
  private static final Pattern UNIQUE_CONSTRAINT_RX =
                                            Pattern.compile(UNIQUE_CONSTRAINT_RX_STR, Pattern.CASE_INSENSITIVE);

  public ContentMetrics()
  {
  }

  @Override
  public void prepareForDeletion() throws CVException
  {
    if (super.content() != null)
    {
      removeObjectFromBothSidesOfRelationshipWithKey(super.content(), contentKey());
    }
    if (super.tag() != null)
    {
      removeObjectFromBothSidesOfRelationshipWithKey(super.tag(), tagKey());
    }
  }
  
  /**
   * A null flag means not default; surrounding whitespace in the stored flag is ignored.
   */
  public boolean isDefaultMetric()
  {
    return (super.isDefault() != null) && super.isDefault().trim().equals(AbstractEO.yes());
  }

  public void updateCount()
  {
    updateCount(1);
  }
  
  /**
   * A null count reads as 0 in countAsInt, and updateCount starts again from the increment.
   */
  public void resetCount()
  {
    super.setCount(null);
  }

  public int countAsInt()
  {
    return (super.count() != null ? super.count().intValue() : 0);
  }

  /**
   * Row for migrated content: three timestamps set to now, default flag yes, count 0. Parameter
   * order must match the "CREATECONTENTMETRICS" statement.
   */
  public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper) throws Exception
  {
    PreparedStatement stmt = helper.getStatement("CREATECONTENTMETRICS");
    stmt.setString(1,wrapper.getContentID());
    NSTimestamp now = new NSTimestamp();
    //Default timestamp/boolean values for migrated content
    stmt.setTimestamp(2,now);
    stmt.setTimestamp(3,now);
    stmt.setString(4,AbstractEO.yes());
    stmt.setTimestamp(5,now);
    stmt.setString(6,wrapper.createPrimaryKey());
    stmt.setInt(7,0);
    stmt.executeUpdate();
  }

  /**
   * Negative increments are ignored. For example, count 4 with increment 3 gives 7; a null count
   * with increment 2 gives 2; increment -1 leaves the count unchanged.
   */
  public void updateCount(int increment)
  {
    if (increment >= 0)
    {
      if (count() != null)
      {
        setCount(new Integer(count().intValue() + increment));
      }
      else
      {
        setCount(new Integer(increment));
      }
    }
  }
  
  /**
   * lastAccessed only moves forward, and a null when means now. Returns true only when the value
   * changed; an equal or earlier timestamp returns false.
   */
  public boolean updateLastAccessed(NSTimestamp when)
  {
    NSTimestamp newLastAccessed = (when != null ? when : new NSTimestamp());
    if (lastAccessed() == null || newLastAccessed.after(lastAccessed()))
    {
      setLastAccessed(newLastAccessed);
      return true;
    }
    return false;
  }

  /**
   * Returns the first default metric in array order, or null for a null or empty array.
   */
  public static ContentMetrics getDefaultMetric(NSArray contentMetrics)
  {
    ContentMetrics metric = null;
    if (contentMetrics != null && contentMetrics.count() > 0)
    {
      for (int i = 0; i < contentMetrics.count(); i++)
      {
        if (((ContentMetrics)contentMetrics.objectAtIndex(i)).isDefaultMetric())
        {
          metric = (ContentMetrics)contentMetrics.objectAtIndex(i);
          break;
        }
      }
    }
    return metric;
  }

  /**
   * Compares tag guids. Untagged metrics are skipped; a null tagID, a null array or no match
   * returns null.
   */
  public static ContentMetrics metricForTagID(String tagID, NSArray contentMetrics)
  {
    ContentMetrics metric = null;
    if (tagID != null && contentMetrics != null)
    {
      for (int i = 0; i < contentMetrics.count(); i++)
      {
        Tag metricTag = ((ContentMetrics)contentMetrics.objectAtIndex(i)).tag();
        if (metricTag != null && metricTag.guid().equals(tagID))
        {
          metric = (ContentMetrics)contentMetrics.objectAtIndex(i);
          break;
        }
      }
    }
    return metric;
  }
    
  /**
   * refreshRefetched chooses a refetch that overwrites cached values with database values over a
   * plain fetch. A null contentID throws IllegalArgumentException.
   */
  private static NSArray<ContentMetrics> getAllContentMetrics(EOEditingContext ec,
                                                             String contentID,
                                                             boolean refreshRefetched)
  throws CVDatabaseException
  {
    if (contentID == null)
    {
      throw new IllegalArgumentException("ERROR: Cannot handle null contentID!");
    }
    NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
    args.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), contentID));
    EOAndQualifier qualifier = new EOAndQualifier(args);
    
    NSArray<ContentMetrics> results = null;
    if (refreshRefetched)
    {
      results = AbstractEO.refetchWithQualifier(ec, eoEntityName(), qualifier);
    }
    else
    {
      results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
    }
    return results;
  }
  
  private static ContentMetrics getDefaultContentMetrics(EOEditingContext ec,
                                                        String contentID,
                                                        boolean refreshRefetched)
  throws CVDatabaseException
  {
    ContentMetrics contentMetric = null;
    NSArray<ContentMetrics> results = ContentMetrics.getAllContentMetrics(ec, contentID, refreshRefetched);
    if (results != null && results.count() > 0)
    {
      contentMetric = ContentMetrics.getDefaultMetric(results);
    }
    return contentMetric;
  }
  
  private static ContentMetrics getCustomContentMetrics(EOEditingContext ec,
                                                       String contentID,
                                                       String tagID,
                                                       boolean refreshRefetched)
  throws CVDatabaseException
  {
    ContentMetrics contentMetric = null;
    NSArray<ContentMetrics> results = ContentMetrics.getAllContentMetrics(ec, contentID, refreshRefetched);
    if (results != null && results.count() > 0)
    {
      contentMetric = ContentMetrics.metricForTagID(tagID, results);
    }
    return contentMetric;
  }
  
  public static boolean isUniqueConstraintFailure(EOGeneralAdaptorException exception)
  {
    String msg = exception.getMessage();
    return (msg != null && UNIQUE_CONSTRAINT_RX.matcher(msg).find());
  }
  
  /**
   * Updates the default ContentMetrics object of the content by
   * incrementing the count and updating the lastAccessed date.  If the default
   * metric does not exist yet, a new one is created, inserted into the
   * content's editing context and related to the content.
   * 
   * @param content - The content owning the metric.
   * @param existingMetric - The known metric, or null.
   * @param when - The access timestamp.
   * @param refreshRefetched - If true, the default metric is refetched from the database.
   * @param increment - The amount to add to the count.
   * @throws CVDatabaseException
   */
  public static void updateDefaultCount(Content content,
                                        ContentMetrics existingMetric,
                                        NSTimestamp when,
                                        boolean refreshRefetched,
                                        int increment)
  throws CVDatabaseException
  {
    // With refreshRefetched, existingMetric is ignored and replaced by the fetched default metric.
    EOEditingContext ec = content.editingContext();
    ContentMetrics metric = existingMetric;
    if (refreshRefetched)
    {
      metric = ContentMetrics.getDefaultContentMetrics(ec, content.guid(), true);
      // The assert only runs when assertions are enabled; otherwise a null result falls through
      // and a new default metric is created.
      assert (metric != null);    // we have a UQ on typecontentid and this is default .. so there can be something wrong in the db
    }
    if (metric == null)
    {
      // the default metric does not exist yet for the contentID
      metric = new ContentMetrics();
      content.editingContext().insertObject(metric);
      content.addObjectToBothSidesOfRelationshipWithKey(metric, Content.contentMetricsKey());
      metric.setIsDefault(AbstractEO.yes());
    }
    metric.updateCount(increment);
    metric.updateLastAccessed(when);
  }
  
  /**
   * Updates the custom ContentMetrics object for the content/tag
   * combination provided by incrementing the count and updating the
   * lastAccessed date.  If the custom metric does not exist yet, a new one
   * is created, inserted into the content's editing context and related to
   * the content and the tag.
   * 
   * @param content - The content owning the metric.
   * @param tag - The tag of the custom metric.
   * @param existingMetric - The known metric, or null.
   * @param when - The access timestamp.
   * @param refreshRefetched - If true, the custom metric is refetched from the database.
   * @param increment - The amount to add to the count.
   * @throws CVDatabaseException
   */
  public static void updateCustomCount(Content content, 
                                       Tag tag,
                                       ContentMetrics existingMetric,
                                       NSTimestamp when,
                                       boolean refreshRefetched,
                                       int increment)
  throws CVDatabaseException
  {
    EOEditingContext ec = content.editingContext();
    ContentMetrics metric = existingMetric;
    if (refreshRefetched)
    {
      // tag must be non-null here, and again below when a new metric is created.
      metric = ContentMetrics.getCustomContentMetrics(ec, content.guid(), tag.guid(), true);
      // The assert only runs when assertions are enabled; otherwise a null result leads to a new
      // custom metric.
      assert (metric != null); // we have a UQ on type-tagid-contentid combination this type is custom, tagID is not null .. so there can be something wrong in the db
    }
    if (metric == null)
    {
      // the custom metric for the tag does not exist yet for the contentID
      metric = new ContentMetrics();
      content.editingContext().insertObject(metric);
      content.addObjectToBothSidesOfRelationshipWithKey(metric, Content.contentMetricsKey());
      metric.addObjectToBothSidesOfRelationshipWithKey(tag, tagKey()); 
      metric.setIsDefault(AbstractEO.no());
    }
    metric.updateCount(increment);
    metric.updateLastAccessed(when);
  }
}
