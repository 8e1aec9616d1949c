/*
 * Persistent discussion board entity that adds behaviour to the generated _DiscussionBoard
 * superclass: cleanup of related objects before deletion, per-locale names stored in
 * DiscussionBoardResource rows, board lookups by repository, views, locale, reference key and user
 * group, raw SQL counts, and XML export of a site's board data. Lookups either build EOF
 * qualifiers and fetch through AbstractEO helpers, or assemble SQL text and turn the returned rows
 * back into objects. name and setName share one cache entry per board and locale, keyed by guid
 * and locale value, and forReferenceKey uses a second cache region keyed by reference key and
 * repository guid. Several read methods log database errors and return null, 0 or a fallback,
 * while the locale-specific counts and numberOfCategoriesForDiscussion pass errors on to the
 * caller.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.logs.audit.DiscussionForumActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Represents a discussion board.
 */
public class DiscussionBoard extends _DiscussionBoard implements IReferenceKey<DiscussionBoard> {

    /**
     * Shared by the static and instance methods here; database errors caught in the fetch and
     * count methods are logged through it with their stack trace.
     */
    public static Logger logger = Logger.getLogger(DiscussionBoard.class);
    
    /** Holds the value for abuse tracking on, 1 */
    public static int ABUSE_ENABLED = 1;
 
    /** Holds the value for abuse tracker off. 0 means to not track the abuse */
    public static int ABUSE_DISABLED = 0;

    /**
     * Built once at class load from the generated key accessors. The dotted path leads from a
     * board through its DiscussionBoardSite links to each linked site's object ID, and the
     * recursive view filters below match against it.
     */
    private static final String DISCUSSIONBOARDSITELIST_SITE_OBJECTID_KEYPATH = 
        AbstractEO.dotSeperatedKeys(discussionBoardSiteListKey(), 
                                    DiscussionBoardSite.siteKey(), Site.objectIDKey());

    private static final String DISCUSSIONBOARDTAGLIST_TAG_OBJECTID_KEYPATH = 
        AbstractEO.dotSeperatedKeys(discussionBoardTagListKey(), 
                                    DiscussionBoardTag.tagKey(), Tag.objectIDKey());

    /**
     * The path starts at DBMessage, not at DiscussionBoard: it walks message to topic to forum to
     * board. A qualifier on it therefore selects messages that belong to a given board, as
     * lastPostDateForDiscussion does.
     */
    private static final String TOPIC_FORUM_DISCUSSIONBOARD_KEYPATH =
        AbstractEO.dotSeperatedKeys(
                                    DBMessage.topicKey(), DBTopic.forumKey(), DBForum.discussionBoardKey()
                                    );

    /**
     * This method returns the DISCUSSIONBOARDSITE -> SITE -> OBJECTID keypath.
     */
    public static final String discussionBoardSiteListSiteObjecIDKeypath() {
        return DISCUSSIONBOARDSITELIST_SITE_OBJECTID_KEYPATH;
    }

    /**
     * This method returns the DISCUSSIONBOARDTAG -> TAG -> OBJECTID keypath.
     */
    public static final String discussionBoardTagListTagObjectIDKeypath() {
        return DISCUSSIONBOARDTAGLIST_TAG_OBJECTID_KEYPATH;
    }    

    /**
     * This method returns the DBMESSAGE -> DBTOPIC -> DBFORUM -> DISCUSSIONBOARD keypath.
     */
    public static final String topicForumDiscussionBoardKeypath() {
        return TOPIC_FORUM_DISCUSSIONBOARD_KEYPATH;
    }
    
    /**
     * Removes resources, forums and related objects before deletion.
     */
    @Override
    public void prepareForDeletion() throws CVException {
        // Each relationship is checked for null before it is touched, so a board that never had
        // some relationships set can still be deleted. Resources, forums, metrics, privileges,
        // message filters and user groups go through prepareForDeletionAndDeleteObjects.
        // Categories, locales, site, views and the two rating objects are only removed from both
        // sides of the relationship.
        try {
            if (super.discussionBoardResources() != null) {
                super.prepareForDeletionAndDeleteObjects(super.discussionBoardResources());
            }
            //fetch forums
            if (super.forums() != null) {
                // A delete log entry is written for each forum before the forums are passed to
                // prepareForDeletionAndDeleteObjects below, while each forum can still be read.
                for (int i = 0; i < forums().size(); i++) {
                    DBForum forumToDelete = (DBForum) forums().get(i);
                    DiscussionForumActivityLog.logDeleteForum(forumToDelete);
                 }
                super.prepareForDeletionAndDeleteObjects(super.forums());
            }
            if (super.categories() != null) {
                super.removeArrayFromBothSidesOfRelationshipWithKey(super.categories(), categoriesKey());
            }
            if (super.locales() != null) {
                super.removeArrayFromBothSidesOfRelationshipWithKey(super.locales(), localesKey());
            }
            if (super.site() != null) {
                super.removeObjectFromBothSidesOfRelationshipWithKey(super.site(), siteKey());
            }
            if (views() != null) {
                super.removeArrayFromBothSidesOfRelationshipWithKey(super.views(), viewsKey());
            }
            if (messageRating() != null) {
                super.removeObjectFromBothSidesOfRelationshipWithKey(messageRating(), messageRatingKey());
            }
            if (topicRating() != null) {
                super.removeObjectFromBothSidesOfRelationshipWithKey(topicRating(), topicRatingKey());
            }
            if (dbMetrics() != null) {
                super.prepareForDeletionAndDeleteObjects(super.dbMetrics());
            }
            if (privileges() != null) {
                super.prepareForDeletionAndDeleteObjects(privileges());
            }
            if (messageFilters() != null) {
                super.prepareForDeletionAndDeleteObjects(messageFilters());
            }
            if (super.dbUserGroups() != null) {
                super.prepareForDeletionAndDeleteObjects(super.dbUserGroups());
            }
        } catch (CVException e) {
            throw e;
        }
    }

    /**
     * @param localeForResource
     * @return resource
     */
    @Override
    public AbstractLocaleResource resourceInstanceForLocale(Locale localeForResource) {
        // Scans the resources in order and takes the first one whose locale is the very same
        // object as the argument. The == test depends on both locale objects coming from the same
        // editing context, where EOF keeps one instance per record.
        DiscussionBoardResource localizedResource = null;
        NSArray cResources = discussionBoardResources();
        if (cResources != null) {
            for (int i = 0; i < cResources.count(); i++) {
                if (((DiscussionBoardResource) cResources.objectAtIndex(i)).locale() == localeForResource) {
                    localizedResource = (DiscussionBoardResource) cResources.objectAtIndex(i);
                    break;
                }
            }
        }
        // With no match, or when the board has no resources, a new DiscussionBoardResource is
        // returned. It is not inserted into any editing context here and is not linked to this
        // board or the locale, so a caller that wants it saved must do that itself.
        if (localizedResource == null) {
            localizedResource = new DiscussionBoardResource();
        }
        return localizedResource;
    }

    /**
     * Returns the Locale specific name associated with a discussion board.
     * Falls back to the reference key if no name is found.
     * @param locale
     * @return String
     */
    @Override
    public String name(Locale locale) {
        String discussionBoardName = null;
            try {         
                // The cache is consulted only when a locale is given; a null locale goes straight
                // to the reference-key fallback at the end.
                if (locale != null) {
                    //Check the Cache for the name..
                    //Key is the guid and _ and the locale value
                    String localizedString = (String) CacheLoader.fetchNonECValueForKey(7,
                                                                                        this.guid() +
                                                                                         "_" +
                                                                                        locale.localeValue());
                    // On a cache miss the resource row is fetched, and only the name of a resource
                    // that was found is cached. A locale without a resource is therefore fetched
                    // again on every call. setName writes the same key, so the two methods stay in
                    // step.
                    if (localizedString == null) {
                        DiscussionBoardResource resource = DiscussionBoardResource.fetchResourceForDiscussionBoardInLocale(editingContext(), this,
                                                                                                            locale);
                        if (resource != null) {
                            discussionBoardName = resource.name();
                            CacheLoader.mapKeyToNonECValue(7, 
                                                           this.guid() +
                                                            "_" +
                                                           locale.localeValue(), discussionBoardName); //Add to cache
                        }
                    } else {
                        discussionBoardName = localizedString;
                    }
                }
            } catch (CVDatabaseException e) {
                // A database failure is logged and not rethrown, so the caller still gets the
                // reference-key fallback.
                ExceptionLogWriter.logException(e, "DiscussionBoard.displayName()");
            }

        // Also reached when a resource exists but its name is null, so the result is null only
        // when the reference key is null as well.
        if (discussionBoardName == null) {
            discussionBoardName = referenceKey();
        }
        return discussionBoardName;
    }

    /**
     * Sets the name of the discussion board for the specified Locale.
     * @param locale
     * @param value - name of discussion board
     */
    public void setName(Locale locale, String value) throws CVDatabaseException {
        // A new resource is created only when none exists for this board and locale, so repeated
        // calls update one resource row.
        EOEditingContext editingContext = super.editingContext();
        DiscussionBoardResource resource = DiscussionBoardResource.fetchResourceForDiscussionBoardInLocale(editingContext, this,
                                                                                                           locale);
        // A null locale never creates a resource. The value is then written only if the fetch
        // returned a resource, and the cache is left untouched.
        if ((resource == null) && (locale != null)) {
            //create a new resource, since one doesn't exist.
            resource = new DiscussionBoardResource();
            // The new resource is inserted into this board's editing context before its
            // relationships are set, so both ends of each link are joined in that same context.
            editingContext.insertObject(resource);
            resource.addObjectToBothSidesOfRelationshipWithKey(this, DiscussionBoardResource.discussionBoardKey());
            resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
        }
        if (resource != null) {
            resource.setName(value);
        }

        // Writes the same key that name() reads, so a following name(locale) returns value without
        // a fetch. A board whose guid is null or blank gets no cache entry. The entry is written
        // at once, whether or not the editing context is later saved.
        if((locale != null && this.guid() != null && !this.guid().trim().equals(""))){ //This entity has been saved so we can do any caching on keyvalue
            //Add to cache
            CacheLoader.mapKeyToNonECValue(7, 
                                           this.guid() +
                                            "_" +
                                           locale.localeValue(), value);
        }
    }

    /**
     * Returns a discussion board collection for the specified repository.
     * @param ec
     * @param repository
     * @return NSArray output
     */
    public static NSArray<DiscussionBoard> discussionBoardsForRepository(EOEditingContext ec, Site repository) {
        NSArray<DiscussionBoard> results = null;
        try {
            // Matches boards whose owner site ID equals the repository's guid. A database error
            // yields null, not an empty array. A null repository throws NullPointerException,
            // which this catch does not handle.
            EOKeyValueQualifier qualifier = equalsQualifier(ownerSiteIDNonClassKey(), repository.guid());
            results = (NSArray<DiscussionBoard>) fetchWithQualifier(ec, eoEntityName(), qualifier);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }

    /**
     *  Returns a discussionboard collection for the specified repository and locale.  This does not check to see if items are published.
     * @param ec
     * @param repository
     * @param locale
     * @return NSArray output
     */
    public static NSArray discussionBoardsForRepository(EOEditingContext ec, Site repository, Locale locale) {
        NSArray results = null;
        try {
            // Uses the same owner filter as the two-argument form and sorts the results with
            // OwnerResourceComparator for the given locale. Like that form, it yields null on a
            // database error.
            results = (NSArray) fetchWithQualifierAndComparator(ec, eoEntityName(),
                                                                equalsQualifier(ownerSiteIDNonClassKey(), repository.guid()),
                                                                new OwnerResourceComparator(locale, true));
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }

    /**
     *  Returns a discussionboard collection for the specified views, sorted for the locale.  This does not check to see if items are published.
     * @param ec
     * @param views
     * @param locale
     * @param recursiveViews
     * @return NSArray output
     */
    public static NSArray<DiscussionBoard> discussionBoardsForViews(EOEditingContext ec, NSArray<Site> views, Locale locale,
                                                                    boolean recursiveViews) {
        NSArray<DiscussionBoard> results = null;
        EOQualifier qualifier = null;
        try {
            // With null or empty views the query is skipped and null is returned rather than every
            // board.
            if (views != null && views.count() > 0) {

                // Recursive mode matches site object IDs through the DiscussionBoardSite link path
                // via QualifierDelegate. Otherwise the board's own views relationship must contain
                // one of the given sites.
                if (recursiveViews) {
                    qualifier = QualifierDelegate.sitesObjectIDQualifier(views, discussionBoardSiteListSiteObjecIDKeypath());
                } else {
                    qualifier = AbstractEO.orQualifierForKeyAndArray(DiscussionBoard.viewsKey(), views);
                }

                results = (NSArray<DiscussionBoard>) fetchWithQualifierAndComparator(ec, eoEntityName(),
                                                                                     qualifier, 
                                                                                     true,
                                                                                     new OwnerResourceComparator(locale, true));
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }

    /**
     * Method that fetches discussionboards based on repository, views a locale and if the 
     * views should be treated reursively or not.
     * @param ec
     * @param repository
     * @param views
     * @param locale
     * @param recursiveViews
     * @return
     */
    public static NSArray discussionBordsForRepositoryAndViewsAndLocale(EOEditingContext ec, Site repository, NSArray views,
                                                                        Locale locale, boolean recursiveViews) {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            // All conditions are joined with AND: the board's site relationship must be the
            // repository, its locales must include the locale, and, when views are given, the view
            // filter applies as in discussionBoardsForViews. This filters on the site
            // relationship, not on the owner site ID used by discussionBoardsForRepository. Null
            // or empty views drop only the view condition, so every board of the repository in
            // that locale is returned.
            args.addObject(equalsQualifier(siteKey(), repository));
            args.addObject(equalsQualifier(localesKey(), locale));

            if (views != null && views.count() > 0) {
                if (recursiveViews) {
                    args.addObject(QualifierDelegate.sitesObjectIDQualifier(views, discussionBoardSiteListSiteObjecIDKeypath()));
                } else {
                    args.addObject(AbstractEO.orQualifierForKeyAndArray(DiscussionBoard.viewsKey(), views));
                }
            }

            EOAndQualifier qualifier = new EOAndQualifier(args);

            results = (NSArray) fetchWithQualifierAndComparator(ec, eoEntityName(), qualifier, true,
                                                                new OwnerResourceComparator(locale, true));

        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }


    /**
     * Looks up a discussion board by repository and reference key, using the cache first.
     * @param ec
     * @param repository
     * @param refKey
     * @return
     */
    public static DiscussionBoard forReferenceKey(EOEditingContext ec, Site repository, String refKey) {
        DiscussionBoard board = null;
        if (refKey != null && repository != null) {
            try {
                // Leading and trailing spaces are stripped before both the cache key is built and
                // the fetch runs, so a padded key finds the same board.
                refKey = refKey.trim();
                // No separator is placed between the two parts: reference key K and repository
                // guid G give the key KG.
                String cacheKey = refKey + repository.guid(); //cache key is the refkey plus the repository guid
                
                // Cache region 13 is the same one that addGlobalIDToCache writes below, which
                // stores the fetched board under this key after a miss.
                board = (DiscussionBoard) objectInECForKey(ec, cacheKey, 13); 
                
                if (board == null) {
                    NSMutableArray<EOQualifier> args = new NSMutableArray();
                    args.addObject(equalsQualifier(siteKey(), repository));
                    args.addObject(equalsQualifier(referenceKeyKey(), refKey));

                    EOAndQualifier qualifier = new EOAndQualifier(args);
                    NSArray results = fetchWithQualifier(ec, eoEntityName(), qualifier);
                    // If several boards in the repository share the reference key, the first one
                    // returned is used and cached.
                    if (results != null && results.count() > 0) {
                        board = (DiscussionBoard) results.objectAtIndex(0);
                        addGlobalIDToCache(ec, cacheKey, board, 13);
                    }
                }
            } catch (CVDatabaseException e) {
                logger.error(e, e);
            }
        }
        return board;
    }

    /**
     * Get the associated topic count using a raw SQL 
     */
    public int topicCountForDiscussion() {
        int result = 0;
        try {
            // Counts topics in all forums of this board, ignoring locale and publish state and
            // skipping topics that have REDIRECTTOPICID set. A database error is logged and 0 is
            // returned, the same result as a board with no topics.
            String sql = "SELECT COUNT(*) AS TOPICCOUNT FROM DBTOPIC dbt " +
                         "JOIN DBFORUM dbf ON dbt.FORUMID = dbf.RECORDID " +
                         "WHERE dbf.DISCUSSIONBOARDID = '" + this.guid() + "' AND dbt.REDIRECTTOPICID IS NULL";

            result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "TOPICCOUNT");
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return result;
    }

    /**
     * Get the message count for the TOTAL number of messages for a discussion board.
     * This count DOES NOT consider LOCALE or PUBLISHED messages!!!!  This is a total count of
     * messages for all locales regardless of published status.
     */
    public int messageCountForDiscussion() {
        int result = 0;
        try {
            // Unlike the topic count, no redirect filter is applied to the joined topics, so
            // messages in redirect topics are counted too. A database error is logged and 0 is
            // returned.
            String sql =
                "SELECT COUNT(*) AS MESSAGECOUNT " +
                "FROM DBMESSAGE dbm " +
                "JOIN DBTOPIC dbt ON dbm.TOPICID = dbt.RECORDID " +
                "JOIN DBFORUM dbf ON dbt.FORUMID = dbf.RECORDID " +
                "WHERE dbf.DISCUSSIONBOARDID = '" + this.guid() + "'";

            result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "MESSAGECOUNT");
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return result;
    }

    /**
     * This only counts messages not topics..
     * returns: Date of last post
     */
    public NSTimestamp lastPostDateForDiscussion() {
        NSTimestamp result = null;
        // The qualifier compares each message's board, reached through its topic and forum, to
        // this object. MAX of dateAdded is then taken over all those messages, whatever their
        // locale or publish state.
        EOQualifier qualifier = equalsQualifier(topicForumDiscussionBoardKeypath(), this);
        result = aggregateDateFunctionWithQualifier(this.editingContext(), DBMessage.eoEntityName(), DBMessage.dateAddedKey(), "MAX",
                                       qualifier);
        return result;
    }

    /**
     * Counts published, non-redirect topics of this board in the specified locale.
     */
    public int topicCountForDiscussion(Locale locale) throws CVDatabaseException {
        int result = 0;
        // Adds a published filter and a locale filter to the plain topic count. Unlike that
        // method, database errors reach the caller here, and a null locale fails on locale.guid().
        String sql = "SELECT COUNT(*) AS TOPICCOUNT FROM DBTOPIC dbt " +
                     "JOIN DBFORUM dbf ON dbt.FORUMID = dbf.RECORDID " +
                     "WHERE dbf.DISCUSSIONBOARDID = '" + this.guid() + "' " +
                     "AND dbt.PUBLISHED=1 AND dbt.LOCALEID='" + locale.guid() + "' AND dbt.REDIRECTTOPICID IS NULL"; 

        result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "TOPICCOUNT");
        return result;
    }

    /**
     * This gets the post count by setting the two params:LOCALE, PUBLISHED
     *@param locale - adds where LOCALEID clause.
     *@param publishedOnly - if "true" then adds PUBLISHED=1 to both topic and message.
     */
    public int messageCountForDiscussion(Locale locale, boolean publishedOnly) throws CVDatabaseException {
        int result = 0;
        // The locale filter is on the message's own LOCALEID, not the topic's. With publishedOnly
        // true, a published message inside an unpublished topic is not counted.
        String sql = "SELECT COUNT(*) AS MESSAGECOUNT " +
                     "FROM DBMESSAGE dbm " +
                     "JOIN DBTOPIC dbt ON dbm.TOPICID = dbt.RECORDID " +
                     "JOIN DBFORUM dbf ON dbt.FORUMID = dbf.RECORDID " +
                     "WHERE dbf.DISCUSSIONBOARDID = '" + this.guid() + "'" + 
                     " AND dbm.LOCALEID='" + locale.guid() + "'";

        if (publishedOnly) {
            sql += " AND dbt.PUBLISHED=1 AND dbm.PUBLISHED=1";
        }
        result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "MESSAGECOUNT");
        return result;
    }


    public boolean allowAbuse() {
        // Only a stored value equal to ABUSE_ENABLED counts. Null or any other number, including
        // ABUSE_DISABLED, gives false.
        if (super.enableAbuse()!=null && super.enableAbuse().intValue()==ABUSE_ENABLED) return true;
        else return false;
    }

    public void setEnableAbuse(boolean val) {
        // Stores one of the two constants rather than the boolean, so allowAbuse reads back what
        // was set.
        if (val) super.setEnableAbuse(new Integer(ABUSE_ENABLED));
        else super.setEnableAbuse(new Integer(ABUSE_DISABLED));
    }
    
    public DBMetrics metricsForBoardAndLocale(Locale locale){
    	// Passes false as the third argument of DBMetrics.metricsForBoardAndLocale; that method
    	// decides what the flag does.
    	return DBMetrics.metricsForBoardAndLocale(this,locale,false);
    }
    
    public boolean shouldUnpublishIfAbuse() {
        // Null and every value other than 1 read as false. This is the same rule as allowAbuse,
        // but the literal 1 is used instead of a constant.
        return (this.unpublishIfAbuse() != null && this.unpublishIfAbuse().intValue() == 1);   
    }

    public void setUnpublishIfAbuse(boolean val) {
        // Writes 1 or 0, the only values shouldUnpublishIfAbuse tells apart.
        if (val)
            super.setUnpublishIfAbuse(new Integer(1));
        else
            super.setUnpublishIfAbuse(new Integer(0));
    }
    
    public boolean shouldModerateIfAbuse() {
        // Null or any value other than 1 means false.
        return (this.moderateIfAbuse() != null && this.moderateIfAbuse().intValue() == 1);        
    }
    
    public void setModerateIfAbuse(boolean val){
        // Writes 1 or 0, matching the test in shouldModerateIfAbuse.
        if (val)
            super.setModerateIfAbuse(new Integer(1));
        else
            super.setModerateIfAbuse(new Integer(0));
    }
    
    public boolean shouldBanIfAbuse() {
        // Null or any value other than 1 means false.
        return (this.banIfAbuse() != null && this.banIfAbuse().intValue() == 1);
    }
    
    public void setBanIfAbuse(boolean val){
        // Writes 1 or 0, matching the test in shouldBanIfAbuse.
        if (val)
            super.setBanIfAbuse(new Integer(1));
        else
            super.setBanIfAbuse(new Integer(0));
    }
    
    /** 
     * Method for the exporter using raw sql 
     * @return the number of exported discussion board rows
     */
    public static long exportData(String siteID, Connection conn, IProgressStatus status, ExportStreamHandler esh) {
        // The result counts DISCUSSIONBOARD rows only; rows written for the related tables are not
        // added to it. A null siteID returns 0 without touching status.
        long x = 0;
        StringBuilder sql = new StringBuilder();
        if(siteID != null){
            // Single quotes in the ID are doubled once here, and the quoted value is reused in
            // every query below.
            String siteid = quoteLiteral(siteID);
            status.setMinorStatus("DiscussionBoard");
            x = SQLGenerator.generateXMLForResultSet("select * from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'", conn, status, esh);
            // Related tables are exported only when the site owns at least one board. With 0 rows
            // nothing else is written and no summary entry is added.
            if(x > 0){
                status.addToSummary("DiscussionBoard", String.valueOf(x));
                //other objects to export and dependencies...
                SQLGenerator.generateXMLForResultSet("select * from DBUSERGROUPS where DISCUSSIONID in (SELECT RECORDID FROM DISCUSSIONBOARD WHERE OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DBMESSAGEFILTER where DISCUSSIONID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DISCUSSIONBOARDLOCALE where DISCUSSIONID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DISCUSSIONBOARDRESOURCE where DISCUSSIONID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DISCUSSIONBOARDSITE where DISCUSSIONID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DISCUSSIONBOARDTAG where DISCUSSIONID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DBMETRICS where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DBUSERVISIT where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("select * from DBVIEWCOUNT where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBFORUMMETRICS WHERE FORUMID IN ( select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBFORUMRESOURCE WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBTOPIC WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'))", conn, status, esh);
                // DBTOPICDATA rows are matched by a RECORDID equal to their topic's RECORDID,
                // found through an implicit join down to OWNERSITEID. DBMESSAGEDATA below works
                // the same way for messages.
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBTOPICDATA WHERE RECORDID IN (SELECT T.RECORDID FROM DBTOPIC T, DBFORUM F, DISCUSSIONBOARD D WHERE D.RECORDID=F.DISCUSSIONBOARDID AND F.RECORDID=T.FORUMID AND OWNERSITEID = '"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBTOPICLOG WHERE TOPICID IN ( SELECT RECORDID FROM DBTOPIC WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')))", conn, status, esh);

                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBTOPICMETRICS WHERE TOPICID IN (SELECT RECORDID FROM DBTOPIC WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBABUSE WHERE TOPICID IN (SELECT RECORDID FROM DBTOPIC WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')))", conn, status, esh);
                // Privileges are exported in two passes, those tied to a forum and those tied
                // directly to the board. Their values and the value-to-user-group links follow the
                // same split.
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBPRIVILEGE WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBPRIVILEGE WHERE DISCUSSIONBOARDID IN (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBPRIVILEGEVALUE WHERE PRIVILEGEID IN (SELECT RECORDID FROM DBPRIVILEGE WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBPRIVILEGEVALUE WHERE PRIVILEGEID IN (SELECT RECORDID FROM DBPRIVILEGE WHERE DISCUSSIONBOARDID IN (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'))", conn, status, esh);

                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBPRIVILEGEVALUEUSERGROUPS WHERE PRIVILEGEVALUEID IN (SELECT RECORDID FROM DBPRIVILEGEVALUE WHERE PRIVILEGEID IN (SELECT RECORDID FROM DBPRIVILEGE WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"'))))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBPRIVILEGEVALUEUSERGROUPS WHERE PRIVILEGEVALUEID IN (SELECT RECORDID FROM DBPRIVILEGEVALUE WHERE PRIVILEGEID IN (SELECT RECORDID FROM DBPRIVILEGE WHERE DISCUSSIONBOARDID IN (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')))", conn, status, esh);

                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBMESSAGE WHERE TOPICID IN (SELECT RECORDID FROM DBTOPIC WHERE FORUMID IN (select RECORDID from DBFORUM where DISCUSSIONBOARDID in (select RECORDID from DISCUSSIONBOARD where OWNERSITEID='"+siteid +"')))", conn, status, esh);
                SQLGenerator.generateXMLForResultSet("SELECT * FROM DBMESSAGEDATA WHERE RECORDID IN (SELECT M.RECORDID FROM DBMESSAGE M, DBTOPIC T, DBFORUM F, DISCUSSIONBOARD D WHERE D.RECORDID=F.DISCUSSIONBOARDID AND F.RECORDID=T.FORUMID AND T.RECORDID=M.TOPICID AND OWNERSITEID = '"+siteid +"')", conn, status, esh);
                
                // The file tables are reached with explicit joins from file to message or topic,
                // then forum and board, built in a StringBuilder that is reused.
                sql.append("SELECT dbmf.*");
                sql.append(" FROM DBMESSAGEFILE dbmf join DBMESSAGE dbm on dbmf.dbmessageid = dbm.recordid");
                sql.append(" join DBTOPIC dbt on dbm.topicid = dbt.recordid");
                sql.append(" join DBFORUM dbf on dbt.forumid = dbf.recordid");
                sql.append(" join DISCUSSIONBOARD db on dbf.discussionboardid = db.recordid");
                sql.append(" WHERE db.ownersiteid = '").append(siteid).append('\'');
                
                SQLGenerator.generateXMLForResultSet(sql.toString(), conn, status, esh);
                
                // Clearing the builder is required; otherwise the topic-file query would be
                // appended to the message-file text.
                sql.setLength(0);
                sql.append("SELECT dbtf.*");
                sql.append(" FROM DBTOPICFILE dbtf join DBTOPIC dbt on dbtf.dbtopicid = dbt.recordid");
                sql.append(" join DBFORUM dbf on dbt.forumid = dbf.recordid");
                sql.append(" join DISCUSSIONBOARD db on dbf.discussionboardid = db.recordid");
                sql.append(" WHERE db.ownersiteid = '").append(siteid).append('\'');
                
                SQLGenerator.generateXMLForResultSet(sql.toString(), conn, status, esh);
            }
        }
        return x;
    }

    /**
     * IReferenceKey implementation; delegates to forReferenceKey.
     * @param ec
     *
     * @param site
     *
     * @param referenceKey
     *
     * @return
     *
     * @throws CVDatabaseException
     */
    @Override
    public DiscussionBoard objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException{
        // This instance method reads none of this board's own fields. It uses the same cache
        // lookup as forReferenceKey.
        return DiscussionBoard.forReferenceKey(ec, site, referenceKey);
    }
    
    /**
     * Dynamically fetches the count of categories related to this DiscussionBoard record.
     */
    public int numberOfCategoriesForDiscussion(EOEditingContext editingContext) throws CVDatabaseException {
        // Counts rows of the DISCUSSIONBOARDTAG link table for this board, using the editing
        // context passed in, which need not be this board's own. The initial -1 is overwritten
        // before any return, because the method either returns the query result or rethrows.
        int ret = -1; 
        String sql = "SELECT COUNT(*) AS CNT FROM DISCUSSIONBOARDTAG " + 
                     "WHERE DISCUSSIONID = '" + this.guid() + "' ";
        // The SQL text is joined into a log message only when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.debug("SQL: " + sql);
        }
        try {
            ret = AbstractEO.executeIntRawRowsForSql(editingContext, sql, "CNT");                
            return ret;            
        } catch (CVDatabaseException dbException) {
            dbException.appendLogInfo("WorkTeams.numberOfWorkTeams");
            throw dbException;
        }
    }

    /**
     * Adds the user groups referenced by privilege values to this board's user groups
     * and returns the merged list.
     */
    public NSMutableArray userGroupsWithOrphans(){
        // Starts from a copy of the current user groups so the relationship array is not changed
        // while it is read; a null relationship becomes an empty list.
        NSMutableArray ret = null;
        if(this.userGroups() == null){
        	ret = new NSMutableArray();
        }else{
        	ret = new NSMutableArray(this.userGroups());
        }
        DBPrivilege dbp = null;
        
        // Walks every privilege, each of its values and each value's user groups, and adds a tag
        // only if it is not already present. For example, groups [A] plus one privilege value with
        // groups [A, B] give [A, B].
        if(privileges() != null){
	        for(int i = 0;i<privileges().count(); i++){
	            dbp = (DBPrivilege)privileges().objectAtIndex(i);
	            if(dbp != null && dbp.privilegeValues() !=null){
	               for(int y = 0; y < dbp.privilegeValues().count(); y++){
	                   DBPrivilegeValue dv = (DBPrivilegeValue)dbp.privilegeValues().objectAtIndex(y);
	                    if(dv != null && dv.userGroups() != null){
	                        for(int t = 0; t < dv.userGroups().count(); t++){
	                            Tag tag = (Tag)dv.userGroups().objectAtIndex(t);
	                            if(!ret.contains(tag)){
	                            	ret.addObject(tag);
	                            }
	                        }
	                    }
	                }
	            }
	        }
        }
        
        // The merged list is written back with setUserGroups. Calling this method therefore
        // changes the board's user groups relationship in its editing context, not just the
        // returned value.
        setUserGroups(ret);
        return ret;
    }
    
    /**
     * Identify and remove user group from all privileges associated with
     * this discussion board ie via the triple join table 
     */
    public static void removeUserGroupFromPrivileges(EOEditingContext ec,String dboardGuid, String ugGuid){        
        
        // Deletes the group's link rows only for privilege values whose privilege has
        // DISCUSSIONBOARDID set to this board. Rows under forum-level privileges are not matched.
        // Both IDs pass through quoteLiteral.
        String sql = "DELETE FROM DBPRIVILEGEVALUEUSERGROUPS WHERE TAGID = '"+quoteLiteral(ugGuid)+"' "+ 
                     "AND PRIVILEGEVALUEID IN (SELECT RECORDID FROM DBPRIVILEGEVALUE "+ 
                     "WHERE PRIVILEGEID IN (SELECT RECORDID FROM DBPRIVILEGE WHERE "+ 
                     " DISCUSSIONBOARDID = '"+quoteLiteral(dboardGuid)+"' ) )";
        if (logger.isDebugEnabled()) {
            logger.debug(sql);
        }
        
        try {
            // No result column is named for this DELETE. Failures are logged, not thrown, so the
            // caller cannot tell whether any rows were removed.
            AbstractEO.executeIntRawRowsForSql(ec, sql, null);
        } catch (CVDatabaseException e) {
            logger.error(e,e);
        }
    }
    
    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private static String quoteLiteral(String value) {
        // For example, it's becomes it''s, and null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * From its associated locale collection this method checks if discussion board
     * is associated with the specified locale
     * @param locale
     * @return
     */
    public boolean hasLocale(Locale locale) {
        boolean hasLocale = false;
        // Gives false when the locales relationship is null as well as when the locale is not in
        // it.
        if (locales()!=null && locales().contains(locale)) {
            hasLocale = true;
        }
        return hasLocale;
    }
    
    /**
     * Method that fetches discussionboards based on repository, views a locale and if the 
     * views should be treated reursively or not.
     * Only returns boards having a currently active forum whose audience is all users
     * or one of the given user groups.
     * @param ec
     * @param repository
     * @param views
     * @param locale
     * @param recursiveViews
     * @param usergroups
     * @return
     */
    public static NSArray<DiscussionBoard> discussionBoardsForRepositoryAndViewsAndLocaleAndUsergroups(EOEditingContext ec, Site repository, NSArray<Site> views, Locale locale, 
                                                                                                       boolean recursiveViews,NSArray<Tag> usergroups){
        // Builds one SQL statement by hand and then turns each matching RECORDID back into a
        // board. Returns null, not an empty array, when nothing matches. A null repository or
        // locale throws NullPointerException.
        NSMutableArray<DiscussionBoard> results = null;
        
        // The four tables share one FROM clause and are tied together by the conditions appended
        // below. DISTINCT collapses repeated board rows that arise when several locales, sites or
        // forums of one board match.
        StringBuilder sql = new StringBuilder("SELECT DISTINCT board.RECORDID FROM DISCUSSIONBOARD board, DISCUSSIONBOARDLOCALE dblocale, DISCUSSIONBOARDSITE dbsite, DBFORUM forum WHERE ");
        
        //owner
        sql.append("board.OWNERSITEID = '").append(repository.guid()).append("' ");
        //locale
        sql.append("AND dblocale.DISCUSSIONID=board.RECORDID AND dblocale.LOCALEID = '").append(locale.guid()).append("' ");
        
        
        //Views
        if(views != null && views.count() > 0){
            // The DiscussionBoardSite join is added only when views are given; without views the
            // view filter is skipped entirely.
            sql.append("AND dbsite.DISCUSSIONID=board.RECORDID ");
            
            if(recursiveViews){
                NSMutableArray<String> objectIds = new NSMutableArray<String>();
                for (Site site : views) {
                    objectIds.add(site.objectID());
                }
                
                objectIds = QualifierDelegate.hierarchicalObjectIds(objectIds);
                
                sql.append("AND dbsite.SITEID IN (SELECT RECORDID FROM SITE WHERE (");
                
                String objectId;
                // Each ID from hierarchicalObjectIds becomes a prefix LIKE on SITE.OBJECTID. Every
                // ID but the last is followed by OR, and the last closes the group, so the list
                // must hold at least one ID. For example, IDs X and Y give OBJECTID LIKE 'X%' OR
                // OBJECTID LIKE 'Y%'.
                for(int i = 1; i < objectIds.count(); i++){
                    objectId = objectIds.get(i-1);
                    sql.append("OBJECTID LIKE '").append(objectId).append("%' OR ");
                }
                objectId = objectIds.get(objectIds.count()-1);
                sql.append("OBJECTID LIKE '").append(objectId).append("%') ");
                sql.append(") ");
            }else{
                sql.append("AND ");
                
                // Non-recursive mode compares the record IDs of the given sites directly with
                // DISCUSSIONBOARDSITE.SITEID.
                NSArray<String> viewRecordids = AbstractEO.recordIDsForAbstractEOs(views);
                //split the IN list into chunks of 1000 ids
                sql.append("(dbsite.SITEID IN (");
                String siteID;
                // After every 1000th ID the list is closed and a new IN list is opened after an
                // OR. For example, 2500 IDs give lists of 1000, 1000 and 500; exactly 1000 IDs
                // give one list, and 1001 give 1000 and 1. The last ID is appended after the loop,
                // where it also gets the closing parenthesis.
                for(int i = 1; i < viewRecordids.count(); i++){
                    siteID = viewRecordids.get(i-1);
                    sql.append("'").append(siteID).append("'");
                    if(i%1000 == 0){
                        sql.append(") OR dbsite.SITEID IN (");
                    }else{
                        sql.append(", ");
                    }
                }
                
                siteID = viewRecordids.get(viewRecordids.count()-1);
                sql.append("'").append(siteID).append("')");
                
                sql.append(") ");
            }
        }
        
        // Ties forum rows to the board; the forum alias is then filtered by the audience subquery
        // and the date window below.
        sql.append("AND forum.DISCUSSIONBOARDID = board.RECORDID ");
        
        //Add usergroups
        sql.append("AND forum.RECORDID IN (");//Forum is a startpoint for finding the audience
        // Keeps forums that have a privilege with PRIVILEGETYPE 1 whose value has AUDIENCE 1 and
        // then either ACTIVITYVALUE 0 or a link to one of the given groups.
        sql.append("SELECT privilege.FORUMID FROM DBPRIVILEGE privilege, DBPRIVILEGEVALUE pvalue WHERE privilege.RECORDID = pvalue.PRIVILEGEID AND privilege.PRIVILEGETYPE = 1 AND pvalue.AUDIENCE = 1 ");
        //expand if the audience is all
        sql.append("AND (pvalue.ACTIVITYVALUE=0 ");
        //Second option is if usergroup is NOT ALL.
        if(usergroups != null && usergroups.count() > 0){
            // Group branch: the privilege value must have ACTIVITYVALUE 1 and a
            // DBPRIVILEGEVALUEUSERGROUPS row for one of the given tag guids. The guids are split
            // into IN lists of 1000, exactly like the site IDs above. With no groups this branch
            // is left out, and only ACTIVITYVALUE 0 values match.
            sql.append("OR pvalue.RECORDID IN (SELECT groupvalue.RECORDID FROM DBPRIVILEGEVALUE groupvalue,DBPRIVILEGEVALUEUSERGROUPS pvaluegroup WHERE ");
            sql.append("groupvalue.RECORDID=pvaluegroup.PRIVILEGEVALUEID AND groupvalue.ACTIVITYVALUE = 1 AND ");
            sql.append("(pvaluegroup.TAGID IN (");
            Tag group;
            for(int i = 1; i < usergroups.count(); i++){
                group = usergroups.get(i-1);
                sql.append("'").append(group.guid()).append("'");
                if(i%1000 == 0){
                    sql.append(") OR pvaluegroup.TAGID IN (");
                }else{
                    sql.append(", ");
                }
            }
            
            group = usergroups.get(usergroups.count()-1);
            sql.append("'").append(group.guid()).append("')");
            // Closes the TAGID group and the pvalue.RECORDID subquery.
            sql.append(")) ");
            }
            
            // The leading parenthesis closes the ACTIVITYVALUE group. The date checks still sit
            // inside the FORUMID subquery and refer to the outer forum alias. Only forums whose
            // start date is null or not later than the DataBaseTypes.sqlDate() value, and whose
            // end date is null or not earlier than it, pass.
            sql.append(") AND (forum.ENDDATE IS NULL OR forum.ENDDATE >= "+DataBaseTypes.sqlDate()+") " +
            		   "AND (forum.STARTDATE IS NULL OR forum.STARTDATE <= "+DataBaseTypes.sqlDate()+")");
        
        // Closes the forum.RECORDID IN list opened at the start of the audience filter.
        sql.append(")");
        
        
        // The single result column is named with the guid key, so each row dictionary carries the
        // board's primary key. objectFromRawRow turns that key into a DiscussionBoard in ec.
        NSArray raw = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), new NSArray(AbstractEO.guidKey()));
        
        if(raw != null && raw.count() > 0){
            results = new NSMutableArray<DiscussionBoard>();
            
            NSDictionary data;
            for(int i = 0; i < raw.count(); i++){
                data = (NSDictionary) raw.objectAtIndex(i);
                results.addObject((DiscussionBoard) EOUtilities.objectFromRawRow(ec, DiscussionBoard.eoEntityName(), data));
            }
        }
        
        // Sorting is skipped for zero or one board. If the comparator throws, the error is logged
        // and the list is returned in database order.
        if(results != null && results.count() > 1){
            try {
                results.sortUsingComparator(new OwnerResourceComparator(locale, true));
            } catch (NSComparator.ComparisonException e) {
                logger.error(e,e);
            }
        }
        
        return results;
    }
}
