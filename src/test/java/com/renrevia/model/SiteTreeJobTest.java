/*
 * Checks how sites get hierarchical object IDs and how they are looked up. A new repository takes
 * the number after Site.parentNumber as its zero-padded root. Each view appends a five-digit child
 * number taken from its parent's object count, so IDs look like 00012.00001.00002. Lookups by
 * GUID, reference key, repository, family and ancestry are compared as sets of "key@objectID"
 * strings, so order does not matter.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 9: create repositories and views (dotted object IDs) and look sites up by GUID, reference key and tree.
 */
public class SiteTreeJobTest extends ProgramTestCase
{
	@Test
	public void newRepositoryAndViewsGetDottedObjectIDsAndCountTheirChildren() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		// This is read before creating anything, so the new repository's expected root is this
		// value plus one.
		int largestRoot = Site.parentNumber(ec);
		Site repository = newRepository(ec, "TREE");
		ec.saveChanges();
		Site first = newView(repository, "FIRST");
		Site second = newView(repository, "SECOND");
		Site grandchild = newView(first, "GRANDCHILD");

		// %05d pads with zeros: if the largest root is 41, the expected ID is "00042".
		String root = String.format("%05d", largestRoot + 1);
		assertEquals(root, repository.objectID());
		assertEquals(largestRoot + 1, repository.parentObjectID().intValue());
		assertEquals(root + ".00001", first.objectID());
		assertEquals(root + ".00002", second.objectID());
		assertEquals(root + ".00001.00001", grandchild.objectID());
		// A fresh editing context reads the stored count; only the two direct views count, because
		// the grandchild is under FIRST.
		assertEquals(2, Site.getObjectCount(EOFactory.actionEditingContext(), repository.guid()));
		assertEquals(0, second.objectCount().intValue());
		// parentNumber now returns the new root, so it reports the largest root in use.
		assertEquals(largestRoot + 1, Site.parentNumber(ec));
	}

	@Test
	public void childNumberComesFromStoredCountOrFromMemory() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "COUNTED");
		// A stored count of 5 makes the next view number .00006 and raises the count to 6.
		repository.setObjectCount(Integer.valueOf(5));
		ec.saveChanges();
		Site sixth = newView(repository, "SIXTH");
		assertEquals(repository.objectID() + ".00006", sixth.objectID());
		assertEquals(6, repository.objectCount().intValue());

		Site a = new Site();
		ec.insertObject(a);
		a.setParent(sixth);
		// generateObjectIdInMemory numbers siblings without a saved count, so the two calls give
		// .00001 and then .00002.
		a.generateObjectIdInMemory(ec);
		Site b = new Site();
		ec.insertObject(b);
		b.setParent(sixth);
		b.generateObjectIdInMemory(ec);
		assertEquals(sixth.objectID() + ".00001", a.objectID());
		assertEquals(sixth.objectID() + ".00002", b.objectID());

		Site orphan = new Site();
		ec.insertObject(orphan);
		orphan.setParent(b);
		// With the parent's count cleared, generateObjectId has nothing to number from and must
		// throw CVDatabaseException.
		b.setObjectCount(null);
		try
		{
			orphan.generateObjectId(ec);
			fail("a parent without an object count cannot number a child");
		}
		catch (CVDatabaseException expected)
		{
		}
	}

	@Test
	public void sitesAreFoundByGuidReferenceKeyAndTree() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "FIND");
		ec.saveChanges();
		Site other = newRepository(ec, "ELSEWHERE");
		ec.saveChanges();
		Site sales = newView(repository, "SALES");
		// A second EAST under another repository checks that key lookups stay within one
		// repository.
		newView(other, "EAST");
		Site support = newView(repository, "SUPPORT");
		Site east = newView(sales, "EAST");

		assertSame(sales, Site.forGUID(ec, sales.guid()));
		// Unknown GUIDs are dropped and the remaining sites keep the order they were asked for in.
		assertEquals(new NSArray<Site>(new Site[] { sales, support }), Site.forGUIDs(ec, new NSArray<String>(new String[] { sales.guid(), "no-such-site", support.guid() })));
		try
		{
			// A GUID of only spaces raises CVSystemException instead of returning null.
			Site.forGUID(ec, "  ");
			fail("a blank GUID is refused");
		}
		catch (CVSystemException expected)
		{
		}
		assertSame(east, Site.siteFromRefKey(ec, repository, "EAST"));
		assertNull(Site.siteFromRefKey(ec, repository, "ELSEWHERE"));
		assertSame(other, Site.parentSiteWithRefKey(ec, "ELSEWHERE"));
		assertNull("views are not parent sites", Site.parentSiteWithRefKey(ec, "SALES"));
		assertEquals(keys(repository, sales, support, east), keys(Site.viewsForRepository(ec, repository)));
		// Only keys that exist under this repository come back; ELSEWHERE is the other repository.
		assertEquals(keys(support, east), keys(Site.viewsForReferenceKeyList(ec, repository, new String[] { "SUPPORT", "EAST", "ELSEWHERE" })));
		assertTrue(keys(Site.allRepositories(ec)).containsAll(keys(Site.systemSite(ec), repository, other)));
		assertFalse(keys(Site.allRepositories(ec)).containsAll(keys(sales)));

		assertSame(repository, east.rootParent());
		assertSame(repository, east.repositorySite());
		assertEquals(keys(repository, sales, support, east), keys(support.allSitesInFamily()));
		assertEquals(keys(sales, support), keys(Site.fetchChildrenForSite(ec, repository)));
		assertTrue(east.isAChildOf(repository));
		assertFalse(repository.isAChildOf(east));
		assertFalse(support.isAChildOf(sales));
		// The expected set drops east, whose parent sales is also in the list.
		assertEquals(keys(sales, support), keys(Site.parentSitesForAllowedSites(new NSArray<Site>(new Site[] { east, sales, support }))));
	}

	private static Set<String> keys(Site... sites)
	{
		return keys(new NSArray<Site>(sites));
	}

	/**
	 * Turns sites into "referenceKey@objectID" strings, so the two EAST views stay distinct
	 * through their object IDs and comparisons ignore order.
	 */
	private static Set<String> keys(NSArray<?> sites)
	{
		Set<String> keys = new HashSet<String>();
		for (Object site : sites)
		{
			keys.add(((Site) site).referenceKey() + "@" + ((Site) site).objectID());
		}
		return keys;
	}
}
