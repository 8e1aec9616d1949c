package com.renrevia.foundation.utilities.log;

import org.apache.log4j.PatternLayout;

/**
 * Layout named in the log4j configuration for the security audit log (SecurityAuditLog), whose
 * messages are the fields of SecurityEnum, in declaration order, separated by "|".
 */
public class SecurityLogPatternLayout extends PatternLayout
{
	/**
	 * The fields of a security log line; the ordinal is the column. SecurityAuditLog fills exactly
	 * these (AbstractLog.buildLogString checks the count), so the constants must stay ten.
	 */
	public enum SecurityEnum
	{
		LOCALEID, REPOSITORYID, REPOSITORYREFKEY, USERID, USERLOGIN, COMMENTS, IPADDRESS, SESSIONID, TYPE, TIMESTAMP
	}
}
