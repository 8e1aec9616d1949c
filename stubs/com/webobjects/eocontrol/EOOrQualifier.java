// Stand-in for WebObjects' com.webobjects.eocontrol.EOOrQualifier: true when any one of its qualifiers is.
package com.webobjects.eocontrol;

import java.util.ArrayList;
import java.util.List;

import com.webobjects.foundation.NSArray;

public class EOOrQualifier extends EOQualifier
{
	final List<EOQualifier> qualifiers = new ArrayList<EOQualifier>();

	public EOOrQualifier(NSArray qualifiers)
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
		if (qualifiers.isEmpty())
		{
			sb.append("(FALSEPREDICATE)");
			return;
		}
		sb.append('(');
		for (int i = 0; i < qualifiers.size(); i++)
		{
			if (i > 0)
			{
				sb.append(" or ");
			}
			qualifiers.get(i)._append(sb);
		}
		sb.append(')');
	}
}
