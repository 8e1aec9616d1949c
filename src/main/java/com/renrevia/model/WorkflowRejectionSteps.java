/*
 * Streams WORKFLOWREJECTIONSTEPS rows as XML for three scopes: steps of one content channel, steps
 * of workflows owned by a site, or steps of a single workflow. Each method doubles single quotes
 * in its id, returns 0 without querying when the id is null, and otherwise returns what
 * SQLGenerator reports.
 */
package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.interfaces.IProgressStatus;

import java.sql.Connection;

public class WorkflowRejectionSteps extends _WorkflowRejectionSteps {
	public static long exportData(String contentchannelid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {

		long x = 0;
		if (contentchannelid != null) {

			x = SQLGenerator
					.generateXMLForResultSet(
							"SELECT * FROM WORKFLOWREJECTIONSTEPS WHERE STEPID IN "
									+ "(SELECT RECORDID FROM WORKFLOWSTEP WHERE CONTENTCHANNELID='"
									+ contentchannelid.trim().replace("'", "''") + "')", conn,
										status, esh);

		}

		return x;
	}

	public static long exportWorkflowData(String siteid, Connection conn,
			IProgressStatus status, ExportStreamHandler esh) {
		long x = 0;
		if (siteid != null) {

			x = SQLGenerator.generateXMLForResultSet(
					"SELECT * FROM WORKFLOWREJECTIONSTEPS WHERE STEPID IN"
							+ "(SELECT RECORDID FROM WORKFLOWSTEP "
							+ "WHERE WORKFLOWID IN (SELECT RECORDID FROM WORKFLOW "
							+ "WHERE OWNERSITEID LIKE '" + siteid.trim().replace("'", "''")
							+ "' ))", conn, status, esh);

		}

		return x;

	}

	public static long exportSingleWorkflowData(String recordid,
			Connection conn, IProgressStatus status, ExportStreamHandler esh) {

		long x = 0;

		if (recordid != null) {

			// Unlike the other two methods, recordid is not trimmed, so surrounding spaces stay
			// part of the compared value.
			x = SQLGenerator.generateXMLForResultSet(
					"SELECT * FROM WORKFLOWREJECTIONSTEPS WHERE STEPID IN"
							+ "(SELECT RECORDID FROM WORKFLOWSTEP "
							+ "WHERE WORKFLOWID = '" + recordid.replace("'", "''") + "' )", conn,
					status, esh);

		}

		return x;
	}

}
