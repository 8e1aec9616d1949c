/*
 * Abstract base record for the SubscriptionTag entity, which pairs one Subscription with one Tag
 * through two to-one relationships read and written by stored key-value access.
 */
package com.renrevia.model;

import er.extensions.eof.ERXGenericRecord;

@SuppressWarnings("all")
public abstract class _SubscriptionTag extends  ERXGenericRecord {
	private static final String ENTITY_NAME = "SubscriptionTag";
	private static final String SUBSCRIPTION_KEY = "subscription";
	private static final String TAG_KEY = "tag";
	/**
	 * subscriptionID and tagID name foreign-key attributes with no accessor here. The public
	 * NonClass methods return the same literals, so renaming a key means editing both.
	 */
	private static final String SUBSCRIPTION_ID_NONCLASS_KEY = "subscriptionID";
	private static final String TAG_ID_NONCLASS_KEY = "tagID";
	public static String eoEntityName(){return "SubscriptionTag";}
	public static String subscriptionKey(){return "subscription";}
	public static String tagKey(){return "tag";}
	public static String subscriptionIDNonClassKey(){return "subscriptionID";}
	public static String tagIDNonClassKey(){return "tagID";}
	public com.renrevia.model.Subscription subscription() {return (com.renrevia.model.Subscription)storedValueForKey(SUBSCRIPTION_KEY);}
	public void setSubscription(com.renrevia.model.Subscription value) {takeStoredValueForKey(value , SUBSCRIPTION_KEY);}
	/**
	 * A null or a Tag passes the cast; any other stored type throws ClassCastException.
	 */
	public com.renrevia.model.Tag tag() {return (com.renrevia.model.Tag)storedValueForKey(TAG_KEY);}
	public void setTag(com.renrevia.model.Tag value) {takeStoredValueForKey(value , TAG_KEY);}
	public _SubscriptionTag() {
		super();
	}
}
