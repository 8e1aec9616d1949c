/*
 * Tests BulkUpdateRequest queues and states and the per-document BulkUpdateDocDetail outcomes.
 * newRequest builds requests in a channel of a fresh repository, and newDetail links a text to a
 * request with a status. Channels, contents and texts come from the TranslationJobTest helpers.
 * The summary is saved with persistBulkUpdateStatus and read back in a new editing context, so the
 * stored values are checked rather than the objects in memory.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.model.BulkUpdateDocDetail.BulkUpdateProcessingStats;
import com.renrevia.model.BulkUpdateDocDetail.UpdateStatus;
import com.renrevia.model.BulkUpdateRequest.BulkUpdateSummary;
import com.renrevia.model.BulkUpdateRequest.RequestState;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

/**
 * Job 33: queue bulk update requests of a channel and track their per-document outcomes.
 */
public class BulkUpdateJobTest extends ProgramTestCase
{
	@Test
	public void queuedRequestsRunOldestFirstAndKeepTheirSummaryAndOutcomes() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "BU1");
		Locale english = Locale.defaultLocale(ec);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "BUCH");
		BulkUpdateRequest first = newRequest(ec, channel, RequestState.QUEUED);
		// First is saved before the others, so it is the oldest request.
		ec.saveChanges();
		BulkUpdateRequest second = newRequest(ec, channel, RequestState.QUEUED);
		BulkUpdateRequest running = newRequest(ec, channel, RequestState.RUNNING);
		ec.saveChanges();
		// Queued requests come oldest first, and the running one is left out.
		assertEquals(new NSArray(new Object[] { first, second }), BulkUpdateRequest.queuedRequests(ec, repository));
		assertEquals(1, BulkUpdateRequest.runningRequests(ec, repository).size());
		assertEquals(3, BulkUpdateRequest.requestsForChannel(ec, channel).count());
		// The site listing ends with the oldest request, so it runs newest first.
		assertEquals(first, BulkUpdateRequest.requestsForSite(ec, repository).lastObject());

		ContentText updated = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		ContentText pending = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		ContentText locked = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		newDetail(ec, running, updated, UpdateStatus.UPDATED);
		newDetail(ec, running, pending, UpdateStatus.PENDING);
		newDetail(ec, running, locked, UpdateStatus.FAILED_DOC_LOCKED);
		BulkUpdateSummary summary = running.getBulkUpdateSummary();
		summary.setNumSelected(3);
		summary.setNumErrors(1);
		summary.setDeletedContentTextIDs(new NSArray(new String[] { "gone-1", "gone-2" }));
		java.util.Map<String, NSMutableArray<String>> missing = new java.util.HashMap<String, NSMutableArray<String>>();
		missing.put("fr_FR", new NSMutableArray<String>(new NSArray<String>("doc-9")));
		summary.setMissingDocsInLocale(missing);
		// Persists the summary's counts, deleted text ids and missing documents per locale for the
		// request.
		running.persistBulkUpdateStatus(summary);
		ec.saveChanges();

		BulkUpdateRequest reread = BulkUpdateRequest.forGUID(EOFactory.actionEditingContext(), running.guid());
		assertEquals(Integer.valueOf(3), reread.getBulkUpdateSummary().getNumSelected());
		assertTrue(reread.getBulkUpdateSummary().hasErrors());
		assertEquals(new NSArray(new String[] { "gone-1", "gone-2" }), reread.getBulkUpdateSummary().getDeletedContentTextIDs());
		assertEquals(new NSArray<String>("doc-9"), reread.getBulkUpdateSummary().getMissingDocsInLocale().get("fr_FR"));
		BulkUpdateProcessingStats stats = BulkUpdateDocDetail.getProcessingStats(ec, running);
		assertEquals(1, stats.getDocumentsUpdated());
		assertEquals(1, stats.getDocumentsPending());
		assertEquals(1, stats.getDocumentsFailed());
		// Selected counts all three details: one updated, one pending and one failed because the
		// document was locked.
		assertEquals(3, stats.getDocumentsSelected());
		// Only the pending detail counts as unprocessed.
		assertTrue(BulkUpdateDocDetail.existingUnprocessedBulkUpdateDocDetailForContentText(ec, pending.guid()));
		assertFalse(BulkUpdateDocDetail.existingUnprocessedBulkUpdateDocDetailForContentText(ec, updated.guid()));
		assertEquals(UpdateStatus.FAILED_DOC_LOCKED, BulkUpdateDocDetail.docDetailForContentTextAndRequest(ec, locked, running).updateStatus());
		// The lookup is per request, so the locked text has no detail under first.
		assertNull(BulkUpdateDocDetail.docDetailForContentTextAndRequest(ec, locked, first));

		// GAP, OVERLAP and GAP_AND_OVERLAP all count as updated, which takes the count from 1 to
		// 4.
		for (UpdateStatus status : new UpdateStatus[] { UpdateStatus.GAP, UpdateStatus.OVERLAP, UpdateStatus.GAP_AND_OVERLAP })
		{
			newDetail(ec, running, TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0), status);
		}
		ec.saveChanges();
		assertEquals(4, BulkUpdateDocDetail.getProcessingStats(ec, running).getDocumentsUpdated());
	}

	@Test
	public void stateDecidesWhatMayBeDoneAndCompletionTimeIsShownAsADuration() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "BU2");
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "BUCH2");
		BulkUpdateRequest request = newRequest(ec, channel, RequestState.RUNNING);
		ec.saveChanges();
		// A running request may be cancelled but not deleted or started, and it has no total time
		// yet.
		assertTrue(request.isCancelable() && !request.isDeletable() && !request.isStartable());
		assertNull(request.calculateTotalTime());
		request.setRequestState(RequestState.COMPLETED);
		request.setDateAdded(new NSTimestamp(java.sql.Timestamp.valueOf("2024-03-01 10:00:00")));
		request.setDateCompleted(new NSTimestamp(java.sql.Timestamp.valueOf("2024-03-01 13:04:05")));
		assertTrue(request.isDeletable() && !request.isCancelable());
		// From 10:00:00 to 13:04:05 is 3 h 4 min 5 s, shown as 03:04:05; two more days add the
		// prefix "2 days".
		assertEquals("03:04:05", request.calculateTotalTime());
		request.setDateCompleted(new NSTimestamp(java.sql.Timestamp.valueOf("2024-03-03 13:04:05")));
		assertEquals("2 days, 03:04:05", request.calculateTotalTime());
		// State code 3 maps to the cancelled resource key.
		assertEquals("BULKUPDATE_REQUEST_STATE_CANCELLED", RequestState.getEnum(3).getLocalizedResourceKey());
		try
		{
			// A null site is refused with IllegalArgumentException.
			BulkUpdateRequest.queuedRequests(ec, null);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void bulkChangesNeedTheChannelPrivilegeOnceTheChannelDefinesIt() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "BU3");
		UserInformation editor = newUser(ec, repository, "editor", "pw");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "BUCH3");
		// Granting the category privilege to the editor defines it for the channel, and from then
		// on only holders may bulk change categories.
		TranslationJobTest.grant(ec, editor, channel, Privilege.BULK_CATEGORY_CHANGE_TYPE);
		ec.saveChanges();
		assertTrue(channel.userCanBulkUpdateCategories(editor));
		assertFalse(channel.userCanBulkUpdateCategories(reader));
		// No view privilege is defined for the channel, so the reader may still bulk update views.
		assertTrue(channel.userCanBulkUpdateViews(reader));
	}

	/**
	 * Takes the request's site from the channel, so requests of a channel are found under that
	 * repository.
	 */
	private static BulkUpdateRequest newRequest(EOEditingContext ec, ContentChannel channel, RequestState state)
	{
		BulkUpdateRequest request = new BulkUpdateRequest();
		ec.insertObject(request);
		request.setSite(channel.site());
		request.setContentChannel(channel);
		request.setRequestState(state);
		return request;
	}

	/**
	 * Links the detail to the request from both sides, so the request's detail list includes it
	 * before saving.
	 */
	private static BulkUpdateDocDetail newDetail(EOEditingContext ec, BulkUpdateRequest request, ContentText text, UpdateStatus status)
	{
		BulkUpdateDocDetail detail = new BulkUpdateDocDetail();
		ec.insertObject(detail);
		detail.addObjectToBothSidesOfRelationshipWithKey(request, BulkUpdateDocDetail.requestKey());
		detail.setContentText(text);
		detail.setContentChannel(request.contentChannel());
		detail.setUpdateStatus(status);
		return detail;
	}
}
