package com.renrevia.model;

import com.renrevia.foundation.data.ExportStreamHandler;
import com.renrevia.foundation.data.SQLGenerator;
import com.renrevia.foundation.interfaces.IProgressStatus;

import java.sql.Connection;

/**
 *@class LookupCategoryResource
 *
 *LookupCategoryResource is localized text for a LookupCategory. The text is the name of the LookupCategory.
 *
 */
public class LookupCategoryResource extends _LookupCategoryResource {

	/**
	 * Method that allows deleted records in process to perform cleanup of dependent objects.
	 */
	@Override
	public void prepareForDeletion() {
		//Method stubbed out, but not required.
	}

	/**
	 * Only a LookupCategory owner is linked; other owner types are ignored. A null locale leaves
	 * the locale link untouched. Both sides of each relationship are updated.
	 */
	@Override
	public void linkOwnerAndLocale(final AbstractResourceOwner resourceOwner, final Locale locale) {
		if (resourceOwner != null) {
			if (resourceOwner instanceof LookupCategory) {
				this.addObjectToBothSidesOfRelationshipWithKey((LookupCategory)resourceOwner, LookupCategoryResource.lookupCategoryKey());
			}
		}
		if (locale != null) {
			this.addObjectToBothSidesOfRelationshipWithKey(locale, LookupCategoryResource.localeKey());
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

	@Override
	public AbstractResourceOwner resourceOwner() {
		// The owner is always the lookupCategory relationship.
		return lookupCategory();
	}

	public static long exportData(final Connection conn, final IProgressStatus status, final ExportStreamHandler esh) {
		return SQLGenerator.generateXMLForResultSet("select * from LOOKUPCATEGORYRESOURCE", conn, status, esh);
	}

}
