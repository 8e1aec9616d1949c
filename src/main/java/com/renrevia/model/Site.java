package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.renrevia.model.utilities.logs.audit.ChannelActivityLog;
import com.renrevia.model.utilities.logs.audit.DiscussionBoardActivityLog;
import com.renrevia.model.utilities.logs.audit.SurveyTemplateActivityLog;
import com.renrevia.model.utilities.logs.audit.ViewActivityLog;
import com.renrevia.model.utilities.logs.audit.WorkTeamActivityLog;
import com.renrevia.model.utilities.logs.audit.WorkflowActivityLog;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EORelationshipManipulation;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSNotificationCenter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Site extends _Site implements IParentChild, IReferenceKey<Site> {

	private static Logger logger = Logger.getLogger(Site.class);

	public static final String SYSTEM_SITE_ID = "-1";

	//keypaths
	private static final String SITERESOURCES_NAME_KEYPATH = AbstractEO.dotSeperatedKeys(siteResourcesKey(), SiteResource.nameKey());
	private static final String USERSITELIST_SITE_KEYPATH = AbstractEO.dotSeperatedKeys(UserInformation.userSiteListKey(), UserSite.siteKey());

	public static final String siteResourcesNameKeypath() {
		return SITERESOURCES_NAME_KEYPATH;
	}

	public static final String userSiteListSiteKeypath() {
		return USERSITELIST_SITE_KEYPATH;
	}

	public String schemaCategory() {
		return "SITE_SCHEMA";
	}

	public Site rootParent() {
		Site currentNode = this;
		while (currentNode != null && currentNode.parent() != null) {
			currentNode = currentNode.parent();
		}
		return currentNode;
	}

	public NSArray siteWithChildren() {
		// All descendants come first and this site is appended last.
		NSMutableArray siteWithChildren = (NSMutableArray) this.allChildren();
		siteWithChildren.addObject(this);
		return siteWithChildren;
	}

	public NSArray siteWithAncestors() {
		// The order is the immediate parent up to the root, then this site.
		NSArray family = this.ancestors();
		((NSMutableArray) family).addObject(this);
		return family;
	}

	/**
	 * Find all ancestors of this site in order from the immediate parent (index=0) up to the root site/repository (last object in array). It does NOT include this Site object.
	 * 
	 */
	public NSArray ancestors() {

		Site currentNode = this.parent();
		NSMutableArray ancestorList = new NSMutableArray();

		while (currentNode != null) {
			ancestorList.addObject(currentNode);
			currentNode = currentNode.parent();
		}

		return ancestorList;
	}

	/**
	 * Returns a parent site with the resource name given in the locale specified.
	 * 
	 * @param editingContext
	 * @param siteName
	 * @param locale
	 * @throws CVDatabaseException
	 */
	public static Site parentSiteWithNameInLocale(EOEditingContext editingContext, String siteName, Locale locale) throws CVDatabaseException {
		Site result = null;

		try {
			/* Qualifier for parent, locale and name */
			NSMutableArray args = new NSMutableArray();
			// Only root sites (parent = null) are searched. When several share the name in the
			// locale, the first fetched is returned.
			args.addObject(AbstractEO.equalsQualifier(parentKey(), null));
			args.addObject(AbstractEO.equalsQualifier(siteResourcesLocaleKeypath(), locale));
			args.addObject(AbstractEO.equalsQualifier(siteResourcesNameKeypath(), siteName));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

			NSArray sitesWithName = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (sitesWithName != null && sitesWithName.count() > 0) {
				result = (Site) sitesWithName.objectAtIndex(0);
			}

			return result;
		} catch (CVDatabaseException dbException) {
			ExceptionLogWriter.logException(dbException, "Site.parentSiteWithNameInLocale() siteName=" + siteName + "; locale= " + locale);
			dbException.appendLogInfo("Site.parentSites() problem fetching parent sites with name: " + siteName);
			throw dbException;
		}
	}

	public static Site parentSiteWithRefKeyInLocale(EOEditingContext editingContext, String refKey, Locale locale) {

		Site result = null;

		try {
			/* Qualifier for parent, locale and reference key */
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(parentKey(), null));
			args.addObject(AbstractEO.equalsQualifier(siteResourcesLocaleKeypath(), locale));
			args.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), refKey));
			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

			NSArray sitesWithName = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);
			if (sitesWithName != null && sitesWithName.count() > 0) {
				result = (Site) sitesWithName.objectAtIndex(0);
			}
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return result;
	}

	/*
	 * Unlike the method above, this also finds child views with the given reference key
	 * within the tree of the given root site.
	 */
	public static Site siteFromRefKey(EOEditingContext editingContext, Site rootSite, String refKey) throws CVDatabaseException {
		Site siteWithRefKey = null;
		try {
			// The cache key combines refKey and the root's guid, so the same reference key under
			// different roots is cached separately. This uses a different cache region from
			// parentSiteWithRefKey.
			String cacheKey = refKey + rootSite.guid();
			siteWithRefKey = (Site) objectInECForKey(editingContext, cacheKey, 12);

			if (siteWithRefKey == null) {
				NSArray sitesWithName = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), AbstractEO.equalsQualifier(referenceKeyKey(), refKey));
				if (sitesWithName != null) {
					Site nextMatchingSite = null;
					// Matches are scanned from the end, so when several sites under the root share
					// the key, the one latest in the fetch result is returned and cached.
					int i = sitesWithName.count();
					while (i > 0) {
						i--;
						nextMatchingSite = (Site) sitesWithName.objectAtIndex(i);
						// Only accept a site whose objectID starts with the root site's objectID
						if (nextMatchingSite.objectID().startsWith(rootSite.objectID())) {
							siteWithRefKey = nextMatchingSite;
							addGlobalIDToCache(editingContext, cacheKey, siteWithRefKey, 12);
							break;
						}
					}
				}
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Site.siteFromRefKey(). Fetch for Site failed. \nValues: \nRoot site: " + rootSite + ";\nRef key: " + refKey);
			throw dbException;
		}
		return siteWithRefKey;
	}

	/**
	 * Returns all of the views underneath the repository passed in, it will add a * to the end of the repository objectID and do a like on the SITE table
	 * 
	 * @param editingContext
	 * @param repository
	 */
	public static NSArray<Site> viewsForRepository(EOEditingContext editingContext, Site repository) throws CVDatabaseException {
		// ** check arguments
		if (null == repository) {
			throw new IllegalArgumentException("Repository is not allowed to be null");
		}

		NSArray<Site> foundObjects = null;
		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		// **create the default qualifier for the repository
		args.addObject(new EOKeyValueQualifier(objectIDKey(), EOQualifier.QualifierOperatorLike, repository.objectID() + "*"));

		EOAndQualifier qualifier = new EOAndQualifier(args);

		// **fetch views for qualifier
		foundObjects = fetchWithQualifier(editingContext, eoEntityName(), qualifier);
		return foundObjects;
	}

	public static NSArray<Site> viewsForReferenceKeyList(EOEditingContext editingContext, Site repository, String[] referenceKeyList) throws CVDatabaseException {
		// ** check arguments
		if (null == repository) {
			throw new IllegalArgumentException("Repository is not allowed to be null");
		}

		NSArray<Site> foundObjects = null;
		// A null or empty key list returns null without querying. Otherwise the result is the
		// repository prefix ANDed with an OR over the keys.
		if (null != referenceKeyList && referenceKeyList.length > 0) {
			NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
			// **create the default qualifier for the repository
			args.addObject(new EOKeyValueQualifier(objectIDKey(), EOQualifier.QualifierOperatorLike, repository.objectID() + "*"));
			NSMutableArray<EOQualifier> referenceKeyArgs = new NSMutableArray<EOQualifier>();
			for (String referenceKey : referenceKeyList) {
				referenceKeyArgs.addObject(AbstractEO.equalsQualifier(referenceKeyKey(), referenceKey));
			}

			args.add(new EOOrQualifier(referenceKeyArgs));

			EOAndQualifier qualifier = new EOAndQualifier(args);

			// **fetch views for qualifier
			foundObjects = fetchWithQualifier(editingContext, eoEntityName(), qualifier);
		}
		return foundObjects;
	}

	/**
	 * Get the site for the given site name within the tree of the given root site
	 * 
	 * @param ec
	 * @param aName
	 *            :: Site Name
	 * @param rootSite
	 *            :: root site whose tree the matching site must belong to
	 * @param aLocale
	 *            :: locale in which site name to be used
	 */
	public static Site siteWithNameWithinRoot(EOEditingContext ec, String aName, Site rootSite, Locale aLocale) throws CVDatabaseException {
		Site matchingSite = null;
		NSArray siteResources = SiteResource.siteResourcesWithNameInLocale(ec, aName, aLocale);
		if (siteResources != null) {
			for (int i = 0; i < siteResources.count(); i++) {

				SiteResource aSiteResource = (SiteResource) siteResources.objectAtIndex(i);
				if (aSiteResource != null && aSiteResource.site() != null) {
					// The first resource whose site shares the given root's guid wins. Sites
					// outside that tree are skipped even if they match by name.
					Site aRootSite = aSiteResource.site().rootParent();
					if (aRootSite != null && aRootSite.guid().equals(rootSite.guid())) {
						matchingSite = aSiteResource.site();
						break;
					}
				}
			}
		}
		return matchingSite;
	}

	/**
	 * Fetches the site with the given record ID
	 * 
	 * @return Site --> the site found, or null if none matches
	 */

	public static Site forGUID(EOEditingContext ec, String GUID) throws CVDatabaseException, CVSystemException {
		Site retValue;
		// argument array used to populate sql
		NSMutableArray args = new NSMutableArray();
		// A null or blank GUID is rejected with CVSystemException, while a GUID with no match
		// returns null.
		if (GUID != null && GUID.trim().length() != 0) {
			args.addObject(GUID);
			try {
				retValue = null;
				if (retValue == null) {
					NSArray foundRecords = AbstractEO.fetchRecords(ec, eoEntityName(), "recordID = %@", args);
					if (foundRecords == null || foundRecords.count() == 0) {
						retValue = null;
					} else {
						retValue = (Site) foundRecords.objectAtIndex(0);
					}
				}
			} catch (CVDatabaseException t) {
				CVDatabaseException vn = new CVDatabaseException(t);
				vn.appendLogInfo("Site.forGUID()");
				vn.appendLogInfo("GUID : " + GUID);
				throw vn;
			}
		} else {
			CVSystemException e = new CVSystemException();
			e.appendLogInfo("Site.forGUID()");
			e.appendLogInfo("GUID is null");
			throw e;
		}

		return retValue;
	}

	/**
	 * Will look for Sites with the list of GUIDs passed in and return them.  If there are any not found they simply will not be returned and no exception will be thrown
	 * @param editingContext
	 * @param siteIDs
	 * @throws CVDatabaseException
	 * @throws CVSystemException
	 */
	public static NSArray<Site> forGUIDs(EOEditingContext editingContext, NSArray<String> siteIDs) throws CVDatabaseException, CVSystemException {
		NSArray<Site> sites = null;
		// Null or empty input returns null, not an empty array. GUIDs with no match are skipped,
		// but a blank entry still makes forGUID throw.
		if (siteIDs != null && !siteIDs.isEmpty()) {
			sites = new NSMutableArray<Site>();
			for (String siteID : siteIDs) {
				Site site = forGUID(editingContext, siteID);
				if (site != null) {
					sites.add(site);
				}
			}
		}
		return sites;
	}

	/*
	 * isDomain is true if this is the root site or a domain.
	 */
	public boolean isDomain() {
		return (parent() == null);
	}

	/**
	 * Get the guest user for this site
	 * 
	 * @return UserInformation --> user for site or null if login fails
	 */
	public UserInformation guestUser() throws CVDatabaseException {
		UserInformation result = null;

		try {
			// A domain looks up the guest with itself, while any other view uses its root.
			if (isDomain()) {
				result = UserInformation.userWithLoginNameAndPassword(super.editingContext(), this, UserInformation.guestUserID(), UserInformation.guestUserPassword());

			} else {
				result = UserInformation.userWithLoginNameAndPassword(super.editingContext(), rootParent(), UserInformation.guestUserID(), UserInformation.guestUserPassword());
			}
			return result;
		} catch (CVDatabaseException e) {
			e.appendLogInfo("Site.guestUser() Problem fetching the guest user for site: \n" + this);
			throw e;
		}
	}

	/**
	 * List of sites which have a default role of the value passed in.
	 * 
	 * @param SecurityRole
	 *            value
	 * @return NSArray of Site's with the security role value as the default
	 */
	public static NSArray sitesWithUserRole(EOEditingContext editingContext, SecurityRole role) throws CVDatabaseException {
		NSArray returnRecords = null;

		try {

			NSArray results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), AbstractEO.equalsQualifier(defaultUserRoleKey(), role));

			// An empty fetch is reported as null, so callers check for null instead of count 0.
			if (results != null && results.count() > 0) {
				returnRecords = results;
			}
			return returnRecords;
		} catch (CVDatabaseException thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("Site.sitesWithUserRole() Problem fetching sites with user role: \n" + role);
			throw exception;
		}
	}

	/**
	 * Remove relationship from list of defaultUserRoles in the site.
	 * 
	 * @param role
	 *            SecurityRole
	 */
	public void removeRelationshipToDesignatedUserRoles(SecurityRole role) throws CVDatabaseException {

		EOEditingContext editingContext = editingContext();

		// List of sites which has the default role of the value passed in.
		NSArray userRolesSites = sitesWithUserRole(editingContext, role);
		if (userRolesSites != null && userRolesSites.count() > 0) {
			Site currentSite;
			int i = userRolesSites.count();
			while (i > 0) {
				i--;
				currentSite = (Site) userRolesSites.objectAtIndex(i);
				currentSite.removeObjectFromBothSidesOfRelationshipWithKey(role, defaultUserRoleKey());
			}
		}
	}

	public void prepareForDeletion() throws CVDatabaseException {

		EOEditingContext editingContext = super.editingContext();

		try {
			// gather all the relationships and delete the relationships and appropriate objects

			boolean isRootSite = (rootParent() == this);

			// Batch jobs, content batch requests and the two request kinds are removed only when
			// the whole repository goes. Deleting a child view leaves them in place.
			if (isRootSite) {
				// remove all batch jobs first
				NSArray bjobs = BatchJob.allBatchJobs(editingContext, referenceKey());
				if (bjobs != null) {
					super.prepareForDeletionAndDeleteObjects(bjobs);
				}
				if (logger.isDebugEnabled())
					logger.debug("Deleted batch jobs");

				// Delete content batch requests
				NSArray<ContentBatchRequest> batches = ContentBatchRequest.batchesForRepository(editingContext, this);
				if (batches != null) {
					super.prepareForDeletionAndDeleteObjects(batches);
				}

				NSArray<GSRRequest> requestList = GSRRequest.requestsForSite(editingContext, this);
				if (requestList != null) {
					super.prepareForDeletionAndDeleteObjects(requestList);
				}
				
				NSArray<BulkUpdateRequest> bulkList = BulkUpdateRequest.requestsForSite(editingContext, this);
				if (bulkList != null) {
					super.prepareForDeletionAndDeleteObjects(bulkList);
				}
			}

			// Remove replacement tokens
			NSArray<ReplacementTokens> tokens = tokens();
			if (tokens != null) {
				// All loops here run from the end because
				// removeObjectFromBothSidesOfRelationshipWithKey can shrink the array being
				// walked. Going backwards keeps the unvisited lower indices in place.
				int j = tokens.count();
				while (j > 0) {
					ReplacementTokens token;
					j--;
					token = (ReplacementTokens) tokens.objectAtIndex(j);
					token.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(token, tokensKey());

					editingContext.deleteObject(token);
				}
			}

			// Remove children before deleting
			NSArray<Site> children = children();
			if (children != null) {
				Site subSite;
				int j = children.count();
				while (j > 0) {
					j--;
					// Each child is logged and prepared before it is unlinked and deleted, so
					// grandchildren are handled depth-first. In the child's own pass isRootSite is
					// false, so repository-wide sections run only once.
					subSite = (Site) children.objectAtIndex(j);
					//Log
					ViewActivityLog.logDeleteView(subSite);
					//Remove items for this child
					subSite.prepareForDeletion();

					// Remove this child from parent
					removeObjectFromBothSidesOfRelationshipWithKey(subSite, childrenKey());

					editingContext.deleteObject(subSite);
				}
			}

			// Remove the content channel privileges
			NSArray<ContentChannelPrivilege> allContentChannelPrivileges = allContentChannelPrivileges(); // from relationship
			if (allContentChannelPrivileges != null) {
				ContentChannelPrivilege item;
				int j = allContentChannelPrivileges.count();
				while (j > 0) {
					j--;
					item = (ContentChannelPrivilege) allContentChannelPrivileges.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(item, allContentChannelPrivilegesKey());
				}
			}

			//remove locale relationship
			NSArray<Locale> availableLocales = availableLocales();
			if (availableLocales != null) {
				int j = availableLocales.count();
				while (j > 0) {
					j--;
					removeFromAvailableLocales((Locale) availableLocales.objectAtIndex(j));
				}
			}

			// Site Locale List
			NSArray<SiteLocale> siteLocaleList = siteLocaleList();
			if (siteLocaleList != null) {
				int j = siteLocaleList.count();
				while (j > 0) {
					j--;
					SiteLocale siteLocale = (SiteLocale) siteLocaleList.objectAtIndex(j);

					removeObjectFromBothSidesOfRelationshipWithKey(siteLocale, siteLocaleListKey());

					editingContext.deleteObject(siteLocale);
				}
			}

			//remove default locale relationship
			if (defaultLocale() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(defaultLocale(), defaultLocaleKey());
			}

			NSArray<Event> events = events(); // from relationship
			if (events != null) {
				Event event;
				int j = events.count();
				while (j > 0) {
					j--;
					event = (Event) events.objectAtIndex(j);
					event.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(event, eventsKey());
					editingContext.deleteObject(event);
				}

			}
			// end event delete

			// this removes the relationship to all the Surveys, not deleting them.
			NSArray<Survey> assignSurveys = assignSurveys(); // from relationship
			if (assignSurveys != null) {
				int j = assignSurveys.count();
				while (j > 0) {
					j--;
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) assignSurveys.objectAtIndex(j), assignSurveysKey());
				}
			}

			//Clean up related sites
			NSArray<SurveySite> surveySiteList = surveySiteList(); // from relationship
			if (surveySiteList != null) {
				int j = surveySiteList.count();
				while (j > 0) {
					j--;
					SurveySite surveySite = (SurveySite) surveySiteList.objectAtIndex(j);

					removeObjectFromBothSidesOfRelationshipWithKey(surveySite, surveySiteListKey());

					editingContext.deleteObject(surveySite);
				}
			}

			// this removes the relationship to all the NewsLetters, not deleting them.
			NSArray<NewsLetter> availableNewsLetters = availableNewsLetters(); // from relationship
			if (availableNewsLetters != null) {
				int j = availableNewsLetters.count();
				while (j > 0) {
					j--;

					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) availableNewsLetters.objectAtIndex(j), availableNewsLettersKey());
				}
			}

			// this removes the relationship to all the NewsLetters, and deletes them.
			NSArray<NewsLetter> ownedNewsLetters = ownedNewsLetters();

			if (ownedNewsLetters != null) {
				int j = ownedNewsLetters.count();
				while (j > 0) {
					j--;
					NewsLetter newsLetter = (NewsLetter) ownedNewsLetters.objectAtIndex(j);

					newsLetter.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(newsLetter, ownedNewsLettersKey());

					editingContext.deleteObject(newsLetter);
				}
			}

			// This removes the relationship to all registeredChannels, not deleting them.
			NSArray<ContentChannel> registeredChannels = registeredChannels(); // from relationship
			if (registeredChannels != null) {
				int j = registeredChannels.count();
				while (j > 0) {
					j--;

					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) registeredChannels.objectAtIndex(j), registeredChannelsKey());
				}

			}

			NSArray<SiteContentChannel> siteRegisteredChannels = siteRegisteredChannels();
			if (siteRegisteredChannels != null) {
				int j = siteRegisteredChannels.count();
				while (j > 0) {
					j--;

					SiteContentChannel siteChannel = (SiteContentChannel) siteRegisteredChannels.objectAtIndex(j);

					removeObjectFromBothSidesOfRelationshipWithKey(siteChannel, siteRegisteredChannelsKey());

					editingContext.deleteObject(siteChannel);
				}
			}

			// Delete the surveys of this site
			NSArray<Survey> surveyList = surveyList();
			if (surveyList != null) {
				int j = surveyList.count();
				while (j > 0) {
					j--;
					Survey survey = (Survey) surveyList.objectAtIndex(j);

					SurveyTemplateActivityLog.logDeleteSurveyTemplate(survey);

					survey.prepareForDeletion();
					removeObjectFromBothSidesOfRelationshipWithKey(survey, surveyListKey());
					editingContext.deleteObject(survey);

				}

			}

			// Delete the survey results
			NSArray<SurveyResults> surveyResults = surveyResults();
			if (surveyResults != null) {
				int j = surveyResults.count();
				while (j > 0) {
					j--;
					SurveyResults sr = (SurveyResults) surveyResults.objectAtIndex(j);

					removeObjectFromBothSidesOfRelationshipWithKey(sr, surveyResultsKey());
					sr.prepareForDeletion();
					editingContext.deleteObject(sr);
				}

			}

			// site resources
			NSArray<SiteResource> siteResources = siteResources();
			if (siteResources != null) {
				int j = siteResources.count();
				while (j > 0) {
					j--;
					SiteResource siteResource = (SiteResource) siteResources.objectAtIndex(j);

					removeObjectFromBothSidesOfRelationshipWithKey(siteResource, siteResourcesKey());

					siteResource.prepareForDeletion();

					editingContext.deleteObject(siteResource);
				}
			}
			// Queries section
			NSArray<Query> ownedQueries = ownedQueries(); // from to many relationship
			if (ownedQueries != null) {
				Query nextQuery = null;
				int i = ownedQueries.count();
				while (i > 0) {
					i--;
					nextQuery = (Query) ownedQueries.objectAtIndex(i);

					nextQuery.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(nextQuery, ownedQueriesKey());

					editingContext.deleteObject(nextQuery);
				}
			}

			// Remove this site from the designated user registration schema; the schema itself
			// is only deleted for the root site.
			XMLSchema designatedUserRegSchema = designatedUserRegSchema();
			if (designatedUserRegSchema != null) {
				XMLSchema userRegSchema = designatedUserRegSchema;
				removeObjectFromBothSidesOfRelationshipWithKey(userRegSchema, designatedUserRegSchemaKey());

				// The schema is only unlinked for a child view, while the root deletes it because
				// it is shared across the repository.
				if (isRootSite) {
					userRegSchema.prepareForDeletion();

					editingContext.deleteObject(userRegSchema);
				}
			}

			// Delete ContentTextViews
			NSArray<ContentTextView> contentTextViewList = contentTextViewList(); // from relationship

			if (contentTextViewList != null) {
				int j = contentTextViewList.count();
				while (j > 0) {
					j--;
					ContentTextView ctView = (ContentTextView) contentTextViewList.objectAtIndex(j);
					ctView.prepareForDeletion();
					editingContext.deleteObject(ctView);

				}
			}

			// Delete Channels for the root site
			if (isRootSite) {
				NSArray<ContentChannel> channels = contentChannelList();
				if (channels != null) {
					int j = channels.count();
					while (j > 0) {
						j--;
						ContentChannel channel = (ContentChannel) channels.objectAtIndex(j);
						//Log
						ChannelActivityLog.logDeleteChannel(channel);
						channel.prepareForDeletion();
						editingContext.deleteObject(channel);
					}
				}
			}

			// Delete Contents for site   		        
			if (logger.isDebugEnabled())
				logger.debug("Delete owned Contents section ");
			if (isRootSite) {
				NSArray contentsArray = ownedContents();

				if (contentsArray != null && contentsArray.count() > 0) {
					int count = contentsArray.count();
					int j = count;
					while (j > 0) {
						j--;
						Content item = (Content) contentsArray.objectAtIndex(j);

						// Skip contents that were already deleted along with their parents
						boolean hasBeenDeleted = (editingContext.deletedObjects().contains(item));
						if (!hasBeenDeleted) {
							item.traverseChildrenForDeletion(false);
							item.prepareForDeletion();
							editingContext.deleteObject(item);
						}
					}
				}
			}

			// User section
			NSArray<UserSite> userSiteList = userSiteList();
			if (userSiteList != null) {
				int j = userSiteList.count();
				while (j > 0) {
					j--;
					UserSite usersite = (UserSite) userSiteList.objectAtIndex(j);
					editingContext.deleteObject(usersite);
				}
			}

			// Users who have this site as their default sub site
			NSArray<UserInformation> usersForDefaultSubSite = usersForDefaultSubSite();
			if (usersForDefaultSubSite != null) {
				int j = usersForDefaultSubSite.count();
				while (j > 0) {
					j--;
					removeObjectFromBothSidesOfRelationshipWithKey((EORelationshipManipulation) usersForDefaultSubSite.objectAtIndex(j), usersForDefaultSubSiteKey());
				}
			}

			// List of users for site
			if (isRootSite) {
				NSArray<UserInformation> users = userList();
				if (users != null) {
					int j = users.count();
					while (j > 0) {
						j--;
						UserInformation user = (UserInformation) users.objectAtIndex(j);

						user.prepareForDeletion();

						editingContext.deleteObject(user);
					}
				}
			}

			if (logger.isDebugEnabled())
				logger.debug("Delete XMLSchemas section");

			// List of xml schemas for site
			NSArray schemaList = xmlSchemas();
			XMLSchema nextSchema = null;
			if (schemaList != null) {
				int i = schemaList.count();
				while (i > 0) {
					i--;
					nextSchema = (XMLSchema) schemaList.objectAtIndex(i);

					removeObjectFromBothSidesOfRelationshipWithKey(nextSchema, xmlSchemasKey());

					nextSchema.prepareForDeletion();

					editingContext.deleteObject(nextSchema);

				}
			}

			if (logger.isDebugEnabled())
				logger.debug("DeleteRoles section ");

			// List of securityRoles for site (RoleSubsites) to be removed
			NSArray<SecurityRole> rolesInSubsites = rolesInSubsites();
			if (rolesInSubsites != null) {
				int j = rolesInSubsites.count();
				while (j > 0) {
					j--;
					SecurityRole role = (SecurityRole) rolesInSubsites.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(role, rolesInSubsitesKey());
				}
			}

			// List of securityRoleSubsites to be deleted for this site
			NSArray<SecurityRoleSubsite> securityRoleSubsites = securityRoleSubsites();
			if (securityRoleSubsites != null) {
				int j = securityRoleSubsites.count();
				while (j > 0) {
					j--;
					SecurityRoleSubsite securityRolesSubsite = (SecurityRoleSubsite) securityRoleSubsites.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(securityRolesSubsite, securityRoleSubsitesKey());
					editingContext.deleteObject(securityRolesSubsite);
				}
			}

			//Clear the default user role so we can delete the security roles
			if (defaultUserRole() != null) {
				setDefaultUserRole(null);
			}

			if (logger.isDebugEnabled())
				logger.debug("Delete security roles section");

			NSArray<SecurityRole> securityRoles = securityRoles(); // from rel
			if (securityRoles != null) {
				int j = securityRoles.count();
				while (j > 0) {
					j--;

					SecurityRole role = (SecurityRole) securityRoles.objectAtIndex(j);

					role.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(role, securityRolesKey());

					editingContext.deleteObject(role);
				}
			}

			// List of tags assigned to this View
			NSArray<Tag> tagsAssignedToView = tagsAssignedToView();
			if (tagsAssignedToView != null) {
				int j = tagsAssignedToView.count();
				while (j > 0) {
					j--;
					Tag tag = (Tag) tagsAssignedToView.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(tag, tagsAssignedToViewKey());
				}
			}

			// List of related user groups
			NSArray<Tag> userGroups = userGroups();
			if (userGroups != null) {
				int j = userGroups.count();
				while (j > 0) {
					j--;
					Tag tag = (Tag) userGroups.objectAtIndex(j);
					removeObjectFromBothSidesOfRelationshipWithKey(tag, userGroupsKey());
				}
			}

			// List of tags
			if (isRootSite) {
				NSArray parentTags = Tag.allParentTagsForRepository(editingContext, this);
				if (parentTags != null) {
					Tag tag;
					int j = parentTags.count();
					while (j > 0) {
						j--;
						tag = (Tag) parentTags.objectAtIndex(j);

						//Log
						Tag.deleteTagActivityLog(tag);
						removeObjectFromBothSidesOfRelationshipWithKey(tag, tagListKey());
						tag.prepareForDeletion();
						editingContext.deleteObject(tag);
					}
				}
			}

			Stylesheet stylesheet = designatedUserRegStylesheet();
			if (stylesheet != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(stylesheet, designatedUserRegStylesheetKey());
				stylesheet.prepareForDeletion();
			}

			// List of Stylesheets
			NSArray<Stylesheet> stylesheetList = stylesheetList();
			if (stylesheetList != null) {
				Stylesheet value;
				int j = stylesheetList.count();
				while (j > 0) {
					j--;
					value = (Stylesheet) stylesheetList.objectAtIndex(j);
					value.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(value, stylesheetListKey());

					editingContext.deleteObject(value);
				}
			}

			NSArray<SiteProperty> sitePropertyList = sitePropertyList();
			if (sitePropertyList != null) {
				SiteProperty siteProperty;
				int j = sitePropertyList.count();
				while (j > 0) {
					j--;
					siteProperty = (SiteProperty) sitePropertyList.objectAtIndex(j);

					removeObjectFromBothSidesOfRelationshipWithKey(siteProperty, sitePropertyListKey());

					siteProperty.prepareForDeletion();

					editingContext.deleteObject(siteProperty);

				}
			}

			// List of Case Links
			NSArray<CaseLink> caseLinks = CaseLink.caseLinksForRepository(this);
			if (caseLinks != null && caseLinks.count() > 0) {
				CaseLink result;
				int j = caseLinks.count();
				while (j > 0) {
					j--;
					result = (CaseLink) caseLinks.objectAtIndex(j);

					editingContext.deleteObject(result);
				}
			}

			if (logger.isDebugEnabled())
				logger.debug("Delete datalist section");
			// List of dataLists
			NSArray<DataList> dataListList = dataListList(); // from rel.
			if (dataListList != null) {
				DataList dl;
				int j = dataListList.count();
				while (j > 0) {
					j--;
					dl = (DataList) dataListList.objectAtIndex(j);

					dl.prepareForDeletion();

					removeObjectFromBothSidesOfRelationshipWithKey(dl, dataListListKey());

					editingContext.deleteObject(dl);
				}
			}

			// list of workflows
			NSArray<Workflow> workflows = workflows(); // from to many rel.
			if (workflows != null) {
				Workflow value;
				int j = workflows.count();
				while (j > 0) {
					j--;
					value = (Workflow) workflows.objectAtIndex(j);

					WorkflowActivityLog.logDeleteWorkflow(value);

					removeObjectFromBothSidesOfRelationshipWithKey(value, workflowsKey());

					value.prepareForDeletion();

					editingContext.deleteObject(value);
				}
			}

			// list of tasks owned by the root site
			if (isRootSite && tasks() != null) {
				if (logger.isDebugEnabled())
					logger.debug("Delete tasks section");
				super.prepareForDeletionAndDeleteObjects(tasks());
			}

			if (logger.isDebugEnabled())
				logger.debug("Remove contentTextPubs Section");
			// list of ContentTextPubs for site to be removed
			removeThisFromArrayFromBothSidesOfRelationshipWithKey(pubsForView(), ContentTextPub.viewsKey());
			if (logger.isDebugEnabled())
				logger.debug("Removed contentTextPubs");

			if (isRootSite) {
				NSArray<DiscussionBoard> boards = discussionBoards();
				if (boards != null) {
					int j = boards.count();
					while (j > 0) {
						j--;
						DiscussionBoard board = (DiscussionBoard) boards.objectAtIndex(j);

						//Log
						DiscussionBoardActivityLog.logDeleteDiscussionBoard(board);
						board.prepareForDeletion();

						editingContext.deleteObject(board);
					}
				}
			}
			// Only remove the references to the discussion boards serving this view
			super.removeArrayFromBothSidesOfRelationshipWithKey(discussionBoardsForView(), discussionBoardsForViewKey());

			if (reputationConfigList() != null) {
				super.prepareForDeletionAndDeleteObjects(reputationConfigList());
			}

			NSArray<WorkTeam> workTeams = workTeams();
			if (workTeams != null) {
				int j = workTeams.count();
				while (j > 0) {
					j--;
					WorkTeam workTeam = (WorkTeam) workTeams.objectAtIndex(j);
					//Log
					WorkTeamActivityLog.logDeleteWorkTeam(workTeam);
					removeObjectFromBothSidesOfRelationshipWithKey(workTeam, workTeamsKey());
					workTeam.prepareForDeletion();
					editingContext.deleteObject(workTeam);
				}
			}

			// Delete content logs that belong to a site
			NSArray clogs = ContentLog.allLogsForSite(editingContext, this.guid());
			if (clogs != null) {
				ContentLog clog;
				int i = clogs.count();
				while (i > 0) {
					i--;
					clog = (ContentLog) clogs.objectAtIndex(i);
					if (logger.isDebugEnabled())
						logger.debug("Deleting content log " + clog);
					editingContext.deleteObject(clog);
				}
			}
			if (logger.isDebugEnabled())
				logger.debug("deleted content logs");

			ContentAttributeSummary.deleteAttributesForSite(this.guid());

		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "Site.prepareForDeletion()", editingContext);
			e.appendLogInfo("Site.prepareForDeletion() exception catch prior from another method");
			throw e;
		} catch (CVException e) {
			ExceptionLogWriter.logException(e, "Site.prepareForDeletion()", editingContext);
			CVDatabaseException v = new CVDatabaseException(e);
			v.appendLogInfo("Site.prepareForDeletion()");
			throw v;
		}
	}

	/**
	 * Returns locale specific display name. Falls back to the reference key if no name is found.
	 * 
	 * @param localeForSite
	 */
	public String displayName(Locale localeForSite) {
		String result = null;

		try {
			if (localeForSite != null) {
				// Display names are cached outside the editing context under
				// "<guid>_<localeValue>". The reference-key fallback is cached as well, so a
				// resource added later is only seen once setDisplayName replaces the entry.
				String localizedString = (String) CacheLoader.fetchNonECValueForKey(7, guid() + "_" + localeForSite.localeValue());
				SiteResource resource = null;

				if (localizedString == null) {
					resource = SiteResource.fetchResourceForSiteInLocale(super.editingContext(), this, localeForSite);
					if (resource != null) {
						result = resource.name();
					} else {
						result = referenceKey();
					}
					CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForSite.localeValue(), result);
				} else {
					result = localizedString;
				}
			}
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "Site.displayName() localeForSite=" + localeForSite);
		}

		// A null locale or a failed fetch also ends here, so callers always get the reference key
		// rather than null unless that is null too.
		if (result == null) {
			result = referenceKey();
		}
		return result;
	}

	public void setDisplayName(Locale localeForSite, String value) throws CVDatabaseException {
		EOEditingContext editingContext = super.editingContext();
		if (localeForSite != null) {
			SiteResource resource = SiteResource.fetchResourceForSiteInLocale(editingContext, this, localeForSite);

			// A missing resource for the locale is created and linked on both sides before the
			// name is set, so the name is saved with the site.
			if (resource == null) // site resource with locale does not yet exist
			{
				resource = new SiteResource();
				editingContext.insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(this, SiteResource.siteKey());
				resource.addObjectToBothSidesOfRelationshipWithKey(localeForSite, AbstractLocaleResource.localeKey());
			}

			resource.setName(value);

			// The cache is only updated for a site that already has a non-blank guid, because an
			// unsaved site would produce a key with no usable guid part.
			if ((guid() != null) && (!guid().trim().equals("")))
				CacheLoader.mapKeyToNonECValue(7, guid() + "_" + localeForSite.localeValue(), value);
		}
	}

	/**
	 * Sort the list passed in.
	 * 
	 * @param NSArray list to be sorted
	 * @return NSArray sorted results
	 */
	public static NSArray sortListByName(NSArray listToBeSorted, Locale locale) throws NSComparator.ComparisonException {
		NSArray results = null;
		if (listToBeSorted != null)
			results = listToBeSorted.sortedArrayUsingComparator(new OwnerResourceComparator(locale, true));
		return results;
	}

	/**
	 * List of children sorted by their name in the locale given.
	 * 
	 * @param Locale
	 * @return NSArray of Site's
	 */
	public NSArray sortedChildren(Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {
			results = sortListByName(children(), locale);
		} catch (NSComparator.ComparisonException e) {
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo("Site.sortedChildren() unable to sort children for parent : " + this);
			throw exception;
		}
		return results;
	}

	/**
	 * Returns true if this site is actually a child of the site provided
	 * 
	 * @param Site
	 *            parent to be compared to with self. This class object is the child. e.g. this=childSite, aSite=parentSite
	 * @return boolean true means it is a child
	 */
	public boolean isAChildOf(Site site) {
		boolean retValue = false;

		if (site != null) {
			Site parentSite = this.parent();
			while (parentSite != null) {
				// Comparison is by reference, so the given site must come from the same editing
				// context. Any ancestor matches; null and this site itself give false.
				if (parentSite == site) // they have the same guid and hence memory reference
				{
					retValue = true;
					break;
				}
				parentSite = parentSite.parent();
			}
		}

		return retValue;
	}

	public NSArray allChildren() {
		NSArray result = null;
		try {
			result = allChildrenForSite(editingContext(), this);
		} catch (CVDatabaseException e) {
			logger.error(e,e);
		}
		return result;
	}

	public static NSArray fetchChildrenForSite(EOEditingContext ec, Site parent) throws CVDatabaseException {
		NSArray results = null;
		results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), AbstractEO.equalsQualifier(parentIDNonClassKey(), parent.guid()));
		return results;
	}

	/**
	 * returns all children of a site including children of children.
	 * 
	 * @param ec
	 * @param parent
	 * @return all children (including children of children) for the site
	 */
	public static NSArray allChildrenForSite(EOEditingContext ec, Site parent) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			// The "." before the wildcard limits matches to descendants at any depth and excludes
			// the parent itself.
			args.addObject(AbstractEO.likeQualifier(objectIDKey(), parent.objectID() + ".*"));
			EOOrQualifier qualifierForSearch = new EOOrQualifier(args);

			results = AbstractEO.fetchWithQualifier(ec, eoEntityName(), qualifierForSearch);
		} catch (CVDatabaseException e) {
			e.appendLogInfo("Site.allChildrenForSite()");
			throw e;
		}

		return results;
	}

	public NSArray allSitesInFamily() {
		Site rootSite = this.rootParent();

		// The root comes first, followed by all of its descendants.
		NSMutableArray siteList = new NSMutableArray(rootSite);
		if (siteList != null) {
			siteList.addObjectsFromArray(rootSite.allChildren());
		}

		return siteList;
	}

	public static NSArray allSites(EOEditingContext ec) {
		return EOUtilities.objectsForEntityNamed(ec, eoEntityName());
	}

	/**
	 * The "system" site has an ID of -1
	 */
	public boolean isSystemSite() {
		boolean result = false;
		if (guid() != null && guid().equals(SYSTEM_SITE_ID))
			result = true;
		return result;
	}

	/**
	 * Returns the system site.
	 * 
	 * @throws CVDatabaseException
	 * 
	 * @return Site the system sites record
	 */
	public static Site systemSite(EOEditingContext ec) throws CVDatabaseException {
		Site site = null;
		try {
			site = Site.forGUID(ec, SYSTEM_SITE_ID);
		} catch (CVSystemException cvse) {
			ExceptionLogWriter.logException(cvse, "Site.systemSite()");
			CVDatabaseException exception = new CVDatabaseException(cvse);
			exception.appendLogInfo("Site.systemSite()  Problem Fetching the system site from the data base");
			throw exception;

		}
		return site;
	}

	/**
	 * Returns the parent site for the reference key passed in.
	 * 
	 * @param ec
	 *            -EOEditingContext
	 * @param refKey
	 *            - ref. key to be passed in
	 * @return site
	 */
	public static Site parentSiteWithRefKey(EOEditingContext ec, String refKey) {
		Site result = null;

		String cacheKey = refKey;
		// This is keyed by refKey alone because only root sites (parent = null) are looked up
		// here.
		result = (Site) objectInECForKey(ec, cacheKey, 11);

		if (result == null) {

			NSMutableArray args = new NSMutableArray();
			args.addObject(refKey);

			NSArray siteList = EOUtilities.objectsWithQualifierFormat(ec, eoEntityName(), "(referenceKey = %@) AND (parent = null) ", args);
			// Only a single unambiguous match is returned and cached. Zero or several matches
			// return null and are not cached, so the query runs again on the next call.
			if (siteList != null && siteList.count() == 1) {
				result = (Site) siteList.objectAtIndex(0);
				addGlobalIDToCache(ec, cacheKey, result, 11);
			}
		}
		return result;
	}

	/**
	 * Returns locale specific instance of resource
	 * 
	 * @param Locale
	 * @return SiteResource --> is specific for locale
	 */
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		SiteResource localizedResource = null;

		// Get all of the resources for this Site
		NSArray cResource = siteResources();

		// Set each SiteResource to a temp and check its locale
		// Create a SiteResource if no resource exists in the locale
		if (cResource != null) {
			for (int i = 0; i < cResource.count(); i++) {
				// Locales are compared by reference, and the last matching resource wins.
				if (((SiteResource) cResource.objectAtIndex(i)).locale() == locale)
					localizedResource = (SiteResource) cResource.objectAtIndex(i);
			}
			// A missing resource gets a new SiteResource that is neither inserted into an editing
			// context nor linked to this site. A null siteResources returns null.
			if (localizedResource == null) {
				localizedResource = new SiteResource();
			}
		}

		return localizedResource;

	}

	public static NSArray parentSites(EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;

		try {
			/* Qualifier for sites without a parent */
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(parentKey(), null));

			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(locale, true));

		} catch (CVDatabaseException thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("Site.parentSites() problem fetching parent sites in locale: " + locale);
			throw exception;
		}

		return results;
	}

	/**
	 * Fetches parent sites, and since they are by definition repositories, it is a convention that this returns sites which are repositories
	 * 
	 * @param editingContext
	 * @return repositories (sites without parents)
	 * @throws CVDatabaseException
	 */
	public static NSArray allRepositories(EOEditingContext editingContext) throws CVDatabaseException {
		NSArray results = null;

		try {
			/* Qualifier for sites without a parent */
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(parentKey(), NSKeyValueCoding.NullValue));
			EOOrQualifier qualifierForSearch = new EOOrQualifier(args);

			results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);

		} catch (CVDatabaseException thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("Site.allRepositories() problem fetching parent sites");
			throw exception;
		}

		return results;
	}

	/**
	 * This method will get the security tags for this site.
	 * 
	 * @param EOEditingContext
	 */

	public NSArray securityTagList(EOEditingContext ec, Locale locale) {
		NSArray _securityTagArray = null;

		// Fetch security tags into one dimensional array
		try {
			// Tags are looked up on the root, so every view in a repository gets the same list.
			// Any failure gives an empty array, never null.
			_securityTagArray = Tag.parentSecurityTagsForSite(ec, locale, rootParent());
		} catch (CVDatabaseException exception) {
			ExceptionLogWriter.logException(exception, "APContentSecuritySelector.securityTagList()  Problem fetching Tag records ", ec);
		}

		if (_securityTagArray == null) {
			_securityTagArray = new NSArray();
		}
		return _securityTagArray;
	}

	public static NSArray sitesForObjectIDs(EOEditingContext editingContext, NSArray siteIDList) {
		NSArray siteList = null;

		// Unlike forGUIDs, empty input returns an empty array. Distinct fetching keeps repeated
		// ids from yielding duplicates.
		if (siteIDList != null && siteIDList.count() > 0) {
			NSMutableArray siteIDQualifierList = new NSMutableArray();

			String nextSiteID = null;
			int i = siteIDList.count();

			while (i > 0) {
				i--;
				nextSiteID = (String) siteIDList.objectAtIndex(i);
				siteIDQualifierList.addObject(AbstractEO.equalsQualifier(objectIDKey(), nextSiteID));
			}

			// Fetch the view records
			EOOrQualifier fetchQualifier = new EOOrQualifier(siteIDQualifierList);
			EOFetchSpecification sitesForIDsFetchSpec = new EOFetchSpecification(eoEntityName(), fetchQualifier, null);
			sitesForIDsFetchSpec.setUsesDistinct(true);

			siteList = editingContext.objectsWithFetchSpecification(sitesForIDsFetchSpec);
		} else {
			siteList = new NSArray();
		}

		return siteList;
	}

	/**
	 * Gets the repository site by looking up the first segment of this site's object ID in the database.
	 */
	public Site repositorySite() {
		Site repository = null;

		// An objectID without a "." is taken to be the repository itself. Longer
		// IDs are looked up by their first segment.
		if (this.objectID().indexOf('.') > 0) {
			try {
				String objectID = null;
				objectID = objectID().substring(0, objectID().indexOf('.'));

				NSMutableArray args = new NSMutableArray();
				args.addObject(AbstractEO.equalsQualifier(objectIDKey(), objectID));

				EOAndQualifier fetchQualifier = new EOAndQualifier(args);

				NSArray<Site> views = AbstractEO.fetchWithQualifier(this.editingContext(), eoEntityName(), fetchQualifier);
				if (views != null && views.count() > 0) {
					repository = (Site) views.objectAtIndex(0);
				}
			} catch (CVDatabaseException e) {
				logger.error(e,e);
			}
		} else {
			repository = this;
		}
		return repository;
	}

	/**
	 * Queries db for the parent's object count and increments it on the parent.
	 * 
	 * @param EOEditingContext
	 * @return int the incremented object count, or -1 if none was found
	 */
	public int updateParentObjectCount(EOEditingContext ec) throws CVDatabaseException {
		int value = -1;

		// Get the parents object count
		try {
			Site parent = parent();

			// A missing parent or a parent without an object count cannot number a child, so both
			// fail here before any SQL runs.
			if (parent == null || parent.objectCount() == null) {
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Site.updateParentObjectCount() parent is null or parentObjectCount is null for site: " + this);
				throw exception;
			}

			StringBuffer sb = new StringBuffer();
			// The count is read from the SITE row rather than from the in-memory parent. Its value
			// as last saved is the base of the increment.
			sb.append("SELECT OBJECTCOUNT FROM SITE WHERE RECORDID = '");
			sb.append(escapeSqlLiteral(parent.guid()));
			sb.append("'");
			String sql = sb.toString();

			NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql);
			if (rawResults == null || rawResults.count() == 0) {
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Site.updateParentObjectCount() RawRowsForSql returned no data for parent: " + parent);
				throw exception;
			}

			NSDictionary val = (NSDictionary) rawResults.objectAtIndex(0);
			if (val != null) {
				Number count = (Number) val.objectForKey("OBJECTCOUNT");
				if (count != null) {
					value = count.intValue();
					// Pre-increment gives the new child its own number. For example, a stored
					// count of 5 sets the parent to 6 and returns 6. A null column leaves the
					// parent untouched and returns -1.
					parent.setObjectCount(new Integer(++value));
				}
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Site.updateParentObjectCount() unable to update ParentObjectCountD for Site");
			ExceptionLogWriter.logException(dbException, dbException.loggedInfo());
			throw dbException;
		}

		return value;
	}

	/**
	 * Formats the integer passed in as an object ID segment.
	 * 
	 * @param int
	 * @return String formatted int
	 */
	public static String formattedObjectID(int intValue) throws CVSystemException {
		return StringUtils.formattedObjectID(intValue);
	}

	/**
	 * Generates the next object ID for this site from the parent's object ID and its updated object count,
	 * or from the highest parent number for a site without a parent.
	 * 
	 * @throws CVDatabaseException
	 */
	public void generateObjectId(EOEditingContext ec) throws CVDatabaseException {
		try {
			Site parent = parent();
			StringBuffer sb = new StringBuffer();
			if (parent != null) {
				if (logger.isDebugEnabled())
					logger.debug("parent.objectID = " + parent.objectID());
				// A child's objectID is the parent's objectID, a ".", and the formatted count
				// returned by updateParentObjectCount. The ID therefore carries the whole
				// ancestry, which the prefix and segment checks elsewhere rely on.
				sb.append(parent.objectID());
				sb.append(".");

				sb.append(formattedObjectID(updateParentObjectCount(ec)));

			} else {
				if (logger.isDebugEnabled())
					logger.debug("Getting parentNumber");
				// A site without a parent gets one more than the highest PARENTOBJECTID among
				// existing roots. For example, a maximum of 3 gives the segment formatted from 4
				// and stores 4 as its parentObjectID.
				int count = parentNumber(ec);
				if (logger.isDebugEnabled())
					logger.debug("Count = " + count);
				sb.append(formattedObjectID(count + 1));
				setParentObjectID(new Integer(count + 1));
			}
			// A new site starts at count 0, so its first child is numbered 1.
			setObjectCount(new Integer(0)); 
			
			setObjectID(sb.toString());
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Unable to generate objectID for Site due to error with updating the parent object count or getting the parent number");
			throw dbException;
		} catch (CVSystemException exception) {
			CVDatabaseException dbException = new CVDatabaseException(exception);
			dbException.appendLogInfo("Unable to generate objectID for Site due to error formatting the objectID");
			throw dbException;
		}
	}

	/**
	 * Does the same thing as generateObjectId except that the parent's count is incremented in memory instead of in the database
	 * @param ec
	 * @throws CVDatabaseException
	 */
	public void generateObjectIdInMemory(EOEditingContext ec) throws CVDatabaseException {
		try {
			Site parent = parent();
			StringBuffer sb = new StringBuffer();
			if (parent != null) {
				// The in-memory parent count is used and bumped here, so several children created
				// in one editing context get consecutive numbers without a database read. The
				// parent's objectCount must not be null.
				int value = parent.objectCount().intValue();
				value = value + 1;
				parent.setObjectCount(value);
				sb.append(parent.objectID());
				sb.append(".");

				sb.append(formattedObjectID(value));

			} else {
				logger.debug("Getting parentNumber");
				int count = parentNumber(ec);
				logger.debug("Count = " + count);
				sb.append(formattedObjectID(count + 1));
				setParentObjectID(new Integer(count + 1));
			}
			setObjectCount(new Integer(0));

			setObjectID(sb.toString());
		} catch (CVSystemException exception) {
			CVDatabaseException dbException = new CVDatabaseException(exception);
			dbException.appendLogInfo("Unable to generate objectID in memory for site due to error formatting the objectID");
			throw dbException;
		}
	}

	/**
	 * Fetches the MAX of the parentObjectID column for records that don't have a parent.
	 * 
	 * @param EOEditingContext
	 * @return int parent number
	 */
	public static int parentNumber(EOEditingContext ec) {
		Number parentID = null;

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT MAX(PARENTOBJECTID) AS MAXVALUE FROM SITE WHERE PARENTID is null");
		String sql = sb.toString();

		logger.debug("Fetching max objectid:");
		NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql, null);

		logger.debug("Fetched " + rawResults);
		if (rawResults != null) {
			NSDictionary val = (NSDictionary) rawResults.objectAtIndex(0);
			if (logger.isDebugEnabled())
				logger.debug("It is " + val);
			if (val != null) {
				Object o = val.objectForKey("MAXVALUE");
				if (logger.isDebugEnabled())
					logger.debug("o = " + o);
				if (o != null) {
					if (logger.isDebugEnabled())
						logger.debug("o classname = " + o.getClass());
					// The driver may return any Number subclass
					if (o instanceof Number) {
						parentID = (Number) o;
					} else {
						logger.error("Select MAX() DB query returned something other than a number. Please check your driver to see if it is compatable with this database");
					}
				}

				if (logger.isDebugEnabled())
					logger.debug("parentID is now " + parentID);
			}
		}

		// With no root sites MAX returns null, and a non-numeric result is only logged. Both cases
		// yield 0, so the first root is numbered 1.
		if (parentID != null)
			return parentID.intValue();
		return 0;
	}

	/**
	 * Parent Site is the site which does not have any lower level site in the NSArray. e.g. "166", "173.001", "166.006.002", 166.006.003" --> "166"; "173.001" ; "166.006.002", "166.006.003" => out of them "166.006" is parent site where "166.006.002",
	 * "166.006.003" are child sites
	 * 
	 * @param NSArray
	 *            (sites)
	 * @return NSArray (parentSites)
	 */
	public static NSArray parentSitesForAllowedSites(NSArray sites) {

		NSMutableArray siteResultArray = new NSMutableArray();
		NSMutableArray objectIDArray = new NSMutableArray();
		NSMutableDictionary objectDictionary = new NSMutableDictionary();

		if (sites != null) {
			Site nextSite = null;
			String siteObjectID;
			int i = sites.count();

			while (i > 0) {
				i--;
				nextSite = (Site) sites.objectAtIndex(i);
				siteObjectID = nextSite.objectID();

				// The scan walks objectIDArray backwards because removing the candidate at index j
				// only shifts entries already visited, and addObject appends past j. A site whose
				// objectID starts with a kept ID is dropped. A kept ID that starts with this
				// site's objectID is replaced by it, so only the shortest prefixes remain.
				objectDictionary.setObjectForKey(((Site) sites.objectAtIndex(i)), siteObjectID);

				boolean found = false;

				if ((objectIDArray != null) && (objectIDArray.count() > 0)) {

					String candidate;

					int j = objectIDArray.count();
					while (j > 0) {
						j--;

						candidate = (String) objectIDArray.objectAtIndex(j);

						if (siteObjectID.startsWith(candidate)) {
							found = true;
							continue;
						}

						if ((candidate.startsWith(siteObjectID))) {
							objectIDArray.removeObject(candidate);

							if (!objectIDArray.containsObject(siteObjectID)) {
								objectIDArray.addObject(siteObjectID);
							}

							found = true;
						}
					}

					if (!found) {

						if (!objectIDArray.containsObject(siteObjectID)) {
							objectIDArray.addObject(siteObjectID);
						}
					}
				} else {
					if (!objectIDArray.containsObject(siteObjectID)) {
						objectIDArray.addObject(siteObjectID);
					}

				}

			}

			// Each kept objectID is mapped back to its Site through objectDictionary. Sites
			// sharing an objectID therefore collapse to the last one stored, and the result comes
			// out in the reverse order of objectIDArray.
			if (objectIDArray != null) {
				int i1 = objectIDArray.count();
				while (i1 > 0) {
					i1--;
					siteResultArray.addObject(((Site) objectDictionary.objectForKey(((String) objectIDArray.objectAtIndex(i1)))));
				}

			}

		}
		return siteResultArray;
	}

	/**
	 * Returns array of available locale objects sorted by locale description in asc order
	 * 
	 * @return NSArray sorted locale array available
	 */
	public NSArray sortedAvailableLocales() {
		NSArray arrayToOrder = availableLocales();
		NSArray newOrderedArray = null;

		Object[] orderings = { EOSortOrdering.sortOrderingWithKey(Locale.localeDescKey(), EOSortOrdering.CompareAscending) };
		newOrderedArray = EOSortOrdering.sortedArrayUsingKeyOrderArray(arrayToOrder, new NSArray(orderings));

		return newOrderedArray;

	}

	/**
	 * Whether this site is flagged as a registered view
	 */
	public boolean isRegisteredView() {
		boolean result = false;

		// Compared trimmed and case-insensitively, unlike restrictTaskCategories and
		// branchSkillTaskFiltering, which need an exact match with yes().
		if (registeredView() != null && registeredView().trim().equalsIgnoreCase(AbstractEO.yes()))
			result = true;

		return result;
	}

	/**
	 * Sets the registered view flag to yes or no.
	 * 
	 * @param value
	 */
	public void setIsRegisteredView(boolean value) {
		if (value) {
			setRegisteredView(AbstractEO.yes());
		} else {
			setRegisteredView(AbstractEO.no());
		}
	}

	/**
	 * Get all the Contents owned by this site.
	 * @return		NSArray of all the owned Contents
	 */
	public NSArray ownedContents() {
		NSArray result = null;
		try {
			result = AbstractEO.fetchWithQualifier(editingContext(), Content.eoEntityName(), AbstractEO.equalsQualifier(Content.ownerSiteKey(), this));
		} catch (CVDatabaseException e) {
			logger.error(e,e);
		}
		return result;
	}

	/**
	 * 
	 * @param siteID
	 * @param siteObjectID
	 * @param siteReferenceKey
	 * @param conn
	 * @param status
	 * @param wrapper
	 * @param esh
	 * @throws Exception
	 */
	public static void exportData(String siteID, String siteObjectID, String siteReferenceKey, Connection conn, IProgressStatus status, ExportDataWrapper wrapper, ExportStreamHandler esh)
			throws Exception {
		// The channel maps are passed as null, so the full overload looks them up itself.
		exportData(siteID, siteObjectID, siteReferenceKey, null, null, conn, status, wrapper, esh);
	}

	/**
	 * Export metadata for view and all related objects including content if specified
	 * 
	 * @param siteID
	 * @param siteObjectID
	 * @param siteReferenceKey
	 * @param activeSiteContentChannelMap
	 * @param systemChannelMap
	 * @param conn
	 * @param status
	 * @param wrapper
	 * @param esh
	 * @throws Exception
	 */
	public static void exportData(String siteID, String siteObjectID, String siteReferenceKey, Map<String, ContentChannel.ChannelTO> activeSiteContentChannelMap, Map<String, ContentChannel.ChannelTO> systemChannelMap,
			Connection conn, IProgressStatus status, ExportDataWrapper wrapper, ExportStreamHandler esh) throws Exception {
		if (siteID != null) {
			// Every id placed inside a quoted SQL literal below goes through escapeSqlLiteral
			// first.
			String siteIDLiteral = escapeSqlLiteral(siteID);
			String siteObjectIDLiteral = escapeSqlLiteral(siteObjectID);
			//Export the actual site
			status.setMinorStatus("Views");
			// The SITE rows and, at the end, SITEPROPERTY are selected by objectID prefix, so all
			// descendant views are exported with the site. Most other tables are keyed on siteID
			// alone.
			long x = SQLGenerator.generateXMLForResultSet("select * from SITE where OBJECTID like '" + siteObjectIDLiteral + "%' order by OBJECTID", conn, status, esh);
			status.setCurrentProgress("5");

			//If site doesn't exist then stop
			if (x > 0) {
				status.addToSummary("VIEWS", String.valueOf(x));

				SQLGenerator.generateXMLForResultSet("select * from SITELOCALE where SITEID='" + siteIDLiteral + "'", conn, status, esh);
				SQLGenerator.generateXMLForResultSet("select lc.* from LOCALE lc, SITELOCALE sl where lc.RECORDID=sl.LOCALEID and  sl.SITEID='" + siteIDLiteral + "'", conn, status, esh);

				//Export Resources for sites
				SiteResource.exportData(siteObjectID, conn, status, esh);
				status.setCurrentProgress("10");

				status.setMinorStatus("Categories and User groups");
				// Export the tags
				Tag.exportData(siteID, conn, status, wrapper, esh);
				status.setCurrentProgress("15");

				status.setMinorStatus("Security Roles");
				// Export security roles
				SecurityRole.exportData(siteID, conn, status, esh);

				status.setMinorStatus("Users");
				// Export users
				UserInformation.exportData(siteID, conn, status, esh);
				status.setCurrentProgress("20");

				status.setMinorStatus("Content Channels");
				// The channel maps are only fetched when the caller did not supply them. The
				// system map is needed only when content is included.
				if (activeSiteContentChannelMap == null || (systemChannelMap == null && wrapper.isIncludeContent())) {
					EOEditingContext ec = EOFactory.actionEditingContext();
					// The editing context is locked for the fetches and always unlocked in
					// finally, even when a fetch throws.
					EOFactory.lock(ec);

					try {
						if (activeSiteContentChannelMap == null) {
							activeSiteContentChannelMap = ContentChannel.getContentChannelTOMap(ec, siteID);
						}
						try {
							if (systemChannelMap == null && wrapper.isIncludeContent()) {
								systemChannelMap = ContentChannel.getSystemChannelTOMap(ec);
							}
						} catch (CVDatabaseException e) {
							logger.error(e,e);
						}
					} finally {
						EOFactory.unlock(ec);
					}
				}

				// export all content channels, regardless of whether content is to be exported
				if (activeSiteContentChannelMap != null && !activeSiteContentChannelMap.isEmpty()) {
					int increment = 0;
					int currentIncrement = 20;
					if (activeSiteContentChannelMap.size() > 0) {
						//divide up the remaining progress and update progress status for every channel exported
						float val = 50 / activeSiteContentChannelMap.size();
						increment = Math.round(val);
					}
					for (String channelID : activeSiteContentChannelMap.keySet()) {
						ContentChannel.ChannelTO channelTO = activeSiteContentChannelMap.get(channelID);
						if (channelTO != null) {
							status.setMinorStatus("Content Channels: " + channelTO.getReferenceKey());
							//exporting content channel XML/data
							ContentChannel.exportData(channelID, channelTO.getChannelSiteID(), conn, status, wrapper, esh);
							currentIncrement += increment;
							status.setCurrentProgress(String.valueOf(currentIncrement));
						}
					}
					status.addToSummary("CHANNELS", String.valueOf(activeSiteContentChannelMap.size()));
				}

				status.setMinorStatus("System Channels");
				if (wrapper.isIncludeContent() && systemChannelMap != null && !systemChannelMap.isEmpty()) {
					for (String channelID : systemChannelMap.keySet()) {
						ContentChannel.ChannelTO channelTO = systemChannelMap.get(channelID);
						//Export the queries for the site for the content channel
						Query.exportDataForContent(channelID, siteID, conn, status, esh);
						//Export all content items assigned to the site for the content channel
						Content.exportData(channelID, siteID, conn, status, wrapper, esh);
					}
				}

				status.setMinorStatus("Data Lists");
				// Export data lists
				DataList.exportData(siteID, conn, status, esh);

				// get the system data lists also
				DataList.exportData(SYSTEM_SITE_ID, conn, status, esh);

				status.setMinorStatus("Data Forms");
				//Export Data Forms
				Survey.exportData(wrapper, siteID, conn, status, esh);

				status.setMinorStatus("Batch Jobs");
				//Export batch jobs
				BatchJob.exportData(siteReferenceKey, conn, status, esh);

				status.setMinorStatus("Work Teams");
				//Export workteams
				WorkTeam.exportData(siteID, conn, status, esh);

				status.setMinorStatus("News Letters");
				//Export news letters
				NewsLetter.exportData(siteID, conn, status, esh);

				status.setMinorStatus("Discussion Boards");
				//Export discussion boards
				DiscussionBoard.exportData(siteID, conn, status, esh);

				// tasks are only exported with content
				if (wrapper.isIncludeContent()) {
					status.setMinorStatus("Tasks");
					//Export Tasks
					Task.exportData(siteID, conn, status, esh);
				}

				status.setCurrentProgress("80");
				status.setMinorStatus("Schemas");

				XMLSchema.exportData(siteID, conn, status, esh);
				status.setCurrentProgress("85");

				status.setMinorStatus("Workflows");
				//Export Workflows
				Workflow.exportData(siteID, conn, status, esh);

				status.setCurrentProgress("90");
				status.setMinorStatus("Email Responses");
				//Export Responses
				Event.exportData(siteID, conn, status, esh);

				status.setCurrentProgress("94");
				status.setMinorStatus("Dependencies");
				//CONTENTRECOMMENDATION.SITEID reln to SITE.RECORDID
				SQLGenerator.generateXMLForResultSet("SELECT * FROM CONTENTRECOMMENDATION WHERE SITEID = '" + siteIDLiteral + "' ", conn, status, esh);

				//CRSITE.SITEID reln to SITE.RECORDID
				SQLGenerator.generateXMLForResultSet("SELECT * FROM CRSITE WHERE SITEID = '" + siteIDLiteral + "' ", conn, status, esh);

				//CONTENTRECOMMENDATIONTAG.RECOMMENDATION reln to CONTENTRECOMMENDATION
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM CONTENTRECOMMENDATIONTAG WHERE RECOMMENDATIONID IN (  SELECT RECORDID " + " FROM CONTENTRECOMMENDATION WHERE SITEID  = '" + siteIDLiteral + "')", conn, status, esh);

				//Replacement Tokens
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM REPLACEMENTTOKENS WHERE SITEID IN (  SELECT RECORDID  FROM SITE WHERE RECORDID  = '" + siteIDLiteral + "')", conn, status, esh);

				//Localized Tokens
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM LOCALIZEDTOKENS WHERE TOKENID IN (SELECT RECORDID FROM REPLACEMENTTOKENS WHERE SITEID IN (  SELECT RECORDID  FROM SITE WHERE RECORDID  = '" + siteIDLiteral + "'))",
						conn, status, esh);

				//Reputation Config
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM REPUTATIONCONFIG WHERE OWNERSITE IN (  SELECT RECORDID  FROM SITE WHERE RECORDID  = '" + siteIDLiteral + "')", conn, status, esh);

				//Reputation Levels
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM REPUTATIONLEVEL WHERE REPUTATIONID IN  " + "(  SELECT RECORDID FROM REPUTATIONCONFIG WHERE OWNERSITE IN "
								+ "(  SELECT RECORDID  FROM SITE WHERE  RECORDID  = '" + siteIDLiteral + "'))", conn, status, esh);

				//Reputation Level Resources
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM REPUTATIONLEVELRESOURCE WHERE REPUTATIONLEVELID IN (  SELECT RECORDID FROM REPUTATIONLEVEL WHERE REPUTATIONID IN  "
								+ "(  SELECT RECORDID FROM REPUTATIONCONFIG WHERE OWNERSITE IN "
								+ "(  SELECT RECORDID  FROM SITE WHERE  RECORDID  = '" + siteIDLiteral + "')))", conn, status, esh);

				//Reputation Rewards
				SQLGenerator.generateXMLForResultSet(
						"SELECT * FROM REPUTATIONREWARD WHERE REPUTATIONID IN  (  SELECT RECORDID FROM REPUTATIONCONFIG WHERE OWNERSITE IN (  SELECT RECORDID  FROM SITE WHERE  RECORDID  = '" + siteIDLiteral
								+ "'))", conn, status, esh);

				status.setCurrentProgress("97");
				SQLGenerator.generateXMLForResultSet("select * from SITEPROPERTY where SITEID in (select RECORDID from SITE where OBJECTID like '" + siteObjectIDLiteral + "%')", conn, status, esh);

				status.setCurrentProgress("100");
			}
		}
	}

	/**
	 * NSArray of tasks which belong to this site.
	 */
	public NSArray tasks() {
		NSArray result = null;
		try {
			result = AbstractEO.fetchWithQualifier(editingContext(), Task.eoEntityName(), AbstractEO.equalsQualifier(Task.ownerSiteIDKey(), guid()));
		} catch (CVDatabaseException e) {
			logger.error(e,e);
		}
		return result;
	}

	/**
	 * boolean whether to force specification of at least one task category .
	 */
	public boolean restrictTaskCategories() {
		return super.restrictTaskCats() != null && super.restrictTaskCats().equals(AbstractEO.yes());
	}

	/**
	 * Force users accessing a case on this site to specify at least one task category for accessing the case.
	 * 
	 * @param val
	 *            boolean whether task categories are restricted
	 */
	public void setRestrictTaskCats(boolean val) {
		if (val)
			super.setRestrictTaskCats(AbstractEO.yes());
		else
			super.setRestrictTaskCats(AbstractEO.no());
	}

	/**
	 * Get all the ContentTextPubs having this View in a to-many reln.
	 */
	public NSArray pubsForView() {
		NSArray result = null;
		try {
			result = AbstractEO.fetchWithQualifier(editingContext(), ContentTextPub.eoEntityName(), AbstractEO.equalsQualifier(ContentTextPub.viewsKey(), this));
		} catch (CVDatabaseException e) {
			logger.error(e,e);
		}
		return result;
	}

	/**
	 * Fetches all workflow steps of the workflows of this site, using the site's editing context.
	 * 
	 * @throws CVDatabaseException
	 */
	public NSArray<WorkflowStep> allWorkflowStepsInRepository() throws CVDatabaseException {
		NSMutableArray fetchArgs = new NSMutableArray();
		fetchArgs.addObject(AbstractEO.equalsQualifier(AbstractEO.dotSeperatedKeys(WorkflowStep.workflowKey(), Workflow.siteKey()), this));
		EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);

		return AbstractEO.fetchWithQualifier(editingContext(), WorkflowStep.eoEntityName(), fetchQualifier);

	}

	public NSArray<ContentChannelPrivilege> allContentChannelPrivilegesAssignedInRepository() throws CVDatabaseException {
		NSMutableArray fetchArgs = new NSMutableArray();
		fetchArgs.addObject(AbstractEO.equalsQualifier(AbstractEO.dotSeperatedKeys(ContentChannelPrivilege.securityRolesKey(), SecurityRole.ownerSiteKey()), this));
		EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);

		return AbstractEO.fetchWithQualifier(editingContext(), ContentChannelPrivilege.eoEntityName(), fetchQualifier, true);
	}

	public Map securityRolePermissionsMapForSite() {
		Map map = new Hashtable();

		NSArray roles = securityRoles();
		if (roles != null) {
			for (int i = 0; i < roles.count(); i++) {
				SecurityRole role = (SecurityRole) roles.objectAtIndex(i);
				if (role != null) {
					List availPerms = new ArrayList();
					if (logger.isDebugEnabled())
						logger.debug("Role added = R_" + role.referenceKey());

					// Role entries use the "R_" prefix and every site in the family uses "V_". All
					// start with empty lists, and duplicate reference keys overwrite earlier
					// entries.
					map.put("R_" + role.referenceKey(), availPerms);
				}
			}
		}

		NSArray permunits = allSitesInFamily();
		for (int y = 0; y < permunits.count(); y++) {
			Site site = (Site) permunits.objectAtIndex(y);
			if (site != null) {
				if (logger.isDebugEnabled())
					logger.debug("Site added = V_" + site.referenceKey());
				map.put("V_" + site.referenceKey(), new ArrayList());
			}
		}
		return map;

	}

	public String name() {
		return displayName(Locale.defaultLocale(editingContext()));
	}

	public String name(Locale locale) {
		return displayName(locale);
	}

	public String name(String localeCodeForSite) {
		String result = null;
		Locale localeForContentChannel = null;
		try {
			localeForContentChannel = Locale.determineLocaleForCode(super.editingContext(), localeCodeForSite);
		} catch (CVDatabaseException e) {
			logger.error("Failed to fetch locale for localeCode:  " + localeCodeForSite, e);
		}
		// An unknown locale code leaves the locale null, so displayName falls back to the
		// reference key.
		result = name(localeForContentChannel);
		return result;
	}

	/**
	 * Set the name for a given locale
	 * @param locale
	 * @param theName
	 * @throws CVDatabaseException
	 */
	public void setName(Locale locale, String theName) throws CVDatabaseException {
		setDisplayName(locale, theName);
	}

	/**
	 * boolean whether skills branch task filtering is enabled for this site.
	 */
	public boolean branchSkillTaskFiltering() {
		return super.skillsBranchTaskFiltering() != null && super.skillsBranchTaskFiltering().equals(AbstractEO.yes());
	}

	/**
	 * @param val
	 *            boolean whether skills branch task filtering is enabled
	 */
	public void setSkillsBranchTaskFiltering(boolean val) {
		if (val)
			super.setSkillsBranchTaskFiltering(AbstractEO.yes());
		else
			super.setSkillsBranchTaskFiltering(AbstractEO.no());
	}

	public String encodeName(String name) {
		// The lookbehind escapes "." and '"' only when they follow a character other than a
		// backslash. An already escaped "\." is left as is, and a leading character has nothing
		// before it, so the check below handles it. For example, a.b"c becomes a\.b\"c.
		String str = name != null ? name.replaceAll("(?<=[^\\\\])([.\"])", "\\\\$1") : null;
		// special case for the beginning
		if (str != null && str.length() > 0 && (str.charAt(0) == '.' || str.charAt(0) == '\"')) {
			str = "\\" + str;
		}
		return str;
	}

	public String completePathForFacet() {
		// each reference key is escaped with encodeName before being joined with "."
		String ret = encodeName(referenceKey());
		Site parent = this.parent();
		while (parent != null && ((parent.referenceKey() != null) && !parent.referenceKey().equals(""))) {
			ret = encodeName(parent.referenceKey()) + "." + ret;
			logger.debug("ret = " + ret);

			parent = parent.parent();
		}

		return ret;
	}

	public String completePath() {
		String ret = referenceKey();
		Site parent = this.parent();
		while (parent != null && ((parent.referenceKey() != null) && !parent.referenceKey().equals(""))) {
			// Reference keys are joined unescaped, so a "." inside a key looks the same as a
			// separator here; completePathForFacet escapes them.
			ret = parent.referenceKey() + "." + ret;
			parent = parent.parent();
		}

		return ret;
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.IReferenceKey#objectForReferenceKey(com.webobjects.eocontrol.EOEditingContext, com.renrevia.model.Site, java.lang.String)
	 */
	public Site objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
		return Site.siteFromRefKey(ec, site, referenceKey);
	}

	/**
	 * Fetches all users associated with this view.
	 * 
	 * @return All associated users or the empty array if none.
	 */
	public NSArray usersForView() {
		NSArray ret = new NSArray();
		NSMutableArray qualifierArray = new NSMutableArray();
		qualifierArray.addObject(AbstractEO.equalsQualifier(userSiteListSiteKeypath(), this));

		try {
			// A failed fetch is logged and the empty array is returned.
			ret = AbstractEO.fetchWithQualifier(super.editingContext(), UserInformation.eoEntityName(), new EOAndQualifier(qualifierArray), true);
		} catch (CVDatabaseException e) {
			logger.error("Error fetching users for view " + this, e);
		}

		return ret;
	}

	public void didDelete(EOEditingContext ec) {
		super.didDelete(ec);
		// Any insert, update or delete of a site posts this notification, so listeners can drop
		// cached authentication data.
		NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION", null);
	}

	public void didInsert() {
		super.didInsert();
		NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION", null);
	}

	public void didUpdate() {
		super.didUpdate();
		NSNotificationCenter.defaultCenter().postNotification("CLEAR_IAUTHENTICATOR_CACHE_NOTIFICATION", null);
	}

	public int childCount() {
		return childCount(editingContext(), guid());
	}

	private int childCount(EOEditingContext ec, String siteID) {
		int result = 0;
		NSMutableArray args = new NSMutableArray();
		// Only direct children are counted, matched by parentID against the guid.
		// allChildrenForSite covers all depths.
		args.addObject(AbstractEO.equalsQualifier(parentIDNonClassKey(), siteID));
		EOAndQualifier qualifier = new EOAndQualifier(args);
		Number numResult = AbstractEO.countFunctionWithQualifier(ec, eoEntityName(), qualifier);
		if (numResult != null) {
			result = numResult.intValue();
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.IParentChild#isEqual(com.renrevia.model.IParentChild)
	 */
	public boolean isEqual(IParentChild stranger) {
		boolean isEqual = false;
		if (stranger instanceof Site) {
			// Equality is by guid, so two instances of the same record in different editing
			// contexts are equal.
			isEqual = stranger == this || (guid().length() > 0 && ((Site) stranger).guid().equals(guid()));
		}

		return isEqual;
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.IParentChild#isParent(com.renrevia.model.IParentChild)
	 */
	public boolean isParent(IParentChild stranger) {
		boolean isParent = false;

		if (stranger instanceof Site) {
			Site potentialParent = (Site) stranger;
			// The same guid never counts as a parent, even though its segments would all match.
			if (!guid().equals(potentialParent.guid())) {
				if (objectID() != null && potentialParent.objectID() != null) {
					// Comparison is by "."-separated segments, not by string prefix. With
					// this="166.006.002", stranger "166.006" passes, while "166.0" fails on the
					// second segment. Any ancestor passes, not only the direct parent.
					String[] thisObjectID = objectID().split("\\.");
					String[] potentialParentObjectID = potentialParent.objectID().split("\\.");

					if (thisObjectID.length > potentialParentObjectID.length) {
						boolean objectIDChecksOut = true;
						for (int i = 0; i < potentialParentObjectID.length && objectIDChecksOut; i++) {
							if (!potentialParentObjectID[i].equals(thisObjectID[i])) {
								objectIDChecksOut = false;
							}
						}
						isParent = objectIDChecksOut;
					}
				}
			}
		}

		return isParent;
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.IParentChild#isChild(com.renrevia.model.IParentChild)
	 */
	public boolean isChild(IParentChild stranger) {
		boolean isChild = false;
		if (stranger instanceof Site) {
			Site potentialChild = (Site) stranger;
			if (!guid().equals(potentialChild.guid())) {
				if (objectID() != null && potentialChild.objectID() != null) {
					String[] thisObjectID = objectID().split("\\.");
					String[] potentialChildObjectID = potentialChild.objectID().split("\\.");
					// This is the mirror of isParent: the stranger must have more segments, and
					// every segment of this site must match. Any descendant qualifies.
					if (potentialChildObjectID.length > thisObjectID.length) {
						boolean objectIDChecksOut = true;
						for (int i = 0; i < thisObjectID.length && objectIDChecksOut; i++) {
							if (!thisObjectID[i].equals(potentialChildObjectID[i])) {
								objectIDChecksOut = false;
							}
						}
						isChild = objectIDChecksOut;
					}
				}
			}
		}
		return isChild;
	}

	public boolean isSibling(IParentChild stranger) {
		boolean isSibling = false;
		if (stranger instanceof Site) {
			Site potentialSibling = (Site) stranger;
			isSibling = potentialSibling.parent() != null && parent() != null && potentialSibling.parent().guid().equals(parent().guid());
		}
		return isSibling;
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.IParentChild#isRelated(com.renrevia.model.IParentChild)
	 */
	public boolean isRelated(IParentChild suspect) {
		boolean result = false;
		if (suspect instanceof Site) {
			Site potentialRelative = (Site) suspect;
			if (objectID() != null && objectID().length() > 0 && potentialRelative != null && potentialRelative.objectID() != null && potentialRelative.objectID().length() > 0) {
				boolean objectIDChecksOut = true;
				String thisObjectID[] = objectID().split("\\.");
				String potentialRelativeObjectID[] = potentialRelative.objectID().split("\\.");
				// Only the shorter ID's segments are compared, so equal IDs, ancestors and
				// descendants all count as related. For example, "166" and "166.007.001" are
				// related, while "166.006" and "166.007" are not.
				int shortestIDLength = thisObjectID.length > potentialRelativeObjectID.length ? potentialRelativeObjectID.length : thisObjectID.length;
				for (int i = 0; i < shortestIDLength && objectIDChecksOut; i++) {
					if (!potentialRelativeObjectID[i].equals(thisObjectID[i])) {
						objectIDChecksOut = false;
					}
				}

				result = objectIDChecksOut;
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.renrevia.model.IParentChild#getParent()
	 */
	public IParentChild getParent() {
		return parent();
	}

	/**
	 * @return All of the associations between user and sites
	 * @throws CVDatabaseException
	 */
	public NSArray<UserSite> userSiteList() throws CVDatabaseException {
		return fetchWithQualifier(editingContext(), UserSite.eoEntityName(), AbstractEO.equalsQualifier(UserSite.siteIDKey(), guid()));
	}

	/**
	 * Check if work flow step is in use.
	 * @param workflowStep - the step that we want to verify.
	 * @return True if the step is in use false elsewhere.
	 */
	public boolean isWorkflowStepInUse(WorkflowStep workflowStep) {
		int count = workflowStep.workFlowStepCount();
		return count > 0;
	}

	/**
	 * @deprecated - returns no records, logs a debug message.
	 */
	public NSArray tempRepositoryCaseLinks() {
		if (logger.isDebugEnabled()) {
			logger.debug("caseLinks property is deprecated. No records will be returned");
		}
		return null;
	}

	/**
	 * This method will get the objectCount of a particular site.
	 * 
	 * @param EOEditingContext
	 */

	public static int getObjectCount(EOEditingContext ec, String recordID) throws CVDatabaseException {
		// -1 means the row exists but its count is null. A null raw result throws.
		int value = -1;

		// Get the object count for a particular site
		try {

			StringBuffer sql = new StringBuffer();
			sql.append("select objectcount from site where recordid ='");
			sql.append(escapeSqlLiteral(recordID));
			sql.append("'");

			NSArray rawResults = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sql.toString(), null);
			if (rawResults == null || rawResults.count() == 0) {
				CVDatabaseException exception = new CVDatabaseException();
				exception.appendLogInfo("Site.getObjectCount() RawRowsForSql returned no data for recordID: " + recordID);
				throw exception;
			}

			NSDictionary val = (NSDictionary) rawResults.objectAtIndex(0);
			if (val != null) {
				Number count = (Number) val.objectForKey("OBJECTCOUNT");
				if (count != null) {
					value = count.intValue();

				}
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("Tag.getObjectCount() unable to get objectcount for site recordID: " + recordID);
			ExceptionLogWriter.logException(dbException, dbException.loggedInfo());
			throw dbException;
		}

		return value;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// Doubling single quotes keeps the value inside one SQL string literal. For example,
		// O'Brien becomes O''Brien. Null is returned as null.
		return value != null ? value.replace("'", "''") : null;
	}
}
