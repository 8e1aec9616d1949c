// Stand-in for WebObjects' com.webobjects.eocontrol.EOCustomObject: the enterprise object's stored values,
// relationships (faulted from the database through its editing context) and life-cycle hooks.
package com.webobjects.eocontrol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSValidation;

public abstract class EOCustomObject implements EOEnterpriseObject
{
	EOEditingContext _ec;
	EOClassDescription _cd;
	/** attribute values (class and non-class attributes) by key */
	final HashMap<String, Object> _values = new HashMap<String, Object>();
	/** cached to-one destinations by relationship key (a null value: set to null) */
	final HashMap<String, EOCustomObject> _toOnes = new HashMap<String, EOCustomObject>();
	/** loaded to-many arrays by relationship key */
	final HashMap<String, NSMutableArray<Object>> _toManys = new HashMap<String, NSMutableArray<Object>>();
	/** the members each loaded to-many array had when it was faulted or last saved */
	final HashMap<String, List<Object>> _committedToManys = new HashMap<String, List<Object>>();
	/** the attribute values last read from or written to the database (null while not in the database) */
	HashMap<String, Object> _snapshot;

	/**
	 * The no-argument constructor is package-private here, so only classes in this package can
	 * extend EOCustomObject directly; WebObjects' EOCustomObject has a public no-argument
	 * constructor that any enterprise-object class can call.
	 */
	EOCustomObject()
	{
	}

	public EOEditingContext editingContext()
	{
		return _ec;
	}

	public String entityName()
	{
		EOClassDescription cd = _classDescription();
		return cd == null ? null : cd.entityName;
	}

	EOClassDescription _classDescription()
	{
		if (_cd == null)
		{
			_cd = EOClassDescription._forClass(getClass());
		}
		return _cd;
	}

	private EOClassDescription _requireClassDescription()
	{
		EOClassDescription cd = _classDescription();
		if (cd == null)
		{
			throw new IllegalStateException("No entity in the model for class " + getClass().getName());
		}
		return cd;
	}

	Object _primaryKeyValue()
	{
		EOClassDescription cd = _classDescription();
		String key = cd == null ? null : cd._singlePrimaryKey();
		return key == null ? null : _values.get(key);
	}

	EOGlobalID _globalID()
	{
		EOClassDescription cd = _classDescription();
		if (cd == null || cd.primaryKeys.isEmpty())
		{
			return null;
		}
		Object[] keys = new Object[cd.primaryKeys.size()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = _values.get(cd.primaryKeys.get(i));
			if (keys[i] == null)
			{
				return null;
			}
		}
		return new _EOVectorKeyGlobalID(cd.entityName, cd.rootEntityName, keys);
	}

	public String primaryKey()
	{
		Object key = _primaryKeyValue();
		return key == null ? null : key.toString();
	}

	public Object storedValueForKey(String key)
	{
		EOClassDescription cd = _requireClassDescription();
		if (cd.attributes.containsKey(key))
		{
			return _values.get(key);
		}
		EOClassDescription.Relationship relationship = cd.relationships.get(key);
		if (relationship == null)
		{
			// An unknown key throws IllegalArgumentException here, whereas WebObjects' key-value
			// coding reports an unbound key with NSKeyValueCoding.UnknownKeyException.
			throw new IllegalArgumentException("Entity " + cd.entityName + " has no key '" + key + "'");
		}
		EOEditingContext ec = _ec;
		if (ec == null)
		{
			return relationship.kind == EOClassDescription.TO_ONE ? _toOne(relationship) : _toMany(relationship);
		}
		ec.lock();
		try
		{
			return relationship.kind == EOClassDescription.TO_ONE ? _toOne(relationship) : _toMany(relationship);
		}
		finally
		{
			ec.unlock();
		}
	}

	EOCustomObject _toOne(EOClassDescription.Relationship relationship)
	{
		Object foreignKey = _values.get(relationship.foreignKey);
		if (_toOnes.containsKey(relationship.key))
		{
			EOCustomObject cached = _toOnes.get(relationship.key);
			if (cached == null)
			{
				if (foreignKey == null)
				{
					return null;
				}
			}
			else
			{
				Object cachedKey = cached._primaryKeyValue();
				if (cachedKey == null || _EOKeyValue.equalValues(cachedKey, foreignKey))
				{
					return cached;
				}
			}
			_toOnes.remove(relationship.key);
		}
		if (foreignKey == null || _ec == null)
		{
			return null;
		}
		EOCustomObject destination = _ec._objectForKey(relationship.destination(), foreignKey);
		if (destination != null)
		{
			_toOnes.put(relationship.key, destination);
		}
		return destination;
	}

	/** the foreign key of a to-one (or the destination itself while it has no key yet) */
	Object _toOneKeyValue(EOClassDescription.Relationship relationship)
	{
		EOCustomObject cached = _toOnes.get(relationship.key);
		if (cached != null && cached._primaryKeyValue() == null)
		{
			return cached;
		}
		return _values.get(relationship.foreignKey);
	}

	NSMutableArray<Object> _toMany(EOClassDescription.Relationship relationship)
	{
		NSMutableArray<Object> array = _toManys.get(relationship.key);
		if (array == null)
		{
			List<EOCustomObject> members;
			if (_ec != null && _snapshot != null)
			{
				members = _ec._fetchToMany(this, relationship);
			}
			else
			{
				members = new ArrayList<EOCustomObject>();
			}
			array = new NSMutableArray<Object>();
			array.addAll(members);
			_toManys.put(relationship.key, array);
			_committedToManys.put(relationship.key, new ArrayList<Object>(members));
		}
		return array;
	}

	public void takeStoredValueForKey(Object value, String key)
	{
		value = _EOKeyValue.normalize(value);
		EOClassDescription cd = _requireClassDescription();
		if (cd.attributes.containsKey(key))
		{
			_setAttribute(cd, key, value);
			return;
		}
		EOClassDescription.Relationship relationship = cd.relationships.get(key);
		if (relationship == null)
		{
			throw new IllegalArgumentException("Entity " + cd.entityName + " has no key '" + key + "'");
		}
		if (relationship.kind == EOClassDescription.TO_ONE)
		{
			if (value == null)
			{
				_toOnes.put(key, null);
				_setAttribute(cd, relationship.foreignKey, null);
				return;
			}
			EOCustomObject destination = (EOCustomObject) value;
			if (_ec != null && destination._ec != null && destination._ec != _ec)
			{
				EOGlobalID gid = destination._globalID();
				EOCustomObject local = gid == null ? null : _ec._registeredObject(gid);
				if (local != null)
				{
					destination = local;
				}
			}
			_toOnes.put(key, destination);
			Object destinationKey = destination._primaryKeyValue();
			if (destinationKey != null)
			{
				_setAttribute(cd, relationship.foreignKey, destinationKey);
			}
			else
			{
				_setAttribute(cd, relationship.foreignKey, null);
			}
			return;
		}
		NSMutableArray<Object> current = _toMany(relationship);
		if (value == current)
		{
			return;
		}
		NSMutableArray<Object> replacement = new NSMutableArray<Object>();
		if (value != null)
		{
			replacement.addAll((Collection<?>) value);
		}
		_toManys.put(key, replacement);
	}

	private void _setAttribute(EOClassDescription cd, String key, Object value)
	{
		if (_ec != null && cd.primaryKeys.contains(key) && !_EOKeyValue.equalValues(value, _values.get(key)))
		{
			EOGlobalID old = _globalID();
			_values.put(key, value);
			_ec._primaryKeyChanged(this, old);
			return;
		}
		_values.put(key, value);
	}

	public void includeObjectIntoPropertyWithKey(Object eo, String key)
	{
		if (eo == null)
		{
			return;
		}
		EOClassDescription.Relationship relationship = _requireClassDescription().relationships.get(key);
		if (relationship == null || relationship.kind == EOClassDescription.TO_ONE)
		{
			takeStoredValueForKey(eo, key);
			return;
		}
		NSMutableArray<Object> array = _toMany(relationship);
		if (_indexOf(array, eo) < 0)
		{
			array.add(eo);
		}
	}

	public void excludeObjectFromPropertyWithKey(Object eo, String key)
	{
		if (eo == null)
		{
			return;
		}
		EOClassDescription.Relationship relationship = _requireClassDescription().relationships.get(key);
		if (relationship == null || relationship.kind == EOClassDescription.TO_ONE)
		{
			Object current = storedValueForKey(key);
			if (current != null && _sameObject(current, eo))
			{
				takeStoredValueForKey(null, key);
			}
			return;
		}
		NSMutableArray<Object> array = _toMany(relationship);
		int index;
		while ((index = _indexOf(array, eo)) >= 0)
		{
			array.remove(index);
		}
	}

	/** removes the object from a to-many array only if that array is loaded */
	void _excludeIfLoaded(String key, Object eo)
	{
		NSMutableArray<Object> array = _toManys.get(key);
		if (array != null)
		{
			int index;
			while ((index = _indexOf(array, eo)) >= 0)
			{
				array.remove(index);
			}
		}
	}

	static int _indexOf(List<?> list, Object eo)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) == eo)
			{
				return i;
			}
		}
		for (int i = 0; i < list.size(); i++)
		{
			if (_sameObject(list.get(i), eo))
			{
				return i;
			}
		}
		return -1;
	}

	/** the same object, or the same row (global ID) in another editing context */
	static boolean _sameObject(Object a, Object b)
	{
		if (a == b)
		{
			return true;
		}
		if (a instanceof EOCustomObject && b instanceof EOCustomObject)
		{
			EOGlobalID ga = ((EOCustomObject) a)._globalID();
			return ga != null && ga.equals(((EOCustomObject) b)._globalID());
		}
		return false;
	}

	public void addObjectToBothSidesOfRelationshipWithKey(EORelationshipManipulation eo, String key)
	{
		if (eo == null)
		{
			return;
		}
		EOCustomObject other = (EOCustomObject) eo;
		EOClassDescription.Relationship relationship = _relationshipNamed(key);
		EOClassDescription.Relationship inverse = _inverse(relationship, other);
		if (relationship.kind == EOClassDescription.TO_ONE)
		{
			EOCustomObject old = (EOCustomObject) storedValueForKey(key);
			if (old != null && !_sameObject(old, other) && inverse != null && _canChange(old))
			{
				if (inverse.isToMany())
				{
					old._excludeIfLoaded(inverse.key, this);
				}
				else if (_sameObject(old.storedValueForKey(inverse.key), this))
				{
					old.takeStoredValueForKey(null, inverse.key);
				}
			}
			takeStoredValueForKey(other, key);
		}
		else
		{
			includeObjectIntoPropertyWithKey(other, key);
		}
		if (inverse != null && _canChange(other))
		{
			if (inverse.isToMany())
			{
				other.includeObjectIntoPropertyWithKey(this, inverse.key);
			}
			else
			{
				EOCustomObject oldOwner = (EOCustomObject) other.storedValueForKey(inverse.key);
				if (oldOwner != null && !_sameObject(oldOwner, this) && relationship.isToMany() && _canChange(oldOwner))
				{
					oldOwner._excludeIfLoaded(relationship.key, other);
				}
				other.takeStoredValueForKey(this, inverse.key);
			}
		}
	}

	public void removeObjectFromBothSidesOfRelationshipWithKey(EORelationshipManipulation eo, String key)
	{
		if (eo == null)
		{
			return;
		}
		EOCustomObject other = (EOCustomObject) eo;
		EOClassDescription.Relationship relationship = _relationshipNamed(key);
		EOClassDescription.Relationship inverse = _inverse(relationship, other);
		excludeObjectFromPropertyWithKey(other, key);
		if (inverse != null && _canChange(other))
		{
			if (inverse.isToMany())
			{
				other.excludeObjectFromPropertyWithKey(this, inverse.key);
			}
			else if (_sameObject(other.storedValueForKey(inverse.key), this))
			{
				other.takeStoredValueForKey(null, inverse.key);
			}
		}
	}

	private EOClassDescription.Relationship _relationshipNamed(String key)
	{
		EOClassDescription cd = _requireClassDescription();
		EOClassDescription.Relationship relationship = cd.relationships.get(key);
		if (relationship == null)
		{
			throw new IllegalArgumentException("Entity " + cd.entityName + " has no relationship '" + key + "'");
		}
		return relationship;
	}

	/** objects of another editing context are not changed from this side (only their key matters here) */
	private boolean _canChange(EOCustomObject other)
	{
		return other._ec == null || _ec == null || other._ec == _ec;
	}

	/** the relationship of the destination that leads back: the model's inverse, or the one sharing the foreign key */
	EOClassDescription.Relationship _inverse(EOClassDescription.Relationship relationship, EOCustomObject other)
	{
		EOClassDescription otherDescription = other._classDescription();
		if (otherDescription == null)
		{
			otherDescription = relationship.destination();
		}
		if (relationship.inverse != null)
		{
			return otherDescription.relationships.get(relationship.inverse);
		}
		EOClassDescription cd = _requireClassDescription();
		for (EOClassDescription.Relationship candidate : otherDescription.relationships.values())
		{
			switch (relationship.kind)
			{
				case EOClassDescription.TO_ONE:
					if (candidate.kind == EOClassDescription.TO_MANY && candidate.foreignKey.equals(relationship.foreignKey)
						&& cd._isKindOf(candidate.destination))
					{
						return candidate;
					}
					break;
				case EOClassDescription.TO_MANY:
					if (candidate.kind == EOClassDescription.TO_ONE && candidate.foreignKey.equals(relationship.foreignKey)
						&& cd._isKindOf(candidate.destination))
					{
						return candidate;
					}
					break;
				default:
					if (candidate.kind == EOClassDescription.FLATTENED && candidate.joinEntity.equals(relationship.joinEntity)
						&& candidate.joinToSource.equals(relationship.joinToDestination) && candidate.joinToDestination.equals(relationship.joinToSource))
					{
						return candidate;
					}
					break;
			}
		}
		return null;
	}

	public void awakeFromInsertion(EOEditingContext ec)
	{
	}

	public void validateForInsert() throws NSValidation.ValidationException
	{
		validateForSave();
	}

	public void validateForUpdate() throws NSValidation.ValidationException
	{
		validateForSave();
	}

	/**
	 * The body is empty here, so insert and update validation accept every object unless a
	 * subclass overrides this. WebObjects' EOCustomObject asks its class description to validate
	 * the object for saving and then validates each property through validateValueForKey.
	 */
	public void validateForSave() throws NSValidation.ValidationException
	{
	}

	public void didInsert()
	{
	}

	public void didUpdate()
	{
	}

	public void didDelete(EOEditingContext ec)
	{
	}

	@Override
	public String toString()
	{
		EOClassDescription cd = _classDescription();
		String name = cd == null ? getClass().getSimpleName() : cd.entityName;
		Object key = _primaryKeyValue();
		return "<" + name + (key == null ? " (new)" : " pk:\"" + key + "\"") + ">";
	}

	static NSArray<Object> _array(List<?> list)
	{
		NSMutableArray<Object> array = new NSMutableArray<Object>();
		array.addAll(list);
		return array;
	}
}
