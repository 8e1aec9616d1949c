package com.renrevia.model;

import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVException;
import com.webobjects.eocontrol.EOEditingContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Join row between a CaseLink and a Content, carrying the incident number (the case's weight for
 * the content's value). The count and sum statics read CASELINKCONTENT, CASELINK and CONTENT with
 * plain JDBC, so they see only saved rows; SQL failures are logged and rethrown to the caller.
 */
public class CaseLinkContent extends _CaseLinkContent
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(CaseLinkContent.class);

	/**
	 * Rows joined to the case links of the site that carry the case value.
	 */
	private static final String CASELINK_COUNT_SQL = "SELECT COUNT(*) FROM CASELINKCONTENT CLC "
		+ "INNER JOIN CASELINK CL ON CL.RECORDID = CLC.CASELINKID WHERE CL.CASEVALUE = ? AND CL.SITEID = ?";
	/**
	 * Case links of the site that the content is joined to.
	 */
	private static final String COUNT_FOR_CONTENT_SQL = "SELECT COUNT(*) FROM CASELINKCONTENT CLC "
		+ "INNER JOIN CASELINK CL ON CL.RECORDID = CLC.CASELINKID WHERE CLC.CONTENTID = ? AND CL.SITEID = ?";
	private static final String INCIDENT_SUM_FOR_CONTENT_SQL = "SELECT SUM(CLC.INCIDENTNUMBER) FROM CASELINKCONTENT CLC "
		+ "WHERE CLC.CONTENTID = ?";
	/**
	 * The user's documents are the content records the user authored (CONTENT.USERID), as in
	 * UserInformation.documentsAuthored and documentsAccessCount.
	 */
	private static final String COUNT_FOR_USER_SQL = "SELECT COUNT(*) FROM CASELINKCONTENT CLC "
		+ "INNER JOIN CONTENT C ON C.RECORDID = CLC.CONTENTID WHERE C.USERID = ?";
	private static final String INCIDENT_SUM_FOR_USER_SQL = "SELECT SUM(CLC.INCIDENTNUMBER) FROM CASELINKCONTENT CLC "
		+ "INNER JOIN CONTENT C ON C.RECORDID = CLC.CONTENTID WHERE C.USERID = ?";

	public CaseLinkContent()
	{
		super();
	}

	public void prepareForDeletion() throws CVException
	{
		if (caseLink() != null)
		{
			removeObjectFromBothSidesOfRelationshipWithKey(caseLink(), caseLinkKey());
		}
		if (content() != null)
		{
			removeObjectFromBothSidesOfRelationshipWithKey(content(), contentKey());
		}
	}

	/**
	 * Inserts the join row between con and cl into ec. Nothing is saved here; the caller saves ec.
	 */
	public static void addCaseLinkContent(EOEditingContext ec, Content con, CaseLink cl, int incident)
	{
		CaseLinkContent clc = new CaseLinkContent();
		ec.insertObject(clc);
		clc.setIncidentNumber(Integer.valueOf(incident));
		clc.addObjectToBothSidesOfRelationshipWithKey(con, contentKey());
		clc.addObjectToBothSidesOfRelationshipWithKey(cl, caseLinkKey());
	}

	/**
	 * Number of content records joined to the site's case links with this case value. Content
	 * deletes the case link along with its last join row when this is 1.
	 */
	public static int caselinkCount(String caseValue, String siteID) throws SQLException
	{
		return intForQuery(CASELINK_COUNT_SQL, caseValue, siteID);
	}

	/**
	 * Number of the site's case links that the content is joined to (its reuse count).
	 */
	public static int countForContent(String contentID, String siteID) throws SQLException
	{
		return intForQuery(COUNT_FOR_CONTENT_SQL, contentID, siteID);
	}

	/**
	 * Sum of the incident numbers of the content's case links (its value); 0 with none.
	 */
	public static int incidentValueSumForContent(String contentID) throws SQLException
	{
		return intForQuery(INCIDENT_SUM_FOR_CONTENT_SQL, contentID);
	}

	/**
	 * Number of case-link joins on the content records the user authored.
	 */
	public static int countForUser(String userID) throws SQLException
	{
		return intForQuery(COUNT_FOR_USER_SQL, userID);
	}

	/**
	 * Sum of the incident numbers of the case-link joins on the content records the user authored;
	 * 0 with none.
	 */
	public static int incidentValueSumForUser(String userID) throws SQLException
	{
		return intForQuery(INCIDENT_SUM_FOR_USER_SQL, userID);
	}

	/**
	 * Runs a one-row, one-column aggregate query; a NULL aggregate reads as 0.
	 */
	private static int intForQuery(String sql, String... parameters) throws SQLException
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int result = 0;
		try
		{
			conn = IMConnectionPool.getConnection();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < parameters.length; i++)
			{
				ps.setString(i + 1, parameters[i]);
			}
			rs = ps.executeQuery();
			if (rs.next())
			{
				result = rs.getInt(1);
			}
		}
		catch (SQLException e)
		{
			logger.error("Unable to run " + sql + " for " + Arrays.toString(parameters), e);
			throw e;
		}
		finally
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (SQLException e)
			{
				logger.info("Unable to close database resources ", e);
			}
			TransactionManager.closeStatementAndConnection(ps, conn);
		}
		return result;
	}
}
