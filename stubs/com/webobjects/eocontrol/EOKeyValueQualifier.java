// Stand-in for WebObjects' com.webobjects.eocontrol.EOKeyValueQualifier: key path (operator) value.
package com.webobjects.eocontrol;

import java.util.List;

import com.webobjects.foundation.NSSelector;

/**
 * Unlike WebObjects, which offers public key(), selector() and value() getters, this stub holds
 * these in package fields only.
 */
public class EOKeyValueQualifier extends EOQualifier
{
	final String key;
	final int operator;
	final Object value;

	public EOKeyValueQualifier(String key, NSSelector selector, Object value)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("EOKeyValueQualifier: null key");
		}
		this.key = key;
		this.operator = _operator(selector);
		this.value = value;
	}

	@Override
	boolean _evaluate(Object object)
	{
		List<Object> values = _EOKeyValue.valuesForKeyPath(object, key);
		for (Object v : values)
		{
			if (_compare(v, operator, value))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	void _append(StringBuilder sb)
	{
		sb.append('(').append(key);
		if (value instanceof EOCustomObject)
		{
			EOCustomObject eo = (EOCustomObject) value;
			EOClassDescription cd = eo._classDescription();
			String pk = cd == null ? null : cd._singlePrimaryKey();
			if (pk != null)
			{
				sb.append('.').append(pk);
			}
		}
		sb.append(' ').append(_operatorString(operator)).append(' ');
		_appendValue(sb, value);
		sb.append(')');
	}
}
