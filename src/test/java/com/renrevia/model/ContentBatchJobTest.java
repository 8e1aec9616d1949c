/*
 * Checks content batches: newBatch creates a request in process with one locale owner per target
 * locale, createContentBatchDocument adds one document per text and locale, and the tests then
 * query batches by repository, name and id, documents by state, and the privilege to manage
 * batches. Each test uses its own repository and its own locales so their lookups do not overlap.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 31: group documents and target locales into a named content batch.
 */
public class ContentBatchJobTest extends ProgramTestCase
{
	@Test
	public void batchGroupsDocumentsPerTargetLocaleAndIsFoundByNameIgnoringCase() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CB1");
		UserInformation owner = newUser(ec, repository, "owner", "pw");
		Locale english = Locale.defaultLocale(ec);
		Locale french = TranslationJobTest.newLocale(ec, "fr_FR", 1036);
		Locale german = TranslationJobTest.newLocale(ec, "de_DE", 1031);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "CBCH");
		ContentText first = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		ContentText second = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		// Q1 targets French and German, and each of the two texts is added once per locale, giving
		// 2 × 2 = 4 pending documents.
		ContentBatchRequest q1 = newBatch(ec, repository, owner, "Q1", french, german);
		for (ContentText text : new ContentText[] { first, second })
		{
			q1.createContentBatchDocument(text, french);
			q1.createContentBatchDocument(text, german);
		}
		ContentBatchRequest beta = newBatch(ec, repository, owner, "beta", french);
		ec.saveChanges();

		// beta is expected ahead of Q1, an order that a case-sensitive sort on the name would
		// reverse.
		assertEquals(new NSArray(new Object[] { beta, q1 }), ContentBatchRequest.batchesForRepository(ec, repository));
		// Lookup by name ignores case, so q1 finds Q1, while a blank name counts no batch.
		assertEquals(1, ContentBatchRequest.countBatchesWithName(ec, repository, "q1"));
		assertEquals(0, ContentBatchRequest.countBatchesWithName(ec, repository, "  "));
		assertEquals(new NSArray(new Object[] { first, second }), q1.contentTexts());
		assertEquals(new NSArray(new Object[] { french, german }), q1.locales());
		assertEquals(4, ContentBatchDocument.pendingDocumentsForBatch(ec, q1).count());
		assertEquals(french, ContentBatchLocaleOwner.localeOwnerForBatchAndLocale(ec, q1, french).locale());
		// beta has only a French locale owner, so asking for German gives null.
		assertNull(ContentBatchLocaleOwner.localeOwnerForBatchAndLocale(ec, beta, german));
	}

	@Test
	public void completedDocumentsLeaveTheBatchAndOnlyExportedBatchesAreFoundById() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CB2");
		UserInformation owner = newUser(ec, repository, "owner2", "pw");
		Locale english = Locale.defaultLocale(ec);
		Locale french = TranslationJobTest.newLocale(ec, "fr_CA", 3084);
		Locale german = TranslationJobTest.newLocale(ec, "de_AT", 3079);
		ContentChannel channel = TranslationJobTest.newChannel(ec, repository, "CBCH2");
		ContentText text = TranslationJobTest.newText(ec, TranslationJobTest.newContent(ec, channel, english), english, 1, 0);
		ContentBatchRequest batch = newBatch(ec, repository, owner, "B", french, german);
		ContentBatchDocument document = batch.createContentBatchDocument(text, french);
		ec.saveChanges();
		// The text is reported as already in a batch for a new batch sharing its French locale,
		// and not for one that targets German only.
		assertTrue(ContentBatchDocument.documentAlreadyInABatch(ec, text, newBatch(ec, repository, owner, "C", french)));
		assertFalse(ContentBatchDocument.documentAlreadyInABatch(ec, text, newBatch(ec, repository, owner, "D", german)));
		// The batch cannot be found by id while still in process; only after its status becomes
		// exported.
		assertNull(ContentBatchRequest.exportedBatchForID(ec, batch.guid()));

		// Once completed, the document no longer counts as already in a batch and moves from the
		// pending list to the completed list.
		document.setCompleted(AbstractEO.yes());
		batch.setStatus(ContentBatchRequest.BATCH_WAS_EXPORTED);
		ec.saveChanges();
		assertTrue(document.isCompleted());
		assertFalse(ContentBatchDocument.documentAlreadyInABatch(ec, text, batch));
		assertEquals(new NSArray(document), ContentBatchDocument.completedDocumentsForBatch(ec, batch));
		assertEquals(0, ContentBatchDocument.pendingDocumentsForBatch(ec, batch).count());
		assertEquals(batch, ContentBatchRequest.exportedBatchForID(ec, batch.guid()));

		// prepareForDeletion runs before deleteObject; afterwards no batch documents remain for
		// the text and the name no longer counts.
		batch.prepareForDeletion();
		ec.deleteObject(batch);
		ec.saveChanges();
		assertEquals(0, ContentBatchDocument.batchDocumentsForContentText(ec, text).count());
		assertEquals(0, ContentBatchRequest.countBatchesWithName(ec, repository, "b"));
	}

	@Test
	public void managingBatchesNeedsTheSecuredActivityOrAnAdministrativeRole() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "CB3");
		UserInformation manager = newUser(ec, repository, "manager", "pw");
		UserInformation reader = newUser(ec, repository, "reader", "pw");
		SecurityRole role = new SecurityRole();
		ec.insertObject(role);
		role.setOwnerSite(repository);
		// The role grants the secured activity fetched by its primary key; reader gets no role and
		// so lacks the privilege.
		role.addObjectToBothSidesOfRelationshipWithKey(EOUtilities.objectWithPrimaryKeyValue(ec, SecuredActivity.eoEntityName(), "SA-MANAGE_CONTENT_BATCHES"), SecurityRole.securedActivitiesKey());
		manager.addSecurityRole(role);
		ec.saveChanges();
		assertTrue(manager.hasPrivilegeForManagingContentBatch());
		assertFalse(reader.hasPrivilegeForManagingContentBatch());
	}

	/**
	 * Builds a batch in process owned by owner, with one ContentBatchLocaleOwner per locale, each
	 * owned by the same user; nothing is saved here, the caller saves.
	 */
	private static ContentBatchRequest newBatch(EOEditingContext ec, Site repository, UserInformation owner, String name, Locale... locales)
	{
		ContentBatchRequest batch = new ContentBatchRequest();
		ec.insertObject(batch);
		batch.setSite(repository);
		batch.setBatchOwner(owner);
		batch.setName(name);
		batch.setStatus(ContentBatchRequest.BATCH_IS_IN_PROCESS);
		for (Locale locale : locales)
		{
			ContentBatchLocaleOwner localeOwner = new ContentBatchLocaleOwner();
			ec.insertObject(localeOwner);
			// Linked on both sides so the batch's relationship to its locale owners is updated
			// too, not only the owner's side.
			localeOwner.addObjectToBothSidesOfRelationshipWithKey(batch, ContentBatchLocaleOwner.batchRequestKey());
			localeOwner.setLocale(locale);
			localeOwner.setOwner(owner);
		}
		return batch;
	}
}
