/*
 * Abstract queue record that pairs a count with a topic, held both as a topicID string and as a
 * to-one DBTopic, plus two failure counters. The @Override marks show that MetricQueue declares
 * the failure-count accessors. Code working against MetricQueue therefore reaches these stored
 * values through those methods.
 */
package com.renrevia.model;

@SuppressWarnings("all")
public abstract class _DBViewCountQueue extends MetricQueue {
	private static final String ENTITY_NAME = "DBViewCountQueue";

	// Attribute Keys
	private static final String COUNT_KEY = "count";
	private static final String OPTIMISTIC_FAILURE_COUNT_KEY = "optimisticFailureCount";
	private static final String OTHER_FAILURE_COUNT_KEY = "otherFailureCount";
	private static final String TOPIC_ID_KEY = "topicID";
	//Relationships
	private static final String TOPIC_KEY = "topic";

	public static String eoEntityName() {
		return ENTITY_NAME;
	}
	public static String countKey() {
		return COUNT_KEY;
	}
	public static String optimisticFailureCountKey() {
		return OPTIMISTIC_FAILURE_COUNT_KEY;
	}
	public static String otherFailureCountKey() {
		return OTHER_FAILURE_COUNT_KEY;
	}
	public static String topicIDKey() {
		return TOPIC_ID_KEY;
	}
	public static String topicKey() {
		return TOPIC_KEY;
	}

	public Number count() {
		return (Number) storedValueForKey(COUNT_KEY);
	}
	public void setCount(Number aValue) {
		takeStoredValueForKey (aValue, COUNT_KEY);
	}

	/**
	 * Supplies the stored field behind the supertype's accessor by reading the value under its own
	 * key.
	 */
	@Override
	public Number optimisticFailureCount() {
		return (Number) storedValueForKey(OPTIMISTIC_FAILURE_COUNT_KEY);
	}
	@Override 
	public void setOptimisticFailureCount(Number aValue) {
		takeStoredValueForKey (aValue, OPTIMISTIC_FAILURE_COUNT_KEY);
	}

	@Override
	public Number otherFailureCount() {
		return (Number) storedValueForKey(OTHER_FAILURE_COUNT_KEY);
	}
	@Override 
	public void setOtherFailureCount(Number aValue) {
		takeStoredValueForKey (aValue, OTHER_FAILURE_COUNT_KEY);
	}

	/**
	 * topicID and topic are stored under separate keys and neither setter updates the other, so
	 * changing one leaves the other as it was.
	 */
	public String topicID() {
		return (String) storedValueForKey(TOPIC_ID_KEY);
	}
	public void setTopicID(String aValue) {
		takeStoredValueForKey (aValue, TOPIC_ID_KEY);
	}

	//Relationships
	public DBTopic topic() {
		return (DBTopic) storedValueForKey(TOPIC_KEY);
	}
	public void setTopic(DBTopic value) {
		takeStoredValueForKey (value, TOPIC_KEY);
	}

}
