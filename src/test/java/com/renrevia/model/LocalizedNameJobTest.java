/*
 * Checks names stored per locale and the lists of items still to translate. When a locale has no
 * name of its own, reading falls back to the reference key; a delete confirmation gets no fallback
 * and is empty. A new name is in the cache as soon as it is set and reaches other editing contexts
 * after the save. AbstractResourceOwner.ownerObjectsFor lists the channels or sites a user may
 * see, optionally only those without a name in the target locale.
 */
package com.renrevia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.renrevia.foundation.cache.CacheLoader;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

/**
 * Job 7: read and write localized names; list items still to translate.
 */
public class LocalizedNameJobTest extends ProgramTestCase
{
	@Test
	public void namesAreWrittenPerLocaleAndFallBack() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		Locale french = newLocale(ec, "fr_FR", 1036);
		Site repository = newRepository(ec, "LN");
		ContentChannel news = newChannel(ec, repository, "NEWS", "News");
		Tag tag = newTag(repository, null, LookupCode.subjectTagCode(ec), "CAT");
		tag.setName(english, "Category");
		ec.saveChanges();

		// A second editing context shows that names come through shared storage and not from the
		// objects in ec.
		EOEditingContext other = EOFactory.actionEditingContext();
		ContentChannel otherNews = (ContentChannel) AbstractEO.objectForID(other, "ContentChannel", news.guid());
		Locale otherFrench = Locale.localeForLocaleCode(other, "fr_FR");
		assertEquals("News", otherNews.name(Locale.defaultLocale(other)));
		// News has no French name, so its reference key "NEWS" is returned, and the same happens
		// for a null locale.
		assertEquals("NEWS", otherNews.name(otherFrench));
		assertEquals("NEWS", otherNews.name((Locale) null));
		assertEquals("News", otherNews.deleteConfirmationMessage(Locale.defaultLocale(other)));
		// Unlike name(), the confirmation text does not fall back to the reference key.
		assertEquals("", otherNews.deleteConfirmationMessage(otherFrench));
		assertEquals("LN", repository.name(french));
		assertEquals("Category", tag.name(english));
		assertEquals("CAT", tag.name(french));
		assertEquals("SYSTEM", LookupCode.applicationSystemCode(ec).name(french));

		news.setName(french, "Nouvelles");
		// The cache key is the GUID plus "_" and the locale value 1036, and it is filled before
		// the save.
		assertEquals("Nouvelles", CacheLoader.fetchNonECValueForKey(7, news.guid() + "_1036"));
		ec.saveChanges();
		assertEquals("Nouvelles", otherNews.name(otherFrench));
	}

	@Test
	public void translationListsFollowUserAndLocales() throws Exception
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		Locale english = Locale.defaultLocale(ec);
		Locale french = newLocale(ec, "fr_FR", 1036);
		Site r = newRepository(ec, "TR");
		Site s = newRepository(ec, "TS");
		r.setName(french, "TR fr");
		newChannel(ec, r, "A", "A");
		newChannel(ec, r, "B", "B").setName(french, "B fr");
		newChannel(ec, s, "C", "C");
		UserInformation member = newUser(ec, r, "member", "pw");
		ec.saveChanges();
		UserInformation superUser = UserInformation.getSuperUser(ec);

		// The super user sees channel C of the other repository as well; with the flag set, B
		// drops out because it already has a French name.
		assertEquals(keys("A", "B", "C"), keys(AbstractResourceOwner.ownerObjectsFor(ec, r, superUser, english, french, "ContentChannel", false)));
		assertEquals(keys("A", "C"), keys(AbstractResourceOwner.ownerObjectsFor(ec, r, superUser, english, french, "ContentChannel", true)));
		// A member sees only the channels of the repository it belongs to.
		assertEquals(keys("A", "B"), keys(AbstractResourceOwner.ownerObjectsFor(ec, r, member, english, french, "ContentChannel", false)));
		assertEquals(keys("A"), keys(AbstractResourceOwner.ownerObjectsFor(ec, r, member, english, french, "ContentChannel", true)));
		assertEquals(keys("TR"), keys(AbstractResourceOwner.ownerObjectsFor(ec, r, member, english, french, "Site", false)));
		// TR already has a French name, so no site is left to translate.
		assertEquals(keys(), keys(AbstractResourceOwner.ownerObjectsFor(ec, r, member, english, french, "Site", true)));
		assertTrue(keys(AbstractResourceOwner.ownerObjectsFor(ec, r, superUser, english, french, "Site", true)).contains("TS"));
		// LookupCode is not an owner type here, so the result is null rather than an empty list.
		assertNull(AbstractResourceOwner.ownerObjectsFor(ec, r, member, english, french, "LookupCode", false));

		// A missing source locale or a blank resource name also gives null.
		assertNull(AbstractResourceOwner.ownerObjectsFor(ec, r, member, null, french, "ContentChannel", false));
		assertNull(AbstractResourceOwner.ownerObjectsFor(ec, r, member, english, french, " ", false));
		// "tag" in lower case is accepted.
		assertTrue(AbstractResourceOwner.isValidResource("tag"));
		assertFalse(AbstractResourceOwner.isValidResource("FOO"));
	}

	private static Set<String> keys(String... keys)
	{
		return new TreeSet<String>(java.util.Arrays.asList(keys));
	}

	private static Set<String> keys(NSArray owners)
	{
		Set<String> keys = new TreeSet<String>();
		for (Object owner : owners)
		{
			// Anything that is not a Site is cast to ContentChannel, so only those two types may
			// be passed in.
			keys.add(owner instanceof Site ? ((Site) owner).referenceKey() : ((ContentChannel) owner).referenceKey());
		}
		return keys;
	}

	private static ContentChannel newChannel(EOEditingContext ec, Site site, String referenceKey, String englishName)
	{
		ContentChannel channel = new ContentChannel();
		ec.insertObject(channel);
		channel.setSite(site);
		channel.setReferenceKey(referenceKey);
		// The English name is written through the default locale, which the fallback checks above
		// rely on.
		channel.setName(Locale.defaultLocale(ec), englishName);
		return channel;
	}

	/**
	 * Reuses a locale that already exists with the code, so running the tests twice does not
	 * insert a duplicate; otherwise it creates an active group-default locale.
	 */
	private static Locale newLocale(EOEditingContext ec, String code, int value) throws Exception
	{
		Locale locale = Locale.localeForLocaleCode(ec, code);
		if (locale != null)
		{
			return locale;
		}
		locale = new Locale();
		ec.insertObject(locale);
		locale.setRecordID(code);
		locale.setLocaleCode(code);
		locale.setLocaleValue(value);
		locale.setActive("Y");
		locale.setGroupDefault("Y");
		return locale;
	}
}
