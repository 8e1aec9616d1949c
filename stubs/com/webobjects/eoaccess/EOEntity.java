// Stand-in for WebObjects' com.webobjects.eoaccess.EOEntity: an entity of the model, with the attributes and
// relationships of its parent chain, its table and its sub-entities.
package com.webobjects.eoaccess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class EOEntity
{
	final String name;
	String className;
	String declaredTable;
	String parentName;
	boolean isAbstract;
	String restrictKey;
	Object restrictValue;
	List<String> declaredPrimaryKeys;
	final LinkedHashMap<String, EOAttribute> declaredAttributes = new LinkedHashMap<String, EOAttribute>();
	final LinkedHashMap<String, EORelationship> declaredRelationships = new LinkedHashMap<String, EORelationship>();

	// resolved over the parent chain
	EOEntity parent;
	final List<EOEntity> subEntities = new ArrayList<EOEntity>();
	final LinkedHashMap<String, EOAttribute> attributes = new LinkedHashMap<String, EOAttribute>();
	final LinkedHashMap<String, EORelationship> relationships = new LinkedHashMap<String, EORelationship>();
	String table;
	String rootEntityName;
	List<String> primaryKeys;

	EOEntity(String name)
	{
		this.name = name;
	}

	public EOAttribute attributeNamed(String attributeName)
	{
		return attributes.get(attributeName);
	}

	public NSArray attributes()
	{
		NSMutableArray<EOAttribute> result = new NSMutableArray<EOAttribute>();
		result.addAll(attributes.values());
		return result;
	}

	public String className()
	{
		return className;
	}

	public NSArray classProperties()
	{
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		for (EOAttribute attribute : attributes.values())
		{
			if (attribute.classProperty)
			{
				result.add(attribute);
			}
		}
		for (EORelationship relationship : relationships.values())
		{
			if (relationship.classProperty)
			{
				result.add(relationship);
			}
		}
		return result;
	}

	public NSArray relationships()
	{
		NSMutableArray<EORelationship> result = new NSMutableArray<EORelationship>();
		result.addAll(relationships.values());
		return result;
	}

	/**
	 * The sub-entities; an abstract sub-entity stands for its own sub-entities, so that every entity listed can be
	 * instantiated (Task's list holds every concrete task entity).
	 */
	public NSArray subEntities()
	{
		NSMutableArray<EOEntity> result = new NSMutableArray<EOEntity>();
		collectSubEntities(this, result);
		return result;
	}

	private static void collectSubEntities(EOEntity entity, List<EOEntity> result)
	{
		for (EOEntity sub : entity.subEntities)
		{
			if (sub.isAbstract)
			{
				collectSubEntities(sub, result);
			}
			else
			{
				result.add(sub);
			}
		}
	}

	/** this entity (unless abstract) and every concrete entity below it */
	List<EOEntity> concreteEntities()
	{
		List<EOEntity> result = new ArrayList<EOEntity>();
		if (!isAbstract)
		{
			result.add(this);
		}
		for (EOEntity sub : subEntities)
		{
			result.addAll(sub.concreteEntities());
		}
		return result;
	}

	boolean isKindOf(EOEntity other)
	{
		for (EOEntity e = this; e != null; e = e.parent)
		{
			if (e == other)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "<EOEntity " + name + (table != null ? " " + table : "") + ">";
	}
}
