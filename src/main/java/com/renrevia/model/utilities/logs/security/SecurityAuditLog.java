package com.renrevia.model.utilities.logs.security;

import static com.renrevia.foundation.utilities.log.SecurityLogPatternLayout.SecurityEnum.*;

import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.foundation.utilities.log.SecurityLogPatternLayout.SecurityEnum;
import com.renrevia.model.Locale;
import com.renrevia.model.Site;
import com.renrevia.model.UserInformation;
import com.renrevia.model.utilities.logs.AbstractLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Log class for security related messages
 */
public class SecurityAuditLog extends AbstractLog {
	/* Class instances */
	private static Logger securityLogger=Logger.getLogger(new StringBuilder("security")
														 .append(".")
														 .append(SecurityAuditLog.class.getName())
														 .toString());

	/**
	 * Create a security log
	 */
	@SuppressWarnings("unchecked")
	public static void info(SecurityAction action, Locale locale, Site repository, UserInformation user, 
			String comments, String ipAddress) {
		/* Variables for logic */
		StringBuilder sb=null;
		
		/* Create data into a MAP */
		Map<Integer, Object> map=createLog(action, locale, repository, user, comments, ipAddress);
		
		/* Create a string from the MAP */
		sb=buildLogString(map, SecurityEnum.values());
		
		/* Remove line separators */
		String infoToLog = removeLineTermination(sb);
		
		/* Log info as Info */
		securityLogger.info(infoToLog);
	}
	
	/**
	 * Create the log as a MAP
	 */
	@SuppressWarnings("unchecked")
	private static Map<Integer, Object> createLog(SecurityAction action, Locale locale, Site repository, 
			UserInformation user, String comments, String ipAddress) {
		/* Variable for logic */
		String repositoryID="";
		// A null repository leaves both the ID and the reference key as empty strings, so addValue
		// never gets null for these fields.
		String referenceKey = "";
		if (repository != null) {
			repositoryID=repository.guid();
			referenceKey = repository.referenceKey();
		}
		// A null user gives an empty login here, unlike InfoCenterSecurityLog, which records
		// "unregistered user".
		String userID="";
		String login="";
		if (user != null) {
			userID=user.guid();
			login=user.login();
		}
		String localeID="";
		if (locale!=null) {
			localeID=locale.guid();
		}
		
		/* Variable for data */
		Map<Integer, Object> map=new HashMap<Integer, Object>();
		
		/* Basic data */
		addValue(LOCALEID, localeID, map);
		addValue(REPOSITORYID, repositoryID, map);
		addValue(REPOSITORYREFKEY, referenceKey, map);
		addValue(USERID, userID, map);
		addValue(USERLOGIN, login, map);
		
		/* ESAPI log comments are stored as given, bypassing addValue */
		if (action != null && action.equals(SecurityAction.SECURITY_ESAPI_LOG)) {
			// The key is the COMMENTS ordinal, matching the map's Integer keys. A null action
			// always takes the addValue branch.
			map.put(COMMENTS.ordinal(), comments);
		}
		else {
			addValue(COMMENTS, comments, map);
		}
		addValue(IPADDRESS, ipAddress, map);
		// The session ID is looked up at logging time rather than passed in by the caller.
		addValue(SESSIONID, IQSession.getIQSessionID(), map);  /* Add Session ID to the log messages */
		
		/* Add security type and timestamp */
		addValue(TYPE, action, map);
		addValue(TIMESTAMP, getTime(), map);
		
		/* Return MAP data */
		return map;
	}

	/* Security type enumeration */
	public enum SecurityAction {
		ADMIN_DENIED,
		CLIENT_DENIED,
		CLIENT_LOGIN,
		CONFIG_CHANGED,
		LOST_PASSWORD_SENT,
		LOST_PASSWORD,
		PASSWORD_RESET_DENIED,
		PASSWORD_CONTAINS_NULLBYTE,
		PASSWORD_RESET_REQUEST_FULFILLED,
		PASSWORD_RESET_REQUEST_NOT_FULFILLED,
		PASSWORD_RESET_REQUESTED,
		REPOSITORY_CREATED,
		REPOSITORY_DELETED,
		REPOSITORY_MODIFIED,
		REPOSITORY_SWITCHED,
		FILE_UPLOAD_FAIL_REGEX_PATTERN,
		FILE_UPLOAD_FAIL_INVALID_CHARACTERS,
		FILE_UPLOAD_FAIL_MIME_TYPE_MISMATCH,
		FILE_UPLOADED_SUCCESSFULLY,
		USER_ACTIVATED,
		USER_BANNED,
		USER_CREATED,
		USER_DELETED,
		USER_IMPORTED,
		USER_INACTIVATED,
		USER_LOCKED,
		USER_MODIFIED,
		USER_UNBANNED,
		USER_UNLOCKED,
		WORKFLOW_ASSIGNMENT_CHANGE,
		/**
		 * This is the only action that changes how comments are recorded; see createLog.
		 */
		SECURITY_ESAPI_LOG
	}
}
