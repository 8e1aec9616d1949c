/*
 * Records which user has visited which discussion topic, creating a row for a topic and user pair
 * only when the pair lookup finds none. Callers build a DBUserVisitTO with the topic ID, user ID,
 * name, IP and a timestamp, then pass it to the public addUserVisit. That method looks the row up
 * with visitForTopicAndUser, creates or updates it through the private addUserVisit, and saves the
 * editing context, retrying on optimistic-locking failures. Creation of a new row runs under a
 * lock on the DBUserVisit class, so threads in this JVM re-fetch before inserting. The remaining
 * static methods are read-only queries by topic, by user, or by forum, user and locale.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eoaccess.EOGeneralAdaptorException;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEOAccessUtilities;

import org.apache.log4j.Logger;

public class DBUserVisit extends _DBUserVisit {

    
    //////////////////////////////////////////////////////////////////////////////
    // CLASS VARIABLES
    public static Logger        logger  = Logger.getLogger( DBUserVisit.class );
    
    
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
    
    public static class DBUserVisitTO
    {
        /**
         * Together with userID, the only state that takes part in equals and hashCode; the
         * constructor requires both to be non-null.
         */
        private String topicID;
        private String userID;
        private String userFullName;
        private String ipAddress;
        /**
         * The public constructor sets this to the time of construction; mergeNew only ever moves
         * it forward.
         */
        private NSTimestamp dateModified;

        public DBUserVisitTO(String topicID, String userID, String userFullName, String ipAddress)
        {
            this(topicID, userID, userFullName, ipAddress, new NSTimestamp());
        }

        /**
         * Throws IllegalArgumentException for a null topic or user ID; name, IP and date may be
         * null.
         */
        private DBUserVisitTO(String topicID, String userID, String userFullName, String ipAddress, NSTimestamp dateModified)
        {
            if ( topicID == null || userID == null )
            {
                throw new IllegalArgumentException("ERROR: Cannot handle null userID:[" + userID + "]  topicID:[" + topicID + "]"); 
            }
            this.topicID = topicID;
            this.userID = userID;
            this.userFullName = userFullName;
            this.ipAddress = ipAddress;
            this.dateModified = dateModified;
        }

        public String getTopicID()
        {
            return this.topicID;
        }

        public String getUserID()
        {
            return this.userID;
        }

        public String getUserFullName()
        {
            return this.userFullName;
        }

        public String getIpAddress()
        {
            return this.ipAddress;
        }

        public NSTimestamp getDateModified()
        {
            return this.dateModified;
        }

        /**
         * Folds another transfer object into this one. The date moves only if newer's is later, or
         * this one has none, and the IP is taken from newer only when the date moved and newer's
         * IP is non-null. Example: this at 10:00 with IP A and newer at 10:05 with IP B gives
         * 10:05 and B, while newer at 09:55 leaves both unchanged. IDs and name are never changed.
         */
        public void mergeNew(DBUserVisitTO newer)
        {
            if (this == newer)
            {
                return;
            }
            boolean updated = false;
            if ( newer.dateModified != null )
            {
                if ( this.dateModified == null )
                {
                    this.dateModified = newer.dateModified;
                    updated = true;
                }
                else if ( this.dateModified.before(newer.dateModified) )
                {
                    this.dateModified = newer.dateModified;
                    updated = true;
                }
            }
            if ( updated && newer.ipAddress != null )
            {
                this.ipAddress = newer.ipAddress;
            }
        }
        
        /**
         * Fills only a missing IP from the older object; the date and an IP already present are
         * kept.
         */
        public void mergeOld(DBUserVisitTO older)
        {
            if (this == older)
            {
                return;
            }
            if ( this.ipAddress == null && older.ipAddress != null )
            {
                this.ipAddress = older.ipAddress;
            }
        }

        @Override
        public String toString() {
            return "userID:[" + this.userID + "], topicID:[" + this.topicID + "], IP:[" + this.ipAddress +"], dateModified:[" + this.dateModified + "]";
        }

        /**
         * Hashes only topicID and userID, matching equals, so two transfer objects for one user
         * and topic with different IPs or dates count as the same key in hash collections.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((this.topicID == null) ? 0 : this.topicID.hashCode());
            result = prime * result + ((this.userID == null) ? 0 : this.userID.hashCode());
            return result;
        }

        /**
         * Equality ignores name, IP and date, and the getClass check means an instance of a
         * subclass is never equal to one of this class.
         */
        @Override
        public boolean equals(Object obj) {
            if ( this == obj )
                return true;
            if ( obj == null )
                return false;
            if ( getClass() != obj.getClass() )
                return false;
            DBUserVisitTO other = (DBUserVisitTO) obj;
            if ( this.topicID == null )
            {
                if ( other.topicID != null )
                    return false;
            }
            else if ( !this.topicID.equals(other.topicID) )
                return false;
            if ( this.userID == null )
            {
                if ( other.userID != null )
                    return false;
            }
            else if ( !this.userID.equals(other.userID) )
                return false;
            return true;
        }
    }
    
    /**
     * Returns true only after a save succeeds; a retryLimit of zero or less runs no attempt and
     * returns false. With queueUpdates set, an existing visit returns false before anything is
     * changed, so only first visits are written.
     */
    @SuppressWarnings("unchecked")
    public static boolean addUserVisit(EOEditingContext ec, DBTopic callersTopic, DBUserVisitTO userVisitTO, int retryLimit, boolean queueUpdates)
    {
        if ( logger.isDebugEnabled() )
        {
            logger.debug("Adding User VISIT");
        }
        
        boolean updated = false;
        try
        {
            boolean refreshRefetched = false;
            // Each pass looks the visit up again. Example with retryLimit 3: a locking failure on
            // pass 0 sets refreshRefetched, so pass 1 re-fetches; a locking failure on pass 2 ends
            // the loop with updated still false.
            for( int i=0 ; i<retryLimit ; i++ )
            {
                try
                {
                    DBUserVisit visit = DBUserVisit.visitForTopicAndUser(ec, userVisitTO.getTopicID(), userVisitTO.getUserID(), refreshRefetched);
                    if ( queueUpdates && visit != null )
                    {
                        // when queueing, an existing visit is left untouched
                        return false;
                    }
                    if ( visit == null )
                    {
                        // A new visit is saved while the lock is held, so a concurrent re-fetch sees it
                        synchronized(DBUserVisit.class)
                        {
                            DBUserVisit.addUserVisit(ec, visit, callersTopic, userVisitTO, refreshRefetched);
                            ec.saveChanges();
                        }
                    }
                    else
                    {
                        // An existing row is updated and saved outside the lock; conflicting
                        // updates to the same row surface as adaptor exceptions handled below.
                        DBUserVisit.addUserVisit(ec, visit, callersTopic, userVisitTO, refreshRefetched);
                        ec.saveChanges();
                    }
                    updated = true;
                    break;
                }
                catch(EOGeneralAdaptorException exception)
                {
                    // Reverting drops the failed insert or update so the next pass does not resend
                    // it. Adaptor errors that are not locking failures are also retried, with
                    // refreshRefetched left as it was.
                    ec.revert();
                    if ( ERXEOAccessUtilities.isOptimisticLockingFailure(exception) )
                    {
                        if ( i == (retryLimit-1) ) break;
                        refreshRefetched = true;
                    }
                }
            }
        }
        catch(CVDatabaseException e)
        {
            // A lookup failure ends all retries at once; the context is reverted and false is
            // returned.
            ec.revert();
            logger.error(e, e);
        }
        
        if ( logger.isDebugEnabled() )
        {
            logger.debug("Adding User VISIT " + (updated ? "" : " NOT ") + "DONE");
        }
        
        return updated;
    }

    /**
     * Creates or updates the visit in ec without saving it. When visit is null it re-fetches under
     * the class lock before inserting. The public caller holds the same reentrant lock across
     * saveChanges, so a second thread's re-fetch runs only after the first thread's insert has
     * been saved.
     */
    private static void addUserVisit(EOEditingContext ec, DBUserVisit visit, DBTopic callersTopic, DBUserVisitTO userVisitTO, boolean refreshRefetched) throws CVDatabaseException {
        boolean created = false;
        if ( null == visit ) {
            // Synchronize only if the visit is null
            synchronized(DBUserVisit.class) {
                // Re-try fetching since the visit might already be created
                visit = visitForTopicAndUser(ec, userVisitTO.getTopicID(), userVisitTO.getUserID(), refreshRefetched);
                if ( null == visit ) {
                    DBTopic localTopic = null;
                    if ( callersTopic != null ) {
                        // The caller's topic may live in another editing context, so a local
                        // instance is obtained before its relationships are read into an object
                        // inserted into ec.
                        localTopic = (DBTopic)EOUtilities.localInstanceOfObject(ec, callersTopic);
                    }
                    else
                    {
                        // Without a topic object, the topic is loaded by the ID carried in the
                        // transfer object.
                        localTopic = (DBTopic) AbstractEO.objectForID(ec, "DBTopic", userVisitTO.getTopicID());
                    }

                    //create one
                    if ( logger.isDebugEnabled() ) {
                        logger.debug("USER VISIT NOT FOUND CREATE ONE");
                    }

                    visit = new DBUserVisit();
                    ec.insertObject(visit);

                    // Board, forum, topic and locale IDs come from the topic, not the transfer
                    // object, so the stored locale is the topic's locale. A new row gets no date
                    // from the transfer object here.
                    visit.setDiscussionBoardID(localTopic.discussionBoard().guid());
                    visit.setForumID(localTopic.forum().guid());
                    visit.setTopicID(localTopic.guid());
                    visit.setLocaleID(localTopic.locale().guid());
                    visit.setUserID(userVisitTO.getUserID());
                    visit.setUserName(userVisitTO.getUserFullName());
                    visit.setIpAddress(userVisitTO.getIpAddress());
                    created = true;
                }
            }
        }
        
        // Only a row that was found, not one just created, gets the transfer object's IP and date.
        // A null IP in the transfer object overwrites a stored one.
        if ( ! created && visit != null)
        {
            if ( logger.isDebugEnabled() )
            {
                logger.debug("UPDATE USER VISIT");
            }
            visit.setIpAddress(userVisitTO.getIpAddress());
            visit.setDateModified(userVisitTO.getDateModified());
        }
    }
    
    public static DBUserVisit visitForTopicAndUser(DBTopic topic, UserInformation user) throws CVDatabaseException
    {
        return DBUserVisit.visitForTopicAndUser(topic.editingContext(), topic.guid(), user.guid(), false);
    }

    /**
     * Returns the first matching row or null. No ordering is given, so if several rows share the
     * pair, which one is returned is not fixed.
     */
    @SuppressWarnings("unchecked") 
    public static DBUserVisit visitForTopicAndUser(EOEditingContext ec, String topicID, String userID, boolean refreshRefetched) throws CVDatabaseException
    {
        DBUserVisit userVisit = null;
        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.topicIDKey(), topicID));
        args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.userIDKey(), userID));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        NSArray<DBUserVisit> results = null;
        if ( refreshRefetched )
        {
            results = AbstractEO.refetchWithQualifier(ec, DBUserVisit.eoEntityName(), qualifier);
        }
        else
        {
            results = AbstractEO.fetchWithQualifier(ec, DBUserVisit.eoEntityName(), qualifier);
        }
        if ( results != null && results.count() > 0 )
        {
            userVisit = results.objectAtIndex(0);
        }
        return userVisit;
    }
    
    /**
     * Returns the most recent visit for the given user, in the given forum and locale
     * @param forum  Must be non-null
     * @param user  Must be non-null
     * @param locale  Must be non-null
     * @return  The last visit the given user made to the given forum in the given locale
     * @throws CVDatabaseException
     */
    @SuppressWarnings("unchecked") 
    public static DBUserVisit lastVisitForForumAndUserAndLocale(DBForum forum, UserInformation user, Locale locale) throws CVDatabaseException 
    {
        DBUserVisit userVisit = null;
        NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
        args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.forumIDKey(), forum.guid()));
        args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.localeIDKey(), locale.guid()));
        args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.userIDKey(), user.guid()));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        NSArray orderings = AbstractEO.simpleOrderings(DBUserVisit.dateAddedKey(), false);
        NSArray<DBUserVisit> results = AbstractEO.fetchWithQualifierAndSortOrdering(forum.editingContext(), DBUserVisit.eoEntityName(), qualifier, orderings);

        if ( results != null && results.count() > 0 )
        {
            // Since the results are sorted by dateAdded desc, get the first object.  
            userVisit = results.objectAtIndex(0);
        }
        
        
        // Null when the user has no visit for that forum and locale.
        return userVisit;
    }
    
    /**
     * Returns every visit for the topic, or null after logging if the fetch throws, so callers
     * must handle null as well as an empty array.
     */
    public static NSArray objectsForTopic(DBTopic topic)
    {
        NSArray results = null;
        try
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.topicIDKey(), topic.guid()));
            EOQualifier qualifier = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(topic.editingContext(), DBUserVisit.eoEntityName(), qualifier);
        }
        catch(CVDatabaseException e)
        {
            logger.error(e, e);
        }
        return results;
    }

    /**
     * Same contract as objectsForTopic, filtered on the user and fetched in the user's editing
     * context.
     */
    public static NSArray objectsForUser(UserInformation user)
    {
        NSArray results = null;
        try
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
            args.addObject(DBUserVisit.equalsQualifier(DBUserVisit.userIDKey(), user.guid()));
            EOQualifier qualifier = new EOAndQualifier(args);
            results = AbstractEO.fetchWithQualifier(user.editingContext(), DBUserVisit.eoEntityName(), qualifier);
        }
        catch(CVDatabaseException e)
        {
            logger.error(e, e);
        }
        return results;
    }
    
}
