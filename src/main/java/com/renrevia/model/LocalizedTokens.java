/*
 * Holds the replacement text of a token in one locale. The setter keeps an HTML copy and a
 * plain-text copy in step. Deleting a record evicts its cache entry. Two static fetches find the
 * first record for a token and locale, one by objects and one by ID strings. Both wrap any failure
 * in a CVDatabaseException.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.StringUtils;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

public class LocalizedTokens extends _LocalizedTokens {

	public static final String TOKENTYPE_RICHTEXT = "0";
	public static final String TOKENTYPE_TEXTFIELD = "1";

	/**
	 * Method that allows deleted records in process to perform cleanup of dependent objects.
	 */
	@Override
	public void prepareForDeletion() throws CVException {
		if (token() != null) {
			// The key joins the token GUID and the locale value, so GUID "T1" with value 3 gives
			// "T1_3" in cache region 7. LookupCodeResource uses the same key scheme and region.
			CacheLoader.removeValueForKey(7, token().guid() + "_" + locale().localeValue());
		}
	}

	@Override
	public void setReplacementText(final String aValue) {
		takeStoredValueForKey(aValue, replacementTextKey());
		// Null or empty input is stored unchanged in both attributes; other input gets a
		// plain-text copy with its HTML stripped and ends trimmed.
		String _text = aValue;
		if (aValue != null && aValue.length() > 0) {
			_text = StringUtils.htmlToText(_text).trim();
		}
		takeStoredValueForKey(_text, replacementTextNonFormattedKey());
	}

	public static LocalizedTokens fetchResourceForTokenInLocale(final EOEditingContext ec, final ReplacementTokens token, final Locale aLocale)
		throws CVDatabaseException {

		LocalizedTokens resource = null;
		try {
			if (resource == null) {
				// Matches on both token and locale; if several rows match, only the first is
				// returned, and null if none.
				final NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), tokenKey(), token, localeKey(), aLocale);
				if (result != null && result.count() > 0) {
					resource = (LocalizedTokens)result.objectAtIndex(0);
				}
			}

		}
		catch (final Throwable exception) {
			// Any Throwable, checked or not, is wrapped so callers only handle
			// CVDatabaseException, with the token and locale logged.
			final CVDatabaseException e = new CVDatabaseException(exception);
			e.appendLogInfo("LocalizedTokens.fetchResourceForTokenInLocale() token " + token + ";locale=" + aLocale);
			throw e;
		}

		return resource;
	}

	public static LocalizedTokens fetchResourceForTokenInLocale(final EOEditingContext ec, final String tokenID, final String localeID)
		throws CVDatabaseException {

		LocalizedTokens resource = null;
		try {
			if (resource == null) {
				// Same lookup as above, matching the ID string attributes rather than the related
				// objects.
				final NSArray result = fetchWithKeyAndValue(ec, eoEntityName(), tokenIDNonClassKey(), tokenID, localeIDNonClassKey(), localeID);
				if (result != null && result.count() > 0) {
					resource = (LocalizedTokens)result.objectAtIndex(0);
				}
			}

		}
		catch (final Throwable exception) {
			final CVDatabaseException e = new CVDatabaseException(exception);
			e.appendLogInfo("LocalizedTokens.fetchResourceForTokenInLocale() tokenID " + tokenID + ";localeID=" + localeID);
			throw e;
		}

		return resource;
	}

}
