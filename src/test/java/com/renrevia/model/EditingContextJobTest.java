/*
 * Tests for getting editing contexts from EOFactory and for the generic fetch helpers of
 * AbstractEO. They cover child and shared contexts, and fetches by ID, primary key and qualifier.
 * They also cover format strings built from optional clauses, counts, aggregates and raw SQL, and
 * the gap between fetch and refetch after an outside update. Change detection and relationship
 * sync are checked as well. Bad input such as a null context, ID or key gives false, null or an
 * empty array in the cases tested.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

import com.renrevia.foundation.database.IMConnectionPool;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.eocontrol.EOSharedEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

import er.extensions.eof.ERXEC;

/**
 * Job 1: get editing contexts and run generic fetches.
 */
public class EditingContextJobTest extends ProgramTestCase
{
	@Test
	public void contextsFromTheFactoryFetchAndSave() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		// Action contexts are ERXEC instances, while editingContext returns the default shared
		// context.
		assertTrue(ec instanceof ERXEC);
		assertSame(EOSharedEditingContext.defaultSharedEditingContext(), EOFactory.editingContext());
		Site r1 = newRepository(ec, "EC1");
		// A child of ec finds r1 by guid. Saving the child first pushes EC2 into ec, whose save
		// writes both.
		EOEditingContext child = EOFactory.actionEditingContext(ec);
		assertEquals("EC1", ((Site) AbstractEO.objectForID(child, "Site", r1.guid())).referenceKey());
		Site r2 = newRepository(child, "EC2");
		child.saveChanges();
		ec.saveChanges();

		// Matches EC*, sorted descending by key with a limit of 1, which leaves EC2.
		NSArray sites = AbstractEO.fetchRecords(ec, "Site", "referenceKey like %@", new NSArray("EC*"), "referenceKey",
			EOSortOrdering.CompareDescending, 1);
		assertEquals(new NSArray(AbstractEO.objectForID(ec, "Site", r2.guid())), sites);
		assertEquals(2, AbstractEO.objectsForIDs(ec, "Site", new NSArray(new String[] { r1.guid(), r2.guid() })).count());
		// The primary key dictionary uses recordID, and no context is passed.
		NSMutableDictionary key = new NSMutableDictionary();
		key.setObjectForKey(r1.guid(), "recordID");
		Site shared = (Site) EOFactory.objectForPrimaryKey(key, "Site");
		assertEquals("EC1", shared.referenceKey());
		assertTrue(EOFactory.lock(ec));
		assertTrue(EOFactory.unlock(ec));
	}

	@Test
	public void mistakesGiveNullOrEmptyWithoutFailing() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		assertFalse(EOFactory.lock(null));
		assertFalse(EOFactory.unlock(null));
		assertNull(AbstractEO.objectForID(ec, "Site", null));
		// A blank entity name gives an empty result.
		assertEquals(0, AbstractEO.fetchRecords(ec, " ", "referenceKey = 'x'").count());
		assertNull(EOFactory.objectForPrimaryKey(null, "Site"));
		assertNull(AbstractEO.orQualifierForKeyAndArray("referenceKey", new NSArray()));
	}

	@Test
	public void qualifiersCountsAndAggregates() throws Exception
	{
		StringBuffer format = new StringBuffer();
		NSMutableArray parameters = new NSMutableArray();
		// A null value drops its clause, so only a and c are joined by and, with x and y as
		// parameters.
		AbstractEO.addQualifier(format, parameters, "a = %@", "x");
		AbstractEO.addQualifier(format, parameters, "b = %@", null);
		AbstractEO.addQualifier(format, parameters, "c = %@", "y");
		assertEquals("a = %@ and c = %@", format.toString());
		assertEquals(new NSArray(new Object[] { "x", "y" }), parameters);
		assertEquals("a.b.c", AbstractEO.dotSeperatedKeys("a", "b", "c"));

		EOEditingContext ec = EOFactory.actionEditingContext();
		newRepository(ec, "AGG1").setTaskIDCounter(3);
		newRepository(ec, "AGG2").setTaskIDCounter(7);
		ec.saveChanges();
		// A null second value drops that condition, so AGG1 matches; with 7 it does not, as its
		// counter is 3.
		assertEquals(1, AbstractEO.fetchWithKeyAndValue(ec, "Site", "referenceKey", "AGG1", "taskIDCounter", null).count());
		assertEquals(0, AbstractEO.fetchWithKeyAndValue(ec, "Site", "referenceKey", "AGG1", "taskIDCounter", 7).count());
		// NONE has no row, so the OR over three keys counts 2.
		assertEquals(2, AbstractEO.countFunctionWithQualifier(ec, "Site",
			AbstractEO.orQualifierForKeyAndArray("referenceKey", new NSArray(new String[] { "AGG1", "AGG2", "NONE" }))).intValue());
		// The lowercase pattern agg* still matches and MAX gives 7, and the raw SQL sum is 3 + 7 =
		// 10.
		assertEquals(7, AbstractEO.aggregateNumberFunctionWithQualifier("Site", "taskIDCounter", "MAX",
			AbstractEO.likeQualifier("referenceKey", "agg*")).intValue());
		assertEquals(10, AbstractEO.executeIntRawRowsForSql(ec, "SELECT SUM(TASKIDCOUNTER) AS TOTAL FROM SITE WHERE REFERENCEKEY LIKE 'AGG%'", "TOTAL"));
		// The counter is changed to 4 outside EOF. A plain fetch still shows the context's 3, and
		// only refetch reads 4.
		Connection connection = IMConnectionPool.getConnection();
		connection.createStatement().executeUpdate("UPDATE SITE SET TASKIDCOUNTER = 4 WHERE REFERENCEKEY = 'AGG1'");
		connection.close();
		EOQualifier agg1 = AbstractEO.equalsQualifier("referenceKey", "AGG1");
		assertEquals(3, ((Site) AbstractEO.fetchWithQualifier(ec, "Site", agg1).objectAtIndex(0)).taskIDCounter().intValue());
		assertEquals(4, ((Site) AbstractEO.refetchWithQualifier(ec, "Site", agg1).objectAtIndex(0)).taskIDCounter().intValue());
	}

	@Test
	public void changeDetectionAndRelationshipSync() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Site repository = newRepository(ec, "SYNC");
		UserInformation user = newUser(ec, repository, "sync", "pw");
		Locale french = newLocale(ec, "fr_FR", 1036);
		user.addObjectToBothSidesOfRelationshipWithKey(Locale.defaultLocale(ec), "locales");
		ec.saveChanges();
		// A saved object reports no change until a property is set.
		assertFalse(user.hasObjectChanged());
		user.setLastName("Other");
		assertTrue(user.hasObjectChanged());
		// Syncing to french alone replaces the default locale, and a new context reads back only
		// fr_FR.
		user.syncObjectsToProperty(new NSArray(french), user.locales(), "locales");
		ec.saveChanges();
		assertFalse(user.hasObjectChanged());
		EOEditingContext other = EOFactory.actionEditingContext();
		NSArray locales = ((UserInformation) AbstractEO.objectForID(other, "UserInformation", user.guid())).locales();
		assertEquals(1, locales.count());
		assertEquals("fr_FR", ((Locale) locales.objectAtIndex(0)).localeCode());
	}

	static Locale newLocale(EOEditingContext ec, String code, int value)
	{
		// The record ID is the locale code itself. The locale is active and a group default, and
		// it is left unsaved.
		Locale locale = new Locale();
		ec.insertObject(locale);
		locale.setRecordID(code);
		locale.setLocaleCode(code);
		locale.setLocaleValue(value);
		locale.setLocaleDesc(code);
		locale.setActive("Y");
		locale.setGroupDefault("Y");
		return locale;
	}
}
