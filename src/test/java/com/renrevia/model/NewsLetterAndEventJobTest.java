/*
 * Checks how newsletters and channel alerts are found for sites and forms, and how their bodies
 * are fetched from URLs. Also checks how subscriber addresses are gathered from form answers, how
 * events are found by code, and how notification recipients are stored. A local HTTP server,
 * started once before the tests and stopped after them, answers each path with "Issue " plus the
 * path, or with 404 under /gone. newLetter points each letter's text and HTML URLs at that server.
 * Tests build rows in an action editing context and save before querying.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renrevia.foundation.exceptions.CVSystemException;
import com.sun.net.httpserver.HttpServer;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 54: newsletters, channel alerts, event e-mails and notifications (data side).
 */
public class NewsLetterAndEventJobTest extends ProgramTestCase
{
	/**
	 * Shared by every test; its port is picked at bind time, so url() reads it back.
	 */
	private static HttpServer bodies;

	@BeforeClass
	public static void serveBodies() throws Exception
	{
		bodies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bodies.createContext("/", exchange ->
		{
			byte[] body = ("Issue " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			// Paths starting with /gone get status 404; the body is sent either way, with its byte
			// length as the content length.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/gone") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		bodies.start();
	}

	@AfterClass
	public static void stopServing()
	{
		bodies.stop(0);
	}

	@Test
	public void newsletterOfAFormReachesItsSubscribersWithItsFetchedBody() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "NL1");
		ec.saveChanges();
		Site view = new Site();
		ec.insertObject(view);
		// The view becomes a child of the repository through the parent relationship, set on both
		// sides.
		view.addObjectToBothSidesOfRelationshipWithKey(repository, Site.parentKey());
		view.generateObjectId(ec);
		Locale en = Locale.defaultLocale(ec);
		NewsLetter weekly = newLetter(ec, repository, "WEEKLY", false);
		NewsLetter alert = newLetter(ec, repository, "ALERT", true);
		Survey signup = SurveyDefinitionJobTest.newSurvey(ec, repository, "SIGNUP", "Sign up", LookupCode.newsLetterFormCode(ec));
		weekly.addObjectToBothSidesOfRelationshipWithKey(signup, NewsLetter.surveysAssignedKey());
		SurveyQuestion email = SurveyDefinitionJobTest.newQuestion(ec, signup, "EMAIL", LookupCode.textFieldCodeForSurvey(ec), 1);
		// Marks the question as the e-mail address question, so its answers are read as subscriber
		// addresses.
		email.setSpecialTypeIndicator(new Integer(SurveyQuestion.emailAddressQuestion()));
		// ann subscribes twice to the weekly letter, yet the expected list holds her once, so
		// duplicate addresses are dropped.
		for (String address : new String[] {"ann@example.com", "bob@example.com", "ann@example.com"})
		{
			subscribe(ec, signup, email, address).addObjectToBothSidesOfRelationshipWithKey(weekly, SurveyResults.newsLettersKey());
		}
		subscribe(ec, signup, email, "eve@example.com").addObjectToBothSidesOfRelationshipWithKey(alert, SurveyResults.newsLettersKey());
		ec.saveChanges();
		NSArray sites = new NSArray(repository);

		// newLetter assigned both letters to the repository; the weekly one counts as a newsletter
		// and the alert only as a channel alert.
		assertEquals(new NSArray(weekly), NewsLetter.newsLettersAssignedToSitesInLocale(ec, en, sites, false));
		assertEquals(new NSArray(alert), NewsLetter.channelAlertsAssignedToSitesInLocale(ec, en, sites, false));
		assertEquals(new NSArray(weekly), NewsLetter.newsLettersAssignedToSurveyAndSitesInLocale(ec, en, sites, signup, false));
		// For the view alone the weekly letter appears only when the last argument is true.
		assertEquals(0, NewsLetter.newsLettersAssignedToSitesInLocale(ec, en, new NSArray(view), false).count());
		assertEquals(new NSArray(weekly), NewsLetter.newsLettersAssignedToSitesInLocale(ec, en, new NSArray(view), true));
		// The reference-key lookup from the view finds the weekly letter, while the alert is found
		// only with the extra true argument.
		assertSame(weekly, NewsLetter.newsLetterForRefKey(ec, view, "WEEKLY"));
		assertNull(NewsLetter.newsLetterForRefKey(ec, repository, "ALERT"));
		assertSame(alert, NewsLetter.newsLetterForRefKey(ec, repository, "ALERT", true));
		// Each body is fetched from the local server, so it reads "Issue " followed by the path
		// newLetter set.
		assertEquals("Issue /WEEKLY.txt", weekly.resolvePlainTextMessage());
		assertEquals("Issue /WEEKLY.html", weekly.resolveHtmlMessage());
		assertEquals(new NSArray(new Object[] {"ann@example.com", "bob@example.com"}), SurveyResultsDetails.emailAddressesForNewsLetter(ec, weekly));
	}

	@Test
	public void aBodyThatCannotBeFetchedIsReportedWithTheNewsletter() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		NewsLetter gone = newLetter(ec, newRepository(ec, "NL2"), "GONE", false);
		// Points the HTML URL at a path the server answers with 404.
		gone.setHtmlUrl(url("/gone.html"));
		try
		{
			gone.resolveHtmlMessage();
			fail("a 404 body");
		}
		catch (CVSystemException expected)
		{
			// The logged info of the thrown exception must name the letter whose HTML URL failed.
			assertTrue(expected.loggedInfo().contains("the html url for newsLetter: " + gone));
		}
	}

	@Test
	public void eventsAreFoundOnlyWhenTheirCodeIsUniqueInTheSiteAndNotificationsListTheirRecipients() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "NL3");
		// The lost-password event is unique in the site, but the inactive-account code has two
		// events, so its lookup gives null.
		Event lostPassword = newEvent(ec, repository, LookupCode.lostPasswordCode(ec));
		newEvent(ec, repository, LookupCode.accountInactiveCode(ec));
		newEvent(ec, repository, LookupCode.accountInactiveCode(ec));
		Notification notification = new Notification();
		ec.insertObject(notification);
		notification.setSubject("Weekly digest");
		notification.setSite(repository);
		ec.saveChanges();

		assertSame(lostPassword, Event.eventWithLookupCode(ec, LookupCode.lostPasswordCode(ec), repository));
		assertNull(Event.eventWithLookupCode(ec, LookupCode.accountInactiveCode(ec), repository));
		EventEmailResourcePList subjects = new EventEmailResourcePList(Locale.defaultLocale(ec));
		// Subjects are read from a resource list for the default locale; an unknown key gives an
		// empty string, not null.
		assertEquals("Your password", subjects.messageForKey("LOST_PASSWORD"));
		assertEquals("", subjects.messageForKey("NO_SUCH_EVENT"));

		// Both recipients are fetched back through a new editing context, so this call is expected
		// to store them; each must hold the value "F".
		Notification.createNotificationRecipients(ec, notification, new String[] {"ann@example.com", "bob@example.com"});
		NSArray recipients = AbstractEO.fetchWithQualifier(EOFactory.actionEditingContext(), NotificationRecipients.eoEntityName(),
			AbstractEO.equalsQualifier(NotificationRecipients.notificationIDKey(), notification.guid()));
		assertEquals(2, recipients.count());
		for (Object recipient : recipients)
		{
			assertEquals("F", ((NotificationRecipients) recipient).value());
		}
	}

	/**
	 * Builds a URL on the local server from the port it was bound to.
	 */
	private static String url(String path)
	{
		return "http://127.0.0.1:" + bodies.getAddress().getPort() + path;
	}

	/**
	 * Creates an unsaved newsletter owned by and assigned to the repository, named with the
	 * lower-cased key, with text and HTML URLs /KEY.txt and /KEY.html on the local server.
	 */
	private static NewsLetter newLetter(EOEditingContext ec, Site repository, String key, boolean alert) throws Exception
	{
		NewsLetter letter = new NewsLetter();
		ec.insertObject(letter);
		letter.setReferenceKey(key);
		letter.setOwnerSite(repository);
		letter.setIsChannelAlert(alert);
		letter.setDisplayName(Locale.defaultLocale(ec), key.toLowerCase());
		letter.setTextUrl(url("/" + key + ".txt"));
		letter.setHtmlUrl(url("/" + key + ".html"));
		letter.addObjectToBothSidesOfRelationshipWithKey(repository, NewsLetter.sitesAssignedKey());
		return letter;
	}

	/**
	 * One form submission: a result for the form, plus a detail answering the e-mail question with
	 * the address, linked on both sides; nothing is saved here.
	 */
	private static SurveyResults subscribe(EOEditingContext ec, Survey form, SurveyQuestion email, String address)
	{
		SurveyResults result = new SurveyResults();
		ec.insertObject(result);
		result.setSurvey(form);
		SurveyResultsDetails detail = new SurveyResultsDetails();
		ec.insertObject(detail);
		detail.setQuestion(email);
		detail.setUserAnswerText(address);
		detail.addObjectToBothSidesOfRelationshipWithKey(result, SurveyResultsDetails.surveyResultsKey());
		return result;
	}

	private static Event newEvent(EOEditingContext ec, Site site, LookupCode code)
	{
		Event event = new Event();
		ec.insertObject(event);
		event.setEventType(code);
		event.setSite(site);
		return event;
	}
}
