package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

/**
 * Abuse entry tied to a message or a topic. Its type attribute holds TYPE_ACTIVE until the entry
 * is processed, then TYPE_PROCESSED.
 */
public class DBAbuse
    extends _DBAbuse
{
    /**
     * Values stored in the type attribute. The active queries and isActive() match on TYPE_ACTIVE
     * only.
     */
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_PROCESSED = 2;

    public DBAbuse()
    {
        super();
    }


    @Override
    public void prepareForDeletion() throws CVException
    {
        // Detaches this entry from both sides of each relationship before deletion, so the message
        // or topic no longer holds it. Each side is checked on its own because an entry may
        // reference only one of them.
        if (super.message() != null) {
            super.removeObjectFromBothSidesOfRelationshipWithKey(super.message(), messageKey());
        }
        if (super.topic() != null) {
            super.removeObjectFromBothSidesOfRelationshipWithKey(super.topic(), topicKey());
        }

    }


    /**
     * Stores the id and full name of the given user on this entry; a null user is logged and ignored.
     *
     * @param user
     */
    public void setUser(UserInformation user)
    {
        if (user != null) {
            // Id and name are read from the user once, at the time of this call, and stored on the
            // entry.
            setUserID(user.guid());
            setUserName(user.fullName());
        } else {
            // A null user leaves any previously stored id and name unchanged.
            logger.error("Attempt to set null user in DBAbuse entity");
        }
    }

    /**
     * Return all of the abuse objects for a given message
     *
     * @param ec the context to use for the fetch
     * @param message the message to use
     * @param orderings optional ordering criteria, if not set, defaults to ascending ordering by date added
     * @return NSArray of DBAbuse objects, or null if the fetch failed
     */
    public static NSArray allAbusesForMessage(EOEditingContext ec, DBMessage message, NSArray orderings)
    {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            // Wrapped in an AND qualifier so it has the same shape as the multi-condition queries
            // below.
            args.addObject(equalsQualifier(messageKey(), message));
            EOAndQualifier qualifier = new EOAndQualifier(args);

            // Only the local parameter is replaced here. The caller's argument stays null, and a
            // caller-supplied ordering is used exactly as given.
            if (orderings == null) {
                //null ordering, add default
                orderings = new NSMutableArray();
                ((NSMutableArray) orderings).addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
            }
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings);
        } catch (CVDatabaseException e) {
            // The database error is logged and not rethrown, so results stays null. Callers must
            // treat null as a failed fetch, which is different from an empty result.
            logger.error(e, e);
        }
        return results;

    }


    /**
     * Return all of the abuse objects for a given topic
     *
     * @param ec the context to use for the fetch
     * @param topic the topic to use
     * @param orderings optional ordering criteria, if not set, defaults to ascending ordering by date added
     * @return NSArray of DBAbuse objects, or null if the fetch failed
     */
    public static NSArray allAbusesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
    {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            // Wrapped in an AND qualifier so it has the same shape as the multi-condition queries
            // below.
            args.addObject(equalsQualifier(topicKey(), topic));
            EOAndQualifier qualifier = new EOAndQualifier(args);

            if (orderings == null) {
                //null ordering, add default
                orderings = new NSMutableArray();
                ((NSMutableArray) orderings).addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
            }
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;

    }


    /**
     * Gets all the active abuses for a given message
     *
     * @param ec the context to use for the fetch
     * @param message the message to use for filtering
     * @param orderings optional ordering criteria, if not set, defaults to ascending ordering by date added
     * @return NSArray of DBAbuse objects, or null if the fetch failed
     */
    public static NSArray activeAbusesForMessage(EOEditingContext ec, DBMessage message, NSArray orderings)
    {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            args.addObject(equalsQualifier(messageKey(), message));
            // Entries whose type is TYPE_PROCESSED or null are left out. Example: three entries
            // with types 1, 2 and null yield one result.
            args.addObject(equalsQualifier(typeKey(), new Integer(TYPE_ACTIVE)));
            EOAndQualifier qualifier = new EOAndQualifier(args);

            if (orderings == null) {
                //null ordering, add default
                orderings = new NSMutableArray();
                ((NSMutableArray) orderings).addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
            }
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }


    /**
     * Gets all the active abuses for a given topic
     *
     * @param ec the context to use for the fetch
     * @param topic the topic to use for filtering
     * @param orderings optional ordering criteria, if not set, defaults to ascending ordering by date added
     * @return NSArray of DBAbuse objects, or null if the fetch failed
     */
    public static NSArray activeAbusesForTopic(EOEditingContext ec, DBTopic topic, NSArray orderings)
    {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            args.addObject(equalsQualifier(topicKey(), topic));
            args.addObject(equalsQualifier(typeKey(), new Integer(TYPE_ACTIVE)));

            EOAndQualifier qualifier = new EOAndQualifier(args);

            if (orderings == null) {
                //null ordering, add default
                orderings = new NSMutableArray();
                ((NSMutableArray) orderings).addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
            }
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }


    /**
     * Gets all the active abuses for a given message and userID
     *
     * @param ec the context to use for the fetch
     * @param message the message to use for filtering
     * @param userid the userid of the user to use for filtering
     * @param orderings optional ordering criteria, if not set, defaults to ascending ordering by date added
     * @return NSArray of DBAbuse objects, or null if the fetch failed
     */
    public static NSArray activeAbusesForMessageAndUserID(EOEditingContext ec, DBMessage message, String userid, NSArray orderings)
    {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            args.addObject(equalsQualifier(messageKey(), message));
            // All three conditions must hold, so a given user's processed entries are not
            // returned.
            args.addObject(equalsQualifier(userIDKey(), userid));
            args.addObject(equalsQualifier(typeKey(), new Integer(TYPE_ACTIVE)));
            EOAndQualifier qualifier = new EOAndQualifier(args);

            if (orderings == null) {
                //null ordering, add default
                orderings = new NSMutableArray();
                ((NSMutableArray) orderings).addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
            }
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;
    }


    /**
     * Gets all the active abuses for a given topic and userID
     *
     * @param ec the context to use for the fetch
     * @param topic the topic to use for filtering
     * @param userid the userid of the user to use for filtering
     * @param orderings optional ordering criteria, if not set, defaults to ascending ordering by date added
     * @return NSArray of DBAbuse objects, or null if the fetch failed
     */
    public static NSArray activeAbusesForTopicAndUserID(EOEditingContext ec, DBTopic topic, String userid, NSArray orderings)
    {
        NSArray results = null;
        try {
            NSMutableArray args = new NSMutableArray();
            args.addObject(equalsQualifier(topicKey(), topic));
            // All three conditions must hold, so a given user's processed entries are not
            // returned.
            args.addObject(equalsQualifier(userIDKey(), userid));
            args.addObject(equalsQualifier(typeKey(), new Integer(TYPE_ACTIVE)));
            EOAndQualifier qualifier = new EOAndQualifier(args);

            if (orderings == null) {
                //null ordering, add default
                orderings = new NSMutableArray();
                ((NSMutableArray) orderings).addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
            }
            results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifier, orderings);
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return results;

    }


    /**
     *
     * takes in the message and returns how many abuse objects reference this message
     *
     * @param message the message to use to find abuse entries
     * @return the number of abuse entries for the message
     * @throws IllegalArgumentException if message is null
     */
    public static int abuseCountForMessage(DBMessage message)
    {
        // Rejects null before the editing context or guid is read.
        if (message == null) {
            throw new IllegalArgumentException("DBMessage can not be null");
        }
        // Counts in the message's own editing context, keyed by its guid.
        return abuseCountForMessage(message.editingContext(), message.guid());
    }


    /**
     * takes in the messageid and returns how many abuse objects reference this message
     *
     * @param messageID
     * @return the number of abuse entries for the message
     * @see #abuseCountForMessage
     */
    private static int abuseCountForMessage(EOEditingContext ec, String messageID)
    {
        int result = 0;
        NSMutableArray args = new NSMutableArray();
        // Matches on the raw message id attribute, not the relationship. No type condition is
        // added, so processed entries are counted as well as active ones.
        args.addObject(equalsQualifier(messageIDNonClassKey(), messageID));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
        // A null count result is reported as 0, so callers cannot tell a failed count from no
        // entries.
        if (numResult != null) {
            result = numResult.intValue();
        }
        return result;
    }


    /**
     *
     * takes in the topic and returns how many abuse objects reference this topic
     *
     * @param topic the topic to get the count of abuse entries for
     * @return the number of abuse entries for the topic
     * @throws IllegalArgumentException if topic is null
     */
    public static int abuseCountForTopic(DBTopic topic)
    {
        // Rejects null before the editing context or guid is read.
        if (topic == null) {
            throw new IllegalArgumentException("DBTopic can not be null");
        }
        return abuseCountForTopic(topic.editingContext(), topic.guid());
    }


    /**
     * takes in the topicid and returns how many abuse objects reference this topic
     *
     * @param topicID
     * @return the number of abuse entries for the topic
     * @see #abuseCountForTopic
     */
    private static int abuseCountForTopic(EOEditingContext ec, String topicID)
    {
        int result = 0;
        NSMutableArray args = new NSMutableArray();
        // Same as the message count: matches on the raw topic id and counts entries of every type.
        args.addObject(equalsQualifier(topicIDNonClassKey(), topicID));
        EOAndQualifier qualifier = new EOAndQualifier(args);
        Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
        if (numResult != null) {
            result = numResult.intValue();
        }
        return result;
    }

    /**
     * does this entry currently represent an active abuse entry, or one that has already been processed
     * @return true if there is still an active abuse entry against the item
     */
    public boolean isActive()
    {
        // A null type counts as not active. Any value other than TYPE_ACTIVE, including
        // TYPE_PROCESSED, returns false.
        return type() != null && type().intValue() == TYPE_ACTIVE;
    }

}
