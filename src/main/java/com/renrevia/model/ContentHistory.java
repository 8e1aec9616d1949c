/*
 * Persists and queries the history entries recorded against a content item and one of its content
 * texts, such as created, approved, rejected, published or reverted actions with the user and
 * workflow step involved. Instances are built by createdAndInitializeHistoryRecord, which links
 * the new record to both sides of its content and content-text relationships and copies workflow
 * names onto it. Static finders build EOF qualifiers over key paths that reach through the related
 * content text, for locale and major/minor version, and return sorted or unsorted arrays. Export,
 * import and the latest-date lookup bypass EOF and work directly on JDBC connections and
 * statements.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.ContentImportWrapper;
import com.renrevia.model.utilities.PreparedStatementHelper;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ContentHistory extends _ContentHistory {
    public static Logger	logger													= Logger.getLogger(ContentHistory.class);

    /**
     * Key paths that go through the contentText relationship, so fetch qualifiers can filter
     * history rows by the related text's locale or version numbers.
     */
    private static final String CONTENTTEXT_LOCALE_KEYPATH = AbstractEO.dotSeperatedKeys (contentTextKey(), ContentText.localeKey());
    private static final String CONTENTTEXT_LOCALEID_KEYPATH = AbstractEO.dotSeperatedKeys (contentTextKey(), ContentText.localeIDKey());
    private static final String CONTENTTEXT_MAJORVERSION_KEYPATH = AbstractEO.dotSeperatedKeys (contentTextKey(), ContentText.majorVersionKey());
    private static final String CONTENTTEXT_MINORVERSION_KEYPATH = AbstractEO.dotSeperatedKeys (contentTextKey(), ContentText.minorVersionKey());
    /**
     * Path to the objectID of each Site in the related content text's views, used to restrict
     * history by site.
     */
    private static final String CONTENTTEXT_VIEWS_KEYPATH_OBJECTID = 
    	AbstractEO.dotSeperatedKeys (contentTextKey(), ContentText.viewsKey(), Site.objectIDKey());

    public static final String contentTextLocaleKeypath() { return CONTENTTEXT_LOCALE_KEYPATH; }
    public static final String contentTextLocaleIDKeypath() { return CONTENTTEXT_LOCALEID_KEYPATH; }
    public static final String contentTextMajorVersionKeypath() { return CONTENTTEXT_MAJORVERSION_KEYPATH; }
    public static final String contentTextMinorVersionKeypath() { return CONTENTTEXT_MINORVERSION_KEYPATH; }

    /**
     * Unlinks this record from both sides of its content and content-text relationships, so
     * neither parent still lists it in its history relationship once it is deleted.
     */
    @Override
    public void prepareForDeletion() throws CVDatabaseException {
        if (super.content() != null) {
            content().removeObjectFromBothSidesOfRelationshipWithKey(this,Content.contentHistoryKey());
        }
        if (contentText() != null) {
            contentText().removeObjectFromBothSidesOfRelationshipWithKey(this, ContentText.contentHistoryKey());
        }
    }

    public UserInformation userInformation() {
        UserInformation user = null;
        try {
            // A null or blank stored ID means no user is attached and null is returned without a
            // fetch; a failed lookup is logged and also gives null.
            if (userInformationID() != null && !userInformationID().trim().equals("")) {
                user = (UserInformation) AbstractEO.objectForID(super.editingContext(), UserInformation.eoEntityName(), userInformationID());
            }
        } catch (CVDatabaseException e) {
            logger.error(e, e);
        }
        return user;
    }
    
    /**
     * Stores the user's guid and copies the full name into the record, so the name stays readable
     * even if the user cannot be looked up later.
     */
    public void setUserInformation(UserInformation value) {
    		if (value != null) {
			setUserInformationID(value.guid());
			setUserName(value.fullName());
		} else {
			// Clearing the user removes only the ID; any user name set earlier is left on the
			// record.
			setUserInformationID(null);
		}
    }
    
    /**
     * Returns every history entry for the content in the given locale, ordered by dateAdded,
     * newest first unless ascending is true; a database failure is logged and gives null.
     */
    public static NSArray historyForContentAndLocale(EOEditingContext ec, Content content, Locale locale, boolean ascending) {
    		NSArray results = null;
    	
    		try {
    			NSMutableArray args = new NSMutableArray();
    			args.addObject(AbstractEO.equalsQualifier(contentKey(), content));
    			args.addObject(AbstractEO.equalsQualifier(contentTextLocaleKeypath(), locale));
    		
    			NSSelector direction = EOSortOrdering.CompareDescending;
    			if (ascending) {
    				direction = EOSortOrdering.CompareAscending;
    			}
    			NSMutableArray orderings = new NSMutableArray();
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), direction));
    			
    			results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), new EOAndQualifier(args), orderings, true);
    		} catch (CVDatabaseException e) {
    			logger.error(e, e);
    		}
    		
    		return results;
    }
    
	/**
	 * Matches history whose content text has no views at all, or a view on one of the given sites;
	 * the delegate's result is cast to EOOrQualifier, so it must return one.
	 */
	private static EOOrQualifier sitesObjectIDQualifier(NSArray<Site> sites)
	{
		EOOrQualifier viewsOrQualifier = null;
		NSMutableArray<EOQualifier> nullOrViews = new NSMutableArray<EOQualifier>();
		EOOrQualifier views = (EOOrQualifier) QualifierDelegate.sitesObjectIDQualifier (sites, ContentHistory.CONTENTTEXT_VIEWS_KEYPATH_OBJECTID); 
		nullOrViews.add(new EOKeyValueQualifier (ContentHistory.CONTENTTEXT_VIEWS_KEYPATH_OBJECTID, EOQualifier.QualifierOperatorEqual,
			NSKeyValueCoding.NullValue));
		nullOrViews.add(views);
		viewsOrQualifier = new EOOrQualifier (nullOrViews);
		return viewsOrQualifier;
	}
    
    /**
     * Narrows the content/locale history to entries that carry comments, belong to one major
     * version and record one of six workflow actions; errors are logged and give null.
     */
    public static NSArray historyForContentVersionAndLocale(EOEditingContext ec, Content content, int majorVersion, Locale locale, boolean ascending) {
    		NSArray results = null;
    	
    		try {
    			NSMutableArray args = new NSMutableArray();
    			args.addObject(AbstractEO.equalsQualifier(contentKey(), content));
    			args.addObject(AbstractEO.equalsQualifier(contentTextLocaleKeypath(), locale));
    			args.addObject(AbstractEO.notEqualsQualifier(commentsKey(), NSKeyValueCoding.NullValue));
    			// The pair of bounds, at least majorVersion and below majorVersion+1, selects
    			// exactly that major version, e.g. 3 keeps 3.0 through 3.9 and drops 4.0.
    			args.addObject(AbstractEO.greaterOrEqualQualifier(contentTextMajorVersionKeypath(), majorVersion));
    			args.addObject(AbstractEO.lessThanQualifier(contentTextMajorVersionKeypath(), majorVersion+1));
    			
    			NSMutableArray actionArguments = new NSMutableArray();
    			// Each action code is resolved through the editing context, and the six equality
    			// tests are joined by OR, so an entry with any one of them passes.
    			actionArguments.addObject(AbstractEO.equalsQualifier(descLookupCodeKey(), LookupCode.contentHistoryCreatedCode(ec)));
    			actionArguments.addObject(AbstractEO.equalsQualifier(descLookupCodeKey(), LookupCode.contentHistoryApprovedCode(ec)));
    			actionArguments.addObject(AbstractEO.equalsQualifier(descLookupCodeKey(), LookupCode.contentHistoryRejectedCode(ec)));
    			actionArguments.addObject(AbstractEO.equalsQualifier(descLookupCodeKey(), LookupCode.contentHistoryPublishedCode(ec)));
    			actionArguments.addObject(AbstractEO.equalsQualifier(descLookupCodeKey(), LookupCode.contentHistoryWorkflowCommentAdded(ec)));
    			actionArguments.addObject(AbstractEO.equalsQualifier(descLookupCodeKey(), LookupCode.contentHistoryRevertedCode(ec)));
    			args.addObject(new EOOrQualifier(actionArguments));
    			
    			NSSelector direction = EOSortOrdering.CompareDescending;
    			if (ascending) {
    				direction = EOSortOrdering.CompareAscending;
    			}
    			NSMutableArray orderings = new NSMutableArray();
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), direction));
    			
    			results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), new EOAndQualifier(args), orderings);
    		} catch (CVDatabaseException e) {
    			logger.error(e, e);
    		}
    		
    		return results;
    }
    
    /**
     * Streams the history rows of every content in the channel and root site as XML through the
     * handler; nothing happens when the channel ID is null.
     */
    public static Vector exportData(String contentchannelid, String rootSiteId, Connection conn, IProgressStatus status, ExportStreamHandler esh) {
		Vector results = null;
		if (contentchannelid != null) {
			SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTHISTORY WHERE CONTENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='" + sqlLiteral(contentchannelid.trim()) + "' and ROOTSITEID='"+
					sqlLiteral(rootSiteId)+"')", conn, status, esh);
		}
		
		return results;
	}  

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil; null stays null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
    
	/**
	 * Fills the prepared statement registered under "ContentHistory" by parameter position and
	 * executes it once per call, so its placeholders must follow this order.
	 */
	public static void importData(ContentImportWrapper wrapper, PreparedStatementHelper helper) throws Exception {
		PreparedStatement stmt = helper.getStatement("ContentHistory");
		
		// Both timestamps take the moment of import.
		stmt.setTimestamp(1, new com.webobjects.foundation.NSTimestamp());
		stmt.setTimestamp(2, new com.webobjects.foundation.NSTimestamp());
		stmt.setString(3, wrapper.getContentID());
		stmt.setString(4, wrapper.getContentTextID());
		stmt.setString(5, wrapper.getHistoryStatusID());
		stmt.setString(6, wrapper.createPrimaryKey());
		stmt.setString(7, wrapper.getUserID());
		// A workflow step ID is written only for content imported into a workflow without being
		// published; every other case stores null.
		if (wrapper.getHasWorkflow() && !wrapper.getPublish()) {
			if (wrapper.getWorkflowStep() != null) {
				stmt.setString(8, wrapper.getWorkflowStep().guid());
			} else {
				stmt.setString(8, null);
			}
		} else {
			stmt.setString(8, null);
		}
		stmt.setString(9, "IMPORTED DATA");
		stmt.setString(10, wrapper.getUserName());
		stmt.executeUpdate();
		
	}  
	
	/**
	 * The record is inserted into the editing context before any relationship is set, so those
	 * changes are tracked and saved with it.
	 */
	public static ContentHistory createdAndInitializeHistoryRecord(EOEditingContext ec, ContentText contentText, 
																   						UserInformation activeUser, 
																   						String previousWorkflowStepID) throws CVDatabaseException
	{
		ContentHistory contentHistory = new ContentHistory();
		ec.insertObject(contentHistory);
		contentHistory.addObjectToBothSidesOfRelationshipWithKey(contentText.content(), ContentHistory.contentKey());
		contentHistory.addObjectToBothSidesOfRelationshipWithKey(contentText, ContentHistory.contentTextKey());
		contentHistory.setUserInformation(activeUser);
		
		// Workflow and step names fall back to the owner site's default locale when missing in the text's locale
		if(contentText.workflowStep() != null)
		{
			String wfName = contentText.workflowStep().workflow().name(contentText.locale());
			String wfsName = contentText.workflowStep().name(contentText.locale());
			
			if(wfName == null || wfName.equals(""))
			{
				wfName = contentText.workflowStep().workflow().name(contentText.content().ownerSite().defaultLocale());
			}
	
			if(wfsName == null || wfsName.equals(""))
			{
				wfsName = contentText.workflowStep().name(contentText.content().ownerSite().defaultLocale());
			}
			
			contentHistory.setWorkflowName(wfName);
			contentHistory.setWorkflowStepName(wfsName);
			contentHistory.setWorkflowStepID(contentText.workflowStep().guid());
		}
		

		
		// Without a previous step ID the field is left as it was on the new record.
		if (previousWorkflowStepID != null)
		{
			contentHistory.setPreviousWorkflowStepID(previousWorkflowStepID);
		}
		
		return contentHistory;
	}
	
	public static NSArray historyForDocumentID(EOEditingContext ec, String documentID, Locale locale, UserInformation userInformation,
															 String version, Integer previousVersionDepth) {
		return history(ec, documentID, locale, userInformation, version, previousVersionDepth, ContentText.documentIDKey());
	}

	public static NSArray historyForRecordID(EOEditingContext ec, String recordID, Locale locale, UserInformation userInformation,
			String version, Integer previousVersionDepth) {
		return history(ec, recordID, locale, userInformation, version, previousVersionDepth, AbstractEO.guidKey());
	}

	/**
	 * Shared by the document-ID and record-ID finders, which differ only in the identifier key
	 * compared on the content or content text; a null or blank id returns null without fetching.
	 */
	private static NSArray history(EOEditingContext ec, String id, Locale locale, UserInformation userInformation,
													  String version, Integer previousVersionDepth, String identifierKey)
	{
		NSArray results = null;
		
		Integer majorVersion = null;
		Integer minorVersion = null;
		NSMutableArray args = new NSMutableArray();
		
		if (version != null) {
			// A dotted version such as "4.2" gives major 4 and minor 2, while "5" gives 5.0; a
			// non-numeric part throws NumberFormatException, which is not caught here.
			String[] versionParts = version.split("[.]");
			if (versionParts.length > 1) {
				majorVersion = new Integer(versionParts[0]);
				minorVersion = new Integer(versionParts[1]);
			} else {
				majorVersion = new Integer(version);
				minorVersion = new Integer(0);
			}
		}

		if (previousVersionDepth == null) {
			previousVersionDepth = 1;
		}
		
		if (id != null && id.trim().length() > 0) {
			// An id prefixed with "S:" is matched against the content text's identifier with the
			// prefix stripped, e.g. "S:abc" compares "abc"; any other id is matched against the
			// content.
			if (id.startsWith("S:")) {
				args.addObject(AbstractEO.equalsQualifier(contentTextKey() + "." + identifierKey, id.substring(2,id.length())));
			} else {
				args.addObject(AbstractEO.equalsQualifier(contentKey() + "." + identifierKey, id));
			}
	
			if (locale != null) {
				args.addObject(AbstractEO.equalsQualifier(contentTextLocaleKeypath(), locale));
			}
			
			if (userInformation != null) {
				args.addObject(AbstractEO.equalsQualifier(userInformationIDKey(), userInformation.guid()));
			}
			
			//if we are looking for Version 4.2, previousVersionDepth is 1, then startingVersion is 3.  Any 
			//version requests from major versions 1 and 2 are not worthiness of any listing as well
			// Without a version, no version range is applied and all matching history is fetched.
			if (majorVersion != null) {
			int startingVersion = majorVersion.intValue() - previousVersionDepth.intValue();
			// A depth larger than the major version would give a negative start, so it is clamped
			// to 0, e.g. version 1.3 with depth 2 starts at 0.
			if(startingVersion < 0)	{
				startingVersion = 0;
			}
					
			NSMutableArray orArray = new NSMutableArray();

			// Major versions between the starting version and the requested one, both excluded
			NSMutableArray firstAndArray = new NSMutableArray();
			firstAndArray.addObject(AbstractEO.greaterThanQualifier(contentTextMajorVersionKeypath(), startingVersion));
			firstAndArray.addObject(AbstractEO.lessThanQualifier(contentTextMajorVersionKeypath(), majorVersion));
			EOAndQualifier and1 = new EOAndQualifier(firstAndArray);
			orArray.addObject(and1);
			
			//Major version is the same as the starting part but the minor depth is greater than zero
			NSMutableArray secondAndArray = new NSMutableArray(); 
			// With start 3 this admits 3.1, 3.2 and so on but not 3.0.
			secondAndArray.addObject(AbstractEO.equalsQualifier(contentTextMajorVersionKeypath(), startingVersion));
			secondAndArray.addObject(AbstractEO.greaterThanQualifier(contentTextMinorVersionKeypath(), 0));
			EOAndQualifier and2 = new EOAndQualifier(secondAndArray);
			orArray.addObject(and2);
			
			// Requested major version up to the requested minor version
			NSMutableArray thirdAndArray = new NSMutableArray(); 
			thirdAndArray.addObject(AbstractEO.equalsQualifier(contentTextMajorVersionKeypath(), majorVersion));
			thirdAndArray.addObject(AbstractEO.lessOrEqualQualifier(contentTextMinorVersionKeypath(), minorVersion));
			EOAndQualifier and3 = new EOAndQualifier(thirdAndArray);
			orArray.addObject(and3);

			EOOrQualifier or1 = new EOOrQualifier(orArray);
			
			args.addObject(or1);
			}
			
			try {
				NSMutableArray orderings = new NSMutableArray();
				orderings.addObject(EOSortOrdering.sortOrderingWithKey(dateAddedKey(), EOSortOrdering.CompareAscending));
				
				// Results come back oldest first; the trailing false argument differs from the
				// ascending-sort finder above, which passes true.
				results = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), new EOAndQualifier(args), orderings, false);
			} catch (CVDatabaseException e) {
				logger.error(e, e);
			}
		}
		
		return results;
	}
	
	/**
	 * Fetches the content's history in one locale added or modified at or after the given time,
	 * limited to the listed action codes when any are given; no sort order is applied.
	 */
	public static NSArray<ContentHistory> historyForContentAndLocaleAfterTimeWithLookupCodes(EOEditingContext ec, 
																														Content content, Locale locale, NSTimestamp time,
																														NSArray<LookupCode> lookupCodes) 
																														{
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		
		//Time values
		NSMutableArray<EOQualifier> dateQualifier = new NSMutableArray<EOQualifier>();
		dateQualifier.addObject(AbstractEO.greaterOrEqualQualifier(ContentHistory.dateAddedKey(), time));
		dateQualifier.addObject(AbstractEO.greaterOrEqualQualifier(ContentHistory.dateModifiedKey(), time));
		args.addObject(new EOOrQualifier(dateQualifier));

		//Lookup codes
		NSMutableArray<EOQualifier> codeQualifier = new NSMutableArray<EOQualifier>();
		// A null or empty code list adds no code filter, so entries with every action code are
		// returned.
		if(lookupCodes!= null && lookupCodes.size()>0){
			for(LookupCode code: lookupCodes)
			{
				codeQualifier.addObject(AbstractEO.equalsQualifier("descLookupCode", code));
			}
			args.addObject(new EOOrQualifier(codeQualifier));
		}
		
		//Content and locale
		args.addObject(AbstractEO.equalsQualifier("content", content));
		args.addObject(AbstractEO.equalsQualifier("contentText.locale", locale));

		EOAndQualifier andQualifier = new EOAndQualifier(args);
		// Starts as an empty array, so a failed fetch returns empty rather than null, unlike the
		// other finders.
		NSArray<ContentHistory> ctHistories = new NSArray<ContentHistory>();
		try
		{
			ctHistories = AbstractEO.fetchWithQualifier(ec, "ContentHistory", andQualifier);
		} 
		catch (CVDatabaseException e)
		{
			logger.error(e,e);
		}
		
		return ctHistories;
	}
	
	/**
	 * Get the latest modification date of the history records for the content and locale of a content text
	 * at a workflow step, using raw jdbc.
	 */
	public static Timestamp getMaxDateForContentTextAndWorkflowStep(ContentText contentText, final String stepId) {
		Timestamp result = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
	
		try {
			// With no content text, empty IDs are bound, so the query matches no row.
			String contentId = contentText == null ? "" : contentText.content().guid(); 
			String localeId = contentText == null ? "" : contentText.localeID(); 
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT MAX(CH.DATEMODIFIED) DATEMODIFIED FROM CONTENTTEXT CT, CONTENTHISTORY CH ");
			sb.append("WHERE CT.RECORDID=CH.CONTENTTEXTID AND CT.LOCALEID = ?");
			sb.append(" AND CH.CONTENTID=?");
			sb.append(" AND CH.WORKFLOWSTEPID=?");
			sb.append(" AND ");
			sb.append("(");
			// Only history rows whose description code is one of these fixed lookup code IDs count
			// toward the maximum.
			sb.append("CH.DESCLOOKUPCODEID='ac608005-3b4ca2ac-c0a80004' OR ");
			sb.append("CH.DESCLOOKUPCODEID='ac648005-3b4ca2b5-c0a80004' OR ");
			sb.append("CH.DESCLOOKUPCODEID='ac588005-3b4ca295-c0a80004' OR ");
			sb.append("CH.DESCLOOKUPCODEID='88a66807-3b5324c2-c0a80004'");
			sb.append(")");
			stmt = conn.prepareStatement(sb.toString());
			stmt.setString(1, localeId);
			stmt.setString(2, contentId);
			stmt.setString(3, stepId);
			rs = stmt.executeQuery();
			// MAX yields a single row; its value stays null when no history row matches.
			while (rs.next()) {
				result = rs.getTimestamp("DATEMODIFIED");
			}
		} catch (SQLException e) {
			logger.error("Unable to determine the max date modified for contenttext " + (contentText == null ? "" : contentText.guid()) + " and workflow step : " + stepId, e);
		} finally {
			// Resources are closed in reverse order of opening, returning the connection to the
			// pool even after a query error.
			try {
			    if (rs != null) {
			    	rs.close();
			    }
			    if (stmt != null) {
				    stmt.close();
			    }
			    if (conn != null) {
			    	conn.close();
			    }
			} catch (SQLException e) {
				logger.info("Unable to close database resources ", e);
			}
		}
		
		return result;
	}
}
