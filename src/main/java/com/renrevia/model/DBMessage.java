/*
 * Models a discussion message that belongs to a topic, which belongs to a forum and then a board,
 * and can reply to a parent message to form a thread. The static finders build an AND of key-value
 * qualifiers from the topic's guid plus optional published, status or moderation filters, and sort
 * by objectID when no orderings are given. On CVDatabaseException they log it and return null.
 * Thread position is held in objectID, a dot-separated path of per-level sibling numbers written
 * by generateObjectID once the row is in the database. Subtree queries, publishing and counting
 * match on that path as a prefix, and the body text lives in a separate DBMessageData object.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.utilities.logs.audit.DiscussionMessageActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSTimestamp;

public class DBMessage extends _DBMessage implements IMessage
{
	/**
	 * Width passed to StringUtils.formattedObjectID for each level's segment when generateObjectID
	 * builds the objectID path.
	 */
	private static int OBJECTID_LENGTH = 5;
	// message type, publishing, status and moderation values
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_ANNOUNCEMENT = 2;
	
	public static final int PUBLISHED = 1;
	public static final int NOT_PUBLISHED = 0;
	
	public static final int STATUS_NONE = 0;	
	public static final int STATUS_HELPFUL = 1;
	public static final int STATUS_SOLVED = 2;
	
	public static final int MODERATION_NONE = 0;
	public static final int MODERATION_ON = 1;
	public static final int MODERATION_DONE = 2;
	
	/**
	 * Key paths that reach through the topic relationship into topic, forum, board and category
	 * attributes, so qualifiers can filter messages by data on related rows; the published and
	 * site-ID paths are the ones used inside this class.
	 */
	private static final String TOPIC_PUBLISHED_KEYPATH= AbstractEO.dotSeperatedKeys(DBMessage.topicKey(),DBTopic.publishedKey());	
	private static final String TOPIC_FORUMID_NONCLASS_KEYPATH = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.forumIDNonClassKey());
	private static final String TOPIC_FORUM_DISCUSSIONBOARDID_KEYPATH = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.forumKey(), DBForum.discussionBoardIDNonClassKey());
	private static final String TOPIC_FORUM_DISCUSSIONBOARD_SITEID_KEYPATH = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.forumKey(), DBForum.discussionBoardKey(), DiscussionBoard.ownerSiteIDNonClassKey());
	private static final String TOPIC_FORUM_CATEGORY_OBJECTID_KEYPATH = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.forumKey(), DBForum.categoryKey(), Tag.objectIDKey());
	private static final String TOPIC_FORUM_CATEGORYID_KEYPATH = AbstractEO.dotSeperatedKeys(DBMessage.topicKey(), DBTopic.forumKey(), DBForum.categoryIDNonClassKey());
	public static final String topicPublishedKeypath() {return TOPIC_PUBLISHED_KEYPATH;}
	public static String topicForumIDNonClassKeypath() {return TOPIC_FORUMID_NONCLASS_KEYPATH;}
	public static final String topicForumDiscussionBoardIDKeypath() {return TOPIC_FORUM_DISCUSSIONBOARDID_KEYPATH;}
	public static String getTopicForumDiscussionBoardSiteIDKeypath() {return TOPIC_FORUM_DISCUSSIONBOARD_SITEID_KEYPATH;}	
	public static final String topicForumCategoryObjectIDKeypath() {return TOPIC_FORUM_CATEGORY_OBJECTID_KEYPATH;}
	public static final String topicForumCategoryIDKeypath() {return TOPIC_FORUM_CATEGORYID_KEYPATH;}
		
	@Override
	public void validateForInsert() 
	{		
		super.validateForInsert();	
		// The rating starts at 0.0 and is replaced only when storeActualRating recomputes it from
		// survey results.
		this.setActualRating(new Double("0.0"));
		// The row's own count of 0 takes part in generateObjectID's sibling MAX+1, so the first
		// message of a thread gets 1 (a NULL count would give NULL).
		this.setObjectCount(new Integer(0));
	}
	/**
	 * Lazily built map from each type code as an Integer to its string key; typeDictionary() fills
	 * it on first use.
	 */
	public static NSMutableDictionary typeDictionary = null;
	/**
	 * Synchronized so that concurrent first callers cannot both build the dictionary; every later
	 * call returns the same instance.
	 */
	public static synchronized NSDictionary typeDictionary()
	{
		if(typeDictionary == null)
		{
			typeDictionary = new NSMutableDictionary();
			typeDictionary.setObjectForKey("DBMESSAGE_NORMAL", new Integer(TYPE_NORMAL));
			typeDictionary.setObjectForKey("DBMESSAGE_ANNOUNCEMENT", new Integer(TYPE_ANNOUNCEMENT));
		}
		return typeDictionary;
	}


	@Override
	public void prepareForDeletion() throws CVException
	{		
		// Deletes the thread below this message depth-first: each child is logged, recursively
		// prepared, which removes its own descendants and detaches it from this parent, and then
		// deleted, walking from the last index down to 0.
		NSArray<DBMessage> messages = children();
		if(messages != null)
		{	
			int j = messages.count();
			while(j > 0)
			{
				j--;
				DBMessage message = (DBMessage)messages.objectAtIndex(j);
				DiscussionMessageActivityLog.logDeleteMessage(message);
				message.prepareForDeletion();
				editingContext().deleteObject(message);
			}
		}
		// Once the children are gone, this message is cut loose from its parent, topic and locale
		// on both sides, so no related object still lists it when it is deleted.
		if(super.parent() != null)
		{
			super.removeObjectFromBothSidesOfRelationshipWithKey(super.parent(),DBMessage.parentKey());
		}
		if(super.topic() != null)
			super.removeObjectFromBothSidesOfRelationshipWithKey(super.topic(),DBMessage.topicKey());
		if(super.locale() != null)
			super.removeObjectFromBothSidesOfRelationshipWithKey(super.locale(),DBMessage.localeKey());		
		if(super.abuses() != null)
			super.prepareForDeletionAndDeleteObjects(super.abuses());
		if(super.surveyResults() != null)
			super.prepareForDeletionAndDeleteObjects(super.surveyResults());
		// Moderation tasks are looked up by message rather than reached through a relationship,
		// and are deleted only when any exist.
		NSArray forumModerationTasks = DBForumModerationTask.allTaskForMessage(this);
		if((forumModerationTasks != null) && (forumModerationTasks.count() > 0))
			super.prepareForDeletionAndDeleteObjects(forumModerationTasks);
		// The body row is detached from both sides before it is deleted, so this message no longer
		// points at a deleted object.
		DBMessageData data = messageData();
		if(data != null)
		{
			removeObjectFromBothSidesOfRelationshipWithKey(data, messageDataKey());
			editingContext().deleteObject(data);
		}
		if(super.attachments() != null)
		{						
			super.prepareForDeletionAndDeleteObjects(super.attachments());
			
		}		
	}
	
	/**
	 * Matches on the topic's guid through the foreign-key attribute. With no orderings it sorts by
	 * objectID ascending, and because a child's id is its parent's id plus a "." suffix, the
	 * parent P sorts before P.x. A null topic throws NullPointerException at topic.guid(), which
	 * the catch does not handle.
	 */
	public static NSArray messagesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			// Database errors are only logged, so callers get null rather than an empty array and
			// must check for it.
			logger.error(e,e);
		}
		return results;
	}
	
	public static NSArray messagesForTopicAndModeration(EOEditingContext ec, DBTopic topic, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		// Only messages still waiting for moderation (MODERATION_ON) match; MODERATION_DONE and
		// MODERATION_NONE rows are left out.
		args.addObject(equalsQualifier(moderateKey(), new Integer(MODERATION_ON)));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}

		/**
	 * This method returns array of DBMessage for passed topic and orderings if specified.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @param orderings (NSArray) for ordering the array
	 * @return (NSArray) 
	 */
	public static NSArray publishedMessagesForTopic(EOEditingContext ec, DBTopic topic, NSArray status, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		// A null status array applies no status filter; otherwise the message must match one of
		// the given status values, ANDed with the topic and published conditions.
		if(status != null)
		{
			args.addObject(orQualifierForKeyAndArray(statusKey(),status));
		}
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}
	
	/**
	 * This method returns array of DBMessage for passed topic and orderings if specified.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @param status @param orderings (NSArray) for ordering the array
	 * @return (NSArray) 
	 */
	public static NSArray tagLibraryPublishedMessagesForTopic(EOEditingContext ec, DBTopic topic, NSArray status, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		// Unlike the sibling finders, this matches the topic relationship itself rather than its
		// guid, and the next-but-one condition also requires the topic to be published, so an
		// unpublished topic yields nothing even if its messages are published.
		args.addObject(equalsQualifier(topicKey(),topic));
		args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		args.addObject(equalsQualifier(topicPublishedKeypath(), new Integer(1)));
		if(status != null)
		{
			args.addObject(orQualifierForKeyAndArray(statusKey(),status));
		}
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}
	
	public static NSArray publishedParentMessagesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
	{
		NSArray results = null;
		try
		{			
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		args.addObject(equalsQualifier(topicPublishedKeypath(), new Integer(1)));
		// A null parent marks a top-level message, the same test isParent uses.
		args.addObject(equalsQualifier(parentKey(), null));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}
	
	/**
	 * This method returns array of top-level DBMessage for passed topic.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @return (NSArray) 
	 */
	public static NSArray parentMessagesForTopic(EOEditingContext ec, DBTopic topic)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		args.addObject(equalsQualifier(parentKey(), null));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		// No sort ordering is applied here, so the order of the result is whatever the fetch
		// returns.
		results = AbstractEO.fetchWithQualifier(ec,eoEntityName(),qualifier);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}
	
	/**
	 * This method returns array of DBMessage for passed topic and orderings if specified.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @param orderings (NSArray) for ordering the array
	 * @return (NSArray) 
	 */
	public static NSArray solvedAndHelpfulMessagesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		
		// Solved and helpful are ORed into one status condition, so a message with either status
		// matches.
		NSMutableArray statusArgs = new NSMutableArray();
		statusArgs.addObject(new Integer(STATUS_SOLVED));
		statusArgs.addObject(new Integer(STATUS_HELPFUL));
		args.addObject(orQualifierForKeyAndArray(statusKey(),statusArgs));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}
	
	/**
	 * This method returns array of DBMessage for passed topic and orderings if specified.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @param orderings (NSArray) for ordering the array
	 * @return (NSArray) 
	 */
	public static NSArray solvedMessagesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
	{
		return messagesForTopicAndStatus(ec,topic, STATUS_SOLVED, orderings);
	}
	
	/**
	 * This method returns array of DBMessage for passed topic and orderings if specified.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @param orderings (NSArray) for ordering the array
	 * @return (NSArray) 
	 */
	public static NSArray helpfulMessagesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
	{
		return messagesForTopicAndStatus(ec,topic, STATUS_HELPFUL, orderings);
	}
	
	/**
	 * This method returns array of DBMessage for passed topic and orderings if specified.
	 * @param ec (EOEditingContext) 
	 * @param topic (DBTopic) 
	 * @param orderings (NSArray) for ordering the array
	 * @return (NSArray) 
	 */
	public static NSArray messagesForTopicAndStatus(EOEditingContext ec, DBTopic topic, int status, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		args.addObject(equalsQualifier(statusKey(), new Integer(status)));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}
	
	/**
	 * This method gives number of solved questions for passed topic
	 * @param topic (DBTopic)
	 * @return (int) 
	 */
	public static int solvedMessageCountForTopic(DBTopic topic)
	{
		// Counts published messages only; messageCountForTopicAndStatus with false counts
		// unpublished ones as well.
		return messageCountForTopicAndStatus(topic, STATUS_SOLVED, true);
	}
	
	/**
	 * This method gives number of helpful questions for passed topic
	 * @param topic (DBTopic)
	 * @return (int) 
	 */
	public static int helpfulMessageCountForTopic(DBTopic topic)
	{
		return messageCountForTopicAndStatus(topic, STATUS_HELPFUL, true);
	}
	
	/**
	 * This method gives number of questions for passed topic and status
	 * @param topic (DBTopic)
	 * @return (int) 
	 */
	public static int messageCountForTopicAndStatus(DBTopic topic, int status, boolean publishedOnly)
	{
		// Unlike the fetch methods, a null topic fails here with IllegalArgumentException instead
		// of a NullPointerException.
		if (topic == null)
			throw new IllegalArgumentException("DBTopic can not be null");
		return messageCountForTopicAndStatus(topic.editingContext(), topic.guid(), status, publishedOnly);
	}
	
	private static int messageCountForTopicAndStatus(EOEditingContext ec, String topicID, int status, boolean publishedOnly)
	{
		int result = 0;
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(), topicID));
		args.addObject(equalsQualifier(statusKey(), new Integer(status)));
		if(publishedOnly)
			args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
		// A null count from the aggregate is reported as 0.
		if(numResult != null)
			result = ((Number)numResult).intValue();			
		return result;				
	}
	
	public void setType(int val)
	{
		// Boxes the int so callers can pass TYPE_NORMAL or TYPE_ANNOUNCEMENT directly.
		super.setType(new Integer(val));
	}
	
	public void setPublished(boolean val)
	{
		// Maps true to PUBLISHED (1) and false to NOT_PUBLISHED (0), the values isPublished and
		// the published finders test.
		if(val)
			super.setPublished(new Integer(PUBLISHED));
		else
			super.setPublished(new Integer(NOT_PUBLISHED));
	}
	
	/**
	 * This method gives array of messages for a passed repository
	 * @param ec (EOEditingContext)
	 * @param repository (Site)
	 * @return (NSArray)
	 */
	public static NSArray<DBMessage> messagesForRepository(EOEditingContext ec, Site repository)
	{
		NSArray<DBMessage> results = null;
		try
		{
		// Filters through the topic, forum and board to the board's owner site ID, so every
		// message on any board owned by that site matches; no ordering is applied.
		EOKeyValueQualifier qualifier = equalsQualifier(getTopicForumDiscussionBoardSiteIDKeypath(),repository.guid());
		results = AbstractEO.fetchWithQualifier(ec, eoEntityName(),qualifier);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;
	}

	/**
	 * This method returns all child messagesbelongs to passed DBMessage and DBTopic
	 * @param ec (EOEditingContext)
	 * @param topic (DBTopic)
	 * @param parent (DBMessage)
	 * @param includeParent (boolean)
	 * @return (NSArray)
	 */
	public static NSArray allMessagesForTopicAndParent(EOEditingContext ec, DBTopic topic, DBMessage parent, boolean includeParent, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		// The LIKE pattern uses * as its wildcard: parent id A with "*" matches A itself and every
		// A.x path, while ".*" matches only the descendants. The parent's objectID must already be
		// generated, since a null id would be concatenated as the text "null".
		if(includeParent)
			args.addObject(likeQualifier(objectIDKey(), parent.objectID()+"*"));
		else
			args.addObject(likeQualifier(objectIDKey(), parent.objectID()+".*"));
			
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;		
	}	
	
	/**
	 * This method returns all published child messages belongs to passed DBMessage and DBTopic
	 * @param ec (EOEditingContext)
	 * @param topic (DBTopic)
	 * @param parent (DBMessage)
	 * @param includeParent (boolean)
	 * @return (NSArray)
	 */
	public static NSArray allPublishedMessagesForTopicAndParent(EOEditingContext ec, DBTopic topic, DBMessage parent, boolean includeParent, NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		// Both the message and its topic must be published, so unpublishing a topic hides all of
		// its messages from this query.
		args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		args.addObject(equalsQualifier(topicPublishedKeypath(), new Integer(1)));
		if(includeParent)
			args.addObject(likeQualifier(objectIDKey(), parent.objectID()+"*"));
		else
			args.addObject(likeQualifier(objectIDKey(), parent.objectID()+".*"));
			
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;		
	}
	
	/**
	 * This method returns all published child messages belongs to passed DBMessage and DBTopic
	 * @param ec (EOEditingContext)
	 * @param topic (DBTopic)
	 * @param parent (DBMessage)
	 * @return (NSArray)
	 */
	public static NSArray allPublishedChildrenForTopicAndParent(EOEditingContext ec, DBTopic topic, DBMessage parent,  NSArray orderings)
	{
		NSArray results = null;
		try
		{
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(),topic.guid()));
		args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		args.addObject(equalsQualifier(topicPublishedKeypath(), new Integer(1)));
		// Matches the parent relationship directly, so only immediate replies are returned, not
		// grandchildren, unlike the prefix match in allPublishedMessagesForTopicAndParent.
		args.addObject(equalsQualifier(parentKey(), parent));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		if(orderings == null)
		{
			orderings = new NSMutableArray();
			((NSMutableArray)orderings).addObject( EOSortOrdering.sortOrderingWithKey(objectIDKey(), EOSortOrdering.CompareCaseInsensitiveAscending));
		}
		results = AbstractEO.fetchWithQualifierAndSortOrdering(ec,eoEntityName(),qualifier,orderings);
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		}
		return results;		
	}
	
	/**
	 * @return true if message is parent false otherwise.
	 */
	public boolean isParent()
	{
		// True for a top-level message; replies always have a parent.
		return (this.parent() == null);
	}
	
	/**
	 *  This method gives the owner of the message or topic this DBMessage responds to
	 * 
	 * @return (String) userName of the owner of the parent message or topic
	 */
	public String inResponseToUserName()
	{
		String result = null;
		// A reply answers its parent message's author; a top-level message answers the topic's
		// author. The result is null when there is neither.
		if (this.parent() != null)
			result = this.parent().userName();		
		else if(this.topic() != null)
			result = this.topic().userName();
		return result;		
	}

	/**
	 *  This method gives the owner of the message or topic this DBMessage responds to
	 * 
	 * @return (UserInformation) owner of the parent message or topic
	 */
	public UserInformation inResponseToUser()
	{
		UserInformation result = null;
		try
		{		
			// The owner is loaded by the userID stored on the parent or topic; a database error is
			// logged and yields null.
			if (this.parent() != null)
				result = (UserInformation)AbstractEO.objectForID(editingContext(),UserInformation.eoEntityName(), this.parent().userID());
			else if(this.topic() != null)
				result = (UserInformation)AbstractEO.objectForID(editingContext(),UserInformation.eoEntityName(), this.topic().userID());
		}
		catch(CVDatabaseException e)
		{
			logger.error(e,e);
		} 
		return result;		
	}	
	
	public boolean hasAttachments()
	{
		return (attachments() != null && attachments().size() > 0);
	}
	
	public int level()
	{
		return levelForObjectID(objectID());
	}
	
	/**
	 * The level is the number of dots in the path: for "a.b.c" the split gives 3 parts, so the
	 * level is 2. A null id, an id with no dot, or one whose first dot is at index 0 gives 0.
	 */
	public static int levelForObjectID(String objectID)
	{
		int result = 0;
		if(objectID != null && objectID.indexOf(".") > 0)
		{
			String[] matches = objectID.split("\\.");
			result = matches.length -1;
		}
		
		return result;
	}
	
	// sets OBJECTCOUNT to the next free sibling number within the same parent and topic
	private void updateObjectCount()
	{
		// The subquery takes MAX+1 over rows with the same parent (or no parent) and the same
		// topic, including this row. If the siblings hold 1, 2 and 3 and this row holds 0, this
		// row gets 4.
		StringBuilder selectMax = new StringBuilder("SELECT MAX(OBJECTCOUNT)+1 AS MAX FROM DBMESSAGE WHERE");
		if(parent() != null)
			selectMax.append(" PARENTID='"+parent().guid()+"'");
		else
			selectMax.append(" PARENTID IS NULL");
		selectMax.append(" AND TOPICID='"+topic().guid()+"'");
		StringBuilder sql = new StringBuilder("UPDATE DBMESSAGE");
		sql.append(" SET OBJECTCOUNT=(");
		sql.append(selectMax);
		sql.append(") WHERE RECORDID='");
		sql.append(guid());
		sql.append("'");
		// The UPDATE runs as raw SQL against the stored row, so it needs the row already saved and
		// leaves this object's in-memory objectCount unchanged.
		EOUtilities.rawRowsForSQL(editingContext(), AbstractEO.modelName(), sql.toString(), null);
	}
	
	public void generateObjectID()
	{
		// Requires this message to be saved already and its parent's objectID to be generated
		// first. The count is read back with a separate SELECT because the raw UPDATE does not
		// refresh this object, and it stays -1 if the row or value is missing.
		updateObjectCount();
		int objectCount = -1;
		String sql = "select OBJECTCOUNT from DBMESSAGE where RECORDID='"+guid()+"'";
		NSArray resultArray = EOUtilities.rawRowsForSQL(editingContext(),AbstractEO.modelName(), sql, null);
		if(resultArray != null && resultArray.count() > 0)
		{
			NSDictionary dict = (NSDictionary)resultArray.objectAtIndex(0);
			Object objVal = dict.objectForKey("OBJECTCOUNT");
			if(objVal != null)
				objectCount = ((Number)objVal).intValue();
		}
		String currentObjectID = StringUtils.formattedObjectID(objectCount, OBJECTID_LENGTH);
		// A reply's path is its parent's path plus "." plus its own segment; for parent path P and
		// count 4 this gives P + "." + formatted(4).
		if(parent() != null)
			currentObjectID = parent().objectID()+"."+currentObjectID;
		setObjectID(currentObjectID);		
		// Saving the editing context commits the new objectID together with any other pending
		// changes in that context.
		editingContext().saveChanges();
	}
	
	public boolean isTopicQuestionType()
	{
		boolean result = false;
		if(topic() != null)
			result = topic().isQuestionType();	
		return result;
	}
	
	public void publishMessage()
	{
		updatePublishedFlag(DBMessage.PUBLISHED);
	}
	
	public void unPublishMessage()
	{
		updatePublishedFlag(DBMessage.NOT_PUBLISHED);
	}
	
	private void updatePublishedFlag(int val)
	{
		// Fetches this message and every descendant by objectID prefix, so publishing or
		// unpublishing cascades down the whole thread. The flags are only set here; nothing in
		// this method saves them.
		NSArray messages = allMessagesForTopicAndParent(editingContext(), topic(), this, true, null);
		if(messages != null && messages.count() > 0)
		{
			for(int i=0; i< messages.count();i++)
			{
				DBMessage message = (DBMessage)messages.objectAtIndex(i);
				message.setPublished(new Integer(val));
			}
		}
	}
	
	public boolean isPublished()
	{
		// A null published value counts as not published.
		return ((published() != null) && (published().intValue() == DBMessage.PUBLISHED));
	}	
	
	public boolean isNoneStatus()
	{
		// A null status counts as STATUS_NONE, while isSolvedAnswer and isHelpfulAnswer both
		// return false for null.
		return (status() == null || status().intValue() == DBMessage.STATUS_NONE);
	}
	
	public boolean isSolvedAnswer()
	{
		return (status() != null && status().intValue() == DBMessage.STATUS_SOLVED);
	}
	
	public boolean isHelpfulAnswer()
	{
		return (status() != null && status().intValue() == DBMessage.STATUS_HELPFUL);
	}
	
	/**
	 * When the body is longer than the limit, it keeps the first characters-1 characters and then,
	 * if that cut does not end on a space, backs up to the last space so no word is split. For
	 * "hello world again" with limit 10 this gives "hello wor" and then "hello". With a longer
	 * body, the limit must be at least 1.
	 */
	public String trimBody(int characters)
	{
		String val = body();
		if(val != null && val.length() > characters)
		{
			val = val.substring(0,characters-1);
			if(!val.endsWith(" ") && val.indexOf(" ") > -1)
			{
				int index = val.lastIndexOf(" ");
				val = val.substring(0,index);
			}
		}
		return val;
	}
	
	@Override
	public DiscussionBoard discussionBoard()
	{
		DiscussionBoard board = null;
		// Walks topic, forum, then board, returning null as soon as a link is missing.
		if(this.topic() != null && this.topic().forum() != null)
			board = this.topic().forum().discussionBoard();
		return board;
	}
	
	public int abuseThreshold()
	{
		// Returns -1 when there is no board or the board stores no threshold.
		int val = -1;
		DiscussionBoard board = discussionBoard();
		if(board != null)
		{
			Integer valObject = (Integer)board.abuseThreshold();
			if(valObject != null)
				val = valObject.intValue();
		}
		return val;
	}
	
	/**
	 * Counts replies only, never this message itself: hierarchical counts every descendant by the
	 * objectID + ".*" prefix, and otherwise only direct children whose parent ID is this guid.
	 * Requires a topic, since topic().guid() is read unconditionally.
	 */
	public int messageCount(boolean hierarchical, boolean publishedOnly)
	{
		int result = 0;
		NSMutableArray args = new NSMutableArray();
		args.addObject(equalsQualifier(topicIDNonClassKey(), topic().guid()));		
		if(hierarchical)
			args.addObject(likeQualifier(objectIDKey(), objectID()+".*"));
		else
			args.addObject(equalsQualifier(parentIDNonClassKey(), guid()));
		if(publishedOnly)
			args.addObject(equalsQualifier(publishedKey(), new Integer(PUBLISHED)));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		Number numResult = countFunctionWithQualifier(editingContext(), eoEntityName(), qualifier);
		if(numResult != null)
			result = ((Number)numResult).intValue();			
		return result;		
	}
	
	public double ratingForMessage()
	{
		// Averages the VALUE column of the survey detail rows joined to this message's survey
		// results. Rows are counted first so that no rows returns 0.0 instead of dividing by zero.
		// Values 4, 5 and 3 give a count of 3 and a sum of 12, so the result is 4.0. The SUM is
		// read through intValue.
		double result = 0.0;
		int count = 0;
		int sum = 0;
		String afterSql = "FROM SURVEYRESULTSDETAILS srd JOIN SURVEYRESULTS sr ON srd.SURVEYRESULTID = sr.RECORDID WHERE sr.MESSAGEID='"+guid()+"'";
		String sql = "SELECT COUNT(*) AS COUNTVALUE "+afterSql;
		NSArray resArray = EOUtilities.rawRowsForSQL(editingContext(),AbstractEO.modelName(), sql, null);
		if(resArray != null && resArray.count() > 0)
		{
			NSDictionary dict = (NSDictionary)resArray.objectAtIndex(0);
			Number resultNumber = (Number)dict.objectForKey("COUNTVALUE");
			if(resultNumber != null)
				count = resultNumber.intValue();
		}
		if(count >0)
		{
			sql = "SELECT SUM(srd.VALUE) as TOTALVALUE "+afterSql;
			resArray = EOUtilities.rawRowsForSQL(editingContext(),AbstractEO.modelName(), sql, null);
			if(resArray != null )
			{
				NSDictionary dict = (NSDictionary)resArray.objectAtIndex(0);
				Number resultNumber = (Number)dict.objectForKey("TOTALVALUE");
				if(resultNumber != null)
					sum = resultNumber.intValue();
				result = ((double)sum)/count;
			}
		}
		
		return result;
	}
	
	public void storeActualRating()
	{
		// Stores the average computed now onto the object; it changes later only when this is
		// called again and the editing context is saved.
		this.setActualRating(new Double(ratingForMessage()));
	}
	
	public static DBMessage lastPostMessageForTopic(DBTopic topic, boolean publishedOnly) throws CVDatabaseException
	{
		DBMessage message = null;
		if (topic != null)
		{	
			EOEditingContext ec = topic.editingContext();	
			// The same condition is used in both the MAX(DATEADDED) subquery and the outer query,
			// so the latest date is taken from the same set of rows being returned.
			StringBuilder sqlWhere = new StringBuilder(" TOPICID='"+topic.guid()+"'");
			if (publishedOnly)
				sqlWhere.append(" AND PUBLISHED="+PUBLISHED);
			StringBuilder sql = new StringBuilder();
			// Rows at or after the latest DATEADDED are returned newest first and only the first
			// RECORDID is used; if several rows share that timestamp, whichever the database lists
			// first wins.
			sql.append("SELECT RECORDID FROM DBMESSAGE WHERE DATEADDED >= (SELECT MAX(DATEADDED) FROM DBMESSAGE WHERE ");		
			sql.append(sqlWhere).append(") ");
			sql.append("AND ").append(sqlWhere);
			sql.append(" ORDER BY DATEADDED DESC");
			NSArray resArray = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);
			if(resArray != null && resArray.count() > 0)
			{
				NSDictionary dict = (NSDictionary)resArray.objectAtIndex(0);
				String guid = (String)dict.objectForKey("RECORDID");
				if(guid != null)
					message = (DBMessage)AbstractEO.objectForID(ec, eoEntityName(), guid);
			}
		} 
		return message;		
	}
	
	public static DBMessage lastPostMessageForForum(DBForum forum, Locale locale, boolean publishedOnly) throws CVDatabaseException
	{
		DBMessage message = null;		
		if (forum != null)
		{	
			EOEditingContext ec = forum.editingContext();			
			// Limits messages to topics in this forum and locale; with publishedOnly the topic
			// must have PUBLISHED=1 inside the subquery and the message must be published in the
			// outer condition. The locale must not be null.
			StringBuffer sqlWhere = new StringBuffer("TOPICID IN (SELECT RECORDID FROM DBTOPIC WHERE FORUMID='"+forum.guid()+"' AND LOCALEID='"+locale.guid()+"' ");
			if (publishedOnly)
				sqlWhere.append(" AND PUBLISHED=1 ");
			sqlWhere.append(")");
			if (publishedOnly)
				sqlWhere.append(" AND PUBLISHED="+PUBLISHED+" ");
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT RECORDID FROM DBMESSAGE WHERE DATEADDED >= (SELECT MAX(DATEADDED) FROM DBMESSAGE WHERE ");		
			sql.append(sqlWhere).append(") ");
			sql.append("AND ").append(sqlWhere);
			sql.append("ORDER BY DATEADDED DESC");
			NSArray resArray = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);		
			if(resArray != null && resArray.count() > 0)
			{				
				NSDictionary dict = (NSDictionary)resArray.objectAtIndex(0);
				String guid = (String)dict.objectForKey("RECORDID");
				if(guid != null)
					message = (DBMessage)AbstractEO.objectForID(ec, eoEntityName(), guid);				
			}
		} 
		return message;		
	}
	
	public static DBMessage lastPostMessageForBoard(DiscussionBoard board, Locale locale, boolean publishedOnly) throws CVDatabaseException
	{
		DBMessage message = null;
		if (board != null)
		{	
			EOEditingContext ec = board.editingContext();			
			// Same latest-post query as the forum variant, widened to topics in any forum of this
			// board, filtered by locale and, with publishedOnly, by both topic and message
			// published flags.
			StringBuffer sqlWhere = new StringBuffer("TOPICID IN (SELECT RECORDID FROM DBTOPIC WHERE FORUMID in ( SELECT RECORDID FROM DBFORUM WHERE DISCUSSIONBOARDID='"+board.guid()+"') ");
			if (publishedOnly)
				sqlWhere.append(" AND PUBLISHED=1 ");
			sqlWhere.append(" AND LOCALEID='"+locale.guid()+"') ");
			if (publishedOnly)
				sqlWhere.append("AND PUBLISHED="+PUBLISHED+" "); 
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT RECORDID FROM DBMESSAGE WHERE DATEADDED >= (SELECT MAX(DATEADDED) FROM DBMESSAGE WHERE ");		
			sql.append(sqlWhere).append(") ");
			sql.append("AND ").append(sqlWhere);
			sql.append("ORDER BY DATEADDED DESC");
			NSArray resArray = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);		
			if(resArray != null && resArray.count() > 0)
			{				
				NSDictionary dict = (NSDictionary)resArray.objectAtIndex(0);
				String guid = (String)dict.objectForKey("RECORDID");
				if(guid != null)
					message = (DBMessage)AbstractEO.objectForID(ec, eoEntityName(), guid);				
			}
		} 		

		return message;		
	}
	
	public boolean isNormalType()
	{
		return (type() != null && type().intValue() == DBMessage.TYPE_NORMAL);
	}
	
	public boolean isAnnouncementType()
	{
		return (type() != null && type().intValue() == DBMessage.TYPE_ANNOUNCEMENT);
	}
	
	public boolean needsModeration()
	{
		// Only MODERATION_ON means pending; MODERATION_DONE and null return false.
		return (moderate() != null && moderate().intValue() == DBMessage.MODERATION_ON);
	}
	
	public void setModerate(boolean val)
	{
		// True maps to MODERATION_ON and false to MODERATION_NONE; this setter never writes
		// MODERATION_DONE.
		if(val)
			super.setModerate(new Integer(MODERATION_ON));
		else
			super.setModerate(new Integer(MODERATION_NONE));
	}
	
	@Override
	public DBForum forum()
	{
		// The forum is reached through the topic; a message without a topic has no forum.
		DBForum forum = null;
		if(this.topic() != null)
			forum = this.topic().forum();
		return forum;
	}

@Override
public String body() {
	// The body is read from the separate DBMessageData row and is null when that row does not
	// exist yet.
	String body = null;
	DBMessageData messageData = messageData();
	if (messageData != null) {
		body = messageData.body();
	}
	return body;
}

public void setBody(String aValue) {
	DBMessageData messageData = null;

	// A null value is ignored, leaving any existing body unchanged. The first non-null value
	// creates a DBMessageData, inserts it into this editing context and links it on both sides
	// without touching dateModified.
	if (aValue != null) {
		messageData = messageData();
		if (messageData == null) {
			messageData = new DBMessageData();
			editingContext().insertObject(messageData);
			addObjectToBothSidesOfRelationshipWithKey(
				messageData,
				messageDataKey());
		}
		else if(aValue.compareToIgnoreCase(messageData.body())!=0)
		{
			// Only a later change whose text differs ignoring case updates dateModified, so a
			// case-only edit is stored without bumping it.
			setDateModified(new NSTimestamp());
		}
		messageData.setBody(aValue);
	}

}

}
