// Stand-in for WebObjects' com.webobjects.eocontrol.EOAndQualifier: true when every one of its qualifiers is.
package com.webobjects.eocontrol;

import java.util.List;

import com.webobjects.foundation.NSArray;

public class EOAndQualifier extends EOQualifier
{
	final List<EOQualifier> qualifiers;

	public EOAndQualifier(NSArray qualifiers)
	{
		this.qualifiers = _qualifiersIn(qualifiers);
	}

	@Override
	boolean _evaluate(Object object)
	{
		return _EOKeyValue.evaluateJoined(object, qualifiers);
	}

	@Override
	void _append(StringBuilder sb)
	{
		_appendJoined(sb, qualifiers, "and", "TRUEPREDICATE");
	}
}
