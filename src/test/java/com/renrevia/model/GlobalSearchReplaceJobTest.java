/*
 * Follows one global search-and-replace request from start to end. A find session's hits, keyed by
 * instance "7" and session "S1", are inserted with progress reports. They are sorted and selected
 * or deselected, then migrated into per-document details of a GSRRequest, and the session rows are
 * deleted. A second test shows how the request state decides which actions are allowed and which
 * list shows the request. A third shows which arguments are refused.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.renrevia.foundation.database.Order;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.model.GSRDocDetail.GSRProcessingStats;
import com.renrevia.model.GSRRequest.RequestState;
import com.renrevia.model.GSRSearchResult.SelectFilters;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 32: a global search-and-replace request: the hits of a find session, the user's selection
 * and the replace request made of the selected hits.
 */
public class GlobalSearchReplaceJobTest extends ProgramTestCase
{
	@Test
	public void selectedHitsOfAFindSessionBecomePendingDocumentsOfTheRequest() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "GSR1");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "GSRCH");
		List<String> hits = new ArrayList<String>();
		// The document IDs are out of order, so a sort by document ID must reorder them to D1, D2,
		// D3.
		for (String documentID : new String[] { "D2", "D1", "D3" })
		{
			// The version arguments 2 and 1 come back as version "2.1" on the migrated detail.
			ContentText text = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 2, 1);
			text.setDocumentID(documentID);
			hits.add(text.guid());
		}
		GSRRequest request = new GSRRequest();
		ec.insertObject(request);
		request.setSite(repository);
		request.setRequestState(RequestState.RUNNING);
		request.setNumDocsSelected(2);
		ec.saveChanges();
		// The 247 IDs match no text, which makes 250 hits in all; the three reported percentages,
		// 40, 80 and 100, equal 100, 200 and 250 of those 250 hits.
		for (int i = 0; i < 247; i++)
		{
			hits.add("no-such-text-" + i);
		}
		Progress progress = new Progress();
		GSRSearchResult.insertContentFindHits(progress, "7", "S1", hits);
		assertEquals(Arrays.asList("40", "80", "100"), progress.reported);

		// Sort fields are filled in only after this call, and the sorted lists that follow hold
		// only the three real texts.
		GSRSearchResult.updateTableWithSortFields("7", "S1", english.guid());
		List<String> byDocumentID = GSRSearchResult.fetchContentTextIDList("7", "S1", IContentText.SortBy.DOCUMENTID, Order.ASCENDING, SelectFilters.ALL);
		assertEquals(Arrays.asList(hits.get(1), hits.get(0), hits.get(2)), byDocumentID);
		GSRSearchResult.persistAllForInstanceAndSession("7", "S1");
		GSRSearchResult.unpersistSelection("7", "S1", hits.get(1));
		assertFalse(GSRSearchResult.isSelected("7", "S1", hits.get(1)));
		assertTrue(GSRSearchResult.isSelected("7", "S1", hits.get(2)));
		// 250 hits were inserted and selected, yet the count is 2: the deselected D1 drops out and
		// the unmatched IDs are not counted.
		assertEquals(2, GSRSearchResult.selectionCount("7", "S1"));
		assertEquals(Arrays.asList(hits.get(2), hits.get(0)), GSRSearchResult.fetchContentTextIDList("7", "S1", IContentText.SortBy.DOCUMENTID, Order.DESCENDING, SelectFilters.SELECTED));
		assertEquals(Arrays.asList(hits.get(1)), GSRSearchResult.fetchContentTextIDList("7", "S1", IContentText.SortBy.CHANNEL, Order.ASCENDING, SelectFilters.DESELECTED));

		// Migration copies only the selected hits, so the channel ends up with two details, both
		// PENDING, and the session rows can then be deleted.
		GSRDocDetail.migrateGSRSearchResults("7", "S1", request.guid());
		GSRSearchResult.deleteForIntanceAndSession("7", "S1");
		assertEquals(0, GSRSearchResult.fetchContentTextIDList("7", "S1", IContentText.SortBy.LOCALE, Order.ASCENDING, SelectFilters.ALL).size());
		assertEquals(2, GSRDocDetail.docDetailsForChannel(ec, channel).count());
		GSRDocDetail detail = GSRDocDetail.docDetailsForContentText(ec, (ContentText) AbstractEO.objectForID(ec, ContentText.eoEntityName(), hits.get(2))).objectAtIndex(0);
		assertEquals(GSRDocDetail.ReplaceStatus.PENDING, detail.replaceStatus());
		assertEquals("D3", detail.documentID());
		assertEquals("2.1", detail.version());
		assertEquals(english, detail.locale());
		assertEquals(channel, detail.contentChannel());
		detail.setReplaceStatus(GSRDocDetail.ReplaceStatus.FAILED_DOC_LOCKED);
		ec.saveChanges();
		// Marking one detail as failed on a lock splits the two selected documents into one
		// pending and one failed.
		GSRProcessingStats stats = GSRDocDetail.getProcessingStats(ec, request);
		assertEquals(1, stats.getDocumentsPending());
		assertEquals(1, stats.getDocumentsFailed());
		assertEquals(2, stats.getDocumentsSelected());
	}

	@Test
	public void requestStateDecidesWhatTheUserMayDoAndWhichListShowsIt() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "GSR2");
		GSRRequest running = newRequest(ec, repository, RequestState.RUNNING);
		GSRRequest stopped = newRequest(ec, repository, RequestState.STOPPED);
		GSRRequest completed = newRequest(ec, repository, RequestState.COMPLETED);
		stopped.setMatchCase(true);
		ec.saveChanges();
		// A running request can only be stopped; stopped and completed requests can be deleted,
		// and only the stopped one can be restarted.
		assertTrue(running.isStoppable() && !running.isStartable() && !running.isDeletable());
		assertTrue(stopped.isStartable() && stopped.isDeletable() && stopped.matchCase());
		assertTrue(completed.isDeletable() && !completed.isStartableOrStoppable() && !completed.matchCase());
		// The PENDING filter returns both the running and the stopped request, so it covers every
		// request that has not completed.
		assertEquals(new NSArray(new Object[] { running, stopped }), GSRRequest.requestsForSite(ec, repository, RequestState.PENDING));
		assertEquals(new NSArray(completed), GSRRequest.requestsForSite(ec, repository, RequestState.COMPLETED));
		assertEquals(3, GSRRequest.requestsForSite(ec, repository).count());
		assertTrue(GSRRequest.runningRequests(ec).contains(running));
		assertEquals(stopped, GSRRequest.forGUID(ec, stopped.guid()));
	}

	@Test
	public void instanceMustBeANumberAndMigrationNeedsEveryArgument() throws Exception
	{
		try
		{
			// A non-numeric instance is refused with IllegalArgumentException before any hit is
			// stored.
			GSRSearchResult.insertContentFindHits(new Progress(), "seven", "S", Arrays.asList("X"));
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
		try
		{
			// A blank session is refused with InvalidParameterException.
			GSRDocDetail.migrateGSRSearchResults("7", " ", "R");
			fail();
		}
		catch (InvalidParameterException expected)
		{
		}
	}

	private static GSRRequest newRequest(EOEditingContext ec, Site repository, RequestState state)
	{
		GSRRequest request = new GSRRequest();
		ec.insertObject(request);
		request.setSite(repository);
		request.setRequestState(state);
		return request;
	}

	/**
	 * Records only the reported percentages, so the test can check how often progress is reported
	 * and with which values.
	 */
	private static class Progress implements IProgressStatus
	{
		final List<String> reported = new ArrayList<String>();

		public void setMinorStatus(String status)
		{
		}

		public void setCurrentProgress(String percentage)
		{
			reported.add(percentage);
		}

		public void addToSummary(String label, String value)
		{
		}
	}
}
