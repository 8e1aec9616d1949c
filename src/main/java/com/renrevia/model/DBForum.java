/*
 * Models a discussion-board forum as a persistent entity. Localized names and descriptions live in
 * DBForumResource rows, with a keyed value cache in front of them, and name(), description() and
 * the two setters must build identical cache keys so that reads see written values. Static finders
 * locate forums by reference key, record id, board, category, repository, or user-group
 * privileges, and the counting methods run raw SQL against the forum, topic and message tables.
 * prepareForDeletion cascades into resources, topics, metrics, privileges and subscriptions. The
 * current status comes from comparing the start and end dates with the present time.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.logs.audit.DiscussionTopicActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

public class DBForum extends _DBForum implements IReferenceKey<DBForum>
{
  /**
   * These keypaths are joined with dots once, at class load. Finders use them as qualifier keys to
   * filter forums by their board's site object or site id.
   */
  private static final String DISCUSSIONBOARD_SITE_KEYPATH = AbstractEO.dotSeperatedKeys(discussionBoardKey(), DiscussionBoard.siteKey());
  private static final String DISCUSSIONBOARD_SITEID_KEYPATH = AbstractEO.dotSeperatedKeys(discussionBoardKey(), DiscussionBoard.ownerSiteIDNonClassKey());
  
  private static final String CATEGORY_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(categoryKey(), Tag.objectIDKey());

  /**
   * Keypath from a message through its topic to the topic's forum, for callers that filter
   * messages by forum.
   */
  private static final String TOPIC_FORUM_KEYPATH  = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.forumKey());  
  
  /**
   * Held only in memory through description() and setDescription(), apart from the localized
   * description stored in resources. setName(Locale, String) reads it when it is non-null.
   */
  private String          description          = null;

  /**
   * Status codes returned by forumStatus().
   */
  public static final     int FORUM_ACTIVE            = 0;
  public static final     int FORUM_PENDING           = 1;
  public static final     int FORUM_EXPIRED           = 2;
  
  /**
   * @return the keypath from a forum to the site of its discussion board
   */
  public static final String discussionBoardSiteKeypath()
  {
    return DISCUSSIONBOARD_SITE_KEYPATH;
  }
  public static final String discussionBoardSiteIDKeypath()
  {
    return DISCUSSIONBOARD_SITEID_KEYPATH;
  }
  
  public static final String  categoryObjectIDKeypath()
  {
    return CATEGORY_OBJECTID_KEYPATH;
  }
  
  public static final String topicForumKeypath() {
    return TOPIC_FORUM_KEYPATH;
  }
  
  /**
   * Subscriptions are fetched by matching their forum id against this forum's guid rather than
   * followed as a relationship. On a database error the error is logged and null is returned,
   * which prepareForDeletion treats as having no subscriptions.
   */
  private NSArray subscribers() {
  	NSArray _subscriptions = null;
    try {
      _subscriptions = AbstractEO.fetchWithQualifier( super.editingContext(), Subscription.eoEntityName(), 
                                                      AbstractEO.equalsQualifier(Subscription.forumIDKey(), this.guid()));
    } catch (CVDatabaseException cdbe) {
      logger.error(cdbe, cdbe);
    }
    return _subscriptions;
  }
  
  /**
   * @see com.renrevia.model.AbstractEO#prepareForDeletion()
   */
  @Override
  public void prepareForDeletion() throws CVException {

    if (super.forumResources() != null) {
      super.prepareForDeletionAndDeleteObjects(super.forumResources());
    }

    NSArray topics = this.topics();
    if (topics != null) {      
      // Walks backwards by decrementing before use, so for 3 topics the indices 2, 1, 0 are
      // visited. If deleting a topic shrinks the array, the indices still to be visited do not
      // shift.
      for (int j = topics.count(); j > 0;) {
        j--;
        DBTopic topic = (DBTopic) topics.objectAtIndex(j);
        // The deletion is logged before the topic is prepared and deleted, so the log sees the
        // topic while it is still intact.
        DiscussionTopicActivityLog.logDeleteTopic(topic);
        topic.prepareForDeletion();
        super.editingContext().deleteObject(topic);
      }
    }
    
    // Detaches the forum from its board on both sides, so the board's forum list no longer holds
    // the deleted object.
    if (super.discussionBoard() != null) {
      super.removeObjectFromBothSidesOfRelationshipWithKey(super.discussionBoard(),DBForum.discussionBoardKey());
    }
    if (super.dbForumMetrics() != null) {
      super.prepareForDeletionAndDeleteObjects(super.dbForumMetrics());
    }
    if (this.privileges() != null) {
      super.prepareForDeletionAndDeleteObjects(this.privileges());
    }

    NSArray susbscriptions = this.subscribers();
    if (susbscriptions != null && susbscriptions.count() > 0) {
      super.prepareForDeletionAndDeleteObjects(susbscriptions);
    }
    
  }

  /**
   * Matches a resource by object identity (==) on its locale, so the caller must pass the same
   * Locale instance that the resources reference. When nothing matches, it returns a new
   * DBForumResource that is not inserted into any editing context, so the result is never null.
   */
  @Override
  public AbstractLocaleResource resourceInstanceForLocale(Locale localeForResource) {
    DBForumResource localizedResource = null; 
    NSArray cResources = this.forumResources();
    if (cResources != null) {    
      for (int i = 0; i < cResources.count(); i++) {
        if (((DBForumResource) cResources.objectAtIndex(i)).locale() == localeForResource) {
          localizedResource = (DBForumResource) cResources.objectAtIndex(i);
          break;
        }
      }
    }
    if (localizedResource == null) {
      localizedResource = new DBForumResource();
    }    
    return localizedResource;
  }

  /**
   * This method finds the LocalizableForumResource for the passed in locale and returns the name for the forum in this locale.
   * 
   * @param locale
   * @return the name of this Forum in the passed in locale, or the reference key if no name was found.
   */
  @Override
  public String name(Locale locale) {
  	String forumName = null;
  	try {
      if (locale != null) {
    		//check cache first
        String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, this.guid()+"_"+locale.localeValue());
        // On a cache miss the resource is fetched, and the cache is written only when a resource
        // exists. With no resource nothing is cached, and the reference key is returned.
        if (localizedString == null) {
        	DBForumResource resource = DBForumResource.fetchResourceForForumInLocale(super.editingContext(), this, locale);
          if (resource != null) {
            forumName = resource.name();
            CacheLoader.mapKeyToNonECValue(7, this.guid()+"_" + locale.localeValue(), forumName);
          }
        }
        else {
      	  forumName = localizedString;
        }
      }
    }
    catch (CVDatabaseException cve) {
      // A database error leaves forumName null, so the reference-key fallback below still applies.
      ExceptionLogWriter.logException( cve, "DBForum.name()");
    }
    //if no name was found give them the ref key
    if (forumName == null) {
      forumName = this.referenceKey();
    }
    return forumName;
  }

  public String description(Locale locale) {
    String forumDesc = null;
    try {
      if (locale != null) {
    		//check cache first
        String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, this.guid()+"_DESC_"+ locale.localeValue());
        if (localizedString == null) {        	
          DBForumResource resource = DBForumResource.fetchResourceForForumInLocale(super.editingContext(), this, locale);
          if (resource != null) {
            forumDesc = resource.entityDescription();
            // A missing description is cached as an empty string, so the next read finds a cache
            // hit; only null means a miss.
            if (forumDesc == null) {
              forumDesc = "";
            }
            CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_" + locale.localeValue(), forumDesc);
          }          
        }
        else {
        	forumDesc = localizedString;
        }
      }
    }
    catch (CVDatabaseException cve) {
      ExceptionLogWriter.logException( cve, "DBForum.description()");
    }
    // Unlike name(), there is no fallback here. The result is null for a null locale, when no
    // resource exists, or after a database error.
    return forumDesc;
  }

  /**
   * When no resource exists for the locale, a new one is inserted into this forum's editing
   * context and linked to both the forum and the locale. The values persist only when that context
   * is saved. With a null locale nothing is created.
   */
  public void setNameAndDescription(Locale locale, String value, String description) throws CVDatabaseException {
    EOEditingContext editingContext = super.editingContext();
    DBForumResource resource = DBForumResource.fetchResourceForForumInLocale(editingContext, this, locale);
    if (resource == null && locale != null) {
      resource = new DBForumResource();
      editingContext.insertObject(resource);
      resource.addObjectToBothSidesOfRelationshipWithKey(this, DBForumResource.forumKey());
      resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
    }

    if (resource != null) {
      resource.setName(value);
      resource.setEntityDescription(description);
    }
    // Writes the new values into the same cache keys that name() and description() read, so later
    // reads see them without a fetch. Skipped when the locale is null or the guid is null or blank.
    if (locale != null && this.guid() != null && !this.guid().trim().equals("")) {
      CacheLoader.mapKeyToNonECValue(7, this.guid()+"_" + locale.localeValue(), value);
      CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_" + locale.localeValue(), description);
    }
  }
  
  /**
   * Follows the same lookup-or-create path as setNameAndDescription, but takes the description
   * from the in-memory field set by setDescription.
   */
  public void setName(Locale locale, String value) throws CVDatabaseException {
	    EOEditingContext editingContext = super.editingContext();
	    DBForumResource resource = DBForumResource.fetchResourceForForumInLocale(editingContext, this, locale);
	    if (resource == null && locale != null) {
	      resource = new DBForumResource();
	      editingContext.insertObject(resource);
	      resource.addObjectToBothSidesOfRelationshipWithKey(this, DBForumResource.forumKey());
	      resource.addObjectToBothSidesOfRelationshipWithKey(locale, AbstractLocaleResource.localeKey());
	    }

	    if (resource != null) {
	      resource.setName(value);
	      // The description is written to the resource and the cache only when the field is
	      // non-null, so an unset field leaves the stored description unchanged.
	      if (description != null) {
	        resource.setEntityDescription(description);
	      }
	    }
	    if (locale != null && this.guid() != null && !this.guid().trim().equals("")) {
	      CacheLoader.mapKeyToNonECValue(7, this.guid()+"_" + locale.localeValue(), value);
	      if (description != null) {
	        CacheLoader.mapKeyToNonECValue(7, this.guid()+"_DESC_" + locale.localeValue(), description);
	      }
	    }
	  }


  public String description()    {    return description;    }
  public void setDescription(String val)    {    description = val;    }

  /**
   * The cache key is the reference key as passed, before trimming, followed by the site guid, and
   * it is looked up in slot 14 for this editing context. Null is returned for a null key or site,
   * when no match is found, or after a database error.
   */
  public static DBForum forReferenceKey(EOEditingContext ec, Site repository, String refKey) {
    DBForum forum = null;
    NSArray results;
    if (refKey != null && repository != null) {
      try {
      	String cacheKey = refKey + repository.guid();
      	forum = (DBForum) objectInECForKey(ec, cacheKey, 14);
      	if (forum == null) {
          // The key is trimmed for the query only, so " abc" and "abc" fetch the same forum but
          // use different cache keys.
          refKey = refKey.trim();
          NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
          args.addObject(equalsQualifier(discussionBoardSiteKeypath(), repository));
          args.addObject(equalsQualifier(referenceKeyKey(), refKey));
          EOAndQualifier qualifier = new EOAndQualifier(args);
          results = fetchWithQualifier(ec, DBForum.eoEntityName(), qualifier);
          // If several forums share the reference key within the site, the first row returned is
          // taken and cached.
          if (results != null && results.count() > 0) {
            forum = (DBForum) results.objectAtIndex(0);
            addGlobalIDToCache(ec, cacheKey, forum, 14);
          }
        }
      } catch (CVDatabaseException cde) {
        logger.error(cde, cde);
      }
    }
    return forum;
  }
  
  /**
   * Trims the id and resolves it through objectForID. Returns null for a null id or after a logged
   * database error.
   */
  public static DBForum forRecordid(EOEditingContext ec, String recordid) {
    DBForum forum = null;
    if (recordid != null) {
      try {
        recordid = recordid.trim();
        forum = (DBForum) objectForID(ec, eoEntityName(), recordid);
      } catch (CVDatabaseException cde) {
        logger.error(cde, cde);
      }
    }
    return forum;
  }  
  
  /**
   * board must be non-null because board.guid() is dereferenced. Results are sorted with an
   * OwnerResourceComparator built for the given locale and true.
   */
  public static NSArray forumsForDiscussionBoardAndCategoryAndLocale(EOEditingContext ec, DiscussionBoard board, Tag category, Locale locale) {
    NSArray results = null;
    try {
      NSMutableArray args = new NSMutableArray();
      args.addObject(equalsQualifier(discussionBoardIDNonClassKey(), board.guid()));
      args.addObject(equalsQualifier(categoryKey(), category));
      EOAndQualifier qualifier = new EOAndQualifier(args);
      results = fetchWithQualifierAndComparator(ec, eoEntityName(), qualifier, new OwnerResourceComparator(locale, true));
    } 
    catch ( CVDatabaseException exception) {
      logger.error(exception, exception);
    }
    return results;
  }

  /**
   * Delegates with the category filter enabled.
   */
  public static NSArray forumsForDiscussionBoardAndCategoriesAndSecurity(EOEditingContext ec, DiscussionBoard board, NSArray categories, NSArray usergroups) {
    return forumsForDiscussionBoardAndCategoriesAndSecurity(ec, board, categories,true,usergroups);
  }
  
  public static NSArray forumsForDiscussionBoardAndCategoriesAndSecurity(EOEditingContext ec, DiscussionBoard board, 
                                                                         NSArray<Tag> categories, boolean enableCategoriesQualifer, NSArray<Tag> usergroups) {
    NSMutableArray results = null;
    // "WHERE 1=1" lets every later condition start with AND, whether or not a board was given.
    StringBuilder sql = new StringBuilder("SELECT dbf.RECORDID FROM DBFORUM dbf WHERE 1=1");
    if (board != null) {
    	  sql.append(" AND dbf.DISCUSSIONBOARDID='" + board.guid()+"' ");
    }    
    
    // With the filter disabled, no category condition is added at all. With it enabled and an
    // empty or null list, only forums whose CATEGORYID is null match.
    if(enableCategoriesQualifer){
    	sql.append(" AND");
    	  
          if (categories != null && categories.count() > 0) {
              // IN lists are split into chunks of 1000 entries
              sql.append(" (dbf.CATEGORYID IN (");
              // The first n-1 guids are appended in the loop and the last one after it, so no
              // trailing comma remains. For A, B, C the result is (dbf.CATEGORYID IN ('A', 'B',
              // 'C')). After every 1000th entry the list closes and a new OR dbf.CATEGORYID IN (
              // list opens.
              for (int i = 1; i < categories.count(); i++) {
                Tag category = (Tag) categories.get(i-1);
                sql.append("'").append(category.guid()).append("'");
                if( (i%1000) == 0 ){
                    sql.append(") OR dbf.CATEGORYID IN (");
                  }else{
                    sql.append(", ");
                  }
              } 
              
              Tag category = (Tag) categories.get(categories.count()-1);
              sql.append("'").append(category.guid()).append("')");      
              sql.append(")");
          }
          else {
            sql.append(" dbf.CATEGORYID IS NULL");
          }
    	
    }
   
      
      // Keeps forums that have a privilege of type 1 whose audience-1 value has ACTIVITYVALUE 0,
      // or ACTIVITYVALUE 1 limited to one of the given user groups.
      sql.append(" AND dbf.RECORDID IN (");
      sql.append("SELECT a.FORUMID FROM DBPRIVILEGE a, DBPRIVILEGEVALUE b WHERE a.RECORDID = b.PRIVILEGEID AND a.PRIVILEGETYPE = 1 AND b.AUDIENCE = 1");
      sql.append(" AND (b.ACTIVITYVALUE=0 ");
      
      // With no user groups, only the ACTIVITYVALUE=0 branch can match.
      if (usergroups != null && usergroups.count() > 0) {
        sql.append(" OR b.RECORDID IN (SELECT c.RECORDID FROM DBPRIVILEGEVALUE c,DBPRIVILEGEVALUEUSERGROUPS d WHERE");
        sql.append(" c.RECORDID=d.PRIVILEGEVALUEID AND c.ACTIVITYVALUE = 1 AND (d.TAGID IN (");
        
        // Uses the same chunking and last-element handling as the category list, splitting the
        // TAGID lists at 1000 entries.
        for (int i = 1; i < usergroups.count(); i++) {
          Tag group = (Tag) usergroups.get(i-1);
          sql.append("'").append(group.guid()).append("'");
          if( (i%1000) == 0 ){
              sql.append(") OR d.TAGID IN (");
            }else{
            sql.append(", ");
            }
        }
        Tag group = (Tag) usergroups.get(usergroups.count()-1);
        sql.append("'").append(group.guid()).append("')");
        sql.append("))");
      }
      // Closes the privilege condition and its subquery, then keeps only forums whose optional
      // start and end dates bracket the expression returned by DataBaseTypes.sqlDate().
      sql.append(")) AND (dbf.ENDDATE IS NULL OR dbf.ENDDATE >= "+DataBaseTypes.sqlDate()+") AND (dbf.STARTDATE IS NULL OR dbf.STARTDATE <= "+DataBaseTypes.sqlDate()+")");
    sql.append(" ORDER BY dbf.REFERENCEKEY");
    // Only record ids are selected and labelled with the guid key. Each row is turned into a
    // DBForum in ec through objectFromRawRow. The method returns null, not an empty array, when no
    // rows match.
    NSArray raw = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), new NSArray(AbstractEO.guidKey()));
    if (raw != null && raw.count() > 0) {
      results = new NSMutableArray();
      for (int i = 0; i < raw.count(); i++) {
        NSDictionary data = (NSDictionary) raw.objectAtIndex(i);
        results.addObject(EOUtilities.objectFromRawRow(ec, DBForum.eoEntityName(), data));
      } 
    } 
    return results;
  } 

  /**
   *  Find all the Forums that belong to the DiscussionBoard that belongs to the repository passed in.
   *  
   * @param ec
   * @param repository
   * @return the forums of the repository, or null if the fetch failed
   */
  public static NSArray<DBForum> forumsForRepository(EOEditingContext ec, Site repository) {
    NSArray<DBForum> results = null;
    try {
      // repository must be non-null because its guid is dereferenced.
      EOKeyValueQualifier qualifier = AbstractEO.equalsQualifier(discussionBoardSiteIDKeypath(), repository.guid());
      results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);       
    } 
    catch ( CVDatabaseException exception) {
      logger.error(exception, exception);
    }
    return results;
  }

  public static NSArray forumsForDiscussionBoardAndLocale(EOEditingContext ec, DiscussionBoard board, Locale locale) {
    NSArray results = null;
    try {
      // board must be non-null because its guid is dereferenced.
      EOQualifier qual = equalsQualifier(discussionBoardIDNonClassKey(), board.guid());
      results = fetchWithQualifierAndComparator(ec, eoEntityName(), qual, new OwnerResourceComparator(locale, true));
    } 
    catch ( CVDatabaseException exception) {
      logger.error(exception, exception);
    }
    return results;
  }
  
  public static int forumCountForCategoryAndDiscussionBoard(EOEditingContext ec, DiscussionBoard board, Tag category) {
    int result = 0;
    try {
      // Counts every forum in the category and board, with no date or privilege filter. Returns 0
      // after a logged database error.
      String sql = "SELECT COUNT(*) AS FORUMCOUNT FROM DBFORUM WHERE CATEGORYID='"+category.guid()+"' AND DISCUSSIONBOARDID='"+board.guid()+"'";
      result = AbstractEO.executeIntRawRowsForSql(ec, sql, "FORUMCOUNT");
    } catch (CVDatabaseException exception) {
      logger.error(exception, exception);
    }      
    return result;
  }  
  
  public int topicCountForForum() {
    int result = 0;
    try {
      // Counts topics in every locale, published or not, excluding those matched out by
      // DBTopic.noRedirectsSQL(). Returns 0 after a logged error.
      String sql = "SELECT COUNT(*) AS TOPICCOUNT FROM DBTOPIC WHERE FORUMID = '" + this.guid() + "' AND " + DBTopic.noRedirectsSQL();
      result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "TOPICCOUNT");
    } catch (CVDatabaseException exception) {
      logger.error(exception, exception);
    }      
    return result;
  }

  public int messageCountForForum() {
    int result = 0;
    try {
      // Counts messages through their topics across every locale, with no published or redirect
      // filter.
      String sql = "SELECT COUNT(*) AS MESSAGECOUNT FROM DBMESSAGE dbm JOIN DBTOPIC dbt ON dbm.TOPICID = dbt.RECORDID WHERE dbt.FORUMID = '" + this.guid() + "'";
      result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "MESSAGECOUNT");
    } catch (CVDatabaseException exception) {
      logger.error(exception, exception);
    }      
    return result;
  }

  public int topicCountForForum(Locale locale) throws CVDatabaseException {
    int result = 0;
    // Counts only published topics in the given locale, excluding redirects. Unlike the overload
    // without a locale, this throws on a database error. locale must be non-null.
    String sql = "SELECT COUNT(*) AS TOPICCOUNT FROM DBTOPIC WHERE " + 
                 "FORUMID = '" + this.guid() + "' AND LOCALEID='" + locale.guid() + 
                 "' AND PUBLISHED=1" +
                 " AND " + DBTopic.noRedirectsSQL();
    result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql, "TOPICCOUNT");
    return result;
  }

  public int messageCountForForum(Locale locale, boolean publishedOnly) throws CVDatabaseException {
    int result = 0;
    StringBuilder sql = new StringBuilder();
    sql.append("SELECT COUNT(*) AS MESSAGECOUNT ");
    sql.append("FROM DBMESSAGE dbm JOIN DBTOPIC dbt ON dbm.TOPICID = dbt.RECORDID ");
    sql.append("WHERE dbt.FORUMID = '" + this.guid() + "' AND dbm.LOCALEID='" + locale.guid()+"'");
    if (publishedOnly) {
      // With publishedOnly set, both the message and its topic must be published for the message
      // to count.
      sql.append(" AND dbm.PUBLISHED=1 AND dbt.PUBLISHED=1");
    }
    result = AbstractEO.executeIntRawRowsForSql(this.editingContext(), sql.toString(), "MESSAGECOUNT");
    return result;
  }
  
  
  public DBForumMetrics metricsForLocale(Locale locale) {
    // Passes create=false, so it returns null instead of creating a metrics row when none exists
    // for the locale.
    return DBForumMetrics.metricsForForumAndLocale(this, locale, false);
  }
  
  public boolean isOverriden() {
    // Only a stored value of exactly 1 counts as overridden; null or any other value does not.
    return (this.override() != null && this.override().intValue() == 1);
  }
  
  public void setOverride(boolean val) {
    if (val) {
      super.setOverride(new Integer(1));
    }
    else {
      super.setOverride(new Integer(0));
    } 
  }  
  
  public NSArray userGroupsForPrivilege(int type) {
    NSArray results= null;
    // Looks up this forum's privilege of the given type, then its value for audience 1. Returns
    // null if either is missing.
    DBPrivilege privilege = DBPrivilege.privilegeForForum(this, new Integer(type));
    if (privilege != null) {
      DBPrivilegeValue valueForAudience = privilege.valueForAudience(1);
      if (valueForAudience != null) {
        results = valueForAudience.userGroups();
      }
    }
    return results;
  }
  
  /**
   * Returns the state of the forum, taking into account the forum StartDate and EndDate
   *
   * @return the current state of the forum
   */
  public int forumStatus() {
    NSTimestamp endDate = super.endDate();
    NSTimestamp startDate = super.startDate();
    NSTimestamp today = new NSTimestamp();

    // Expiry is checked first, so a forum with a past end date and a future start date is
    // FORUM_EXPIRED. Both comparisons are strict, so an end date equal to now still counts as
    // active.
    if (endDate != null && endDate.before(today)) {
      return FORUM_EXPIRED;
    }

    if (startDate != null && startDate.after(today)) {
      return FORUM_PENDING;
    }

    return FORUM_ACTIVE;
  }

  /**
   * Returns true if Forum is currently active, taking into account the forum StartDate and EndDate
   *
   */
  public boolean isForumActive() {
    return (forumStatus() == FORUM_ACTIVE);
  }

  @Override
  public DBForum objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
    // The declared exception never arrives from here, since forReferenceKey logs database errors
    // and returns null.
    return DBForum.forReferenceKey(ec, site, referenceKey);
  }

}
