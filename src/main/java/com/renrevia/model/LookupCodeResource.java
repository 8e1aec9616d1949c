package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.interfaces.IProgressStatus;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import java.sql.Connection;

public class LookupCodeResource extends _LookupCodeResource {

	/**
	 * Returns the first resource for the code and locale pair, or null if none exists.
	 */
	public static LookupCodeResource lookupCodeResourceForLocale(final EOEditingContext ec, final LookupCode aLookupCodeValue, final Locale aLocale)
		throws CVDatabaseException {

		NSArray result = null;

		try {

			result = fetchWithKeyAndValue(ec, eoEntityName(), lookupCodeKey(), aLookupCodeValue, localeKey(), aLocale);
			if (result == null || result.count() <= 0) {
				return null;
			}

			return (LookupCodeResource)result.objectAtIndex(0);

		}
		catch (final CVDatabaseException dbException) {
			// The original database exception is annotated and rethrown; any other failure is
			// wrapped below.
			dbException.appendLogInfo("LookupCodeResource.lookupCodeResourceForLocale(), "
				+ "Failed to fetch lookupCodeResources for lookupCode: " + aLookupCodeValue + " in locale:  " + aLocale);
			throw dbException;
		}
		catch (final Throwable thrownCondition) {
			final CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("LookupCodeResource.lookupCodeResourceForLocale(). Problem fetching lookupCodeResources for lookupCode: "
				+ aLookupCodeValue + " in locale:  " + aLocale);
			throw exception;
		}
	}

	/**
	 * Method that allows deleted records in process to perform cleanup of dependent objects.
	 */
	@Override
	public void prepareForDeletion() {
		if (lookupCode() != null) {
			// Evicts the cache entry keyed by lookup code GUID and locale value, so GUID "C1" with
			// value 3 gives "C1_3". LocalizedTokens uses the same key scheme and cache region.
			// Nothing is evicted without a lookup code or a locale.
			if (locale() != null) {
				CacheLoader.removeValueForKey(7, lookupCode().guid() + "_" + locale().localeValue());
			}
		}
	}

	@Override
	public void linkOwnerAndLocale(final AbstractResourceOwner resourceOwner, final Locale locale) {
		// Only a LookupCode owner is linked; other owner types are ignored. A null locale skips
		// the locale link.
		if (resourceOwner != null) {
			if (resourceOwner instanceof LookupCode) {
				this.addObjectToBothSidesOfRelationshipWithKey((LookupCode)resourceOwner, LookupCodeResource.lookupCodeKey());
			}
		}

		if (locale != null) {
			this.addObjectToBothSidesOfRelationshipWithKey(locale, LookupCodeResource.localeKey());
		}
	}

	/**
	 * extraAttribute methods In case of subclasses of Localized Entities passing the object to client that does not have the subclass framework loaded,
	 * these calls will allow adding another attribute onto the object as long as the basic data members onto the superclass is there. This resource has
	 * no extra attribute.
	 */
	@Override
	public boolean hasExtraAttribute() {
		// There is no extra attribute: the getter returns "" and the setter discards its value.
		return false;
	}

	@Override
	public String extraAttribute() {
		//no-op - will not be used
		return "";
	}

	@Override
	public void setExtraAttribute(final String newValue) {
		//no-op - should never happen
	}

	public static long exportData(final Connection conn, final IProgressStatus status, final ExportStreamHandler esh) {
		return SQLGenerator.generateXMLForResultSet("select * from LOOKUPCODERESOURCE", conn, status, esh);
	}

	/**
	 * Returns the resourceOwner - which is the same as lookupCode for this object
	 */
	@Override
	public AbstractResourceOwner resourceOwner() {
		// Returns the same object as lookupCode().
		return lookupCode();
	}
}
