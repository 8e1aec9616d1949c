/*
 * Checks translation requests and translation tasks for content in a second locale. A request ties
 * a source version to a target locale, and only one request per locale stays active. A translation
 * closes the request and the related tasks once it is based on a high enough source version. The
 * static block starts the analytics collector before any test runs, so lastEvent can read what
 * ContentActivityLog sent. The helpers only insert objects into the given context; callers must
 * save.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.renrevia.model.utilities.logs.audit.ContentActivityLog;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import servers.AnalyticsCollector;

/**
 * Job 30: request translations of content and manage the translation tasks.
 */
public class TranslationJobTest extends ProgramTestCase
{
	static
	{
		// Runs once when the class loads, before any test, so events logged during the tests are
		// captured.
		startCollector();
	}

	/**
	 * Returns the newest recorded event; with no events, get(-1) throws IndexOutOfBoundsException.
	 */
	static Map<String, String> lastEvent()
	{
		List<Map<String, String>> events = AnalyticsCollector.events();
		return events.get(events.size() - 1);
	}

	@Test
	public void requestForALocaleReplacesTheActiveOneAndIsClosedByTheTranslation() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TR1");
		Locale english = Locale.defaultLocale(ec);
		Locale french = newLocale(ec, "fr_FR", 1036);
		ContentChannel channel = newChannel(ec, repository, "TRCH1");
		Content content = newContent(ec, channel, english);
		ContentText v30 = newText(ec, content, english, 3, 0);
		ec.saveChanges();

		ContentLocaleRequest first = content.createContentLocaleRequest(v30, french);
		ec.saveChanges();
		// Older texts must lose the latest flag by hand, because newText marks every new text as
		// latest.
		v30.setLatestVersionFlag("N");
		ContentText v31 = newText(ec, content, english, 3, 1);
		// A second request for the same locale takes over from the first, which the next check
		// shows is no longer active.
		ContentLocaleRequest second = content.createContentLocaleRequest(v31, french);
		ec.saveChanges();
		assertFalse(first.isActive());
		// The request version prints as major.minor of its source, here 3 and 1 giving "3.1".
		assertEquals("3.1", second.prettyPrintRequestVersion());
		assertEquals(new NSArray(second), content.activeLocalizedRequests());
		// With both flags true only the active request is counted (1); with both false the
		// replaced one is counted too (2).
		assertEquals(1, ContentLocaleRequest.contentLocaleRequestsForContentAndLocale(ec, content, french, true, true).count());
		assertEquals(2, ContentLocaleRequest.contentLocaleRequestsForContentAndLocale(ec, content, french, false, false).count());
		// The pending list holds the source text still waiting for French, which is v31 and not
		// the replaced v30.
		assertEquals(new NSArray(v31), ContentText.pendingTranslationRequestsForLocaleInChannel(ec, channel, english, french));

		ContentText translation = newText(ec, content, french, 1, 0);
		// Updating with the old source v30 leaves the active request for v31 open; only the update
		// with v31 closes it.
		content.updateContentLocalizedRequest(v30, translation);
		assertTrue(second.isActive());
		content.updateContentLocalizedRequest(v31, translation);
		ec.saveChanges();
		assertFalse(second.isActive());
		// The closed request records the major version it was translated from: 3 for source 3.1.
		assertEquals(3, second.translatedMajorVersion().intValue());
		assertEquals(0, ContentText.pendingTranslationRequestsForLocaleInChannel(ec, channel, english, french).count());

		ContentActivityLog.logTranslateContent(translation);
		Map<String, String> event = lastEvent();
		// The event reports TRANSLATED as both action and content type, with the content guid and
		// the target locale code.
		assertEquals("TRANSLATED", event.get("action"));
		assertEquals("TRANSLATED", event.get("contentType"));
		assertEquals(content.guid(), event.get("id"));
		assertEquals("fr_FR", event.get("localeId"));
	}

	@Test
	public void taskClosesOnlyOnceTheTranslationReachesTheRequestedMajorVersion() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TR2");
		UserInformation translator = newUser(ec, repository, "translator", "pw");
		Locale english = Locale.defaultLocale(ec);
		Locale german = newLocale(ec, "de_DE", 1031);
		ContentChannel channel = newChannel(ec, repository, "TRCH2");
		Content content = newContent(ec, channel, english);
		ContentText source = newText(ec, content, english, 3, 2);
		ec.saveChanges();
		// The request is for source version 3.2, so the major version the translation must reach
		// is 3.
		ContentLocaleRequest request = content.createContentLocaleRequest(source, german);
		TranslationTask task = newTask(ec, content, german, translator);
		task.setContentText(source);
		// Links the source text to the repository as a view.
		source.addObjectToBothSidesOfRelationshipWithKey(repository, ContentText.viewsKey());
		ec.saveChanges();
		// The flag false finds the open task, while true finds none.
		assertEquals(task, TranslationTask.latestTranslationTaskForContentAndLocale(ec, content, german, false));
		assertNull(TranslationTask.latestTranslationTaskForContentAndLocale(ec, content, german, true));
		// With the first flag true the task is found by locale alone, before the translator has
		// any privilege, view or locale.
		assertEquals(new NSArray(task), TranslationTask.openTasksForUser(ec, repository, translator, true, false, null, german, null));
		// The translate privilege, repository view, German locale and receive flag are all set
		// before the lookup that passes false for that flag.
		grant(ec, translator, channel, Privilege.TRANSLATE_TYPE);
		translator.addView(repository);
		translator.addObjectToBothSidesOfRelationshipWithKey(german, UserInformation.localesKey());
		translator.setReceivePerform("Y");
		ec.saveChanges();
		assertEquals(new NSArray(task), TranslationTask.openTasksForUser(ec, repository, translator, false, false, null, null, null));
		// A channel with no tasks gives null rather than an empty array, while the English filter
		// below gives an empty array.
		assertNull(TranslationTask.openTasksForUser(ec, repository, translator, false, false, null, null, newChannel(ec, repository, "OTHER")));
		assertEquals(0, TranslationTask.openTasksForUser(ec, repository, translator, false, false, null, english, null).count());
		// Only a user holding the German locale, as set up above, is notified for German; English
		// finds no one.
		assertEquals(new NSArray(translator), UserInformation.usersForTranslationNotification(ec, repository, source, german));
		assertEquals(0, UserInformation.usersForTranslationNotification(ec, repository, source, english).count());

		ContentText translation = newText(ec, content, german, 1, 0);
		// A translation that is based on no major version is not ready.
		assertFalse(task.readyToBeClosed(translation));
		// Based on major 2, which is below the requested 3, so the task is not ready and
		// clearTasksForContent leaves it open.
		translation.setBasedMajorVersion(2);
		assertFalse(task.readyToBeClosed(translation));
		TranslationTask.clearTasksForContent(translation);
		ec.saveChanges();
		assertEquals(Task.STATUS_OPEN, task.taskStatus().status().intValue());
		// Based on 4 it is ready, and 3 is already enough to close it: readiness needs a based
		// major version of at least 3.
		translation.setBasedMajorVersion(4);
		assertTrue(task.readyToBeClosed(translation));
		translation.setBasedMajorVersion(3);
		TranslationTask.clearTasksForContent(translation);
		ec.saveChanges();
		assertEquals(Task.CLOSEDINDEX, task.taskStatus().status().intValue());
		TranslationTask reopened = newTask(ec, content, german, translator);
		ec.saveChanges();
		// Clearing by request closes the second open task and records the given user as the one
		// who changed it.
		TranslationTask.clearTasksForContentLocaleRequest(request, translator);
		ec.saveChanges();
		assertEquals(Task.CLOSEDINDEX, reopened.taskStatus().status().intValue());
		assertEquals(translator.guid(), reopened.taskStatus().userModifiedID());

		// After this the German requests are gone, while the latest task lookup still returns the
		// first task.
		TranslationTask.deleteTaskAndContentLocaleRequest(ec, request);
		ec.saveChanges();
		assertEquals(task, TranslationTask.latestTranslationTaskForContentAndLocale(ec, content, german, false));
		assertEquals(0, ContentLocaleRequest.contentLocaleRequestsForContentAndLocale(ec, content, german, false, false).count());
	}

	/**
	 * Gives the user a role of the channel's repository holding the channel privilege.
	 */
	static void grant(EOEditingContext ec, UserInformation user, ContentChannel channel, String privilegeType) throws Exception
	{
		// Builds the privilege, puts it on a new role owned by the channel's repository, and gives
		// that role to the user.
		ContentChannelPrivilege privilege = new ContentChannelPrivilege();
		ec.insertObject(privilege);
		privilege.setContentChannel(channel);
		// The privilege is found by its system value, so it must already exist in the database.
		privilege.setPrivilege(Privilege.privilegeForSystemValue(ec, privilegeType));
		SecurityRole role = new SecurityRole();
		ec.insertObject(role);
		role.setOwnerSite(channel.site());
		role.addObjectToBothSidesOfRelationshipWithKey(privilege, SecurityRole.contentChannelPrivilegesKey());
		user.addSecurityRole(role);
	}

	static TranslationTask newTask(EOEditingContext ec, Content content, Locale locale, UserInformation user)
	{
		TranslationTask task = new TranslationTask();
		ec.insertObject(task);
		task.setContent(content);
		task.setLocale(locale);
		// The owner site comes from the content, so the content must already have one, as
		// newContent sets.
		task.setOwnerSiteID(content.ownerSite().guid());
		// No assignee; the user only raises the task, which starts open.
		task.createTaskStatus(null, user, "translate", Task.STATUS_OPEN);
		return task;
	}

	static Locale newLocale(EOEditingContext ec, String code, int value)
	{
		Locale locale = new Locale();
		ec.insertObject(locale);
		// The code is also used as the record ID, so each locale code can be created only once.
		locale.setRecordID(code);
		locale.setLocaleCode(code);
		locale.setLocaleValue(value);
		locale.setActive("Y");
		return locale;
	}

	static ContentChannel newChannel(EOEditingContext ec, Site repository, String referenceKey)
	{
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setSite(repository);
		channel.setReferenceKey(referenceKey);
		return channel;
	}

	static Content newContent(EOEditingContext ec, ContentChannel channel, Locale locale)
	{
		Content content = new Content();
		ec.insertObject(content);
		content.setContentChannel(channel);
		content.setOwnerSite(channel.site());
		content.setLocale(locale);
		return content;
	}

	static ContentText newText(EOEditingContext ec, Content content, Locale locale, int major, int minor)
	{
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.setContent(content);
		text.setLocale(locale);
		text.setMajorVersion(major);
		text.setMinorVersion(minor);
		// Every new text starts as the latest version; callers clear the flag on older ones
		// themselves.
		text.setLatestVersionFlag("Y");
		return text;
	}
}
