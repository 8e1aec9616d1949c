// Stand-in for WebObjects' com.webobjects.eoaccess.EOEntityClassDescription: describes an entity of the model to the
// object layer (EOControl).
package com.webobjects.eoaccess;

import java.util.ArrayList;
import java.util.List;

import com.webobjects.eocontrol.EOClassDescription;

/**
 * This stub has no public entity() accessor, unlike WebObjects, whose EOEntityClassDescription
 * returns its entity through entity().
 */
public class EOEntityClassDescription extends EOClassDescription
{
	final EOEntity entity;

	EOEntityClassDescription(EOEntity entity)
	{
		this.entity = entity;
		List<String> subEntityNames = new ArrayList<String>();
		for (EOEntity sub : entity.subEntities)
		{
			subEntityNames.add(sub.name);
		}
		_describeEntity(entity.name, entity.className, entity.parent == null ? null : entity.parent.name, entity.rootEntityName, entity.isAbstract,
			entity.table != null, entity.restrictKey, entity.restrictValue, entity.primaryKeys, subEntityNames);
		for (EOAttribute attribute : entity.attributes.values())
		{
			_describeAttribute(attribute.name, attribute.valueClass(), attribute.classProperty, attribute.lock);
		}
		for (EORelationship relationship : entity.relationships.values())
		{
			_describeRelationship(relationship.name, relationship.kind, relationship.destination, relationship.foreignKey, relationship.joinEntity,
				relationship.joinToSource, relationship.joinToDestination, relationship.inverse, relationship.classProperty);
		}
	}

	void register()
	{
		_registerClassDescription(this);
	}
}
