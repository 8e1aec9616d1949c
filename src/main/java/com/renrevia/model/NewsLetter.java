package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.CVHttpUtils;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.model.delegate.QualifierDelegate;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableSet;

import java.sql.Connection;

/**
 * A newsletter owned by one site and assignable to more sites, surveys and content channels. Its
 * per-locale names live in NewsLetterResource records and are cached under guid + "_" +
 * localeValue.
 */
public class NewsLetter extends _NewsLetter implements IReferenceKey<NewsLetter> {
	/**
	 * Key path from a newsletter to the object IDs of its assigned sites, used to filter fetches
	 * by site.
	 */
	private static final String SITEASSIGNED_OBJECTID_KEYPATH = dotSeperatedKeys(sitesAssignedKey(), Site.objectIDKey());

	/**
	 * Key path through the newsletter-survey records to the survey, used to filter fetches by
	 * survey.
	 */
	private static final String NEWSLETTERSURVEYLIST_SURVEY_KEYPATH = dotSeperatedKeys(newsLetterSurveyListKey(), NewsLetterSurvey.surveyKey());

	public final static String siteAssignedObjectIDKeypath() {

		return SITEASSIGNED_OBJECTID_KEYPATH;
	}

	public final static String newsLetterSurveyListSurveyKeypath() {
		return NEWSLETTERSURVEYLIST_SURVEY_KEYPATH;
	}

	/**
	 * Detaches every relationship before the newsletter itself is deleted. Any failure is rethrown
	 * as a CVDatabaseException.
	 */
	public void prepareForDeletion() throws CVDatabaseException {

		EOEditingContext editingContext = super.editingContext();

		try {
			// break link with the ownership site
			if (ownerSite() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(ownerSite(), ownerSiteKey());
			}

			NSArray<Site> sitesAssigned = sitesAssigned();
			if (sitesAssigned != null) {
				// Walks from the last index down, so indexes still to be visited stay valid even
				// if each removal shrinks the array.
				for (int i = sitesAssigned.count(); i > 0; i--) {
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) sitesAssigned.objectAtIndex(i - 1), sitesAssignedKey());
				}
			}

			NSArray<Survey> surveysAssigned = surveysAssigned();
			if (surveysAssigned != null) {
				for (int i = surveysAssigned.count(); i > 0; i--) {
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) surveysAssigned.objectAtIndex(i - 1), surveysAssignedKey());
				}
			}

			NSArray<NewsLetterResource> newsLetterResources = newsLetterResources();
			if (newsLetterResources != null) {
				for (int i = newsLetterResources.count(); i > 0; i--) {
					// Resources belong to the newsletter, so each is prepared, which clears its
					// cached name, then unlinked and deleted. Sites, surveys, results and channels
					// are only unlinked.
					NewsLetterResource resource = (NewsLetterResource) newsLetterResources.objectAtIndex(i - 1);
					resource.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(resource, newsLetterResourcesKey());
					editingContext.deleteObject(resource);
				}
			}

			NSArray<SurveyResults> surveyResults = surveyResults();
			if (surveyResults != null) {
				for (int i = surveyResults.count(); i > 0; i--) {
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) surveyResults.objectAtIndex(i - 1), surveyResultsKey());
				}
			}
			
			NSArray<ContentChannel> contentChannels = contentChannels();
			if(contentChannels != null) {
				for(int i = contentChannels.count(); i > 0; i--) {
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) contentChannels.objectAtIndex(i - 1), contentChannelsKey());
				}
			}
		} catch (Throwable thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("NewsLetter.prepareForDeletion() method failed!");
			throw exception;
		}
	}

	/**
	 * Locales are compared by reference. When none matches, a new resource is returned that has
	 * not been inserted into any editing context.
	 */
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {

		NewsLetterResource localizedResource = null;

		NSArray cResources = newsLetterResources();

		if (cResources != null) {
			for (int i = 0; i < cResources.count(); i++) {
				if (((NewsLetterResource) cResources.objectAtIndex(i)).locale() == locale) {
					localizedResource = (NewsLetterResource) cResources.objectAtIndex(i);
					break;
				}
			}
		}

		if (localizedResource == null) {
			localizedResource = new NewsLetterResource();
		}

		return localizedResource;
	}

	/**
	 * Retrieves a localized name for a newsLetter.
	 * 
	 * @param localeForNewsLetter
	 *            - a Locale to query for
	 * @return a String localized name for a newsletter.
	 */
	public String displayName(Locale localeForNewsLetter) {
		// Reads the cache first, then the database, and caches only names actually found. A null
		// locale, a missing resource or a database error falls back to the reference key.
		String newsLetterDisplayName = null;
		try {
			if (localeForNewsLetter != null) {
				String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, guid() + "_" + localeForNewsLetter.localeValue());

				if (localizedString == null) {
					NewsLetterResource resource = NewsLetterResource.fetchResourceForNewsLetterInLocale(super.editingContext(), this, localeForNewsLetter);
					if (resource != null) {
						newsLetterDisplayName = resource.name();
						CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForNewsLetter.localeValue(), newsLetterDisplayName);
					}
				} else {
					newsLetterDisplayName = localizedString;
				}
			}
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "NewsLetter.displayName() locale=" + localeForNewsLetter);
		}

		return (newsLetterDisplayName == null ? referenceKey() : newsLetterDisplayName);
	}

	/**
	 * Sets the localized name for a newsLetter.
	 * 
	 * @param localeForNewsLetter
	 *            - a Locale to query for
	 * @param value
	 *            - a String localized name for the newsLetter.
	 */
	public void setDisplayName(Locale localeForNewsLetter, String value) throws CVDatabaseException {

		// A resource is created and linked only when none exists and a locale is given. The cache
		// entry is written only when guid is non-blank and a locale is given.
		EOEditingContext editingContext = super.editingContext();
		NewsLetterResource resource = NewsLetterResource.fetchResourceForNewsLetterInLocale(editingContext, this, localeForNewsLetter);
		if (resource == null && localeForNewsLetter != null) {
			resource = new NewsLetterResource();
			editingContext.insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(this, NewsLetterResource.newsLetterKey());
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForNewsLetter, AbstractLocaleResource.localeKey());
		}
		if (resource != null) {
			resource.setName(value);
		}

		if ((guid() != null) && (!guid().trim().equals("")) && (localeForNewsLetter != null)) {
			CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForNewsLetter.localeValue(), value);
		}
	}

	/**
	 * returns the NewsLetter object with the given reference key for the specified owner and not marked as channel alert
	 * 
	 * @param editingContext
	 *            - the EOEditingContext for the new object
	 * @param site
	 *            - a Site object that must be the owner
	 * @param referenceKey
	 *            - a String representing the reference key to search for
	 * @return - null if no matches found or a NewsLetter object that matches the key and owner.
	 */

	public static NewsLetter newsLetterForRefKey(EOEditingContext editingContext, Site site, String referenceKey) throws CVDatabaseException {
		// The default overload matches only newsletters that are not channel alerts.
		return newsLetterForRefKey(editingContext, site, referenceKey, false);
	}

	/**
	 * returns the NewsLetter object with the given reference key for the specified owner and/or as a channel alert if the isChannelAlert is yes
	 * 
	 * @param editingContext
	 *            - the EOEditingContext for the new object
	 * @param site
	 *            - a Site object that must be the owner
	 * @param referenceKey
	 *            - a String representing the reference key to search for
	 * @param isChannelAlert
	 *            - if yes, then match against channel alert, otherwise match against not channel alert
	 * @return - null if no matches found or a NewsLetter object that matches the key and owner.
	 */

	public static NewsLetter newsLetterForRefKey(EOEditingContext editingContext, Site site, String referenceKey, boolean isChannelAlert) throws CVDatabaseException {
		NewsLetter searchResult = null;
		NSArray foundNewsLetters = null;
		try {
			NSMutableArray fetchArgs = new NSMutableArray();
			NSMutableArray siteArgs = new NSMutableArray();

			// Ownership is tested against the root parent of the given site, so sites that share a
			// root parent resolve the same newsletters.
			siteArgs.addObject(AbstractEO.equalsQualifier(ownerSiteKey(), site.rootParent()));

			EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);

			if (isChannelAlert) {
				fetchArgs.addObject(AbstractEO.equalsQualifier(channelAlertKey(), AbstractEO.yes()));
			} else {
				// "Not an alert" means the flag differs from yes or is null. The null test is
				// needed because an SQL inequality never matches a null column.
				NSMutableArray notAlertArgs = new NSMutableArray();
				notAlertArgs.addObject(AbstractEO.notEqualsQualifier(channelAlertKey(), AbstractEO.yes()));
				notAlertArgs.addObject(AbstractEO.equalsQualifier(channelAlertKey(), NSKeyValueCoding.NullValue));
				EOOrQualifier notAlertQualifier = new EOOrQualifier(notAlertArgs);
				fetchArgs.addObject(notAlertQualifier);
			}

			fetchArgs.addObject(siteQualifier);
			fetchArgs.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), referenceKey));
			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);

			foundNewsLetters = fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);
			// When several newsletters share the reference key, only the first match is returned.
			if (foundNewsLetters != null && foundNewsLetters.count() > 0) {
				searchResult = (NewsLetter) foundNewsLetters.objectAtIndex(0);
			}

			return searchResult;
		} catch (Exception ex) {
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("NewsLetter.newsLetterForRefKey() site=" + site + "; referenceKey=" + referenceKey);
			throw e;
		}
	}

	/**
	 * This method queries the database and returns those NewsLetter records that are targetted for the various site objects. The is to look at the newsletters as set of newsletters
	 * that are targetted for sites and localize their names as well to show up in the right order.
	 * 
	 * @param editingContext
	 *            - an EOEditingContext in which to perform the query
	 * @param localeForList
	 *            - a Locale for which to query
	 * @param sites
	 *            - the Site objects for which the surveys or targets that are queried
	 * @return a NSArray list of NewsLetter records
	 */
	public static NSArray newsLettersAssignedToSitesInLocale(final EOEditingContext editingContext, final Locale localeForList, final NSArray sites, boolean includeParents)
			throws CVDatabaseException {
		// No survey filter is applied and channel alerts are excluded.
		return newsLettersAssignedToSurveyAndSitesInLocale(editingContext, localeForList, sites, null, includeParents, false);
	}

	/**
	 * This method queries the database and returns those NewsLetter records that are targetted for the various site objects. The is to look at the newsletters that
	 * have been marked as channel alerts as a set of newsletters that are targetted for sites and localize their names as well to show up in the right order.
	 * 
	 * @param editingContext
	 *            - an EOEditingContext in which to perform the query
	 * @param localeForList
	 *            - a Locale for which to query
	 * @param sites
	 *            - the Site objects for which the surveys or targets that are queried
	 * @return a NSArray list of NewsLetter records
	 */
	public static NSArray channelAlertsAssignedToSitesInLocale(final EOEditingContext editingContext, final Locale localeForList, final NSArray sites, boolean includeParents)
			throws CVDatabaseException {
		// Same as newsLettersAssignedToSitesInLocale, but returns only channel alerts.
		return newsLettersAssignedToSurveyAndSitesInLocale(editingContext, localeForList, sites, null, includeParents, true);
	}

	/**
	 * This method queries the database and returns those NewsLetter records that are targetted for the various site objects. The is to look at the newsletters as set of newsletters
	 * that are targetted for sites and localize their names as well to show up in the right order.
	 * 
	 * @param editingContext
	 *            - an EOEditingContext in which to perform the query
	 * @param localeForList
	 *            - a Locale for which to query
	 * @param sites
	 *            - the Site objects for which the surveys or targets that are queried
	 * @return a NSArray list of NewsLetter records
	 */
	public static NSArray newsLettersAssignedToSurveyAndSitesInLocale(final EOEditingContext editingContext, final Locale localeForList, final NSArray sites, Survey survey,
			boolean includeParents) throws CVDatabaseException {
		// Channel alerts are excluded.
		return newsLettersAssignedToSurveyAndSitesInLocale(editingContext, localeForList, sites, survey, includeParents, false);
	}

	/**
	 * This method queries the database and returns those NewsLetter records that have been marked channel alert and that are targetted for the various site objects. The is to look
	 * at the newsletters as set of newsletters that are targetted for sites and localize their names as well to show up in the right order.
	 * 
	 * @param editingContext
	 *            - an EOEditingContext in which to perform the query
	 * @param localeForList
	 *            - a Locale for which to query
	 * @param sites
	 *            - the Site objects for which the surveys or targets that are queried
	 * @return a NSArray list of NewsLetter records
	 */
	public static NSArray channelAlertsAssignedToSurveyAndSitesInLocale(final EOEditingContext editingContext, final Locale localeForList, final NSArray sites, Survey survey,
			boolean includeParents) throws CVDatabaseException {
		// Only channel alerts are returned.
		return newsLettersAssignedToSurveyAndSitesInLocale(editingContext, localeForList, sites, survey, includeParents, true);
	}

	/**
	 * Returns null rather than an empty array when sites is null or empty. Results are sorted by
	 * OwnerResourceComparator for the locale, then duplicates are removed.
	 */
	public static NSArray newsLettersAssignedToSurveyAndSitesInLocale(EOEditingContext editingContext, Locale localeForList, NSArray sites, Survey survey, boolean includeParents,
			boolean isChannelAlert) throws CVDatabaseException {
		NSMutableArray args = new NSMutableArray();
		NSMutableArray orArgs = new NSMutableArray();
		NSArray results = null;
		try {

			if (sites != null && sites.count() > 0) {
				if (includeParents) {
					NSMutableSet set = new NSMutableSet();
					NSMutableArray siteArgs = new NSMutableArray();
					for (int i = 0; i < sites.count(); i++) {
						Site site = (Site) sites.objectAtIndex(i);
						// Each site's objectID is split by disectObjectId with "*". The set drops
						// values shared by several sites. A value ending in "*" becomes a LIKE
						// match and any other value an exact match.
						set.addObjectsFromArray(QualifierDelegate.disectObjectId(site.objectID(), "*"));

					}
					NSArray keys = set.allObjects();
					for (int i = 0; i < keys.count(); i++) {
						String val = (String) keys.objectAtIndex(i);
						if (val.endsWith("*")) {
							siteArgs.addObject(new EOKeyValueQualifier(siteAssignedObjectIDKeypath(), EOQualifier.QualifierOperatorLike, val));
						} else {
							siteArgs.addObject(AbstractEO.equalsQualifier(siteAssignedObjectIDKeypath(), val));
						}
					}
					args.addObject(new EOOrQualifier(siteArgs));
				} else {
					args.addObject(QualifierDelegate.sitesObjectIDQualifier(sites, siteAssignedObjectIDKeypath()));
				}
				if (survey != null) {
					args.addObject(AbstractEO.equalsQualifier(newsLetterSurveyListSurveyKeypath(), survey));
				}

				if (isChannelAlert) {
					args.addObject(AbstractEO.equalsQualifier(channelAlertKey(), AbstractEO.yes()));
				} else {
					NSMutableArray notAlertArgs = new NSMutableArray();
					notAlertArgs.addObject(AbstractEO.notEqualsQualifier(channelAlertKey(), AbstractEO.yes()));
					notAlertArgs.addObject(AbstractEO.equalsQualifier(channelAlertKey(), NSKeyValueCoding.NullValue));
					EOOrQualifier notAlertQualifier = new EOOrQualifier(notAlertArgs);
					args.addObject(notAlertQualifier);
				}

				EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

				results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(localeForList));

				// A fetch across the to-many site and survey paths can return one newsletter
				// several times. Duplicates are dropped here, keeping the sorted first-seen order.
				// containsObject scans the list, so this step grows with the square of the result
				// count.
				if (results != null) {
					NSMutableArray uniqueEOs = new NSMutableArray();
					for (int i = 0; i < results.count(); i++) {
						if (!uniqueEOs.containsObject(results.objectAtIndex(i))) {
							uniqueEOs.addObject(results.objectAtIndex(i));
						}
					}
					results = uniqueEOs;
				}
			}
		} catch (Exception ex) {
			ExceptionLogWriter.logException(ex, "NewsLetter.newsLettersAssignedToSitesInLocale() locale=" + localeForList + "; sites=" + sites);
			CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("NewsLetter.newsLettersAssignedToSitesInLocale() locale=" + localeForList + "; sites =" + sites);
			throw e;
		}

		return results;
	}

	/**
	 * A null flag counts as not an alert, which matches the fetch qualifiers above.
	 */
	public boolean isChannelAlert() {
		return (channelAlert() != null && channelAlert().equals(AbstractEO.yes()));
	}

	/**
	 * Always stores an explicit yes or no, never null.
	 */
	public void setIsChannelAlert(boolean value) {
		if (value)
			setChannelAlert(AbstractEO.yes());
		else
			setChannelAlert(AbstractEO.no());
	}

	public String resolveTextForUrl(String urlToUse) throws CVSystemException {
		return CVHttpUtils.resolveTextForUrl(urlToUse);
	}

	/**
	 * Resolves the text message for the newsletter.
	 * 
	 * @return the plain text message of the newsletter
	 * @throws CVSystemException
	 */
	public String resolvePlainTextMessage() throws CVSystemException {
		// On failure this rethrows a new CVSystemException that names this newsletter, so the
		// empty default is never returned.
		String plainTextMessage = "";
		try {
			plainTextMessage = resolveTextForUrl(textUrl());
		} catch (CVSystemException e) {
			CVSystemException sysException = new CVSystemException(e);
			sysException.appendLogInfo("NewsLetter.resolvePlainTextMessage() -- An exception has occurred while trying to parse the text url for newsLetter: " + this);
			throw sysException;
		}

		return plainTextMessage;
	}

	/**
	 * Resolves the html message for the newsletter.
	 * 
	 * @return the html message of the newsletter
	 * @throws CVSystemException
	 */
	public String resolveHtmlMessage() throws CVSystemException {
		// Same wrapping as resolvePlainTextMessage, using htmlUrl().
		String htmlMessage = "";
		try {
			htmlMessage = resolveTextForUrl(htmlUrl());
		} catch (CVSystemException e) {
			CVSystemException sysException = new CVSystemException(e);
			sysException.appendLogInfo("NewsLetter.resolveHtmlMessage() -- An exception has occurred while trying to parse the html url for newsLetter: " + this);
			throw sysException;
		}

		return htmlMessage;
	}

	/**
	 * Streams as XML the site's newsletters and their resource, site and survey rows. Only the
	 * newsletter row count is returned, and it is added to the summary only when above zero.
	 */
	public static long exportData(String siteid, Connection conn, IProgressStatus status, ExportStreamHandler esh) {
		// quotes are doubled so the site id cannot break out of the SQL literal
		String escapedSiteId = siteid.trim().replace("'", "''");
		long x = SQLGenerator.generateXMLForResultSet("select * from NEWSLETTER where OWNERSITEID='" + escapedSiteId + "'", conn, status, esh);
		if (x > 0) {
			status.addToSummary("NEWSLETTERS", String.valueOf(x));
		}
		SQLGenerator.generateXMLForResultSet("select * from NEWSLETTERRESOURCE where NEWSLETTERID in (select RECORDID from NEWSLETTER where OWNERSITEID='" + escapedSiteId
				+ "')", conn, status, esh);
		SQLGenerator.generateXMLForResultSet("select * from NEWSLETTERSITE where NEWSLETTERID in (select RECORDID from NEWSLETTER where OWNERSITEID='" + escapedSiteId + "')", conn,
				status, esh);
		SQLGenerator.generateXMLForResultSet("select * from NEWSLETTERSURVEY where NEWSLETTERID in (select RECORDID from NEWSLETTER where OWNERSITEID='" + escapedSiteId + "')", conn,
				status, esh);
		return x;
	}

	/**
	 * Implementation of {@inheritDoc}
	 */
	public String name(Locale locale) {
		return this.displayName(locale);
	}

	/**
	 * Lookups through IReferenceKey exclude channel alerts.
	 */
	@Override
	public NewsLetter objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return newsLetterForRefKey(ec, site, referenceKey);
	}
}
