package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class UserProperty extends _UserProperty {
	// tells whether this property is new
	private boolean _isNew = false;

	@Override
	public void prepareForDeletion() {
		// Detaches from the user on both sides, so the user's relationship no longer holds this
		// record once it is deleted.
		removeObjectFromBothSidesOfRelationshipWithKey(user(), userKey());
	}

	/**
	 * Finds the property for specified user and schema
	 *
	 * @param editingContext
	 * @param user
	 * @param schema
	 * @return the property record for specified user and schema.
	 * @throws CVDatabaseException
	 */
	public static UserProperty propertyForUserWithSchema(EOEditingContext editingContext,
	                                                     UserInformation user,
	                                                     XMLSchema schema) throws CVDatabaseException {
		UserProperty property = null;
		NSMutableArray args = new NSMutableArray();
		try {
			args.addObject(user);
			args.addObject(schema);
			// When several records match, the first returned is used; when none match, the result
			// is null.
			NSArray results = AbstractEO.fetchRecords(editingContext, UserProperty.eoEntityName(), "(user = %@) AND (schemaForXMLContent = %@)", args);
			if ((results != null) && (results.count() > 0)) {
				property = (UserProperty)results.objectAtIndex(0);
			}
		}
		catch (Exception ex) {
			// Every exception, including runtime ones, is rethrown as CVDatabaseException with
			// user and schema added to the log info.
			CVDatabaseException dbException = new CVDatabaseException(ex);
			dbException.appendLogInfo("UserProperty.propertyForUserWithSchema()." + " Problem fetching a UserProperty object. " + "user=" + user + "; schema=" + schema);
			throw dbException;
		}
		return property;
	}

	public boolean isNewProperty() {
		return _isNew;
	}
}
