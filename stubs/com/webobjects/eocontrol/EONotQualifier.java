// Stand-in for WebObjects' com.webobjects.eocontrol.EONotQualifier: the negation of a qualifier (made by the format parser).
package com.webobjects.eocontrol;

public class EONotQualifier extends EOQualifier
{
	final EOQualifier qualifier;

	EONotQualifier(EOQualifier qualifier)
	{
		this.qualifier = qualifier;
	}

	@Override
	boolean _evaluate(Object object)
	{
		return !qualifier._evaluate(object);
	}

	@Override
	void _append(StringBuilder sb)
	{
		sb.append("(not ");
		qualifier._append(sb);
		sb.append(')');
	}
}
