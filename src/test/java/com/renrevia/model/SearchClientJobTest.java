/*
 * Drives RenreviaSearchBase against a local SearchServer, reading each recorded request back and
 * pulling its param values out with a regular expression. The tests cover the first contact and
 * the session node, and how the transaction id advances across request types. They also cover how
 * views, restrictions, additional parameters and tag user groups become request parameters. They
 * end with the errors for an unreachable server and a malformed directConnectURL. System
 * properties that change the constructor's behaviour are set only around construction and cleared
 * in finally blocks, so later tests see them unset.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.renrevia.model.utilities.RenreviaSearchBase;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import servers.SearchServer;

/**
 * Job 58: query the search server over SOAP (against the search server stand-in).
 */
public class SearchClientJobTest extends ProgramTestCase
{
	@Test
	public void questionIsAnsweredAndTheSessionNodeKept() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SQ1");
		UserInformation user = newUser(ec, repository, "searcher", "pw");
		user.addView(repository);
		ec.saveChanges();
		RenreviaSearchBase search = new RenreviaSearchBase(repository, user, Locale.defaultLocale(ec), searchURL(), "ext-1", null, null);

		// initialContact opens the session, and its node is then passed along with each request.
		search.initialContact();
		String session = search.getSessionNode();
		assertTrue(session, session.startsWith("<session id=\"session-"));
		// The answer is returned as raw XML text, and the session node is unchanged by the search.
		String answer = search.setSearchString("hello world", session, null, true, false, false);
		assertTrue(answer, answer.contains("<results count=\"2\">") && answer.contains("<title>world</title>"));
		assertEquals(session, search.getSessionNode());
		String request = lastRequest();
		assertEquals(list("hello world"), params(request, "Question"));
		// The user's view on the repository is sent as the repository's reference key.
		assertEquals(list("SQ1"), params(request, "IM.Restrict.View"));
		// With no base URL given, the base URL and referer both carry the same application
		// address.
		assertEquals(list("http://127.0.0.1:8080/Content.woa"), params(request, "baseURL"));
		assertEquals(list("http://127.0.0.1:8080/Content.woa"), params(request, "user-agent.headers.referer"));
		// The session node travels inside the request.
		assertTrue(request, request.contains(session));
	}

	@Test
	public void transactionIdRisesPerRequestButNotForFindOrTransform() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SQ2");
		UserInformation user = newUser(ec, repository, "pager", "pw");
		ec.saveChanges();
		RenreviaSearchBase search = new RenreviaSearchBase(repository, user, Locale.defaultLocale(ec), searchURL(), "ext-2", "S2", "", "http://app/base", "10.0.0.2");
		// Entries are split on + and each at its first =, so admin keeps the value a=b, and the
		// answersPage value is sent as a second referer after the base URL.
		search.setAdditionalParams("user-agent.headers.answersPage=http://answers+admin=a=b");
		// The id before any request; every check below is relative to it.
		int start = search.getTransactionid();

		// Only the part of F1:::F2 after the separator is sent under the restriction-level
		// parameter, and with the fifth argument set the IM_DISCUSSION type restriction is added.
		search.setSearchString("q", null, "F1:::F2", false, true, false);
		String request = lastRequest();
		assertEquals(list("" + (start + 1)), params(request, "TransactionId"));
		assertEquals(list("http://app/base", "http://answers"), params(request, "user-agent.headers.referer"));
		assertEquals(list("a=b"), params(request, "admin"));
		assertEquals(list("F2"), params(request, "user-agent.parameters.restriction.level.foo1"));
		assertEquals(list("IM_DISCUSSION"), params(request, "IM.Restrict.Type"));
		// Feedback is a new request and raises the id by one.
		search.feedbackRequest(5, search.getSessionNode(), null, false, false, false);
		assertEquals(list("" + (start + 2)), params(lastRequest(), "TransactionId"));
		String document = search.openExternalDoc("A1", "4", "http://doc/1", null, search.getSessionNode());
		// Transforming the opened document returns its URL.
		assertEquals("http://doc/1", search.transformResponse(document));
		search.findDocuments(search.getSessionNode(), "CH", "10", "asc", null, null, null, null, null, "V1+V2", "CAT", "UG", null, null, false, 0, 10);
		request = lastRequest();
		// After opening, transforming and finding, the id stands at start + 3, and the find
		// request carries that same value.
		assertEquals(start + 3, search.getTransactionid());
		assertEquals(list("" + (start + 3)), params(request, "TransactionId"));
		// Views joined with + in findDocuments are sent as one parameter each.
		assertEquals(list("V1", "V2"), params(request, "IM.Restrict.View"));
	}

	@Test
	public void tagLibraryGuestIsRestrictedToTheGivenUserGroupsAndViews() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SQ3");
		Tag sales = newTag(ec, "SALES");
		Tag support = newTag(ec, "SUPPORT");
		// Set only while constructing; the finally block clears it even if construction throws.
		System.setProperty("isTagLibraryApplication", "true");
		RenreviaSearchBase search;
		try
		{
			// No user is given, with views V1 and V2 passed to the constructor.
			search = new RenreviaSearchBase(repository, null, Locale.defaultLocale(ec), searchURL(), "ext-3", "S3", "V1+ V2", "", "10.0.0.3");
		}
		finally
		{
			System.clearProperty("isTagLibraryApplication");
		}
		// The tags become the user groups for the restriction.
		search.setTagsUserGroups(new NSArray(new Object[] {sales, support}));

		search.setSearchString("q", null, null, false, false, false);
		String request = lastRequest();
		assertEquals(1, params(request, "IM.Restrict.UserGroup").size());
		// One parameter holds both groups, each prefixed by the repository key and joined by
		// commas; they are compared as a set so their order does not matter.
		assertEquals(new HashSet<String>(list("SQ3.SALES", "SQ3.SUPPORT")), new HashSet<String>(Arrays.asList(params(request, "IM.Restrict.UserGroup").get(0).split(","))));
		// Here the views arrive as one comma-joined parameter, with the space after + dropped.
		assertEquals(list("V1,V2"), params(request, "IM.Restrict.View"));
	}

	@Test
	public void unreachableServerAndBadApplicationUrlAreRefused() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SQ4");
		UserInformation user = newUser(ec, repository, "lost", "pw");
		// Construction with an unusable URL scheme succeeds; the failure only comes at first
		// contact.
		RenreviaSearchBase search = new RenreviaSearchBase(repository, user, Locale.defaultLocale(ec), "nope://search", "ext-4", "S4", null);
		try
		{
			search.initialContact();
			fail("an unusable search URL is refused");
		}
		catch (RuntimeException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("Unable to connect"));
		}
		// A malformed directConnectURL makes the constructor itself throw MalformedURLException;
		// the finally block clears the property for other tests.
		System.setProperty("directConnectURL", "no url");
		try
		{
			new RenreviaSearchBase(repository, user, Locale.defaultLocale(ec), searchURL(), "ext-4", "S4", null);
			fail("a malformed directConnectURL is refused");
		}
		catch (MalformedURLException expected)
		{
		}
		finally
		{
			System.clearProperty("directConnectURL");
		}
	}

	private static String searchURL() throws Exception
	{
		// Builds the search URL from the port that SearchServer.start(0) returns.
		return "http://127.0.0.1:" + SearchServer.start(0) + "/search";
	}

	private static Tag newTag(EOEditingContext ec, String referenceKey)
	{
		Tag tag = new Tag();
		ec.insertObject(tag);
		tag.setReferenceKey(referenceKey);
		return tag;
	}

	private static String lastRequest()
	{
		// The newest recorded request; with none recorded, get(-1) throws.
		List<String> requests = SearchServer.requests();
		return requests.get(requests.size() - 1);
	}

	private static List<String> params(String request, String name)
	{
		List<String> values = new ArrayList<String>();
		// Collects every value of the named parameter in order; quoting keeps the dots in names
		// literal, and captured values cannot contain <.
		Matcher matcher = Pattern.compile("<param name=\"" + Pattern.quote(name) + "\">([^<]*)</param>").matcher(request);
		while (matcher.find())
		{
			values.add(matcher.group(1));
		}
		return values;
	}

	private static List<String> list(String... values)
	{
		return Arrays.asList(values);
	}
}
