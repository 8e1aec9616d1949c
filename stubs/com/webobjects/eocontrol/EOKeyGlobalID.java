// Stand-in for WebObjects' com.webobjects.eocontrol.EOKeyGlobalID: a global ID made of an entity and its primary key values.
package com.webobjects.eocontrol;

import java.util.Arrays;

public abstract class EOKeyGlobalID extends EOGlobalID
{
	private static final long serialVersionUID = 1L;

	/** the entity that owns the table (sub-entities sharing a table share it): equality is by it and the key */
	final String _rootEntityName;
	final Object[] _keyValues;

	EOKeyGlobalID(String rootEntityName, Object[] keyValues)
	{
		_rootEntityName = rootEntityName;
		_keyValues = keyValues.clone();
		for (int i = 0; i < _keyValues.length; i++)
		{
			if (_keyValues[i] instanceof Number)
			{
				_keyValues[i] = new java.math.BigDecimal(_keyValues[i].toString()).stripTrailingZeros();
			}
		}
	}

	/**
	 * The primary key values in the order of the entity's primary key attributes. Not used by the project; the
	 * remote synchronizer stand-in reads it to write a global ID.
	 */
	public Object[] keyValues()
	{
		return _keyValues.clone();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (!(o instanceof EOKeyGlobalID))
		{
			return false;
		}
		EOKeyGlobalID other = (EOKeyGlobalID) o;
		return _rootEntityName.equals(other._rootEntityName) && Arrays.equals(_keyValues, other._keyValues);
	}

	@Override
	public int hashCode()
	{
		return _rootEntityName.hashCode() * 31 + Arrays.hashCode(_keyValues);
	}
}
