package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import java.sql.Connection;

/**
 *@class LookupCategory
 *
 *A LookupCategory is a category of LookupCode objects. A LookupCategory is identified by its system value and has localized names.
 */

public class LookupCategory extends _LookupCategory {

	/**
	 * These are systemValue keys. Each must equal a stored systemValue exactly for its accessor
	 * below to find a category.
	 */
	private static final String SECURED_ACTIVITY_CATEGORY = "SECURED_ACTIVITY_CATEGORY";
	private static final String SECURED_ACTIVITY_SUB_CATEGORY = "SECURED_ACTIVITY_SUB_CATEGORY";
	private static final String SECURED_ACTIVITY_USAGE = "SECURED_ACTIVITY_USAGE";
	private static final String RESTRICTED_ROLE_CATEGORY = "RESTRICTED_ROLE";
	private static final String UNRESTRICTED_ROLE_CATEGORY = "UNRESTRICTED_ROLE";
	private static final String EVENT_EMAIL = "EVENT_EMAIL";
	public static final String HTML_AREA_TYPES = "HTMLAREA_LEVEL";
	public static final String DATA_LIST_TYPES = "DATALIST_DISPLAY_TYPE";

	@Override
	public void prepareForDeletion() {
		//this method is intentionally blank
	}

	/**
	 * Method returns LookupCategory name for passed in local.
	 * @param localeForLookupCategory
	 * @return name for passed in locale. Uses the systemValue if no name is found for the locale.
	 */
	@Override
	public String name(final Locale localeForLookupCategory) {
		// The systemValue fallback applies whenever the resource yields no name. This includes the
		// unattached instance returned when no resource exists for the locale.
		String result = null;
		final LookupCategoryResource resource = (LookupCategoryResource)resourceInstanceForLocale(localeForLookupCategory);
		if (resource != null) {
			result = resource.name();
		}
		if (result == null) {
			result = systemValue();
		}
		return result;
	}

	/**
	 * Method sets the LookupCategory name for passed in local.
	 * @param localeForLookupCategory
	 */
	public void setName(final Locale localeForLookupCategory, final String value) throws CVDatabaseException {
		LookupCategoryResource resource = (LookupCategoryResource)resourceInstanceForLocale(localeForLookupCategory);
		try {
			if (resource == null || resource.editingContext() == null) {
				resource = new LookupCategoryResource();
				super.editingContext().insertObject(resource);
				resource.addObjectToBothSidesOfRelationshipWithKey(this, LookupCategoryResource.lookupCategoryKey());
				resource.addObjectToBothSidesOfRelationshipWithKey(localeForLookupCategory, AbstractLocaleResource.localeKey());
			}
		}
		catch (final Exception ex) {
			// Any failure while creating and linking is wrapped, with the value and locale logged.
			final CVDatabaseException e = new CVDatabaseException(ex);
			e.appendLogInfo("LookupCategory.setName() value=");
			e.appendLogInfo(value);
			e.appendLogInfo("; locale=");
			e.appendLogInfo(localeForLookupCategory.toString());
			throw e;
		}
		// The name is set outside the try, so failures here are not wrapped.
		resource.setName(value);
	}

	/**
	 * Method to return the lookupCategory object from the passed-in systemValue. The systemValue is predefined and not editable by the user. This method
	 * does a fetch for the object in the passed-in editingContext and returns null if not found.
	 * @param systemValueForFetch
	 * @return userLookupCategory for the passed-in systemValue, or null
	 */
	public static LookupCategory lookupCategoryForSystemValue(final EOEditingContext editingContext, final String systemValueForFetch)
		throws CVDatabaseException {
		LookupCategory userLookupCategory = null;
		try {
			// The systemValue is bound as the %@ argument, not spliced into the format. The match
			// is exact, and the first record wins if several exist.
			final NSArray results = AbstractEO.fetchRecords(editingContext, LookupCategory.eoEntityName(), "(systemValue = %@)",
				new NSMutableArray(systemValueForFetch));

			if (results != null && results.count() > 0) {
				userLookupCategory = (LookupCategory)results.objectAtIndex(0);
			}
			return userLookupCategory;
		}
		catch (final CVDatabaseException e) {
			e.appendLogInfo("LookupCategory.lookupCategoryForSystemValue() systemValueForFetch=" + systemValueForFetch);
			throw e;
		}
		catch (final Throwable t) {
			final CVDatabaseException e = new CVDatabaseException(t);
			e.appendLogInfo("LookupCategory.lookupCategoryForSystemValue() string: " + systemValueForFetch);
			throw e;
		}
	}

	/**
	 * Returns the LookupCategory for all SecuredActivityCategory.
	 * @return the LookupCategory, or null if not found
	 */
	public static LookupCategory securedActivityCategory(final EOEditingContext editingContext) throws CVDatabaseException {
		return lookupCategoryForSystemValue(editingContext, SECURED_ACTIVITY_CATEGORY);
	}

	/**
	 * Returns the LookupCategory for all SecuredActivitySubCategory.
	 * @return the LookupCategory, or null if not found
	 */
	public static LookupCategory securedActivitySubCategory(final EOEditingContext editingContext) throws CVDatabaseException {
		return lookupCategoryForSystemValue(editingContext, SECURED_ACTIVITY_SUB_CATEGORY);
	}

	/**
	 * Returns the LookupCategory for all SecuredActivityUsage.
	 * @return the LookupCategory, or null if not found
	 */
	public static LookupCategory securedActivityUsage(final EOEditingContext editingContext) throws CVDatabaseException {
		return lookupCategoryForSystemValue(editingContext, SECURED_ACTIVITY_USAGE);
	}

	/**
	 * Returns the restricted role LookupCategory
	 * @return the LookupCategory, or null if not found
	 */
	public static LookupCategory restrictedRole(final EOEditingContext editingContext) throws CVDatabaseException {
		return lookupCategoryForSystemValue(editingContext, RESTRICTED_ROLE_CATEGORY);
	}

	/**
	 * Returns the non restricted role LookupCategory
	 * @return the LookupCategory, or null if not found
	 */
	public static LookupCategory unrestrictedRole(final EOEditingContext editingContext) throws CVDatabaseException {
		return lookupCategoryForSystemValue(editingContext, UNRESTRICTED_ROLE_CATEGORY);
	}

	/**
	 * Returns the LookupCategory for all event emails.
	 * @return the LookupCategory, or null if not found
	 */
	public static LookupCategory eventEmailCategory(final EOEditingContext editingContext) throws CVDatabaseException {
		return lookupCategoryForSystemValue(editingContext, EVENT_EMAIL);
	}

	/**
	 * @return the resource for the passed-in locale, or a new, unattached resource if none exists
	 */
	@Override
	public AbstractLocaleResource resourceInstanceForLocale(final Locale locale) {
		LookupCategoryResource localizedResource = null;
		final NSArray cResources = lookupCategoryResources();
		if (cResources != null) {
			for (int i = 0; i < cResources.count(); i++) {
				final LookupCategoryResource res = (LookupCategoryResource)cResources.objectAtIndex(i);
				// Compares by reference, so only the same Locale instance matches. A locale
				// fetched into a different editing context does not.
				if (res.locale() == locale) {
					localizedResource = (LookupCategoryResource)cResources.objectAtIndex(i);
					break;
				}
			}
		}
		// Never returns null. The fallback resource is neither inserted into an editing context
		// nor linked to this category or the locale.
		if (localizedResource == null) {
			localizedResource = new LookupCategoryResource();
		}
		return localizedResource;
	}

	public static long exportData(final Connection conn, final IProgressStatus status, final ExportStreamHandler esh) {
		long x = 0;
		x = SQLGenerator.generateXMLForResultSet("select * from LOOKUPCATEGORY", conn, status, esh);
		// Resources are exported only after a positive category result, and codes only after a
		// positive resource result. The return value covers the LOOKUPCATEGORY export alone.
		if (x > 0 && LookupCategoryResource.exportData(conn, status, esh) > 0) {
			LookupCode.exportData(conn, status, esh);
		}
		return x;
	}
}
