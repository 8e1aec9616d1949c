// Stand-in for WebObjects' com.webobjects.eocontrol.EONotQualifier: the negation of a qualifier.
package com.webobjects.eocontrol;

/**
 * Unlike WebObjects, exposes no public qualifier() getter.
 */
public class EONotQualifier extends EOQualifier
{
	final EOQualifier qualifier;

	public EONotQualifier(EOQualifier qualifier)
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
