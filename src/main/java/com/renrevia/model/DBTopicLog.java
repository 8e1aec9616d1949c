/*
 * Records moderation history for forum topics and messages as DBTopicLog rows, one per action,
 * each tagged with forum, locale, topic, an optional message and an optional acting user. Each
 * public create method takes a fresh action editing context from EOFactory and locks it. It builds
 * its rows, saves once and unlocks in a finally block, so callers supply no context of their own.
 * Publish and unpublish paths first delete rows of the opposite status for the same topic or
 * message, through the logsFor queries and deleteLogArray, and only then insert the new row. The
 * handle methods, the queries and deleteLogArray work inside a context the caller supplies and
 * never save it.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.util.Enumeration;

public class DBTopicLog extends _DBTopicLog {
  
  /**
   * Action codes stored in the action attribute. The logsFor queries match these exact integers,
   * so changing a value would leave rows already saved under the old code unmatched.
   */
  public static final int TOPIC_DELETED        = 1;
  public static final int MESSAGE_DELETED      = 2;
  public static final int MESSAGE_UNPUBLISHED  = 3;
  public static final int MESSAGE_PUBLISHED    = 4;
  public static final int TOPIC_UNPUBLISHED    = 5;
  public static final int TOPIC_PUBLISHED      = 6;

  /**
   * There are no relationships to detach here, but deleteLogArray still calls this before every
   * delete, so any cleanup added here runs for each log removed.
   */
  @Override
  public void prepareForDeletion() throws CVException {
  }
  
  /**
   * Logs a topic deletion from the topic's ID string alone, so no live topic object is needed.
   * Forum and locale must be non-null because their IDs are read unconditionally. Earlier publish
   * or unpublish rows for the topic are left as they are.
   */
  public static void createLogForTopicDeleted(String topicID, DBForum forum, Locale locale, UserInformation user) {
    EOEditingContext ec = EOFactory.actionEditingContext();
    EOFactory.lock(ec);
    try {
      DBTopicLog log = new DBTopicLog();
      ec.insertObject(log);
      log.setAction(new Integer(TOPIC_DELETED));
      log.setForumID(forum.guid());
      log.setLocaleCode(locale.localeCode());
      log.setLocaleID(locale.guid());
      log.setTopicID(topicID);
      // The user is optional; with a null user the row is saved with no user ID or name.
      if (user != null) {
        log.setUserID(user.guid());
        log.setUserName(user.fullName());            
      }
      // The save runs inside try so that the finally block unlocks even if saveChanges throws.
      // There is no catch here, so a save failure reaches the caller.
      ec.saveChanges();
    } finally {
      EOFactory.unlock(ec);
    }
  }

  /**
   * Like the topic deletion log, but it also stores the message ID. Forum and topic arrive as
   * plain IDs, so nothing needs to be fetched.
   */
  public static void createLogForMessageDeleted(String messageID, String forumID, String topicID, Locale locale, UserInformation user) {
    EOEditingContext ec = EOFactory.actionEditingContext();
    EOFactory.lock(ec);
    try {
      DBTopicLog log = new DBTopicLog();
      ec.insertObject(log);
      log.setAction(new Integer(MESSAGE_DELETED));
      log.setForumID(forumID);
      log.setLocaleCode(locale.localeCode());
      log.setLocaleID(locale.guid());
      log.setTopicID(topicID);
      log.setMessageID(messageID);
      if (user != null) {
        log.setUserID(user.guid());
        log.setUserName(user.fullName());            
      }
      ec.saveChanges();
    } finally {
      EOFactory.unlock(ec);
    }  
  }

  /**
   * Does nothing unless the topic is published. Otherwise it logs an unpublish for every message
   * that DBMessage.allMessagesForTopicAndParent returns for this topic and message. All rows share
   * one context and one saveChanges, so a CVException partway through the loop skips the save
   * entirely and is only logged.
   */
  public static void createLogForMessageUnpublished(DBMessage message, DBTopic topic, Locale locale, UserInformation user) {
    if (topic.isPublished()) {
      EOEditingContext ec = EOFactory.actionEditingContext();
      EOFactory.lock(ec);
      try {
        // A null result writes no rows, but saveChanges still runs on the empty context.
        NSArray allmessages = DBMessage.allMessagesForTopicAndParent(ec, topic, message, true, null);
        if (allmessages != null) {
          Enumeration e = allmessages.objectEnumerator();
          while (e.hasMoreElements()) {
            DBMessage messageToUse = (DBMessage)e.nextElement();
            handleUnpublishMessage(ec,messageToUse.guid(),topic,locale,user);
          }
        }
        ec.saveChanges();
      } catch (CVException e) {
        logger.error(e, e);
      } finally {
        EOFactory.unlock(ec);
      }
    }
  }
   
  /**
   * Flips one message to unpublished in the caller's context: it removes the message's
   * MESSAGE_PUBLISHED rows and inserts a MESSAGE_UNPUBLISHED row. It does not save. The forum ID
   * is read through topic.forum(), so the topic must have a forum.
   */
  private static void handleUnpublishMessage(EOEditingContext ec, String messageID, DBTopic topic, Locale locale, UserInformation user) throws CVException {
    //should really only be one, but handle multiples in case something went wrong
    NSArray messagePublishedLogs = logsForMessageAndStatus(ec,messageID,MESSAGE_PUBLISHED);
    // deleteLogArray accepts the null that a failed fetch returns and treats it as nothing to
    // delete.
    deleteLogArray(ec,messagePublishedLogs);  
               
    DBTopicLog log = new DBTopicLog();
    ec.insertObject(log);
    log.setAction(new Integer(MESSAGE_UNPUBLISHED));
    log.setForumID(topic.forum().guid());
    log.setLocaleCode(locale.localeCode());
    log.setLocaleID(locale.guid());
    log.setTopicID(topic.guid());
    log.setMessageID(messageID);
    if (user != null) {
      log.setUserID(user.guid());
      log.setUserName(user.fullName());
    }   
  }
  
  /**
   * Counterpart of createLogForMessageUnpublished. It does nothing for an unpublished topic, and
   * otherwise writes a MESSAGE_PUBLISHED row for each message in the fetched list, with a single
   * save.
   */
  public static void createLogForMessagePublished(DBMessage message, DBTopic topic, Locale locale, UserInformation user) {
    if (topic.isPublished()) {
      EOEditingContext ec = EOFactory.actionEditingContext();
      EOFactory.lock(ec);
      try {
        NSArray allmessages = DBMessage.allMessagesForTopicAndParent(ec, topic, message, true, null);
        if (allmessages != null) {
          Enumeration e = allmessages.objectEnumerator();
          while (e.hasMoreElements()) {
            DBMessage messageToUse = (DBMessage)e.nextElement();
            handlePublishMessage(ec,messageToUse.guid(),topic,locale,user);
          }
        }
        ec.saveChanges();
      } catch (CVException e) {
        logger.error(e, e);
      } finally {
        EOFactory.unlock(ec);
      }
    }
  }

  /**
   * Counterpart of handleUnpublishMessage: it drops the message's MESSAGE_UNPUBLISHED rows and
   * inserts a MESSAGE_PUBLISHED row. Because it is public, an outside caller must pass a locked
   * context and save it themselves.
   */
  public static void handlePublishMessage(EOEditingContext ec, String messageID, DBTopic topic, Locale locale, UserInformation user) throws CVException {
    // should be only one but handle multiples
    NSArray messagePublishedLogs = logsForMessageAndStatus(ec,messageID,MESSAGE_UNPUBLISHED);
    deleteLogArray(ec,messagePublishedLogs);  
    
    DBTopicLog log = new DBTopicLog();
    ec.insertObject(log);
    log.setAction(new Integer(MESSAGE_PUBLISHED));
    log.setForumID(topic.forum().guid());
    log.setLocaleCode(locale.localeCode());
    log.setLocaleID(locale.guid());
    log.setTopicID(topic.guid());
    log.setMessageID(messageID);
    if (user != null) {
      log.setUserID(user.guid());
      log.setUserName(user.fullName());
    }
  }
  
  
  /**
   * Drops the topic's TOPIC_UNPUBLISHED rows. It then gives every currently published message a
   * fresh MESSAGE_PUBLISHED row and adds one TOPIC_PUBLISHED row, all in one save. A CVException
   * from a delete aborts the whole batch, which is only logged.
   */
  public static void createLogForTopicPublished(DBTopic topic, Locale locale, UserInformation user) {
    EOEditingContext ec = EOFactory.actionEditingContext();
    EOFactory.lock(ec);
    try {
      // The forum is read from the caller's topic: a topic being moved (DBTopic.moveTopic) is
      // logged as published in its new forum before the caller saves the move.
      String forumID = topic.forum().guid();
      // Rebinding the topic to ec makes the qualifiers and relationship reads below use ec's copy;
      // the forum ID was captured from the caller's copy first.
      topic = (DBTopic)EOUtilities.localInstanceOfObject(ec,topic);
      // delete any previous log entries for topic_unpublished
      NSArray logsToBeDeleted = logsForTopicAndStatus(ec, topic, TOPIC_UNPUBLISHED);
      deleteLogArray(ec,logsToBeDeleted);
      // get messages for topic and create log entry for published
      NSArray publishedMessagesForTopic = DBMessage.publishedMessagesForTopic(ec,topic,null,null);
      // With no published messages, only the topic row is written.
      if (publishedMessagesForTopic != null && publishedMessagesForTopic.count() > 0) {
        Enumeration e = publishedMessagesForTopic.objectEnumerator();
        while (e.hasMoreElements()) {
          DBMessage message = (DBMessage)e.nextElement();
          // delete existing previous unpublished log entries
          NSArray logsForMessage = logsForMessageAndStatus(ec, message, MESSAGE_UNPUBLISHED);
          deleteLogArray(ec,logsForMessage);         
          // create new log entry of published 
          DBTopicLog messagelog = new DBTopicLog();
          ec.insertObject(messagelog);
          messagelog.setAction(new Integer(MESSAGE_PUBLISHED));
          messagelog.setMessageID(message.guid());
          // Message rows take the captured forumID rather than each message's own forum, so during
          // a move they point at the destination forum.
          messagelog.setForumID(forumID);
          messagelog.setLocaleCode(locale.localeCode());
          messagelog.setLocaleID(locale.guid());
          // The topic ID comes from the message's own topic relationship, read in ec.
          messagelog.setTopicID(message.topic().guid());
          if (user != null) {
            messagelog.setUserID(user.guid());
            messagelog.setUserName(user.fullName());
          }          
        }
      }
      
      DBTopicLog log = new DBTopicLog();
      ec.insertObject(log);
      log.setAction(new Integer(TOPIC_PUBLISHED));
      log.setForumID(forumID);
      log.setLocaleCode(locale.localeCode());
      log.setLocaleID(locale.guid());
      log.setTopicID(topic.guid());
      if (user != null) {
        log.setUserID(user.guid());
        log.setUserName(user.fullName());
      }
      ec.saveChanges();
    } catch (CVException e) {
      logger.error(e, e);
    } finally {
      EOFactory.unlock(ec);
    }
  }

  /**
   * Reverse of createLogForTopicPublished. It removes the TOPIC_PUBLISHED rows, gives each
   * published message a MESSAGE_UNPUBLISHED row in place of its MESSAGE_PUBLISHED rows, then adds
   * a TOPIC_UNPUBLISHED row, all in one save.
   */
  public static void createLogForTopicUnpublished(DBTopic topic, Locale locale, UserInformation user) {
    EOEditingContext ec = EOFactory.actionEditingContext();
    EOFactory.lock(ec);
    try {
      topic = (DBTopic)EOUtilities.localInstanceOfObject(ec,topic);
      //should be only one, but handle multiples 
      NSArray publishedTopicLogs = logsForTopicAndStatus(ec, topic, TOPIC_PUBLISHED);
      deleteLogArray(ec, publishedTopicLogs);
      
      //unapprove published messages
      NSArray publishedMessagesForTopic = DBMessage.publishedMessagesForTopic(ec,topic,null,null);
      if ((publishedMessagesForTopic != null) && (publishedMessagesForTopic.count() > 0)){
        Enumeration e = publishedMessagesForTopic.objectEnumerator();      
        while (e.hasMoreElements()) {
          DBMessage messageToUse = (DBMessage)e.nextElement();
          // delete previous message published log
          NSArray messagePublishedLogs = logsForMessageAndStatus(ec, messageToUse, MESSAGE_PUBLISHED); 
          deleteLogArray(ec,messagePublishedLogs);
          // create new message unpublished log
          DBTopicLog messagelog = new DBTopicLog();
          ec.insertObject(messagelog);
          messagelog.setAction(new Integer(MESSAGE_UNPUBLISHED));
          messagelog.setMessageID(messageToUse.guid());
          // Unlike the publish path, each message row takes its forum from the message's own forum
          // relationship in ec.
          messagelog.setForumID(messageToUse.forum().guid());
          messagelog.setLocaleCode(locale.localeCode());
          messagelog.setLocaleID(locale.guid());
          messagelog.setTopicID(messageToUse.topic().guid());
          if (user != null) {
            messagelog.setUserID(user.guid());
            messagelog.setUserName(user.fullName());
          }
        }
      }
      
      DBTopicLog log = new DBTopicLog();
      ec.insertObject(log);
      log.setAction(new Integer(TOPIC_UNPUBLISHED));
      // The forum is read from ec's copy of the topic, not captured from the caller's copy as in
      // the publish path.
      log.setForumID(topic.forum().guid());
      log.setLocaleCode(locale.localeCode());
      log.setLocaleID(locale.guid());
      log.setTopicID(topic.guid());
      if (user != null) {
        log.setUserID(user.guid());
        log.setUserName(user.fullName());
      }      
      ec.saveChanges();
    } catch (CVException e) {
      logger.error(e, e);
    } finally {
      EOFactory.unlock(ec);
    }
  }
  /**
   * Returns every log row for the topic with the given action code. On a CVDatabaseException it
   * only logs and returns null; the callers pass the result straight to deleteLogArray, which
   * skips null.
   */
  public static NSArray logsForTopicAndStatus(EOEditingContext ec, DBTopic topic, int action) {
    NSArray results = null;
    try {
      NSMutableArray args = new NSMutableArray();
      args.addObject(equalsQualifier(topicIDKey(), topic.guid()));
      args.addObject(equalsQualifier(actionKey(), new Integer(action)));
      EOQualifier qualifier = new EOAndQualifier(args);
      results = AbstractEO.fetchWithQualifier(ec,eoEntityName(),qualifier);      
    } catch (CVDatabaseException e) {
      logger.error(e,e);
    }
    
    return results;
  }
  
  /**
   * Same query keyed on the message's guid instead of the topic's.
   */
  public static NSArray logsForMessageAndStatus(EOEditingContext ec, DBMessage message, int action) {
    NSArray results = null;
    try {
      NSMutableArray args = new NSMutableArray();
      args.addObject(equalsQualifier(messageIDKey(), message.guid()));
      args.addObject(equalsQualifier(actionKey(), new Integer(action)));
      EOQualifier qualifier = new EOAndQualifier(args);
      results = AbstractEO.fetchWithQualifier(ec,eoEntityName(),qualifier);      
    } catch (CVDatabaseException e) {
      logger.error(e,e);
    }
    return results;    
  }
  
  /**
   * String-keyed overload, which lets the handle methods work from a message ID without the
   * DBMessage object.
   */
  public static NSArray logsForMessageAndStatus(EOEditingContext ec, String messageid, int action) {
    NSArray results = null;
    try {
      NSMutableArray args = new NSMutableArray();
      args.addObject(equalsQualifier(messageIDKey(), messageid));
      args.addObject(equalsQualifier(actionKey(), new Integer(action)));
      EOQualifier qualifier = new EOAndQualifier(args);
      results = AbstractEO.fetchWithQualifier(ec,eoEntityName(),qualifier);      
    } catch (CVDatabaseException e) {
      logger.error(e,e);
    }
    return results;
  }
  
  /**
   * Marks each log for deletion in ec; the rows disappear only when the caller saves. A null array
   * does nothing. If prepareForDeletion throws, the loop stops with the earlier logs already
   * marked.
   */
  public static void deleteLogArray(EOEditingContext ec, NSArray logsToBeDeleted) throws CVException {
    if (logsToBeDeleted != null) {                  
      Enumeration e = logsToBeDeleted.objectEnumerator();
      while (e.hasMoreElements()) {
        DBTopicLog logToDelete = (DBTopicLog) e.nextElement();
        logToDelete.prepareForDeletion();
        ec.deleteObject(logToDelete);
      }
    }    
  }
}
