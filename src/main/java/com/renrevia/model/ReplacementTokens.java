package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSNotificationCenter;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSTimestamp;

public class ReplacementTokens extends _ReplacementTokens
{
	private static final String COUNT = "COUNT";
	/**
	 * Key paths that reach attributes of LocalizedTokens through the localizedTokens relationship.
	 * They are used both in qualifiers and as sort keys.
	 */
	private static final String		LOCALIZEDTOKENS_REPLACEMENTTEXTNONFORMETTED_KEYPATH =	AbstractEO.dotSeperatedKeys(localizedTokensKey(), LocalizedTokens.replacementTextNonFormattedKey());
	private static final String		LOCALIZEDTOKENS_DATEMODIFIED_KEYPATH =			AbstractEO.dotSeperatedKeys(localizedTokensKey(), LocalizedTokens.dateModifiedKey());
	private static final String		LOCALIZEDTOKENS_LOCALEID_KEYPATH =				AbstractEO.dotSeperatedKeys(localizedTokensKey(), LocalizedTokens.localeIDNonClassKey());
	private static final String		LOCALIZEDTOKENS_TOKENTYPE_KEYPATH = 				AbstractEO.dotSeperatedKeys(localizedTokensKey(), LocalizedTokens.tokenTypeKey());

	public static final String CLEAR_TOKEN_CACHE_NOTIFICATION = "CLEAR_TOKEN_CACHE_NOTIFICATION"; 
	/**
	 * Each constant's toString() is the key path used as the sort key in
	 * tokensBySiteByLocaleByOptionalQualifierSorted. Renaming a key changes how results are
	 * sorted. REPLACEMENTTEXT, DATEMODIFIED and TOKENTYPE sort through the localizedTokens
	 * relationship.
	 */
	static public enum SortBy
	{	
		TOKENNAME {
			@Override
			public String toString()
			{
				return ReplacementTokens.tokenNameKey();
			}
		},

		REPLACEMENTTEXT {
			@Override
			public String toString()
			{
				return ReplacementTokens.localizedTokensReplacementTextNonFormattedKeypath();
			}
		},

		LASTMODIFIEDBY {
			@Override
			public String toString()
			{
				return ReplacementTokens.lastModifiedByKey();
			}
		},

		DATEADDED {
			@Override
			public String toString()
			{
				return ReplacementTokens.dateAddedKey();
			}
		},

		DATEMODIFIED {
			@Override
			public String toString()
			{
				return ReplacementTokens.localizedTokensDateModifiedKeypath();
			}
		},
		
		TOKENTYPE {
			@Override
			public String toString()
			{
				return ReplacementTokens.localizedTokensTokenTypeKeypath();
			}
		},
	}

	public static final String localizedTokensReplacementTextNonFormattedKeypath()
	{
		return LOCALIZEDTOKENS_REPLACEMENTTEXTNONFORMETTED_KEYPATH;
	}

	public static final String localizedTokensDateModifiedKeypath()
	{
		return LOCALIZEDTOKENS_DATEMODIFIED_KEYPATH;
	}


	public static final String localizedTokensLocaleIDKeypath()
	{
		return LOCALIZEDTOKENS_LOCALEID_KEYPATH;
	}

	public static final String localizedTokensTokenTypeKeypath()
	{
		return LOCALIZEDTOKENS_TOKENTYPE_KEYPATH;
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - site to be passed in 
	 * @param sortby
	 * @param locale
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteAndSortBy(EOEditingContext ec, Site site, SortBy sortby, Locale locale, boolean isAscending, int fetchLimit)
	{
		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, null, sortby, isAscending, fetchLimit);
	}

	/**
	 * Fetches all tokens for the site's guid.
	 *  
	 * @param ec EC to use for fetching
	 * @param site Site to fetch tokens for
	 * @return NSArray of tokens for site, null if the fetch failed
	 */
	public static NSArray<ReplacementTokens> tokensForSite(EOEditingContext ec, Site site)
	{
		if (site == null)
		{
			throw new IllegalArgumentException("Site cannot be null");
		}

		return tokensForSite(ec, site.guid(), site.referenceKey());
	}

	/**
	 * Fetches all tokens for the given site id. The reference key is only used for logging.
	 * @param ec
	 * @param siteID - siteID to be passed in 
	 * @param siteReferenceKey - site reference key used in the error log
	 */
	public static NSArray<ReplacementTokens> tokensForSite(EOEditingContext ec, String siteID, String siteReferenceKey)
	{
		if (siteID == null)
		{
			throw new IllegalArgumentException("siteID cannot be null");
		}

		NSArray<ReplacementTokens> tokens = null;

		try
		{
			// Returns null when the fetch fails; the failure is only logged, with the reference
			// key.
			tokens = AbstractEO.fetchWithQualifier(ec, eoEntityName(), AbstractEO.equalsQualifier(siteIDKey(), siteID));
		}
		catch (CVDatabaseException e)
		{
			logger.error("Unable to retrieve Tokens for site : " + siteReferenceKey + " " + e, e);
		}

		return tokens;
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param prefix
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteInLocaleWhereNameStartsWithPrefixSorted(EOEditingContext ec, Site site, Locale locale, String prefix, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		// An empty prefix is rejected, because it would yield the pattern "*", which matches every
		// token.
		if (prefix == null || prefix.length() == 0)
		{
			throw new IllegalArgumentException("Parameter 'prefix' must not be null and must not be empty string");
		}

		StringBuilder likeClause = new StringBuilder(prefix);
		// Removes every '?' and '*' from the caller's text, so the only wildcards in the pattern
		// are the ones added below. The index steps back after each deletion so the character that
		// slides into that slot is checked too. Example: "a**b?" becomes "ab", then "ab*".
		for (int i = 0; i < likeClause.length(); i++)
		{
			if (likeClause.charAt(i) == '?' || likeClause.charAt(i) == '*')
			{
				likeClause.deleteCharAt(i--);
			}
		}
		likeClause.append('*');

		EOQualifier likeQualifier = AbstractEO.likeQualifier(tokenNameKey(), likeClause.toString());
		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, likeQualifier, sortby, isAscending, fetchLimit);
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param subString
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteInLocaleWhereNameContainsSubStringSorted(EOEditingContext ec, Site site, Locale locale, String subString, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		if (subString == null || subString.length() == 0)
		{
			throw new IllegalArgumentException("Parameter 'subString' must not be null and must not be empty string");
		}

		StringBuilder likeClause = new StringBuilder(subString);
		// Same wildcard stripping as the prefix search. The index steps back after each deletion
		// so adjacent wildcards are all removed.
		for (int i = 0; i < likeClause.length(); i++)
		{
			if (likeClause.charAt(i) == '?' || likeClause.charAt(i) == '*')
			{
				likeClause.deleteCharAt(i--);
			}
		}
		// The pattern becomes "*text*". Example: "step" gives "*step*".
		likeClause.insert(0, '*');
		likeClause.append('*');

		EOQualifier likeQualifier = AbstractEO.likeQualifier(tokenNameKey(), likeClause.toString());
		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, likeQualifier, sortby, isAscending, fetchLimit);
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param prefix
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteWhereValueInLocaleStartsWithPrefixSorted(EOEditingContext ec, Site site, Locale locale, String prefix, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		if (prefix == null || prefix.length() == 0)
		{
			throw new IllegalArgumentException("Parameter 'prefix' must not be null and must not be empty string");
		}

		StringBuilder likeClause = new StringBuilder(prefix);
		for (int i = 0; i < likeClause.length(); i++)
		{
			if (likeClause.charAt(i) == '?' || likeClause.charAt(i) == '*')
			{
				likeClause.deleteCharAt(i--);
			}
		}
		likeClause.append('*');
		EOQualifier likeQualifier = AbstractEO.likeQualifier(localizedTokensReplacementTextNonFormattedKeypath(), likeClause.toString());
		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, likeQualifier, sortby, isAscending, fetchLimit);
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param subString
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteWhereValueInLocaleContainsSubStringSorted(EOEditingContext ec, Site site, Locale locale, String subString, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		if (subString == null || subString.length() == 0)
		{
			throw new IllegalArgumentException("Parameter 'subString' must not be null and must not be empty string");
		}

		StringBuilder likeClause = new StringBuilder(subString);
		for (int i = 0; i < likeClause.length(); i++)
		{
			if (likeClause.charAt(i) == '?' || likeClause.charAt(i) == '*')
			{
				likeClause.deleteCharAt(i--);
			}
		}
		likeClause.insert(0, '*');
		likeClause.append('*');

		EOQualifier likeQualifier = AbstractEO.likeQualifier(localizedTokensReplacementTextNonFormattedKeypath(), likeClause.toString());
		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, likeQualifier, sortby, isAscending, fetchLimit);
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param prefix
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteWhereNameOrValueInLocaleStartsWithPrefixSorted(EOEditingContext ec, Site site, Locale locale, String prefix, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		if (prefix == null || prefix.length() == 0)
		{
			throw new IllegalArgumentException("Parameter 'prefix' must not be null and must not be empty string");
		}

		StringBuilder likeClause = new StringBuilder(prefix);
		for (int i = 0; i < likeClause.length(); i++)
		{
			if (likeClause.charAt(i) == '?' || likeClause.charAt(i) == '*')
			{
				likeClause.deleteCharAt(i--);
			}
		}
		likeClause.append('*');

		// The same pattern is applied to the token name and to the localized text; a token matches
		// if either one matches.
		NSMutableArray<EOQualifier> likeQualifiers = new NSMutableArray<EOQualifier>();
		likeQualifiers.add(AbstractEO.likeQualifier(tokenNameKey(), likeClause.toString()));
		likeQualifiers.add(AbstractEO.likeQualifier(localizedTokensReplacementTextNonFormattedKeypath(), likeClause.toString()));

		EOQualifier orQualifier = new EOOrQualifier(likeQualifiers);
		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, orQualifier, sortby, isAscending, fetchLimit);
	}

	/**
	 * See
	 * 
	 * tokensBySiteByLocaleByOptionalQualifierSorted
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param subString
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return
	 * 
	 */
	public static NSArray<ReplacementTokens> tokensForSiteWhereNameOrValueInLocaleContainsSubStringSorted(EOEditingContext ec, Site site, Locale locale, String subString, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		if (subString == null || subString.length() == 0)
		{
			throw new IllegalArgumentException("Parameter 'subString' must not be null and must not be empty string");
		}

		StringBuilder likeClause = new StringBuilder(subString);
		for (int i = 0; i < likeClause.length(); i++)
		{
			if (likeClause.charAt(i) == '?' || likeClause.charAt(i) == '*')
			{
				likeClause.deleteCharAt(i--);
			}
		}
		likeClause.insert(0, '*');
		likeClause.append('*');

		NSMutableArray<EOQualifier> likeQualifiers = new NSMutableArray<EOQualifier>();
		likeQualifiers.add(AbstractEO.likeQualifier(tokenNameKey(), likeClause.toString()));
		likeQualifiers.add(AbstractEO.likeQualifier(localizedTokensReplacementTextNonFormattedKeypath(), likeClause.toString()));
		EOQualifier orQaulifier = new EOOrQualifier(likeQualifiers);

		return tokensBySiteByLocaleByOptionalQualifierSorted(ec, site, locale, orQaulifier, sortby, isAscending, fetchLimit);
	}

	/**
	 * Fetches the tokens of a site in a locale, optionally restricted by a qualifier,
	 * sorted case-insensitively. A fetchLimit of zero fetches all matching tokens.
	 * 
	 * @param ec
	 * @param site - Site to be passed in
	 * @param locale
	 * @param qualifier
	 * @param sortby
	 * @param isAscending
	 * @param fetchLimit
	 * @return the matching tokens, null if the fetch failed
	 */
	public static NSArray<ReplacementTokens> tokensBySiteByLocaleByOptionalQualifierSorted(EOEditingContext ec, Site site, Locale locale, EOQualifier qualifier, SortBy sortby, boolean isAscending, int fetchLimit)
	{
		// site, locale and sortby are all dereferenced below, so a null is rejected here instead
		// of failing inside the fetch.
		if (site == null)
		{
			throw new IllegalArgumentException("Parameter 'site' must not be null");
		}

		if (locale == null)
		{
			throw new IllegalArgumentException("Parameter 'locale' must not be null");
		}

		if (sortby == null)
		{
			throw new IllegalArgumentException("Parameter 'sortby' must not be null");
		}

		if (fetchLimit < 0)
		{
			throw new IllegalArgumentException("Parameter 'fetchLimit' must be zero or positive number");
		}

		NSArray<ReplacementTokens> tokens = null;

		NSSelector selector = null;
		if (isAscending)
		{
			selector = EOSortOrdering.CompareCaseInsensitiveAscending;
		}
		else
		{
			selector = EOSortOrdering.CompareCaseInsensitiveDescending;
		}
		NSMutableArray<EOSortOrdering> orderings = new NSMutableArray<EOSortOrdering>(EOSortOrdering.sortOrderingWithKey(sortby.toString(), selector));
		// These sort keys can be equal for many tokens, so the token name is added as a second key
		// to give ties a fixed order.
		if (sortby.equals(SortBy.LASTMODIFIEDBY) || sortby.equals(SortBy.TOKENTYPE))
		{
			orderings.add(EOSortOrdering.sortOrderingWithKey(SortBy.TOKENNAME.toString(), selector));
		}

		// The optional qualifier is ANDed with the site and locale restrictions. A null qualifier
		// fetches every token of the site in that locale.
		NSMutableArray<EOQualifier> andQualifiers = new NSMutableArray<EOQualifier>();
		if (qualifier != null)
		{
			andQualifiers.add(qualifier);
		}
		andQualifiers.add(AbstractEO.equalsQualifier(siteIDKey(), site.guid()));
		// The locale is matched through the localizedTokens relationship, so a token is returned
		// only if it has a localized row in this locale.
		andQualifiers.add(AbstractEO.equalsQualifier(localizedTokensLocaleIDKeypath(), locale.guid()));

		EOQualifier andQualifier = new EOAndQualifier(andQualifiers);

		try
		{
			// Negative limits were rejected above, so only zero takes this branch, and zero means
			// no limit.
			if (fetchLimit <= 0)
			{
				tokens = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), andQualifier, orderings);
			}
			else
			{
				tokens = AbstractEO.fetchWithQualifierAndSortOrdering(ec, eoEntityName(), andQualifier, orderings, false, fetchLimit);
			}
		}
		catch (CVDatabaseException cvdbe)
		{
			// A database failure is logged and null is returned, so callers must handle null as
			// well as an empty array.
			logger.error(cvdbe, cvdbe);
		}
		return tokens;
	}

	/**
	 * Return a Localized String description of the replacement text associated with this token.
	 * This is done by looking thru the Localized Token collection and looking for the 
	 * token for the passed in Locale.
	 * 
	 * @param locale Return the String Message for this Locale.
	 * @return a Localized String description of the replacement text for this token, or null if none exists.
	 */
	public String replacementText(Locale locale)
	{
		EOEditingContext ec = editingContext();
		String tokenID = guid();
		return replacementText(ec, tokenID, locale);
	}

	/**
	 * Return a Localized String description of the replacement text associated with This token guid.
	 * The value is taken from the token cache if present, otherwise it is looked up in the
	 * Localized Token collection for the passed in Locale and cached.
	 * 
	 * @param tokenID Return the String Message for this Token guid.
	 * @param locale Return the String Message for this Locale.
	 * @return a Localized String description of the replacement text for the tokenID passed in, or null if none exists.
	 */
	public static String replacementText(EOEditingContext ec, String tokenID, Locale locale)
	{
		String result = null;
		try
		{
			// A null locale returns null without touching the cache or the database.
			if (locale != null)
			{

				// The cache key is tokenID + "_" + the locale value. setReplacementText writes the
				// same key, so the two must change together. If no resource exists, nothing is
				// cached, and every later call for that token and locale fetches again.
				String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, tokenID + "_" + locale.localeValue());
				LocalizedTokens resource = null;

				if (localizedString == null)
				{
					resource = LocalizedTokens.fetchResourceForTokenInLocale(ec, tokenID, locale.guid());

					if (resource != null)
					{
						result = resource.replacementText();
						CacheLoader.mapKeyToNonECValue(7, tokenID + "_" + locale.localeValue(), result);
					}
				}
				else
				{
					result = localizedString;
				}
			}
		}
		catch (CVDatabaseException e)
		{
		 	ExceptionLogWriter.logException(e, "ReplacementTokens.replacementText() locale = " + locale);
		}
		return result;
	}
	
	public NSTimestamp getLocalizedTokenDateModified(Locale locale)
	{
		NSTimestamp result = null;
		EOEditingContext ec = editingContext();
		String tokenID = guid();
		LocalizedTokens resource = null;
		try
		{
			if (locale != null)
			{
				// Unlike replacementText, this always fetches and never reads or writes the cache.
				resource = LocalizedTokens.fetchResourceForTokenInLocale(ec, tokenID, locale.guid());
	
				if (resource != null)
				{
					result = resource.dateModified();
				}
			}
		}
		catch (CVDatabaseException e)
		{
		 	ExceptionLogWriter.logException(e, "ReplacementTokens.getLocalizedTokenDateModified() locale = " + locale);
		}
		return result;
	}
	
	public String tokenType(Locale locale)
	{
		// If the given locale has no type, this falls back to the type in the token's own
		// locale(). It returns null only when both lookups fail.
		String result =  tokenType(editingContext(), guid(), locale);
		if(result != null)
			return result;
		else
			return tokenType(editingContext(), guid(), locale());
	}

	/**
	 * @param ec
	 * @param tokenID Return the String Message for this Token guid.
	 * @param locale Return the String Message for this Locale.
	 * @return the token type in the given locale, or null if none exists
	 */
	public static String tokenType(EOEditingContext ec, String tokenID, Locale locale)
	{
		String result = null;
		
		try
		{
			if (locale != null)
			{
	
				// The type key is tokenID + "_TYPE" + the locale value. It is kept apart from the
				// replacement text key of the same token and locale, and must match the key
				// written by the three-argument setReplacementText.
				String localizedTokenTyptString = (String) CacheLoader.fetchNonECValueForKey(7, tokenID + "_" +"TYPE"+ locale.localeValue());
				LocalizedTokens resource = null;
	
				if (localizedTokenTyptString == null)
				{
					resource = LocalizedTokens.fetchResourceForTokenInLocale(ec, tokenID, locale.guid());
	
					if (resource != null)
					{
						result = resource.tokenType();
						CacheLoader.mapKeyToNonECValue(7, tokenID + "_" +"TYPE"+ locale.localeValue(), result);
					}
				}
				else
				{
					result = localizedTokenTyptString;
				}
			}
		}
		catch (CVDatabaseException e)
		{
		 	ExceptionLogWriter.logException(e, "ReplacementTokens.tokenType() locale = " + locale);
		}
		return result;
		
		
	}

	/**
	 * Attempts to insert the value for the string item supplied for the 
	 * locale specified.  If an item by the name of the LocalizedToken already
	 * exists it will be updated with the value supplied
	 *
	 * @param localeForToken LocalizedToken name locale to use to populate value with
	 * @param value Substitution text that this token's name represents in the locale specified.
	 * @throws CVDatabaseException If an error occurs
	 */
	public void setReplacementText(Locale localeForToken, String value) throws CVDatabaseException
	{
		// A null locale is silently ignored; nothing is created or cached.
		if (localeForToken != null)
		{
			LocalizedTokens resource = LocalizedTokens.fetchResourceForTokenInLocale(super.editingContext(), this, localeForToken);

			// When no localized row exists for this token and locale, one is created and linked to
			// both the token and the locale.
			if (resource == null)
			{
				resource = new LocalizedTokens();
				super.editingContext().insertObject(resource);

				resource.addObjectToBothSidesOfRelationshipWithKey(this, LocalizedTokens.tokenKey());
				resource.addObjectToBothSidesOfRelationshipWithKey(localeForToken, AbstractLocaleResource.localeKey());
			}

			resource.setReplacementText(value);
			// The cache is written only when this token has a non-blank guid. It is written here,
			// before the editing context is saved, so readers of the cache see the new value at
			// once.
			if(guid() != null && !guid().trim().equals(""))
			{
				CacheLoader.mapKeyToNonECValue(7, this.guid() + "_" + localeForToken.localeValue(), value);
			}
		}
	}

	/**
	 * Attempts to insert the value for the string item and token type supplied for the 
	 * locale specified.  If an item by the name of the LocalizedToken already
	 * exists it will be updated with the value supplied
	 *
	 * @param localeForToken LocalizedToken name locale to use to populate value with
	 * @param value Substitution text that this token's name represents in the locale specified.
	 * @param tokenType Type of the token
	 * @throws CVDatabaseException If an error occurs
	 */
	public void setReplacementText(Locale localeForToken, String value, String tokenType) throws CVDatabaseException
	{
		if (localeForToken != null)
		{
			LocalizedTokens resource = LocalizedTokens.fetchResourceForTokenInLocale(super.editingContext(), this, localeForToken);

			if (resource == null)
			{
				resource = new LocalizedTokens();
				super.editingContext().insertObject(resource);

				resource.addObjectToBothSidesOfRelationshipWithKey(this, LocalizedTokens.tokenKey());
				resource.addObjectToBothSidesOfRelationshipWithKey(localeForToken, AbstractLocaleResource.localeKey());
			}

			resource.setReplacementText(value);
			resource.setTokenType(tokenType);
			// Both the text key and the type key are written, using the same shapes the readers
			// use.
			if(guid() != null && !guid().trim().equals(""))
			{
				CacheLoader.mapKeyToNonECValue(7, this.guid() + "_" + localeForToken.localeValue(), value);
				CacheLoader.mapKeyToNonECValue(7, this.guid() + "_" +"TYPE"+ localeForToken.localeValue(), tokenType);
			}
		}
	}



	/**
	 * Get the number of tokens associated with a site 
	 * @param ec - editing context
	 * @param site - the site 
	 * @return number of tokens 
	 */
	public static int numberOfTokensForSite(EOEditingContext ec, Site site)
	{
		if (site == null)
		{
			throw new IllegalArgumentException("Site can not be null");
		}

		return numberOfTokensForSite(ec, site.guid());

	}

	/**
	 * Get the number of tokens associated with a site 
	 * @param ec - editing context
	 * @param siteID - the site id 
	 * @return number of tokens 
	 */
	private static int numberOfTokensForSite(EOEditingContext ec, String siteID)
	{
		int count = 0;
		// A null count, such as when nothing comes back, is reported as zero.
		Number numResult = countFunctionWithQualifier(ec, eoEntityName(), equalsQualifier(siteIDKey(), siteID));
		if (numResult != null)
		{
			count = numResult.intValue();
		}
		return count;
	}

	/**
	 * Returns the Base name of the Token. The Base name is the token-name, prior to "." i.e
	 * the token-name : "step.name.title", the baseName : "step"
	 */
	public String tokenBaseName()
	{
		String result = "";

		// split takes a regex, so the dot is escaped. Example: "step.name.title" gives "step". A
		// name with no dot is returned whole, and an empty name gives "".
		String[] tokenNameArray = this.tokenName().split("\\.");

		result = tokenNameArray[0];

		return result;
	}
	
	/**
	 * Overriding prepareForDeletion to remove all the child relationships and delete the localized tokens associated with it.
	 */
	@Override
	public void prepareForDeletion() throws CVException
	{
		NSArray<LocalizedTokens> localizedTokens = localizedTokens();

		if (localizedTokens != null)
		{
			int localizedTokensCount = localizedTokens.count();
			// Walks from the last index down to 1, so that if the removal below shrinks this
			// array, the indexes still to visit stay valid. Each child runs its own
			// prepareForDeletion before it is detached from this token and deleted.
			for (int j = localizedTokensCount; j > 0; j--)
			{
				LocalizedTokens token = (LocalizedTokens) localizedTokens.objectAtIndex(j - 1);
				token.prepareForDeletion();
				this.removeObjectFromBothSidesOfRelationshipWithKey(token, ReplacementTokens.localizedTokensKey());
				this.editingContext().deleteObject(token);
			}
		}
	}

	/**
	 * Overriding didDelete to post CLEAR_TOKEN_CACHE_NOTIFICATION notification
	 */
	@Override
	public void didDelete( EOEditingContext ec )
	{
		// super runs first, then listeners are told to drop cached token values. The notification
		// carries no object, so every cache listener clears itself regardless of which token
		// changed.
		super.didDelete( ec );
		NSNotificationCenter.defaultCenter().postNotification( CLEAR_TOKEN_CACHE_NOTIFICATION, null );
	}
	
	/**
	 * Overriding didInsert to post CLEAR_TOKEN_CACHE_NOTIFICATION notification
	 */
	@Override
	public void didInsert()
	{
		super.didInsert();
		NSNotificationCenter.defaultCenter().postNotification( CLEAR_TOKEN_CACHE_NOTIFICATION, null );
	}
	
	/**
	 * Overriding didUpdate to post CLEAR_TOKEN_CACHE_NOTIFICATION notification
	 */
	@Override
	public void didUpdate()
	{
		super.didUpdate();
		NSNotificationCenter.defaultCenter().postNotification( CLEAR_TOKEN_CACHE_NOTIFICATION, null );
	}
}
