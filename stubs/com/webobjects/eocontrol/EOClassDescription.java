// Stand-in for WebObjects' com.webobjects.eocontrol.EOClassDescription: what the object layer knows of an entity
// (keys, relationships, inheritance). The access layer (EOEntityClassDescription) describes each entity of the model.
package com.webobjects.eocontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class EOClassDescription
{
	static final int TO_ONE = 1;
	static final int TO_MANY = 2;
	static final int FLATTENED = 3;

	private static final Map<String, EOClassDescription> byEntityName = new HashMap<String, EOClassDescription>();
	private static final Map<String, EOClassDescription> byClassName = new HashMap<String, EOClassDescription>();
	private static volatile boolean loading;

	/** An attribute: its key, Java value type, whether it is a class property and whether it is locked on. */
	static final class Attribute
	{
		final String key;
		final Class<?> valueClass;
		final boolean classProperty;
		final boolean lock;

		Attribute(String key, Class<?> valueClass, boolean classProperty, boolean lock)
		{
			this.key = key;
			this.valueClass = valueClass;
			this.classProperty = classProperty;
			this.lock = lock;
		}
	}

	/** A relationship: to-one through sourceKey (an FK attribute of this entity), to-many through the destination's
	 * attribute destinationKey, or flattened through the join entity's to-one relationships. */
	static final class Relationship
	{
		final String key;
		final int kind;
		final String destination;
		final String foreignKey;
		final String joinEntity;
		final String joinToSource;
		final String joinToDestination;
		final String inverse;
		final boolean classProperty;
		EOClassDescription owner;

		Relationship(String key, int kind, String destination, String foreignKey, String joinEntity, String joinToSource, String joinToDestination,
			String inverse, boolean classProperty)
		{
			this.key = key;
			this.kind = kind;
			this.destination = destination;
			this.foreignKey = foreignKey;
			this.joinEntity = joinEntity;
			this.joinToSource = joinToSource;
			this.joinToDestination = joinToDestination;
			this.inverse = inverse;
			this.classProperty = classProperty;
		}

		boolean isToMany()
		{
			return kind != TO_ONE;
		}

		EOClassDescription destination()
		{
			return EOClassDescription._named(destination);
		}

		/** the FK attribute of the join entity pointing at the source (flattened only) */
		String joinSourceKey()
		{
			return EOClassDescription._named(joinEntity).relationships.get(joinToSource).foreignKey;
		}

		/** the FK attribute of the join entity pointing at the destination (flattened only) */
		String joinDestinationKey()
		{
			return EOClassDescription._named(joinEntity).relationships.get(joinToDestination).foreignKey;
		}
	}

	String entityName;
	String className;
	String parentName;
	String rootEntityName;
	boolean isAbstract;
	boolean hasTable;
	String restrictKey;
	Object restrictValue;
	List<String> primaryKeys = new ArrayList<String>();
	List<String> subEntityNames = new ArrayList<String>();
	final LinkedHashMap<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	final LinkedHashMap<String, Relationship> relationships = new LinkedHashMap<String, Relationship>();
	private List<EOClassDescription> concreteEntities;

	protected EOClassDescription()
	{
	}

	public static EOClassDescription classDescriptionForEntityName(String entityName)
	{
		_ensureLoaded();
		synchronized (byEntityName)
		{
			return byEntityName.get(entityName);
		}
	}

	/** Called by the access layer for each entity it describes. */
	protected final void _describeEntity(String name, String javaClassName, String parent, String root, boolean abstractEntity, boolean ownTable,
		String restrictAttribute, Object restrictAttributeValue, List<String> primaryKeyAttributes, List<String> subEntities)
	{
		entityName = name;
		className = javaClassName;
		parentName = parent;
		rootEntityName = root;
		isAbstract = abstractEntity;
		hasTable = ownTable;
		restrictKey = restrictAttribute;
		restrictValue = restrictAttributeValue;
		primaryKeys = new ArrayList<String>(primaryKeyAttributes);
		subEntityNames = new ArrayList<String>(subEntities);
	}

	protected final void _describeAttribute(String key, Class<?> valueClass, boolean classProperty, boolean lock)
	{
		attributes.put(key, new Attribute(key, valueClass, classProperty, lock));
	}

	/**
	 * kind: 1 to-one (foreignKey is this entity's FK attribute), 2 to-many (foreignKey is the destination's FK
	 * attribute), 3 flattened through joinEntity's to-one relationships joinToSource and joinToDestination.
	 */
	protected final void _describeRelationship(String key, int kind, String destination, String foreignKey, String joinEntity, String joinToSource,
		String joinToDestination, String inverse, boolean classProperty)
	{
		Relationship relationship = new Relationship(key, kind, destination, foreignKey, joinEntity, joinToSource, joinToDestination, inverse,
			classProperty);
		relationship.owner = this;
		relationships.put(key, relationship);
	}

	protected static void _registerClassDescription(EOClassDescription description)
	{
		synchronized (byEntityName)
		{
			byEntityName.put(description.entityName, description);
			if (description.className != null && !byClassName.containsKey(description.className))
			{
				byClassName.put(description.className, description);
			}
			for (EOClassDescription cd : byEntityName.values())
			{
				cd.concreteEntities = null;
			}
		}
	}

	static void _ensureLoaded()
	{
		if (!byEntityName.isEmpty() || loading)
		{
			return;
		}
		synchronized (EOClassDescription.class)
		{
			if (!byEntityName.isEmpty() || loading)
			{
				return;
			}
			loading = true;
			try
			{
				Class.forName("com.webobjects.eoaccess.EOModelGroup").getMethod("defaultGroup").invoke(null);
			}
			catch (java.lang.reflect.InvocationTargetException e)
			{
				Throwable cause = e.getCause();
				throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException("The access layer (EOModelGroup) is not available: " + e, e);
			}
			finally
			{
				loading = false;
			}
		}
	}

	static List<EOClassDescription> _all()
	{
		_ensureLoaded();
		synchronized (byEntityName)
		{
			return new ArrayList<EOClassDescription>(byEntityName.values());
		}
	}

	static EOClassDescription _named(String entityName)
	{
		EOClassDescription cd = classDescriptionForEntityName(entityName);
		if (cd == null)
		{
			throw new IllegalArgumentException("No entity named " + entityName + " in the model");
		}
		return cd;
	}

	static EOClassDescription _forClass(Class<?> c)
	{
		_ensureLoaded();
		synchronized (byEntityName)
		{
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
			{
				EOClassDescription cd = byClassName.get(k.getName());
				if (cd != null)
				{
					return cd;
				}
			}
		}
		return null;
	}

	Attribute _attribute(String key)
	{
		return attributes.get(key);
	}

	Relationship _relationship(String key)
	{
		return relationships.get(key);
	}

	boolean _hasKey(String key)
	{
		return attributes.containsKey(key) || relationships.containsKey(key);
	}

	EOClassDescription _parent()
	{
		return parentName == null ? null : classDescriptionForEntityName(parentName);
	}

	/** this entity and its ancestors */
	boolean _isKindOf(String ancestorName)
	{
		for (EOClassDescription cd = this; cd != null; cd = cd._parent())
		{
			if (cd.entityName.equals(ancestorName))
			{
				return true;
			}
		}
		return false;
	}

	/** the entities whose rows a deep fetch of this one returns: itself unless abstract, and every concrete descendant */
	List<EOClassDescription> _concreteEntities()
	{
		List<EOClassDescription> result = concreteEntities;
		if (result == null)
		{
			result = new ArrayList<EOClassDescription>();
			_collectConcrete(this, result);
			result = Collections.unmodifiableList(result);
			concreteEntities = result;
		}
		return result;
	}

	private static void _collectConcrete(EOClassDescription cd, List<EOClassDescription> result)
	{
		if (!cd.isAbstract)
		{
			result.add(cd);
		}
		for (String sub : cd.subEntityNames)
		{
			EOClassDescription subDescription = classDescriptionForEntityName(sub);
			if (subDescription != null)
			{
				_collectConcrete(subDescription, result);
			}
		}
	}

	/** whether the two entities may describe the same rows (one is an ancestor of the other) */
	boolean _overlaps(EOClassDescription other)
	{
		return _isKindOf(other.entityName) || other._isKindOf(entityName);
	}

	String _singlePrimaryKey()
	{
		return primaryKeys.size() == 1 ? primaryKeys.get(0) : null;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + entityName + "]";
	}
}
