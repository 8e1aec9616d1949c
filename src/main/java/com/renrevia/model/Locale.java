package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.awt.ComponentOrientation;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Locale contains the locale definition with name, locale code and associated locale value Locales may be a main or sub locale also.
 */
public class Locale extends _Locale {

	@Override
	public void prepareForDeletion() {
		//this method is intentionally blank

	}

	/**
	 * Matching ignores case, so "en_us" finds a record stored as "en_US".
	 */
	public static EOKeyValueQualifier localeCodeQualifier(final String aLocaleCode) {
		return new EOKeyValueQualifier(localeCodeKey(), EOQualifier.QualifierOperatorCaseInsensitiveLike, aLocaleCode);
	}

	/**
	 * This fetches the Locale object for the passed String, no matter what kind of String in passed - because it can be either a full locale code (like
	 * en_US) or just a language locale code (like "en" only). If the String is null or blank, or no matching locale exists, null is returned.
	 * @param localeCode - the 'mystery' locale full or partial locale code
	 * @return <b><code>Locale</code></b> The locale for the passed in mystery locale code.
	 * @throws CVDatabaseException
	 */

	public static Locale determineLocaleForCode(final EOEditingContext ec, final String localeCode) throws CVDatabaseException {
		Locale locale = null;
		// Null or blank input returns null without touching the database. A code with neither '_'
		// nor '-' is treated as a bare language: "en" resolves to the first active group-default
		// locale whose code starts with "en". "en-US" and "en_US" both go to the exact lookup.
		if (localeCode != null && localeCode.trim().length() > 0) {
			if (localeCode.indexOf("_") <= -1 && localeCode.indexOf("-") <= -1) {
				// This mean localeCode is (perhaps) a simple language locale. We might need to get the appropriate 'full' locale code.
				locale = localeForBaseLocaleCode(ec, localeCode);
			}
			else {
				// using localeCode to find the Locale
				locale = localeForLocaleCode(ec, localeCode);
			}
		}
		return locale;
	}

	/**
	 * @param ec editing context
	 * @param localeCode localeCode
	 * @return Locale for the passed in localeCode or null if no locale exists.
	 */

	public static Locale localeForLocaleCode(final EOEditingContext ec, String localeCode) throws CVDatabaseException {
		Locale theLocale = null;
		if (localeCode != null && localeCode.trim().length() > 0) {
			try {
				// formatLocaleCode splits only on '_', so hyphens become underscores first.
				// "EN-us" becomes "EN_us", then "en_US".
				localeCode = localeCode.replace('-', '_');
				// Codes with more than two parts, such as "en_US_x", come back as null here.
				localeCode = formatLocaleCode(localeCode);
				final String cacheKey = localeCode;
				// The cache is keyed by the normalized code, so "EN-us" and "en_US" share one
				// entry. The region number must match the one used when storing below.
				theLocale = (Locale)AbstractEO.objectInECForKey(ec, cacheKey, 17);
				if (theLocale == null) {
					// This fetch runs only on a cache miss, and it matches case-insensitively.
					final NSArray fetchedObjects = AbstractEO.fetchWithQualifier(ec, Locale.eoEntityName(), Locale.localeCodeQualifier(localeCode));
					if (fetchedObjects != null && fetchedObjects.count() > 0) {
						theLocale = (Locale)fetchedObjects.objectAtIndex(0);
						// Only found locales are cached. A code with no match is fetched again on
						// every call.
						AbstractEO.addGlobalIDToCache(ec, cacheKey, theLocale, 17);
					}
				}
			}
			catch (final CVDatabaseException t) {
				// The normalized code is logged, not the caller's original string.
				final CVDatabaseException exception = new CVDatabaseException(t);
				exception.appendLogInfo("Locale.localeForLocaleCode(). Database fetch failed while trying to fetch locale for code '" + localeCode
					+ "'");
				throw exception;
			}
		}
		return theLocale;
	}

	/**
	 * Strips the country code off the passed in string (i.e., strips off _US) - this information is often not needed and sometimes even problematic. This
	 * method expects a String that is then country code, i.e., should be formatted, for example, as "en_US".
	 */

	public static String baseCodeForLocale(final String localeCode) {
		// "en_US" gives "en", "eng" gives "en", and "pt" stays "pt". A null code is logged and
		// null is returned, with no exception.
		String theCode = null;
		if (localeCode != null) {
			// clip this string to the part before a '_', then to at most the first two letters
			theCode = localeCode;
			// An underscore at index 0 is not treated as a separator, so "_US" is only clipped to
			// "_U".
			if (theCode.indexOf("_") > 0) {
				final int indexToUse = theCode.indexOf("_");
				theCode = theCode.substring(0, indexToUse);
			}
			// This also covers hyphenated codes, which have no '_': "en-US" is clipped to "en".
			if (theCode.length() > 2) {
				theCode = theCode.substring(0, 2);
			}
		}
		else {
			logger.error("Locale.baseCodeForLocale() -- a null locale code was passed in to this method. Please provide a real locale code.");
		}
		return theCode;
	}

	//It is a convenience method for Locale.baseCodeForLocale(this.localeCode)
	public String languageCode() {
		// Returns null, after logging an error, when localeCode is null.
		return Locale.baseCodeForLocale(localeCode());
	}

	public String countryCode() throws CVSystemException {
		// Unlike languageCode(), this throws CVSystemException when localeCode is null.
		return Locale.countryCodeForLocale(localeCode());
	}

	/**
	 * "en_US" gives "en-US". A null localeCode throws NullPointerException.
	 */
	public String languageCodeForSearch() {
		// lucene uses '-' character to designate that a search term should be excluded, so need to replace this character for the purpose of
		// creating a retrievable localeCode for searching purposes
		return localeCode().replace('_', '-');
	}

	/**
	 * Strips the language code off the passed in string (i.e., strips off en_ from en_US) - this information is often not needed and sometimes even
	 * problematic. This method returns the _XX from the end of the passed in string, or null if no underscore is found.
	 */
	public static String countryCodeForLocale(final String localeCode) throws CVSystemException {

		String result = null;
		if (localeCode != null) {
			// The input is trimmed before searching. The result keeps the underscore, so "en_US"
			// gives "_US", not "US". Returns null for "en" and for a code starting with '_'.
			final int index = localeCode.trim().indexOf("_");
			if (index > 0) {
				result = localeCode.trim().substring(index);
			}
		}
		else {
			final CVSystemException e = new CVSystemException();
			e.appendLogInfo("Locale.baseCodeForLocale() -- a null locale code was passedn in to this method. Please provide a real locale code.");
			throw e;

		}
		return result;
	}

	/**
	 * Method to return a valid Locale object with the passed-in 'simplified' locale code (only supports two letter locale codes with no country code).
	 * This will find the first active group default Locale object with the passed in first two letters, so it sometimes will not work - you will get one
	 * of a list of Locales - for example 'en' returns the en_US locale.
	 * @param localeCode -- <b><code>String</code> locale code </b> the two letter locale code, without a period, that you want a Locale object for.
	 * @return <b><code>Locale</code> The</b> locale object for the passed-in locale code.
	 */

	public static Locale localeForBaseLocaleCode(final EOEditingContext ec, String localeCode) throws CVDatabaseException {
		Locale locale = null;
		if (localeCode != null && localeCode.trim().length() > 0) {
			final NSMutableArray args = new NSMutableArray();
			try {
				// The code is normalized, then clipped to its language part. "EN-us" becomes
				// "en_US", then "en", and the qualifier matches codes like "en*".
				localeCode = localeCode.replace('-', '_');
				localeCode = formatLocaleCode(localeCode);
				localeCode = Locale.baseCodeForLocale(localeCode);
				// This LIKE is case-sensitive, hence the lower-casing. Only active group-default
				// records qualify, and no result is cached.
				args.addObject(new EOKeyValueQualifier(Locale.localeCodeKey(), EOQualifier.QualifierOperatorLike, localeCode.toLowerCase() + "*"));
				args.addObject(AbstractEO.equalsQualifier(Locale.activeKey(), AbstractEO.yes()));
				args.addObject(AbstractEO.equalsQualifier(Locale.groupDefaultKey(), AbstractEO.yes()));
				final EOAndQualifier qualifierToUse = new EOAndQualifier(args);
				final NSArray results = AbstractEO.fetchWithQualifier(ec, Locale.eoEntityName(), qualifierToUse);
				if (results != null && results.count() > 0) {
					// take the first one if we get more than one
					locale = (Locale)results.objectAtIndex(0);
				}
			}
			catch (final CVDatabaseException e) {
				final CVDatabaseException exception = new CVDatabaseException(e);
				exception.appendLogInfo("Locale.localeForBaseLocaleCode(). Database fetch failed while trying to fetch locale for code base '"
					+ localeCode + "'");
				throw exception;
			}

		}
		return locale;
	}

	/**
	 * Method to return the default Locale for the entire system, which is the en_US locale.
	 * @return <b><code>Locale</code> The</b> default locale object for the system, or null if it does not exist
	 */
	public static Locale defaultLocale(final EOEditingContext ec) {
		NSArray results = null;
		Locale result = null;

		// This is an exact, case-sensitive match on "en_US". Returns null if that record is
		// missing, and nothing is cached.
		results = EOUtilities.objectsMatchingKeyAndValue(ec, Locale.eoEntityName(), Locale.localeCodeKey(), "en_US");
		if (results != null && results.count() > 0) {
			result = (Locale)results.objectAtIndex(0);
		}
		return result;
	}

	public static NSArray allLocales(final EOEditingContext ec) {
		// Includes inactive locales.
		return EOUtilities.objectsForEntityNamed(ec, eoEntityName());
	}

	/**
	 * Method to return the localeValue as a String value. If null, return will be the string "null".
	 * @return String value of localeValue.
	 */
	public String localeValueString() {
		return String.valueOf(localeValue());
	}

	/**
	 * @return <b><code>String</code> the localeName value as a regular String object</b>
	 */
	public String localeNameString() {
		// This is the same value that sortLocaleArray orders by.
		return super.localeDesc();
	}

	/**
	 * Method to return an NSArray of all of the active Locales in the system
	 * @return <b><code>NSArray</code> of all the active Locale records in the system</b>
	 */


	public static NSArray activeLocales(final EOEditingContext ec) {
		// Matches active exactly against yes(), whereas isGroupDefault() compares ignoring case.
		return EOUtilities.objectsMatchingKeyAndValue(ec, Locale.eoEntityName(), Locale.activeKey(), AbstractEO.yes());
	}

	/**
	 * @return a String that represents the date/time format for this locale
	 */
	public String dateTimeFormat() {
		// "MM/dd/yyyy" and "HH:mm" give "MM/dd/yyyy HH:mm". A null part is appended as the text
		// "null".
		final StringBuffer sb = new StringBuffer();
		sb.append(dateFormat());
		sb.append(" ");
		sb.append(timeFormat());
		return sb.toString();
	}

	public static long exportData(final Connection conn, final IProgressStatus status, final ExportStreamHandler esh) {
		// Exports every column of every LOCALE row, active or not. The generator's return value is
		// passed through unchanged.
		return SQLGenerator.generateXMLForResultSet("select * from LOCALE", conn, status, esh);
	}

	/**
	 * Method to return an NSArray of all of the inactive Locales in the system
	 * @return <b><code>NSArray</code> of all the inactive Locale records in the system</b>
	 */

	public static NSArray inactiveLocales(final EOEditingContext ec) {
		return EOUtilities.objectsMatchingKeyAndValue(ec, Locale.eoEntityName(), Locale.activeKey(), AbstractEO.no());
	}

	/**
	 * Takes in an array of locale and returns a sorted array.
	 * @param localeArray an NSArray of locale records - the locales in this array must have a valid Locale.localeDesc() because that is what we sort on
	 * @return <b><code>NSArray</code> of all the sorted Locales</b>, or null if the passed in array is null or empty
	 */

	public static NSArray sortLocaleArray(final NSArray localeArray) {
		NSArray locales = null;
		if (localeArray != null && localeArray.count() > 0) {
			// Sorts ascending by localeDesc. Null or empty input gives null, not an empty array.
			final Object[] orderings = {EOSortOrdering.sortOrderingWithKey(Locale.localeDescKey(), EOSortOrdering.CompareAscending)};
			locales = EOSortOrdering.sortedArrayUsingKeyOrderArray(localeArray, new NSArray(orderings));
		}
		return locales;
	}

	public boolean isGroupDefault() {
		// A null flag counts as not group default.
		return groupDefault() != null && groupDefault().equalsIgnoreCase(AbstractEO.yes());
	}

	/**
	 * Gets the Locale object for the past in locale GUID.
	 * @param ec editing context
	 * @param localeID GUID
	 * @return <b><code>Locale</code> Locale </b> object
	 * @throws CVDatabaseException
	 */
	public static Locale forGUID(final EOEditingContext ec, final String localeID) throws CVDatabaseException {
		return (Locale)AbstractEO.objectForID(ec, Locale.eoEntityName(), localeID);
	}

	/**
	 * Helper method to normalize the case of a locale code: the language part is lower cased and the country part, if any, is upper cased (e.g. "EN_us"
	 * becomes "en_US"). Codes with more than two parts give null.
	 * @param localeCode
	 * @return String modified local code string
	 */
	private static String formatLocaleCode(final String localeCode) {
		// StringTokenizer drops empty tokens, so "en__US" gives "en_US" and "_en" gives "en". Only
		// '_' separates parts. A code with more than two parts, or with no tokens at all, gives
		// null.
		final ArrayList<String> localeArray = new ArrayList<String>();
		final String separator = "_";
		String newLocalCode = null;
		if (localeCode != null && localeCode.length() > 0) {
			final StringTokenizer st = new StringTokenizer(localeCode, "_");
			while (st.hasMoreTokens()) {
				localeArray.add(st.nextToken());
			}
			//If locale is a language only string, for example, en , pt, it etc, just lower case it
			if (localeArray.size() == 1) {
				newLocalCode = localeArray.get(0).toLowerCase();
			}
			if (localeArray.size() == 2) {
				newLocalCode = localeArray.get(0).toLowerCase() + separator + localeArray.get(1).toUpperCase();
			}
		}
		return newLocalCode;
	}

	/**
	 * Determines if spell checking is supported for this locale
	 * @return
	 */
	public boolean supportsSpellChecking() {
		// A null flag means no spell checking.
		return spellCheckingSupport() != null && spellCheckingSupport().equalsIgnoreCase(AbstractEO.yes());
	}

	/**
	 * Method to search thru datastore to see if a entry already exists for passedin values.
	 * @return <b><code>boolean</code> if the exists or not<b>
	 */

	public static boolean localeCodeExists(final EOEditingContext ec, final String localeCode) {
		NSArray results = null;
		boolean _localeCodeExists = false;
		if (localeCode != null && localeCode.length() > 0) {
			// This is an exact, case-sensitive match, unlike localeForLocaleCode(). Null or empty
			// input gives false without a fetch.
			results = EOUtilities.objectsMatchingKeyAndValue(ec, Locale.eoEntityName(), Locale.localeCodeKey(), localeCode);
			if (results != null && results.size() > 0) {
				_localeCodeExists = true;
			}
		}
		return _localeCodeExists;
	}

	/**
	 * Method to search thru datastore to see if a entry already exists for passedin values.
	 * @return <b><code>boolean</code> if the exists or not<b>
	 */

	public static boolean localeValueExists(final EOEditingContext ec, final Number localeValue) {
		NSArray results = null;
		boolean _localeValueExists = false;
		if (localeValue != null) {
			// Null gives false without a fetch.
			results = EOUtilities.objectsMatchingKeyAndValue(ec, Locale.eoEntityName(), Locale.localeValueKey(), localeValue);
			if (results != null && results.size() > 0) {
				_localeValueExists = true;
			}
		}
		return _localeValueExists;
	}

	/**
	 * Method to search thru datastore to see if a entry already exists for passedin values.
	 * @param ec
	 * @param localeDesc
	 * @return <b><code>boolean</code> if the exists or not<b>
	 */

	public static boolean localeDescExists(final EOEditingContext ec, final String localeDesc) {
		NSArray results = null;
		boolean _localeDescExists = false;
		// Only null is skipped; an empty description is still queried.
		if (localeDesc != null) {
			results = EOUtilities.objectsMatchingKeyAndValue(ec, Locale.eoEntityName(), Locale.localeDescKey(), localeDesc);
			if (results != null && results.size() > 0) {
				_localeDescExists = true;
			}
		}
		return _localeDescExists;
	}

	/**
	 * The list holds locale codes, and these are passed to objectsForIDs as the IDs to fetch.
	 */
	public static NSArray<Locale> defaultLocalizedIMLocales(final EOEditingContext ec) throws CVDatabaseException {
		final NSMutableArray<String> guidList = new NSMutableArray<String>();
		//adding US as a hardcoded choice too
		guidList.add("en_US");
		guidList.add("fr_FR");
		guidList.add("it_IT");
		guidList.add("ja_JP");
		guidList.add("ru_RU");
		guidList.add("uk_UA");

		return (NSArray<Locale>)Locale.objectsForIDs(ec, eoEntityName(), guidList);
	}

	/**
	 * Method to check whether the locale should be read right to left or not
	 */
	public boolean isRight2Left() {
		// Only the language part decides, so "ar_SA" is checked as "ar". A null localeCode makes
		// languageCode() null, and the java.util.Locale constructor throws NullPointerException on
		// it.
		final ComponentOrientation aO = ComponentOrientation.getOrientation(new java.util.Locale(languageCode()));
		return (aO == ComponentOrientation.RIGHT_TO_LEFT);
	}

	/**
	 * Override toString to get more a more descriptive hand printed version
	 * @return String printed version of the object
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("LOCALE[");
		sb.append("GUID = ").append(guid()).append(",\n");
		sb.append("CODE = ").append(localeCode()).append(",\n");
		sb.append("VALUE = ").append(localeValue()).append(",\n");
		sb.append("DESC = ").append(localeDesc()).append(",\n");
		sb.append("ACTIVE = ").append(active()).append(",\n");
		sb.append("ENCODING = ").append(encoding()).append(",\n");
		sb.append("DATEFORMAT = ").append(dateFormat()).append(",\n");
		sb.append("DATEFORMATDISPLAY = ").append(dateFormatDisplay()).append(",\n");
		sb.append("TIMEFORMAT = ").append(timeFormat()).append(",\n");
		sb.append("TIMEFORMATDISPLAY = ").append(timeFormatDisplay()).append(",\n");

		sb.append("]");
		return sb.toString();
	}
}
