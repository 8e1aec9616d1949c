// Stand-in for WebObjects' com.webobjects.eocontrol._EOVectorKeyGlobalID: the concrete key global ID, remembering the sub-entity.
package com.webobjects.eocontrol;

import java.util.Arrays;

/**
 * A root-entity key global ID that also keeps the sub-entity's name.
 */
public class _EOVectorKeyGlobalID extends EOKeyGlobalID
{
	private static final long serialVersionUID = 1L;

	private final String _entityName;

	_EOVectorKeyGlobalID(String entityName, String rootEntityName, Object[] keyValues)
	{
		super(rootEntityName, keyValues);
		_entityName = entityName;
	}

	public String _subEntityName()
	{
		return _entityName;
	}

	@Override
	public String toString()
	{
		return "_EOVectorKeyGlobalID[" + _entityName + " " + Arrays.toString(_keyValues) + "]";
	}
}
