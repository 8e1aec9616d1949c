// Stand-in for WebObjects' com.webobjects.eocontrol.EOOrQualifier: true when any one of its qualifiers is.
package com.webobjects.eocontrol;

import java.util.List;

import com.webobjects.foundation.NSArray;

/**
 * Unlike WebObjects, this stub exposes no public qualifiers() getter.
 */
public class EOOrQualifier extends EOQualifier
{
	final List<EOQualifier> qualifiers;

	public EOOrQualifier(NSArray qualifiers)
	{
		this.qualifiers = _qualifiersIn(qualifiers);
	}

	@Override
	boolean _evaluate(Object object)
	{
		for (EOQualifier q : qualifiers)
		{
			if (q._evaluate(object))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	void _append(StringBuilder sb)
	{
		_appendJoined(sb, qualifiers, "or", "FALSEPREDICATE");
	}
}
