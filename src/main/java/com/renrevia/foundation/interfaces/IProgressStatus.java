package com.renrevia.foundation.interfaces;

/**
 * Receives the progress of a long job, such as a site export.
 */
public interface IProgressStatus
{
	/**
	 * The stage now running ("Users", "Content Channels: NEWS").
	 */
	public void setMinorStatus(String status);

	/**
	 * The part done, in percent ("5" ... "100").
	 */
	public void setCurrentProgress(String percentage);

	/**
	 * A line of the summary shown at the end: a label and a count ("USERS", "3").
	 */
	public void addToSummary(String label, String value);
}
