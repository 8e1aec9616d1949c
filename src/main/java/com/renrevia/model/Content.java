package com.renrevia.model;

import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.infra.ArchExecution;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.renrevia.model.utilities.logs.audit.CaseLinkActivityLog;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Content extends _Content	{

	private static Logger logger = Logger.getLogger(Content.class);

	private static final String CONTENTTEXT_MAJORVERSION_KEYPATH = 
		dotSeperatedKeys(ContentHistory.contentTextKey(), ContentText.majorVersionKey());
	
	private static final String CONTENTTEXT_MINORVERSION_KEYPATH = 
		dotSeperatedKeys(ContentHistory.contentTextKey(), ContentText.minorVersionKey());
	
	private static final String CONTENTTEXTS_CATEGORIES_OBJECTID_KEYPATH = 
		dotSeperatedKeys(contentTextListKey(), ContentText.categoriesKey(), Tag.objectIDKey());
	
	private static final String CONTENTTEXTS_VIEWS_OBJECTID_KEYPATH = 
		dotSeperatedKeys(contentTextListKey(), ContentText.viewsKey(), Site.objectIDKey());
	
	private static final String CONTENTTEXTS_LATESTVERSION_KEYPATH =
		dotSeperatedKeys(contentTextListKey(), ContentText.latestVersionFlagKey());
	
	private static final String CONTENTTEXTS_LOCALEID_KEYPATH = 
		dotSeperatedKeys(contentTextListKey(), ContentText.localeIDKey());

	public static final String contentTextsViewsObjectIDKeyPath() {
		return CONTENTTEXTS_VIEWS_OBJECTID_KEYPATH;
	}

	public static final String contentTextsLatestVersionKeyPath() {
		return CONTENTTEXTS_LATESTVERSION_KEYPATH;
	}

	public static final String contentTextsLocaleIDKeyPath() {
		return CONTENTTEXTS_LOCALEID_KEYPATH;
	}

	public static final String contentTextsCategoriesObjectIDKeyPath() {
		return CONTENTTEXTS_CATEGORIES_OBJECTID_KEYPATH;
	}
	
	private boolean _traverse = true;
	
	public static final String contentTextMajorVersionKeypath() {
		return CONTENTTEXT_MAJORVERSION_KEYPATH;
	}

	public static final String contentTextMinorVersionKeypath() {
		return CONTENTTEXT_MINORVERSION_KEYPATH;
	}

	// Get the ContentText that should be displayed for the locale: the highest
	// version, optionally limited to published ones.
	public ContentText currentDisplayContentText(Locale locale, boolean mustBePublished) {

		// Take all the content texts for the locale
		NSMutableArray lineup = new NSMutableArray();
		ContentText suspect = null;
		NSArray contentList = contentTextList();

		if(contentList != null) {
			for(int i=0;i<contentList.count();i++) {
				suspect = (ContentText)contentList.objectAtIndex(i);
				if(locale.equals(suspect.locale()) && 
						( (mustBePublished && suspect.isPublished()) || (!mustBePublished)) ) {
					lineup.addObject(suspect);	
				}
			}
		}

		// Order them first by majorversion, then by minor version
		lineup = (NSMutableArray)ContentText.sortedByMajorAndMinorVersion(lineup);
		// Return the highest one in that set - first object
		return (lineup.count()==0 ? null : (ContentText)lineup.objectAtIndex(0));
	}

	// The parent concept is essentially version tracking.  Look up the parent of a content record and
	// find the one that is synchronized with this content text.  If content text is null or it is a new root level
	// content text return null else find the appropriate parent content text
	public ContentText parentForContentText(ContentText contentText) {
		ContentText retValue = null;
		if( contentText == null || contentText.content() == null || contentText.content().parent() == null
				|| contentText.content() != this) {
			return null;
		}
		NSArray candidates = contentText.content().parent().contentTextList();
		if(candidates != null) {
			int count = candidates.count();
			for(int i=0;i<count;i++) {
				if( contentText.locale() == ((ContentText)candidates.objectAtIndex(i)).locale()) {
					retValue = (ContentText)candidates.objectAtIndex(i);
				}
			}
		}
		return retValue;
	}

	// Walk up the parent chain to find the root parent
	public Content rootParent() {
		Content currentNode = this;
		while( currentNode != null && currentNode.parent() != null) {
			currentNode = currentNode.parent();
		}
		return currentNode;
	}

	// Cycle up thru the history to find the original parent since the version
	// chain can mix and match
	public ContentText rootParentForContentText(ContentText contentText) {
		ContentText retValue = contentText;
		ContentText tempContentText = null;
		while( (tempContentText = retValue.content().parentForContentText(retValue)) != null) {
			retValue = tempContentText;
		}
		return retValue;
	}

	// Determine if we should traverse this tree structure for deletion of child objects
	public void traverseChildrenForDeletion(boolean value) {
		_traverse = value;
	}

	// Deleting a content record is a big deal.  We want to try to ensure
	// that we acknowledge all associations and remove those records as well.
	@Override public void prepareForDeletion( ) throws CVDatabaseException {
		
		// If we got in here, then we either need to traverse the linked list or not
		// by default the _traverse is set to true, but to do one level only one would want to
		// set it to false first
		EOEditingContext editingContext = super.editingContext();
		try {
		    // Walk the children
		    if(_traverse) {
				NSArray contentList = childList();
				Content nextContent = null;
		
				if(contentList != null) {
					int i = contentList.count();
					while(i>0) {
						i--;
						nextContent =(Content)contentList.objectAtIndex(i);
	
						// Remove the children from the master if we delete them.
						removeObjectFromBothSidesOfRelationshipWithKey(nextContent, childListKey());
	
						nextContent.prepareForDeletion();
						editingContext.deleteObject(nextContent);
					}
				}
		    }
	
			if(parent() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(parent(),parentKey());
			}
			NSArray contentTextList = contentTextList();
			ContentText nextContentText = null;
			if(contentTextList != null) {
				int i = contentTextList.count();
				while(i>0) {
					i--;
					nextContentText =(ContentText)contentTextList.objectAtIndex(i);

					removeObjectFromBothSidesOfRelationshipWithKey(nextContentText,contentTextListKey());

					nextContentText.prepareForDeletion();
					editingContext.deleteObject(nextContentText);
				}
			}

			// Remove all references to this content record in the Caselink Content table.
			NSArray<CaseLinkContent> caseLinkContents = caseLinkContents();
			if(caseLinkContents != null){
				int caseLinkContentsCount = caseLinkContents.count();
				for(int i = caseLinkContentsCount; i>0; ){
					i--;
					CaseLinkContent clc = (CaseLinkContent) caseLinkContents.objectAtIndex(i);
					int count = 0;
					try {
						count = CaseLinkContent.caselinkCount(clc.caseLink().caseValue(), ownerSite() == null ? null : ownerSite().guid());
					} catch (SQLException e) {
						//Ignore
					}

					UserInformation user = ((UserInformation)AbstractEO.objectForID(editingContext, UserInformation.eoEntityName(), ArchExecution.assureContext().getUserID()));
					CaseLinkActivityLog.logRemoveCaseLink(clc, user);

					if(count == 1){
						editingContext.deleteObject(clc.caseLink());
					}

					editingContext.deleteObject(clc);
				}
			}

			if(ownerSite()!=null) {
				ContentAttributeSummary.resetCaselinkCount(guid(), ownerSite().guid());
				removeObjectFromBothSidesOfRelationshipWithKey(ownerSite(), ownerSiteKey());
			}
			if(relatedContents() != null) {
				NSArray<Content> relatedContents = relatedContents();
				int relatedContentsCount = relatedContents.count();
				for(int j= relatedContentsCount; j>0; ){
					j--;
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) relatedContents.objectAtIndex(j), relatedContentsKey());
				}
			}
			if(masterContents() != null) {
				NSArray<Content> masterContents = masterContents();
				int masterContentsCount = masterContents.count();
				for(int j= masterContentsCount; j>0; ){
					j--;
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) masterContents.objectAtIndex(j), masterContentsKey());
				}
			}
			if(contentHistory() != null) {
				super.prepareForDeletionAndDeleteObjects(contentHistory());
			}
			if(contentChannel() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(contentChannel(), contentChannelKey());
			}
			if(locale() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(locale(), localeKey());
			}
			if(query() != null) {
				Query query = query();
				removeObjectFromBothSidesOfRelationshipWithKey(query(), queryKey());
				query.prepareForDeletion();
				editingContext.deleteObject(query);
			}
	
			if(surveyResultsList() != null) {
				super.prepareForDeletionAndDeleteObjects(surveyResultsList());
			}
			if(contentValues() != null){
				super.prepareForDeletionAndDeleteObjects(contentValues());
			}
			if(contentMetrics() != null){
				super.prepareForDeletionAndDeleteObjects(contentMetrics());
			}

			NSArray<ContentMetricsQueue> hits = ContentMetricsQueue.objectsForContent(editingContext(), guid());
			prepareForDeletionAndDeleteObjects(hits);
	
			if(contentMetaDataList() != null){
	        	super.prepareForDeletionAndDeleteObjects(contentMetaDataList());
	        }
			if(contentLocaleRequests() != null){
	        	super.prepareForDeletionAndDeleteObjects(contentLocaleRequests());
	        }
	        NSArray tasks = tasks();
	        if(tasks != null){
	        	super.prepareForDeletionAndDeleteObjects(tasks);
	        }
	        NSArray recommendations = recommendations();
	        if(recommendations != null){
	        	super.prepareForDeletionAndDeleteObjects(recommendations);
	        }
			// Clear records in ContentUserVisit for this content object
	        NSArray contentUserVisits = ContentUserVisit.objectsForContent(this);
	        if(contentUserVisits != null && contentUserVisits.count() > 0){
				super.prepareForDeletionAndDeleteObjects(contentUserVisits);
			}
		}
		catch (CVDatabaseException cvde) {
			throw cvde;
		}
		catch(CVException cve) {
			CVDatabaseException e = new CVDatabaseException(cve);
			throw e;
		}
	}

    public static NSArray getContentForContentChannelAndSitesInLocale(EOEditingContext ec,
                                                                      ContentChannel contentChannel,
                                                                      NSArray sites,
                                                                      Locale locale)
                                                               throws CVDatabaseException {
        if (locale == null) {
        	throw new IllegalArgumentException("ERROR: Locale cannot be null!");
        }

        return getContentForContentChannelAndViewsInLocale(ec, contentChannel, sites, locale);
    }
    
    private static NSArray getContentForContentChannelAndViewsInLocale(EOEditingContext ec,
                                                                      ContentChannel contentChannel,
                                                                      NSArray sites, Locale locale)
                                                               throws CVDatabaseException {
    	NSArray results = null;
    	try {
    		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
    		qualifiers.addObject(contentChannelQualifier(contentChannel));
    		if(locale == null) {
    			qualifiers.addObject(sitesObjectIDQualifier(sites));
    		} else {
    			qualifiers.addObject(sitesObjectIDQualifier(sites, locale));
    		}
    		EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
    		NSMutableSet distinctResults = new NSMutableSet();
    		distinctResults.addObjectsFromArray(AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false));
    		results = distinctResults.allObjects();
    	} catch(CVDatabaseException e) {
    		CVDatabaseException cvde = new CVDatabaseException(e);
    		cvde.appendLogInfo("contentChannel=" + contentChannel + "; sites="
    				+ sites + "; locale=" + locale);
    		throw cvde;
    	}
        return results;
    }

    public static NSArray getContentForContentChannelAndPendingFlag(EOEditingContext ec, 
    		ContentChannel contentChannel) 
    	throws CVDatabaseException {
    	NSArray results = null;
    	try {
    		NSMutableArray<EOQualifier> qualifierArray = new NSMutableArray();
    		qualifierArray.addObject(AbstractEO.equalsQualifier(Content.contentChannelKey(), contentChannel));
    		qualifierArray.addObject(AbstractEO.equalsQualifier(Content.changesPendingKey(), AbstractEO.yes()));
    		results = AbstractEO.fetchWithQualifier(ec,Content.eoEntityName(), 
    				new EOAndQualifier(qualifierArray), true);
    	} catch(CVDatabaseException cvde) {
    		cvde.appendLogInfo("contentChannel=" + contentChannel);
    		throw cvde;
    	}
    	return results;
    }

    public static EOKeyValueQualifier contentChannelQualifier(ContentChannel aContentChannel)    {
        return new EOKeyValueQualifier(contentChannelKey(), 
        		EOQualifier.QualifierOperatorEqual, aContentChannel);
    }

    /**
     * Returns the content history sorted in descending order by major version, minor version, and date added
     */
    public NSArray orderedContentHistoryDescending() {
      Object[] orderings = {
          EOSortOrdering.sortOrderingWithKey(Content.contentTextMajorVersionKeypath(), EOSortOrdering.CompareCaseInsensitiveDescending),
          EOSortOrdering.sortOrderingWithKey(Content.contentTextMinorVersionKeypath(), EOSortOrdering.CompareCaseInsensitiveDescending),
          EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareCaseInsensitiveDescending)

      };
      return EOSortOrdering.sortedArrayUsingKeyOrderArray(contentHistory(), new NSArray(orderings));
    }

    private static EOQualifier sitesObjectIDQualifier(NSArray sites) {
        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
        qualifiers.add(QualifierDelegate.sitesObjectIDQualifier(sites, 
        		contentTextsViewsObjectIDKeyPath())); 
        qualifiers.addObject(AbstractEO.equalsQualifier(contentTextsLatestVersionKeyPath(),AbstractEO.yes()));
        qualifiers.addObject(AbstractEO.equalsQualifierKeyBased(
    			contentTextsLocaleIDKeyPath(), 
    			localeIDNonClassKey()));
        EOQualifier siteQualifier = new EOAndQualifier(qualifiers);
        return siteQualifier;
    }

    private static EOQualifier sitesObjectIDQualifier(NSArray sites, Locale locale) {
    	if (locale == null) {
        	throw new IllegalArgumentException("ERROR: Locale cannot be null!");
    	}

        NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
        qualifiers.add(QualifierDelegate.sitesObjectIDQualifier(sites, 
        		contentTextsViewsObjectIDKeyPath()));

        qualifiers.addObject(AbstractEO.equalsQualifier(contentTextsLatestVersionKeyPath(),AbstractEO.yes()));
        qualifiers.addObject(AbstractEO.equalsQualifier(contentTextsLocaleIDKeyPath(),locale.guid()));

        EOQualifier siteQualifier = new EOAndQualifier(qualifiers);
        return siteQualifier;
    }

	public boolean schemaHasFiles() {
		boolean result = false;
		if(contentChannel()!=null) {
			result = contentChannel().schemaHasFiles();
		}
		return(result);
	}
	
	public boolean isModerated() {
	    return ((moderated()!=null)&&(moderated().equalsIgnoreCase(AbstractEO.yes())));
	}
	
	public void setIsModerated(boolean value) {
	    if(value) {
	        setModerated(AbstractEO.yes());
	    } else {
	        setModerated(AbstractEO.no());
	    }
	}
	
	public void setHasChangesPending(boolean value) {
		if(value){
			setChangesPending(AbstractEO.yes());
		}else{
			setChangesPending(AbstractEO.no());
		}
	}
	
	public UserInformation userInformation() {
	  UserInformation user = null;
	  try {
	    if ((userID() != null) && !userID().trim().equals("")) {
	        user = (UserInformation)AbstractEO.objectForID(super.editingContext(), 
	                  UserInformation.eoEntityName(), userID());
	    }
	  } catch (CVDatabaseException e) {
	      logger.error(e,e);
	      ExceptionLogWriter.logException(e,"Content.userInformation() Unable to fetch user with userID: " + userID());
	  }
	  return user;
	}
	
	public void setUserInformation(UserInformation value) {
	  if (value != null) {
		setUserID(value.guid());
        setUserName(value.fullName());
	  } else {
	    setUserID(null);
	  }
	}
	
	public ContentMetrics getDefaultMetric() {
		return ContentMetrics.getDefaultMetric(contentMetrics());
	}
	
	public NSArray getCustomMetrics() {
        NSMutableArray<ContentMetrics> results = new NSMutableArray<ContentMetrics>();
        if(super.contentMetrics() != null){
            for(int i=0; i<super.contentMetrics().count();i++) {
                if(!((ContentMetrics)super.contentMetrics().objectAtIndex(i)).isDefaultMetric()) {
                   results.addObject(((ContentMetrics)super.contentMetrics().objectAtIndex(i)));
                }
            }
        }
        return results;
    }
	
	public ContentMetrics metricForTagID(String tagID) {
	    return ContentMetrics.metricForTagID(tagID, contentMetrics());
	}
	
	public ContentMetrics defaultMetricInstance() {
		ContentMetrics metric = getDefaultMetric();
		if(metric == null){
			metric = new ContentMetrics();
			editingContext().insertObject(metric);
			addObjectToBothSidesOfRelationshipWithKey(metric, contentMetricsKey());
			metric.setIsDefault(AbstractEO.yes());
		}
		return metric;
	}

	public boolean hasMetaData() {
	    int count = metaDataCount();
	    return (count > 0);
	}
	
	public int metaDataCount() {
	    return numberOfMetaData(editingContext(), guid());
	}
	
	private int numberOfMetaData(EOEditingContext editingContext, String contentID) {
	    int count = 0;
	    NSMutableArray<EOQualifier> args = new NSMutableArray();
	        args.addObject(equalsQualifier(
	    			ContentMetaData.contentIDNonClassKey(),contentID));
	    EOAndQualifier qualifier = new EOAndQualifier(args);
	    Number numResult = countFunctionWithQualifier(editingContext,ContentMetaData.eoEntityName(),qualifier);
	    if(numResult != null) {
	        count = numResult.intValue();
	    }
	    return count;
	}
	
	public ContentMetaData contentMetaData() {
	    if(hasMetaData()) {
	        return (ContentMetaData) contentMetaDataList().objectAtIndex(0);
	    }
	    return null;
	}
	
	
	public static long exportData(String channelID, String siteID, Connection conn, 
			IProgressStatus status, ExportDataWrapper wrapper, ExportStreamHandler esh) {
		
	  long x = 0;
	  if ((channelID != null) && (siteID != null)) { 
		  
		  String contentchannelid = channelID;
		  String rootSiteId = siteID;
		  
		  //Export the Content Data 
		  x = SQLGenerator.generateXMLForResultSet(
             "SELECT * FROM CONTENT WHERE CONTENTCHANNELID='" + contentchannelid.trim()
             + "' and ROOTSITEID='" + rootSiteId + "'", conn, status, esh);
	  
		  //Export the Content Association Data for the above content
		  if(x>0){
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CONTENTASSOCIATION WHERE MASTERCONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"
				+ contentchannelid.trim() + "' AND ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
		
			//Export the ContentBatchRequest & Related Content Batch Document information
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CONTENTBATCHREQUEST WHERE CHANNELID = '"
				+ contentchannelid.trim() + "'", conn, status, esh);
			
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CONTENTBATCHDOCUMENT WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"
				+ contentchannelid.trim() + "' AND ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
			
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CONTENTBATCHLOCALEOWNER WHERE REQUESTID IN (SELECT RECORDID FROM CONTENTBATCHREQUEST WHERE CHANNELID = '"
				+ contentchannelid.trim() + "')", conn, status, esh);

			//Export the Content Text Data for the above content
			ContentText.exportData(contentchannelid, rootSiteId, conn, status, wrapper, esh);
	
			//Export the Content Text Pub Data
			ContentTextPub.exportData(contentchannelid, rootSiteId, conn, status, esh);
		
			//Export Content's History Data
			ContentHistory.exportData(contentchannelid, rootSiteId, conn, status, esh);
		
			//Export Content's Metrics Data
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CONTENTMETRICS WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"
				+ contentchannelid.trim() + "' AND ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
	
			//Export Content's Value Data
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CONTENTVALUE WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='"
				+ contentchannelid.trim() + "' AND ROOTSITEID='" + rootSiteId + "')", conn, status, esh);
		
			// CaseLinks
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CASELINK WHERE RECORDID IN (SELECT CASELINKID FROM CASELINKCONTENT WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID  IN (SELECT RECORDID FROM CONTENTCHANNEL WHERE RECORDID='"
				+ contentchannelid.trim() + "' AND SITEID IS NOT NULL) ) )", conn, status, esh);
		
			// CaseLinkContent
			SQLGenerator.generateXMLForResultSet(
				"SELECT * FROM CASELINKCONTENT WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID  IN (SELECT RECORDID FROM CONTENTCHANNEL WHERE RECORDID='"
				+ contentchannelid.trim() + "' AND SITEID IS NOT NULL) ) ", conn, status, esh);
		  }
	    } 
        return x;
	  }
	
	/**
     *
     * This method returns SQL statements that delete, for the locale of the given content text,
     * all versions of the content together with their tasks, subscriptions, recommendations,
     * publications and survey results, without deleting the parent content itself.
     * 
     * ** NOTE - This method is not concerned about any temporary content.  It assumes that the temporary
     * content is not related to (child of) the passed ContentText object **
     * 
     * @param contentText object
     * @return Vector of SQLs, or null if contentText is null
     *
     **/
	public static Vector<String> jdbcDeleteVersion(ContentText contentText) {
		Vector<String> results = null;
		
		if(contentText != null) {
			results = new Vector<String>();
			String contentID = contentText.content().guid();
			String localeID = contentText.locale().guid();
			
			results.add("DELETE FROM TASKSTATUS WHERE TASKID in ( SELECT RECORDID FROM TASKS WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");
			
			results.add("DELETE FROM TASKPARAMETER WHERE TASKID in ( SELECT RECORDID FROM TASKS WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");  
			
			results.add("DELETE FROM TASKS WHERE CONTENTID = '" + contentID + "' AND LOCALEID = '" + localeID + "'");
			
			results.add("DELETE FROM SUBSCRIPTION WHERE CONTENTID = '" + contentID + "' AND LOCALEID = '" + localeID
					+ "'");
			
			results.add("DELETE FROM TASKSTATUS WHERE TASKID IN ( SELECT RECORDID FROM TASKS WHERE RECOMMENDATIONID IN (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "'))");
			
			results.add("DELETE FROM TASKPARAMETER WHERE TASKID IN ( SELECT RECORDID FROM TASKS WHERE RECOMMENDATIONID IN (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "'))");

			results.add("DELETE FROM TASKS WHERE RECOMMENDATIONID IN (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");
			
			results.add("DELETE FROM CONTENTRECOMMENDATIONTAG WHERE RECOMMENDATIONID IN (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");
			
			results.add("DELETE FROM CRSITE WHERE RECOMMENDATIONID IN (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");
		    
			results.add("DELETE FROM CONTENTRECOMMENDATION WHERE CONTENTID = '" + contentID + "' AND LOCALEID = '"
					+ localeID + "'");
		    
			try {
		    	ContentTextPub ctPub = contentText.getCurrentContentTextPub();
		    	if (ctPub != null) {
			    	results.add("DELETE FROM CONTENTVALUE WHERE CONTENTTEXTPUBID = '" + ctPub.guid() + "'") ;
		    	}
		    } catch(CVDatabaseException e) {
		    	// Unable to find content text pub - this is ok.
		    	logger.error(e,e);
		    }
			
			results.add("DELETE FROM PUBSECURITYTAG WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID='"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");

			results.add("DELETE FROM PUBSITE WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID='"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");
				
		    results.add("DELETE FROM PUBTAG WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID='"
		    		+ contentID + "' AND LOCALEID = '" + localeID + "')");
					
		    results.add("DELETE FROM CONTENTTEXTPUB WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID
		    		+ "'");
		    
		    results.addAll(ContentText.jdbcDeleteAllVersionsForLocale(contentID, localeID));
		    
		    results.add("DELETE FROM SURVEYRESULTSDETAILS WHERE SURVEYRESULTID IN ( SELECT RECORDID FROM SURVEYRESULTS WHERE CONTENTID='"
		    		+ contentID + "' AND LOCALEID = '" + localeID + "')");
			
			results.add("DELETE FROM SURVEYRESULTSNEWSLETTER WHERE SURVEYRESULTID IN ( SELECT RECORDID FROM SURVEYRESULTS WHERE CONTENTID='"
					+ contentID + "' AND LOCALEID = '" + localeID + "')");
		    
			results.add("DELETE FROM SURVEYRESULTS WHERE CONTENTID='" + contentID + "' AND LOCALEID = '" + localeID
					+ "'");
	    }
	    return results;
	}
	
	/**
     *
     * This method returns a Vector that consists of SQL queries that would get and delete
     * corresponding entries from the database for the content, all associated versions of content
     * and the locale. It would also delete other associated objects corresponding to
     * the content object.
     * 
     * @param content the content to delete
     * @param traverseChildren whether the children of the content are deleted as well
     * @return Vector of SQLs, or null if content is null
     *
     **/
    public static Vector<String> jdbcDeleteContent(Content content, boolean traverseChildren) {

    	Vector<String> results = null;
    	
		if (content != null) {
			String contentID = content.guid();
			results = new Vector<String>();
			// If the traverseChildren flag is set to true, this method traverses all
			// children of the content object and deletes along a specific tree.
			// Else, only the content itself is deleted.
			if(traverseChildren) {
				NSArray contentList = content.childList();
				Content nextContent = null;

				if(contentList != null) {
					int i = contentList.count();
					while(i>0) {
						i--;
						nextContent =(Content)contentList.objectAtIndex(i);
						Vector<String> childData = jdbcDeleteContent(nextContent, traverseChildren);
						if (childData != null && childData.size() > 0) {
							results.addAll(childData);
						}
					}
				}
			}

			// Set the aliasid of contents pointing to the current content to null
			results.add("UPDATE CONTENT SET ALIASID = NULL WHERE ALIASID = '" + contentID + "'");
		    
		    results.add("DELETE FROM TASKSTATUS WHERE TASKID in ( SELECT RECORDID FROM TASKS WHERE CONTENTID = '"
		    		+ contentID + "')");

		    results.add("DELETE FROM TASKPARAMETER WHERE TASKID in ( SELECT RECORDID FROM TASKS WHERE CONTENTID = '"
		    		+ contentID + "')");  
		   
		    results.add("DELETE FROM TASKS WHERE CONTENTID = '" + contentID + "'");

		    results.add("DELETE FROM TASKLOG WHERE OBJECTID = '" + contentID + "'");
		    
		    results.add("DELETE FROM CONTENTBATCHDOCUMENT WHERE CONTENTID = '" + contentID + "'");
		    
		    results.add("DELETE FROM SUBSCRIPTION WHERE CONTENTID = '" + contentID + "'");
		    
		    results.add("DELETE FROM TASKSTATUS WHERE TASKID in ( SELECT RECORDID FROM TASKS WHERE RECOMMENDATIONID in (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
		    		+ contentID + "'))");
			
			results.add("DELETE FROM TASKPARAMETER WHERE TASKID in ( SELECT RECORDID FROM TASKS WHERE RECOMMENDATIONID in (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "'))");

			results.add("DELETE FROM TASKS WHERE RECOMMENDATIONID in (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "')");
			
			results.add("DELETE FROM CONTENTRECOMMENDATIONTAG WHERE RECOMMENDATIONID in (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "')");
			
			results.add("DELETE FROM CRSITE WHERE RECOMMENDATIONID in (SELECT RECORDID FROM CONTENTRECOMMENDATION WHERE CONTENTID = '"
					+ contentID + "')");
		    
			results.add("DELETE FROM CONTENTRECOMMENDATION WHERE CONTENTID = '" + contentID + "'");
		    
			results.add("DELETE FROM CASELINKCONTENT WHERE CONTENTID='" + contentID + "'");
		    
		    results.add("DELETE FROM CONTENTHISTORY WHERE CONTENTID='" + contentID + "'");
		    
		    results.add("DELETE FROM CONTENTMETRICS WHERE CONTENTID='" + contentID + "'");
		    
		    results.add("DELETE FROM CONTENTMETRICSQUEUE WHERE CONTENTID='" + contentID + "'");

		    results.add("DELETE FROM CONTENTVALUE WHERE CONTENTID='" + contentID + "'");
		    		    
		    results.add("DELETE FROM PUBSECURITYTAG WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID='"
		    		+ contentID + "')");

		    results.add("DELETE FROM PUBSITE WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID='"
		    		+ contentID + "')");

		    results.add("DELETE FROM PUBTAG WHERE PUBID IN (SELECT RECORDID FROM CONTENTTEXTPUB WHERE CONTENTID='"
		    		+ contentID + "')");

		    results.add("DELETE FROM CONTENTTEXTPUB WHERE CONTENTID='" + contentID + "'");
		    
		    results.addAll(ContentText.jdbcDeleteContent(contentID));

		    results.add("DELETE FROM CONTENTLOCALEREQUEST WHERE CONTENTID='" + contentID + "'");
		    
		    results.add("DELETE FROM CONTENTASSOCIATION WHERE MASTERCONTENTID='" + contentID + "'");
	    
		    results.add("DELETE FROM CONTENTASSOCIATION WHERE RELATEDCONTENTID='" + contentID + "'");

		    results.add("DELETE FROM SURVEYRESULTSDETAILS WHERE SURVEYRESULTID IN ( SELECT RECORDID FROM SURVEYRESULTS WHERE CONTENTID='"
		    		+ contentID + "')");
			
		    results.add("DELETE FROM SURVEYRESULTSNEWSLETTER WHERE SURVEYRESULTID IN ( SELECT RECORDID FROM SURVEYRESULTS WHERE CONTENTID='"
		    		+ contentID + "')");
		    
		    results.add("DELETE FROM SURVEYRESULTS WHERE CONTENTID='" + contentID + "'");
		    
		    results.add("DELETE FROM CONTENTMETADATA WHERE CONTENTID='" + contentID + "'");

		    // Clear records in ContentUserVisit for this content object 
		    results.add("DELETE FROM CONTENTUSERVISIT WHERE CONTENTID='" + contentID + "'");

	    results.add("DELETE FROM CONTENT WHERE RECORDID='" + contentID + "'");
	    }
	    return results;
	}
	
	public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper)
	throws Exception{
		
		PreparedStatement stmt = null;
		 
		stmt = helper.getStatement("Content");
		
		stmt.setString(1, wrapper.getContentChannel().guid());
		stmt.setTimestamp(2, wrapper.getDateAdded());
		stmt.setTimestamp(3, wrapper.getDateModified());
		stmt.setTimestamp(4, wrapper.getDisplayEndDate());
		stmt.setTimestamp(5, wrapper.getDisplayStartDate());
		stmt.setString(6, wrapper.getLocaleID());
		stmt.setString(7, null);
		stmt.setString(8, wrapper.getContentID());
		stmt.setString(9, wrapper.getRepositoryID());
		stmt.setString(10, wrapper.getUserID());
		stmt.setTimestamp(11, wrapper.getEventStartDate());
		stmt.setTimestamp(12, wrapper.getEventEndDate());
		if(wrapper.getHasWorkflow() && wrapper.getPublish()){
			stmt.setString(13, AbstractEO.yes());
		}
		else{
			stmt.setString(13, AbstractEO.no());
		}
		stmt.setString(14, wrapper.getUserName());
		stmt.setString(15, wrapper.getDocumentID());
		stmt.setString(16, wrapper.getAliasID());	
		
		stmt.executeUpdate();
		
		ContentMetrics.importData(wrapper, helper);
		ContentText.importData(wrapper, helper);
		// only publish if we've got a publish flag on the wrapper AND we're not publishing 
		// a new one into a workflow that already contains the content. Call needToPublishAsPending() for more detail
		if(wrapper.getPublish() && !wrapper.needToPublishAsPending()){
			ContentTextPub.importData(wrapper, helper);
		}
		ContentHistory.importData(wrapper, helper);
		
		if(wrapper.contentChannel.hasMetaDataSchema()){
			ContentMetaData.importData(wrapper, helper);
		}
	}
	
	/**
	 * This method gets the latest version of contentText for the locale specified 
	 **/
	public ContentText latestContentTextForLocale(Locale locale) throws CVDatabaseException {
		ContentText ct = null;
		try {
			NSMutableArray qualifiers = new NSMutableArray();
			qualifiers.addObject(ContentText.latestVersionQualifier());
			qualifiers.addObject(ContentText.contentQualifier(this));
			qualifiers.addObject(ContentText.localeQualifier(locale));
			EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
			NSArray result = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(),
					andQualifier, false);
			if (result != null && result.count() > 0){
				ct = (ContentText)result.objectAtIndex(0);
			}
		} catch (CVDatabaseException cvde) {
			cvde.appendLogInfo("Unable to fetch LatestVersion contentText");
			throw cvde;
		}
		return ct;
	}
	
	// Returns the latest version of contentText in each locale of this content.
    public NSArray latestContentTextForAllLocales() throws CVDatabaseException {
        NSArray result = null;
        NSMutableArray qualifiers = new NSMutableArray();
        qualifiers.addObject(ContentText.latestVersionQualifier());
        qualifiers.addObject(ContentText.contentQualifier(this));
        EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
        result = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(),
        		andQualifier, false);
        return result;
    }	
	
	/**
	 * This method returns, across all locales, the content texts that are ready to publish,
	 * or null if there are none. Only versions with minor version == 0 that are neither
	 * published nor pending are considered; see getPublishable for the rules per locale.
	 **/
	public NSArray<ContentText> readyToPublishContentTextForAllLocales() throws CVDatabaseException {

		NSMutableArray<ContentText> resultObjects = null;
		try {
			Map<Locale, List<ContentText>> contentLocaleTable = getAllZeroMinorVersionsSortedByLocaleAndMajorVersion();
			
			if (contentLocaleTable != null) {
				Set<Map.Entry<Locale, List<ContentText>>> entries = contentLocaleTable.entrySet();
				for (Map.Entry<Locale, List<ContentText>> entry : entries) {
					List<ContentText> contentTextsOfOneLocale = entry.getValue();
					NSArray<ContentText> publishableContentTexts = getPublishable(contentTextsOfOneLocale);
					if (publishableContentTexts != null && publishableContentTexts.size() > 0) {
						for (ContentText publishableContentText : publishableContentTexts) {
							if (resultObjects == null) {
								resultObjects = new NSMutableArray<ContentText>();
							}
							resultObjects.addObject(publishableContentText);
						}
					} 
				}
			}
		} catch (CVDatabaseException cvde) {
			cvde.appendLogInfo("Unable to fetch LatestVersions contentText");
			throw cvde;
		}

		return resultObjects;
	}

	/* Go through zero minor versions in reverse, start with the latest version, skip over the published and pending
	 * versions until we hit a future one */
	public NSArray<ContentText> readyToPublishContentTextForLocale(Locale locale) 
			throws CVDatabaseException {
		
		NSArray<ContentText> publishableContentTexts = null;
		
		try {
			List<ContentText> contentTexts = getAllZeroMinorVersionsSortedByMajorVersionForLocale(locale);  
			if (contentTexts != null) {
				publishableContentTexts = getPublishable(contentTexts);
			}
		} catch (CVDatabaseException cvde) {
			cvde.appendLogInfo("Unable to fetch LatestVersions contentText");
			throw cvde;
		}
		return publishableContentTexts;
	}
		
	/*
	 * Returns the tasks whose content id is this content.
	 */
	public NSArray tasks(){
		NSArray result = null;
		try{
			result = AbstractEO.fetchWithQualifier(editingContext(),Task.eoEntityName(),
					equalsQualifier(ContentTask.contentIDNonClassKey(),guid()));
		}
		catch(CVDatabaseException e){
			ExceptionLogWriter.logException(e,"Content.tasks()");
		}
		return result;
	}
	
	/*
	 * Returns recommendations for this content.
	 */
	public NSArray recommendations(){
		NSArray result = null;
		try{
			result = AbstractEO.fetchWithQualifier(editingContext(), ContentRecommendation.eoEntityName(), 
					equalsQualifier(ContentRecommendation.contentIDNonClassKey(), guid()));
		}
		catch(CVDatabaseException e){
			ExceptionLogWriter.logException(e,"Content.recommendations()");
		}
		return result;
		
	}
	/**
     * This method returns all the content that points to this content via its alias,
     * if this content is a 'master' content.
     *
     * @param ec EOEditingContext to use
     * @exception CVDatabaseException
     * @return NSArray of Content records whose alias is this content.
     **/
	
    public NSArray getAliasesReferencingThisContent(EOEditingContext ec) throws CVDatabaseException {
    	NSArray ret = null;
    	try {
    		NSMutableArray qualifiers = new NSMutableArray();
    		qualifiers.addObject(new EOKeyValueQualifier(aliasKey(),
    				EOQualifier.QualifierOperatorEqual, this));
    		EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
    		ret = AbstractEO.fetchWithQualifier(ec, eoEntityName(), andQualifier, false);
    	} catch (CVDatabaseException dbException) {
    		dbException.appendLogInfo("Unable to fetch aliases referencing");
    		throw dbException;
    	}
		return ret;
    }
	
	public NSArray activeLocalizedRequests() {
	    NSArray results = null;
	    if(contentLocaleRequests() != null) {
	        results = EOQualifier.filteredArrayWithQualifier(
	                contentLocaleRequests(),
		        		equalsQualifier(ContentLocaleRequest.activeRequestKey(),
		        						AbstractEO.yes()));
	    }
	    return results;
	}
	
	public ContentLocaleRequest createContentLocaleRequest(ContentText ct, Locale locale) {
	    resetContentLocalizedRequests(locale);
	    ContentLocaleRequest clr = new ContentLocaleRequest();
	    editingContext().insertObject(clr);
	    clr.setLocale(locale);
	    clr.addObjectToBothSidesOfRelationshipWithKey(this,ContentLocaleRequest.contentKey());  
	    clr.setActiveRequest(AbstractEO.yes());
	    clr.setRequestMajorVersion(ct.majorVersion());
	    clr.setRequestMinorVersion(ct.minorVersion());
	    return clr;
	}
	
	public void resetContentLocalizedRequests(Locale locale) {
	    NSArray requestsForLocale = ContentLocaleRequest.contentLocaleRequestsForContentAndLocale(editingContext(),
		                                                                           this, locale, true, false);
	    if((requestsForLocale != null)&&(requestsForLocale.count()>0)) {
	        for(int i=0; i<requestsForLocale.count(); i++) {
	            ContentLocaleRequest clr = (ContentLocaleRequest)requestsForLocale.objectAtIndex(i);
	            clr.setActiveRequest(AbstractEO.no());
	        }
	    }
	}
	
	public void updateContentLocalizedRequest(ContentText sourceContentText,
	                                          ContentText localizedContentText) {
	    NSArray requestsForLocale = ContentLocaleRequest.contentLocaleRequestsForContentAndLocale(editingContext(),
                                                                           this, localizedContentText.locale(),
                                                                           true, false);
	    if((requestsForLocale != null)&&(requestsForLocale.count()>0)) {
	        for(int i=0; i<requestsForLocale.count(); i++) {
	            ContentLocaleRequest clr = (ContentLocaleRequest)requestsForLocale.objectAtIndex(i);
	            if((clr.isActive())&&(clr.dateTranslated()==null)&&
	               (clr.requestMajorVersion().intValue() == sourceContentText.majorVersion().intValue())&&
	               (clr.requestMinorVersion().intValue() == sourceContentText.minorVersion().intValue())) {
	                clr.setDateTranslated(new NSTimestamp());
	                clr.setActiveRequest(AbstractEO.no());
	                clr.setTranslatedMajorVersion(sourceContentText.majorVersion());
	                clr.setTranslatedMinorVersion(sourceContentText.minorVersion());

	            }
	        }
	    }
	}
	
	public int documentsReuseCount() {
		int docsReuse = 0;
		try {
			docsReuse = CaseLinkContent.countForContent(guid(), ownerSite().guid());
		} catch (SQLException e) {
			logger.error("Unable to determine documents reuse count. Setting count to zero");
		}
		return docsReuse;
	}
	
	public int documentsValue() {
		int docsValue = 0;
		try {
			docsValue = CaseLinkContent.incidentValueSumForContent(guid());
		} catch (SQLException e) {
			logger.error("Unable to determine documents value. Setting value to zero");
		}
		return docsValue;
	}

	public static Content getContentForDocumentID(EOEditingContext ec, 
												  Site repository, 
												  String docID) throws CVDatabaseException{
		Content content = null;
	    if((docID != null)&&(repository!=null)) {
	        NSMutableArray args = new NSMutableArray();
	        args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
	        args.addObject(AbstractEO.equalsQualifier(documentIDKey(), docID));
	        EOAndQualifier qualifier = new EOAndQualifier(args);
	        NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
	        if(results != null && results.count() > 0) {
	        	content = (Content)results.objectAtIndex(0);
	            if(results.count() > 1) {
	                logger.warn("Content.getContentForDocumentID() " +
	                	"Found multiple content records with the same documentid. Using first one. " +
	                	"DOC ID = "+docID);
	            }
	        }
	    }
	    return content;
	}

	public String fetchDocumentID(String docId) throws CVDatabaseException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String exDocId = null;
		StringBuilder sql = new StringBuilder();
		try {
			sql.append("SELECT DOCUMENTID FROM CONTENT WHERE DOCUMENTID = ?");
			
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, docId);
			rs = ps.executeQuery();
			if(rs != null && rs.next()){
				exDocId = rs.getString("DOCUMENTID");
			}			
		}catch(SQLException e) {
			logger.error("Unable to retrieve DOCUMENTID from content : "+this.documentID(), e);
			throw new CVDatabaseException(e);
		}finally{
			try{
			if(rs!=null)
				rs.close();
			if(ps!=null)
				ps.close();
			if(conn!=null)
				conn.close();
			}catch(SQLException e){
				logger.info("Unable to close database resources ", e);
			}
		}
		return exDocId;
	}
	
	
	public static Content getContentForContentID(EOEditingContext ec, 
												 Site repository, 
												 String contentID) throws CVDatabaseException{
		Content content = null;
	    if((contentID != null)&&(repository!=null)) {
	        NSMutableArray args = new NSMutableArray();
	        args.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), repository));
	        args.addObject(AbstractEO.equalsQualifier(guidKey(), contentID));
	        EOAndQualifier qualifier = new EOAndQualifier(args);
	        NSArray results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifier);
	        if(results != null && results.count() > 0) {
	        	content = (Content)results.objectAtIndex(0);
	        }
	    }
	    return content;
	}
	
	public NSArray allContentTextForLocale(Locale locale) 
			throws CVDatabaseException {
		NSArray result = null;
		try {
			NSMutableArray qualifiers = new NSMutableArray();
			qualifiers.addObject(ContentText.contentQualifier(this));
			qualifiers.addObject(ContentText.localeQualifier(locale));
			EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
			Object[] orderings = {
				EOSortOrdering.sortOrderingWithKey(
						ContentText.majorVersionKey(),
						EOSortOrdering.CompareDescending),
				EOSortOrdering.sortOrderingWithKey(
						ContentText.minorVersionKey(),
						EOSortOrdering.CompareDescending)};
			result = AbstractEO.fetchWithQualifierAndSortOrdering(
					super.editingContext(), 
					ContentText.eoEntityName(), 
					andQualifier, new NSArray(orderings), false);
		} catch (CVDatabaseException dbException) {
			throw dbException;
		}
		return result;
	}

	public NSArray<ContentText> publishedContentTextForAllLocales() throws CVDatabaseException{
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
		qualifiers.addObject(ContentText.contentQualifier(this));
		qualifiers.addObject(ContentText.publishedQualifier());
		EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
		NSArray<ContentText> publishedContentText = null;
		try {
			publishedContentText = AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(),
					andQualifier, true);
		} catch (CVDatabaseException e) {
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException.appendLogInfo("Unable to fetch published contentText.");
			throw dbException;
		}
		return publishedContentText;
	}
	
	public int publishedContentTextCount(){
		int count = 0;
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
	    qualifiers.addObject(ContentText.contentQualifier(this));
	    qualifiers.addObject(ContentText.publishedQualifier());
	    EOAndQualifier qualifier = new EOAndQualifier(qualifiers);
	    Number number = countFunctionWithQualifier(
	            editingContext(),
	            ContentText.eoEntityName(),
	            qualifier);
	    if(number != null) {
	        count = number.intValue();
	    }
	    return count;
	}
	
	/**
	 * This method returns all pending content texts for a content in the specified locale.
	 * @param locale Locale to be used for searching pending content texts.
	 * @param orderings NSArray of EOSortOrdering objects
	 * @return an NSArray whose objects are all the content texts that are pending for the locale specified.
	 */
	public NSArray<ContentText> allPendingContentTextsForLocaleUsingOrdering(Locale locale, NSArray orderings)
			throws CVDatabaseException {
		NSArray<ContentText> pendingContentTexts = null;
		try {
			NSMutableArray qualifiers = new NSMutableArray();
			qualifiers.addObject(ContentText.contentQualifier(this));
			qualifiers.addObject(ContentText.localeQualifier(locale));
			qualifiers.addObject(ContentText.pendingQualifier(true));
			EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
			pendingContentTexts = AbstractEO.fetchWithQualifierAndSortOrdering(
					super.editingContext(), ContentText.eoEntityName(),
					andQualifier, orderings, false);
		} catch (CVDatabaseException dbException) {
			throw dbException;
		}
		return pendingContentTexts;
	}
	
	/**
	 * Returns at most two content texts of the locale: the published one and the next pending one.
	 */
	public NSArray<ContentText> publishedAndNextPendingContentTextsForLocale(Locale locale) 
			throws CVDatabaseException {
		NSArray results = null;
		try {
			NSArray<EOSortOrdering> orderingsToUse = 
					ContentText.sortByPublishedAndNextPendingInOneLocale();
			int fetchLimit = 2;
			results = 
				allPublishedOrPendingContentTextsForLocale(locale, orderingsToUse, fetchLimit);
		} catch(CVDatabaseException dbException) {
			throw dbException;
		}
		return results;
	}
	
	/**
	 * This method returns all published and pending content texts for a content, for
	 * the content's entire life span, i.e., no dateAdded restriction is imposed.
	 * The content texts in the returned array are sorted with the published version first,
	 * followed by zero or more pending versions sorted in ascending by majorVersion,
	 * For each locale for which this content has a history. 
	 * @return an NSArray whose objects are all the content texts that are published or pending
	 * for all locales for this content.
	 */
	public NSArray<ContentText> allPublishedOrPendingContentTexts() 
			throws CVDatabaseException {
		NSArray<EOSortOrdering> orderingsToUse = 
				ContentText.sortByPublishedAndNextPendingInEachLocale();
		int fetchLimit = 0;
		return publishedOrPendingContentTexts(null, orderingsToUse, fetchLimit);
	}

	/**
	 * This method returns all published and pending contents texts for a content in the specified locale, 
	 * for the content's entire life span, i.e., no dateAdded restriction is imposed.
	 * The content texts in the returned array are sorted with the published version first,
	 * followed by zero or more pending versions sorted in ascending by majorVersion,
	 * for the locale specified.
	 * @param locale Locale to be used for searching published or pending content texts.
	 * @return an NSArray whose objects are all the content texts that are published or pending for the locale specified.
	 */
	public NSArray<ContentText> allPublishedOrPendingContentTextsForLocale(Locale locale) 
			throws CVDatabaseException {
		NSArray<EOSortOrdering> orderingsToUse = 
				ContentText.sortByPublishedAndNextPendingInOneLocale();
		int fetchLimit = 0;
		return allPublishedOrPendingContentTextsForLocale(locale, orderingsToUse, fetchLimit);
	}

	/**
	 * This method returns all published and pending content texts for a content in the specified locale, 
	 * for the content's entire life span, i.e., no dateAdded restriction is imposed.
	 * The content texts in the returned array are sorted in the order specified by
	 * the orderings parameter. 
	 * If fetchLimit is zero then no fetch limit is imposed.
	 * An IllegalArgumentException is thrown if locale is null. 
	 * @param locale Locale to be used for searching published or pending content texts.
	 * @param orderings NSArray of EOSortOrdering objects
	 * @param fetchLimit the value of zero implies no fetch limit.
	 * @return an NSArray whose objects are all the content texts that are published or pending for the locale specified.
	 */
	public NSArray<ContentText> allPublishedOrPendingContentTextsForLocale(
			final Locale locale, NSArray<EOSortOrdering> orderings, int fetchLimit) 
			throws CVDatabaseException {
		if (locale == null) {
			throw new IllegalArgumentException("ERROR: locale cannot be null!");
		}
		return publishedOrPendingContentTexts(locale, orderings, fetchLimit);
	}
	
	private NSArray<ContentText> publishedOrPendingContentTexts(
			final Locale locale, NSArray<EOSortOrdering> orderings, 
			int fetchLimit) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
			qualifiers.addObject(ContentText.contentQualifier(this));
			if (locale != null) {
				qualifiers.addObject(ContentText.localeQualifier(locale));
			}
			qualifiers.addObject(ContentText.publishedOrPendingQualifier());
			EOAndQualifier qualifier = new EOAndQualifier(qualifiers);
			results = 
				AbstractEO.fetchWithQualifierAndSortOrdering(
						super.editingContext(), ContentText.eoEntityName(), 
						qualifier, orderings, false, fetchLimit);
		} catch(CVDatabaseException dbException) {
			throw dbException;
		}
		return results;
	}
	
	/**
	 * This method returns all published and pending or latest version contents texts for a 
	 * content in the specified locale, sorted by major and minor version descending.
	 **/
	public NSArray<ContentText> allPublishedOrPendingOrLatestVersionContentTextsForLocale(
			final Locale locale) 
			throws CVDatabaseException {
		NSArray results = null;
		try {
			EOSortOrdering[] orderings = {
					EOSortOrdering.sortOrderingWithKey(
							ContentText.majorVersionKey(),
							EOSortOrdering.CompareDescending),
					EOSortOrdering.sortOrderingWithKey(
							ContentText.minorVersionKey(),
							EOSortOrdering.CompareDescending)};
			NSArray<EOSortOrdering> orderingsToUse = new NSArray(orderings);
			NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
			qualifiers.addObject(ContentText.contentQualifier(this));
			qualifiers.addObject(
					ContentText.publishedOrPendingOrLatestVersionQualifier());
			qualifiers.addObject(ContentText.localeQualifier(locale));
			EOAndQualifier qualifier = new EOAndQualifier(qualifiers);
			int fetchLimit = 0;
			results = 
				AbstractEO.fetchWithQualifierAndSortOrdering(
						super.editingContext(), ContentText.eoEntityName(), 
						qualifier, orderingsToUse, false, fetchLimit);
		} catch(CVDatabaseException dbException) {
			throw dbException;
		}
		return results;
	}
		
	/**
	 * Fetches the zero minor versions of this content and groups them by locale.
	 * @return Map<Locale, List<ContentText>> - each Locale key is associated with a list of ContentTexts 
	 * of the same Locale, sorted by MajorVersionDescending, or null if there are none. 
	 */
	public Map<Locale, List<ContentText>> getAllZeroMinorVersionsSortedByLocaleAndMajorVersion() 
			throws CVDatabaseException {
		Map<Locale, List<ContentText>> contentLocaleTable = null;
		EOSortOrdering[] orderings = {
				EOSortOrdering.sortOrderingWithKey(
						ContentText.localeIDKey(),
						EOSortOrdering.CompareCaseInsensitiveAscending),
				EOSortOrdering.sortOrderingWithKey(
						ContentText.majorVersionKey(),
						EOSortOrdering.CompareDescending)};
		NSArray<EOSortOrdering> orderingsToUse = new NSArray(orderings);
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
		qualifiers.addObject(ContentText.contentQualifier(this));
		qualifiers.addObject(
				equalsQualifier(ContentText.minorVersionKey(), 
				new Integer(0)));
		EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
		NSArray<?> result = 
			AbstractEO.fetchWithQualifierAndSortOrdering(
			super.editingContext(), ContentText.eoEntityName(), 
			andQualifier, orderingsToUse);
		contentLocaleTable = separateByLocale(result);
		return contentLocaleTable;
	}

	public static Map<Locale, List<ContentText>> separateByLocale(final NSArray<?> contentTextsOrderedByLocale) {

		Map<Locale, List<ContentText>> contentTextByLocaleMap = null;

		if (contentTextsOrderedByLocale != null && contentTextsOrderedByLocale.count() > 0) {

			contentTextByLocaleMap = new HashMap<Locale, List<ContentText>>();

			Enumeration<?> e = contentTextsOrderedByLocale.objectEnumerator();
			while (e.hasMoreElements()) {
				ContentText ct = (ContentText) e.nextElement();
				Locale locale = ct.locale();
				List<ContentText> contentArray = (List<ContentText>) contentTextByLocaleMap.get(locale);
				if (contentArray == null) {
					contentArray = new ArrayList<ContentText>();
					contentTextByLocaleMap.put(locale, contentArray);
				}
				contentArray.add(ct);
			}
		}
		return contentTextByLocaleMap;
	}
	
	/* Go through zero minor versions in reverse, start with the latest version. Leave published and 
	 * pending versions there just like ready to publish, but we don't stop there and thus we have all 
	 * approvable CTs in the chain */
	public List<ContentText> getAllZeroMinorVersionsSortedByMajorVersionForLocale(Locale locale) 
	throws CVDatabaseException {

		EOSortOrdering[] orderings = {
				EOSortOrdering.sortOrderingWithKey(
						ContentText.majorVersionKey(),
						EOSortOrdering.CompareDescending)};
		NSArray<EOSortOrdering> orderingsToUse = new NSArray(orderings);
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
		qualifiers.addObject(ContentText.contentQualifier(this));
		qualifiers.addObject(
				equalsQualifier(ContentText.minorVersionKey(), 
						new Integer(0)));
		qualifiers.addObject(ContentText.localeQualifier(locale));
		EOAndQualifier andQualifier = new EOAndQualifier(qualifiers);
		NSArray<ContentText> result = 
			AbstractEO.fetchWithQualifierAndSortOrdering(
			super.editingContext(), ContentText.eoEntityName(), 
			andQualifier, orderingsToUse); 
		return result == null ? null : result.arrayList();
	}
	
	/**
	 * go through a set of ContentTexts of the same locale and collect the unpublished, non-pending ones
	 * that start in the future, plus the newest live one whose major version is above the published one
	 */
	private static NSArray<ContentText> getPublishable(List<ContentText> contentTextsOfOneLocale) {

		NSMutableArray<ContentText> publishableContentTexts = null;
		boolean foundNewestPublishableLiveContentText = false;
		
		if (contentTextsOfOneLocale != null && contentTextsOfOneLocale.size() > 0 ) {
			NSTimestamp now = new NSTimestamp();
			ContentText currentPublishedLiveContentText = null;
			ContentText someContentText = (ContentText) contentTextsOfOneLocale.get(0);
			try {
				currentPublishedLiveContentText = someContentText.getPublishedContentText();
			} catch (CVDatabaseException e) {
				logger.error(e,e);
			}
			publishableContentTexts = new NSMutableArray<ContentText>();

			for (ContentText ct : contentTextsOfOneLocale) {
				if (ct != null && !ct.isPublished() && !ct.isPending()) {
					// A content text is only considered a pre-publish if its display start-date 
					// is after now.
					if (ct.displayStartDate().after(now)) {
						publishableContentTexts.add(ct);
					} else if (ct.displayEndDate().after(now)) {
						// There may be more than one versions that are live in the chain, but 
						// we are only interested in the latest one whose version# is greater than 
						// the live one (currentPublishedLiveContentText).
						if (!foundNewestPublishableLiveContentText &&
							   (currentPublishedLiveContentText == null ||
							     ct.majorVersion().intValue() 
							   > currentPublishedLiveContentText.majorVersion().intValue())) {
							foundNewestPublishableLiveContentText = true;
							publishableContentTexts.add(ct);
						}
					}
				}
			}
		}
		return publishableContentTexts;
	}

	public static boolean hasAtLeastOnePublishableContentTextInLocaleOtherThan(final Locale theLocale,
		final Map<Locale, List<ContentText>> zeroMinorContentTextsByLocaleMap) {
		boolean rv = false;
		if (zeroMinorContentTextsByLocaleMap != null) {
			Set<Locale> locales = zeroMinorContentTextsByLocaleMap.keySet();
			Iterator<Locale> localeIter = locales.iterator();
			while (localeIter.hasNext()) {
				Locale locale = (Locale) localeIter.next();
				if (!locale.equals(theLocale) && hasAtLeastOnePublishableContentTextInThisLocale(locale, zeroMinorContentTextsByLocaleMap)) {
					rv = true;
					break;
				}
			}
		}
		return rv;
	}

	public static boolean hasAtLeastOnePublishableContentTextInThisLocale(final Locale locale, final Map<Locale,
			List<ContentText>> zeroMinorContentTextsByLocaleMap) {
		boolean rv = false;
		if (zeroMinorContentTextsByLocaleMap != null) {
			List<ContentText> contentTextsOfOneLocale = zeroMinorContentTextsByLocaleMap.get(locale);
			NSArray<ContentText> publishableContentTexts = getPublishable(contentTextsOfOneLocale);
			if (publishableContentTexts != null && publishableContentTexts.size() > 0) {
				rv = true;
			}
		}
		return rv;
	}

	public ContentText getPublishedContentTextForLocale(Locale locale) throws CVDatabaseException {
		NSArray results = null;
		ContentText publishedContentText = null;
		try {
			NSMutableArray<EOQualifier> qualifiers = new NSMutableArray();
			qualifiers.addObject(ContentText.contentQualifier(this));
			qualifiers.addObject(equalsQualifier(ContentText.publishedKey(), 
					AbstractEO.yes()));
			qualifiers.addObject(ContentText.localeQualifier(locale));
			EOAndQualifier qualifier = new EOAndQualifier(qualifiers);
			results = 
				AbstractEO.fetchWithQualifier(super.editingContext(), ContentText.eoEntityName(), 
						qualifier);
			if (results != null) {
				if (results.count() > 1) {
					throw new CVDatabaseException("ERROR: More than one ContentText is in published " +
							"state for Content:" + this.guid() + " in locale=" + locale.localeDesc());
				} else if (results.count() == 1) {
					publishedContentText = (ContentText) results.objectAtIndex(0);
				}
			}
		} catch(CVDatabaseException dbException) {
			throw dbException;
		}
		return publishedContentText;
	}
}
