// Stand-in for WebObjects' com.webobjects.eoaccess.EORelationship: a to-one, to-many or flattened relationship of an entity.
package com.webobjects.eoaccess;

public class EORelationship
{
	static final int TO_ONE = 1;
	static final int TO_MANY = 2;
	static final int FLATTENED = 3;

	final String name;
	final int kind;
	final String destination;
	/** to-one: this entity's FK attribute; to-many: the destination's FK attribute */
	final String foreignKey;
	final String joinEntity;
	final String joinToSource;
	final String joinToDestination;
	final String inverse;
	final boolean classProperty;

	EORelationship(String name, int kind, String destination, String foreignKey, String joinEntity, String joinToSource, String joinToDestination,
		String inverse, boolean classProperty)
	{
		this.name = name;
		this.kind = kind;
		this.destination = destination;
		this.foreignKey = foreignKey;
		this.joinEntity = joinEntity;
		this.joinToSource = joinToSource;
		this.joinToDestination = joinToDestination;
		this.inverse = inverse;
		this.classProperty = classProperty;
	}

	public String name()
	{
		return name;
	}

	public boolean isToMany()
	{
		// Every flattened relationship reports to-many here; in WebObjects a flattened
		// relationship can also be to-one.
		return kind != TO_ONE;
	}

	@Override
	public String toString()
	{
		return "<EORelationship " + name + " -> " + destination + ">";
	}
}
