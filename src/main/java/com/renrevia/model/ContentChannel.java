/*
 * Model logic for a content channel: static finders that build qualifiers by site, reference key,
 * prefix, lookup code, locale name or privilege and fetch ContentChannel rows, plus instance
 * helpers over the channel's schemas, resources, privileges and workflow. Localized name,
 * content-section and meta-section strings are read and written through CacheLoader slot 7 under
 * keys built from the guid and locale value, so the setters here keep those keys in step with the
 * resources. Yes/no string columns are exposed as boolean getter and setter pairs. Lower down, raw
 * SQL and JDBC handle file-attribute checks, the per-channel counter and XML export of the channel
 * and its related tables, and prepareForDeletion removes or unlinks dependents in a fixed order.
 */
package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportDataWrapper;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.database.IMConnectionPool;
import com.renrevia.foundation.database.Order;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.exceptions.CVSystemException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.SortUtils;
import com.renrevia.foundation.utilities.SqlQueryManager;
import com.renrevia.model.delegate.ChannelPropertiesDelegate;
import com.renrevia.model.delegate.SchemaAttributeDelegate;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSMutableSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entity subclass of the generated _ContentChannel; the IReferenceKey contract is met by
 * objectForReferenceKey, which delegates to contentChannelForRefKey so generic code can resolve a
 * channel from a site and a reference key.
 */
public class ContentChannel extends _ContentChannel implements IReferenceKey<ContentChannel>{

	/**
	 * Reference keys of built-in channels. Each one has a static accessor below that calls
	 * forReferenceKey with no site, so the fetch matches on reference key alone and the result is
	 * cached under the key followed by SYSTEM_SITE, for example FAQSYSTEM_SITE.
	 */
	private static final String DISCUSSION_REFKEY = "DISCUSSION";
	private static final String EMAIL_REFKEY = "EVENT_EMAIL";
	private static final String TALKBACK_REFKEY = "TALKBACK";
	private static final String SURVEY_REFKEY = "SURVEY";
	private static final String POLL_REFKEY = "POLL";
	private static final String FAQTOPIC_REFKEY = "FAQTOPIC";
	private static final String FAQ_REFKEY = "FAQ";
	private static final String ERROR_REFKEY = "ERROR";
	private static final String BATCHNAVIGATION_REFKEY = "BATCH_INFORMATION";
	public static final String METADATA_SCHEMA_REFKEY = "META";


	/**
	 * Dotted key paths are built once at class load by joining relationship and attribute keys.
	 * Fetches use them to qualify across relationships, for example lookupCode then systemValue
	 * for the SYSTEM filter in allForSiteInLocale and systemChannels.
	 */
	private static final String LOOKUPCODE_SYSTEMVALUE_KEYPATH = dotSeperatedKeys(lookupCodeKey(),LookupCode.systemValueKey());
	private static final String CONTENTCHANNELPRIVILEGES_SECURITYROLES_KEYPATH = dotSeperatedKeys(contentChannelPrivilegesKey(),ContentChannelPrivilege.securityRolesKey());
	private static final String CONTENTCHANNELPRIVILEGES_PRIVILEGE_KEYPATH = dotSeperatedKeys(contentChannelPrivilegesKey(),ContentChannelPrivilege.privilegeKey());
	private static final String CONTENTCHANNELRESOURCES_NAME_KEYPATH = dotSeperatedKeys(contentChannelResourcesKey(),ContentChannelResource.nameKey());
	/**
	 * Used by numberOfSchemaWithLookupCode to count this channel through its xmlSchemas
	 * relationship by lookup code id.
	 */
	private static final String XMLSCHEMAS_LOOKUPCODEID = dotSeperatedKeys(xmlSchemasKey(), XMLSchema.lookupCodeIDNonClassKey());
	private static final String XMLSCHEMAS_SCHEMAATTRIBUTES_LOOKUPCODE=dotSeperatedKeys(xmlSchemasKey(), XMLSchema.schemaAttributesKey(), XMLSchemaAttribute.lookupCodeKey());
	/**
	 * Used by numberOfComponents, through xmlSchemasSchemaAttributesLookupCodeSystemValue, to
	 * reach each schema attribute's lookup code system value.
	 */
	private static final String XMLSCHEMAS_SCHEMAATTRIBUTES_LOOKUPCODE_SYSTEMVALUE=dotSeperatedKeys(xmlSchemasKey(), XMLSchema.schemaAttributesKey(), XMLSchemaAttribute.lookupCodeKey(), LookupCode.systemValueKey());

	/**
	 * @return LOOKUPCODE_SYSTEMVALUE_KEYPATH
	 */
	public static final String lookupCodeSystemValueKeypath() {
		return LOOKUPCODE_SYSTEMVALUE_KEYPATH;
	}
	/**
	 * @return CONTENTCHANNELPRIVILEGES_SECURITYROLES_KEYPATH
	 */
	public static final String contentChannelPrivilegesSecurityRolesKeypath() {
		return CONTENTCHANNELPRIVILEGES_SECURITYROLES_KEYPATH;
	}
	/**
	 * @return CONTENTCHANNELPRIVILEGES_PRIVILEGE_KEYPATH
	 */
	public static final String contentChannelPrivilegesPrivilegeKeypath() {
		return CONTENTCHANNELPRIVILEGES_PRIVILEGE_KEYPATH;
	}

	/**
	 * @return CONTENTCHANNELRESOURCES_NAME_KEYPATH
	 */
	public static final String contentChannelResourcesNameKeypath() {
		return CONTENTCHANNELRESOURCES_NAME_KEYPATH;
	}

	/**
	 * @return XMLSCHEMAS_LOOKUPCODEID
	 */
	public static String xmlSchemasLookupCodeID() {
		return XMLSCHEMAS_LOOKUPCODEID;
	}

	/**
	 * @return XMLSCHEMAS_SCHEMAATTRIBUTES_LOOKUPCODE
	 */
	public static final String xmlSchemasSchemaAttributesLookupCode() {
		return XMLSCHEMAS_SCHEMAATTRIBUTES_LOOKUPCODE;
	}
	/**
	 * Path from the channel through its schemas and their attributes to the lookup code system
	 * value; numberOfComponents compares it with an enum name.
	 */
	public static final String xmlSchemasSchemaAttributesLookupCodeSystemValue() {
		return XMLSCHEMAS_SCHEMAATTRIBUTES_LOOKUPCODE_SYSTEMVALUE;
	}

	/**
	 *
	 * @param ec
	 * @param workflow
	 * @return
	 * @throws CVDatabaseException
	 */
	public boolean contentChannelUsingWorkflow(EOEditingContext ec, Workflow workflow) throws CVDatabaseException {
		// Returns true only when at least one unpublished ContentText sits at a step of the given
		// workflow and belongs to content of this channel. A null workflow or a workflow with no
		// steps gives false with no fetch.
		boolean ret = false;
		try {
			if (workflow == null) {
				return false;

			}
			NSArray steps = workflow.workflowSteps();
			if (steps == null || steps.count() < 1) {
				ret = false;
			} else {
				NSMutableArray fetchArgs = new NSMutableArray();

				// Three conditions are joined with AND: the text's workflow step belongs to this
				// workflow, published equals no(), and the text's content is in this channel.
				fetchArgs.addObject(equalsQualifier(ContentText.workflowStepWorkflowKeypath(), workflow));
				fetchArgs.addObject(equalsQualifier(ContentText.publishedKey(), no()));
				fetchArgs.addObject(equalsQualifier(ContentText.contentContentChannelKeypath(), this));

				EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
				NSArray foundContentTexts  = null;

				foundContentTexts = fetchWithQualifier(ec, ContentText.eoEntityName(), fetchQualifier);

				ret = (foundContentTexts != null && foundContentTexts.count() > 0);
			}
		} catch (CVDatabaseException ex) {
			// The exception is wrapped in a new CVDatabaseException rather than rethrown, so this
			// method's arguments can be added to the log info while the cause is kept; the same
			// pattern recurs below.
			CVDatabaseException e = new CVDatabaseException(ex);

			e.appendLogInfo("ContentChannel.contentChannelUsingWorkflow() workflow=" + workflow);

			throw e;
		}

		return ret;
	}

	@Override
	public String schemaCategory() {
		return ("CONTENT_CHANNEL_SCHEMA");
	}

	/**
	 *
	 * @param localeForStylesheets
	 * @param site
	 * @return
	 * @throws CVDatabaseException
	 */
	public NSArray allLocalizedStylesheets(Locale localeForStylesheets, Site site) throws CVDatabaseException {
		// Gathers stylesheets from every schema this channel owns in the given locale, keeping
		// only those whose site equals the given site. The result is a new array, empty when
		// nothing matches.
		NSMutableArray stylesheetList = new NSMutableArray();

		try {
			NSArray schemas = XMLSchema.schemasForOwnerInLocale(super.editingContext(), localeForStylesheets, this);

			if (schemas != null) {
				XMLSchema nextSchema = null;
				NSArray stylesheets;
				Stylesheet nextStylesheet = null;
				int i = schemas.count();

				// Both loops count down from the last element, so the result lists stylesheets in
				// reverse schema order and, within a schema, in reverse stylesheet order.
				while (i > 0) {
					i--;

					nextSchema = (XMLSchema) schemas.objectAtIndex(i);
					stylesheets = nextSchema.stylesheets();

					if (stylesheets != null) {
						int j = stylesheets.count();

						while (j > 0) {
							j--;

							nextStylesheet = (Stylesheet) stylesheets.objectAtIndex(j);

							// A null site matches no stylesheet, so it yields an empty list rather
							// than every stylesheet.
							if ((site != null) && site.equals(nextStylesheet.site())) {
								stylesheetList.addObject(nextStylesheet);
							}
						}
					}
				}
			}

			return stylesheetList;
		} catch (CVDatabaseException ex) {
			CVDatabaseException e = new CVDatabaseException(ex);

			e.appendLogInfo("ContentChannel.allLocalizedStylesheets() locale=" + localeForStylesheets + "; site=" + site);

			throw e;
		}
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel discussion(EOEditingContext ec) throws CVDatabaseException {
		return forReferenceKey(ec, DISCUSSION_REFKEY);
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel email(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, EMAIL_REFKEY);
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel talkback(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, TALKBACK_REFKEY);
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel survey(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, SURVEY_REFKEY);
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel poll(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, POLL_REFKEY);
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel faqTopic(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, FAQTOPIC_REFKEY);
	}

	/**
	 *
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel faq(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, FAQ_REFKEY);
	}

	/**
	 * get the Errors content channel
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel err(EOEditingContext ec) throws CVDatabaseException {
	    return forReferenceKey(ec, ERROR_REFKEY);
	}

	/**
	 * get the Batch Navigation content channel
	 * @param ec
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel batchNavigation(EOEditingContext ec) throws CVDatabaseException {
		return forReferenceKey(ec, BATCHNAVIGATION_REFKEY);
	}

	/**
	 *
	 * @param editingContext
	 * @param refKey
	 * @return
	 * @throws CVDatabaseException
	 */
	private static ContentChannel forReferenceKey(EOEditingContext editingContext, String refKey) throws CVDatabaseException {
		// Passes a null site, so the cache key ends in SYSTEM_SITE and the fetch adds no site
		// condition.
		return forReferenceKey(editingContext, refKey, null);

	}
	/**
	 *
	 * @param editingContext
	 * @param refKey
	 * @param site
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel forReferenceKey(EOEditingContext editingContext, String refKey, Site site) throws CVDatabaseException {
		// Looks first in the editing context cache (slot 8) and fetches only on a miss. With site
		// S and key FAQ the cache key is FAQ followed by S's guid; with no site it is
		// FAQSYSTEM_SITE. A successful fetch stores the first match under that key, while a miss
		// stores nothing, so an unknown key is fetched again on each call.
		ContentChannel contentChannel=null;

		try {
			String cacheKey=null;

			if (site != null)
				cacheKey = refKey + site.guid();
			else
				cacheKey = refKey + "SYSTEM_SITE";

			contentChannel =(ContentChannel) objectInECForKey(editingContext, cacheKey, 8);

			if (contentChannel==null){
				NSMutableArray<EOQualifier> qualifierArray = new NSMutableArray<EOQualifier>();
				EOAndQualifier qualifier = null;

				// Without a site no site condition is added, so any channel carrying the reference
				// key can be the first match.
				if (site != null)
					qualifierArray.addObject(equalsQualifier(siteKey(), site));

				// A null reference key skips the fetch, so the method returns null unless
				// something is cached under the key nullSYSTEM_SITE or null plus a site guid.
				if (refKey!=null){
					qualifierArray.addObject(equalsQualifier(referenceKeyKey(), refKey));
					qualifier = new EOAndQualifier(qualifierArray);

					NSArray matchingContentChannels=fetchWithQualifier(editingContext, eoEntityName(), qualifier, true);
					if (matchingContentChannels!=null&&matchingContentChannels.count()>0){
						contentChannel=(ContentChannel)matchingContentChannels.objectAtIndex(0);
						addGlobalIDToCache(editingContext, cacheKey, contentChannel, 8);
					}
				}
			}

		} catch (CVDatabaseException t) {
			CVDatabaseException e = new CVDatabaseException(t);

			e.appendLogInfo("ContentChannel.forReferenceKey()");

			throw e;
		}

		return(contentChannel);
	}

	/**
	 *
	 * @param ec
	 * @param prefix
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel forPrefix(EOEditingContext ec, String prefix, Site site) throws CVDatabaseException {
	    // Finds the first channel of the site whose counter prefix equals the argument, or null.
	    // No cache is used, and exceptions from the fetch pass through unwrapped.
	    ContentChannel channel = null;
	    NSMutableArray args = new NSMutableArray();

	    args.addObject(equalsQualifier(siteKey(), site));
	    args.addObject(equalsQualifier(counterPrefixKey(), prefix));

	    NSArray results = fetchWithQualifier(ec, eoEntityName(), new EOAndQualifier(args));

	    if (results != null && results.count() > 0) {
	        channel = (ContentChannel) results.objectAtIndex(0);
	    }
	    return channel;
	}

	/**
	 * Just returns all XMLSchemas that have a specific lookupCode
	 * @param lookupCode
	 * @return
	 */
	private NSArray xmlSchemasForLookupCode(LookupCode lookupCode){
		// Walks the already loaded xmlSchemas relationship from the end and keeps schemas whose
		// type is the very same object as lookupCode, since the test is ==. The relationship must
		// not be null.
		NSMutableArray retValue = new NSMutableArray();
		NSArray schemas = xmlSchemas();
		int i = 0;
		i = schemas.count();
		while(i > 0){
			i--;
			if (((XMLSchema)schemas.objectAtIndex(i)).schemaType() == lookupCode){
				retValue.addObject((XMLSchema)schemas.objectAtIndex(i));
			}
		}
		return retValue;
	}

	/**
	 * True when at least one loaded schema has exactly this LookupCode instance as its type.
	 */
	public boolean hasXMLSchemaForLookupCode(LookupCode lookupCode){
		NSArray schemas = xmlSchemasForLookupCode(lookupCode);
		return (schemas != null && schemas.count() > 0);
	}

	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale){
		ContentChannelResource localizedResource = null;
		NSArray cResources = contentChannelResources();
		for(int i=0; i< cResources.count();i++){
			if(((ContentChannelResource)cResources.objectAtIndex(i)).locale() == locale){
				localizedResource = (ContentChannelResource)cResources.objectAtIndex(i);
				break;
			}
		}
		if(localizedResource == null){
			localizedResource = new ContentChannelResource();
		}
		return localizedResource;
	}

	/**
	 * @see _ContentChannel#prepareForDeletion();
	 */
	@Override
	public void prepareForDeletion() throws CVDatabaseException {

		// Removes dependents before the channel itself can go. It deletes queries, document
		// details, bulk update requests, all content, schemas, privileges, associations on both
		// sides, resources and preview URLs. It unlinks site, registered sites, rating, tags,
		// newsletters, data lists and user groups, deletes channel tags, and finally deletes
		// matching subscriptions.
		EOEditingContext editingContext = super.editingContext();

		try {
			//sets of data properly delete
			NSArray queryList = queries();
			Query nextQuery = null;

			if (queryList != null) {
				super.prepareForDeletionAndDeleteObjects(queryList);
			}

			NSArray<GSRDocDetail> docList = GSRDocDetail.docDetailsForChannel(editingContext, this);
			if (docList != null) {
				super.prepareForDeletionAndDeleteObjects(docList);
			}

			NSArray<BulkUpdateDocDetail> bulkList = BulkUpdateDocDetail.docDetailsForChannel(editingContext, this);
			if (bulkList != null) {
				super.prepareForDeletionAndDeleteObjects(bulkList);
			}

			NSArray<BulkUpdateRequest> bulkRequestList = BulkUpdateRequest.requestsForChannel(editingContext, this);
			if (bulkRequestList != null) {
				super.prepareForDeletionAndDeleteObjects(bulkRequestList);
			}

			// Content is fetched by channel rather than read from a relationship, and each record
			// is prepared and deleted on its own so that a ContentLog entry can be written per
			// record.
			NSArray allContent = fetchWithQualifier(editingContext, Content.eoEntityName(), equalsQualifier(Content.contentChannelKey(), this));
			Content nextContentRecord = null;

			if (allContent != null) {
				int i = allContent.count();

				while (i > 0) {
					i--;

					nextContentRecord = (Content) allContent.objectAtIndex(i);
					// The guid is read before the record is prepared and deleted and is then
					// handed to the log. site() is passed here too, which works because the site
					// link is removed only further down.
					String contentID=nextContentRecord.guid();

					nextContentRecord.prepareForDeletion();
					editingContext.deleteObject( nextContentRecord );

					ContentLog.createLogForDeletedContent(editingContext, contentID, this, site());
				}
			}

			NSArray schemaList = xmlSchemas();
			XMLSchema nextSchema = null;
			if (schemaList != null) {
				super.prepareForDeletionAndDeleteObjects(schemaList);
			}

			NSArray privilegeList = contentChannelPrivileges();
			ContentChannelPrivilege nextPrivilege = null;

			if (privilegeList != null) {
				super.prepareForDeletionAndDeleteObjects(privilegeList);
			}

			NSArray parentAssociations = contentChannelAssociationParents();
			ContentChannelAssociation nextContentChannelAssociation = null;

			if (parentAssociations != null) {
				super.prepareForDeletionAndDeleteObjects(parentAssociations);
			}

			NSArray subordinateAssociations = contentChannelAssociationSubordinates();

			if (subordinateAssociations != null) {
				super.prepareForDeletionAndDeleteObjects(subordinateAssociations);
			}

			NSArray resourceList = contentChannelResources();
			ContentChannelResource nextResource = null;

			if (resourceList != null) {
				super.prepareForDeletionAndDeleteObjects(resourceList);
			}

			// The site and every registered site are unlinked on both sides, not deleted, since
			// those sites outlive the channel.
			if (site() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(site(), siteKey());
			}

			NSArray<Site> registeredToSites = registeredToSites();
			if (registeredToSites != null) {
				int registeredToSitesCount = registeredToSites.count();
				// Each unlinking loop runs from count down to 1 and uses index i - 1. If a removal
				// shrinks the array being walked, the indices not yet visited stay valid.
				for (int i = registeredToSitesCount; i > 0; i--)
					removeObjectFromBothSidesOfRelationshipWithKey(registeredToSites.objectAtIndex(i - 1), registeredToSitesKey());
			}

			if (rating() != null) {
				removeObjectFromBothSidesOfRelationshipWithKey(rating(), ratingKey());
			}

			if (logger.isDebugEnabled()) {
				logger.debug("removing tags");
			}

			NSArray<Tag> tags = tags();
			if (tags != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("tags.count");
				}

				int tagsCount = tags.count();
				for (int i = tagsCount; i > 0; i--)
					removeObjectFromBothSidesOfRelationshipWithKey(tags.objectAtIndex(i - 1), tagsKey());
				if (logger.isDebugEnabled()) {
					logger.debug("Removed tags");
				}
			}

			NSArray<ContentChannelTag> contentChannelTagList = contentChannelTagList();
			if(contentChannelTagList != null){
				int contentChannelTagCount = contentChannelTagList.count();

				for (int i = contentChannelTagCount; i > 0; i--){
					// Channel tags are both unlinked and deleted, whereas tags, newsletters, data
					// lists and user groups below are only unlinked.
					ContentChannelTag channelTag = contentChannelTagList.objectAtIndex(i - 1);
					removeObjectFromBothSidesOfRelationshipWithKey(channelTag, contentChannelTagListKey());
					editingContext.deleteObject(channelTag);
				}
			}

			NSArray<NewsLetter> newsLetters = newsLetters();
			if(newsLetters != null){
				int newsLettersCount = newsLetters.count();
				for (int i = newsLettersCount; i > 0; i--)
					removeObjectFromBothSidesOfRelationshipWithKey(newsLetters.objectAtIndex(i - 1), newsLettersKey());
			}

			NSArray<DataList> dataList = dataListList();
			if(dataList != null){
				int dataListCount = dataList.count();

				for (int i = dataListCount; i > 0; i--){
					DataList dl = dataList.objectAtIndex(i - 1);
					removeObjectFromBothSidesOfRelationshipWithKey(dl, dataListListKey());
				}
			}

			if (logger.isDebugEnabled()) {
				logger.debug(" data lists Removed");
			}

			if(super.contentPreviewUrls() != null) {
				super.prepareForDeletionAndDeleteObjects(contentPreviewUrls());
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Deleting usergroups");
			}

			NSArray<Tag> allowedUserGroups = allowedUserGroups();
            if (allowedUserGroups != null) {
                int allowedUserGroupCount = allowedUserGroups.count();
                for (int i = allowedUserGroupCount; i > 0; i--)
                    removeObjectFromBothSidesOfRelationshipWithKey(allowedUserGroups.objectAtIndex(i - 1), allowedUserGroupsKey());
            }

			if (logger.isDebugEnabled()) {
				logger.debug("Update all rep models");
			}

			if (logger.isDebugEnabled()) {
				logger.debug("user groups removedRemoved");
			}

			//Delete Channel subscriptions
			if (logger.isDebugEnabled()) {
				logger.debug("Deleting Channel/Content Subscriptions related to channelid = " + guid());
			}

			// Subscriptions are fetched with type 1 and this channel's guid and deleted only when
			// at least one exists.
			NSArray subscriptions = Subscription.subscriptionsForTypeAndInstance(editingContext(), 1, guid());
			if(subscriptions != null && subscriptions.count() > 0) {
				super.prepareForDeletionAndDeleteObjects(subscriptions);
			}
		}
		catch (CVDatabaseException dbException) {
			// A database exception keeps its own type and gets this context appended; any other
			// CVException is wrapped, so callers only ever see CVDatabaseException.
			dbException.appendLogInfo("ContentChannel.prepareForDeletion(). Failed to prepare the ContentChannel for deletion");
			throw dbException;
		} catch (CVException e) {
			CVDatabaseException dbException = new CVDatabaseException(e);
			dbException.appendLogInfo("ContentChannel.prepareForDeletion(). Failed to delete objects while preparing the ContentChannel for deletion");
			throw dbException;
		}
	}

	/**
	 * @param localeCodeForContentChannel
	 * @return
	 */
	public String name(String localeCodeForContentChannel) {
		// Resolves the locale code first. If that fails, the error is logged and the locale stays
		// null, so name(Locale) falls back to the reference key.
		Locale localeForContentChannel = null;
		String result = null;
		try {
			localeForContentChannel = Locale.determineLocaleForCode( super.editingContext(), localeCodeForContentChannel );
		} catch (CVDatabaseException e) {
			logger.error("Failed to fetch locale for localeCode:  " + localeCodeForContentChannel,e);
		}
		result = name(localeForContentChannel);
		return(result);
	}

	@Override
	public String name(Locale localeForContentChannel) {
		// With guid G and locale value L, looks up G_L in CacheLoader slot 7. On a miss it fetches
		// the resource for this channel and locale and caches the name only when a resource was
		// found. Null locale, a missing resource or a failed fetch all end in referenceKey().
		String result = null;

		if (localeForContentChannel != null) {
			String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid()+"_" + localeForContentChannel.localeValue());

			if (localizedString == null) {
				ContentChannelResource resource = null;

				try {
					resource = ContentChannelResource.fetchResourceForContentChannelInLocale(editingContext(), this, localeForContentChannel);
				} catch (CVDatabaseException e) {
					// A fetch failure is logged and not thrown, so the caller still gets the
					// reference key as the name.
					logger.error("ContentChannel.name() problem fetching contentchannel resource", e);
				}

				if (resource != null) {
					result = resource.name();

					CacheLoader.mapKeyToNonECValue(7, guid()+"_" + localeForContentChannel.localeValue(), result);
				}
			} else {
				result = localizedString;
			}
		}

		if (result == null){
			result = referenceKey();
		}

		return(result);
	}

	/**
	 * Same cache scheme as name(Locale) but under key G_CS_L, and the resource is found in the
	 * loaded relationship through ContentChannelResource.forLocale instead of a fetch. Never
	 * returns null.
	 */
	public String contentSection(Locale localeForContentChannel) {
		String result = null;

		if (localeForContentChannel != null) {
			String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid()+"_CS_"+localeForContentChannel.localeValue());

			if (localizedString == null) {
				ContentChannelResource resource = ContentChannelResource.forLocale(contentChannelResources(), localeForContentChannel);

				if (resource != null) {
					result = resource.contentSection();

					// A null section is stored as an empty string, so later calls hit the cache
					// instead of searching the resources again.
					if (result == null) {
						result = "";
					}

					CacheLoader.mapKeyToNonECValue(7, guid()+"_CS_"+localeForContentChannel.localeValue(), result);
				}
			} else {
				result = localizedString;
			}
		}

		if (result == null) {
			result = "";
		}

		return(result);
	}

	/**
	 * Mirrors contentSection under key G_MS_L and reads metaSection from the resource; a missing
	 * value becomes an empty string.
	 */
	public String metaSection(Locale localeForContentChannel) {
		String result = null;

		if (localeForContentChannel != null) {
			String localizedString = (String)CacheLoader.fetchNonECValueForKey(7, guid()+"_MS_"+localeForContentChannel.localeValue());

			if (localizedString == null) {
				ContentChannelResource resource = ContentChannelResource.forLocale(contentChannelResources(), localeForContentChannel);

				if (resource != null) {
					result = resource.metaSection();

					if (result == null) {
						result = "";
					}

					CacheLoader.mapKeyToNonECValue(7, guid()+"_MS_"+localeForContentChannel.localeValue(), result);
				}
			} else {
				result = localizedString;
			}
		}

		if (result == null) {
			result = "";
		}

		return(result);
	}

	/**
	 * Finds the resource for the locale among the loaded resources or creates one. A new resource
	 * is inserted into this channel's editing context and linked to both the channel and the
	 * locale before the name is set.
	 */
	public void setName(Locale localeForContentChannel, String value) {
		ContentChannelResource resource = null;
		resource = ContentChannelResource.forLocale(contentChannelResources(), localeForContentChannel);
		if (resource == null) {
			resource = new ContentChannelResource();
			super.editingContext().insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(this, ContentChannelResource.contentChannelKey() );
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForContentChannel, AbstractLocaleResource.localeKey());
		}
		resource.setName(value);

		// The cache key begins with the guid, so the cache is updated only once the channel has a
		// non-blank guid; until then name(Locale) reads from the resource.
		if (guid() != null && !guid().trim().equals(""))  {
			CacheLoader.mapKeyToNonECValue(7, guid()+"_" + localeForContentChannel.localeValue(), value);
		}
	}

	/**
	 * @param localeForContentChannel
	 * @param name
	 * @param contentSection
	 * @param metaSection
	 */
	public void setNameAndContentAndMetaResources(Locale localeForContentChannel, String name, String contentSection, String metaSection) {
		// Sets all three localized strings on one resource, creating it when absent. A null locale
		// creates nothing, and if no resource exists then nothing is set and the cache is left
		// alone.
		EOEditingContext editingContext = super.editingContext();

		ContentChannelResource resource = ContentChannelResource.forLocale(contentChannelResources(), localeForContentChannel);
		if (resource == null  && localeForContentChannel != null) {
			resource = new ContentChannelResource();
			editingContext.insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(this, ContentChannelResource.contentChannelKey() );
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForContentChannel, AbstractLocaleResource.localeKey());
		}

		if (resource != null) {
			resource.setName(name);
			resource.setContentSection(contentSection);
			resource.setMetaSection(metaSection);
		}

		// All three cache keys (G_CS_L, G_MS_L and G_L) are overwritten so that contentSection,
		// metaSection and name return the new values without a lookup. The values are stored as
		// given, nulls included.
		if (guid() != null && !guid().trim().equals("") && localeForContentChannel != null) {
			CacheLoader.mapKeyToNonECValue(7, guid()+"_CS_"+localeForContentChannel.localeValue(), contentSection);
			CacheLoader.mapKeyToNonECValue(7, guid()+"_MS_"+localeForContentChannel.localeValue(), metaSection);
			CacheLoader.mapKeyToNonECValue(7, guid()+"_"+localeForContentChannel.localeValue(), name);
		}
	}

	/**
	 * Convenience method for get a boolean back from isModerated being ValueYes/ValueNo
	 * @return boolean
	 */
	public boolean isModerated() {
		// Compares with the literal Y after trimming and ignoring case, not with yes(); a null
		// value reads as false.
		return (moderated() != null && moderated().trim().equalsIgnoreCase("Y"));
	}

	public boolean channelIsEvent() {
		return (isEvent() != null && isEvent().trim().equalsIgnoreCase("Y"));
	}

	/**
	 * Convenience method for checking whether the channel's lookup code is a system type
	 * @return boolean
	 */
	public boolean isSystemType() {
		// False when the channel has no lookup code; otherwise the lookup code's own isSystemType
		// decides. isExternalType and isSiteType follow the same rule.
		return (lookupCode() != null && lookupCode().isSystemType());
	}

	public boolean isExternalType() {
		return (lookupCode() != null && lookupCode().isExternalType());
	}

	public boolean isSiteType() {
		return (lookupCode() != null && lookupCode().isSiteType());
	}

	/**
	 * Convenience method for get a boolean back from validateHtml being ValueYes/ValueNo;
	 * an unset value counts as yes
	 * @return boolean
	 */
	public boolean shouldValidateHtml() {
		boolean result = false;
		// Unlike the other flag readers, the value is not trimmed here, and null counts as true.
		if (validateHtml() == null || validateHtml().equalsIgnoreCase(yes())) {
			result = true;
		}

		return (result);
	}

	/**
	 * @param value
	 */
	public void setShouldValidateHtml(boolean value) {
		if (value) {
			setValidateHtml(yes());
		} else {
			setValidateHtml(no());
		}
	}

	/**
	 * Convenience method for get a boolean back from  hasTalkBack being ValueYes/ValueNo
	 * @return boolean
	 */
	public boolean channelHasTalkBack() {
		// Null, or anything other than yes() after trimming and ignoring case, reads as false.
		// Each paired setter stores yes() or no(), so values written here always read back the
		// same way; the other flag pairs below follow this pattern.
		boolean result = false;
		if (hasTalkBack() != null && hasTalkBack().trim().equalsIgnoreCase(yes())) {
			result = true;
		}
		return (result);
	}

	/**
	 * @param value
	 */
	public void setChannelHasTalkBack(boolean value) {
		if (value) {
			setHasTalkBack(yes());
		} else {
			setHasTalkBack(no());
		}
	}

	/**
	 * Convenience method for get a boolean back from  hasPriority being ValueYes/ValueNo
	 *
	 * @return boolean
	 */
	public boolean channelHasPriority() {
		boolean result = false;
		if (hasPriority() != null && hasPriority().trim().equalsIgnoreCase(yes())) {
			result = true;
		}
		return (result);
	}

	/**
	 * @param value
	 */
	public void setChannelHasPriority(boolean value) {
		if (value) {
			setHasPriority(yes());
		} else {
			setHasPriority(no());
		}
	}

	/**
	 * Same yes/no rule as channelHasTalkBack, applied to the approve-workflow mail flag.
	 */
	public boolean hasApproveWorkflowMail() {
		boolean result = false;
		if (approveWorkflowMail() != null && approveWorkflowMail().trim().equalsIgnoreCase(yes())) {
			result = true;
		}
		return (result);
	}

	public void setHasApproveWorkflowMail(boolean value) {
		if (value) {
			setApproveWorkflowMail(ContentChannel.yes());
		} else {
			setApproveWorkflowMail(ContentChannel.no());
		}
	}

	/**
	 * Rating is a relationship rather than a yes/no column, so presence alone decides.
	 */
	public boolean hasRating() {
		return (rating() != null);
	}

	public boolean hasRejectWorkflowMail() {
		boolean result = false;
		if (rejectWorkflowMail() != null && rejectWorkflowMail().trim().equalsIgnoreCase(yes())) {
			result = true;
		}
		return (result);
	}

	public void setHasRejectWorkflowMail(boolean value) {
		if (value) {
			setRejectWorkflowMail(ContentChannel.yes());
		} else {
			setRejectWorkflowMail(ContentChannel.no());
		}
	}

	public boolean hasRejectWorkflowMailToGroup() {
		boolean result = false;
		if (rejectWorkflowMailToGroup() != null && rejectWorkflowMailToGroup().trim().equalsIgnoreCase(yes())
				) {
			result = true;
		}
		return (result);
	}

	public void setHasRejectWorkflowMailToGroup(boolean value) {
		if (value) {
			setRejectWorkflowMailToGroup(ContentChannel.yes());
		} else {
			setRejectWorkflowMailToGroup(ContentChannel.no());
		}
	}

	/**
	 * @return  Convenience method for get a boolean back from hasRelatedContent being ValueYes/ValueNo
	 */
	public boolean channelHasRelatedContent() {
		boolean result = false;
		if (hasRelatedContent() != null && hasRelatedContent().trim().equalsIgnoreCase(yes())) {
			result = true;
		}
		return (result);
	}

	/**
	 * @param value
	 */
	public void setChannelHasRelatedContent(boolean value) {
		if (value) {
			setHasRelatedContent(yes());
		}
		else {
			setHasRelatedContent(no());
		}
	}


    /**
     * @see allForSiteInLocale(EOEditingContext editingContext, Locale locale, Site ownerSite, boolean includeSystemTypes)
     *
     * @param editingContext
     * @param locale
     * @param ownerSite
     * @return
     * @throws CVDatabaseException
     */
    public static NSArray allForSiteInLocale(EOEditingContext editingContext, Locale locale, Site ownerSite) throws CVDatabaseException {
        // Delegates with includeSystemTypes false, so only channels owned by ownerSite are
        // returned.
        return allForSiteInLocale(editingContext,  locale,  ownerSite,  false);
    }

	/**
	 *
	 * @param editingContext
	 * @param localeForList
	 * @param ownerSite
	 * @param includeSystemTypes
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray allForSiteInLocale(EOEditingContext editingContext, Locale localeForList, Site ownerSite, boolean includeSystemTypes) throws CVDatabaseException {
		// With includeSystemTypes the condition is (no site AND lookup code system value SYSTEM)
		// OR site equals ownerSite; otherwise it is only site equals ownerSite. The result is
		// sorted by an OwnerResourceComparator built from the locale and true.
		NSMutableArray args = new NSMutableArray();
		NSArray results = null;

		try {
			if (includeSystemTypes) {
				NSMutableArray systemArgs = new NSMutableArray();
				systemArgs.addObject(equalsQualifier(siteKey(), null));
				systemArgs.addObject(equalsQualifier(lookupCodeSystemValueKeypath(), "SYSTEM"));
				EOAndQualifier systemQualifier = new EOAndQualifier(systemArgs);

				NSMutableArray fetchArgs = new NSMutableArray();
				fetchArgs.addObject(systemQualifier);
				fetchArgs.addObject(equalsQualifier(siteKey(), ownerSite));

				EOOrQualifier siteQualifier = new EOOrQualifier(fetchArgs);

				args.addObject(siteQualifier);
			}
			else {
				args.addObject(equalsQualifier(siteKey(), ownerSite));
			}

			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

			results = fetchWithQualifierAndComparator(editingContext, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(localeForList, true));
		} catch (CVDatabaseException ex) {
			// Logs the failure through ExceptionLogWriter and then also throws a wrapped copy
			// carrying the same context.
			ExceptionLogWriter.logException(ex, "ContentChannel.allForSiteInLocale() locale=" + localeForList + "; ownerSite=" + ownerSite + "; includeSystemTypes=" + includeSystemTypes);

			CVDatabaseException e = new CVDatabaseException(ex);

			e.appendLogInfo("ContentChannel.allForSiteInLocale() locale=" + localeForList + "; ownerSite=" + ownerSite + "; includeSystemTypes=" + includeSystemTypes);

			throw e;
		}

		return(results);
	}

	/**
	 * Returns all the system content channels
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray systemChannels(EOEditingContext editingContext) throws CVDatabaseException {
		// System channels are those with no site whose lookup code has system value SYSTEM, the
		// same test used by allForSiteInLocale.
		NSArray results = null;

		try{

		    NSMutableArray systemArgs = new NSMutableArray();
			systemArgs.addObject(equalsQualifier(siteKey(), null));
			systemArgs.addObject(equalsQualifier(lookupCodeSystemValueKeypath(), "SYSTEM"));
			EOAndQualifier systemQualifier = new EOAndQualifier(systemArgs);

			results = fetchWithQualifier(editingContext, eoEntityName(), systemQualifier);

		}catch (CVDatabaseException ex) {
			ExceptionLogWriter.logException(ex, "ContentChannel.systemChannels() ");

			CVDatabaseException e = new CVDatabaseException(ex);

			e.appendLogInfo("ContentChannel.systemChannels() ");

			throw e;
		}
		return(results);
	}

	/**
	 * @param editingContext
	 * @param site
	 * @param referenceKey
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel contentChannelForRefKey(EOEditingContext editingContext, Site site, String referenceKey) throws CVDatabaseException {
		// Matches the reference key among channels with no site or owned by the site's root
		// parent, and returns the first fetched match or null. The site must not be null, since
		// rootParent() is called on it. No ordering is set, so when both a system channel and a
		// root-site channel share the key, fetch order decides.
		ContentChannel searchResult = null;
		NSArray foundContentChannels = null;
		try {
			NSMutableArray siteArgs = new NSMutableArray();
			siteArgs.addObject(equalsQualifier(siteKey(), null));
			siteArgs.addObject(equalsQualifier(siteKey(), site.rootParent()));
			EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);

			// The array constructor seeds the list with the site OR qualifier, and the reference
			// key condition is appended to make the AND.
			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
			fetchArgs.addObject(equalsQualifier(referenceKeyKey(), referenceKey));

			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			foundContentChannels = fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);

			if (foundContentChannels != null && foundContentChannels.count() > 0)
			{
				searchResult = (ContentChannel) foundContentChannels.objectAtIndex(0);
			}

		} catch (CVDatabaseException ex) {
			CVDatabaseException e = new CVDatabaseException(ex);
			
			e.appendLogInfo("ContentChannel.contentChannelForRefKey() site=" + site + "; referenceKey=" + referenceKey);

			throw e;
		}

		return(searchResult);
	}


	/**
	 * @param editingContext
	 * @param site
	 * @param code
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray contentChannelForSiteAndLookupCode(EOEditingContext editingContext, Site site, LookupCode code) throws CVDatabaseException {
		// Same site scope as contentChannelForRefKey (no site or the root parent) but returns
		// every channel with the lookup code, unsorted.
		NSArray result = null;
		try {
			NSMutableArray siteArgs = new NSMutableArray();
			siteArgs.addObject(equalsQualifier(siteKey(), null));
			siteArgs.addObject(equalsQualifier(siteKey(), site.rootParent()));
			EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);

			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);
			fetchArgs.addObject(equalsQualifier(lookupCodeKey(), code));

			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			result = fetchWithQualifier(editingContext, eoEntityName(), fetchQualifier);
		} catch (CVDatabaseException ex) {
			CVDatabaseException e = new CVDatabaseException(ex);

			e.appendLogInfo("ContentChannel.contentChannelForSiteAndLookupCode() site=" + site + "; LookupCode=" + code);

			throw e;
		}

		return(result);
	}

	/**
	 * @param editingContext
	 * @param site
	 * @param code
	 * @param locale
	 * @return <code>NSArray</code> containing <code>ContentChannel</code>
	 * @throws CVDatabaseException
	 */
	public static NSArray sortedContentChannelForSiteAndLookupCodeByLocale(EOEditingContext editingContext, Site site, LookupCode code, Locale locale) throws CVDatabaseException {
		// Unlike the methods above, this matches the given site's own guid rather than its root
		// parent, alongside channels with no site, and sorts with OwnerResourceComparator.
		NSArray result = null;
		try {
			NSMutableArray siteArgs = new NSMutableArray();
			siteArgs.addObject(equalsQualifier(siteKey(), null));
			siteArgs.addObject(equalsQualifier(siteIDNonClassKey(), site.guid()));
			EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);

			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);

			fetchArgs.addObject(equalsQualifier(lookupCodeKey(), code));

			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			result = fetchWithQualifierAndComparator(editingContext, eoEntityName(), fetchQualifier, new OwnerResourceComparator(locale, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentChannel.sortedContentChannelForSiteAndLookupCodeByLocale() site=" + site + "; LookupCode=" + code);
			throw dbException;
		}
		return(result);
	}

	/**
	 * @param editingContext
	 * @param site
	 * @param code
	 * @param locale
	 * @return <code>NSArray</code> containing <code>ContentChannel</code>
	 * @throws CVDatabaseException
	 */
	public static NSArray sortedContentChannelForSiteAndLookupCodeAndSecurityRolesAndPrivilegeByLocale(EOEditingContext editingContext, Site site, LookupCode code, Locale locale, NSArray roles, Privilege privilege)
	        throws CVDatabaseException {
		// Returns null without fetching when roles is null or empty. Otherwise it scopes to
		// no-site or root-parent channels and requires a channel privilege whose security roles
		// include any given role, a privilege equal to the given one and the given lookup code.
		NSArray result = null;
		try {
			if (roles != null && roles.count() > 0) {
				// Only system channels and channels of the site's root parent
				NSMutableArray siteArgs = new NSMutableArray();
				siteArgs.addObject(equalsQualifier(siteKey(), null));
				siteArgs.addObject(equalsQualifier(siteKey(), site.rootParent()));
				EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);

				NSMutableArray roleArgs = new NSMutableArray();

				// One equality qualifier per role is built and ORed, so a channel qualifies
				// through any single role.
				for (int i = 0; i < roles.count(); i++) {
					roleArgs.addObject(equalsQualifier(contentChannelPrivilegesSecurityRolesKeypath(), (SecurityRole) roles.objectAtIndex(i)));
				}

				EOOrQualifier roleQualifier = new EOOrQualifier(roleArgs);

				NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);

				fetchArgs.addObject(roleQualifier);
				fetchArgs.addObject(equalsQualifier(contentChannelPrivilegesPrivilegeKeypath(), privilege));
				fetchArgs.addObject(equalsQualifier(lookupCodeKey(), code));

				EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
				NSArray fetchResult = fetchWithQualifierAndComparator(editingContext, eoEntityName(), fetchQualifier, new OwnerResourceComparator(locale, true));

				if (fetchResult != null) {
					// In case the fetch returns a channel more than once, the set drops repeats
					// while the array keeps the first occurrence, so the comparator's order
					// survives. For example A, B, A, C becomes A, B, C.
					NSMutableSet uniqueSet = new NSMutableSet();
					NSMutableArray uniqueArray = new NSMutableArray();

					for (int i = 0; i < fetchResult.count(); i++) {
						if (!uniqueSet.containsObject(fetchResult.objectAtIndex(i))) {
							uniqueSet.addObject(fetchResult.objectAtIndex(i));
							uniqueArray.addObject(fetchResult.objectAtIndex(i));
						}
					}

					result = uniqueArray;
				}
			}
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("ContentChannel.sortedContentChannelForSiteAndLookupCodeAndSecurityRolesAndPrivilegeByLocale() site=" + site);
			throw dbException;
		}
		return(result);
	}

	/**
	 *
	 * @param ec
	 * @param site
	 * @param locale
	 * @param name
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel contentChannelWithName(EOEditingContext ec, Site site, Locale locale, String name) throws CVDatabaseException {
		// Finds the first channel, among those with no site or owned by the site's root parent,
		// that has a resource in the given locale whose name equals the argument. Null when none
		// matches; site must not be null.
		ContentChannel retValue = null;
		try {
			NSMutableArray siteArgs = new NSMutableArray();
			siteArgs.addObject(equalsQualifier(siteKey(), null));
			siteArgs.addObject(equalsQualifier(siteKey(), site.rootParent()));
			EOOrQualifier siteQualifier = new EOOrQualifier(siteArgs);

			NSMutableArray fetchArgs = new NSMutableArray(siteQualifier);

			fetchArgs.addObject(equalsQualifier(contentChannelResourcesLocaleKeypath(), locale));
			fetchArgs.addObject(equalsQualifier(contentChannelResourcesNameKeypath(), name));

			EOAndQualifier fetchQualifier = new EOAndQualifier(fetchArgs);
			NSArray foundContentChannels = null;

			foundContentChannels = fetchWithQualifier(ec, eoEntityName(), fetchQualifier);

			if (foundContentChannels != null && foundContentChannels.count() > 0) {
				retValue = (ContentChannel) foundContentChannels.objectAtIndex(0);
			}
		} catch (CVDatabaseException ex) {
			CVDatabaseException e = new CVDatabaseException(ex);

			e.appendLogInfo("ContentChannel.contentChannelWithName() site=" + site + "; locale=" + locale + "; name=" + name);

			throw e;
		}

		return(retValue);
	}

	/**
	 * Indicates whether this content channel has a workflow.
	 *
	 * @return boolean True if the channel has a workflow, false otherwise.
	 */
	public boolean hasWorkflow() {
		// Relies on workflowSteps() below, which is null when no workflow is set, so a channel
		// without a workflow or with an empty one reports false.
		return (workflowSteps() != null && workflowSteps().count() > 0);
	}

	/**
	 * Fetches and returns the steps associated with this channel's workflow in
	 * ascending order by sort order.  Returns null if the channel does not have
	 * a workflow.
	 *
	 * @return NSArray The sorted workflow steps.
	 */
	public NSArray sortedWorkflowSteps() {
		NSArray sortedSteps = null;

		if (workflowSteps() != null) {
			// Create SortOrdering object to sort by sort order
			EOSortOrdering stepNumberOrdering = EOSortOrdering.sortOrderingWithKey(WorkflowStep.sortOrderKey(), EOSortOrdering.CompareAscending);
			NSMutableArray sortOrdering = new NSMutableArray();
			sortOrdering.addObject(stepNumberOrdering);

			sortedSteps = EOSortOrdering.sortedArrayUsingKeyOrderArray(workflowSteps(), sortOrdering);
		}

		return(sortedSteps);
	}

	/**
	 * Determine whether a user has the specified privilege for this content channel.
	 *
	 * @param	user UserInformation The user to check for a privilege.
	 * @param	privilegeID String The string guid for the privilege.
	 * @return	boolean Returns true if the user has the privilege for this channel, false otherwise.
	 * @throws	CVDatabaseException
	 */
	public boolean userHasPrivilege(UserInformation user, String privilegeID) throws CVDatabaseException {
		// Resolves the privilege id in the user's editing context. A null user or an unknown id
		// gives false without reaching the Privilege overload.
		boolean result = false;
		Privilege privilege;

		if (user != null) {
			privilege = (Privilege)objectForID(user.editingContext(), Privilege.eoEntityName(), privilegeID);

			if (privilege != null) {
				result = this.userHasPrivilege(user, privilege);
			}
		}

		return result;
	}

	/**
	 * Determine whether a user has the specified privilege for this content channel.
	 *
	 * @param	user UserInformation The user to check for a privilege.
	 * @param	privilege Privilege The privilege to check.
	 * @return	boolean Returns true if the user has the privilege for this channel, false otherwise.
	 */
	public boolean userHasPrivilege(UserInformation user, Privilege privilege) {
		// Starts from true: when the channel defines no ContentChannelPrivilege for this
		// privilege, any caller passes, even a null user. Only when the channel does define one
		// must the user's own list contain that exact object.
		ContentChannelPrivilege contentChannelPrivilege = null;
		boolean result = true;

		contentChannelPrivilege = this.contentChannelPrivilegeForPrivilege(privilege);

		if (contentChannelPrivilege != null) {
			NSArray ccpu = (user != null) ? user.contentChannelPrivilegesForUser() : null;

			result = (ccpu != null && ccpu.containsObject(contentChannelPrivilege));
		}

		return(result);
	}

	/**
	 * @param privilege
	 * @return
	 */
	public ContentChannelPrivilege contentChannelPrivilegeForPrivilege(Privilege privilege) {
		// Returns the first loaded channel privilege whose privilege is the same object as the
		// argument; null when privilege is null or none matches.
		ContentChannelPrivilege retValue = null;

		if (privilege != null) {
			NSArray ctpList = contentChannelPrivileges();

			if (ctpList != null) {
				int count = ctpList.count();

				for (int i = 0; i < count; i++) {
					if (privilege == ((ContentChannelPrivilege)ctpList.objectAtIndex(i)).privilege()) {
		                retValue = (ContentChannelPrivilege) ctpList.objectAtIndex(i);
						break;
					}
				}
			}
		}
		return(retValue);
	}


	/**
	 * Convenience method to determine whether the specified user can modify the content channel. A
	 * user can modify a content channel if she has the 'MODIFY' privilege for that channel.
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userCanModify(UserInformation user) throws CVDatabaseException{
		// Looks up the MODIFY privilege by system value. A missing privilege or a null user gives
		// false here, so the open-by-default rule of userHasPrivilege only applies once the
		// privilege exists. The other userCan methods below follow the same pattern with their own
		// system values.
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		Privilege privilege = Privilege.privilegeForSystemValue(ec, "MODIFY");

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * Convenience method to determine whether the specified user can publish  the content channel. A
	 * user can publish a content channel if she has the publish privilege for that channel.
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userCanPublish(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		// The publish privilege comes from Privilege.publishPrivilege rather than a system value
		// string.
		Privilege privilege = Privilege.publishPrivilege(ec);

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * Convenience method to determine whether the specified user can select categories in bulk. A
	 * user can change categories in bulk if she has the 'BULK_CATEGORY_CHANGE' privilege for that channel.
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userCanBulkUpdateCategories(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		Privilege privilege = Privilege.privilegeForSystemValue(ec, "BULK_CATEGORY_CHANGE");

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * Convenience method to determine whether the specified user can select views in bulk.
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userCanBulkUpdateViews(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		Privilege privilege = Privilege.privilegeForSystemValue(ec, "BULK_VIEW_CHANGE");

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * Convenience method to determine whether the specified user has view permission. A user has
	 * view permission is he has the 'VIEW' privilege
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userCanView(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		Privilege privilege = Privilege.privilegeForSystemValue(ec, "VIEW");

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * Convenience method for checking whether the specified user can delete
	 *
	 * @param user
	 * @return
	 */
	public boolean userCanDelete(UserInformation user) throws CVDatabaseException {
		// Same pattern with the DELETE system value, calling userHasPrivilege through this.
		boolean result = false;
		Privilege priv = Privilege.privilegeForSystemValue(super.editingContext(), "DELETE");

		if (priv != null && user != null) {
			result = this.userHasPrivilege(user, priv);
		}

		return(result);
	}

	public boolean userCanDeleteHistory(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		Privilege priv = Privilege.privilegeForSystemValue(super.editingContext(), "DELETE_HISTORY");

		if (priv != null && user != null) {
			result = this.userHasPrivilege(user, priv);
		}

		return(result);
	}

	/**
	 * Convenience method to determine whether the specified user can translate the content channel. A
	 * user can translate a content channel if she has the 'TRANSLATE' privilege for that channel.
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userCanTranslate(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		Privilege privilege = Privilege.privilegeForSystemValue(ec, "TRANSLATE");

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * Convenience method to determine whether the specified user is a master publisher. A user
	 * can update publish status if she has the 'MASTER_PUBLISH' privilege for that channel.
	 *
	 * @param user
	 * @return boolean
	 */
	public boolean userIsMasterPublisher(UserInformation user) throws CVDatabaseException {
		boolean result = false;
		EOEditingContext ec = super.editingContext();

		Privilege privilege = Privilege.privilegeForSystemValue(ec, "MASTER_PUBLISH");

		if (privilege != null && user != null) {
			result = userHasPrivilege(user, privilege);
		}

		return(result);
	}

	/**
	 * @param schemaType
	 * @return Returns true if the channel has an xml schema with the specified type
	 */
	public boolean hasSchemaWithType(LookupCode schemaType) {
		// Counts through a qualified count query rather than scanning the loaded xmlSchemas
		// relationship.
		int count = numberOfSchemaWithLookupCode(schemaType);
		return (count > 0);
	}
	

	/**
	 * @param schemaType
	 * @return number of schemas with the specified lookup code
	 */
	public int numberOfSchemaWithLookupCode(LookupCode schemaType) {
		// schemaType must not be null, since its guid is read.
		return this.numberOfSchemaWithLookupCode(editingContext(), guid(), schemaType.guid());
	}
	
	/**
	 * @param ec
	 * @param channelID
	 * @param lookupCodeID
	 * @return number of schemas with the specified lookup code
	 */
	private int numberOfSchemaWithLookupCode(EOEditingContext ec, String channelID, String lookupCodeID) {
		// Counts ContentChannel rows with this record id that have a schema with the given lookup
		// code id; callers here only test the count against zero.
		int count = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(recordIDNonClassKey(), channelID));
		args.addObject(equalsQualifier(xmlSchemasLookupCodeID(), lookupCodeID));

		EOAndQualifier qualifier = new EOAndQualifier(args);

		Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);

		if (numResult != null) {
			count = numResult.intValue();
		}

		return count;
	}

	/**
	 * @return Returns the responseSchema or null if one isn't defined.
	 */
	public XMLSchema responseSchema() {
		// Returns the first schema whose type system value is RESPONSE. Every schema checked must
		// have a schema type, since its systemValue is read without a null test.
		XMLSchema xmlSchema = null;

		if(this.xmlSchemas() != null){
			for(int i =0; i < this.xmlSchemas().count(); i++){
				XMLSchema next = (XMLSchema) this.xmlSchemas().objectAtIndex(i);
				if(next.schemaType().systemValue().equals("RESPONSE") ){
					xmlSchema = next;
					break;
				}
			}
		}
		return xmlSchema;
	}

	/**
	 * @param newMetaDataSchema The response schema to set.
	 */
	public void setResponseSchema(XMLSchema newMetaDataSchema) {
		// Detaches the first existing RESPONSE schema, if any, then adds the new one. When the
		// relationship is null, an empty array is set first so addToXmlSchemas has something to
		// add to.
		NSArray<XMLSchema> xmlSchemas = this.xmlSchemas();
		if (xmlSchemas != null){
			int xmlSchemasCount = xmlSchemas.count();
			for(int i =0; i < xmlSchemasCount; i++){
				XMLSchema next = (XMLSchema) xmlSchemas.objectAtIndex(i);
				if(next.schemaType().systemValue().equals("RESPONSE")){
					// Found the schema to remove
					this.removeFromXmlSchemas(next);
					// The loop stops after the first removal, so only one RESPONSE schema is
					// replaced and the array is not read again after changing.
					break;
				}
			}
		} else {
			NSArray xmlSchemas1 = new NSArray();
			this.setXmlSchemas(xmlSchemas1);
		}
		this.addToXmlSchemas(newMetaDataSchema);
	}

	/**
	 * @return Returns the metaDataSchema or null if one isn't defined.
	 */
	public XMLSchema metaDataSchema() {
		// Same scan as responseSchema but for system value METADATA_SCHEMA.
		XMLSchema schema = null;

		NSArray<XMLSchema> xmlSchema = xmlSchemas();

		if ( xmlSchema != null ){
			int xmlSchemaCount = xmlSchema.count();

			for( int i = 0; i < xmlSchemaCount; i++ ){
				XMLSchema next = (XMLSchema) xmlSchema.objectAtIndex( i );

				if( next.schemaType().systemValue().equals( "METADATA_SCHEMA" ) ){
					schema = next;
					break;
				}
			}
		}

		return schema;
	}

	/**
	 * @param newMetaDataSchema The metaDataSchema to set.
	 */
	public void setMetaDataSchema(XMLSchema newMetaDataSchema) {
		// Mirrors setResponseSchema: removes the first METADATA_SCHEMA schema, then adds the new
		// one.
		NSArray<XMLSchema> xmlSchemas = this.xmlSchemas();
		if (xmlSchemas != null){
			int xmlSchemasCount = xmlSchemas.count();
			for(int i =0; i < xmlSchemasCount; i++){
				XMLSchema next = (XMLSchema) xmlSchemas.objectAtIndex(i);
				if(next.schemaType().systemValue().equals("METADATA_SCHEMA")){
					// Found the schema to remove
					this.removeFromXmlSchemas(next);
					break;
				}
			}
		} else {
			NSArray xmlSchemas1 = new NSArray();
			this.setXmlSchemas(xmlSchemas1);
		}

		this.addToXmlSchemas(newMetaDataSchema);
	}
	/**
	 * @return Returns true if the channel has a metadata schema, false otherwise.
	 */
	public boolean hasMetaDataSchema() {
		return metaDataSchema() != null;
	}

	/**
	 * Searches for a ContentChannel instance that matches the given id. Returns null if an
	 * instance cannot be found.
	 *
	 * @param editingContext
	 * @param contentChannelID
	 * @return
	 * @throws CVDatabaseException
	 */
	public static ContentChannel contentChannelForID(EOEditingContext editingContext, String contentChannelID) throws CVDatabaseException {
		// Fetches by primary id; a failure is rethrown wrapped with the id in the log info.
		ContentChannel matchingType = null;

		try {
			matchingType = (ContentChannel) objectForID(editingContext, eoEntityName(), contentChannelID);
		} catch(CVDatabaseException t) {
			CVDatabaseException e = new CVDatabaseException(t);

			e.appendLogInfo("ContentChannel.typeForID(). Failed to fetch a ContentChannel for the given id : " + contentChannelID);

			throw e;
		}

		return matchingType;
	}

	/**
	 * @param ec
	 * @param site
	 * @param channelkey
	 * @return
	 */
	public static NSArray<String> nonFileSearchableAttributeXPathsForChannel(EOEditingContext ec, Site site, String channelkey) {
		// Resolves the channel by reference key within the site, then collects non-file searchable
		// xpaths from the response schema followed by the metadata schema. Errors are logged, not
		// thrown, so the result is never null but may be empty or partial.
		NSMutableArray<String> results = new NSMutableArray<String>();
		XMLSchema schema = null;

		try {
			ContentChannel channel = ContentChannel.contentChannelForRefKey(ec, site, channelkey);
			if (channel != null) {
				schema =channel.responseSchema();

				if (schema != null) {
					results.addObjectsFromArray(schema.nonFileSearchableXpaths());
				}

				// hasMetaDataSchema and metaDataSchema each scan the schemas, so the metadata
				// schema is looked up twice.
				if (channel.hasMetaDataSchema()) {
					schema =channel.metaDataSchema();

					if (schema != null) {
						results.addObjectsFromArray(schema.nonFileSearchableXpaths());
					}
				}
			}
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "ContentChannel.searchableAttributesForChannel() channel=" + channelkey);
		}

		return(results);
	}
	/**
	 * @return the isRemoveVersions.
	 */
	public boolean isRemoveVersions() {
		// Same yes/no rule as the other flag readers, for the remove-versions column.
		boolean result = false;
		if (removeVersions() != null && removeVersions().trim().equalsIgnoreCase(yes())) {
			result = true;
		}
		return result;
	}
	/**
	 * @param value The isRemoveVersions to set.
	 */
	public void setIsRemoveVersions(boolean value) {
		if (value) {
			setRemoveVersions(yes());
		} else {
			setRemoveVersions(no());
		}
	}
	/**
	 * @return
	 */
	public boolean schemaHasFiles() {
		// Always answers through the JDBC query below.
		boolean result = false;
		result = schemaHasFilesJdbc();
		return result;
	}
	
	/**
	 * @return
	 */
	public boolean schemaHasFilesJdbc() {
		boolean result = false;
		
		// Counts attributes that belong to schemas owned by this channel and whose lookup code has
		// system value FILE in the SCHEMA lookup category; the channel guid is placed straight
		// into the text.
		String sql = "SELECT COUNT(*) FROM SCHEMAATTRIBUTE WHERE " +
				"SCHEMAID IN (SELECT RECORDID FROM XMLSCHEMA WHERE OWNERID='"+guid()+"') " +
				"AND LOOKUPCODEID = (SELECT RECORDID FROM LOOKUPCODE WHERE SYSTEMVALUE='FILE' AND CATEGORYID = (SELECT RECORDID FROM LOOKUPCATEGORY WHERE SYSTEMVALUE='SCHEMA'))";

		
		// The raw row is read through the editing context's model with one result key, COUNT, so
		// the dictionary is read by that name.
		NSArray array = EOUtilities.rawRowsForSQL(editingContext(), AbstractEO.modelName(), sql, new NSArray("COUNT"));
		if (array != null && array.count() > 0) {
			NSDictionary dict = (NSDictionary) array.objectAtIndex(0);
			Number countNumber =  (Number)dict.objectForKey("COUNT");
			if (countNumber != null) {
				int val = countNumber.intValue();
				// Any count above zero means the channel's schemas contain at least one file
				// attribute; no row or a null count leaves false.
				if (val > 0) {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public boolean hasWYSIWYGComponent() {
		int count = numberOfWYSIWYGComponents();
		return (count > 0);
	}
	
	
	/**
	 * Counts through numberOfComponents with the WYSIWYG_EDIT system value.
	 */
	public int numberOfWYSIWYGComponents() {
		return this.numberOfComponents(editingContext(), guid(), SchemaAttributeDelegate.LookupCodeSystemValue.WYSIWYG_EDIT);
	}
	
	/**
	 * @return number of components with the specified lookup code
	 */
	private int numberOfComponents(EOEditingContext ec, String channelID, SchemaAttributeDelegate.LookupCodeSystemValue type) {
		// Counts ContentChannel rows for this id that reach a schema attribute whose lookup code
		// system value equals the enum's toString(); callers here only test it against zero.
		int count = 0;

		NSMutableArray<EOQualifier> args = new NSMutableArray<EOQualifier>();
		args.addObject(equalsQualifier(recordIDNonClassKey(), channelID));
		args.addObject(equalsQualifier(xmlSchemasSchemaAttributesLookupCodeSystemValue(), type.toString()));

		EOAndQualifier qualifier = new EOAndQualifier(args);

		Number numResult = countFunctionWithQualifier(ec, eoEntityName(), qualifier);

		if (numResult != null) {
			count = numResult.intValue();
		}

		return count;
	}
	
	
	/**
	 * Value object holding a channel's id, reference key, owning site id, system flag and an
	 * optional has-files flag, built by the two map methods below.
	 */
	public static class ChannelTO{
		private String channelID;
		private String referenceKey;
		private Boolean schemaHasFiles;
		private String channelSiteID;
		private boolean systemChannel;

		/**
		 * Short form used for system channels: schemaHasFiles and channelSiteID are left null.
		 */
		public ChannelTO(String channelID, String referenceKey, boolean isSytemChannel){
			this(channelID, referenceKey, null, null, isSytemChannel);
		}

		public ChannelTO(String channelID, String referenceKey,
				Boolean schemaHasFiles, String channelSiteID, boolean isSystemChannel) {
			this.channelID = channelID;
			this.referenceKey = referenceKey;
			this.schemaHasFiles = schemaHasFiles;
			this.channelSiteID = channelSiteID;
			this.systemChannel = isSystemChannel;
		}

		
		
		
		public String getChannelID() {
			return channelID;
		}




		public String getReferenceKey() {
			return referenceKey;
		}




		/**
		 * May return null when the short constructor was used; isSchemaHasFiles is the strict
		 * form.
		 */
		public Boolean getSchemaHasFiles() {
			return schemaHasFiles;
		}


		/**
		 * Throws IllegalStateException when the flag was never set, for example on every entry
		 * built by getSystemChannelTOMap.
		 */
		public boolean isSchemaHasFiles() {
			if(schemaHasFiles != null){
				return schemaHasFiles.booleanValue();
			}else{
				throw new IllegalStateException("ERROR: schemaHasFiles was never populated for [channelID:" + this.channelID + ", channelRefKey:" + this.referenceKey + ", siteID:" +this.channelSiteID + "]");
			}
		}
		

		public String getChannelSiteID() {
			return channelSiteID;
		}


		public boolean isSystemChannel() {
			return systemChannel;
		}

		

	}

	/**
	 * Returns a list of  ChannelTO for a specific site
	 * 
	 * @param ec
	 * @param siteID
	 * @return
	 * @throws CVDatabaseException, CVSystemException 
	 */
	public static Map<String, ChannelTO> getContentChannelTOMap(EOEditingContext ec, String siteID) throws CVDatabaseException, CVSystemException{
		// Resolves the site from its guid and delegates; the site must exist, since the overload
		// reads its channel list.
		Site site = Site.forGUID(ec, siteID);
		return getContentChannelTOMap(ec, site);
	}
	
	
	/**
	 * Returns a list of  ChannelTO for a specific site
	 * 
	 * @param ec
	 * @param site
	 * @return
	 */
	public static Map<String, ChannelTO> getContentChannelTOMap(EOEditingContext ec, Site site) {
		
		// LinkedHashMap keeps the site's channel order and drops repeated guids, keeping the
		// first. Each channel costs one SQL count for schemaHasFilesJdbc, and each channel must
		// have a site, since its guid is read.
		Map<String, ChannelTO> activeSiteContentChannelMap = new LinkedHashMap<String, ChannelTO>();
		NSArray<ContentChannel> allChannels = site.contentChannelList();
		if(allChannels != null){
			for (ContentChannel channel : allChannels) {
				if(!activeSiteContentChannelMap.containsKey(channel.guid())){
					boolean schemHasFiles = channel.schemaHasFilesJdbc();
					activeSiteContentChannelMap.put(channel.guid(), new ChannelTO(channel.guid(), channel.referenceKey(), schemHasFiles, channel.site().guid(), false));
				}
			}
		}
		
		return activeSiteContentChannelMap; 
	}
	
	
	public static Map<String, ChannelTO> getSystemChannelTOMap(EOEditingContext ec) throws CVDatabaseException{
		
		// System channels are keyed by guid in fetch order and marked as system channels. Their
		// has-files flag is never set, so isSchemaHasFiles throws for them.
		NSArray systemChannels = systemChannels(ec);
		Map<String, ChannelTO> systemChannelMap = new LinkedHashMap<String, ChannelTO>();
		if (systemChannels != null) {
			for (int i = 0; i < systemChannels.count(); i++) {
				ContentChannel channel = (ContentChannel) systemChannels.objectAtIndex(i);
				if(!systemChannelMap.containsKey(channel.guid())){
					systemChannelMap.put(channel.guid(), new ChannelTO(channel.guid(), channel.referenceKey(), true));	
				}
			}
		}
		
		return systemChannelMap;
	}

	/**
	 * Builds a dictionary keyed by each channel's name in the locale and hands it to
	 * SortUtils.sortAscendingDictionaryKeyObjects. Channels sharing a name collapse into one, the
	 * later overwriting the earlier; for example two channels named News leave only the second. A
	 * null name drops the channel.
	 */
	public static NSArray sortListByName(NSArray listToBeSorted, Locale locale) throws NSComparator.ComparisonException {
		int count = listToBeSorted.count();
		ContentChannel item;
		String key;
		NSMutableDictionary keyDictionary = new NSMutableDictionary();
		for (int i = 0; i < count; i++)
		{
			item = (ContentChannel) listToBeSorted.objectAtIndex(i);
			key = item.name(locale);
			if(key != null)
				keyDictionary.setObjectForKey(item, key);
		}
		return SortUtils.sortAscendingDictionaryKeyObjects(keyDictionary);
	}

	
	public boolean channelAllowsCheckOut() {
		// Uses exact, case-sensitive equals with no trim, unlike the talkback and priority
		// readers.
		return allowCheckOut() != null && allowCheckOut().equals(yes());
	}
	
	public void setChannelAllowsCheckOut(boolean value) {
		if(value) {
			setAllowCheckOut(yes());
		} else {
			setAllowCheckOut(no());
		}
	}
	
	/**
	 * Returns null when there is no response schema or it has no attributes; otherwise the
	 * attributes' xpaths in the hierarchical order returned by XMLSchema.
	 */
	public NSArray sortedXpathArrayAsString() throws CVDatabaseException {
		NSMutableArray result = null;
		try {
			XMLSchema selectedSchema = this.responseSchema();
			if (selectedSchema == null) {
				return result;
			}
			
			NSArray eoXpathArray = XMLSchema.hierarchicallyOrderedSchemaAttributesForSchemaOwnerAndSchemaType(super.editingContext(), this, selectedSchema.schemaType().systemValue());
			if (eoXpathArray != null && eoXpathArray.count() > 0) {
				result = new NSMutableArray();
				for (int i = 0; i < eoXpathArray.count(); i++) {
					XMLSchemaAttribute att = (XMLSchemaAttribute) eoXpathArray.objectAtIndex(i);
					result.addObject(att.xpath());
				}
			}
		} catch (CVDatabaseException e) {
			e.appendLogInfo("ContentChannel.sortedXpathArrayAsString() -- Unable to fetch list of XML Schemas Attributes for channel: " + this.referenceKey());
			throw e;
		}
		return result;
	}
	
	public NSArray sortedXpathArrayWithDataListAsString() throws CVDatabaseException {
		// Uses the response schema; null when there is none.
		XMLSchema selectedSchema = this.responseSchema();
		return sortedXpathArrayWithDataListAsString(selectedSchema);
	}
	
	/**
	 * Concatenates the xpath lists of every loaded schema in relationship order. xmlSchemas() must
	 * not be null, and schemas without attributes add nothing.
	 */
	public NSArray sortedXpathArrayForAllSchemasWithDataListAsString() throws CVDatabaseException {
		NSMutableArray array = new NSMutableArray();
		for(int i=0; i < this.xmlSchemas().count(); i++) {
			NSArray xpaths = sortedXpathArrayWithDataListAsString((XMLSchema)this.xmlSchemas().objectAtIndex(i));
			if(xpaths != null) {
				array.addObjectsFromArray(xpaths);
			}
		}
		return array;
	}

	public NSArray sortedMetaXpathArrayWithDataListAsString() throws CVDatabaseException {
		XMLSchema selectedSchema = this.metaDataSchema();
		return sortedXpathArrayWithDataListAsString(selectedSchema);
	}
	
	/**
	 * Like sortedXpathArrayAsString for any schema, but list-type attributes also add three child
	 * paths. For example a list at /A/B yields /A/B, /A/B/VALUE, /A/B/DISPLAY and /A/B/GUID.
	 */
	public NSArray sortedXpathArrayWithDataListAsString(XMLSchema selectedSchema) throws CVDatabaseException {
		NSMutableArray result = null;
		try {
			if (selectedSchema == null) {
				return result;
			}
			
			NSArray eoXpathArray = XMLSchema.hierarchicallyOrderedSchemaAttributesForSchemaOwnerAndSchemaType(super.editingContext(), this, selectedSchema.schemaType().systemValue());
			if (eoXpathArray != null && eoXpathArray.count() > 0) {
				result = new NSMutableArray();
				for (int i = 0; i < eoXpathArray.count(); i++) {
					XMLSchemaAttribute att = (XMLSchemaAttribute) eoXpathArray.objectAtIndex(i);
					result.addObject(att.xpath());
					if(att.isListType()) {
						result.addObject(att.xpath()+"/"+"VALUE");
						result.addObject(att.xpath()+"/"+"DISPLAY");
						result.addObject(att.xpath()+"/"+"GUID");
					}
				}
			}
		} catch (CVDatabaseException e) {
			e.appendLogInfo("ContentChannel.sortedXpathArrayAsString() -- Unable to fetch list of XML Schemas Attributes for channel: " + this.referenceKey());
			throw e;
		}
		return result;
	}

	
	public boolean shouldTrackUserActivity() {
		// Exact equals against yes() with no trim; null reads as false.
		return((super.trackUserActivity() != null) && super.trackUserActivity().equals(yes()));
	}
	

	public void setShouldTrackUserActivity(boolean val) {
		if (val) {
			super.setTrackUserActivity(yes());
		}
		else {
			super.setTrackUserActivity(no());
		}
	}

	/**
	 * Flattens the attributes of all loaded schemas. It returns null, not an empty array, when no
	 * schema has an attribute list, unlike the response and meta versions below.
	 */
	public NSArray allAttributesForChannel(){
		NSMutableArray result = null;
		if(this.xmlSchemas() != null){
			for (int i = 0; i < this.xmlSchemas().count(); i++) {
				XMLSchema schema = (XMLSchema) this.xmlSchemas().objectAtIndex(i);
				if(schema != null && schema.schemaAttributes() != null){
					if(result == null){
						result = new NSMutableArray();
					}
					for (int j = 0; j < schema.schemaAttributes().count(); j++) {
						XMLSchemaAttribute att = (XMLSchemaAttribute) schema.schemaAttributes().objectAtIndex(j);
						result.addObject(att);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Always returns an array, empty when there is no response schema or it has no attributes.
	 */
	public NSArray allAttributesForResponseSchema(){
		NSMutableArray result = new NSMutableArray();
		XMLSchema schema = this.responseSchema();
		if(schema != null && schema.schemaAttributes() != null){
			for (int j = 0; j < schema.schemaAttributes().count(); j++) {
				XMLSchemaAttribute att = (XMLSchemaAttribute) schema.schemaAttributes().objectAtIndex(j);
				result.addObject(att);
			}
		}

		return result;
	}

	/**
	 * Same as allAttributesForResponseSchema but for the metadata schema.
	 */
	public NSArray allAttributesForMetaSchema(){
		NSMutableArray result = new NSMutableArray();
		XMLSchema schema = this.metaDataSchema();
		if(schema != null && schema.schemaAttributes() != null){
			for (int j = 0; j < schema.schemaAttributes().count(); j++) {
				XMLSchemaAttribute att = (XMLSchemaAttribute) schema.schemaAttributes().objectAtIndex(j);
				result.addObject(att);
			}
		}

		return result;
	}

	/**
	 * Collects the channel behind each list-type attribute whose data list is of channel type. A
	 * channel referenced by several attributes appears once per attribute, and the result is null
	 * when none qualifies.
	 */
	public NSArray relatedDataListChannels(){
		NSMutableArray result = null;
		NSArray atts = this.allAttributesForChannel();
		if(atts != null){
			for(int i = 0; i < atts.count(); i++){
				XMLSchemaAttribute att = (XMLSchemaAttribute)atts.objectAtIndex(i);
				if(att.isListType() && att.dataList() != null && att.dataList().isChannelType()){
					if(att.dataList().contentChannel() != null){
						if(result == null){
							result = new NSMutableArray();
						}
						result.addObject(att.dataList().contentChannel());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Fetches every Content of this channel; a failure is logged and yields null.
	 */
	public NSArray allContent(){
		NSArray result = null;
		try {
			result = fetchWithQualifier(editingContext(), Content.eoEntityName(), equalsQualifier(Content.contentChannelKey(), this));
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "ContentChannel.allContent()");
		}
		return result;
	}

	/**
	 * @return
	 */
	public int fetchCurrentCounter() {
		// Reads COUNTER for this record through the editing context without locking. No row, a
		// null value or a non-number all give 0.
		int intVal = 0;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT COUNTER FROM CONTENTCHANNEL WHERE RECORDID ='");
		sb.append(guid());
		sb.append("'");
		String sql = sb.toString();

		NSArray rawResults = EOUtilities.rawRowsForSQL(editingContext(), AbstractEO.modelName(), sql, null);
		if (rawResults!= null && rawResults.count() > 0) {
			NSDictionary val = (NSDictionary)rawResults.objectAtIndex(0);
			if (val != null) {
				Object count = val.objectForKey("COUNTER");
				if (count != null && count instanceof Number) {
					intVal = ((Number) count).intValue();
				} else {
					intVal = 0;
				}
			}
		} else {
			intVal = 0;
		}
		return intVal;
	}


	/** increment the value by 1 and committing it
     * @return
     */
    public int incrementCounter() throws CVDatabaseException{
        // Adds one to COUNTER and returns the new value. The new value is read on a separate
        // connection, then written with a conditional update that only succeeds if COUNTER still
        // holds the value read. For example, with COUNTER at 41 the update sets 42 where COUNTER =
        // 41; if another caller got there first, zero rows change and the read and update are
        // repeated.
        int newCount = 0;
        PreparedStatement stmt = null;
        try
        {
            Connection conn = null;
            try
            {
                //transaction starts
                conn=IMConnectionPool.getConnection();
                // Auto-commit is off so the successful update is committed explicitly once, and
                // the lock-timeout path can roll it back.
                conn.setAutoCommit(false);

                newCount = fetchCounterSQL();
                String updateSql = updateCounterSQL(newCount);

                stmt = conn.prepareStatement(updateSql);
                stmt.setString(1, guid());

                // Parameter 2 exists only in the COUNTER + 1 form of the statement, so it is bound
                // only when the new value is not 1.
                if (newCount != 1)
                {
                    stmt.setInt(2, newCount-1);
                }

                int numOfRowsUpdated = stmt.executeUpdate();
                long current = 0;
                long start = System.currentTimeMillis();

                // current starts at 0, so the first retry always runs; after that the loop stops
                // once 60000 ms have passed since start.
                while (numOfRowsUpdated == 0 && (current-start) < 60000)
                {
                    newCount = fetchCounterSQL();
                    updateSql = updateCounterSQL(newCount);
                    // The earlier statement is closed before a new one is prepared for the fresh
                    // value.
                    stmt.close();
                    stmt = conn.prepareStatement(updateSql);
                    stmt.setString(1, guid());

                    if (newCount != 1)
                    {
                        stmt.setInt(2, newCount-1);
                    }

                    numOfRowsUpdated = stmt.executeUpdate();
                    current = System.currentTimeMillis();
                }

                // if after one minute still doesnt have the new value, throws exception.
                if (numOfRowsUpdated == 0)
                {
                    throw new CVDatabaseException("ContentChannel.incrementCounter() could not obtain a lock on the current counter!");
                }
                //transaction ends
                conn.commit();
            }
            catch(CVDatabaseException e)
            {
                logger.error(e, e);
                conn.rollback();
                throw e;
            }
            finally
            {
              if (conn!=null)
              {
                  try
                  {
                      conn.close();
                  }
                  catch(SQLException e)
                  {
                      logger.error(e, e);
                  }
              }
            }
        }
        catch(SQLException exception)
        {
            logger.error(exception, exception);
            CVDatabaseException dbException = new CVDatabaseException(exception);
            throw dbException;
        }
        finally
        {
            if (stmt!=null)
            {
                try
                {
                    stmt.close();
                }
                catch(SQLException e)
                {
                    logger.error(e, e);
                }
            }
        }

		return newCount;
    }

    /**
     * A new value of 1 means the stored counter was NULL or 0, so that form matches either; any
     * other value N matches COUNTER = N - 1 and writes COUNTER + 1.
     */
    private String updateCounterSQL(int newCount)
    {
    	StringBuffer sb = new StringBuffer();
		if(newCount == 1){
			sb.append("UPDATE CONTENTCHANNEL SET COUNTER = 1 WHERE RECORDID = ? and (COUNTER IS NULL or COUNTER = 0)");
		}
		else {
			sb.append("UPDATE CONTENTCHANNEL SET COUNTER = COUNTER + 1 WHERE RECORDID = ? and COUNTER = ?");
		}
    	return sb.toString();
    }

    /**
     * Reads COUNTER on its own pooled connection, outside incrementCounter's transaction, and
     * returns it plus one. With no row the result stays 0, and a SQL NULL reads as 0 through
     * getInt, giving 1.
     */
    private int fetchCounterSQL() throws SQLException
    {
    	Connection conn=null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int count = 0;

		StringBuilder sql = new StringBuilder()
								.append("SELECT COUNTER FROM CONTENTCHANNEL WHERE RECORDID = ?");

		try
		{
			conn=IMConnectionPool.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, guid());

			rs = ps.executeQuery();
			if (rs != null) {
				// Only the last row's value is kept, though a match on RECORDID is expected to
				// give at most one row.
				while (rs.next()) {
					count = rs.getInt("COUNTER")+1;
				}
			}
		} catch (SQLException e) {
			logger.error("Unable to retrieve counter from content channel: " + referenceKey(), e);
			// A read error is logged with the channel's reference key and rethrown, and
			// incrementCounter's outer handler wraps it as CVDatabaseException.
			throw e;
		}finally{
			try {
				if(rs != null){
					rs.close();
				}

				if(ps != null){
					ps.close();
				}

				if(conn != null){
					conn.close();
				}
			} catch (SQLException e) {
				logger.info("Unable to close database resources ",e);
			}
		}

		return count;
    }

	/**
	 * @return
	 */
	public long propertiesToDisplayValue() {
		// A null column becomes 0, so every property test below sees 0 for a channel with nothing
		// set.
		return ( propertiesToDisplay() == null ? 0 : propertiesToDisplay().longValue() );
	}

	/**
	 * @return true if the ContentChannel has to display a Content Text Entry field.
	 */
	public boolean showContentEntryField() {
		// Each property test passes the stored value and one constant to
		// ChannelPropertiesDelegate.testForProperty; the eleven methods use 1, 2, 4, 16, 32, 64,
		// 128, 256, 512, 2048 and 4096, one apiece.
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 128L );
	}

	/**
	 * @return true if the ContentChannel has to display a Meta Data Entry field.
	 */
	public boolean showMetaDataEntryField() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 256L );
	}

	/**
	 * @return true if the ContentChannel has to require a CategoryList of Categories
	 */
	public boolean requiredCategoriesInProperties() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 32L );
	}

	/**
	 * @return true if the ContentChannel has to require a usergroup List
	 */
	public boolean requiredUserGroupsInProperties() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 64L );
	}

	/**
	 * @return true if the related user groups selection is restricted
	 */
	public boolean restrictUserGroupsSelection() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 2048L);
	}

	/**
	 * @return true if the Categories to display will depend on current step in workflow selected assigned
	 */
	public boolean categoriesAffectsWorkflow() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 1L );
	}

	/**
	 * @return true if the User Groups to display will depend on current step in workflow
	 */
	public boolean userGroupsAffectsWorkflow() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 4L );
	}

	/**
	 * @return true if the Views to display will depend on current step in workflow
	 */
	public boolean viewsAffectsWorkflow() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 2L );
	}

	/**
	 * @return true if the display dates will depend on current step in workflow
	 */
	public boolean displayDatesAffectsWorkflow() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 16L );
	}

	/**
	 * @return true if the event dates will depend on current step in workflow
	 */
	public boolean eventDatesAffectsWorkflow() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 512L );
	}

	/**
	 * @return true if the users editing entries should belong to this workflow step
	 */
	public boolean restrictEditingToCurrentStepHolders() {
		return ChannelPropertiesDelegate.testForProperty( propertiesToDisplayValue(), 4096L);
	}

	/**
	 * Writes the channel row through SQLGenerator and, only when that returned more than zero, the
	 * rows of related tables, using the given connection, status and stream handler. The returned
	 * number comes solely from the channel row query, and a null channelID returns 0 with nothing
	 * written.
	 */
	public static long exportData(String channelID, String channelSiteID, Connection conn, IProgressStatus status, ExportDataWrapper wrapper, ExportStreamHandler esh)
	{

		long x = 0;
		String contentchannelguid = channelID;
		if (contentchannelguid != null)
		{
			x = SQLGenerator.generateXMLForResultSet
				("SELECT * " +
					"FROM CONTENTCHANNEL " +
					"WHERE RECORDID='" + contentchannelguid.trim() + "'",
					conn, status, esh);
			if (x > 0)
			{
				// Resources, privileges, schemas, queries and stylesheets are exported by their
				// own classes, keyed by the channel guid.
				ContentChannelResource.exportData(contentchannelguid, conn, status, esh);

				ContentChannelPrivilege.exportData(contentchannelguid, conn, status, esh);

				XMLSchema.exportData(contentchannelguid, conn, status, esh);

				Query.exportData(contentchannelguid, conn, status, esh);

				Stylesheet.exportData(contentchannelguid, conn, status, esh);

				SQLGenerator.generateXMLForResultSet
				("SELECT * " +
						"FROM CONTENTCHANNELMETRICSTAG " +
						"WHERE CONTENTCHANNELID ='" + contentchannelguid.trim() + "'",
						conn, status, esh);

				// Associations are selected through the channel's content ids, not by channel id
				// directly.
				SQLGenerator.generateXMLForResultSet
				("SELECT * " +
						"FROM CONTENTCHANNELASSOCIATION " +
						"WHERE PARENTID IN (SELECT RECORDID FROM CONTENT WHERE CONTENTCHANNELID='" + contentchannelguid.trim() + "')",
						conn, status, esh);

				SQLGenerator.generateXMLForResultSet
				("SELECT * " +
						"FROM CHANNELUSERGROUPS " +
						"WHERE CHANNELID='" + contentchannelguid.trim() + "'",
						conn, status, esh);

				SQLGenerator.generateXMLForResultSet
				("SELECT * " +
						"FROM CONTENTCHANNELREQUIREDTAG  " +
						"WHERE CONTENTCHANNELID='" + contentchannelguid.trim() + "'",
						conn, status, esh);

				// Channel tags are written when either the repository or the categories flag is
				// set.
				if( wrapper.getExportRepository() || wrapper.getExportCategories() ){
					SQLGenerator.generateXMLForResultSet
					("SELECT * " +
							"FROM CONTENTCHANNELTAG " +
							"WHERE CONTENTCHANNELID ='" + contentchannelguid.trim() + "'",
							conn, status, esh);
				}

				// Newsletter links, site links and preview URLs are written only for a repository
				// export.
				if( wrapper.getExportRepository() ){

					SQLGenerator.generateXMLForResultSet
					("SELECT * " +
							"FROM CONTENTCHANNELNEWSLETTER " +
							"WHERE CONTENTCHANNELID ='" + contentchannelguid.trim() + "'",
							conn, status, esh);

					SQLGenerator.generateXMLForResultSet
					("SELECT * " +
							"FROM SITECONTENTCHANNEL " +
							"WHERE CONTENTCHANNELID ='" + contentchannelguid.trim() + "'",
							conn, status, esh);

					SQLGenerator.generateXMLForResultSet
					("SELECT * " +
							"FROM CONTENTPREVIEWURL " +
							"WHERE CONTENTCHANNELID ='" + contentchannelguid.trim() + "'",
							conn, status, esh);
				}
				
				// Subscriptions and their tags go out only when content is included; the tags are
				// found through the subscription ids of this channel.
				if( wrapper.isIncludeContent()) {
					SQLGenerator.generateXMLForResultSet
					("SELECT * " +
							"FROM SUBSCRIPTION " +
							"WHERE CHANNELID ='" + contentchannelguid.trim() + "'",
							conn, status, esh);
					
					
					SQLGenerator.generateXMLForResultSet
					("SELECT * " +
							"FROM SUBSCRIPTIONTAG " +
							"WHERE SUBSCRIPTIONID IN (SELECT RECORDID FROM SUBSCRIPTION WHERE CHANNELID ='" + contentchannelguid.trim() + "')",
							conn, status, esh);
					
				}


				// Content itself needs content included and either the repository or the content
				// data flag, and it receives channelSiteID and the wrapper for its own choices.
				if( (wrapper.getExportRepository() || wrapper.getExportContentData()) && wrapper.isIncludeContent() )
				{
					Content.exportData(contentchannelguid,channelSiteID, conn, status, wrapper, esh);
				}

				// This last table is queried whenever the channel row was found, whatever the
				// wrapper flags.
				SQLGenerator.generateXMLForResultSet("SELECT * " +
								"FROM TRANSALTIONREQUESTLOCALES" + " " +
								"WHERE CHANNELID='" + contentchannelguid.trim() + "'",
								conn, status, esh);
			}
		}

		return x;
	}

	/**
	 * Sorts preview URLs by name ignoring case; a null relationship is returned as null.
	 */
	public NSArray sortedChannelPreviews() {
		NSArray data = contentPreviewUrls();
		if (data != null) {
			Object[] orderings = {EOSortOrdering.sortOrderingWithKey(ContentPreviewUrl.nameKey(), EOSortOrdering.CompareCaseInsensitiveAscending)};
			data = EOSortOrdering.sortedArrayUsingKeyOrderArray(data, new NSArray(orderings));
		}

		return (data);
	}

	/**
	 * Steps come from the assigned workflow, or null when no workflow is set; hasWorkflow and
	 * sortedWorkflowSteps depend on that null.
	 */
	public NSArray workflowSteps() {
		NSArray results = null;
		if (workflow() != null) {
			results = workflow().workflowSteps();
		}
		return results;
	}

	public boolean enableRecommendations() {
		// Exact equals against yes(); a null value means recommendations are off.
		return ((super.allowRecommendations() != null) && super.allowRecommendations().equals(yes()));
	}

	/**
	 * Boolean overload of the generated string setter, storing yes() or no().
	 */
	public void setAllowRecommendations(boolean val) {
		if (val) {
			super.setAllowRecommendations(yes());
		}
		else {
			super.setAllowRecommendations(no());
		}
	}

	/**
	 * Returns the site's channels with allowRecommendations set to yes(), ordered by
	 * OwnerResourceComparator for the locale.
	 */
	public static NSArray contentChannelForRecommendations(EOEditingContext ec, Site ownerSite, Locale locale) throws CVDatabaseException {
		NSArray results = null;

		try{
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(siteKey(), ownerSite));
			args.addObject(equalsQualifier(allowRecommendationsKey(),yes()));

			EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

			results = fetchWithQualifierAndComparator(ec, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(locale, true));

		} catch (CVDatabaseException e)	{
			e.appendLogInfo("ContentChannel.contentChannelForRecommendations()");

			throw e;
		}

		return (results);
	}

	/**
	 * Adds to contentChannelForRecommendations a condition that the channel holds one of the
	 * user's channel privileges for which isModify() is true. The user must not be null, and a
	 * user with no such privilege gets null without a fetch.
	 */
	public static NSArray contentChannelsForRecommendationsAndUser(EOEditingContext ec, Site ownerSite, Locale locale, UserInformation user) throws CVDatabaseException {
		NSArray results = null;

		try{
			NSMutableArray args = new NSMutableArray();
			args.addObject(equalsQualifier(siteKey(), ownerSite));
			args.addObject(equalsQualifier(allowRecommendationsKey(),yes()));
			NSArray channelPrivileges = user.contentChannelPrivilegesForUser();
			boolean process = true;

			if (channelPrivileges != null && channelPrivileges.count() > 0) {
				ContentChannelPrivilege ccp = null;
				NSMutableArray cpArgs = new NSMutableArray();

				for(int i = 0; i < channelPrivileges.count(); i++) {
					ccp = (ContentChannelPrivilege)channelPrivileges.objectAtIndex(i);

					if (ccp.isModify()) {
						// One equality qualifier per modify privilege, ORed, so holding any one of
						// them qualifies the channel.
						cpArgs.addObject(equalsQualifier(contentChannelPrivilegesKey(), ccp));
					}
				}

				if (cpArgs.count() > 0) {
					args.addObject(new EOOrQualifier(cpArgs));
				} else {
					process = false;
				}
			} else {
				process = false;
			}

			if (process) {
				EOAndQualifier qualifierForSearch = new EOAndQualifier(args);

				results = fetchWithQualifierAndComparator(ec, eoEntityName(), qualifierForSearch, new OwnerResourceComparator(locale, true));
			}

		} catch (CVDatabaseException e) {
			e.appendLogInfo("ContentChannel.contentChannelForRecommendations()");

			throw e;
		}

		return (results);
	}

	/**
	 * Recommendations are matched by the channel's guid stored on ContentRecommendation; a failure
	 * is logged and yields null.
	 */
	public NSArray recommendations() {
		NSArray result = null;
		try {
			result = fetchWithQualifier(editingContext(), ContentRecommendation.eoEntityName(), equalsQualifier(ContentRecommendation.contentChannelIDKey(), guid()));
		} catch (CVDatabaseException e) {
			ExceptionLogWriter.logException(e, "ContentChannel.recommendations()");
		}
		return result;
	}


	/**
	 * @param localeID
	 * @param contentChannelID
	 * @param viewID
	 * @param sortOrder
	 * @return
	 */
	private static String getContentTextIDsByStatusSql(String localeID , String contentChannelID , String viewID, Order sortOrder){
		// Fills the named query ContentChannel.getContentTextIDsByStatus from SqlQueryManager with
		// the locale, channel and view ids and the sort direction text. A null sortOrder is
		// rejected before any lookup.
		String ret = null;
		if(sortOrder==null){
			throw new IllegalArgumentException("ERROR: SortOrder cannot be null!");
		}
		Map<String, String> myMap = SqlQueryManager.newNullFreeMap();
		myMap.put("localeID", localeID);
		myMap.put("contentChannelID", contentChannelID);
		myMap.put("viewID", viewID);
		myMap.put("_SQL_ASCDESC_", sortOrder.toString());
		String queryID= "ContentChannel.getContentTextIDsByStatus";
		ret = SqlQueryManager.getInstance().getSql(queryID, myMap);

		return ret;
	}

	/**
	 *
	 * @param ec
	 * @param localeid
	 * @param contentChannelID
	 * @param objectid
	 * @param ascending
	 * @return array of dictionaries
	 */
	public static NSArray getContentTextIDsByStatus(EOEditingContext ec, String localeid , String contentChannelID , String objectid, boolean ascending){
		// All three ids are required, or IllegalArgumentException is thrown. The raw rows come
		// back as dictionaries keyed recordID and status, ascending or descending by the flag.
		NSArray ret = new NSArray();
		String sqlQuery = null;
		Order sortOrder = ascending ? Order.ASCENDING:Order.DESCENDING;


		if (localeid!=null && contentChannelID!=null && objectid != null) {
			sqlQuery = getContentTextIDsByStatusSql(localeid, contentChannelID, objectid, sortOrder);
			NSMutableArray keys = new NSMutableArray();
			keys.addObject("recordID");
			keys.addObject("status");

			ret = EOUtilities.rawRowsForSQL(ec, AbstractEO.modelName(), sqlQuery, keys);
			if(logger.isDebugEnabled()){
				logger.debug("query = "+sqlQuery);
			}
		} else {
			throw new IllegalArgumentException("ERROR: Cannot handle null values: localeid:"+localeid+",  contentChannelID:"+contentChannelID+",  objectid:"+objectid);
		}
		return ret;
	}

    /* (non-Javadoc)
     * @see com.renrevia.model.IReferenceKey#objectForReferenceKey
     */
    @Override
    public ContentChannel objectForReferenceKey(EOEditingContext ec, Site site, String referenceKey) throws CVDatabaseException {
        // Reference-key lookup for IReferenceKey, so the site must not be null.
        return contentChannelForRefKey(ec, site, referenceKey);
    }


    public static NSArray<XMLSchemaAttribute> searchableNonFileXMLSchemaAttributesForContentChannelObject(ContentChannel channel) {
        // Requires the channel to have a response schema, since the helper reads the schema
        // without a null check.
        return searchableNonFileXMLSchemaAttributesForContentChannelObject(channel.responseSchema());
    }

    public static NSArray<XMLSchemaAttribute> searchableNonFileMetaSchemaAttributesForContentChannelObject(ContentChannel channel) {
        // Requires a metadata schema for the same reason.
        return searchableNonFileXMLSchemaAttributesForContentChannelObject(channel.metaDataSchema());
    }

    /**
     * Keeps, in schema order, each attribute for which isNonFileSearchAttribute is true; an empty
     * or null attribute list gives an empty array.
     */
    private static NSArray<XMLSchemaAttribute> searchableNonFileXMLSchemaAttributesForContentChannelObject(XMLSchema schema) {
        NSMutableArray<XMLSchemaAttribute> results = new NSMutableArray<XMLSchemaAttribute>();
        NSArray attribs = null;
        XMLSchemaAttribute attrib = null;

        attribs = schema.schemaAttributes();

        if (attribs != null && attribs.count() > 0) {
            for (int i = 0; i < attribs.count(); i++) {
                attrib = (XMLSchemaAttribute)attribs.objectAtIndex(i);

                if (attrib != null && attrib.isNonFileSearchAttribute()) {
                    results.addObject(attrib);
                }
            }
        }

        return results;
    }
	/**
	 * Returns every channel owned by the repository site; a failure is logged and yields null.
	 */
	public static NSArray<ContentChannel> contentChannelForRepository(EOEditingContext ec, Site repository) {
        NSArray<ContentChannel> results = null;

		try {
			EOKeyValueQualifier qualifier = equalsQualifier(siteKey(), repository);
			results = fetchWithQualifier(ec, eoEntityName(), qualifier);
		} catch (CVDatabaseException e) {
			logger.error(e, e);
		}
		return results;
	}
}
