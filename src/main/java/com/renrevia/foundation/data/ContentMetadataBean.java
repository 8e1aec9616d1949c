/*
 * Immutable holder pairing a document and record identifier with an integer metadata value and its
 * modification time, all set once by the constructor.
 */
package com.renrevia.foundation.data;

import java.sql.Timestamp;

/**
 * A content record's metadata value (ContentAttributeSummary.fetchContentMetadata).
 */
public class ContentMetadataBean
{
	private final String documentID;
	private final String recordID;
	private final int value;
	/**
	 * Kept as passed in, so a null timestamp is stored as null.
	 */
	private final Timestamp dateModified;

	public ContentMetadataBean(String documentID, String recordID, int value, Timestamp dateModified)
	{
		this.documentID = documentID;
		this.recordID = recordID;
		this.value = value;
		this.dateModified = dateModified;
	}
}
