/*
 * Keeps one row of statistics for each discussion board and locale: forum, topic, message and view
 * counts, plus details of the latest post. Lookups go through the four-argument
 * metricsForBoardAndLocale, which fetches by the board and locale IDs and, when asked, inserts a
 * fresh row into the board's editing context. computeMetricsForBoardAndLocale recalculates every
 * figure from the board, its messages and the view counter, while updateViewCount only adds to the
 * stored view count. Changes stay in the editing context, since nothing here saves them.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import org.apache.log4j.Logger;

public class DBMetrics extends _DBMetrics {

    public static Logger logger = Logger.getLogger( DBMetrics.class );

    /**
     * Detaches the row from its board on both sides of the relationship, so the board stops
     * listing it once it is deleted.
     */
    public void  prepareForDeletion() throws CVException {
        if( discussionBoard() != null ) {
            this.removeObjectFromBothSidesOfRelationshipWithKey( discussionBoard() , discussionBoardKey() );
        }
    }

    /**
     * Lenient lookup for callers that can't handle CVDatabaseException. It uses a plain fetch with
     * no refresh and logs any database error. It returns null on that error, when the board or
     * locale is null, or when create is false and no row exists.
     */
    public static DBMetrics metricsForBoardAndLocale( DiscussionBoard board , Locale l , boolean create ) {
        DBMetrics result = null;
        if( board != null && l != null ) {
            try {
                result = metricsForBoardAndLocale( board , l  , create , false );
            } catch (CVDatabaseException e) {
                logger.error("ERROR: While metricsForBoardAndLocale(board=" + board.guid() + ", locale=" + l.localeCode() + ", create=" + create , e );
            }
        }
        return result;
    }

    /**
     * Resolves the board and locale from their ID strings in the given editing context, then
     * recomputes. Null, empty or whitespace-only IDs are only logged, so the caller gets no
     * exception and nothing is computed.
     */
    public static void computeMetricsForBoardAndLocale( EOEditingContext ec , String discussionBoardID , String localeID , boolean refreshRefetched ) throws CVDatabaseException {
        if( discussionBoardID != null && discussionBoardID.trim().length() > 0 && localeID != null && localeID.trim().length() > 0 ) {
            DiscussionBoard board = (DiscussionBoard)AbstractEO.objectForID( ec , "DiscussionBoard" , discussionBoardID );
            Locale l = (Locale)AbstractEO.objectForID( ec , "Locale" , localeID );
            computeMetricsForBoardAndLocale( ec , board , l , refreshRefetched );
        } else {
            logger.error("Attempt to create metrics for null or blank discussionBoardID:[" + discussionBoardID + "] or locale: [" + localeID + "]");
        }
    }

    /**
     * With create set to true and both objects non-null, the lookup always yields a row, so the
     * setters below need no null check.
     */
    public static void computeMetricsForBoardAndLocale( EOEditingContext ec , DiscussionBoard board , Locale l , boolean refreshRefetched ) throws CVDatabaseException {
        if( board != null && l != null ) {
            DBMetrics metrics = metricsForBoardAndLocale( board , l  , true , refreshRefetched );
            // If the board has no forums array, the previous forum count is kept rather than
            // reset.
            if( board.forums() != null ) {
                metrics.setForumCount( board.forums().count() );
            }

            DBMessage lastPostMessage = DBMessage.lastPostMessageForBoard( board , l , true );
            if( lastPostMessage != null ) {
                metrics.setLastPostDate( lastPostMessage.dateAdded() );
                metrics.setLastPostMessageID( lastPostMessage.guid() );
                metrics.setLastPostUserID( lastPostMessage.userID() );
                metrics.setLastPostUserName( lastPostMessage.userName() );
                metrics.setLastPostTopicID( lastPostMessage.topic().guid() );
            } else {
                // Clearing all five fields when no post exists stops details of a removed message
                // from surviving a recompute.
                metrics.setLastPostDate( null );
                metrics.setLastPostMessageID( null );
                metrics.setLastPostUserID( null );
                metrics.setLastPostUserName( null );
                metrics.setLastPostTopicID( null );
            }
            metrics.setMessageCount( board.messageCountForDiscussion( l  , true ) );
            metrics.setTopicCount( board.topicCountForDiscussion( l  ) );
            metrics.setViewCount(  DBViewCount.boardViewCount( board , l  ) );
        } else {
            if( logger.isDebugEnabled() ) logger.debug("Attempt to create metrics for nonexisting board or locale");
        }
    }

    /**
     * Read-modify-write on the stored count. A null count reads as 0, so a first call with
     * increment 1 stores 1, and a negative increment lowers the count.
     */
    public static void updateViewCount( DiscussionBoard board , Locale l , int increment , boolean refreshRefetched ) throws CVDatabaseException {
        if( board != null && l!= null ) {
            DBMetrics metrics = metricsForBoardAndLocale( board , l  , true  , refreshRefetched);
            int currentCount = metrics.viewCountInt();
            metrics.setViewCount( currentCount + increment );
        }
    }


    // Convenience methods
    public void setForumCount( int val ) {
        // Boxes the primitive for the generated setter; the next three setters do the same.
        super.setForumCount( new Integer( val ) );
    }

    public void setTopicCount( int val ) {
        super.setTopicCount( new Integer( val ) );
    }

    public void setMessageCount( int val ) {
        super.setMessageCount( new Integer( val ) );
    }

    public void setViewCount( int val ) {
        super.setViewCount( new Integer( val ) );
    }

    /**
     * Null-safe getters: an unset count reads as 0 instead of failing on unboxing.
     */
    public int forumCountInt() {
        if( this.forumCount() != null ) return this.forumCount().intValue();
        else return 0;
    }

    public int topicCountInt() {
        if( this.topicCount() != null ) return this.topicCount().intValue();
        else return 0;
    }

    public int messageCountInt() {
        if( this.messageCount() != null ) return this.messageCount().intValue();
        else return 0;
    }

    public int viewCountInt() {
        if( this.viewCount() != null ) return this.viewCount().intValue();
        else return 0;
    }

    /**
     * Finds the row by an AND of the board's guid and the locale's guid. refreshRefetched picks
     * refetchWithQualifier over fetchWithQualifier.
     */
    public static DBMetrics metricsForBoardAndLocale( DiscussionBoard board , Locale l , boolean create , boolean refreshRefetched ) throws CVDatabaseException {
        DBMetrics result = null;
        if( board != null && l != null ) {
            NSMutableArray<EOQualifier> args = new NSMutableArray();
            args.addObject( equalsQualifier( discussionBoardIDNonClassKey() , board.guid() ) );
            args.addObject( equalsQualifier( localeIDKey() , l.guid() ) );
            EOAndQualifier qualifier = new EOAndQualifier( args );
            NSArray results = null;
            if( refreshRefetched ) {
                results = refetchWithQualifier( board.editingContext() , eoEntityName() , qualifier );
            } else {
                results = fetchWithQualifier( board.editingContext() , eoEntityName() , qualifier );
            }
            if( results != null && results.count() > 0 ) {
                // If several rows match, only the first one returned is used.
                result = (DBMetrics)results.objectAtIndex( 0 );
            } else {
                if( create ) {
                    EOEditingContext ec = board.editingContext();
                    // A new row goes into the board's editing context so it can be related to the
                    // board. The locale is stored only as its guid, not as a relationship.
                    result = new DBMetrics();
                    ec.insertObject( result );
                    result.addObjectToBothSidesOfRelationshipWithKey( board , discussionBoardKey() );
                    result.setLocaleID( l.guid() );
                }
            }
        }
        return result;
    }
}
