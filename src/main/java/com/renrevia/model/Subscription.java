package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.StringUtils;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * The Subscription Entity.
*/
public class Subscription extends _Subscription
{
    private static final long serialVersionUID = 384054081177727652L;

    // === Subscription Type Constants ===
    /** Unspecified Subscription Type */
    public static final int SUBSCRIPTIONTYPE_UNSPECIFIED = 0;

    /** Channel Subscription Type */
    public static final int SUBSCRIPTIONTYPE_CHANNEL = 1;

    /** Content Subscription Type */
    public static final int SUBSCRIPTIONTYPE_CONTENT = 2;

    /** Forum Subscription Type */
    public static final int SUBSCRIPTIONTYPE_FORUM = 3;

    /** Topic Subscription Type */
    public static final int SUBSCRIPTIONTYPE_TOPIC = 4;

    /** Category Subscription Type */
    public static final int SUBSCRIPTIONTYPE_CATEGORY = 5;

    // === Subscription Frequency Constants ===
    /** Dont Send Subscription Frequency */
    public static final int SUBSCRIPTION_DONTSEND = 0;

    /** Send Immediately Subscription Frequency */
    public static final int SUBSCRIPTION_SENDIMMEDIATELY = 1;

    /** Send Daily Subscription Frequency */
    public static final int SUBSCRIPTION_SENDDAILY = 2;

    /** Send BiDaily Subscription Frequency */
    public static final int SUBSCRIPTION_SENDBIDAILY = 3;

    /** Send Weekly Subscription Frequency */
    public static final int SUBSCRIPTION_SENDWEEKLY = 4;

    /** Immediate Frequency in Minutes */
    public static final int SUBSCRIPTION_SENDIMMEDIATELY_FREQUENCY = 5;

    /** Daily Frequency in Minutes */
    public static final int SUBSCRIPTION_SENDDAILY_FREQUENCY = 1440;

    /** Bi-Daily Frequency in Minutes */
    public static final int SUBSCRIPTION_SENDBIDAILY_FREQUENCY = 2880;

    /** Weekly Frequency in Minutes */
    public static final int SUBSCRIPTION_SENDWEEKLY_FREQUENCY = 10080;
    
    /********************************************************************************************************/
    /**
     * Key path for the Subscription Owners Owner Site
     */
    private static final String SUBSCRIPTIONOWNER_OWNERSITE_KEYPATH	= AbstractEO.dotSeperatedKeys(_Subscription.subscriptionOwnerKey(), UserInformation.ownerSiteKey());
    
    /*
     * 	Used in fetchSubscriptions(...)
     */
    /** Keypath to the Subscriber Tag RECORDID Field */
    private static final String TAGS_RECORDID_KEYPATH = AbstractEO.dotSeperatedKeys(tagsKey(), Tag.recordIDNonClassKey());
    /********************************************************************************************************/

    // === Private Final Constants ===
    /** Subscription Name Field Length */
    private static final int SUBSCRIPTION_NAME_MAX_WIDTH = 100;

    
    /******************************************************************/
    /**
     * Returns the Subscription Owner Owner Site Key Path
     * @return String Representation of Subscription Owner Owner Site key
     */
    public static final String subscriptionOwnerOwnerSiteKeypath()  { return Subscription.SUBSCRIPTIONOWNER_OWNERSITE_KEYPATH; }
    
    /** Returns Keypath to the Subscriber Tag RECORDID Field */
    public static final String tagsRecordIDKeypath(){ return Subscription.TAGS_RECORDID_KEYPATH; }
    /************************************************************/
    

    /**
     * Removes the tags from both sides of the relationship before deletion
     * 
     * @param ec
     *            EOEditingContext being saved to
     *			  
     * @throws CVException
     */
    public void prepareForDeletion(EOEditingContext ec) throws CVException
    {		
        // Unlinking both sides removes this subscription from each Tag's side of the relationship
        // too, so no Tag keeps a reference to the deleted subscription.
        if (tags() != null)
        {
            removeArrayFromBothSidesOfRelationshipWithKey(tags(), Subscription.tagsKey());
        }
    }

    /**
     * The no-argument variant leaves tags in place; only the editing-context variant unlinks them.
     */
    @Override
	public void prepareForDeletion() throws CVException
    {
    	// Do Nothing
    }

    public static NSArray subscriptionsForChannel(EOEditingContext ec, ContentChannel channel) throws CVDatabaseException
    {
        NSArray _subscriptions = null;

        // A null channel returns null, not an empty array.
        if (channel != null)
        {
            // Qualifiers to send into method
            NSMutableArray args = new NSMutableArray();

            args.addObject(AbstractEO.equalsQualifier(Subscription.channelIDKey(), channel.guid()));

            // create the qualifier to use based on the arrays
            EOAndQualifier qualifierToUse = new EOAndQualifier(args);

            _subscriptions = AbstractEO.fetchWithQualifier(ec, Subscription.eoEntityName(), qualifierToUse);
        }

        return _subscriptions;
    }

    public static NSArray<Subscription> subscriptionsForUser(EOEditingContext ec, String userID,
            boolean activeOnly) throws CVDatabaseException
    {
        NSArray<Subscription> subscriptions = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray();

        // open / active = is active , expire date is greater than today
        if (activeOnly)
        {
            // Active means both the flag set to yes and an end date still in the future; without
            // activeOnly every subscription of the user is returned.
            args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
            args.addObject(AbstractEO.greaterThanQualifier(endDateKey(), new NSTimestamp()));

        }

        args.addObject(AbstractEO.equalsQualifier(Subscription.userIDKey(), userID));

        // create the qualifier to use based on the arrays
        EOAndQualifier qualifierToUse = new EOAndQualifier(args);

        subscriptions = AbstractEO.fetchWithQualifier(ec, Subscription.eoEntityName(), qualifierToUse);

        return subscriptions;
    }
    
    public static NSArray fetchExpiringSubscriptions(EOEditingContext ec, Site repository, int days) 
    {
        NSArray subscriptions = null;

        NSMutableArray args = new NSMutableArray();
        try
        {
            // Subscriptions are matched by their owner's site, through the
            // subscriptionOwner.ownerSite key path.
            args.addObject(AbstractEO.equalsQualifier(subscriptionOwnerOwnerSiteKeypath(), repository));
            // The window is (now, now + days): days = 7 finds subscriptions ending within the next
            // week, while ones already ended are excluded by the next condition. Zero or negative
            // days give an empty window.
            args.addObject(AbstractEO.lessThanQualifier(Subscription.endDateKey(), (new NSTimestamp()).timestampByAddingGregorianUnits(0, 0, days, 0, 0, 0)));
            args.addObject(AbstractEO.greaterThanQualifier(Subscription.endDateKey(), new NSTimestamp()));
            EOAndQualifier qualifierToUse = new EOAndQualifier(args);
            subscriptions = AbstractEO.fetchWithQualifier(ec, Subscription.eoEntityName(), qualifierToUse);
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }
        // Null when any step throws; the error is only logged.
        return subscriptions;
    }

    public static NSArray<ContentText> changesForChannelSinceLastCrawl(EOEditingContext ec, Subscription subscription, UserInformation user, NSArray<Site> views) throws CVDatabaseException
    {
    	NSArray<ContentText> results = null;
    	
        // Null or empty views return null without querying. Unlike the content variant, the
        // subscription's tags are passed on and the last argument is false.
        if (views != null && views.count() > 0)
        	results = ContentText.contentTextsForSubscription(ec, subscription, subscription.contentChannel(), subscription.locale(), views, user.contentSecurityTagsForUser(), subscription.tags(), false);
        
        return results;
    }

    public static NSArray<ContentText> changesForContentSinceLastCrawl(EOEditingContext ec, Subscription subscription, UserInformation user, NSArray views) throws CVDatabaseException
    {
    	NSArray<ContentText> results = null;
    	
        // Null or empty views return null. No tags are passed and the last argument is true,
        // unlike the channel variant.
        if (views != null && views.count() > 0)
        	results = ContentText.contentTextsForSubscription(ec, subscription, subscription.contentChannel(), subscription.locale(), views, user.contentSecurityTagsForUser(), null, true);

        return results;
    }

    public static NSArray<DBTopic> changesForForumSinceLastCrawl(EOEditingContext ec, Subscription subscription, DBForum forum, Locale locale, NSArray views, NSArray userGroups) throws CVDatabaseException
    {
        // Differs from the topic variant only in the final flag passed to
        // DBTopic.topicsForSubscription.
        return DBTopic.topicsForSubscription(ec, subscription, forum, locale, views, userGroups, false);
    }

    public static NSArray<DBTopic> changesForTopicSinceLastCrawl(EOEditingContext ec, Subscription subscription, DBForum forum, Locale locale, NSArray views, NSArray userGroups) throws CVDatabaseException
    {
        return DBTopic.topicsForSubscription(ec, subscription, forum, locale, views, userGroups, true);
    }

    public static NSArray<Subscription> fetchSubscriptions(EOEditingContext ec, int type, UserInformation user)
    {
        NSArray<Subscription> _subscriptions = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray();
        try
        {
            args.addObject(AbstractEO.equalsQualifier(userIDKey(), user.guid()));
            // Type 0 (SUBSCRIPTIONTYPE_UNSPECIFIED) means no type filter, so all of the user's
            // subscriptions are returned.
            if (type != 0)
            	args.addObject(AbstractEO.equalsQualifier(subscriptionTypeKey(), new Integer(type)));

            // create the qualifier to use based on the arrays
            EOAndQualifier qualifierToUse = new EOAndQualifier(args);
            
            NSMutableArray<EOSortOrdering> orderings = new NSMutableArray();
            // Sorted by name, ignoring case.
            orderings.addObject(EOSortOrdering.sortOrderingWithKey(Subscription.nameKey(), EOSortOrdering.CompareCaseInsensitiveAscending));

            _subscriptions = AbstractEO.fetchWithQualifierAndSortOrdering(ec, Subscription.eoEntityName(),
                    qualifierToUse, orderings);
            
        }

        catch (Exception e)
        {
            logger.error(e, e);
        }

        // A null user, like any other failure, is logged and gives null.
        return _subscriptions;
    }

    /******************************************************************/
    /**
     * checks to see if the user is subscribed to the specified channel/locale combination
     * @param ec EOEditingContext being checked
     * @param userInformation UserInformation instance needed
     * @param locale Locale needed
     * @param channelReferenceKey ContentChannel reference key
     * @param categories String
     * @return true if succesful, else return false
     */
    public static boolean isSubscribedForChannel(EOEditingContext ec, UserInformation userInformation,
            Locale locale, String channelReferenceKey, String categories) 
    {
        return isSubscribed(ec, userInformation, Subscription.SUBSCRIPTIONTYPE_CHANNEL,
                locale, channelReferenceKey, categories);
    }

    public static boolean isSubscribedForChannel(EOEditingContext ec, UserInformation userInformation,
    		Locale locale, String channelReferenceKey) 
    {
        return isSubscribed(ec, userInformation, Subscription.SUBSCRIPTIONTYPE_CHANNEL,
                locale, channelReferenceKey, null);
    }
    
    /**
     * checks to see if the user is subscribed to the specified content/locale
     * combination
     * 
     * @param ec
     *            EOEditingContext being checked
     * @param userInformation
     *            UserInformation instance needed
     * @param locale
     *            Locale needed
     * @param documentID
     *            Content String Needed
     * @return true if succesful, else return false
     */
    public static boolean isSubscribedForContent(EOEditingContext ec, UserInformation userInformation,
            Locale locale, String documentID)
    {
        return isSubscribed(ec, userInformation, Subscription.SUBSCRIPTIONTYPE_CONTENT,
                locale, documentID, null);
    }

    /**
     * checks to see if the user is subscribed to the specified forum
     * @param ec
     *            EOEditingContext being checked
     * @param userInformation
     *            UserInformation instance needed
     * @param forumID
     *            recordid of forum
     * @return true if succesful, else return false
     */
    public static boolean isSubscribedForForum(EOEditingContext ec, UserInformation userInformation, 
    		String forumID)
    {
        return isSubscribed(ec, userInformation, Subscription.SUBSCRIPTIONTYPE_FORUM, null,
                forumID, null);
    }

    /**
     * checks to see if the user is subscribed to the specified topic
     * @param ec
     *            EOEditingContext being checked
     * @param userInformation
     *            UserInformation instance needed
     * @param topicID
     *            recordid of topic
     * @return true if succesful, else return false
     */
    public static boolean isSubscribedForTopic(EOEditingContext ec, UserInformation userInformation, 
    		String topicID)
    {
        return isSubscribed(ec, userInformation, Subscription.SUBSCRIPTIONTYPE_TOPIC, null,
                topicID, null);
    }

    /**
     * 
     * checks to see if the user is subscribed to the specified type/channelLocale/RecordID
     * combination
     * 
     * @param ec
     * @param userInformation
     * @param type
     * @param channelOrContentLocale
     * @param recordID
     * @param channelCategories
     * @return true if succesful, else return false
     */
    public static boolean isSubscribed(EOEditingContext ec, UserInformation userInformation,
            int type, Locale channelOrContentLocale, String recordID, String channelCategories)
    {
        boolean result = false;

        // Channel and content callers pass a reference key or a document ID, while the
        // subscription stores the object's guid.
        try
        {
            recordID = guidForRecordID(ec, userInformation, recordID, type);
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }

        // Any non-expired matching subscription counts; a failed fetch also yields false.
        NSArray<Subscription> subscriptions = Subscription.fetchSubscriptions(ec, channelOrContentLocale,
                type, userInformation, recordID, channelCategories);
        if (subscriptions != null && subscriptions.size() > 0)
            result = true;

        return result;

    }

    public static NSArray<Subscription> subscriptionsForTypeAndInstance(EOEditingContext ec, int type,
            String instanceIdentifier)
    {
        NSArray<Subscription> _subscriptions = null;

        // A null identifier returns null without fetching.
        if (instanceIdentifier != null)
        {
            NSMutableArray<EOQualifier> args = new NSMutableArray();
            try
            {
                // The type only chooses which key instanceIdentifier is compared with; it is not
                // itself added as a condition, and for any type but CHANNEL no condition is added.
                switch (type)
                {

                    case Subscription.SUBSCRIPTIONTYPE_CHANNEL:
                        args.addObject(AbstractEO.equalsQualifier(channelIDKey(), instanceIdentifier));
                        break;
                }

                EOAndQualifier qualifierToUse = new EOAndQualifier(args);

                _subscriptions = AbstractEO.fetchWithQualifier(ec, Subscription.eoEntityName(), qualifierToUse);
            }
            catch (Exception e)
            {
                logger.error(e, e);
            }

        }
        return _subscriptions;
    }

    /******************************************************************/
    /**
     * Returns the active Subscriptions matching the specified criteria
     * @param ec EOEditingContext being check
     * @param channelOrContentLocale Locale needed
     * @param type Int Identifying a SUBSCRIPTIONTYPE_*
     * @param userInformation UserInformation instance needed
     * @param recordID recordID of the subscribed object
     * @param channelCategories String of Category references seperated by "+"
     * @return An number of Subscriptions associated with provided specifications
     */
    public static NSArray<Subscription> fetchSubscriptions(EOEditingContext ec, Locale channelOrContentLocale,
            int type, UserInformation userInformation, String recordID, String channelCategories)
    {
        NSArray<Subscription> _subscriptions = null;
        NSArray requiredTags = null;

        NSMutableArray<EOQualifier> args = new NSMutableArray();
        try
        {
            // A null user drops the user condition, so subscriptions of all users can match.
            if (userInformation != null)
                args.addObject(AbstractEO.equalsQualifier(Subscription.userIDKey(), userInformation.guid()));

            args.addObject(AbstractEO.equalsQualifier(Subscription.subscriptionTypeKey(), new Integer(type)));
            // Only subscriptions whose end date is still in the future count; the active flag is
            // not checked here.
            args.addObject(AbstractEO.greaterThanQualifier(Subscription.endDateKey(), new NSTimestamp()));

            // Channel and content need a non-null locale. Types without a case here add no
            // condition beyond user, type and end date.
            switch (type)
            {
                case Subscription.SUBSCRIPTIONTYPE_CHANNEL:
                	
                    args.addObject(AbstractEO.equalsQualifier(channelIDKey(), recordID));
                    args.addObject(AbstractEO.equalsQualifier(localeIDNonClassKey(), channelOrContentLocale.guid()));
                    
                	// Categories are "+"-separated tag reference keys, matched in upper case;
                	// "faq+howto" becomes FAQ and HOWTO.
                	if (channelCategories != null && channelCategories.trim().length() > 0)
                	{
                		NSMutableArray tagStringArray = new NSMutableArray();
                		StringTokenizer st = new StringTokenizer(channelCategories.trim().toUpperCase(), "+");
                		while (st.hasMoreTokens())
                			tagStringArray.addObject(st.nextToken());
                		
                		if (tagStringArray.count() > 0)
                		{
							NSArray tags = Tag.tagsForRefKeysInDomainWithoutLocale(ec, tagStringArray, userInformation.ownerSite(), LookupCode.subjectTagCode(ec));
							
							// Every key must resolve to a tag; if the lookup returns a different
							// number of tags than keys given, the string is treated as invalid and
							// the query is forced to match nothing.
							if (tags != null && tags.count() == tagStringArray.count())
							{
								// Require each of the requested tags; checked on the fetched subscriptions
								requiredTags = tags;
							}
							else
							{
								// Invalid category String return something that will guarantee nothing
								args.addObject(AbstractEO.equalsQualifier(channelIDKey(), "0000000"));
								logger.error("SubscribeTag: Invalid category String check reference keys for: " + channelCategories );
							}
                		}
                	} 
		  
                    break;
                case Subscription.SUBSCRIPTIONTYPE_CONTENT:
                    args.addObject(AbstractEO.equalsQualifier(contentIDKey(), recordID));
                    args.addObject(AbstractEO.equalsQualifier(localeIDNonClassKey(), channelOrContentLocale.guid()));
                    break;
                case Subscription.SUBSCRIPTIONTYPE_FORUM:
                    args.addObject(AbstractEO.equalsQualifier(forumIDKey(), recordID));
                    break;
                case Subscription.SUBSCRIPTIONTYPE_TOPIC:
                    args.addObject(AbstractEO.equalsQualifier(topicIDKey(), recordID));
                    break;
            }

            // create the qualifier to use based on the arrays
            EOAndQualifier qualifierToUse = new EOAndQualifier(args);

            _subscriptions = AbstractEO.fetchWithQualifier(ec, Subscription.eoEntityName(), qualifierToUse);

        }
        catch (Exception e)
        {
            logger.error(e, e);
        }

        if (requiredTags != null && _subscriptions != null)
        {
            NSMutableArray<Subscription> matching = new NSMutableArray();
            for (int i=0; i < _subscriptions.count(); i++)
            {
                Subscription s = _subscriptions.objectAtIndex(i);
                if (s.tags() != null && s.tags().containsAll(requiredTags))
                    matching.addObject(s);
            }
            _subscriptions = matching;
        }

        // Null when any step throws; isSubscribed then reports no subscription.
        return _subscriptions;
    }

    public static void subscribeUserToTopic(EOEditingContext ec, UserInformation user, DBTopic topic,
            int days)
    {
        // A null topic creates nothing.
        if (topic != null)
        {
            Subscription _subscription = new Subscription();
            _subscription.setDBTopic(topic);
            // Same cap as truncate but by character count only: a title over 100 characters keeps
            // 97 and gains "...", 100 characters in all.
            _subscription.setName(topic.title().length() > Subscription.SUBSCRIPTION_NAME_MAX_WIDTH ? topic
                    .title().substring(0, SUBSCRIPTION_NAME_MAX_WIDTH - 3).concat("...") : topic.title());
            _subscription.setUserID(user.guid());
            _subscription.setLastCrawl(new NSTimestamp());
            _subscription.setSubscriptionType(new Integer(Subscription.SUBSCRIPTIONTYPE_TOPIC));
            _subscription.setLastModifiedBy(user.fullName());
            _subscription.setEndDate((new NSTimestamp()).timestampByAddingGregorianUnits(0, 0, days, 0,
                    0, 0));
            _subscription.setActive(AbstractEO.yes());

            ec.insertObject(_subscription);
            // Saving the context commits every pending change in ec, not just this subscription.
            ec.saveChanges();
        }
    }

    /**
     * The new end date counts from now, not from the current end date: days = 30 on a subscription
     * ending next week gives an end date 30 days from today. Nothing is saved here, and a failure
     * is only logged.
     */
    public void renew(int days)
    {
        NSTimestamp now = new NSTimestamp();

        try
        {
            setEndDate(now.timestampByAddingGregorianUnits(0, 0, days, 0, 0, 0));
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }
    }
    
   /**
    * Returns true if the user had enabled auto-subscription for the event
    * specified, else returns false
    * @param ec EOEditingContext being checked
    * @param user UserInformation instance needed
    * @param isNewTopic boolean
    * @return return true, else false
    */
   public static boolean userEnabledAutoSubscription(EOEditingContext ec, UserInformation user, boolean isNewTopic)
   {
	   boolean result = false;
       if (user != null)
       { 
    	   if (isNewTopic)
       		{
    		   // Only "Y", in any case, enables auto-subscription; a null user or null setting
    		   // gives false.
    		   if (user.subscribeOnTopicCreation() != null && user.subscribeOnTopicCreation().equalsIgnoreCase("Y"))
    			   result = true;
       		}
       		else
       		{
       			if (user.subscribeOnTopicReply() != null && user.subscribeOnTopicReply().equalsIgnoreCase("Y"))
       				result = true;
       		}
       }
	   
       return result;
   }

    /******************************************************************/
    /**
     * Method to create a new subscription for the user based on the
     * subscriptionType and recordid
     * @param ec EOEditingContext being checked
     * @param userInformation UserInformation needed
     * @param type Int Identifying a SUBSCRIPTIONTYPE_*
     * @param recordID identifier of the object to subscribe to
     * @param days int
     * @param locale Locale needed
     * @param categories String should contain the Tag reference keys seperated by "+"
     * @param name String The name for the Subscription
     * @return Subscription representing the created subscription
     * @throws CVException
     */
    public static Subscription createSubscription(EOEditingContext ec, UserInformation userInformation,
            int type, String recordID, int days, Locale locale, String categories, String name) throws CVException
    {
        // The new subscription is neither inserted into ec nor saved here; that is up to the
        // caller.
        Subscription newSubscription = new Subscription();

        // If the target object or its categories cannot be resolved, a CVException is thrown
        // instead of returning a partly filled subscription.
        if (couldResolveObjectAndName(ec, newSubscription, type, recordID, userInformation, locale,
                name, categories))
        {
            newSubscription.setUserID(userInformation.guid());
            newSubscription.setLastCrawl(new NSTimestamp());
            newSubscription.setSubscriptionType(new Integer(type));
            newSubscription.setLastModifiedBy(userInformation.fullName());
            // End date is now plus days calendar days; days = 14 gives two weeks from now.
            newSubscription.setEndDate((new NSTimestamp()).timestampByAddingGregorianUnits(0, 0, days, 0,
                    0, 0));
            newSubscription.setActive(AbstractEO.yes());
            
            return newSubscription;
        }
        else
            throw new CVException("SubscribeTag: Could not determine object to subscribe to...");
    }

    /******************************************************************/
    /**
     * 
     * Method to resolve the subscription artifact, and resolve the name 
     * 
     * @param ec EOEditingContext being checked
     * @param subscription Subscription to be checked
     * @param subscriptionType The subscription type
     * @param artifactRecordID The recordID of the attifact
     * @param user UserInformation needed
     * @param locale
     * @param name The name of the subscription
     * @param categories
     * @return return true, else false
     */
    private static boolean couldResolveObjectAndName(EOEditingContext ec, Subscription subscription,
            int subscriptionType, String artifactRecordID, UserInformation user, Locale locale,
            String name, String categories)
    {
        boolean result = false;
        boolean autoGenerateName = true;

        try
        {
            // A null locale fails every type, including forum and topic, which otherwise barely
            // use it.
            if (locale != null)
            {
                // A caller-given name wins and is truncated; otherwise a name is built from the
                // target object.
                if (name != null && name.length() > 0)
                {
                    subscription.setName(truncate(name));
                    autoGenerateName = false;
                }

                // Types without a case here, such as UNSPECIFIED or CATEGORY, leave result false.
                switch (subscriptionType)
                {
                    case Subscription.SUBSCRIPTIONTYPE_CHANNEL:
						// Channel reference keys are looked up in upper case within the user's
						// owner site.
						ContentChannel channel = ContentChannel.contentChannelForRefKey(ec, user.ownerSite(), artifactRecordID.toUpperCase());

                        if (channel != null)
                        {
                            subscription.setContentChannel(channel);
                            subscription.setLocale(locale);
                            
                            result = true;


                            if (autoGenerateName)
                            	subscription.setName(truncate(channel.name(locale)));

							// Create Tag list
                            if (categories != null && categories.trim().length() > 0)
                            {
                            	NSMutableArray tagStringArray = new NSMutableArray();
                        		StringTokenizer st = new StringTokenizer(categories.trim().toUpperCase(), "+");
                        		while (st.hasMoreTokens())
                        			tagStringArray.addObject(st.nextToken());
                        		
                        		if (tagStringArray.count() > 0)
                        		{
                            		NSArray tags = Tag.tagsForRefKeysInDomainWithoutLocale(ec, tagStringArray, user.ownerSite(), LookupCode.subjectTagCode(ec));

									// All category keys must resolve; otherwise result turns false
									// even though channel and locale are already set on the
									// subscription.
									if (tags != null && tags.count() == tagStringArray.count())
									{
										subscription.setTags(tags);
	                                    if (autoGenerateName)
	                                    {
	                                    	String categoryString = "";
	                                    	for (int i=0; i < tags.count(); i++)
	                                    	{
	                                    		// Enumerate the categories and add to name
	                                    		categoryString += ((Tag)tags.objectAtIndex(i)).name(locale) + " ";
	                                    	}
	                                    	
	                                    	// Example: channel "News" with tags "Tech" and
	                                    	// "Science" gives "News [ Tech Science ]", then
	                                    	// truncated.
	                                    	subscription.setName(truncate(channel.name(locale) + " [ " + categoryString + "]"));
	                                    }
									}
									else
									{
										result = false;
										logger.error("SubscribeTag: Invalid category String check reference keys for: " + categories);
									}
                        		}
                            }

                        }

                        break;

                    case Subscription.SUBSCRIPTIONTYPE_CONTENT:
                        // Content is found by document ID in the user's owner site; its channel is
                        // copied onto the subscription as well.
                        Content ct = Content.getContentForDocumentID(ec, user.ownerSite(), artifactRecordID);

                        if (ct != null)
                        {
                            subscription.setContentChannel(ct.contentChannel());
                            subscription.setContent(ct);
                            subscription.setLocale(locale);
                            if (autoGenerateName)
                            {
                                ContentText ctText = ct.latestContentTextForLocale(locale);
                                if (ctText != null)
                                {
                                    if (ctText.indexMasterIdentifiers() != null
                                            && ctText.indexMasterIdentifiers().length() > 0)
                                        subscription.setName(truncate(ctText.documentID() + " - " + ctText.indexMasterIdentifiers()));
                                    else
                                        subscription.setName(ctText.documentID());
                                }
                                else
                                    subscription.setName(ct.documentID());
                            }
                            result = true;
                        }
                        break;

                    case Subscription.SUBSCRIPTIONTYPE_FORUM:
                        DBForum forum = DBForum.forRecordid(ec, artifactRecordID);

                        if (forum != null)
                        {
                            subscription.setDBForum(forum);

                            if (autoGenerateName)
                                subscription.setName(truncate(forum.name(locale)));

                            result = true;
                        }
                        break;

                    case Subscription.SUBSCRIPTIONTYPE_TOPIC:
                        DBTopic topic = DBTopic.forRecordid(ec, artifactRecordID);

                        if (topic != null)
                        {
                            subscription.setDBTopic(topic);

                            if (autoGenerateName)
                                subscription.setName(truncate(topic.title()));

                            result = true;
                        }
                        break;

                }
            }
            else
                logger.warn("Could not subscribe to contentID:" + artifactRecordID
                        + " because the session locale could not be determined...");
        }
        catch (Exception e)
        {
            // Any exception makes resolution fail, so createSubscription throws.
            result = false;
            logger.error(e, e);
        }

        return result;
    }
    
    /**
     * Content and channel callers pass a document ID or a channel reference key; it is swapped for
     * the object's guid before matching. If the object is not found, the original value is used
     * unchanged.
     */
    private static String guidForRecordID(EOEditingContext ec, UserInformation user, String recordid, int type) throws CVDatabaseException
    {
        if (type == Subscription.SUBSCRIPTIONTYPE_CONTENT)
        {
            Content ct = Content.getContentForDocumentID(ec, user.ownerSite(), recordid);

            if (ct != null)
            {
                recordid = ct.guid();
            }
        }
        else if (type == Subscription.SUBSCRIPTIONTYPE_CHANNEL)
        {
            // Channel reference keys are matched in upper case.
            ContentChannel channel = ContentChannel.contentChannelForRefKey(ec, user.ownerSite(), recordid.toUpperCase());
            if (channel != null)
                recordid = channel.guid();
        }
        return recordid;
    }

    public static Subscription resolveSubscriptionToDelete(EOEditingContext ec, UserInformation user, String recordid, int type, Locale locale, String categories)
    {
    	return resolveSubscriptionToDelete(ec, user, recordid, type, locale, categories, null);
    }
    
    /******************************************************************/
    /**
     * 
     * Resolves the Subscription to be deleted
     * @param ec EOEditingContext used for the fetch
     * @param user UserInformation needed
     * @param recordid String of the record id
     * @param type Int specifying which type of Subscription is being targeted
     * @param locale Locale needed
     * @param categories String category string for targeting specific Subscription, may be null or empty
     * @param subscriptionid
     * @return Subscription Artifact object for deletion
     */
    public static Subscription resolveSubscriptionToDelete(EOEditingContext ec, UserInformation user, String recordid, 
    												       int type, Locale locale, String categories, String subscriptionid)
    {
        // Returns null when nothing matches or any step throws; exceptions are logged, not
        // propagated.
        Subscription victim = null;

        try
        {
            // Without a locale nothing is looked up and null is returned, for every type.
            if (locale != null)
            {
                recordid = guidForRecordID(ec, user, recordid, type);

                NSMutableArray args = new NSMutableArray();

                args.addObject(AbstractEO.equalsQualifier(userIDKey(), user.guid()));
                args.addObject(AbstractEO.equalsQualifier(subscriptionTypeKey(), new Integer(type)));

                switch (type)
                {
                    case Subscription.SUBSCRIPTIONTYPE_CHANNEL:					
                        args.addObject(AbstractEO.equalsQualifier(channelIDKey(), recordid));
                        args.addObject(AbstractEO.equalsQualifier(localeIDNonClassKey(), locale.guid()));
						
					    // A caller-supplied subscription id skips the raw SQL lookup and is used
					    // directly as the guid condition below.
					    if (subscriptionid == null || "".equals(subscriptionid))
					    {							
		                    // The raw SQL picks the one subscription whose tags match the category
		                    // string, which the qualifier fetch below does not express. Every
		                    // string value placed inside a quoted literal goes through escapeSQL;
		                    // the type is an int and is appended unquoted.
		                    StringBuffer rawSQL = new StringBuffer();
		                    if (categories != null && categories.trim().length() > 0)
		                    {
								rawSQL.append("SELECT DISTINCT s0.RECORDID FROM SUBSCRIPTION s0, SUBSCRIPTIONTAG s1 WHERE");
								rawSQL.append(" s0.RECORDID = s1.SUBSCRIPTIONID AND s0.USERID = '");
								rawSQL.append(escapeSQL(user.guid()));
								rawSQL.append("' AND s0.SUBSCRIPTIONTYPE = ");
								rawSQL.append(new Integer(type));
								rawSQL.append(" AND s0.CHANNELID = '");
								rawSQL.append(escapeSQL(recordid));
								rawSQL.append("' AND s0.LOCALEID = '");
								rawSQL.append(escapeSQL(locale.guid()));
								rawSQL.append("'");
								
								NSMutableArray tagStringArray = new NSMutableArray();
		                		StringTokenizer st = new StringTokenizer(categories.trim().toUpperCase(), "+");
		                		while (st.hasMoreTokens())
		                			tagStringArray.addObject(st.nextToken());
		                		
		                		if (tagStringArray.count() > 0)
		                		{
		                    		NSArray tags = Tag.tagsForRefKeysInDomainWithoutLocale(ec, tagStringArray, user.ownerSite(), LookupCode.subjectTagCode(ec));
		
									if (tags != null && tags.count() == tagStringArray.count())
									{
										rawSQL.append(" AND s0.RECORDID IN");
										for (int i=0; i < tags.count(); i++)
										{
											rawSQL.append(" ( SELECT SUBSCRIPTIONID FROM SUBSCRIPTIONTAG WHERE TAGID = '");
											rawSQL.append(escapeSQL(((Tag)tags.objectAtIndex(i)).guid()));
											rawSQL.append("')");
											if (i != tags.count()-1)
											rawSQL.append(" AND s1.SUBSCRIPTIONID IN ");
										}
										// The join to s1 yields one row per tag of each
										// subscription, so the count is that subscription's total
										// number of tags. Requiring it to equal the number of
										// requested tags excludes supersets: with "A+B" requested,
										// a subscription tagged A, B and C counts 3 and is not
										// matched.
										rawSQL.append(" GROUP BY s0.RECORDID HAVING COUNT(TAGID) = " + tags.count());
									}
									else
									{
										// Invalid category String return something that will guarantee nothing
										args.addObject(AbstractEO.equalsQualifier(channelIDKey(), "0000000"));
										logger.error("SubscribeTag: Invalid category String check reference keys for: " + categories);
									}
		                		}
		                    } 
		                    else
		                    {
		                    	// Non-Categorized Subscription Section
		                        rawSQL.append("SELECT DISTINCT s2.RECORDID FROM SUBSCRIPTION s2 WHERE");
		                        rawSQL.append(" s2.USERID = '");
		                        rawSQL.append(escapeSQL(user.guid()));
		                        rawSQL.append("' AND s2.SUBSCRIPTIONTYPE = ");
		                        rawSQL.append(new Integer(type));
		                        rawSQL.append(" AND s2.CHANNELID = '");
		                        rawSQL.append(escapeSQL(recordid));
		                        rawSQL.append("' AND s2.LOCALEID = '");
		                        rawSQL.append(escapeSQL(locale.guid()));
		                        rawSQL.append("'");
		                        // Only subscriptions with no tag rows at all match here, so an
		                        // uncategorized subscription is told apart from a categorized one
		                        // on the same channel and locale.
		                        rawSQL.append(" AND s2.RECORDID NOT IN (SELECT SUBSCRIPTIONID FROM SUBSCRIPTIONTAG)");
		                    }
		                    
		                    NSArray values = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), rawSQL.toString(), null);
		                	if (values != null && values.count() > 0)
		                	{
		                		// Get the Correct Subscription for the category string
		                		NSDictionary val = (NSDictionary)values.objectAtIndex(0);
		                		// Only the first row is used. If no row matched, a condition that
		                		// matches nothing is added, so no subscription is returned.
		                		subscriptionid = (String)val.objectForKey("RECORDID");
		                	}
		                	else
		                		args.addObject(AbstractEO.equalsQualifier(channelIDKey(), "0000000"));
					    }
                							        			
	                    if (subscriptionid != null && !"".equals(subscriptionid)) args.addObject(AbstractEO.equalsQualifier(AbstractEO.guidKey(), subscriptionid)); 
						break;
                    case Subscription.SUBSCRIPTIONTYPE_CONTENT:
                        args.addObject(AbstractEO.equalsQualifier(contentIDKey(), recordid));
                        args.addObject(AbstractEO.equalsQualifier(localeIDNonClassKey(), locale.guid()));
                        break;
                    case Subscription.SUBSCRIPTIONTYPE_FORUM:
                        args.addObject(AbstractEO.equalsQualifier(forumIDKey(), recordid));
                        break;
                    case Subscription.SUBSCRIPTIONTYPE_TOPIC:
                        args.addObject(AbstractEO.equalsQualifier(topicIDKey(), recordid));
                        break;
                }

                EOAndQualifier qualifier = new EOAndQualifier(args);

                NSArray results = AbstractEO.fetchWithQualifier(ec, Subscription.eoEntityName(), qualifier);

                // With several matches only the first is returned.
                if (results != null && results.count() > 0)
                    victim = (Subscription) results.objectAtIndex(0);

            }
        }
        catch (Exception e)
        {
            logger.error(e, e);
        }

        return victim;
    }

    /** Doubles single quotes so the value can be placed inside a quoted SQL literal */
    private static String escapeSQL(String value)
    {
        // Example: O'Brien becomes O''Brien. Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Caps a subscription name at SUBSCRIPTION_NAME_MAX_WIDTH (100). Null and empty values are
     * returned unchanged; if UTF-8 encoding fails, the error is logged and the value is returned
     * untruncated.
     */
    private static String truncate(String value)
    {
        byte[] valueBytes;
        try
        {
            if (value != null && value.length() > 0)
            {
                valueBytes = (value.getBytes("UTF-8"));

                // Lengths agree only when every character encodes to one UTF-8 byte, so a
                // character cut is also a byte cut. Example: a 120-character ASCII name becomes
                // its first 97 characters plus "...", 100 in all.
                if (value.length() == valueBytes.length)
                {
                    if (value.length() > Subscription.SUBSCRIPTION_NAME_MAX_WIDTH)
                    {
                        value = value.substring(0, Subscription.SUBSCRIPTION_NAME_MAX_WIDTH - 3).concat(
                                "...");
                    }
                }
                else
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Subscription.truncate():  " + value + "'s width in bytes is "
                                + valueBytes.length + " bytes long.");
                    }

                    // Otherwise the limit is applied to the UTF-8 byte length, since multi-byte
                    // characters make the byte count exceed the character count.
                    if (valueBytes.length > Subscription.SUBSCRIPTION_NAME_MAX_WIDTH)
                    {
                        value = StringUtils.truncateUTF8(value, Subscription.SUBSCRIPTION_NAME_MAX_WIDTH, true);
                    }
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            logger.error("Exception in Subscription.truncate().  " + value + " not truncated.", e);
        }

        return value;
    }

    public static int determineType(String type)
    {
        int result = Subscription.SUBSCRIPTIONTYPE_UNSPECIFIED;

        // A null type throws. Matching ignores case; unknown strings give
        // SUBSCRIPTIONTYPE_UNSPECIFIED, and no string maps to SUBSCRIPTIONTYPE_CATEGORY.
        if (type.equalsIgnoreCase("CHANNEL"))
        {
            result = Subscription.SUBSCRIPTIONTYPE_CHANNEL;
        }
        else if (type.equalsIgnoreCase("CONTENT"))
        {
            result = Subscription.SUBSCRIPTIONTYPE_CONTENT;
        }
        else if (type.equalsIgnoreCase("FORUM"))
        {
            result = Subscription.SUBSCRIPTIONTYPE_FORUM;
        }
        else if (type.equalsIgnoreCase("TOPIC"))
        {
            result = Subscription.SUBSCRIPTIONTYPE_TOPIC;
        }
        return result;

    }

    /******************************************************************/
    /**
     * Returns the reference keys of this Subscription's Tags seperated by "+"
     * @param locale Locale needed
     * @return String representation of the Tags List
     */
    public String getCategoriesString(Locale locale)
    {
    	return Subscription.getCategoriesString(tags(), locale); 
    }

    /******************************************************************/
    /**
     * Provides Logic for Category String Conversion
     * @param tags Tag list to convert
     * @param locale Locale needed
     * @return String representation of the Tags List
     */
    public static String getCategoriesString(NSArray<Tag> tags, Locale locale)
    {
        String categories = "";

        // The locale is only checked for null, not otherwise used; a null locale or no tags gives
        // "".
        if (locale != null && tags != null && tags.count() > 0)
        	for (int i=0; i < tags.count(); i++)
        	{
        		// Example: tags with reference keys FAQ and HOWTO give "FAQ+HOWTO", the format the
        		// "+"-splitting methods here read back.
        		categories += "" + ((Tag)tags.objectAtIndex(i)).referenceKey();
        		if (i < tags.count()-1)
        			categories += "+";
        	}

        return categories;
    }
}
