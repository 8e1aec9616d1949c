/*
 * Checks replacement tokens and data lists against saved data. Tokens are created through newToken
 * with rich text in one locale and saved. They are then read from a second editing context, to
 * show that lookups, counts, edits and deletions made in the first context are seen there. The
 * search test runs each name and text search over three English tokens and one German token,
 * checking matches, case, order and the result limit, along with argument checks. The data-list
 * test covers lookup by reference key, sorting of lists and items, and the per-locale value cache
 * with its key format.
 */
package com.renrevia.model;

import static com.renrevia.model.TranslationJobTest.newLocale;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.renrevia.model.ReplacementTokens.SortBy;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableDictionary;

/**
 * Job 55: manage replacement tokens and data lists (the cached site dictionaries).
 */
public class ReplacementTokensJobTest extends ProgramTestCase
{
	@Test
	public void tokenTextIsReadBackInItsLocaleFromAnyEditingContext() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site site = newRepository(ec, "TK1");
		Locale english = Locale.defaultLocale(ec);
		// A second locale that never gets token text, used to show that lookups are per locale.
		Locale french = newLocale(ec, "fr_TK", 1136);
		ReplacementTokens title = newToken(ec, site, "step.name.title", english, "<b>Title</b>");
		newToken(ec, site, "greeting", english, "Hello");
		ec.saveChanges();

		// A separate context with nothing of its own loaded, so each read below reflects stored
		// state rather than the objects held in ec.
		EOEditingContext request = EOFactory.actionEditingContext();
		assertEquals("<b>Title</b>", ReplacementTokens.replacementText(request, title.guid(), english));
		// Text exists only in English, so French gives null rather than the English text.
		assertNull(ReplacementTokens.replacementText(request, title.guid(), french));
		assertEquals(2, ReplacementTokens.numberOfTokensForSite(request, site));
		assertEquals(2, ReplacementTokens.tokensForSite(request, site).count());
		// The base name is the first dot-separated part: step.name.title gives step.
		assertEquals("step", title.tokenBaseName());

		// Replaces the English text and switches the type from rich text to text field.
		title.setReplacementText(english, "Changed", LocalizedTokens.TOKENTYPE_TEXTFIELD);
		ec.saveChanges();
		// After the save, the second context sees the new text, so no old value is served there.
		assertEquals("Changed", ReplacementTokens.replacementText(request, title.guid(), english));
		// The type is reported for French too, even though French has no text.
		assertEquals(LocalizedTokens.TOKENTYPE_TEXTFIELD, title.tokenType(french));

		// The guid is kept before deletion so the token can still be looked up afterwards.
		String titleID = title.guid();
		// prepareForDeletion runs before deleteObject; after the save, the text lookup returns
		// null and the count drops from 2 to 1.
		title.prepareForDeletion();
		ec.deleteObject(title);
		ec.saveChanges();
		assertNull(ReplacementTokens.replacementText(request, titleID, english));
		assertEquals(1, ReplacementTokens.numberOfTokensForSite(request, site));
	}

	@Test
	public void searchesMatchNameOrTextInTheLocaleSortedAndLimited() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site site = newRepository(ec, "TK2");
		Locale english = Locale.defaultLocale(ec);
		Locale german = newLocale(ec, "de_TK", 1131);
		newToken(ec, site, "step.name", english, "<i>Zeta</i> value");
		newToken(ec, site, "step.desc", english, "Great alpha text");
		newToken(ec, site, "greeting", english, "Beta words");
		// The only German token; its name and text both contain alpha, so the English searches
		// must leave it out.
		newToken(ec, site, "Alpha.x", german, "alpha in German");
		ec.saveChanges();

		// The prefix with wildcard characters still matches both step tokens, listed by name
		// ascending; a limit of 0 returns every match.
		assertEquals(list("step.desc", "step.name"), names(ReplacementTokens.tokensForSiteInLocaleWhereNameStartsWithPrefixSorted(ec, site, english, "s?t*ep", SortBy.TOKENNAME, true, 0)));
		// Names containing e, in descending order: step.name, step.desc, greeting.
		assertEquals(list("step.name", "step.desc", "greeting"), names(ReplacementTokens.tokensForSiteInLocaleWhereNameContainsSubStringSorted(ec, site, english, "e", SortBy.TOKENNAME, false, 0)));
		// The text match ignores case: PHA finds Great alpha text, and the German alpha text lies
		// outside the locale.
		assertEquals(list("step.desc"), names(ReplacementTokens.tokensForSiteWhereValueInLocaleContainsSubStringSorted(ec, site, english, "PHA", SortBy.TOKENNAME, true, 0)));
		// The prefix is checked against the text without regard to markup or case: zeta matches
		// <i>Zeta</i> value.
		assertEquals(list("step.name"), names(ReplacementTokens.tokensForSiteWhereValueInLocaleStartsWithPrefixSorted(ec, site, english, "zeta", SortBy.TOKENNAME, true, 0)));
		// Either the name or the text may match: greeting by its name, step.desc by its text Great
		// alpha text.
		assertEquals(list("greeting", "step.desc"), names(ReplacementTokens.tokensForSiteWhereNameOrValueInLocaleStartsWithPrefixSorted(ec, site, english, "g*", SortBy.TOKENNAME, true, 0)));
		// In plain character order <i>Zeta</i> would sort before Beta, since < precedes letters.
		// Yet the first two by text are Beta words and Great alpha text, so the markup does not
		// decide the order, and the limit of 2 drops step.name.
		assertEquals(list("greeting", "step.desc"), names(ReplacementTokens.tokensForSiteAndSortBy(ec, site, SortBy.REPLACEMENTTEXT, english, true, 2)));
		// Switching the locale to German returns only its token.
		assertEquals(list("Alpha.x"), names(ReplacementTokens.tokensForSiteAndSortBy(ec, site, SortBy.TOKENNAME, german, true, 0)));

		try
		{
			// A null site is refused with IllegalArgumentException, not answered with zero.
			ReplacementTokens.numberOfTokensForSite(ec, null);
			fail("a null site is refused");
		}
		catch (IllegalArgumentException expected)
		{
		}
		try
		{
			// An empty prefix is refused the same way.
			ReplacementTokens.tokensForSiteInLocaleWhereNameStartsWithPrefixSorted(ec, site, english, "", SortBy.TOKENNAME, true, 0);
			fail("an empty prefix is refused");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void dataListsAreFoundSortedAndTheirValuesCachedPerLocale() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site site = newRepository(ec, "DL1");
		Site other = newRepository(ec, "DL2");
		Locale english = Locale.defaultLocale(ec);
		// Only STATES gets items. ANIMALS is left without a name, SYSTEM_LIST belongs to the
		// system site, and OTHER belongs to a different repository.
		DataList states = newDataList(ec, site, "STATES", english, "states");
		newDataList(ec, site, "ANIMALS", english, null);
		newDataList(ec, Site.systemSite(ec), "SYSTEM_LIST", english, "Bravo");
		newDataList(ec, other, "OTHER", english, "aaa");
		newItem(ec, states, 2, english, "banana", "B");
		newItem(ec, states, 1, english, "Cherry", "C");
		newItem(ec, states, 3, english, "apple", "A");
		ec.saveChanges();

		// Lookup by reference key returns the same instance held in ec, and an unknown key gives
		// null.
		assertSame(states, DataList.dataListForRefKey(ec, site, "STATES"));
		assertNull(DataList.dataListForRefKey(ec, site, "NONE"));
		List<String> listNames = new ArrayList<String>();
		// The owner site's lists plus the system site's list come back sorted by display name; the
		// other repository's list is not included.
		for (Object list : DataList.sortedDataListsForOwnerSite(ec, site, english))
		{
			listNames.add(((DataList) list).name(english));
		}
		// ANIMALS has no name, so its reference key is what its English name returns.
		assertEquals(list("ANIMALS", "Bravo", "states"), listNames);

		// By default, items follow their sort order: Cherry 1, banana 2, apple 3.
		assertEquals(list("Cherry", "banana", "apple"), itemNames(states.sortedDataListItems(english), english));
		states.setStaticSort(DataList.STATIC_SORT_ALPHA);
		// The alphabetic sort ignores case, since plain character order would put Cherry first.
		assertEquals(list("apple", "banana", "Cherry"), itemNames(states.sortedDataListItems(english), english));

		// The cache key is the site guid, a space and underscore, the list guid, an underscore,
		// and the locale guid.
		assertEquals(site.guid() + " _" + states.guid() + "_" + english.guid(), states.generateCacheKey(english));
		assertNull(states.cachedValuesForDataList(english));
		NSMutableDictionary values = new NSMutableDictionary();
		values.setObjectForKey("A", "apple");
		// The dictionary is stored as given: the same instance is read back, and removal empties
		// the slot for that locale.
		states.addValuesToCacheForLocale(values, english);
		assertSame(values, states.cachedValuesForDataList(english));
		states.removeValuesFromCache(english);
		assertNull(states.cachedValuesForDataList(english));
	}

	/**
	 * Builds an unsaved token for one site and locale, with its text stored as rich text.
	 */
	private static ReplacementTokens newToken(EOEditingContext ec, Site site, String name, Locale locale, String text) throws Exception
	{
		ReplacementTokens token = new ReplacementTokens();
		ec.insertObject(token);
		token.setTokenName(name);
		token.setSites(site);
		token.setLocale(locale);
		token.setReplacementText(locale, text, LocalizedTokens.TOKENTYPE_RICHTEXT);
		return token;
	}

	/**
	 * Builds an unsaved list; the name is set only when given, so a list can be left unnamed.
	 */
	private static DataList newDataList(EOEditingContext ec, Site owner, String referenceKey, Locale locale, String name) throws Exception
	{
		DataList dataList = new DataList();
		ec.insertObject(dataList);
		dataList.setOwnerSite(owner);
		dataList.setReferenceKey(referenceKey);
		if (name != null)
		{
			dataList.setName(locale, name);
		}
		return dataList;
	}

	/**
	 * Builds an unsaved item with a sort order and a name and value in one locale.
	 */
	private static void newItem(EOEditingContext ec, DataList dataList, int sortOrder, Locale locale, String name, String value) throws Exception
	{
		DataListItem item = new DataListItem();
		ec.insertObject(item);
		item.setDataList(dataList);
		item.setSortOrder(sortOrder);
		item.setNameAndValue(locale, name, value);
	}

	private static List<String> names(NSArray<ReplacementTokens> tokens)
	{
		List<String> names = new ArrayList<String>();
		for (ReplacementTokens token : tokens)
		{
			names.add(token.tokenName());
		}
		return names;
	}

	/**
	 * Concatenating an empty string makes a missing name appear as the text null.
	 */
	private static List<String> itemNames(NSArray items, Locale locale)
	{
		List<String> names = new ArrayList<String>();
		for (Object item : items)
		{
			names.add(((DataListItem) item).name(locale) + "");
		}
		return names;
	}

	/**
	 * Returns a fixed-size list; List equality compares order as well as contents.
	 */
	private static List<String> list(String... values)
	{
		return java.util.Arrays.asList(values);
	}
}
