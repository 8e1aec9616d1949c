/*
 * Checks how Tag builds the category and user-group tree of a repository. Object IDs are dotted
 * five-digit segments. Tags are looked up by reference key within a repository and tag type.
 * Helpers group, filter and sort tag lists. Deleting a tag removes its children and link rows.
 * Each test makes its own repository and editing context. The collector started in the static
 * block records the category delete events checked in the last test.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

/**
 * Job 10: the category ("subjecttag") and user-group ("SECURITYTAG") tree of a repository.
 */
public class TagTreeJobTest extends ProgramTestCase
{
	static
	{
		startCollector();
	}

	@Test
	public void categoriesAndUserGroupsGetObjectIDsAndAreFoundInTheirRepository() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "TAGS");
		ec.saveChanges();
		int largestRoot = Tag.parentNumber(ec);
		Tag us = newTag(repository, null, LookupCode.subjectTagCode(ec), "US");
		Tag ca = newTag(repository, us, LookupCode.subjectTagCode(ec), "US.CA");
		Tag ny = newTag(repository, us, LookupCode.subjectTagCode(ec), "US.NY");
		Tag group = newTag(repository, null, LookupCode.securityTagCode(ec), "STAFF");

		// New roots take the largest existing root number plus one, zero-padded; if parentNumber
		// gave 41, US would be "00042", its children "00042.00001" and "00042.00002", and STAFF,
		// the next root of either type, "00043".
		String root = String.format("%05d", largestRoot + 1);
		assertEquals(root, us.objectID());
		assertEquals(root + ".00001", ca.objectID());
		assertEquals(root + ".00002", ny.objectID());
		assertEquals(String.format("%05d", largestRoot + 2), group.objectID());
		// The object count of US is its two children.
		assertEquals(2, Tag.getObjectCount(ec, us.guid()));
		assertSame(ca, Tag.subjectTagForReferenceKeyInDomain(ec, "US.CA", repository));
		assertSame(group, Tag.securityTagForReferenceKeyInDomain(ec, "STAFF", repository));
		// The security-tag lookup skips the subject tag US even though the key exists in the
		// repository.
		assertNull("a category is not a user group", Tag.securityTagForReferenceKeyInDomain(ec, "US", repository));
		// Restricting to the subject type drops STAFF; the result is sorted by object ID because
		// its order is not fixed by the request.
		assertEquals(new NSArray<Tag>(new Tag[] { ca, ny }), sortedByObjectID(Tag.tagsForRefKeysInDomainWithoutLocale(ec, new NSArray<String>(new String[] { "US.NY", "US.CA", "STAFF" }), repository, LookupCode.subjectTagCode(ec))));
		// Only root categories are returned, so US appears and its children do not.
		assertEquals(new NSArray<Tag>(us), Tag.parentSubjectTagsForSite(ec, Locale.defaultLocale(ec), repository));
		assertEquals(new NSArray<Tag>(group), Tag.userGroupsForRepository(ec, repository));
		assertTrue(Tag.nullSecurityTag(ec).isNullSecurityTag());

		// The description is saved, then a second context changes only the name; a third context
		// still reads the saved description, so saving the name leaves it alone.
		ca.setDescription("The Golden State");
		ca.setName(Locale.defaultLocale(ec), "California");
		ec.saveChanges();
		EOEditingContext fresh = EOFactory.actionEditingContext();
		Tag renamed = Tag.forGUID(fresh, ca.guid());
		renamed.setName(Locale.defaultLocale(fresh), "Calif.");
		fresh.saveChanges();
		assertEquals("The Golden State", Tag.forGUID(EOFactory.actionEditingContext(), ca.guid()).description(Locale.defaultLocale(ec)));

		// Neither new child is saved, yet the second still gets the next number, "00004" after
		// "00003", so numbering advances with unsaved siblings.
		Tag tx = new Tag();
		ec.insertObject(tx);
		tx.setParent(us);
		tx.generateObjectId(ec);
		Tag wa = new Tag();
		ec.insertObject(wa);
		wa.setParent(us);
		wa.generateObjectId(ec);
		assertEquals(root + ".00003", tx.objectID());
		assertEquals(root + ".00004", wa.objectID());
	}

	@Test
	public void treeHelpersGroupFilterAndSortTags() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SORTS");
		ec.saveChanges();
		// Object IDs follow creation: B is a root with children A1 and C2, and Z is a second root.
		Tag b = newTag(repository, null, LookupCode.subjectTagCode(ec), "B");
		Tag b1 = newTag(repository, b, LookupCode.subjectTagCode(ec), "A1");
		Tag b2 = newTag(repository, b, LookupCode.subjectTagCode(ec), "C2");
		Tag a = newTag(repository, null, LookupCode.subjectTagCode(ec), "Z");
		NSArray<Tag> mixed = new NSArray<Tag>(new Tag[] { b2, a, b, b1 });

		// The children of B include B itself.
		assertEquals(new NSArray<Tag>(new Tag[] { b, b1, b2 }), sortedByObjectID(Tag.allChildrenTagsForArrayOfTags(ec, new NSArray<Tag>(b))));
		// Only the roots, B and Z, survive the parent filter.
		assertEquals(new NSArray<Tag>(new Tag[] { b, a }), sortedByObjectID(Tag.parentTagsForAllowedTags(mixed)));
		// Keys are root object IDs: B's entry holds B and its two children, and Z's entry holds
		// only Z.
		NSDictionary<?, ?> byParent = Tag.tagsByParentsForArray(mixed);
		assertEquals(3, ((NSArray<?>) byParent.objectForKey(b.objectID())).count());
		assertEquals(new NSArray<Tag>(a), byParent.objectForKey(a.objectID()));
		// Sorting by name gives the same order as the reference keys A1, B, C2, Z; passing false
		// reverses it.
		assertEquals(new NSArray<Tag>(new Tag[] { b1, b, b2, a }), Tag.sortListByName(mixed, Locale.defaultLocale(ec)));
		assertEquals(new NSArray<Tag>(new Tag[] { a, b2, b, b1 }), Tag.sortListByName(mixed, Locale.defaultLocale(ec), false));
		assertEquals(new NSArray<Tag>(new Tag[] { a, b2, b, b1 }), Tag.sortListByReferenceKey(mixed, false));
		// Ascending sort order gives 1, 2, 3, 10: C2, A1, Z, B.
		b.setSortOrder(Integer.valueOf(10));
		b1.setSortOrder(Integer.valueOf(2));
		b2.setSortOrder(Integer.valueOf(1));
		a.setSortOrder(Integer.valueOf(3));
		assertEquals(new NSArray<Tag>(new Tag[] { b2, b1, a, b }), Tag.sortListBySortOrder(mixed, true));
		// The tags come back in the order of the requested guids.
		assertEquals(new NSArray<Tag>(new Tag[] { b2, a }), Tag.forGUIDs(ec, new NSArray<String>(new String[] { b2.guid(), a.guid() })));
	}

	@Test
	public void deletingATagDeletesItsChildrenAndLinksAndResetsItsParent() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "PRUNE");
		UserInformation member = newUser(ec, repository, "member", "pw");
		ec.saveChanges();
		Tag us = newTag(repository, null, LookupCode.subjectTagCode(ec), "US");
		Tag ca = newTag(repository, us, LookupCode.subjectTagCode(ec), "US.CA");
		Tag group = newTag(repository, null, LookupCode.securityTagCode(ec), "STAFF");
		Tag team = newTag(repository, group, LookupCode.securityTagCode(ec), "TEAM");
		// Link rows are made for a category view, a group member and a user-group view, so their
		// removal can be checked after deletion.
		ca.addObjectToBothSidesOfRelationshipWithKey(repository, Tag.viewsAssignedToTagKey());
		team.addObjectToBothSidesOfRelationshipWithKey(member, Tag.usersKey());
		team.addObjectToBothSidesOfRelationshipWithKey(repository, Tag.viewsAssignedToUserGroupsKey());
		ec.saveChanges();
		String caID = ca.guid();
		String teamID = team.guid();

		servers.AnalyticsCollector.clear();
		// The activity log is written before the deletes, and prepareForDeletion runs before each
		// deleteObject, so the children and link rows go in the same save.
		Tag.deleteTagActivityLog(us);
		us.prepareForDeletion();
		ec.deleteObject(us);
		team.prepareForDeletion();
		ec.deleteObject(team);
		ec.saveChanges();

		EOEditingContext fresh = EOFactory.actionEditingContext();
		// A fresh context reads back only what was saved: STAFF is the only root and the only tag
		// left in the repository.
		assertEquals(new NSArray<Tag>(Tag.forGUID(fresh, group.guid())), Tag.allParentTagsForRepository(fresh, repository));
		assertEquals(1, EOUtilities.objectsMatchingKeyAndValue(fresh, "Tag", "ownerSiteID", repository.guid()).count());
		assertEquals(0, EOUtilities.objectsMatchingKeyAndValue(fresh, "TagResource", "tagID", caID).count());
		assertEquals(0, EOUtilities.objectsMatchingKeyAndValue(fresh, "SiteTag", "tagID", caID).count());
		assertEquals(0, EOUtilities.objectsMatchingKeyAndValue(fresh, "TagUser", "tagID", teamID).count());
		assertEquals(0, EOUtilities.objectsMatchingKeyAndValue(fresh, "SiteUserGroups", "tagid", teamID).count());
		assertEquals("the user group's last child is gone", 0, Tag.getObjectCount(fresh, group.guid()));
		List<String> deleted = new ArrayList<String>();
		for (Map<String, String> event : servers.AnalyticsCollector.events())
		{
			deleted.add(event.get("event") + " " + event.get("action") + " " + event.get("id"));
		}
		// One CategoryEvent DELETE is recorded per deleted category, identified by reference key;
		// removing the user group adds none.
		assertEquals(2, deleted.size());
		assertTrue(deleted.containsAll(Arrays.asList("CategoryEvent DELETE US", "CategoryEvent DELETE US.CA")));

		// With the parent's object count null, numbering a new child fails with a
		// CVDatabaseException.
		group.setObjectCount(null);
		try
		{
			newTag(repository, group, LookupCode.securityTagCode(ec), "ORPHAN");
			fail("a parent without an object count cannot number a child");
		}
		catch (CVDatabaseException expected)
		{
		}
	}

	/**
	 * Callers pass arrays that hold only tags, so the unchecked cast holds.
	 */
	private static NSArray<Tag> sortedByObjectID(NSArray<?> tags)
	{
		return Tag.sortListByObjectID((NSArray<Tag>) tags, true);
	}
}
