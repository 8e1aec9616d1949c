package com.renrevia.model;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * This interface is implemented by objects that should be searchable.
 */
public interface ISearchable
{
    
    /**
     * Each searchable object exposes its content, guid and locale alongside the indexed XML.
     */
    public Content content();
    
    public String guid();
    
    public Locale locale();
    
    /**
     * Unique name of the object that is being indexed
     */
    public String indexMasterIdentifiers();
    
    /**
     * xml that represents this object
     */
    public String xml();
    
    /**
     * The User Name
     */
    public String userName();
    
    /**
     * Named dateAdded here, whereas IContentText uses createDate.
     */
    public NSTimestamp dateAdded();
    
    public NSTimestamp dateModified();
    
    /**
     * The Display Start Date.
     */
    public NSTimestamp displayStartDate();
    
    public NSTimestamp displayEndDate();
    
    /**
     * All Tags associated with this Content
     */
    public NSArray categories();
    
    /**
     * categories, views and userGroups are untyped here, unlike the typed arrays in IContentText.
     */
    public NSArray views();
    
    /**
     * The Tag Group for this Document
     */
    public NSArray userGroups();
    
    /**
     * Content Owner of the ContentText
     */
    public String ownerName();
    
    /**
     * The owner of the record for which this content text is associated*/
    public String ownerID();
    
    /**
     * The owner of the document for the version that is being viewed
     */
    public String getOriginalAuthor();
    
    /**
     * majorVersion for this file
     */
    public Number majorVersion();
    
    /**
     * Paired with majorVersion.
     */
    public Number minorVersion();
    
    /**
     * The workflow step that applies to this version of the document
     */
    public WorkflowStep workflowStep();
    
    /**
     * The Status of the content.
     */
    public String publishedStatus();
    
    /**
     * Returns true if any document related to this content text is checked out
     */
    public boolean isCheckedOut();
    
    
}
