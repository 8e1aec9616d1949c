/*
 * Abstract base record for a Subscription, built on DatedEO. It keeps plain attributes: an active
 * flag held as a String, a name, a numeric subscriptionType, an end date, a last crawl time and a
 * last modifier. Alongside these it holds string ID fields, to-one links to Content,
 * ContentChannel, DBForum, DBTopic, Locale and the owning UserInformation, and a to-many set of
 * Tags. Every accessor reads or writes the stored value for its key through the record's key-value
 * storage.
 */
package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

@SuppressWarnings("all")
public abstract class _Subscription extends  DatedEO {
	private static final String ENTITY_NAME = "Subscription";
	private static final String ACTIVE_KEY = "active";
	/**
	 * channelID, contentID, forumID, topicID and userID are String attributes stored apart from
	 * the content, contentChannel, dBForum, dBTopic and subscriptionOwner relationships. This
	 * class keeps no link between an ID and its relationship, so setting one leaves the other as
	 * it was.
	 */
	private static final String CHANNEL_ID_KEY = "channelID";
	private static final String CONTENT_ID_KEY = "contentID";
	private static final String END_DATE_KEY = "endDate";
	private static final String FORUM_ID_KEY = "forumID";
	private static final String LAST_CRAWL_KEY = "lastCrawl";
	private static final String LAST_MODIFIED_BY_KEY = "lastModifiedBy";
	private static final String NAME_KEY = "name";
	private static final String SUBSCRIPTION_TYPE_KEY = "subscriptionType";
	private static final String TOPIC_ID_KEY = "topicID";
	private static final String USER_ID_KEY = "userID";
	private static final String CONTENT_KEY = "content";
	private static final String CONTENT_CHANNEL_KEY = "contentChannel";
	private static final String D_B_FORUM_KEY = "dBForum";
	private static final String D_B_TOPIC_KEY = "dBTopic";
	private static final String LOCALE_KEY = "locale";
	private static final String SUBSCRIPTION_OWNER_KEY = "subscriptionOwner";
	private static final String TAGS_KEY = "tags";
	/**
	 * These key names have no accessor in this class and are offered only through the NonClass
	 * methods below.
	 */
	private static final String LOCALE_ID_NONCLASS_KEY = "localeID";
	private static final String SUBSCRIPTION_TAGS_NONCLASS_KEY = "subscriptionTags";
	public static String eoEntityName(){return "Subscription";}
	public static String activeKey(){return "active";}
	public static String channelIDKey(){return "channelID";}
	public static String contentIDKey(){return "contentID";}
	public static String endDateKey(){return "endDate";}
	public static String forumIDKey(){return "forumID";}
	public static String lastCrawlKey(){return "lastCrawl";}
	public static String lastModifiedByKey(){return "lastModifiedBy";}
	public static String nameKey(){return "name";}
	public static String subscriptionTypeKey(){return "subscriptionType";}
	public static String topicIDKey(){return "topicID";}
	public static String userIDKey(){return "userID";}
	public static String contentKey(){return "content";}
	public static String contentChannelKey(){return "contentChannel";}
	public static String dBForumKey(){return "dBForum";}
	public static String dBTopicKey(){return "dBTopic";}
	public static String localeKey(){return "locale";}
	public static String subscriptionOwnerKey(){return "subscriptionOwner";}
	public static String tagsKey(){return "tags";}
	public static String localeIDNonClassKey(){return "localeID";}
	public static String subscriptionTagsNonClassKey(){return "subscriptionTags";}
	/**
	 * active is held as a String rather than a Boolean, so any test on it must compare strings.
	 */
	public String active() {return (String)storedValueForKey(ACTIVE_KEY);}
	public void setActive(String aValue) {takeStoredValueForKey(aValue , ACTIVE_KEY);}
	public String channelID() {return (String)storedValueForKey(CHANNEL_ID_KEY);}
	public void setChannelID(String aValue) {takeStoredValueForKey(aValue , CHANNEL_ID_KEY);}
	public String contentID() {return (String)storedValueForKey(CONTENT_ID_KEY);}
	public void setContentID(String aValue) {takeStoredValueForKey(aValue , CONTENT_ID_KEY);}
	/**
	 * endDate and lastCrawl are NSTimestamp values, and either may be null when nothing has been
	 * stored under its key.
	 */
	public NSTimestamp endDate() {return (NSTimestamp)storedValueForKey(END_DATE_KEY);}
	public void setEndDate(NSTimestamp aValue) {takeStoredValueForKey(aValue , END_DATE_KEY);}
	public String forumID() {return (String)storedValueForKey(FORUM_ID_KEY);}
	public void setForumID(String aValue) {takeStoredValueForKey(aValue , FORUM_ID_KEY);}
	public NSTimestamp lastCrawl() {return (NSTimestamp)storedValueForKey(LAST_CRAWL_KEY);}
	public void setLastCrawl(NSTimestamp aValue) {takeStoredValueForKey(aValue , LAST_CRAWL_KEY);}
	public String lastModifiedBy() {return (String)storedValueForKey(LAST_MODIFIED_BY_KEY);}
	public void setLastModifiedBy(String aValue) {takeStoredValueForKey(aValue , LAST_MODIFIED_BY_KEY);}
	public String name() {return (String)storedValueForKey(NAME_KEY);}
	public void setName(String aValue) {takeStoredValueForKey(aValue , NAME_KEY);}
	/**
	 * subscriptionType is typed as Number, so callers get whatever Number subclass is stored and
	 * must convert it, for example with intValue(), before comparing.
	 */
	public Number subscriptionType() {return (Number)storedValueForKey(SUBSCRIPTION_TYPE_KEY);}
	public void setSubscriptionType(Number aValue) {takeStoredValueForKey(aValue , SUBSCRIPTION_TYPE_KEY);}
	public String topicID() {return (String)storedValueForKey(TOPIC_ID_KEY);}
	public void setTopicID(String aValue) {takeStoredValueForKey(aValue , TOPIC_ID_KEY);}
	public String userID() {return (String)storedValueForKey(USER_ID_KEY);}
	public void setUserID(String aValue) {takeStoredValueForKey(aValue , USER_ID_KEY);}
	/**
	 * Each to-one getter casts the stored value to its class: a value of another type throws
	 * ClassCastException, while null is returned as is.
	 */
	public com.renrevia.model.Content content() {return (com.renrevia.model.Content)storedValueForKey(CONTENT_KEY);}
	public void setContent(com.renrevia.model.Content value) {takeStoredValueForKey(value , CONTENT_KEY);}
	public com.renrevia.model.ContentChannel contentChannel() {return (com.renrevia.model.ContentChannel)storedValueForKey(CONTENT_CHANNEL_KEY);}
	public void setContentChannel(com.renrevia.model.ContentChannel value) {takeStoredValueForKey(value , CONTENT_CHANNEL_KEY);}
	public com.renrevia.model.DBForum dBForum() {return (com.renrevia.model.DBForum)storedValueForKey(D_B_FORUM_KEY);}
	public void setDBForum(com.renrevia.model.DBForum value) {takeStoredValueForKey(value , D_B_FORUM_KEY);}
	public com.renrevia.model.DBTopic dBTopic() {return (com.renrevia.model.DBTopic)storedValueForKey(D_B_TOPIC_KEY);}
	public void setDBTopic(com.renrevia.model.DBTopic value) {takeStoredValueForKey(value , D_B_TOPIC_KEY);}
	public com.renrevia.model.Locale locale() {return (com.renrevia.model.Locale)storedValueForKey(LOCALE_KEY);}
	public void setLocale(com.renrevia.model.Locale value) {takeStoredValueForKey(value , LOCALE_KEY);}
	/**
	 * The owner relationship holds a UserInformation and is kept separate from the userID string
	 * attribute.
	 */
	public com.renrevia.model.UserInformation subscriptionOwner() {return (com.renrevia.model.UserInformation)storedValueForKey(SUBSCRIPTION_OWNER_KEY);}
	public void setSubscriptionOwner(com.renrevia.model.UserInformation value) {takeStoredValueForKey(value , SUBSCRIPTION_OWNER_KEY);}
	/**
	 * Gets the value for the property 'tags'
	 * This is a 'to-many' relationship.
	 */
	public NSArray tags() {return (NSArray)storedValueForKey(TAGS_KEY);}
	/**
	 * setTags swaps in a whole new array. addToTags uses includeObjectIntoPropertyWithKey, which
	 * edits only this side and sets nothing on the Tag.
	 */
	public void setTags(NSArray aValue) {takeStoredValueForKey(aValue , TAGS_KEY);}	public void addToTags(com.renrevia.model.Tag object) {   includeObjectIntoPropertyWithKey(object, TAGS_KEY); }
	/**
	 * removeFromTags likewise changes only this array and nothing on the Tag.
	 */
	public void removeFromTags(com.renrevia.model.Tag object) {   excludeObjectFromPropertyWithKey(object, TAGS_KEY); }
	/**
	 * The no-argument constructor only calls super, so any default values must come from DatedEO
	 * or from subclasses.
	 */
	public _Subscription() {
		super();
	}
}
