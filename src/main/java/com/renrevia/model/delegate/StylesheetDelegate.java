package com.renrevia.model.delegate;

import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.model.LookupCode;
import com.webobjects.eocontrol.EOEditingContext;

/**
 * Lookup codes that classify stylesheets.
 */
public class StylesheetDelegate
{
	/**
	 * LookupCategory system value of the stylesheet super types.
	 */
	public static final String STYLESHEET_SUPER_TYPE_CATEGORY = "STYLESHEET_SUPER_TYPE";
	/**
	 * LookupCode system value, in STYLESHEET_SUPER_TYPE_CATEGORY, of the heterogeneous stylesheets.
	 */
	public static final String HETEROGENEOUS_SYS_VALUE = "HETEROGENEOUS";

	/**
	 * Returns the super type code that marks heterogeneous stylesheets, or null when the seed data
	 * holds no such code.
	 * 
	 * @param editingContext Editing context for retrieval
	 * @throws CVDatabaseException Thrown if error encountered while retrieving code
	 */
	public static LookupCode heterogeneousStylesheetSuperTypeCode(EOEditingContext editingContext) throws CVDatabaseException
	{
		return LookupCode.lookupCodeForSystemValue(editingContext, STYLESHEET_SUPER_TYPE_CATEGORY, HETEROGENEOUS_SYS_VALUE);
	}
}
