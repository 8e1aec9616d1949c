// Stand-in for WebObjects' com.webobjects.eoaccess.EOUtilities: fetch conveniences, local instances, model look-ups
// and raw SQL on the database the editing contexts use.
package com.webobjects.eoaccess;

import java.util.Enumeration;

import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOEnterpriseObject;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;

public class EOUtilities
{
	private EOUtilities()
	{
	}

	public static EOEntity entityNamed(EOEditingContext ec, String entityName)
	{
		return EOModelGroup.defaultGroup().entityNamed(entityName);
	}

	public static EOEntity entityForClass(EOEditingContext ec, Class<?> c)
	{
		return c == null ? null : EOModelGroup.defaultGroup().entityForClassName(c.getName());
	}

	public static NSArray objectsForEntityNamed(EOEditingContext ec, String entityName)
	{
		return ec.objectsWithFetchSpecification(new EOFetchSpecification(entityName, null, null));
	}

	public static NSArray objectsMatchingKeyAndValue(EOEditingContext ec, String entityName, String key, Object value)
	{
		return ec.objectsWithFetchSpecification(new EOFetchSpecification(entityName, new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorEqual,
			value), null));
	}

	public static NSArray objectsMatchingValues(EOEditingContext ec, String entityName, NSDictionary values)
	{
		NSMutableArray<EOQualifier> qualifiers = new NSMutableArray<EOQualifier>();
		if (values != null)
		{
			for (Enumeration<?> keys = values.keyEnumerator(); keys.hasMoreElements();)
			{
				String key = (String) keys.nextElement();
				qualifiers.addObject(new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorEqual, values.objectForKey(key)));
			}
		}
		return ec.objectsWithFetchSpecification(new EOFetchSpecification(entityName, new EOAndQualifier(qualifiers), null));
	}

	public static NSArray objectsWithQualifierFormat(EOEditingContext ec, String entityName, String format, NSArray args)
	{
		return ec.objectsWithFetchSpecification(new EOFetchSpecification(entityName, EOQualifier.qualifierWithQualifierFormat(format, args), null));
	}

	/** the one object matching the format; throws when none or more than one match */
	public static EOEnterpriseObject objectWithQualifierFormat(EOEditingContext ec, String entityName, String format, NSArray args)
	{
		NSArray objects = objectsWithQualifierFormat(ec, entityName, format, args);
		if (objects.count() == 0)
		{
			throw new IllegalStateException("objectWithQualifierFormat: no " + entityName + " matches " + format);
		}
		if (objects.count() > 1)
		{
			throw new IllegalStateException("objectWithQualifierFormat: " + objects.count() + " objects of " + entityName + " match " + format
				+ " (expected one)");
		}
		return (EOEnterpriseObject) objects.objectAtIndex(0);
	}

	/** the object with the primary key; throws when there is none */
	public static EOEnterpriseObject objectWithPrimaryKeyValue(EOEditingContext ec, String entityName, Object value)
	{
		EOEntity entity = requireEntity(entityName);
		if (entity.primaryKeys.size() != 1)
		{
			throw new IllegalArgumentException("objectWithPrimaryKeyValue: " + entityName + " has a compound primary key " + entity.primaryKeys);
		}
		NSMutableDictionary<String, Object> key = new NSMutableDictionary<String, Object>();
		if (value == null)
		{
			throw new IllegalArgumentException("objectWithPrimaryKeyValue: null key for " + entityName);
		}
		key.setObjectForKey(value, entity.primaryKeys.get(0));
		return objectWithPrimaryKey(ec, entityName, key);
	}

	/** the object with the primary key (attribute keys to values); throws when there is none */
	public static EOEnterpriseObject objectWithPrimaryKey(EOEditingContext ec, String entityName, NSDictionary pk)
	{
		requireEntity(entityName);
		EOEnterpriseObject eo = ec.faultForRawRow(pk, entityName);
		if (eo == null)
		{
			throw new IllegalStateException("No " + entityName + " with primary key " + pk);
		}
		return eo;
	}

	public static EOEnterpriseObject objectFromRawRow(EOEditingContext ec, String entityName, NSDictionary row)
	{
		return ec.faultForRawRow(row, entityName);
	}

	/** the same object in the editing context, by its key; an object not yet saved in another context is an error */
	@SuppressWarnings("unchecked")
	public static <T extends EOEnterpriseObject> T localInstanceOfObject(EOEditingContext ec, T eo)
	{
		if (eo == null)
		{
			return null;
		}
		EOEditingContext source = ((com.webobjects.eocontrol.EOCustomObject) eo).editingContext();
		if (source == ec)
		{
			return eo;
		}
		EOGlobalID gid = (source != null ? source : ec).globalIDForObject(eo);
		EOEnterpriseObject local = gid == null ? null : ec.faultForGlobalID(gid, ec);
		if (local == null)
		{
			throw new IllegalStateException("localInstanceOfObject: " + eo + " is not in the database (a new object of another editing context?)");
		}
		return (T) local;
	}

	public static <T extends EOEnterpriseObject> NSArray<T> localInstancesOfObjects(EOEditingContext ec, NSArray<T> eos)
	{
		NSMutableArray<T> result = new NSMutableArray<T>();
		if (eos != null)
		{
			for (T eo : eos)
			{
				result.addObject(localInstanceOfObject(ec, eo));
			}
		}
		return result;
	}

	public static NSArray rawRowsForSQL(EOEditingContext ec, String modelName, String sql)
	{
		return rawRowsForSQL(ec, modelName, sql, null);
	}

	/**
	 * Runs the SQL on the database. A query gives NSDictionary rows keyed by the upper-case column labels (or by the
	 * given keys, in column order), NULLs as NullValue; other statements are executed and committed and give an empty
	 * array.
	 */
	public static NSArray rawRowsForSQL(EOEditingContext ec, String modelName, String sql, NSArray keys)
	{
		return EOModelGroup.defaultGroup().store.rawRows(sql, keys);
	}

	public static EODatabaseContext databaseContextForModelNamed(EOEditingContext ec, String modelName)
	{
		return EOModelGroup.defaultGroup().store.databaseContext;
	}

		private static EOEntity requireEntity(String entityName)
	{
		EOEntity entity = EOModelGroup.defaultGroup().entityNamed(entityName);
		if (entity == null)
		{
			throw new IllegalArgumentException("No entity named " + entityName + " in the model");
		}
		return entity;
	}
}
