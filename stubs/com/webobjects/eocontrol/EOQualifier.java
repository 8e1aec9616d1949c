// Stand-in for WebObjects' com.webobjects.eocontrol.EOQualifier: a condition on enterprise objects, evaluated in memory,
// built by code or parsed from a format string; toString() gives a format that parses back.
package com.webobjects.eocontrol;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSSelector;

public abstract class EOQualifier
{
	public static final NSSelector QualifierOperatorEqual = new NSSelector("isEqualTo");
	public static final NSSelector QualifierOperatorNotEqual = new NSSelector("isNotEqualTo");
	public static final NSSelector QualifierOperatorLessThan = new NSSelector("isLessThan");
	public static final NSSelector QualifierOperatorGreaterThan = new NSSelector("isGreaterThan");
	public static final NSSelector QualifierOperatorLessThanOrEqualTo = new NSSelector("isLessThanOrEqualTo");
	public static final NSSelector QualifierOperatorGreaterThanOrEqualTo = new NSSelector("isGreaterThanOrEqualTo");
	public static final NSSelector QualifierOperatorLike = new NSSelector("isLike");
	public static final NSSelector QualifierOperatorCaseInsensitiveLike = new NSSelector("isCaseInsensitiveLike");

	static final int EQ = 0;
	static final int NE = 1;
	static final int LT = 2;
	static final int GT = 3;
	static final int LE = 4;
	static final int GE = 5;
	static final int LIKE = 6;
	static final int CI_LIKE = 7;

	private static final String[] OPERATOR_NAMES = { "isEqualTo", "isNotEqualTo", "isLessThan", "isGreaterThan", "isLessThanOrEqualTo",
		"isGreaterThanOrEqualTo", "isLike", "isCaseInsensitiveLike" };
	private static final String[] OPERATOR_STRINGS = { "=", "!=", "<", ">", "<=", ">=", "like", "caseInsensitiveLike" };

	/**
	 * The constructor is package-private in this stub, so only classes in this package can extend
	 * it. WebObjects' EOQualifier has a public constructor and can be subclassed from other
	 * packages. It also offers evaluation through the public evaluateWithObject, which this stub
	 * replaces with the package-private _evaluate.
	 */
	EOQualifier()
	{
	}

	public static NSArray filteredArrayWithQualifier(NSArray array, EOQualifier q)
	{
		NSMutableArray<Object> result = new NSMutableArray<Object>();
		if (array != null)
		{
			for (Object o : array)
			{
				if (q == null || q._evaluate(o))
				{
					result.addObject(o);
				}
			}
		}
		return result;
	}

	public static EOQualifier qualifierWithQualifierFormat(String format, NSArray args)
	{
		return new _EOQualifierParser(format, args).parse();
	}

	/** whether the object satisfies the qualifier */
	abstract boolean _evaluate(Object object);

	/** appends the format-string form */
	abstract void _append(StringBuilder sb);

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		_append(sb);
		return sb.toString();
	}

	static int _operator(NSSelector selector)
	{
		if (selector == null)
		{
			throw new IllegalArgumentException("Qualifier operator must not be null");
		}
		String name = selector.toString();
		if (name.endsWith(":"))
		{
			name = name.substring(0, name.length() - 1);
		}
		for (int i = 0; i < OPERATOR_NAMES.length; i++)
		{
			if (OPERATOR_NAMES[i].equalsIgnoreCase(name) || OPERATOR_STRINGS[i].equalsIgnoreCase(name))
			{
				return i;
			}
		}
		throw new IllegalArgumentException("Unknown qualifier operator " + name);
	}

	static String _operatorString(int operator)
	{
		return OPERATOR_STRINGS[operator];
	}

	static NSSelector _selector(int operator)
	{
		switch (operator)
		{
			case EQ:
				return QualifierOperatorEqual;
			case NE:
				return QualifierOperatorNotEqual;
			case LT:
				return QualifierOperatorLessThan;
			case GT:
				return QualifierOperatorGreaterThan;
			case LE:
				return QualifierOperatorLessThanOrEqualTo;
			case GE:
				return QualifierOperatorGreaterThanOrEqualTo;
			case LIKE:
				return QualifierOperatorLike;
			default:
				return QualifierOperatorCaseInsensitiveLike;
		}
	}

	/** whether left (op) right holds for two single values; nulls satisfy only = null / != non-null */
	static boolean _compare(Object left, int operator, Object right)
	{
		left = _EOKeyValue.normalize(left);
		right = _EOKeyValue.normalize(right);
		switch (operator)
		{
			case EQ:
				return right == null ? left == null : _EOKeyValue.equalValues(left, right);
			case NE:
				return right == null ? left != null : left != null && !_EOKeyValue.equalValues(left, right);
			case LIKE:
			case CI_LIKE:
				return right == null ? left == null : _EOKeyValue.like(left, right, operator == CI_LIKE);
			default:
				if (left == null || right == null)
				{
					return false;
				}
				int c = _EOKeyValue.compareValues(left, right);
				switch (operator)
				{
					case LT:
						return c < 0;
					case GT:
						return c > 0;
					case LE:
						return c <= 0;
					default:
						return c >= 0;
				}
		}
	}

	/** the qualifiers among the array's elements, for EOAndQualifier and EOOrQualifier */
	static List<EOQualifier> _qualifiersIn(NSArray array)
	{
		List<EOQualifier> qualifiers = new ArrayList<EOQualifier>();
		if (array != null)
		{
			for (Object q : array)
			{
				if (q instanceof EOQualifier)
				{
					qualifiers.add((EOQualifier) q);
				}
			}
		}
		return qualifiers;
	}

	/** "(a op b ...)", or the given predicate for no qualifiers */
	static void _appendJoined(StringBuilder sb, List<EOQualifier> qualifiers, String operator, String emptyPredicate)
	{
		if (qualifiers.isEmpty())
		{
			sb.append('(').append(emptyPredicate).append(')');
			return;
		}
		sb.append('(');
		for (int i = 0; i < qualifiers.size(); i++)
		{
			if (i > 0)
			{
				sb.append(' ').append(operator).append(' ');
			}
			qualifiers.get(i)._append(sb);
		}
		sb.append(')');
	}

	static void _appendValue(StringBuilder sb, Object value)
	{
		value = _EOKeyValue.normalize(value);
		if (value == null)
		{
			sb.append("null");
		}
		else if (value instanceof Number)
		{
			sb.append(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
		}
		else if (value instanceof Boolean)
		{
			sb.append(value.toString());
		}
		else if (value instanceof java.util.Date)
		{
			java.sql.Timestamp t = value instanceof java.sql.Timestamp ? (java.sql.Timestamp) value : new java.sql.Timestamp(((java.util.Date) value).getTime());
			sb.append("(NSTimestamp)");
			_appendString(sb, t.toString());
		}
		else if (value instanceof EOCustomObject)
		{
			Object key = ((EOCustomObject) value)._primaryKeyValue();
			_appendString(sb, key == null ? value.toString() : key.toString());
		}
		else
		{
			_appendString(sb, value.toString());
		}
	}

	static void _appendString(StringBuilder sb, String s)
	{
		sb.append('\'');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\'' || c == '\\')
			{
				sb.append('\\');
			}
			sb.append(c);
		}
		sb.append('\'');
	}

	static boolean _isNull(Object value)
	{
		return value == null || value == NSKeyValueCoding.NullValue;
	}
}
