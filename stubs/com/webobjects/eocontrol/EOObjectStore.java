// Stand-in for WebObjects' com.webobjects.eocontrol.EOObjectStore: the source of rows an editing context reads and writes.
// The access layer registers its database store as the default one.
package com.webobjects.eocontrol;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class EOObjectStore
{
	/** operation kinds handed to _commit */
	protected static final int INSERT = 1;
	protected static final int UPDATE_ONE = 2;
	protected static final int DELETE_ONE = 3;
	protected static final int DELETE_ANY = 4;

	/** key of the concrete entity name in a row returned by _fetchRows */
	protected static final String ENTITY_NAME_KEY = "@entityName";

	private static volatile EOObjectStore defaultStore;

	protected EOObjectStore()
	{
	}

	protected static void _setDefaultStore(EOObjectStore store)
	{
		defaultStore = store;
	}

	static EOObjectStore _defaultStore()
	{
		if (defaultStore == null)
		{
			EOClassDescription._ensureLoaded();
		}
		if (defaultStore == null)
		{
			throw new IllegalStateException("No database store was registered by the access layer");
		}
		return defaultStore;
	}

	/**
	 * The rows of the entity (of every concrete entity under it when deep), keyed by attribute key, each with its
	 * concrete entity name under ENTITY_NAME_KEY. When attributeKey is given only rows whose attribute is one of values.
	 */
	protected List<Map<String, Object>> _fetchRows(String entityName, boolean deep, String attributeKey, Collection<?> values)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not fetch rows");
	}

	/**
	 * Runs the operations in one transaction: each is {Integer kind, String entityName, Map values, Map where}
	 * (attribute keys to values). UPDATE_ONE and DELETE_ONE must each touch one row, or the transaction fails as an
	 * optimistic locking failure. Any failure rolls back and throws. Returns, for each operation, the row as stored
	 * after an INSERT or UPDATE_ONE of an entity with a primary key (null otherwise).
	 */
	protected List<Map<String, Object>> _commit(List<Object[]> operations)
	{
		throw new UnsupportedOperationException(getClass().getName() + " does not commit");
	}
}
