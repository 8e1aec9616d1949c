package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.StringUtils;
import com.renrevia.model.utilities.OwnerResourceComparator;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class LookupCode extends _LookupCode {
	/**
	 * This key path reaches from a code to its category's system value. The active-code fetches
	 * filter on it to select codes by category key.
	 */
	private static final String LOOKUPCATEGORY_SYSTEMVALUE_KEYPATH = AbstractEO.dotSeperatedKeys(lookupCategoryKey(), LookupCategory.systemValueKey());
	public static Logger logger = Logger.getLogger(LookupCode.class);
	/**
	 * These category and system values must equal the systemValue strings stored in the database.
	 * The fetches match them with equality qualifiers, while the is*Type checks compare ignoring
	 * case.
	 */
	public static final String TAG_CATEGORY = "TAG";
	public static final String SCHEMA_CATEGORY = "SCHEMA";
	public static final String SITE_SCHEMA_CATEGORY = "SITE_SCHEMA";
	public static final String CONTENT_CHANNEL_SCHEMA_CATEGORY = "CONTENT_CHANNEL_SCHEMA";
	private static final String APPLICATION_CATEGORY = "APPLICATION";
	private static final String QUERY_CATEGORY = "QUERY";
	private static final String PRIORITY_CATEGORY = "PRIORITY";
	private static final String FORM_TYPE_CATEGORY = "FORM_TYPE";
	private static final String SECURED_ACTIVITY_CATEGORY = "SECURED_ACTIVITY_CATEGORY";
	private static final String SECURED_ACTIVITY_USAGE = "SECURED_ACTIVITY_USAGE";
	private static final String FULL_TEXT_SEARCH_CATEGORY = "FULL_TEXT_SEARCH_OPTIONS";
	private static final String RESTRICTED_ROLE_CATEGORY = "RESTRICTED_ROLE";
	private static final String UNRESTRICTED_ROLE_CATEGORY = "UNRESTRICTED_ROLE";
	private static final String LOCALIZED_RESOURCES_CATEGORY = "LOCALIZED_RESOURCES";
	private static final String EVENT_EMAIL_CATEGORY = "EVENT_EMAIL";
	private static final String EMAIL_TYPE_CATEGORY = "EMAIL_TYPE";
	private static final String LAYOUT_REGION_TYPES_CATEGORY = "LAYOUT_REGION_TYPES";
	private static final String CONTENT_HISTORY_DESCRIPTION = "CONTENT_HISTORY_DESCRIPTIONS";
	private static final String APPREF_CATEGORY = "APPREF_TYPES";
	private static final String DATE_OPTIONS_CATEGORY = "QUERY_DATE_OPTIONS";
	private static final String USAGE_OPTIONS_CATEGORY = "QUERY_USAGE_OPTIONS";
	private static final String DATE_PARAMS_CATEGORY = "DATE_PARAMS";
	private static final String SEARCH_SORT_CATEGORY = "SEARCH_SORT";
	private static final String SURVEY_QUESTION_TYPE_CATEGORY = "SURVEY_QUESTION_TYPES";
	private static final String SURVEY_TYPE_CATEGORY = "SURVEY_TYPES";
	private static final String SORT_TYPE_CATEGORY = "SORT_TYPE";
	private static final String CONTENT_SYS_VALUE = "CONTENTACTIVITY";
	private static final String COLLABORATION_SYS_VALUE = "COLLABORATION";
	private static final String CONFIGURATION_SYS_VALUE = "CONFIGURATION";
	private static final String SUPPORT_SYS_VALUE = "SUPPORT";
	private static final String REPORT_SYS_VALUE = "REPORT";
	private static final String DESIGN_SYS_VALUE = "DESIGN";
	private static final String DATA_SYS_VALUE = "DATAACTIVITY";
	public static final String WYSIWYG_EDIT = "WYSIWYG_EDIT";
	public static final String HTMLAREA_LEVEL = "HTMLAREA_LEVEL";
	public static final String WYSWYG_LEVEL_1 = "LEVEL_1";
	public static final String WYSWYG_LEVEL_2 = "LEVEL_2";
	public static final String WYSWYG_LEVEL_3 = "LEVEL_3";
	public static final String WYSWYG_LEVEL_4 = "LEVEL_4";
	public static final String WYSWYG_LEVEL_5 = "LEVEL_5";
	private static final String USER_SYS_VALUE = "USER";
	private static final String SYSTEM_SYS_VALUE = "SYSTEM";
	private static final String SITE_SYS_VALUE = "SITE";
	private static final String EXTERNAL_SYS_VALUE = "EXTERNAL";
	public static final String SUBJECT_TAG_KEY = "subjecttag";
	public static final String SITE_TAG_KEY = "sitetag";
	public static final String METRIC_TAG_KEY = "METRIC_TAG";
	private static final String DOCUMENT_SYS_VALUE = "DOCUMENT";
	private static final String CATEGORY_SYS_VALUE = "CATEGORY";
	private static final String GENERAL_SYS_VALUE = "GENERAL";
	public static final String RESPONSE_SYS_VALUE = "RESPONSE";
	public static final String METADATA_SCHEMA_SYS_VALUE = "METADATA_SCHEMA";
	private static final String USER_ATTRIBUTES = "EXTENDED_USER_ATTRIBUTES";
	private static final String SITE_ATTRIBUTES = "EXTENDED_SITE_ATTRIBUTES";
	private static final String SYSTEMACTIVITY_SYS_VALUE = "SYSTEMACTIVITY";
	private static final String DEFAULT_SYS_VALUE = "DEFAULTACTIVITY";
	private static final String RESTRICTEDVIEW_SYS_VALUE = "RESTRICTED_VIEW_ACTIVITIES";
	private static final String ANALYTICSACTIVITY_SYS_VALUE = "ANALYTICSACTIVITY";
	public static final String SECURITY_TAG_SYS_VALUE = "SECURITYTAG";
	public static final String SUPER_USER_SYS_VALUE = "SUPER_USER";
	public static final String SUPER_ADMIN_SYS_VALUE = "SUPER_ADMIN";
	public static final String SUPER_SUPPORT_SYS_VALUE = "SUPER_SUPPORT";
	public static final String SITE_ADMIN_SYS_VALUE = "SITE_ADMINISTRATOR";
	private static final String SYSTEM_BASED_SYS_VALUE = "SYSTEM_BASED";
	private static final String FUNCTION_BASED_SYS_VALUE = "FUNCTION_BASED";
	private static final String WORKFLOW_BASED_SYS_VALUE = "WORKFLOW_BASED";
	public static final String WEB_BASED_SYS_VALUE = "WEB_BASED";
	public static final String VIEW_ADMINISTRATOR_SYS_VALUE = "VIEW_ADMINISTRATOR";
	public static final String HTML_TYPE_EMAIL = "HTML";
	public static final String AOL_TYPE_EMAIL = "AOL";
	public static final String PLAIN_TEXT_TYPE_EMAIL = "PLAIN_TEXT";
	private static final String LOST_PASSWORD_EVENT = "LOST_PASSWORD";
	private static final String ACCOUNT_INACTIVE_EVENT = "ACCOUNT_INACTIVE";
	private static final String APPROVE_WORKFLOW_EVENT = "APPROVE_WORKFLOW";
	private static final String REJECT_WORKFLOW_EVENT = "REJECT_WORKFLOW";
	private static final String SURVEY_RESULT_EMAIL_EVENT = "SURVEYRESULT_EMAIL";
	private static final String CONTENT_HISTORY_CREATED = "CREATED";
	private static final String CONTENT_HISTORY_EDITED = "EDITED";
	private static final String CONTENT_HISTORY_GSR_EDITED = "GFR_EDITED";
	public static final String CONTENT_HISTORY_APPROVED = "APPROVED";
	public static final String CONTENT_HISTORY_REJECTED = "REJECTED";
	private static final String CONTENT_HISTORY_PUBLISHED = "PUBLISHED";
	private static final String CONTENT_HISTORY_GSR_PUBLISHED = "GFR_PUBLISHED";
	private static final String CONTENT_HISTORY_UNPUBLISHED = "CONTENT_UNPUBLISHED";
	private static final String CONTENT_HISTORY_LOCALIZED = "LOCALIZED";
	private static final String CONTENT_HISTORY_REVERTED = "REVERTED";
	private static final String CONTENT_HISTORY_MOD_CATEGORY = "MOD_CATEGORY";
	private static final String CONTENT_HISTORY_MOD_SITE_VIS = "MOD_SITE_VIS";
	private static final String CONTENT_HISTORY_MOD_USER_VIS = "MOD_USER_VIS";
	private static final String CONTENT_HISTORY_LOCALIZATION_REQUESTED = "LOCALIZATION_REQUESTED";
	private static final String CONTENT_HISTORY_LOCALIZATION_CLEARED = "LOCALIZATION_CLEARED";
	private static final String CONTENT_HISTORY_METADATA_CHANGED = "METADATA_CHANGED";
	private static final String CONTENT_HISTORY_WORKFLOWCOMMENT_ADDED = "WORKFLOWCOMMENT_ADDED";
	public static final String SEARCH_SORT_START_DATE = "SEARCH_SORT_START_DATE";
	public static final String SEARCH_SORT_END_DATE = "SEARCH_SORT_END_DATE";
	public static final String SEARCH_SORT_DATE_ADDED = "SEARCH_SORT_DATE_ADDED";
	public static final String SEARCH_SORT_DATE_MODIFIED = "SEARCH_SORT_DATE_MODIFIED";
	public static final String SEARCH_SORT_MOST_POPULAR = "SEARCH_SORT_MOST_POPULAR";
	public static final String SEARCH_SORT_MASTER_IDENTIFIER = "SEARCH_SORT_MASTER_IDENTIFIER";
	public static final String SEARCH_SORT_EVENT_START_DATE = "SEARCH_SORT_EVENT_START_DATE";
	public static final String SEARCH_SORT_EVENT_END_DATE = "SEARCH_SORT_EVENT_END_DATE";
	public static final String SEARCH_SORT_LAST_ACCESSED = "SEARCH_SORT_LAST_ACCESSED";
	public static final String SEARCH_SORT_TOTAL_IMPRESSIONS = "SEARCH_SORT_TOTAL_IMPRESSIONS";
	public static final String SORT_ASCENDING = "ASCENDING";
	public static final String SORT_DESCENDING = "DESCENDING";
	public static final String QUERY_NO_DATE_RESTRICTON = "NO_RESTRICTIONS";
	public static final String SURVEY = "SURVEY";
	public static final String RATING = "RATING";
	public static final String USER_FORM = "USER_FORM";
	public static final String NEWSLETTER_FORM = "NEWSLETTER_FORM";
	public static final String CHANNELALERT_FORM = "CHANNEL_ALERT_FORM";
	public static final String SURVEY_RADIO_BUTTON = "RADIO_BUTTON";
	public static final String SURVEY_TEXT_FIELD = "TEXT_FIELD";
	public static final String SURVEY_TEXT_AREA = "TEXT_AREA";
	public static final String SURVEY_CHECK_BOX = "CHECK_BOX";
	public static final String SURVEY_DROPDOWN_LIST = "DROPDOWN_LIST";
	public static final String SURVEY_MULTISELECT_LIST = "MULTISELECT_LIST";
	public static final String SURVEY_FILE = "SURVEY_FILE";
	public static final String SURVEY_TEXT_AREA_LONG = "SURVEY_CLOB_TEXT";
	public static final String IMPORTLOG_CATEGORY_KEY = "LOG_TYPE";
	public static final String IMPORTLOG_CONTENT_CODE_KEY = "CONTENT";
	public static final String IMPORTLOG_DATA_FORM_KEY = "DATA_FORM";
	public static final String IMPORTLOG_USER_IMPORT_KEY = "USER_IMPORT";
	public static final String DATALISTTYPES_CATEGORY_KEY = "DATALIST_TYPE";
	public static final String DATALISTTYPES_CHANNEL_KEY = "CHANNEL";
	public static final String DATALISTTYPES_FILE_KEY = "FILE";
	public static final String DATALISTTYPES_STATIC_KEY = "STATIC";
	public static final String DATALIST_DROP_DOWN_KEY = "LIST_DROP_DOWN";
	public static final String DATALIST_CHECK_BOX_KEY = "LIST_CHECK_BOX";
	public static final String DATALIST_RADIO_BUTTON_KEY = "LIST_RADIO_BUTTON";
	public static final String DATALIST_MULTISELECT_BROWSER_KEY = "LIST_MULTISELECT_BROWSER";
	public static final String SCHEMA_ATTRIBUTE_BOOLEAN = "BOOLEAN";
	public static final String SCHEMA_ATTRIBUTE_COUNTER = "COUNTER";
	public static final String SCHEMA_ATTRIBUTE_DATE = "DATE";
	public static final String SCHEMA_ATTRIBUTE_DATETIME = "DATETIME";
	public static final String SCHEMA_ATTRIBUTE_FILE = "FILE";
	public static final String SCHEMA_ATTRIBUTE_FLOAT = "FLOAT";
	public static final String SCHEMA_ATTRIBUTE_INTEGER = "INTEGER";
	public static final String SCHEMA_ATTRIBUTE_LIST = "LIST";
	public static final String SCHEMA_ATTRIBUTE_TEXT_AREA = "TEXT_AREA";
	public static final String SCHEMA_ATTRIBUTE_TEXT_FIELD = "TEXT_FIELD";
	public static final String SCHEMA_ATTRIBUTE_TIME = "TIME";
	public static final String SCHEMA_ATTRIBUTE_WYSIWYG_EDIT = "WYSIWYG_EDIT";

	public LookupCode() {
		super();
		// New codes start active. They must be made inactive explicitly with setIsActive(false) to
		// drop out of the active fetches below.
		setActive(AbstractEO.yes());
	}
	
	public static final String lookupCategorySystemValueKeypath() {
		return LOOKUPCATEGORY_SYSTEMVALUE_KEYPATH;
	}

	@Override
	public void prepareForDeletion() {
		EOEditingContext editingContext = super.editingContext();

		// Delete the related LookupCodeResource objects.
		NSArray resourceList = lookupCodeResources();

		LookupCodeResource nextResource = null;

		if (resourceList != null) {
			int i = resourceList.count();
			while (i > 0) {
				// Walks from the end so that unlinking each resource, which can shrink the array
				// being walked, does not shift the entries still to be visited. Each resource gets
				// its own prepareForDeletion call before it is unlinked and deleted.
				nextResource = (LookupCodeResource) resourceList.objectAtIndex(--i);
				nextResource.prepareForDeletion();
				nextResource.removeObjectFromBothSidesOfRelationshipWithKey(this, LookupCodeResource.lookupCodeKey());
				editingContext.deleteObject(nextResource);
			}
		}
	}
	
	/**
	 * 
	 * @param locale
	 * @return
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(Locale locale) {
		// lookupCodeResources() will return NULL if there is no object.
		LookupCodeResource localizedResource = null;
		NSArray cResources = lookupCodeResources();

		// lookupCodeResources can be null when no resources are loaded, and that case falls
		// through to a new resource.
		if (cResources != null) {
			for (int i = 0; i < cResources.count(); i++) {
				// Resources are matched by reference, so the Locale passed in must be the same
				// instance the resource holds. An equal but distinct Locale object does not match.
				if (((LookupCodeResource)cResources.objectAtIndex(i)).locale() == locale) {
					localizedResource = (LookupCodeResource)cResources.objectAtIndex(i);
					break;
				}
			}
		}

		// Create a new object if we could not find one matching the passed in locale.
		if (localizedResource == null) {
			// The returned resource is not inserted into any editing context and is not linked to
			// this code or to the locale. The caller must attach it before it can be saved.
			localizedResource = new LookupCodeResource();
		}

		return localizedResource;
	}

	/**
	 * Gets the localized name for this lookup code in the given Locale. If the value is not
	 * available in that locale the system value of the instance is given.
	 * 
	 * @return	the localized name for this lookup code in the given locale.
	 */
	@Override
	public String name(Locale localeForLookupCode) {
		String resourceName = null;

		try {
			if (localeForLookupCode != null) {

				// The cache key is the guid, an underscore and the locale value. For example, guid
				// "G1" with locale value "en" gives "G1_en". Every read and write of this key uses
				// region 7, and the same number must be used wherever these names are cached.
				String localizedString = (String)CacheLoader.fetchNonECValueForKey(7,
						guid() + "_" + localeForLookupCode.localeValue());
				if (localizedString == null) {

					LookupCodeResource resource = LookupCodeResource.lookupCodeResourceForLocale(super.editingContext(), this, localeForLookupCode);

					if (resource != null) {
						resourceName = resource.name();
					} else {
						resourceName = systemValue();
					}
					// The fallback systemValue is cached as well when no resource exists. A
					// resource added later without going through setName keeps returning the
					// system value until this entry is replaced.
					CacheLoader.mapKeyToNonECValue(7,
							guid() + "_" + localeForLookupCode.localeValue(),resourceName);
				} else {
					resourceName = localizedString;
				}
			}	
		} catch (CVDatabaseException e) {
			logger.error("Object not found in LookupCode.name() for locale=" + localeForLookupCode, e);
		}

		// Could not find a resource for the given locale. Return the system value.
		if (resourceName == null) {
			// This covers a null locale, a failed fetch (logged, not rethrown) and a resource
			// whose name is null. The caller always gets a name unless systemValue itself is null.
			resourceName = systemValue();
		}

		return resourceName;
	}

	/**
	 * returns the localized name for global id in localeId Locale
	 * @param lookupCodeId
	 * @param localeId
	 * @return
	 */
	public static String name(String lookupCodeId, String localeId){
		// If either id is blank, the result is the empty string. If the cache misses and the fetch
		// fails, the logged exception leaves the result null. Callers can therefore see "", null
		// or a name.
		String localizedString = "";
		if (StringUtils.hasValue(lookupCodeId) && StringUtils.hasValue(localeId)) {
			localizedString = (String)CacheLoader.fetchNonECValueForKey(7,
					lookupCodeId + "_" + localeId);
			try {
				if (localizedString == null) {

					// On a cache miss a fresh editing context is used for the lookup. The instance
					// name(Locale) call then fills the same cache entry, so the next call for this
					// pair is a hit.
					EOEditingContext ec = EOFactory.editingContext();
					LookupCode lookupCode = (LookupCode) AbstractEO.objectForID(ec, eoEntityName(), lookupCodeId);

					Locale locale = Locale.determineLocaleForCode(ec, localeId);

					localizedString = lookupCode.name(locale);
				}
			} catch (CVDatabaseException e) {
				logger.error("Object not found in LookupCode.name() for  locale=" + localeId + " and lookupcode " + lookupCodeId, e);
			}
		}
		return localizedString;
	}
	
	/**
	 * SetName() will attempt to find a LookupCodeResource like the given Locale. If no resource is
	 * found a new one will be created for the object and set to the value given.
	 * 
	 * @param	localeForLookupCode
	 * @param	value	the value to set the instance's name to for the given locale.
	 * @throws CVDatabaseException 
	 */
	public void setName(Locale localeForLookupCode, String value) throws CVDatabaseException {
		EOEditingContext editingContext = super.editingContext();
		LookupCodeResource resource = LookupCodeResource.lookupCodeResourceForLocale(editingContext, this, localeForLookupCode);

		// If we could not find a resource to replace create a new one.
		if (resource == null) {
			// Create a new AbstractLocaleObject and make sure to tell the owner (this) of the changes.
			resource = new LookupCodeResource();
			
			// The new resource is inserted before any relationship is set, so that both sides of
			// each relationship belong to the same editing context.
			editingContext.insertObject(resource);
			resource.addObjectToBothSidesOfRelationshipWithKey(this, LookupCodeResource.lookupCodeKey());
			resource.addObjectToBothSidesOfRelationshipWithKey(localeForLookupCode, AbstractLocaleResource.localeKey());
		}

		// Set the localized value.
		resource.setName(value);

		// Update the shared cache entry
        if (guid() != null && !guid().trim().equals("")) {
          // The cache is written as soon as the value is set, not when the editing context is
          // saved. The key matches the one read in name(Locale), and it is written only when this
          // code has a non-blank guid.
          CacheLoader.mapKeyToNonECValue(7,
             guid() + "_" + localeForLookupCode.localeValue(), value);
        }
	}

	/**
	 * returns all the active codes for a LookupCategory in a locale sorted in alphabetical order of the Code.name values in the locale
	 * @param categoryForCodes
	 * @param localeForCodes
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray activeCodesForCategory(EOEditingContext editingContext, LookupCategory categoryForCodes, 
			Locale localeForCodes) throws CVDatabaseException {
		// Filters by the category object itself, and only active codes are kept. The sort uses
		// OwnerResourceComparator for the given locale.
		NSMutableArray args = new NSMutableArray(AbstractEO.equalsQualifier(lookupCategoryKey(), categoryForCodes));
		args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
		EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
		NSArray results = null;
		try {
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(localeForCodes, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.activeCodesForCategory(). Failed to fetch the list of 'Active' LookupCodes using the following fetch params:\n\nLookupCategory: ");
			dbException.appendLogInfo(categoryForCodes.toString());
			dbException.appendLogInfo("\n\nLocale: ");
			dbException.appendLogInfo(localeForCodes.toString());
			dbException.appendLogInfo("\n\nFetch qualifier: ");
			dbException.appendLogInfo(qualifierForSearch.toString());
			throw dbException; // Pass the exception up to the next level.
		}
		
		return results;
	}
	
	/**
	 * returns all the active codes for a LookupCategory in a locale sorted in alphabetical order of the Code.name values in the locale
	 * @param categoryKey
	 * @param localeForCodes
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray activeCodesForCategory(EOEditingContext editingContext, String categoryKey, 
			Locale localeForCodes) throws CVDatabaseException {
		// Same as the overload above, but the category is matched through its system value, so
		// callers need only the category key string.
		NSMutableArray args = new NSMutableArray(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), categoryKey));
		args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
		EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
		NSArray results = null;
		try {
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(localeForCodes, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.allCodesForCategory(). Failed to fetch the list of LookupCodes using the following fetch params:\n\nLookupCategory key: ");
			dbException.appendLogInfo(categoryKey);
			dbException.appendLogInfo("\n\nLocale: ");
			dbException.appendLogInfo(localeForCodes.toString());
			dbException.appendLogInfo("\n\nFetch qualifier: ");
			dbException.appendLogInfo(qualifierForSearch.toString());
			throw dbException; // Pass the exception up to the next level.
		}
		
		return results;
	}

	
	/**
	 * returns all the codes for a LookupCategory in a locale sorted in alphabetical order of the Code.name values in the locale
	 * @param categoryForCodes
	 * @param localeForValues
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allCodesForCategory(EOEditingContext editingContext, LookupCategory categoryForCodes, 
			Locale localeForValues) throws CVDatabaseException {
		// Unlike activeCodesForCategory, this has no active filter, so inactive codes are
		// included.
		NSMutableArray args = new NSMutableArray(AbstractEO.equalsQualifier(lookupCategoryKey(), categoryForCodes));
		EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
		NSArray results = null;

		try {
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(localeForValues, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.allCodesForCategory(). Failed to fetch the list of LookupCodes using the following fetch params:\n\nLookupCategory: ");
			dbException.appendLogInfo(categoryForCodes.toString());
			dbException.appendLogInfo("\n\nLocale: ");
			dbException.appendLogInfo(localeForValues.toString());
			dbException.appendLogInfo("\n\nFetch qualifier: ");
			dbException.appendLogInfo(qualifierForSearch.toString());
			throw dbException; // Pass the exception up to the next level.
		}
		
		return results;
	}

	/**
	 * @param categoryKey
	 * @param lookupCodeKey
	 * @return
	 */
	private static LookupCode lookupCodeForCategoryAndSystemValue(EOEditingContext editingContext, String categoryKey, String lookupCodeKey) {
		LookupCode result = null;

		NSMutableArray args = new NSMutableArray(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), categoryKey));
		args.addObject(AbstractEO.equalsQualifier(systemValueKey(), lookupCodeKey));
		EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);

		try {
			// Any fetch failure is logged and swallowed, and the method returns null, the same as
			// when nothing matches. If several codes match, only the first fetched one is
			// returned.
			NSArray results = AbstractEO.fetchWithQualifier(editingContext, eoEntityName(), qualifierForSearch);

			if (results != null && results.count() > 0) {
				result = (LookupCode)results.objectAtIndex(0);
			}
		} catch (CVDatabaseException t) {
			ExceptionLogWriter.logException(t, "LookupCode.lookupCodeForCategoryAndSystemValue() category=" + categoryKey + "; lookupCodeKey=" + lookupCodeKey);
		}

		return result;
	}

	/**
	 * returns all codes in a category with name in locale
	 * @param category
	 * @param lookupCodeName
	 * @param localeForName
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray namedCodesInCategory(EOEditingContext editingContext, Locale localeForName, LookupCategory category, String lookupCodeName) throws CVDatabaseException {
		NSMutableArray fetchArguments = new NSMutableArray();
		NSArray results = null;
		
		try {
			fetchArguments.addObject(localeForName);
			fetchArguments.addObject(category);
			fetchArguments.addObject(lookupCodeName);
			// The three %@ placeholders take fetchArguments in order: locale, category, then name.
			// The additions above must keep that order. A code matches only if a single resource
			// carries both the locale and the name.
			results = AbstractEO.fetchRecords(editingContext, eoEntityName(), "(lookupCodeResources.locale = %@) AND (lookupCategory = %@) AND (lookupCodeResources.name = %@)", fetchArguments, null, null, 0);
		} catch (CVDatabaseException t) {
			// Wraps the failure in a new exception that carries the fetch parameters in its log
			// info.
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("LookupCode.namedCodesInCategory() category=" + category + "; lookupCodeName=" + lookupCodeName + "; locale=" + localeForName);
			throw e;
		}

		return results;
	}


	/**
	 * returns all application based lookup codes in a locale
	 * @param editingContext
	 * @param localeForCodes
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray applicationCodes(EOEditingContext editingContext, Locale localeForCodes) throws CVDatabaseException {
		NSArray codes = null;

		try {
			codes = activeCodesForCategory(editingContext, APPLICATION_CATEGORY, localeForCodes);
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.applicationCodes(). Error retrieving the active application based lookup codes.");
			throw dbException; // Pass the exception up to the next level.
		}

		// Never returns null; an empty array stands in for a null fetch result.
		return codes == null ? new NSArray() : codes;
	}

	/**
	 * @param editingContext
	 * @return
	 */
	public static LookupCode applicationSystemCode(EOEditingContext editingContext) {
		return applicationCodeForKey(editingContext, SYSTEM_SYS_VALUE);
	}

	/**
	 * @param editingContext
	 * @return
	 */
	public static LookupCode applicationSiteCode(EOEditingContext editingContext) {
		return applicationCodeForKey(editingContext, SITE_SYS_VALUE);
	}

	/**
	 * @param editingContext
	 * @return
	 */
	public static LookupCode applicationExternalCode(EOEditingContext editingContext) {
		return applicationCodeForKey(editingContext, EXTERNAL_SYS_VALUE);
	}

	/**
	 * @param editingContext
	 * @param systemValueAsKey
	 * @return
	 */
	private static LookupCode applicationCodeForKey(EOEditingContext editingContext, String systemValueAsKey) {
		// Shares the non-throwing lookup, so a missing application code, or a fetch failure, comes
		// back as null.
		return lookupCodeForCategoryAndSystemValue(editingContext, APPLICATION_CATEGORY, systemValueAsKey);
	}

	/**
	 * @return
	 */
	public static LookupCode defaultPriorityCode(EOEditingContext editingContext) {
		// The default priority is the PRIORITY code whose system value is the string "0".
		return lookupCodeForCategoryAndSystemValue(editingContext, PRIORITY_CATEGORY, String.valueOf(0));
	}
	
	/**
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray priorityValuesForLocale(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, PRIORITY_CATEGORY);
	}
	
	/**
	 * @param localeForTypes
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray searchFilterCodes(EOEditingContext editingContext, Locale localeForTypes) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForTypes, FULL_TEXT_SEARCH_CATEGORY);
	}

	/**
	 * @param localeForTypes
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray queryTypesForLocale(EOEditingContext editingContext, Locale localeForTypes) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForTypes, QUERY_CATEGORY);
	}

	/**
	 * The usage options for a query.
	 * <p>
	 * @return	the list of query usage options.
	 * @throws CVDatabaseException 
	 */
	public static final NSArray queryUsageOptions(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		NSArray temp = LookupCode.valuesForCategoryInLocale(editingContext, localeForValues, USAGE_OPTIONS_CATEGORY);
		// The locale-based order from the fetch is replaced by ascending generalUseInt. The stored
		// generalUseInt values therefore set the display order of these options.
		NSArray sortOrderings = new NSArray(EOSortOrdering.sortOrderingWithKey(generalUseIntKey(), EOSortOrdering.CompareAscending));
		return EOSortOrdering.sortedArrayUsingKeyOrderArray(temp, sortOrderings);
	}
	
	/**
	 * The date options for a query.
	 * <p>
	 * @return	a list of query date options.
	 * @throws CVDatabaseException 
	 */

	public static final NSArray queryDateOptions(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		NSArray temp = LookupCode.valuesForCategoryInLocale(editingContext, localeForValues, DATE_OPTIONS_CATEGORY);
		// Sorted by ascending generalUseInt, which takes the place of the name order from the
		// fetch.
		NSArray sortOrderings = new NSArray(EOSortOrdering.sortOrderingWithKey(generalUseIntKey(), EOSortOrdering.CompareAscending));
		return EOSortOrdering.sortedArrayUsingKeyOrderArray(temp, sortOrderings);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode noDateRestrictionCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, USAGE_OPTIONS_CATEGORY,  QUERY_NO_DATE_RESTRICTON);
	}
	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode surveyCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_TYPE_CATEGORY,  SURVEY);
	}
	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode ratingCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_TYPE_CATEGORY,  RATING);
	}
	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode userFormCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_TYPE_CATEGORY,  USER_FORM);
	}

	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode newsLetterFormCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_TYPE_CATEGORY,  NEWSLETTER_FORM);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode channelAlertFormCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_TYPE_CATEGORY,  CHANNELALERT_FORM);
	}


	/**
	 * @param localeForValues
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray allQuestionTypesForSurvey(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		NSArray result = null;
		
		try {
			LookupCategory category = LookupCategory.lookupCategoryForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY);
			// Returns null, not an empty array, when the survey question type category does not
			// exist. Both active and inactive codes are included.
			if (category != null) {
				result = allCodesForCategory(editingContext, category, localeForValues);
			}
		} catch (CVDatabaseException thrownCondition) {
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("LookupCode.allQuestionTypesForSurvey() unable to fetch question types for survey for locale: " + localeForValues);
			throw exception;
		}

		return result;
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode radioButtonCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_RADIO_BUTTON);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode checkBoxCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_CHECK_BOX);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode textAreaCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_TEXT_AREA);
	}
	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode longTextAreaCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_TEXT_AREA_LONG);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode fileCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_FILE);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode textFieldCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_TEXT_FIELD);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode dropDownCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_DROPDOWN_LIST);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode multiselectListCodeForSurvey(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SURVEY_QUESTION_TYPE_CATEGORY, SURVEY_MULTISELECT_LIST);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode importLogContentCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, IMPORTLOG_CATEGORY_KEY, IMPORTLOG_CONTENT_CODE_KEY);
	}

	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode importLogDataFormCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, IMPORTLOG_CATEGORY_KEY, IMPORTLOG_DATA_FORM_KEY);
	}
	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode importLogUserImportCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, IMPORTLOG_CATEGORY_KEY, IMPORTLOG_USER_IMPORT_KEY);
	}
	
	/**
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static final NSArray dateParameters(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		NSArray temp = LookupCode.valuesForCategoryInLocale(editingContext, localeForValues, DATE_PARAMS_CATEGORY);
		// Sorted by ascending generalUseInt, which takes the place of the name order from the
		// fetch.
		NSArray sortOrderings = new NSArray(EOSortOrdering.sortOrderingWithKey(generalUseIntKey(), EOSortOrdering.CompareAscending));
		return EOSortOrdering.sortedArrayUsingKeyOrderArray(temp, sortOrderings);	
	}
	
	/**
	 * Returns all schema field type lookupCodes.
	 * @param editingContext
	 * @param localeForValues
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray schemaValuesForLocale(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, SCHEMA_CATEGORY);
	}

	/**
	 * Returns all form type lookupCodes.
	 * @param editingContext
	 * @param localeForValues
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray formTypeValuesForLocale(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, FORM_TYPE_CATEGORY);
	}
	
	public static NSArray localizedResourceValuesForLocale(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, LOCALIZED_RESOURCES_CATEGORY);
	}
	
	/**
	 * Fetches SchemaType lookupCode values for the given owner schema type.
	 * 
	 * @param editingContext
	 * @param localeForValues
	 * @param owner the owner whose schema types to fetch.
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray schemaTypesForOwnerInLocale(EOEditingContext editingContext, Locale localeForValues, XMLSchemaOwner owner) throws CVDatabaseException {
		// The category comes from the owner, so owner must not be null.
		return valuesForCategoryInLocale(editingContext, localeForValues, owner.schemaCategory());
	}

	/**
	 * Fetches a list of all the layout region types.
	 * 
	 * @param editingContext
	 * @param localeForValues
	 * @return	a list of the available layout region types.
	 * @throws CVDatabaseException
	 */
	public static NSArray layoutRegionTypesForLocale(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, LAYOUT_REGION_TYPES_CATEGORY);
	}
	
	/**
	 * @param editingContext
	 * @param localeForValues
	 * @param categorySystemValue
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray valuesForCategoryInLocale(EOEditingContext editingContext, Locale localeForValues, String categorySystemValue) throws CVDatabaseException {
		return valuesForCategoryInLocaleWithExclusions(editingContext, localeForValues, categorySystemValue, null);
	}

	/**
	 * Fetches LookupCode values for a category. Includes the ability to exclude certain system values from the list.
	 * 
	 * @param editingContext
	 * @param localeForValues
	 * @param categorySystemValue
	 * @param exclusionList	system values to leave out, may be null.
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray valuesForCategoryInLocaleWithExclusions(EOEditingContext editingContext, Locale localeForValues, String categorySystemValue, NSArray exclusionList) throws CVDatabaseException {
		// Codes are selected through the category's system value, not a category object, so no
		// LookupCategory needs to be fetched first. Only active codes are returned, sorted by
		// OwnerResourceComparator for the given locale.
		NSMutableArray args = new NSMutableArray(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), categorySystemValue));
		args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
		if (exclusionList != null && exclusionList.count() > 0) {
			NSMutableArray exclusionArgs = new NSMutableArray();
			// Each excluded system value becomes a not-equals test, and the tests are joined by
			// AND. For example, exclusions ["A", "B"] give systemValue != "B" AND systemValue !=
			// "A". The reverse walk does not change the result. A null or empty list adds no
			// condition.
			for (int i = exclusionList.count(); i > 0; ) {
				exclusionArgs.addObject(notEqualsQualifier(LookupCode.systemValueKey(), exclusionList.objectAtIndex(--i)));
			}

			args.addObject(new EOAndQualifier(exclusionArgs));
		}

		EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
		NSArray results = null;

		try {
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(localeForValues, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.valuesForCategoryInLocaleWithExclusions(). Failed to fetch the list of 'Active' LookupCodes using the following fetch params:\n\nLookupCategory system value: ");
			dbException.appendLogInfo(categorySystemValue.toString());
			dbException.appendLogInfo("\n\nLocale: ");
			dbException.appendLogInfo(localeForValues.toString());
			dbException.appendLogInfo("\n\nFetch qualifier: ");
			dbException.appendLogInfo(qualifierForSearch.toString());
			dbException.appendLogInfo("\n\nExclusions list: ");
			dbException.appendLogInfo(String.valueOf(exclusionList));
			throw dbException; // Pass the exception up to the next level.
		}
		
		return results;
	}

	
	/**
	 * returns all restricted category code for role.
	 * @param editingContext
	 * @param locale
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray restrictedCategoryCodesForRoles(EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), RESTRICTED_ROLE_CATEGORY));
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);

			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(locale, true));
		} catch (CVDatabaseException exception) {
			// Wraps the failure in a new exception that carries the locale in its log info.
			CVDatabaseException e = new CVDatabaseException(exception);
			e.appendLogInfo("LookupCode.restrictedCategoryCodesForRoles() restricted lookupCodes  in locale " + locale);
			throw e;
		}
		return results;
	}
	
	/**
	 * returns all active restricted and unrestricted role codes except the super user, super admin
	 * and view administrator codes.
	 * @param editingContext
	 * @param locale
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allCodesForRoleExceptSuperUser(EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			NSMutableArray orArgs = new NSMutableArray();
			// The category test is (unrestricted OR restricted). It is then ANDed with the three
			// exclusions and the active flag. Only SUPER_USER, SUPER_ADMIN and VIEW_ADMINISTRATOR
			// codes are removed; SUPER_SUPPORT and SITE_ADMINISTRATOR codes remain.
			orArgs.addObject(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), UNRESTRICTED_ROLE_CATEGORY));
			orArgs.addObject(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), RESTRICTED_ROLE_CATEGORY));
			EOOrQualifier orQual = new EOOrQualifier(orArgs);
			args.addObject(orQual);
			args.addObject(AbstractEO.notEqualsQualifier(systemValueKey(), SUPER_USER_SYS_VALUE));
			args.addObject(AbstractEO.notEqualsQualifier(systemValueKey(), SUPER_ADMIN_SYS_VALUE));
			args.addObject(AbstractEO.notEqualsQualifier(systemValueKey(), VIEW_ADMINISTRATOR_SYS_VALUE));
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(locale, true));
		} catch (CVDatabaseException t) {
			// Wraps the failure in a new exception that carries the locale in its log info.
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("LookupCode.restrictedCategoryCodesForRoles() restricted lookupCodes  in locale: " + locale);
			throw e;
		}

		return results;
	}


	/**
	 * get the active event email codes with the survey result email system value
	 * @param editingContext
	 * @param locale
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allEventEmailCodes(EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), EVENT_EMAIL_CATEGORY));
			// This narrows the event email category to the survey result event, so only codes with
			// that system value are returned.
			args.addObject(LookupCode.equalsQualifier(LookupCode.systemValueKey(), LookupCode.SURVEY_RESULT_EMAIL_EVENT));
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(locale, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.allEventEmailCodes(). Problem fetching lookupcodes with category : ");
			dbException.appendLogInfo(EVENT_EMAIL_CATEGORY);
			dbException.appendLogInfo(" in locale: ");
			dbException.appendLogInfo(locale.toString());
			throw dbException; // Pass the exception up to the next level.
		}

		return results;
	}
	
	/**
	 * get all codes for email type
	 * @param editingContext
	 * @param locale
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allEmailTypesCodes(EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {

				NSMutableArray args = new NSMutableArray();
				args.addObject(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), EMAIL_TYPE_CATEGORY));
				args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
				EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
				results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
						qualifierForSearch, new OwnerResourceComparator(locale, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.allEmailTypesCodes(). Problem fetching lookupcodes with category : ");
			dbException.appendLogInfo(EMAIL_TYPE_CATEGORY);
			dbException.appendLogInfo(" in locale: ");
			dbException.appendLogInfo(locale.toString());
			throw dbException; // Pass the exception up to the next level.
		}

		return results;
	}
	
	/**
	 * get all active codes for the content history description category
	 * @param editingContext
	 * @param locale
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray allContentHistoryCodes(EOEditingContext editingContext, Locale locale) throws CVDatabaseException {
		NSArray results = null;
		try {
			NSMutableArray args = new NSMutableArray();
			args.addObject(AbstractEO.equalsQualifier(lookupCategorySystemValueKeypath(), CONTENT_HISTORY_DESCRIPTION));
			args.addObject(AbstractEO.equalsQualifier(activeKey(), AbstractEO.yes()));
			EOAndQualifier qualifierForSearch  = new EOAndQualifier(args);
			results = AbstractEO.fetchWithQualifierAndComparator(editingContext, eoEntityName(),
					qualifierForSearch, new OwnerResourceComparator(locale, true));
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.allContentHistoryCodes(). Problem fetching lookupcodes with category : ");
			dbException.appendLogInfo(CONTENT_HISTORY_DESCRIPTION);
			dbException.appendLogInfo(" in locale: ");
			dbException.appendLogInfo(locale.toString());
			throw dbException; // Pass the exception up to the next level.
		}

		return results;
	}


	/**
	 * returns the Lookupcode for siteschema category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode siteSchemaCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SITE_SCHEMA_CATEGORY, SITE_ATTRIBUTES);
	}
	
	/**
	 * returns the Lookupcode for userschema category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode userSchemaCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SITE_SCHEMA_CATEGORY, USER_ATTRIBUTES);
	}
	
	/**
	 * returns the Lookupcode for response category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode responseSchemaCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_CHANNEL_SCHEMA_CATEGORY, RESPONSE_SYS_VALUE);
	}
	/**
	 * returns the Lookupcode for metadata schema category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode metaDataSchemaCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_CHANNEL_SCHEMA_CATEGORY, METADATA_SCHEMA_SYS_VALUE);
	}
	
	
	/**
	 * returns the Lookupcode for securityTag category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode securityTagCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, TAG_CATEGORY, SECURITY_TAG_SYS_VALUE);
	}

	/**
	 * returns the Lookupcode for subjecttag category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode subjectTagCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, TAG_CATEGORY, SUBJECT_TAG_KEY);
	}

	/**
	 * returns the Lookupcode for sitetag category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode siteTagCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, TAG_CATEGORY, SITE_TAG_KEY);
	}

	/**
	 * returns the Lookupcode for metric tag category
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode metricTagCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, TAG_CATEGORY, METRIC_TAG_KEY);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode defaultSecuredActivityCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_USAGE, DEFAULT_SYS_VALUE);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode restrictedViewSecuredActivityCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_USAGE, RESTRICTEDVIEW_SYS_VALUE);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode systemSecuredActivityCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_USAGE, SYSTEMACTIVITY_SYS_VALUE);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode userCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY, USER_SYS_VALUE);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */

	public static LookupCode contentCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY, CONTENT_SYS_VALUE);
	}
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */

	public static LookupCode reportCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY, REPORT_SYS_VALUE);
	}
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode collaborationCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY, COLLABORATION_SYS_VALUE);
	}
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode designCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY,  DESIGN_SYS_VALUE);
	}
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode dataCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY,  DATA_SYS_VALUE);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode configurationCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY,  CONFIGURATION_SYS_VALUE);
	}
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode supportCategoryForRole(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY,  SUPPORT_SYS_VALUE);
	}
	/**
	 * 
	 * @param editingContext
	 * @param matchTypeKey
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode fullTextSearchCodeForKey(EOEditingContext editingContext, String matchTypeKey) throws CVDatabaseException {
		// matchTypeKey is the system value within the full text search category. Codes are cached
		// per key by lookupCodeForSystemValue.
		return LookupCode.lookupCodeForSystemValue(editingContext, FULL_TEXT_SEARCH_CATEGORY,  matchTypeKey);
	}

	/**
	 * fetches the superadmin lookupcode
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode superAdminCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, UNRESTRICTED_ROLE_CATEGORY, SUPER_ADMIN_SYS_VALUE);
	}

	/**
	 * fetches the supersupport lookupcode
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode superSupportCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext,UNRESTRICTED_ROLE_CATEGORY, SUPER_SUPPORT_SYS_VALUE);
	}
	
	/**
	 * fetches the siteadminlookupcode
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode siteAdminCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, UNRESTRICTED_ROLE_CATEGORY, SITE_ADMIN_SYS_VALUE);
	}
	/**
	 * returns the lookupcode for super user
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode superUserCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, UNRESTRICTED_ROLE_CATEGORY,SUPER_USER_SYS_VALUE);
	}
	
	/**
	 * returns the lookupcode for system based role
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode systemBasedRoleCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, UNRESTRICTED_ROLE_CATEGORY, SYSTEM_BASED_SYS_VALUE);
	}
	
	/**
	 * returns the lookupcode for function based role
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode functionBasedRoleCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, RESTRICTED_ROLE_CATEGORY, FUNCTION_BASED_SYS_VALUE);
	}
	
	/**
	 * returns the lookupcode for workflow based role
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode workflowBasedRoleCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, RESTRICTED_ROLE_CATEGORY, WORKFLOW_BASED_SYS_VALUE);
	}
	
	/**
	 * returns the lookupcode for web based role
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode webBasedRoleCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, RESTRICTED_ROLE_CATEGORY, WEB_BASED_SYS_VALUE);
	}
	
	/**
	 * returns the lookupcode for Administrator user
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode viewAdministratorRoleCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, RESTRICTED_ROLE_CATEGORY, VIEW_ADMINISTRATOR_SYS_VALUE);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode hmtlEmailTypeCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EMAIL_TYPE_CATEGORY, HTML_TYPE_EMAIL);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode aolEmailTypeCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EMAIL_TYPE_CATEGORY, AOL_TYPE_EMAIL);
	}

	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode plainTextEmailTypeCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EMAIL_TYPE_CATEGORY, PLAIN_TEXT_TYPE_EMAIL);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode lostPasswordCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EVENT_EMAIL_CATEGORY, LOST_PASSWORD_EVENT);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode accountInactiveCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EVENT_EMAIL_CATEGORY, ACCOUNT_INACTIVE_EVENT);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode approveWorkflowCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EVENT_EMAIL_CATEGORY, APPROVE_WORKFLOW_EVENT);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode rejectWorkflowCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EVENT_EMAIL_CATEGORY, REJECT_WORKFLOW_EVENT);
	}

	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode surveyResultEmailCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, EVENT_EMAIL_CATEGORY, SURVEY_RESULT_EMAIL_EVENT);
		
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryCreatedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_CREATED);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryEditedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_EDITED);
	}

	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryGSREditedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_GSR_EDITED);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryApprovedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_APPROVED);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryRejectedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_REJECTED);
	}

	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryPublishedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_PUBLISHED);
	}
	
	/**
	 * 
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryGSRPublishedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_GSR_PUBLISHED);
	}
	
	/**
	 * fetches the Lookupcode for content Unpublished description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryUnPublishedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_UNPUBLISHED);
	}
	
	/**
	 * return the lookupcode for content localized description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryLocalizedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_LOCALIZED);
	}
	
	/**
	 * return the lookupcode for content reverted description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryRevertedCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_REVERTED);
	}
	
	/**
	 * return the lookupcode for content category modification description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryCateogoryModCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_MOD_CATEGORY);
	}
	
	/**
	 * return the lookupcode for content Site visibility modification description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistorySiteVisibilityModCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_MOD_SITE_VIS);
	}
	
	
	/**
	 * return the lookupcode for content user visibility modification description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryUserVisibilityModCode(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_MOD_USER_VIS);
	}
	

	/**
	 * return the lookupcode for content localization requested description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryLocalizationRequested(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_LOCALIZATION_REQUESTED);
	}
	
	/**
	 * return the lookupcode for content localization cleared description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryLocalizationCleared(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_LOCALIZATION_CLEARED);
	}
	
	/**
	 * return the lookupcode for content meta data changed description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryMetaDataChanged(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_METADATA_CHANGED);
	}
	
	/**
	 * return the lookupcode for content workflow comment added description
	 * @param editingContext
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode contentHistoryWorkflowCommentAdded(EOEditingContext editingContext) throws CVDatabaseException{
		return LookupCode.lookupCodeForSystemValue(editingContext, CONTENT_HISTORY_DESCRIPTION, CONTENT_HISTORY_WORKFLOWCOMMENT_ADDED);
	}
	
	/**
	 * Fetches all active search sort options.
	 * 
	 * @param editingContext
	 * @param localeForCodes
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static NSArray searchSortCodes(EOEditingContext editingContext, Locale localeForCodes) throws CVDatabaseException {
		NSArray codes = null;

		try {
			codes = activeCodesForCategory(editingContext, SEARCH_SORT_CATEGORY, localeForCodes);
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.searchSortCodes(). Error retrieving the active searchsort lookup codes.");
			throw dbException; // Pass the exception up to the next level.
		}

		// Never returns null; an empty array stands in for a null fetch result.
		return codes == null ? new NSArray() : codes;
	}

	/**
	 * @param editingContext
	 * @param localeForCodes
	 * @return the list of sort types for search results of a query.
	 * @throws CVDatabaseException 
	 */
	public static NSArray sortTypeCodes(EOEditingContext editingContext, Locale localeForCodes) throws CVDatabaseException {
		NSArray codes = null;

		try {
			codes = activeCodesForCategory(editingContext, SORT_TYPE_CATEGORY, localeForCodes);
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.sortTypeCodes(). Error retrieving the active sort Type lookup codes.");
			throw dbException; // Pass the exception up to the next level.
		}

		// Never returns null; an empty array stands in for a null fetch result.
		return codes == null ? new NSArray() : codes;
		
	}

	/**
	 * Gets the lookup code that represents a descending order of query results.
	 * 
	 * @return the lookup code that represents a descending order of query results.
	 */
	public static LookupCode sortDescendingLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SORT_TYPE_CATEGORY, SORT_DESCENDING);
	}

	/**
	 * Gets the lookup code that represents an ascending order of query results.
	 * 
	 * @return the lookup code that represents an ascending order of query results.
	 */
	public static LookupCode sortAscendingLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SORT_TYPE_CATEGORY, SORT_ASCENDING);
	}

	/**
	 * @return	the lookup code that represents an sort type of start date.
	 */
	public static LookupCode searchResultSortStartDateLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SEARCH_SORT_CATEGORY, SEARCH_SORT_START_DATE);
	}

	/**
	 * @return	the lookup code that represents an sort type of end date.
	 */
	public static LookupCode searchResultSortEndDateLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SEARCH_SORT_CATEGORY, SEARCH_SORT_END_DATE);
	}

	/**
	 * @return	the lookup code that represents a sort type of date added.
	 */
	public static LookupCode searchResultSortDateAddedLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SEARCH_SORT_CATEGORY, SEARCH_SORT_DATE_ADDED);
	}

	/**
	 * @return	the lookup code that represents a sort type of date modified.
	 */
	public static LookupCode searchResultSortDateModifiedLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SEARCH_SORT_CATEGORY, SEARCH_SORT_DATE_MODIFIED);
	}

	/**
	 * @return	the lookup code that represents a sort type of most popular.
	 */
	public static LookupCode searchResultSortMostPopularLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SEARCH_SORT_CATEGORY, SEARCH_SORT_MOST_POPULAR);
	}


	/**
	 * @return	the lookup code that represents a sort type of the masterIdentifier key path.
	 */
	public static LookupCode searchResultSortMasterIdentifierLookupCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, SEARCH_SORT_CATEGORY, SEARCH_SORT_MASTER_IDENTIFIER);
	}

	/**
	 * Gets the document based query lookup code.
	 * 
	 * @return	the document based query lookup code.
	 */
	public static LookupCode documentQueryCode(EOEditingContext editingContext) throws CVDatabaseException {
		return LookupCode.lookupCodeForSystemValue(editingContext, QUERY_CATEGORY, DOCUMENT_SYS_VALUE);
	}

	/**
	 * Gets all the possible schema field types.
	 * 
	 * @return the possible schema field types.
	 */
	public static NSArray schemaFieldTypeCodes(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, SCHEMA_CATEGORY);
	}
	
	/**
	 * Gets all the possible appref types.
	 * 
	 * @return the possible appref types.
	 */
	public static NSArray apprefTypes(EOEditingContext editingContext, Locale localeForValues) throws CVDatabaseException {
		return valuesForCategoryInLocale(editingContext, localeForValues, APPREF_CATEGORY);
	}


	/**
	 * @param editingContext
	 * @param categorySystemValue
	 * @param systemValueForFetch
	 * @return
	 * @throws CVDatabaseException 
	 */
	public static LookupCode lookupCodeForSystemValue(EOEditingContext editingContext, String categorySystemValue, String systemValueForFetch) throws CVDatabaseException {
		LookupCode returnCode = null;

		// The cache key is the two system values joined with no separator. For example, category
		// "TAG" and value "sitetag" give "TAGsitetag". Region 10 is used for both the read and the
		// write.
		String cacheKey = categorySystemValue + systemValueForFetch;
		// The object is looked up in the given editing context first. It is fetched from the
		// database only when nothing is cached under this key.
		returnCode = (LookupCode) objectInECForKey(editingContext, cacheKey, 10);
		if (returnCode == null) {
			
			NSArray results = lookupCodesForSystemValue(editingContext, categorySystemValue, systemValueForFetch);
	
			if (results != null && results.count() > 0) {
				// If several codes share the same category and system value, only the first
				// fetched one is used and cached. Inactive codes are not filtered out here.
				returnCode = (LookupCode)results.objectAtIndex(0);
				
				// Cache this object in the cache
				addGlobalIDToCache(editingContext, cacheKey, returnCode, 10);
			}
		}

		return returnCode;
	}

	/**
	 * 
	 * @param editingContext
	 * @param categorySystemValue
	 * @param systemValueForFetch
	 * @return
	 * @throws CVDatabaseException
	 */
	public static NSArray lookupCodesForSystemValue(EOEditingContext editingContext, String categorySystemValue, String systemValueForFetch) throws CVDatabaseException {
		NSMutableArray args = new NSMutableArray();
		NSArray results = null;
		
		try {
			args.addObject(categorySystemValue);
			args.addObject(systemValueForFetch);
			// The two %@ placeholders are filled in the order the values are added to args:
			// category system value first, then code system value. There is no active filter, so
			// inactive codes are returned too.
			results = AbstractEO.fetchRecords(editingContext, eoEntityName(), "(lookupCategory.systemValue = %@) AND (systemValue = %@)", args);
		} catch (CVDatabaseException t) {
			// Wraps the failure in a new exception that carries both system values in its log
			// info.
			CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("LookupCode.lookupCodeForSystemValue(). systemValue: " + systemValueForFetch + "; categorySystemValue=" + categorySystemValue);
			throw e;
		}

		return results;
	}

	/**
	 * 
	 * @param typeToPrint
	 * @return
	 */
	public static String toString(LookupCode typeToPrint) {
		return typeToPrint == null ? "\nLookupCode object is null" : "\n[LookupCode] : ";
	}

	public static LookupCode defaultPrivilegeLookupCode(EOEditingContext editingContext)
	{
		// EOUtilities.objectWithQualifierFormat throws when no object, or more than one object,
		// matches. Exactly one code with this system value must therefore exist.
		return (LookupCode)EOUtilities.objectWithQualifierFormat(editingContext, eoEntityName(), "systemValue like 'default'", null);
	}

	public boolean isDocumentBased() {
		// A null systemValue gives false. The match ignores case.
		return  
		(this.systemValue() != null) && 
		(systemValue().equalsIgnoreCase(DOCUMENT_SYS_VALUE));
	}

	public boolean isTagBased() {
		// A null systemValue gives false. The match ignores case.
		return  
		(this.systemValue() != null) && 
		(systemValue().equalsIgnoreCase(CATEGORY_SYS_VALUE));
	}

	public boolean isGeneralQuery() {
		return  
		(this.systemValue() != null) && 
		(systemValue().equalsIgnoreCase(GENERAL_SYS_VALUE));
	}

	public boolean isSystemType() {
		// A null systemValue gives false. The match ignores case.
		return
		(this.systemValue() != null) &&
		(systemValue().equalsIgnoreCase(SYSTEM_SYS_VALUE));
	}
	
	public boolean isExternalType() {
		return
		(this.systemValue() != null) &&
		(systemValue().equalsIgnoreCase(EXTERNAL_SYS_VALUE));
	}
	
	public boolean isSiteType() {
		return
		(this.systemValue() != null) &&
		(systemValue().equalsIgnoreCase(SITE_SYS_VALUE));
	}
	
	/**
	 * 
	 * @param editingContext
	 * @param layoutRegionTypeKey
	 * @return	the lookup code of the given type.
	 * @throws CVDatabaseException 
	 */
	public static LookupCode layoutRegionTypeCode(EOEditingContext editingContext, String layoutRegionTypeKey) throws CVDatabaseException {
		// layoutRegionTypeKey is the system value within the layout region types category.
		return lookupCodeForSystemValue(editingContext, LAYOUT_REGION_TYPES_CATEGORY, layoutRegionTypeKey);
	}

	/**
	 * 
	 * @return	the int value of the lookup code. Assumes zero if the attribute value is null.
	 */
	public int generalUseIntValue() {
		// A null generalUseInt reads as 0, so such codes sort with the zero-valued ones.
		return (generalUseInt() != null) ? generalUseInt().intValue() : 0;
	}
	
	/**
	 * 
	 * @return Returns the active.
	 */
	public boolean isActive() {
		// A null flag counts as inactive. The comparison with the yes value ignores case.
		return this.active() != null && active().equalsIgnoreCase(AbstractEO.yes());
	}
	
    /**
	 * 
	 * @param activeFlag
	 *            The active to set.
	 */
	public void setIsActive(boolean activeFlag) {
		// Stores the yes or no value, which isActive and the active-code fetches compare against.
		setActive((activeFlag ? AbstractEO.yes() : AbstractEO.no()));
	}
	
	/**
	 * 
	 * @param editingContext
	 * @param lookupCodeID
	 * @return LookupCode - The lookup code object
	 * @throws CVDatabaseException 
	 */
	public static LookupCode codeForID(EOEditingContext editingContext, String lookupCodeID) throws CVDatabaseException {
		LookupCode code = null;
		try {
			// Appends context to the same exception and rethrows it, rather than wrapping it in a
			// new one.
			code = (LookupCode)AbstractEO.objectForID(editingContext, eoEntityName(), lookupCodeID);
		} catch (CVDatabaseException dbException) {
			dbException.appendLogInfo("LookupCode.codeForID(). Failed to fetch a LookupCode for the given id : ");
			dbException.appendLogInfo(lookupCodeID);
			throw dbException; // Pass the exception up to the next level.
		}

		return code;
	}

	public static long exportData(Connection conn, IProgressStatus status, ExportStreamHandler esh) {
		// The value stays 0 only if nothing reassigns it. In practice it always takes the
		// generator's return value.
		long x = 0; // default if method fails early on
		x = SQLGenerator.generateXMLForResultSet("select * from LOOKUPCODE", conn, status, esh);
		// Resources are exported only when the code export returns a positive value. The resource
		// export's own result is not added to the returned value.
		if (x > 0)
			LookupCodeResource.exportData(conn, status, esh);
		return x;
	}
	
}
