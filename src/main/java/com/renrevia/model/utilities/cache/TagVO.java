package com.renrevia.model.utilities.cache;

import java.sql.Timestamp;

/**
 * TagVO value object class used by TagCache
 * 
 *
 */
public class TagVO {

	/**
	 * These fields have no setters, so each value is fixed at construction.
	 */
	private String recordID;
	private String referenceKey;
	private String objectID;
	private String parentID;

	private Timestamp dateModified;

	/**
	 * constructor
	 * 
	 * @param recordID the primary key for this record
	 * @param referenceKey the migratable unique key for this record
	 * @param objectID the hierarchical code of the record.
	 * @param parentID the primary key of the parent for this record.
	 * @param dateModified the date this record was last modified (used for tracking changes)
	 */
	public TagVO(String recordID, String referenceKey, String objectID, String parentID, Timestamp dateModified) {
		this.recordID = recordID;
		this.referenceKey = referenceKey;
		this.objectID = objectID;
		this.parentID = parentID;
		this.dateModified = dateModified;
	}

	/**
	 * @return the recordID set in the constructor
	 */
	public String getRecordID() {
		return recordID;
	}

	/**
	 * @return the referenceKey set in the constructor
	 */
	public String getReferenceKey() {
		return referenceKey;
	}

	/**
	 * @return the objectID set in the constructor
	 */
	public String getObjectID() {
		return objectID;
	}

	/**
	 * @return the dateModified set in the constructor
	 */
	public Timestamp getDateModified() {
		return dateModified;
	}

	/**
	 * @return the parentID set in the constructor
	 */
	public String getParentID() {
		return parentID;
	}

	@Override
	public String toString() {
		// referenceKey must not be null here, because StringBuilder(String) throws
		// NullPointerException on null, while the other fields append as "null". TagCache logs
		// this form when debug logging is on.
		StringBuilder sb = new StringBuilder(referenceKey);
		sb.append(", ");
		sb.append(recordID);
		sb.append(", ");
		sb.append(objectID);
		sb.append(", (Parent ID) ");
		sb.append(parentID);
		sb.append(", ");
		sb.append(dateModified);
		return sb.toString();
	}
}
