/*
 * Query helpers for queued view-count entries keyed by topic. objectsForTopic lists the entries
 * for one topic. fetchObjectsBeforeDateAddedSorted picks up to a limit of entries old enough by
 * both dates that belong to one site, reached through the topic, forum, board and site
 * relationships. Both methods log a database failure and return null instead of throwing.
 */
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

public class DBViewCountQueue extends _DBViewCountQueue {

    private static Logger logger = Logger.getLogger(DBViewCountQueue.class);
    
    /**
     * Key path from a queue entry through its topic, forum, board and site to the site's reference
     * key; it serves as the site filter in fetchObjectsBeforeDateAddedSorted.
     */
    public static final String TOPIC_FORUM_BOARD_SITE_REFKEY_KEY_KEYPATH = AbstractEO.dotSeperatedKeys(DBViewCountQueue.topicKey(), DBTopic.forumKey(), DBForum.discussionBoardKey(), DiscussionBoard.siteKey(), Site.referenceKeyKey());

    @Override
    public void prepareForDeletion() throws CVException 
    {
        
    }
    
    @SuppressWarnings("unchecked") 
    public static NSArray<DBViewCountQueue> objectsForTopic(EOEditingContext ec, String topicID)
    {
        NSArray<DBViewCountQueue> results = null;
        try
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            // Filters on the literal key "topicID" rather than a key method, so a renamed
            // attribute would not be caught at compile time.
            args.addObject(DBViewCountQueue.equalsQualifier("topicID", topicID));
            EOQualifier qualifier = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(ec, DBViewCountQueue.eoEntityName(), qualifier);
        }
        catch(CVDatabaseException e)
        {
            logger.error("ERROR: While fetching DBViewCountQueue for topicID:" + topicID, e);
        }
        return results;
    }
    
    /**
     * Fetches DBViewCountQueue records that have both dateAdded & dateModified on or before the given dates.  
     * Fetches a total of 'fetchLimit' records. Sorted by dateAdded, descending. 
     * 
     * @param ec
     * @param fetchLimit
     * @param dateAddedBefore
     * @param dateModifiedBefore
     * @param siteReferenceKey - reference key of the site the queued topics must belong to
     *  
     * @return  NSArray with DBViewCountQueue objects
     */
    public static NSArray<DBViewCountQueue> fetchObjectsBeforeDateAddedSorted(EOEditingContext ec, int fetchLimit, NSTimestamp dateAddedBefore, NSTimestamp dateModifiedBefore, String siteReferenceKey) {
       NSArray<DBViewCountQueue> results = null;
       // Newest dateAdded first, so with a fetch limit the most recent eligible entries are
       // returned and older ones are left for later calls.
       EOSortOrdering[] orderings = { EOSortOrdering.sortOrderingWithKey(DBViewCountQueue.dateAddedKey(), EOSortOrdering.CompareCaseInsensitiveDescending) }; 
       NSArray<EOSortOrdering> orderingsToUse = new NSArray<EOSortOrdering>(orderings);
       try
       {
           NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
          // Both date bounds are inclusive; an entry stamped exactly at either cutoff still
          // qualifies.
          args.addObject(AbstractEO.lessOrEqualQualifier(DBViewCountQueue.dateAddedKey(), dateAddedBefore));
          args.addObject(AbstractEO.lessOrEqualQualifier(DBViewCountQueue.dateModifiedKey(), dateModifiedBefore));
          args.addObject(AbstractEO.equalsQualifier(DBViewCountQueue.TOPIC_FORUM_BOARD_SITE_REFKEY_KEY_KEYPATH, siteReferenceKey));
          EOQualifier qualifier = new EOAndQualifier(args);
           results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, DBViewCountQueue.eoEntityName(), qualifier, orderingsToUse, false, fetchLimit);
       }
       catch(CVDatabaseException e)
       {
           logger.error("ERROR: While fetching DBViewCountQueue with dateAddedBefore:" + dateAddedBefore +" with fetchLimit:" + fetchLimit, e);
       }

       // Null when the fetch throws, otherwise an array that may be empty.
       return results;
   }
    
}
