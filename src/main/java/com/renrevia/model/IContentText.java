package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

public interface IContentText
{
	
	/**
	 * Only names the available sort keys; no ordering logic is defined here.
	 */
	public static enum SortBy
	{
		
		CHANNEL, DOCUMENTID, LOCALE, WORKFLOW
		
	};
	
	/**
	 * 
	 * This enum shows different statuses that a content can be in
	 * 
	 */
	public static enum Status
	{
		
		/**
		 * Display status values reported through status() and StatusDetails.
		 */
		EXPIRED, PENDING, PUBLISHED, REDIRECTED, UNPUBLISHED
		
	};
	
	/**
	 * 
	 * This class used to determine status of Content and its version.
	 * 
	 */
	public final static class StatusDetails
	{
		
		private Status status = null;
		private String version = null;
		
		public Status getStatus()
		{
			return status;
		}
		
		public void setStatus(Status status)
		{
			this.status = status;
		}
		
		public String getVersion()
		{
			return version;
		}
		
		public void setVersion(String version)
		{
			this.version = version;
		}
		
	}
	
	public String aliasID();
	
	/**
	 * The based major and minor versions are paired with basedLocale.
	 */
	public Number basedMajorVersion();
	
	public Number basedMinorVersion();
	
	public Locale basedLocale();
	
	/**
	 * All Tags associated with this Content
	 */
	public NSArray<Tag> categories();
	
	/**
	 * Read together with isCheckedOut.
	 */
	public String checkedOutById();
	
	public Content content();
	
	public ContentChannel contentChannel();
	
	/**
	 * Content Owner of the ContentText
	 */
	public UserInformation contentOwner();
	
	public NSTimestamp contentRecordCreateDate();
	
	public NSTimestamp contentRecordDateAdded();
	
	public NSTimestamp contentRecordDateModified();
	
	public String contentRecordOwnerID();
	
	public String contentRecordOwnerName();
	
	public String contentRecordRecordID();
	
	public NSTimestamp createDate();
	
	public NSTimestamp dateModified();
	
	public NSTimestamp displayEndDate();
	
	public NSTimestamp displayStartDate();
	
	public NSTimestamp displayReviewDate();
	
	public String documentID();
	
	public NSTimestamp eventEndDate();
	
	public NSTimestamp eventStartDate();
	
	public String guid();
	
	public String indexMasterIdentifiers();
	
	public boolean isBaseLocale();
	
	public boolean isCheckedOut();
	
	/**
	 * A single combined check, so callers need not test the channel setting and the checkout state
	 * separately.
	 */
	public boolean isChannelCheckoutEnabledAndIsCheckedOut();
	
	public boolean isPublished();
	
	public Locale locale();
	
	/**
	 * The version is held as two numbers; version() returns it as a String.
	 */
	public Number majorVersion();
	
	public Number minorVersion();
	
	/**
	 * 
	 * The owner of the record for which this content text is associated*/
	public String ownerID();
	
	public String ownerName();
	
	/**
	 * 
	 * The priority of Content document.
	 */
	public Number priorityValue();
	
	public NSTimestamp publishDate();
	
	public Number publishedMajorVersion();
	
	public Number publishedMinorVersion();
	
	/**
	 * Locale Key for locales who require translation
	 */
	public String requiresTranslation();
	
	/**
	 * The Tag Group for this Document
	 */
	public NSArray<Tag> userGroups();
	
	/**
	 * Site that this Content belongs to
	 */
	public Site site();
	
	/**
	 * The status of the content text that is being retrieved.
	 */
	
	public Status status();
	
	/**
	 * statusAndVersion.status: Display Status of Content. statusAndVersion.version:
	 * Version of the content text
	 */
	
	public StatusDetails statusAndVersion();
	
	public String userID();
	
	public String userName();
	
	/**
	 * Sites through which this content is visible, as returned alongside site().
	 */
	public NSArray<Site> views();
	
	public NSTimestamp wfStepNotificationOverride();
	
	/**
	 * The workflow step that applies to this version of the document
	 */
	public WorkflowStep workflowStep();
	
	public String xml();
	
	/**
	 * 
	 * The current version of this document
	 */
	public String version();
	
}
