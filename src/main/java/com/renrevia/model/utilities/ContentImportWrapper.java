/*
 * Holds the values for one content record being imported, and supplies the keys, dates and
 * SQL-formatted text that import code needs to write that record. Row ids for content, text, text
 * publication and metadata are created on first read through a lazily built SQLHelper, so the
 * first read of a getter fixes the id for later reads. The master identifier and the
 * pending-publish flag are computed once and then cached. The raw record, identifier attributes,
 * publish flag and start date must therefore be set before those first calls. Display dates never
 * become null through their setters; a null falls back to the database default.
 */
package com.renrevia.model.utilities;

import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.SQLHelper;
import com.renrevia.model.ContentChannel;
import com.renrevia.model.UserInformation;
import com.renrevia.model.WorkflowStep;
import com.renrevia.model.XMLSchemaAttribute;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import java.util.Enumeration;

public class ContentImportWrapper
{
  public String contentID=null;
  public String contentTextID=null;
  public String contentTextPubID=null;
  
  public WorkflowStep workflowStep = null;
  public ContentChannel contentChannel = null;
  
  public boolean hasWorkflow=false;
  public boolean publish=false;
  public boolean isEvent=false;

  public NSArray selectedSites = null;
  public NSArray selectedContentTags = null;
  public NSArray selectedSecurityTags = null;

  
  /**
   * Starts at the database default start date rather than null, and setDisplayStartDate restores
   * that default when given null, so needToPublishAsPending can always compare it.
   */
  private NSTimestamp displayStartDate = DataBaseTypes.defaultStartDateTimestamp();
  private NSTimestamp displayEndDate = DataBaseTypes.defaultEndDateTimestamp();
  public NSTimestamp displayReviewDate=null;
  public NSTimestamp eventStartDate = null;
  public NSTimestamp eventEndDate = null;
  public NSTimestamp publishedDate = null;
  
  
  public String localeID = null;
  public String repositoryID = null;
  public String userID = null;
  public String userName = null;
  
  public String xml = null;
  /**
   * Created on first use by getSqlHelper and shared by formatValue and createPrimaryKey for the
   * life of this wrapper.
   */
  private SQLHelper sqlHelper = null;
  
  /**
   * Ordered attributes whose xpaths are looked up in rawRecord to build the master identifier;
   * their order sets the order of the values in it.
   */
  public NSArray masterIdentifierAtts = null;
  
  /**
   * Source values keyed by xpath; getMasterIdentifier reads a value either as a String or as an
   * NSMutableArray of Strings and ignores any other type.
   */
  public NSDictionary rawRecord = null;
  public String priorityID = null;
  public String historyStatusID = null;
  
  public NSTimestamp dateAdded=null;
  public NSTimestamp dateModified=null;
  
  public String metaXml=null;
  public String contentMetaDataID=null;
  
  public String ownerID=null;
  public String ownerName=null;
  
  public String documentID=null;
  
  public String aliasID=null;
  
  
  public ContentImportWrapper() throws Exception
  {
    
  }
  
  public ContentChannel getContentChannel()
  {
    return contentChannel;
  }
  
  /**
   * Keeps channelRepositoryID in step with the channel's site guid. Passing null leaves the
   * previous repository id in place, and assigning the public field directly skips this update.
   */
  public void setContentChannel(ContentChannel contentChannel)
  {
    this.contentChannel = contentChannel;
    if (this.contentChannel != null)
    {
      channelRepositoryID = this.contentChannel.site().guid();
    }
  }
  /**
   * Generates a primary key on the first call and returns the same one afterwards; setting null
   * makes the next call generate a fresh key. The text, metadata and text publication id getters
   * below follow the same pattern.
   */
  public String getContentID() throws Exception
  {
    if (contentID == null)
    {
      contentID = createPrimaryKey();
    }
    return contentID;
  }
  public void setContentID(String contentID)
  {
    this.contentID = contentID;
  }
  public String getContentTextID() throws Exception
  {
    if (contentTextID == null)
    {
      contentTextID = createPrimaryKey();
    }
    return contentTextID;
  }
  public void setContentTextID(String contentTextID)
  {
    this.contentTextID = contentTextID;
  }
  
  public String getContentMetaDataID() throws Exception
  {
    if (contentMetaDataID == null)
    {
      contentMetaDataID = createPrimaryKey();
    }
    return contentMetaDataID;
  }
  public void setContentMetaDataID(String contentMetaDataID)
  {
    this.contentMetaDataID = contentMetaDataID;
  }
  
  public String getContentTextPubID() throws Exception
  {
    if (contentTextPubID == null)
    {
      contentTextPubID = createPrimaryKey();
    }
    return contentTextPubID;
  }
  public void setContentTextPubID(String contentTextPubID)
  {
    this.contentTextPubID = contentTextPubID;
  }

  

  
  public boolean getHasWorkflow()
  {
    return hasWorkflow;
  }

  
  public void setHasWorkflow(boolean hasWorkflow)
  {
    this.hasWorkflow = hasWorkflow;
  }

  
  public boolean getPublish()
  {
    return publish;
  }

  
  public void setPublish(boolean publish)
  {
    this.publish = publish;
  }

  
  public NSArray getSelectedContentTags()
  {
    return selectedContentTags;
  }

  
  public void setSelectedContentTags(NSArray selectedContentTags)
  {
    this.selectedContentTags = selectedContentTags;
  }

  
  public NSArray getSelectedSecurityTags()
  {
    return selectedSecurityTags;
  }

  
  public void setSelectedSecurityTags(NSArray selectedSecurityTags)
  {
    this.selectedSecurityTags = selectedSecurityTags;
  }

  
  public NSArray getSelectedSites()
  {
    return selectedSites;
  }

  
  public void setSelectedSites(NSArray selectedSites)
  {
    this.selectedSites = selectedSites;
  }

  
  public WorkflowStep getWorkflowStep()
  {
    return workflowStep;
  }

  
  public void setWorkflowStep(WorkflowStep workflowStep)
  {
    this.workflowStep = workflowStep;
  }

  
  public String getXml()
  {
    return xml;
  }

  
  public void setXml(String xml)
  {
    this.xml = xml;
  }

  
  public String getHistoryStatusID()
  {
    return historyStatusID;
  }

  
  public void setHistoryStatusID(String historyStatusID)
  {
    this.historyStatusID = historyStatusID;
  }

  
  public String getPriorityID()
  {
    return priorityID;
  }

  
  public void setPriorityID(String priorityID)
  {
    this.priorityID = priorityID;
  }

  
  public NSArray getMasterIdentifierAtts()
  {
    return masterIdentifierAtts;
  }

  
  public void setMasterIdentifierAtts(NSArray masterIdentifierAtts)
  {
    this.masterIdentifierAtts = masterIdentifierAtts;
  }

  
  public NSDictionary getRawRecord()
  {
    return rawRecord;
  }

  
  public void setRawRecord(NSDictionary rawRecord)
  {
    this.rawRecord = rawRecord;
  }

  
  public boolean getIsEvent()
  {
    return isEvent;
  }

  public void setEvent(boolean isEvent)
  {
    this.isEvent = isEvent;
  }

  
  public String getLocaleID()
  {
    return localeID;
  }

  
  public void setLocaleID(String localeID)
  {
    this.localeID = localeID;
  }

  
  public String getRepositoryID()
  {
    return repositoryID;
  }

  
  public void setRepositoryID(String repositoryID)
  {
    this.repositoryID = repositoryID;
  }

  
  public String getUserID()
  {
    return userID;
  }

  
  public void setUserID(String userID)
  {
    this.userID = userID;
  }

  
  public String getUserName()
  {
    return userName;
  }

  
  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  
  public NSTimestamp getDisplayEndDate()
  {
    return displayEndDate;
  }

  
  /**
   * A null end date is replaced by the database default end date, so this getter never returns
   * null.
   */
  public void setDisplayEndDate(NSTimestamp displayEndDate)
  {
    if (displayEndDate == null)
    {
      this.displayEndDate = DataBaseTypes.defaultEndDateTimestamp();
    }
    else
    {
      this.displayEndDate = displayEndDate;
    }
  }

  
  public NSTimestamp getDisplayReviewDate()
  {
    return displayReviewDate;
  }

  
  public void setDisplayReviewDate(NSTimestamp displayReviewDate)
  {
    this.displayReviewDate = displayReviewDate;
  }

  
  public NSTimestamp getDisplayStartDate()
  {
    return displayStartDate;
  }

  
  /**
   * A null start date falls back to the database default start date, as the field initializer
   * does.
   */
  public void setDisplayStartDate(NSTimestamp displayStartDate)
  {
    if (displayStartDate == null)
    {
      this.displayStartDate = DataBaseTypes.defaultStartDateTimestamp();
    }
    else
    {
      this.displayStartDate = displayStartDate;
    }
  }

  
  public NSTimestamp getEventEndDate()
  {
    return eventEndDate;
  }

  
  public void setEventEndDate(NSTimestamp eventEndDate)
  {
    this.eventEndDate = eventEndDate;
  }

  
  public NSTimestamp getEventStartDate()
  {
    return eventStartDate;
  }

  
  public void setEventStartDate(NSTimestamp eventStartDate)
  {
    this.eventStartDate = eventStartDate;
  }

  
  public NSTimestamp getPublishedDate()
  {
    return publishedDate;
  }

  
  public void setPublishedDate(NSTimestamp publishedDate)
  {
    this.publishedDate = publishedDate;
  }

  
  /**
   * Builds the helper on the first call; every key and value formatting call then goes through
   * this one instance.
   */
  public SQLHelper getSqlHelper()
  {
    if (sqlHelper == null)
    {
      sqlHelper = new SQLHelper();
    }
    return sqlHelper;
  }
  
  public String formatValue(String type, String data)
  {
    return getSqlHelper().formatValue(type,data);
  }
  
  /**
   * Uses the static SQLHelper formatter, so this call does not create a helper instance.
   */
  public String formatDate(NSTimestamp data)
  {
    return SQLHelper.formatDate(data);
  }

  public String createPrimaryKey() throws Exception
  {
    return getSqlHelper().createPrimaryKey();
  }
  
  /**
   * Cache for getMasterIdentifier; once set it is never recomputed, even if rawRecord or
   * masterIdentifierAtts change afterwards.
   */
  private String indexMasterIdentifier=null;
  public String getMasterIdentifier()
  {
    // Returns null when there are no identifier attributes, and that null is not cached, so a
    // later call made after the attributes are set still builds the value.
    if (indexMasterIdentifier==null && masterIdentifierAtts!=null && masterIdentifierAtts.count()>0)
    {
      StringBuffer sb = new StringBuffer();
      Enumeration e = masterIdentifierAtts.objectEnumerator();
      while (e.hasMoreElements())
      {
        XMLSchemaAttribute att = (XMLSchemaAttribute)e.nextElement();
        Object rawIdentifier = null;
        // Looks up each attribute's xpath in rawRecord, so rawRecord must be set whenever
        // identifier attributes are present.
        rawIdentifier = this.getRawRecord().objectForKey(att.xpath());
        // Example: attributes A then B with values "x]]>y" and an array of "p","q" give "x]]&gt;y
        // p q"; escaping the CDATA end marker keeps the text from closing a CDATA section.
        if (rawIdentifier instanceof String)
        {
          String identifier = (String)rawIdentifier;
          if (identifier!=null)
          {
            //we need to escape "]]>"
            sb.append(identifier.replace("]]>", "]]&gt;"));
          }
        }
        else if (rawIdentifier instanceof NSMutableArray)
        {
          NSMutableArray values = (NSMutableArray)rawIdentifier;
          Enumeration valEnum = values.objectEnumerator();
          while (valEnum.hasMoreElements())
          {
            // Elements are cast to String; null elements are skipped and add no separator.
            String val = (String)valEnum.nextElement();
            if (val!=null)
            {
              sb.append(val.replace("]]>", "]]&gt;"));
              if (valEnum.hasMoreElements())
              {
                sb.append(" ");
              }
            }
          }
        }
        // A separator follows every attribute but the last, even one whose value was missing or of
        // another type. Such a value leaves two spaces in a row.
        if (e.hasMoreElements())
        {
          sb.append(" ");
        }
      }
      indexMasterIdentifier=sb.toString();
    }
    return indexMasterIdentifier;
  }
  
  
  /**
   * Appends the master identifier formatted as a TEXT value, followed by a comma and a space, so
   * the caller continues the column value list after it.
   */
  public void createMasterIdentifiers(StringBuffer sql)
  {
    sql.append(formatValue("TEXT",getMasterIdentifier())).append(", ");

  }
  
  /**
   * Set only through setContentChannel; it has no setter of its own.
   */
  private String channelRepositoryID=null;
  
  
  public String getChannelRepositoryID()
  {
    return channelRepositoryID;
  }

  private Boolean needToPublishAsPending=null;
  /**
   * True only when publishing is requested and the display start date is later than the moment of
   * the first call. The answer is cached, so set publish and the start date before calling this.
   */
  public boolean needToPublishAsPending()
  {
    if (needToPublishAsPending == null)
    {
      needToPublishAsPending = Boolean.FALSE;
      if (getPublish())
      {
        NSTimestamp now = new NSTimestamp();
        if ((getDisplayStartDate()!=null) && getDisplayStartDate().after(now))
        {
          needToPublishAsPending = Boolean.TRUE;
        }
      }
    }
    return needToPublishAsPending.booleanValue();
  }
  
  /**
   * Stamps the current time on the first read and keeps it, so repeated reads during one import
   * agree; getDateModified works the same way.
   */
  public NSTimestamp getDateAdded()
  {
    if (dateAdded==null)
    {
      dateAdded=new NSTimestamp();
    }
    return dateAdded;
  }

  
  public void setDateAdded(NSTimestamp dateAdded)
  {
    this.dateAdded = dateAdded;
  }

  
  public NSTimestamp getDateModified()
  {
    if (dateModified==null)
    {
      dateModified=new NSTimestamp();
    }
    return dateModified;
  }

  
  public void setDateModified(NSTimestamp dateModified)
  {
    this.dateModified = dateModified;
  }

  
  public String getMetaXml()
  {
    return metaXml;
  }

  
  public void setMetaXml(String metaXml)
  {
    this.metaXml = metaXml;
  }

  
  /**
   * Copies the user's guid and full name; a null user leaves the existing owner fields unchanged.
   */
  public void setOwner(UserInformation val)
  {
    if (val!=null)
    {
      setOwnerID(val.guid());
      setOwnerName(val.fullName());
    }
  }
  
  public String getOwnerID()
  {
    return ownerID;
  }

  
  public void setOwnerID(String ownerID)
  {
    this.ownerID = ownerID;
  }

  
  public String getOwnerName()
  {
    return ownerName;
  }

  
  public void setOwnerName(String ownerName)
  {
    this.ownerName = ownerName;
  }

  
  public String getDocumentID()
  {
    return documentID;
  }

  
  public void setDocumentID(String documentID)
  {
    this.documentID = documentID;
  }

  
  public String getAliasID()
  {
    return aliasID;
  }

  
  public void setAliasID(String aliasID)
  {
    this.aliasID = aliasID;
  }
  
  
  
}
