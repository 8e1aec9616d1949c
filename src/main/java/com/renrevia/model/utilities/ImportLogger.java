/*
 * Static helpers that pass an import log entry to CustomLogger with "Import"/"import" and
 * contentRef plus a trailing slash; the second overload also passes a user name.
 */
package com.renrevia.model.utilities;

import java.util.ArrayList;

public class ImportLogger {

	public static void writeLogEntry(Object log, String contentRef, String activeSite) throws Exception {
		CustomLogger.log(activeSite, contentRef + "/", log, "Import", "import");
	}

	public static void writeLogEntry(ArrayList log,String contentRef, String activeSite,String userName) throws Exception {
		CustomLogger.log(activeSite, contentRef + "/", log, "Import", "import",userName);
	}
}
