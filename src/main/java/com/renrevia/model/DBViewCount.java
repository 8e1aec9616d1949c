/*
 * Keeps view counts per topic and per calendar day, and sums them for a topic, a forum or a board
 * in a locale. addView finds the row for today or for a given day, inserting one with a zero count
 * when none exists, and adds the increment. optimisticallyUpdateTopicViewCount chains that with
 * the topic, forum and board metrics updates using the same increment. None of these methods saves
 * the editing context, so the caller commits. isUniqueConstraintFailure classifies a failed save
 * by matching constraint names in the exception message.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.DateTimeUtils;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class DBViewCount extends _DBViewCount {

    
    //////////////////////////////////////////////////////////////////////////////
    // CLASS VARIABLES
    public static Logger        logger  = Logger.getLogger( DBViewCount.class );
    
    /**
     * A non-capturing alternation of four constraint names; any one found anywhere in an exception
     * message counts as a unique-constraint failure.
     */
    private static final String UNIQUE_CONSTRAINT_RX_STR = "(?:" +
        "DBVIEWCOUNT_TOPICDAILYCOUNT_UQ|" +
        "DBTOPICMETRICS_TOPIC_UQ|" +
        "DBFORUMMETRICS_FORUMLOCALE_UQ|" +
        "DBMETRICS_BOARDLOCALE_UQ)";
    
    /**
     * Compiled once and case-insensitive, so a name matches whatever case the database reports it
     * in.
     */
    private static final Pattern UNIQUE_CONSTRAINT_RX = Pattern.compile(UNIQUE_CONSTRAINT_RX_STR, Pattern.CASE_INSENSITIVE);
    
    
    //////////////////////////////////////////////////////////////////////////////
    // OVERRIDES AND HOOKS
    //////////////////////////////////////////////////////////////////////////////

    @Override
    public void prepareForDeletion() throws CVException 
    {
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // CLASS METHODS
    //////////////////////////////////////////////////////////////////////////////

    @SuppressWarnings("unchecked") 
    public static int boardViewCount(DiscussionBoard board, Locale locale)
    {
        // Null checks happen here before any editing-context access; the private overload does no
        // checks of its own.
        if ( board == null )
            throw new IllegalArgumentException("DiscussionBoard can not be null");
        
        if ( locale == null )
            throw new IllegalArgumentException("Locale can not be null");

        return DBViewCount.boardViewCount(board.editingContext(), board.guid(), locale.guid());
    }
    
    private static int boardViewCount(EOEditingContext ec, String boardID, String localeID)
    {
        int result = 0;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(DBViewCount.equalsQualifier(DBViewCount.discussionBoardIDKey(), boardID));
        args.addObject(DBViewCount.equalsQualifier(DBViewCount.localeIDKey(), localeID));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        
        // Sums the count column over every row for the board and locale. A null aggregate, as when
        // nothing matches, leaves the result at 0.
        Number numResult = AbstractEO.aggregateNumberFunctionWithQualifier(ec, DBViewCount.eoEntityName(), DBViewCount.countKey(), "SUM", qualifier);
        if ( numResult != null )
        {
            // intValue narrows the sum to int with no range check.
            result = numResult.intValue();
        }
        return result;
    }
    
    @SuppressWarnings("unchecked") 
    public static int forumViewCount(DBForum forum, Locale locale)
    {
        if ( forum == null )
            throw new IllegalArgumentException("DBForum can not be null");
        
        if ( locale == null )
            throw new IllegalArgumentException("Locale can not be null");

        return DBViewCount.forumViewCount(forum.editingContext(), forum.guid(), locale.guid());
    }
    
    private static int forumViewCount(EOEditingContext ec, String forumID, String localeID)
    {
        int result = 0;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(DBViewCount.equalsQualifier(DBViewCount.forumIDKey(), forumID));
        args.addObject(DBViewCount.equalsQualifier(DBViewCount.localeIDKey(), localeID));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        
        // Same aggregation as boardViewCount, filtered by forum instead of board.
        Number numResult = AbstractEO.aggregateNumberFunctionWithQualifier(ec, DBViewCount.eoEntityName(), DBViewCount.countKey(), "SUM", qualifier);
        if ( numResult != null )
        {
            result = numResult.intValue();
        }
        return result;
    }
    
    /**
     * Sums across all days and locales of the topic, since only topicID filters. Unlike the board
     * and forum methods, it does no null checks.
     */
    @SuppressWarnings("unchecked") 
    public static int topicViewCount(EOEditingContext ec, String topicID)
    {
        int result = 0;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(DBViewCount.equalsQualifier(DBViewCount.topicIDKey(), topicID));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        
        Number numResult = AbstractEO.aggregateNumberFunctionWithQualifier(ec, DBViewCount.eoEntityName(), DBViewCount.countKey(), "SUM", qualifier);
        if ( numResult != null )
        {
            result = numResult.intValue();
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the fetch fails, after logging.
     */
    public static NSArray objectsForTopic(DBTopic topic)
    {
        NSArray results = null;
        try
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(DBViewCount.equalsQualifier(DBViewCount.topicIDKey(), topic.guid()));
            EOQualifier qualifier = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(topic.editingContext(), DBViewCount.eoEntityName(), qualifier);
        }
        catch(CVDatabaseException e)
        {
            logger.error(e, e);
        }
        return results;
    }
    
    /**
     * Finds the topic's row for one calendar day, using the current day when dateAdded is null.
     * The window runs from startOfDay to endOfDay inclusive, and if several rows fall in it the
     * first returned is used.
     */
    private static DBViewCount viewCountForDay(DBTopic topic, boolean refreshRefetched, NSTimestamp dateAdded) throws CVDatabaseException {
        DBViewCount vc = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(DBViewCount.equalsQualifier(DBViewCount.topicIDKey(), topic.guid()));
        NSTimestamp dayToCheck = dateAdded != null ? dateAdded : new NSTimestamp();
        args.addObject(DBViewCount.greaterOrEqualQualifier(DBViewCount.dateAddedKey(), DateTimeUtils.startOfDay(dayToCheck)));
        args.addObject(DBViewCount.lessOrEqualQualifier(DBViewCount.dateAddedKey(), DateTimeUtils.endOfDay(dayToCheck)));
        EOQualifier qualifier = new EOAndQualifier(args);
        NSArray results = null;
        
        // refreshRefetched comes straight from addView and picks refetchWithQualifier over
        // fetchWithQualifier.
        if ( refreshRefetched )
        {
            results = AbstractEO.refetchWithQualifier(topic.editingContext(), DBViewCount.eoEntityName(), qualifier);
        }
        else
        {
            results = AbstractEO.fetchWithQualifier(topic.editingContext(), DBViewCount.eoEntityName(), qualifier);
        }
        if ( results != null && results.count() > 0 )
        {
            vc = (DBViewCount)results.objectAtIndex(0);
        }

        return vc;
    }
    
    public static DBTopic addView(EOEditingContext ec, DBTopic orgTopic, int increment, boolean refreshRefetched) throws CVDatabaseException
    {
        return addView(ec, orgTopic, increment, refreshRefetched, null); 
    }
    
    /**
     * Adds increment to the topic's row for the day of dateAdded, or today, inserting a new row
     * into ec when none exists. Nothing is saved here, and orgTopic is returned unchanged.
     */
    public static DBTopic addView(EOEditingContext ec, DBTopic orgTopic, int increment, boolean refreshRefetched, NSTimestamp dateAdded) throws CVDatabaseException
    {       
        DBTopic topic = null;
        DBViewCount view = null;
       
        try
        {
            topic = orgTopic;
            
            // See if there is already a DBViewCount row for this topic and date
            // so that we increment it's internal count or add a new row to increment a count
            view = DBViewCount.viewCountForDay(topic,refreshRefetched, dateAdded);
        }
        catch(CVDatabaseException cvdbe)
        {
            // Log this case and then rethrow so that the caller knows what happened
            logger.error("Exception while fetching DBViewCount for topic ["+topic.guid()+"]", cvdbe);
            throw cvdbe;
        }
        
        if ( null == view )
        {
            view = new DBViewCount();
            ec.insertObject(view);
            view.setDiscussionBoardID(topic.discussionBoard().guid());
            view.setForumID(topic.forum().guid());
            view.setTopicID(topic.guid());
            view.setLocaleID(topic.locale().guid());
            // A new row starts at zero, so the incrementCount call below leaves it at exactly
            // increment, for example 1 for a single view.
            view.setCount(Integer.valueOf(0));
            // Without an explicit date, both timestamps are left for _validateForInsert at insert
            // time. An explicit date backdates both, so the row falls in that day's window on
            // later lookups.
            if (dateAdded != null)
            {
                view.setDateAdded(dateAdded);
                view.setDateModified(dateAdded);
            }
        }
        view.incrementCount(increment);
        return topic;
    }
    
    /**
     * A null count is treated as 0: 5 plus 3 gives 8, and null plus 3 gives 3. Negative increments
     * are not rejected, and int overflow is not checked.
     */
    public void incrementCount(int increment)
    {
        Integer currentValObject = (Integer) this.count();
        int val = 0;
        if ( currentValObject != null )
            val = currentValObject.intValue();
        setCount(Integer.valueOf(val+increment));
    }

    
    /**
     * Runs the superclass insert validation only when dateAdded is unset. A row backdated by
     * addView skips it and only has a missing dateModified filled with the current time.
     */
    @Override
    protected void _validateForInsert()
    {
        if (null == dateAdded())
        {
            super._validateForInsert();
        }
        else if (null == dateModified())
        {
            setDateModified(new NSTimestamp());
        }
        NSTimestamp dateAdded = dateAdded();
        if ( dateAdded != null)
        {
            // dateOfCount is derived from dateAdded and stays unset if dateAdded is still null
            // after the branch above.
            int dayOfTheYearWithYear = DateTimeUtils.dayOfTheYearWithYear(dateAdded);
            setDateOfCount(dayOfTheYearWithYear);
        }
    }
    
    /**
     * Loads the topic by ID, then applies the same increment in this order: the daily view-count
     * row, the topic metrics, the forum metrics for the topic's locale and the board metrics for
     * that locale. Everything stays pending in ec until the caller saves. An exception from a
     * later step leaves the earlier changes pending.
     */
    public static void optimisticallyUpdateTopicViewCount(EOEditingContext ec, String topicID, int increment, NSTimestamp dateAdded, boolean refreshRefetched) throws CVDatabaseException
    {
        DBTopic theTopic = (DBTopic)AbstractEO.objectForID(ec, DBTopic.eoEntityName(), topicID);
        
        // Add the hit to the view count table
        DBViewCount.addView(ec, theTopic, increment, refreshRefetched, dateAdded);
        
        // Update the summary data so we can do fast lookups
        DBTopicMetrics.updateViewCount(theTopic, increment, refreshRefetched);
        DBForumMetrics.updateViewCount(theTopic.forum(), theTopic.locale(), increment, refreshRefetched);
        DBMetrics.updateViewCount(theTopic.discussionBoard(), theTopic.locale(), increment, refreshRefetched);
    }
    
    /**
     * Searches the message for any of the constraint names above; a null message gives false.
     */
    public static boolean isUniqueConstraintFailure(EOGeneralAdaptorException exception)
    {   
        String msg = exception.getMessage();
        return msg != null && UNIQUE_CONSTRAINT_RX.matcher(msg).find(); 
    }
}
