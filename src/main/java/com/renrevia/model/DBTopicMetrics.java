/*
 * Maintains a metrics row per topic holding last-post details, message, view, solved and helpful
 * counts. metricsForTopic finds the row by topic ID in the topic's own editing context and, when
 * asked, creates and links a new one. computeMetricsForTopic recomputes every field from DBMessage
 * and DBViewCount, and for question topics also sets the topic's status. updateViewCount shifts
 * the stored view count. None of these methods save; the caller must save the topic's editing
 * context.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import org.apache.log4j.Logger;

public class DBTopicMetrics extends _DBTopicMetrics {
  public static Logger logger = Logger.getLogger(DBTopicMetrics.class);

	/**
	 * Unlinks the topic on both sides before deletion, so the topic no longer points at a deleted
	 * metrics object.
	 */
	@Override
	public void prepareForDeletion() throws CVException {
		if (topic() != null) {
			removeObjectFromBothSidesOfRelationshipWithKey(topic(),topicKey());
		}
	}
	/**
	 * Non-throwing wrapper: a database error is logged and null is returned. A null topic also
	 * yields null.
	 */
	public static DBTopicMetrics metricsForTopic(DBTopic topic, boolean create) {
		DBTopicMetrics result = null;
		
		if (topic != null) {
			try {
				result = metricsForTopic(topic, create, false);
			}
			catch (CVDatabaseException e) {
				logger.error("ERROR: While metricsForTopic(topic=" + topic.guid() + ", create=" + create, e);
			}
		}
		return result;
	}	

  /**
   * Blank or whitespace-only IDs are only debug-logged; no lookup is made.
   */
  public static void computeMetricsForTopic(EOEditingContext ec, String topicID, boolean updateLastModifiedDate, boolean refreshRefetched) throws CVDatabaseException {
    if (topicID != null && topicID.trim().length()>0 ) {
      // The topic is looked up in ec, but its metrics row is fetched and inserted in the topic's
      // own editing context.
      DBTopic topic = (DBTopic) AbstractEO.objectForID(ec, "DBTopic", topicID);
      computeMetricsForTopic(ec, topic, updateLastModifiedDate, refreshRefetched);
    }

    else {
      if (logger.isDebugEnabled()) {
        logger.debug("Attempt to create metrics for null or blank TopicID:[" + topicID + "]");
      }	
    }
  }
  public static void computeMetricsForTopic(EOEditingContext ec, DBTopic topic, boolean updateLastModifiedDate, boolean refreshRefetched) throws CVDatabaseException {
		if (topic != null)
      { // topic exists
			// create is true, so metrics is non-null whenever the topic is.
			DBTopicMetrics metrics = DBTopicMetrics.metricsForTopic(topic, true, refreshRefetched);
			
      DBMessage lastPostMessage = DBMessage.lastPostMessageForTopic(topic,true);
      // With no last post the fields are cleared, so a topic whose messages are gone no longer
      // shows an old last post.
      if (lastPostMessage != null) {
        metrics.setLastPostDate(lastPostMessage.dateAdded());
        metrics.setLastPostMessageID(lastPostMessage.guid());
        metrics.setLastPostUserID(lastPostMessage.userID());
        metrics.setLastPostUserName(lastPostMessage.userName());
      }
      else
      {
        metrics.setLastPostDate(null);
        metrics.setLastPostMessageID(null);
        metrics.setLastPostUserID(null);
        metrics.setLastPostUserName(null);
      }
			if (updateLastModifiedDate) {
				metrics.setLastModifiedDate(new NSTimestamp());
			}
			
			metrics.setMessageCount(topic.messageCountForTopic(true));
			
			// Counts and status are set only for question topics; other topics keep whatever
			// solved and helpful counts they had.
			if (topic.isQuestionType()) {
				int solvedCount = DBMessage.solvedMessageCountForTopic(topic);
				int helpfulCount = DBMessage.helpfulMessageCountForTopic(topic);
				
				metrics.setSolvedCount(solvedCount);
				metrics.setHelpfulCount(helpfulCount);
			// 2 = solved, 1 = helpful, 0 = unsolved
			int status=-1;
			// Solved wins over helpful. For example, solved 1 and helpful 5 give status 2, solved
			// 0 and helpful 2 give 1, and both 0 give 0.
			if (metrics.solvedCountInt() > 0) {
			  status= 2;
			} else if (metrics.helpfulCountInt() > 0) {
			  status = 1;
			} else {
			  status = 0;
			}
			if(status != -1)
			{
			  topic.setStatus(new Integer(status));
			}
 			}
 			// The view count is replaced with the DBViewCount total, overwriting any increments
 			// made through updateViewCount.
 			metrics.setViewCount(DBViewCount.topicViewCount(topic.editingContext(), topic.guid()));
      } 
      else {
        if (logger.isDebugEnabled()) {
          logger.debug("Attempt to create metrics for nonexisting DBTopic:[" + topic + "]");
        }
      }
   }

	/**
	 * Creates the metrics row if it is missing and adds increment, which may be negative, to the
	 * stored count; nothing is saved.
	 */
	public static void updateViewCount(DBTopic topic, int increment, boolean refreshRefetched) throws CVDatabaseException {
		if (topic != null) {
			DBTopicMetrics metrics = DBTopicMetrics.metricsForTopic(topic, true, refreshRefetched);
			// A null stored count reads as 0, so the first call with increment 1 stores 1.
			int currentCount = metrics.viewCountInt();
			metrics.setViewCount(currentCount + increment);
		}
	}

  /**
   * int overloads that box into the Integer setters of the superclass.
   */
  public void setMessageCount(int val) {
    super.setMessageCount(new Integer(val));
  }
  public void setViewCount(int val) {
    super.setViewCount(new Integer(val));
  }
  public void setSolvedCount(int val) {
    super.setSolvedCount(new Integer(val));
  }
  public void setHelpfulCount(int val) {
    super.setHelpfulCount(new Integer(val));
  }
  
  /**
   * A null count reads as 0; the other Int getters below follow the same rule.
   */
  public int messageCountInt() {
    if (messageCount() != null) {
      return messageCount().intValue();
    }
    else {
      return 0;
    }
  }
  
  public int solvedCountInt() {
    if (solvedCount() != null) {
      return solvedCount().intValue();
    }
    else {
      return 0;
    }
  }
  
  public int helpfulCountInt() {
    if (helpfulCount() != null) {
      return helpfulCount().intValue();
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
    	 * Matches on the raw topic ID attribute. It returns null if the topic is null, or if no
    	 * row exists and create is false.
    	 */
    	public static DBTopicMetrics metricsForTopic(DBTopic topic, boolean create, boolean refreshRefetched) throws CVDatabaseException  {
    		DBTopicMetrics result = null;
    		if (topic != null) {
    			NSMutableArray<EOQualifier> args = new NSMutableArray();
    			args.addObject(equalsQualifier(topicIDNonClassKey(), topic.guid()));
    			EOAndQualifier qualifier = new EOAndQualifier(args);
    		  
    			NSArray results = null;
    			// The refetch path reloads the row from the database instead of reusing an object
    			// the context already holds.
    			if (refreshRefetched) {
    			  results = refetchWithQualifier(topic.editingContext(), eoEntityName(), qualifier);
    			}
    			else {
    			  results = fetchWithQualifier(topic.editingContext(), eoEntityName(), qualifier);
    			}
     		  
    			if (results != null && results.count() > 0) {
     				// If several rows match, only the first is used.
     				result = (DBTopicMetrics) results.objectAtIndex(0);
    			}
     			else if (create) {
    				// The new row joins the topic's context, so saving that context persists it
    				// together with the topic link.
    				EOEditingContext ec = topic.editingContext();
    				
    				result = new DBTopicMetrics();
    				ec.insertObject(result);
     				result.addObjectToBothSidesOfRelationshipWithKey(topic, topicKey());
    			}
    		}
    		return result;
    	}
}
