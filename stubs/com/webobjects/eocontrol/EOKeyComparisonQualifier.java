// Stand-in for WebObjects' com.webobjects.eocontrol.EOKeyComparisonQualifier: key path (operator) key path.
package com.webobjects.eocontrol;

import java.util.List;

import com.webobjects.foundation.NSSelector;

/**
 * Unlike WebObjects, which offers public leftKey(), selector() and rightKey() getters, this stub
 * holds these in package fields only.
 */
public class EOKeyComparisonQualifier extends EOQualifier
{
	final String leftKey;
	final int operator;
	final String rightKey;

	public EOKeyComparisonQualifier(String leftKey, NSSelector selector, String rightKey)
	{
		if (leftKey == null || rightKey == null)
		{
			throw new IllegalArgumentException("EOKeyComparisonQualifier: null key");
		}
		this.leftKey = leftKey;
		this.operator = _operator(selector);
		this.rightKey = rightKey;
	}

	@Override
	boolean _evaluate(Object object)
	{
		List<Object> left = _EOKeyValue.valuesForKeyPath(object, leftKey);
		if (left.isEmpty())
		{
			return false;
		}
		List<Object> right = _EOKeyValue.valuesForKeyPath(object, rightKey);
		for (Object l : left)
		{
			for (Object r : right)
			{
				if (l != null && r != null && _compare(l, operator, r))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	void _append(StringBuilder sb)
	{
		sb.append('(').append(leftKey).append(' ').append(_operatorString(operator)).append(' ').append(rightKey).append(')');
	}
}
