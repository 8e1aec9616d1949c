/*
 * Link row between a tag and a schema attribute, with a boolean view over its integer default
 * flag.
 */
package com.renrevia.model;

import com.renrevia.foundation.exceptions.CVDatabaseException;

public class XMLAttributeUserGroup extends _XMLAttributeUserGroup 
{
	private static final String TAG_REFERENCE_KEY_KEYPATH = 
		AbstractEO.dotSeperatedKeys(tagKey(),Tag.referenceKeyKey());
	
	public static String tagReferenceKeyKeypath()
	{
		return TAG_REFERENCE_KEY_KEYPATH;
	}
	
	public void prepareForDeletion() throws CVDatabaseException
	{
		// Deletion only unlinks the tag and the schema attribute from this row; neither of them is
		// deleted.
		if (tag() != null)
		{
			removeObjectFromBothSidesOfRelationshipWithKey(tag(),tagKey());
		}
		
		if (schemaAttribute() != null)
		{
			removeObjectFromBothSidesOfRelationshipWithKey(schemaAttribute(),schemaAttributeKey());
		}
	}
	
	public boolean isDefault()
	{
		// Only the value 1 means default; null or any other number reads as false.
		return (super.defaultValue() != null) && (super.defaultValue().intValue() == 1);
	}
	
	public void setIsDefault(boolean val)
	{
		if (val)
			super.setDefaultValue(new Integer(1));
		else
			super.setDefaultValue(new Integer(0));
	}
}
