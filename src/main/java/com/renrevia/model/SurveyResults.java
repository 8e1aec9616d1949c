/*
 * Holds the SurveyResults entity's lookup, counting, deletion and export helpers. Two raw-SQL
 * finders build a query returning DATEADDED and RECORDID rows, sorted newest first. siteQualifier
 * and allowedObjectIds supply the group of allowed sites for that query, and fetchObjectsByIds
 * turns each RECORDID back into an entity. The other finders and counters combine equality
 * qualifiers into an EOAndQualifier and pass it to fetchWithQualifier or
 * countFunctionWithQualifier. The remaining SQL methods read counts or an average straight from
 * the tables, either through a pooled JDBC connection or through EOUtilities.rawRowsForSQL.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVDataFormatException;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.DateTimeUtils;
import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSMutableSet;
import com.webobjects.foundation.NSTimestamp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;

public class SurveyResults extends _SurveyResults
{

	/**
	 * Keypaths are joined once, when the class loads; each one reaches through the
	 * surveyResultsDetails to-many relationship, or through survey, so qualifiers can test fields
	 * of related rows.
	 */
	private static final String SURVEYRESULTSDETAILS_QUESTION_SPECIALTYPEINDICATOR_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyResultsDetailsKey(),SurveyResultsDetails.questionKey(),SurveyQuestion.specialTypeIndicatorKey());
	private static final String SURVEYRESULTSDETAILS_USERANSWERTEXT_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyResultsDetailsKey(),SurveyResultsDetails.userAnswerTextKey());
	private static final String SURVEY_OWNERSITE_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyKey(),Survey.ownerSiteKey());
	
	
	private static final String SURVEYRESULTSDETAILS_QUESTION_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyResultsDetailsKey(),SurveyResultsDetails.questionKey());
	
	private static final String SURVEYRESULTSDETAILS_ANSWER_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyResultsDetailsKey(),SurveyResultsDetails.answerKey());
	
	/**
	 * These two keypaths are compared with plain guid strings, not entity objects, in the counting
	 * helpers further down.
	 */
	private static final String SURVEYRESULTSDETAILS_QUESTIONID_NONCLASS_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyResultsDetailsKey(),SurveyResultsDetails.questionIDNonClassKey());
	
	private static final String SURVEYRESULTSDETAILS_ANSWERID_NONCLASS_KEYPATH  = 		AbstractEO.dotSeperatedKeys(surveyResultsDetailsKey(),SurveyResultsDetails.answerIDNonClassKey());
	  
	 //get's the %surveyResultsDetails%.%question%.%specialTypeIndicator% keypath
	public static final String surveyResultsDetailsQuestionSpecialTypeIndicatorKeypath()
	{
		return SURVEYRESULTSDETAILS_QUESTION_SPECIALTYPEINDICATOR_KEYPATH;
	}	  
	 
	//get's the %surveyResultsDetails%.%userAnswerText% keypath
	public static final String surveyResultsDetailsUserAnswerTextKeypath()
	{
		return SURVEYRESULTSDETAILS_USERANSWERTEXT_KEYPATH;
	}	
	 
	//get's the %survey%.%ownerSite% keypath
	public static final String surveyOwnerSiteKeypath()
	{
		return SURVEY_OWNERSITE_KEYPATH;
	}		  
	
	public static final String surveyResultsDetailsQuestionKeypath()
	{
		return SURVEYRESULTSDETAILS_QUESTION_KEYPATH;
	}	  
	
	public static String surveyResultsDetailsQuestionIDNonClassKeypath() 
	{
		return SURVEYRESULTSDETAILS_QUESTIONID_NONCLASS_KEYPATH;
	}	  
	
	public static final String surveyResultsDetailsAnswerKeypath()
	{
		return SURVEYRESULTSDETAILS_ANSWER_KEYPATH;
	}		
	
	public static String surveyResultsDetailsAnswerIDNonClassKeypath()
	{
		return SURVEYRESULTSDETAILS_ANSWERID_NONCLASS_KEYPATH;
	}	
	  
	 
	/**
	 * Returns null without running any query when resultsGuids is null or empty, so callers must
	 * be ready for null as well as for an empty array. When the query runs, the result keeps the
	 * newest-first order of the SQL.
	 */
	public static NSArray surveyResultsForSurveyAndLocaleAndDateAdded( EOEditingContext ec, Survey survey, Locale locale, NSTimestamp greaterThanDate,
			NSTimestamp lessThanDate, NSArray alloweSites,NSArray resultsGuids ) throws CVDatabaseException
	{
		NSMutableArray recordsFound = null;
		if(resultsGuids != null && resultsGuids.count() > 0)
		{
		try
		{
			StringBuffer sb = new StringBuffer();
			// build up the raw sql fetch string
			sb.append( "SELECT distinct  t0.DATEADDED,  t0.RECORDID ");
			sb.append( "FROM SURVEYRESULTS t0, SITE T1 " );
			// A result with no VIEWID passes whatever the sites are. Otherwise its VIEWID must
			// join a SITE row whose OBJECTID matches the allowed-site group. This opens the outer
			// group that is closed just before ORDER BY.
			sb.append( " WHERE ( (t0.VIEWID is NULL  OR ( ( ");
			sb.append( siteQualifier( alloweSites ) );
			sb.append( " ) AND t0.VIEWID = T1.RECORDID) )" );
			// survey and locale are required: a null one throws NullPointerException here, before
			// any SQL runs.
			sb.append( " AND t0.LOCALEID = '"+ locale.guid() + "' " );
			sb.append(" AND t0.SURVEYID = '" +survey.guid() + "' " );
			
			// Both date bounds are optional and inclusive. Each is written as an ANSI TIMESTAMP
			// literal in year-month-day hour:minute:second form.
			if ( lessThanDate != null )
				sb.append(" AND t0.DATEADDED <= TIMESTAMP'"+ DateTimeUtils.formatDate( lessThanDate, "%Y-%m-%d %H:%M:%S" ) + "' " );

			if ( greaterThanDate != null )
				sb.append(" AND t0.DATEADDED >= TIMESTAMP'"+ DateTimeUtils.formatDate( greaterThanDate, "%Y-%m-%d %H:%M:%S" ) + "' " );
			
			// Adds the id filter. For ids a and b this produces (t0.RECORDID='a' OR
			// t0.RECORDID='b'), and each id is quote-escaped first.
			sb.append(" AND (");
			
			Enumeration e = resultsGuids.objectEnumerator();
			
			while(e.hasMoreElements())
			{
				
				
					sb.append( "t0.RECORDID='" + escapeSqlLiteral( String.valueOf( e.nextElement() ) )
						+ "'" );
				
				// OR is added only when another id follows, so the group never ends with a
				// dangling OR.
				if ( e.hasMoreElements() ) 
				{
					sb.append( " OR " );
				}
			}
			sb.append(")");
			
			// Closes the outer WHERE group; the parentheses must balance with the four opened
			// after WHERE and the three closed after the site group.
			sb.append( " )" );
			sb.append(" ORDER BY t0.DATEADDED DESC");

			// fetch the raw rows via the sql string above
			NSArray resultIds = EOUtilities.rawRowsForSQL( ec,
					AbstractEO.modelName(),
					sb.toString(),
					null);

			recordsFound = fetchObjectsByIds( ec,resultIds );
		}
		catch ( CVDataFormatException t )
		{
			CVDatabaseException dbException = new CVDatabaseException(t);
			dbException.appendLogInfo( "SurveyResults.surveyResultsForSurveyAndLocaleAndAllowedSites()" +
									   " -- Failed to fetch surveyresults with the following values: \nSurvey:\n" );
			dbException.appendLogInfo(survey.guid() );
			dbException.appendLogInfo( "\nLocale:\n" );
			dbException.appendLogInfo(locale.guid() );
									   
			throw dbException;
		}
		}
		return recordsFound;
	}
	
	/**
	 * Collects the keys returned by QualifierDelegate.disectObjectId for each site's objectID into
	 * a set, so a key shared by several sites appears only once. The order of the returned array
	 * is not defined, and an empty sites array gives an empty result.
	 */
	public static NSArray allowedObjectIds(NSArray sites){
		NSMutableSet set = new NSMutableSet();
		for(int i =0; i < sites.count(); i++){
			Site site = (Site) sites.objectAtIndex(i);
			NSArray keys = QualifierDelegate.disectObjectId(site.objectID(),"%");
			
			for(int k = 0; k < keys.count(); k++)
				set.addObject((String)keys.objectAtIndex(k));
		}
		return set.allObjects();
	}

	/**
	 * Keys ending in % become LIKE patterns and the others become exact matches, joined by OR. For
	 * example, keys A% and B give T1.OBJECTID like 'A%' OR T1.OBJECTID = 'B'.
	 */
	public static String siteQualifier(NSArray allowedSites)
   {
      NSArray validObjectIds = allowedObjectIds( allowedSites );
      StringBuffer sb = new StringBuffer();
      for (int i = 0, count = validObjectIds.count(); i < count;i++) {
         String objectId = (String) validObjectIds.objectAtIndex( i );
         if (objectId.endsWith( "%" )) {

            sb.append( " T1.OBJECTID like '" + objectId + "'" );
         } else {
            sb.append( " T1.OBJECTID = '" + objectId + "'" );
         }
         if (i != count - 1) {
            sb.append( " OR " );
         }
      }
      // With no allowed sites no view row can match, so the group holds a false term.
      return sb.length() == 0 ? " 1=0 " : sb.toString();
   }


   /**
    * Returns null, not an empty array, when the fetch fails; the error is only logged.
    */
   public static NSArray<SurveyResults> surveyResultsForSurvey(EOEditingContext ec,
                                                                    Survey survey) {
      NSArray<SurveyResults> results = null;
      try {
         results = fetchWithQualifier( ec, eoEntityName(),
                 equalsQualifier(
                   surveyKey(), survey));
      } catch (CVDatabaseException e) {
         logger.error(e, e);
      }
      return results;
   }
	
	
	/**
	 * Same query as the dated finder, but without date bounds or an id list. The query always
	 * runs, and the closing parenthesis that ends the WHERE group is appended together with the
	 * survey condition.
	 */
	public static NSArray surveyResultsForSurveyAndLocaleAndAllowedSites( EOEditingContext ec, Survey survey, Locale locale, NSArray sites )
   {
      NSMutableArray recordsFound = null;
      StringBuffer sb = new StringBuffer();
      // build up the raw sql fetch string
      sb.append( "SELECT distinct  t0.DATEADDED,  t0.RECORDID ");
      sb.append( "FROM SURVEYRESULTS t0, SITE T1 " );
      sb.append( " WHERE ( (t0.VIEWID is NULL  OR ( ( ");
      sb.append( siteQualifier( sites ) );
      sb.append( " ) AND t0.VIEWID = T1.RECORDID) )" );
      sb.append( " AND t0.LOCALEID = '"+ locale.guid() + "' " );
      sb.append(" AND t0.SURVEYID = '" +survey.guid() + "' ) " );
      sb.append(" ORDER BY t0.DATEADDED DESC");

      // fetch the raw rows via the sql string above
      NSArray resultIds = EOUtilities.rawRowsForSQL( ec,
            AbstractEO.modelName(),
            sb.toString(),
            null);

      recordsFound = fetchObjectsByIds( ec,resultIds );



		return recordsFound;
	}
	
   /**
    * A null input gives null. Otherwise every row's RECORDID is resolved in input order. A record
    * that fails to resolve is logged and skipped, so the output can be shorter than the input but
    * keeps its order.
    */
   public static NSMutableArray fetchObjectsByIds( EOEditingContext ec,
            NSArray resultIds )
   {
      NSMutableArray recordsFound = null;
		if(resultIds != null)
		{
      recordsFound = new NSMutableArray();
      NSDictionary nextResultSet  = null;
      SurveyResults nextRecord 	= null;
      for (int i = 0; i < resultIds.count();i++) {
         nextResultSet = (NSDictionary) resultIds.objectAtIndex( i );

			try 
			{
				// turn the guid into a SurveyResults record
				nextRecord = (SurveyResults)AbstractEO.objectForID( ec, eoEntityName(), (String)nextResultSet.objectForKey( "RECORDID" ) );

				// now throw the newly created object onto the resulting array
				recordsFound.addObject( nextRecord );
			}
			catch (CVDatabaseException dbException)
			{
				dbException.appendLogInfo("SurveyResults.fetchObjectsByIds(). Failed to resolve the SurveyResults record for RECORDID = '");
				dbException.appendLogInfo((String)nextResultSet.objectForKey("RECORDID"));
				dbException.appendLogInfo("'");
				ExceptionHandler.logException(dbException);
			}
		}
		}
      return recordsFound;
   }

	/**
	 * Detail rows are detached, prepared and deleted. Content, survey, site, newsletters, message
	 * and topic are only detached from both sides and are not deleted.
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException
	{
		int i;
		EOEditingContext editingContext = super.editingContext();

		if ( surveyResultsDetails() != null )
		{
			int surveyResultsDetailsCount = surveyResultsDetails().count();
			// The loop runs backwards with a pre-decrement, because each removal shrinks the
			// relationship array being indexed. With three details it visits indexes 2, 1 and 0.
			for ( i = surveyResultsDetailsCount ; i > 0; )
			{
				SurveyResultsDetails result = (SurveyResultsDetails)surveyResultsDetails().objectAtIndex(--i);
				// The detail is detached from this record before it is prepared and deleted, so
				// the relationship no longer refers to a deleted object.
				removeObjectFromBothSidesOfRelationshipWithKey( result, surveyResultsDetailsKey() );
				result.prepareForDeletion();
				editingContext.deleteObject(result);
			}
		}
		if ( content() != null )
		{
			removeObjectFromBothSidesOfRelationshipWithKey( content(), contentKey() );
		}
		if ( survey() != null )
		{
			removeObjectFromBothSidesOfRelationshipWithKey( survey(), surveyKey() );
		}
		if ( site() != null )
		{
			removeObjectFromBothSidesOfRelationshipWithKey( site(), siteKey() );
		}
		if ( newsLetters() != null )
		{
			int newsLettersCount = newsLetters().count();
			// The same backward walk is used for newsletters, which are unlinked but not deleted.
			for ( i = newsLettersCount ; i > 0; )
			{
				removeObjectFromBothSidesOfRelationshipWithKey( (NewsLetter)newsLetters().objectAtIndex(--i), newsLettersKey() );
			}
		}
		if ( dbMessage() != null )
		{
			removeObjectFromBothSidesOfRelationshipWithKey( dbMessage(), dbMessageKey() );
		}
		if ( dbTopic() != null )
		{
			removeObjectFromBothSidesOfRelationshipWithKey( dbTopic(), dbTopicKey() );
		}



	}
	
	/**
    * Returns surveyresults records mathing with provided email string. Item
    * must be an owned by provided Site 
    * 
    * @param editingContext
    * @param ownerSite
    * @return
    */
   public static NSArray surveyResultsForEmailAddress( EOEditingContext editingContext, Site ownerSite, String email ) throws CVDatabaseException
   {
		NSMutableArray args = new NSMutableArray();
		NSArray results = null;
		try {

			
			// All three conditions must hold: a detail whose question is marked as the
			// email-address type, a detail whose answer text equals email, and a survey owned by
			// ownerSite. A database error gets the email added to its log info and is rethrown.
			args.addObject( AbstractEO.equalsQualifier( 
					surveyResultsDetailsQuestionSpecialTypeIndicatorKeypath() , 
						new Integer( SurveyQuestion.emailAddressQuestion() )) );
			args.addObject( AbstractEO.equalsQualifier( surveyResultsDetailsUserAnswerTextKeypath() , email ));
			args.addObject( AbstractEO.equalsQualifier( surveyOwnerSiteKeypath() , ownerSite ));
			
			final EOAndQualifier qualifierForSearch = new EOAndQualifier( args );

			results = AbstractEO.fetchWithQualifier( editingContext, eoEntityName() , qualifierForSearch );
			   
			return results;
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("SurveyResults.surveyResultsForEmailAddress() Email="+email);
			throw dbException;
		}
	}

	public static NSArray<SurveyResults> surveyResultsForUser(
			EOEditingContext ec, UserInformation user){
		NSArray<SurveyResults> results = null;
		try {
			// A null user gives null without any fetch.
			if (user != null)
				results = fetchWithQualifier( ec, eoEntityName(),
						equalsQualifier(
								userIDNonClassKey(), user.guid()));
			
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}

	/**
	 * Returns null when the fetch fails; the error is logged and not thrown.
	 */
	public static NSArray /*of SurveyResults*/ surveyResultsForMessageAndUserID(EOEditingContext ec, DBMessage message, String userid)
	{
		NSArray results = null;
		try {
			NSMutableArray args= new NSMutableArray();
			args.addObject(equalsQualifier(dbMessageKey(), message));
			args.addObject(equalsQualifier(userIDNonClassKey(), userid));
			EOAndQualifier qualifier = new EOAndQualifier(args);

			results = fetchWithQualifier(ec, eoEntityName(), qualifier);

		}
		catch (CVDatabaseException e)
		{ logger.error(e, e);}

		return results;
	}

	public static NSArray /*of SurveyResults*/ surveyResultsForMessage(EOEditingContext ec, DBMessage message)
	{
		NSArray results = null;
		try {
			NSMutableArray args= new NSMutableArray();
			args.addObject(equalsQualifier("dbMessage", message));
			EOAndQualifier qualifier = new EOAndQualifier(args);

			results = fetchWithQualifier(ec, eoEntityName(), qualifier);

		}
		catch (CVDatabaseException e)
		{ logger.error(e, e);}

		return results;
	}

	public static NSArray /*of SurveyResults*/ surveyResultsForTopicAndUserID(EOEditingContext ec, DBTopic topic, String userid)
	{
		NSArray results = null;
		try {
			NSMutableArray args= new NSMutableArray();
			args.addObject(equalsQualifier(dbTopicKey(), topic));
			args.addObject(equalsQualifier(userIDNonClassKey(), userid));
			EOAndQualifier qualifier = new EOAndQualifier(args);

			results = fetchWithQualifier(ec, eoEntityName(), qualifier);

		}
		catch (CVDatabaseException e)
		{ logger.error(e, e);}

		return results;
	}

	public static NSArray surveyResultsForTopic(EOEditingContext ec, DBTopic topic)
	{
		NSArray results = null;
		try {
			NSMutableArray args= new NSMutableArray();
			args.addObject(equalsQualifier("dbTopic", topic));
			EOAndQualifier qualifier = new EOAndQualifier(args);

			results = fetchWithQualifier(ec, eoEntityName(), qualifier);

		}
		catch (CVDatabaseException e)
		{ logger.error(e, e);}

		return results;
	}


	/**
	 * All three entities are required and are checked before their guids are passed to the string
	 * overload.
	 */
	public static NSArray<SurveyResults>/*of SurveyResults*/ resultsForContentAndRating(EOEditingContext ec,
	                                                   Content content, Locale locale, Survey rating, int limit) {
		if (content == null) {
			throw new IllegalArgumentException("content can't be null");
		}

		if (rating == null) {
			throw new IllegalArgumentException("rating can't be null");
		}

		if (locale == null) {
			throw new IllegalArgumentException("locale can't be null");
		}

		return resultsForContentAndRating(ec, content.guid(), locale.guid(), rating.guid(), limit);
	}

	/**
	 * Matches the survey, content and locale ids, and sorts by dateAdded descending so the newest
	 * results come first before limit is applied. Returns null on a database error.
	 */
	public static NSArray<SurveyResults> /*of SurveyResults*/ resultsForContentAndRating(EOEditingContext ec, String contentID, String localeID, String ratingID, int limit) {
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();

		NSArray<SurveyResults> surveyResults = null;

		try {
			args.addObject(AbstractEO.equalsQualifier(surveyIDNonClassKey(), ratingID));
			args.addObject(AbstractEO.equalsQualifier(contentIDNonClassKey(), contentID));
			args.addObject(AbstractEO.equalsQualifier(localeIDNonClassKey(), localeID));

			EOAndQualifier qualifierToUse = new EOAndQualifier(args);

			NSArray ordering = AbstractEO.simpleOrderings(dateAddedKey(), false);

			surveyResults = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), qualifierToUse, ordering, true, limit);
		} catch (CVDatabaseException dbException) {
			logger.error(dbException, dbException);
		}

		return surveyResults;
	}


	/**
	 * Counts detail rows with the given question and answer for this content and locale. The inner
	 * joins drop any detail that has no question resource or answer resource in the same locale.
	 * The result is a count of detail rows, not an average.
	 */
	public static long getRatingForQuestionAndAnswer(
									EOEditingContext ec,
									Content content,
									Locale locale,
									SurveyQuestion surveyQuestion,
									SurveyAnswer surveyAnswer) throws CVDatabaseException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		int count = 0;
		final String sql = "SELECT COUNT(srd.VALUE) AS CNT FROM CONTENT c " +
				"INNER JOIN SURVEYRESULTS sr ON sr.CONTENTID = c.RECORDID " +
				"INNER JOIN SURVEYRESULTSDETAILS srd ON srd.SURVEYRESULTID = sr.RECORDID " +
				"INNER JOIN SURVEYQUESTIONRESOURCE sqr ON sqr.SURVEYQUESTIONID = srd.QUESTIONID AND sqr.LOCALEID = sr.LOCALEID " +
				"INNER JOIN SURVEYANSWERRESOURCE sar ON sar.SURVEYANSWERID = srd.ANSWERID AND sar.LOCALEID = sr.LOCALEID " +
				"WHERE c.RECORDID = ? AND srd.QUESTIONID = ? AND srd.ANSWERID = ? AND sr.LOCALEID = ?";
		try {
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, content.guid());
			pstmt.setString(2, surveyQuestion.guid());
			pstmt.setString(3, surveyAnswer.guid());
			pstmt.setString(4, locale.guid());
			final ResultSet rs = pstmt.executeQuery();
			// COUNT without GROUP BY yields exactly one row, so the loop reads a single CNT value.
			if (rs != null) {
				while (rs.next()) {
					count = rs.getInt("CNT");
				}
			}
		}
		catch (SQLException e) {
			logger.error(e, e);
			throw new CVDatabaseException(e);
		}
		catch (Exception e) {
			logger.error(e, e);
		}
		finally { TransactionManager.closeStatementAndConnection(pstmt, conn); }

		return count;
	}


	/**
	 * Both arguments must be non-null; otherwise an IllegalArgumentException is thrown before any
	 * SQL is built.
	 */
	public static boolean hasUserRatedContent(EOEditingContext editingContext, Content content,
													 UserInformation user) {
		if ((user != null) && (content != null)) {
			return hasUserRatedContent(editingContext, content.guid(), user.guid());
		} else {
			throw new IllegalArgumentException("Nor content or user are allowed to be null");
		}
	}


	/**
	 * Checks to see if the user has rated this content already.
	 *
	 * @param editingContext
	 * @param contentID
	 * @param userID
	 * @return
	 */
	public static boolean hasUserRatedContent(EOEditingContext editingContext, String contentID, String userID) {
		NSArray<NSMutableDictionary> results = null;
		long count = 0;

		boolean rv = false;
		// A null contentID gives false without a query. Otherwise both ids are quote-escaped and
		// put into a count query.
		if (contentID != null) {
			String sqlString = "select count(*) as COUNT from SURVEYRESULTS where CONTENTID = '" + escapeSqlLiteral(contentID) +"' and USERID='"+escapeSqlLiteral(userID)+"'";
			results =
					EOUtilities.rawRowsForSQL(editingContext, AbstractEO.modelName(), sqlString);

			if (results != null) {
				NSMutableDictionary result = (NSMutableDictionary) results.objectAtIndex(0);

				if ((result != null) && (result.valueForKey("COUNT") != null)) {

					Number tmp = (Number) result.valueForKey("COUNT");

					count = tmp.longValue();

					// Any count of 1 or more means the user has already rated this content.
					if (count > 0) {
						rv=true;
					}
				}
			}
		}
		return rv;
	}

	/**
	 * A message takes precedence over a topic. If both are null, or the finder returns null after
	 * a logged error, the count stays 0 and the method returns true.
	 */
	public static boolean userCanRateDiscussion(EOEditingContext ec, DBTopic topic, DBMessage message, String userid)
	{
		boolean result = false;
		int count = 0;

		//does user have a survey result for this topic/message
		if(message != null)
		{
			NSArray results = surveyResultsForMessageAndUserID(ec,message,userid);
			if(results != null)
				count = results.count();
		}
		else if(topic != null)
		{
			NSArray results = surveyResultsForTopicAndUserID(ec, topic,userid);
			if(results != null)
				count = results.count();
		}

		if (count > 0)
			result = false;
		else
			result = true;

		return result;
	}

	/**
	 * Exports three tables in order: results, their details, then newsletter links, each limited
	 * to surveys of the trimmed site id. Only the first query's return value is passed back. A
	 * null siteid throws NullPointerException at trim.
	 */
	public static long exportData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh) {

		long x = SQLGenerator
				.generateXMLForResultSet(
						"select * from SURVEYRESULTS where SURVEYID in (select RECORDID from SURVEY where SITEID='"+escapeSqlLiteral(siteid.trim())+"')",
						conn, status, esh);

        SQLGenerator
        .generateXMLForResultSet(
                "select * from SURVEYRESULTSDETAILS where SURVEYRESULTID in (select RECORDID from SURVEYRESULTS where SURVEYID in (select RECORDID from SURVEY where SITEID='"+escapeSqlLiteral(siteid.trim())+"'))",
                conn, status, esh);

        SQLGenerator
                .generateXMLForResultSet(
                        "select * from SURVEYRESULTSNEWSLETTER where SURVEYRESULTID in (select RECORDID from SURVEYRESULTS where SURVEYID in (select RECORDID from SURVEY where SITEID='"+escapeSqlLiteral(siteid.trim())+"'))",
                        conn, status, esh);

        return x;
	}	

	// doubles single quotes so the value stays inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	
	/**
	 * Returns the value of the first detail, in relationship order, that has a non-null value,
	 * truncated to an int. Returns -1 when there are no details or none has a value.
	 */
	public int findValueForRating() {
		int result = -1;
		if ( surveyResultsDetails() != null ) {
			Enumeration e = surveyResultsDetails().objectEnumerator();
			while ( e.hasMoreElements() ) {
				SurveyResultsDetails detail = (SurveyResultsDetails)e.nextElement();
				if ( detail.value() != null ) {
					result = detail.value().intValue();
					break;
				}
			}
		}
		return result;
	}


	/**
	 * Every argument is checked for null before the guid overload is called.
	 */
	public static int numberOfRatingsForContentAndSurvey(EOEditingContext editingContext, Content content, Locale locale, Survey survey){
		if (editingContext == null) {
			throw new IllegalArgumentException("EOEditingContext can not be null");
		}
		if (content == null) {
			throw new IllegalArgumentException("Content can not be null");
		}
		if (survey == null) {
			throw new IllegalArgumentException("Survey can not be null");
		}
		if (locale == null) {
			throw new IllegalArgumentException("Locale can not be null");
		}
		return numberOfRatingsForContentAndSurvey(editingContext, content.guid(), locale.guid(),survey.guid());
	}

	private static int numberOfRatingsForContentAndSurvey(EOEditingContext editingContext, String contentID, String localeID, String surveyID){
		int count = 0;
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(contentIDNonClassKey(), contentID));
		args.addObject(equalsQualifier(surveyIDNonClassKey(), surveyID));
		args.addObject(equalsQualifier(localeIDNonClassKey(), localeID));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		// A null count result is treated as 0.
		Number numResult = countFunctionWithQualifier(editingContext, eoEntityName(), qualifier);
		if(numResult != null)
			count = numResult.intValue();
		return  count;
	}

	public static int numberOfResultsForQuestionAndAnswer(EOEditingContext ec, Content content, Survey survey, SurveyQuestion question, SurveyAnswer answer){
		if (content == null) {
			throw new IllegalArgumentException("Content can not be null");
		}
		if (survey == null) {
			throw new IllegalArgumentException("Survey can not be null");
		}
		if (question == null) {
			throw new IllegalArgumentException("SurveyQuestion can not be null");
		}
		if (answer == null) {
			throw new IllegalArgumentException("SurveyAnswer can not be null");
		}

		return numberOfResultsForQuestionAndAnswer(ec, content.guid(),survey.guid(), question.guid(),answer.guid());
	}

	private static int numberOfResultsForQuestionAndAnswer(EOEditingContext ec, String contentID, String surveyID, String questionID, String answerID){
		int count = 0;
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(contentIDNonClassKey(), contentID));
		args.addObject(equalsQualifier(surveyIDNonClassKey(), surveyID));
		// Question and answer are matched through the details relationship, while content and
		// survey are matched on the result row itself.
		args.addObject(equalsQualifier(surveyResultsDetailsQuestionIDNonClassKeypath(), questionID));
		args.addObject(equalsQualifier(surveyResultsDetailsAnswerIDNonClassKeypath(), answerID));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);
		if(numResult != null)
			count = numResult.intValue();
		return  count;
	}
	

	public static int numberOfResultsForContentAndAnswer(EOEditingContext editingContext, Content content, Locale locale, SurveyAnswer answer){
		if (editingContext == null) {
			throw new IllegalArgumentException("EOEditingContext can not be null");
		}
		if (content == null) {
			throw new IllegalArgumentException("Content can not be null");
		}
		if (answer == null) {
			throw new IllegalArgumentException("SurveyAnswer can not be null");
		}
		if (locale == null) {
			throw new IllegalArgumentException("Locale can not be null");
		}

		return numberofResultsForContentAndAnswer(editingContext, content.guid(),locale.guid(), answer.guid());
	}

	/**
	 * Counts results for the content and locale that have a detail with the given answer, whatever
	 * survey they belong to.
	 */
	private static int numberofResultsForContentAndAnswer(EOEditingContext editingContext, String contentID, String localeID, String answerID){
		int count = 0;
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(contentIDNonClassKey(), contentID));
		args.addObject(equalsQualifier(surveyResultsDetailsAnswerIDNonClassKeypath(), answerID));
		args.addObject(equalsQualifier(localeIDNonClassKey(), localeID));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		Number numResult = countFunctionWithQualifier(editingContext, eoEntityName(), qualifier);
		if(numResult != null)
			count = numResult.intValue();
		return  count;
	}

	/**
	 * Retrieves the average rating value for the provided content ID, survey ID and locale.
	 *
	 * @param ec
	 * @param content
	 * @param survey
	 * @param locale
	 * @return
	 */
	public static int getAverageRatingCountForDocument(EOEditingContext ec, Content content, Survey survey, Locale locale) {
      NSArray results = null;
      int averageCount = 0;
      // Averages VALUE over detail rows whose question type has the lookup system value
      // RADIO_BUTTON, rounded to a whole number. For example, values 4, 5 and 5 average 4.67,
      // which becomes 5. The result is aliased COUNT and read under that key.
      String sqlString = "SELECT ROUND(AVG(A.VALUE), 0) AS COUNT FROM SURVEYRESULTSDETAILS A, SURVEYRESULTS B, SURVEYQUESTION C, LOOKUPCODE E WHERE A.SURVEYRESULTID = B.RECORDID AND C.RECORDID = A.QUESTIONID AND C.QUESTIONTYPEID = E.RECORDID AND E.SYSTEMVALUE = 'RADIO_BUTTON' AND B.CONTENTID='" + content.guid() + "' AND B.SURVEYID = '" + survey.guid() + "' AND B.LOCALEID = '" + locale.guid() + "' ";


      // fetch the raw rows via the sql string above
      results = EOUtilities.rawRowsForSQL( ec, AbstractEO.modelName(), sqlString, null );

      if ( results != null && results.count() > 0 )
      {
         NSMutableDictionary result = (NSMutableDictionary)results.objectAtIndex( 0 );
         Object tmpResult = result.valueForKey( "COUNT" );
         // AVG over no matching rows gives SQL NULL, which arrives as NSKeyValueCoding.NullValue.
         // That case is skipped, so the method returns 0.
         if ( result != null && tmpResult != null && ((tmpResult)).equals(NSKeyValueCoding.NullValue) == false)
         {

            Number tmp =  (Number)result.valueForKey( "COUNT" );
            averageCount = tmp.intValue();
         }
      }
      return averageCount;

	}
}
