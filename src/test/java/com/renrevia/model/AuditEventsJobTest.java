/*
 * Tests the audit loggers that turn content, workflow and view changes into analytics events. Each
 * logging call is followed by a read of the collector's newest event, through lastEvent or the
 * collector's event list, and its string fields are compared with the model objects. Request
 * fields come from the context set on ArchExecution. Suppressed sends are checked by comparing the
 * collector's event count before and after.
 */
package com.renrevia.model;

import static com.renrevia.model.TranslationJobTest.lastEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.renrevia.infra.ArchExecution;
import com.renrevia.model.utilities.logs.audit.ContentActivityLog;
import com.renrevia.model.utilities.logs.audit.ContentWorkflowActivityLog;
import com.renrevia.search.ClientInfo;
import com.renrevia.search.RequestInfo;
import com.renrevia.search.SearchInfo;
import com.renrevia.search.UserInfo;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import servers.AnalyticsCollector;

/**
 * Job 59: send audit events to the analytics collector (the collector stand-in).
 */
public class AuditEventsJobTest extends ProgramTestCase
{
	/**
	 * Runs once when the class loads, so the collector is running before any test logs.
	 */
	static
	{
		startCollector();
	}

	/**
	 * Releasing the request context after each test keeps one test's RequestInfo from reaching
	 * another; the second test relies on this when it expects no ipAddress.
	 */
	@After
	public void leaveRequest()
	{
		ArchExecution.releaseContext();
	}

	@Test
	public void addedContentIsSentWithItsListsAndTheRequestContext() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "AE1");
		UserInformation author = newUser(ec, repository, "author", "pw");
		ContentText text = newText(ec, repository, 1);
		Tag news = newTag(repository, null, LookupCode.subjectTagCode(ec), "NEWS");
		Tag faq = newTag(repository, null, LookupCode.subjectTagCode(ec), "FAQ");
		Tag staff = newTag(repository, null, LookupCode.securityTagCode(ec), "STAFF");
		text.updateCategories(new NSArray(new Object[] {news, faq}));
		text.updateUserGroups(new NSArray(new Object[] {staff, Tag.nullSecurityTag(ec)}));
		text.updateViews(new NSArray(new Object[] {repository}));
		ec.saveChanges();
		// The request context is set after saving and before logging, and each of its parts
		// appears under its own event key below.
		ArchExecution.assureContext().setRequestInfo(new RequestInfo(new UserInfo(author.guid(), "REPORTING"), new ClientInfo("10.1.2.3", "http://referrer"), new SearchInfo("QUERY")));

		ContentActivityLog.logAddContent(text);
		Map<String, String> event = lastEvent();
		assertEquals("ContentEvent", event.get("event"));
		assertEquals("ADDED", event.get("action"));
		assertEquals(text.content().guid(), event.get("id"));
		assertEquals(text.guid(), event.get("contenttextId"));
		// Categories are compared as sets, so the test does not depend on the order of the
		// comma-separated list.
		assertEquals(new HashSet<String>(Arrays.asList("NEWS", "FAQ")), new HashSet<String>(Arrays.asList(event.get("categoryList").split(","))));
		// Only the staff guid appears, so the null security tag is left out of the user group
		// list.
		assertEquals(staff.guid(), event.get("userGroupList"));
		assertEquals("AE1", event.get("viewList"));
		assertEquals("MASTER", event.get("contentType"));
		// For an add, the event time is the text's modification date, not the time of logging.
		assertEquals(text.dateModified().toInstant(), Instant.parse(event.get("timestamp")));
		assertEquals("10.1.2.3", event.get("ipAddress"));
		assertEquals("http://referrer", event.get("referer"));
		assertEquals("QUERY", event.get("querySource"));
		assertEquals("REPORTING", event.get("sessionReportingId"));
		assertEquals(author.guid(), event.get("sessionUserId"));
	}

	@Test
	public void publishUsesTheTimeOfLoggingAndNothingIsSentWhenSwitchedOff() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "AE2");
		ContentText text = newText(ec, repository, 1);
		ec.saveChanges();
		Instant before = Instant.now();

		ContentActivityLog.logPublishContent(text);
		Map<String, String> event = lastEvent();
		assertEquals("PUBLISHED", event.get("action"));
		// A publish is stamped with the time of logging, so it may not be earlier than the instant
		// read just before.
		assertFalse(Instant.parse(event.get("timestamp")).isBefore(before.minusMillis(1)));
		assertNull(event.get("ipAddress"));

		int sent = AnalyticsCollector.events().size();
		// Three sends are suppressed: a null text, an event type named in
		// analytics.events.disabled, and an empty collector URL. Each property is restored in a
		// finally block so later tests still send.
		ContentActivityLog.logAddContent(null);
		System.setProperty("analytics.events.disabled", "ContentEvent");
		try
		{
			ContentActivityLog.logDeleteContent(text);
		}
		finally
		{
			System.clearProperty("analytics.events.disabled");
		}
		String url = System.getProperty("analytics.collector.url");
		System.setProperty("analytics.collector.url", "");
		try
		{
			ContentActivityLog.logModifyContent(text);
		}
		finally
		{
			System.setProperty("analytics.collector.url", url);
		}
		assertEquals(sent, AnalyticsCollector.events().size());
	}

	@Test
	public void workflowStartsOnlyForMinorVersionOneAndStepsSendCompletedThenStarted() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "AE3");
		UserInformation editor = newUser(ec, repository, "editor", "pw");
		ContentText draft = newText(ec, repository, 1);
		ContentText revision = newText(ec, repository, 2);
		ec.saveChanges();

		ContentWorkflowActivityLog.logStartWorkflow(draft, editor);
		assertEquals("STARTED", lastEvent().get("action"));
		int sent = AnalyticsCollector.events().size();
		// Only a text with minor version 1 starts a workflow event; the revision with minor
		// version 2 sends nothing.
		ContentWorkflowActivityLog.logStartWorkflow(revision, editor);
		assertEquals(sent, AnalyticsCollector.events().size());

		// Approval sends two events in order: STEP_COMPLETED, carrying the previous text and step
		// ids passed in, then STEP_STARTED for the revision.
		ContentWorkflowActivityLog.logApproveWorkflow(revision, editor, "PREVIOUS_TEXT", "PREVIOUS_STEP");
		List<Map<String, String>> events = AnalyticsCollector.events();
		Map<String, String> completed = events.get(events.size() - 2);
		Map<String, String> started = events.get(events.size() - 1);
		assertEquals("STEP_COMPLETED", completed.get("action"));
		assertEquals("PREVIOUS_TEXT", completed.get("contenttextId"));
		assertEquals("PREVIOUS_STEP", completed.get("stepId"));
		assertEquals("STEP_STARTED", started.get("action"));
		assertEquals(revision.guid(), started.get("contenttextId"));
		assertEquals(editor.guid(), started.get("userId"));
		assertEquals(repository.guid(), started.get("repositoryId"));
	}

	@Test
	public void deletingAViewLogsEachOfItsSubViews() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "AE4");
		ec.saveChanges();
		Site region = newView(repository, "AE4_REGION");
		newView(region, "AE4_CITY");

		// Deleting the region logs its sub-view, and the last event is the one for the city.
		region.prepareForDeletion();
		Map<String, String> event = lastEvent();
		assertEquals("ViewEvent", event.get("event"));
		assertEquals("DELETE", event.get("action"));
		assertEquals("AE4_CITY", event.get("id"));
		assertTrue(event.containsKey("timestamp"));
	}

	/**
	 * Builds a channel, content and text chain in the repository. The minor version is appended to
	 * the channel key and the document id, so two texts in one repository stay distinct.
	 */
	private static ContentText newText(EOEditingContext ec, Site repository, int minorVersion)
	{
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setSite(repository);
		channel.setReferenceKey(repository.referenceKey() + "_CHANNEL" + minorVersion);
		Content content = new Content();
		ec.insertObject(content);
		content.setContentChannel(channel);
		content.setOwnerSite(repository);
		content.setLocale(Locale.defaultLocale(ec));
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.setContent(content);
		text.setLocale(Locale.defaultLocale(ec));
		text.setMajorVersion(1);
		text.setMinorVersion(minorVersion);
		text.setLatestVersionFlag("Y");
		text.setDocumentID(repository.referenceKey() + "_DOC" + minorVersion);
		return text;
	}
}
