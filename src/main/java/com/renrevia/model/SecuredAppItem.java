/*
 * Looks up secured app item records through the caller's editing context, either every record of
 * the entity or the first one that matches a class name and method pair. Both lookups catch any
 * exception, log it with the method name and return null rather than throwing, so callers must
 * allow for a null result.
 */
package com.renrevia.model;

import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class SecuredAppItem extends _SecuredAppItem
{
	
	
	/**
	 * Default constructor for this class
	 */
	public SecuredAppItem()
	{
		super();
	}

	public void prepareForDeletion() {
		
		
	}
	
	public static NSArray allSecuredAppItems(EOEditingContext ec) 
	{
		NSArray results = null;
		try 
		{
			results = EOUtilities.objectsForEntityNamed (ec, _SecuredAppItem.eoEntityName() );   
		} 
		catch (Exception e) 
		{
			ExceptionLogWriter.logException(e, "SecuredAppItem.allSecuredAppItems()");
		}
		return results;
	}

	
	public static SecuredAppItem getSecuredAppItemForClass(EOEditingContext ec, String classname, String classmethod) 
	{
		SecuredAppItem result = null;
		
		try 
		{
			// If either classname or classmethod is null, no fetch runs and null is returned.
			if(classname != null && classmethod != null)
			{
				NSMutableArray args = new NSMutableArray();
				args.addObject(classname);
				args.addObject(classmethod);
				// The two %@ placeholders are filled in order from args, so classname must be
				// added before classmethod.
				String key = "(className = %@) AND (classMethod = %@)";
				EOQualifier qual = null;
				
					qual = EOQualifier.qualifierWithQualifierFormat(key, args);
				
				// With no sort ordering, the row order is not fixed, so if several records match,
				// which one is returned is not fixed either.
				EOFetchSpecification fs = new EOFetchSpecification (_SecuredAppItem.eoEntityName(), qual, null);
				
				//run the fetch through the editing context that was passed in
				NSArray results = ec.objectsWithFetchSpecification(fs);
				if (results != null && results.count() > 0)
				{
					result = (SecuredAppItem)results.objectAtIndex(0);
				}
			}
		} 
		catch (Exception e) 
		{
			ExceptionLogWriter.logException(e, "SecuredAppItem.getSecuredAppItemForClass() classname=" + classname + "; classmethod=" + classmethod);
		}
		
		return result;
	}
}
