/*
 * Records content lifecycle events (deletion, publishing state, aliasing) as ContentLog rows that
 * hold a content id, an optional locale guid, a channel guid, a site guid and an integer action
 * code. Some creators insert rows into an editing context the caller supplies and leave saving to
 * the caller. Others take an action editing context from EOFactory, lock it, insert the rows, save
 * once and unlock in a finally block. Those creators log failures instead of throwing them.
 * allLogsForSite reads the rows back by site guid.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

import org.apache.log4j.Logger;

public class ContentLog
    extends _ContentLog
{
  public static Logger logger = Logger.getLogger(ContentLog.class);
  /**
   * Action codes written to each row's action attribute. createLogForAliasedContent treats rows
   * with codes 5 and 6 as replaceable.
   */
  public static final int CONTENT_DELETED = 1;
  public static final int CONTENT_UNPUBLISHED = 2;
  public static final int CONTENT_PUBLISHED = 3;
  public static final int CONTENT_PENDING_PUBLISHED = 4;
  public static final int CONTENT_ALIASED = 5;
  public static final int CONTENT_UNALIASED = 6;

  /**
   * Has no relationships to detach. It is still called before each deleteObject in
   * createLogForAliasedContent.
   */
  public void prepareForDeletion()
    throws CVException
  {
  }


  /**
   * Inserts one row into ec without saving, so the caller must save the context. A null locale
   * leaves the locale id unset. A null channel or repository throws a NullPointerException,
   * because guid() is called on each of them.
   */
  private static void prepareLogForIDAndAction(EOEditingContext ec, String contentid , Locale locale,
      ContentChannel channel, Site repository, int action)
  {
    ContentLog log= new ContentLog();
    ec.insertObject(log);
    log.setContentID(contentid);
    log.setAction( new Integer(action) );
    if ( locale != null)
    {
      log.setLocaleID(locale.guid());
    }
    log.setContentChannelID(channel.guid());
    log.setSiteID(repository.guid());
  }

  /**
   * Deletes the content's earlier alias rows and then adds a new row in the same context, so
   * aliasing and unaliasing replace each other instead of piling up. The qualifier is contentID =
   * id AND (action = 5 OR action = 6). For example, rows with actions 3, 5 and 6 for one content
   * lose the 5 and 6 rows, and a new row with the given action is added. Nothing is saved here.
   */
  public static void createLogForAliasedContent(EOEditingContext ec, String contentid , Locale locale,
      ContentChannel channel, Site repository, int action) throws CVException
  {
    NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
    args.add(AbstractEO.equalsQualifier(contentIDKey(), contentid));
    
    NSMutableArray<EOQualifier> actionArgs = new NSMutableArray<EOQualifier>();
    actionArgs.add(AbstractEO.equalsQualifier(actionKey(), Integer.valueOf(CONTENT_ALIASED)));
    actionArgs.add(AbstractEO.equalsQualifier(actionKey(), Integer.valueOf(CONTENT_UNALIASED)));
    args.add(new EOOrQualifier(actionArgs));

    NSArray<ContentLog> recordsToBeRemoved = fetchWithQualifier(ec, eoEntityName(), new EOAndQualifier(args));
    if( recordsToBeRemoved != null)
    {
      for (ContentLog nextLog : recordsToBeRemoved)
      {
        nextLog.prepareForDeletion();
        ec.deleteObject(nextLog);
      }
    }
    prepareLogForIDAndAction(ec,contentid , locale, channel, repository, action);
  }


  /**
   * Lock and unlock bracket the insert and save, and the unlock sits in finally so the shared
   * context is released even when saving throws. Errors are only logged, so the caller cannot tell
   * whether the row was stored.
   */
  public static void createLogForIDAndAction(String contentid , Locale locale,
                                             ContentChannel channel, Site repository,
                                             int action)
  {    
    EOEditingContext ec = EOFactory.actionEditingContext();
    EOFactory.lock(ec);
    try
    {
      prepareLogForIDAndAction(ec,contentid,locale, channel,repository,action);
      ec.saveChanges();
    }
    catch(Exception e)
    {
      logger.error(e,e);
    }
    finally
    {
      EOFactory.unlock(ec);
    }
  }

  /**
   * Writes no locale. Like prepareLogForIDAndAction, it leaves saving to the caller, but any
   * exception here is logged and swallowed rather than propagated.
   */
  public static void createLogForDeletedContent(EOEditingContext ec, String contentID, ContentChannel channel, Site repository)
  {
    try
    {
      ContentLog log = new ContentLog();
      ec.insertObject(log);
      log.setContentID(contentID);
      log.setAction(new Integer(CONTENT_DELETED));
      log.setContentChannelID(channel.guid());
      log.setSiteID(repository.guid());
    }
    catch(Exception e)
    {
      logger.error(e,e);
    }
  }

  /**
   * Adds one row per id and saves them all with a single saveChanges. A null or empty array
   * returns before any context is taken. A non-String element throws a ClassCastException, which
   * is caught before saveChanges runs, so that call stores no rows.
   */
  public static void createLogsForIDArray(NSArray ids ,
                                             ContentChannel channel, Site repository,
                                             int action)
  {
    if (ids != null && ids.count() > 0)
    {
      EOEditingContext ec = EOFactory.actionEditingContext();
      EOFactory.lock(ec);
      try
      {
        Enumeration e = ids.objectEnumerator();
        while (e.hasMoreElements()) 
        {
          String contentid = (String)e.nextElement();
          ContentLog log= new ContentLog();
          ec.insertObject(log);
          log.setContentID(contentid);
          log.setAction( new Integer(action) );
          log.setContentChannelID(channel.guid());
          log.setSiteID(repository.guid());
        }
        ec.saveChanges();
      }
      catch(Exception e)
      {
        logger.error(e,e);
      }
      finally
      {
        EOFactory.unlock(ec);
      }
    }
  }
  
  /**
   * Each element must be a ContentText; its content guid and locale guid fill the row. All rows
   * share the given channel, site and action.
   */
  public static void createLogsForLocalizedIDArray(NSArray contentTexts, ContentChannel channel,
                                                   Site repository, int action)
  {
    if (contentTexts != null && contentTexts.count() > 0)
    {
      EOEditingContext ec = EOFactory.actionEditingContext();
      EOFactory.lock(ec);
      try
      {
        Enumeration e = contentTexts.objectEnumerator();
        while (e.hasMoreElements())
        {
          ContentText ct = (ContentText)e.nextElement();
          String contentid = ct.content().guid();
          ContentLog log= new ContentLog();
          ec.insertObject(log);
          log.setContentID(contentid);
          log.setLocaleID(ct.locale().guid());
          log.setAction( new Integer(action) );
          log.setContentChannelID(channel.guid());
          log.setSiteID(repository.guid());
        }
        ec.saveChanges();
      }
      catch(Exception e)
      {
        logger.error(e,e);
      }
      finally
      {
        EOFactory.unlock(ec);
      }
    }
  }

  /**
   * Returns every row whose site id equals siteGuid. Any failure is rethrown as a
   * CVDatabaseException carrying the site guid in its log info.
   */
  public static NSArray allLogsForSite(EOEditingContext ec, String siteGuid)
  throws CVDatabaseException
  {
    NSArray results = null;
    try
    {
      results = EOUtilities.objectsMatchingKeyAndValue(ec, eoEntityName(), siteIDKey(), siteGuid);
    }
    catch(Exception e)
    {
      CVDatabaseException cve = new CVDatabaseException(e);
      cve.appendLogInfo("ContentLog for site ="+siteGuid);
      throw cve;
    }
    return results;
  }
}
