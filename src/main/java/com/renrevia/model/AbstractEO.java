package com.renrevia.model;

import com.renrevia.foundation.cache.CacheLoader;
import com.renrevia.foundation.exceptions.CVDatabaseException;
import com.renrevia.foundation.exceptions.CVException;
import com.renrevia.foundation.utilities.ExceptionLogWriter;
import com.renrevia.foundation.utilities.StringUtils;
import com.webobjects.eoaccess.EOAttribute;
import com.webobjects.eoaccess.EOEntity;
import com.webobjects.eoaccess.EOModelGroup;
import com.webobjects.eoaccess.EORelationship;
import com.webobjects.eoaccess.EOUtilities;
import com.webobjects.eocontrol.EOAndQualifier;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOFaultHandler;
import com.webobjects.eocontrol.EOFetchSpecification;
import com.webobjects.eocontrol.EOGlobalID;
import com.webobjects.eocontrol.EOKeyComparisonQualifier;
import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOOrQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSComparator;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.eof.ERXEOControlUtilities;
import er.extensions.eof.ERXGenericRecord;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Base class for enterprise objects. It offers static helpers for fetching, building qualifiers
 * and orderings, and instance helpers for keeping both sides of relationships in step and for
 * change detection. Subclasses must implement prepareForDeletion.
 */
public abstract class AbstractEO extends _AbstractEO
{
	public static Logger logger = Logger.getLogger(AbstractEO.class);
	private static final String NO = "N";
	private static final String YES = "Y";

	private static final String MODEL_NAME = "Content";
	private static final String RECORDID_KEY = "recordID";

	public static final String yes()
	{
		return YES;
	}

	public static final String no()
	{
		return NO;
	}

	public static AbstractEO objectForID(EOEditingContext editingContext, String entityName, String objectGUID) throws CVDatabaseException
	{
		AbstractEO objectWithID = null;
		// A null GUID returns null without touching the editing context or the database.
		if (objectGUID != null)
		{
			try
			{
				// The editing context is consulted first for an object already registered under
				// this global ID. A database fetch by primary key happens only when none is
				// registered there.
				EOGlobalID globalID = ERXEOControlUtilities.globalIDForString(editingContext, entityName, objectGUID);
				if (globalID != null)
				{
					objectWithID = (AbstractEO) editingContext.objectForGlobalID(globalID);
				}
				if (objectWithID == null)
				{
					objectWithID = (AbstractEO) EOUtilities.objectWithPrimaryKeyValue(editingContext, entityName, objectGUID);
				}
			}
			catch (Exception thrownCondition)
			{
				// Any failure, including one from the primary-key fetch, is rethrown as
				// CVDatabaseException carrying the entity name and the id.
				CVDatabaseException exception = new CVDatabaseException(thrownCondition);
				exception.appendLogInfo("AbstractEO.objectForID(). Failed to " + "fetch an object from entity: " + entityName + " for the given id : "
					+ objectGUID);
				throw exception;
			}
		}
		return objectWithID;
	}

	/**
	 * This method lets you get an object in a EC from the NonEC GlobaplID Cache.
	 * <B>WARNING</B> - this cache must be kept up to date for this method to return the correct EO!!!
	 * This cache is only intended for EOs that are rarely updated/changed.
	 * 
	 * @param ec
	 * @param cacheKey The key to use to find the EO.
	 *        Usually your entityName,
	 * @param entityCacheType
	 * @return The EO that corresponds to this key, if it has been passed into the
	 *         addGlobalIDToCache() method with the same cacheKey.
	 */
	protected static AbstractEO objectInECForKey(EOEditingContext ec, String cacheKey, int entityCacheType)
	{
		AbstractEO eo = null;
		// Only a global ID is cached, never the EO, so one entry serves every editing context.
		// Null comes back when nothing is cached under cacheKey for this cache type.
		EOGlobalID globalIDObject = (EOGlobalID) CacheLoader.fetchNonECValueForKey(entityCacheType, cacheKey);
		if (globalIDObject != null)
		{
			// pull object from current EC map if exist;
			eo = (AbstractEO) ec.objectForGlobalID(globalIDObject);
		}
		return eo;
	}

	/**
	 * This method lets you add an EO to the NonEC
	 * GlobaplID Cache
	 * under the supplied key.<B>WARNING</B> - this cache must be kept up to date
	 * for
	 * the #objectInECForKey method to return the correct EO!!! This cache is only
	 * intended for EOs that are rarely updated/changed.
	 * 
	 * @param ec The ec, needed to access the globalID method.
	 * @param cacheKey The key to use to add the EO.
	 *        Usually your entityName,
	 * @param eo The EO to add.
	 */
	protected static void addGlobalIDToCache(EOEditingContext ec, String cacheKey, AbstractEO eo, int entityCacheType)
	{
		// if good EO, add it to the cache...
		if (eo != null)
		{
			// The global ID, not the EO, is stored so the cache entry is not tied to ec. A null eo
			// leaves any existing entry for cacheKey unchanged.
			EOGlobalID globalIDObject = ec.globalIDForObject(eo);
			CacheLoader.mapKeyToNonECValue(entityCacheType, cacheKey, globalIDObject);
		}
	}

	/**
	 * This method fetches a set of objects from the given entity using
	 * the given list of record ids.
	 * 
	 * @param editingContext
	 *        the EOEditingContext
	 * @param entityName
	 *        the name of the entity
	 * @param guidList
	 *        list of record ids
	 * @return a list of objects
	 */
	public static NSArray<? extends AbstractEO> objectsForIDs(EOEditingContext editingContext, String entityName, NSArray<String> guidList) throws CVDatabaseException
	{
		NSArray<AbstractEO> objectList = null;
		if (editingContext != null && entityName != null && guidList != null && guidList.count() > 0)
		{
			try
			{
				EOOrQualifier recordIDQualifier = null;
				NSMutableArray keyQualifiers = new NSMutableArray();
				int i = guidList.count();
				while (i > 0)
				{
					String s = AbstractEO.guidKey();
					i--;
					// One recordID equality per guid, combined with OR. The loop runs from the
					// end, so terms are in reverse list order, which does not change what an OR
					// matches. Every guid adds a term, so a long list produces one long OR clause.
					keyQualifiers.addObject(AbstractEO.equalsQualifier(s, guidList.objectAtIndex(i)));
				}
				recordIDQualifier = new EOOrQualifier(keyQualifiers);
				objectList = fetchWithQualifier(editingContext, entityName, recordIDQualifier);
			}
			catch (CVDatabaseException dbException)
			{
				// The failure is annotated and passed on, so the caller can tell it from no input.
				dbException.appendLogInfo("AbstractEO.objectsForIDs(). Failed to " + "fetch objects from entity: ");
				dbException.appendLogInfo(entityName);
				dbException.appendLogInfo(" with guids: " + guidList);
				throw dbException;
			}
		}
		// Null when the editing context, entity name or list is null, or when the list is empty.
		return objectList;
	}

	/**
	 * Attribute name that objectsForIDs and countFunctionWithQualifier query on, so every entity
	 * used with them needs a recordID attribute.
	 */
	public static String guidKey()
	{
		return RECORDID_KEY;
	}

	public static String modelName()
	{
		return MODEL_NAME;
	}

	public String guid()
	{
		// Never returns null; an object without a primary key yields an empty string.
		return (primaryKey() == null) ? "" : primaryKey();
	}

	/**
	 * This method needs to be overridden by subclasses to put a deep delete
	 * mechanism into place when an object is deleted.
	 * 
	 * @throws CVException
	 */
	public abstract void prepareForDeletion() throws CVException;

	/**
	 * This method takes in an abstract entity and compares it to the object in
	 * question
	 * 
	 * @param objectForComparison
	 *        which is the abstract entity to be compared
	 */
	public boolean equals(AbstractEO objectForComparison)
	{
		// This overloads equals(Object) rather than overriding it, so it is only chosen when the
		// argument's static type is AbstractEO. containsObject and other collection lookups do not
		// call it. Guids are compared ignoring case; an object without a primary key equals only itself.
		return (objectForComparison == this)
			|| (objectForComparison != null && guid().length() > 0 && guid().equalsIgnoreCase(objectForComparison.guid()));
	}

	/**
	 * This method returns a qualifier that equates 2 keys in 2 different
	 * relationships.
	 * 
	 * @param key
	 *        one of the keys to be compared
	 * @param otherKey
	 *        the other key to be compared
	 */
	public static EOKeyComparisonQualifier equalsQualifierKeyBased(String key, String otherKey)
	{
		return new EOKeyComparisonQualifier(key, EOQualifier.QualifierOperatorEqual, otherKey);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * Equal Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the object for which the qualifier is equated to
	 * @return the qualifier
	 */
	public static EOKeyValueQualifier equalsQualifier(String key, Object valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorEqual, valueForQualifier);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * GreaterThan Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the object for which the qualifier is compared to
	 * @return the qualifier
	 */
	public static EOKeyValueQualifier greaterThanQualifier(String key, Object valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorGreaterThan, valueForQualifier);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * GreaterThanOrEqual Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the object for which the qualifier is compared to
	 * @return the qualifier
	 */

	public static EOKeyValueQualifier greaterOrEqualQualifier(String key, Object valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorGreaterThanOrEqualTo, valueForQualifier);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * LessThanOrEqual Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the object for which the qualifier is compared to
	 * @return the qualifier
	 */
	public static EOKeyValueQualifier lessOrEqualQualifier(String key, Object valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorLessThanOrEqualTo, valueForQualifier);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * LessThan Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the object for which the qualifier is compared to
	 * @return the qualifier
	 */
	public static EOKeyValueQualifier lessThanQualifier(String key, Object valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorLessThan, valueForQualifier);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * NotEqual Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the object for which the qualifier is compared to
	 * @return the qualifier
	 */
	public static EOKeyValueQualifier notEqualsQualifier(String key, Object valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorNotEqual, valueForQualifier);
	}

	/**
	 * This method returns a qualifier that matches a key and a value using the
	 * CaseInsensitiveLike Operator.
	 * 
	 * @param key
	 *        the key on which the qualifier on the entity happens
	 * @param valueForQualifier
	 *        the string pattern for which the qualifier is compared to
	 * @return the qualifier
	 */
	public static EOKeyValueQualifier likeQualifier(String key, String valueForQualifier)
	{
		return new EOKeyValueQualifier(key, EOQualifier.QualifierOperatorCaseInsensitiveLike, valueForQualifier);
	}

	/**
	 * Returns a list of abstract eo's w/o duplicates.
	 * This needs to be used if the abstract eo has been extended to handle
	 * an overriden equals method. Otherwise the contains method may return the
	 * true if the same object exists in the array but not the same instance. In
	 * this case this method will
	 * remove the superfluous object and return the unique list.
	 * 
	 * @param eoList
	 * @return
	 */

	public static NSArray uniqueEOsFromList(NSArray eoList)
	{
		NSArray uniqueEOs = null;
		if (eoList != null && (eoList.count() > 0))
		{
			NSMutableArray array = new NSMutableArray();
			for (int i = 0; i < eoList.count(); i++)
			{
				// Duplicates are judged by containsObject, which goes through equals(Object), not
				// the equals(AbstractEO) overload. The first occurrence wins and input order is
				// kept. Each check scans the growing result, so cost grows with the square of the
				// list length. A non-AbstractEO element throws ClassCastException at the cast.
				if (!array.containsObject((AbstractEO) eoList.objectAtIndex(i)))
				{
					array.addObject(eoList.objectAtIndex(i));
				}
			}
			uniqueEOs = array;
		}
		else
		{
			// A null or empty input is handed back as the same instance, not copied.
			uniqueEOs = eoList;
		}
		return uniqueEOs;
	}

	/**
	 * This method is used by objects to make sure that no changes have occurred
	 * to the object in question.
	 * 
	 * @return boolean true if object has changed,false otherwise
	 */
	public boolean hasObjectChanged()
	{
		// Compares the committed snapshot against current stored values, but only for attributes
		// that are class properties and for to-one relationships that are class properties. Any
		// missing piece (entity name, entity, editing context, snapshot, class properties) gives
		// false, so an object that cannot be checked reads as unchanged.
		final String entityName = entityName();
		EOEntity entity = null;
		EOEditingContext editingContext = null;
		NSDictionary snapshot = null;
		NSArray classProperties = null;
		Enumeration attributeEnumerator = null;
		Enumeration relationshipEnumerator = null;
		if (entityName == null)
		{
			return false;
		} // something not right...
		entity = EOModelGroup.defaultGroup().entityNamed(entityName);
		if (entity == null)
		{
			return false;
		}
		editingContext = editingContext();
		if (editingContext == null)
		{
			return false;
		}
		snapshot = editingContext.committedSnapshotForObject(this);
		if (snapshot == null)
		{
			return false;
		}
		classProperties = entity.classProperties();
		if (classProperties == null)
		{
			return false;
		}
		attributeEnumerator = entity.attributes().objectEnumerator();
		while (attributeEnumerator.hasMoreElements())
		{
			final EOAttribute attribute = (EOAttribute) attributeEnumerator.nextElement();
			// skip non-class properties..
			if (!classProperties.containsObject(attribute))
			{
				continue;
			}
			final Object originalValue = snapshot.valueForKey(attribute.name());
			final Object newValue = storedValueForKey(attribute.name());
			// A committed snapshot holds database nulls as NSKeyValueCoding.NullValue, while
			// storedValueForKey gives plain null, so NullValue against null counts as unchanged.
			// Examples: snapshot "Y" and current "N" is a change; snapshot NullValue and current
			// "x" is a change; snapshot NullValue and current null is not. A plain null in the
			// snapshot is never reported as a change.
			if ((originalValue != null) && ((!originalValue.equals(NSKeyValueCoding.NullValue)) || (newValue != null)) && (!originalValue.equals(newValue)))
			{
				return true;
			}
		}
		relationshipEnumerator = entity.relationships().objectEnumerator();
		while (relationshipEnumerator.hasMoreElements())
		{
			final EORelationship relationship = (EORelationship) relationshipEnumerator.nextElement();
			// To-many relationships are never checked, so adding or removing members alone never
			// makes this return true.
			if (relationship.isToMany())
			{
				continue;
			}
			// skip non-class properties..
			if (!classProperties.containsObject(relationship))
			{
				continue;
			}
			final Object originalValue = snapshot.valueForKey(relationship.name());
			final Object newValue = storedValueForKey(relationship.name());
			if (originalValue != null)
			{
				// When both the snapshot value and the current value are faults, the relationship
				// counts as unchanged without comparing them, so no fault is fired just to answer
				// this. Otherwise the same NullValue rule as for attributes applies.
				if ((!EOFaultHandler.isFault(originalValue) || !EOFaultHandler.isFault(newValue))
					&& ((!originalValue.equals(NSKeyValueCoding.NullValue)) || (newValue != null)) && (!originalValue.equals(newValue)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This method is used to add a qualifier to a query.
	 * 
	 * @param format
	 *        the format of the Qualifier
	 * @param parameters
	 *        the objects which make up the qualifier
	 * @param newFormat
	 *        the new format of the qualifier
	 * @param newParam
	 *        the new parameters of the qualifier
	 */

	public static void addQualifier(StringBuffer format, NSMutableArray parameters, String newFormat, Object newParam)
	{
		// Nothing is appended when format, parameters or newParam is null or when
		// StringUtils.isNotNull rejects newFormat. A null value therefore drops its condition
		// instead of matching null.
		if ((format != null) && (parameters != null) && StringUtils.isNotNull(newFormat) && (newParam != null))
		{

			// Only conditions after the first get the " and " joiner, and each appended format is
			// paired with exactly one parameter, so format should hold one %@ per parameter.
			// Example: adding "a = %@" with x, then "b = %@" with y, gives "a = %@ and b = %@"
			// with parameters [x, y].
			if (format.length() != 0)
			{
				format.append(" and ");
			}
			format.append(newFormat);
			parameters.addObject(newParam);
		}

	}

	/**
	 * This method is used to fetch a set of objects of a particular entity type
	 * using an EOFetchSpecification.
	 * 
	 * @param ec
	 *        the EOEditingContext to which the EOEntity belongs to
	 * @param entityName
	 *        the name of the EOEntity to be fetched
	 * @param format
	 *        the format for a qualifier which will be used in the fetch
	 * @return an NSArray of objects which match the specification
	 */
	public static NSArray fetchRecords(EOEditingContext ec, String entityName, String format) throws CVDatabaseException
	{
		return fetchRecords(ec, entityName, format, null);
	}

	/**
	 * This method is used to fetch a set of objects of a particular entity type
	 * using an EOFetchSpecification.
	 * 
	 * @param ec
	 *        the EOEditingContext to which the EOEntity belongs to
	 * @param entityName
	 *        the name of the EOEntity to be fetched
	 * @param format
	 *        the format for a qualifier which will be used in the fetch
	 * @param parameters
	 *        the parameters used to substitute the qualifiers in the
	 *        EOFetchSpecification.
	 * @return an NSArray of objects which match the specification
	 */
	public static NSArray fetchRecords(EOEditingContext ec, String entityName, String format, NSArray parameters) throws CVDatabaseException
	{
		return fetchRecords(ec, entityName, format, parameters, null, null, 0, false);
	}

	/**
	 * This method is used to fetch a set of objects of a particular entity type
	 * using an EOFetchSpecification.This function in particular assumes that the
	 * set of Objects returned also need to be sorted and the fetchLimit of the set
	 * also needs to be set.
	 * 
	 * @param ec
	 *        the EOEditingContext to which the EOEntity belongs to
	 * @param entityName
	 *        the name of the EOEntity to be fetched
	 * @param format
	 *        the format for a qualifier which will be used in the fetch
	 * @param parameters
	 *        the parameters used to substitute the qualifiers in the
	 *        EOFetchSpecification.
	 * @param sortKey
	 *        the key to be compared on which the sorting needs to be done
	 * @param direction
	 *        the direction in which the sort of the results need to be done
	 * @param fetchLimit
	 *        the max number of EO's which need to be returned in the response set
	 * @return an NSArray of objects which match the specification
	 */
	public static NSArray fetchRecords(EOEditingContext ec, String entityName, String format, NSArray parameters, String sortKey, NSSelector direction,
		int fetchLimit) throws CVDatabaseException
	{
		return fetchRecords(ec, entityName, format, parameters, sortKey, direction, fetchLimit, false);
	}

	public static NSArray fetchRecords(EOEditingContext ec, String entityName, String format, NSArray parameters, String sortKey, NSSelector direction,
		int fetchLimit, boolean distinct) throws CVDatabaseException
	{
		NSArray recordsFromFetch = null;
		// store for possible catch below
		EOFetchSpecification fs = null;
		try
		{

			// When StringUtils.isNotNull rejects the entity name, an empty array is returned
			// instead of an exception.
			if (!StringUtils.isNotNull(entityName))
			{ // bad request..
				return new NSArray();
			}
			// A null parameter list is treated as an empty one.
			if (parameters == null)
			{
				parameters = new NSArray();
			}
			EOQualifier qual = null;
			if (StringUtils.isNotNull(format))
			{
				qual = EOQualifier.qualifierWithQualifierFormat(format, parameters);
			}
			NSArray orderings = null;
			// Orderings are built only when both sortKey and direction are given; otherwise the
			// result has no requested order.
			if ((direction != null) && StringUtils.isNotNull(sortKey))
			{
				orderings = new NSMutableArray(EOSortOrdering.sortOrderingWithKey(sortKey, direction));
			}
			// construct fetch spec
			fs = new EOFetchSpecification(entityName, qual, orderings);
			fs.setUsesDistinct(distinct);
			// A fetchLimit of 0 leaves the fetch unlimited.
			if (fetchLimit != 0)
			{
				fs.setFetchLimit(fetchLimit);
			}
			recordsFromFetch = ec.objectsWithFetchSpecification(fs);
		}
		catch (Throwable thrownCondition)
		{
			// Every Throwable, runtime errors included, becomes CVDatabaseException listing all
			// inputs. fs prints as null when the failure came before it was built.
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("AbstractEO.fetchRecords(). Failed to fetch records with the following parameters: \nEntity: '" + entityName
				+ "' \nQualifier format:'" + format + "' \nQualifier parameter list: " + parameters + "\nSort key: " + sortKey + "\nSort direction "
				+ direction + "\nFetch limit = " + fetchLimit + "\nFetch distinct records?: " + distinct + "\nFetch spec: " + fs);
			throw exception;
		}
		return recordsFromFetch;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>key</code> and <code>value</code> pair where key has
	 * to be an attribute for the given entity name and value of the same type as
	 * of the given key.
	 * 
	 * @param ec
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param key
	 *        an attribute of the entity
	 * @param value
	 *        is of the same type as that of attribute <code>key</code>
	 * @return a list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithKeyAndValue(EOEditingContext ec, String entityName, String key, Object value) throws CVDatabaseException
	{
		NSArray fetchResults = null;
		try
		{
			fetchResults = fetchRecords(ec, entityName, key + " = %@", new NSArray(value));
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithKeyAndValue(). Failed to fetch records " + "with the following parameters: \nEntity: '"
				+ entityName + "; key: " + key + "; value=" + value);
			throw dbException;
		}
		return fetchResults;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given two sets of <code>key</code> and <code>value</code> pair
	 * where <code>key</code> has
	 * to be an attribute for the given entity name and <code>value</code> is of
	 * the same type as of the given <code>key</code>.
	 * 
	 * @param ec
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param key1
	 *        an attribute of the entity
	 * @param value1
	 *        is of the same type as of the attribute key
	 * @param key2
	 *        an attribute of the entity
	 * @param value2
	 *        is of the same type as of the attribute key
	 * @return a list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithKeyAndValue(EOEditingContext ec, String entityName, String key1, Object value1, String key2, Object value2)
		throws CVDatabaseException
	{
		StringBuffer format = new StringBuffer();
		NSMutableArray parameters = new NSMutableArray();
		NSArray fetchedRecords = null;
		try
		{
			// A null value skips its condition. With both values null the format stays empty, no
			// qualifier is built, and every row of the entity is fetched.
			addQualifier(format, parameters, key1 + " = %@", value1);
			addQualifier(format, parameters, key2 + " = %@", value2);
			fetchedRecords = fetchRecords(ec, entityName, format.toString(), parameters);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithKeyAndValue(). Failed to fetch records " + "with the following parameters: \nEntity: '"
				+ entityName + "; key1: " + key1 + "; value1=" + value1 + "; key2=" + key2 + "; value2=" + value2);
			throw dbException;
		}
		return fetchedRecords;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code>.
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code>
	 * @return list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithQualifier(EOEditingContext editingContext, String entityName, EOQualifier qualifier) throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = fetchWithQualifier(editingContext, entityName, qualifier, false);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithQualifier( EOEditingContext, String, EOQualifier )");
			throw dbException;
		}
		return fetchedRecords;
	}

	/**
	 * Fetches objects of the given entity with the given qualifier and fetch limit.
	 */
	public static NSArray fetchWithQualifier(EOEditingContext editingContext, String entityName, EOQualifier qualifier, int fetchLimit)
		throws CVDatabaseException
	{
		EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, null);
		// The limit is always applied; 0 means no limit.
		fetchSpec.setFetchLimit(fetchLimit);
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = editingContext.objectsWithFetchSpecification(fetchSpec);
		}
		catch (Throwable thrownCondition)
		{
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("AbstractEO.fetchWithQualifier( EOEditingContext, String, EOQualifier, boolean ). Failed to fetch " + "records with values: "
				+ "Entity: '" + entityName + "'; EOQualifier: " + qualifier + "; Fetch spec: " + fetchSpec);
			throw exception;
		}
		return fetchedRecords;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and distinct flag. If
	 * <code>distinctRecords</code> is <code>true</code> then only distinct
	 * records are fetched.
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code>
	 * @return list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithQualifier(EOEditingContext editingContext, String entityName, EOQualifier qualifier, boolean distinctRecords)
		throws CVDatabaseException
	{
		EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, null);
		fetchSpec.setUsesDistinct(distinctRecords);
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = editingContext.objectsWithFetchSpecification(fetchSpec);
		}
		catch (Throwable thrownCondition)
		{
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("AbstractEO.fetchWithQualifier( EOEditingContext, String, EOQualifier, boolean ). Failed to fetch records with "
				+ "values: " + "Entity: '" + entityName + "'; EOQualifier: " + qualifier + "; distinct: " + distinctRecords + "; Fetch spec: "
				+ fetchSpec);
			throw exception;
		}
		return fetchedRecords;
	}

	/**
	 * Fetches objects of the given entity with the given qualifier, fetch limit
	 * and distinct flag.
	 */

	public static NSArray fetchWithQualifier(EOEditingContext editingContext, String entityName, EOQualifier qualifier, int fetchLimit,
		boolean distinctRecords) throws CVDatabaseException
	{
		EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, null);
		fetchSpec.setFetchLimit(fetchLimit);
		fetchSpec.setUsesDistinct(distinctRecords);
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = editingContext.objectsWithFetchSpecification(fetchSpec);
		}
		catch (Throwable thrownCondition)
		{
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("AbstractEO.fetchWithQualifier( EOEditingContext, String, EOQualifier, boolean ). Failed to fetch records with "
				+ "values: " + "Entity: '" + entityName + "'; EOQualifier: " + qualifier + "; Fetch spec: " + fetchSpec);
			throw exception;
		}
		return fetchedRecords;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and <code>sortOrdering</code>.
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code> for the entity
	 * @param sortOrderings
	 *        the sorting keys used to sort the list of fetched objects
	 * @return list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithQualifierAndSortOrdering(EOEditingContext editingContext, String entityName, EOQualifier qualifier, NSArray sortOrderings)
		throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = fetchWithQualifierAndSortOrdering(editingContext, entityName, qualifier, sortOrderings, false);
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithQualifierAndSortOrdering( EOEditingContext, String, " + "EOQualifier, NSArray )");
			throw dbException;
		}
		return fetchedRecords;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and <code>sortOrdering</code> .
	 * Limits the number of results returned
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        the <code>EOQualifier</code>
	 * @param sortOrderings
	 *        the sorting keys used to sort the list of fetched objects
	 * @param maxRecords
	 *        maximum number of objects to fetch
	 * @return list of objects
	 */
	public static NSArray fetchWithQualifierSortOrderingsAndLimit(EOEditingContext editingContext, String entityName, EOQualifier qualifier,
		NSArray sortOrderings, int maxRecords)
	{
		EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, sortOrderings);
		// A maxRecords of 0 or less leaves the fetch unlimited. Failures propagate as thrown,
		// without the CVDatabaseException wrapping the other fetch helpers use.
		if (maxRecords > 0)
		{
			fetchSpec.setFetchLimit(maxRecords);
		}
		return editingContext.objectsWithFetchSpecification(fetchSpec);
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and <code>sortOrdering</code> where
	 * the list of fetched objects are sorted.
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code>
	 * @param sortOrderings
	 *        the keys used to sort the list of fetched objects
	 * @param distinctRecords
	 *        a boolean flag to make sure the fetch returns only unique records.
	 * @param fetchLimit
	 *        the maximum number of records to be fetched. If this parameter is 0, the whole result set is fetched.
	 * @param relationships
	 *        the raw row key paths to fetch
	 * @return list of objects
	 */
	public static NSArray fetchWithQualifierAndSortOrderingWithRelationships(EOEditingContext editingContext, String entityName, EOQualifier qualifier,
		NSArray<EOSortOrdering> sortOrderings, boolean distinctRecords, int fetchLimit, NSArray<String> relationships) throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, sortOrderings);
			// With raw row key paths set, the fetch returns dictionaries holding only those key
			// paths instead of enterprise objects. A null list fetches ordinary objects.
			fetchSpec.setRawRowKeyPaths(relationships);
			fetchSpec.setUsesDistinct(distinctRecords);
			fetchSpec.setFetchLimit(fetchLimit);
			// The measured time covers only objectsWithFetchSpecification and is written only when
			// debug logging is on.
			long starttime = System.currentTimeMillis();
			fetchedRecords = editingContext.objectsWithFetchSpecification(fetchSpec);

			long endtime = System.currentTimeMillis();
			if (logger.isDebugEnabled())
			{
				logger.debug("Query Fetch Time=" + (endtime - starttime) + " ms");
			}
		}
		catch (Throwable thrownCondition)
		{
			// The failure is logged here and also rethrown, so it can appear in logs once here and
			// again wherever the caller logs it.
			ExceptionLogWriter.logException(thrownCondition, "AbstractEO.fetchWithQualifierAndSortOrdering entityName=" + entityName + "; qualifier="
				+ qualifier);
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("AbstractEO.fetchWithQualifierAndSortOrderings( EOEditingContext, String, " + "EOQualifier, NSArray, boolean ). "
				+ "Failed to fetch records with values: " + "Entity: '" + entityName + "'; EOQualifier: " + qualifier + "; Sort orderings: "
				+ sortOrderings + "; distinct: " + distinctRecords);
			throw exception;
		}
		return fetchedRecords;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and <code>sortOrdering</code> where
	 * the list of fetched objects are sorted.
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code>
	 * @param sortOrderings
	 *        the keys used to sort the list of fetched objects
	 * @param distinctRecords
	 *        a boolean flag to make sure the fetch returns only unique records.
	 * @param fetchLimit
	 *        the maximum number of records to be fetched. If this parameter is 0, the whole result set is fetched.
	 * @return list of objects
	 */
	public static NSArray fetchWithQualifierAndSortOrdering(EOEditingContext editingContext, String entityName, EOQualifier qualifier,
		NSArray sortOrderings, boolean distinctRecords, int fetchLimit) throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, sortOrderings);
			fetchSpec.setUsesDistinct(distinctRecords);
			fetchSpec.setFetchLimit(fetchLimit);
			long starttime = System.currentTimeMillis();
			fetchedRecords = editingContext.objectsWithFetchSpecification(fetchSpec);

			long endtime = System.currentTimeMillis();
			if (logger.isDebugEnabled())
			{
				logger.debug("Query Fetch Time=" + (endtime - starttime) + " ms");
			}
		}
		catch (Throwable thrownCondition)
		{
			// Logged here and rethrown, as in the raw-row variant above.
			ExceptionLogWriter.logException(thrownCondition, "AbstractEO.fetchWithQualifierAndSortOrdering entityName=" + entityName + "; qualifier="
				+ qualifier);
			CVDatabaseException exception = new CVDatabaseException(thrownCondition);
			exception.appendLogInfo("AbstractEO.fetchWithQualifierAndSortOrderings( EOEditingContext, String, " + "EOQualifier, NSArray, boolean ). "
				+ "Failed to fetch records with values: " + "Entity: '" + entityName + "'; EOQualifier: " + qualifier + "; Sort orderings: "
				+ sortOrderings + "; distinct: " + distinctRecords);
			throw exception;
		}
		return fetchedRecords;
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and nscompartor that should reference
	 * the same objects
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code> for the entity
	 * @param comparator
	 *        the comparator used to sort the list of fetched objects
	 * @return list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithQualifierAndComparator(EOEditingContext editingContext, String entityName, EOQualifier qualifier, NSComparator comparator)
		throws CVDatabaseException
	{
		return fetchWithQualifierAndComparator(editingContext, entityName, qualifier, comparator, 0);
	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and <code>sortOrdering</code> .
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        the <code>EOQualifier</code>
	 * @param sortOrderings
	 *        the sorting keys used to sort the list of fetched objects
	 * @param distinctRecords
	 *        a boolean flag to make sure the fetch returns only unique records. This is by default false.
	 * @return list of objects
	 */
	public static NSArray fetchWithQualifierAndSortOrdering(EOEditingContext editingContext, String entityName, EOQualifier qualifier, NSArray sortOrderings,
		boolean distinctRecords) throws CVDatabaseException
	{
		return fetchWithQualifierAndSortOrdering(editingContext, entityName, qualifier, sortOrderings, distinctRecords, 0);

	}

	/**
	 * This method fetches a set of objects from the given <code>entityName</code>
	 * using the given <code>qualifier</code> and nscompartor that should reference
	 * the same objects. Limits the number of results returned
	 * 
	 * @param editingContext
	 *        <code>EOEditingContext</code>
	 * @param entityName
	 *        the name of the entity
	 * @param qualifier
	 *        <code>EOQualifier</code> for the entity
	 * @param comparator
	 *        the comparator used to sort the list of fetched objects
	 * @param maxrecs
	 *        the maximum number of records to be fetched. If this parameter is 0, the whole result set is fetched.
	 * @return list of objects
	 * @throws CVDatabaseException
	 */
	public static NSArray fetchWithQualifierAndComparator(EOEditingContext editingContext, String entityName, EOQualifier qualifier, NSComparator comparator,
		int maxrecs) throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = fetchWithQualifier(editingContext, entityName, qualifier, maxrecs);
			// Sorting happens in memory after the fetch, so with a non-zero maxrecs the database
			// chooses which maxrecs rows come back and only those are ordered. Example: 100
			// matching rows and maxrecs 10 give ten rows picked by the database, then sorted, not
			// the first ten by the comparator. A result of fewer than two rows is returned
			// unsorted as fetched.
			if (fetchedRecords != null && fetchedRecords.count() > 1)
			{
				fetchedRecords = fetchedRecords.sortedArrayUsingComparator(comparator);
			}
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithQualifierAndComparator( EOEditingContext, String, " + "EOQualifier, NSArray )");
			throw dbException;
		}
		catch (NSComparator.ComparisonException e)
		{
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo("AbstractEO.fetchWithQualifierAndComparator() unable to sort" + " objects");
			throw exception;
		}
		return fetchedRecords;

	}

	/**
	 * Like the five-argument variant, with a distinct flag added to the fetch; failures are
	 * wrapped the same way.
	 */
	public static NSArray fetchWithQualifierAndComparator(EOEditingContext editingContext, String entityName, EOQualifier qualifier, NSComparator comparator,
		int maxrecs, boolean distinct) throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			fetchedRecords = fetchWithQualifier(editingContext, entityName, qualifier, maxrecs, distinct);
			// As in the variant without the distinct flag, the limit applies before the in-memory
			// sort, so the rows kept are not chosen by the comparator.
			if (fetchedRecords != null && fetchedRecords.count() > 1)
			{
				fetchedRecords = fetchedRecords.sortedArrayUsingComparator(comparator);
			}
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithQualifierAndComparator( EOEditingContext, String, " + "EOQualifier, NSArray )");
			throw dbException;
		}
		catch (NSComparator.ComparisonException e)
		{
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo("AbstractEO.fetchWithQualifierAndComparator() unable to sort" + " objects");
			throw exception;
		}
		return fetchedRecords;

	}

	/**
	 * Fetches without a limit, then sorts the whole result in memory with the comparator.
	 */
	public static NSArray fetchWithQualifierAndComparator(EOEditingContext editingContext, String entityName, EOQualifier qualifier, boolean distinct,
		NSComparator comparator) throws CVDatabaseException
	{
		NSArray fetchedRecords = null;
		try
		{
			// No fetch limit is set here, so the whole result is sorted in memory.
			fetchedRecords = fetchWithQualifier(editingContext, entityName, qualifier, distinct);
			if (fetchedRecords != null && fetchedRecords.count() > 1)
			{
				fetchedRecords = fetchedRecords.sortedArrayUsingComparator(comparator);
			}
		}
		catch (CVDatabaseException dbException)
		{
			dbException.appendLogInfo("AbstractEO.fetchWithQualifierAndComparator( EOEditingContext, String, " + "EOQualifier, NSArray )");
			throw dbException;
		}
		catch (NSComparator.ComparisonException e)
		{
			CVDatabaseException exception = new CVDatabaseException(e);
			exception.appendLogInfo("AbstractEO.fetchWithQualifierAndComparator() unable to sort" + " objects");
			throw exception;
		}
		return fetchedRecords;

	}

	/**
	 * Fetches like fetchWithQualifier but forces fresh values from the database for objects
	 * already loaded.
	 */
	public static NSArray refetchWithQualifier(EOEditingContext editingContext, String entityName, EOQualifier qualifier) throws CVDatabaseException
	{
		NSArray results = null;
		try
		{
			EOFetchSpecification fetchSpec = new EOFetchSpecification(entityName, qualifier, null);
			// Fetched rows replace the values cached for objects already registered in the editing
			// context, instead of the cached values being kept.
			fetchSpec.setRefreshesRefetchedObjects(true);
			results = editingContext.objectsWithFetchSpecification(fetchSpec);
		}
		catch (Exception ex)
		{
			CVDatabaseException e = new CVDatabaseException(ex);
			// Any Exception from building or running the fetch is rethrown as CVDatabaseException
			// naming the entity and qualifier.
			e.appendLogInfo("AbstractEO.refetchWithQualifier() entityName=" + entityName + "; qualifier=" + qualifier);
			throw e;
		}
		return results;
	}

	/**
	 * Adds each object of the given array to the relationship with the given key
	 * and maintains inverse relationships.
	 */
	public void addArrayToBothSidesOfRelationshipWithKey(NSArray objects, String key)
	{
		if (objects != null)
		{
			for (int i = 0; i < objects.count(); i++)
			{
				// Elements are added in list order and must be ERXGenericRecords; anything else
				// fails the cast.
				this.addObjectToBothSidesOfRelationshipWithKey((ERXGenericRecord) objects.objectAtIndex(i), key);
			}
		}
	}

	/**
	 * Removes each object of the given array from the relationship with the given
	 * key and maintains inverse relationships.
	 */
	public void removeArrayFromBothSidesOfRelationshipWithKey(NSArray objects, String key)
	{
		if (objects != null)
		{
			int i = objects.count();
			while (i > 0)
			{
				i--;
				// Walks from the end, so if objects is the relationship's own array and shrinks as
				// members are removed, indexes not yet visited stay valid.
				this.removeObjectFromBothSidesOfRelationshipWithKey((ERXGenericRecord) objects.objectAtIndex(i), key);
			}
		}
	}

	/**
	 * Removes this object from the relationship with the given key of each
	 * object in the given array and maintains inverse relationships.
	 */
	public void removeThisFromArrayFromBothSidesOfRelationshipWithKey(NSArray objects, String key)
	{
		if (objects != null)
		{
			int i = objects.count();
			while (i > 0)
			{
				i--;
				ERXGenericRecord record = (ERXGenericRecord) objects.objectAtIndex(i);
				// Here each element's relationship is changed, not this object's. Walking from the
				// end keeps unvisited indexes valid if objects shrinks as this object is removed.
				record.removeObjectFromBothSidesOfRelationshipWithKey(this, key);
			}
		}
	}

	/**
	 * Calls prepareForDeletion on each object before deleting it from this object's editing
	 * context, so every element must be an AbstractEO registered there. The walk runs from the end
	 * so shrinking arrays leave unvisited indexes valid. If a prepareForDeletion throws, objects
	 * not yet reached are neither prepared nor deleted, while those already handled stay deleted
	 * in the editing context. Nothing is saved here.
	 */
	public void prepareForDeletionAndDeleteObjects(NSArray objects) throws CVException
	{
		if (objects != null && (objects.count() > 0))
		{
			int i = objects.count();
			while (i > 0)
			{
				i--;
				AbstractEO eo = (AbstractEO) objects.objectAtIndex(i);
				eo.prepareForDeletion();
				super.editingContext().deleteObject(eo);
			}
		}
	}

	/**
	 * This method creates an and qualifier for the given key/value elements in the
	 * passed in array.
	 * 
	 * @param key
	 *        the key to compare
	 * @param array
	 *        the array to compare against
	 * @return the newly created qualifier
	 */
	public static EOAndQualifier andQualifierForKeyAndArray(String key, NSArray array)
	{
		EOAndQualifier result = null;
		if (key != null && array != null && (array.count() > 0))
		{
			NSMutableArray args = new NSMutableArray();
			for (int i = 0; i < array.count(); i++)
			{
				args.addObject(equalsQualifier(key, array.objectAtIndex(i)));
			}
			result = new EOAndQualifier(args);
		}
		return result;
	}

	/**
	 * This method creates an or qualifier for the given key/value elements in the
	 * passed in array.
	 * 
	 * @param key
	 *        the key to compare
	 * @param array
	 *        the array to compare against
	 * @return the newly created qualifier
	 */
	public static EOOrQualifier orQualifierForKeyAndArray(String key, NSArray array)
	{
		EOOrQualifier result = null;
		// Returns null, not an empty qualifier, for a null key or a null or empty array; a null
		// qualifier in a fetch restricts nothing.
		if (key != null && array != null && (array.count() > 0))
		{
			NSMutableArray args = new NSMutableArray();
			for (int i = 0; i < array.count(); i++)
			{
				args.addObject(equalsQualifier(key, array.objectAtIndex(i)));
			}
			result = new EOOrQualifier(args);
		}
		return result;
	}

	/**
	 * This method creates an or qualifier for the given key/value elements in the
	 * passed in array.
	 * 
	 * @param key
	 *        the key to compare
	 * @param array
	 *        the array to compare against
	 * @return the newly created qualifier
	 */
	public static EOOrQualifier orQualifierForKeyAndArray(String key, Object[] array)
	{
		EOOrQualifier result = null;
		// Same null rule as the NSArray variant: a null key or a null or empty array gives null.
		if (key != null && array != null && array.length > 0)
		{
			NSMutableArray args = new NSMutableArray();
			for (int i = 0; i < array.length; i++)
			{
				args.addObject(equalsQualifier(key, array[i]));
			}
			result = new EOOrQualifier(args);
		}
		return result;
	}

	/**
	 * Convience method to exectute raw NSA rows for SQL and return an int value
	 * from the query.
	 * Typically used for straight up SQL that should be run because the complexity
	 * it or to run a function that EOF does not directly support.
	 * 
	 * @param ec
	 * @param sql
	 * @param key
	 * @return Int value
	 * @throws CVDatabaseException
	 */
	public static int executeIntRawRowsForSql(EOEditingContext ec, String sql, String key) throws CVDatabaseException
	{
		int result = 0;
		Number numberResult = null;
		try
		{
			// The SQL runs through the model named by modelName(), that is "Content", whatever the
			// entities in ec belong to.
			NSArray rawResults = EOUtilities.rawRowsForSQL(ec, modelName(), sql, null);
			if (rawResults != null)
			{
				// Only the first row is read. An empty result makes objectAtIndex(0) throw, and
				// that surfaces as CVDatabaseException.
				NSDictionary val = (NSDictionary) rawResults.objectAtIndex(0);
				if (val != null)
				{
					Object objectVal = val.objectForKey(key);
					if (objectVal != null && objectVal instanceof Number)
					{
						numberResult = (Number) objectVal;
					}
				}
			}
			// A missing or non-numeric column gives 0. intValue truncates, so 3.9 becomes 3, and a
			// long outside int range wraps.
			if (numberResult != null)
			{
				result = numberResult.intValue();
			}
		}
		catch (Throwable exception)
		{
			CVDatabaseException dbException = new CVDatabaseException(exception);
			// The cause is logged here as well as wrapped and rethrown.
			logger.error(exception, exception);
			dbException.appendLogInfo("AbstractEO.executeIntRawRowsForSql() unable to execute raw rows");
			throw dbException;
		}
		return result;
	}

	/**
	 * This method executes a function against a given entity with a given
	 * qualifier
	 * 
	 * @param ec
	 *        the editing context
	 * @param entityName
	 *        the entity that would be executed against
	 * @param attributeName
	 *        the attribute on which the function would be executed on
	 * @param function
	 *        the function that would be executed i.e MIN, MAX , SUM, AVG , COUNT
	 * @param qualifier
	 *        any qualifier that may need to be used
	 * @return result for the function
	 */
	public static NSTimestamp aggregateDateFunctionWithQualifier(EOEditingContext ec, String entityName, String attributeName, String function,
		EOQualifier qualifier)
	{
		return ERXEOControlUtilities.aggregateTimestampWithQualifier(ec, entityName, attributeName, function, qualifier);
	}

	/**
	 * This method executes a function against a given entity with a given
	 * qualifier
	 * 
	 * @param entityName
	 *        the entity that would be executed against
	 * @param attributeName
	 *        the attribute on which the function would be executed on
	 * @param function
	 *        the function that would be executed i.e MIN, MAX , SUM, AVG , COUNT
	 * @param qualifier
	 *        any qualifier that may need to be used
	 * @return result for the function
	 */
	public static Number aggregateNumberFunctionWithQualifier(String entityName, String attributeName, String function, EOQualifier qualifier)
	{
		EOEditingContext ec = EOFactory.actionEditingContext();
		// The lock is paired with an unlock in finally, so a failing aggregate never leaves ec
		// locked.
		EOFactory.lock(ec);
		try
		{
			return aggregateNumberFunctionWithQualifier(ec, entityName, attributeName, function, qualifier);
		}
		finally
		{
			EOFactory.unlock(ec);
		}
	}

	/**
	 * This method executes a function against a given entity with a given
	 * qualifier
	 * 
	 * @param ec
	 *        the editing context
	 * @param entityName
	 *        the entity that would be executed against
	 * @param attributeName
	 *        the attribute on which the function would be executed on
	 * @param function
	 *        the function that would be executed i.e MIN, MAX , SUM, AVG , COUNT
	 * @param qualifier
	 *        any qualifier that may need to be used
	 * @return result for the function
	 */
	public static Number aggregateNumberFunctionWithQualifier(EOEditingContext ec, String entityName, String attributeName, String function,
		EOQualifier qualifier)
	{
		return ERXEOControlUtilities.aggregateFunctionWithQualifier(ec, entityName, attributeName, function, qualifier);
	}

	/**
	 * Returns the number of objects of a given entity with a given qualifier
	 * 
	 * @param ec
	 *        the editing context
	 * @param entityName
	 *        the entity that would be executed against
	 * @param qualifier
	 *        the qualifier to be used
	 * @return count of the entities
	 */
	public static Number countFunctionWithQualifier(EOEditingContext ec, String entityName, EOQualifier qualifier)
	{
		// COUNT is taken over the recordID attribute, so rows are counted by that column.
		return ERXEOControlUtilities.aggregateFunctionWithQualifier(ec, entityName, guidKey(), "COUNT", qualifier);
	}

	/**
	 * Returns a simple case insensitive ordering.<BR>
	 * This is useful for when you want to return a displayGroup or NSArray that
	 * needs to be sorted by a single key.
	 * 
	 * @param key
	 *        The key to sort on, IE guid or contactFirstName, etc...
	 * @param ascending
	 *        True = order by ascending.
	 * @return The NSArray to add to a FetchSpecification.
	 */
	public static NSArray simpleOrderings(String key, boolean ascending)
	{
		NSMutableArray orderings = new NSMutableArray();
		// Comparison ignores case; the descending selector replaces it only when ascending is
		// false.
		NSSelector direction = EOSortOrdering.CompareCaseInsensitiveAscending;
		if (!ascending)
		{
			direction = EOSortOrdering.CompareCaseInsensitiveDescending;
		}
		orderings.addObject(EOSortOrdering.sortOrderingWithKey(key, direction));
		return orderings;
	}

	/**
	 * Returns a set of multiple case insensitive ordering.<BR>
	 * This is useful for when you want to return a displayGroup or NSArray that
	 * needs to be sorted by multiple keys.
	 * 
	 * @param keys
	 *        The keys to sort on, IE guid, contactFirstName, etc...
	 * @param ascending
	 *        True = order by ascending.
	 * @return The NSArray to add to a FetchSpecification.
	 */
	public static NSArray multipleOrderings(NSMutableArray keys, boolean ascending)
	{
		NSMutableArray orderings = new NSMutableArray();
		// One direction is shared by every key.
		NSSelector direction = EOSortOrdering.CompareCaseInsensitiveAscending;
		if (!ascending)
		{
			direction = EOSortOrdering.CompareCaseInsensitiveDescending;
		}

		// Keys are added in list order, so the first key sorts first and later ones only break
		// ties. A null keys list throws NullPointerException here.
		Enumeration e = keys.objectEnumerator();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			orderings.addObject(EOSortOrdering.sortOrderingWithKey(key, direction));
		}
		return orderings;
	}

	/**
	 * Synchronizes objects between two arrays. Objects that are in the existing
	 * array but not in the selected array get removed, objects that are in the
	 * selected array but not in the existing array get added.
	 * 
	 * @param selectedObjects
	 * @param exisitingObjects
	 * @param keyPath
	 */
	public void syncObjectsToProperty(NSArray selectedObjects, NSArray exisitingObjects, String keyPath)
	{
		// for eoname in existing
		// if name is not in selected list
		// remove the object from the property
		if (exisitingObjects != null && exisitingObjects.count() > 0)
		{
			// Walks from the end, so if exisitingObjects is the relationship's own array and
			// shrinks as members are removed, indexes not yet visited stay valid. A null
			// selectedObjects removes every existing object.
			int i = exisitingObjects.count();
			while (i > 0)
			{
				i--;
				AbstractEO existingEO = (AbstractEO) exisitingObjects.objectAtIndex(i);
				// remove object from the list of existing objects
				if (selectedObjects == null || !selectedObjects.containsObject(existingEO))
				{
					this.removeObjectFromBothSidesOfRelationshipWithKey(existingEO, keyPath);
				}
			}
		}
		// for eoname in selected
		// if name is not in existing list
		// add the object to the property
		if (selectedObjects != null)
		{
			for (int i = 0; i < selectedObjects.count(); i++)
			{
				AbstractEO selectedObject = (AbstractEO) selectedObjects.objectAtIndex(i);
				// A null exisitingObjects adds every selected object. Membership here and in the
				// removal pass uses containsObject, so it follows equals(Object), not the guid
				// comparison in equals(AbstractEO).
				if ((exisitingObjects == null) || !exisitingObjects.containsObject(selectedObject))
				{
					addObjectToBothSidesOfRelationshipWithKey(selectedObject, keyPath);
				}
			}
		}
	}

	public static NSArray recordIDsForAbstractEOs(NSArray enterpriseObjects)
	{
		// Null, not an empty array, for null or empty input. An object without a primary key
		// contributes an empty string.
		NSMutableArray recordIDs = null;
		if (enterpriseObjects != null && (enterpriseObjects.count() > 0))
		{
			recordIDs = new NSMutableArray();
			for (int i = 0; i < enterpriseObjects.count(); i++)
			{
				final AbstractEO eo = (AbstractEO) enterpriseObjects.objectAtIndex(i);
				recordIDs.addObject(eo.guid());
			}
		}
		return recordIDs;
	}

	/**
	 * Joins keys with dots, e.g. ("owner", "address", "city") gives "owner.address.city". No keys
	 * or a null array gives an empty string; a null element is appended as the text "null".
	 */
	public static String dotSeperatedKeys(String... keys)
	{
		StringBuilder sb = new StringBuilder();
		if (keys != null && keys.length > 0)
		{
			boolean first = true;
			for (String key : keys)
			{
				if (!first)
				{
					sb.append(".");
				}
				sb.append(key);
				first = false;
			}
		}
		return sb.toString();
	}

}
