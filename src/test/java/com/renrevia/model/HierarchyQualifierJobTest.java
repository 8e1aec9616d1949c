/*
 * Checks the qualifiers that QualifierDelegate builds from dotted objectIDs. Subtree qualifiers
 * first reduce the given views or tags to the topmost ones and then match everything below them.
 * Reverse qualifiers match the given objects and all their ancestors. Tag qualifiers join the
 * topmost subtrees with OR or with AND. The keys helpers compare results as sorted sets of
 * reference keys, so fetch order does not matter.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.renrevia.model.delegate.QualifierDelegate;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

/**
 * Job 57: build hierarchical view and category qualifiers from dotted objectIDs.
 */
public class HierarchyQualifierJobTest extends ProgramTestCase
{
	@Test
	public void viewQualifierCoversTheSubtreesOfTheTopmostViewsGiven() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "HQ1");
		ec.saveChanges();
		Site v1 = newView(repository, "HQ1_V1");
		Site v2 = newView(repository, "HQ1_V2");
		Site v11 = newView(v1, "HQ1_V11");
		Site v12 = newView(v1, "HQ1_V12");

		// v11 lies inside v1's subtree, so it adds nothing; the result is v1 and v2 with their
		// children, and the repository above them is not included.
		EOQualifier below = QualifierDelegate.sitesObjectIDQualifier(new NSArray(new Object[] {v11, v1, v2}), Site.objectIDKey());
		assertEquals(keys(v1, v2, v11, v12), keys(AbstractEO.fetchWithQualifier(ec, Site.eoEntityName(), below)));
		// The ancestors of v11 and v2 plus those views themselves: the repository, v1, v2 and v11,
		// but not the sibling v12.
		EOQualifier above = QualifierDelegate.reverseViewsQualifier(new NSArray(new Object[] {v11, v2}), Site.objectIDKey());
		assertEquals(keys(repository, v1, v2, v11), keys(AbstractEO.fetchWithQualifier(ec, Site.eoEntityName(), above)));
		// A view whose parent is also in the list is dropped, so v11 and v12 fall away under v1.
		assertEquals(keys(v1, v2), keys(Site.parentSitesForAllowedSites(new NSArray(new Object[] {v11, v12, v1, v2}))));

		// A null list gives no qualifier at all, while the reverse form throws
		// NullPointerException.
		assertNull(QualifierDelegate.sitesObjectIDQualifier(null, Site.objectIDKey()));
		try
		{
			QualifierDelegate.reverseViewsQualifier(null, Site.objectIDKey());
			fail("null views are refused");
		}
		catch (NullPointerException expected)
		{
		}
	}

	@Test
	public void categoryQualifiersJoinTheTopmostTagsWithOrOrAnd() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "HQ2");
		Tag t1 = newTag(repository, null, LookupCode.subjectTagCode(ec), "HQ2_T1");
		Tag t11 = newTag(repository, t1, LookupCode.subjectTagCode(ec), "HQ2_T11");
		Tag t12 = newTag(repository, t1, LookupCode.subjectTagCode(ec), "HQ2_T12");
		Tag t111 = newTag(repository, t11, LookupCode.subjectTagCode(ec), "HQ2_T111");
		Tag t2 = newTag(repository, null, LookupCode.subjectTagCode(ec), "HQ2_T2");
		NSArray chosen = new NSArray(new Object[] {t111, t11, t2});

		// t111 falls inside t11, so the topmost tags are t11 and t2; the default and the true flag
		// both join their subtrees with OR.
		assertEquals(keys(t11, t111, t2), keys(AbstractEO.fetchWithQualifier(ec, Tag.eoEntityName(), QualifierDelegate.tagObjectIDQualifier(chosen, Tag.objectIDKey()))));
		assertEquals(keys(t11, t111, t2), keys(AbstractEO.fetchWithQualifier(ec, Tag.eoEntityName(), QualifierDelegate.tagObjectIDQualifier(chosen, Tag.objectIDKey(), true))));
		// With AND, a tag would have to lie under both t11 and t2, and none does.
		assertEquals(0, AbstractEO.fetchWithQualifier(ec, Tag.eoEntityName(), QualifierDelegate.tagObjectIDQualifier(chosen, Tag.objectIDKey(), false)).count());
		EOQualifier ancestors = QualifierDelegate.reverseTagQualifier(new NSArray(new Object[] {t111, t12}), Tag.objectIDKey());
		assertEquals(keys(t1, t11, t12, t111), keys(AbstractEO.fetchWithQualifier(ec, Tag.eoEntityName(), ancestors)));
		// Only t111 is dropped, because its parent t11 is in the list; t12 stays because t1 is
		// not.
		assertEquals(keys(t11, t12, t2), keys(Tag.parentTagsForAllowedTags(new NSArray(new Object[] {t111, t12, t11, t2}))));
	}

	@Test
	public void objectIdsAreReducedToTheirTopmostAndDissectedIntoAncestors()
	{
		// "1.1.1" and "1.1.3" fold into "1.1", and "1.2.5" folds into "1.2"; the order asserted is
		// "1.2" first, then "1.1".
		assertEquals(new NSArray(new Object[] {"1.2", "1.1"}), QualifierDelegate.hierarchicalObjectIds(new NSArray<String>(new String[] {"1.1.1", "1.1", "1.2", "1.2.5", "1.1.3"})));
		assertNull(QualifierDelegate.hierarchicalObjectIds(new NSArray<String>()));
		// Each ancestor prefix is listed in turn, and the suffix is added only to the full ID.
		assertEquals(new NSArray(new Object[] {"US", "US.CA*"}), QualifierDelegate.disectObjectId("US.CA", "*"));
		// The empty segment between the double dots is skipped, so the prefixes are "US", "US.CA"
		// and "US.CA.SF".
		assertEquals(new NSArray(new Object[] {"US", "US.CA", "US.CA.SF"}), QualifierDelegate.disectObjectId("US..CA.SF", null));
		// An ID with a leading dot comes back whole as a single element.
		assertEquals(new NSArray(new Object[] {".US"}), QualifierDelegate.disectObjectId(".US", null));
		assertEquals(0, QualifierDelegate.disectObjectId("", "*").count());
	}

	private static Set<String> keys(Object... objects)
	{
		return keys(new NSArray(objects));
	}

	private static Set<String> keys(NSArray objects)
	{
		Set<String> keys = new TreeSet<String>();
		for (Object object : objects)
		{
			// Anything that is not a Site is cast to Tag, so only Sites and Tags may be passed in.
			keys.add(object instanceof Site ? ((Site) object).referenceKey() : ((Tag) object).referenceKey());
		}
		return keys;
	}
}
