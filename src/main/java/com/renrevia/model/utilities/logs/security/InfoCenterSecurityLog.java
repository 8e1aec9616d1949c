package com.renrevia.model.utilities.logs.security;

import static com.renrevia.foundation.utilities.log.InfoCenterSecurityLogPatternLayout.InfoCenterSecurityEnum.*;

import com.renrevia.foundation.utilities.log.InfoCenterSecurityLogPatternLayout.InfoCenterSecurityEnum;
import com.renrevia.model.UserInformation;
import com.renrevia.model.utilities.logs.AbstractLog;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Log class for info center security related messages
 */
public class InfoCenterSecurityLog extends AbstractLog {
	/* Class instances */
	private static Logger securityLogger = Logger.getLogger(new StringBuilder("infoCenterSecurity")
			.append(".")
			.append(InfoCenterSecurityLog.class.getName())
			.toString());

	/**
	 * Create an info center security log
	 */
	@SuppressWarnings("unchecked")
	public static void info(String appType,
							String pageName, 
							String actionName, 
							String parameter, 
							String value, 
							String failureReason, 
							String regexName, 
							UserInformation user, 
							String ipAddress) {
		/* Variables for logic */
		StringBuilder sb=null;
		
		/* Create data into a MAP */
		Map<Integer, Object> map=createLog(
				appType, pageName,actionName, parameter, value, failureReason, regexName, user, ipAddress);
		
		/* Create a string from the MAP */
		sb=buildLogString(map, InfoCenterSecurityEnum.values());
		
		/* Remove line separators */
		String infoToLog = removeLineTermination(sb);
		
		/* Log info as Info */
		securityLogger.info(infoToLog);
	}
	
	/**
	 * Create the log as a MAP
	 */
	@SuppressWarnings("unchecked")
	private static Map<Integer, Object> createLog(
			String appType,
			String pageName, 
			String actionName, 
			String parameter, 
			String value, 
			String failureReason, 
			String regexName, 
			UserInformation user, 
			String ipAddress) {
		/* Variable for data */
		Map<Integer, Object> map=new HashMap<Integer, Object>();
		
		/* Basic data */
		addValue(WEBAPPLICATION, appType, map);
		// Each field goes in under its own InfoCenterSecurityEnum key; buildLogString then reads
		// them using InfoCenterSecurityEnum.values().
		addValue(PAGE, pageName, map);
		addValue(ACTION, actionName, map);
		addValue(PARAMETER, parameter, map);
		addValue(VALUE, value, map);
		addValue(FAILUREREASON, failureReason, map);
		addValue(REGEX, regexName, map);
		// A missing user still fills both user fields, with an empty GUID and the fixed login
		// "unregistered user", so anonymous requests are still logged.
		if (user!=null) {
			addValue(USERGUID, user.guid(), map);
			addValue(USERLOGIN, user.login(), map);
		} else {
			addValue(USERGUID, "", map);
			addValue(USERLOGIN, "unregistered user", map);
		}
		addValue(CLIENTIP, ipAddress, map);
		// The timestamp comes from getTime() when the map is built, not from the caller, so it
		// marks when the entry was assembled.
		addValue(ACCESSTIMESTAMP, getTime(), map);		
		/* Return MAP data */
		return map;
	}
}
