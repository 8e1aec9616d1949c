package com.renrevia.foundation.utilities.log;

import org.apache.log4j.PatternLayout;

/**
 * Layout named in the log4j configuration for the info-center security log
 * (InfoCenterSecurityLog), whose messages are the fields of InfoCenterSecurityEnum, in declaration
 * order, separated by "|".
 */
public class InfoCenterSecurityLogPatternLayout extends PatternLayout
{
	/**
	 * The fields of an info-center security log line; the ordinal is the column.
	 * InfoCenterSecurityLog fills exactly these (AbstractLog.buildLogString checks the count), so
	 * the constants must stay eleven.
	 */
	public enum InfoCenterSecurityEnum
	{
		WEBAPPLICATION, PAGE, ACTION, PARAMETER, VALUE, FAILUREREASON, REGEX, USERGUID, USERLOGIN, CLIENTIP, ACCESSTIMESTAMP
	}
}
