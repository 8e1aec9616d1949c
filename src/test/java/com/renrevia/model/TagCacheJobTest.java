/*
 * Checks the category and user-group TagCache singletons, which return TagVO snapshots of a
 * repository's tags. The BeforeClass method creates two repositories and three tags, then calls
 * initializeInstances once for "TC". All tests share the same static editing context, repository
 * and cache state, so a test may see tags that another test added. Tags created after loading
 * reach a cache on a lookup miss, or through loadDeltas or reloadAll.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renrevia.model.utilities.cache.ParentChildTagVO;
import com.renrevia.model.utilities.cache.TagCache;
import com.renrevia.model.utilities.cache.TagVO;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Job 4: build and query the category / user-group (Tag) cache.
 */
public class TagCacheJobTest extends ProgramTestCase
{
	/**
	 * Static fixture fields, set once in the BeforeClass method and shared by every test.
	 */
	private static EOEditingContext ec;
	private static Site repository;
	private static String repositoryID;
	private static Tag group;

	@BeforeClass
	public static void cacheTheRepositorysTags() throws Exception
	{
		ec = EOFactory.actionEditingContext();
		repository = newRepository(ec, "TC");
		newRepository(ec, "TC2");
		newTag(repository, null, LookupCode.subjectTagCode(ec), "A");
		newTag(repository, null, LookupCode.subjectTagCode(ec), "B");
		group = newTag(repository, null, LookupCode.securityTagCode(ec), "G");
		// initializeInstances returns the guid of the site with that reference key, which the
		// first test checks.
		repositoryID = TagCache.initializeInstances("TC");
	}

	@Test
	public void tagsAreFoundByReferenceKeyAndRecordID() throws Exception
	{
		assertEquals(repository.guid(), repositoryID);
		// Results follow the order of the requested keys, B before A, not the order the tags were
		// created in.
		assertEquals(Arrays.asList("B", "A"), refKeys(TagCache.getCategoryInstance().findByReferenceKeys(Arrays.asList("B", "A"))));
		assertEquals(group.guid(), TagCache.getUserGroupInstance().findByRecordIDs(Arrays.asList(group.guid())).get(0).getRecordID());
		assertEquals(repository.guid(), TagCache.getCategoryInstance().getOwnerSiteID());
		// Initializing for TC2 returns TC2's site id, yet the user-group instance still reports
		// the TC repository as its owner afterwards.
		assertEquals(TagCache.fetchSiteIDForRefKey("TC2"), TagCache.initializeInstances("TC2"));
		assertEquals(repository.guid(), TagCache.getUserGroupInstance().getOwnerSiteID());
		assertNull(TagCache.fetchSiteIDForRefKey("NOPE"));
	}

	@Test
	public void aMissFetchesTheDeltasOnceIn30Seconds() throws Exception
	{
		TagCache categories = TagCache.getCategoryInstance();
		// C is created after the cache was loaded; the miss on C and ZZ fetches the new tags, so C
		// is found while ZZ stays missing.
		newTag(repository, null, LookupCode.subjectTagCode(ec), "C");
		List<String> errors = captureMessages(Logger.getLogger(TagCache.class));
		assertEquals(Arrays.asList("A", "C"), refKeys(categories.findByReferenceKeys(new ArrayList<String>(Arrays.asList("A", "C", "ZZ")))));
		// The still-missing key is logged once, with the not-found keys listed at the end of the
		// message.
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).endsWith("the following reference keys were not found: [ZZ]"));
		Thread.sleep(5);
		newTag(repository, null, LookupCode.subjectTagCode(ec), "D");
		// A second miss right after the first does not fetch again, so D stays unknown until
		// loadDeltas is called explicitly.
		assertEquals(0, categories.findByReferenceKeys(Arrays.asList("D")).size());
		categories.loadDeltas();
		assertEquals(Arrays.asList("D"), refKeys(categories.findByReferenceKeys(Arrays.asList("D"))));
	}

	@Test
	public void reloadDropsRenamedTags() throws Exception
	{
		TagCache groups = TagCache.getUserGroupInstance();
		Thread.sleep(5);
		// The group's key changes from G to G2; after reloadAll its record ID gives G2 and the old
		// key G finds nothing.
		group.setReferenceKey("G2");
		ec.saveChanges();
		groups.reloadAll();
		assertEquals(Arrays.asList("G2"), refKeys(groups.findByRecordIDs(Arrays.asList(group.guid()))));
		assertEquals(0, groups.findByReferenceKeys(Arrays.asList("G")).size());
	}

	@Test
	public void parentChildRelationsFollowTheObjectIDs() throws Exception
	{
		Tag us = newTag(repository, null, LookupCode.subjectTagCode(ec), "US");
		Tag ca = newTag(repository, us, LookupCode.subjectTagCode(ec), "US.CA");
		Tag la = newTag(repository, ca, LookupCode.subjectTagCode(ec), "US.CA.LA");
		// loadDeltas is needed so the three new tags are in the cache before they are looked up.
		TagCache.getCategoryInstance().loadDeltas();
		List<TagVO> found = TagCache.getCategoryInstance().findByRecordIDs(Arrays.asList(us.guid(), ca.guid(), la.guid()));
		// Built from US: it is the direct parent of US.CA, an ancestor of US.CA.LA, not its own
		// parent, and in the same tree as LA.
		ParentChildTagVO parent = new ParentChildTagVO(found.get(0));
		assertTrue(parent.isDirectParent(found.get(1)) && parent.isParent(found.get(1)));
		assertTrue(parent.isParent(found.get(2)) && !parent.isDirectParent(found.get(2)));
		assertFalse(parent.isParent(found.get(0)) || parent.isDifferentTree(found.get(2)));
		assertTrue(parent.addChildren(new ParentChildTagVO(found.get(1))));
		assertEquals(1, parent.getChildren().size());
		// The third argument is the dotted object ID; "1.2" is a parent of "1.2.5" but not of
		// "1.20", and "1.20" counts as a different tree even though it starts with the same
		// characters.
		ParentChildTagVO one = new ParentChildTagVO("1", "K1", "1.2", null, null);
		assertTrue(one.isParent(new TagVO("5", "K5", "1.2.5", "1", null)));
		assertFalse(one.isParent(new TagVO("20", "K20", "1.20", null, null)));
		assertTrue(one.isDifferentTree(new TagVO("20", "K20", "1.20", null, null)));
	}

	/**
	 * Maps tags to their reference keys, keeping their order for list comparisons.
	 */
	private static List<String> refKeys(List<TagVO> tags)
	{
		List<String> keys = new ArrayList<String>();
		for (TagVO tag : tags)
		{
			keys.add(tag.getReferenceKey());
		}
		return keys;
	}
}
