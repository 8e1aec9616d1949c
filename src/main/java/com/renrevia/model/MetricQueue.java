package com.renrevia.model;

import org.apache.log4j.Logger;

public abstract class MetricQueue extends _MetricQueue {
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(MetricQueue.class);

	public abstract Number optimisticFailureCount();

	public abstract void setOptimisticFailureCount(Number optimisticFailureCount);

	public abstract Number otherFailureCount();

	public abstract void setOtherFailureCount(Number otherFailureCount);

	/**
	 * Adds the given Number to the optimisticFailureCount attribute. If optimisticFailureCount is null, then it is set to the new count.
	 * 
	 * @param count
	 *            - a Number representing a count of optimistic locking failures to add. Note that the tally of counts is always valued greater than or equal to zero.
	 * @return - a Number representation of the cumulative tally of counts in optimisticFailureCount.
	 */
	public Number addOptimisticFailureCount(Number count) {
		// Null and negative counts are rejected before anything is written. A null stored tally
		// counts as zero, so adding 3 to null stores 3 and adding 2 to 5 stores 7.
		if (count == null) {
			throw new IllegalArgumentException("ERROR: Cannot add null optimistic failure count " + count + " !");
		}
		if (count.intValue() < 0) {
			throw new IllegalArgumentException("ERROR: Cannot add negative optimistic failure count " + count + " !");
		}
		Number prevCount = optimisticFailureCount();
		Number newCount = count;

		if (prevCount != null) {
			// The sum uses intValue(), so fractions in either value are dropped and the stored
			// result is always an Integer.
			newCount = new Integer(prevCount.intValue() + count.intValue());
		}

		setOptimisticFailureCount(newCount);

		return newCount;
	}

	/**
	 * Adds the given Number to the otherFailureCount attribute. If otherFailureCount is null, then it is set to the new count.
	 * 
	 * @param count
	 *            - a Number representing a count of other server side failures to add. Note that the tally of counts is always valued greater than or equal to zero.
	 * @return - a Number representation of the cumulative tally of counts in otherFailureCount.
	 */
	public Number addOtherFailureCount(Number count) {
		// Same rules as addOptimisticFailureCount, applied to otherFailureCount.
		if (count == null) {
			throw new IllegalArgumentException("ERROR: Cannot add null other failure count " + count + " !");
		}
		if (count.intValue() < 0) {
			throw new IllegalArgumentException("ERROR: Cannot add negative other failure count " + count + " !");
		}
		Number prevCount = otherFailureCount();
		Number newCount = count;

		if (prevCount != null) {
			newCount = new Integer(prevCount.intValue() + count.intValue());
		}

		setOtherFailureCount(newCount);

		return newCount;
	}

}
