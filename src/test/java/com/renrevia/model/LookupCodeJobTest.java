/*
 * Checks how lookup codes, lookup categories and locales are found by system value or code, and
 * how loose locale codes are matched. Also checks how localized names and the active flag shape a
 * category's list of codes. Tests rely on seeded data: the category TAG with code subjecttag,
 * SORT_TYPE with ASCENDING and DESCENDING, and the default locale en_US. The helpers at the end
 * insert extra locales and reduce code arrays to their system values, so that orders can be
 * compared.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.renrevia.foundation.exceptions.CVSystemException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 8: resolve lookup codes and locales.
 */
public class LookupCodeJobTest extends ProgramTestCase
{
	@Test
	public void namedCodesAndLocalesResolve() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		LookupCode subject = LookupCode.subjectTagCode(ec);
		// The named accessor and the generic lookup by category and system value must return the
		// same object.
		assertEquals("subjecttag", subject.systemValue());
		assertEquals("TAG", subject.lookupCategory().systemValue());
		assertSame(subject, LookupCode.lookupCodeForSystemValue(ec, "TAG", "subjecttag"));
		assertEquals("SECURITYTAG", LookupCode.securityTagCode(ec).systemValue());
		assertEquals("RADIO_BUTTON", LookupCode.radioButtonCodeForSurvey(ec).systemValue());
		assertEquals("PUBLISHED", LookupCode.contentHistoryPublishedCode(ec).systemValue());
		assertEquals("TAG", LookupCategory.lookupCategoryForSystemValue(ec, "TAG").systemValue());
		assertNull(LookupCode.lookupCodeForSystemValue(ec, "TAG", "nope"));
		assertNull(LookupCategory.lookupCategoryForSystemValue(ec, "NOPE"));

		Locale english = Locale.defaultLocale(ec);
		assertEquals("en_US", english.localeCode());
		// A bare language or a hyphenated pair in any case reaches en_US: "en" and "EN-us" both
		// match, and localeForLocaleCode accepts "en_us".
		assertSame(english, Locale.determineLocaleForCode(ec, "en"));
		assertSame(english, Locale.determineLocaleForCode(ec, "EN-us"));
		assertSame(english, Locale.localeForLocaleCode(ec, "en_us"));
		// For en_US the search code is "en-US", the base "en" and the country part "_US" with its
		// underscore; "en" has no country part, so null.
		assertEquals("en-US", english.languageCodeForSearch());
		assertEquals("en", Locale.baseCodeForLocale("en_US"));
		assertEquals("_US", Locale.countryCodeForLocale("en_US"));
		assertNull(Locale.countryCodeForLocale("en"));
	}

	@Test
	public void looseOrMissingCodesGiveNullOrThrow() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		assertNull(Locale.determineLocaleForCode(ec, null));
		assertNull(Locale.determineLocaleForCode(ec, "  "));
		// No de_DE locale exists in this test, and a code with a third part is not matched, so
		// both give null.
		assertNull(Locale.determineLocaleForCode(ec, "de_DE"));
		assertNull(Locale.localeForLocaleCode(ec, "en_US_x"));
		try
		{
			// A null code throws CVSystemException instead of returning null like the lookups
			// above.
			Locale.countryCodeForLocale(null);
			fail();
		}
		catch (CVSystemException e)
		{
			// expected
		}
		// Unlike localeForLocaleCode, localeCodeExists is expected to match case exactly, so
		// "en_us" is false.
		assertFalse(Locale.localeCodeExists(ec, "en_us"));
		assertFalse(Locale.localeValueExists(ec, null));
	}

	@Test
	public void groupDefaultsActiveLocalesAndExistenceChecks() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		// fr_FR is active but not the group default, fr_CA is both, and de_DE is the group default
		// but inactive.
		newLocale(ec, "fr_FR", 1036, "N", "Y");
		Locale canadian = newLocale(ec, "fr_CA", 3084, "Y", "Y");
		newLocale(ec, "de_DE", 1031, "Y", "N");
		ec.saveChanges();
		// A bare "fr" picks the group default fr_CA, and a bare "de" finds nothing, as its only
		// locale is inactive.
		assertSame(canadian, Locale.determineLocaleForCode(ec, "fr"));
		assertSame(canadian, Locale.determineLocaleForCode(ec, "FR-ca"));
		assertNull(Locale.determineLocaleForCode(ec, "de"));
		// Three active locales: fr_FR, fr_CA and one seeded locale, with de_DE left out; value
		// 1033 exists besides the values inserted here.
		assertEquals(3, Locale.activeLocales(ec).count());
		assertTrue(Locale.localeCodeExists(ec, "fr_FR"));
		assertTrue(Locale.localeValueExists(ec, 1033));
		assertTrue(Locale.localeDescExists(ec, "Desc fr_CA"));
		assertFalse(Locale.localeDescExists(ec, "Desc it_IT"));
		LookupCategory sortTypes = LookupCategory.lookupCategoryForSystemValue(ec, "SORT_TYPE");
		// A category name set for one locale is read back for that locale after saving.
		sortTypes.setName(canadian, "Types de tri");
		ec.saveChanges();
		assertEquals("Types de tri", sortTypes.name(canadian));
	}

	@Test
	public void categoryCodesAreSortedByLocalizedNameAndFilteredByActive() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		LookupCategory sortTypes = LookupCategory.lookupCategoryForSystemValue(ec, "SORT_TYPE");
		// Codes come back ordered by their English names: ASCENDING leads until it is renamed
		// "Zeta", then DESCENDING does.
		assertEquals(new NSArray(new Object[] { "ASCENDING", "DESCENDING" }), systemValues(LookupCode.activeCodesForCategory(ec, "SORT_TYPE", english)));
		LookupCode ascending = LookupCode.lookupCodeForSystemValue(ec, "SORT_TYPE", "ASCENDING");
		ascending.setName(english, "Zeta");
		ec.saveChanges();
		assertEquals("Zeta", ascending.name(english));
		assertEquals(new NSArray(new Object[] { "DESCENDING", "ASCENDING" }), systemValues(LookupCode.allCodesForCategory(ec, sortTypes, english)));
		// Deactivating DESCENDING drops it from activeCodesForCategory, while allCodesForCategory
		// still returns both.
		LookupCode.lookupCodeForSystemValue(ec, "SORT_TYPE", "DESCENDING").setIsActive(false);
		ec.saveChanges();
		assertEquals(new NSArray("ASCENDING"), systemValues(LookupCode.activeCodesForCategory(ec, sortTypes, english)));
		assertEquals(2, LookupCode.allCodesForCategory(ec, sortTypes, english).count());
	}

	/**
	 * Maps each LookupCode to its system value in the same order, so ordered results can be
	 * compared with assertEquals on NSArray.
	 */
	private static NSArray systemValues(NSArray codes)
	{
		Object[] values = new Object[codes.count()];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = ((LookupCode) codes.objectAtIndex(i)).systemValue();
		}
		return new NSArray(values);
	}

	/**
	 * Inserts an unsaved locale whose record id and code are both the given code, with the
	 * description "Desc " plus the code, which localeDescExists is asked about. groupDefault and
	 * active take "Y" or "N".
	 */
	private static Locale newLocale(EOEditingContext ec, String code, int value, String groupDefault, String active)
	{
		Locale locale = new Locale();
		ec.insertObject(locale);
		locale.setRecordID(code);
		locale.setLocaleCode(code);
		locale.setLocaleValue(value);
		locale.setLocaleDesc("Desc " + code);
		locale.setActive(active);
		locale.setGroupDefault(groupDefault);
		return locale;
	}
}
