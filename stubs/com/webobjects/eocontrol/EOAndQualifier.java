// Stand-in for WebObjects' com.webobjects.eocontrol.EOAndQualifier: true when every one of its qualifiers is.
package com.webobjects.eocontrol;

import java.util.ArrayList;
import java.util.List;

import com.webobjects.foundation.NSArray;

public class EOAndQualifier extends EOQualifier
{
	final List<EOQualifier> qualifiers = new ArrayList<EOQualifier>();

	public EOAndQualifier(NSArray qualifiers)
	{
		if (qualifiers != null)
		{
			for (Object q : qualifiers)
			{
				if (q instanceof EOQualifier)
				{
					this.qualifiers.add((EOQualifier) q);
				}
			}
		}
	}

	@Override
	boolean _evaluate(Object object)
	{
		return _EOKeyValue.evaluateJoined(object, qualifiers);
	}

	@Override
	void _append(StringBuilder sb)
	{
		if (qualifiers.isEmpty())
		{
			sb.append("(TRUEPREDICATE)");
			return;
		}
		sb.append('(');
		for (int i = 0; i < qualifiers.size(); i++)
		{
			if (i > 0)
			{
				sb.append(" and ");
			}
			qualifiers.get(i)._append(sb);
		}
		sb.append(')');
	}
}
