/*
 * Finds BatchStatus records in two ways: by GUID through an editing-context fetch, or as the
 * newest record for a job. For the newest record, raw SQL on a pooled JDBC connection picks the
 * record ID with the latest DATEMODIFIED. That ID is then fetched by GUID in the caller's context.
 * Deletion needs no cleanup.
 */
package com.renrevia.model;

import com.renrevia.foundation.database.DataBaseTypes;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.TransactionManager;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class BatchStatus extends _BatchStatus {
	private static Logger logger = Logger.getLogger(BatchStatus.class);

	/**
	 * Oracle applies ROWNUM before ORDER BY, so the sort sits in a subquery to make ROWNUM = 1
	 * pick the newest row.
	 */
	private static final String SELECT_LATEST_SQL_ORACLE = "SELECT RECORDID FROM (SELECT RECORDID FROM BATCHSTATUS WHERE JOBID = ? ORDER BY DATEMODIFIED DESC) WHERE ROWNUM = 1";
	private static final String SELECT_LATEST_SQL_MSSQL = "SELECT TOP 1 RECORDID FROM BATCHSTATUS WHERE JOBID = ? ORDER BY DATEMODIFIED DESC";

	/**
	 * Noop.....
	 */
	@Override
	public void prepareForDeletion() {
	}

	public static BatchStatus getBatchStatusForGUID(EOEditingContext ec, String guid) throws CVDatabaseException
	{
		BatchStatus status = null;
		NSArray<BatchStatus> results = AbstractEO.fetchWithQualifier(ec, BatchStatus.eoEntityName(), AbstractEO.equalsQualifier(AbstractEO.guidKey(), guid));
		if ((results != null) && (!results.isEmpty()))
		{
			status = (BatchStatus) results.get(0);
		}
		return status;
	}

	/**
	 * Returns the most recently modified BatchStatus for a BatchJob GUID, using the
	 * database specific query for Oracle or MS SQL Server.
	 * 
	 */
	public static BatchStatus getLatestBatchStatusForBatchJobGUID(EOEditingContext ec, String batchJobGUID ) throws CVDatabaseException {
		BatchStatus status = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = SELECT_LATEST_SQL_ORACLE;
		// Any database not reported as SQL Server gets the Oracle query.
		if (DataBaseTypes.isMsSqlServer()) {			
			sql = SELECT_LATEST_SQL_MSSQL;
		}
		try {			
			conn = IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, batchJobGUID);		
			ResultSet rs = pstmt.executeQuery();
			if (rs != null) {
				// Both queries return at most one row, so status is set at most once and stays
				// null when the job has no status rows.
				while (rs.next()) {
					String statusGUID = rs.getString("RECORDID");
					status = BatchStatus.getBatchStatusForGUID(ec, statusGUID);
				}
			}
		} catch (SQLException e) {
			logger.error(e, e);
			throw new CVDatabaseException(e);
		} finally {
			// Runs whether the query succeeds or throws, so statement and connection cleanup
			// happens on every path.
			TransactionManager.closeStatementAndConnection(pstmt, conn);
		}
		return status;
	}
}
