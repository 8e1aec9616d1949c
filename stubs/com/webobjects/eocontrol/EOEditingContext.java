// Stand-in for WebObjects' com.webobjects.eocontrol.EOEditingContext: a graph of enterprise objects, one per row, with
// their pending inserts, updates and deletes; fetches evaluate qualifiers in memory over the rows of the entity's
// tables; saveChanges validates and then writes everything in one database transaction.
package com.webobjects.eocontrol;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import com.renrevia.foundation.exceptions.CVIOException;
import com.renrevia.foundation.utilities.DatabaseContextDelegate;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSValidation;

public class EOEditingContext extends EOObjectStore
{
	private static final Logger logger = Logger.getLogger(EOEditingContext.class);

	/** what a commit changed, handed to the other editing contexts and to the commit observers */
	static final class Changes
	{
		final EOEditingContext origin;
		final List<EOGlobalID> inserted = new ArrayList<EOGlobalID>();
		final Map<EOGlobalID, Map<String, Object>> updated = new LinkedHashMap<EOGlobalID, Map<String, Object>>();
		final List<EOGlobalID> deleted = new ArrayList<EOGlobalID>();
		/** {EOGlobalID source, String key, List added, List removed} */
		final List<Object[]> toManyUpdates = new ArrayList<Object[]>();
		final Set<String> touchedEntities = new HashSet<String>();

		Changes(EOEditingContext origin)
		{
			this.origin = origin;
		}

		boolean isEmpty()
		{
			return inserted.isEmpty() && updated.isEmpty() && deleted.isEmpty() && toManyUpdates.isEmpty();
		}
	}

	/** told about every commit to the database (the remote synchronizer listens here) */
	protected static interface _CommitObserver
	{
		/**
		 * toManyUpdates holds one NSArray per changed to-many relationship: {EOGlobalID source, String key, NSArray
		 * addedGlobalIDs, NSArray removedGlobalIDs}
		 */
		void committed(NSArray insertedGlobalIDs, NSArray updatedGlobalIDs, NSArray deletedGlobalIDs, NSArray toManyUpdates);
	}

	private static final List<WeakReference<EOEditingContext>> liveContexts = new ArrayList<WeakReference<EOEditingContext>>();
	private static final List<_CommitObserver> observers = new CopyOnWriteArrayList<_CommitObserver>();
	private static final Map<String, Constructor<?>> constructors = new ConcurrentHashMap<String, Constructor<?>>();

	private final EOObjectStore parent;
	private final ReentrantLock lock = new ReentrantLock();
	private final HashMap<EOGlobalID, EOCustomObject> objects = new HashMap<EOGlobalID, EOCustomObject>();
	private final LinkedHashSet<EOCustomObject> inserted = new LinkedHashSet<EOCustomObject>();
	private final LinkedHashSet<EOCustomObject> deleted = new LinkedHashSet<EOCustomObject>();
	private final ConcurrentLinkedQueue<Changes> pendingChanges = new ConcurrentLinkedQueue<Changes>();

	/**
	 * Both constructors are protected here, so only subclasses can create a context. WebObjects'
	 * EOEditingContext has public constructors, so plain new EOEditingContext() works there.
	 */
	protected EOEditingContext()
	{
		this(null);
	}

	protected EOEditingContext(EOObjectStore parentStore)
	{
		parent = parentStore == null ? EOObjectStore._defaultStore() : parentStore;
		synchronized (liveContexts)
		{
			for (Iterator<WeakReference<EOEditingContext>> i = liveContexts.iterator(); i.hasNext();)
			{
				if (i.next().get() == null)
				{
					i.remove();
				}
			}
			liveContexts.add(new WeakReference<EOEditingContext>(this));
		}
	}

	// ---------------------------------------------------------------- public API

	public EOObjectStore parentObjectStore()
	{
		return parent;
	}

	public void lock()
	{
		lock.lock();
		if (lock.getHoldCount() == 1)
		{
			processPendingChanges();
		}
	}

	public void unlock()
	{
		lock.unlock();
	}

	public void insertObject(EOEnterpriseObject eo)
	{
		EOCustomObject o = (EOCustomObject) eo;
		lock.lock();
		try
		{
			if (o._ec == this)
			{
				return;
			}
			if (o._ec != null)
			{
				throw new IllegalStateException("Cannot insert " + o + ": it is already in another editing context");
			}
			EOClassDescription cd = o._classDescription();
			if (cd == null)
			{
				throw new IllegalArgumentException("Cannot insert " + o.getClass().getName() + ": no entity in the model for this class");
			}
			String pk = cd._singlePrimaryKey();
			if (pk != null && o._values.get(pk) == null)
			{
				// A permanent key is drawn as soon as the object is inserted, so it has its final
				// global ID straight away. WebObjects instead gives a new object a temporary
				// global ID and assigns the permanent primary key only when the changes are saved.
				o._values.put(pk, newPrimaryKey());
			}
			if (cd.restrictKey != null && o._values.get(cd.restrictKey) == null)
			{
				o._values.put(cd.restrictKey, cd.restrictValue);
			}
			EOGlobalID gid = o._globalID();
			if (gid != null)
			{
				EOCustomObject existing = objects.get(gid);
				if (existing != null && existing != o)
				{
					throw new IllegalStateException("Cannot insert " + o + ": another object with the same key is in the editing context");
				}
				objects.put(gid, o);
			}
			o._ec = this;
			o._snapshot = null;
			inserted.add(o);
		}
		finally
		{
			lock.unlock();
		}
		o.awakeFromInsertion(this);
	}

	public void deleteObject(EOEnterpriseObject eo)
	{
		EOCustomObject o = (EOCustomObject) eo;
		lock.lock();
		try
		{
			if (o._ec != this && o._ec != null)
			{
				// an object of another context (e.g. the shared one): delete this context's instance of the row
				EOCustomObject local = localInstance(o);
				if (local == null)
				{
					throw new IllegalArgumentException("Cannot delete " + o + ": it is not in the database");
				}
				o = local;
			}
			if (o._ec != this)
			{
				throw new IllegalArgumentException("Cannot delete " + o + ": it is not in this editing context");
			}
			if (inserted.remove(o))
			{
				forget(o);
				return;
			}
			// Only the object itself is marked for deletion. No delete rules run, so related
			// objects are not cascaded, nullified or denied, unlike WebObjects, which propagates
			// deletes along relationships according to each relationship's delete rule.
			deleted.add(o);
		}
		finally
		{
			lock.unlock();
		}
	}

	public NSArray insertedObjects()
	{
		lock.lock();
		try
		{
			return EOCustomObject._array(new ArrayList<Object>(inserted));
		}
		finally
		{
			lock.unlock();
		}
	}

	public NSArray deletedObjects()
	{
		lock.lock();
		try
		{
			return EOCustomObject._array(new ArrayList<Object>(deleted));
		}
		finally
		{
			lock.unlock();
		}
	}

	public EOGlobalID globalIDForObject(EOEnterpriseObject eo)
	{
		// The ID is rebuilt from the object's current key values on every call, so it is null
		// while any key is missing and changes when a key changes. WebObjects returns the ID the
		// object is registered under, which is a temporary ID for a newly inserted object.
		return eo == null ? null : ((EOCustomObject) eo)._globalID();
	}

	public EOEnterpriseObject objectForGlobalID(EOGlobalID gid)
	{
		if (gid == null)
		{
			return null;
		}
		lock();
		try
		{
			return _registeredObject(gid);
		}
		finally
		{
			unlock();
		}
	}

	public EOEnterpriseObject faultForGlobalID(EOGlobalID gid, EOEditingContext ec)
	{
		if (ec != null && ec != this)
		{
			return ec.faultForGlobalID(gid, ec);
		}
		if (!(gid instanceof _EOVectorKeyGlobalID))
		{
			return null;
		}
		lock();
		try
		{
			EOCustomObject o = _registeredObject(gid);
			if (o != null)
			{
				return o;
			}
			// A row that is not registered is read from the database at once and comes back as a
			// full object, or as null when no row has the key. WebObjects' faultForGlobalID hands
			// back an unfetched fault and reads the row only when the fault fires.
			_EOVectorKeyGlobalID keyGID = (_EOVectorKeyGlobalID) gid;
			EOClassDescription cd = EOClassDescription._named(keyGID._subEntityName());
			if (keyGID._keyValues.length == 1)
			{
				return _objectForKey(cd, keyGID._keyValues[0]);
			}
			return objectForKeyValues(cd, keyGID._keyValues);
		}
		finally
		{
			unlock();
		}
	}

	public EOEnterpriseObject faultForRawRow(NSDictionary row, String entityName)
	{
		EOClassDescription cd = EOClassDescription._named(entityName);
		Object[] keys = new Object[cd.primaryKeys.size()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = _EOKeyValue.normalize(row.objectForKey(cd.primaryKeys.get(i)));
			if (keys[i] == null)
			{
				throw new IllegalArgumentException("faultForRawRow: the row has no value for the key " + cd.primaryKeys.get(i) + " of " + entityName);
			}
		}
		lock();
		try
		{
			// As with faultForGlobalID, the object is fetched and registered immediately rather
			// than returned as an unfetched fault, as WebObjects does.
			return keys.length == 1 ? _objectForKey(cd, keys[0]) : objectForKeyValues(cd, keys);
		}
		finally
		{
			unlock();
		}
	}

	public NSDictionary committedSnapshotForObject(EOEnterpriseObject eo)
	{
		EOCustomObject o = (EOCustomObject) eo;
		NSMutableDictionary<String, Object> snapshot = new NSMutableDictionary<String, Object>();
		lock();
		try
		{
			EOClassDescription cd = o._classDescription();
			if (o._snapshot == null || cd == null)
			{
				return snapshot;
			}
			for (EOClassDescription.Attribute attribute : cd.attributes.values())
			{
				if (attribute.classProperty)
				{
					Object value = o._snapshot.get(attribute.key);
					snapshot.setObjectForKey(value == null ? NSKeyValueCoding.NullValue : value, attribute.key);
				}
			}
			for (EOClassDescription.Relationship relationship : cd.relationships.values())
			{
				if (relationship.kind == EOClassDescription.TO_ONE && relationship.classProperty)
				{
					Object key = o._snapshot.get(relationship.foreignKey);
					Object destination = key == null ? null : _objectForKey(relationship.destination(), key);
					snapshot.setObjectForKey(destination == null ? NSKeyValueCoding.NullValue : destination, relationship.key);
				}
			}
			return snapshot;
		}
		finally
		{
			unlock();
		}
	}

	public void refreshObject(EOEnterpriseObject eo)
	{
		EOCustomObject o = (EOCustomObject) eo;
		lock();
		try
		{
			if (o._ec != this || inserted.contains(o))
			{
				return;
			}
			EOClassDescription cd = o._classDescription();
			Map<String, Object> row = rowForObject(cd, o._snapshot != null ? o._snapshot : o._values);
			if (row != null)
			{
				resetToRow(o, row);
				o._toManys.clear();
				o._committedToManys.clear();
			}
		}
		finally
		{
			unlock();
		}
	}

	public void revert()
	{
		lock();
		try
		{
			for (EOCustomObject o : new ArrayList<EOCustomObject>(inserted))
			{
				forget(o);
			}
			inserted.clear();
			deleted.clear();
			for (EOCustomObject o : new ArrayList<EOCustomObject>(objects.values()))
			{
				if (o._snapshot != null)
				{
					o._values.clear();
					o._values.putAll(o._snapshot);
					o._toOnes.clear();
				}
				for (Map.Entry<String, NSMutableArray<Object>> entry : o._toManys.entrySet())
				{
					List<Object> committed = o._committedToManys.get(entry.getKey());
					NSMutableArray<Object> array = entry.getValue();
					if (committed != null && !sameMembers(array, committed))
					{
						array.clear();
						array.addAll(committed);
					}
				}
			}
		}
		finally
		{
			unlock();
		}
	}

	public NSArray objectsWithFetchSpecification(EOFetchSpecification fs)
	{
		lock();
		try
		{
			return fetch(fs);
		}
		finally
		{
			unlock();
		}
	}

	public void saveChanges()
	{
		lock();
		try
		{
			if (parent instanceof EOEditingContext)
			{
				saveIntoParent((EOEditingContext) parent);
			}
			else
			{
				saveToDatabase();
			}
		}
		finally
		{
			unlock();
		}
	}

	// ---------------------------------------------------------------- hooks for the Wonder stand-ins (ERXEC)

	protected static void _addCommitObserver(_CommitObserver observer)
	{
		observers.add(observer);
	}

	protected static EOGlobalID _globalIDForKey(String entityName, Object key)
	{
		EOClassDescription cd = EOClassDescription._named(entityName);
		return new _EOVectorKeyGlobalID(entityName, cd.rootEntityName, new Object[] { key });
	}

	/** applies changes committed by another program (reported by the remote synchronizer) to every editing context */
	protected static void _applyRemoteChanges(NSArray insertedGlobalIDs, NSArray updatedGlobalIDs, NSArray deletedGlobalIDs, NSArray toManyUpdates)
	{
		Changes changes = new Changes(null);
		EOObjectStore store = EOObjectStore._defaultStore();
		for (Object o : insertedGlobalIDs)
		{
			changes.inserted.add((EOGlobalID) o);
			changes.touchedEntities.add(((_EOVectorKeyGlobalID) o)._subEntityName());
		}
		for (Object o : deletedGlobalIDs)
		{
			changes.deleted.add((EOGlobalID) o);
			changes.touchedEntities.add(((_EOVectorKeyGlobalID) o)._subEntityName());
		}
		for (Object o : updatedGlobalIDs)
		{
			_EOVectorKeyGlobalID gid = (_EOVectorKeyGlobalID) o;
			EOClassDescription cd = EOClassDescription.classDescriptionForEntityName(gid._subEntityName());
			if (cd == null)
			{
				continue;
			}
			changes.touchedEntities.add(cd.entityName);
			Map<String, Object> keyValues = new HashMap<String, Object>();
			for (int i = 0; i < cd.primaryKeys.size() && i < gid._keyValues.length; i++)
			{
				keyValues.put(cd.primaryKeys.get(i), gid._keyValues[i]);
			}
			Map<String, Object> row = rowForKey(store, cd, keyValues);
			if (row == null)
			{
				changes.deleted.add(gid);
			}
			else
			{
				row.remove(ENTITY_NAME_KEY);
				changes.updated.put(gid, row);
			}
		}
		for (Object o : toManyUpdates)
		{
			NSArray update = (NSArray) o;
			changes.toManyUpdates.add(new Object[] { update.objectAtIndex(0), update.objectAtIndex(1), new ArrayList<Object>(),
				new ArrayList<Object>() });
		}
		broadcast(changes);
	}

	// ---------------------------------------------------------------- internals used by the enterprise objects

	boolean _isInserted(EOCustomObject o)
	{
		return inserted.contains(o);
	}

	EOCustomObject _registeredObject(EOGlobalID gid)
	{
		EOCustomObject o = objects.get(gid);
		if (o != null || !(gid instanceof _EOVectorKeyGlobalID))
		{
			return o;
		}
		_EOVectorKeyGlobalID keyGID = (_EOVectorKeyGlobalID) gid;
		EOClassDescription cd = EOClassDescription.classDescriptionForEntityName(keyGID._subEntityName());
		if (cd != null)
		{
			for (EOClassDescription concrete : cd._concreteEntities())
			{
				if (!concrete.rootEntityName.equals(keyGID._rootEntityName))
				{
					o = objects.get(new _EOVectorKeyGlobalID(concrete.entityName, concrete.rootEntityName, keyGID._keyValues));
					if (o != null)
					{
						return o;
					}
				}
			}
		}
		return null;
	}

	void _primaryKeyChanged(EOCustomObject o, EOGlobalID oldGID)
	{
		lock.lock();
		try
		{
			if (oldGID != null && objects.get(oldGID) == o)
			{
				objects.remove(oldGID);
			}
			EOGlobalID gid = o._globalID();
			if (gid != null)
			{
				objects.put(gid, o);
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	/** the object of the entity (or a sub-entity) with the key: registered here, in the parent, or read from the database */
	EOCustomObject _objectForKey(EOClassDescription cd, Object key)
	{
		lock();
		try
		{
			for (EOClassDescription concrete : cd._concreteEntities())
			{
				EOCustomObject o = objects.get(new _EOVectorKeyGlobalID(concrete.entityName, concrete.rootEntityName, new Object[] { key }));
				if (o != null && o._classDescription()._isKindOf(cd.entityName))
				{
					return o;
				}
			}
			if (parent instanceof EOEditingContext)
			{
				EOCustomObject p = ((EOEditingContext) parent)._objectForKey(cd, key);
				return p == null ? null : localCopy(p);
			}
			String pk = cd._singlePrimaryKey();
			List<Map<String, Object>> rows = database()._fetchRows(cd.entityName, true, pk, Collections.singletonList(key));
			return rows.isEmpty() ? null : objectForRow(rows.get(0), false);
		}
		finally
		{
			unlock();
		}
	}

	/** the members of a to-many or flattened relationship, as stored in the database (or in the parent context) */
	List<EOCustomObject> _fetchToMany(EOCustomObject source, EOClassDescription.Relationship relationship)
	{
		lock();
		try
		{
			List<EOCustomObject> result = new ArrayList<EOCustomObject>();
			if (parent instanceof EOEditingContext)
			{
				EOEditingContext parentContext = (EOEditingContext) parent;
				EOGlobalID gid = source._globalID();
				EOCustomObject parentSource = gid == null ? null : parentContext.objects.get(gid);
				if (parentSource != null)
				{
					parentContext.lock();
					try
					{
						for (Object member : (NSArray) parentSource.storedValueForKey(relationship.key))
						{
							result.add(localCopy((EOCustomObject) member));
						}
					}
					finally
					{
						parentContext.unlock();
					}
					return result;
				}
			}
			Object key = source._primaryKeyValue();
			if (key == null)
			{
				return result;
			}
			EOObjectStore store = database();
			if (relationship.kind == EOClassDescription.TO_MANY)
			{
				for (Map<String, Object> row : store._fetchRows(relationship.destination, true, relationship.foreignKey, Collections.singletonList(key)))
				{
					result.add(objectForRow(row, false));
				}
				return result;
			}
			String sourceKey = relationship.joinSourceKey();
			String destinationKey = relationship.joinDestinationKey();
			List<Object> destinationKeys = new ArrayList<Object>();
			for (Map<String, Object> row : store._fetchRows(relationship.joinEntity, true, sourceKey, Collections.singletonList(key)))
			{
				Object k = row.get(destinationKey);
				if (k != null && !destinationKeys.contains(k))
				{
					destinationKeys.add(k);
				}
			}
			if (destinationKeys.isEmpty())
			{
				return result;
			}
			EOClassDescription destination = relationship.destination();
			Map<Object, EOCustomObject> found = new HashMap<Object, EOCustomObject>();
			List<Object> missing = new ArrayList<Object>();
			for (Object k : destinationKeys)
			{
				EOCustomObject o = null;
				for (EOClassDescription concrete : destination._concreteEntities())
				{
					o = objects.get(new _EOVectorKeyGlobalID(concrete.entityName, concrete.rootEntityName, new Object[] { k }));
					if (o != null)
					{
						break;
					}
				}
				if (o != null)
				{
					found.put(k, o);
				}
				else
				{
					missing.add(k);
				}
			}
			if (!missing.isEmpty())
			{
				for (Map<String, Object> row : store._fetchRows(destination.entityName, true, destination._singlePrimaryKey(), missing))
				{
					EOCustomObject o = objectForRow(row, false);
					found.put(o._primaryKeyValue(), o);
				}
			}
			for (Object k : destinationKeys)
			{
				EOCustomObject o = found.get(k);
				if (o != null)
				{
					result.add(o);
				}
			}
			return result;
		}
		finally
		{
			unlock();
		}
	}

	// ---------------------------------------------------------------- fetching

	private EOObjectStore database()
	{
		EOObjectStore store = parent;
		while (store instanceof EOEditingContext)
		{
			store = ((EOEditingContext) store).parent;
		}
		return store;
	}

	private NSArray fetch(EOFetchSpecification fs)
	{
		EOClassDescription cd = EOClassDescription._named(fs.entityName);
		String pushKey = null;
		List<Object> pushValues = null;
		Object[] push = pushdown(cd, fs.qualifier);
		if (push != null)
		{
			pushKey = (String) push[0];
			@SuppressWarnings("unchecked")
			List<Object> values = (List<Object>) push[1];
			pushValues = values;
		}
		List<Map<String, Object>> rows = database()._fetchRows(cd.entityName, fs.isDeep, pushKey, pushValues);
		List<EOCustomObject> matches = new ArrayList<EOCustomObject>();
		Set<EOCustomObject> seen = Collections.newSetFromMap(new IdentityHashMap<EOCustomObject, Boolean>());
		for (Map<String, Object> row : rows)
		{
			EOCustomObject o = objectForRow(row, fs.refreshesRefetchedObjects);
			if (seen.add(o) && (fs.qualifier == null || fs.qualifier._evaluate(o)))
			{
				matches.add(o);
			}
		}
		List<EOSortOrdering> orderings = orderings(fs.sortOrderings);
		EOSortOrdering._sort(matches, orderings);
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		if (fs.fetchesRawRows || fs.rawRowKeyPaths != null)
		{
			List<NSDictionary<String, Object>> rawRows = rawRows(matches, fs, orderings);
			Set<NSDictionary<String, Object>> distinct = new HashSet<NSDictionary<String, Object>>();
			for (NSDictionary<String, Object> row : rawRows)
			{
				if (fs.usesDistinct && !distinct.add(row))
				{
					continue;
				}
				result.add(row);
				if (fs.fetchLimit > 0 && result.size() >= fs.fetchLimit)
				{
					break;
				}
			}
			return result;
		}
		for (EOCustomObject o : matches)
		{
			result.add(o);
			if (fs.fetchLimit > 0 && result.size() >= fs.fetchLimit)
			{
				break;
			}
		}
		return result;
	}

	private static List<EOSortOrdering> orderings(NSArray sortOrderings)
	{
		List<EOSortOrdering> orderings = new ArrayList<EOSortOrdering>();
		if (sortOrderings != null)
		{
			for (Object o : sortOrderings)
			{
				if (o instanceof EOSortOrdering)
				{
					orderings.add((EOSortOrdering) o);
				}
			}
		}
		return orderings;
	}

	/** raw rows: by the raw row key paths (one row per combination of to-many values), or every attribute */
	private List<NSDictionary<String, Object>> rawRows(List<EOCustomObject> matches, EOFetchSpecification fs, final List<EOSortOrdering> orderings)
	{
		final List<Object[]> rows = new ArrayList<Object[]>();
		for (EOCustomObject o : matches)
		{
			if (fs.rawRowKeyPaths == null)
			{
				NSMutableDictionary<String, Object> row = new NSMutableDictionary<String, Object>();
				for (String key : o._classDescription().attributes.keySet())
				{
					Object value = o._values.get(key);
					row.setObjectForKey(value == null ? NSKeyValueCoding.NullValue : value, key);
				}
				rows.add(new Object[] { row, o });
				continue;
			}
			List<NSMutableDictionary<String, Object>> combinations = new ArrayList<NSMutableDictionary<String, Object>>();
			combinations.add(new NSMutableDictionary<String, Object>());
			for (Object keyPathObject : fs.rawRowKeyPaths)
			{
				String keyPath = (String) keyPathObject;
				List<Object> values = _EOKeyValue.valuesForKeyPath(o, keyPath);
				if (values.isEmpty())
				{
					values = Collections.singletonList(null);
				}
				List<NSMutableDictionary<String, Object>> next = new ArrayList<NSMutableDictionary<String, Object>>();
				for (NSMutableDictionary<String, Object> partial : combinations)
				{
					for (Object value : values)
					{
						NSMutableDictionary<String, Object> row = new NSMutableDictionary<String, Object>(partial);
						if (value instanceof EOCustomObject)
						{
							Object key = ((EOCustomObject) value)._primaryKeyValue();
							value = key;
						}
						row.setObjectForKey(value == null ? NSKeyValueCoding.NullValue : value, keyPath);
						next.add(row);
					}
				}
				combinations = next;
			}
			for (NSMutableDictionary<String, Object> row : combinations)
			{
				rows.add(new Object[] { row, o });
			}
		}
		if (fs.rawRowKeyPaths != null && !orderings.isEmpty())
		{
			final Set<Object> rawKeys = new HashSet<Object>(fs.rawRowKeyPaths);
			rows.sort(new java.util.Comparator<Object[]>()
			{
				public int compare(Object[] a, Object[] b)
				{
					for (EOSortOrdering ordering : orderings)
					{
						Object va;
						Object vb;
						if (rawKeys.contains(ordering.key()))
						{
							va = _EOKeyValue.normalize(((NSDictionary<?, ?>) a[0]).objectForKey(ordering.key()));
							vb = _EOKeyValue.normalize(((NSDictionary<?, ?>) b[0]).objectForKey(ordering.key()));
						}
						else
						{
							va = _EOKeyValue.valueForKeyPath(a[1], ordering.key());
							vb = _EOKeyValue.valueForKeyPath(b[1], ordering.key());
						}
						int c = ordering._compare(va, vb);
						if (c != 0)
						{
							return c;
						}
					}
					return 0;
				}
			});
		}
		List<NSDictionary<String, Object>> result = new ArrayList<NSDictionary<String, Object>>();
		for (Object[] row : rows)
		{
			@SuppressWarnings("unchecked")
			NSDictionary<String, Object> dictionary = (NSDictionary<String, Object>) row[0];
			result.add(dictionary);
		}
		return result;
	}

	/** an equality on one attribute (or to-one) of the entity that the database can filter on: {attributeKey, values} */
	private static Object[] pushdown(EOClassDescription cd, EOQualifier qualifier)
	{
		if (qualifier == null)
		{
			return null;
		}
		List<EOQualifier> terms = qualifier instanceof EOAndQualifier ? ((EOAndQualifier) qualifier).qualifiers : Collections.singletonList(qualifier);
		for (EOQualifier term : terms)
		{
			if (term instanceof EOKeyValueQualifier)
			{
				Object[] one = pushdownTerm(cd, (EOKeyValueQualifier) term);
				if (one != null)
				{
					return new Object[] { one[0], new ArrayList<Object>(Collections.singletonList(one[1])) };
				}
			}
			else if (term instanceof EOOrQualifier && !((EOOrQualifier) term).qualifiers.isEmpty())
			{
				String key = null;
				List<Object> values = new ArrayList<Object>();
				for (EOQualifier alternative : ((EOOrQualifier) term).qualifiers)
				{
					Object[] one = alternative instanceof EOKeyValueQualifier ? pushdownTerm(cd, (EOKeyValueQualifier) alternative) : null;
					if (one == null || (key != null && !key.equals(one[0])))
					{
						key = null;
						break;
					}
					key = (String) one[0];
					values.add(one[1]);
				}
				if (key != null)
				{
					return new Object[] { key, values };
				}
			}
		}
		return null;
	}

	private static Object[] pushdownTerm(EOClassDescription cd, EOKeyValueQualifier q)
	{
		if (q.operator != EOQualifier.EQ || q.key.indexOf('.') >= 0)
		{
			return null;
		}
		Object value = _EOKeyValue.normalize(q.value);
		if (value == null)
		{
			return null;
		}
		EOClassDescription.Attribute attribute = cd.attributes.get(q.key);
		if (attribute != null)
		{
			return pushableValue(attribute, q.key, value);
		}
		EOClassDescription.Relationship relationship = cd.relationships.get(q.key);
		if (relationship != null && relationship.kind == EOClassDescription.TO_ONE && value instanceof EOCustomObject)
		{
			Object key = ((EOCustomObject) value)._primaryKeyValue();
			EOClassDescription.Attribute fk = cd.attributes.get(relationship.foreignKey);
			return key == null || fk == null ? null : pushableValue(fk, relationship.foreignKey, key);
		}
		return null;
	}

	private static Object[] pushableValue(EOClassDescription.Attribute attribute, String key, Object value)
	{
		if (attribute.valueClass == String.class)
		{
			return value instanceof String ? new Object[] { key, value } : null;
		}
		if (Number.class.isAssignableFrom(attribute.valueClass))
		{
			java.math.BigDecimal number = value instanceof Number || value instanceof String ? _EOKeyValue.number(value) : null;
			return number == null ? null : new Object[] { key, number };
		}
		return null;
	}

	/** the object for a row: the registered one (refreshed when asked and unchanged) or a new one */
	private EOCustomObject objectForRow(Map<String, Object> row, boolean refresh)
	{
		String entityName = (String) row.get(ENTITY_NAME_KEY);
		EOClassDescription cd = EOClassDescription._named(entityName);
		HashMap<String, Object> values = new HashMap<String, Object>(row);
		values.remove(ENTITY_NAME_KEY);
		Object[] keys = new Object[cd.primaryKeys.size()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = values.get(cd.primaryKeys.get(i));
		}
		EOGlobalID gid = new _EOVectorKeyGlobalID(cd.entityName, cd.rootEntityName, keys);
		EOCustomObject o = objects.get(gid);
		if (o != null)
		{
			if (refresh && !inserted.contains(o) && !deleted.contains(o) && !hasChanges(o))
			{
				resetToRow(o, values);
			}
			return o;
		}
		if (parent instanceof EOEditingContext)
		{
			EOCustomObject p = ((EOEditingContext) parent)._registeredObject(gid);
			if (p != null)
			{
				return localCopy(p);
			}
		}
		o = instantiate(cd);
		o._ec = this;
		o._values.putAll(values);
		o._snapshot = new HashMap<String, Object>(values);
		objects.put(gid, o);
		return o;
	}

	private static void resetToRow(EOCustomObject o, Map<String, Object> row)
	{
		o._values.clear();
		o._values.putAll(row);
		o._values.remove(ENTITY_NAME_KEY);
		o._snapshot = new HashMap<String, Object>(o._values);
		o._toOnes.clear();
	}

	/** this context's instance of an object of the parent context, with the parent's current values */
	private EOCustomObject localCopy(EOCustomObject p)
	{
		EOGlobalID gid = p._globalID();
		EOCustomObject o = gid == null ? null : objects.get(gid);
		if (o != null)
		{
			return o;
		}
		EOClassDescription cd = p._classDescription();
		o = instantiate(cd);
		o._ec = this;
		o._values.putAll(p._values);
		o._snapshot = new HashMap<String, Object>(p._values);
		if (gid != null)
		{
			objects.put(gid, o);
		}
		return o;
	}

	static EOCustomObject instantiate(EOClassDescription cd)
	{
		try
		{
			Constructor<?> constructor = constructors.get(cd.className);
			if (constructor == null)
			{
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				Class<?> c = Class.forName(cd.className, true, loader != null ? loader : EOEditingContext.class.getClassLoader());
				constructor = c.getDeclaredConstructor();
				constructor.setAccessible(true);
				constructors.put(cd.className, constructor);
			}
			EOCustomObject o = (EOCustomObject) constructor.newInstance();
			o._cd = cd;
			return o;
		}
		catch (InvocationTargetException e)
		{
			throw new IllegalStateException("Cannot create an object of entity " + cd.entityName + " (" + cd.className + "): " + e.getCause(), e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot create an object of entity " + cd.entityName + " (" + cd.className + "): " + e, e);
		}
	}

	private EOCustomObject objectForKeyValues(EOClassDescription cd, Object[] keyValues)
	{
		Map<String, Object> keys = new HashMap<String, Object>();
		for (int i = 0; i < cd.primaryKeys.size(); i++)
		{
			keys.put(cd.primaryKeys.get(i), keyValues[i]);
		}
		Map<String, Object> row = rowForKey(database(), cd, keys);
		return row == null ? null : objectForRow(row, false);
	}

	private Map<String, Object> rowForObject(EOClassDescription cd, Map<String, Object> values)
	{
		Map<String, Object> keys = new HashMap<String, Object>();
		for (String pk : cd.primaryKeys)
		{
			keys.put(pk, values.get(pk));
		}
		Map<String, Object> row = rowForKey(database(), cd, keys);
		if (row != null)
		{
			row.remove(ENTITY_NAME_KEY);
		}
		return row;
	}

	private static Map<String, Object> rowForKey(EOObjectStore store, EOClassDescription cd, Map<String, Object> keys)
	{
		String first = cd.primaryKeys.get(0);
		for (Map<String, Object> row : store._fetchRows(cd.entityName, true, first, Collections.singletonList(keys.get(first))))
		{
			boolean matches = true;
			for (Map.Entry<String, Object> key : keys.entrySet())
			{
				matches &= _EOKeyValue.equalValues(row.get(key.getKey()), key.getValue());
			}
			if (matches)
			{
				return new HashMap<String, Object>(row);
			}
		}
		return null;
	}

	private void forget(EOCustomObject o)
	{
		EOGlobalID gid = o._globalID();
		if (gid != null && objects.get(gid) == o)
		{
			objects.remove(gid);
		}
		inserted.remove(o);
		deleted.remove(o);
		o._ec = null;
	}

	// ---------------------------------------------------------------- change tracking

	static Object memberKey(Object o)
	{
		if (o instanceof EOCustomObject)
		{
			EOGlobalID gid = ((EOCustomObject) o)._globalID();
			if (gid != null)
			{
				return gid;
			}
		}
		return new IdentityKey(o);
	}

	private static final class IdentityKey
	{
		private final Object o;

		IdentityKey(Object o)
		{
			this.o = o;
		}

		@Override
		public boolean equals(Object other)
		{
			return other instanceof IdentityKey && ((IdentityKey) other).o == o;
		}

		@Override
		public int hashCode()
		{
			return System.identityHashCode(o);
		}
	}

	static boolean sameMembers(List<?> a, List<?> b)
	{
		if (a.size() != b.size())
		{
			return false;
		}
		Set<Object> keys = new HashSet<Object>();
		for (Object o : b)
		{
			keys.add(memberKey(o));
		}
		for (Object o : a)
		{
			if (!keys.contains(memberKey(o)))
			{
				return false;
			}
		}
		return true;
	}

	/** {added, removed} members of a loaded to-many array */
	private static List<List<Object>> difference(List<?> current, List<?> committed)
	{
		Set<Object> committedKeys = new HashSet<Object>();
		for (Object o : committed)
		{
			committedKeys.add(memberKey(o));
		}
		Set<Object> currentKeys = new HashSet<Object>();
		List<Object> added = new ArrayList<Object>();
		for (Object o : current)
		{
			Object key = memberKey(o);
			if (currentKeys.add(key) && !committedKeys.contains(key))
			{
				added.add(o);
			}
		}
		List<Object> removed = new ArrayList<Object>();
		for (Object o : committed)
		{
			if (!currentKeys.contains(memberKey(o)))
			{
				removed.add(o);
			}
		}
		List<List<Object>> result = new ArrayList<List<Object>>();
		result.add(added);
		result.add(removed);
		return result;
	}

	private static boolean toManyChanged(EOCustomObject o, String key)
	{
		List<Object> committed = o._committedToManys.get(key);
		NSMutableArray<Object> array = o._toManys.get(key);
		return array != null && committed != null && !sameMembers(array, committed);
	}

	private static List<String> changedAttributes(EOCustomObject o)
	{
		List<String> changed = new ArrayList<String>();
		if (o._snapshot == null)
		{
			return changed;
		}
		for (String key : o._classDescription().attributes.keySet())
		{
			if (!_EOKeyValue.equalValues(o._values.get(key), o._snapshot.get(key)))
			{
				changed.add(key);
			}
		}
		return changed;
	}

	private boolean hasChanges(EOCustomObject o)
	{
		if (inserted.contains(o) || deleted.contains(o))
		{
			return true;
		}
		if (!changedAttributes(o).isEmpty())
		{
			return true;
		}
		EOClassDescription cd = o._classDescription();
		for (Map.Entry<String, EOCustomObject> entry : o._toOnes.entrySet())
		{
			EOClassDescription.Relationship relationship = cd.relationships.get(entry.getKey());
			if (entry.getValue() != null && relationship != null && o._values.get(relationship.foreignKey) == null)
			{
				return true;
			}
		}
		for (String key : o._toManys.keySet())
		{
			if (toManyChanged(o, key))
			{
				return true;
			}
		}
		return false;
	}

	/** registered objects, not inserted or deleted, with changes */
	private List<EOCustomObject> updatedObjects()
	{
		List<EOCustomObject> result = new ArrayList<EOCustomObject>();
		for (EOCustomObject o : objects.values())
		{
			if (!inserted.contains(o) && !deleted.contains(o) && hasChanges(o))
			{
				result.add(o);
			}
		}
		return result;
	}

	/** this context's instance of an object set in a relationship (it may come from another context) */
	private EOCustomObject localInstance(Object member)
	{
		EOCustomObject o = (EOCustomObject) member;
		if (o._ec == this)
		{
			return o;
		}
		EOGlobalID gid = o._globalID();
		if (gid == null)
		{
			return null;
		}
		EOCustomObject local = _registeredObject(gid);
		if (local == null && o._ec != null && !o._ec._isInserted(o))
		{
			local = (EOCustomObject) faultForGlobalID(gid, this);
		}
		return local;
	}

	/** foreign keys from to-one relationships set to objects that had no key yet, and from changed to-many arrays */
	private void propagateRelationships()
	{
		List<EOCustomObject> all = new ArrayList<EOCustomObject>(objects.values());
		for (EOCustomObject o : inserted)
		{
			if (!all.contains(o))
			{
				all.add(o);
			}
		}
		for (EOCustomObject o : all)
		{
			if (deleted.contains(o))
			{
				continue;
			}
			EOClassDescription cd = o._classDescription();
			for (Map.Entry<String, EOCustomObject> entry : new ArrayList<Map.Entry<String, EOCustomObject>>(o._toOnes.entrySet()))
			{
				EOClassDescription.Relationship relationship = cd.relationships.get(entry.getKey());
				EOCustomObject destination = entry.getValue();
				if (destination == null || relationship == null || o._values.get(relationship.foreignKey) != null)
				{
					continue;
				}
				Object key = destination._primaryKeyValue();
				if (key == null)
				{
					throw new NSValidation.ValidationException("The relationship " + relationship.key + " of " + o
						+ " is set to an object that is not in an editing context: " + destination);
				}
				o.takeStoredValueForKey(key, relationship.foreignKey);
				o._toOnes.put(relationship.key, destination);
			}
			Object sourceKey = o._primaryKeyValue();
			for (String key : new ArrayList<String>(o._toManys.keySet()))
			{
				EOClassDescription.Relationship relationship = cd.relationships.get(key);
				if (relationship == null || relationship.kind != EOClassDescription.TO_MANY || !toManyChanged(o, key))
				{
					continue;
				}
				List<List<Object>> difference = difference(o._toManys.get(key), o._committedToManys.get(key));
				for (Object added : difference.get(0))
				{
					EOCustomObject local = localInstance(added);
					if (local == null)
					{
						logger.warn("saveChanges: " + added + " added to " + o + "." + key + " is not in this editing context; ignored");
						continue;
					}
					if (!deleted.contains(local) && !_EOKeyValue.equalValues(local._values.get(relationship.foreignKey), sourceKey))
					{
						local.takeStoredValueForKey(sourceKey, relationship.foreignKey);
					}
				}
				for (Object removed : difference.get(1))
				{
					EOCustomObject local = localInstance(removed);
					if (local != null && !deleted.contains(local) && _EOKeyValue.equalValues(local._values.get(relationship.foreignKey), sourceKey))
					{
						local.takeStoredValueForKey(null, relationship.foreignKey);
					}
				}
			}
		}
	}

	private void validate()
	{
		Set<EOCustomObject> validated = Collections.newSetFromMap(new IdentityHashMap<EOCustomObject, Boolean>());
		for (int round = 0; round < 50; round++)
		{
			propagateRelationships();
			List<EOCustomObject> pending = new ArrayList<EOCustomObject>();
			for (EOCustomObject o : inserted)
			{
				if (!validated.contains(o))
				{
					pending.add(o);
				}
			}
			for (EOCustomObject o : updatedObjects())
			{
				if (!validated.contains(o))
				{
					pending.add(o);
				}
			}
			if (pending.isEmpty())
			{
				return;
			}
			for (EOCustomObject o : pending)
			{
				validated.add(o);
				if (inserted.contains(o))
				{
					o.validateForInsert();
				}
				else if (!deleted.contains(o))
				{
					o.validateForUpdate();
				}
			}
		}
	}

	// ---------------------------------------------------------------- saving

	private void saveToDatabase()
	{
		validate();
		List<EOCustomObject> insertedObjects = new ArrayList<EOCustomObject>(inserted);
		List<EOCustomObject> deletedObjects = new ArrayList<EOCustomObject>(deleted);
		List<EOCustomObject> updatedObjects = updatedObjects();
		if (insertedObjects.isEmpty() && deletedObjects.isEmpty() && updatedObjects.isEmpty())
		{
			return;
		}
		Changes changes = new Changes(this);
		List<Object[]> inserts = new ArrayList<Object[]>();
		List<Object[]> updates = new ArrayList<Object[]>();
		List<Object[]> deletes = new ArrayList<Object[]>();
		Map<String, Object[]> joinInserts = new LinkedHashMap<String, Object[]>();
		Map<String, Object[]> joinDeletes = new LinkedHashMap<String, Object[]>();
		for (EOCustomObject o : insertedObjects)
		{
			EOClassDescription cd = o._classDescription();
			if (o._globalID() == null)
			{
				throw new NSValidation.ValidationException("Cannot save " + o + ": its primary key " + cd.primaryKeys + " is not set");
			}
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			for (String key : cd.attributes.keySet())
			{
				values.put(key, o._values.get(key));
			}
			inserts.add(new Object[] { INSERT, cd.entityName, values, null });
			changes.inserted.add(o._globalID());
			changes.touchedEntities.add(cd.entityName);
		}
		for (EOCustomObject o : updatedObjects)
		{
			EOClassDescription cd = o._classDescription();
			List<String> changed = changedAttributes(o);
			if (!changed.isEmpty())
			{
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				for (String key : changed)
				{
					values.put(key, o._values.get(key));
				}
				Map<String, Object> where = new LinkedHashMap<String, Object>();
				for (String key : cd.primaryKeys)
				{
					where.put(key, o._snapshot.get(key));
				}
				for (EOClassDescription.Attribute attribute : cd.attributes.values())
				{
					if (attribute.lock)
					{
						where.put(attribute.key, o._snapshot.get(attribute.key));
					}
				}
				updates.add(new Object[] { UPDATE_ONE, cd.entityName, values, where });
				for (String key : changed)
				{
					if (isForeignKey(cd, key))
					{
						changes.touchedEntities.add(cd.entityName);
					}
				}
			}
			changes.updated.put(o._globalID(), null);
		}
		for (EOCustomObject o : objectsWithLoadedToManys())
		{
			if (deleted.contains(o))
			{
				continue;
			}
			EOClassDescription cd = o._classDescription();
			for (String key : o._toManys.keySet())
			{
				EOClassDescription.Relationship relationship = cd.relationships.get(key);
				if (relationship == null || !toManyChanged(o, key))
				{
					continue;
				}
				List<List<Object>> difference = difference(o._toManys.get(key), o._committedToManys.get(key));
				changes.toManyUpdates.add(new Object[] { o._globalID(), key, globalIDs(difference.get(0)), globalIDs(difference.get(1)) });
				if (relationship.kind != EOClassDescription.FLATTENED)
				{
					continue;
				}
				changes.touchedEntities.add(relationship.joinEntity);
				for (Object added : difference.get(0))
				{
					joinRow(relationship, o, (EOCustomObject) added, true, joinInserts, joinDeletes);
				}
				for (Object removed : difference.get(1))
				{
					joinRow(relationship, o, (EOCustomObject) removed, false, joinDeletes, joinInserts);
				}
			}
		}
		List<Object[]> cleanups = new ArrayList<Object[]>();
		for (EOCustomObject o : deletedObjects)
		{
			EOClassDescription cd = o._classDescription();
			Map<String, Object> where = new LinkedHashMap<String, Object>();
			for (String key : cd.primaryKeys)
			{
				where.put(key, o._snapshot != null ? o._snapshot.get(key) : o._values.get(key));
			}
			// a join object whose row a flattened relationship already deletes is one row, deleted once (as EOF does)
			boolean joinRowDeleted = false;
			for (Object[] join : joinDeletes.values())
			{
				joinRowDeleted |= join[0].equals(cd.entityName) && join[1].equals(where);
			}
			if (!joinRowDeleted)
			{
				deletes.add(new Object[] { DELETE_ONE, cd.entityName, null, where });
			}
			Object key = o._primaryKeyValue();
			if (key != null)
			{
				for (String[] reference : joinReferences(cd))
				{
					Map<String, Object> joinWhere = new LinkedHashMap<String, Object>();
					joinWhere.put(reference[1], key);
					cleanups.add(new Object[] { DELETE_ANY, reference[0], null, joinWhere });
				}
			}
			changes.deleted.add(o._globalID());
			changes.touchedEntities.add(cd.entityName);
		}
		List<Object[]> operations = new ArrayList<Object[]>();
		operations.addAll(inserts);
		for (Object[] join : joinInserts.values())
		{
			operations.add(new Object[] { INSERT, join[0], join[1], null });
		}
		operations.addAll(updates);
		for (Object[] join : joinDeletes.values())
		{
			operations.add(new Object[] { DELETE_ANY, join[0], null, join[1] });
		}
		operations.addAll(deletes);
		operations.addAll(cleanups);
		if (logger.isDebugEnabled())
		{
			logger.debug("saveChanges: " + inserts.size() + " inserts, " + updates.size() + " updates, " + deletes.size() + " deletes, "
				+ joinInserts.size() + " join inserts, " + joinDeletes.size() + " join deletes");
		}

		List<Map<String, Object>> stored = database()._commit(operations);

		// the rows as stored (the database may round timestamps) become the values and the snapshots
		Map<EOGlobalID, Map<String, Object>> storedRows = new HashMap<EOGlobalID, Map<String, Object>>();
		for (int i = 0; i < operations.size(); i++)
		{
			Map<String, Object> row = stored == null || i >= stored.size() ? null : stored.get(i);
			if (row != null)
			{
				EOClassDescription cd = EOClassDescription._named((String) operations.get(i)[1]);
				Object[] keys = new Object[cd.primaryKeys.size()];
				for (int k = 0; k < keys.length; k++)
				{
					keys[k] = row.get(cd.primaryKeys.get(k));
				}
				storedRows.put(new _EOVectorKeyGlobalID(cd.entityName, cd.rootEntityName, keys), row);
			}
		}
		for (EOCustomObject o : insertedObjects)
		{
			adoptStoredRow(o, storedRows.get(o._globalID()));
		}
		for (EOCustomObject o : updatedObjects)
		{
			adoptStoredRow(o, storedRows.get(o._globalID()));
		}
		for (EOCustomObject o : insertedObjects)
		{
			commitSnapshot(o);
			EOGlobalID gid = o._globalID();
			if (objects.get(gid) != o)
			{
				objects.put(gid, o);
			}
		}
		for (EOCustomObject o : updatedObjects)
		{
			commitSnapshot(o);
			changes.updated.put(o._globalID(), new HashMap<String, Object>(o._values));
		}
		for (EOCustomObject o : objectsWithLoadedToManys())
		{
			for (String key : o._toManys.keySet())
			{
				o._committedToManys.put(key, new ArrayList<Object>(o._toManys.get(key)));
			}
		}
		inserted.clear();
		Set<Object> deletedKeys = new HashSet<Object>();
		for (EOCustomObject o : deletedObjects)
		{
			deletedKeys.add(memberKey(o));
			forget(o);
		}
		removeMembers(deletedKeys);

		broadcast(changes);

		for (EOCustomObject o : insertedObjects)
		{
			try
			{
				o.didInsert();
			}
			catch (RuntimeException e)
			{
				logger.error("didInsert of " + o + " failed: " + e, e);
			}
		}
		for (EOCustomObject o : updatedObjects)
		{
			try
			{
				o.didUpdate();
			}
			catch (RuntimeException e)
			{
				logger.error("didUpdate of " + o + " failed: " + e, e);
			}
		}
		for (EOCustomObject o : deletedObjects)
		{
			try
			{
				o.didDelete(this);
			}
			catch (RuntimeException e)
			{
				logger.error("didDelete of " + o + " failed: " + e, e);
			}
		}
	}

	private static boolean isForeignKey(EOClassDescription cd, String attributeKey)
	{
		for (EOClassDescription.Relationship relationship : cd.relationships.values())
		{
			if (relationship.kind == EOClassDescription.TO_ONE && relationship.foreignKey.equals(attributeKey))
			{
				return true;
			}
		}
		return false;
	}

	private static List<Object> globalIDs(List<Object> members)
	{
		List<Object> gids = new ArrayList<Object>();
		for (Object o : members)
		{
			EOGlobalID gid = o instanceof EOCustomObject ? ((EOCustomObject) o)._globalID() : null;
			if (gid != null)
			{
				gids.add(gid);
			}
		}
		return gids;
	}

	private List<EOCustomObject> objectsWithLoadedToManys()
	{
		List<EOCustomObject> result = new ArrayList<EOCustomObject>();
		Set<EOCustomObject> seen = Collections.newSetFromMap(new IdentityHashMap<EOCustomObject, Boolean>());
		for (EOCustomObject o : objects.values())
		{
			if (!o._toManys.isEmpty() && seen.add(o))
			{
				result.add(o);
			}
		}
		for (EOCustomObject o : inserted)
		{
			if (!o._toManys.isEmpty() && seen.add(o))
			{
				result.add(o);
			}
		}
		return result;
	}

	/** adds the join row of a flattened relationship to one map, or cancels it against the opposite change */
	private static void joinRow(EOClassDescription.Relationship relationship, EOCustomObject source, EOCustomObject destination, boolean insert,
		Map<String, Object[]> into, Map<String, Object[]> opposite)
	{
		Object sourceKey = source._primaryKeyValue();
		Object destinationKey = destination._primaryKeyValue();
		if (sourceKey == null || destinationKey == null)
		{
			return;
		}
		String sourceColumn = relationship.joinSourceKey();
		String destinationColumn = relationship.joinDestinationKey();
		String canonical = relationship.joinEntity + "|" + (sourceColumn.compareTo(destinationColumn) < 0
			? sourceColumn + "=" + sourceKey + "|" + destinationColumn + "=" + destinationKey
			: destinationColumn + "=" + destinationKey + "|" + sourceColumn + "=" + sourceKey);
		if (opposite.remove(canonical) != null)
		{
			return;
		}
		if (into.containsKey(canonical))
		{
			return;
		}
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put(sourceColumn, sourceKey);
		values.put(destinationColumn, destinationKey);
		EOClassDescription join = EOClassDescription._named(relationship.joinEntity);
		String joinKey = join._singlePrimaryKey();
		if (insert && joinKey != null && !values.containsKey(joinKey))
		{
			// a join row with a key of its own gets a new one; a delete matches on the two foreign keys
			values.put(joinKey, newPrimaryKey());
		}
		into.put(canonical, new Object[] { relationship.joinEntity, values });
	}

	/** {join entity, foreign key attribute} of every flattened relationship that joins through rows naming this entity */
	private static List<String[]> joinReferences(EOClassDescription cd)
	{
		List<String[]> result = new ArrayList<String[]>();
		Set<String> seen = new HashSet<String>();
		for (EOClassDescription other : EOClassDescription._all())
		{
			for (EOClassDescription.Relationship relationship : other.relationships.values())
			{
				if (relationship.kind != EOClassDescription.FLATTENED)
				{
					continue;
				}
				if (cd._isKindOf(other.entityName) && seen.add(relationship.joinEntity + "|" + relationship.joinSourceKey()))
				{
					result.add(new String[] { relationship.joinEntity, relationship.joinSourceKey() });
				}
				if (cd._isKindOf(relationship.destination) && seen.add(relationship.joinEntity + "|" + relationship.joinDestinationKey()))
				{
					result.add(new String[] { relationship.joinEntity, relationship.joinDestinationKey() });
				}
			}
		}
		return result;
	}

	private static void adoptStoredRow(EOCustomObject o, Map<String, Object> row)
	{
		if (row != null)
		{
			for (Map.Entry<String, Object> entry : row.entrySet())
			{
				if (!ENTITY_NAME_KEY.equals(entry.getKey()))
				{
					o._values.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	private static void commitSnapshot(EOCustomObject o)
	{
		o._snapshot = new HashMap<String, Object>(o._values);
		for (String key : o._toManys.keySet())
		{
			o._committedToManys.put(key, new ArrayList<Object>(o._toManys.get(key)));
		}
	}

	/** removes deleted objects from the loaded to-many arrays of this context */
	private void removeMembers(Set<Object> keys)
	{
		if (keys.isEmpty())
		{
			return;
		}
		for (EOCustomObject o : objects.values())
		{
			for (Map.Entry<String, NSMutableArray<Object>> entry : o._toManys.entrySet())
			{
				removeKeys(entry.getValue(), keys);
				List<Object> committed = o._committedToManys.get(entry.getKey());
				if (committed != null)
				{
					removeKeys(committed, keys);
				}
			}
		}
	}

	private static void removeKeys(List<Object> list, Set<Object> keys)
	{
		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (keys.contains(memberKey(list.get(i))))
			{
				list.remove(i);
			}
		}
	}

	/** a nested context's save: its changes become changes of the parent context */
	private void saveIntoParent(EOEditingContext parentContext)
	{
		parentContext.lock();
		try
		{
			propagateRelationships();
			List<EOCustomObject> updatedObjects = updatedObjects();
			Map<EOCustomObject, EOCustomObject> copies = new IdentityHashMap<EOCustomObject, EOCustomObject>();
			for (EOCustomObject o : inserted)
			{
				EOCustomObject p = instantiate(o._classDescription());
				p._values.putAll(o._values);
				p._ec = parentContext;
				p._snapshot = null;
				EOGlobalID gid = p._globalID();
				if (gid != null)
				{
					parentContext.objects.put(gid, p);
				}
				parentContext.inserted.add(p);
				copies.put(o, p);
			}
			for (EOCustomObject o : updatedObjects)
			{
				EOCustomObject p = parentContext.localInstance(o);
				if (p == null)
				{
					continue;
				}
				copies.put(o, p);
				for (String key : changedAttributes(o))
				{
					p.takeStoredValueForKey(o._values.get(key), key);
				}
			}
			for (Map.Entry<EOCustomObject, EOCustomObject> entry : copies.entrySet())
			{
				EOCustomObject o = entry.getKey();
				EOCustomObject p = entry.getValue();
				for (String key : o._toManys.keySet())
				{
					if (!toManyChanged(o, key))
					{
						continue;
					}
					List<List<Object>> difference = difference(o._toManys.get(key), o._committedToManys.get(key));
					for (Object added : difference.get(0))
					{
						EOCustomObject member = copies.containsKey(added) ? copies.get(added) : parentContext.localInstance(added);
						if (member != null)
						{
							p.includeObjectIntoPropertyWithKey(member, key);
						}
					}
					for (Object removed : difference.get(1))
					{
						EOCustomObject member = parentContext.localInstance(removed);
						if (member != null)
						{
							p.excludeObjectFromPropertyWithKey(member, key);
						}
					}
				}
			}
			for (EOCustomObject o : new ArrayList<EOCustomObject>(deleted))
			{
				EOCustomObject p = parentContext.localInstance(o);
				if (p != null && p._ec == parentContext)
				{
					parentContext.deleteObject(p);
				}
			}
			for (EOCustomObject o : inserted)
			{
				commitSnapshot(o);
			}
			for (EOCustomObject o : updatedObjects)
			{
				commitSnapshot(o);
			}
			for (EOCustomObject o : objectsWithLoadedToManys())
			{
				commitSnapshot(o);
			}
			inserted.clear();
			for (EOCustomObject o : new ArrayList<EOCustomObject>(deleted))
			{
				forget(o);
			}
		}
		finally
		{
			parentContext.unlock();
		}
	}

	// ---------------------------------------------------------------- keeping other contexts in step

	private static void broadcast(Changes changes)
	{
		if (changes.isEmpty())
		{
			return;
		}
		List<EOEditingContext> contexts = new ArrayList<EOEditingContext>();
		synchronized (liveContexts)
		{
			for (Iterator<WeakReference<EOEditingContext>> i = liveContexts.iterator(); i.hasNext();)
			{
				EOEditingContext ec = i.next().get();
				if (ec == null)
				{
					i.remove();
				}
				else if (ec != changes.origin)
				{
					contexts.add(ec);
				}
			}
		}
		for (EOEditingContext ec : contexts)
		{
			if (ec.lock.tryLock())
			{
				try
				{
					ec.processPendingChanges();
					ec.applyChanges(changes);
				}
				catch (RuntimeException e)
				{
					logger.error("Could not apply committed changes to an editing context: " + e, e);
				}
				finally
				{
					ec.lock.unlock();
				}
			}
			else
			{
				ec.pendingChanges.add(changes);
			}
		}
		if (changes.origin != null && !observers.isEmpty())
		{
			NSMutableArray<Object> toMany = new NSMutableArray<Object>();
			for (Object[] update : changes.toManyUpdates)
			{
				NSMutableArray<Object> entry = new NSMutableArray<Object>();
				entry.add(update[0]);
				entry.add(update[1]);
				entry.add(EOCustomObject._array((List<?>) update[2]));
				entry.add(EOCustomObject._array((List<?>) update[3]));
				toMany.add(entry);
			}
			for (_CommitObserver observer : observers)
			{
				try
				{
					observer.committed(EOCustomObject._array(changes.inserted), EOCustomObject._array(new ArrayList<Object>(changes.updated.keySet())),
						EOCustomObject._array(changes.deleted), toMany);
				}
				catch (RuntimeException e)
				{
					logger.error("A commit observer failed: " + e, e);
				}
			}
		}
	}

	private void processPendingChanges()
	{
		Changes changes;
		while ((changes = pendingChanges.poll()) != null)
		{
			try
			{
				applyChanges(changes);
			}
			catch (RuntimeException e)
			{
				logger.error("Could not apply committed changes to an editing context: " + e, e);
			}
		}
	}

	/** objects without pending changes take the committed values; deleted ones are dropped; affected to-many arrays re-fault */
	private void applyChanges(Changes changes)
	{
		Set<Object> forgotten = new HashSet<Object>();
		for (EOGlobalID gid : changes.deleted)
		{
			EOCustomObject o = _registeredObject(gid);
			if (o != null)
			{
				forgotten.add(memberKey(o));
				forget(o);
			}
		}
		for (Map.Entry<EOGlobalID, Map<String, Object>> entry : changes.updated.entrySet())
		{
			EOCustomObject o = _registeredObject(entry.getKey());
			if (o != null && entry.getValue() != null && !hasChanges(o))
			{
				resetToRow(o, entry.getValue());
			}
		}
		Set<String> changedToManys = new HashSet<String>();
		for (Object[] update : changes.toManyUpdates)
		{
			changedToManys.add(update[0] + "|" + update[1]);
		}
		for (EOCustomObject o : new ArrayList<EOCustomObject>(objects.values()))
		{
			if (o._toManys.isEmpty())
			{
				continue;
			}
			EOClassDescription cd = o._classDescription();
			EOGlobalID gid = o._globalID();
			for (String key : new ArrayList<String>(o._toManys.keySet()))
			{
				NSMutableArray<Object> array = o._toManys.get(key);
				List<Object> committed = o._committedToManys.get(key);
				if (!forgotten.isEmpty())
				{
					removeKeys(array, forgotten);
					if (committed != null)
					{
						removeKeys(committed, forgotten);
					}
				}
				EOClassDescription.Relationship relationship = cd.relationships.get(key);
				boolean affected = changedToManys.contains(gid + "|" + key) || (relationship != null && touches(relationship, changes.touchedEntities));
				if (affected && !toManyChanged(o, key))
				{
					o._toManys.remove(key);
					o._committedToManys.remove(key);
				}
			}
		}
	}

	private static boolean touches(EOClassDescription.Relationship relationship, Set<String> entities)
	{
		if (entities.isEmpty())
		{
			return false;
		}
		EOClassDescription destination = EOClassDescription.classDescriptionForEntityName(relationship.destination);
		for (String name : entities)
		{
			EOClassDescription cd = EOClassDescription.classDescriptionForEntityName(name);
			if (cd == null)
			{
				continue;
			}
			if (destination != null && destination._overlaps(cd))
			{
				return true;
			}
			if (relationship.joinEntity != null && cd._isKindOf(relationship.joinEntity))
			{
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- primary keys

	/** a new key from the project's DatabaseContextDelegate.newPrimaryKey() */
	static String newPrimaryKey()
	{
		try
		{
			return DatabaseContextDelegate.newPrimaryKey();
		}
		catch (CVIOException e)
		{
			throw new IllegalStateException("Could not make a new primary key: " + e, e);
		}
	}
}
