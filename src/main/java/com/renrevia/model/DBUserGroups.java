/*
 * Counts the user-group rows tied to one discussion board with a raw SQL COUNT query on the
 * DBUSERGROUPS table.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;

public class DBUserGroups extends _DBUserGroups {

	public static int getCount(EOEditingContext ec, DiscussionBoard db) throws Exception {
		int ret = 0;

		// escape quotes so the guid cannot break out of the SQL literal
		String guid = db.guid();
		String safeGuid = (guid == null) ? null : guid.replace("'", "''");
		String sql = "SELECT COUNT(*) AS CNT FROM DBUSERGROUPS WHERE DISCUSSIONID ='" + safeGuid + "' ";

		try {
			ret = AbstractEO.executeIntRawRowsForSql(ec, sql, "CNT");
		} catch (CVDatabaseException dbException) {
			// Tags the database error with a context label, then rethrows it to the caller.
			dbException.appendLogInfo("Tag.numberOfUserGroups ");
			throw dbException;
		}

		return ret;
	}


}
