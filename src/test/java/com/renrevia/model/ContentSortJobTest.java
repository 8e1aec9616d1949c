/*
 * Checks the orderings that ContentSortDelegate, SortOrdering and OwnerResourceComparator give to
 * small fixed lists. Each test builds three ContentText or three Tag records in a fresh action
 * editing context, sorts them with a search-sort code, a numbered comparison constant, a
 * column-header field or a comparator, and checks the result by document ID or by identity. In the
 * three texts, creation day, date added, display start date, master identifier and version each
 * put A, B and C in a different sequence, so each expected string shows which field a sort used.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Timestamp;

import org.junit.Test;

import com.renrevia.model.delegate.ContentSortDelegate;
import com.renrevia.model.utilities.ISortBy;
import com.renrevia.model.utilities.ISortByField;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.PropertyType;
import com.renrevia.model.utilities.SortOrdering;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 56: sort content and resource lists.
 */
public class ContentSortJobTest extends ProgramTestCase
{
	@Test
	public void searchResultsAreSortedByTheChosenCodeAndDirection() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		NSArray texts = threeTexts(ec);
		LookupCode ascending = LookupCode.lookupCodeForSystemValue(ec, "SORT_TYPE", "ASCENDING");
		LookupCode descending = LookupCode.lookupCodeForSystemValue(ec, "SORT_TYPE", "DESCENDING");

		// Display start dates are A 13, B 11 and C 12 days after the base, so ascending gives B C
		// A and descending gives its reverse.
		assertEquals("B C A", ids(ContentSortDelegate.orderArray(texts, sortCode(ec, "SEARCH_SORT_START_DATE"), ascending)));
		assertEquals("A C B", ids(ContentSortDelegate.orderArray(texts, sortCode(ec, "SEARCH_SORT_START_DATE"), descending)));
		// With a null direction the date-added code still sorts ascending: A 27, C 28, B 29.
		assertEquals("A C B", ids(ContentSortDelegate.orderArray(texts, sortCode(ec, "SEARCH_SORT_DATE_ADDED"), null)));
		assertEquals("A C B", ids(ContentSortDelegate.orderArray(texts, sortCode(ec, "SEARCH_SORT_DATE_MODIFIED"), ascending)));
		// Alpha, beta, Gamma: this sort ignores case, since a case-sensitive order would be Alpha,
		// Gamma, beta.
		assertEquals("B A C", ids(ContentSortDelegate.orderArray(texts, sortCode(ec, "SEARCH_SORT_MASTER_IDENTIFIER"), ascending)));
		// Most popular gives no ordering for these records, and the same array instance comes back
		// unsorted.
		assertSame(texts, ContentSortDelegate.orderArray(texts, sortCode(ec, "SEARCH_SORT_MOST_POPULAR"), ascending));
		assertEquals("A C B", ids(ContentSortDelegate.orderArraytByDateAdded(ec, texts)));
		// The ContentTextPub variant gives B C A for date modified, unlike orderArray with the
		// same code above.
		assertEquals("B C A", ids(ContentSortDelegate.orderContentTextPubArray(texts, sortCode(ec, "SEARCH_SORT_DATE_MODIFIED"))));
		// Expects exactly one sort ordering for the end-date code.
		assertEquals(1, ContentSortDelegate.eoSortOrderingsForCodes(sortCode(ec, "SEARCH_SORT_END_DATE"), ascending).count());
	}

	@Test
	public void numberedSortsCoverVersionsIdentifiersAndAuthors() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		NSArray texts = threeTexts(ec);
		LookupCode ascending = LookupCode.lookupCodeForSystemValue(ec, "SORT_TYPE", "ASCENDING");

		// Versions compare numerically part by part: 1.2 comes before 1.10 because 2 < 10, and
		// both come before 2.0, so the order is A C B.
		assertEquals("A C B", ids(ContentSortDelegate.orderArray(texts, ContentSortDelegate.COMPARE_VERSION, ascending)));
		// For the numbered constants a null direction sorts descending, the opposite of the
		// date-added code above.
		assertEquals("B C A", ids(ContentSortDelegate.orderArray(texts, ContentSortDelegate.COMPARE_VERSION, null)));
		// Gamma, beta, Alpha: descending without regard to case.
		assertEquals("C A B", ids(ContentSortDelegate.orderArray(texts, ContentSortDelegate.COMPARE_MASTERIDENTIFIERS, null)));
		assertEquals("C B A", ids(ContentSortDelegate.orderArray(texts, ContentSortDelegate.COMPARE_DOCID, null)));
		assertEquals("B C A", ids(ContentSortDelegate.orderArray(texts, ContentSortDelegate.COMPARE_TRANSLATION_TYPE, ascending)));
		// Status leaves the array as it was, returning the same instance.
		assertSame(texts, ContentSortDelegate.orderArray(texts, ContentSortDelegate.COMPARE_STATUS, ascending));
		// Version yields two sort orderings and status yields none, which matches the unsorted
		// result for status.
		assertEquals(2, ContentSortDelegate.eoSortOrderingsForNonCodes(ContentSortDelegate.COMPARE_VERSION, ascending).count());
		assertEquals(0, ContentSortDelegate.eoSortOrderingsForNonCodes(ContentSortDelegate.COMPARE_STATUS, ascending).count());
	}

	@Test
	public void columnHeaderToggleFlipsTheSameFieldAndRestartsOnAnother() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		NSArray texts = threeTexts(ec);
		ISortByField identifiers = field(PropertyType.CASE_INSENSITIVE_STRING);
		ISortByField caseSensitive = field(PropertyType.CASE_SENSITIVE_STRING);

		// With no previous ordering a new one is made, ascending on master identifiers and
		// ignoring case: Alpha, beta, Gamma.
		SortOrdering ordering = SortOrdering.getSortOrdering(null, identifiers);
		assertEquals("B A C", ids(ordering.sortArray(texts)));
		// Asking again with the same field returns the same object, now reversed to descending.
		assertSame(ordering, SortOrdering.getSortOrdering(ordering, identifiers));
		assertEquals("C A B", ids(ordering.sortArray(texts)));
		// A different field starts over ascending; the case-sensitive order puts uppercase first:
		// Alpha, Gamma, beta.
		ordering = SortOrdering.getSortOrdering(ordering, caseSensitive);
		assertEquals("B C A", ids(ordering.sortArray(texts)));
		try
		{
			SortOrdering.getSortOrdering(ordering, null);
			fail("a null sort field is refused");
		}
		catch (NullPointerException expected)
		{
		}
	}

	@Test
	public void resourceOwnersSortByLocalizedNameOrTagSortOrder() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		Tag zeta = newTag(ec, english, "zeta", 2);
		Tag alpha = newTag(ec, english, "Alpha", 1);
		Tag mid = newTag(ec, english, "mid", 3);
		NSArray tags = new NSArray(new Object[] {zeta, alpha, mid});

		// Sorted by localized name in the given locale: Alpha, mid, zeta.
		assertEquals(new NSArray(new Object[] {alpha, mid, zeta}), tags.sortedArrayUsingComparator(new OwnerResourceComparator(english)));
		// With false as the second argument and sortOrder as the field, the expected order runs
		// from the highest sort order to the lowest: mid 3, zeta 2, Alpha 1.
		OwnerResourceComparator bySortOrder = new OwnerResourceComparator(english, false);
		bySortOrder.setFieldToOrder("sortOrder");
		assertEquals(new NSArray(new Object[] {mid, zeta, alpha}), tags.sortedArrayUsingComparator(bySortOrder));
		try
		{
			// A right-hand value that is not a resource owner makes compare throw
			// ComparisonException instead of returning a number.
			bySortOrder.compare(zeta, "not an owner");
			fail("only resource owners compare");
		}
		catch (NSComparator.ComparisonException expected)
		{
		}
	}

	/**
	 * For example, A is created on day 3, added on day 27, starts display on day 13 and is version
	 * 1.2.
	 */
	private static NSArray threeTexts(EOEditingContext ec)
	{
		// id, day of creation, master identifier, version: dateAdded runs the other way round
		return new NSArray(new Object[] {newText(ec, "A", 3, "beta", 1, 2), newText(ec, "B", 1, "Alpha", 2, 0), newText(ec, "C", 2, "Gamma", 1, 10)});
	}

	private static ContentText newText(EOEditingContext ec, String documentID, int day, String masterIdentifier, int major, int minor)
	{
		// The text is inserted into ec before any field is set, so it belongs to that context.
		ContentText text = new ContentText();
		ec.insertObject(text);
		text.setDocumentID(documentID);
		text.setCreateDate(day(day));
		// 30 - day gives A 27, B 29 and C 28.
		text.setDateAdded(day(30 - day));
		// The ten-day shift keeps creation order: A 13, B 11, C 12.
		text.setDisplayStartDate(day(10 + day));
		text.setIndexMasterIdentifiers(masterIdentifier);
		text.setMajorVersion(major);
		text.setMinorVersion(minor);
		return text;
	}

	private static Tag newTag(EOEditingContext ec, Locale locale, String name, int sortOrder) throws Exception
	{
		Tag tag = new Tag();
		ec.insertObject(tag);
		tag.setName(locale, name);
		tag.setSortOrder(sortOrder);
		return tag;
	}

	/**
	 * Builds a field whose name is always the master identifiers key and whose sort-by is the
	 * given property type, so two such fields differ only in case handling.
	 */
	private static ISortByField field(final PropertyType type)
	{
		return new ISortByField()
		{
			public String getName()
			{
				return ContentText.indexMasterIdentifiersKey();
			}

			public ISortBy getSortBy()
			{
				return type;
			}
		};
	}

	/**
	 * Looks up a code of the SEARCH_SORT category by its system value.
	 */
	private static LookupCode sortCode(EOEditingContext ec, String systemValue) throws Exception
	{
		return LookupCode.lookupCodeForSystemValue(ec, "SEARCH_SORT", systemValue);
	}

	private static NSTimestamp day(int day)
	{
		// Adds whole days to one fixed base timestamp, so test dates differ only by their day
		// count.
		return new NSTimestamp(Timestamp.valueOf("2024-01-01 00:00:00")).timestampByAddingGregorianUnits(0, 0, day, 0, 0, 0);
	}

	/**
	 * Joins the document IDs with single spaces and no leading space, for example "B C A". Every
	 * element must be a ContentText, or the cast fails.
	 */
	private static String ids(NSArray texts)
	{
		StringBuilder ids = new StringBuilder();
		for (Object text : texts)
		{
			ids.append(ids.length() == 0 ? "" : " ").append(((ContentText) text).documentID());
		}
		return ids.toString();
	}
}
