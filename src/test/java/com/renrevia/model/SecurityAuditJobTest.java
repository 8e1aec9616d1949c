/*
 * Checks the pipe-delimited lines that the two security audit loggers write, by capturing their
 * output and testing each field. A @Before hook captures both named log4j loggers, so each test
 * sees only its own lines, in order. The tests call the static info methods, then split the lines
 * or match their prefixes. They cover field order, how separators and control characters are
 * cleaned, empty fields for nulls and a trailing UTC timestamp.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;

import com.renrevia.foundation.utilities.IQSession;
import com.renrevia.model.utilities.logs.security.InfoCenterSecurityLog;
import com.renrevia.model.utilities.logs.security.SecurityAuditLog;
import com.renrevia.model.utilities.logs.security.SecurityAuditLog.SecurityAction;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 60: write security audit lines to the two log4j security loggers.
 */
public class SecurityAuditJobTest extends ProgramTestCase
{
	/**
	 * Each logger name is a prefix plus the log class name, and capture only sees lines if these
	 * match the names the log classes write to.
	 */
	private static final Logger SECURITY = Logger.getLogger("security." + SecurityAuditLog.class.getName());
	private static final Logger INFO_CENTER = Logger.getLogger("infoCenterSecurity." + InfoCenterSecurityLog.class.getName());

	private List<String> lines;

	@Before
	public void readTheLoggers()
	{
		// Capture is set up again before every test, so the size checks count only that test's
		// lines.
		lines = captureMessages(SECURITY, INFO_CENTER);
	}

	@Test
	public void userCreationIsWrittenAsOneDelimitedLine() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SEC1");
		UserInformation user = newUser(ec, repository, "eve", "pw");
		ec.saveChanges();
		// The before and after times bracket the call, so the timestamp field passes even if the
		// second ticks over during it.
		long before = System.currentTimeMillis();

		// The comment holds a pipe, CR, LF and form feed; the expected field "made a_bfortest"
		// shows the pipe turned into an underscore and the control characters dropped.
		SecurityAuditLog.info(SecurityAction.USER_CREATED, Locale.defaultLocale(ec), repository, user, "made a|b\r\nfor\ftest", "10.0.0.1");
		long after = System.currentTimeMillis();
		assertEquals(1, lines.size());
		// A split limit of -1 keeps trailing empty fields, so field positions stay fixed when
		// values are missing.
		List<String> fields = Arrays.asList(lines.get(0).split("\\|", -1));
		assertEquals(Arrays.asList("en_US", repository.guid(), "SEC1", user.guid(), "eve", "made a_bfortest", "10.0.0.1", IQSession.getIQSessionID(), "USER_CREATED"), fields.subList(0, 9));
		String time = fields.get(9);
		assertTrue(time, time.equals(utcTime(before)) || time.equals(utcTime(after)));
	}

	@Test
	public void missingValuesStayEmptyAndEsapiCommentsAreKeptAsGiven()
	{
		SecurityAuditLog.info(SecurityAction.LOST_PASSWORD, null, null, null, null, null);
		// This ESAPI comment keeps its pipe, so "x|y" fills two fields and pushes the address one
		// place to the right.
		SecurityAuditLog.info(SecurityAction.SECURITY_ESAPI_LOG, null, null, null, "x|y", "10.0.0.2");
		InfoCenterSecurityLog.info("IC", "search", "submit", "q", "a|b", "pattern", "SAFE_TEXT", null, "10.0.0.3");

		String session = IQSession.getIQSessionID();
		assertEquals(3, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("|||||||" + session + "|LOST_PASSWORD|"));
		assertTrue(lines.get(1), lines.get(1).startsWith("|||||x|y|10.0.0.2|" + session + "|SECURITY_ESAPI_LOG|"));
		// In the info center line the pipe becomes an underscore, and an empty field followed by
		// "unregistered user" comes before the address.
		assertTrue(lines.get(2), lines.get(2).startsWith("IC|search|submit|q|a_b|pattern|SAFE_TEXT||unregistered user|10.0.0.3|"));
	}

	/**
	 * Builds the expected timestamp as the UTC date in yyyyMMdd, a dot, then unpadded seconds
	 * since midnight; for example 01:02:03 UTC gives ".3723".
	 */
	private static String utcTime(long millis)
	{
		java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(millis);
		int seconds = calendar.get(java.util.Calendar.HOUR_OF_DAY) * 3600 + calendar.get(java.util.Calendar.MINUTE) * 60 + calendar.get(java.util.Calendar.SECOND);
		return String.format("%04d%02d%02d.%d", calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH), seconds);
	}
}
