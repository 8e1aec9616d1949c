package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;

public class DBForumMetrics extends _DBForumMetrics
{
  public static Logger logger = Logger.getLogger(DBForumMetrics.class);

  
  /**
   * Breaks the relationship to the forum in both directions before deletion.
   */
  @Override
  public void prepareForDeletion() throws CVException {
    if (forum() != null) {
      removeObjectFromBothSidesOfRelationshipWithKey(forum(), forumKey());                     
     }
  }

  /**
   * Retrieves the DBForumMetrics for the given forum and locale, or creates
   * a new one if none exists and create is set.
   * @param forum
   * @param locale
   * @param create
   * @return the metrics, or null if none was found or created
   */ 
  public static DBForumMetrics metricsForForumAndLocale(DBForum forum, Locale locale, boolean create) {
    DBForumMetrics result = null;
    if (forum != null && locale != null) {
      try {
        // Fetches without refetching. Database errors are logged and turned into null.
        result = metricsForForumAndLocale(forum, locale, create, false);
      } catch (CVDatabaseException cde) {
        logger.error("ERROR: While metricsForForumAndLocale(" +
                     "forum=" + forum.guid() + ", locale=" + locale.localeCode() + 
                     ", create=" + create, cde);
      }
    }
    return result;
  }
  
  
  
  public static void computeMetricsForForumAndLocale( EOEditingContext ec, 
                                                      String forumID, String localeID, 
                                                      boolean refreshRefetched)
                                                                              throws CVDatabaseException
  {
      // Blank or null IDs are logged and ignored rather than thrown.
      if ((forumID == null) || (forumID.trim().length() <= 0)
              || (localeID == null) || (localeID.trim().length() <= 0)) {
          logger.error("Attempt to create metrics for null or blank forumID:["
                  + forumID + "] or locale:[" + localeID + "]");
      } else {
          //-- find the objects in the right context
          DBForum forum = (DBForum)AbstractEO.objectForID(ec, "DBForum", forumID);
          Locale locale = (Locale)AbstractEO.objectForID(ec, "Locale", localeID);
          DBForumMetrics.computeMetricsForForumAndLocale( ec, forum, locale, 
                                                          refreshRefetched);
      }
  }
  
  
  
  public static void computeMetricsForForumAndLocale( EOEditingContext ec,
                                                      DBForum forum, Locale locale, 
                                                      boolean refreshRefetched)
                                                                              throws CVDatabaseException
  {
      if ((forum == null) || (locale == null)) {
          if(logger.isDebugEnabled()){
            logger.debug("Attempt to create metrics for nonexisting forum or locale");
          }
      } else {
          //-- find/create the underlying data carrying object instance
          DBForumMetrics metrics = DBForumMetrics.metricsForForumAndLocale( 
                                                                forum, locale, true, 
                                                                refreshRefetched);

          //-- populate the metrics 
          DBMessage lastPostMessage = 
                              DBMessage.lastPostMessageForForum( forum, locale, true);

          // Without a last post, all last-post fields are cleared so values from an earlier run do
          // not remain.
          if (lastPostMessage != null) {
              metrics.setLastPostDate(lastPostMessage.dateAdded());
              metrics.setLastPostMessageID(lastPostMessage.guid());
              metrics.setLastPostUserID(lastPostMessage.userID());
              metrics.setLastPostUserName(lastPostMessage.userName());
              metrics.setLastPostTopicID(lastPostMessage.topic().guid());
          } else {
              metrics.setLastPostDate(null);
              metrics.setLastPostMessageID(null);
              metrics.setLastPostUserID(null);
              metrics.setLastPostUserName(null);
              metrics.setLastPostTopicID(null);
          }
          // Counts are recomputed from the tables, not adjusted, and only published messages and
          // topics are counted.
          metrics.setMessageCount( forum.messageCountForForum(locale, true));
          metrics.setTopicCount(forum.topicCountForForum(locale));
          metrics.setViewCount(DBViewCount.forumViewCount(forum, locale));
      }
  }



  /**
   * Adds the increment to the stored view count of the forum in the given locale,
   * creating the metrics if needed.
   * 
   * @param forum
   * @param locale
   * @param increment
   * @param refreshRefetched
   */
  public static void updateViewCount(DBForum forum, Locale locale, int increment,
                                     boolean refreshRefetched) throws
                                                              CVDatabaseException 
  {
      if ((forum != null) && (locale != null)) {
          DBForumMetrics metrics = DBForumMetrics.
                                    metricsForForumAndLocale( forum, locale, 
                                                              true, refreshRefetched);
          // A missing view count counts as 0. For example, a stored 41 plus an increment of 1
          // stores 42. Metrics are created first if none exist.
          int currentCount = metrics.viewCountInt();
          metrics.setViewCount( currentCount + increment);
      }
  }



  public void setTopicCount(int val)    {    super.setTopicCount(new Integer(val));    }

  public void setMessageCount(int val)    {    super.setMessageCount(new Integer(val));    }
  
  public void setViewCount(int val)    {    super.setViewCount(new Integer(val));    }

  
  public int topicCountInt() {
    // Null counts read as 0 here and in the two getters below.
    if (topicCount() != null) {
      return topicCount().intValue();
    }
    else {
      return 0;
    }
  }
  
  
  public int messageCountInt() {
    if (messageCount() != null) {
      return messageCount().intValue();
    }
    else {
      return 0;
    }
  }
  
  
  public int viewCountInt() {
    if (viewCount() != null) {
      return viewCount().intValue();
    }
    else {
      return 0;
    }
  }
  
  /**
   * Fetches the metrics object for the given locale and forum, creating it if requested.
   * @param forum
   * @param locale
   * @param create
   * @param refreshRefetched
   * @return the metrics, or null if none was found or created
   * @throws CVDatabaseException
   */
  public static DBForumMetrics metricsForForumAndLocale(DBForum forum, 
           Locale locale, boolean create, boolean refreshRefetched)
                                                            throws CVDatabaseException {
    DBForumMetrics result = null;
    if (forum != null && locale != null) {
      NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
      args.addObject(equalsQualifier(forumIDNonClassKey(), forum.guid()));
      args.addObject(equalsQualifier(localeIDKey(), locale.guid()));
      EOAndQualifier qualifier = new EOAndQualifier(args);

      NSArray results = null;
      // refetch forces values from the database instead of the editing context's snapshot, which
      // updateViewCount relies on when it adds to the stored count.
      if (refreshRefetched) {
        results = refetchWithQualifier(forum.editingContext(), eoEntityName(), qualifier);        
      } else {
        results = fetchWithQualifier(forum.editingContext(), eoEntityName(), qualifier);             
      } 
      
      // If several rows match, the first one is used.
      if (results != null && results.count() > 0) {
        result = (DBForumMetrics) results.objectAtIndex(0);
      }
      else if (create) {
        //CAUTION: need to be sure that create is allways set correctly when called,
        //otherwise, there is a risk of creating objects for all locales for a forum.
        EOEditingContext ec = forum.editingContext();
        // The new object is inserted into the forum's context and not saved here. Only the forum
        // link and locale ID are set, so all counts stay null until computed.
        result = new DBForumMetrics();
        ec.insertObject(result);
        result.addObjectToBothSidesOfRelationshipWithKey(forum, forumKey());
        result.setLocaleID(locale.guid());
      }
    }
    return result;
  }
  
}
